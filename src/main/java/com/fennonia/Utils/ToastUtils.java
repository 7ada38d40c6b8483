package com.fennonia.Utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public void showToast(Context context, String message) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
