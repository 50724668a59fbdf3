/*
 * Keeps its own copy of the videos and a footerState. The footer row exists only when there is at
 * least one video, and it sits at index videos.size(). Footer text comes from
 * GirlAdapter.footerText, so the states have the same meanings as there.
 */
package com.zenvidor.hongyan.android.function.recommend.video.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvidor.hongyan.android.common.list.BaseListAdapter;
import com.zenvidor.hongyan.android.function.recommend.girl.adapter.GirlAdapter;
import com.zenvidor.hongyan.android.function.recommend.video.bean.VideoBean;
import com.zenvidor.hongyan.android.function.recommend.video.view.VideoItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The video feed: one VideoItemView per video, then a footer that shows the paging state.
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BaseListAdapter<VideoBean> {
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_FOOTER = 2;

    private List<VideoBean> videos = new ArrayList<>();
    private int footerState = 0;

    @Override
    public void setData(List<VideoBean> data) {
        // Because the list is copied, later changes to the caller's list do not reach the adapter
        // until setData is called again; null becomes an empty list.
        videos = data == null ? new ArrayList<VideoBean>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // With no videos there is no footer row, so only the state is stored; it appears once data
        // arrives.
        if (getItemCount() > 0) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 videos give 4 items, with index 3 as the footer; 0 videos give 0 items, not a
        // lone footer.
        return videos.isEmpty() ? 0 : videos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the video count is the footer; every lower position is a video.
        return position == videos.size() ? TYPE_FOOTER : TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_VIDEO) {
            view = new VideoItemView(parent.getContext());
        } else {
            view = GirlAdapter.newFooter(parent.getContext());
        }
        // Both kinds of row fill the width and wrap their height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view's class picks the branch, matching the types created in onCreateViewHolder.
        if (holder.itemView instanceof VideoItemView) {
            ((VideoItemView) holder.itemView).bind(videos.get(position), position);
        } else {
            ((TextView) holder.itemView).setText(GirlAdapter.footerText(footerState));
        }
    }
}
