/*
 * Handles page selection in FullscreenActivity's bannerPager: it can hold the user on the current
 * page, or record the new position and either request that page's head data or bind the comment
 * already cached in commentMap.
 */
package com.zenvidor.hongyan.android.function.detail.fullscreen;

import android.support.v4.view.ViewPager;

import com.zenvidor.hongyan.android.function.detail.bean.HeadUrlCommentBean;
import com.zenvidor.hongyan.android.function.detail.request.GirlDetailHeadRequest;

class PageSelectListener implements ViewPager.OnPageChangeListener {
    final FullscreenActivity activity;

    PageSelectListener(FullscreenActivity fullscreenActivity) {
        this.activity = fullscreenActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        // This runs before currentPosition changes, so playVideo is called on the view tagged with
        // the previous index, and only when that page has a cached comment and its view is still
        // in the pager.
        if (this.activity.commentMap.containsKey(Integer.valueOf(this.activity.currentPosition)) && this.activity.bannerPager.findViewWithTag(Integer.valueOf(this.activity.currentPosition)) != null) {
            ((FullScreenView) this.activity.bannerPager.findViewWithTag(Integer.valueOf(this.activity.currentPosition))).playVideo();
        }
        // Users with an incomplete profile are kept from paging past the fourth page.
        if (this.activity.userBean != null && index > 3 && !FullscreenActivity.access$7800(this.activity, this.activity.userBean)) {
            // Setting the item back to currentPosition cancels the swipe; only landing on index 4
            // also shows the loading dialog, while pages further out just snap back.
            if (index == 4) {
                this.activity.bannerPager.setCurrentItem(this.activity.currentPosition);
                this.activity.showLoadingDialog();
            } else {
                this.activity.bannerPager.setCurrentItem(this.activity.currentPosition);
            }
        } else {
            this.activity.currentPosition = index;
            if (!this.activity.commentMap.containsKey(Integer.valueOf(index))) {
                // index + 1 goes in as the page number and the new position as the last argument,
                // matching the reload in CommentPostListener.
                GirlDetailHeadRequest girlDetailHeadRequest = new GirlDetailHeadRequest(this.activity.girlId, 1, index + 1, 1, 1, this.activity.currentPosition);
                // A page-change load is not a comment refresh, so the flag is cleared.
                this.activity.useSingleUpdate = false;
                girlDetailHeadRequest.execute();
            } else {
                ((FullScreenView) this.activity.bannerPager.findViewWithTag(Integer.valueOf(index))).setComment((HeadUrlCommentBean) this.activity.commentMap.get(Integer.valueOf(index)));
                FullscreenActivity.access$9200(this.activity, index);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
