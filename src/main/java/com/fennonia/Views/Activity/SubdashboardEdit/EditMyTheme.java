package com.fennonia.Views.Activity.SubdashboardEdit;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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

import com.fennonia.ActiveAndroid.SaveAmold;
import com.fennonia.R;
import com.fennonia.Utils.BatteryInfo;
import com.fennonia.Utils.Constants;
import com.fennonia.Utils.DialogHelper;
import com.fennonia.Views.Activity.ShowTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture theme of Picture On Display: the user's image behind the clock, date and battery.
 * Edits it, or shows the applied one with "ShowAmoldScreen". Its rows are saved under
 * SelectedFragment 6 and the image uri.
 */
public class EditMyTheme extends AppCompatActivity implements View.OnClickListener {
    public Boolean showAmoldScreen = false;
    public Boolean newItem = false;
    public Uri originalUri, selectedUri;
    PrefsHelper preferences;
    FloatingActionButton fab;
    LinearLayout firstFabLayout, secondFabLayout, thirdFabLayout;
    View fabBackground, showAmoledLayout, editAmoledLayout;
    private View rootView;
    boolean fabExpanded = false;
    TextView timeText, dateText, batteryText;
    private ImageView batteryImage;
    private int dateTextColor, batteryTextColor, timeTextColor;
    List<SaveAmold> savedThemes;
    ArrayList<ItemMeta> notificationItems;
    NotificationAdapter adapter;
    ItemMeta currentItem;
    Boolean duplicateFound = false;
    protected NotificationReceiver notificationReceiver;
    LocalBroadcastManager broadcastManager;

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
        showAmoldScreen = getIntent().getBooleanExtra("ShowAmoldScreen", false);
        if (showAmoldScreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.show_theme_fg);
        rootView = findViewById(showAmoldScreen ? R.id.showthemeview : R.id.editthemeview);
        initViews();
    }

    private void initViews() {
        preferences = new PrefsHelper(this);
        findViewById(R.id.appbar).findViewById(R.id.apply).setOnClickListener(this);
        firstFabLayout = (LinearLayout) findViewById(R.id.fabLayout1);
        secondFabLayout = (LinearLayout) findViewById(R.id.fabLayout2);
        thirdFabLayout = (LinearLayout) findViewById(R.id.fabLayout3);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(this);
        findViewById(R.id.changedatecolor).setOnClickListener(this);
        findViewById(R.id.changebatrycolor).setOnClickListener(this);
        findViewById(R.id.changetimecolor).setOnClickListener(this);
        findViewById(R.id.viewamoled).setOnClickListener(this);
        fabBackground = findViewById(R.id.fabBGLayout);
        fabBackground.setOnClickListener(this);
        showAmoledLayout = findViewById(R.id.showamoldlv);
        editAmoledLayout = findViewById(R.id.editamoledlv);

        timeText = (TextView) rootView.findViewById(R.id.clock);
        dateText = (TextView) rootView.findViewById(R.id.date);
        batteryText = (TextView) rootView.findViewById(R.id.batrytxt);
        batteryImage = (ImageView) rootView.findViewById(R.id.batryimg);
        ImageView themeInfoButton = (ImageView) rootView.findViewById(R.id.themeinfo);
        themeInfoButton.setOnClickListener(this);
        // The same sizes and font as ShowTheme, which previews this screen.
        dateText.setTextSize(40f);
        batteryText.setTextSize(40f);
        timeText.setTextSize(80f);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/19.otf");
        timeText.setTypeface(typeface);
        dateText.setTypeface(typeface);
        batteryText.setTypeface(typeface);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
        notificationItems = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new NotificationAdapter(this, notificationItems);
        recyclerView.setAdapter(adapter);
        notificationReceiver = new NotificationReceiver();

        BatteryInfo.setDate(dateText);
        batteryText.setText(String.valueOf(BatteryInfo.getBatteryLevel(this)) + "%");

        if (showAmoldScreen) {
            // The display shows the image that apply wrote to the prefs.
            selectedUri = Uri.parse(preferences.getString2(Constants.imageUriKey));
            setupAmoledScreen();
            registerCloseReceiver();
            editAmoledLayout.setVisibility(View.GONE);
            showAmoledLayout.setVisibility(View.VISIBLE);
        } else {
            originalUri = Uri.parse(getIntent().getStringExtra("ImgUri"));
            selectedUri = originalUri;
            newItem = getIntent().getBooleanExtra("NewItem", false);
            themeInfoButton.setVisibility(View.VISIBLE);
            addNotificationItems();
        }
        showImage();
        savedThemes = SaveAmoldStore.loadByFragmentAndImage(6, selectedUri.toString());
        if (savedThemes.size() > 0) {
            timeText.setTextColor(savedThemes.get(0).TimeColor);
            dateText.setTextColor(savedThemes.get(0).DateColor);
            batteryText.setTextColor(savedThemes.get(0).BattryColor);
            ImageViewCompat.setImageTintList(batteryImage, ColorStateList.valueOf(savedThemes.get(0).BattryColor));
        }
    }

    /**
     * Sets the image as the background, read from its file as ShowTheme reads it; an image that
     * has no file shows the not-found view instead.
     */
    private void showImage() {
        String path = new BatteryInfo().getPathFromUri(selectedUri, this);
        if (path == null)
            rootView.findViewById(R.id.imagenotfound).setVisibility(View.VISIBLE);
        else
            rootView.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(path)));
    }

    private void saveTextColors() {
        dateTextColor = dateText.getCurrentTextColor();
        batteryTextColor = batteryText.getCurrentTextColor();
        timeTextColor = timeText.getCurrentTextColor();
    }

    private void addNotificationItems() {
        currentItem = new ItemMeta();
        currentItem.setSize(R.drawable.whatsapp);
        notificationItems.add(currentItem);
        currentItem = new ItemMeta();
        currentItem.setSize(R.drawable.fb);
        notificationItems.add(currentItem);
        currentItem = new ItemMeta();
        currentItem.setSize(R.drawable.insta);
        notificationItems.add(currentItem);
    }

    private void registerCloseReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.action.close");
        broadcastManager.registerReceiver(closeReceiver, filter);
    }

    private void setupAmoledScreen() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = Integer.parseInt(preferences.getString2(Constants.batteryBrightnessKey)) / 255.0f;
        window.setAttributes(layoutParams);

        // A single tap closes at once, a double tap after one more double-tap timeout, each when
        // enabled in the settings; a longer press or a third tap closes nothing.
        showAmoledLayout.setOnTouchListener(new View.OnTouchListener() {
            Handler handler = new Handler();
            int tapCount = 0;
            long lastTapTime = 0;
            long downTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        handler.removeCallbacksAndMessages(null);
                        if ((System.currentTimeMillis() - downTime) > ViewConfiguration.getTapTimeout()) {
                            tapCount = 0;
                            lastTapTime = 0;
                            break;
                        }
                        if (tapCount > 0 && (System.currentTimeMillis() - lastTapTime) < ViewConfiguration.getDoubleTapTimeout())
                            tapCount += 1;
                        else
                            tapCount = 1;
                        lastTapTime = System.currentTimeMillis();
                        if (tapCount == 1) {
                            if (preferences.getString2(Constants.singleTapKey).contains("1"))
                                finish();
                        } else if (tapCount == 2)
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (preferences.getString2(Constants.doubleTapKey).contains("1"))
                                        finish();
                                }
                            }, ViewConfiguration.getDoubleTapTimeout());
                        break;
                }
                return true;
            }
        });
    }

    private void expandFabs() {
        fabExpanded = true;
        secondFabLayout.setVisibility(View.VISIBLE);
        thirdFabLayout.setVisibility(View.VISIBLE);
        firstFabLayout.setVisibility(View.VISIBLE);
        fabBackground.setVisibility(View.VISIBLE);
        fab.animate().rotationBy(180);
        secondFabLayout.animate().translationY(-getResources().getDimension(R.dimen.standard_100));
        thirdFabLayout.animate().translationY(-getResources().getDimension(R.dimen.standard_145));
        firstFabLayout.animate().translationY(-getResources().getDimension(R.dimen.standard_55));
    }

    private void collapseFabs() {
        fabExpanded = false;
        fabBackground.setVisibility(View.GONE);
        fab.animate().rotationBy(-180);
        secondFabLayout.animate().translationY(0);
        firstFabLayout.animate().translationY(0);
        thirdFabLayout.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!fabExpanded) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                if (!fabExpanded)
                    expandFabs();
                else
                    collapseFabs();
                break;
            case R.id.fabBGLayout:
                collapseFabs();
                break;
            case R.id.changedatecolor:
                BatteryInfo.showColorPicker(this, rootView, dateText, true, batteryImage, false);
                collapseFabs();
                break;
            case R.id.changebatrycolor:
                BatteryInfo.showColorPicker(this, rootView, batteryText, false, batteryImage, true);
                collapseFabs();
                break;
            case R.id.changetimecolor:
                BatteryInfo.showColorPicker(this, rootView, timeText, true, batteryImage, false);
                collapseFabs();
                break;
            case R.id.viewamoled:
                Intent intent = new Intent(this, ShowTheme.class);
                saveTextColors();
                intent.putExtra("imageUri", selectedUri.toString());
                intent.putExtra("editmytheme", true);
                intent.putExtra("datetextColor", dateTextColor);
                intent.putExtra("batrycolor", batteryTextColor);
                intent.putExtra("timecolor", timeTextColor);
                startActivity(intent);
                break;
            case R.id.themeinfo:
                DialogHelper.instance.showMessageDialog(this, getResources().getString(R.string.themeinfo));
                break;
            case R.id.apply:
                saveTextColors();
                // A new image is inserted the first time only; after that, and for a theme opened
                // from the list, its row is updated.
                if (newItem && SaveAmoldStore.loadByFragmentAndImage(6, selectedUri.toString()).size() == 0)
                    SaveAmoldStore.insertDefaultPos(6, 0, dateTextColor, batteryTextColor, timeTextColor, "", selectedUri);
                else
                    SaveAmoldStore.updateImagePath(6, 0, dateTextColor, batteryTextColor, timeTextColor, selectedUri.toString(), originalUri.toString());
                preferences.putString2(Constants.selectedFragmentKey, "6");
                preferences.putString2(Constants.amoldDisplayKey, "1");
                preferences.putString2(Constants.imageUriKey, selectedUri.toString());
                Toast.makeText(this, "Your setting successfully applied", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (broadcastManager != null)
            broadcastManager.unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (showAmoldScreen && preferences.getString2(Constants.notificationKey).contains("1"))
            unregisterReceiver(notificationReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (showAmoldScreen && preferences.getString2(Constants.notificationKey).contains("1")) {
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
                    String pack = bundle.getString("package");
                    int icon = bundle.getInt("android.icon");
                    for (int i = 0; i < notificationItems.size(); i++) {
                        if (pack.equals(notificationItems.get(i).getLabel()))
                            duplicateFound = true;
                    }
                    if (duplicateFound) {
                        duplicateFound = false;
                        return;
                    }
                    currentItem = new ItemMeta();
                    currentItem.setLabel(pack);
                    currentItem.setPosition(icon);
                    notificationItems.add(currentItem);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
