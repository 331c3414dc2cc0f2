/*
 * Hosts the app's screens, one fragment at a time in the fragments container, chosen from a
 * navigation drawer. The toolbar title and the checked drawer item are kept in step by hand.
 * onCreate wires the toolbar, drawer toggle and navigation listener, shows the general forecast
 * first, then starts the ads SDK and requests a banner. onStart requests one interstitial, which
 * shows itself five seconds after it loads. That delayed show runs through the shared handler so
 * that onDestroy can cancel it.
 */
package com.example.xana_r00t.myapplication;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private Toolbar toolbar;
    private DrawerLayout myDrawerLayout;
    private ActionBarDrawerToggle toggle;
    private NavigationView nav_view;
    private FragmentManager manager;
    /**
     * Last drawer item checked by hand; each switch unchecks it before checking the new one.
     */
    private MenuItem prevoiusMenuItem;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * Carries the delayed interstitial show, so clearing this one handler drops it.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initiate toolbar
        toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // initiate drawer layout
        myDrawerLayout = findViewById(R.id.Drawer);
        // The toggle listens to drawer slides to animate the home icon; syncState makes the icon
        // match the drawer's current open or closed state.
        toggle = new ActionBarDrawerToggle(this, myDrawerLayout, R.string.open, R.string.close);
        myDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initiate nav view
        nav_view = findViewById(R.id.nav_view);
        nav_view.setNavigationItemSelectedListener(this);
        manager = getSupportFragmentManager();
        // The first screen is shown without checking any drawer item, so prevoiusMenuItem stays
        // null until the first selection.
        openGeneralForecast();
        // initiate ad
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView2);
        // The banner's listener makes the view visible only once an ad has loaded.
        loadBanner();
    }

    private void loadBanner() {
        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * replace removes whatever fragment the container holds, and nothing goes on the back stack,
     * so the Back key does not return to an earlier screen; the other open methods work the same
     * way.
     */
    private void openJerusalemForecast() {
        JerusalemForecastFragment jerusalemFragment = new JerusalemForecastFragment();
        manager.beginTransaction().replace(R.id.fragments_container, jerusalemFragment).commit();
    }

    private void openSettings() {
        SettingsFragment settingsFragment = new SettingsFragment();
        manager.beginTransaction().replace(R.id.fragments_container, settingsFragment).commit();
    }

    private void openRainRadar() {
        RainRadarFragment rainRadarFragment = new RainRadarFragment();
        manager.beginTransaction().replace(R.id.fragments_container, rainRadarFragment).commit();
    }

    private void openAbout() {
        AboutFragment aboutFragment = new AboutFragment();
        manager.beginTransaction().replace(R.id.fragments_container, aboutFragment).commit();
    }

    /**
     * Builds a new interstitial on every call. onStart calls this only while none is built, so a
     * return to the foreground, such as closing a shown ad, requests no other.
     */
    public void initAds() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_uni_inter));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The show waits 5000 ms after loading; if the activity is destroyed first,
                // onDestroy removes this runnable.
                handler.postDelayed(new Runnable() {
                    public void run() {

                        mInterstitialAd.show();
                    }
                }, 5000);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Only the error code is logged and no retry is made. Since mInterstitialAd is no
                // longer null, onStart will not request another.
                Log.e("Failed", errorCode + "");
            }
        });
    }

    @Override
    protected void onStart() {
        // Runs before super.onStart, on the first start only.
        if (mInterstitialAd == null)
            initAds();
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // A show still waiting would otherwise run over the destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the drawer toggle claim the home button press, opening or closing the drawer.
        if (toggle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    private void openGeneralForecast() {
        GeneralForecastFragment generalFragment = new GeneralForecastFragment();
        manager.beginTransaction().replace(R.id.fragments_container, generalFragment).commit();
    }

    private void openMyCityForecast() {
        MyCityFragment myCityFragment = new MyCityFragment();
        manager.beginTransaction().replace(R.id.fragments_container, myCityFragment).commit();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // On the first selection nothing was checked by hand yet, so the item itself is used, and
        // the uncheck below is undone at once by the check.
        if (prevoiusMenuItem == null)
            prevoiusMenuItem = item;

        // Each case unchecks the previous item, checks the new one, swaps the fragment, closes the
        // drawer, sets the title and remembers the item.
        switch (item.getItemId()) {
            case R.id.item_twelve_days_forecast:
                prevoiusMenuItem.setChecked(false);
                item.setChecked(true);
                openJerusalemForecast();
                closeDrawer();
                toolbar.setTitle(R.string.twelve_days_forecast);
                prevoiusMenuItem = item;
                break;

            case R.id.item_settings:
                prevoiusMenuItem.setChecked(false);
                item.setChecked(true);
                openSettings();
                closeDrawer();
                toolbar.setTitle(R.string.settings);
                prevoiusMenuItem = item;
                break;

            case R.id.item_rain_radar:
                prevoiusMenuItem.setChecked(false);
                item.setChecked(true);
                openRainRadar();
                closeDrawer();
                toolbar.setTitle(R.string.rain_radar);
                prevoiusMenuItem = item;
                break;

            case R.id.item_my_city_forecast:
                prevoiusMenuItem.setChecked(false);
                item.setChecked(true);
                openMyCityForecast();
                closeDrawer();
                toolbar.setTitle(R.string.my_city_forecast);
                prevoiusMenuItem = item;
                break;

            case R.id.item_general_forecast:
                prevoiusMenuItem.setChecked(false);
                item.setChecked(true);
                openGeneralForecast();
                toolbar.setTitle(R.string.general_forecast);
                closeDrawer();
                prevoiusMenuItem = item;
                break;

            case R.id.item_about:
                // About is checked only for a moment and then unchecked, and prevoiusMenuItem is
                // left alone, so the screen checked before keeps its mark.
                item.setChecked(true);
                openAbout();
                closeDrawer();
                item.setChecked(false);

                break;
        }
        // Returning false stops NavigationView from marking the item selected itself, leaving
        // checked state to the setChecked calls above.
        return false;
    }

    private void closeDrawer() {
        myDrawerLayout.closeDrawers();
    }
}
