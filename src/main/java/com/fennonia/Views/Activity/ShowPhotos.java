/*
 * Takes all its input from the launching intent and fills a full-screen layout once in onCreate.
 * The colour ints for the time, date and battery, an optional image uri string and a filter index
 * all come from the intent. The date and battery percentage are read here at creation only.
 */
package com.fennonia.Views.Activity;

import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennonia.R;
import com.fennonia.Utils.BatteryInfo;
import com.fennonia.Utils.ImageEffects;

/**
 * Full-screen preview of a Photo Amoled display: the photo with the filter "selecimg" (the default
 * picture when no "imageUri" is passed) and the clock, date and battery in the passed colours.
 */
public class ShowPhotos extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is shown without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.single_itemtheme);

        TextView clockText = findViewById(R.id.clock);
        TextView dateText = findViewById(R.id.date);
        TextView batteryText = findViewById(R.id.batrytxt);
        ImageView batteryIcon = findViewById(R.id.batryimg);

        BatteryInfo.setDate(dateText);
        batteryText.setText(String.valueOf(BatteryInfo.getBatteryLevel(this)) + "%");

        // A missing colour extra defaults to 0, which as an ARGB int is fully transparent.
        int batteryColor = getIntent().getIntExtra("batrycolor", 0);
        clockText.setTextColor(getIntent().getIntExtra("timecolor", 0));
        dateText.setTextColor(getIntent().getIntExtra("datetextColor", 0));
        batteryText.setTextColor(batteryColor);
        // The icon tint uses the same colour as the battery text so the two match.
        ImageViewCompat.setImageTintList(batteryIcon, ColorStateList.valueOf(batteryColor));

        Uri imageUri = null;
        if (getIntent().getStringExtra("imageUri") != null)
            imageUri = Uri.parse(getIntent().getStringExtra("imageUri"));
        // imageUri stays null unless the extra was passed; applyEffect receives it either way.
        ImageEffects.applyEffect(getIntent().getIntExtra("selecimg", 0), this, (ImageView) findViewById(R.id.themeimg), imageUri);
    }
}
