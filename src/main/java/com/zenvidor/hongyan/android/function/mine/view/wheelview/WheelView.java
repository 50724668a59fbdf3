/*
 * Draws the adapter's items as one multi-line text, with the current item on the middle line and
 * visibleItems/2 neighbours above and below it. setCurrentItem is the one path that changes the
 * index: it ignores or wraps out-of-range values, notifies the changing listeners, then redraws.
 * The touch handler feeds it the drag distance. Setting the adapter or the visible count redraws
 * at once, while setCyclic takes effect at the next redraw.
 */
package com.zenvidor.hongyan.android.function.mine.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zenvidor.hongyan.android.function.mine.view.wheelview.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the current item of its adapter with its neighbours; a vertical drag moves by one item per
 * row height and reports the scroll to the scrolling listeners when the finger lifts.
 */
public class WheelView extends TextView {
    private WheelViewAdapter adapter;
    private int currentItem;
    /**
     * With 5, two items show above and two below the current one; an even count such as 4 still
     * gives two on each side, so five lines appear.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    private float downY;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        refresh();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps into range even for negative values: with 12 items, -1 becomes 11 and 13
            // becomes 1.
            index = ((index % count) + count) % count;
        }
        int old = currentItem;
        // Listeners hear only real changes, but the text is still redrawn below, so calling with
        // the same index refreshes the view.
        if (index != old) {
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
        refresh();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(this);
                }
                // Consuming the down event keeps the later move and up events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
                // Floored at one to keep the division finite. An upward drag of 2.6 rows rounds to
                // 3 and moves three items forward.
                int rowHeight = Math.max(1, getLineHeight());
                setCurrentItem(currentItem + Math.round((downY - event.getY()) / rowHeight));
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(this);
                }
                return true;
        }
        return true;
    }

    private void refresh() {
        if (adapter == null || adapter.getItemsCount() == 0) {
            setText("");
            return;
        }
        int count = adapter.getItemsCount();
        StringBuilder text = new StringBuilder();
        for (int i = -(visibleItems / 2); i <= visibleItems / 2; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            }
            if (i != -(visibleItems / 2)) {
                text.append('\n');
            }
            // Without cycling, indices before the first item or after the last one leave their
            // line blank, so the current item stays on the middle line.
            if (index >= 0 && index < count) {
                text.append(adapter.getItemText(index));
            }
        }
        setText(text);
    }
}
