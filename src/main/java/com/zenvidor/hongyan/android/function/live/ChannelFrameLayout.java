/*
 * FrameLayout that draws its children in two passes chosen by each child's
 * LiveCountdownHolder.Countdown tag, so some children end up over others whatever order they were
 * added in.
 */
package com.zenvidor.hongyan.android.function.live;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ChannelFrameLayout extends FrameLayout {
	
	public ChannelFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ChannelFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected boolean isChildrenDrawingOrderEnabled() {
		// Always reports custom drawing order as enabled; the super result is ignored.
		super.isChildrenDrawingOrderEnabled();
		return true;
	}
	
	// Untagged children and children whose tag reports 2 are drawn first; the remaining tagged children go on top.
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// super.dispatchDraw is never called, so these two loops are the only place children get
		// drawn.
		final long drawingTime = getDrawingTime();
		
		View child = null;
		int childCount = getChildCount();
		
		for (int i = 0; i < childCount; i++) {
			child = getChildAt(i);
			if (child != null) {
				if (child.getTag() != null) {
					// Any non-null tag must be a Countdown, or this cast throws
					// ClassCastException.
					LiveCountdownHolder.Countdown c = (LiveCountdownHolder.Countdown) child.getTag();
					if (2 == c.getRemaining()) {
						drawChild(canvas, child, drawingTime);
					}
				} else {
					drawChild(canvas, child, drawingTime);
				}
			}
		}

		for (int i = 0; i < childCount; i++) {
			child = getChildAt(i);
			if (child != null) {
				if (child.getTag() != null) {
					LiveCountdownHolder.Countdown c = (LiveCountdownHolder.Countdown) child.getTag();
					if (2 != c.getRemaining()) {
						drawChild(canvas, child, drawingTime);
					}
				}
			}
		}

	}
	
	/**
	 * Keeps the default index order; dispatchDraw above does the reordering.
	 */
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		return super.getChildDrawingOrder(childCount, i);
	}
	
}
