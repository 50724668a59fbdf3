/*
 * Reapplies StarBeautyFragment's content margins when run; resumeFragment posts it to replay an
 * update skipped while paused.
 */
package com.zenvidor.hongyan.android.function.recommend;

class StarBeautyLayoutRunnable implements Runnable
{
    final StarBeautyFragment fragment;

    StarBeautyLayoutRunnable(StarBeautyFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.updateContentMargins();
    }
}
