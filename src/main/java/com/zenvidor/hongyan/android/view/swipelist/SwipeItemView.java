package com.zenvidor.hongyan.android.view.swipelist;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * List row that wraps the row's own view, its first child. In a SwipeMenuListView the row's swipe
 * menu lies at its right end, shown while the menu is open, with the row's view moved aside.
 */
public class SwipeItemView extends FrameLayout {
    private SwipeMenuView menuView;

    public SwipeItemView(Context context) {
        super(context);
    }

    SwipeItemView(View contentView, SwipeMenuView menuView) {
        super(contentView.getContext());
        this.menuView = menuView;
        menuView.setLayout(this);
        menuView.setVisibility(GONE);
        addView(contentView);
        addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
    }

    public View getContentView() {
        return getChildAt(0);
    }

    SwipeMenuView getMenuView() {
        return menuView;
    }

    boolean isOpen() {
        return menuView != null && menuView.getVisibility() == VISIBLE;
    }

    /** Opens the menu, when it has items; false when there is none. */
    boolean openMenu() {
        if (menuView == null || menuView.getChildCount() == 0) {
            return false;
        }
        menuView.setVisibility(VISIBLE);
        menuView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        getContentView().setTranslationX(-menuView.getMeasuredWidth());
        return true;
    }

    void closeMenu() {
        if (menuView != null) {
            menuView.setVisibility(GONE);
            getContentView().setTranslationX(0);
        }
    }
}
