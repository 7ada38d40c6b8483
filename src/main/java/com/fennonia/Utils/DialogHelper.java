/*
 * Builds plain AlertDialogs: a message with OK, and a memo editor whose OK updates both the shown
 * memo and the stored row through SaveAmoldStore.
 */
package com.fennonia.Utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.storage.SaveAmoldStore;

public class DialogHelper {

    /**
     * One shared instance; the class holds no state, so any caller may use it.
     */
    public static final DialogHelper instance = new DialogHelper();

    public void showMessageDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * OK shows the memo in memoText and writes it to the saved row of selectedFragment and
     * selectedPos; with no such row yet nothing is stored.
     */
    public void showMemoDialog(Activity activity, final int selectedPos, final int selectedFragment, final TextView memoText) {
        // The field starts empty, so OK without typing writes an empty memo and still shows
        // memoText.
        final EditText input = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setTitle("Write your memo")
                .setView(input)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String memo = input.getText().toString();
                        // The label is updated before the store call, whether or not a row exists.
                        memoText.setText(memo);
                        memoText.setVisibility(View.VISIBLE);
                        SaveAmoldStore.updateMemoText(selectedFragment, selectedPos, memo);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
