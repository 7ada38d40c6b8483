/*
 * Shows the settings controls and keeps their state in a PrefsHelper, mostly as "1"/"0" strings
 * under Constants keys. onCreate binds every control, registers this activity as the one listener
 * for the switches, radio group, seek bar and clicks, then copies the stored values back into the
 * controls. Each switch or radio callback writes its new state at once, while brightness and the
 * charging value are written only when their save buttons are pressed. Changing the notification
 * switch opens the system notification-listener settings, and onActivityResult then sets the
 * switch and stored flag from the real access state.
 */
package com.fennonia.Views.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import app.storage.PrefsHelper;

import com.fennonia.R;
import com.fennonia.Utils.Constants;
import com.fennonia.Utils.PermissionUtils;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeBannerAd;
import com.safedk.android.utils.Logger;

public class SettingScreen extends BaseAdActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Created in onCreate before any stored value is read; every listener writes through it.
     */
    PrefsHelper settingsStore;

    SwitchCompat singleTapSwitch;
    SwitchCompat doubleTapSwitch;
    SwitchCompat notificationSwitch;
    ImageView displayArrow;
    ImageView brightnessArrow;
    ImageView chargingArrow;
    View brightnessPanel;
    View chargingPanel;
    AppCompatButton saveChargingButton;
    AppCompatButton saveBrightnessButton;
    AppCompatEditText chargingValueInput;
    private RadioGroup radioGroup;
    private InterstitialAd fbInterstitialAd;
    private AppCompatSeekBar brightnessBar;
    /**
     * Brightness on a 0–255 scale, as the percentage and window math below assume; set from
     * storage in onCreate or by onProgressChanged.
     */
    private int brightness;
    AppCompatTextView brightnessText;
    private NativeBannerAd nativeBannerAd;
    RadioButton alwaysOnDischargingRadio;
    RadioButton alwaysActiveRadio;
    RadioButton alwaysOnChargingRadio;
    /**
     * Cached in onCreate so onStopTrackingTouch can change this window's attributes.
     */
    private Window window;


    /**
     * Logs a fixed trace message, then starts the activity for a result; a null intent returns
     * without starting anything.
     */
    public static void startActivityForResultSafely(FragmentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/support/v4/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null)
            return;
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Runs for every returning result whatever the request code, so any return from a started
     * activity resyncs the notification switch and its stored flag.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The switch only shows the real access state here; its listener would open the settings
        // again.
        notificationSwitch.setOnCheckedChangeListener(null);
        if (PermissionUtils.isNotificationAccessEnabled(this)) {

            settingsStore.putString2(Constants.notificationKey, "1");
            notificationSwitch.setChecked(true);


        } else {
            settingsStore.putString2(Constants.notificationKey, "0");
            notificationSwitch.setChecked(false);

        }
        // The listener goes back on only after the state is set, so later user taps are handled
        // again.
        notificationSwitch.setOnCheckedChangeListener(this);

    }

    /**
     * Dispatches by view id. The notification switch stores nothing itself; it only opens the
     * settings screen, and the flag is written when the result comes back. The tap switches store
     * "1" or "0" directly.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.turnonnoti:
                Intent intent;

                if (isChecked) {
                    if (PermissionUtils.isNotificationAccessEnabled(this)) {

                        // Access is already granted, so turning on needs no settings screen.
                        break;

                    } else {
                        intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);

                    }
                } else {

                    // Turning off also opens the settings screen, since the access state is only
                    // read back in onActivityResult.
                    intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                }


                // Request code 2; intent is always assigned here because the only path without it
                // breaks out above.
                startActivityForResultSafely(this, intent, 2);
                break;


            case R.id.singletaptrue:

                if (isChecked){
                    settingsStore.putString2(Constants.singleTapKey, "1");

                }else {
                    settingsStore.putString2(Constants.singleTapKey, "0");

                }
                break;

            case R.id.doubletaptrue:
                if (isChecked){
                    settingsStore.putString2(Constants.doubleTapKey, "1");

                }else {
                    settingsStore.putString2(Constants.doubleTapKey, "0");

                }
                break;
            default:
                break;

        }
    }
    /**
     * Each case writes all three mode keys so exactly one of them is "1". Any id other than the
     * first two, including the discharging button, falls to default and selects discharging mode.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId){
            case R.id.alwaysactive:
                settingsStore.putString2(Constants.alwaysOnKey, "1");

                settingsStore.putString2(Constants.onChargingKey, "0");

                settingsStore.putString2(Constants.onDischargingKey, "0");

         break;
            case R.id.alwaysoncharging:
                settingsStore.putString2(Constants.alwaysOnKey, "0");

                settingsStore.putString2(Constants.onChargingKey, "1");

                settingsStore.putString2(Constants.onDischargingKey, "0");
                break;
            default:
                settingsStore.putString2(Constants.alwaysOnKey, "0");

                settingsStore.putString2(Constants.onChargingKey, "0");

                settingsStore.putString2(Constants.onDischargingKey, "1");

                break;


        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.savebrightness:
                // Saves the value last set by onProgressChanged or loaded in onCreate; it is 0 if
                // neither has run.
                settingsStore.putString2(Constants.batteryBrightnessKey, String.valueOf(brightness));
                Toast.makeText(this, "Your setting successfully applied", Toast.LENGTH_LONG).show();
                break;
            case R.id.savecharging:
                // Stored as typed, so an empty field saves an empty string.
                settingsStore.putString2(Constants.chargingValueKey, chargingValueInput.getText().toString());
                Toast.makeText(this, "Your setting successfully applied", Toast.LENGTH_LONG).show();
                break;


            case R.id.controldisplay:
                // Only GONE and VISIBLE are toggled; an INVISIBLE group is left as it is. The
                // arrow points up while the section is open.
                if (radioGroup.getVisibility() == View.GONE) {
                    radioGroup.setVisibility(View.VISIBLE);

                    displayArrow.setImageDrawable(getResources().getDrawable(R.drawable.baseline_keyboard_arrow_up_black_24));


                } else if (radioGroup.getVisibility() == View.VISIBLE) {
                    radioGroup.setVisibility(View.GONE);
                    displayArrow.setImageDrawable(getResources().getDrawable(R.drawable.baseline_keyboard_arrow_down_black_24));

                }
                break;

            case R.id.controllcharging:
                if (chargingPanel.getVisibility() == View.GONE) {
                    chargingPanel.setVisibility(View.VISIBLE);
                    chargingArrow.setImageDrawable(getResources().getDrawable(R.drawable.baseline_keyboard_arrow_up_black_24));
                } else if (chargingPanel.getVisibility() == View.VISIBLE) {
                    chargingPanel.setVisibility(View.GONE);
                    chargingArrow.setImageDrawable(getResources().getDrawable(R.drawable.baseline_keyboard_arrow_down_black_24));
                }
                break;
            case R.id.controllbright:


                if (brightnessPanel.getVisibility() == View.GONE) {
                    brightnessPanel.setVisibility(View.VISIBLE);
                    brightnessArrow.setImageDrawable(getResources().getDrawable(R.drawable.baseline_keyboard_arrow_up_black_24));
                } else if (brightnessPanel.getVisibility() == View.VISIBLE) {
                    brightnessPanel.setVisibility(View.GONE);
                    brightnessArrow.setImageDrawable(getResources().getDrawable(R.drawable.baseline_keyboard_arrow_down_black_24));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        notificationSwitch = (SwitchCompat) findViewById(R.id.turnonnoti);
        brightnessBar = (AppCompatSeekBar) findViewById(R.id.brightbar);
        // The listeners are attached before the stored values are applied below, so the restore
        // steps run the callbacks too.
        brightnessBar.setOnSeekBarChangeListener(this);
        brightnessText = findViewById(R.id.brighttxt);
        notificationSwitch.setOnCheckedChangeListener(this);
        displayArrow = (ImageView) findViewById(R.id.controldisplay);
        window = getWindow();
        displayArrow.setOnClickListener(this);
        singleTapSwitch = (SwitchCompat) findViewById(R.id.singletaptrue);
        chargingPanel = findViewById(R.id.savelv);
        // Must exist before the restore reads below and before any callback can write.
        settingsStore = new PrefsHelper(this);

        chargingValueInput =findViewById(R.id.chargingvalue);
        singleTapSwitch.setOnCheckedChangeListener(this);
        brightnessArrow = (ImageView) findViewById(R.id.controllbright);

        saveBrightnessButton = (AppCompatButton) findViewById(R.id.savebrightness);
        brightnessPanel = findViewById(R.id.controlbr);

        saveBrightnessButton.setOnClickListener(this);
        brightnessArrow.setOnClickListener(this);
        displayArrow.setOnClickListener(this);
        chargingArrow = (ImageView) findViewById(R.id.controllcharging);

        chargingArrow.setOnClickListener(this);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);

        radioGroup.setOnCheckedChangeListener(this);
        saveChargingButton = (AppCompatButton) findViewById(R.id.savecharging);
        alwaysActiveRadio = (RadioButton) findViewById(R.id.alwaysactive);

        alwaysOnChargingRadio = (RadioButton) findViewById(R.id.alwaysoncharging);
        alwaysOnDischargingRadio = (RadioButton) findViewById(R.id.alwaysondischarging);

        saveChargingButton.setOnClickListener(this);
        doubleTapSwitch = (SwitchCompat) findViewById(R.id.doubletaptrue);
        doubleTapSwitch.setOnCheckedChangeListener(this);
        // The charging value is shown exactly as stored.
        chargingValueInput.setText(settingsStore.getString2(Constants.chargingValueKey));
        // The listener is already attached, so checking the switch here runs onCheckedChanged;
        // when access is now off that opens the notification-listener settings. A stored value
        // without "1" leaves the switch as the layout set it.
        if (settingsStore.getString2(Constants.notificationKey).contains("1")){
            notificationSwitch.setChecked(true);
        }

        // Checking a tap switch runs the listener, which writes "1" again under the same key.
        if (settingsStore.getString2(Constants.doubleTapKey).contains("1")){
            doubleTapSwitch.setChecked(true);
        }


        if (settingsStore.getString2(Constants.singleTapKey).contains("1")){
            singleTapSwitch.setChecked(true);
        }



        if (!settingsStore.getString2(Constants.batteryBrightnessKey).isEmpty()){

            // The stored value must be a decimal integer, as the save button writes it, or
            // parseInt throws.
            brightness = Integer.parseInt(settingsStore.getString2(Constants.batteryBrightnessKey));

            // Example: stored 204 gives 204 / 255 * 100 = 80.0, shown as "80 %".
            float per = ((float) brightness / 255) * 100;

            brightnessText.setText((int) per + " %");
            // If the progress changes, onProgressChanged runs, clamps values below 10 and rewrites
            // the text.
            brightnessBar.setProgress(brightness);

        }

        // Checked in the order always-on, charging, discharging; checking a button runs the radio
        // listener, which rewrites all three keys to match.
        if (settingsStore.getString2(Constants.alwaysOnKey).contains("1")){
             alwaysActiveRadio.setChecked(true);
        }
        else if (settingsStore.getString2(Constants.onChargingKey).contains("1")){
             alwaysOnChargingRadio.setChecked(true);

        }else if (settingsStore.getString2(Constants.onDischargingKey).contains("1")){
            alwaysOnDischargingRadio.setChecked(true);

        }
    }

    /**
     * Supplies the settings layout to the base class.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.setting_screen;
    }

    /**
     * Releases the ad objects, if any were created, before the base teardown.
     */
    @Override
    public void onDestroy() {
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }

        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Progress at or below 10 becomes 10, so the saved and applied value never drops under 10/255.
     * Example: progress 5 gives 10 and "3 %"; progress 200 gives 78.43, shown as "78 %".
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progress <= 10) {
            brightness = 10;


        } else {
            brightness = progress;
        }

        float per = (float) brightness / 255 * 100;
        brightnessText.setText((int) per + " %");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Applies the brightness to this window only when the drag ends, as a 0–1 fraction: 10 gives
     * about 0.039 and 255 gives 1.0.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        WindowManager.LayoutParams lp = window.getAttributes();
        float brightness = this.brightness / (float) 255;
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }
}
