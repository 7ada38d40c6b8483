/*
 * Shows a clock, date and battery level over a chosen background drawable, in one of two modes
 * picked by the "ShowAmoldScreen" intent extra. In edit mode the user recolors the three texts
 * from a floating button menu, can open a preview screen, and on apply saves the colors to the
 * store under fragment 3 and writes the theme flags to preferences. In show mode the window wakes
 * over the lock screen, reads those saved colors and flags back, lists incoming notification
 * packages, and closes on configured taps or a local close broadcast. onCreate sets window flags
 * before the layout is inflated, then initViews wires the views and runs the mode branch; the
 * notification list is shared with its adapter, and the fabExpanded flag is shared by the click
 * handler and the collapse animation listener.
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
import com.fennonia.Views.Activity.ShowTheme;
import com.facebook.ads.NativeBannerAd;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for its own clicks; onClick dispatches on view id for apply, the three color buttons,
 * the main button and its backdrop, preview and theme info.
 */
public class EditTheme extends AppCompatActivity implements View.OnClickListener {
    FloatingActionButton changeDateColorFab;
    /**
     * Set by NotificationReceiver while scanning for a matching package and reset to false before
     * it returns, so the next broadcast starts clean.
     */
    Boolean duplicateFound = false;
    /**
     * True between expandFabs and collapseFabs; decides whether the main button opens the menu or
     * falls through to collapse it, and whether the collapse animation's end hides the layouts.
     */
    boolean fabExpanded = false;
    FloatingActionButton fab;
    LinearLayout firstFabLayout;
    View fabBackground;
    FloatingActionButton changeBatteryColorFab;
    FloatingActionButton changeTimeColorFab;
    FloatingActionButton viewAmoledFab;
    PrefsHelper preferences;
    ItemMeta currentItem;
    NotificationAdapter adapter;
    LocalBroadcastManager broadcastManager;
    private NativeBannerAd bannerAd;
    AppCompatButton applyButton;
    protected NotificationReceiver notificationReceiver;
    List<SaveAmold> savedThemes;
    /**
     * These three colors are only snapshots taken by saveTextColors, so they are current only
     * right after that call.
     */
    private int batteryTextColor;
    RecyclerView recyclerView;
    private View rootView;
    /**
     * Drawable resource id from the "SelectedTheme" extra, defaulting to 0; it is used both as the
     * background and as the position key in the store and preferences.
     */
    public int selectedTheme;
    private SaveAmoldStore themeStore;
    TextView dateText;
    View appBar;
    private ImageView batteryImage;
    /**
     * Theme flags come from intent extras in edit mode, are overwritten from preferences in show
     * mode when a saved entry exists, and are written back on apply.
     */
    private Boolean artTheme = false;
    private Boolean cuteTheme = false;
    private Boolean loveTheme = false;
    private Boolean funTheme = false;
    TextView batteryText;
     View showAmoledLayout;
    LinearLayout thirdFabLayout;
    LinearLayout secondFabLayout;
    ArrayList<ItemMeta> notificationItems;
    TextView timeText;
    private int dateTextColor;
    private int timeTextColor;
    private Boolean virtualTheme = false;
    public Boolean showAmoldScreen = false;
    public Boolean simpleTheme = false;
    private View imageNotFoundView;
    View editAmoledLayout;
    private ImageView themeInfoButton;

    /**
     * Registered only in show mode, through LocalBroadcastManager, and finishes the screen on the
     * matching action.
     */
    class CloseReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.example.action.close")) {
                EditTheme.this.finish();
            }
        }
    }

    /* Closes the screen on a single or double tap, depending on the saved settings. */
    class TapCloseListener implements View.OnTouchListener {
        /**
         * Holds the pending delayed close for a double tap, so a later release can cancel it.
         */
        Handler handler = new Handler();
        /**
         * Number of quick taps in the current sequence; lastTapTime is when the last counted tap
         * ended and downTime when the current press began.
         */
        int tapCount = 0;
        long lastTapTime = 0;
        long downTime = 0;

        /**
         * Runs one double-tap timeout after the second tap and finishes only if the double-tap
         * setting contains "1"; a further quick tap cancels it first.
         */
        class DelayedCloseRunnable implements Runnable {
            public void run() {
                if (EditTheme.this.preferences.getString2(Constants.doubleTapKey).contains("1")) {
                    EditTheme.this.finish();
                }
            }
        }

        public boolean onTouch(View view, MotionEvent event) {
            // Every event returns true so the layout keeps getting the full gesture and nothing else
            // handles the touch.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.downTime = System.currentTimeMillis();
                    return true;
                case MotionEvent.ACTION_UP:
                    // Clearing callbacks cancels any pending double-tap close, so a third quick
                    // tap or a long press stops the screen from closing.
                    this.handler.removeCallbacksAndMessages(null);
                    // A press held longer than the tap timeout counts as a long press and resets
                    // the sequence without closing.
                    if (System.currentTimeMillis() - this.downTime > ViewConfiguration.getTapTimeout()) {
                        this.lastTapTime = 0;
                        this.tapCount = 0;
                    } else {
                        // A tap starts a new sequence when it is the first or the previous counted
                        // tap is older than the double-tap timeout; with a 300 ms timeout, taps
                        // ending at 0 and 250 ms give a count of 2, while taps at 0 and 400 ms
                        // give 1 again.
                        if (this.tapCount <= 0 || System.currentTimeMillis() - this.lastTapTime >= ViewConfiguration.getDoubleTapTimeout()) {
                            this.tapCount = 1;
                        } else {
                            this.tapCount++;
                        }
                        this.lastTapTime = System.currentTimeMillis();
                        // A single tap closes at once when the single-tap setting contains "1", so
                        // with both settings on the first tap already finishes; counts above 2 do
                        // nothing.
                        if (this.tapCount == 1) {
                            if (EditTheme.this.preferences.getString2(Constants.singleTapKey).contains("1")) {
                                EditTheme.this.finish();
                            }
                        } else if (this.tapCount == 2) {
                            this.handler.postDelayed(new DelayedCloseRunnable(), ViewConfiguration.getDoubleTapTimeout());
                        }
                    }
                    return true;
                default:
                    return true;
            }
        }
    }

    /**
     * Attached to the third layout's collapse animation; it hides all three layouts only if the
     * menu is still collapsed at the end, so re-expanding during the animation keeps them visible.
     */
    class FabCollapseListener implements Animator.AnimatorListener {
        public void onAnimationStart(Animator animation) {
        }

        public void onAnimationEnd(Animator animation) {
            if (!EditTheme.this.fabExpanded) {
                EditTheme.this.secondFabLayout.setVisibility(View.GONE);
                EditTheme.this.thirdFabLayout.setVisibility(View.GONE);
                EditTheme.this.firstFabLayout.setVisibility(View.GONE);
            }
        }

        public void onAnimationCancel(Animator animation) {
        }

        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * Adds one item per distinct package taken from the broadcast's "package" and small icon
     * extras, ignoring packages already listed; both branches add the same way and the size check
     * only decides whether a scan is needed.
     */
    public class NotificationReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String pack = bundle.getString("package");
                    int icon = bundle.getInt(Notification.EXTRA_SMALL_ICON);
                    // With an empty list there is nothing to compare against, so the item is added
                    // directly below.
                    if (EditTheme.this.notificationItems.size() >= 1) {
                        for (int c = 0; c < EditTheme.this.notificationItems.size(); c++) {
                            if (pack.equals(EditTheme.this.notificationItems.get(c).getPackageName())) {
                                EditTheme.this.duplicateFound = true;
                            }
                        }
                        if (EditTheme.this.duplicateFound) {
                            EditTheme.this.duplicateFound = false;
                            return;
                        }
                        EditTheme.this.currentItem = new ItemMeta();
                        EditTheme.this.currentItem.setPackageName(pack);
                        EditTheme.this.currentItem.setPackageIconId(icon);
                        EditTheme.this.notificationItems.add(EditTheme.this.currentItem);
                        // The adapter holds this same list, so notifying it redraws the new item.
                        EditTheme.this.adapter.notifyDataSetChanged();
                        return;
                    }
                    EditTheme.this.currentItem = new ItemMeta();
                    EditTheme.this.currentItem.setPackageName(pack);
                    EditTheme.this.currentItem.setPackageIconId(icon);
                    EditTheme.this.notificationItems.add(EditTheme.this.currentItem);
                    EditTheme.this.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Stores broadcastManager, which onDestroy uses as the sign that the close receiver was
     * registered; edit mode never sets it.
     */
    private void registerCloseReceiver() {
        this.broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.action.close");
        this.broadcastManager.registerReceiver(this.closeReceiver, filter);
    }

    /**
     * Created when the activity object is constructed, before onCreate, so it exists when
     * registerCloseReceiver runs.
     */
    BroadcastReceiver closeReceiver = new CloseReceiver();

    /**
     * Reads the colors currently shown, which the color picker may have changed, so it must run
     * right before colors are saved or passed on.
     */
    private void saveTextColors() {
        this.batteryTextColor = this.batteryText.getCurrentTextColor();
        this.dateTextColor = this.dateText.getCurrentTextColor();
        this.timeTextColor = this.timeText.getCurrentTextColor();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mode is read before setContentView because Android requires requestWindowFeature to
        // be called before content is set.
        this.showAmoldScreen = getIntent().getBooleanExtra("ShowAmoldScreen", false);
        if (this.showAmoldScreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // These flags let the window show over the keyguard, dismiss it, turn the screen on,
            // keep it on and go fullscreen.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.show_theme_fg);
        // The layout holds both subtrees; rootView picks the one the clock, date, battery and list
        // views are looked up in.
        rootView = findViewById(this.showAmoldScreen ? R.id.showthemeview : R.id.editthemeview);
        initViews();
    }

    private void setupAmoledScreen() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Brightness is stored as a 0 to 255 string and scaled to the 0 to 1 range the window
        // expects; for example "128" gives about 0.50.
        layoutParams.screenBrightness = Integer.parseInt(this.preferences.getString2(Constants.batteryBrightnessKey)) / 255.0f;
        window.setAttributes(layoutParams);
        this.showAmoledLayout.setOnTouchListener(new TapCloseListener());
    }

    private void collapseFabs() {
        this.fabExpanded = false;
        this.fabBackground.setVisibility(View.GONE);
        this.fab.animate().rotationBy(-180.0f);
        this.secondFabLayout.animate().translationY(0.0f);
        this.firstFabLayout.animate().translationY(0.0f);
        this.thirdFabLayout.animate().translationY(0.0f).setListener(new FabCollapseListener());
    }

    /**
     * Needs rootView set by onCreate first; preferences must exist and the intent extras must be
     * read before the mode branch, since setupAmoledScreen and applyThemeColors use them.
     */
    private void initViews() {
        this.secondFabLayout = (LinearLayout) findViewById(R.id.fabLayout2);
        this.thirdFabLayout = (LinearLayout) findViewById(R.id.fabLayout3);
        this.firstFabLayout = (LinearLayout) findViewById(R.id.fabLayout1);
        this.appBar = findViewById(R.id.appbar);
        this.applyButton = (AppCompatButton) this.appBar.findViewById(R.id.apply);
        this.applyButton.setOnClickListener(this);
        this.timeText = (TextView) this.rootView.findViewById(R.id.clock);
        this.preferences = new PrefsHelper(this);
        this.fab = (FloatingActionButton) findViewById(R.id.fab);
        this.fab.setOnClickListener(this);
        this.changeDateColorFab = (FloatingActionButton) findViewById(R.id.changedatecolor);
        this.changeDateColorFab.setOnClickListener(this);
        this.changeBatteryColorFab = (FloatingActionButton) findViewById(R.id.changebatrycolor);
        this.changeBatteryColorFab.setOnClickListener(this);
        this.changeTimeColorFab = (FloatingActionButton) findViewById(R.id.changetimecolor);
        this.changeTimeColorFab.setOnClickListener(this);
        this.fabBackground = findViewById(R.id.fabBGLayout);
        this.fabBackground.setOnClickListener(this);
        this.viewAmoledFab = (FloatingActionButton) findViewById(R.id.viewamoled);
        this.viewAmoledFab.setOnClickListener(this);
        this.dateText = (TextView) this.rootView.findViewById(R.id.date);
        this.themeInfoButton = (ImageView) this.rootView.findViewById(R.id.themeinfo);
        this.themeInfoButton.setOnClickListener(this);
        this.batteryText = (TextView) this.rootView.findViewById(R.id.batrytxt);
        this.batteryImage = (ImageView) this.rootView.findViewById(R.id.batryimg);
        this.showAmoledLayout = findViewById(R.id.showamoldlv);
        this.imageNotFoundView = this.rootView.findViewById(R.id.imagenotfound);
        this.editAmoledLayout = findViewById(R.id.editamoledlv);
        this.dateText.setTextSize(40.0f);
        this.batteryText.setTextSize(40.0f);
        this.timeText.setTextSize(80.0f);
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.rv);
        // The list is created before the adapter and kept by it, so later additions from
        // NotificationReceiver appear in the RecyclerView.
        this.notificationItems = new ArrayList<>();
        this.themeStore = new SaveAmoldStore();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.adapter = new NotificationAdapter(this, this.notificationItems);
        this.recyclerView.setAdapter(this.adapter);
        // Created here; onResume only makes a new one if this field is null.
        this.notificationReceiver = new NotificationReceiver();
        BatteryInfo.setDate(this.dateText);
        this.selectedTheme = getIntent().getIntExtra("SelectedTheme", 0);
        this.artTheme = getIntent().getBooleanExtra("arttheme", false);
        this.virtualTheme = getIntent().getBooleanExtra("virtual", false);
        this.cuteTheme = getIntent().getBooleanExtra("cute", false);
        this.loveTheme = getIntent().getBooleanExtra("love", false);
        this.funTheme = getIntent().getBooleanExtra("fun", false);
        this.simpleTheme = getIntent().getBooleanExtra("simple", false);
        this.batteryText.setText(String.valueOf(BatteryInfo.getBatteryLevel(this)) + "%");
        // Show mode swaps the edit layout for the show layout and registers the close receiver.
        if (this.showAmoldScreen) {
            setupAmoledScreen();
            registerCloseReceiver();
            this.editAmoledLayout.setVisibility(View.GONE);
            this.showAmoledLayout.setVisibility(View.VISIBLE);
            applyThemeColors();
            // Boolean.valueOf on a string is true only for "true" in any case, and false for null;
            // when true the method returns early and the default font is kept.
            this.simpleTheme = Boolean.valueOf(this.preferences.getString2(Constants.simpleProduct));
            if (this.simpleTheme) {
                return;
            }
        } else {
            applyThemeColors();
            addNotificationItems();
            this.themeInfoButton.setVisibility(View.VISIBLE);
        }
        // Non-simple themes use a font from the app assets for all three texts.
        if (!this.simpleTheme) {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/19.otf");
            this.timeText.setTypeface(typeface);
            this.dateText.setTypeface(typeface);
            this.batteryText.setTypeface(typeface);
        }
    }

    /**
     * Loads saved entries for fragment 3 at position selectedTheme and uses the first; colors and,
     * in show mode, flags are reloaded only when such an entry exists, while the background is
     * always set.
     */
    private void applyThemeColors() {
        this.savedThemes = new ArrayList<>();
        this.savedThemes = SaveAmoldStore.loadByFragmentAndPos(3, this.selectedTheme);
        if (this.savedThemes.size() > 0 && this.savedThemes.get(0).SelectedFragment == 3) {
            if (this.showAmoldScreen) {
                // In show mode the flags come from preferences, as written by the apply button.
                this.artTheme = Boolean.valueOf(this.preferences.getString2(Constants.artThemeKey));
                this.virtualTheme = Boolean.valueOf(this.preferences.getString2(Constants.virtualProduct));
                this.funTheme = Boolean.valueOf(this.preferences.getString2(Constants.funAmoledProduct));
                this.loveTheme = Boolean.valueOf(this.preferences.getString2(Constants.loveAmoledProduct));
                this.cuteTheme = Boolean.valueOf(this.preferences.getString2(Constants.cuteAmoledProduct));
            }
            this.timeText.setTextColor(this.savedThemes.get(0).TimeColor);
            this.batteryText.setTextColor(this.savedThemes.get(0).BattryColor);
            this.dateText.setTextColor(this.savedThemes.get(0).DateColor);
            // The battery icon is tinted with the same color as the battery text.
            ImageViewCompat.setImageTintList(this.batteryImage, ColorStateList.valueOf(this.savedThemes.get(0).BattryColor));
        }
        this.rootView.setBackground(getResources().getDrawable(this.selectedTheme));
    }

    /**
     * Layouts are made visible before animating so they are seen sliding up to three stacked
     * offsets above the main button, the first layout closest.
     */
    private void expandFabs() {
        this.fabExpanded = true;
        this.secondFabLayout.setVisibility(View.VISIBLE);
        this.thirdFabLayout.setVisibility(View.VISIBLE);
        this.firstFabLayout.setVisibility(View.VISIBLE);
        this.fabBackground.setVisibility(View.VISIBLE);
        this.fab.animate().rotationBy(180.0f);
        this.secondFabLayout.animate().translationY(-getResources().getDimension(R.dimen.standard_100));
        this.thirdFabLayout.animate().translationY(-getResources().getDimension(R.dimen.standard_145));
        this.firstFabLayout.animate().translationY(-getResources().getDimension(R.dimen.standard_55));
    }

    /**
     * Adds three sample icons by drawable resource, with no package name, as a preview in edit
     * mode.
     */
    private void addNotificationItems() {
        this.currentItem = new ItemMeta();
        this.currentItem.setIconRes(R.drawable.whatsapp);
        this.notificationItems.add(this.currentItem);
        this.currentItem = new ItemMeta();
        this.currentItem.setIconRes(R.drawable.fb);
        this.notificationItems.add(this.currentItem);
        this.currentItem = new ItemMeta();
        this.currentItem.setIconRes(R.drawable.insta);
        this.notificationItems.add(this.currentItem);
    }

    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Snapshots the colors, inserts a store entry if none exists for fragment 3 and this
            // theme or updates it otherwise, then writes the flags and clock id that show mode
            // reads back.
            case R.id.apply:
                saveTextColors();
                this.savedThemes = SaveAmoldStore.loadByFragmentAndPos(3, this.selectedTheme);
                if (this.savedThemes.size() == 0) {
                    SaveAmoldStore.insert(3, this.selectedTheme, 0, this.dateTextColor, this.batteryTextColor, this.timeTextColor, "", null);
                } else {
                    SaveAmoldStore.update(3, this.selectedTheme, 0, this.dateTextColor, this.batteryTextColor, this.timeTextColor, null);
                }
                this.preferences.putString2(Constants.selectedFragmentKey, "3");
                this.preferences.putString2(Constants.amoldDisplayKey, "1");
                this.preferences.putString2(Constants.artThemeKey, String.valueOf(this.artTheme));
                this.preferences.putString2(Constants.virtualProduct, String.valueOf(this.virtualTheme));
                this.preferences.putString2(Constants.loveAmoledProduct, String.valueOf(this.loveTheme));
                this.preferences.putString2(Constants.funAmoledProduct, String.valueOf(this.funTheme));
                this.preferences.putString2(Constants.simpleProduct, String.valueOf(this.simpleTheme));
                this.preferences.putString2(Constants.cuteAmoledProduct, String.valueOf(this.cuteTheme));
                this.preferences.putString2(Constants.selectedClockKey, String.valueOf(this.selectedTheme));
                Toast.makeText(this, "Your setting successfully applied", Toast.LENGTH_LONG).show();
                return;
            case R.id.changedatecolor:
                // The two boolean flags differ only in the battery case, which passes false then
                // true alongside the battery image.
                BatteryInfo.showColorPicker(this, this.rootView, this.dateText, true, this.batteryImage, false);
                collapseFabs();
                return;
            case R.id.changebatrycolor:
                BatteryInfo.showColorPicker(this, this.rootView, this.batteryText, false, this.batteryImage, true);
                collapseFabs();
                return;
            case R.id.changetimecolor:
                BatteryInfo.showColorPicker(this, this.rootView, this.timeText, true, this.batteryImage, false);
                collapseFabs();
                return;
            // When the menu is already expanded there is no return, so control falls through into
            // the backdrop case and collapses it, making the main button a toggle.
            case R.id.fab:
                if (!this.fabExpanded) {
                    expandFabs();
                    return;
                }
            case R.id.fabBGLayout:
                collapseFabs();
                return;
            // Passes the theme id, flags and freshly snapshotted colors to the preview screen
            // under its own extra names.
            case R.id.viewamoled:
                intent = new Intent(this, ShowTheme.class);
                saveTextColors();
                intent.putExtra("selectheme", this.selectedTheme);
                intent.putExtra("arttheme", this.artTheme);
                intent.putExtra("virtual", this.virtualTheme);
                intent.putExtra("cute", this.cuteTheme);
                intent.putExtra("fun", this.funTheme);
                intent.putExtra("love", this.loveTheme);
                intent.putExtra("simple", this.simpleTheme);
                intent.putExtra("datetextColor", this.dateTextColor);
                intent.putExtra("batrycolor", this.batteryTextColor);
                intent.putExtra("timecolor", this.timeTextColor);
                safeStartActivity(this, intent);
                return;
            case R.id.themeinfo:
                DialogHelper.instance.showMessageDialog(this, getResources().getString(R.string.themeinfo));
                return;
            default:
                return;
        }
    }

    /**
     * Logs a line, ignores a null intent and otherwise starts the activity.
     */
    public static void safeStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public void onDestroy() {
        if (this.bannerAd != null) {
            this.bannerAd.unregisterView();
            this.bannerAd.destroy();
        }
        // broadcastManager is non-null only in show mode, so edit mode skips unregistering.
        if (this.broadcastManager != null) {
            this.broadcastManager.unregisterReceiver(this.closeReceiver);
        }
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
        // The notification setting is read again here, matching the check in onResume that
        // registers the receiver.
        if (this.showAmoldScreen && this.preferences.getString2(Constants.notificationKey).contains("1")) {
            unregisterReceiver(this.notificationReceiver);
        }
    }

    public void onResume() {
        super.onResume();
        // Registers for the notification action only in show mode with the notification setting
        // containing "1", recreating the receiver if it was cleared.
        if (this.showAmoldScreen && this.preferences.getString2(Constants.notificationKey).contains("1")) {
            if (this.notificationReceiver == null) {
                this.notificationReceiver = new NotificationReceiver();
            }
            registerReceiver(this.notificationReceiver, new IntentFilter(Constants.notificationAction));
        }
    }
}
