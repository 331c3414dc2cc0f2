/*
 * Downloads the general daily forecast page and reads up to six blocks into entries of detail,
 * date, status, day and icon file name. getInstance hands out one shared instance, and getForecast
 * appends to that instance's list and returns the same list object, so entries build up across
 * calls unless the caller clears it, as the forecast task does.
 */
package com.example.xana_r00t.myapplication;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class GeneralForecastFetcher {
    private static String url = "http://palweather.ps/temps/days/get_daily_weather";
    private static GeneralForecastFetcher fetcherInstance = new GeneralForecastFetcher();
    private ArrayList<GerneralForecastDetails> array = new ArrayList<>();

    private GeneralForecastFetcher() {
    }

    public ArrayList<GerneralForecastDetails> getForecast() throws IOException {

        Document doc =
                Jsoup.connect(url)
                        .header("Host", "palweather.ps")
                        .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8")
                        .header("Accept-Encoding", "gzip, deflate, sdch")
                        .header("Accept-Language", "en-US,en;q=0.8")
                        .header("Cache-Control", "max-age=0")
                        .header("Connection", "keep-alive")
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .timeout(15000)
                        .get();

        // Each block i gives at most one entry; a block whose detail text is empty, including one
        // missing from the page, is skipped, so the six blocks yield zero to six entries.
        for (int i = 1; i <= 6; i++) {
            GerneralForecastDetails details = new GerneralForecastDetails();
            details.setDetail(doc.select("body > div > div:nth-child(" + i + ") > div.left").text());
            details.setDate(doc.select("body > div > div:nth-child(" + i + ") > div.right > div.date").text());
            details.setStatus(doc.select("body > div > div:nth-child(" + i + ") > div.right > div.status").text());
            details.setDay(doc.select("body > div > div:nth-child(" + i + ") > div.right > div.day").text());

            String iconUrl = doc.select("body > div > div:nth-child(" + i + ") > div.right > div.image > img").attr("src");
            // Keeps the part after the last slash, e.g. "a/b.png" becomes "b.png"; a src with no
            // slash stays whole.
            iconUrl = iconUrl.substring(iconUrl.lastIndexOf("/") + 1, iconUrl.length());
            details.setIcon(iconUrl);
            if (!details.getDetail().equals("")) {
                array.add(details);
            }
        }
        return array;
    }

    public static GeneralForecastFetcher getInstance() {
        return fetcherInstance;
    }


}
