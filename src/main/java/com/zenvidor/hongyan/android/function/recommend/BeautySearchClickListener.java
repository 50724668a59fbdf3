/*
 * Opens SearchUserActivity, using the fragment's activity field as the context, whenever the view
 * this listener is attached to is clicked.
 */
package com.zenvidor.hongyan.android.function.recommend;

import android.view.View;

import com.zenvidor.hongyan.android.function.search.SearchUserActivity;

class BeautySearchClickListener implements View.OnClickListener
{
    final BeautyRecommendFragment fragment;

    BeautySearchClickListener(BeautyRecommendFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        SearchUserActivity.start(fragment.activity);
    }
}
