/*
 * Shows an analog clock face with date and battery level as an editor, as a preview of unsaved
 * colours (ShowAmoldData) that the editor starts, or as the lock-screen display (ShowAmoldScreen).
 * selectedClock and paidClock come from the intent, or from prefs in display mode. Together they
 * pick the face from one of two arrays and give the saved row's position. The editor and the
 * display restore colours from that fragment 4 row, and the preview takes them from extras. Colour
 * picks change the views, and readCurrentColors copies them back before preview or apply; apply
 * saves the row and the prefs the display reads.
 */
package com.fennonia.Views.Activity.SubdashboardEdit;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.ImageViewCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.storage.SaveAmoldStore;

import com.fennonia.R;
import com.fennonia.ActiveAndroid.SaveAmold;
import com.fennonia.AnalogColcks.AnalogClock;
import com.fennonia.Utils.BatteryInfo;
import com.fennonia.Utils.Constants;

import java.util.List;

/**
 * Edits, previews ("ShowAmoldData") or shows ("ShowAmoldScreen") an analog clock of the Analog
 * Clocks (light faces) or Black Clocks (dark faces, "paidclock") lists. Its rows are saved under
 * SelectedFragment 4 and the list position; dark faces take the positions after the light ones.
 */
public class ShowAnalogFg extends AmoledScreenActivity {
    // The faces in the order AnalogClockAdapter lists them.
    private static final int[] darkFaces = {R.drawable.bclock0, R.drawable.bclock1, R.drawable.bclock2, R.drawable.bclock3,
            R.drawable.bclock4, R.drawable.bclock5, R.drawable.bclock6, R.drawable.bclock7, R.drawable.bclock8,
            R.drawable.bclock9, R.drawable.bclock10, R.drawable.bclock11, R.drawable.bclock12, R.drawable.bclock13,
            R.drawable.bclock14, R.drawable.bclock15, R.drawable.bclock16, R.drawable.bclock17, R.drawable.bclock18,
            R.drawable.bclock19, R.drawable.bclock20};
    /**
     * Eight light faces, at positions 0 to 7. The array's length is also the offset that puts the
     * dark faces' rows after them.
     */
    private static final int[] lightFaces = {R.drawable.fclock0, R.drawable.fclock1, R.drawable.fclock2, R.drawable.fclock3,
            R.drawable.fclock4, R.drawable.fclock5, R.drawable.fclock6, R.drawable.fclock7};

    /**
     * Preview mode. Like the display it has no title and wakes the screen, but the face comes from
     * the intent and the colours from extras.
     */
    private Boolean showAmoledData = false;
    /**
     * Selects darkFaces over lightFaces, and shifts the saved row position.
     */
    public Boolean paidClock = false;
    /**
     * Index into the selected array: 0 to 20 for dark faces, 0 to 7 for light ones. Any other
     * value makes setFace throw ArrayIndexOutOfBoundsException.
     */
    public int selectedClock;
    View mainLayout;
    private View cardView;
    public AnalogClock clock;
    TextView dateText, batteryText;
    private ImageView batteryImage;
    /**
     * Filled by readCurrentColors, or from extras in the preview. mainBgColor keeps its last value
     * (0 at first) when the background is not a ColorDrawable.
     */
    private int dateTextColor, mainBgColor, batteryColor;
    List<SaveAmold> savedItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showAmoldScreen = getIntent().getBooleanExtra("ShowAmoldScreen", false);
        showAmoledData = getIntent().getBooleanExtra("ShowAmoldData", false);
        if (showAmoledData || showAmoldScreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // requestWindowFeature must come before setContentView. The preview and the display
            // both show over the lock screen, full screen, with the screen kept on.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.show_face_clock);
        // The editor fills cardview; the preview and the display share showcardview.
        cardView = findViewById(!showAmoledData && !showAmoldScreen ? R.id.cardview : R.id.showcardview);
        initViews();
    }

    private void initViews() {
        initSharedViews(cardView);
        findViewById(R.id.changebgcolor).setOnClickListener(this);
        // No memo and no own picture on an analog clock.
        findViewById(R.id.writtext).setVisibility(View.GONE);
        findViewById(R.id.changeclockbg).setVisibility(View.GONE);

        mainLayout = cardView.findViewById(R.id.mainlv);
        clock = (AnalogClock) cardView.findViewById(R.id.analogClock);
        dateText = (TextView) cardView.findViewById(R.id.date);
        batteryText = (TextView) cardView.findViewById(R.id.batrytxt);
        batteryImage = (ImageView) cardView.findViewById(R.id.batryimg);

        BatteryInfo.setDate(dateText);
        batteryText.setText(String.valueOf(BatteryInfo.getBatteryLevel(this)) + "%");

        if (showAmoldScreen) {
            // The display shows the clock that apply wrote to the prefs.
            selectedClock = Integer.parseInt(prefs.getString2(Constants.selectedClockKey));
            // Any value other than "true", ignoring case, gives a light face.
            paidClock = Boolean.valueOf(prefs.getString2("paidclock"));
            setupDisplayMode();
        } else {
            // Defaults to face 0 when the extra is missing.
            selectedClock = getIntent().getIntExtra(Constants.selectedClockKey, 0);
            paidClock = getIntent().getBooleanExtra("paidclock", false);
            addDefaultIcons();
        }
        if (showAmoledData || showAmoldScreen) {
            editAmoledLayout.setVisibility(View.GONE);
            showAmoledLayout.setVisibility(View.VISIBLE);
        }
        // The face comes from selectedClock and paidClock, so both must be read first.
        setFace();
        if (showAmoledData) {
            // The preview shows the colours passed by the editor, saved or not.
            dateTextColor = getIntent().getIntExtra("datetextColor", -99);
            batteryColor = getIntent().getIntExtra("batrycolor", -99);
            mainBgColor = getIntent().getIntExtra("Mainbgcolor", -99);
            showColors(mainBgColor, dateTextColor, batteryColor);
        } else {
            // Looked up by rowPos, e.g. dark face 2 gives row 10 and light face 2 gives row 2.
            // With no row, the layout's colours stay.
            savedItems = SaveAmoldStore.loadByFragmentAndPos(4, rowPos());
            if (savedItems.size() > 0)
                showColors(savedItems.get(0).BackgroundColor, savedItems.get(0).DateColor, savedItems.get(0).BattryColor);
        }
    }

    /**
     * Picks the face as AnalogClockAdapter does: dark face 16 alone has black hour and minute hands.
     */
    private void setFace() {
        // For example, dark face 16 gets bclock16 with hourblack and minuteblack, and dark face 15
        // gets bclock15 with white hands. Light faces always get white hands, and the second hand
        // is white in every case.
        if (paidClock)
            clock.setClockFace(darkFaces[selectedClock], selectedClock == 16 ? R.drawable.hourblack : R.drawable.hourwhite,
                    selectedClock == 16 ? R.drawable.minuteblack : R.drawable.minutewhite, R.drawable.secwhite);
        else
            clock.setClockFace(lightFaces[selectedClock], R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
    }

    /** The saved row's position: a dark face keeps its own row apart from the light face of its number. */
    private int rowPos() {
        // For example, dark face 2 gives 8 + 2 = 10. Dark faces fill rows 8 to 28 and light ones
        // rows 0 to 7.
        return paidClock ? lightFaces.length + selectedClock : selectedClock;
    }

    private void showColors(int backgroundColor, int dateColor, int battryColor) {
        // The colour goes on mainlv, not on the card, because readCurrentColors reads it back from
        // there.
        mainLayout.setBackgroundColor(backgroundColor);
        dateText.setTextColor(dateColor);
        batteryText.setTextColor(battryColor);
        // The battery icon is tinted to match the battery text.
        ImageViewCompat.setImageTintList(batteryImage, ColorStateList.valueOf(battryColor));
    }

    private void readCurrentColors() {
        dateTextColor = dateText.getCurrentTextColor();
        batteryColor = batteryText.getCurrentTextColor();
        Drawable background = mainLayout.getBackground();
        if (background instanceof ColorDrawable)
            mainBgColor = ((ColorDrawable) background).getColor();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                toggleFabMenu();
                break;
            case R.id.fabBGLayout:
                collapseFabMenu();
                break;
            case R.id.changedatecolor:
                BatteryInfo.showColorPicker(this, cardView, dateText, true, batteryImage, false);
                collapseFabMenu();
                break;
            case R.id.changebgcolor:
                // The background picker targets mainLayout, the view readCurrentColors reads the
                // background from.
                BatteryInfo.showColorPicker(this, mainLayout, dateText, false, batteryImage, false);
                collapseFabMenu();
                break;
            case R.id.changebatrycolor:
                BatteryInfo.showColorPicker(this, cardView, batteryText, false, batteryImage, true);
                collapseFabMenu();
                break;
            case R.id.viewamoled:
                // The preview is this class again with ShowAmoldData, so it draws the same face
                // from the extras with the unsaved colours; nothing is saved.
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
                // One row per face under fragment 4: inserted the first time, updated after.
                savedItems = SaveAmoldStore.loadByFragmentAndPos(4, rowPos());
                if (savedItems.size() == 0)
                    SaveAmoldStore.insert(4, rowPos(), mainBgColor, dateTextColor, batteryColor, 0, "", null);
                else
                    SaveAmoldStore.update(4, rowPos(), mainBgColor, dateTextColor, batteryColor, 0, null);
                prefs.putString2(Constants.selectedFragmentKey, "4");
                // The display mode reads the face back from these prefs, so applying another face
                // replaces what the display shows.
                prefs.putString2(Constants.selectedClockKey, String.valueOf(selectedClock));
                prefs.putString2(Constants.amoldDisplayKey, "1");
                // "true" for a dark face, read back by the display with Boolean.valueOf.
                prefs.putString2("paidclock", String.valueOf(paidClock));
                Toast.makeText(this, "Your setting successfully applied", Toast.LENGTH_LONG).show();
                break;
        }
    }
}
