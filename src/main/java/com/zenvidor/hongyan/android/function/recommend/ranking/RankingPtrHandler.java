/*
 * Tells the pull-to-refresh layout when a pull may start and what to do when it does. The check
 * uses the fragment's ListView, and a refresh reloads the ranking data.
 */
package com.zenvidor.hongyan.android.function.recommend.ranking;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class RankingPtrHandler implements PtrHandler {
    final RankingListFragment fragment;

    RankingPtrHandler(RankingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The fragment's list is checked instead of the passed content view, so a pull starts only
        // when the list is scrolled to the top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, fragment.listView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.loadRankingData();
    }
}
