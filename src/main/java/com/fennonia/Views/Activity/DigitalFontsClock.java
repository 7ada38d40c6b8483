/*
 * Lists digital clock fonts loaded from the app's assets and opens one only after a purchase. The
 * purchase state is read once in setupViews from two PrefsHelper flags. A tap then either opens
 * ShowDigitalFg for the chosen row or shows a dialog that calls billing.E with the digital product
 * key. billing is a c_2 created in onStart and passed to H in onDestroy; it calls back into a, c,
 * f and h, and onActivityResult hands results to billing.w first. When f runs, the flag is stored
 * and the activity restarts so setupViews reads it again.
 */
package com.fennonia.Views.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import app.adapter.FontAdapter;
import b.b.a.a.a.c_2;
import b.b.a.a.a.h;
import b.b.a.a.a.i;
import app.storage.PrefsHelper;

import com.fennonia.R;
import com.fennonia.Utils.Constants;
import com.fennonia.Utils.RecyclerTouchListener;
import com.fennonia.Views.Activity.SubdashboardEdit.ShowDigitalFg;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;

public class DigitalFontsClock extends BaseAdActivity implements c_2.c_3{

    PrefsHelper prefs3;
    ArrayList<Typeface> fontTypefaces;
    FontAdapter fontsAdapter;
    private NativeBannerAd nativeBannerAd;

    View purchaseView;
    AppCompatButton buyButton;
    /**
     * Set only in setupViews; only the restart in f refreshes it.
     */
    Boolean isPurchased = false;
    c_2 billing;

    private InterstitialAd fbInterstitialAd;
    @Override
    protected int getLayoutId() {
        return R.layout.purchase_layout;
    }

    private void setupViews() {
        buyButton =  findViewById(R.id.buyitem);
        purchaseView = findViewById(R.id.purchaseview);

        AppCompatButton dealbutton = findViewById(R.id.deal);
        dealbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DigitalFontsClock.this,FullVersion.class));
            }
        });

        // Font files 0 to 16 are .ttf and 17 to 20 are .otf, 21 in all, so list index i holds
        // fonts/i. A missing file makes createFromAsset throw and setup fails.
        fontTypefaces = new ArrayList<>();
        for (int i = 0; i <= 16; i++) {
            Typeface mTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + i + ".ttf");
            fontTypefaces.add(mTypeface);
        }
        for (int i = 17; i <= 20; i++) {
            Typeface mTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + i + ".otf");
            fontTypefaces.add(mTypeface);
        }

        RecyclerView recyclerView = findViewById(R.id.analogrv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(DigitalFontsClock.this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.
                getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        fontsAdapter = new FontAdapter(DigitalFontsClock.this, fontTypefaces);
        recyclerView.setAdapter(fontsAdapter);

        prefs3 = new PrefsHelper(this);
        // billing is created in onStart, which runs before the screen can take a click.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billing.E(DigitalFontsClock.this, Constants.buyDigitalProduct);
            }
        });
        // A "1" in either the digital product flag or the unlockGoldDeepProduct flag unlocks the
        // list and hides the purchase panel.
        if (prefs3.getString2(Constants.buyDigitalProduct).contains("1")
                || prefs3.getString2(Constants.unlockGoldDeepProduct).contains("1")) {
            purchaseView.setVisibility(View.GONE);
            isPurchased = true;
        }


        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(DigitalFontsClock.this,
                recyclerView, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isPurchased) {
                    // The adapter position goes out as "SelectedClock", along with "selectclock"
                    // 11 and "fontdigital" true; for example, the fourth row sends 3.
                    Intent intent = new Intent(DigitalFontsClock.this, ShowDigitalFg.class);
                    intent.putExtra("fontdigital", true);
                    intent.putExtra("selectclock", 11);
                    intent.putExtra("SelectedClock", position);
                    startActivity(intent);

                } else {
                    // One listener serves both buttons and switches on which: positive calls
                    // billing.E for the digital product, and negative dismisses.
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    billing.E(DigitalFontsClock.this,Constants.buyDigitalProduct);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    //No button clicked
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(DigitalFontsClock.this);
                    builder.setMessage("Dear you can use this feature after purchasing this :)");
                    builder.setPositiveButton("Purchase Now", dialogClickListener);
                    builder.setNegativeButton("Cancel", dialogClickListener);
                    builder.show();

                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Override
    public void a() {
        h priceDetail =
                billing.p(Constants.buyDigitalProduct);
        if (priceDetail != null) {
            buyButton.setText(priceDetail.o);
        }

    }

    @Override
    public void c() {

    }

    @Override
    public void f(String productId, i result) {
        prefs3.putString2(Constants.buyDigitalProduct, "1");
        Toast.makeText(this, "Your purchasing successfully completed", Toast.LENGTH_LONG).show();
        finish();
        startActivity(getIntent());
    }

    @Override
    public void h(int errorCode, Throwable thr) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to billing.w first; the activity's own handling runs only when it returns
        // false.
        if (!billing.w(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Release billing helper when the activity is finishing
        if (billing != null)
            billing.H();
        // Each teardown step is null-guarded, so onDestroy also runs cleanly when a field was
        // never set.
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }
        if (fbInterstitialAd != null)
            fbInterstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Create a billing helper for this activity
        billing = new c_2(this, null, this);

        // billing.x is called right after the constructor, before any other call on the new
        // instance.
        billing.x();
    }
}
