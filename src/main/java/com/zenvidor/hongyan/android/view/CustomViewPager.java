package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that reports when a finger is on it (locked) and when it is lifted, so the views
 * around it can leave the swipe to the pager meanwhile.
 */
public class CustomViewPager extends ViewPager {

    public interface OnPagerLockListener {
        void onPagerLockChanged(boolean locked);
    }

    private OnPagerLockListener pagerLockListener;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDisallowInterceptTouchListener(OnPagerLockListener listener) {
        pagerLockListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pagerLockListener != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                pagerLockListener.onPagerLockChanged(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                pagerLockListener.onPagerLockChanged(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
