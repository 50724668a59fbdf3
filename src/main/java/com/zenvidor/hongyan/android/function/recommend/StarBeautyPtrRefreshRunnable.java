/*
 * Ends StarBeautyFragment's pull-to-refresh animation; refreshWithStatus posts it with a 300 ms
 * delay.
 */
package com.zenvidor.hongyan.android.function.recommend;

class StarBeautyPtrRefreshRunnable implements Runnable
{
    final StarBeautyFragment fragment;

    StarBeautyPtrRefreshRunnable(StarBeautyFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.ptrLayout.refreshComplete();
    }
}
