/*
 * Shows five clock categories as a two-column grid and opens a category's screen when its tile is
 * tapped. onCreateView inflates the shared dashboard layout into rootView and then calls
 * populateItems, which needs that view to find the grid, the floating button and the scroll view.
 * A tile's place in the items list is the position the touch listener receives, so the switch
 * cases must follow the order in which the tiles are added.
 */
package app.ui.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.fennonia.R;
import com.fennonia.Utils.GridSpacingItemDecoration;
import com.fennonia.Utils.RecyclerTouchListener;
import com.fennonia.Views.Activity.AnalogClocks;
import com.fennonia.Views.Activity.DigitalClocks;
import com.fennonia.Views.Activity.FaceClocks;
import com.fennonia.Views.Activity.MyThemeAmoled;
import com.fennonia.Views.Activity.ThemeFg;

import java.util.ArrayList;

import app.adapter.DashboardAdapter;
import app.model.ClockItem;

public class ClockDashboardFragment extends Fragment {

    View rootView;
    ScrollView scrollView;
    FloatingActionButton fab;
    RecyclerView recyclerView;
    private ArrayList<ClockItem> items;
    /**
     * Used both by the layout manager and by the spacing decoration, so the gaps are computed for
     * the same number of columns the grid shows.
     */
    int spanCount = 2;
    int spacing = 10;
    public void populateItems() {

        items = new ArrayList<>();
        ClockItem widget = new ClockItem();
        widget.setTitle("Analog Clocks");
        widget.setImageRes(R.drawable.analogclock);
        items.add(widget);

        ClockItem widget2 = new ClockItem();
        widget2.setTitle("Digital Clocks");
        widget2.setImageRes(R.drawable.digital);
        items.add(widget2);

        ClockItem widget3 = new ClockItem();
        widget3.setTitle("Themes Amoled");
        widget3.setImageRes(R.drawable.theme2);
        items.add(widget3);

        ClockItem widget4 = new ClockItem();
        widget4.setTitle("Picture On Display");
        widget4.setImageRes(R.drawable.baby);
        items.add(widget4);

        ClockItem widget5 = new ClockItem();
        widget5.setTitle("Face Clocks");
        widget5.setImageRes(R.drawable.faceclock);
        items.add(widget5);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.freerv);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
        // spacing between grid cells
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, true));
        fab = (FloatingActionButton) rootView.findViewById(R.id.scroll);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrol);
        // The floating button jumps the scroll view to its bottom edge.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        DashboardAdapter adapter = new DashboardAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);


        // item click handling
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 opens analog clocks with the boolean extra freeclock, 1 digital
                // clocks, 2 (the Themes Amoled tile) opens ThemeFg with extra simple, 3 (Picture
                // On Display) opens MyThemeAmoled, and 4 face clocks; any other position does
                // nothing.
                switch (position) {
                    case 0:
                        startActivity(new Intent(getActivity(), AnalogClocks.class).putExtra("freeclock", true));
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), DigitalClocks.class));
                        break;
                    case 2:
                         startActivity(new Intent(getActivity(), ThemeFg.class).putExtra("simple", true));
                        break;
                    case 3:
                        startActivity(new Intent(getActivity(), MyThemeAmoled.class));
                        break;
                    case 4:
                          startActivity(new Intent(getActivity(), FaceClocks.class));
                          break;
                }
            }
            // Long presses are received but ignored, so tiles react only to a normal tap.
            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.series_dashboard, container, false);
        populateItems();

        return rootView;
    }
}
