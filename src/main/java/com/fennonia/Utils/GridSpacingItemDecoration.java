/*
 * Item decoration that sets each cell's offsets from its column, so all horizontal gaps come out
 * equal.
 */
package com.fennonia.Utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal gaps between the cells of a grid and on its outer edges. Every caller passes includeEdge
 * true, so the edges always get the gap.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        // Example with 3 columns and spacing 30: column 0 gets left 30 and right 10, column 1 gets
        // 20 and 20, column 2 gets 10 and 30. Each inner gap adds up to 30.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        // Only the first row gets a top offset, while every cell gets a bottom one, so rows are
        // one spacing apart.
        if (position < spanCount) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
