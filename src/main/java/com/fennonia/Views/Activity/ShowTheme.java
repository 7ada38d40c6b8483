/*
 * Shows a full-screen preview of a theme described by intent extras. In one pass, onCreate reads
 * the extras, sets the background from an image URI or a drawable resource, fills the date and
 * battery level, and applies the clock, date and battery colors and sizes. It also fills a
 * horizontal RecyclerView with sample notification icons and loads a custom font unless simple
 * mode is requested.
 */
package com.fennonia.Views.Activity;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.NotificationAdapter;
import app.model.ItemMeta;

import com.fennonia.R;
import com.fennonia.Utils.BatteryInfo;
import com.facebook.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class ShowTheme extends AppCompatActivity {

    TextView dateText;
    /**
     * Background drawable id, used only when no imageUri extra is given; 0 if the extra is absent.
     */
    private int themeResId;
    private int dateColor;
    private int batteryColor;

    private int timeColor;

    TextView clockText;
    Uri imageUri;

    BatteryInfo helper;
    /**
     * editMode moves the clock block to the bottom; simpleMode keeps the default font.
     */
    Boolean editMode = false, simpleMode = false;
    TextView batteryText;
    private ImageView batteryIcon;
    private View view, notFoundView;
    ArrayList<ItemMeta> notificationItems;
    ItemMeta currentItem;
    RecyclerView notificationList;
    NotificationAdapter notificationAdapter;

    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the preview covers the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.single_itemtheme);

        // Starts loading an interstitial whose unit id comes from a string resource.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.inter2));
        interstitialAd.loadAd();

        view = findViewById(R.id.mainrv);
        dateText = findViewById(R.id.date);
        notFoundView = findViewById(R.id.imagenotfound);
        batteryText = findViewById(R.id.batrytxt);
        batteryIcon = findViewById(R.id.batryimg);

        BatteryInfo.setDate(dateText);
        helper = new BatteryInfo();

        // Shows the battery level followed by a percent sign.
        batteryText.setText(String.valueOf(BatteryInfo.getBatteryLevel(this)) + "%");

        LinearLayout lv = findViewById(R.id.clocklv);

        themeResId = getIntent().getIntExtra("selectheme", 0);
        // Colors default to 0, which Android reads as fully transparent.
        dateColor = getIntent().getIntExtra("datetextColor", 0);
        batteryColor = getIntent().getIntExtra("batrycolor", 0);

        timeColor = getIntent().getIntExtra("timecolor", 0);

        editMode = getIntent().getBooleanExtra("editmytheme", false);
        simpleMode = getIntent().getBooleanExtra("simple", false);


        if (editMode) {
            // Pins the clock block to the parent's bottom edge at full width.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lv.setLayoutParams(layoutParams);

        }

        if (getIntent().getStringExtra("imageUri") != null) {
            imageUri = Uri.parse(getIntent().getStringExtra("imageUri"));

            String path = helper.getPathFromUri(imageUri, this);
            // A null path means the URI did not resolve to a file; the not-found view appears and
            // the background stays as the layout set it.
            if (path == null) {
                notFoundView.setVisibility(View.VISIBLE);

            } else {

                // decodeForScreen returns null for a file it cannot decode, and the drawable then
                // draws nothing.
                Bitmap bitmap = BatteryInfo.decodeForScreen(new File(path).getAbsolutePath(), this);
                Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                view.setBackground(drawable);
            }
        } else {
            // themeResId must name an existing drawable here; the default 0 does not.
            view.setBackground(getResources().getDrawable(themeResId));
        }


        dateText = findViewById(R.id.date);
        clockText = findViewById(R.id.clock);
        batteryText = findViewById(R.id.batrytxt);
        batteryIcon = findViewById(R.id.batryimg);

        clockText.setTextColor(timeColor);

        batteryText.setTextColor(batteryColor);

        dateText.setTextColor(dateColor);

        // The battery icon is tinted with the same color as the battery text.
        ImageViewCompat.setImageTintList(batteryIcon, ColorStateList.valueOf(batteryColor

        ));

        // setTextSize(float) takes scaled pixels, so these sizes follow the user's font scale.
        dateText.setTextSize(40f);

        batteryText.setTextSize(40f);

        clockText.setTextSize(80f);

        notificationList = (RecyclerView) findViewById(R.id.rv);
        notificationItems = new ArrayList<>();

        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(ShowTheme.this, LinearLayoutManager.HORIZONTAL, false);
        notificationList.setLayoutManager(horizontalLayoutManager);
        // The adapter holds this same list. addNotificationItems fills it afterwards, still within
        // onCreate and before the first layout, so no change notification is sent.
        notificationAdapter = new NotificationAdapter(this, notificationItems);
        notificationList.setAdapter(notificationAdapter);

        addNotificationItems();
        if (!simpleMode) {
            // Loaded from the app's assets only when simpleMode is false; all three text views
            // share the typeface.
            Typeface face = Typeface.createFromAsset(getAssets(),
                    "fonts/19.otf");
            clockText.setTypeface(face);
            dateText.setTypeface(face);
            batteryText.setTypeface(face);


        }
    }


    /**
     * Adds three entries in display order, each holding a drawable id of this app.
     * currentItem is left pointing at the last one.
     */
    private void addNotificationItems() {
        currentItem = new ItemMeta();
        currentItem.setIconRes(R.drawable.whatsapp);
        notificationItems.add(currentItem);

        currentItem = new ItemMeta();
        currentItem.setIconRes(R.drawable.fb);
        notificationItems.add(currentItem);

        currentItem = new ItemMeta();
        currentItem.setIconRes(R.drawable.insta);
        notificationItems.add(currentItem);


    }
}
