package com.zenvidor.hongyan.android.view.swipelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows open a swipe menu when swiped to the left (and close it when swiped to the
 * right); the menu comes from the SwipeMenuCreator, and a tap on a menu item goes to the
 * OnMenuItemClickListener with the row's position. Without a creator the rows do not swipe.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    SwipeMenuCreator menuCreator;
    OnMenuItemClickListener menuItemClickListener;
    SwipeItemView openedItemView;
    private final int touchSlop;
    private float downX;
    private float downY;
    private SwipeItemView touchedItemView;
    private boolean swiping;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new SwipeMenuListAdapter(this, getContext(), adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (menuCreator != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            track(ev);
        } else if (menuCreator != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (menuCreator != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE && (swiping || isSwipe(ev))) {
            return true;
        }
        if (swiping && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            swiping = false;
            swipe(ev.getX() - downX < 0);
            // The list's own tap and long press of this touch end here.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Notes where a touch began and on which row; a touch on another row closes the open menu. */
    private void track(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
        touchedItemView = child instanceof SwipeItemView ? (SwipeItemView) child : null;
        if (openedItemView != null && openedItemView != touchedItemView) {
            openedItemView.closeMenu();
            openedItemView = null;
        }
    }

    private boolean isSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        swiping = touchedItemView != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        return swiping;
    }

    private void swipe(boolean open) {
        if (open && touchedItemView.openMenu()) {
            openedItemView = touchedItemView;
        } else if (!open) {
            touchedItemView.closeMenu();
            openedItemView = null;
        }
    }
}
