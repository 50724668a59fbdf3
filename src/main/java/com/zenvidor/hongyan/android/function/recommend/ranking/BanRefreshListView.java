/*
 * A ListView that turns off the surrounding pull-to-refresh layout while a touch is down on it.
 * The layout is enabled again on up or cancel. The CustomPtrFrameLayout must be the list's
 * grandparent, or the cast fails.
 */
package com.zenvidor.hongyan.android.function.recommend.ranking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.zenvidor.hongyan.android.view.CustomPtrFrameLayout;

//不允许刷新的ListView
public class BanRefreshListView extends ListView {

	public BanRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BanRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BanRefreshListView(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Down disables refresh, and up or cancel enables it, so one gesture inside the list never
		// starts a pull-to-refresh. Move events change nothing.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			((CustomPtrFrameLayout)getParent().getParent()).setEnabled(false);
		} else if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
			((CustomPtrFrameLayout)getParent().getParent()).setEnabled(true);
		}
		// The event is still passed on, so normal scrolling and clicks keep working.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			((CustomPtrFrameLayout)getParent().getParent()).setEnabled(false);
		} else if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
			((CustomPtrFrameLayout)getParent().getParent()).setEnabled(true);
		}
		return super.onTouchEvent(ev);
	}
}
