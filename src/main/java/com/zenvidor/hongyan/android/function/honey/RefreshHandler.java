/*
 * Drives pull-to-refresh on the list: the pull is allowed only when the content can be pulled
 * down, and starting it asks the pager for onLoadMoreRequested.
 */
package com.zenvidor.hongyan.android.function.honey;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class RefreshHandler implements PtrHandler {
    private final HoneyListActivity activity;

    RefreshHandler(HoneyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Uses the library's default test, which lets the pull start only when the content is
        // scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // With no pager yet, the pull starts but triggers no load.
        if (activity.dataLoader != null) {
            activity.dataLoader.onLoadMoreRequested();
        }
    }
}
