/*
 * Downloads the Jerusalem forecast page and reads its day blocks into entries of day, date,
 * status, max and min temperature and icon file names. The one shared instance keeps a single list
 * that getForecast appends to and returns, so entries from an earlier call stay unless the caller
 * clears them. Blocks 1 to 6 and 10 to 16 are read, and any block whose min and max both read "0"
 * is dropped.
 */
package com.example.xana_r00t.myapplication;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

//fetch JerusalemForecast Data
public class JerusalemForecastFetcher {
    private static String url = "http://palweather.ps/temps/days/forecast";
    /**
     * Created once with the shared instance and only ever added to here.
     */
    private ArrayList<JerusalemForecast> array;
    private static JerusalemForecastFetcher fetcherInstance = new JerusalemForecastFetcher();

    private JerusalemForecastFetcher() {
        this.array = new ArrayList<>();
    }

    public static JerusalemForecastFetcher getInstance() {
        return fetcherInstance;
    }

    /**
     * Blocks on the network and must run off the main thread; a failed request throws IOException
     * before the list changes. The timeout of 15000 ms allows 15 seconds.
     */
    public ArrayList<JerusalemForecast> getForecast() throws IOException {
        Document doc =
                Jsoup.connect(url)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .header("Host", "palweather.ps")
                        .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8")
                        .header("Accept-Encoding", "gzip, deflate, sdch")
                        .header("Accept-Language", "en-US,en;q=0.8")
                        .header("Cache-Control", "max-age=0")
                        .header("Connection", "keep-alive")
                        .timeout(15000)
                        .get();
        // Selectors below are relative to the day rows. eq(0) keeps the first match, and gives ""
        // for an element the block lacks.
        Elements page = doc.select("body > div.container.weather-container.days-11 > div.row");
        // Blocks 1 to 6 are read when they have an h2. Only the first three get a night icon, read
        // from span 2.
        for (int i = 1; i <= 6; i++) {
            JerusalemForecast f = new JerusalemForecast();
            // Skipping a block without an h2 also keeps first() on the next line from returning
            // null.
            if (page.select("div:nth-child(" + i + ") > div > h2").isEmpty()) continue;
            f.setDay(page.select("div:nth-child(" + i + ") > div > h2").first().text());
            f.setStatus(page.select("div:nth-child(" + i + ") > div > div:nth-child(6) > div.weather-status-text").eq(0).text());
            f.setDate(page.select("div:nth-child(" + i + ") > div > h5").eq(0).text());
            f.setMaxTemp(page.select("div:nth-child(" + i + ") > div > div:nth-child(6) > span:nth-child(1) > span.temp").eq(0).text());
            f.setMinTemp(page.select("div:nth-child(" + i + ") > div > div:nth-child(6) > span:nth-child(2) > span.temp.min").eq(0).text());
            String map_icon = page.select("div:nth-child(" + i + ") > div > div:nth-child(6) > span:nth-child(1) > span.weather-icon > img").attr("src");
            // Keeps the text after the last slash, e.g. "p/q/r.png" gives "r.png"; a src without a
            // slash stays whole, and a missing image gives "".
            map_icon = map_icon.substring(map_icon.lastIndexOf("/") + 1, map_icon.length());
            f.setMiddayIcon(map_icon);
            if (i <= 3) {
                map_icon = page.select("div:nth-child(" + i + ") > div > div:nth-child(6) > span:nth-child(2) > span.weather-icon > img").attr("src");
                map_icon = map_icon.substring(map_icon.lastIndexOf("/") + 1, map_icon.length());
                f.setNightIcon(map_icon);
            }
            // An entry is discarded after parsing only when both temperatures read exactly "0"; a
            // single "0" is kept.
            if (f.getMinTemp().equals("0") && f.getMaxTemp().equals("0")) continue;
            array.add(f);
        }

        // Blocks 7 to 9 are never read; blocks 10 to 16 are read only when they have an h2, and
        // they get no night icon.
        for (int i = 10; i <= 16; i++) {
            JerusalemForecast f = new JerusalemForecast();
            if (page.select("div:nth-child(" + i + ") > div > h2")
                    .size() > 0) {

                // The size check above used the same selector, so first() is non-null.
                f.setDay(page.select("div:nth-child(" + i + ") > div > h2").first().text());
                f.setStatus(page.select("div:nth-child(" + i + ") > div > div:nth-child(6) > div.weather-status-text").eq(0).text());
                f.setDate(page.select("div:nth-child(" + i + ") > div > h5").eq(0).text());
                f.setMaxTemp(page.select("div:nth-child(" + i + ") > div > div:nth-child(6) > span:nth-child(1) > span.temp").eq(0).text());
                f.setMinTemp(page.select("div:nth-child(" + i + ") > div > div:nth-child(6) > span:nth-child(2) > span.temp.min").eq(0).text());
                String map_icon = page.select("div:nth-child(" + i + ") > div > div:nth-child(6) > span:nth-child(1) > span.weather-icon > img").attr("src");
                map_icon = map_icon.substring(map_icon.lastIndexOf("/") + 1, map_icon.length());
                f.setMiddayIcon(map_icon);
                if (f.getMinTemp().equals("0") && f.getMaxTemp().equals("0")) continue;

                array.add(f);
            }
        }
        return array;
    }

}
