/*
 * Full-screen page for one head media entry that shows either a VideoView or an image, with a
 * comment overlay on top. initView inflates the page, finds its child views, and reads a stored
 * preference into a static flag that hides the overlay. setData then picks video or image by the
 * entry's type and rebuilds the overlay through refreshComments and CommentAnimLayout. In portrait
 * the content is sized to screen height minus status bar, and in landscape it fills the parent;
 * every layout pass resizes the video to this view's size.
 */
package com.zenvidor.hongyan.android.function.detail.fullscreen;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.detail.bean.HeadUrlCommentBean;
import com.zenvidor.hongyan.android.function.recommend.video.view.VideoView;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.image.ImageLoader2;
import com.zenvidor.hongyan.android.view.TouchImageView;

public class FullScreenView extends LinearLayout {

    private Context context;
    TouchImageView cover;
    VideoView video;
    ImageView defaultImage;

    ProgressBar progressBar;
    HeadUrlCommentBean comment;

    private RelativeLayout contentLayout;
    private RelativeLayout commentLayout;
    private RelativeLayout.LayoutParams bottomParams;

    private CommentAnimLayout commentAnim;
    /**
     * These are static, so all instances share one preferences handle and one hidden flag; each
     * new instance re-reads the flag in initView, and every instance then sees that value.
     */
    private static PrefsHelper preferences = null;
    private static boolean danmuHidden = false;

    public FullScreenView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FullScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FullScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Called by every constructor; it must run before setData, because it assigns every child view
     * that setData uses.
     */
    public void initView() {
        preferences = PrefsHelper.open(sfApplication.getContext(),
                "preferences_guan_bi_dan_mu", Context.MODE_PRIVATE);
        danmuHidden = preferences.getBoolean(
                "guan_bi_dan_mu", false);

        setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Inflated with attachToRoot false and then added explicitly, so the page can get a fixed
        // height of screen height minus status bar, for example 1920 - 60 = 1860 px.
        contentLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.layout_fullscreen_item, this, false);
        addView(contentLayout, new ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.screenHeight - DensityUtils.statusBarHeight));
        contentLayout = (RelativeLayout) findViewById(R.id.rl_fullscreen_item_layout);

        cover = (TouchImageView) findViewById(R.id.tiv_fullscreen_item_ico);
        video = (VideoView) findViewById(R.id.video_fullscreen_item_video);
        commentLayout = (RelativeLayout) findViewById(R.id.rl_fullscreen_item_comment);
        defaultImage = (ImageView) findViewById(R.id.iv_fullscreen_item_default);
        progressBar = (ProgressBar) findViewById(R.id.loading);

        // A tap anywhere on the page goes to VideoToggleClickListener, which receives this view.
        contentLayout.setOnClickListener(new VideoToggleClickListener(this));

        // Pins each comment overlay to the bottom of commentLayout; the same params are reused
        // every time refreshComments adds a new overlay.
        bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The super call positions the children first, so getWidth and getHeight reflect this
        // pass; video must be non-null, meaning initView found it.
        super.onLayout(changed, l, t, r, b);
        //重新计算视频大小
        video.setLayoutSize(getWidth(), getHeight());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait restores the fixed height used at creation; landscape lets the content fill the
        // parent.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = DensityUtils.screenHeight
                    - DensityUtils.statusBarHeight;
            contentLayout.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            contentLayout.setLayoutParams(params);
        }
    }

    /**
     * 数据更新
     */
    public void setData(HeadUrlCommentBean comment, boolean autoPlay) {
        // A null entry is stored but changes nothing on screen, so the previous content stays
        // visible. The comment overlay is rebuilt before the media is chosen.
        AppLog.debug("update data");
        this.comment = comment;
        if (this.comment != null) {
            refreshComments();

            // Entries of type 1 go to the video view; every other type is handled as an image.
            if (this.comment.getmType() == 1) {
                cover.setVisibility(View.INVISIBLE);
                video.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                defaultImage.setVisibility(View.INVISIBLE);
                video.bindCommentData(this.comment, autoPlay);
            } else {
                video.setVisibility(View.INVISIBLE);

                // A null or empty URL starts no load and shows the default placeholder; otherwise
                // ImageLoadListener receives the load result.
                if (this.comment.getmUrl() == null
                        || this.comment.getmUrl().equals("")) {
                    progressBar.setVisibility(View.INVISIBLE);
                    defaultImage.setVisibility(View.VISIBLE);
                    cover.setVisibility(View.INVISIBLE);
                } else {
                    ImageLoader2.getInstance().loadImage(this.comment.getmUrl(),
                            new ImageLoadListener(this));
                }
            }
        }
    }

    /**
     * For type 1 entries this calls pausePlayback on the video; for a null entry or any other type
     * it does nothing.
     */
    public void playVideo() {
        if (comment == null) {
            return;
        }

        if (this.comment.getmType() == 1) {
            video.pausePlayback();
        }
    }

    /**
     * For type 1 entries this calls pausePlayer; it does nothing until setData or setComment has
     * supplied an entry.
     */
    public void pauseVideo() {
        if (comment == null) {
            return;
        }

        if (this.comment.getmType() == 1) {
            video.pausePlayer();
        }
    }

    /**
     * Replaces the overlay entirely: old views are removed and a fresh CommentAnimLayout is added,
     * so any animation restarts on each call. A null list hides the overlay; otherwise visibility
     * follows the shared hidden flag, and an empty list still gets an empty overlay. comment must
     * be non-null here.
     */
    private void refreshComments() {
        if(comment.getmCommentList() != null){
            commentLayout.removeAllViews();
            commentAnim = new CommentAnimLayout(context);
            commentLayout.addView(commentAnim, bottomParams);
            commentAnim.setComments(comment.getmCommentList());
            if(danmuHidden){
                commentLayout.setVisibility(View.GONE);
            }else{
                commentLayout.setVisibility(View.VISIBLE);
            }
        }else{
            commentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike setData, a null entry is ignored entirely, and only the comment overlay is refreshed,
     * not the media.
     */
    public void setComment(HeadUrlCommentBean comment) {
        if (comment != null) {
            this.comment = comment;
            refreshComments();
        }
    }

    /**
     * Returns null when the inflated layout has no view with the video id.
     */
    public VideoView getVideoView() {
        if(video == null){
            return null;
        }
        return video;
    }
}
