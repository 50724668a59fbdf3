/*
 * Connects pull-to-refresh to the live list: a pull starts only when the list can't scroll further
 * up, and a started refresh asks the loader for the first page.
 */
package com.zenvidor.hongyan.android.function.live;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class PtrRefreshListener implements PtrHandler {
    final LiveFragment fragment;

    PtrRefreshListener(LiveFragment liveFragment) { this.fragment = liveFragment; }

    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
        // Tests the fragment's recyclerView rather than the content view passed in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, this.fragment.recyclerView, header);
    }

    @Override
    public void onRefreshBegin(final PtrFrameLayout frame) {
        this.fragment.liveLoader.refresh();
    }
}
