/*
 * Base for the Robolectric tests. Before each test it takes the application, starts WorkManager's
 * initializer provider, sets a battery state of 80% unplugged and empties SaveAmoldStore's static
 * cache. Subclasses use its helpers for default shared preferences, for running the main looper
 * and for tapping list rows.
 */
package com.fennonia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import androidx.work.impl.WorkManagerInitializer;

import app.storage.SaveAmoldStore;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as the device does: the manifest's providers run and a battery state is there.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        // Sets up WorkManager before any app code asks for it.
        Robolectric.setupContentProvider(WorkManagerInitializer.class);
        setBattery(80, false);
        // Each test gets a new database, but the store's static cache outlives it.
        ReflectionHelpers.setStaticField(SaveAmoldStore.class, "cachedList", new ArrayList<>());
    }

    protected void setBattery(int level, boolean plugged) {
        // A sticky broadcast, so a registerReceiver call with a null receiver returns it. Level 80
        // over scale 100 is 80%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged ? BatteryManager.BATTERY_PLUGGED_AC : 0));
    }

    protected void pref(String key, String value) {
        // commit writes at once, so the app reads the value within the same test.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, value).commit();
    }

    protected String pref(String key) {
        // Returns "" for a missing key.
        return PreferenceManager.getDefaultSharedPreferences(app).getString(key, "");
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger tap on a list row, so the app's RecyclerTouchListener sees it as on a device. */
    protected void tap(RecyclerView rv, View row) {
        // The row's left and top are relative to the RecyclerView, so this is the row's centre in
        // the coordinates the events are dispatched in.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
