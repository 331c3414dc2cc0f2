package com.example.xana_r00t.myapplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubsite.StubSite;

/**
 * The app's start (see README): launches it under Robolectric against the stub site, then takes the
 * steps given in -Dsteps (comma separated: the text of something to tap, "refresh" to pull the list
 * down, "offline" to lose the network), printing what the window shows after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        StubSite site = new StubSite(new File(System.getProperty("data", "stubs/site/sample.txt")));
        AppDriver app = new AppDriver();
        show(app, "start");
        for (String step : System.getProperty("steps", "").split(",")) {
            if (step.equals("refresh")) {
                app.pullToRefresh();
            } else if (step.equals("offline")) {
                AppDriver.goOffline();
            } else if (!step.isEmpty()) {
                app.tap(step);
            }
            if (!step.isEmpty()) show(app, step);
        }
        site.stop();
    }

    private static void show(AppDriver app, String step) {
        System.out.println("== " + step + " ==");
        for (String text : app.screen()) {
            System.out.println("  " + text);
        }
    }
}
