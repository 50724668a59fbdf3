/*
 * Adapts AttentDataManager's shared follow list to a ListView. Every call reads the live list, so
 * rows added by the task count at once, but the view redraws only after the activity calls
 * notifyDataSetChanged.
 */
package com.zenvidor.hongyan.android.function.mine.attent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.common.UserGirlBean;
import com.zenvidor.hongyan.android.view.HeaderView;

import java.util.List;

/**
 * Rows of AttentDataManager's follow list: header, nickname and signature.
 */
class AttentListAdapter extends BaseAdapter {
    final AttentListActivity activity;

    AttentListAdapter(AttentListActivity activity) {
        this.activity = activity;
    }

    /**
     * The live list, not a copy: the activity and the click listeners remove and read rows through
     * it.
     */
    List<UserGirlBean> getList() {
        return AttentDataManager.getInstance().getList();
    }

    @Override
    public int getCount() {
        return getList().size();
    }

    @Override
    public UserGirlBean getItem(int position) {
        return getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when a row is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none is recycled. There is no holder, so the three views are
        // looked up on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_mine_user, parent, false);
        }
        UserGirlBean bean = getItem(position);
        ((HeaderView) convertView.findViewById(R.id.iv_header)).setHeaderUrl(bean.getHeader());
        ((TextView) convertView.findViewById(R.id.tv_nickname)).setText(bean.getNickname());
        ((TextView) convertView.findViewById(R.id.tv_value)).setText(bean.getSignature());
        return convertView;
    }
}
