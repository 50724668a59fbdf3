/*
 * Click handler for banner pages: it sends an event name picked by the banner's origin to
 * com.e.a.b_2.a, then opens a screen for the Advert stored as the clicked view's tag, chosen by
 * its action code.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.view;

import android.text.TextUtils;
import android.view.View;

import com.zenvidor.hongyan.android.common.DebouncedClickListener;
import com.zenvidor.hongyan.android.function.detail.GirlDetailActivity;
import com.zenvidor.hongyan.android.function.live.activity.LivePlayActivity;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.AdvertBean;
import com.zenvidor.hongyan.android.function.webview.WebviewActivity;

class BannerClickListener extends DebouncedClickListener {
    final CoverFlowBanner.BannerPagerAdapter adapter;

    BannerClickListener(CoverFlowBanner.BannerPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDebouncedClick(View v) {
        // Origins other than the two listed send no event but still open the advert.
        if(adapter.getBanner().origin.equals("tuijian"))
        {
            com.e.a.b_2.a(adapter.context,"tuijian_banner_click");
        }
        else if(adapter.getBanner().origin.equals("mywallet"))
        {
            com.e.a.b_2.a(adapter.context,"my_wallet_banner");
        }
        // The tag is set in BannerPagerAdapter.getView, so every page view carries its own Advert.
        AdvertBean.Advert advert = (AdvertBean.Advert) v.getTag();
        // With an empty action URL, or an action other than 0, 1 or 2, the click opens nothing;
        // the URL serves as the detail id, live id or web address.
        if (!TextUtils.isEmpty(advert.getActionUrl())) {
            switch (advert.getAction()) {
                case 0:
                    GirlDetailActivity.start(adapter.getBanner().getContext(), advert.getActionUrl());
                    break;
                case 1:
                    LivePlayActivity.startById(adapter.getBanner().getContext(), advert.getActionUrl());
                    break;
                case 2://web
                    WebviewActivity.startWithShare(adapter.getBanner().getContext(), advert.getActionUrl(), advert.getShare());
                    break;
            }
        }
    }
}
