/*
 * Connects the pull-to-refresh frame to VideoFragment: the library's default check decides when a
 * pull may start, and a started refresh runs the fragment's loader.
 */
package com.zenvidor.hongyan.android.function.recommend.video;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class PtrRefreshHandler implements PtrHandler {
    final VideoFragment fragment;

    PtrRefreshHandler(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Allows a pull only when the content cannot scroll further up, as the library's default
        // check decides.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The pull header stays open until something such as VideoListCallback calls
        // refreshComplete.
        fragment.loader.start();
    }
}
