/*
 * Helpers used by the display and editor screens: the date label, the battery percentage, a
 * network check, image path lookup and screen-sized decoding, and a colour picker dialog.
 * Everything is static except getPathFromUri, which needs an instance.
 */
package com.fennonia.Utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.MediaStore;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BatteryInfo {

    /**
     * colorNames and colors are parallel arrays. The dialog's item index picks the colour at the
     * same index, so both must keep one order and length.
     */
    private static final String[] colorNames = {"White", "Red", "Green", "Blue", "Yellow", "Cyan", "Magenta", "Gray", "Black"};
    private static final int[] colors = {Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.GRAY, Color.BLACK};

    public static void setDate(TextView dateText) {
        // Weekday and month names follow the default locale; a new formatter is built on every
        // call.
        dateText.setText(new SimpleDateFormat("EEE, dd MMM", Locale.getDefault()).format(new Date()));
    }

    /**
     * Percentage from the sticky ACTION_BATTERY_CHANGED intent.
     */
    public static int getBatteryLevel(Context context) {
        // Registering a null receiver registers nothing and returns the last sticky battery
        // intent.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Integer division truncates. Example: level 45 on scale 50 gives 90, and level 67 on
        // scale 100 gives 67.
        return level * 100 / scale;
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which counts as offline.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * The file path of a file: uri, or the media DATA column of a content: uri; null otherwise.
     */
    public String getPathFromUri(Uri uri, Context context) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Asks only for the DATA column, then reads the first row if that column exists.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column >= 0 && cursor.moveToFirst()) {
                    path = cursor.getString(column);
                }
                // Closed on every path where a cursor came back.
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Decodes the image file sampled down while it still covers the screen, so a large photo is
     * not decoded whole; null for a file it cannot decode.
     */
    public static Bitmap decodeForScreen(String path, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        // Taking the smaller ratio keeps both sides at least screen-sized. Example: a 4320x7680
        // image on a 1080x1920 screen gives min(4, 4) = 4, while 4000x3000 gives min(3, 1) = 1,
        // which is full size.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / screen.widthPixels, options.outHeight / screen.heightPixels));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The picked colour goes on textView when isTextColor, on textView and as batteryImage's tint
     * when isBattery, and as view's background when both are false.
     */
    public static void showColorPicker(Activity activity, final View view, final TextView textView, final Boolean isTextColor, final ImageView batteryImage, final Boolean isBattery) {
        new AlertDialog.Builder(activity)
                .setTitle("Choose a colour")
                .setItems(colorNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int color = colors[which];
                        // isBattery is tested first, so isTextColor has no effect when isBattery
                        // is true.
                        if (isBattery) {
                            textView.setTextColor(color);
                            ImageViewCompat.setImageTintList(batteryImage, ColorStateList.valueOf(color));
                        } else if (isTextColor) {
                            textView.setTextColor(color);
                        } else {
                            view.setBackgroundColor(color);
                        }
                    }
                })
                .show();
    }
}
