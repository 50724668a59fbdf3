/*
 * Connects the pull-to-refresh frame to GirlFragment. A pull is allowed only when the library's
 * default check says the content can be pulled down. Starting a refresh stops any playing audio
 * and reloads page 0 through the fragment's loader. If the loader does not exist yet, no request
 * is made.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

import android.view.View;

import com.zenvidor.hongyan.android.storage.AudioPlayManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class RefreshHandler implements PtrHandler {
    final GirlFragment fragment;

    RefreshHandler(GirlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (fragment.dataLoader != null) {
            AudioPlayManager.getInstance().stop();
            fragment.dataLoader.refresh();
        }
    }
}
