/*
 * Checks the general, 12-day and my-city screens end to end through AppDriver. Each test launches
 * the app against the site that the rule runs, then reads row counts and row views from the
 * screen's ListView. A later AppDriver, built after goOffline, checks that a launch with no
 * network shows what the earlier run cached. Calls to goOffline and serve must come before the
 * AppDriver construction or the tap whose fetch they are meant to affect.
 */
package com.example.xana_r00t.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The general, 12-day and my-city forecasts against the stub site (stubs/site/sample.txt). */
@RunWith(RobolectricTestRunner.class)
public class ForecastScreensTest {
    /**
     * The site restarts with the sample data for each test. serve swaps the data only for fetches
     * made after it is called.
     */
    @Rule
    public StubSiteRule site = new StubSiteRule();

    /**
     * This returns null when the current screen has no view with that id, so tap to the screen
     * first.
     */
    private static ListView list(AppDriver app, int id) {
        return app.activity.findViewById(id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * This compares drawables by the resource id they were created from, so assertions can name
     * R.drawable ids instead of comparing images.
     */
    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void generalForecastListsRefreshesAndShowsItsCacheOffline() throws Exception {
        AppDriver app = new AppDriver();
        ListView list = list(app, R.id.forecast_list);
        assertEquals(6, list.getCount());
        // getChildAt counts laid-out rows, so index 1 is position 1 only while the list sits at
        // its top.
        View friday = list.getChildAt(1);
        assertEquals("Friday 18/12/2026", text(friday, R.id.forecast_date));
        assertEquals("Rain", text(friday, R.id.forecast_status));
        assertEquals(R.drawable.icon_12, icon(friday, R.id.weather_icon));
        app.pullToRefresh();
        // The refresh fetches again and must replace the rows. Appending them would give 12.
        assertEquals(6, list.getCount());

        AppDriver.goOffline();
        // The network must be gone before this launch, because the launch is when the first fetch
        // runs. The 6 rows come from the cache written by the first driver.
        AppDriver offline = new AppDriver();
        assertEquals(6, list(offline, R.id.forecast_list).getCount());
        offline.pullToRefresh();
        assertTrue(offline.screen().contains("No internet connection"));
    }

    @Test
    public void twelveDayForecastListsMiddayAndNightIconsRefreshesAndShowsItsCacheOffline() throws Exception {
        AppDriver app = new AppDriver();
        app.tap("12-day forecast");
        ListView list = list(app, R.id.twelve_list);
        assertEquals(12, list.getCount());
        View friday = list.getChildAt(1);
        assertEquals("Friday", text(friday, R.id.twelve_day));
        assertEquals("10", text(friday, R.id.twelve_max));
        assertEquals("6", text(friday, R.id.twelve_min));
        assertEquals(R.drawable.icon_12, icon(friday, R.id.twelve_mid_icon));
        assertEquals(R.drawable.icon_26, icon(friday, R.id.twelve_night_icon));
        // Only the first three days have a night icon; the later days of the page's second part are read too.
        assertEquals(R.drawable.notadded, icon(list.getChildAt(3), R.id.twelve_night_icon));
        // getItemAtPosition reads through the adapter, so it reaches the last day even if that row
        // is not laid out.
        assertEquals("28/12", ((JerusalemForecast) list.getItemAtPosition(11)).getDate());
        app.pullToRefresh();
        assertEquals(12, list.getCount());

        AppDriver.goOffline();
        AppDriver offline = new AppDriver();
        offline.tap("12-day forecast");
        assertEquals(12, list(offline, R.id.twelve_list).getCount());
    }

    @Test
    public void myCityForecastShowsTheChosenAreaByNameRefreshesAndShowsItsCacheOffline() throws Exception {
        AppDriver app = new AppDriver();
        app.tap("My city forecast");
        // No area chosen yet: 138.
        assertEquals("Jerusalem", app.title());
        ListView list = list(app, R.id.city_listview);
        assertEquals(6, list.getCount());
        View thursday = list.getChildAt(0);
        assertEquals("14", text(thursday, R.id.single_city_max_temp));
        assertEquals("8", text(thursday, R.id.single_city_min_temp));
        assertEquals("Partly cloudy", text(thursday, R.id.single_city_midday_status));
        assertEquals("Clear", text(thursday, R.id.single_city_night_status));
        assertEquals(R.drawable.icon_3, icon(thursday, R.id.single_city_midday_icon));
        assertEquals(R.drawable.icon_33, icon(thursday, R.id.single_city_night_icon));
        // The fourth day onward comes from the page's later block, which carries midday icon,
        // maximum and minimum but no night data. So only those are checked.
        View sunday = list.getChildAt(3);
        assertEquals("Sunday", text(sunday, R.id.single_city_day));
        assertEquals("13", text(sunday, R.id.single_city_max_temp));
        assertEquals("4", text(sunday, R.id.single_city_min_temp));
        assertEquals(R.drawable.icon_1, icon(sunday, R.id.single_city_midday_icon));

        // commit writes synchronously, so the refresh right after it already reads the new area.
        PreferenceManager.getDefaultSharedPreferences(app.activity).edit().putString("areaID", "101").commit();
        app.pullToRefresh();
        assertEquals("Gaza", app.title());
        assertEquals(3, list.getCount());

        AppDriver.goOffline();
        AppDriver offline = new AppDriver();
        offline.tap("My city forecast");
        // The offline launch shows the area fetched last (3 days), so the refresh overwrote the
        // earlier 6-day cache.
        assertEquals(3, list(offline, R.id.city_listview).getCount());
    }

    @Test
    public void daysWithoutDetailOrReadingZeroAreLeftOutAndUnknownIconsShowNotadded() throws Exception {
        site.serve("[general]",
                "Thursday | 17/12 | Clear | Clear and cool. | 9 | 16 | sun.png",
                "Friday | 18/12 | Clear | | 9 | 16 | 1.png",
                "[jerusalem]",
                "Thursday | 17/12 | Clear | | 8 | 14 | 1.png",
                "Friday | 18/12 | Unknown | | 0 | 0 | 1.png",
                "Saturday | 19/12 | Clear | | 5 | 11 | 1.png",
                "Sunday | 20/12 | Clear | | 4 | 13 | 1.png",
                "Monday | 21/12 | Clear | | 6 | 15 | 1.png",
                "Tuesday | 22/12 | Clear | | 7 | 15 | 1.png",
                "[138] Jerusalem",
                "Thursday | 17/12 | Unknown | | 0 | 0 | 1.png | Clear | 33.png",
                "Friday | 18/12 | Rain | | 6 | 10 | 12.png | Rain | 26.png",
                "Saturday | 19/12 | Showers | | 5 | 11 | 11.png | Cloudy | 34.png");
        // Expected counts: general has 2 days, minus the one with an empty detail, giving 1. The
        // 12-day page has 6, minus the day reading 0 and 0, giving 5. The city page has 3, minus
        // its 0-and-0 day, giving 2. The icon named sun.png matches no drawable, so the remaining
        // general row shows notadded.
        AppDriver app = new AppDriver();
        ListView general = list(app, R.id.forecast_list);
        assertEquals(1, general.getCount());
        assertEquals(R.drawable.notadded, icon(general.getChildAt(0), R.id.weather_icon));
        app.tap("12-day forecast");
        assertEquals(5, list(app, R.id.twelve_list).getCount());
        app.tap("My city forecast");
        assertEquals(2, list(app, R.id.city_listview).getCount());
    }

    @Test
    public void pagesWithFewerDaysListTheDaysThatThereAre() throws Exception {
        site.serve("[jerusalem]",
                "Thursday | 17/12 | Clear | | 8 | 14 | 1.png | Clear | 33.png",
                "Friday | 18/12 | Rain | | 6 | 10 | 12.png | Rain | 26.png",
                "[138] Jerusalem",
                "Thursday | 17/12 | Clear | | 8 | 14 | 1.png | Clear | 33.png",
                "Friday | 18/12 | Rain | | 6 | 10 | 12.png | Rain | 26.png",
                "Saturday | 19/12 | Showers | | 5 | 11 | 11.png | Cloudy | 34.png",
                "Sunday | 20/12 | Clear | | 4 | 13 | 1.png | Clear | 33.png");
        AppDriver app = new AppDriver();
        app.tap("12-day forecast");
        // With only 2 days served, the 12-day list has 2 rows and no padding rows.
        assertEquals(2, list(app, R.id.twelve_list).getCount());
        app.tap("My city forecast");
        // Four days fill the first three in both columns plus one block in the later part. All 4
        // are listed.
        assertEquals(4, list(app, R.id.city_listview).getCount());
    }

    @Test
    public void aFailedFetchEmptiesTheListButKeepsThePreviousCache() throws Exception {
        AppDriver app = new AppDriver();
        app.tap("My city forecast");
        // Only an empty 12-day page remains, so the general and area pages now answer 404 and
        // their fetches fail.
        site.serve("[jerusalem]");
        app.tap("General forecast");
        assertEquals(0, list(app, R.id.forecast_list).getCount());
        app.tap("My city forecast");
        assertEquals(0, list(app, R.id.city_listview).getCount());
        // With no area name read from a page, the title stays the drawer item's text.
        assertEquals("My city forecast", app.title());

        AppDriver.goOffline();
        AppDriver offline = new AppDriver();
        // Both 6s show that the failed fetches emptied the lists without overwriting the caches
        // written at the start.
        assertEquals(6, list(offline, R.id.forecast_list).getCount());
        offline.tap("My city forecast");
        assertEquals(6, list(offline, R.id.city_listview).getCount());
    }
}
