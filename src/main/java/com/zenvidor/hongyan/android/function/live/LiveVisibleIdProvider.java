/*
 * Supplies the ids, as strings, of the live entries between the layout manager's first and last
 * visible positions.
 */
package com.zenvidor.hongyan.android.function.live;

import com.zenvidor.hongyan.android.function.common.IdListProvider;
import com.zenvidor.hongyan.android.function.live.bean.LiveBean;

import java.util.ArrayList;
import java.util.List;

class LiveVisibleIdProvider implements IdListProvider {
    final LiveFragment fragment;
    LiveVisibleIdProvider(LiveFragment liveFragment) { this.fragment = liveFragment; }

    @Override
    public List<String> getIds() {
        List<String> ids = null;
        // Returns null rather than an empty list when there is no data or the recycler view has no
        // child views yet.
        if ((this.fragment.liveList != null) && (this.fragment.liveList.size() > 0)
        && (this.fragment.recyclerView.getChildCount() != 0)) {
            int i = this.fragment.layoutManager.findFirstVisibleItemPosition();
            int j = this.fragment.layoutManager.findLastVisibleItemPosition();
            ids = new ArrayList();
            for (; i <= j; ++i) {
                // Stops at the end of liveList, so a visible position such as 10 in a 10-item list
                // adds nothing.
                if (i >= this.fragment.liveList.size()) {
                    break;
                }
                ids.add(String.valueOf(((LiveBean)this.fragment.liveList.get(i)).getId()));
            }
        }
        return ids;
    }
}
