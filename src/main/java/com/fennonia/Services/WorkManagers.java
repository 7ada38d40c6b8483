/*
 * Worker whose run only ensures one runtime receiver is registered on the application context. The
 * static registeredContext is shared by every run in the process. The receiver's checks read
 * settings through PrefsHelper on every broadcast, so a settings change applies to the next
 * screen-off without new work.
 */
package com.fennonia.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.support.v4.content.LocalBroadcastManager;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.storage.PrefsHelper;

import com.fennonia.Utils.BatteryInfo;
import com.fennonia.Utils.Constants;
import com.fennonia.Views.Activity.SubdashboardEdit.EditMyFaceClock;
import com.fennonia.Views.Activity.SubdashboardEdit.EditMyTheme;
import com.fennonia.Views.Activity.SubdashboardEdit.EditTheme;
import com.fennonia.Views.Activity.SubdashboardEdit.ShowAnalogFg;
import com.fennonia.Views.Activity.SubdashboardEdit.ShowDigitalFg;
import com.fennonia.Views.Activity.SubdashboardEdit.ShowImageFg;

/**
 * The work DashBoard enqueues while the display is on. It registers, once per application, the
 * receiver that starts the applied display when the screen goes off and closes it when a power
 * change ends the display mode.
 */
public class WorkManagers extends Worker {
    // The application the receiver is registered on, so that later work does not register it again.
    private static Context registeredContext;

    public WorkManagers(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        // The receiver is tied to the application context, not to this run, so it outlives the
        // work, and the work always reports success.
        registerDisplayReceiver(getApplicationContext());
        return Result.success();
    }

    private static synchronized void registerDisplayReceiver(Context context) {
        // This is an identity test. A new process starts with null and registers again.
        // synchronized keeps two concurrent runs from both passing the test.
        if (registeredContext == context)
            return;
        registeredContext = context;
        // ACTION_SCREEN_OFF is delivered only to receivers registered in code, which is why
        // registration happens here at runtime.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        context.registerReceiver(new DisplayReceiver(), filter);
    }

    /** Whether the display mode of the settings allows the display in this power state. */
    static boolean modeAllows(PrefsHelper prefs, boolean plugged) {
        // Any one of three settings is enough, each counted on when its string contains "1".
        // Example: always-on "0" and on-charging "1" allows plugged but not unplugged, unless
        // on-discharging also holds "1".
        return prefs.getString2(Constants.alwaysOnKey).contains("1")
                || (plugged && prefs.getString2(Constants.onChargingKey).contains("1"))
                || (!plugged && prefs.getString2(Constants.onDischargingKey).contains("1"));
    }

    /** The applied screen in display mode, with the extra it reads the applied item from. */
    static Intent displayIntent(Context context, PrefsHelper prefs) {
        String fragment = prefs.getString2(Constants.selectedFragmentKey);
        // Apply stores the clock, font, photo filter or theme under SelectedClock.
        String selected = prefs.getString2(Constants.selectedClockKey);
        Intent intent = new Intent();
        // Cases 1 and 11 both open ShowDigitalFg; fontdigital is true only for "11". Cases 4, 5
        // and 6 put no selected index on the intent.
        switch (fragment) {
            case "1":
            case "11":
                intent.setClass(context, ShowDigitalFg.class);
                intent.putExtra("SelectedClock", Integer.parseInt(selected));
                intent.putExtra("fontdigital", fragment.equals("11"));
                break;
            case "2":
                intent.setClass(context, ShowImageFg.class);
                intent.putExtra("SelectedPosition", Integer.parseInt(selected));
                break;
            case "3":
                intent.setClass(context, EditTheme.class);
                intent.putExtra("SelectedTheme", Integer.parseInt(selected));
                break;
            case "4":
                intent.setClass(context, ShowAnalogFg.class);
                break;
            case "5":
                intent.setClass(context, EditMyFaceClock.class);
                break;
            case "6":
                intent.setClass(context, EditMyTheme.class);
                break;
        }
        // The screen reads this flag to run as the display instead of the editor; NEW_TASK lets a
        // receiver context start it.
        intent.putExtra("ShowAmoldScreen", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    static class DisplayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PrefsHelper prefs = new PrefsHelper(context);
            // Every action other than screen-off is a power change. POWER_CONNECTED counts as
            // plugged and DISCONNECTED as unplugged, and the close is sent only when the mode no
            // longer allows that state.
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // The sticky battery intent tells the power state.
                Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                // EXTRA_PLUGGED is 0 on battery; any non-zero source counts as plugged.
                boolean plugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
                // The settings store the battery value as typed; an empty one sets no floor.
                String minimum = prefs.getString2(Constants.chargingValueKey);
                // Example: a minimum of "20" with the battery at 15 percent starts nothing.
                if (prefs.getString2(Constants.amoldDisplayKey).contains("1") && modeAllows(prefs, plugged)
                        && (minimum.isEmpty() || BatteryInfo.getBatteryLevel(context) >= Integer.parseInt(minimum))) {
                    // A display still shown closes at once, so that only the new one stays.
                    LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent("com.example.action.close"));
                    // This runs only after sendBroadcastSync returns, so the old display's close
                    // receiver has already been called.
                    context.startActivity(displayIntent(context, prefs));
                }
            } else if (!modeAllows(prefs, Intent.ACTION_POWER_CONNECTED.equals(intent.getAction()))) {
                // The shown display closes on this local broadcast.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.example.action.close"));
            }
        }
    }
}
