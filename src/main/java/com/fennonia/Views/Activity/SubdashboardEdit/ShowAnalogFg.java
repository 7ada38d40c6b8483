package com.fennonia.Views.Activity.SubdashboardEdit;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.NotificationAdapter;
import app.model.ItemMeta;
import app.storage.PrefsHelper;
import app.storage.SaveAmoldStore;

import com.fennonia.R;
import com.fennonia.ActiveAndroid.SaveAmold;
import com.fennonia.AnalogColcks.AnalogClock;
import com.fennonia.Utils.BatteryInfo;
import com.fennonia.Utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits, previews ("ShowAmoldData") or shows ("ShowAmoldScreen") an analog clock of the Analog
 * Clocks (light faces) or Black Clocks (dark faces, "paidclock") lists. Its rows are saved under
 * SelectedFragment 4 and the list position.
 */
public class ShowAnalogFg extends AppCompatActivity implements View.OnClickListener {
    // The faces in the order AnalogClockAdapter lists them.
    private static final int[] darkFaces = {R.drawable.bclock0, R.drawable.bclock1, R.drawable.bclock2, R.drawable.bclock3,
            R.drawable.bclock4, R.drawable.bclock5, R.drawable.bclock6, R.drawable.bclock7, R.drawable.bclock8,
            R.drawable.bclock9, R.drawable.bclock10, R.drawable.bclock11, R.drawable.bclock12, R.drawable.bclock13,
            R.drawable.bclock14, R.drawable.bclock15, R.drawable.bclock16, R.drawable.bclock17, R.drawable.bclock18,
            R.drawable.bclock19, R.drawable.bclock20};
    private static final int[] lightFaces = {R.drawable.fclock0, R.drawable.fclock1, R.drawable.fclock2, R.drawable.fclock3,
            R.drawable.fclock4, R.drawable.fclock5, R.drawable.fclock6, R.drawable.fclock7};

    public Boolean showAmoledScreen = false;
    private Boolean showAmoledData = false;
    public Boolean paidClock = false;
    public int selectedClock;
    PrefsHelper prefs;
    FloatingActionButton fabMain;
    LinearLayout layoutFab1, layoutFab2, layoutFab3;
    View fabBgLayout, mainLayout, showAmoledLayout, editAmoledLayout;
    private View cardView;
    boolean fabExpanded = false;
    public AnalogClock clock;
    TextView dateText, batteryText;
    private ImageView batteryImage;
    private int dateTextColor, mainBgColor, batteryColor;
    List<SaveAmold> savedItems;
    ArrayList<ItemMeta> iconItems;
    NotificationAdapter iconAdapter;
    ItemMeta currentIcon;
    Boolean iconExists = false;
    protected NotificationReceiver notificationReceiver;
    LocalBroadcastManager localBroadcastManager;

    BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.example.action.close")) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showAmoledScreen = getIntent().getBooleanExtra("ShowAmoldScreen", false);
        showAmoledData = getIntent().getBooleanExtra("ShowAmoldData", false);
        if (showAmoledData || showAmoledScreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.show_face_clock);
        cardView = findViewById(!showAmoledData && !showAmoledScreen ? R.id.cardview : R.id.showcardview);
        initViews();
    }

    private void initViews() {
        prefs = new PrefsHelper(this);
        findViewById(R.id.appbar).findViewById(R.id.apply).setOnClickListener(this);
        layoutFab1 = (LinearLayout) findViewById(R.id.fabLayout1);
        layoutFab2 = (LinearLayout) findViewById(R.id.fabLayout2);
        layoutFab3 = (LinearLayout) findViewById(R.id.fabLayout3);
        fabMain = (FloatingActionButton) findViewById(R.id.fab);
        fabMain.setOnClickListener(this);
        findViewById(R.id.changedatecolor).setOnClickListener(this);
        findViewById(R.id.changebgcolor).setOnClickListener(this);
        findViewById(R.id.changebatrycolor).setOnClickListener(this);
        findViewById(R.id.viewamoled).setOnClickListener(this);
        // No memo and no own picture on an analog clock.
        findViewById(R.id.writtext).setVisibility(View.GONE);
        findViewById(R.id.changeclockbg).setVisibility(View.GONE);
        fabBgLayout = findViewById(R.id.fabBGLayout);
        fabBgLayout.setOnClickListener(this);

        mainLayout = cardView.findViewById(R.id.mainlv);
        clock = (AnalogClock) cardView.findViewById(R.id.analogClock);
        dateText = (TextView) cardView.findViewById(R.id.date);
        batteryText = (TextView) cardView.findViewById(R.id.batrytxt);
        batteryImage = (ImageView) cardView.findViewById(R.id.batryimg);
        showAmoledLayout = findViewById(R.id.showamoldlv);
        editAmoledLayout = findViewById(R.id.editamoledlv);

        RecyclerView iconRecyclerView = (RecyclerView) cardView.findViewById(R.id.rv);
        iconItems = new ArrayList<>();
        iconRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        iconAdapter = new NotificationAdapter(this, iconItems);
        iconRecyclerView.setAdapter(iconAdapter);
        notificationReceiver = new NotificationReceiver();

        BatteryInfo.setDate(dateText);
        batteryText.setText(String.valueOf(BatteryInfo.getBatteryLevel(this)) + "%");

        if (showAmoledScreen) {
            // The display shows the clock that apply wrote to the prefs.
            selectedClock = Integer.parseInt(prefs.getString2(Constants.selectedClockKey));
            paidClock = Boolean.valueOf(prefs.getString2("paidclock"));
            setupBrightnessAndTapHandler();
            registerCloseReceiver();
        } else {
            selectedClock = getIntent().getIntExtra(Constants.selectedClockKey, 0);
            paidClock = getIntent().getBooleanExtra("paidclock", false);
            addDefaultIcons();
        }
        if (showAmoledData || showAmoledScreen) {
            editAmoledLayout.setVisibility(View.GONE);
            showAmoledLayout.setVisibility(View.VISIBLE);
        }
        setFace();
        if (showAmoledData) {
            // The preview shows the colours passed by the editor, saved or not.
            dateTextColor = getIntent().getIntExtra("datetextColor", -99);
            batteryColor = getIntent().getIntExtra("batrycolor", -99);
            mainBgColor = getIntent().getIntExtra("Mainbgcolor", -99);
            showColors(mainBgColor, dateTextColor, batteryColor);
        } else {
            savedItems = SaveAmoldStore.loadByFragmentAndPos(4, selectedClock);
            if (savedItems.size() > 0)
                showColors(savedItems.get(0).BackgroundColor, savedItems.get(0).DateColor, savedItems.get(0).BattryColor);
        }
    }

    /**
     * Picks the face as AnalogClockAdapter does: dark face 16 alone has black hour and minute hands.
     */
    private void setFace() {
        if (paidClock)
            clock.setClockFace(darkFaces[selectedClock], selectedClock == 16 ? R.drawable.hourblack : R.drawable.hourwhite,
                    selectedClock == 16 ? R.drawable.minuteblack : R.drawable.minutewhite, R.drawable.secwhite);
        else
            clock.setClockFace(lightFaces[selectedClock], R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
    }

    private void showColors(int backgroundColor, int dateColor, int battryColor) {
        mainLayout.setBackgroundColor(backgroundColor);
        dateText.setTextColor(dateColor);
        batteryText.setTextColor(battryColor);
        ImageViewCompat.setImageTintList(batteryImage, ColorStateList.valueOf(battryColor));
    }

    private void readCurrentColors() {
        dateTextColor = dateText.getCurrentTextColor();
        batteryColor = batteryText.getCurrentTextColor();
        Drawable background = mainLayout.getBackground();
        if (background instanceof ColorDrawable)
            mainBgColor = ((ColorDrawable) background).getColor();
    }

    private void addDefaultIcons() {
        currentIcon = new ItemMeta();
        currentIcon.setSize(R.drawable.whatsapp);
        iconItems.add(currentIcon);
        currentIcon = new ItemMeta();
        currentIcon.setSize(R.drawable.fb);
        iconItems.add(currentIcon);
        currentIcon = new ItemMeta();
        currentIcon.setSize(R.drawable.insta);
        iconItems.add(currentIcon);
    }

    private void registerCloseReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.action.close");
        localBroadcastManager.registerReceiver(closeReceiver, intentFilter);
    }

    private void setupBrightnessAndTapHandler() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = Integer.parseInt(prefs.getString2(Constants.batteryBrightnessKey)) / 255.0f;
        window.setAttributes(layoutParams);

        // A single tap closes at once, a double tap after one more double-tap timeout, each when
        // enabled in the settings; a longer press or a third tap closes nothing.
        showAmoledLayout.setOnTouchListener(new View.OnTouchListener() {
            Handler h = new Handler();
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
                        h.removeCallbacksAndMessages(null);
                        if ((System.currentTimeMillis() - touchDownMs) > ViewConfiguration.getTapTimeout()) {
                            tapCount = 0;
                            lastTapTimeMs = 0;
                            break;
                        }
                        if (tapCount > 0 && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout())
                            tapCount += 1;
                        else
                            tapCount = 1;
                        lastTapTimeMs = System.currentTimeMillis();
                        if (tapCount == 1) {
                            if (prefs.getString2(Constants.singleTapKey).contains("1"))
                                finish();
                        } else if (tapCount == 2)
                            h.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (prefs.getString2(Constants.doubleTapKey).contains("1"))
                                        finish();
                                }
                            }, ViewConfiguration.getDoubleTapTimeout());
                        break;
                }
                return true;
            }
        });
    }

    private void expandFabMenu() {
        fabExpanded = true;
        layoutFab2.setVisibility(View.VISIBLE);
        layoutFab3.setVisibility(View.VISIBLE);
        layoutFab1.setVisibility(View.VISIBLE);
        fabBgLayout.setVisibility(View.VISIBLE);
        fabMain.animate().rotationBy(180);
        layoutFab2.animate().translationY(-getResources().getDimension(R.dimen.standard_100));
        layoutFab3.animate().translationY(-getResources().getDimension(R.dimen.standard_145));
        layoutFab1.animate().translationY(-getResources().getDimension(R.dimen.standard_55));
    }

    private void collapseFabMenu() {
        fabExpanded = false;
        fabBgLayout.setVisibility(View.GONE);
        fabMain.animate().rotationBy(-180);
        layoutFab2.animate().translationY(0);
        layoutFab1.animate().translationY(0);
        layoutFab3.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!fabExpanded) {
                    layoutFab2.setVisibility(View.GONE);
                    layoutFab3.setVisibility(View.GONE);
                    layoutFab1.setVisibility(View.GONE);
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                if (!fabExpanded)
                    expandFabMenu();
                else
                    collapseFabMenu();
                break;
            case R.id.fabBGLayout:
                collapseFabMenu();
                break;
            case R.id.changedatecolor:
                BatteryInfo.showColorPicker(this, cardView, dateText, true, batteryImage, false);
                collapseFabMenu();
                break;
            case R.id.changebgcolor:
                BatteryInfo.showColorPicker(this, mainLayout, dateText, false, batteryImage, false);
                collapseFabMenu();
                break;
            case R.id.changebatrycolor:
                BatteryInfo.showColorPicker(this, cardView, batteryText, false, batteryImage, true);
                collapseFabMenu();
                break;
            case R.id.viewamoled:
                Intent intent = new Intent(this, ShowAnalogFg.class);
                readCurrentColors();
                intent.putExtra("ShowAmoldData", true);
                intent.putExtra(Constants.selectedClockKey, selectedClock);
                intent.putExtra("paidclock", paidClock);
                intent.putExtra("datetextColor", dateTextColor);
                intent.putExtra("batrycolor", batteryColor);
                intent.putExtra("Mainbgcolor", mainBgColor);
                startActivity(intent);
                break;
            case R.id.apply:
                readCurrentColors();
                // One row per list position under fragment 4: inserted the first time, updated after.
                savedItems = SaveAmoldStore.loadByFragmentAndPos(4, selectedClock);
                if (savedItems.size() == 0)
                    SaveAmoldStore.insert(4, selectedClock, mainBgColor, dateTextColor, batteryColor, 0, "", null);
                else
                    SaveAmoldStore.update(4, selectedClock, mainBgColor, dateTextColor, batteryColor, 0, null);
                prefs.putString2(Constants.selectedFragmentKey, "4");
                prefs.putString2(Constants.selectedClockKey, String.valueOf(selectedClock));
                prefs.putString2(Constants.amoldDisplayKey, "1");
                // "true" for a dark face, read back by the display with Boolean.valueOf.
                prefs.putString2("paidclock", String.valueOf(paidClock));
                Toast.makeText(this, "Your setting successfully applied", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (localBroadcastManager != null)
            localBroadcastManager.unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (showAmoledScreen && prefs.getString2(Constants.notificationKey).contains("1"))
            unregisterReceiver(notificationReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (showAmoledScreen && prefs.getString2(Constants.notificationKey).contains("1")) {
            if (notificationReceiver == null)
                notificationReceiver = new NotificationReceiver();
            registerReceiver(notificationReceiver, new IntentFilter(Constants.notificationPackage));
        }
    }

    // Adds one icon for each notifying package that is not in the row yet.
    public class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String notificationPackage = bundle.getString("package");
                    int notificationIconId = bundle.getInt("android.icon");
                    for (int i = 0; i < iconItems.size(); i++) {
                        if (notificationPackage.equals(iconItems.get(i).getLabel()))
                            iconExists = true;
                    }
                    if (iconExists) {
                        iconExists = false;
                        return;
                    }
                    currentIcon = new ItemMeta();
                    currentIcon.setLabel(notificationPackage);
                    currentIcon.setPosition(notificationIconId);
                    iconItems.add(currentIcon);
                    iconAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
