/*
 * Builds a two-column grid of four amoled theme cards inside a scrolling layout, and opens the
 * theme screen for whichever card is tapped. onCreateView inflates the layout into rootView and
 * only then calls setupViews, which finds every view through it, fills the card list, and attaches
 * the adapter, spacing and touch handling. A floating button jumps the scroll view to its bottom.
 * The tap handler works from the card's list position, so the order of the cards and the switch
 * cases must stay in step.
 */
package app.ui.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.fennonia.R;
import com.fennonia.Utils.GridSpacingItemDecoration;
import com.fennonia.Utils.RecyclerTouchListener;
import com.fennonia.Views.Activity.ThemeFg;

import app.adapter.DashboardAdapter;
import app.model.ClockItem;

import java.util.ArrayList;

public class SeriesDashboardFragment  extends Fragment {
    ScrollView scrollView;
    FloatingActionButton scrollFab;
    RecyclerView recyclerView;
    View rootView;
    private ArrayList<ClockItem> themes;
    /**
     * Passed to both GridLayoutManager and GridSpacingItemDecoration, so both work from the same
     * column count.
     */
    int spanCount=2;
    int spacing=10;
    /**
     * Needs rootView to be inflated already, since every lookup goes through it. It recreates
     * themes on each call, so a second call builds a fresh list instead of appending to the old
     * one.
     */
    public void setupViews(){
        themes=new ArrayList<>();
        scrollFab=(FloatingActionButton) rootView.findViewById(R.id.scroll);
        scrollView= (ScrollView) rootView.findViewById(R.id.scrol);
        scrollFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FOCUS_DOWN scrolls to the very bottom of the ScrollView's content, not by one
                // page.
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
        AppCompatTextView textView=(AppCompatTextView)rootView.findViewById(R.id.textview);
        textView.setText("Silver Amoled Series");
        // Insertion order sets each card's position: Virtual is 0, Cute is 1, Fun is 2 and Love is
        // 3. The click switch below relies on these positions.
        ClockItem virtualItem=new ClockItem();
        virtualItem.setTitle("Virtual Amoled");
        virtualItem.setImageRes(R.drawable.a0);
        themes.add(virtualItem);
        ClockItem cuteItem=new ClockItem();
        cuteItem.setTitle("Cute Amoled");
        cuteItem.setImageRes(R.drawable.d48);
        themes.add(cuteItem);
        ClockItem funItem=new ClockItem();
        funItem.setTitle("Fun Amoled");
        funItem.setImageRes(R.drawable.d20);
        themes.add(funItem);
        ClockItem loveItem=new ClockItem();
        loveItem.setTitle("Love Amoled");
        loveItem.setImageRes(R.drawable.d2);
        themes.add(loveItem);
        recyclerView= (RecyclerView) rootView.findViewById(R.id.freerv);
        GridLayoutManager layoutManager=new GridLayoutManager(getActivity(),spanCount);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration=new GridSpacingItemDecoration(spanCount,spacing,true);
        recyclerView.addItemDecoration(itemDecoration);
        DashboardAdapter adapter=new DashboardAdapter(getActivity(),themes);
        recyclerView.setAdapter(adapter);
        // Taps arrive as adapter positions. Each case starts the same ThemeFg screen with a
        // different boolean extra naming the theme. For example, tapping the second card (position
        // 1) starts ThemeFg with CuteAmoled=true. Positions outside 0..3 start nothing.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent;
                switch (position){
                    case 0:intent=new Intent(getActivity(),ThemeFg.class);
                        intent.putExtra("virtual",true);
                        startActivity(intent);
                        break;
                    case 1:intent=new Intent(getActivity(),ThemeFg.class);
                        intent.putExtra("CuteAmoled",true);
                        startActivity(intent);
                        break;
                    case 2:intent=new Intent(getActivity(),ThemeFg.class);
                        intent.putExtra("Funtheme",true);
                        startActivity(intent);
                        break;
                    case 3:intent=new Intent(getActivity(),ThemeFg.class);
                        intent.putExtra("lovetheme",true);
                        startActivity(intent);
                        break;
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView=inflater.inflate(R.layout.series_dashboard, container, false);
        // setupViews reads from rootView, so the field is assigned before the call. The layout is
        // inflated without attaching it, because the fragment manager adds the returned view to
        // the container itself.
        setupViews();
        return rootView;
    }
}
