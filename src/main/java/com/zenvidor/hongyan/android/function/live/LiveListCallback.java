/*
 * Updates the live fragment when the list loader reports a refresh result, after the shared
 * callback has updated the adapter. Success stores the list, stamps the refresh time, closes the
 * loading frame and the pull header, then shows or hides the empty view. Failure shows either a
 * full no-network screen or a toast, depending on whether data is already on screen.
 */
package com.zenvidor.hongyan.android.function.live;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.list.ListLoadCallback;
import com.zenvidor.hongyan.android.common.list.BaseListAdapter;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.live.bean.LiveBean;
import com.zenvidor.hongyan.android.utils.ToastUtils;

import java.util.List;

class LiveListCallback extends ListLoadCallback<LiveBean> {
    final LiveFragment fragment;

    LiveListCallback(final LiveFragment liveFragment, final BaseListAdapter adapter, final SwipeRefreshLayout refreshLayout) {
        super(adapter, refreshLayout);
        this.fragment = liveFragment;
    }

    @Override
    public void onRefreshSuccess(final List<LiveBean> response, final int operation) {
        super.onRefreshSuccess(response, operation);

        // Other listeners in this package read fragment.liveList for visible ids and status
        // updates, so it must be set here.
        this.fragment.liveList = response;

        this.fragment.lastRefreshTime = System.currentTimeMillis();
        this.fragment.loadingFrame.hide();
        this.fragment.ptrFrame.setRefreshStatu(true);
        this.fragment.ptrFrame.refreshComplete();

        // The empty view is inflated from its stub only on the first empty result; users whose
        // role is not the default get the alternate empty text.
        if (this.fragment.liveList == null || this.fragment.liveList.size() == 0) {
            if (this.fragment.emptyView == null) {
                this.fragment.emptyView = this.fragment.emptyStub.inflate();
                if (!AccountManager.getInstance().isRoleDefault()) {
                    ((TextView)this.fragment.emptyView.findViewById(R.id.live_empty_text)).setText(R.string.live_list_empty_beauty);
                }
                this.fragment.emptyView.findViewById(R.id.tv_look).setOnClickListener(new ViewMoreClickListener(this));
            }
        } else if (this.fragment.emptyView != null) {
            // A non-empty refresh hides an empty view left from an earlier empty result.
            this.fragment.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefreshFailure(final String errorMsg) {
        super.onRefreshFailure(errorMsg);
        // With nothing on screen the loading frame shows its no-network state; with a list already
        // shown only a toast appears, so the old rows stay visible.
        if ((this.fragment.liveList == null) || (this.fragment.liveList.size() == 0)) {
            this.fragment.loadingFrame.showNoNetwork();
        } else {
            ToastUtils.showLongToast(R.string.network_unavailable);
        }
        // Passes false where the success path passes true, then closes the header as on success.
        this.fragment.ptrFrame.setRefreshStatu(false);
        this.fragment.ptrFrame.refreshComplete();
    }
}
