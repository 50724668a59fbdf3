package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Header laid over the top of a RecyclerView in the layout. attachTo makes room for it above the
 * first numberOfChildren items (the first row) and moves it up with the list as it scrolls.
 */
public class RecyclerViewHeader extends RelativeLayout {

    private RecyclerView recyclerView;
    private int numberOfChildren = 1;
    private int lastHeight;

    public RecyclerViewHeader(Context context) {
        super(context);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * How many leading items share the first row, e.g. 2 in a two-column grid.
     */
    public void setNumberOfChildren(int numberOfChildren) {
        this.numberOfChildren = numberOfChildren;
        if (recyclerView != null) {
            recyclerView.invalidateItemDecorations();
        }
    }

    /**
     * headerAlreadyAligned: the layout already places this header at the list's top.
     */
    public void attachTo(RecyclerView list, boolean headerAlreadyAligned) {
        if (recyclerView == list) {
            list.invalidateItemDecorations();
            return;
        }
        recyclerView = list;
        list.addItemDecoration(new HeaderDecoration());
        list.addOnScrollListener(new HeaderFollower());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (recyclerView != null && getHeight() != lastHeight) {
            lastHeight = getHeight();
            recyclerView.invalidateItemDecorations();
        }
    }

    private void follow() {
        View first = recyclerView.getChildAt(0);
        if (first != null && recyclerView.getChildAdapterPosition(first) < numberOfChildren) {
            setTranslationY(first.getTop() - recyclerView.getPaddingTop() - getHeight());
        } else {
            setTranslationY(-getHeight());
        }
    }

    private class HeaderDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            outRect.set(0, position >= 0 && position < numberOfChildren ? getHeight() : 0, 0, 0);
        }
    }

    private class HeaderFollower extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView list, int dx, int dy) {
            follow();
        }
    }
}
