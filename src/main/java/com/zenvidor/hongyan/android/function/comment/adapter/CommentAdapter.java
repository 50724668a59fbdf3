/*
 * Drives a RecyclerView that lists comments in three parts. An optional girl comment comes first
 * as a header, then the user comments, then one footer row. The footer is either a 1px blank row
 * or a loading bar, chosen by loadingStatus. A like click from ItemClickListener reaches
 * onLikeClicked. If the user is not logged in, the position is stored and LoginActivity is started
 * for a result, and a later setLoggedIn sends that stored like. setLoadingStatus redraws the
 * footer, and a failure state is set back to hidden one second later by LoadingHandler.
 */
package com.zenvidor.hongyan.android.function.comment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.account.login.LoginActivity;
import com.zenvidor.hongyan.android.function.comment.CommentListActivity;
import com.zenvidor.hongyan.android.function.comment.model.CommentItem;
import com.zenvidor.hongyan.android.function.comment.request.CommentLikeRequest;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.function.recommend.video.bean.UserBean;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;
import com.zenvidor.hongyan.android.utils.ResourceUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-visible so LoadingHandler can reset it; getItemViewType reads it to choose the
     * footer type.
     */
    LoadingStatus loadingStatus = LoadingStatus.LOADING_STATU_HIDDEN;

    private List<CommentItem> comments;
    /**
     * When non-null it takes position 0, so every comment sits one adapter position later than its
     * list index.
     */
    private CommentItem girlComment;
    /**
     * Must be an Activity for the login launch in onLikeClicked; release() sets it to null.
     */
    Context context;

    // 是否已经登录
    private boolean loggedIn = false;
    // 点赞等待登录
    private boolean awaitingLogin = false;
    // 待登录点赞的评论位置
    private int pendingLikePosition = -1;

    /**
     * Message 1 on this handler hides a failed footer; setLoadingStatus posts and cancels it.
     */
    Handler handler = new LoadingHandler(this);

    /**
     * One listener is shared by every holder; it tells clicks apart by view id and tag.
     */
    private View.OnClickListener clickListener = new ItemClickListener(this);

    public CommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list itself, so a later appendComments adds to that same list.
     */
    public void setComments(List<CommentItem> comments, CommentItem girlComment) {
        this.comments = comments;
        this.girlComment = girlComment;
        notifyDataSetChanged();
    }

    public void appendComments(List<CommentItem> newComments) {
        // Before setComments or after release() the new items are dropped, not used to start a
        // list.
        if (comments != null) {
            comments.addAll(newComments);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        RecyclerView.ViewHolder viewHolder = null;
        // View types: -2 loading bar, -1 blank footer, 1 girl header, 2 comment. Any other type
        // returns null.
        switch (viewType) {
            case -2:
                // Inflating with a null root drops the XML layout params, which is why each case
                // sets RecyclerView.LayoutParams itself.
                viewHolder = new LoadingViewHolder(LayoutInflater.from(context).inflate(R.layout.loading_bar, null));
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.loading_bar_height));
                viewHolder.itemView.setLayoutParams(layoutParams);
                break;
            case -1:
                View paddingView = new View(context);
                viewHolder = new PaddingViewHolder(paddingView);
                // A 1px row keeps the footer slot in the count while nothing is shown.
                layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 1);
                viewHolder.itemView.setLayoutParams(layoutParams);
                break;
            case 1:
                viewHolder = new GirlHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_comment_girl, null));
                layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                viewHolder.itemView.setLayoutParams(layoutParams);
                break;
            case 2:
                viewHolder = new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.comment_list_item, null));
                layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                viewHolder.itemView.setLayoutParams(layoutParams);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        if (holder instanceof GirlHeaderViewHolder) {
            ((GirlHeaderViewHolder) holder).bindGirl(girlComment);
        } else if (holder instanceof CommentViewHolder) {
            // With a header, adapter position 1 maps to comments index 0.
            if (girlComment == null) {
                ((CommentViewHolder) holder).bind(position);
            } else {
                ((CommentViewHolder) holder).bind(position - 1);
            }
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).showLoadingStatus();
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        // Example: 3 comments plus a header gives 4, then 5 with the footer.
        itemCount = (comments == null ? 0 : comments.size());

        itemCount = (girlComment == null ? itemCount : itemCount + 1);
        // An empty list with no header shows nothing, not even the footer.
        if (itemCount == 0) {
            return itemCount;
        }

        return itemCount + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check runs first, so with only a header (count 2) position 1 is still the
        // footer.
        if (position == getItemCount() - 1) {
            return loadingStatus == LoadingStatus.LOADING_STATU_HIDDEN ? -1 : -2;
        } else if (position == 0 && girlComment != null) {
            return 1;
        } else {
            return 2;
        }
    }

    private void loadAvatar(ImageView head, String url) {
        ImageOptionsUtils.displayDefaultHeader(url, head);
    }

    /**
     * Sends the like stored by onLikeClicked and clears the waiting flag. pendingLikePosition
     * keeps its value.
     */
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        if (awaitingLogin) {
            likeComment(pendingLikePosition);
            awaitingLogin = false;
        }
    }

    /**
     * Drops a waiting like without sending it.
     */
    public void resetLoginState() {
        awaitingLogin = false;
        pendingLikePosition = -1;
    }

    /**
     * position is an index into comments, since bind already subtracted the header. Comments that
     * are already liked are ignored.
     */
    void onLikeClicked(int position) {
        if (!comments.get(position).isLiked()) {
            if (loggedIn) {
                likeComment(position);
            } else {
                awaitingLogin = true;
                pendingLikePosition = position;
                // The cast fails unless context is an Activity; the result comes back under
                // CommentListActivity.REQUEST_CODE_LOGIN.
                Intent intent = new Intent(context, LoginActivity.class);
                ((Activity) context).startActivityForResult(intent, CommentListActivity.REQUEST_CODE_LOGIN);
            }
        }
    }

    private void likeComment(int position) {
        CommentItem comment = comments.get(position);
        if (comment != null) {
            // The callback holds the CommentItem, not the position, so its update lands on the
            // right comment even if the list changes meanwhile.
            new CommentLikeRequest(comment.getCommentId(), new LikeCallback(this, comment)).execute();
        }
    }

    /**
     * Afterwards getItemCount returns 0 and appendComments does nothing.
     */
    public void release() {
        girlComment = null;
        comments = null;
        context = null;
    }

    public void setLoadingStatus(LoadingStatus status) {
        loadingStatus = status;
        notifyDataSetChanged();

        // Cancels any earlier failure timer, so a new loading state is not hidden by an old
        // message.
        handler.removeMessages(1);
        if (status == LoadingStatus.LOADING_STATU_FAIL) {
            // After 1000 ms LoadingHandler sets the status to hidden, so the failure row turns
            // into the blank row.
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        private ImageView head;
        private TextView name;
        private ImageView svip;
        private ImageView level;
        private TextView likeNum;
        private TextView comment;
        private ImageView pvip;
        private ImageView likeButton;

        public CommentViewHolder(View itemView) {
            super(itemView);

            head = (ImageView) itemView.findViewById(R.id.head);
            svip = (ImageView) itemView.findViewById(R.id.svip);
            level = (ImageView) itemView.findViewById(R.id.level);
            name = (TextView) itemView.findViewById(R.id.name);
            pvip = (ImageView) itemView.findViewById(R.id.pvip);
            likeNum = (TextView) itemView.findViewById(R.id.like_num);
            likeButton = (ImageView) itemView.findViewById(R.id.like_button);
            comment = (TextView) itemView.findViewById(R.id.comment);

            // Attached once per holder; the clicked position is read from the tag each time, so
            // recycled holders stay correct.
            likeButton.setOnClickListener(clickListener);
        }

        /**
         * position is an index into comments, not an adapter position.
         */
        public void bind(int position) {
            CommentItem commentItem = comments.get(position);
            if (commentItem == null) {
                return;
            }
            UserBean userBean = commentItem.getUser();
            if (userBean != null) {
                name.setText(userBean.getNickname());
                int levelResource = ResourceUtils.getNobilityIcon(userBean.getLevel());
                // A resource of 0 means no nobility icon, so the view is removed from the layout.
                if (levelResource == 0) {
                    level.setVisibility(View.GONE);
                } else {
                    level.setVisibility(View.VISIBLE);
                    level.setImageResource(levelResource);
                }
                // INVISIBLE keeps the badge space, so names line up whether or not the badge
                // shows.
                svip.setVisibility(userBean.isSvip() ? View.VISIBLE : View.INVISIBLE);
                pvip.setVisibility(commentItem.isPrivateVip() ? View.VISIBLE : View.INVISIBLE);
                loadAvatar(head, userBean.getHeader());
                head.setOnClickListener(clickListener);
                // ItemClickListener reads this UserBean to open that user's profile.
                head.setTag(userBean);
            }
            // Converted to a String because setText(int) would treat the count as a resource id.
            likeNum.setText(commentItem.getLikeCount() + "");
            comment.setText(commentItem.getContent());
            // Both branches set the image because a recycled holder may still show the previous
            // comment's state.
            if (commentItem.isLiked()) {
                likeButton.setImageResource(R.drawable.like_selected);
            } else {
                likeButton.setImageResource(R.drawable.like_default);
            }
            likeButton.setTag(position);
        }
    }

    class GirlHeaderViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView head;
        private TextView name;
        private ImageView level;
        private TextView comment;

        public GirlHeaderViewHolder(View itemView) {
            super(itemView);

            head = (CircleImageView) itemView.findViewById(R.id.head);
            level = (ImageView) itemView.findViewById(R.id.level);
            name = (TextView) itemView.findViewById(R.id.name);
            comment = (TextView) itemView.findViewById(R.id.comment);
        }

        /**
         * Only called when girlComment is non-null, since the header type requires it.
         */
        public void bindGirl(CommentItem item) {
            GirlBean girl = item.getGirl();
            name.setText(girl.getNickname());
            level.setImageResource(ResourceUtils.getLevelIcon(girl.getLevel()));
            comment.setText(item.getContent());
            loadAvatar(head, girl.getHeader());
            head.setOnClickListener(clickListener);
            // ItemClickListener opens GirlDetailActivity for a GirlBean tag.
            head.setTag(girl);
        }
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView text;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            itemView.setVisibility(View.VISIBLE);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            text = (TextView) itemView.findViewById(R.id.text);
        }

        public void showLoadingStatus() {
            switch (loadingStatus) {
                case LOADING_STATU_LOADING:
                    text.setText(R.string.loading_more);
                    icon.setImageResource(R.drawable.loading_red);
                    // Depends on loading_red being an AnimationDrawable, or the cast fails.
                    AnimationDrawable anim = (AnimationDrawable) icon.getDrawable();
                    anim.start();
                    break;
                case LOADING_STATU_FAIL:
                    text.setText(R.string.loading_more_fail);
                    icon.setImageResource(R.drawable.loading_fail);
                    break;
                // HIDDEN needs nothing here because a hidden footer uses PaddingViewHolder.
                default:
                    break;
            }
        }
    }

    /**
     * Holds the 1px blank footer and binds nothing.
     */
    class PaddingViewHolder extends RecyclerView.ViewHolder {

        public PaddingViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Sets which footer row getItemViewType returns and what LoadingViewHolder shows.
     */
    public enum LoadingStatus {
        LOADING_STATU_HIDDEN, LOADING_STATU_LOADING, LOADING_STATU_FAIL
    }

}
