/*
 * Lists nine unlock cards and drives the c_2 object, which is built with this fragment as its
 * third constructor argument; the fragment implements c_2.c_3 through a, c, f and h. setupViews
 * creates c_2, calls x on it, builds the cards, and shows them through PurchaseAdapter with the
 * placeholder price label. When a is called, the price from the "unlock" details replaces that
 * label and a new adapter is set. A card tap records its index and passes the card's subtitle to
 * E. A later call to f writes "1" under the key for the remembered index, then relaunches the
 * activity.
 */
package app.ui.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import b.b.a.a.a.c_2;
import b.b.a.a.a.h;
import b.b.a.a.a.i;

import com.fennonia.R;
import com.fennonia.Utils.Constants;

import app.adapter.PurchaseAdapter;
import app.model.ClockItem;
import app.storage.PrefsHelper;

import java.util.ArrayList;

/**
 * Fragment that lists the purchasable unlocks. Shows the "unlock" price once billing is ready
 * and stores the selected item as purchased when a purchase completes.
 */
public class AllProFragment extends Fragment implements c_2.c_3,PurchaseAdapter.PurchaseClickListener {
    View rootView;
    public c_2 billing;

    private PrefsHelper billingStore;

    private ArrayList<ClockItem> items;
    /**
     * Starts as a placeholder and is replaced only in a(), when details for "unlock" come back
     * non-null. It is a single label handed to the adapter for all cards.
     */
    String priceLabel="Price";
    /**
     * Index of the last tapped card, kept between onItemClick and the later f callback. It
     * defaults to 0, so a call to f with no prior tap records the first card.
     */
    int selectedIndex;
    public RecyclerView recyclerView;
    public PurchaseAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.allpro_item, container, false);
        rootView=view;
        setupViews();
        return rootView;
    }
    public void setupViews(){
        // Created on every setupViews call with this fragment as the listener; onDestroy calls H
        // on it.
        billing=new c_2(getActivity(),null,this);
        billing.x();
        items=new ArrayList<>();
        // Card order is the index order used by f: card0 is index 0 and card7 is index 7, each
        // with a product constant as subtitle. card8 has an empty subtitle and no stored key.
        ClockItem card0=new ClockItem();
        card0.setTag("It is a combination of amazing and cool FONTS with digital clock display");
        card0.setTitle("Digital Fonts");
        card0.setSubtitle(Constants.buyDigitalProduct);
        items.add(card0);
        ClockItem card1=new ClockItem();
        card1.setTag("It is a combination of amazing and beautiful VIRTUAL themes art work with Amoled Display.");
        card1.setTitle("Virtual Amoled");
        card1.setSubtitle(Constants.virtualAmoledProduct);
        items.add(card1);
        ClockItem card2=new ClockItem();
        card2.setTag("It is a combination of cool and hot FUN amoled theme with Amoled display");
        card2.setTitle("Fun Amoled");
        card2.setSubtitle(Constants.fumamoledProduct);
        items.add(card2);
        ClockItem card3=new ClockItem();
        card3.setTag("It is a combination of with HOT filters(Photo Sketch,Sepia,Toon) for your photo and then your photo used with filters on amoled display.");
        card3.setTitle("Photo Amoled");
        card3.setSubtitle(Constants.photoAmoledProduct);
        items.add(card3);
        ClockItem card4=new ClockItem();
        card4.setTag("It is a combination of EYE catching ART amoled theme with Amoled display.");
        card4.setTitle("Art Amoled");
        card4.setSubtitle(Constants.unlockArtProduct);
        items.add(card4);
        ClockItem card5=new ClockItem();
        card5.setTag("It is a combination of amazing LOVE themes with Amoled display.");
        card5.setTitle("Love Amoled");
        card5.setSubtitle(Constants.unlockLoveProduct);
        items.add(card5);
        ClockItem card6=new ClockItem();
        card6.setTag("It is a combination of amazing CUTE themes with Amoled display.");
        card6.setTitle("Cute Amoled");
        card6.setSubtitle(Constants.unlockCuteAmoledProduct);
        items.add(card6);
        ClockItem card7=new ClockItem();
        card7.setTag("You can use beautiful Clocks with Amoled Display.");
        card7.setTitle("Black Clocks");
        card7.setSubtitle(Constants.unlockBlackProduct);
        items.add(card7);
        ClockItem card8=new ClockItem();
        card8.setTag("Get all the features above and many other PRO features which we add later AND also remove ADS and enjoy peacefully app");
        card8.setTitle("OR Buy Full Version of Amoled Display");
        card8.setSubtitle("");
        items.add(card8);


        // The same PrefsHelper instance is given to the adapter and written to in f.
        billingStore=new PrefsHelper(getActivity());
        recyclerView= (RecyclerView) rootView.findViewById(R.id.rv);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter=new PurchaseAdapter(getActivity(),items,billingStore,priceLabel,this);
        recyclerView.setAdapter(adapter);

    }
    @Override
    public void a() {
        // Details are read before C is called. If p returns null, the old label stays and the
        // adapter is still rebuilt with it.
        h details=billing.p("unlock");
        billing.C();
        if (details != null) {
            priceLabel=details.o;
        }
        // A new adapter is built instead of notifying the old one, because the label is a
        // constructor argument.
        adapter=new PurchaseAdapter(getActivity(),items,billingStore,priceLabel,this);
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void c() {

    }

    @Override
    public void f(String productId, i purchase) {
        // Index 0 writes its key here and then, matching none of 1..7, ends in the innermost else,
        // which shows the same toast, relaunches and returns. Index 8 writes nothing and takes
        // that same path. For example, index 3 stores "1" under photoAmoledProduct, skips the
        // innermost else and reaches the toast at the end.
        if (selectedIndex==0) {
            billingStore.putString2(Constants.buyDigitalProduct, "1");
        }

        if (selectedIndex==1){
            billingStore.putString2(Constants.virtualAmoledProduct,"1");
        }else {
            if (selectedIndex == 2) {
                billingStore.putString2(Constants.fumamoledProduct, "1");
            } else {
                if (selectedIndex == 3) {
                    billingStore.putString2(Constants.photoAmoledProduct, "1");
                } else {
                    if (selectedIndex == 4) {
                        billingStore.putString2(Constants.unlockArtProduct, "1");
                    } else {
                        if (selectedIndex == 5) {
                            billingStore.putString2(Constants.unlockLoveProduct, "1");
                        } else {
                            if (selectedIndex == 6) {
                                billingStore.putString2(Constants.unlockCuteAmoledProduct, "1");
                            } else {
                                if (selectedIndex == 7) {
                                    billingStore.putString2(Constants.unlockBlackProduct, "1");
                                } else {
                                    Toast.makeText(getActivity(), "Your purchasing successfully completed", Toast.LENGTH_LONG).show();
                                    getActivity().finish();
                                    // Finishing and then starting the activity's own intent
                                    // relaunches the host activity. The return keeps the shared
                                    // tail below from running a second time.
                                    startActivity(getActivity().getIntent());
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        Toast.makeText(getActivity(), "Your purchasing successfully completed", Toast.LENGTH_LONG).show();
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

    @Override
    public void onItemClick(int index) {
        // Saved before E is called, because f receives no card index and relies on this field.
        selectedIndex=index;
        billing.E(getActivity(), items.get(index).subtitle);
    }

}
