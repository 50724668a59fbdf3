/*
 * Pull-to-refresh hook for HeroismActivity. PtrDefaultHandler decides whether the content may be
 * pulled down. When a refresh begins, presenter.reload runs if a presenter exists. This class does
 * not end the refresh; ReloadRunnable calls refreshComplete.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class PtrRefreshHandler implements PtrHandler {
    final HeroismActivity activity;

    PtrRefreshHandler(HeroismActivity heroismActivity) {
        this.activity = heroismActivity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view2);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        if (this.activity.presenter != null) {
            this.activity.presenter.reload();
        }
    }
}
