/*
 * Checks the rain radar screen against a site serving a chosen number of frames. Because
 * background work runs inline, each tap returns with the download and its progress dialog
 * finished. The tests then read the bitmap shown, step with Backward and Forward, and look for
 * disabled buttons and the offline message.
 */
package com.example.xana_r00t.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RainRadarFragmentTest {
    @Rule
    public StubSiteRule site = new StubSiteRule();

    /** Opens the rain radar with a site that has this many frames. */
    private AppDriver openRadar(int frames) throws Exception {
        // serve runs before the launch so every fetch sees it. Only the radar is served, so frames
        // 0 to frames-1 exist and the forecast pages answer 404.
        site.serve("[radar] " + frames);
        AppDriver app = new AppDriver();
        app.tap("Rain radar");
        return app;
    }

    private static Bitmap shown(AppDriver app) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) app.activity.findViewById(R.id.radar_data_img)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    @Test
    public void tenFramesDownloadBehindTheDialogAndStepForwardAndBackward() throws Exception {
        AppDriver app = openRadar(10);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Progress counts frames fetched, 10 here, and the dialog is already dismissed.
        assertEquals(10, dialog.getProgress());
        assertFalse(dialog.isShowing());
        Bitmap first = shown(app);
        // Frames are drawn 100 pixels wide.
        assertEquals(100, first.getWidth());
        app.tap("Backward");
        // Backward on the first frame keeps the same bitmap, so stepping does not wrap to the last
        // frame.
        assertSame(first, shown(app));
        app.tap("Forward");
        Bitmap second = shown(app);
        assertNotSame(first, second);
        app.tap("Backward");
        // assertSame shows the earlier frame's bitmap object is reused, not fetched or decoded
        // again.
        assertSame(first, shown(app));
    }

    @Test
    public void withFewerThanTenFramesOrNoNetworkNothingShowsAndTheButtonsStayDisabled() throws Exception {
        AppDriver app = openRadar(9);
        assertEquals(9, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
        // With 9 frames, progress reaches 9 but no frame is shown.
        assertNull(shown(app));
        assertTrue(app.screen().containsAll(Arrays.asList("Backward (disabled)", "Forward (disabled)")));

        AppDriver.goOffline();
        app.tap("General forecast");
        // The screen is left and reopened so the radar fetches again without a network.
        app.tap("Rain radar");
        assertTrue(app.screen().contains("No internet connection"));
    }
}
