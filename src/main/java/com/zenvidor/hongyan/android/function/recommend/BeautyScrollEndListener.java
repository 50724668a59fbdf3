/*
 * Moves BeautyRecommendFragment on to its next broadcast message whenever the scrolling text view
 * reports that one pass of scrolling has finished.
 */
package com.zenvidor.hongyan.android.function.recommend;

import com.zenvidor.hongyan.android.view.ScrollForeverTextView;

class BeautyScrollEndListener implements ScrollForeverTextView.ScrollEndListener
{
    final BeautyRecommendFragment fragment;

    BeautyScrollEndListener(BeautyRecommendFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onScrollEnd()
    {
        fragment.showNextBroadcast();
    }
}
