/*
 * Covers the live room once a live stream or a replay ends. It shows a title that depends on which
 * one ended, the watcher count, the host's avatar and name, and buttons to replay, close or share.
 * The two flags travel in the argument Bundle, but the host bean is held only in a field, so a
 * recreated instance needs setLiveGirl called again. Host data can arrive before or after the view
 * exists, and bindLiveGirl is called from both places so the views fill once both are ready.
 * Replay is handed back to the owner through LiveOverListener.
 */
package com.zenvidor.hongyan.android.function.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.function.live.bean.LiveGirlBean;
import com.zenvidor.hongyan.android.function.share.CommonShareData;
import com.zenvidor.hongyan.android.utils.ShareHelper;
import com.zenvidor.hongyan.android.view.HeaderView;

/**
 * 直播结束或重播放完时盖在直播间上的页面：观看人数、主播、看回放、分享和关闭
 */
public class LiveOverFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The owner implements this to restart playback when the replay button is pressed. With no
     * listener set, the button does nothing.
     */
    public interface LiveOverListener {
        void onReplayRequested();
    }

    private boolean isLive;
    private int personNum;
    private LiveGirlBean liveGirl;
    private LiveOverListener liveOverListener;
    private HeaderView avatarView;
    private TextView nameView;

    /**
     * isLive and personNum go into the arguments and are read back in onViewCreated. The bean goes
     * straight to setLiveGirl, which at this point only stores it because the view does not exist
     * yet.
     */
    public static LiveOverFragment newInstance(boolean isLive, int personNum, LiveGirlBean liveGirl) {
        LiveOverFragment f = new LiveOverFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_live", isLive);
        args.putInt("person_num", personNum);
        f.setArguments(args);
        f.setLiveGirl(liveGirl);
        return f;
    }

    public void setLiveOverListener(LiveOverListener listener) {
        this.liveOverListener = listener;
    }

    public void setLiveGirl(LiveGirlBean liveGirl) {
        this.liveGirl = liveGirl;
        bindLiveGirl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_over, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must run before the title and count are set below, since both use these values.
        // With no arguments, isLive stays false and personNum 0, which gives the replay title and
        // a count of 0.
        Bundle args = getArguments();
        if (args != null) {
            isLive = args.getBoolean("is_live");
            personNum = args.getInt("person_num");
        }
        view.setOnTouchListener(new LiveOverTouchListener(this));
        ((TextView) view.findViewById(R.id.title)).setText(isLive ? R.string.live_over_title : R.string.replay_over_title);
        ((TextView) view.findViewById(R.id.watch_count)).setText(getString(R.string.live_over_person_num, personNum));
        avatarView = (HeaderView) view.findViewById(R.id.avatar);
        nameView = (TextView) view.findViewById(R.id.name);
        view.findViewById(R.id.replay).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.share_wechat).setOnClickListener(this);
        view.findViewById(R.id.share_moments).setOnClickListener(this);
        view.findViewById(R.id.share_weibo).setOnClickListener(this);
        view.findViewById(R.id.share_qq).setOnClickListener(this);
        // Covers the case where setLiveGirl ran before the view existed.
        bindLiveGirl();
    }

    private void bindLiveGirl() {
        // avatarView stays null until onViewCreated, so an early setLiveGirl only stores the bean.
        // nameView is assigned in the same step as avatarView, so checking one is enough for both.
        if (avatarView == null || liveGirl == null) {
            return;
        }
        avatarView.setHeaderUrl(liveGirl.getHeader());
        nameView.setText(liveGirl.getBeauty_nickname());
    }

    /**
     * A new helper is built on each share click, so it uses the bean current at that moment.
     * Without share data, the CommonShareData carries only the share-from value.
     */
    private ShareHelper createShareHelper() {
        CommonShareData shareData = new CommonShareData();
        if (liveGirl != null && liveGirl.getShare() != null) {
            shareData.setUrl(liveGirl.getShare().getUrl());
            shareData.setTitle(liveGirl.getShare().getTitle());
            shareData.setText(liveGirl.getShare().getDesc());
            shareData.setImageUrl(liveGirl.getShare().getThumbnailUrl());
        }
        shareData.setShareFrom(0);
        ShareHelper helper = new ShareHelper(getActivity());
        helper.setShareData(shareData);
        return helper;
    }

    @Override
    public void onClick(View v) {
        // Every share button goes through createShareHelper. The two WeChat buttons differ only in
        // the boolean: true for the moments button, false for the chat button.
        switch (v.getId()) {
            case R.id.replay:
                if (liveOverListener != null) {
                    liveOverListener.onReplayRequested();
                }
                break;
            case R.id.close:
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.share_wechat:
                createShareHelper().shareToWeChat(false, getActivity());
                break;
            case R.id.share_moments:
                createShareHelper().shareToWeChat(true, getActivity());
                break;
            case R.id.share_weibo:
                createShareHelper().shareToWeibo(getActivity());
                break;
            case R.id.share_qq:
                createShareHelper().shareToQQ(getActivity(), new LiveOverShareListener(this));
                break;
            default:
                break;
        }
    }
}
