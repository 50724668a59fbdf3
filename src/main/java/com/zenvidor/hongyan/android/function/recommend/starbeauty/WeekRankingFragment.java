/*
 * Inflates the ranking layout, builds a GiftTabAdapter over the gift tab row and registers a
 * WeekRankingUpdater with StarBeautyManager. A refresh marks the shared state as refreshing.
 * loadRanking then either finishes at once when there is no activity or gift, or sends a
 * StarBeautyActListRequest. That request's RankingListCallback draws the rows through showRanking
 * and finishes the refresh.
 */
package com.zenvidor.hongyan.android.function.recommend.starbeauty;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.function.common.Toggleable;
import com.zenvidor.hongyan.android.function.recommend.starbeauty.bean.StarBeautyActListBean;
import com.zenvidor.hongyan.android.function.recommend.starbeauty.bean.StarBeautyInfoBean;
import com.zenvidor.hongyan.android.function.recommend.starbeauty.request.StarBeautyActListRequest;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;

import java.util.List;

/**
 * Ranking of one week's star activity (argument if_this_week: 1 this week, 0 last week), one list
 * per star gift.
 */
public class WeekRankingFragment extends BaseFragment implements StarBeautyStateManager.StarBeautyRefreshable, Toggleable {
    int weekType;
    /**
     * Stays null until it is set from outside this class; while it is null, loadRanking loads
     * nothing.
     */
    StarBeautyInfoBean.StarGift starGift;
    GiftTabAdapter giftAdapter;
    View activeView;
    View emptyView;
    private LinearLayout rankList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_week_ranking, container, false);
        // getArguments must be non-null; a missing if_this_week key reads as 0.
        weekType = getArguments().getInt("if_this_week");
        activeView = root.findViewById(R.id.active_layout);
        emptyView = root.findViewById(R.id.empty_view);
        rankList = (LinearLayout) root.findViewById(R.id.rank_list);
        giftAdapter = new GiftTabAdapter(this, (LinearLayout) root.findViewById(R.id.gift_tabs));
        StarBeautyManager.getInstance().addCallback(new WeekRankingUpdater(this));
        return root;
    }

    @Override
    public void refresh() {
        StarBeautyStateManager.getInstance().startRefresh();
        loadRanking();
    }

    final void loadRanking() {
        // Finishing with true here keeps listeners from waiting on a refresh that never sends a
        // request.
        if (starGift == null || starGift.getActivity_id() == 0 || giftAdapter.getSelectedGiftId() == 0) {
            StarBeautyStateManager.getInstance().finishRefresh(true);
            return;
        }
        // The request carries the activity id, the selected gift id and the week type; its result
        // arrives in RankingListCallback.
        new StarBeautyActListRequest(starGift.getActivity_id(), giftAdapter.getSelectedGiftId(), weekType,
                new RankingListCallback(this)).execute();
    }

    final void showRanking(List<StarBeautyActListBean> list) {
        // The result can arrive after the fragment is detached; returning early avoids inflating
        // rows without an activity.
        if (getActivity() == null) {
            return;
        }
        // Old rows are cleared first, so a null list leaves the ranking empty.
        rankList.removeAllViews();
        if (list == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < list.size(); i++) {
            StarBeautyActListBean bean = list.get(i);
            // Rows are numbered from 1 in list order, so the list order is the ranking shown; for
            // example, the third bean shows 3.
            View row = inflater.inflate(R.layout.week_ranking_item, rankList, false);
            ((TextView) row.findViewById(R.id.no_text)).setText(String.valueOf(i + 1));
            ((TextView) row.findViewById(R.id.name)).setText(bean.getNickname());
            ((TextView) row.findViewById(R.id.charm)).setText(String.valueOf(bean.getNum()));
            ImageOptionsUtils.displayDefaultHeader(bean.getHeader(), (ImageView) row.findViewById(R.id.head));
            rankList.addView(row);
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
