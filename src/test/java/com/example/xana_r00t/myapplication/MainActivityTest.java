package com.example.xana_r00t.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubsite.StubSite;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubSite site;

    @Before
    public void startSite() throws Exception {
        site = new StubSite(new File("stubs/site/sample.txt"));
    }

    @After
    public void stopSite() {
        site.stop();
    }

    @Test
    public void startsOnTheGeneralForecast() throws Exception {
        AppDriver app = new AppDriver();
        System.out.println(app.title() + " " + app.screen());
        assertTrue(app.activity.getSupportFragmentManager().findFragmentById(R.id.fragments_container) instanceof GeneralForecastFragment);
    }
}
