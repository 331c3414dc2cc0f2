/*
 * Downloads one city's forecast page and turns it into a list of day entries. getInstance stores
 * the city code in a static field and returns the one shared fetcher, so it must be called before
 * getForecast, which appends that code to the base address. getForecast reads the city name, then
 * up to three near days from columns 2 and 3 and up to three later days from column 4, dropping
 * rows whose min and max both read "0".
 */
package com.example.xana_r00t.myapplication;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class CityForecastFetcher {
    /**
     * Static and overwritten by every getInstance call, so all callers share whichever code was
     * set last.
     */
    private static String cityCode;
    private static String url = "http://palweather.ps/temps/days/forecast/";
    private static CityForecastFetcher fetcherInstance = new CityForecastFetcher();
    /**
     * Kept across calls: getForecast appends to this list and returns the list itself, so earlier
     * entries remain unless the caller clears it.
     */
    private ArrayList<MyCityDetails> array = new ArrayList<>();
    private String cityName = "";

    private CityForecastFetcher() {
    }

    /**
     * Set from the page's first h1 on each getForecast call; it stays "" until then.
     */
    public String getCityName() {
        return cityName;
    }

    public static CityForecastFetcher getInstance(String code) {
        cityCode = code;
        return fetcherInstance;
    }

    /**
     * Blocks on the network, so it must run off the main thread; a failed or timed-out request
     * throws IOException before anything is added.
     */
    public ArrayList<MyCityDetails> getForecast() throws IOException {

        // The timeout of 15000 ms gives the request 15 seconds.
        Document doc = Jsoup.connect(url + cityCode)
                .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8")
                .header("Accept-Encoding", "gzip, deflate, sdch")
                .header("Accept-Language", "en-US,en;q=0.8")
                .header("Cache-Control", "max-age=0")
                .header("Connection", "keep-alive")
                .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                .timeout(15000)
                .get();

        // eq(0) keeps the first match, and gives "" for an element the page lacks.
        Elements page = doc.select("body > div");
// city name
        cityName = page.select("h1").eq(0).text();
        // Slot i is the i-th near day; its day, date, max temperature and midday icon and status
        // come from column 2, and its min temperature and night status and icon come from column
        // 3.
        for (int i = 1; i <= 3; i++) {
            MyCityDetails details = new MyCityDetails();
            // A slot without a day heading is skipped, which also keeps first() below from
            // returning null.
            if (page.select("div:nth-child(2) > div:nth-child(" + i + ") > div > h2:nth-child(1)").isEmpty()) continue;
            details.setMinTemp(page.select("div:nth-child(3) > div:nth-child(" + i + ") > div > div.weather-status-icon > span.weather-temp").eq(0).text());
            details.setMaxTemp(page.select("div:nth-child(2) > div:nth-child(" + i + ") > div > div.weather-status-icon > span.weather-temp").eq(0).text());
            details.setDay(page.select("div:nth-child(2) > div:nth-child(" + i + ") > div > h2:nth-child(1)").first().text());
            details.setDate(page.select("div:nth-child(2) > div:nth-child(" + i + ") > div > h5").eq(0).text());

            String midday_Icon = page.select("div:nth-child(2) > div:nth-child(" + i + ") > div > div.weather-status-icon > span.weather-icon > img").attr("src");
            // Keeps only the file name after the last slash, e.g. "img/a/x.png" gives "x.png";
            // with no slash lastIndexOf is -1, so the whole string stays, and a missing image
            // gives "".
            midday_Icon = midday_Icon.substring(midday_Icon.lastIndexOf("/") + 1, midday_Icon.length());

            details.setMidDayIcon(midday_Icon);
            details.setMidDayStatus(page.select("div:nth-child(2) > div:nth-child(" + i + ") > div > div.weather-status-icon > span.weather-status-desc").eq(0).text());

            details.setNightStatus(page.select("div:nth-child(3) > div:nth-child(" + i + ") > div > div.weather-status-icon > span.weather-status-desc").eq(0).text());
            String night_icon = page.select("div:nth-child(3) > div:nth-child(" + i + ") > div > div.weather-status-icon > span.weather-icon-img > img").attr("src");
            night_icon = night_icon.substring(night_icon.lastIndexOf("/") + 1, night_icon.length());
            details.setNightIcon(night_icon);
            // The filled entry is dropped only when both temperatures read exactly "0"; a single
            // "0" is kept.
            if (details.getMinTemp().equals("0") && details.getMaxTemp().equals("0")) continue;
            array.add(details);
        }
        // Later days come from column 4 and are read only when the page has them. They carry no
        // night status or icon.
        for (int i = 1; i <= 3; i++) {
            MyCityDetails details = new MyCityDetails();
            if (page.select("div:nth-child(4) > div:nth-child(" + i + ") > div > h2").size() > 0) {
                details.setDate(page.select("div:nth-child(4) > div:nth-child(" + i + ") > div > h5").eq(0).text());
                // first() is non-null here because the size check above used the same selector.
                details.setDay(page.select("div:nth-child(4) > div:nth-child(" + i + ") > div > h2").first().text());
                details.setMinTemp(page.select("div:nth-child(4) > div:nth-child(" + i + ") > div > div:nth-child(5) > span:nth-child(2) > span").eq(0).text());
                details.setMaxTemp(page.select("div:nth-child(4) > div:nth-child(" + i + ") > div > div:nth-child(5) > span:nth-child(1) > span").eq(0).text());
                String midday_Icon = page.select("div:nth-child(4) > div:nth-child(" + i + ") > div > div:nth-child(5) > span:nth-child(1) > img").attr("src");
                midday_Icon = midday_Icon.substring(midday_Icon.lastIndexOf("/") + 1, midday_Icon.length());
                details.setMidDayIcon(midday_Icon);
                if (details.getMinTemp().equals("0") && details.getMaxTemp().equals("0")) continue;
                array.add(details);
            }
        }

        return array;
    }

}
