/*
 * Builds the dashboard screen: toolbar, navigation drawer, tabbed clock pager and a display
 * switch, with a few settings kept in PrefsHelper as strings. setupViews runs once from onCreate.
 * It seeds default settings on the first launch, copies the stored display flag into the switch,
 * and on Android M and later asks for the draw-over-other-apps permission. The switch and
 * startCancelWork share the stored display flag: turning the switch on writes "1" and enqueues a
 * one-time WorkManagers request, and turning it off writes "0". The overlay permission repeats
 * through showOverlayPermissionDialog, requestOverlayPermission and onActivityResult until it is
 * granted.
 */
package com.fennonia.Views.Activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.adapter.ClockPagerAdapter;
import app.storage.PrefsHelper;

import com.fennonia.R;
import com.fennonia.Services.WorkManagers;
import com.fennonia.Utils.AppRatingHelper;
import com.fennonia.Utils.Constants;
import com.fennonia.Utils.DialogHelper;
import com.fennonia.Utils.ToastUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.tomer.fadingtextview.FadingTextView;

public class DashBoard extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, CompoundButton.OnCheckedChangeListener {
    public ViewPager viewPager;
    ClockPagerAdapter pagerAdapter;
    PrefsHelper prefs;
    SwitchButton displaySwitch;
    FloatingActionButton fabDreamInfo;
    FadingTextView buyFullButton,dealsButton;
    private TabLayout tabLayout;

    /**
     * Writes the first-run defaults, every value as a string; readers compare with contains("1"),
     * so "1" means on and "0" off. The launch and rating counters restart at "0". setupViews calls
     * this only while the one-time flag lacks "1".
     */
    private void resetDefaultPrefs() {
        startCancelWork();
        prefs.putString2(Constants.amoldDisplayKey, "1");
        prefs.putString2(Constants.chargingValueKey, "5");
        prefs.putString2(Constants.alwaysOnKey, "1");
        prefs.putString2(Constants.selectedFragmentKey, "" + 1);
        prefs.putString2(Constants.selectedClockKey, "" + 2);
        prefs.putString2(Constants.doubleTapKey, "1");
        prefs.putString2(Constants.batteryBrightnessKey, "30");
        prefs.putString2("lanuchcount", "" + 0);
        prefs.putString2("alreadyrating", "" + 0);
    }

    /**
     * Builds a new one-time request for WorkManagers tagged "canceltag" and enqueues it, so each
     * call adds another request. It is called from the defaults reset, from setupViews when the
     * display flag holds "1", and when the switch is turned on.
     */
    private void startCancelWork() {
        OneTimeWorkRequest mywork = new OneTimeWorkRequest
                .Builder(WorkManagers.class).addTag("canceltag").build();
        WorkManager.getInstance().enqueue(mywork);
    }

    /**
     * Wires every view and listener, then applies stored settings. It must run after
     * setContentView in onCreate, since every findViewById here reads that layout. prefs is
     * created first because the listeners and the checks below read it.
     */
    private void setupViews() {
        prefs = new PrefsHelper(this);

        buyFullButton = (FadingTextView) findViewById(R.id.buyfull);
        buyFullButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bluealwaysondisplaypro")));
            }
        });

        dealsButton=findViewById(R.id.deals);
        dealsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashBoard.this,FullVersion.class));
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        );
        drawer.addDrawerListener(toggle);
        // syncState matches the toolbar's drawer icon to the drawer's current open or closed
        // state, so the icon is right before the drawer first moves.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        fabDreamInfo = findViewById(R.id.dreaminfo);
        fabDreamInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.instance.showMessageDialog(DashBoard.this,
                        getResources().getString(R.string.dreaminfo));
            }
        });

        Resources res = getResources();
        String[] menuTitles = res.getStringArray(R.array.Dashboardtabs);
        // Initialize the ViewPager and set an adapter
        tabLayout = findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Give the TabLayout the ViewPager

        viewPager = findViewById(R.id.pager);
        pagerAdapter = new ClockPagerAdapter(getSupportFragmentManager(), menuTitles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Keeps up to three pages on each side of the current one alive, so switching between a
        // few tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);
        tabLayout = findViewById(R.id.sliding_tabs);
        // Linking after the adapter is set lets the TabLayout build one tab per adapter page.
        tabLayout.setupWithViewPager(viewPager);

        displaySwitch = findViewById(R.id.displayon);
        displaySwitch.setOnCheckedChangeListener(this);

        // On the first launch the flag lacks "1", so defaults are written and the flag is set to
        // "1", and later launches skip this. Because contains is used, any stored value with a "1"
        // in it counts as already run.
        if (!prefs.getString2(Constants.oneTimeRunKey).contains("1")) {
            resetDefaultPrefs();
            prefs.putString2(Constants.oneTimeRunKey, "1");
        }
        // After a first run this is always true, since the defaults set "1". Another cancel
        // request is then enqueued and the switch is shown checked, so the UI matches the stored
        // state.
        if (prefs.getString2(Constants.amoldDisplayKey).contains("1")) {
            startCancelWork();
            displaySwitch.setChecked(true);
        }

        AppRatingHelper.countLaunchAndMaybeRate(DashBoard.this);

        // The overlay dialog appears on every setup on M and later, even when the permission is
        // already held; its "Already Given!" button only dismisses it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showOverlayPermissionDialog();
        }

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Intent intent;
        int id = item.getItemId();
        if (id == R.id.home) {
            intent = getIntent();
            finish();
            startActivity(intent);
        } else if (id == R.id.setting) {
            intent = new Intent(this, SettingScreen.class);
            startActivity(intent);

        } else if (id == R.id.rate) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.bluealwaysondisplaypro")));
        } else if (id == R.id.share) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Blue Amoled");
            String text = "I just found this beautiful  App  " + "\"Blue Amoled \"" + " on Play Store" +
                    "- Download Free Now" + "\n https://play.google.com/store/apps/details?id=com.bluealwaysondisplaypro";
            intent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(intent, "Share via"));

        } else if (id == R.id.moreapps) {
            try {
                // A missing app store shows a toast instead of letting ActivityNotFoundException
                // escape the listener.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Apps Studio")));
            } catch (ActivityNotFoundException e) {
                ToastUtils.showToast(this, "Please install Play Store");
            }
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5469 is the request code of the overlay permission screen
        if (requestCode == 5469) {
            // Ask again while the overlay permission is still missing
            if (!Settings.canDrawOverlays(this))
                showOverlayPermissionDialog();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
        int id = compoundButton.getId();
        if (id == R.id.displayon) {
            if (ischecked) {
                startCancelWork();
                prefs.putString2(Constants.amoldDisplayKey, "1");
            } else {
                prefs.putString2(Constants.amoldDisplayKey, "0");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        setupViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Shows the explanation dialog; OK goes on to requestOverlayPermission, and the negative
     * button only dismisses.
     */
    public void showOverlayPermissionDialog() {
        AlertDialog.Builder altdial = new AlertDialog.Builder(this);
        altdial.setTitle("AMOLED Display Permission!");
        altdial.setMessage("This permission is required for showing AMOLED display on your screen.If you didn't give this permission then AMOLED doesn't show!");
        altdial.setIcon(android.R.drawable.ic_dialog_alert);
        altdial.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestOverlayPermission();
            }
        });
        altdial.setNegativeButton("Already Given!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = altdial.create();
        dialog.show();
        // getButton is called after show because AlertDialog creates its buttons when it is shown,
        // and before that it returns null.
        Button nbutton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(getResources().getColor(R.color.purple));
    }

    /**
     * Opens the system overlay settings for this package only on M and later and only while the
     * permission is missing; otherwise it does nothing. The result comes back to onActivityResult
     * under 5469.
     */
    public void requestOverlayPermission() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 5469);
        }
    }
}
