/*
 * Ends the pull-to-refresh. setRefreshing posts this after 300 ms, so the header's status stays
 * visible first.
 */
package com.zenvidor.hongyan.android.function.comment;

class RefreshRunnable implements Runnable {
    final CommentListActivity activity;

    RefreshRunnable(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshLayout.refreshComplete();
    }
}
