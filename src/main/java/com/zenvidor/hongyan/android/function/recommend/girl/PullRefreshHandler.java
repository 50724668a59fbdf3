/*
 * Connects the pull-to-refresh layout to the recommend fragment. A pull is allowed only when the
 * library's default check says the content can be pulled down. Starting a refresh asks the
 * fragment's data loader to refresh, if a loader exists.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class PullRefreshHandler implements PtrHandler {

    final RecommendUserFragment fragment;

    PullRefreshHandler(RecommendUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (fragment.dataLoader != null) {
            fragment.dataLoader.refresh();
        }
    }
}
