/*
 * Supplies the girl fragment's visible uids on request through IdListProvider. It reads the
 * fragment's tab data, layout manager, adapter and recycler view each time it is called, so the
 * result reflects the scroll position at that moment.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

import com.zenvidor.hongyan.android.function.common.IdListProvider;
import com.zenvidor.hongyan.android.function.recommend.girl.adapter.GirlAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the uids of girl items between layoutManager.findFirstVisibleItemPosition() and
 * findLastVisibleItemPosition(). Returns null, not an empty list, while data or views are not
 * ready, so callers must handle null.
 */
class VisibleGirlUidProvider implements IdListProvider {

    final GirlFragment fragment;

    VisibleGirlUidProvider(GirlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public List<String> getIds() {
        if (fragment.tabBean == null || fragment.tabBean.getBeautyUids() == null) {
            return null;
        }
        if (fragment.layoutManager == null || fragment.adapter == null
                || fragment.adapter.getItemCount() == 0 || fragment.recyclerView.getChildCount() == 0) {
            return null;
        }
        int first = fragment.layoutManager.findFirstVisibleItemPosition();
        int last = fragment.layoutManager.findLastVisibleItemPosition();

        ArrayList<String> visibleId = new ArrayList<>();
        // The range is also capped at the adapter's item count; with first 2, last 7 and 6 items,
        // only positions 2 to 5 are checked.
        for (int position = first; position <= last && position < fragment.adapter.getItemCount(); position++) {
            // Rows of other view types in the visible range are skipped, so the list can be
            // shorter than the range.
            if (fragment.adapter.getItemViewType(position) == GirlAdapter.TYPE_GIRL) {
                visibleId.add(fragment.adapter.getItem(position).getUidStr());
            }
        }
        return visibleId;
    }
}
