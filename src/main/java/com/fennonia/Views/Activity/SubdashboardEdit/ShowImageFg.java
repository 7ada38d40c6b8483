/*
 * Shows a chosen image with date, time and battery level in one of two modes, picked by the
 * ShowAmoldScreen extra in onCreate. The display mode is full screen and can show over the lock
 * screen; the edit mode has a floating button menu for recoloring texts, picking an image and
 * saving. onCreate picks the root view by mode and calls initViews, which wires the views, applies
 * stored brightness and tap handling in display mode, and ends with loadSavedSettings restoring
 * stored colors and image for the intent's position. The apply button writes the current colors
 * and image back to the same store and to preferences. In display mode, a local close broadcast
 * ends the activity, and a notification receiver registered between onResume and onPause adds
 * icons to the horizontal list.
 */
package com.fennonia.Views.Activity.SubdashboardEdit;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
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
import com.fennonia.Utils.ImageEffects;
import com.fennonia.Utils.PermissionUtils;
import com.fennonia.Views.Activity.ShowPhotos;
import com.facebook.ads.NativeBannerAd;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ShowImageFg extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read-storage permission checked before the image picker opens; the constructor fills it in.
     */
    private String[] storagePermissions;
    protected NotificationReceiver notificationReceiver;
    private View rootView;
    Uri imageUri;
    /**
     * Index of the selected layout, taken from the SelectedPosition extra (0 when absent); it keys
     * the stored settings and is passed to the image effect and the preview.
     */
    public int position;
    PrefsHelper prefs;
    LocalBroadcastManager broadcastManager;
    List<SaveAmold> savedSettings;
    SaveAmoldStore dataHelper;
    TextView dateText, timeText, batteryText;
    private ImageView photoView, imageInfoButton, changeImageButton, batteryIcon;
    NotificationAdapter adapter;
    RecyclerView recyclerView;
    ArrayList<ItemMeta> items;
    /**
     * Scratch reference reused for each entry built by addDefaultItems and NotificationReceiver.
     */
    ItemMeta currentItem;
    LinearLayout firstFabLayout;
    FloatingActionButton fab, changeDateColorButton, changeBatteryColorFab, changeTimeColorButton, viewAmoledFab;
    LinearLayout secondFabLayout;
    LinearLayout thirdFabLayout;
    View fabBackground;
    AppCompatButton applyButton;
    View mainView, touchArea, editAmoledView, appBar;
    /**
     * Request code shared by openImagePicker and onActivityResult, so only picker results are
     * handled.
     */
    private int pickImageRequestCode = 2;
    /**
     * True while the button menu is expanded; showFabMenu and hideFabMenu keep it in step, and the
     * hide animation reads it when it ends.
     */
    boolean menuOpen = false;
    /**
     * Set in onCreate from the intent before initViews runs, since initViews and the resume and
     * pause handlers branch on it.
     */
    public Boolean showAmoledScreen = false;
    /**
     * Per-broadcast flag set when a package is already listed; NotificationReceiver resets it to
     * false after reading it.
     */
    Boolean notified = false;
    private NativeBannerAd nativeBannerAd;
    /**
     * Snapshot of the three text colors, taken by saveTextColors just before they are sent or
     * stored.
     */
    private int dateColor, timeColor, batteryColor;

    /**
     * Ends the activity when the local close action arrives; registerCloseReceiver registers it
     * only in display mode.
     */
    BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.example.action.close")) {
                finish();
            }
        }
    };

    public ShowImageFg() {
        // Built here so the permission check in onClick has an array to test from the start.
        this.storagePermissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    /**
     * Makes the three button rows visible and slides them up by growing offsets (the 55, 100 and
     * 145 dimension steps), so they stack above the main button. The main button turns by a
     * relative 180 degrees, which the -180 in hideFabMenu undoes.
     */
    private void showFabMenu() {
        menuOpen = true;
        secondFabLayout.setVisibility(View.VISIBLE);
        thirdFabLayout.setVisibility(View.VISIBLE);
        firstFabLayout.setVisibility(View.VISIBLE);
        fabBackground.setVisibility(View.VISIBLE);
        fab.animate().rotationBy(180);
        secondFabLayout.animate().translationY(-getResources().getDimension(R.dimen.standard_100));
        thirdFabLayout.animate().translationY(-getResources().getDimension(R.dimen.standard_145));
        firstFabLayout.animate().translationY(-getResources().getDimension(R.dimen.standard_55));
    }

    private void addDefaultItems() {
        // Each default entry only carries a drawable resource of this app.
        currentItem = new ItemMeta();
        currentItem.setIconRes(R.drawable.whatsapp);
        items.add(currentItem);
        currentItem = new ItemMeta();
        currentItem.setIconRes(R.drawable.fb);
        items.add(currentItem);
        currentItem = new ItemMeta();
        currentItem.setIconRes(R.drawable.insta);
        items.add(currentItem);
    }

    /**
     * Uses the local broadcast manager, so only broadcasts sent inside this app process reach
     * closeReceiver; the stored manager also tells onDestroy there is something to unregister.
     */
    private void registerCloseReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.action.close");
        broadcastManager.registerReceiver(closeReceiver, filter);
    }

    // Logs the call before starting the activity; a null intent is ignored.
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    // Logs the call before starting the activity for a result; a null intent is ignored.
    public static void startActivityForResultSafely(FragmentActivity activity,
            Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/support/v4/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the colors the three texts show right now, so color picks made in the dialogs are
     * captured when apply or the preview button runs.
     */
    private void saveTextColors() {
        dateColor = dateText.getCurrentTextColor();
        batteryColor = batteryText.getCurrentTextColor();
        timeColor = timeText.getCurrentTextColor();
    }

    private void setupBrightnessAndTouch() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The stored brightness is parsed as an integer on a 0 to 255 scale and turned into the
        // window's 0 to 1 fraction, e.g. 128 gives about 0.50; the stored value must parse as an
        // integer.
        float brightness = Integer.parseInt(prefs.getString2(Constants.batteryBrightnessKey));
        layoutParams.screenBrightness = brightness / 255.0f;
        window.setAttributes(layoutParams);
        // Counts quick taps: a single or double tap may close the screen, depending on the settings.
        touchArea.setOnTouchListener(new View.OnTouchListener() {
            Handler handler = new Handler();
            int numberOfTaps = 0;
            long lastTapTimeMs = 0;
            long touchDownMs = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only down and up events matter; the listener returns true for every event so the
                // view keeps receiving the whole gesture.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownMs = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Any pending double-tap check is dropped on each release, so a third
                        // quick tap cancels a close waiting on a double tap.
                        handler.removeCallbacksAndMessages(null);
                        // A press held longer than the tap timeout is not a tap and resets the
                        // count.
                        if ((System.currentTimeMillis() - touchDownMs) > ViewConfiguration.getTapTimeout()) {
                            numberOfTaps = 0;
                            lastTapTimeMs = 0;
                            break;
                        }
                        // A release within the double-tap timeout of the previous tap extends the
                        // run; otherwise a new run starts at one.
                        if (numberOfTaps > 0
                                && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout()) {
                            numberOfTaps += 1;
                        } else {
                            numberOfTaps = 1;
                        }
                        lastTapTimeMs = System.currentTimeMillis();
                        // With the single-tap setting on, the first tap closes at once, so a
                        // double tap is never reached.
                        if (numberOfTaps == 1) {
                            if (prefs.getString2(Constants.singleTapKey).contains("1")) {
                                finish();
                            }
                        } else if (numberOfTaps == 2) {
                            // The double-tap close waits one more double-tap timeout so a third
                            // tap can still cancel it. For example, with a 300 ms timeout, taps at
                            // 0 ms and 200 ms close at about 500 ms unless another tap lands
                            // first.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (prefs.getString2(Constants.doubleTapKey).contains("1")) {
                                        finish();
                                    }
                                }
                            }, ViewConfiguration.getDoubleTapTimeout());
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Collapses the menu by sliding the rows back and hiding the dim background at once; the rows
     * stay visible until the slide finishes.
     */
    private void hideFabMenu() {
        menuOpen = false;
        fabBackground.setVisibility(View.GONE);
        fab.animate().rotationBy(-180);
        secondFabLayout.animate().translationY(0);
        firstFabLayout.animate().translationY(0);
        // The listener stays on this view's animator, so it also fires after the slide in
        // showFabMenu. The menuOpen check stops the rows from hiding then, or when the menu is
        // reopened before this slide ends.
        thirdFabLayout.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!menuOpen) {
                    secondFabLayout.setVisibility(View.GONE);
                    thirdFabLayout.setVisibility(View.GONE);
                    firstFabLayout.setVisibility(View.GONE);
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
     * Must run after onCreate sets rootView: the texts, image and list are looked up inside
     * rootView, and the other controls in the whole window.
     */
    private void initViews() {
        appBar = findViewById(R.id.appbar);
        applyButton = appBar.findViewById(R.id.apply);
        applyButton.setOnClickListener(this);
        secondFabLayout = findViewById(R.id.fabLayout2);
        thirdFabLayout = findViewById(R.id.fabLayout3);
        firstFabLayout = findViewById(R.id.fabLayout1);
        timeText = rootView.findViewById(R.id.clock);
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(this);
        // Created before the display-mode branch below, which reads the brightness and tap
        // settings from it.
        prefs = new PrefsHelper(this);
        changeDateColorButton = findViewById(R.id.changedatecolor);
        changeDateColorButton.setOnClickListener(this);
        changeBatteryColorFab = findViewById(R.id.changebatrycolor);
        changeBatteryColorFab.setOnClickListener(this);
        changeTimeColorButton = findViewById(R.id.changetimecolor);
        changeTimeColorButton.setOnClickListener(this);
        fabBackground = findViewById(R.id.fabBGLayout);
        fabBackground.setOnClickListener(this);
        viewAmoledFab = findViewById(R.id.viewamoled);
        viewAmoledFab.setOnClickListener(this);
        dateText = rootView.findViewById(R.id.date);
        changeImageButton = findViewById(R.id.changeimage);
        mainView = rootView.findViewById(R.id.mainrv);
        changeImageButton.setOnClickListener(this);
        photoView = rootView.findViewById(R.id.amoldimage);
        imageInfoButton = rootView.findViewById(R.id.imageinfo);
        imageInfoButton.setOnClickListener(this);
        batteryText = rootView.findViewById(R.id.batrytxt);
        batteryIcon = rootView.findViewById(R.id.batryimg);
        touchArea = findViewById(R.id.showamoldlv);
        recyclerView = rootView.findViewById(R.id.rv);
        items = new ArrayList<ItemMeta>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NotificationAdapter(this, items);
        recyclerView.setAdapter(adapter);
        notificationReceiver = new NotificationReceiver();
        editAmoledView = findViewById(R.id.editamoledlv);
        BatteryInfo.setDate(dateText);
        // Battery level is shown once at creation, e.g. as 85%, and is not refreshed here.
        batteryText.setText(String.valueOf(BatteryInfo.getBatteryLevel(this)) + "%");
        dataHelper = new SaveAmoldStore();
        position = getIntent().getIntExtra("SelectedPosition", 0);
        // Display mode applies brightness, tap closing and the close receiver, hides the edit
        // controls, and sizes the image to 60% of the screen height (e.g. 1152 px on a 1920 px
        // tall display). Edit mode shows the info button and seeds the list with the default
        // icons.
        if (showAmoledScreen) {
            setupBrightnessAndTouch();
            registerCloseReceiver();
            editAmoledView.setVisibility(View.GONE);
            touchArea.setVisibility(View.VISIBLE);
            changeImageButton.setVisibility(View.GONE);
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            photoView.getLayoutParams().height = (int) (size.y * 0.6);
            photoView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            photoView.requestLayout();
        } else {
            imageInfoButton.setVisibility(View.VISIBLE);
            addDefaultItems();
        }
        // Runs last, so stored colors override those from the layout and every view it touches
        // already exists.
        loadSavedSettings();
    }

    /**
     * Restores only from the first stored record for fragment 2 at this position; without one, the
     * effect is applied at position with no image.
     */
    private void loadSavedSettings() {
        savedSettings = new ArrayList<>();
        savedSettings = SaveAmoldStore.loadByFragmentAndPos(2, position);
        int effectPos = position;
        ImageView img = photoView;
        Uri uri = null;
        if (savedSettings.size() > 0 && savedSettings.get(0).SelectedFragment == 2) {
            mainView.setBackgroundColor(savedSettings.get(0).BackgroundColor);
            batteryText.setTextColor(savedSettings.get(0).BattryColor);
            dateText.setTextColor(savedSettings.get(0).DateColor);
            timeText.setTextColor(savedSettings.get(0).TimeColor);
            ColorStateList colorStateList = ColorStateList.valueOf(savedSettings.get(0).BattryColor);
            ImageViewCompat.setImageTintList(batteryIcon, colorStateList);
            // A stored image path becomes imageUri, so a later apply saves it again; in both
            // branches the stored SelectedPos replaces position as the effect index.
            if (savedSettings.get(0).ImgPath != null) {
                imageUri = Uri.parse(savedSettings.get(0).ImgPath);
                effectPos = savedSettings.get(0).SelectedPos;
                uri = imageUri;
            } else {
                effectPos = savedSettings.get(0).SelectedPos;
            }
        }
        ImageEffects.applyEffect(effectPos, this, img, uri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and cancelled picks.
        if (requestCode == pickImageRequestCode && resultCode == RESULT_OK) {
            try {
                // With several images picked, they come as clip data; the first one is used.
                Uri pickedUri = data.getData() != null ? data.getData() : data.getClipData().getItemAt(0).getUri();
                // Only the read grant is kept from the result flags. Persisting it on KitKat and
                // later keeps the document readable after restarts, which the uri saved by apply
                // relies on when loadSavedSettings parses it again.
                final int takeFlags = data.getFlags()
                        & (Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getContentResolver().takePersistableUriPermission(pickedUri, takeFlags);
                }
                imageUri = pickedUri;
                // The new image is shown with the effect at position, not at a stored SelectedPos.
                ImageEffects.applyEffect(position, this, photoView, imageUri);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Something wrong, Pleas try again later", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // One handler serves every clickable control; the three color actions also collapse the
        // menu.
        switch (view.getId()) {
            case R.id.changetimecolor:
                BatteryInfo.showColorPicker(this, rootView, timeText, true, batteryIcon, false);
                hideFabMenu();
                break;
            case R.id.changedatecolor:
                BatteryInfo.showColorPicker(this, rootView, dateText, true, batteryIcon, false);
                hideFabMenu();
                break;
            case R.id.changebatrycolor:
                BatteryInfo.showColorPicker(this, rootView, batteryText, false, batteryIcon, true);
                hideFabMenu();
                break;
            case R.id.viewamoled:
                Intent intent;
                // The preview gets the position and current colors, plus the image uri as a
                // string, but only if an image was picked or restored.
                intent = new Intent(this, ShowPhotos.class);
                saveTextColors();
                intent.putExtra("selecimg", position);
                intent.putExtra("datetextColor", dateColor);
                intent.putExtra("batrycolor", batteryColor);
                intent.putExtra("timecolor", timeColor);
                if (imageUri != null) {
                    intent.putExtra("imageUri", imageUri.toString());
                }
                startActivitySafely(this, intent);
                break;
            case R.id.apply:
                saveTextColors();
                // Looks the record up again, so the first apply inserts and later ones update the
                // same fragment 2 record at this position.
                savedSettings = SaveAmoldStore.loadByFragmentAndPos(2, position);
                if (savedSettings.size() == 0) {
                    SaveAmoldStore.insert(2, position, 0, dateColor, batteryColor, timeColor, "", imageUri);
                } else {
                    SaveAmoldStore.update(2, position, 0, dateColor, batteryColor, timeColor, imageUri);
                }
                // These preferences mark fragment 2 and this position as the active clock and turn
                // the display on.
                prefs.putString2(Constants.selectedFragmentKey, "2");
                prefs.putString2(Constants.amoldDisplayKey, "1");
                prefs.putString2(Constants.selectedClockKey, String.valueOf(position));
                Toast.makeText(this, "Your setting successfully applied", Toast.LENGTH_LONG).show();
                break;
            case R.id.fabBGLayout:
                hideFabMenu();
                break;
            case R.id.fab:
                if (!menuOpen) {
                    showFabMenu();
                } else {
                    hideFabMenu();
                }
                break;
            case R.id.changeimage:
                // Opens the picker only if the read permission is held; otherwise it requests the
                // permission with request code 1.
                if (PermissionUtils.hasAllPermissions(this, storagePermissions)) {
                    openImagePicker();
                } else {
                    PermissionUtils.requestPermissions(this,
                            1,
                            storagePermissions);
                }
                break;
            case R.id.imageinfo:
                DialogHelper.instance.showMessageDialog(this, getResources().getString(R.string.imageinfo));
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showAmoledScreen = getIntent().getBooleanExtra("ShowAmoldScreen", false);
        if (showAmoledScreen) {
            // The window feature must be requested before setContentView; the flags let the screen
            // turn on, stay on and show over the lock screen.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
        setContentView(R.layout.show_image_amold);
        // Both mode views sit in one layout; the chosen one becomes rootView for the lookups in
        // initViews.
        rootView = findViewById(showAmoledScreen ? R.id.showimgview : R.id.editimgview);
        initViews();
    }

    @Override
    public void onDestroy() {
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }
        // broadcastManager is only set in display mode, so edit mode has no close receiver to
        // remove.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(closeReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same condition as onResume, pairing this removal with the registration made
        // there.
        if (showAmoledScreen && prefs.getString2(Constants.notificationKey).contains("1")) {
            unregisterReceiver(notificationReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Notifications are listened to only while display mode is in the foreground and the
        // notification setting contains 1.
        if (showAmoledScreen && prefs.getString2(Constants.notificationKey).contains("1")) {
            if (notificationReceiver == null) {
                notificationReceiver = new NotificationReceiver();
            }
            IntentFilter notificationFilter = new IntentFilter(Constants.notificationAction);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Only broadcasts sent by this app are delivered.
                registerReceiver(notificationReceiver, notificationFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(notificationReceiver, notificationFilter);
            }
        }
    }

    public void openImagePicker() {
        // Needs mounted storage that is not being checked; otherwise a toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && !Environment
                .getExternalStorageState()
                .equals(Environment.MEDIA_CHECKING)) {
            Intent intent;
            // Before KitKat a plain content pick is used; later versions open documents with
            // multiple selection and a persistable grant, which onActivityResult then takes.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
            } else {
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            }
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");
            startActivityForResultSafely(this,
                    Intent.createChooser(intent, "Edit Photo"),
                    pickImageRequestCode);
        } else {
            Toast.makeText(this, "Something wrong, Pleas try again later", Toast.LENGTH_LONG).show();
        }
    }

    // Adds an entry for each notifying package that is not in the list yet.
    public class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            // Broadcasts without extras or a package string are ignored.
            String pack = bundle.getString("package");
            if (pack == null) {
                return;
            }
            int icon = bundle.getInt(Notification.EXTRA_SMALL_ICON);
            // The list is searched by package name, so each package appears at most once. An empty
            // list gets the entry directly.
            if (items.size() >= 1) {
                for (int i = 0; i < items.size(); i++) {
                    if (pack.equals(items.get(i).getPackageName())) {
                        notified = true;
                    }
                }
                // The flag is cleared after each check, so the next broadcast starts unset.
                if (notified) {
                    notified = false;
                } else {
                    currentItem = new ItemMeta();
                    currentItem.setPackageName(pack);
                    currentItem.setPackageIconId(icon);
                    items.add(currentItem);
                    // The adapter is told the whole list changed after each addition.
                    adapter.notifyDataSetChanged();
                }
            } else {
                currentItem = new ItemMeta();
                currentItem.setPackageName(pack);
                currentItem.setPackageIconId(icon);
                items.add(currentItem);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
