/*
 * Drives the dashboard activity under Robolectric and checks where its navigation drawer, display
 * switch, More Features tiles and rating prompt lead. Each test builds a fresh DashBoard through
 * dashboard(), acts on a view, then reads the intent the activity started through next(). next()
 * consumes one queued intent per call, so each action that starts something must be matched by
 * exactly one next() before the following action is checked. Preferences are stored through the
 * inherited pref helper before the activity is built, because the activity reads them while
 * starting. Shown dialogs and toasts are found through Robolectric's shadow registries.
 */
package com.fennonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.TextView;

import app.ui.dashboard.MoreFeaturesFragment;

import com.fennonia.Utils.Constants;
import com.fennonia.Views.Activity.DashBoard;
import com.fennonia.Views.Activity.FullVersion;
import com.fennonia.Views.Activity.RestoreAppPurchases;
import com.fennonia.Views.Activity.SettingScreen;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The dashboard's drawer, display switch, More tiles and rating prompt. */
public class DashboardJobsTest extends AppTest {

    /**
     * Builds, creates, starts, resumes and shows the activity, then drains the main looper so work
     * posted during startup (fragments, dialogs, launch counting) has run before the caller
     * inspects it; each call makes a new activity, which the rating test uses as one more launch.
     */
    static DashBoard dashboard() {
        DashBoard activity = Robolectric.buildActivity(DashBoard.class).setup().visible().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Pops the oldest started intent not yet read; it is null when nothing is queued, so a chained
     * getComponent() fails with a NullPointerException if an action started nothing.
     */
    private Intent next(DashBoard a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void drawerOpensHomeSettingRateShareAndMoreApps() {
        DashBoard a = dashboard();
        // Items are triggered through the menu rather than by opening the drawer, which runs the
        // same selection listener the drawer would.
        Menu menu = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        menu.performIdentifierAction(R.id.setting, 0);
        assertEquals(SettingScreen.class.getName(), next(a).getComponent().getClassName());
        menu.performIdentifierAction(R.id.rate, 0);
        assertTrue(next(a).getDataString().startsWith("market://details?id="));
        menu.performIdentifierAction(R.id.share, 0);
        // Share wraps the send intent in a chooser, so the ACTION_SEND intent itself sits inside
        // the chooser's EXTRA_INTENT extra.
        Intent share = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
        menu.performIdentifierAction(R.id.moreapps, 0);
        assertTrue(next(a).getDataString().startsWith("market://search?q=pub:"));
        // Without a store app More Apps tells the user instead.
        shadowOf(app).checkActivities(true);
        // After checkActivities(true), starting an intent that no installed activity resolves
        // throws instead of being queued, so the toast asserted next shows the activity handles
        // that failure.
        menu.performIdentifierAction(R.id.moreapps, 0);
        assertEquals("Please install Play Store", ShadowToast.getTextOfLatestToast());
        // Home restarts the dashboard: the current instance finishes and a new DashBoard is
        // started.
        menu.performIdentifierAction(R.id.home, 0);
        assertTrue(a.isFinishing());
        assertEquals(DashBoard.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void displaySwitchStoresThePrefAndEnqueuesTheScreenOffWork() throws Exception {
        // Both keys are stored before the activity starts because the switch's checked state is
        // read at start; "0" here gives the unchecked switch asserted below.
        pref(Constants.oneTimeRunKey, "1");
        pref(Constants.amoldDisplayKey, "0");
        DashBoard a = dashboard();
        SwitchButton display = a.findViewById(R.id.displayon);
        assertFalse(display.isChecked());
        assertFalse(screenOffReceiverRegistered());

        // The click flips the switch; its handler stores "1" and enqueues the background work that
        // registers the screen-off receiver.
        display.performClick();
        idle();
        assertEquals("1", pref(Constants.amoldDisplayKey));
        // The receiver is registered off the main thread, so idle() alone is not enough; the test
        // polls up to 100 times at 50 ms, about five seconds.
        for (int i = 0; i < 100 && !screenOffReceiverRegistered(); i++) Thread.sleep(50);
        assertTrue(screenOffReceiverRegistered());

        // Switching off stores "0" again; whether the receiver is removed is not checked.
        display.performClick();
        assertEquals("0", pref(Constants.amoldDisplayKey));
    }

    /**
     * Scans every receiver registered with the application for a filter that includes
     * ACTION_SCREEN_OFF; the filter action, not the receiver class, identifies it.
     */
    private boolean screenOffReceiverRegistered() {
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(Intent.ACTION_SCREEN_OFF)) return true;
        }
        return false;
    }

    @Test
    public void moreFeaturesTilesOpenScreensMailsAndLinks() {
        DashBoard a = dashboard();
        RecyclerView rv = null;
        // The More tiles live in a MoreFeaturesFragment among the dashboard's fragments; rv stays
        // null if none is attached, and the next line then fails.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoreFeaturesFragment) rv = f.getView().findViewById(R.id.freerv);
        }
        // All ten tiles must be laid out as children, since tap(rv, i) finds each tile through the
        // layout manager and would get null for a row not laid out.
        assertEquals(10, rv.getChildCount());
        // Tiles 0 to 3 open screens in this order; FullVersion appears twice because tiles 0 and 2
        // both lead there.
        String[] screens = {FullVersion.class.getName(), RestoreAppPurchases.class.getName(),
                FullVersion.class.getName(), SettingScreen.class.getName()};
        for (int i = 0; i < 4; i++) {
            tap(rv, i);
            assertEquals(screens[i], next(a).getComponent().getClassName());
        }
        // Each mail tile sends the subject its own title names.
        tap(rv, 4);
        assertEquals("Blue Amoled Bug Report", next(a).getStringExtra(Intent.EXTRA_SUBJECT));
        // Tile 4 is checked only for its subject; tile 5 also checks that the mail goes out as
        // ACTION_SENDTO.
        tap(rv, 5);
        Intent mail = next(a);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Blue Amoled Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Tile 6 shows the rating dialog in place and starts no activity, so nothing is read from
        // next() and the queue stays aligned for tile 7.
        tap(rv, 6);
        assertEquals(1, ratingDialogs().size());
        tap(rv, 7);
        assertTrue(next(a).getDataString().startsWith("market://search?q=pub:"));
        tap(rv, 8);
        // Tile 8 shares as the drawer does, with the send intent wrapped in the chooser's
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) next(a).getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        tap(rv, 9);
        assertTrue(next(a).getDataString().startsWith("https://"));

        // Without a mail app the tile tells the user instead.
        shadowOf(app).checkActivities(true);
        // Activity checking is still on from above, so both tiles whose intents resolve to nothing
        // fall back to a toast, each replacing the latest toast.
        tap(rv, 5);
        assertEquals("Pleas install Gmail or other Email Apps", ShadowToast.getTextOfLatestToast());
        tap(rv, 7);
        assertEquals("Please install Play Store", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void overlayPermissionIsAskedForFromAndroid6() {
        // SDK_INT is a static field shared by every test in the JVM, so it is saved here and
        // restored in finally; forcing it to O (API 26) makes the activity take its Android 6 and
        // later path, which asks for the overlay permission at start.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O);
        try {
            DashBoard a = dashboard();
            // The permission dialog is the latest one shown during startup; its title sits in the
            // AppCompat alertTitle view.
            AlertDialog permission = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("AMOLED Display Permission!", ((TextView) permission.findViewById(R.id.alertTitle)).getText().toString());
            // The positive button opens the overlay-permission settings through
            // startActivityForResult, so the intent is read from the for-result queue rather than
            // through next().
            permission.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /**
     * Resolves the row view at this adapter position through the layout manager and hands it to
     * the inherited tap(RecyclerView, View); the position must already be laid out or the view is
     * null.
     */
    private void tap(RecyclerView rv, int position) {
        tap(rv, rv.getLayoutManager().findViewByPosition(position));
    }

    @Test
    public void everyFifthLaunchAsksForRatingUntilRated() {
        // A stored count of 4 makes this build the fifth launch: the activity raises lanuchcount
        // to 5 and, since 5 is a multiple of five, shows the rating prompt.
        pref(Constants.oneTimeRunKey, "1");
        pref("lanuchcount", "4");
        DashBoard a = dashboard();
        assertEquals("5", pref("lanuchcount"));
        assertEquals(1, ratingDialogs().size());
        // Negative is the Later answer: it closes the prompt without storing alreadyrating, so
        // counting and prompting go on.
        ratingDialogs().get(0).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // The launches after it count on; "Later" asks again at the 10th, "Rate now" never again.
        for (int launch = 6; launch <= 10; launch++) a = dashboard();
        // ShadowDialog keeps every dialog shown during the test, so two matches means launches 6
        // to 10 added exactly one new prompt, at count 10.
        assertEquals(2, ratingDialogs().size());
        // Positive is Rate now: it stores alreadyrating as "1" and opens the store page for this
        // package.
        ratingDialogs().get(1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1", pref("alreadyrating"));
        assertEquals("market://details?id=" + app.getPackageName(), next(a).getDataString());
        // Five more launches take the count to 15 without a third prompt, so once rated the count
        // still advances but no prompt is shown.
        for (int launch = 11; launch <= 15; launch++) dashboard();
        assertEquals(2, ratingDialogs().size());
        assertEquals("15", pref("lanuchcount"));
    }

    /**
     * Collects the shown dialogs whose message starts with the rating text; matching on text keeps
     * other dialogs, such as the overlay-permission one, out of the count, and the caller takes
     * index 1 as the second prompt.
     */
    private static List<AlertDialog> ratingDialogs() {
        List<AlertDialog> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = d.findViewById(android.R.id.message);
            if (message != null && message.getText().toString().startsWith("If you enjoy")) found.add((AlertDialog) d);
        }
        return found;
    }
}
