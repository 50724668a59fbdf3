/*
 * Connects pull-to-refresh to the activity. A pull is allowed only when the library's default
 * check says the content can be pulled down. Starting a pull reloads page 1, unless a reload is
 * already running; in that case the gesture is ended at once, so the header does not stay open.
 */
package com.zenvidor.hongyan.android.function.comment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class CommentRefreshHandler implements PtrHandler {
    final CommentListActivity activity;

    CommentRefreshHandler(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (!this.activity.refreshing) {
            this.activity.loadComments();
        } else {
            this.activity.refreshLayout.refreshComplete();
        }
    }
}
