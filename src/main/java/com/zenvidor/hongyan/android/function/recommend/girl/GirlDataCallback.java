/*
 * Applies paged tab results to GirlFragment by writing its fields directly. Both paths do nothing
 * once the adapter is null, which onDetach sets. A visible loading bar marks the first load.
 * Otherwise a page-0 result comes from pull-to-refresh and closes the refresh header with a delay.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

import android.view.View;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.TabGirlBean;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.utils.net.ListCallback;

class GirlDataCallback implements ListCallback<TabGirlBean> {
    final GirlFragment fragment;

    GirlDataCallback(GirlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(TabGirlBean result, int page) {

        fragment.lastLoadTime = System.currentTimeMillis();
        if (fragment.adapter != null) {
            boolean firstPage = fragment.loadingBar.getVisibility() == View.VISIBLE;
            fragment.loadingBar.setVisibility(View.INVISIBLE);
            fragment.refreshLayout.setVisibility(View.VISIBLE);
            // Footer state 0 while pages remain and fewer than 1000 items are loaded; reaching
            // 1000 items or the last page gives state 3.
            if (result.getItemCount() < 1000 && fragment.dataLoader.hasMore()) {
                fragment.adapter.setFooterState(0);
            } else {
                fragment.adapter.setFooterState(3);
            }

            fragment.tabBean = result;
            fragment.adapter.setData(result);

            // Page 0 on a later load is a pull-to-refresh, so its header is shown as succeeded and
            // closed.
            if (!firstPage && page == 0) {
                fragment.refreshWithDelay(true);
            }
            fragment.recyclerView.setVisibility(result.getItemCount() == 0 ? View.GONE : View.VISIBLE);
            // Polling restarts only while the tab is shown; a hidden tab restarts it on resume.
            if (fragment.visible) {
                fragment.setOverlayVisible(true);
            }
        }
    }

    @Override
    public void onFailure(RequestError error, int page) {
        if (fragment.adapter != null) {
            boolean firstPage = fragment.loadingBar.getVisibility() == View.VISIBLE;
            fragment.loadingBar.setVisibility(View.INVISIBLE);
            // Only a failed page 1 sets footer state 2; other failed pages leave the footer
            // unchanged.
            if (page == 1) {
                fragment.adapter.setFooterState(2);
            }
            if (!firstPage && page == 0) {
                fragment.refreshWithDelay(false);
            }
        }
    }
}
