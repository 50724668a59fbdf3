/*
 * Renders one row of the video list: profile text, an avatar, a sized video view and a horizontal
 * strip of top gift givers. bind fills everything from a VideoBean and runs again when the row is
 * reused, so it resets per-item state first. Clicks on the avatar, the name, the comment count or
 * the gift button open other screens. While attached, the row is registered with sfApplication.
 * Its handlers then update the free-gift tip or reload the top-gift list through a
 * GiftListRequest.
 */
package com.zenvidor.hongyan.android.function.recommend.video.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.comment.CommentListActivity;
import com.zenvidor.hongyan.android.function.comment.event.CommentPostedEvent;
import com.zenvidor.hongyan.android.function.detail.GirlDetailActivity;
import com.zenvidor.hongyan.android.function.detail.bean.GiftBean;
import com.zenvidor.hongyan.android.function.gift.GiftManager;
import com.zenvidor.hongyan.android.function.gift.GiftSentEvent;
import com.zenvidor.hongyan.android.function.gift.SendGiftActivity;
import com.zenvidor.hongyan.android.function.recommend.video.adapter.TopGiftAdapter;
import com.zenvidor.hongyan.android.function.recommend.video.request.GiftListRequest;
import com.zenvidor.hongyan.android.function.recommend.video.bean.VideoBean;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;
import com.zenvidor.hongyan.android.utils.ResourceUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class VideoItemView extends RelativeLayout implements View.OnClickListener {

    /**
     * For a bound video, getTopGiftUsers always returns exactly this many entries, cutting longer
     * lists or padding shorter ones with empty users.
     */
    int maxTopGiftCount = 6;

    private CircleImageView headView;
    private TextView nameView;
    private TextView ageView;
    private TextView heightView;
    private TextView jobView;
    private TextView cityView;
    private TextView messageCountView;

    TextView freeGiftTipView;
    RecyclerView topGiftList;

    private VideoView videoView;

    int freeGiftCount;
    VideoBean video;
    int listPosition;
    ItemDataChangeListener itemDataChangeListener;
    TopGiftAdapter topGiftAdapter;
    /**
     * Set when the user opens the gift screen or the row is paused, and cleared by bind. The next
     * GiftBean event consumes it, so that event reloads the top-gift list at most once.
     */
    private boolean awaitingGiftRefresh = false;

    /**
     * Used only in init to give the video view a starting height before any data: a 1080 px wide
     * screen gets (int)(1080 × 0.6866097) = 741 px. bind replaces it when the video carries its
     * own size.
     */
    private float aspectRatio = 0.6866097F; // 默认的视频高宽比

    public interface ItemDataChangeListener {
        void onItemDataChanged(int listPosition, VideoBean video);
    }

    public interface StateChangeListener {
        void onStateChanged(boolean state);
    }

    public VideoItemView(Context context) {
        super(context);
        init(context);
    }

    public VideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister call in onDetachedFromWindow, so registration follows the
        // row's attachment to a window.
        sfApplication.registerSubscriber(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sfApplication.unregisterSubscriber(this);
    }

    public void setOnItemDataChange(ItemDataChangeListener listener) {
        itemDataChangeListener = listener;
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_video_item, this, true);
        headView = (CircleImageView) view.findViewById(R.id.head);
        nameView = (TextView) view.findViewById(R.id.name);
        ageView = (TextView) view.findViewById(R.id.age);
        heightView = (TextView) view.findViewById(R.id.height);
        jobView = (TextView) view.findViewById(R.id.job);
        cityView = (TextView) view.findViewById(R.id.city);
        messageCountView = (TextView) view.findViewById(R.id.message_num);

        freeGiftTipView = (TextView) view.findViewById(R.id.free_gift_tip);
        // The count is read here and again in every bind; between binds it changes only through
        // GiftSentEvent.
        freeGiftCount = GiftManager.getInstance().getFreeGiftCount();
        updateFreeGiftTip(freeGiftCount);

        videoView = (VideoView) view.findViewById(R.id.video_video);

        videoView.setVideoPlayViewCallback(new VideoViewCallback(this));

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)videoView.getLayoutParams();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int h = (int)(screenWidth * aspectRatio);
        lp.width = screenWidth;
        lp.height = h;

        topGiftList = (RecyclerView) view.findViewById(R.id.recylerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topGiftList.setLayoutManager(layoutManager);
        topGiftList.addOnLayoutChangeListener(new LayoutChangeListener(this));
    }


    final List<VideoBean.TopGiftUser> getTopGiftUsers() {
        // Stays null when no video is bound. Examples: 2 real givers give 2 entries plus 4 empty
        // ones; 9 give the first 6; a null list gives 6 empty entries.
        List<VideoBean.TopGiftUser> giftUsers = null;
        if (video != null) {
            int maxItem = maxTopGiftCount;
            giftUsers = new ArrayList<>(maxItem);
            List<VideoBean.TopGiftUser> list = video.getTop_gift_user();
            int itemCount = list == null ? 0 : list.size();
            for (int i = 0; i < itemCount && i < maxItem; i++) {
                giftUsers.add(list.get(i));
            }
            for (int i = itemCount; i < maxItem; i++) {
                giftUsers.add(video.newEmptyTopGiftUser());
            }
        }
        return giftUsers;
    }

    public void bind(VideoBean video,int listPosition) {
        // Cleared first because a recycled row may still carry a pending refresh for the video it
        // showed before.
        awaitingGiftRefresh = false;
        this.video = video;

        nameView.setText(video.getNickname());
        nameView.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getLevelIcon(video.getLevel()), 0, 0, 0);
        ageView.setText(getResources().getString(R.string.girl_age, video.getAge()));
        int height = video.getHeight();
        // A height of zero or less hides the field; job and city below are hidden when null or
        // empty, since TextUtils.isEmpty checks both.
        if (height > 0) {
            heightView.setVisibility(VISIBLE);
            heightView.setText(getResources().getString(R.string.girl_height, height));
        } else {
            heightView.setVisibility(GONE);
        }
        String job = video.getJob();
        if (!TextUtils.isEmpty(job)) {
            jobView.setVisibility(VISIBLE);
            jobView.setText(job);
        } else {
            jobView.setVisibility(GONE);
        }
        String city = video.getCity();
        if (!TextUtils.isEmpty(city)) {
            cityView.setVisibility(VISIBLE);
            cityView.setText(city);
        } else {
            cityView.setVisibility(GONE);
        }

        ImageOptionsUtils.displayDefaultHeader(video.getHeader(), headView);

        messageCountView.setText(Integer.toString(video.getValid_comment_count()));

        // The adapter is created once per row and then fed new data on later binds; the click
        // listener is replaced on every bind.
        if (topGiftAdapter == null) {
            topGiftAdapter = new TopGiftAdapter(getContext(), getTopGiftUsers());
            topGiftList.setAdapter(topGiftAdapter);
        } else {
            topGiftAdapter.setData(getTopGiftUsers());
        }
        topGiftAdapter.setOnItemClickListener(new TopGiftClickListener(this));

        videoView.setData(video);
        this.listPosition = listPosition;
        videoView.setListPosition(listPosition);

        // Both sizes must be positive, which also rules out dividing by zero. Example: a 1080 px
        // wide view, width 1280 and length 720 give 1080 × 720 / 1280 = 607 px. Multiplying first
        // means the integer division drops only the final fraction.
        if (video.getWidth() > 0 && video.getLength() > 0) {
            ViewGroup.LayoutParams lp = videoView.getLayoutParams();
            lp.height = lp.width * video.getLength() / video.getWidth();
            videoView.setLayoutParams(lp);
        }

        freeGiftCount = GiftManager.getInstance().getFreeGiftCount();
        updateFreeGiftTip(freeGiftCount);

        setClickListeners();
    }

    private void setClickListeners() {
        headView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        messageCountView.setOnClickListener(this);
        findViewById(R.id.send_gift).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head:
            case R.id.name:
                // Playback is paused before leaving for the detail or comment screen. The gift
                // path below does not pause; it only marks the row for a top-gift reload.
                videoView.pausePlayback();
                GirlDetailActivity.start(v.getContext(), String.valueOf(video.getBeauty_id()));
                break;

            case R.id.message_num:
                videoView.pausePlayback();
                CommentListActivity.start(v.getContext(), video.getP_id(), video.getBeauty_id());
                break;

            case R.id.send_gift:
                awaitingGiftRefresh = true;
                SendGiftActivity.start(v.getContext(), String.valueOf(video.getBeauty_id()), 5, video.getP_id());
                break;

            default:
                break;
        }
    }

    public void pause() {
        awaitingGiftRefresh = true;
        videoView.pausePlayback();
    }

    private void updateFreeGiftTip(int freeGiftCount) {
        if (freeGiftCount > 0) {
            freeGiftTipView.setText(getResources().getText(R.string.gift_free) + String.valueOf(freeGiftCount));
            freeGiftTipView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tip's layout space when the count is zero or
            // less.
            freeGiftTipView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Every attached row updates its tip here, whether or not it started the send.
     */
    public void onEventMainThread(GiftSentEvent event) {
        freeGiftCount = event.getFreeGiftCount();
        updateFreeGiftTip(freeGiftCount);
    }

    public void onEventMainThread(GiftBean giftBean) {
        // Only a row that set the flag reacts. The flag is cleared before the request, so repeated
        // events start no further reloads.
        if (awaitingGiftRefresh) {
            awaitingGiftRefresh = false;
            refreshTopGifts();
        }
    }

    private void refreshTopGifts() {
        // The request uses the video's id, while comment matching below uses p_id; the callback is
        // handed this row.
        GiftListRequest request = new GiftListRequest(video.getId(), new GiftListCallback(this));
        request.start();
    }
    public void onEventMainThread(CommentPostedEvent event) {
        // Only the row showing the post that was commented on reloads its top gifts; other
        // attached rows ignore the event.
        if (event.getPid() == video.getP_id()) {
            refreshTopGifts();
        }
    }

}
