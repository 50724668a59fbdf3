/*
 * Catches IllegalArgumentException and ArrayIndexOutOfBoundsException from the base touch
 * interception, logs a fixed message for each, and reports the event as not intercepted.
 * ImagePagerActivity finds this pager in its layout.
 */
package com.zenvidor.hongyan.android.function.mine.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * ViewPager that logs and ignores exceptions thrown while intercepting touch events.
 */
public class HackyViewPager extends ViewPager
{

    public HackyViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // Stays false when either exception is caught, so the pager does not take that event and
        // its children keep receiving it.
        boolean result = false;
        try
        {
            result = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e)
        {
            Log.e("HackyViewPager", "hacky viewpager error1");
        } catch (ArrayIndexOutOfBoundsException e)
        {
            Log.e("HackyViewPager", "hacky viewpager error2");
        }
        return result;
    }

}
