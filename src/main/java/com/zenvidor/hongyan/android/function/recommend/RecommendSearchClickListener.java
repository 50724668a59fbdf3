/*
 * On a click of the search control, passes the fragment's activity and a fixed key to b_2.a, then
 * opens SearchActivity from the fragment's activity field.
 */
package com.zenvidor.hongyan.android.function.recommend;

import android.view.View;

import com.zenvidor.hongyan.android.function.search.SearchActivity;
import com.e.a.b_2;

class RecommendSearchClickListener implements View.OnClickListener
{
    final RecommendFragment fragment;

    RecommendSearchClickListener(RecommendFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        b_2.a(fragment.getActivity(), "tuijian_search");
        SearchActivity.start(fragment.activity);
    }
}
