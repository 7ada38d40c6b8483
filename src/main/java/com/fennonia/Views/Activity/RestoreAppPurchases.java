/*
 * Restores stored purchase flags through billingHelper. onStart creates a fresh c_2 with this
 * activity as its c_2.c_3 argument and calls C and then x. The restore button is shown five
 * seconds after creation, and a click checks seven product constants, writing 1 into PrefsHelper
 * for each one that passes. The result is reported in a message dialog, or in a dialog that offers
 * to open an email when nothing passed.
 */
package com.fennonia.Views.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ProgressBar;

import app.storage.PrefsHelper;

import b.b.a.a.a.c_2;
import b.b.a.a.a.i;

import com.fennonia.R;
import com.fennonia.Utils.Constants;
import com.fennonia.Utils.DialogHelper;
import com.safedk.android.utils.Logger;

public class RestoreAppPurchases extends AppCompatActivity implements c_2.c_3 {
    AppCompatButton restoreButton;
    c_2 billingHelper;
    PrefsHelper purchasePrefs;
    /**
     * Only ever set to true in this class and never reset, so after one passing click every later
     * click shows the success message.
     */
    Boolean restored = false;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_app_purchases);
        progressBar = (ProgressBar) findViewById(R.id.pg);
        restoreButton = (AppCompatButton) findViewById(R.id.restore);
        // A Handler created on the UI thread posts to the main looper, so run may touch views.
        // After 5000 ms it hides the spinner and shows the restore button.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                restoreButton.setVisibility(View.VISIBLE);
            }
        }, 5000);


        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each check below calls C before A, and A runs only when C returns true. A
                // product that passes gets "1" stored under its own constant, which is the same
                // key and value that PhotoAmoleds tests with contains("1").
                purchasePrefs = new PrefsHelper(RestoreAppPurchases.this);
                // billingHelper is read at click time; it was set in onStart, which always runs
                // before the activity takes input.
                if (billingHelper.C() && billingHelper.A(Constants.buyDigitalProduct)) {
                    purchasePrefs.putString2(Constants.buyDigitalProduct, "1");
                    restored = true;
                }
                if (billingHelper.C() && billingHelper.A(Constants.unlockArtProduct)) {
                    purchasePrefs.putString2(Constants.unlockArtProduct, "1");
                    restored = true;
                }
                if (billingHelper.C() && billingHelper.A(Constants.virtualAmoledProduct)) {
                    purchasePrefs.putString2(Constants.virtualAmoledProduct, "1");
                    restored = true;
                }
                if (billingHelper.C() && billingHelper.A(Constants.fumamoledProduct)) {
                    purchasePrefs.putString2(Constants.fumamoledProduct, "1");
                    restored = true;
                }
                if (billingHelper.C() && billingHelper.A(Constants.unlockCuteAmoledProduct)) {
                    purchasePrefs.putString2(Constants.unlockCuteAmoledProduct, "1");
                    restored = true;
                }
                if (billingHelper.C() && billingHelper.A(Constants.unlockLoveProduct)) {
                    purchasePrefs.putString2(Constants.unlockLoveProduct, "1");
                    restored = true;
                }
                if (billingHelper.C() && billingHelper.A(Constants.photoAmoledProduct)) {
                    purchasePrefs.putString2(Constants.photoAmoledProduct, "1");
                    restored = true;
                }

                // The success dialog and the not-found dialog are exclusive. The not-found dialog
                // offers Contact us and Cancel through one listener.
                if (restored) {
                    DialogHelper.instance.showMessageDialog(RestoreAppPurchases.this,
                            "Your request for restoring purchasing successfully completed");
                } else {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:

                                    // safeStartActivity lets startActivity's
                                    // ActivityNotFoundException through, so it lands in this catch
                                    // when no app can handle the email intent.
                                    try {
                                        // The recipient and subject travel as extras on the SENDTO
                                        // intent.
                                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                                        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
                                        intent.putExtra(Intent.EXTRA_SUBJECT, "Restoring Case Investigation");
                                        safeStartActivity(RestoreAppPurchases.this, intent);

                                    } catch (ActivityNotFoundException ex) {
                                        DialogHelper.instance.showMessageDialog(RestoreAppPurchases.this, "Pleas install Gmail or other Email Apps");
                                    }
                                    //Yes button clicked
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    //No button clicked
                                    break;
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(RestoreAppPurchases.this);
                    builder.setTitle("No Restoring Found!");
                    builder.setMessage("Sorry, We didn't find any restore purchasing.If you find that this is wrong and you purchased any single item then please send us your google order receipt we can investigate your case.").
                            setPositiveButton("Contact us", dialogClickListener)
                            .setNegativeButton("Cancel", dialogClickListener).show();

                }


            }
        });


    }

    @Override
    protected void onDestroy() {
        if (billingHelper != null)
            billingHelper.H();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new helper is made on every start, and then C and x are called in that order.
        billingHelper = new c_2(this, null, this);
        billingHelper.C();
        billingHelper.x();
    }

    @Override
    public void a() {

    }

    @Override
    public void c() {

    }

    @Override
    public void f(String itemId, i details) {

    }

    @Override
    public void h(int errorCode, Throwable error) {

    }

    /**
     * Logs a fixed message and starts the activity unless the intent is null.
     */
    public static void safeStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
