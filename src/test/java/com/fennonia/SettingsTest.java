/*
 * Exercises SettingScreen, which loads each option from prefs into its switches, radio group,
 * brightness bar and charging text on start and writes prefs back on each click or save. The tests
 * cover the round trip for every option and the brightness floor. They also cover which display
 * mode wins when several prefs are set, and the notification-listener access request answered
 * through receiveResult. The remaining checks are that turning double tap off keeps the
 * dashboard's prefs, and that the ad banner and interstitial exist until the unlock-all pref is
 * "1". settings builds a fresh screen on each call, so every check reads prefs as they are at that
 * moment.
 */
package com.fennonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxAdView;
import com.fennonia.Services.NLService;
import com.fennonia.Utils.Constants;
import com.fennonia.Views.Activity.DashBoard;
import com.fennonia.Views.Activity.SettingScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The settings screen and the ads on the BaseAdActivity screens, with the settings' rules. */
public class SettingsTest extends AppTest {

    private static SettingScreen settings() {
        return Robolectric.buildActivity(SettingScreen.class).setup().visible().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void settingsRestoreAndStoreEveryOption() {
        // These prefs are written before the screen opens; the asserts below check that start-up
        // reflects them, for example stored brightness 30 showing as "11 %".
        pref(Constants.alwaysOnKey, "1");
        pref(Constants.doubleTapKey, "1");
        pref(Constants.batteryBrightnessKey, "30");
        pref(Constants.chargingValueKey, "5");
        SettingScreen s = settings();
        assertTrue(((SwitchCompat) s.findViewById(R.id.doubletaptrue)).isChecked());
        assertEquals(R.id.alwaysactive, ((RadioGroup) s.findViewById(R.id.radiogroup)).getCheckedRadioButtonId());
        assertEquals("11 %", ((TextView) s.findViewById(R.id.brighttxt)).getText().toString());
        assertEquals("5", ((TextView) s.findViewById(R.id.chargingvalue)).getText().toString());

        // singletap was off, so its click writes "1"; doubletap was on, so its click writes "0".
        click(s, R.id.singletaptrue);
        click(s, R.id.doubletaptrue);
        assertEquals("1", pref(Constants.singleTapKey));
        assertEquals("0", pref(Constants.doubleTapKey));

        // The display control opens the radio group. Choosing the discharging mode writes "1" only
        // to the discharging key and "0" to always-on and charging, checked as one joined string.
        click(s, R.id.controldisplay);
        assertEquals(View.VISIBLE, s.findViewById(R.id.radiogroup).getVisibility());
        click(s, R.id.alwaysondischarging);
        assertEquals("0" + "0" + "1", pref(Constants.alwaysOnKey) + pref(Constants.onChargingKey) + pref(Constants.onDischargingKey));

        click(s, R.id.controllbright);
        assertEquals(View.VISIBLE, s.findViewById(R.id.controlbr).getVisibility());
        ((SeekBar) s.findViewById(R.id.brightbar)).setProgress(128);
        // Bar set to 128, then saved: the pref stores the raw progress and a toast confirms it.
        click(s, R.id.savebrightness);
        assertEquals("128", pref(Constants.batteryBrightnessKey));
        assertEquals("Your setting successfully applied", ShadowToast.getTextOfLatestToast());

        click(s, R.id.controllcharging);
        ((TextView) s.findViewById(R.id.chargingvalue)).setText("20");
        // Text typed into the charging field is stored as is when saved.
        click(s, R.id.savecharging);
        assertEquals("20", pref(Constants.chargingValueKey));

        // Turning notifications on starts the notification listener settings for a result.
        click(s, R.id.turnonnoti);
        Intent access = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", access.getAction());
        // Back without granting: the switch turns off and the settings do not open again.
        shadowOf(s).receiveResult(access, Activity.RESULT_CANCELED, null);
        // The switch reads off and the pref "0" after the cancelled result.
        assertFalse(((SwitchCompat) s.findViewById(R.id.turnonnoti)).isChecked());
        assertEquals("0", pref(Constants.notificationKey));
        assertNull(shadowOf(s).getNextStartedActivityForResult());

        click(s, R.id.turnonnoti);
        access = shadowOf(s).getNextStartedActivityForResult().intent;
        // Granting is mimicked by listing NLService in the secure enabled_notification_listeners
        // setting before RESULT_OK comes back; the pref then turns "1".
        Settings.Secure.putString(s.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(s, NLService.class).flattenToString());
        shadowOf(s).receiveResult(access, Activity.RESULT_OK, null);
        assertEquals("1", pref(Constants.notificationKey));
    }

    @Test
    public void brightnessFloorAndDisplayModePrecedence() {
        pref(Constants.batteryBrightnessKey, "128");
        // With both charging and discharging "1", the screen checks the charging button and
        // rewrites discharging to "0", so charging wins.
        pref(Constants.onChargingKey, "1");
        pref(Constants.onDischargingKey, "1");
        SettingScreen s = settings();
        assertEquals("50 %", ((TextView) s.findViewById(R.id.brighttxt)).getText().toString());
        assertEquals(R.id.alwaysoncharging, ((RadioGroup) s.findViewById(R.id.radiogroup)).getCheckedRadioButtonId());
        assertEquals("0", pref(Constants.onDischargingKey));
        SeekBar bar = s.findViewById(R.id.brightbar);
        // Progress 5 shows "3 %" but saves as "10", while 11 saves unchanged, so saved brightness
        // is raised to at least 10.
        bar.setProgress(5);
        assertEquals("3 %", ((TextView) s.findViewById(R.id.brighttxt)).getText().toString());
        click(s, R.id.savebrightness);
        assertEquals("10", pref(Constants.batteryBrightnessKey));
        bar.setProgress(11);
        click(s, R.id.savebrightness);
        assertEquals("11", pref(Constants.batteryBrightnessKey));

        // alwaysOn "1" added on top of charging makes the next screen check alwaysactive, so
        // always-on outranks charging.
        pref(Constants.alwaysOnKey, "1");
        s = settings();
        assertEquals(R.id.alwaysactive, ((RadioGroup) s.findViewById(R.id.radiogroup)).getCheckedRadioButtonId());
    }

    @Test
    public void turningDoubleTapOffDoesNotResetTheDashboardsPrefs() {
        // The displayon click comes before the fragment and clock prefs are set. After double tap
        // is turned off, a new dashboard keeps amoldDisplay at "0" and those two prefs as written.
        DashBoard first = DashboardJobsTest.dashboard();
        click(first, R.id.displayon);
        pref(Constants.selectedFragmentKey, "3");
        pref(Constants.selectedClockKey, "0");
        click(settings(), R.id.doubletaptrue);
        assertEquals("0", pref(Constants.doubleTapKey));

        DashboardJobsTest.dashboard();
        assertEquals("0", pref(Constants.amoldDisplayKey));
        assertEquals("3", pref(Constants.selectedFragmentKey));
        assertEquals("0", pref(Constants.selectedClockKey));
        assertEquals("0", pref(Constants.doubleTapKey));
    }

    @Test
    public void adsLoadUntilAllIsUnlockedAndBackFinishes() {
        // With no unlock-all pref, the screen holds an interstitialAd and adds one MaxAdView
        // directly to its content frame; back still finishes.
        SettingScreen s = settings();
        assertEquals(1, banners(s));
        // The banner, the content's last child, leaves the notification switch free below it.
        idle();
        ViewGroup content = s.findViewById(android.R.id.content);
        View banner = content.getChildAt(content.getChildCount() - 1);
        int[] bannerAt = new int[2], switchAt = new int[2];
        banner.getLocationInWindow(bannerAt);
        s.findViewById(R.id.turnonnoti).getLocationInWindow(switchAt);
        // getLocationInWindow fills x then y, so index 1 compares tops. The switch must start at
        // or below the banner's bottom edge.
        assertTrue(banner.getHeight() > 0 && switchAt[1] >= bannerAt[1] + banner.getHeight());
        assertNotNull(ReflectionHelpers.getField(s, "interstitialAd"));
        s.onBackPressed();
        assertTrue(s.isFinishing());

        // With unlock-all "1", a new screen adds no banner, leaves interstitialAd null, and back
        // finishes at once.
        pref(Constants.unlockAllProduct, "1");
        s = settings();
        assertEquals(0, banners(s));
        assertNull(ReflectionHelpers.getField(s, "interstitialAd"));
        s.onBackPressed();
        assertTrue(s.isFinishing());
    }

    private static int banners(Activity a) {
        // Counts only direct children of the content frame that are MaxAdView; a banner nested
        // deeper would not be counted.
        ViewGroup content = a.findViewById(android.R.id.content);
        int n = 0;
        for (int i = 0; i < content.getChildCount(); i++) if (content.getChildAt(i) instanceof MaxAdView) n++;
        return n;
    }
}
