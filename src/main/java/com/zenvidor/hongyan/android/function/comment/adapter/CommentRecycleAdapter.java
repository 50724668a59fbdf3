/*
 * Backs a RecyclerView that can show one pinned comment (girlComment) at position 0, then the user
 * comments, then one footer row. The footer is a loading bar or a one-pixel placeholder. Because
 * of the pinned row, adapter positions and list indices differ by one whenever girlComment is set,
 * and onBindViewHolder makes that shift. A like from a logged-out user is remembered in
 * pendingLogin and pendingPosition while LoginActivity is started for a result; setLoggedIn later
 * sends the like or drops it. setLoadingStatus redraws the footer and uses the handler to queue
 * message 1 one second after a failure. clear releases the data and the context.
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
import com.zenvidor.hongyan.android.function.comment.bean.CommentBean;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.function.recommend.video.bean.UserBean;
import com.zenvidor.hongyan.android.utils.AvatarLoader;
import com.zenvidor.hongyan.android.utils.LevelUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Built with a reference to this adapter; setLoadingStatus posts and removes message 1 on it.
     */
    Handler handler = new CommentHandler(this);



    public CommentRecycleAdapter(Context context) {
        super();
        this.context = context;

    }

    /**
     * Stores the caller's list itself, so appendComments later adds to that same list.
     */
    public void setData(List<CommentBean> list, CommentBean girlComment) {
        this.comments = list;
        this.girlComment = girlComment;
        notifyDataSetChanged();
    }

    /**
     * Does nothing while no list is set, for example before setData or after clear.
     */
    public void appendComments(List<CommentBean> list) {
        if (comments != null) {
            comments.addAll(list);
            notifyDataSetChanged();

        }
    }

    /**
     * One listener serves both avatar images and like buttons. Avatars are tagged with a GirlBean
     * or UserBean, and like buttons with an Integer list index.
     */
    private View.OnClickListener clickListener = new CommentClickListener(this);



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        Context context = parent.getContext();
        // The view types come from getItemViewType: 1 is the pinned comment, 2 a user comment, -1
        // the placeholder and -2 the loading bar. Any other type leaves the holder null.
        switch (viewType) {
            case 1:
                View girlView =
                        LayoutInflater.from(context).inflate(R.layout.activity_comment_girl, null);
                viewHolder = new GirlViewHolder(girlView);
                RecyclerView.LayoutParams girlParams =
                        new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                                RecyclerView.LayoutParams.WRAP_CONTENT);
                girlView.setLayoutParams(girlParams);
                break;

            case 2:
                View userView = LayoutInflater.from(context).inflate(R.layout.comment_list_item, null);
                viewHolder = new UserViewHolder(userView);
                RecyclerView.LayoutParams userParams =
                        new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                                RecyclerView.LayoutParams.WRAP_CONTENT);
                userView.setLayoutParams(userParams);
                break;

            case -1:
                // A bare View one pixel high fills the footer slot when loading is hidden.
                View emptyView = new View(context);
                viewHolder = new EmptyViewHolder(emptyView);
                RecyclerView.LayoutParams emptyParams =
                        new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 1);
                emptyView.setLayoutParams(emptyParams);
                break;
            case -2:
                View loadingView =
                        LayoutInflater.from(context).inflate(R.layout.loading_bar, null);
                viewHolder = new LoadingViewHolder(loadingView);
                RecyclerView.LayoutParams loadingParams =
                        new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, context
                                .getResources().getDimensionPixelSize(R.dimen.loading_bar_height));
                loadingView.setLayoutParams(loadingParams);
                break;
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        if (holder instanceof GirlViewHolder) {
            ((GirlViewHolder)holder).bindGirl(girlComment);
        }else if (holder instanceof UserViewHolder) {
            // When the pinned comment takes position 0, adapter position 1 maps to list index 0.
            if (girlComment == null) {
                ((UserViewHolder)holder).bind(position);
            } else {
                ((UserViewHolder)holder).bind(position - 1);
            }

        }else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder)holder).updateLoadingView();
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 comments plus a pinned comment give 4, plus the footer give 5. With no
        // comments and no pinned comment the result is 0, and no footer is shown. A pinned comment
        // alone gives 2.
        int count = (comments == null) ? 0 : comments.size();
        count = (girlComment != null) ? count + 1 : count;
        if(count != 0){
            return ++count;
        }else return count;
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一项为加载条(-2)或一像素高的占位(-1)
        if (position == getItemCount() - 1) {
            // The last row is always the footer: the loading bar (-2) unless the status is HIDDEN,
            // otherwise the placeholder (-1).
            return (loadingStatus != LoadingStatuEnum.LOADING_STATU_HIDDEN) ? -2 : -1;
        } else if ((position == 0) && (girlComment != null)) {
            return 1;
        } else {
            return 2;
        }
    }



    class GirlViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView head;
        private ImageView level;

        private TextView name;
        private TextView comment;

        public GirlViewHolder(View view) {
            super(view);

            head = (CircleImageView)view.findViewById(R.id.head);
            level = (ImageView)view.findViewById(R.id.level);

            name = (TextView)view.findViewById(R.id.name);
            comment = (TextView)view.findViewById(R.id.comment);

        }

        /**
         * The avatar is tagged with the GirlBean and shares the adapter's click listener.
         */
        public void bindGirl(CommentBean comment) {
            GirlBean girl = comment.getGirl();
            name.setText(girl.getNickname());
            level.setImageResource(LevelUtils.getGirlLevelIcon(girl.getLevel()));
            this.comment.setText(comment.getContent());
            loadHeader(head, girl.getHeader());
            head.setOnClickListener(clickListener);
            head.setTag(girl);

        }
    }

    class UserViewHolder extends RecyclerView.ViewHolder {

        private ImageView head;
        private ImageView svip;
        private ImageView level;

        private TextView name;
        private ImageView pvip;
        private TextView likeNum;
        private ImageView likeButton;
        private TextView comment;

        public UserViewHolder(View view) {
            super(view);

            head = (ImageView)view.findViewById(R.id.head);
            svip = (ImageView)view.findViewById(R.id.svip);
            level = (ImageView)view.findViewById(R.id.level);

            name = (TextView)view.findViewById(R.id.name);
            pvip = (ImageView)view.findViewById(R.id.pvip);
            likeNum = (TextView)view.findViewById(R.id.like_num);
            likeButton = (ImageView)view.findViewById(R.id.like_button);
            comment = (TextView)view.findViewById(R.id.comment);

            // The listener is attached once per holder. Which comment it targets comes from the
            // tag that bind sets each time.
            likeButton.setOnClickListener(clickListener);
        }

        public void bind(int pos) {
            // pos is already a list index. A null entry returns early, so a recycled view keeps
            // whatever it showed before.
            CommentBean comment = comments.get(pos);
            if (comment == null) {
                return;
            }
            UserBean user = comment.getUser();
            if (user != null) {
                name.setText(user.getNickname());
                int levelId = LevelUtils.getUserLevelIcon(user.getLevel());
                // An icon id of 0 means there is no level icon, so the image is hidden.
                if (levelId == 0) {
                    level.setVisibility(View.GONE);
                } else {
                    level.setVisibility(View.VISIBLE);
                    level.setImageResource(levelId);
                }
                // INVISIBLE, unlike GONE, keeps the badge's space in the row.
                svip.setVisibility(user.isSvip() ? View.VISIBLE : View.INVISIBLE);
                pvip.setVisibility(comment.isPvip() ? View.VISIBLE : View.INVISIBLE);
                loadHeader(head, user.getHeader());
                head.setOnClickListener(clickListener);
                head.setTag(user);
            }
            likeNum.setText("" + comment.getLikeCount());
            this.comment.setText(comment.getContent());
            if (comment.isLiked()) {
                likeButton.setImageResource(R.drawable.like_selected);
            } else {
                likeButton.setImageResource(R.drawable.like_default);
            }
            // The tag is the list index, not the adapter position.
            likeButton.setTag(Integer.valueOf(pos));
        }
    }

    private void loadHeader(ImageView head, String url) {

        AvatarLoader.loadAvatar(url, head);
    }

    private List<CommentBean> comments;
    private CommentBean girlComment;

    private boolean loggedIn = false;
    private boolean pendingLogin = false;
    /**
     * -1 means no like is waiting for login.
     */
    private int pendingPosition = -1;

    /**
     * A like deferred by requestLike is sent once here if logged in, and then the pending flag is cleared.
     */
    public void setLoggedIn(boolean loggedIn) {
        // A like deferred by requestLike is sent once here if logged in, and then the pending flag
        // is cleared. pendingPosition keeps its value; only resetPendingLogin sets it back to -1.
        this.loggedIn = loggedIn;
        if (pendingLogin) {
            if (loggedIn) {
                likeComment(pendingPosition);
            }
            pendingLogin = false;
        }
    }

    public void resetPendingLogin() {
        pendingLogin = false;
        pendingPosition = -1;
    }

    /**
     * An already liked comment is left alone. When logged out, the index is saved and
     * LoginActivity is started with request code 1; this cast needs the adapter's context to be an
     * Activity.
     */
    private void requestLike(int pos) {
        CommentBean comment = comments.get(pos);
        if (comment.isLiked()) {
            // 已点赞
        } else {
            if (loggedIn) {
                likeComment(pos);
            } else {
                pendingLogin = true;
                pendingPosition = pos;
                Intent intent = new Intent(context, LoginActivity.class);
                ((Activity)context).startActivityForResult(intent, 1);
            }
        }

    }

    private void likeComment(int pos) {
        // A null entry sends nothing. Otherwise the request carries the comment id, and the
        // callback gets this adapter and the comment.
        final CommentBean comment = comments.get(pos);
        if (comment != null) {
            com.zenvidor.hongyan.android.function.comment.request.LikeCommentRequest request =
                    new com.zenvidor.hongyan.android.function.comment.request.LikeCommentRequest(comment.getId(),
                            new LikeCallback(this, comment));
            request.send();
        }
    }

    /**
     * Afterwards getItemCount returns 0 and appendComments does nothing until setData supplies new
     * data.
     */
    public void clear() {
        girlComment = null;
        comments = null;
        context = null;
    }

    public enum LoadingStatuEnum {
        LOADING_STATU_HIDDEN, LOADING_STATU_LOADING, LOADING_STATU_FAIL
    };

    /**
     * Starts as HIDDEN, so the footer begins as the one-pixel placeholder.
     */
    LoadingStatuEnum loadingStatus = LoadingStatuEnum.LOADING_STATU_HIDDEN;

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;

        private TextView text;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            itemView.setVisibility(View.VISIBLE);
            icon = (ImageView)itemView.findViewById(R.id.icon);
            text = (TextView)itemView.findViewById(R.id.text);
        }

        public void updateLoadingView() {
            // HIDDEN changes nothing here. LOADING takes the loading_small drawable as an
            // AnimationDrawable and starts its frames, and FAIL shows a static icon.
            switch (loadingStatus) {
                case LOADING_STATU_LOADING:
                    text.setText(R.string.loading_more);
                    icon.setImageResource(R.drawable.loading_small);
                    AnimationDrawable drawable = (AnimationDrawable)icon.getDrawable();
                    drawable.start();
                    break;
                case LOADING_STATU_FAIL:
                    text.setText(R.string.loading_more_fail);
                    icon.setImageResource(R.drawable.loading_fail);
                    break;

            }
        }
    }

    /**
     * Redraws all rows so the footer takes the new status. Removing message 1 first keeps at most
     * one queued. Only FAIL queues it, 1000 ms later.
     */
    public void setLoadingStatus(LoadingStatuEnum l) {
        loadingStatus = l;
        CommentRecycleAdapter.this.notifyDataSetChanged();
        handler.removeMessages(1);
        if (l == LoadingStatuEnum.LOADING_STATU_FAIL) {
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

}
