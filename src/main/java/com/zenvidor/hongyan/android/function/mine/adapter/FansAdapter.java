/*
 * Shows a list of users in a RecyclerView, each row with a header image, a nickname and the user's
 * signature. setData swaps in a copy of the given list and redraws. onCreateViewHolder inflates
 * the shared user row layout, and Holder finds its three views once, so onBindViewHolder only
 * fills them in.
 */
package com.zenvidor.hongyan.android.function.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.list.BaseListAdapter;
import com.zenvidor.hongyan.android.function.common.UserGirlBean;
import com.zenvidor.hongyan.android.view.HeaderView;

import java.util.ArrayList;
import java.util.List;

public class FansAdapter extends RecyclerView.Adapter<FansAdapter.Holder> implements BaseListAdapter<UserGirlBean> {
    private final int type;
    private String uid;
    private List<UserGirlBean> items = new ArrayList<>();

    public FansAdapter(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void setData(List<UserGirlBean> data) {
        // A null list becomes an empty one. The copy means later edits to the caller's list only
        // reach the adapter through another setData call.
        items = data == null ? new ArrayList<UserGirlBean>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void destroy() {
        // Empties only the adapter's own copy; the list the caller passed to setData is left as it
        // was.
        items.clear();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row XML's layout params take effect.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_mine_user, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        UserGirlBean bean = items.get(position);
        holder.header.setHeaderUrl(bean.getHeader());
        holder.nickname.setText(bean.getNickname());
        holder.value.setText(bean.getSignature());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's views by id, so binding a recycled row needs no lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        HeaderView header;
        TextView nickname;
        TextView value;

        Holder(View itemView) {
            super(itemView);
            header = (HeaderView) itemView.findViewById(R.id.iv_header);
            nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            value = (TextView) itemView.findViewById(R.id.tv_value);
        }
    }
}
