/*
 * Exercises the always-on display end to end: DashBoard's background work registers a screen-off
 * receiver, an ACTION_SCREEN_OFF broadcast makes that receiver start the display screen chosen by
 * the stored SelectedFragment and SelectedClock values, and the test rebuilds that screen from the
 * captured intent. Brightness, lock-screen flags, closing by taps, by the local close broadcast,
 * by power changes and by a newer display, and the notification icons fed in through NLService are
 * then checked on the live screen. startDashBoard must run first in every test, since without the
 * receiver screenOff() returns null.
 */
package com.fennonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.fennonia.Services.NLService;
import com.fennonia.Utils.Constants;
import com.fennonia.Views.Activity.DashBoard;
import com.fennonia.Views.Activity.SettingScreen;
import com.fennonia.Views.Activity.SubdashboardEdit.EditMyFaceClock;
import com.fennonia.Views.Activity.SubdashboardEdit.EditMyTheme;
import com.fennonia.Views.Activity.SubdashboardEdit.EditTheme;
import com.fennonia.Views.Activity.SubdashboardEdit.ShowAnalogFg;
import com.fennonia.Views.Activity.SubdashboardEdit.ShowDigitalFg;
import com.fennonia.Views.Activity.SubdashboardEdit.ShowImageFg;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

/** The always-on display that the screen-off receiver starts, and its notification icons. */
public class DisplayJobsTest extends AppTest {
    // SelectedFragment, SelectedClock as the editors' apply writes them, and the screen each one owns;
    // the digital clocks ("1", "11") are the short tests' own.
    private static final String[][] KINDS = {{"2", "4"}, {"3", String.valueOf(R.drawable.theme2)}, {"4", "3"}, {"5", "0"}, {"6", "0"}};
    /**
     * Indexed in step with KINDS: entry k is the activity the receiver is expected to start after
     * apply(k).
     */
    private static final Class<?>[] SCREENS = {ShowImageFg.class, EditTheme.class, ShowAnalogFg.class, EditMyFaceClock.class, EditMyTheme.class};

    /** Starts DashBoard with the display switch on and waits until its work registered the screen-off receiver. */
    private void startDashBoard() throws InterruptedException {
        Robolectric.buildActivity(DashBoard.class).setup();
        // The receiver comes from background work, so it is polled for up to 200 times at 50 ms,
        // about ten seconds, before failing.
        for (int i = 0; i < 200 && !screenOffReceiverRegistered(); i++) Thread.sleep(50);
        assertTrue(screenOffReceiverRegistered());
        // Drops whatever DashBoard started during setup so the first screenOff() reads the display
        // intent and not a dashboard one.
        shadowOf(app).clearNextStartedActivities();
        // Written after DashBoard has started and before any display screen reads them; the image
        // URI points at a file that does not exist on the test file system.
        pref("paidclock", "false");
        pref(Constants.simpleProduct, "true");
        pref(Constants.imageUriKey, "file:///sdcard/none.png");
    }

    /**
     * Same check as the dashboard test's, here reading the wrapper's intentFilter field directly.
     */
    private boolean screenOffReceiverRegistered() {
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
            if (w.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF)) return true;
        return false;
    }

    /**
     * Sends the system screen-off broadcast, runs the receiver on the main looper and returns the
     * activity it started, or null when the receiver's conditions (mode, power state, battery
     * floor) start nothing.
     */
    private Intent screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Rebuilds the started activity from the intent's class name so the screen receives the same
     * extras; it goes only as far as resume and is never made visible, which suffices for the
     * window attributes and views checked.
     */
    private Activity show(Intent shown) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(shown.getComponent().getClassName()).asSubclass(Activity.class), shown)
                .create().start().postCreate(null).resume().get();
    }

    /**
     * Stores what an editor's apply would store for KINDS[kind], so the screen-off receiver
     * chooses that screen without going through the editor.
     */
    private void apply(int kind) {
        pref(Constants.selectedFragmentKey, KINDS[kind][0]);
        pref(Constants.selectedClockKey, KINDS[kind][1]);
    }

    /**
     * Each tap is a down and an up at (1,1) stamped with the same time, with holdMs of real sleep
     * between them; the main looper then idles 500 ms so any delayed tap decision has run before
     * the caller checks the screen.
     */
    private static void taps(View view, int count, long holdMs) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
            if (holdMs > 0) Thread.sleep(holdMs);
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * The close signal travels through LocalBroadcastManager, not through the application
     * broadcast used for screen-off, so only listeners registered locally receive it.
     */
    private void close() {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.example.action.close"));
        idle();
    }

    /**
     * Hands a notification from the given package to the listener service directly, with id 1 and
     * this process's uid and user; idle() lets the service's delivery reach the shown screen's
     * list.
     */
    private void post(NLService service, String pkg) {
        Notification n = new Notification.Builder(app).setSmallIcon(R.drawable.whatsapp).setContentTitle("Hi").build();
        service.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, 0, n, Process.myUserHandle(), 0));
        idle();
    }

    @Test
    public void screenOffShowsAppliedDisplayThatClosesOnDoubleTapAndBroadcast() throws Exception {
        startDashBoard();
        // Applying digital clock 1 in its editor stores the selection, so screen-off must start
        // ShowDigitalFg with the ShowAmoldScreen extra set.
        Activity editor = Robolectric.buildActivity(ShowDigitalFg.class, new Intent().putExtra("SelectedClock", 1)).setup().get();
        editor.findViewById(R.id.apply).performClick();
        idle();

        Intent shown = screenOff();
        assertEquals(ShowDigitalFg.class.getName(), shown.getComponent().getClassName());
        assertTrue(shown.getBooleanExtra("ShowAmoldScreen", false));
        Activity display = show(shown);
        WindowManager.LayoutParams attrs = display.getWindow().getAttributes();
        // The window brightness is 30 on the 0 to 255 scale, held as the fraction 30/255 that
        // WindowManager expects, and FLAG_SHOW_WHEN_LOCKED lets the screen show over the lock
        // screen.
        assertEquals(30 / 255f, attrs.screenBrightness, 0.001f);
        assertTrue((attrs.flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        View showLayout = display.findViewById(R.id.showamoldlv);
        assertEquals(View.VISIBLE, showLayout.getVisibility());
        assertEquals(View.VISIBLE, display.findViewById(R.id.showdigitalview).findViewById(R.id.seconadclock).getVisibility());

        // Two quick taps close the screen under the double-tap setting in force at this point.
        taps(showLayout, 2, 0);
        assertTrue(display.isFinishing());

        // A second copy built from the same intent shows the close broadcast also finishes a
        // display screen.
        Activity again = show(shown);
        close();
        assertTrue(again.isFinishing());
    }

    @Test
    public void notificationShowsOneIconPerPackage() throws Exception {
        startDashBoard();
        // Notifications are enabled before screen-off so the screen started next reads the setting
        // as on.
        pref(Constants.notificationKey, "1");
        Activity display = show(screenOff());
        NLService service = Robolectric.setupService(NLService.class);
        post(service, app.getPackageName());
        RecyclerView rv = display.findViewById(R.id.showdigitalview).findViewById(R.id.thirdclock).findViewById(R.id.rv3);
        // The list gets no layout pass from a visible window, so it is measured and laid out at
        // 1000 by 200 by hand before its children are counted.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 200);
        assertEquals(1, rv.getChildCount());
        assertNotNull(((ImageView) rv.getChildAt(0).findViewById(R.id.noti)).getDrawable());
        // A second post from the same package leaves one item: icons are kept per package, not per
        // notification.
        post(service, app.getPackageName());
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void eachAppliedKindShowsItsScreenAtTheSettingsBrightnessAndCloses() throws Exception {
        startDashBoard();
        // Brightness 128 saved in the settings screen must reach every display kind as 128/255.
        Activity settings = Robolectric.buildActivity(SettingScreen.class).setup().get();
        ((SeekBar) settings.findViewById(R.id.brightbar)).setProgress(128);
        settings.findViewById(R.id.savebrightness).performClick();
        for (int k = 0; k < KINDS.length; k++) {
            apply(k);
            Intent shown = screenOff();
            String kind = "SelectedFragment " + KINDS[k][0];
            assertEquals(kind, SCREENS[k].getName(), shown.getComponent().getClassName());
            int selected = Integer.parseInt(KINDS[k][1]);
            // Only kinds 0 and 1 pass their selection as an extra: ShowImageFg gets
            // SelectedPosition and EditTheme gets SelectedTheme, each equal to the stored
            // SelectedClock value.
            if (k == 0) assertEquals(kind, selected, shown.getIntExtra("SelectedPosition", -1));
            if (k == 1) assertEquals(kind, selected, shown.getIntExtra("SelectedTheme", -1));
            Activity display = show(shown);
            assertEquals(kind, 128 / 255f, display.getWindow().getAttributes().screenBrightness, 0.001f);
            assertEquals(kind, View.VISIBLE, display.findViewById(R.id.showamoldlv).getVisibility());
            // Each screen must be finished by close() before the next loop iteration starts
            // another.
            close();
            assertTrue(kind, display.isFinishing());
        }
    }

    @Test
    public void displayStartsOnlyInItsModePowerStateAndAboveTheBatteryValue() throws Exception {
        startDashBoard();
        // A second screen-off closes the shown display, so that one display stays.
        Activity first = show(screenOff());
        Activity second = show(screenOff());
        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
        pref(Constants.amoldDisplayKey, "0");
        // With amoldDisplayKey "0" screen-off starts nothing, though the receiver stays
        // registered, so the key is read at each broadcast.
        assertNull(screenOff());
        pref(Constants.amoldDisplayKey, "1");

        // Always-on off and on-charging on limit the display to charging, and the battery state at
        // this point counts as unplugged.
        pref(Constants.alwaysOnKey, "0");
        pref(Constants.onChargingKey, "1");
        assertNull("charging mode, unplugged", screenOff());
        // Reported plugged in at 80 percent, charging mode now starts the screen, and a
        // power-connected broadcast while it is shown leaves it open.
        setBattery(80, true);
        Activity display = show(screenOff());
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        assertFalse(display.isFinishing());
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle();
        assertTrue("unplugging ends charging mode", display.isFinishing());

        pref(Constants.onChargingKey, "0");
        pref(Constants.onDischargingKey, "1");
        // Discharging mode starts nothing while the battery is still reported plugged in from
        // above.
        assertNull("discharging mode, plugged", screenOff());
        setBattery(80, false);
        display = show(screenOff());
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        assertTrue("plugging in ends discharging mode", display.isFinishing());

        // chargingValueKey acts as a battery floor: 49 is below 50 and starts nothing, while
        // exactly 50 starts the display, so the floor itself passes.
        pref(Constants.chargingValueKey, "50");
        setBattery(49, false);
        assertNull("below the battery value", screenOff());
        setBattery(50, false);
        assertNotNull(screenOff());
        pref(Constants.chargingValueKey, "");
        setBattery(1, false);
        // An empty value sets no floor, so even 1 percent starts the display.
        assertNotNull("an empty battery value sets no floor", screenOff());
    }

    @Test
    public void tapsCloseEachScreenAsTheTapSettingsSay() throws Exception {
        startDashBoard();
        // Every kind runs the same gesture sequence, since each screen handles taps on its own
        // showamoldlv layout.
        for (int k = 0; k < KINDS.length; k++) {
            apply(k);
            String kind = "SelectedFragment " + KINDS[k][0];
            // Single tap off and double tap on, so only the final quick pair below may close the
            // screen.
            pref(Constants.singleTapKey, "0");
            pref(Constants.doubleTapKey, "1");
            Activity display = show(screenOff());
            View layout = display.findViewById(R.id.showamoldlv);
            // A press held past the tap timeout is no tap and ends the count, so it parts the sequences.
            taps(layout, 1, 0);
            // Two held presses: neither counts as a tap, so no double tap forms.
            taps(layout, 2, 150);
            // Three quick taps must not count as a double tap.
            taps(layout, 3, 0);
            taps(layout, 1, 150);
            assertFalse(kind + ": one, three or long taps", display.isFinishing());
            taps(layout, 2, 0);
            assertTrue(kind + ": double tap", display.isFinishing());

            pref(Constants.doubleTapKey, "0");
            display = show(screenOff());
            layout = display.findViewById(R.id.showamoldlv);
            // With double tap off a quick pair leaves the screen open; single tap is then enabled
            // without reopening, so the screen reads the tap setting when a tap arrives and not
            // only when it starts.
            taps(layout, 2, 0);
            pref(Constants.singleTapKey, "1");
            taps(layout, 1, 150);
            assertFalse(kind + ": double tap off, long press", display.isFinishing());
            taps(layout, 1, 0);
            assertTrue(kind + ": single tap", display.isFinishing());
        }
    }

    @Test
    public void eachScreenAddsOneIconPerNotifyingPackageOnlyWhenEnabled() throws Exception {
        startDashBoard();
        NLService service = Robolectric.setupService(NLService.class);
        for (int k = 0; k < KINDS.length; k++) {
            apply(k);
            String kind = "SelectedFragment " + KINDS[k][0];
            // With notifications off a posted notification adds no icon; the screen is finished by
            // hand afterwards because nothing else closes it.
            pref(Constants.notificationKey, "0");
            Activity display = show(screenOff());
            RecyclerView rv = display.findViewById(R.id.showamoldlv).findViewById(R.id.rv);
            post(service, app.getPackageName());
            assertEquals(kind + ": off", 0, rv.getAdapter().getItemCount());
            display.finish();

            pref(Constants.notificationKey, "1");
            display = show(screenOff());
            rv = display.findViewById(R.id.showamoldlv).findViewById(R.id.rv);
            post(service, app.getPackageName());
            // Three posts from two packages, one repeated, must leave two icons, one per package.
            post(service, "com.example.mail");
            post(service, app.getPackageName());
            assertEquals(kind, 2, rv.getAdapter().getItemCount());
            display.finish();
        }
    }
}
