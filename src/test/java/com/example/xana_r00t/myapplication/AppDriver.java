package com.example.xana_r00t.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Drives the app under Robolectric as a user would: launches the manifest's launcher activity, taps
 * what shows a given text, pulls to refresh, and reads what the window shows. Background tasks run
 * as soon as they are started, so each step ends with its screen settled.
 */
public class AppDriver {
    public final ActivityController<? extends Activity> controller;
    public final MainActivity activity;

    public AppDriver() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(launcher, launch).setup();
        activity = (MainActivity) controller.get();
        idle();
    }

    /** The device loses its network; a later start or refresh finds none. */
    public static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the first view showing this text that answers a tap: in an open dialog first, then in the window. */
    public void tap(String text) {
        for (View view : views(text)) {
            for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
                ViewParent parent = child.getParent();
                if (parent instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) parent;
                    int position = list.getPositionForView(child);
                    list.performItemClick(child, position, list.getItemIdAtPosition(position));
                } else if (!child.hasOnClickListeners()) {
                    continue;
                } else {
                    child.performClick();
                }
                idle();
                return;
            }
        }
        throw new AssertionError("nothing to tap shows \"" + text + "\"");
    }

    /** Pulls the current screen's list down, as the swipe gesture does. */
    public void pullToRefresh() {
        ((SwipeRefreshLayout.OnRefreshListener) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragments_container)).onRefresh();
        idle();
    }

    public String title() {
        return String.valueOf(((Toolbar) activity.findViewById(R.id.my_toolbar)).getTitle());
    }

    /** The texts that the window, and a dialog open over it, show, in screen order; a disabled control's is marked. */
    public List<String> screen() {
        List<String> texts = new ArrayList<>();
        for (View view : views(null)) {
            if (view.isShown() && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText() + (view.isEnabled() ? "" : " (disabled)"));
            }
        }
        return texts;
    }

    private List<View> views(String text) {
        List<View> found = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), text, found);
        }
        collect(activity.getWindow().getDecorView(), text, found);
        return found;
    }

    private static void collect(View view, String text, List<View> found) {
        if (view instanceof TextView && (text == null || text.contentEquals(((TextView) view).getText()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }
}
