/*
 * Shows a grid of replay thumbnails, one square cell per LiveBean, for a RecyclerView laid out by
 * a GridLayoutManager. setData swaps in the list and redraws. onCreateViewHolder sizes each cell
 * from the screen width. onBindViewHolder loads the thumbnail, toggles a "new" badge on the first
 * cell using PrefsHelper, and tags the cell with its position. A single shared
 * PlaylistItemClickListener reads that tag and the package-visible beans list to open the chosen
 * replay, so beans must match what is on screen.
 */
package com.zenvidor.hongyan.android.function.detail.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.list.BaseListAdapter;
import com.zenvidor.hongyan.android.function.live.bean.LiveBean;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;

import java.util.List;

public class GirlPlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BaseListAdapter<LiveBean> {
    private Context context;
    /**
     * Package-private so PlaylistItemClickListener can look up the clicked bean by position.
     */
    List<LiveBean> beans;
    private int itemWidth;
    private int itemHeight;
    /**
     * One listener instance serves every cell; it tells cells apart only by the position tag set
     * in onBindViewHolder.
     */
    private View.OnClickListener clickListener = new PlaylistItemClickListener(this);

    public GirlPlaylistAdapter(Context context) {
        this.context = context;
        // Cells are square: with a 1080 px screen width, 1080 / 4 - 7 = 263 px each way.
        // DensityUtils.screenWidth must already be set when the adapter is built.
        itemHeight = DensityUtils.screenWidth / 4 - 7;
        itemWidth = DensityUtils.screenWidth / 4 - 7;
    }

    @Override
    public void setData(List<LiveBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        return beans != null ? beans.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PlaylistViewHolder holder = new PlaylistViewHolder(LayoutInflater.from(context).inflate(R.layout.girldetail_playlist_item, parent, false));
        // The cast requires the parent RecyclerView to use a GridLayoutManager; params from any
        // other layout manager would throw ClassCastException here.
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        holder.itemView.setLayoutParams(params);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveBean bean = beans.get(position);
        PlaylistViewHolder viewHolder = (PlaylistViewHolder) holder;
        // The image URL is kept as the view's tag, so a recycled view already showing this image
        // skips a reload. getImg() must not be null, or equals throws.
        if (!bean.getImg().equals(viewHolder.replayImage.getTag())) {
            viewHolder.replayImage.setTag(bean.getImg());
            ImageOptionsUtils.displayImage(ApiConfig.buildThumbnailUrl(bean.getImg(), 150, 150), viewHolder.replayImage);
        }

        // Only the first item can show the badge, and only while PrefsHelper still marks its live
        // id as new.
        if (position == 0 && PrefsHelper.getDefaultInstance(sfApplication.getContext()).isNewReplay(beans.get(0).getLive_id())) {
            viewHolder.liveReplayNew.setVisibility(View.VISIBLE);
        } else {
            viewHolder.liveReplayNew.setVisibility(View.GONE);
        }

        // The click listener reads this position back to find the bean in beans.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);
    }


    private static class PlaylistViewHolder extends RecyclerView.ViewHolder {
        ImageView replayImage, liveReplayNew;
        RelativeLayout itemLayout;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            replayImage = (ImageView) itemView.findViewById(R.id.iv_item_replay);
            liveReplayNew = (ImageView) itemView.findViewById(R.id.live_replay_new);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }
    }
}
