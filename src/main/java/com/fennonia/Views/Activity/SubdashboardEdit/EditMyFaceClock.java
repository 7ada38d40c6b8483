/*
 * Edits and displays a clock face made of an analog clock over a circle-cropped picture, the date,
 * the battery level, an optional memo and a horizontal strip of notification icons. The activity
 * runs in one of three modes chosen from intent extras in onCreate. Edit mode uses neither flag.
 * Preview mode is started by the preview button with the unsaved colours. Display mode uses the
 * theme stored by the apply button, matched by the image URI kept in preferences. onCreate must
 * pick cardView before calling initViews, because every face view is looked up inside that card.
 * The apply button writes the colours to SaveAmoldStore under fragment 5; display mode later reads
 * them back with loadSavedTheme.
 */
package com.fennonia.Views.Activity.SubdashboardEdit;

import android.Manifest;
import android.animation.Animator;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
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
import app.storage.PrefsHelper;
import app.storage.SaveAmoldStore;
import app.model.ItemMeta;

import com.fennonia.R;
import com.fennonia.ActiveAndroid.SaveAmold;
import com.fennonia.AnalogColcks.AnalogClock;
import com.fennonia.Utils.BatteryInfo;
import com.fennonia.Utils.Constants;
import com.fennonia.Utils.PermissionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.NativeBannerAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick serves every button registered in initViews and dispatches on the view id.
 */
public class EditMyFaceClock extends AppCompatActivity implements View.OnClickListener{
    /**
     * True in preview mode, read from the "ShowAmoldData" extra; initViews takes its preview
     * branch on it.
     */
    private Boolean showAmoledData = false;
    PrefsHelper prefs;
    private SaveAmoldStore dbHelper;
    FloatingActionButton fabMain, fabDateColor, fabBgColor, fabBatteryColor, fabWrite, fabViewAmoled, fabClockBg;
    LinearLayout layoutFab1, layoutFab2, layoutFab3;
    View fabBgLayout, appBar, mainLayout;
    private View cardView;
    boolean fabExpanded = false;
    TextView dateText, batteryText, memoTextView;
    ImageView clockBackground;
    private ImageView batteryImage;
    /**
     * True in display mode; it also gates registering the notification receiver in onResume and
     * onPause.
     */
    public Boolean showAmoledScreen = false;
    /**
     * Filled either from intent extras in preview mode or read back from the views by
     * readCurrentColors before previewing or applying.
     */
    private int dateTextColor, mainBgColor, batteryColor;
    View showAmoledLayout, editAmoledLayout;
    ArrayList<ItemMeta> iconItems;
    RecyclerView iconRecyclerView;
    NotificationAdapter iconAdapter;
    ItemMeta currentIcon;
    protected NotificationReceiver notificationReceiver;
    /**
     * Scratch flag for the duplicate check in NotificationReceiver; it is reset right after a
     * match so the next broadcast starts from false.
     */
    Boolean iconExists = false;
    LocalBroadcastManager localBroadcastManager;
    private NativeBannerAd nativeAd;
    /**
     * onActivityResult accepts a picked image only under this same code.
     */
    private int pickImageRequestCode = 2;
    List<SaveAmold> savedItems;
    private String[] permissionsArray = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * originalUri identifies the stored theme and is the key for updates; selectedUri is the
     * picture currently shown and changes when the user picks another image.
     */
    public Uri originalUri, selectedUri;
    /**
     * Read from the "NewItem" and "Updatetheme" extras in edit mode; apply inserts when newItem is
     * set, otherwise updates when updateTheme is set.
     */
    public Boolean updateTheme, newItem;
    private String memoText;
    private AppCompatButton applyButton;

    /**
     * Registered only in display mode, through the local broadcast manager; a broadcast with this
     * action ends the screen.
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
     * Looks up the controls in the activity layout and the face views inside cardView, so they
     * belong to whichever card onCreate chose, then fills the face according to the mode.
     */
    private void initViews() {
        appBar = findViewById(R.id.appbar);
        applyButton = (AppCompatButton) appBar.findViewById(R.id.apply);
        applyButton.setOnClickListener(this);

        dbHelper = new SaveAmoldStore();

        layoutFab2 = (LinearLayout) findViewById(R.id.fabLayout2);
        layoutFab3 = (LinearLayout) findViewById(R.id.fabLayout3);
        layoutFab1 = (LinearLayout) findViewById(R.id.fabLayout1);

        prefs = new PrefsHelper(this);

        fabWrite = (FloatingActionButton) findViewById(R.id.writtext);
        fabWrite.setOnClickListener(this);

        memoTextView = (TextView) cardView.findViewById(R.id.memotext);

        fabMain = (FloatingActionButton) findViewById(R.id.fab);
        fabMain.setOnClickListener(this);

        fabWrite.setVisibility(View.GONE);

        fabDateColor = (FloatingActionButton) findViewById(R.id.changedatecolor);
        fabDateColor.setOnClickListener(this);
        fabBgColor = (FloatingActionButton) findViewById(R.id.changebgcolor);
        fabBatteryColor = (FloatingActionButton) findViewById(R.id.changebatrycolor);

        fabBgColor.setOnClickListener(this);
        fabBatteryColor.setOnClickListener(this);

        fabBgLayout = findViewById(R.id.fabBGLayout);
        fabBgLayout.setOnClickListener(this);

        mainLayout = cardView.findViewById(R.id.mainlv);

        fabViewAmoled = (FloatingActionButton) findViewById(R.id.viewamoled);
        fabViewAmoled.setOnClickListener(this);

        dateText = (TextView) cardView.findViewById(R.id.date);

        fabClockBg = (FloatingActionButton) findViewById(R.id.changeclockbg);
        fabClockBg.setOnClickListener(this);
        batteryText = (TextView) cardView.findViewById(R.id.batrytxt);

        batteryImage = (ImageView) cardView.findViewById(R.id.batryimg);

        AnalogClock clock = (AnalogClock) cardView.findViewById(R.id.analogClock);

        iconRecyclerView = (RecyclerView) cardView.findViewById(R.id.rv);
        clockBackground = (ImageView) cardView.findViewById(R.id.clockbg);

        iconItems = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        iconRecyclerView.setLayoutManager(layoutManager);
        iconAdapter = new NotificationAdapter(this, iconItems);
        iconRecyclerView.setAdapter(iconAdapter);
        // Created here but registered only in onResume, and only in display mode with the
        // notification option on.
        notificationReceiver = new NotificationReceiver();

        //for show amoled layout
        showAmoledLayout = findViewById(R.id.showamoldlv);
        editAmoledLayout = findViewById(R.id.editamoledlv);
        BatteryInfo.setDate(dateText);
        // Date and battery are set once at start and not refreshed while the screen stays open; a
        // level of 80 shows "80%".
        batteryText.setText(String.valueOf(BatteryInfo.getBatteryLevel(this)) + "%");
        if (showAmoledScreen) {
            // Display mode takes the image URI that the apply button stored in preferences.
            selectedUri = Uri.parse(prefs.getString2(Constants.imageUriKey));
            setupBrightnessAndTapHandler();
            registerCloseReceiver();
            editAmoledLayout.setVisibility(View.GONE);
            showAmoledLayout.setVisibility(View.VISIBLE);
            selectedUri = Uri.parse(prefs.getString2(Constants.imageUriKey));
            // Must follow the URI assignment, since the stored theme is found by that URI.
            loadSavedTheme();
        } else {
            // Edit mode: load the picture and any saved colours for it; the early return skips the
            // trailing loadClockBackground, which has already run.
            if (!showAmoledData) {
                readImageExtras();
                fabClockBg.setVisibility(View.VISIBLE);
                loadClockBackground();
                addDefaultIcons();
                loadSavedTheme();
                return;
            } else {
                // Preview mode takes its colours from the extras rather than the database, so
                // edits that have not been applied can be seen.
                readAmoledExtras();
                editAmoledLayout.setVisibility(View.GONE);
                showAmoledLayout.setVisibility(View.VISIBLE);
                mainLayout.setBackgroundColor(mainBgColor);
                batteryText.setTextColor(batteryColor);
                dateText.setTextColor(dateTextColor);
                ImageViewCompat.setImageTintList(batteryImage, ColorStateList.valueOf(batteryColor));
                // The memo is shown only when it is non-null and non-empty; otherwise it keeps the
                // visibility from the layout.
                if (memoText != null)
                    if (!memoText.isEmpty()) {
                        memoTextView.setVisibility(View.VISIBLE);
                        memoTextView.setText(memoText);
                    }
                addDefaultIcons();
            }
        }
        // Reached by the display and preview branches only.
        loadClockBackground();
    }

    /**
     * Queries the stored themes for fragment 5 and the current image URI and applies the first
     * match; with no match, the layout defaults stay.
     */
    private void loadSavedTheme() {
        savedItems = new ArrayList<>();
        savedItems = SaveAmoldStore.loadByFragmentAndImage(5, selectedUri.toString());
        if (savedItems.size() > 0) {
            mainLayout.setBackgroundColor(savedItems.get(0).BackgroundColor);
            batteryText.setTextColor(savedItems.get(0).BattryColor);
            dateText.setTextColor(savedItems.get(0).DateColor);
            ImageViewCompat.setImageTintList(batteryImage, ColorStateList.valueOf(savedItems.get(0).BattryColor));
            // An empty stored memo leaves the memo view at its layout visibility.
            if (!savedItems.get(0).MemoText.isEmpty()) {
                memoTextView.setVisibility(View.VISIBLE);
                memoTextView.setText(savedItems.get(0).MemoText);
            }
        }
    }

    /**
     * Sets fabExpanded first so the collapse listener sees it; the three rows move upward by
     * different distances so they stack above the main button, which turns 180 degrees and turns
     * back in collapseFabMenu.
     */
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

    /**
     * Adds three built-in entries to the strip, each holding only a drawable id of this app.
     */
    private void addDefaultIcons() {
        currentIcon = new ItemMeta();
        currentIcon.setIconRes(R.drawable.whatsapp);
        iconItems.add(currentIcon);

        currentIcon = new ItemMeta();
        currentIcon.setIconRes(R.drawable.fb);
        iconItems.add(currentIcon);

        currentIcon = new ItemMeta();
        currentIcon.setIconRes(R.drawable.insta);
        iconItems.add(currentIcon);
    }

    /**
     * Registers the close receiver with the local broadcast manager, so only broadcasts sent
     * through this app's local manager reach it; onDestroy unregisters it only when this method
     * has run.
     */
    private void registerCloseReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.action.close");
        localBroadcastManager.registerReceiver(closeReceiver, intentFilter);
    }

    /**
     * Decodes the full bitmap from selectedUri through the content resolver, then Glide scales it
     * to 500 by 500 and crops it to a circle; on IOException the error is logged and the previous
     * picture stays.
     */
    private void loadClockBackground() {
        RequestOptions options= new RequestOptions().override(500,500).dontAnimate();

        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedUri);
            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
            Glide.with(this).load(drawable).apply(options).apply(RequestOptions.circleCropTransform()).into(clockBackground);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The colour pickers change the views directly, so the chosen colours are read back from them;
     * the background is read only if it is a ColorDrawable, otherwise mainBgColor keeps its
     * previous value.
     */
    private void readCurrentColors() {
        dateTextColor = dateText.getCurrentTextColor();
        batteryColor = batteryText.getCurrentTextColor();
        Drawable background = mainLayout.getBackground();
        if (background instanceof ColorDrawable)
            mainBgColor = ((ColorDrawable) background).getColor();
    }

    private void setupBrightnessAndTapHandler() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The stored brightness is on a 0 to 255 scale and the window needs 0 to 1; a stored "128"
        // gives about 0.502.
        layoutParams.screenBrightness = Integer.parseInt(prefs.getString2(Constants.batteryBrightnessKey)) / 255.0f;
        window.setAttributes(layoutParams);

        // Counts quick taps; a single or double tap closes the screen when enabled in the settings
        showAmoledLayout.setOnTouchListener(new View.OnTouchListener() {
            // These fields live in the anonymous listener, so the tap count survives between touch
            // events.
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
                        // Each release cancels a pending double-tap close, so a third quick tap
                        // stops the delayed close and the screen stays open.
                        handler.removeCallbacksAndMessages(null);

                        // A press held longer than the tap timeout is not a tap and resets the
                        // count.
                        if ((System.currentTimeMillis() - touchDownMs) > ViewConfiguration.getTapTimeout()) {
                            tapCount = 0;
                            lastTapTimeMs = 0;
                            break;
                        }

                        // A release within the double-tap timeout of the previous tap continues
                        // the sequence; a later one starts again at 1.
                        if (tapCount > 0 && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout())
                            tapCount += 1;
                        else
                            tapCount = 1;

                        lastTapTimeMs = System.currentTimeMillis();

                        if (tapCount == 1) {
                            // When the single-tap option is on, the first tap closes the screen at
                            // once, so a second tap is never counted.
                            if (prefs.getString2(Constants.singleTapKey).contains("1"))
                                finish();
                        } else if (tapCount == 2)
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (prefs.getString2(Constants.doubleTapKey).contains("1"))
                                        finish();
                                }
                            }, ViewConfiguration.getDoubleTapTimeout());
                        break;
                }
                // Consumes every touch so views below do not react.
                return true;
            }
        });
    }

    /**
     * Moves the rows back and hides them only when the animation ends, and only if the menu was
     * not reopened in the meantime.
     */
    private void collapseFabMenu() {
        fabExpanded = false;
        fabBgLayout.setVisibility(View.GONE);
        fabMain.animate().rotationBy(-180);
        layoutFab2.animate().translationY(0);
        layoutFab1.animate().translationY(0);
        // A listener set on a ViewPropertyAnimator stays for later animations of that view, so it
        // also fires after expandFabMenu; the fabExpanded check keeps it from hiding the rows
        // then.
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

    /**
     * Both URIs start out equal, so a newly picked image changes only selectedUri while
     * originalUri still identifies the stored record; without the "ImgUri" extra neither URI is
     * set here.
     */
    private void readImageExtras() {
        if (getIntent().getStringExtra("ImgUri") != null) {
            originalUri = Uri.parse(getIntent().getStringExtra("ImgUri"));
            selectedUri = originalUri;
        }

        newItem = getIntent().getBooleanExtra("NewItem", false);
        updateTheme = getIntent().getBooleanExtra("Updatetheme", false);
    }

    /**
     * Missing colour extras fall back to -99; the preview button puts the same URI into both
     * "ImgUri" and "NewUri".
     */
    private void readAmoledExtras() {
        dateTextColor = getIntent().getIntExtra("datetextColor", -99);
        batteryColor = getIntent().getIntExtra("batrycolor", -99);
        mainBgColor = getIntent().getIntExtra("Mainbgcolor", -99);
        originalUri = Uri.parse(getIntent().getStringExtra("ImgUri"));
        selectedUri = Uri.parse(getIntent().getStringExtra("NewUri"));
        memoText = getIntent().getStringExtra("memoText");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == pickImageRequestCode) {
            if (resultCode == RESULT_OK) {
                // The result must be handled under the same code passed to startActivityForResult,
                // which is pickImageRequestCode. With several images picked, they come as clip
                // data; the first one is used.
                selectedUri = data.getData() != null ? data.getData() : data.getClipData().getItemAt(0).getUri();

                // From API 19 the read grant is made persistable, because the URI is stored and
                // reopened later by display mode. Masking the flags keeps only the read bit, since
                // takePersistableUriPermission accepts only read and write bits.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    int flags = data.getFlags();
                    flags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    this.getContentResolver().takePersistableUriPermission(selectedUri, flags);
                }

                // Redraws the face with the newly picked picture.
                loadClockBackground();
            }
        }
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
            case R.id.changedatecolor:
                // Each picker changes the views it is given; readCurrentColors reads the chosen
                // colours back from them when previewing or applying.
                BatteryInfo.showColorPicker(this, cardView, dateText, true, batteryImage, false);
                collapseFabMenu();
                break;
            case R.id.changeclockbg:
                // Without storage permission the picker is not opened on this click; permission is
                // requested under code 1 instead.
                if (PermissionUtils.hasAllPermissions(this, permissionsArray))
                    openImagePicker();
                else
                    PermissionUtils.requestPermissions(this, 1, permissionsArray);
                break;
            case R.id.changebgcolor:
                BatteryInfo.showColorPicker(this, mainLayout, dateText, false, batteryImage, false);
                collapseFabMenu();
                break;
            case R.id.changebatrycolor:
                BatteryInfo.showColorPicker(this, cardView, batteryText, false, batteryImage, true);
                collapseFabMenu();
                break;
            case R.id.fabBGLayout:
                collapseFabMenu();
                break;

            // Starts a second instance of this activity in preview mode, carrying the current
            // colours, picture and memo as extras.
            case R.id.viewamoled:
                Intent intent = new Intent(this, EditMyFaceClock.class);
                readCurrentColors();
                intent.putExtra("ShowAmoldData", true);
                intent.putExtra("datetextColor", dateTextColor);
                intent.putExtra("batrycolor", batteryColor);
                intent.putExtra("Mainbgcolor", mainBgColor);
                intent.putExtra("ImgUri", selectedUri.toString());
                intent.putExtra("NewUri", selectedUri.toString());
                intent.putExtra("memoText", memoTextView.getText().toString());
                startActivity(intent);
                break;

            case R.id.apply:
                readCurrentColors();
                // A new theme is inserted with a memo of "" and 0; an existing one is updated by
                // finding its record through originalUri, so a changed picture replaces the old
                // path. If neither flag is set, only the preferences below are written.
                if (newItem) {
                    SaveAmoldStore.insertDefaultPos(5, mainBgColor, dateTextColor, batteryColor, 0, "", selectedUri);
                } else if (updateTheme) {
                    SaveAmoldStore.updateImagePath(5, mainBgColor, dateTextColor, batteryColor, 0, selectedUri.toString(), originalUri.toString());
                }
                // These preferences select fragment 5, turn the display on and store the URI that
                // display mode loads its theme by.
                prefs.putString2(Constants.selectedFragmentKey, "5");
                prefs.putString2(Constants.amoldDisplayKey, "1");
                prefs.putString2(Constants.imageUriKey, selectedUri.toString());
                Toast.makeText(this,"Your setting successfully applied", Toast.LENGTH_LONG).show();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView; the window flags let the
        // preview and display modes show over the lock screen, turn the screen on and keep it on.
        super.onCreate(savedInstanceState);

        showAmoledScreen=getIntent().getBooleanExtra("ShowAmoldScreen",false);
        showAmoledData = getIntent().getBooleanExtra("ShowAmoldData", false);
        if (showAmoledData || showAmoledScreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.show_face_clock);
        // Edit mode uses one card and the two display-style modes use another; initViews depends
        // on this choice.
        cardView = findViewById(!showAmoledData && !showAmoledScreen ? R.id.cardview : R.id.showcardview);
        initViews();
    }

    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        // Only display mode registered the close receiver, so only then is localBroadcastManager
        // set and the receiver removed.
        if (localBroadcastManager != null)
            localBroadcastManager.unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    /**
     * Adds a strip entry for each new notifying package, taking the package name from the
     * "package" extra and the icon id from the small-icon extra.
     */
    public class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String notificationPackage = bundle.getString("package");
                    int notificationIconId = bundle.getInt(Notification.EXTRA_SMALL_ICON);

                    // Each notifying package is added once, matched by its package name. The
                    // built-in icons carry none, so they never match a package.
                    if (iconItems.size() >= 1) {
                        for (int i = 0; i < iconItems.size(); i++) {
                            if (notificationPackage.equals(iconItems.get(i).getPackageName()))
                                iconExists = true;
                        }
                        if (iconExists) {
                            iconExists = false;
                            return;
                        }
                        currentIcon = new ItemMeta();
                        currentIcon.setPackageName(notificationPackage);
                        currentIcon.setPackageIconId(notificationIconId);
                        iconItems.add(currentIcon);
                        // The adapter holds the same list, so notifying it redraws the strip with
                        // the added entry.
                        iconAdapter.notifyDataSetChanged();
                    } else {
                        currentIcon=new ItemMeta();
                        currentIcon.setPackageName(notificationPackage);
                        currentIcon.setPackageIconId(notificationIconId);
                        iconItems.add(currentIcon);
                        iconAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the condition in onResume so registering and unregistering happen in pairs; both
        // read the preference afresh.
        if (showAmoledScreen&& prefs.getString2(Constants.notificationKey).contains("1")) {
                unregisterReceiver(notificationReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (showAmoledScreen&& prefs.getString2(Constants.notificationKey).contains("1")) {
             if (notificationReceiver == null)
                notificationReceiver = new NotificationReceiver();
            IntentFilter filter = new IntentFilter(Constants.notificationAction);
            // Listens only for the app's notification action; the receiver fills the icon strip
            // while the screen is visible.
            registerReceiver(notificationReceiver, filter);
        }
    }

    /**
     * Opens an image picker only when external storage is mounted. From API 19 it uses
     * ACTION_OPEN_DOCUMENT with a persistable grant, so onActivityResult can keep access. Several
     * images may be picked, but only the first is used.
     */
    public void openImagePicker() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && !Environment.getExternalStorageState().equals(Environment.MEDIA_CHECKING)) {
            Intent photoPickerIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                photoPickerIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                photoPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                photoPickerIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            } else {
                photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            }
            photoPickerIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            photoPickerIntent.setType("image/*");
            startActivityForResult(Intent.createChooser(photoPickerIntent, "Edit Photo"), pickImageRequestCode);
        } else {
            // Shown when storage is not mounted; no picker is started.
            Toast.makeText(this,"Something wrong, Pleas try again later",Toast.LENGTH_LONG).show();
        }
    }
}
