/*
 * Shows recommended beauties in a RecyclerView, with header image and nickname. addItems appends
 * instead of replacing, which is why BeautyCallback passes only the rows not yet held. Each bind
 * attaches a new click listener carrying that row's beauty uid.
 */
package com.zenvidor.hongyan.android.function.mine.attent;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.mine.bean.BeautyBean;
import com.zenvidor.hongyan.android.view.HeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of recommended beauties; a tap opens the beauty's profile.
 */
class BeautyAdapter extends RecyclerView.Adapter<BeautyAdapter.Holder> {
    private final List<BeautyBean> items = new ArrayList<>();

    /**
     * null is ignored and triggers no redraw.
     */
    void addItems(List<BeautyBean> beauties) {
        if (beauties != null) {
            items.addAll(beauties);
            notifyDataSetChanged();
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_mine_user, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BeautyBean bean = items.get(position);
        holder.header.setHeaderUrl(bean.getHeader());
        holder.nickname.setText(bean.getNickname());
        // Set at bind time because a holder is recycled for other beauties; a listener set at
        // creation would keep the first uid.
        holder.itemView.setOnClickListener(new BeautyClickListener(bean.getBeauty_uid()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The row's value view is not used here.
     */
    static class Holder extends RecyclerView.ViewHolder {
        HeaderView header;
        TextView nickname;

        Holder(View itemView) {
            super(itemView);
            header = (HeaderView) itemView.findViewById(R.id.iv_header);
            nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
        }
    }
}
