/*
 * Shows one group of theme thumbnails in a list and locks them behind a purchase. Intent extras
 * pick the group. setupContent fills themeIds with that group's drawable ids, checks saved prefs
 * to see whether the group is already bought, and wires up the list, the buy button and the
 * billing object. Tapping an item either asks the user to buy or opens EditTheme with the chosen
 * id and the group flags. Callbacks a and f set the buy button text and record a finished
 * purchase, after which the activity restarts itself so it redraws as unlocked.
 */
package com.fennonia.Views.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import b.b.a.a.a.c_2;
import b.b.a.a.a.h;
import b.b.a.a.a.i;
import app.adapter.ThemeGridAdapter;
import app.storage.PrefsHelper;

import com.fennonia.R;
import com.fennonia.Utils.Constants;
import com.fennonia.Utils.RecyclerTouchListener;
import com.fennonia.Views.Activity.SubdashboardEdit.EditTheme;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;

public class ThemeFg extends BaseAdActivity implements c_2.c_3 {

    /**
     * Drawable ids in display order. The adapter and the tap handler both index into this list by
     * position, so the two must stay in step.
     */
    ArrayList<Integer> themeIds;
    ThemeGridAdapter adapter;
    RecyclerView recyclerView;
    PrefsHelper prefs4;
    AppCompatButton buyButton;
    /**
     * Group flags read from intent extras. setupContent tests them in a fixed order (art, virtual,
     * love, fun, cute), so when several are true, the first one decides both the drawables and the
     * unlock check.
     */
    Boolean virtualTheme = false;
    Boolean artTheme = false;
    Boolean loveTheme = false;
    Boolean funTheme = false;
    Boolean cuteTheme = false;
    Boolean simpleTheme = false;
    View purchaseView;
    /**
     * Created only when the group is not simple; it stays null otherwise.
     */
    c_2 billing;
    /**
     * Set when prefs show this group, or its bundle, unlocked. It hides the purchase panel and
     * lets taps open the editor.
     */
    private Boolean purchased = false;
    private NativeBannerAd nativeBannerAd;

    private InterstitialAd fbInterstitialAd;


    @Override
    protected int getLayoutId() {
        // BaseAdActivity sets this as the content view before setupContent looks up any views.
        return R.layout.purchase_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super must run first so the layout exists; the findViewById calls in setupContent depend
        // on it.
        super.onCreate(savedInstanceState);
        setupContent();


    }


    private void setupContent() {
        prefs4 = new PrefsHelper(ThemeFg.this);
        artTheme = getIntent().getBooleanExtra("arttheme", false);
        virtualTheme = getIntent().getBooleanExtra("virtual", false);
        simpleTheme = getIntent().getBooleanExtra("simple", false);
        AppCompatButton deal = findViewById(R.id.deal);
        deal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ThemeFg.this, FullVersion.class));

            }
        });

        loveTheme = getIntent().getBooleanExtra("lovetheme", false);
        funTheme = getIntent().getBooleanExtra("Funtheme", false);
        cuteTheme = getIntent().getBooleanExtra("CuteAmoled", false);

        AppCompatTextView protitle = findViewById(R.id.protitle);
        AppCompatTextView prodesc = findViewById(R.id.prodesc);
        recyclerView = findViewById(R.id.analogrv);

        // Ids are built from a name prefix plus an index. Art adds art0 to art32 (33 entries) and
        // virtual adds a0 to a20 (21). Love, fun and cute share the d prefix: d0 to d19, d20 to
        // d39 and d40 to d59. Any other case gets theme0 to theme3.
        themeIds = new ArrayList<Integer>();

        if (artTheme) {
            // A group counts as bought when its own key, or a bundle key, holds a string
            // containing "1". Art pairs with unlockGoldDeepProduct; the other four groups pair
            // with unlockSilverDeepProduct. The default branch never sets purchased.
            if (prefs4.getString2(Constants.unlockArtProduct).contains("1")
                    || prefs4.getString2(Constants.unlockGoldDeepProduct).contains("1")
            ) {
                purchased = true;
            }
            for (int i = 0; i <= 32; i++) {
                themeIds.add(getDrawableId("art" + i));
            }
        } else if (virtualTheme) {
            if (prefs4.getString2(Constants.virtualAmoledProduct).contains("1")
                    || prefs4.getString2(Constants.unlockSilverDeepProduct).contains("1")
            ) {
                purchased = true;
            }

            for (int i = 0; i <= 20; i++) {
                themeIds.add(getDrawableId("a" + i));
            }

        } else if (loveTheme) {

            if (prefs4.getString2(Constants.unlockLoveProduct).contains("1")
                    || prefs4.getString2(Constants.unlockSilverDeepProduct).contains("1")

            ) {
                purchased = true;
            }

            for (int i = 0; i <= 19; i++) {
                themeIds.add(getDrawableId("d" + i));
            }

        } else if (funTheme) {
            if (prefs4.getString2(Constants.fumamoledProduct).contains("1")
                    || prefs4.getString2(Constants.unlockSilverDeepProduct).contains("1")
            ) {
                purchased = true;
            }

            for (int i = 20; i <= 39; i++) {
                themeIds.add(getDrawableId("d" + i));
            }

        } else if (cuteTheme) {
            if (prefs4.getString2(Constants.unlockCuteAmoledProduct).contains("1")
                    || prefs4.getString2(Constants.unlockSilverDeepProduct).contains("1")
            ) {
                purchased = true;
            }

            for (int i = 40; i <= 59; i++) {
                themeIds.add(getDrawableId("d" + i));
            }


        } else {
            for (int i = 0; i <= 3; i++) {
                themeIds.add(getDrawableId("theme" + i));
            }
        }

        // Vertical list with dividers. The adapter receives every group flag, in its own parameter
        // order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ThemeGridAdapter(this, themeIds, artTheme, virtualTheme, loveTheme, cuteTheme, funTheme, simpleTheme);
        recyclerView.setAdapter(adapter);

        purchaseView = findViewById(R.id.purchaseview);

        buyButton = findViewById(R.id.buyitem);
        // Passes the current group's product constant to billing.E; here fun is tested before
        // love. If no group flag is set, the click does nothing.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (artTheme) {
                    billing.E(ThemeFg.this, Constants.unlockArtProduct);
                } else if (virtualTheme) {
                    billing.E(ThemeFg.this, Constants.virtualAmoledProduct);

                } else if (funTheme) {
                    billing.E(ThemeFg.this, Constants.fumamoledProduct);

                } else if (loveTheme) {
                    billing.E(ThemeFg.this, Constants.unlockLoveProduct);

                } else if (cuteTheme) {
                    billing.E(ThemeFg.this, Constants.unlockCuteAmoledProduct);

                }

            }
        });

        // Simple groups never build a billing object and always hide the purchase panel. Other
        // groups call billing.x right after construction and hide the panel only when already
        // purchased.
        if (!simpleTheme) {
            billing = new c_2(this, null, this);
            billing.x();

            if (purchased) {
                purchaseView.setVisibility(View.GONE);
            }
        } else {

            purchaseView.setVisibility(View.GONE);
        }


        // purchased and simpleTheme are read at tap time. An unbought non-simple group gets a
        // confirm dialog whose positive button repeats the buy button's product choice. Otherwise
        // EditTheme opens with the tapped drawable id, each group flag under the editor's own keys
        // ("love", "cute", "fun"), and ShowAmoldScreen set to false.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(ThemeFg.this, recyclerView, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent;
                if (!simpleTheme) {


                    if (!purchased) {

                        DialogInterface.OnClickListener dialog = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        //Yes button clicked
                                        if (artTheme) {
                                            billing.E(ThemeFg.this, Constants.unlockArtProduct);
                                        } else if (virtualTheme) {
                                            billing.E(ThemeFg.this, Constants.virtualAmoledProduct);
                                        } else if (funTheme) {
                                            billing.E(ThemeFg.this, Constants.fumamoledProduct);
                                        } else if (loveTheme) {
                                            billing.E(ThemeFg.this, Constants.unlockLoveProduct);
                                        } else if (cuteTheme) {
                                            billing.E(ThemeFg.this, Constants.unlockCuteAmoledProduct);
                                        }
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(ThemeFg.this);
                        builder.setMessage("Dear you can use this feature after purchasing this :)").setPositiveButton("Purchase Now", dialog).setNegativeButton("Cancel", dialog).show();
                    } else {
                        intent = new Intent(ThemeFg.this, EditTheme.class);
                        // position indexes themeIds directly, so it must be below the list size,
                        // for example 0 to 32 for art.
                        intent.putExtra("SelectedTheme", themeIds.get(position));
                        intent.putExtra("arttheme", artTheme);
                        intent.putExtra("virtual", virtualTheme);
                        intent.putExtra("cute", cuteTheme);
                        intent.putExtra("fun", funTheme);
                        intent.putExtra("simple", simpleTheme);


                        intent.putExtra("love", loveTheme);

                        intent.putExtra("ShowAmoldScreen", false);
                        startActivity(intent);
                    }

                } else {


                    intent = new Intent(ThemeFg.this, EditTheme.class);
                    intent.putExtra("SelectedTheme", themeIds.get(position));
                    intent.putExtra("arttheme", artTheme);
                    intent.putExtra("virtual", virtualTheme);
                    intent.putExtra("simple", simpleTheme);
                    intent.putExtra("cute", cuteTheme);
                    intent.putExtra("fun", funTheme);

                    intent.putExtra("love", loveTheme);

                    intent.putExtra("ShowAmoldScreen", false);
                    startActivity(intent);


                }


            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

    }

    /**
     * Receiving activity result method will be called after closing the payment billing page.
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // billing.w sees the result first; the activity's own handling runs only when w returns
        // false.
        if (billing.w(requestCode, resultCode, data)) {
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }


    }

    public int getDrawableId(String imageName) {
        Resources resources = getResources();
        // Looks the name up among this package's drawables. getIdentifier returns 0 when no such
        // drawable exists, and that 0 is added to themeIds like any other id.
        final int resourceId = resources.getIdentifier(imageName, "drawable",
                getPackageName());
        return resourceId;
    }

    @Override
    public void onDestroy() {
        // Each held object is released only when non-null, and super.onDestroy runs last.
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }

        if (billing != null) {
            billing.H();
        }
        super.onDestroy();
    }

    @Override
    public void a() {
        h purchaseDetails;

        // Look up the product details for the product id of the current theme group.
        if (artTheme) {
            // The product id is chosen by artTheme alone. A null result returns early and leaves
            // the button text unchanged.
            purchaseDetails = billing.p("unlockart");
            if (purchaseDetails == null)
                return;
        } else {
            purchaseDetails = billing.p("unlock");
            if (purchaseDetails == null)
                return;
        }

        // Set product price as buy button text.
        buyButton.setText(purchaseDetails.o);

    }

    @Override
    public void c() {

    }

    /**
     * Stores "1" under the current group's key, the same key setupContent checks, then shows a
     * toast. Finishing and then starting getIntent() relaunches with the same extras, so
     * setupContent sees purchased as true and hides the purchase panel.
     */
    @Override
    public void f(String s, i d) {
        if (artTheme) {
            prefs4.putString2(Constants.unlockArtProduct, "1");
        } else if (virtualTheme) {
            prefs4.putString2(Constants.virtualAmoledProduct, "1");
        } else if (funTheme) {
            prefs4.putString2(Constants.fumamoledProduct, "1");
        } else if (loveTheme) {
            prefs4.putString2(Constants.unlockLoveProduct, "1");
        } else if (cuteTheme) {
            prefs4.putString2(Constants.unlockCuteAmoledProduct, "1");
        }


        Toast.makeText(this, "Your purchasing successfully completed", Toast.LENGTH_LONG).show();

        this.finish();

        startActivity(getIntent());
    }

    /**
     * Empty, so errors reported here change nothing on screen.
     */
    @Override
    public void h(int errorCode, Throwable error) {

    }
}
