/*
 * Checks the activity shell: which screen opens first, drawer navigation by tapping item texts,
 * the About screen, and the two ad placements. Every test launches through AppDriver against a
 * fresh site from the rule. Fragments are read from the container to see which screen is current.
 */
package com.example.xana_r00t.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public StubSiteRule site = new StubSiteRule();

    /**
     * This returns whatever fragment the container holds now, or null before one is added.
     */
    private static Fragment screen(AppDriver app) {
        return app.activity.getSupportFragmentManager().findFragmentById(R.id.fragments_container);
    }

    @Test
    public void startsOnTheGeneralForecastWithToolbarAndDrawerToggle() throws Exception {
        AppDriver app = new AppDriver();
        assertTrue(screen(app) instanceof GeneralForecastFragment);
        Toolbar toolbar = app.activity.findViewById(R.id.my_toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        assertTrue(app.screen().contains("Partly cloudy and cool, light westerly winds."));
    }

    @Test
    public void eachDrawerItemOpensItsScreenChecksItselfAndSetsTheTitle() throws Exception {
        AppDriver app = new AppDriver();
        Menu menu = ((NavigationView) app.activity.findViewById(R.id.nav_view)).getMenu();
        // Each row holds the drawer text, its menu id and the fragment class expected. General
        // forecast comes last, so after About the checks expect that item and title to remain.
        Object[][] items = {
                {"12-day forecast", R.id.item_twelve_days_forecast, JerusalemForecastFragment.class},
                {"Rain radar", R.id.item_rain_radar, RainRadarFragment.class},
                {"Settings", R.id.item_settings, SettingsFragment.class},
                {"My city forecast", R.id.item_my_city_forecast, MyCityFragment.class},
                {"General forecast", R.id.item_general_forecast, GeneralForecastFragment.class},
        };
        for (Object[] item : items) {
            app.tap((String) item[0]);
            assertSame(item[2], screen(app).getClass());
            // My city forecast's title is replaced by the area name read from its page, which the
            // sample data makes "Jerusalem". Every other item keeps its own text as title.
            assertEquals(item[0].equals("My city forecast") ? "Jerusalem" : item[0], app.title());
            for (int i = 0; i < menu.size(); i++) {
                // Over all menu items, only the tapped one may be checked.
                assertEquals(menu.getItem(i).getItemId() == (int) item[1], menu.getItem(i).isChecked());
            }
        }
        // About opens, but is not left checked: the earlier item and its title stay.
        app.tap("About");
        assertTrue(screen(app) instanceof AboutFragment);
        assertFalse(menu.findItem(R.id.item_about).isChecked());
        assertTrue(menu.findItem(R.id.item_general_forecast).isChecked());
        assertEquals("General forecast", app.title());
    }

    @Test
    public void aboutShowsWhatTheAppIs() throws Exception {
        AppDriver app = new AppDriver();
        app.tap("About");
        assertTrue(app.screen().contains(app.activity.getString(R.string.about_text)));
    }

    @Test
    public void bannerStaysHiddenWithNoAdLoaded() throws Exception {
        AppDriver app = new AppDriver();
        // The banner stays GONE because every AdView.loadAd answers with onAdFailedToLoad.
        assertEquals(View.GONE, app.activity.findViewById(R.id.adView2).getVisibility());
    }

    @Test
    public void aReturnToTheForegroundRequestsNoFurtherInterstitial() throws Exception {
        AppDriver app = new AppDriver();
        // Closing a shown interstitial stops the activity and starts it again. Each request the
        // stand-in refuses is logged under "Failed".
        app.controller.pause().stop().restart().start().resume();
        // The failures are posted to the main looper, so idling is needed before the log is read.
        app.idle();
        // The single entry is from the launch. The pause, stop, restart and resume cycle adds
        // none.
        assertEquals(1, ShadowLog.getLogsForTag("Failed").size());
    }
}
