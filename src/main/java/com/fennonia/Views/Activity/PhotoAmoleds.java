/*
 * Shows a list of image filters that can be used only after a purchase. setupViews wires the
 * views, creates billingHelper with this activity as its c_2.c_3 argument, and sets isPurchased
 * from two stored product flags. That flag decides whether a filter tap opens ShowImageFg or
 * offers the purchase. The purchase buttons hand Constants.photoAmoledProduct to billingHelper.E,
 * and callback f stores the flag and restarts the activity so that setupViews reads it again.
 */
package com.fennonia.Views.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.adapter.ImageAdapter;
import app.storage.PrefsHelper;

import b.b.a.a.a.c_2;
import b.b.a.a.a.h;
import b.b.a.a.a.i;

import com.fennonia.R;
import com.fennonia.Utils.Constants;
import com.fennonia.Utils.DialogHelper;
import com.fennonia.Utils.FilterType;
import com.fennonia.Utils.RecyclerTouchListener;
import com.fennonia.Views.Activity.SubdashboardEdit.ShowImageFg;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeBannerAd;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class PhotoAmoleds extends BaseAdActivity implements c_2.c_3 {
    List<FilterType> filters;
    ImageAdapter imageAdapter;
    ImageView infoButton;
    AppCompatButton buyButton;
    c_2 billingHelper;
    View purchaseView;
    /**
     * Boxed but initialised to false, so the unboxing in the item click listener never meets null.
     */
    Boolean isPurchased = false;

    private NativeBannerAd nativeAd;

    PrefsHelper purchasePrefs;

    private InterstitialAd fbInterstitialAd;


    private void setupViews() {
        purchasePrefs = new PrefsHelper(this);
        infoButton = (ImageView) findViewById(R.id.info);
            // The info button is always shown, and its dialog text is fixed.
            infoButton.setVisibility(View.VISIBLE);
            infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogHelper.instance.showMessageDialog(PhotoAmoleds.this, "You can see filters effect after selecting your photo from gallery.");
                }
            });

        AppCompatButton deal=(AppCompatButton) findViewById(R.id.deal);
        deal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                safeStartActivity(PhotoAmoleds.this, new Intent(PhotoAmoleds.this, FullVersion.class));
            }
        });

        purchaseView = findViewById(R.id.purchaseview);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.analogrv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);


        // The order of this list is the order of the rows. A row's index is what gets sent as
        // SelectedPosition, so reordering or inserting here changes which index each filter is
        // sent with.
        filters = new ArrayList<>();
        filters.add(FilterType.OriginalPhoto);
        filters.add(FilterType.CropCircle);
        filters.add(FilterType.Sketch);
        filters.add(FilterType.Grayscale);
        filters.add(FilterType.RoundedCorners);
        filters.add(FilterType.Blur);
        filters.add(FilterType.Toon);
        filters.add(FilterType.Sepia);
        filters.add(FilterType.Contrast);
        filters.add(FilterType.Invert);
        filters.add(FilterType.Pixel);
        filters.add(FilterType.ColorFilter);
        filters.add(FilterType.Swirl);
        filters.add(FilterType.Brightness);
        filters.add(FilterType.Kuawahara);
        filters.add(FilterType.Vignette);

        buyButton = (AppCompatButton) findViewById(R.id.buyitem);
        purchaseView = findViewById(R.id.purchaseview);
        // The listener reads billingHelper only when clicked, so assigning it just below is
        // enough.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                billingHelper.E(PhotoAmoleds.this, Constants.photoAmoledProduct);
            }
        });

        // This activity is passed as the c_2.c_3 argument, and x is called once, right after
        // construction.
        billingHelper = new c_2(this, null, this);
        billingHelper.x();

        // Either the photoAmoledProduct flag or the unlockGoldDeepProduct flag unlocks the
        // filters: a stored string containing 1 hides the purchase view and sets isPurchased. The
        // check runs only here, once per creation of the activity.
        if (purchasePrefs.getString2(Constants.photoAmoledProduct).contains("1") || (purchasePrefs.getString2(Constants.unlockGoldDeepProduct).contains("1"))) {
            purchaseView.setVisibility(View.GONE);
            isPurchased = true;
        }

        imageAdapter = new ImageAdapter(this, filters);
        recyclerView.setAdapter(imageAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A purchased state opens ShowImageFg with the tapped index and ShowAmoldScreen
                // set to false. Otherwise a dialog appears whose Purchase Now button makes the
                // same E call as the buy button.
                if (isPurchased) {
                    Intent intent = new Intent(PhotoAmoleds.this, ShowImageFg.class);
                    intent.putExtra("SelectedPosition", position);
                    intent.putExtra("ShowAmoldScreen", false);
                    safeStartActivity(PhotoAmoleds.this, intent);
                } else {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // One listener serves both dialog buttons and tells them apart by
                            // which.
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    billingHelper.E(PhotoAmoleds.this, Constants.photoAmoledProduct);
                                    //Yes button clicked
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    //No button clicked
                                    break;
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(PhotoAmoleds.this);
                    builder.setMessage("Dear you can use this feature after purchasing this :)");
                    builder.setPositiveButton("Purchase Now", dialogClickListener)
                            .setNegativeButton("Cancel", dialogClickListener).show();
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
    protected int getLayoutId() {
        return R.layout.purchase_layout;
    }

    @Override
    public void a() {
        // The result of p for this product may be null, in which case the button keeps its layout
        // text; otherwise its o field becomes the label.
        h details = billingHelper.p(Constants.photoAmoledProduct);
        if (details != null)
            buyButton.setText(details.o);
    }

    @Override
    public void c() {
    }

    @Override
    public void f(String itemId, i details) {
        // The flag is written under photoAmoledProduct whatever itemId holds.
        purchasePrefs.putString2(Constants.photoAmoledProduct, "1");
        Toast.makeText(this, "Your purchasing successfully completed", Toast.LENGTH_LONG).show();
        // finish followed by starting getIntent rebuilds the screen, so setupViews reads the new
        // flag, hides the purchase view and sets isPurchased.
        finish();
        safeStartActivity(this, getIntent());
    }

    @Override
    public void h(int errorCode, Throwable error) {

    }

    /**
     * Logs a fixed message, skips a null intent and otherwise starts the activity, exactly like
     * the helper in MyThemeAmoled.
     */
    public static void safeStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }


    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        if (fbInterstitialAd != null)
            fbInterstitialAd.destroy();
        // Called before super.onDestroy. The null check covers the case where setupViews never
        // assigned the helper.
        if (billingHelper != null)
            billingHelper.H();
        super.onDestroy();

    }
}
