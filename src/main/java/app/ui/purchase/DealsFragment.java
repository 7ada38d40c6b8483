/*
 * Shows a deals screen with eight theme preview images that open their screens, two buttons that
 * buy deal products through the c_2 object, and a button that opens a market link. setupViews
 * creates c_2 with this fragment as listener and calls x, binds the views and listeners, and marks
 * deals already owned. Callback a fills the two buttons with prices from p and the eight labels
 * with the "unlock" price. Callback f stores "1" for the deal named by pendingPurchase, then
 * relaunches the activity. Ownership lives only as "1" strings in PrefsHelper, which
 * updatePurchasedState reads.
 */
package app.ui.purchase;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import b.b.a.a.a.c_2;
import b.b.a.a.a.h;
import b.b.a.a.a.i;

import com.fennonia.R;
import com.fennonia.Utils.Constants;
import com.fennonia.Views.Activity.AnalogClocks;
import com.fennonia.Views.Activity.DigitalFontsClock;
import com.fennonia.Views.Activity.PhotoAmoleds;
import com.fennonia.Views.Activity.ThemeFg;

import app.storage.PrefsHelper;

public class DealsFragment  extends Fragment implements c_2.c_3{
    View rootView;
    ImageView virtualThemeView;
    ImageView photoThemeView;
    ImageView loveThemeView;
    ImageView funThemeView;
    ImageView cuteThemeView;
    ImageView artThemeView;
    ImageView fontView;
    ImageView blackClockView;
    AppCompatButton buyDigitalButton;
    AppCompatButton buyGirlButton;
    AppCompatButton buyFullButton;
    c_2 billing;
    private PrefsHelper billingStore;
    /**
     * Which deal button was tapped last: 1 for the gold product, 2 for the silver. It stays 0
     * until a tap, and in that case f stores nothing.
     */
    int pendingPurchase;

    AppCompatTextView priceLabel1,priceLabel2,priceLabel3,priceLabel4,priceLabel5,priceLabel6,priceLabel7,priceLabel8;

    /**
     * A deal counts as owned when its stored string contains "1". This runs again after prices are
     * written, so "Purchased" replaces any price text.
     */
    private void updatePurchasedState() {
        if (billingStore.getString2(Constants.unlockGoldDeepProduct).contains("1")) {
            buyDigitalButton.setText("Purchased");
            buyDigitalButton.setClickable(false);
        }
        if (billingStore.getString2(Constants.unlockSilverDeepProduct).contains("1")) {
            buyGirlButton.setText("Purchased");
            buyGirlButton.setClickable(false);
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.activity_deals, container, false);
        rootView=view;
        setupViews();
        return rootView;
    }
    public void setupViews(){
        // Created with this fragment as the listener; x is called before any button can reach E.
        billing=new c_2(getActivity(),null,this);
        billing.x();
        buyDigitalButton= (AppCompatButton) rootView.findViewById(R.id.buydigital);
        buyGirlButton= (AppCompatButton) rootView.findViewById(R.id.buygirl);
        virtualThemeView= (ImageView) rootView.findViewById(R.id.virtual);
        fontView= (ImageView) rootView.findViewById(R.id.font);
        artThemeView= (ImageView) rootView.findViewById(R.id.art);
        cuteThemeView= (ImageView) rootView.findViewById(R.id.cute);
        blackClockView= (ImageView) rootView.findViewById(R.id.black);
        funThemeView= (ImageView)rootView. findViewById(R.id.fun);
        photoThemeView= (ImageView) rootView.findViewById(R.id.photo);
        loveThemeView= (ImageView) rootView.findViewById(R.id.love);
        priceLabel1=(AppCompatTextView)rootView. findViewById(R.id.p1);
        priceLabel2=(AppCompatTextView)rootView. findViewById(R.id.v2);
        priceLabel3=(AppCompatTextView)rootView. findViewById(R.id.v3);
        priceLabel4=(AppCompatTextView)rootView. findViewById(R.id.v4);
        priceLabel5=(AppCompatTextView)rootView. findViewById(R.id.v5);
        priceLabel6=(AppCompatTextView)rootView. findViewById(R.id.v6);
        priceLabel7=(AppCompatTextView)rootView. findViewById(R.id.v7);
        priceLabel8=(AppCompatTextView)rootView. findViewById(R.id.v8);
        // Each preview image starts its own screen. The ThemeFg ones pass one boolean extra naming
        // the theme (virtual, arttheme, CuteAmoled, Funtheme, lovetheme), and the black clock
        // opens AnalogClocks with paidclock=true.
        virtualThemeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                intent=new Intent(getActivity(),ThemeFg.class);
                intent.putExtra("virtual",true);
                startActivity(intent);
            }
        });
       fontView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent=new Intent(getActivity(),DigitalFontsClock.class);
               startActivity(intent);
           }
       });
       artThemeView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent;
               intent=new Intent(getActivity(),ThemeFg.class);
               intent.putExtra("arttheme",true);
               startActivity(intent);
           }
       });
       cuteThemeView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent;
               intent=new Intent(getActivity(),ThemeFg.class);
               intent.putExtra("CuteAmoled",true);
               startActivity(intent);
           }
       });
       blackClockView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent=new Intent(getActivity(),AnalogClocks.class);
               intent.putExtra("paidclock",true);
               startActivity(intent);
           }
       });
       funThemeView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent;
               intent=new Intent(getActivity(),ThemeFg.class);
               intent.putExtra("Funtheme",true);
               startActivity(intent);
           }
       });
       photoThemeView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent=new Intent(getActivity(), PhotoAmoleds.class);
               startActivity(intent);
           }
       });
       loveThemeView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent;
               intent=new Intent(getActivity(),ThemeFg.class);
               intent.putExtra("lovetheme",true);
               startActivity(intent);
           }
       });
        buyFullButton= (AppCompatButton)rootView. findViewById(R.id.buyfull);
        // billingStore has to exist before updatePurchasedState, which reads it straight away.
        billingStore=new PrefsHelper(getActivity());
        updatePurchasedState();
        buyDigitalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before E because f does not receive the button, only this stored number, to
                // choose which key to write.
                pendingPurchase = 1;
                billing.E(getActivity(), Constants.unlockGoldDeepProduct);
            }
        });
        buyGirlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingPurchase = 2;
                billing.E(getActivity(), Constants.unlockSilverDeepProduct);

            }
        });
        buyFullButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a market: details URI with ACTION_VIEW; this path never goes through c_2.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bluealwaysondisplaypro"));
                startActivity(intent);
            }
        });
    }
    @Override
    public void a() {
        h details = billing.p(Constants.unlockGoldDeepProduct);
        if (details != null) {
            // Price text is written first, and updatePurchasedState then replaces it with
            // "Purchased" if the deal is owned. Reversing the order would leave the price showing
            // on an owned deal.
            buyDigitalButton.setText(details.o);
            updatePurchasedState();
        }
        h details1 = billing.p(Constants.unlockSilverDeepProduct);
        if (details1 != null) {
            // No owned check follows here; the updatePurchasedState call at the end of a() covers
            // the silver button.
            buyGirlButton.setText(details1.o);
        }
        h details2 = billing.p("unlock");
        if (details2 != null) {
            // All eight labels show the same "unlock" price inside parentheses, so a price string
            // P appears as (P).
            priceLabel1.setText("(" + details2.o + ")");
            priceLabel2.setText("(" + details2.o + ")");
            priceLabel3.setText("(" + details2.o + ")");
            priceLabel4.setText("(" + details2.o + ")");
            priceLabel5.setText("(" + details2.o + ")");
            priceLabel6.setText("(" + details2.o + ")");
            priceLabel7.setText("(" + details2.o + ")");
            priceLabel8.setText("(" + details2.o + ")");
        }
        updatePurchasedState();
    }

    @Override
    public void c() {

    }
    @Override
    public void f(String productId, i purchase) {
        // The two checks are separate, so one key or none is written. The toast and relaunch
        // happen either way.
        if (pendingPurchase == 1) {
            billingStore.putString2(Constants.unlockGoldDeepProduct, "1");
        }
        if (pendingPurchase == 2) {
            billingStore.putString2(Constants.unlockSilverDeepProduct, "1");
        }
        Toast.makeText(getActivity(), "Your purchasing successfully completed", Toast.LENGTH_LONG).show();
        // Finishing and then starting the activity's own intent relaunches the host activity.
        getActivity().finish();
        startActivity(getActivity().getIntent());
    }

    @Override
    public void h(int responseCode, Throwable error) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to w first; super only sees a result when w returns false.
        if (!billing.w(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before setupViews assigned billing.
        if(billing!=null) billing.H();
        super.onDestroy();
    }

}
