/*
 * Shows the four tiles of the gold series in a two-column grid, reusing the dashboard layout
 * shared with the other dashboard fragments and retitling its header. onCreateView inflates the
 * layout and then calls populateItems, which reads rootView for the button, header, grid and
 * scroll view. Each tile's index in items is the position that the click switch maps to an
 * activity, so adding or reordering tiles means editing both.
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
import com.fennonia.Views.Activity.AnalogClocks;
import com.fennonia.Views.Activity.DigitalFontsClock;
import com.fennonia.Views.Activity.PhotoAmoleds;
import com.fennonia.Views.Activity.ThemeFg;

import java.util.ArrayList;

import app.adapter.DashboardAdapter;
import app.model.ClockItem;

public class GoldSeriesFragment extends Fragment {

    View rootView;
    ScrollView scrollView;
    FloatingActionButton fab;
    RecyclerView recyclerView;
    private ArrayList<ClockItem> items;
    int spanCount = 2;
    int spacing = 10;
    public void populateItems() {

        fab = (FloatingActionButton) rootView.findViewById(R.id.scroll);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrol);
        // Tapping the floating button scrolls the page to its bottom.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

        items = new ArrayList<>();
        // The layout's header text is overwritten here, while the clock dashboard leaves it as the
        // layout defines it.
        AppCompatTextView txtView = (AppCompatTextView) rootView.findViewById(R.id.textview);
        txtView.setText("Gold Amoled Series");

        ClockItem widget = new ClockItem();
        widget.setTitle("Black Clocks");
        widget.setImageRes(R.drawable.black);
        items.add(widget);

        ClockItem widget2 = new ClockItem();
        widget2.setTitle("Art Amoled");
        widget2.setImageRes(R.drawable.art1);
        items.add(widget2);

        ClockItem widget3 = new ClockItem();
        widget3.setTitle("Digital Fonts");
        widget3.setImageRes(R.drawable.fontclock);
        items.add(widget3);

        ClockItem widget4 = new ClockItem();
        widget4.setTitle("Photo Amoled");
        widget4.setImageRes(R.drawable.x29);
        items.add(widget4);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.freerv);
        // Both the layout manager and the spacing decoration take spanCount, so changing it keeps
        // columns and gaps in step.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
        // spacing between grid cells
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, true));

        DashboardAdapter adapter = new DashboardAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);

        // item click handling
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tile 0 opens AnalogClocks with extra paidclock, 1 opens ThemeFg with extra
                // arttheme, 2 the digital fonts screen and 3 the photo screen; the clock dashboard
                // opens the same AnalogClocks and ThemeFg screens with other extras.
                switch (position) {
                    case 0:
                        startActivity(new Intent(getActivity(), AnalogClocks.class).putExtra("paidclock", true));
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), ThemeFg.class).putExtra("arttheme", true));
                        break;
                    case 2:
                        startActivity(new Intent(getActivity(), DigitalFontsClock.class));
                        break;
                    case 3:
                        startActivity(new Intent(getActivity(), PhotoAmoleds.class));
                        break;
                }
            }
            // Long presses do nothing.
            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.series_dashboard, container, false);
        populateItems();


        return rootView;
    }
}
