/*
 * Reads the grid_item_spacing dimension once, in pixels, and gives the same inset to every item.
 */
package com.zenvidor.hongyan.android.component;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvidor.hongyan.android.R;

/**
 * Even gap around every item of a grid.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public GridItemDecoration(Context context) {
        spacing = context.getResources().getDimensionPixelSize(R.dimen.grid_item_spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each side gets the spacing, so two neighbours sit twice the spacing apart while the
        // grid's outer edge gets it once.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
