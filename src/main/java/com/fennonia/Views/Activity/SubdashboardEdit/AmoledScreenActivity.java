/*
 * Abstract base shared by editor and display screens. initSharedViews must run before onResume,
 * because onResume and onPause read prefs, which it creates. setupDisplayMode registers a local
 * close receiver, which onDestroy removes. In display mode with notifications enabled,
 * NotificationReceiver is registered in onResume and removed in onPause, filling the icon row
 * through the shared list and adapter. Clicks on the wired views all go to the subclass's onClick.
 */
package com.fennonia.Views.Activity.SubdashboardEdit;

import android.animation.Animator;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.adapter.NotificationAdapter;
import app.model.ItemMeta;
import app.storage.PrefsHelper;

import com.fennonia.R;
import com.fennonia.Utils.Constants;

import java.util.ArrayList;

/**
 * What ShowAnalogFg and EditMyTheme share: the editor's FAB menu and, with "ShowAmoldScreen",
 * the display's brightness, tap-to-close, close broadcast and notification icon row.
 */
public abstract class AmoledScreenActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Gates the display-only receiver handling in onPause and onResume; while false, the
     * notification receiver is never registered.
     */
    public Boolean showAmoldScreen = false;
    PrefsHelper prefs;
    FloatingActionButton fab;
    LinearLayout fabLayout1, fabLayout2, fabLayout3;
    View fabBgLayout, showAmoledLayout, editAmoledLayout;
    boolean fabExpanded = false;
    /**
     * Backing list shared with iconAdapter, so every change must be followed by a notify call.
     */
    ArrayList<ItemMeta> iconItems;
    NotificationAdapter iconAdapter;
    protected NotificationReceiver notificationReceiver;
    LocalBroadcastManager broadcastManager;

    /**
     * Registered with the local manager in setupDisplayMode; WorkManagers sends this action to
     * close a shown display.
     */
    BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.example.action.close")) {
                finish();
            }
        }
    };

    /**
     * Finds the views the layouts hold once, wires the FAB menu, the apply button and the date
     * and battery colours, and starts the icon row of root.
     */
    void initSharedViews(View root) {
        // onResume and onPause read prefs, so this must run before the first onResume.
        prefs = new PrefsHelper(this);
        findViewById(R.id.appbar).findViewById(R.id.apply).setOnClickListener(this);
        fabLayout1 = (LinearLayout) findViewById(R.id.fabLayout1);
        fabLayout2 = (LinearLayout) findViewById(R.id.fabLayout2);
        fabLayout3 = (LinearLayout) findViewById(R.id.fabLayout3);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(this);
        findViewById(R.id.changedatecolor).setOnClickListener(this);
        findViewById(R.id.changebatrycolor).setOnClickListener(this);
        findViewById(R.id.viewamoled).setOnClickListener(this);
        fabBgLayout = findViewById(R.id.fabBGLayout);
        fabBgLayout.setOnClickListener(this);
        showAmoledLayout = findViewById(R.id.showamoldlv);
        editAmoledLayout = findViewById(R.id.editamoledlv);

        // The icon row is found inside root rather than on the activity.
        RecyclerView iconRecyclerView = (RecyclerView) root.findViewById(R.id.rv);
        iconItems = new ArrayList<>();
        iconRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        iconAdapter = new NotificationAdapter(this, iconItems);
        iconRecyclerView.setAdapter(iconAdapter);
        // Only created here; registration waits for onResume.
        notificationReceiver = new NotificationReceiver();
    }

    void addDefaultIcons() {
        // These fixed icons have no package name, so a notification never matches them and always
        // adds its own icon next to them.
        for (int icon : new int[]{R.drawable.whatsapp, R.drawable.fb, R.drawable.insta}) {
            ItemMeta item = new ItemMeta();
            item.setIconRes(icon);
            iconItems.add(item);
        }
    }

    /** Brightness from the settings, tap-to-close and the close broadcast of the display. */
    void setupDisplayMode() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The setting holds a value from 0 to 255. Example: "128" gives about 0.502, and "255"
        // gives full brightness.
        layoutParams.screenBrightness = Integer.parseInt(prefs.getString2(Constants.batteryBrightnessKey)) / 255.0f;
        window.setAttributes(layoutParams);

        // A single tap closes at once, a double tap after one more double-tap timeout, each when
        // enabled in the settings; a longer press or a third tap closes nothing.
        showAmoledLayout.setOnTouchListener(new View.OnTouchListener() {
            // The handler and counters live in the listener, so they persist across touches on
            // this view.
            Handler handler = new Handler();
            int tapCount = 0;
            long lastTapTimeMs = 0;
            long touchDownMs = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownMs = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Each up cancels a pending double-tap close, so a third quick tap removes
                        // it, and a count of 3 schedules nothing.
                        handler.removeCallbacksAndMessages(null);
                        // A press held longer than the tap timeout resets the sequence and counts
                        // as no tap.
                        if ((System.currentTimeMillis() - touchDownMs) > ViewConfiguration.getTapTimeout()) {
                            tapCount = 0;
                            lastTapTimeMs = 0;
                            break;
                        }
                        // A tap continues the sequence only if it comes within the double-tap
                        // timeout after the previous up.
                        if (tapCount > 0 && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout())
                            tapCount += 1;
                        else
                            tapCount = 1;
                        lastTapTimeMs = System.currentTimeMillis();
                        // With single tap enabled, the first up closes at once, so a double tap
                        // can only act when single tap is off.
                        if (tapCount == 1) {
                            if (prefs.getString2(Constants.singleTapKey).contains("1"))
                                finish();
                        } else if (tapCount == 2)
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs one double-tap timeout after the second tap unless a
                                    // later up removed it; the setting is read only then.
                                    if (prefs.getString2(Constants.doubleTapKey).contains("1"))
                                        finish();
                                }
                            }, ViewConfiguration.getDoubleTapTimeout());
                        break;
                }
                // Returning true consumes every event, so this view receives the whole gesture.
                return true;
            }
        });

        broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(closeReceiver, new IntentFilter("com.example.action.close"));
    }

    /** Opens the FAB menu when it is closed and closes it when it is open. */
    void toggleFabMenu() {
        if (fabExpanded) {
            collapseFabMenu();
            return;
        }
        fabExpanded = true;
        fabLayout2.setVisibility(View.VISIBLE);
        fabLayout3.setVisibility(View.VISIBLE);
        fabLayout1.setVisibility(View.VISIBLE);
        fabBgLayout.setVisibility(View.VISIBLE);
        fab.animate().rotationBy(180);
        // Each layout moves up by its own dimension, which stacks the three above the FAB.
        fabLayout2.animate().translationY(-getResources().getDimension(R.dimen.standard_100));
        fabLayout3.animate().translationY(-getResources().getDimension(R.dimen.standard_145));
        fabLayout1.animate().translationY(-getResources().getDimension(R.dimen.standard_55));
    }

    void collapseFabMenu() {
        fabExpanded = false;
        fabBgLayout.setVisibility(View.GONE);
        fab.animate().rotationBy(-180);
        fabLayout2.animate().translationY(0);
        fabLayout1.animate().translationY(0);
        // The listener stays on fabLayout3's animator for later animations too, including the
        // opening one, which is why onAnimationEnd checks fabExpanded before hiding. Reopening
        // before the close ends keeps the items visible.
        fabLayout3.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!fabExpanded) {
                    fabLayout2.setVisibility(View.GONE);
                    fabLayout3.setVisibility(View.GONE);
                    fabLayout1.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    @Override
    public void onDestroy() {
        // broadcastManager is null when setupDisplayMode never ran, as on the editor screen.
        if (broadcastManager != null)
            broadcastManager.unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same condition as onResume so each registration pairs with one unregistration.
        if (showAmoldScreen && prefs.getString2(Constants.notificationKey).contains("1"))
            unregisterReceiver(notificationReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (showAmoldScreen && prefs.getString2(Constants.notificationKey).contains("1")) {
            if (notificationReceiver == null)
                notificationReceiver = new NotificationReceiver();
            // A global registration; NLService limits its broadcast to this app's package.
            registerReceiver(notificationReceiver, new IntentFilter(Constants.notificationAction));
        }
    }

    // Adds one icon for each notifying package that is not in the row yet.
    public class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent == null ? null : intent.getExtras();
            if (bundle == null)
                return;
            String notificationPackage = bundle.getString("package");
            // Keeps one icon per package; a repeated notification from a package already in the
            // row changes nothing.
            for (ItemMeta item : iconItems) {
                if (notificationPackage.equals(item.getPackageName()))
                    return;
            }
            ItemMeta icon = new ItemMeta();
            icon.setPackageName(notificationPackage);
            // The id is a resource of the posting package, which is why it is stored together with
            // that package's name.
            icon.setPackageIconId(bundle.getInt(Notification.EXTRA_SMALL_ICON));
            iconItems.add(icon);
            // Rebinds the whole row rather than one inserted item.
            iconAdapter.notifyDataSetChanged();
        }
    }
}
