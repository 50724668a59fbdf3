/*
 * Advances RecommendFragment to its next broadcast message each time the scrolling text view
 * signals that its scroll has ended.
 */
package com.zenvidor.hongyan.android.function.recommend;

import com.zenvidor.hongyan.android.view.ScrollForeverTextView;

class RecommendScrollEndListener implements ScrollForeverTextView.ScrollEndListener
{
    final RecommendFragment fragment;

    RecommendScrollEndListener(RecommendFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onScrollEnd()
    {
        fragment.showNextBroadcast();
    }
}
