/*
 * Wraps the layout's reset call in a Runnable so it can be posted or scheduled.
 */
package com.zenvidor.hongyan.android.component;

class ResetRunnable implements Runnable {
    final SuperSwipeRefreshLayout layout;

    ResetRunnable(SuperSwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.reset();
    }
}
