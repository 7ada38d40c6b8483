/*
 * Shows a list of analog clocks and opens the tapped one in ShowAnalogFg, holding paid clocks back
 * until a stored purchase flag is set. onCreate runs initViews, which reads the stored flags and
 * the freeclock and paidclock intent extras, creates billingProcessor and wires the list's tap
 * handler. As the c_2.c_3 implementation, f stores the unlockBlackProduct flag and relaunches the
 * activity with its own intent, so the next initViews sees it as purchased. onActivityResult and
 * onDestroy hand off to billingProcessor.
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
import android.widget.Toast;

import app.adapter.AnalogClockAdapter;
import app.storage.PrefsHelper;
import b.b.a.a.a.c_2;
import b.b.a.a.a.h;
import b.b.a.a.a.i;

import com.fennonia.R;
import com.fennonia.Utils.Constants;
import com.fennonia.Utils.RecyclerTouchListener;
import com.fennonia.Views.Activity.SubdashboardEdit.ShowAnalogFg;
import com.safedk.android.utils.Logger;

public class AnalogClocks extends BaseAdActivity implements c_2.c_3{
    RecyclerView analogRecyclerView;
    /**
     * Both are set from intent extras. On a tap freeClock is checked first; when both are false,
     * taps do nothing.
     */
    Boolean paidClock=false;
    Boolean freeClock=false;
    AnalogClockAdapter adapter;
    /**
     * True when the unlockGoldDeepProduct or the unlockBlackProduct preference value contains "1".
     * Only the paid branch of the tap handler reads it.
     */
    private Boolean purchased = false;
    c_2 billingProcessor;
    PrefsHelper prefs2;
    AppCompatButton buyButton;
    View purchaseView;

    // Logs the call and starts the activity, skipping a null intent.
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.purchase_layout;
    }

    private void initViews() {
        prefs2 = new PrefsHelper(this);

        prefs2=new PrefsHelper(this);
        AppCompatButton getDeal= (AppCompatButton) findViewById(R.id.deal);
        getDeal.setOnClickListener(view -> {
            startActivitySafely(AnalogClocks.this, new Intent(AnalogClocks.this, FullVersion.class));
        });
        buyButton=findViewById(R.id.buyitem);
        purchaseView=findViewById(R.id.purchaseview);
        // The lambda reads billingProcessor when clicked, so it uses the instance assigned just
        // below.
        buyButton.setOnClickListener(view -> {
            billingProcessor.E(AnalogClocks.this, Constants.unlockBlackProduct);
        });
        billingProcessor=new c_2(this,null,this);
        billingProcessor.x();
        // Matching uses contains, so any stored string with a "1" in it counts. Owning the
        // gold-deep unlock also opens these clocks.
        if(prefs2.getString2(Constants.unlockGoldDeepProduct).contains("1")||prefs2.getString2(Constants.unlockBlackProduct).contains("1")){
            purchaseView.setVisibility(View.GONE);
            purchased=true;
        }

        freeClock=getIntent().getBooleanExtra("freeclock",false);
        paidClock=getIntent().getBooleanExtra("paidclock",false);
        // Free mode hides both the purchase panel and the deal button. Paid mode keeps them unless
        // the purchase check above already hid the panel.
        if(freeClock){
            purchaseView.setVisibility(View.GONE);
            getDeal.setVisibility(View.GONE);
        }
        analogRecyclerView = (RecyclerView) findViewById(R.id.analogrv);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(analogRecyclerView.getContext(),
                ((LinearLayoutManager) mLayoutManager).getOrientation());
        analogRecyclerView.addItemDecoration(dividerItemDecoration);
        analogRecyclerView.setLayoutManager(mLayoutManager);
        adapter=new AnalogClockAdapter(this,paidClock,freeClock);
        analogRecyclerView.setAdapter(adapter);
        analogRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this,analogRecyclerView,new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(freeClock){
                    // Passes the adapter position and the mode flag to ShowAnalogFg.
                    // ShowAmoldScreen is always false from this screen.
                    Intent intent=new Intent(AnalogClocks.this,ShowAnalogFg.class);
                    intent.putExtra(Constants.selectedClockKey,position);
                    intent.putExtra("freeclock",true);
                    intent.putExtra("ShowAmoldScreen",false);
                    startActivitySafely(AnalogClocks.this, intent);
                }
               else if(paidClock){
                    if(purchased){
                        Intent intent=new Intent(AnalogClocks.this,ShowAnalogFg.class);
                        intent.putExtra(Constants.selectedClockKey,position);
                        intent.putExtra("paidclock",true);
                        intent.putExtra("ShowAmoldScreen",false);
                        startActivitySafely(AnalogClocks.this, intent);
                    }
                    else {
                        // Not yet purchased: the dialog's positive button makes the same
                        // billingProcessor call as buyButton, and Cancel only dismisses.
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                    case DialogInterface.BUTTON_POSITIVE:
                                        billingProcessor.E(AnalogClocks.this, Constants.unlockBlackProduct);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog.dismiss();
                                        break;
                                }

                            }
                        };
                        AlertDialog.Builder builder=new AlertDialog.Builder(AnalogClocks.this);
                        builder.setMessage("Dear you can use this feature after purchasing this :)");
                        builder.setPositiveButton("Purchase Now",dialogClickListener);
                        builder.setNegativeButton("Cancel",dialogClickListener);
                        builder.show();
                    }

                }


            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));


    }

    @Override
    public void a() {
        // When p returns null for unlockBlackProduct, the button keeps its layout text.
        h purchaseDetails=  billingProcessor.p(Constants.unlockBlackProduct);
        if (purchaseDetails!=null) {
            buyButton.setText(purchaseDetails.o);
        }

    }

    @Override
    public void c() {

    }

    @Override
    public void f(String productId, i details) {
        // Writes the same "1" value that initViews checks. It then finishes and restarts with the
        // current intent, so the freeclock and paidclock extras carry over and the rebuilt screen
        // hides the purchase panel.
        prefs2.putString2(Constants.unlockBlackProduct,"1");
        Toast.makeText(this,"Your purchasing successfully completed",Toast.LENGTH_LONG).show();
        finish();
        startActivitySafely(this, getIntent());
    }

    @Override
    public void h(int errorCode, Throwable error) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // billingProcessor.w sees every result first. The default handling runs only when it
        // returns false.
        if (!billingProcessor.w(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews() ;
    }
    @Override
    public void onDestroy() {
        // The null check covers onDestroy running before initViews assigned billingProcessor, for
        // example if setup threw earlier.
        if (billingProcessor != null)
            billingProcessor.H();
        super.onDestroy();
    }
}
