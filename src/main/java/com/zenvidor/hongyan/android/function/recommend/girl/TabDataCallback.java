/*
 * Applies the results of the recommend tab request to the fragment's views. On success it records
 * the load time, hides the loading bar, sets the footer, then stores and shows the tab data and
 * sets the header's child count. On failure it hides the loading bar and may set the error footer.
 * In both cases, a total of 0 combined with a hidden loading bar closes the pull header.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

import android.view.View;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.TabUserBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class TabDataCallback implements BaseRequest.ListCallback<TabUserBean> {

    final RecommendUserFragment fragment;

    TabDataCallback(RecommendUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(TabUserBean response, int total) {

        // Recorded before the adapter check, so it is updated even when nothing is shown.
        fragment.lastLoadTime = System.currentTimeMillis();

        if (fragment.adapter != null) {
            // Read before the bar is hidden; a visible bar means refreshWithDelay is skipped
            // below.
            boolean wasLoading = fragment.loadingBar.getVisibility() == View.VISIBLE;

            fragment.loadingBar.setVisibility(View.INVISIBLE);
            fragment.refreshLayout.setVisibility(View.VISIBLE);

            // footer state: 0 load more, 3 no more
            if (response.getItemCount() < 1000 && fragment.dataLoader.hasMore()) {
                fragment.adapter.setFooterState(0);
            } else {
                fragment.adapter.setFooterState(3);
            }
            fragment.tabBean = response;
            fragment.adapter.setData(response);
            // A non-initial load with total 0 closes the pull header as a success.
            if (!wasLoading && total == 0) {
                fragment.refreshWithDelay(true);
            }
            // With zero items, the list is hidden completely rather than shown empty.
            fragment.recyclerView.setVisibility(response.getItemCount() == 0 ? View.GONE : View.VISIBLE);

            // The header gets one child when the data has a banner and two when it does not.
            fragment.header.setNumberOfChildren(response.isHasBanner() ? 1 : 2);
        }
    }

    @Override
    public void onFailure(RequestError error, int total) {
        if (fragment.adapter != null) {
            boolean wasLoading = fragment.loadingBar.getVisibility() == View.VISIBLE;
            fragment.loadingBar.setVisibility(View.INVISIBLE);
            if (total == 1) {
                // footer state 2: load error
                fragment.adapter.setFooterState(2);
            }
            // Follows the success path, but closes the pull header with false.
            if (!wasLoading && total == 0) {
                fragment.refreshWithDelay(false);
            }
        }
    }
}
