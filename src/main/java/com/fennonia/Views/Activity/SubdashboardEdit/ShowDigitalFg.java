/*
 * Shows and edits a full-screen digital clock face with a date, a battery level, an optional memo
 * and a row of notification icons. onCreate reads two intent flags to pick one of three modes:
 * editing (neither flag), a preview whose colors arrive as extras ("ShowAmoldData"), or the
 * always-on display ("ShowAmoldScreen"), which keeps the screen on over the lock screen. initViews
 * binds the views, then shows either a font-based clock (clock type 11) or one of five layout
 * variants (clock type 1), colored from the stored record or from the extras. The floating button
 * menu opens color pickers, a memo dialog, a preview launch of this same activity, or the apply
 * action, which writes the colors to the store and the chosen clock to preferences. In display
 * mode, taps can close the screen, and a receiver adds notification icons while the activity is
 * resumed.
 */
package com.fennonia.Views.Activity.SubdashboardEdit;

import android.animation.Animator;
import android.app.Activity;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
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

import com.fennonia.ActiveAndroid.SaveAmold;
import com.fennonia.R;
import com.fennonia.Utils.BatteryInfo;
import com.fennonia.Utils.Constants;
import com.fennonia.Utils.DialogHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeBannerAd;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * View fields carry a suffix 1 to 4 that matches the four clock views (first, second, third,
 * fourth), and selectedClock decides which set is shown, colored and read back.
 */
public class ShowDigitalFg extends AppCompatActivity implements View.OnClickListener {

    /**
     * Variants 2 and 3 split the time into hour and minute views, while variants 1 and 4 use a
     * single clock text view.
     */
    TextView hourText2;
    TextView minuteText2;
    TextView clockText1; TextView clockText4;
    TextView dateText1; TextView dateText2; TextView dateText3; TextView dateText4;
    TextView batteryText1; TextView batteryText2; TextView batteryText3; TextView batteryText4;
    TextView hourText3;
    TextView minuteText3;
    private InterstitialAd interstitialAd;
    protected NotificationReceiver notificationReceiver;
    TextView memoText;

    Typeface font;

    View firstClockView;
    View secondClockView;
    View thirdClockView; View fourthClockView;
    private ImageView clockBackground;

    /**
     * These three colors are filled either from intent extras (readIntentExtras, preview mode) or
     * from the views on screen (readCurrentColors). They are then sent to the preview or saved on
     * apply.
     */
    private int dateTextColor;
    private int batteryColor;
    private int mainBgColor;

    /**
     * True only in the always-on display mode. It gates the brightness and tap handling, the close
     * receiver and the notification receiver.
     */
    public Boolean showAmoldScreen = false;
    /**
     * Holds the result of the store lookup for the current clockType and selectedClock; only its
     * first element is ever used.
     */
    List<SaveAmold> savedAmolds;

    private ImageView batteryImage1;
    private ImageView selectClock1Image;
    private ImageView selectClock4Image;
    private ImageView selectClock2Image;
    private ImageView selectClock3Image;
    private ImageView batteryImage3;
    private ImageView batteryImage2;
    private ImageView batteryImage4;

    /**
     * When true, the third clock view is used for every font clock, and selectedClock picks the
     * font file instead of a layout variant.
     */
    Boolean fontDigital = false;

    private Drawable backgroundDrawable;

    /**
     * True in preview mode, where colors come from the launching intent rather than from the
     * store.
     */
    private Boolean showAmoldData = false;

    LinearLayout fabLayout1;
    LinearLayout fabLayout2;
    /**
     * Tracks whether the button menu is open. closeFabMenu's animation listener checks it, so
     * reopening the menu while it is still closing keeps the layouts visible.
     */
    boolean openFab = false;
    FloatingActionButton toggleFab;
    FloatingActionButton dateColorFab;
    FloatingActionButton backgroundColorFab;
    FloatingActionButton batteryColorFab;
    LinearLayout fabLayout3;
    FloatingActionButton viewAmoledFab;
    View fabBackgroundLayout;
    private View clockView;

    View appBar;
    AppCompatButton applyButton;

    View showAmoldLayout;
    View editAmoledLayout;
    /**
     * Starts at -1 and is overwritten in initViews from the "SelectedClock" extra, or in preview
     * mode from "selectedClock". It is a layout index 0 to 4 for layout clocks and a font file
     * number for font clocks.
     */
    public int selectedClock = -1;

    NotificationAdapter notificationAdapter;
    /**
     * All four lists share one adapter backed by notificationItems, so adding an item and
     * notifying the adapter updates whichever variant is visible.
     */
    RecyclerView recyclerView1; RecyclerView recyclerView2; RecyclerView recyclerView3; RecyclerView recyclerView4;
    ArrayList<ItemMeta> notificationItems;
    ItemMeta currentNotification;
    /**
     * Scratch flag for the receiver's duplicate scan; it is reset to false after each match so the
     * next broadcast starts clean.
     */
    Boolean notificationMatched = false;
    PrefsHelper prefs;

    private SaveAmoldStore amoldStore;
    FloatingActionButton writeTextFab;
    /**
     * Set to 1 for layout clocks and 11 for font clocks. Together with selectedClock it keys the
     * stored record, and it is written to preferences on apply.
     */
    int clockType = 0;
    private NativeBannerAd nativeBannerAd;

    LocalBroadcastManager localBroadcastManager;
    /**
     * Registered only in display mode through the local broadcast manager, so only broadcasts sent
     * through that same in-app manager reach it. onDestroy unregisters it.
     */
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
        // The mode flags must be read before setContentView, because requestWindowFeature below
        // only takes effect before content is set.
        showAmoldScreen = getIntent().getBooleanExtra("ShowAmoldScreen",false);
        showAmoldData = getIntent().getBooleanExtra("ShowAmoldData",false);
        if(showAmoldData || showAmoldScreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // In the two showing modes, these flags keep the screen on, wake it, show the activity
            // above the lock screen and dismiss the keyguard.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }

        setContentView(R.layout.show_digital_amold);
        // The layout holds two copies of the clock views. Edit mode binds editdigitalview and both
        // other modes bind showdigitalview, and every later lookup goes through clockView so it
        // hits the copy for this mode.
        int clockId = !showAmoldData && !showAmoldScreen ? R.id.editdigitalview : R.id.showdigitalview;
        clockView = findViewById(clockId);
        initViews();
    }

    /**
     * Binds every view before any mode handling. selectedClock is read here before
     * readIntentExtras can override it in preview mode, so the order of these steps matters.
     */
    private void initViews() {
        appBar = findViewById(R.id.appbar);
        applyButton = appBar.findViewById(R.id.apply);
        applyButton.setOnClickListener(this);
        fabLayout2 = findViewById(R.id.fabLayout2);
        fabLayout3 = findViewById(R.id.fabLayout3);
        fabLayout1 = findViewById(R.id.fabLayout1);
        prefs = new PrefsHelper(this);
        writeTextFab = findViewById(R.id.writtext);
        amoldStore = new SaveAmoldStore();
        writeTextFab.setOnClickListener(this);

        toggleFab = findViewById(R.id.fab);
        toggleFab.setOnClickListener(this);
        dateColorFab = findViewById(R.id.changedatecolor);
        dateColorFab.setOnClickListener(this);
        backgroundColorFab = findViewById(R.id.changebgcolor);
        backgroundColorFab.setOnClickListener(this);
        batteryColorFab = findViewById(R.id.changebatrycolor);
        batteryColorFab.setOnClickListener(this);

        fabBackgroundLayout = findViewById(R.id.fabBGLayout);
        fabBackgroundLayout.setOnClickListener(this);

        // These lookups go through clockView rather than the activity, so they bind to the copy
        // chosen in onCreate.
        firstClockView = clockView.findViewById(R.id.firstclock);
        thirdClockView = clockView.findViewById(R.id.thirdclock);
        fourthClockView = clockView.findViewById(R.id.fourclock);
        secondClockView = clockView.findViewById(R.id.seconadclock);
        clockBackground = clockView.findViewById(R.id.clockbg4);
        dateText1 = clockView.findViewById(R.id.date1);
        batteryText1 = clockView.findViewById(R.id.batrytxt1);

        hourText2 = clockView.findViewById(R.id.hour2);
        clockText4 = clockView.findViewById(R.id.clock4);
        clockText1 = clockView.findViewById(R.id.clock1);
        dateText4 = clockView.findViewById(R.id.date4);
        batteryText4 = clockView.findViewById(R.id.batrytxt4);
        minuteText2 = clockView.findViewById(R.id.minute2);
        dateText2 = clockView.findViewById(R.id.date2);
        batteryText2 = clockView.findViewById(R.id.batrytxt2);
        hourText3 = clockView.findViewById(R.id.hour3);
        minuteText3 = clockView.findViewById(R.id.minute3);
        dateText3 = clockView.findViewById(R.id.date3);
        batteryText3 = clockView.findViewById(R.id.batrytxt3);

        batteryImage1 = clockView.findViewById(R.id.batryimg1);
        batteryImage4 = clockView.findViewById(R.id.batryimg4);
        batteryImage2 = clockView.findViewById(R.id.batryimg2);
        selectClock1Image = clockView.findViewById(R.id.selectclock1);
        selectClock4Image = clockView.findViewById(R.id.selectclock4);
        selectClock2Image = clockView.findViewById(R.id.selectclock2);
        selectClock3Image = clockView.findViewById(R.id.selectclock3);
        memoText = clockView.findViewById(R.id.memotext);

        // A single list and adapter feed all four horizontal lists; each RecyclerView gets its own
        // layout manager because a layout manager can be attached to only one RecyclerView.
        notificationItems = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        notificationAdapter = new NotificationAdapter(this, notificationItems);
        recyclerView1 = clockView.findViewById(R.id.rv);
        recyclerView1.setLayoutManager(layoutManager);
        recyclerView1.setAdapter(notificationAdapter);
        recyclerView2 = clockView.findViewById(R.id.rv2);
        recyclerView2.setLayoutManager(layoutManager2);
        recyclerView2.setAdapter(notificationAdapter);
        recyclerView3 = clockView.findViewById(R.id.rv3);
        recyclerView3.setLayoutManager(layoutManager3);
        recyclerView3.setAdapter(notificationAdapter);
        recyclerView4 = clockView.findViewById(R.id.rv4);
        recyclerView4.setLayoutManager(layoutManager4);
        recyclerView4.setAdapter(notificationAdapter);

        // Created here but registered only in onResume, and only in display mode with
        // notifications enabled.
        notificationReceiver = new NotificationReceiver();

        // The selection markers are hidden in every mode.
        selectClock1Image.setVisibility(View.GONE);
        selectClock2Image.setVisibility(View.GONE);
        selectClock3Image.setVisibility(View.GONE);
        selectClock4Image.setVisibility(View.GONE);
        batteryImage3 = clockView.findViewById(R.id.batryimg3);
        viewAmoledFab = findViewById(R.id.viewamoled);
        viewAmoledFab.setOnClickListener(this);

        showAmoldLayout = findViewById(R.id.showamoldlv);
        editAmoledLayout = findViewById(R.id.editamoledlv);

        // The key "SelectedClock" is capitalized, while the preview launch uses "selectedClock".
        // In preview mode, for example, variant 2 reads 0 here, and readIntentExtras then sets it
        // to 2.
        fontDigital = getIntent().getBooleanExtra("fontdigital",false);
        selectedClock = getIntent().getIntExtra("SelectedClock",0);

        // setTextSize(float) uses sp units. The sizes are set on every variant whether or not it
        // is shown.
        hourText2.setTextSize(100);
        minuteText2.setTextSize(60);
        clockText1.setTextSize(80);
        clockText4.setTextSize(80);
        hourText3.setTextSize(80);
        minuteText3.setTextSize(80);

        dateText1.setTextSize(30);
        dateText2.setTextSize(20);
        dateText3.setTextSize(30);
        dateText4.setTextSize(30);
        batteryText1.setTextSize(30);
        batteryText2.setTextSize(20);
        batteryText3.setTextSize(30);
        batteryText4.setTextSize(30);

        // Display mode sets brightness and tap handling, listens for the close action, swaps the
        // editing layout for the showing one and hides the navigation bar. It adds no placeholder
        // icons, so the row starts empty and fills only from broadcasts.
        if(showAmoldScreen) {
            setupBrightnessAndTouch();
            registerCloseReceiver();
            editAmoledLayout.setVisibility(View.GONE);
            showAmoldLayout.setVisibility(View.VISIBLE);
            clockView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            // Preview mode takes its colors from extras and paints the whole clock container with
            // the passed background color.
            if(showAmoldData) {
                readIntentExtras();
                editAmoledLayout.setVisibility(View.GONE);
                showAmoldLayout.setVisibility(View.VISIBLE);
                clockView.setBackgroundColor(mainBgColor);
            }
            // Edit and preview modes both start with three placeholder icons so the notification
            // row has content to show.
            addDefaultNotifications();
        }

        // Font clocks always use the third view: its hour and minute views get the asset typeface,
        // and the date and battery text are filled as for layout variants.
        if(fontDigital) {
            clockType = 11;
            thirdClockView.setVisibility(View.VISIBLE);
            loadFont();
            hourText3.setTypeface(font); minuteText3.setTypeface(font);
            BatteryInfo.setDate(dateText3);
            batteryText3.setText(String.valueOf(BatteryInfo.getBatteryLevel(this)) + "%");
            // Edit and display modes load the stored theme, while preview mode applies the colors
            // passed in the intent.
            if(!showAmoldData)
                applySavedTheme(dateText3,batteryText3,batteryImage3,thirdClockView,memoText);
            else
                applyColorsToViews();
        } else {
            // Layout clocks show the variant named by selectedClock through updateClockView.
            clockType = 1;
            updateClockView();
        }
    }


    /**
     * Applies the three color fields to the date text, battery text and battery icon tint of the
     * active variant; the background is painted separately in onCreate. Cases 3 and 4 both target
     * the fourth view set, and any other index changes nothing.
     */
    private void applyColorsToViews() {
        if(!fontDigital) {
            switch (selectedClock) {
                case 0:
                    dateText1.setTextColor(dateTextColor);
                    batteryText1.setTextColor(batteryColor);
                    ImageViewCompat.setImageTintList(batteryImage1, ColorStateList.valueOf(batteryColor));
                    break;
                case 1:
                    dateText2.setTextColor(dateTextColor);
                    batteryText2.setTextColor(batteryColor);
                    ImageViewCompat.setImageTintList(batteryImage2, ColorStateList.valueOf(batteryColor));
                    break;
                case 2:
                    dateText3.setTextColor(dateTextColor);
                    batteryText3.setTextColor(batteryColor);
                    ImageViewCompat.setImageTintList(batteryImage3, ColorStateList.valueOf(batteryColor));
                    break;
                case 3:
                    dateText4.setTextColor(dateTextColor);
                    batteryText4.setTextColor(batteryColor);
                    ImageViewCompat.setImageTintList(batteryImage4, ColorStateList.valueOf(batteryColor));
                    break;
                case 4:
                    dateText4.setTextColor(dateTextColor);
                    batteryText4.setTextColor(batteryColor);
                    ImageViewCompat.setImageTintList(batteryImage4, ColorStateList.valueOf(batteryColor));
                    break;

            }
        } else {
            dateText3.setTextColor(dateTextColor);
            batteryText3.setTextColor(batteryColor);
            ImageViewCompat.setImageTintList(batteryImage3, ColorStateList.valueOf(batteryColor));
        }
    }

    /**
     * Builds the asset path from the number: selectedClock 17 loads "fonts/17.otf" and 16 loads
     * "fonts/16.ttf". The two conditions cover every int, so exactly one branch runs.
     */
    private void loadFont() {
        if(selectedClock > 16) {
            String fontsFolder = "fonts/";
            font = Typeface.createFromAsset(getAssets(), fontsFolder + selectedClock + ".otf");
        } else if(selectedClock <= 16) {
            String fontsFolder = "fonts/";
            font = Typeface.createFromAsset(getAssets(), fontsFolder + selectedClock + ".ttf");
        }
    }

    private void addDefaultNotifications() {
        currentNotification = new ItemMeta();
        currentNotification.setIconRes(R.drawable.whatsapp);
        notificationItems.add(currentNotification);
        currentNotification = new ItemMeta();
        currentNotification.setIconRes(R.drawable.fb);
        notificationItems.add(currentNotification);
        currentNotification = new ItemMeta();
        currentNotification.setIconRes(R.drawable.insta);
        notificationItems.add(currentNotification);
    }

    /**
     * Looks up the record for clockType and selectedClock and applies its background, battery and
     * date colors from the first match. The clockView parameter hides the field, so the background
     * lands on the specific variant view. With no record, the views keep their layout colors.
     */
    private void applySavedTheme(TextView dateText, TextView batteryText, ImageView batteryImage, View clockView, TextView memoTextview) {
        savedAmolds = new ArrayList<>();
        // The empty list created above is replaced at once by the store result; only its size and
        // first element are read.
        savedAmolds = SaveAmoldStore.loadByFragmentAndPos(clockType, selectedClock);
        if(savedAmolds.size() > 0) {
            clockView.setBackgroundColor(savedAmolds.get(0).BackgroundColor);
            batteryText.setTextColor(savedAmolds.get(0).BattryColor);
            dateText.setTextColor(savedAmolds.get(0).DateColor);
            ImageViewCompat.setImageTintList(batteryImage, ColorStateList.valueOf(savedAmolds.get(0).BattryColor));
            // The memo is shown only when the stored text is non-empty; otherwise the memo view
            // keeps whatever visibility the layout gives it.
            if(!savedAmolds.get(0).MemoText.isEmpty()) {
                memoTextview.setVisibility(View.VISIBLE);
                memoTextview.setText(savedAmolds.get(0).MemoText);
            }
        }
    }

    /**
     * Each missing extra becomes -99. For colors this value is applied as is. For selectedClock it
     * matches no case in the switches, so no layout variant is shown.
     */
    private void readIntentExtras() {
        dateTextColor = getIntent().getIntExtra("datetextColor", -99);
        batteryColor = getIntent().getIntExtra("batrycolor", -99);
        mainBgColor = getIntent().getIntExtra("Mainbgcolor", -99);
        selectedClock = getIntent().getIntExtra("selectedClock", -99);
    }

    /**
     * Reads the colors back from the views now on screen, so what the color pickers left there is
     * what gets previewed or saved. Cases 3 and 4 share the fourth view set, and font clocks
     * always read the third.
     */
    private void readCurrentColors() {
        if(!fontDigital) {
            switch (selectedClock) {
                case 0:
                    dateTextColor = dateText1.getCurrentTextColor();
                    batteryColor = batteryText1.getCurrentTextColor();
                    backgroundDrawable = firstClockView.getBackground();
                    break;
                case 1:
                    dateTextColor = dateText2.getCurrentTextColor();
                    batteryColor = batteryText2.getCurrentTextColor();
                    backgroundDrawable = secondClockView.getBackground();
                    break;
                case 2:
                    dateTextColor = dateText3.getCurrentTextColor();
                    batteryColor = batteryText3.getCurrentTextColor();
                    backgroundDrawable = thirdClockView.getBackground();
                    break;
                case 3:
                    dateTextColor = dateText4.getCurrentTextColor();
                    batteryColor = batteryText4.getCurrentTextColor();
                    backgroundDrawable = fourthClockView.getBackground();
                    break;
                case 4:
                    dateTextColor = dateText4.getCurrentTextColor();
                    batteryColor = batteryText4.getCurrentTextColor();
                    backgroundDrawable = fourthClockView.getBackground();
                    break;

            }
        } else {
            dateTextColor = dateText3.getCurrentTextColor();
            batteryColor = batteryText3.getCurrentTextColor();
            backgroundDrawable = thirdClockView.getBackground();
        }

        // Only a plain color background yields a value. For any other drawable, such as an image,
        // mainBgColor keeps its previous value, which is 0 if it was never set.
        if(backgroundDrawable instanceof ColorDrawable) {
            mainBgColor = ((ColorDrawable) backgroundDrawable).getColor();
        }

    }

    /**
     * Brightness is stored as a string from 0 to 255 and scaled to the window's 0 to 1 range; for
     * example, "128" gives about 0.502. A value that is not a number makes parseInt throw.
     */
    private void setupBrightnessAndTouch() {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        winParams.screenBrightness = Integer.parseInt(prefs.getString2(Constants.batteryBrightnessKey)) / 255f;
        win.setAttributes(winParams);

        // The tap counter, timestamps and handler live in the anonymous listener, so their state
        // carries across touch events for the life of the screen.
        showAmoldLayout.setOnTouchListener(new View.OnTouchListener() {
            Handler handler = new Handler();
            int tapCount = 0;
            long lastTapTime = 0;
            long downTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        // Consuming ACTION_DOWN keeps the rest of the gesture, including
                        // ACTION_UP, coming to this listener.
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Each release cancels any pending double-tap close, so a third quick tap
                        // stops the second tap's delayed finish.
                        handler.removeCallbacksAndMessages(null);
                        if ((System.currentTimeMillis() - downTime) > ViewConfiguration.getTapTimeout()) {
                            // Too long for a tap
                            tapCount = 0;
                            lastTapTime = 0;
                        } else {
                            // A tap counts toward a sequence only if it follows the previous one
                            // within the double-tap timeout; otherwise counting restarts at 1.
                            if (tapCount > 0 && (System.currentTimeMillis() - lastTapTime) < ViewConfiguration.getDoubleTapTimeout()) {
                                tapCount += 1;
                            } else {
                                // First Tap
                                tapCount = 1;
                            }
                            lastTapTime = System.currentTimeMillis();
                            if (tapCount == 1) {
                                // The single-tap action runs on the first tap of any sequence, so
                                // when it is enabled a double tap never gets past its first tap.
                                if(prefs.getString2(Constants.singleTapKey).contains("1")) {
                                    finish();
                                }
                            } else if (tapCount == 2) {
                                // The close is delayed by the double-tap timeout so that a third
                                // tap can cancel it. For example, with a 300 ms timeout, taps at
                                // 0, 200 and 350 ms reach a count of 3, which matches neither
                                // branch, and nothing happens.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(prefs.getString2(Constants.doubleTapKey).contains("1")) {
                                            finish();
                                        }
                                    }
                                }, ViewConfiguration.getDoubleTapTimeout());
                            }
                        }
                        return true;

                }
                // Every other action is consumed too, so no touch on the display layout passes to
                // views below it.
                return true;
            }
        });
    }

    /**
     * Shows the three button rows and the dim backdrop, rotates the main button, and slides each
     * row up by a different dimension so the rows stack above it.
     */
    private void openFabMenu() {
        openFab = true;
        fabLayout2.setVisibility(View.VISIBLE);
        fabLayout3.setVisibility(View.VISIBLE);
        fabLayout1.setVisibility(View.VISIBLE);

        fabBackgroundLayout.setVisibility(View.VISIBLE);

        toggleFab.animate().rotationBy(180);
        fabLayout2.animate().translationY(-getResources().getDimension(R.dimen.standard_100));
        fabLayout3.animate().translationY(-getResources().getDimension(R.dimen.standard_145));
        fabLayout1.animate().translationY(-getResources().getDimension(R.dimen.standard_55));
    }

    /**
     * Slides the rows back and hides them only when the animation ends. The listener stays on
     * fabLayout3's animator and also fires after a later opening animation, which is why it checks
     * openFab before hiding anything.
     */
    private void closeFabMenu() {
        openFab = false;

        fabBackgroundLayout.setVisibility(View.GONE);
        toggleFab.animate().rotationBy(-180);
        fabLayout2.animate().translationY(0);
        fabLayout1.animate().translationY(0);
        fabLayout3.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!openFab) {
                    fabLayout2.setVisibility(View.GONE);
                    fabLayout3.setVisibility(View.GONE);
                    fabLayout1.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
    }

    /**
     * Shows the variant chosen by selectedClock, fills its date and battery text (for example, a
     * level of 57 gives "57%"), then colors it from the store or from the extras. Any index
     * outside 0 to 4 shows nothing.
     */
    private void updateClockView() {
        switch (selectedClock) {
            case 0:
                firstClockView.setVisibility(View.VISIBLE);
                BatteryInfo.setDate(dateText1);
                batteryText1.setText(String.valueOf(BatteryInfo.getBatteryLevel(this)) + "%");

                if(!showAmoldData)
                    applySavedTheme(dateText1, batteryText1, batteryImage1, firstClockView, memoText);
                else
                    applyColorsToViews();
                break;
            case 1:
                secondClockView.setVisibility(View.VISIBLE);

                BatteryInfo.setDate(dateText2);
                batteryText2.setText(String.valueOf(BatteryInfo.getBatteryLevel(this)) + "%");

                if(!showAmoldData)
                    applySavedTheme(dateText2,batteryText2,batteryImage2,secondClockView, memoText);
                else
                    applyColorsToViews();
                break;
            case 2:
                thirdClockView.setVisibility(View.VISIBLE);

                BatteryInfo.setDate(dateText3);
                batteryText3.setText(String.valueOf(BatteryInfo.getBatteryLevel(this)) + "%");

                if(!showAmoldData)
                    applySavedTheme(dateText3,batteryText3,batteryImage3,thirdClockView, memoText);
                else
                    applyColorsToViews();
                break;
            case 3:
                fourthClockView.setVisibility(View.VISIBLE);

                // Variant 3 uses the fourth view with a center-cropped image behind it. Glide
                // loads it asynchronously, and the view is drawn at half opacity.
                Glide.with(this)
                        .load(R.drawable.theme4)
                        .apply(RequestOptions.centerCropTransform())
                        .into(clockBackground);

                clockBackground.setAlpha(0.5f);

                BatteryInfo.setDate(dateText4);
                batteryText4.setText(String.valueOf(BatteryInfo.getBatteryLevel(this)) + "%");

                if(!showAmoldData)
                    applySavedTheme(dateText4,batteryText4,batteryImage4, fourthClockView, memoText);
                else
                    applyColorsToViews();
                break;
            case 4:
                fourthClockView.setVisibility(View.VISIBLE);

                // Variant 4 shares the fourth view with variant 3 and differs only in its
                // background, a different image with a blur.
                Glide.with(this)
                        .load(R.drawable.theme10)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation()))
                        .into(clockBackground);

                clockBackground.setAlpha(0.5f);

                BatteryInfo.setDate(dateText4);
                batteryText4.setText(String.valueOf(BatteryInfo.getBatteryLevel(this)) + "%");

                if(!showAmoldData)
                    applySavedTheme(dateText4,batteryText4,batteryImage4, fourthClockView, memoText);
                else
                    applyColorsToViews();
                break;
        }
    }

    /**
     * Each release is guarded by a null check because not every mode creates these objects; the
     * local manager is set only when registerCloseReceiver ran in display mode.
     */
    @Override
    public void onDestroy() {
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }

        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(closeReceiver);
        }

        if(interstitialAd != null) {
            interstitialAd.destroy();
        }
        // super.onDestroy is called last, after this activity's own receivers and ads are
        // released.
        super.onDestroy();
    }

    /**
     * Uses the in-app local broadcast manager and stores it in a field so onDestroy can unregister
     * the same receiver.
     */
    private void registerCloseReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.action.close");
        localBroadcastManager.registerReceiver(closeReceiver, filter);
    }

    /**
     * Dispatches by view id. The three color actions pick target views by selectedClock, and an
     * unknown index just closes the menu without opening a picker. The last picker argument is
     * true only for the battery color action.
     */
    @Override
    public void onClick(View view) {
        Boolean istextColor;
        TextView textView;
        View clockresource;
        ImageView batteryImageView;

        switch (view.getId()) {
            case R.id.fab:
                if(!openFab) openFabMenu();
                else closeFabMenu();
                break;
            case R.id.fabBGLayout:
                closeFabMenu();
                break;
            // For the date color, the whole clock container is passed with the date text view and
            // a battery icon; the picker is opened in text-color mode.
            case R.id.changedatecolor:
                istextColor = true;
                if(!fontDigital) {
                    switch (selectedClock) {
                        case 0:
                            clockresource = clockView;
                            textView = dateText1;
                            batteryImageView = batteryImage1;
                            break;
                        case 1:
                            clockresource = clockView;
                            textView = dateText2;
                            batteryImageView = batteryImage3;
                            break;
                        case 2:
                            clockresource = clockView;
                            textView = dateText3;
                            batteryImageView = batteryImage3;
                            break;
                        case 3:
                            clockresource = clockView;
                            textView = dateText4;
                            batteryImageView = batteryImage4;
                            break;
                        case 4:
                            clockresource = clockView;
                            textView = dateText4;
                            batteryImageView = batteryImage4;
                            break;
                        default:
                            closeFabMenu();
                            return;

                    }
                } else {
                    clockresource = clockView;
                    textView = dateText3;
                    batteryImageView = batteryImage3;
                }
                // The menu is closed right after the picker is opened, so the backdrop does not
                // stay over the clock while a color is chosen.
                BatteryInfo.showColorPicker(this, clockresource, textView, istextColor, batteryImageView, false);
                closeFabMenu();
                break;
            // For the battery color, the battery text and its icon are passed with text-color mode
            // off and the final flag set.
            case R.id.changebatrycolor:
                istextColor = false;
                if(!fontDigital) {
                    switch (selectedClock) {
                        case 0:
                            clockresource = clockView;
                            textView = batteryText1;
                            batteryImageView = batteryImage1;
                            break;
                        case 1:
                            clockresource = clockView;
                            textView = batteryText2;
                            batteryImageView = batteryImage2;
                            break;
                        case 2:
                            clockresource = clockView;
                            textView = batteryText3;
                            batteryImageView = batteryImage3;
                            break;
                        case 3:
                            clockresource = clockView;
                            textView = batteryText4;
                            batteryImageView = batteryImage4;
                            break;
                        case 4:
                            clockresource = clockView;
                            textView = batteryText4;
                            batteryImageView = batteryImage4;
                            break;
                        default:
                            closeFabMenu();
                            return;
                    }
                } else {
                    clockresource = clockView;
                    textView = batteryText3;
                    batteryImageView = batteryImage3;
                }
                BatteryInfo.showColorPicker(this, clockresource, textView, istextColor, batteryImageView, true);
                closeFabMenu();
                break;
            // For the background, the variant's own view is passed rather than the container,
            // which is the same view readCurrentColors reads its background from.
            case R.id.changebgcolor:
                istextColor = false;
                if(!fontDigital) {
                    switch (selectedClock) {
                        case 0:
                            clockresource = firstClockView;
                            textView = dateText1;
                            batteryImageView = batteryImage1;
                            break;
                        case 1:
                            clockresource = secondClockView;
                            textView = dateText2;
                            batteryImageView = batteryImage2;
                            break;
                        case 2:
                            clockresource = thirdClockView;
                            textView = dateText3;
                            batteryImageView = batteryImage3;
                            break;
                        case 3:
                            clockresource = fourthClockView;
                            textView = dateText4;
                            batteryImageView = batteryImage4;
                            break;
                        case 4:
                            clockresource = fourthClockView;
                            textView = dateText4;
                            batteryImageView = batteryImage4;
                            break;
                        default:
                            closeFabMenu();
                            return;
                    }
                } else {
                    clockresource = thirdClockView;
                    textView = dateText3;
                    batteryImageView = batteryImage3;
                }
                BatteryInfo.showColorPicker(this, clockresource, textView, istextColor, batteryImageView, false);
                closeFabMenu();
                break;
            // Captures the current colors and starts a new instance of this activity in preview
            // mode, passing them as extras; this edit screen stays below it.
            case R.id.viewamoled:

                Intent intent = new Intent(ShowDigitalFg.this, ShowDigitalFg.class);
                readCurrentColors();
                intent.putExtra("ShowAmoldData", true);
                intent.putExtra("selectedClock", selectedClock);
                intent.putExtra("datetextColor", dateTextColor);
                intent.putExtra("batrycolor", batteryColor);
                intent.putExtra("Mainbgcolor", mainBgColor);
                intent.putExtra("fontdigital", fontDigital);
                safedkStartActivity(this, intent);
                break;
            // The dialog receives the clock's store keys and the memo view it may update.
            case R.id.writtext:
                DialogHelper.instance.showMemoDialog(this, selectedClock, clockType, memoText);
                break;
            // Saves the current colors under the clockType and selectedClock pair, inserting a
            // record when none exists and updating it otherwise. It then stores the chosen clock
            // in preferences as strings: for example, clockType 1 becomes "1" and fontDigital
            // becomes "true" or "false".
            case R.id.apply:
                readCurrentColors();
                savedAmolds = SaveAmoldStore.loadByFragmentAndPos(clockType, selectedClock);
                if(savedAmolds.size() == 0) {
                    SaveAmoldStore.insert(clockType, selectedClock, mainBgColor, dateTextColor, batteryColor, 0, "", null);
                } else {
                    SaveAmoldStore.update(clockType, selectedClock, mainBgColor, dateTextColor, batteryColor, 0, null);
                }

                prefs.putString2(Constants.selectedFragmentKey, String.valueOf(clockType));
                prefs.putString2(Constants.selectedClockKey, String.valueOf(selectedClock));
                // Stores "1" under the display key; elsewhere this class checks preference values
                // for a "1" to treat a setting as turned on.
                prefs.putString2(Constants.amoldDisplayKey, "1");
                prefs.putString2(Constants.fontDigitalProduct, String.valueOf(fontDigital));

                Toast.makeText(this, "Your setting successfully applied", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same condition as onResume, so a registration made there is undone here.
        if(showAmoldScreen && prefs.getString2(Constants.notificationKey).contains("1"))
            unregisterReceiver(notificationReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver only listens while the full-screen mode is visible and notifications are
        // turned on in preferences. The action string comes from Constants.notificationAction.
        if(showAmoldScreen && prefs.getString2(Constants.notificationKey).contains("1")) {
            // Recreated if missing so that registerReceiver always gets a receiver instance.
            if (notificationReceiver == null)
                notificationReceiver = new NotificationReceiver();
            IntentFilter intentFilter = new IntentFilter(Constants.notificationAction);
            // This is a context-wide registration, not the local manager that closeReceiver uses.
            registerReceiver(notificationReceiver, intentFilter);
        }
    }

    // Logs the call and skips a null intent before starting the activity
    public static void safedkStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }

        activity.startActivity(intent);
    }

    /**
     * Reads the package name and small icon id from each broadcast and adds an item only if no
     * existing item has the same package. notifyDataSetChanged then refreshes all four lists,
     * which share the adapter. For example, broadcasts from packages A, B and A leave two new
     * items.
     */
    public class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                final Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    final String notificationPackageName = bundle.getString("package");
                    final int id = bundle.getInt(Notification.EXTRA_SMALL_ICON);

                    // With a non-empty list, the scan runs over every item before deciding, so a
                    // match anywhere blocks the add.
                    if(notificationItems.size() >= 1) {
                        for(int i = 0; i < notificationItems.size(); i++) {
                            if(notificationPackageName.equals(notificationItems.get(i).getPackageName()))
                                notificationMatched = true;
                        }
                        // The flag is cleared when a match was found, so the next broadcast starts
                        // its scan from false.
                        if(notificationMatched) {
                            notificationMatched = false;
                        } else {
                            currentNotification = new ItemMeta();
                            currentNotification.setPackageName(notificationPackageName);
                            currentNotification.setPackageIconId(id);
                            notificationItems.add(currentNotification);
                            notificationAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // An empty list has nothing to match, so the item is added directly.
                        currentNotification = new ItemMeta();
                        currentNotification.setPackageName(notificationPackageName);
                        currentNotification.setPackageIconId(id);
                        notificationItems.add(currentNotification);
                        notificationAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
