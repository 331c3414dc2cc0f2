/*
 * Checks the settings screen: the region choice decides which areas the area list offers, and both
 * summaries follow the choices. Choices are made by tapping texts, and AppDriver.tap searches an
 * open dialog before the window.
 */
package com.example.xana_r00t.myapplication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    @Rule
    public StubSiteRule site = new StubSiteRule();

    @Test
    public void theRegionDecidesTheAreasAndBothSummariesShowTheChoice() throws Exception {
        AppDriver app = new AppDriver();
        app.tap("Settings");
        SettingsFragment settings = (SettingsFragment) app.activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragments_container);
        ListPreference region = (ListPreference) settings.findPreference("list_preference");
        // "areaID" is the same key ForecastScreensTest writes to change the city shown on the My
        // city screen.
        ListPreference area = (ListPreference) settings.findPreference("areaID");
        // First run: the first region is chosen; no area is yet.
        assertEquals("1", region.getValue());
        assertEquals("Gaza Strip", region.getSummary());
        assertArrayEquals(app.activity.getResources().getStringArray(R.array.gaza_strip), area.getEntries());
        assertNull(area.getSummary());

        app.tap("Region");
        // "Jerusalem" is tapped in the open region dialog, which tap searches first.
        app.tap("Jerusalem");
        assertEquals("Jerusalem", region.getSummary());
        assertArrayEquals(app.activity.getResources().getStringArray(R.array.jerusalem_value), area.getEntryValues());
        app.tap("Area");
        app.tap("Jerusalem");
        assertEquals("Jerusalem", area.getSummary());
        // The stored value is the chosen entry's value, not its label.
        assertEquals("138", PreferenceManager.getDefaultSharedPreferences(app.activity).getString("areaID", null));

        // Another region whose areas lack the chosen one leaves the area's summary empty.
        app.tap("Region");
        app.tap("Hebron");
        assertArrayEquals(app.activity.getResources().getStringArray(R.array.hebron_entry), area.getEntries());
        // The summary goes back to null because the stored value is not among the new region's
        // areas.
        assertNull(area.getSummary());
    }
}
