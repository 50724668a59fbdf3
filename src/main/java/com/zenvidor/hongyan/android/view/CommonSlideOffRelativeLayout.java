/*
 * Relays single taps on this layout to a SlideOffListener through one GestureDetector. The
 * detector is fed both while events pass down to children and when the layout handles the events
 * itself.
 */
package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports a single tap anywhere on it (children keep their own touches).
 */
public class CommonSlideOffRelativeLayout extends RelativeLayout {

    public interface SlideOffListener {
        void onSlideOff();
    }

    private SlideOffListener slideOffListener;
    private final GestureDetector detector;

    public CommonSlideOffRelativeLayout(Context context) {
        this(context, null);
    }

    public CommonSlideOffRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSlideOffRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (slideOffListener != null) {
                    slideOffListener.onSlideOff();
                }
                return false;
            }
        });
    }

    public void setOnSingleTapListener(SlideOffListener listener) {
        slideOffListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector sees each event headed for a child, while interception stays exactly as
        // RelativeLayout decides.
        detector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN is skipped here because onInterceptTouchEvent has already fed it to the
        // detector, so the detector sees it once.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            detector.onTouchEvent(event);
        }
        super.onTouchEvent(event);
        // Returning true claims the gesture, so the later move and up events reach this method and
        // the tap can complete.
        return true;
    }
}
