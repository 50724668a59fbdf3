/*
 * Inflates one item layout per girl and fills its name and avatar views from the list it was
 * given. setGirls swaps in a new list and redraws every row.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.NewUserRecommendGirlBean;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;

import java.util.List;

/**
 * Avatar and nickname of each girl offered to a new user.
 */
public class NewUserGirlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<NewUserRecommendGirlBean> girls;

    public NewUserGirlAdapter(Context context, List<NewUserRecommendGirlBean> girls) {
        this.context = context;
        this.girls = girls;
    }

    public void setGirls(List<NewUserRecommendGirlBean> girls) {
        this.girls = girls;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return girls == null ? 0 : girls.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent to get its layout params but not attached, since
        // RecyclerView attaches item views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.newuser_girl_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each bind looks up the two views again by id, because the holder keeps no view
        // references.
        NewUserRecommendGirlBean girl = girls.get(position);
        ((TextView) holder.itemView.findViewById(R.id.name)).setText(girl.getNickname());
        // The avatar is loaded through the app's default-header image helper from the girl's
        // header value.
        ImageOptionsUtils.displayDefaultHeader(girl.getHeader(), (ImageView) holder.itemView.findViewById(R.id.avatar));
    }
}
