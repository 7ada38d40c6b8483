/*
 * Holds the shared string constants: item ids used with the billing code, preference keys, an
 * intent action and intent-extra keys. The fields are public, static and not final, so any code
 * can reassign them. AnalogClocks uses unlockBlackProduct both as the id passed to its billing
 * processor and as the preference key that records the purchase.
 */
package com.fennonia.Utils;

public class Constants {
    /**
     * Compared as exact strings, so case matters: unlockAllProduct is mixed case while the other
     * Product values are all lower case.
     */
    public static String  fumamoledProduct="fumamoled";
    public static String  unlockBlackProduct="unlockblack";
    public static String  unlockGoldDeepProduct="unlockgolddeep";
    public static String  unlockSilverDeepProduct="unlocksilverdeep";
    public static String simpleProduct="simple";
    public static String  unlockAllProduct="UnlockAllAMOELD";
    public static String  notificationAction="com.alwaysdisplay.notification";
    /**
     * The Key values are names for stored settings or intent extras. AnalogClocks sends the tapped
     * list position under selectedClockKey.
     */
    public static String selectedFragmentKey="SelectedFragment";
    public static String selectedClockKey="SelectedClock";
    public static String amoldDisplayKey="AmoldDisplay";
    public static  String notificationKey="Notification";
    public static String chargingValueKey="ChargingValue";
    public static String alwaysOnKey="AlwaysOn";
    public static String onChargingKey="OnCharging";
    public static String onDischargingKey="OnDischarging";
    public static String singleTapKey="SingleTap";
    public static String doubleTapKey="DoubleTap";
    public static String oneTimeRunKey="OneTimeRun";
    public static String batteryBrightnessKey="BtryBrightness";
    public static String imageUriKey="ImgUri";
    public static String artThemeKey="artTheme";
    public static String virtualProduct="virtual";
    public static String fontDigitalProduct="fontdigital";
    public static String cuteAmoledProduct="cuteAmoled";
    public static String loveAmoledProduct="loveAmoled";
    public static String funAmoledProduct="funAmoled";
    public static String buyDigitalProduct="buydigital";
    public static String photoAmoledProduct="photoamoled";
    public static String unlockArtProduct="unlockart";
    public static String virtualAmoledProduct="virtualamoled";
    public static String unlockLoveProduct="unlocklove";
    public static String unlockCuteAmoledProduct="unlockcuteamoled";
}
