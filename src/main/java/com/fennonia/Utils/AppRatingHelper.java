/*
 * Counts app launches in string preferences and offers a Play Store rating dialog on every fifth
 * one until the user chooses to rate.
 */
package com.fennonia.Utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import app.storage.PrefsHelper;

public class AppRatingHelper {

    /**
     * Adds one to "lanuchcount" on every launch and asks for a rating on every 5th launch until
     * "alreadyrating" holds "1".
     */
    public static void countLaunchAndMaybeRate(Activity activity) {
        PrefsHelper prefs = new PrefsHelper(activity);
        String saved = prefs.getString2("lanuchcount");
        // The count is stored as a string; an empty value means no launch yet, so the 5th, 10th
        // and 15th launches ask. Example: saved "4" becomes 5, and 5 % 5 == 0 shows the dialog.
        int count = (saved.isEmpty() ? 0 : Integer.parseInt(saved)) + 1;
        prefs.putString2("lanuchcount", "" + count);
        if (count % 5 == 0 && !prefs.getString2("alreadyrating").contains("1")) {
            showRatingDialog(activity, prefs);
        }
    }

    public static void showRatingDialog(final Activity activity, final PrefsHelper prefs) {
        new AlertDialog.Builder(activity)
                .setTitle("Rate us")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only "Rate now" sets the flag; "Later" leaves it unset, so the dialog
                        // returns five launches later.
                        prefs.putString2("alreadyrating", "1");
                        // A market: uri with this package name opens the app's store listing.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
