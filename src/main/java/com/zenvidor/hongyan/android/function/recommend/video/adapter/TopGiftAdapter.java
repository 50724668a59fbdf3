/*
 * Each holder is a bare CircleImageView built in code. Binding shows the empty-head drawable for
 * uid 0 or loads the user's header otherwise. It then attaches a HeadClickListener that reports
 * the user to the listener set through setOnItemClickListener.
 */
package com.zenvidor.hongyan.android.function.recommend.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.recommend.video.bean.VideoBean;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * The row of a feed video's top gift senders: one avatar each, an empty place (uid 0) as the
 * empty-head picture.
 */
public class TopGiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(Context context, VideoBean.TopGiftUser user);
    }

    private final Context context;
    private List<VideoBean.TopGiftUser> users;
    /**
     * Package-private so that HeadClickListener can call it.
     */
    OnItemClickListener listener;

    public TopGiftAdapter(Context context, List<VideoBean.TopGiftUser> users) {
        this.context = context;
        // The list is kept as passed, not copied; a null list counts as zero items.
        this.users = users;
    }

    public void setData(List<VideoBean.TopGiftUser> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CircleImageView head = new CircleImageView(context);
        // Avatars are 36dp square with a 4dp gap on the right, converted to pixels for the current
        // density.
        int size = DensityUtils.dpToPx(36.0F);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
        lp.rightMargin = DensityUtils.dpToPx(4.0F);
        head.setLayoutParams(lp);
        return new RecyclerView.ViewHolder(head) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoBean.TopGiftUser user = users.get(position);
        CircleImageView head = (CircleImageView) holder.itemView;
        // uid 0 marks an empty place, so no header is loaded for it.
        if (user.getUid() == 0) {
            head.setImageResource(R.drawable.head_null);
        } else {
            ImageOptionsUtils.displayDefaultHeader(user.getHeader(), head);
        }
        // A new listener is set on every bind because holders are reused for different users.
        head.setOnClickListener(new HeadClickListener(this, user));
    }
}
