/*
 * Shows a chosen image full screen behind a clock, date and battery level, either as an editor of
 * their colours or, with ShowAmoldScreen, as the display over the lock screen. onCreate picks the
 * editor or display root inside show_theme_fg, and initViews fills it. The image uri comes from
 * the intent when editing and from the prefs when displaying, and a row saved for that uri under
 * fragment 6 restores the colours. Colour picks change the views directly, and preview and apply
 * read the colours back from them, so the views hold the edit's only state. Apply saves the row
 * and writes the prefs the display reads.
 */
package com.fennonia.Views.Activity.SubdashboardEdit;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.ImageViewCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.storage.SaveAmoldStore;

import com.fennonia.ActiveAndroid.SaveAmold;
import com.fennonia.R;
import com.fennonia.Utils.BatteryInfo;
import com.fennonia.Utils.Constants;
import com.fennonia.Utils.DialogHelper;
import com.fennonia.Views.Activity.ShowTheme;

import java.util.List;

/**
 * The picture theme of Picture On Display: the user's image behind the clock, date and battery.
 * Edits it, or shows the applied one with "ShowAmoldScreen". Its rows are saved under
 * SelectedFragment 6 and the image uri.
 */
public class EditMyTheme extends AmoledScreenActivity {
    /**
     * Taken from the "NewItem" extra. When it is set, apply inserts a row for the image unless one
     * already exists for fragment 6 and that uri.
     */
    public Boolean newItem = false;
    /**
     * originalUri is the uri the editor was opened with, and apply updates the row by it.
     * selectedUri is the image shown and saved. In display mode only selectedUri is set, from the
     * prefs.
     */
    public Uri originalUri, selectedUri;
    private View rootView;
    TextView timeText, dateText, batteryText;
    private ImageView batteryImage;
    /**
     * Copies of the views' colours, filled by saveTextColors just before preview or apply.
     */
    private int dateTextColor, batteryTextColor, timeTextColor;
    /**
     * Rows saved for fragment 6 and this image uri; only the first row's colours are used.
     */
    List<SaveAmold> savedThemes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showAmoldScreen = getIntent().getBooleanExtra("ShowAmoldScreen", false);
        if (showAmoldScreen) {
            // requestWindowFeature must come before setContentView, or Android throws. The flags
            // let the display appear over the lock screen, turn the screen on, keep it on and fill
            // it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.show_theme_fg);
        // show_theme_fg holds both the editor and the display views. The chosen root is where the
        // text views are found and where showImage sets the background.
        rootView = findViewById(showAmoldScreen ? R.id.showthemeview : R.id.editthemeview);
        initViews();
    }

    private void initViews() {
        initSharedViews(rootView);
        findViewById(R.id.changetimecolor).setOnClickListener(this);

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

        BatteryInfo.setDate(dateText);
        // The percent text is built from the level, e.g. level 80 gives "80%".
        batteryText.setText(String.valueOf(BatteryInfo.getBatteryLevel(this)) + "%");

        if (showAmoldScreen) {
            // The display shows the image that apply wrote to the prefs.
            selectedUri = Uri.parse(prefs.getString2(Constants.imageUriKey));
            setupDisplayMode();
            editAmoledLayout.setVisibility(View.GONE);
            showAmoledLayout.setVisibility(View.VISIBLE);
        } else {
            // Edit mode needs the "ImgUri" extra, because Uri.parse throws on null.
            originalUri = Uri.parse(getIntent().getStringExtra("ImgUri"));
            selectedUri = originalUri;
            newItem = getIntent().getBooleanExtra("NewItem", false);
            themeInfoButton.setVisibility(View.VISIBLE);
            addDefaultIcons();
        }
        showImage();
        // Colours are keyed by fragment 6 and the uri string, so each image keeps its own. With no
        // row, the layout's colours stay.
        savedThemes = SaveAmoldStore.loadByFragmentAndImage(6, selectedUri.toString());
        if (savedThemes.size() > 0) {
            timeText.setTextColor(savedThemes.get(0).TimeColor);
            dateText.setTextColor(savedThemes.get(0).DateColor);
            batteryText.setTextColor(savedThemes.get(0).BattryColor);
            // The battery icon takes the battery text colour, so both match.
            ImageViewCompat.setImageTintList(batteryImage, ColorStateList.valueOf(savedThemes.get(0).BattryColor));
        }
    }

    /**
     * Sets the image as the background, read from its file as ShowTheme reads it; an image that
     * has no file shows the not-found view instead.
     */
    private void showImage() {
        // A null path leaves the background as it was.
        String path = new BatteryInfo().getPathFromUri(selectedUri, this);
        if (path == null)
            rootView.findViewById(R.id.imagenotfound).setVisibility(View.VISIBLE);
        else
            rootView.setBackground(new BitmapDrawable(getResources(), BatteryInfo.decodeForScreen(path, this)));
    }

    /**
     * The views hold the colours the picker last set, so these are what preview and apply use.
     */
    private void saveTextColors() {
        dateTextColor = dateText.getCurrentTextColor();
        batteryTextColor = batteryText.getCurrentTextColor();
        timeTextColor = timeText.getCurrentTextColor();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                toggleFabMenu();
                break;
            case R.id.fabBGLayout:
                collapseFabMenu();
                break;
            case R.id.changedatecolor:
                BatteryInfo.showColorPicker(this, rootView, dateText, true, batteryImage, false);
                collapseFabMenu();
                break;
            case R.id.changebatrycolor:
                BatteryInfo.showColorPicker(this, rootView, batteryText, false, batteryImage, true);
                collapseFabMenu();
                break;
            case R.id.changetimecolor:
                BatteryInfo.showColorPicker(this, rootView, timeText, true, batteryImage, false);
                collapseFabMenu();
                break;
            case R.id.viewamoled:
                // The preview gets the unsaved colours and the uri by extras; nothing is written
                // to the store or the prefs.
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
                // Written after the row, so the display mode, which reads the image uri here,
                // finds its colours under the same uri.
                prefs.putString2(Constants.selectedFragmentKey, "6");
                prefs.putString2(Constants.amoldDisplayKey, "1");
                prefs.putString2(Constants.imageUriKey, selectedUri.toString());
                Toast.makeText(this, "Your setting successfully applied", Toast.LENGTH_LONG).show();
                break;
        }
    }
}
