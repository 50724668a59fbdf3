/*
 * Filters rapid repeat clicks before passing them on: subclasses put their click handling in
 * onDebouncedClick. The listener remembers the last clicked view and the time of its last accepted
 * click.
 */
package com.zenvidor.hongyan.android.common;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private long lastClickTime;
    private View lastView;

    @Override
    public final void onClick(View v) {
        if (!this.isDoubleClick(v)) {
            this.onDebouncedClick(v);
        }

    }

    // A repeated click on the same view within 200 ms is ignored
    private boolean isDoubleClick(View v) {
        // A different view is always accepted and restarts the timer, so clicks alternating
        // between two views are never filtered.
        if (this.lastView != v) {
            this.lastView = v;
            this.lastClickTime = System.currentTimeMillis();
            return false;
        } else {
            long currentTime = System.currentTimeMillis();
            long interval = currentTime - this.lastClickTime;
            // Rejected clicks leave lastClickTime unchanged: clicks at 1000, 1150 and 1250 ms
            // pass, drop (150) and pass (250). A negative interval from a clock change counts as a
            // new click.
            if (interval >= 0L && interval <= 200L) {
                return true;
            } else {
                this.lastClickTime = currentTime;
                return false;
            }
        }
    }

    public abstract void onDebouncedClick(View v);
}
