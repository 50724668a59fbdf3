/*
 * Zooms the image with a ScaleGestureDetector. On the first pinch past 1x it saves the current
 * scale type and image matrix, switches to MATRIX and scales a copy of that matrix around the
 * pinch focus. Shrinking back to 1x restores both saved values. onTouchEvent feeds every event to
 * the detector and keeps touches while zoomed or multi-finger.
 */
package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with two fingers (1x to 3x); at 1x it keeps its scale type and passes
 * single-finger touches on.
 */
public class TouchImageView extends ImageView {

    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private final Matrix baseMatrix = new Matrix();
    private ScaleType baseType;
    private final ScaleGestureDetector detector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Clamps the running scale to [1, 3]; e.g. scale 2.8 and factor 1.2 give 3.36, cut
                // to 3.
                float next = Math.max(1f, Math.min(3f, scale * d.getScaleFactor()));
                if (scale == 1f && next > 1f) {
                    baseType = getScaleType();
                    baseMatrix.set(getImageMatrix());
                    zoom.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                } else if (scale > 1f && next == 1f) {
                    scale = 1f;
                    setImageMatrix(baseMatrix);
                    setScaleType(baseType);
                    return true;
                }
                // Scales by the ratio of new to old scale, so the matrix holds the product of all
                // steps: going from 2.8 to 3 multiplies by about 1.07.
                zoom.postScale(next / scale, next / scale, d.getFocusX(), d.getFocusY());
                scale = next;
                setImageMatrix(zoom);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // At 1x with one finger the touch goes on to ImageView, so clicks still work.
        if (scale > 1f || event.getPointerCount() > 1) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
