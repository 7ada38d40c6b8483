/*
 * Shows the digital clock styles as a vertical list with divider lines, filled by
 * DigitalClockAdapter, inside the layout that getLayoutId names for BaseAdActivity.
 */
package com.fennonia.Views.Activity;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.adapter.DigitalClockAdapter;

import com.fennonia.R;

public class DigitalClocks extends BaseAdActivity {

    DigitalClockAdapter clocksAdapter;

    @Override
    protected int getLayoutId() {
        // Reuses the fragment_analog layout, which holds the analogrv list.
        return R.layout.fragment_analog;
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.analogrv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(DigitalClocks.this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.
                getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        clocksAdapter = new DigitalClockAdapter(DigitalClocks.this);
        recyclerView.setAdapter(clocksAdapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which must already have set the content view for findViewById
        // to find analogrv.
        setupRecyclerView();

    }

}
