/*
 * Builds a row of equal-width text tabs, one per gift id, and tracks which tab is selected.
 * Setting the ids or clicking a tab recolours the tabs and asks WeekRankingFragment to load the
 * ranking for getSelectedGiftId.
 */
package com.zenvidor.hongyan.android.function.recommend.starbeauty;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One tab per star gift of the week; the selected gift's ranking is shown.
 */
class GiftTabAdapter implements View.OnClickListener {
    final WeekRankingFragment fragment;
    private final LinearLayout container;
    private List<Integer> giftIds;
    private int selected;

    GiftTabAdapter(WeekRankingFragment fragment, LinearLayout container) {
        this.fragment = fragment;
        this.container = container;
    }

    void setGiftIds(List<Integer> giftIds) {
        this.giftIds = giftIds;
        // Resets to the first tab because the old index may be out of range for the new list.
        selected = 0;
        container.removeAllViews();
        if (giftIds != null) {
            for (int i = 0; i < giftIds.size(); i++) {
                TextView tab = new TextView(container.getContext());
                tab.setText("礼物" + (i + 1));
                tab.setGravity(Gravity.CENTER);
                // Stores the tab's index as its tag; onClick reads it back to set selected.
                tab.setTag(i);
                tab.setOnClickListener(this);
                // A width of 0 with weight 1 gives every tab an equal share of the row.
                container.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
        }
        // This runs even with null ids, so an empty row still reaches loadRanking, which then ends
        // the refresh.
        updateTabs();
        fragment.loadRanking();
    }

    int getSelectedGiftId() {
        // Returns 0 when there are no ids, which loadRanking treats as nothing to load. Example:
        // ids [7, 9] with selected 1 give 9.
        return giftIds == null || giftIds.isEmpty() ? 0 : giftIds.get(selected);
    }

    private void updateTabs() {
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == selected ? Color.parseColor("#FF4683") : Color.parseColor("#666666"));
        }
    }

    @Override
    public void onClick(View v) {
        selected = (Integer) v.getTag();
        updateTabs();
        fragment.loadRanking();
    }
}
