/*
 * Shows the app settings and keeps two dependent lists in step: the choice in list_preference, a
 * numeric region code, decides which entries and values the areaID list offers. After the
 * preferences are built, a default region is set if none is stored, the area list is filled for
 * the current region, and both summaries show the chosen entries. A shared-preferences listener is
 * registered in onCreatePreferences and removed in onDestroy. It refreshes the summaries and, when
 * the region changes, refills the area list through setAreaID.
 */
package com.example.xana_r00t.myapplication;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;

public class SettingsFragment extends PreferenceFragmentCompat implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Region codes, compared with the stored value of list_preference after Integer parsing;
     * setAreaID maps each one to a single pair of entry and value arrays.
     */
    private static final int GAZA_STRIP_CODE = 1;
    private static final int PALESTINIAN_COAST_CODE = 2;
    private static final int NORTH_PALESTINE_CODE = 3;
    private static final int JERICHO_CODE = 4;
    private static final int QALQILYA_CODE = 5;
    private static final int JERUSALEM_CODE = 6;
    private static final int RAMALLAH_CODE = 7;
    private static final int HEBRON_CODE = 8;
    private static final int NABLUS_CODE = 9;
    private static final int BETHLEHEM_CODE = 10;
    private static final int JENIN_CODE = 11;
    private static final int TULKARM_CODE = 12;
    private static final int TUBAS_CODE = 13;
    private static final int SALFIT_CODE = 14;
    /**
     * Both are found by key in onCreatePreferences; list picks the region and listAreaID picks the
     * area within it.
     */
    ListPreference list;
    ListPreference listAreaID;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings_pref, rootKey);
        list = (ListPreference) findPreference("list_preference");
        listAreaID = (ListPreference) findPreference("areaID");

        // With nothing stored yet, the first region is selected, so the Integer.valueOf below has
        // a value to parse.
        if (list.getValue() == null) {
            list.setValueIndex(0);
            list.setSummary(list.getEntry());
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefs.registerOnSharedPreferenceChangeListener(this);
        // The stored value must be a numeric string, or Integer.valueOf throws
        // NumberFormatException. setAreaID only replaces the offered arrays and writes no value,
        // so it does not trigger the listener registered just above.
        setAreaID(Integer.valueOf(list.getValue()));
        listAreaID.setSummary(listAreaID.getEntry());
        list.setSummary(list.getEntry());
        list.setNegativeButtonText(R.string.cancel_text);
        listAreaID.setNegativeButtonText(R.string.cancel_text);
    }

    @Override
    public void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Called for every key in the default shared preferences, so any key other than these two
        // is ignored.
        if (key.equals("areaID")) {
            listAreaID.setSummary(listAreaID.getEntry());
        } else if (key.equals("list_preference")) {
            list.setSummary(list.getEntry());
            // Refills the area list for the new region. If the stored areaID value is not among
            // the new entry values, getEntry returns null and the summary is emptied.
            setAreaID(Integer.valueOf(list.getValue()));
        }
    }

    /**
     * Replaces the entries and values of listAreaID for a region code and then updates its
     * summary; for example, 6 loads the jerusalem arrays. A code outside 1 to 14 matches no case
     * and leaves the list unchanged.
     */
    private void setAreaID(int value) {
        switch (value) {
            case GAZA_STRIP_CODE:
                listAreaID.setEntries(R.array.gaza_strip);
                listAreaID.setEntryValues(R.array.gaza_strip_values);
                listAreaID.setSummary(listAreaID.getEntry());
                break;
            case PALESTINIAN_COAST_CODE:
                listAreaID.setEntries(R.array.palestinian_coast_entry);
                listAreaID.setEntryValues(R.array.palestinian_coast_value);
                listAreaID.setSummary(listAreaID.getEntry());
                break;
            case NORTH_PALESTINE_CODE:
                listAreaID.setEntries(R.array.north_palestine_entry);
                listAreaID.setEntryValues(R.array.north_palestine_value);
                listAreaID.setSummary(listAreaID.getEntry());
                break;
            case JERICHO_CODE:
                listAreaID.setEntries(R.array.jericho_entry);
                listAreaID.setEntryValues(R.array.jericho_value);
                listAreaID.setSummary(listAreaID.getEntry());
                break;
            case QALQILYA_CODE:
                listAreaID.setEntries(R.array.qalqilya_entry);
                listAreaID.setEntryValues(R.array.qalqilya_value);
                listAreaID.setSummary(listAreaID.getEntry());
                break;
            case JERUSALEM_CODE:
                listAreaID.setEntries(R.array.jerusalem_entry);
                listAreaID.setEntryValues(R.array.jerusalem_value);
                listAreaID.setSummary(listAreaID.getEntry());
                break;
            case RAMALLAH_CODE:
                listAreaID.setEntries(R.array.rammallah_entry);
                listAreaID.setEntryValues(R.array.rammallah_value);
                listAreaID.setSummary(listAreaID.getEntry());
                break;
            case HEBRON_CODE:
                listAreaID.setEntries(R.array.hebron_entry);
                listAreaID.setEntryValues(R.array.hebron_value);
                listAreaID.setSummary(listAreaID.getEntry());
                break;
            case NABLUS_CODE:
                listAreaID.setEntries(R.array.nablus_entry);
                listAreaID.setEntryValues(R.array.nablus_value);
                listAreaID.setSummary(listAreaID.getEntry());
                break;
            case BETHLEHEM_CODE:
                listAreaID.setEntries(R.array.bethlehem_entry);
                listAreaID.setEntryValues(R.array.bethlehem_value);
                listAreaID.setSummary(listAreaID.getEntry());
                break;
            case JENIN_CODE:
                listAreaID.setEntries(R.array.jenin_entry);
                listAreaID.setEntryValues(R.array.jenin_value);
                listAreaID.setSummary(listAreaID.getEntry());
                break;
            case TULKARM_CODE:
                listAreaID.setEntries(R.array.tulkram_entry);
                listAreaID.setEntryValues(R.array.tulkram_value);
                listAreaID.setSummary(listAreaID.getEntry());
                break;
            case TUBAS_CODE:
                listAreaID.setEntries(R.array.tubas_entry);
                listAreaID.setEntryValues(R.array.tubas_value);
                listAreaID.setSummary(listAreaID.getEntry());
                break;
            case SALFIT_CODE:
                listAreaID.setEntries(R.array.salfit_entry);
                listAreaID.setEntryValues(R.array.salfit_value);
                listAreaID.setSummary(listAreaID.getEntry());
                break;
        }
    }
}
