/*
 * Links the pull-to-refresh layout to StarBeautyFragment: a pull may start only when the
 * fragment's isEnabled allows it, and a started refresh goes to refreshCurrentFragment.
 */
package com.zenvidor.hongyan.android.function.recommend;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class StarBeautyPtrHandler implements PtrHandler
{
    final StarBeautyFragment fragment;

    StarBeautyPtrHandler(StarBeautyFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout layout, View content, View header)
    {
        return fragment.isEnabled();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout layout)
    {
        fragment.refreshCurrentFragment();
    }
}
