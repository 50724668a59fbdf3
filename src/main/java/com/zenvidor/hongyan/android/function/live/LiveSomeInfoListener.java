/*
 * Merges a status refresh into the fragment's live list. For each returned info it finds the bean
 * with the same id and updates its live state, duration and viewer count. A change in live state
 * re-sorts the list and resets the adapter data, while count-only updates just notify the adapter.
 * A failure is ignored, and the list stays as it was.
 */
package com.zenvidor.hongyan.android.function.live;

import com.zenvidor.hongyan.android.function.live.bean.LiveBean;
import com.zenvidor.hongyan.android.function.live.request.GetLiveSomeInfoRequest;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.util.List;

class LiveSomeInfoListener implements BaseRequest.RequestCallback<List<GetLiveSomeInfoRequest.LiveSomeInfo>> {
    final LiveFragment fragment;

    LiveSomeInfoListener(final LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(final RequestError error) {}

    @Override
    public void onSuccess(final List<GetLiveSomeInfoRequest.LiveSomeInfo> list) {
        boolean statusChanged = false;
        boolean numUpdated = false;

        // Infos whose id matches no bean are skipped, and each info updates at most the first
        // matching bean.
        if (this.fragment.liveList != null && list != null) {
            for (final GetLiveSomeInfoRequest.LiveSomeInfo info : list) {
                for (final LiveBean bean : this.fragment.liveList) {
                    if (bean.getId() != info.getId()) {
                        continue;
                    }

                    // Compared before setEnd changes the bean, so statusChanged records a real
                    // change of state.
                    statusChanged |= info.isLive() != bean.isLive();
                    bean.setEnd(info.isLive() ? 0L : 1L);
                    // The duration goes into diff for a bean that is live after the update, and
                    // into duration otherwise.
                    if (bean.isLive()) {
                        bean.setDiff(info.getDuration());
                        bean.setPerson_num(info.getPerson_num());
                    } else {
                        bean.setDuration(info.getDuration());
                        bean.setPerson_num(info.getPerson_num());
                    }
                    numUpdated = true;
                    break;
                }
            }
        }

        if (statusChanged) {
            // A change between live and ended can change the order, so the list is re-sorted and
            // the fragment keeps the sorted copy.
            this.fragment.liveList = this.fragment.adapter.sortLives(this.fragment.liveList);
            this.fragment.adapter.setData(this.fragment.liveList);
        } else if (numUpdated) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
