/*
 * Shows the profile page of one girl whose id comes from the "girl_detail_id" intent extra.
 * initView looks up the views, routes most clicks through one debounced listener and, when the
 * network is up, calls loadData, which fires independent requests for info, honey top, replays,
 * medals, banner pages and received gifts. Each result arrives as a DetailEvent, and
 * onEventMainThread re-reads the shared detail from GirlDetailManager and renders the matching
 * section by event type. Banner pages are fetched one at a time, advancing pageIndex until the
 * reported page count is passed. Lifecycle methods queue handler message 100, start and stop the
 * refresh task, and register with AudioCache so the voice intro button appears once its audio is
 * cached.
 */
package com.zenvidor.hongyan.android.function.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.helper.LevelImageHelper;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.DebouncedClickListener;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.common.AudioCache;
import com.zenvidor.hongyan.android.function.common.CommonDialog;
import com.zenvidor.hongyan.android.function.common.GiftListV2;
import com.zenvidor.hongyan.android.function.common.MessageHolder;
import com.zenvidor.hongyan.android.function.common.PillowTalkDialog;
import com.zenvidor.hongyan.android.function.detail.adapter.GirlPlaylistAdapter;
import com.zenvidor.hongyan.android.function.detail.bean.DetailEvent;
import com.zenvidor.hongyan.android.function.detail.bean.DetailPayload;
import com.zenvidor.hongyan.android.function.detail.bean.GiftBean;
import com.zenvidor.hongyan.android.function.detail.bean.GirlDetailBean;
import com.zenvidor.hongyan.android.function.detail.bean.HeadVideoUrlBean;
import com.zenvidor.hongyan.android.function.detail.bean.HoneyUserBean;
import com.zenvidor.hongyan.android.function.detail.request.GiftListRequest;
import com.zenvidor.hongyan.android.function.detail.request.GirlDetailHeadRequest;
import com.zenvidor.hongyan.android.function.detail.request.GirlDetailManager;
import com.zenvidor.hongyan.android.function.detail.request.GirlInfoRequest;
import com.zenvidor.hongyan.android.function.detail.request.GirlRefreshTask;
import com.zenvidor.hongyan.android.function.detail.request.HoneyTopRequest;
import com.zenvidor.hongyan.android.function.detail.request.MedalRequest;
import com.zenvidor.hongyan.android.function.detail.view.DetailBannerItemView;
import com.zenvidor.hongyan.android.function.gift.GiftManager;
import com.zenvidor.hongyan.android.function.message.bean.ImBeautyStatusBean;
import com.zenvidor.hongyan.android.function.message.request.BeautyPriceRequest;
import com.zenvidor.hongyan.android.function.message.request.BlacklistCheckRequest;
import com.zenvidor.hongyan.android.function.message.request.ImBeautyStatusRequest;
import com.zenvidor.hongyan.android.function.message.view.BeautyCallDialog;
import com.zenvidor.hongyan.android.function.message.view.MorePopupWindow;
import com.zenvidor.hongyan.android.function.message.view.ShutUpDialog;
import com.zenvidor.hongyan.android.function.mine.MineUserRequest;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.storage.AudioPlayManager;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;
import com.zenvidor.hongyan.android.utils.RequestUtils;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.view.HeaderView;
import com.zenvidor.hongyan.android.view.LoadMoreRecyclerView;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import io.rong.imlib.RongIMClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Description:漂亮女生详情页
 */
public class GirlDetailActivity extends IActivity implements Observer {


    /**
     * Tag for every AppLog call here; with startTime it times the steps from onCreate to the first
     * info render.
     */
    private String logTag = GirlDetailActivity.class.getSimpleName();

    /**
     * Millisecond timestamp taken in onCreate and again in onNewIntent; logWithTime reports
     * elapsed time against it.
     */
    private long startTime = 0;

    // 漂亮女生页面
    public static int MODE_GIRL = 1;
    // 蜜友圈页面
    public static int MODE_HONEY = 2;

    /**
     * 传参
     */
    String girlId;
    /**
     * Page size sent with every GirlDetailHeadRequest for the head banner; static, so every
     * instance shares it.
     */
    private static int pageSize = 16;

    /**
     * 界面元素
     */
    SimpleActionBar actionBar;//标题栏
    RelativeLayout rootLayout;
    private LinearLayout onlineShowLayout;
    private ImageView onlineAnimationView;
    private AnimationDrawable onlineAnimation;
    private TextView onlineShowContentText;
    private TextView onlineShowPeopleText;
    /**
     * Taken from DetailPayload.subtitle when the live block is shown; when a later payload hides
     * the block, the old value is left in place.
     */
    String liveRoomId;
    DetailBannerItemView bannerView;
    private ImageView levelIcon;
    private TextView nameText;
    private HeaderView headerView;
    private ImageView relationIcon;
    private TextView signatureText;
    private LinearLayout signatureLayout;
    private TextView detailText;
    private TextView charismaText;
    TextView fansText;
    private TextView zhenaiText;
    private RelativeLayout fansLayout;
    private RelativeLayout charismaLayout;
    private TextView girlIdText;
    private TextView onlineStatusText;
    Button attentButton;
    private LinearLayout videoCallLayout;
    private LinearLayout voiceCallLayout;
    private LinearLayout imTalkLayout;
    private LinearLayout sendGiftLayout;
    ImageView videoChatIcon;
    ImageView voiceChatIcon;
    TextView videoChatText;
    TextView voiceChatText;

    //语音介绍
    TextView playVoiceButton; //语音播放按钮
    /**
     * Left compound drawable of playVoiceButton, looked up again each time initView runs.
     */
    AnimationDrawable playVoiceAnimation;

    //蜜友圈
    private RelativeLayout loveLayout;
    private RelativeLayout relationLayout;
    private HeaderView relationIconOne;
    private HeaderView relationIconTwo;
    private HeaderView relationIconThree;
    private TextView relationCountText;


    View replayLayout;
    private LoadMoreRecyclerView replayRecyclerView;
    TextView replayNumText;
    GirlPlaylistAdapter replayAdapter;
    LiveListLoader replayLoader;

    //礼物
    private TextView giftCountText;
    LinearLayout giftLayout;

    //勋章
    private LinearLayout medalLayout;
    /**
     * Built in initMedals as a 64dp square with a 23dp right margin; one instance is shared by
     * every medal ImageView.
     */
    LinearLayout.LayoutParams medalParams = null;

    //头部banner
    int bannerType = 1;
    /**
     * Next banner page to request, 1-based; it is bumped right after each request, so after
     * loadData asks for page 1 it holds 2.
     */
    private int pageIndex = 1;

    //banner图上无数据状态
    private TextView noPicText;

    //加载失败
    View noNetworkLayout;
    private RelativeLayout noNetworkRefresh;

    //加载中
    View loadingView;

    private View bottomModule;

    /**
     * Snapshot of GirlDetailManager's detail, replaced on every DetailEvent; it stays null until
     * the first event arrives, which is why update checks it.
     */
    GirlDetailBean detailBean;
    private GirlDetailManager detailManager;

    /**
     * Built for the current girlId in initView; onNewIntent sets it to null so the next initView
     * builds one for the new id.
     */
    private GirlRefreshTask refreshTask;
    /**
     * Static, so it keeps the nickname of whichever girl was rendered last, across instances.
     */
    public static String nickname;

    //IM
    int svipFlag = 0;
    int privateVipFlag = 0;
    boolean canBlacklist = false;

    MorePopupWindow chatPanel;

    /**
     * checkShutUp reads this without a null check, so it has to be set before that call.
     */
    ImBeautyStatusBean beautyStatus;

    int sendIndex;
    int replayPosition;
    private ShutUpDialog shutUpDialog;
    private ImBeautyStatusRequest chatInfoLoader;
    int retryCount;

    /**
     * True between onStop and onStart; while true, incoming MessageHolder events do not open the
     * pillow talk dialog.
     */
    private boolean isStopped;

    BeautyCallDialog loadingDialog2;

    /**
     * Created lazily by showPillowTalk and reused for later messages until onDestroy dismisses it.
     */
    private PillowTalkDialog progressDialog;

    /**
     * Each of these listeners and the handler is built with this activity, so they can reach its
     * package-private fields and methods.
     */
    private View.OnClickListener menuClickListener = new ThumbClickListener(this);
    Handler handler = new GirlDetailHandler(this);
    private DebouncedClickListener clickListener = new GirlDetailClickListener(this);

    /**
     * FLAG_ACTIVITY_NEW_TASK allows callers holding a non-activity Context to start the page; the
     * id goes in the same extra that onCreate and onNewIntent read.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent();
        intent.putExtra("girl_detail_id", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, GirlDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for AudioCache notifications, so update re-checks the voice intro when the
        // cache changes; onDestroy removes the registration.
        AudioCache.getInstance(this).addObserver(this);
        startTime = System.currentTimeMillis();
        AppLog.log(logTag, "onCreate startTime = " + startTime);

        AppLog.logWithTime(logTag, "onCreate startTime", startTime);

        setContentView(R.layout.activity_beauty_detail);
        // May be null when the extra is missing; fetchUserStatus skips its request for a null or
        // empty id.
        girlId = getIntent().getStringExtra("girl_detail_id");

        detailManager = GirlDetailManager.getInstance();

        AppLog.logWithTime(logTag, "onCreate before initView()", startTime);
        initView();
        AppLog.logWithTime(logTag, "onCreate after initView()", startTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only logged-in users queue message 100; removing it first keeps at most one copy queued,
        // and onPause removes it again.
        if (AccountManager.getInstance().isLoggedIn()) {
            handler.removeMessages(100);
            handler.sendEmptyMessage(100);
        }
        AppLog.logWithTime(logTag, "onResume", startTime);
        // Every resume checks the blacklist and attention state again and restarts the refresh
        // task built in initView.
        fetchUserStatus();
        startRefresh();
    }

    @Override
    protected void onPause() {
        handler.removeMessages(100);
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops audio and drops the observer and subscriber registrations before clearing shared
        // state.
        AudioCache.getInstance(this).deleteObserver(this);
        AudioPlayManager.getInstance().stop();
        sfApplication.unregisterSubscriber(this);

        // These flags are set from the loaded girl in initGirlInfoView and return to 0 here.
        svipFlag = 0;
        privateVipFlag = 0;
        // GirlDetailManager is a singleton, so this clears the detail it holds for everyone who
        // reads getInstance.
        detailManager.clear();
        stopRefresh();

        // A null token removes every pending message and runnable, including message 100, so none
        // runs after destroy.
        handler.removeCallbacksAndMessages(null);
        if (shutUpDialog != null) {
            shutUpDialog.dismiss();
            shutUpDialog = null;
        }
        if (loadingDialog2 != null) {
            loadingDialog2 = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent is ignored and the current page stays as it is.
        if (intent != null) {
            setIntent(intent);

            startTime = System.currentTimeMillis();
            AppLog.log(logTag, "onCreate startTime = " + startTime);

            AppLog.logWithTime(logTag, "onCreate startTime", startTime);

            // Re-inflating the layout replaces every view, so initView below has to look all of
            // them up again.
            setContentView(R.layout.activity_beauty_detail);
            girlId = getIntent().getStringExtra("girl_detail_id");

            detailManager = GirlDetailManager.getInstance();

            AppLog.logWithTime(logTag, "onCreate before initView()", startTime);

            // Stops the old girl's refresh task and drops it and the chat loader, so initView and
            // loadChatInfo build new ones bound to the new girlId.
            stopRefresh();
            refreshTask = null;
            chatInfoLoader = null;
            // Restarts banner paging at page 1 and empties the old banner and medal lists held by
            // the previous detail.
            pageIndex = 1;
            if (detailBean != null && detailBean.getmHeadVideoUrlBeans() != null) {
                detailBean.getmHeadVideoUrlBeans().clear();
            }
            if (detailBean != null && detailBean.getmMedalBeans() != null) {
                detailBean.getmMedalBeans().clear();
            }
            initView();
            AppLog.logWithTime(logTag, "onCreate after initView()", startTime);
        }
    }

    private void stopRefresh() {
        if (refreshTask != null) {
            refreshTask.stop();
        }
    }

    private void startRefresh() {
        if (refreshTask != null) {
            refreshTask.start();
        }
    }

    /**
     * Looks up every view in the current layout, so it must run after setContentView; both
     * onCreate and onNewIntent call it that way.
     */
    private void initView() {
        loadingDialog2 = new BeautyCallDialog(this);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_beauty_detail_layout);

        actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        actionBar.setBackgroundDrawable(null);
        actionBar.showBackButton();
        actionBar.setBackIcon(R.drawable.top_back_white_detail_selector);
        actionBar.setOnBackClickListener(new GirlDetailFinishListener(this));
        // The more menu is added only when the logged-in uid differs from girlId, so users do not
        // see it on their own profile; a null girlId counts as different.
        if (!AccountManager.getInstance().getAccountInfo().getUid().equals(girlId)) {
            actionBar.addMenuItem(R.drawable.more_button_selector, R.id.menu_more);
        }
        actionBar.setOnMenuItemClickListener(menuClickListener);

        //头部banner
        bannerView = (DetailBannerItemView) findViewById(R.id.detail_head_banner_view);
        // Banner height is screen width plus 30dp plus 44dp; at 1080px wide and density 3 that is
        // 1080 + 90 + 132 = 1302px.
        int bannerHeight = DensityUtils.screenWidth + DensityUtils.dpToPx(30.0F)
                + DensityUtils.dpToPx(44.0F);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
        bannerView.setLayoutParams(params);

        //直播中
        onlineShowLayout = (LinearLayout) findViewById(R.id.ll_detail_online_show);
        onlineAnimationView = (ImageView) findViewById(R.id.iv_detail_online_animation);
        onlineShowContentText = (TextView) findViewById(R.id.tv_detail_online_show_content);
        onlineShowPeopleText = (TextView) findViewById(R.id.tv_detail_online_show_people);
        //当前等级
        levelIcon = (ImageView) findViewById(R.id.iv_detail_girl_level);

        //姓名
        nameText = (TextView) findViewById(R.id.tv_detail_girl_name);
        //头像
        headerView = (HeaderView) findViewById(R.id.iv_header);
        //亲密度
        relationIcon = (ImageView) findViewById(R.id.iv_relation);
        //魅力值
        charismaText = (TextView) findViewById(R.id.tv_charisma);
        //粉丝数
        fansText = (TextView) findViewById(R.id.tv_girl_fans);
        //我有过的真爱
        zhenaiText = (TextView) findViewById(R.id.tv_zhenai);
        girlIdText = (TextView) findViewById(R.id.tv_girl_id);
        attentButton = (Button) findViewById(R.id.btn_attent);
        //粉丝数
        fansLayout = (RelativeLayout) findViewById(R.id.rl_detail_girl_fans);
        //魅力值
        charismaLayout = (RelativeLayout) findViewById(R.id.rl_charisma);
        //个性签名
        signatureText = (TextView) findViewById(R.id.tv_signature);
        //详细信息
        detailText = (TextView) findViewById(R.id.tv_detail);
        signatureLayout = (LinearLayout) findViewById(R.id.ll_signature);
        //状态

        onlineStatusText = (TextView) findViewById(R.id.tv_online_status);

        loveLayout = (RelativeLayout) findViewById(R.id.rl_detail_girl_love);
        //历史回看
        replayLayout = findViewById(R.id.layout_replay);
        replayRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.recylerView_replay);
        // A GridLayoutManager with span count 1 and horizontal orientation lays the replays out as
        // one horizontal row.
        LinearLayoutManager manager = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);
        replayRecyclerView.setLayoutManager(manager);
        replayNumText = (TextView) findViewById(R.id.tv_replaynum);

        //蜜友圈
        relationLayout = (RelativeLayout) findViewById(R.id.rl_detail_relation_list);
        relationIconOne = (HeaderView) findViewById(R.id.detail_relation_ico_one);
        relationIconTwo = (HeaderView) findViewById(R.id.detail_relation_ico_two);
        relationIconThree = (HeaderView) findViewById(R.id.detail_relation_ico_three);

        relationCountText = (TextView) findViewById(R.id.tv_detail_relation_user_count);
        //收到的礼物
        giftCountText = (TextView) findViewById(R.id.tv_detail_girl_gift_count);
        giftLayout = (LinearLayout) findViewById(R.id.ll_detail_girl_gift);
        //勋章墙
        medalLayout = (LinearLayout) findViewById(R.id.ll_detail_girl_medal);

        //底部模块
        bottomModule = findViewById(R.id.layout_module_bottom);
        // Own profile: the whole bottom action module is hidden.
        if (AccountManager.getInstance().getAccountInfo().getUid().equals(girlId)) {
            bottomModule.setVisibility(View.GONE);
        }

        //拨打视频按钮
        videoCallLayout = (LinearLayout) findViewById(R.id.video_call_ll);
        //拨打语音按钮
        voiceCallLayout = (LinearLayout) findViewById(R.id.voice_call_ll);
        //未登录时不显示
        if (!AccountManager.getInstance().isLoggedIn()) {
            voiceCallLayout.setVisibility(View.GONE);
            videoCallLayout.setVisibility(View.GONE);
        }

        //私信按钮
        imTalkLayout = (LinearLayout) findViewById(R.id.ll_im_talk);
        //礼物按钮
        sendGiftLayout = (LinearLayout) findViewById(R.id.ll_sendgift);

        videoChatIcon = (ImageView) findViewById(R.id.video_chat_iv);
        voiceChatIcon = (ImageView) findViewById(R.id.voice_chat_iv);
        videoChatText = (TextView) findViewById(R.id.video_chat_tv);
        voiceChatText = (TextView) findViewById(R.id.voice_chat_tv);

        //网络未加载成功布局
        noNetworkLayout = findViewById(R.id.ll_no_network_layout);
        noNetworkRefresh = (RelativeLayout) findViewById(R.id.rl_no_network_refresh);
        //加载中
        loadingView = findViewById(R.id.loadding);
        noPicText = (TextView) findViewById(R.id.tv_girl_detail_nopic);

        //播放语音介绍
        playVoiceButton = (TextView) findViewById(R.id.btn_play_voice);

        // Index 0 is the left compound drawable; the cast needs the layout to give playVoiceButton
        // an AnimationDrawable on its left.
        playVoiceAnimation = (AnimationDrawable) playVoiceButton.getCompoundDrawables()[0];

        bindClickListeners();

        // The refresh task is created for the current girl id and is started and stopped from
        // onResume and onStop.
        if (refreshTask == null) {
            // Reuses an existing task; after onNewIntent it is null here, so a task for the new id
            // is made.
            refreshTask = new GirlRefreshTask(girlId);
        }
        // Without a network, nothing is requested: the retry layout is shown, the spinner hidden,
        // and the action bar and banner get the title bar color; noNetworkRefresh handles the
        // retry.
        if (RequestUtils.isNetworkConnected(getApplicationContext())) {
            loadData();
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);

            loadingView.setVisibility(View.GONE);
            actionBar.setBackgroundColor(getResources().getColor(R.color.title_bar_background));
            bannerView.setBackgroundColor(getResources().getColor(R.color.title_bar_background));
        }
    }

    /**
     * Fires all section requests at once without waiting; each reports back through its own
     * DetailEvent type, and banner pages after the first are requested from showHeadBanner.
     */
    final void loadData() {
        new GirlInfoRequest(girlId).execute();
        //蜜友圈数据
        new HoneyTopRequest(girlId).execute();
        //精彩回看
        initReplayList();
        //勋章墙
        new MedalRequest(girlId).execute();
        //头部banner
        new GirlDetailHeadRequest(girlId, pageSize, pageIndex, 0, 0).execute();
        pageIndex++;
        //礼物
        GiftManager.getInstance().ensureGiftList();
        new GiftListRequest(girlId).execute();

    }

    private void bindClickListeners() {
        //直播中
        onlineShowLayout.setOnClickListener(clickListener);
        loveLayout.setOnClickListener(clickListener);
        //更多蜜友操作
        relationLayout.setOnClickListener(clickListener);
        //视频聊天
        videoCallLayout.setOnClickListener(clickListener);
        //语音聊天
        voiceCallLayout.setOnClickListener(clickListener);
        //私信聊天
        imTalkLayout.setOnClickListener(clickListener);
        //赠送礼物
        sendGiftLayout.setOnClickListener(clickListener);
        //失败重试，重新拉取数据
        noNetworkRefresh.setOnClickListener(clickListener);
        //粉丝
        fansLayout.setOnClickListener(clickListener);
        //关注
        attentButton.setOnClickListener(clickListener);
        //魅力值
        charismaLayout.setOnClickListener(clickListener);
        //头像
        headerView.setOnClickListener(clickListener);
        //亲密出击
        relationIcon.setOnClickListener(clickListener);

        playVoiceButton.setOnClickListener(clickListener);

    }

    /**
     * Plays only when AudioCache already has a file for the intro url; otherwise the tap does
     * nothing. detailBean and its voice intro must be non-null, as they are when updateVoiceIntro
     * made the button visible.
     */
    final void playVoiceIntro() {
        String url = detailBean.getmGirlBean().getBeauty_voice_introduce().getUrl();
        File file = AudioCache.getInstance(this).getFile(url);
        if (file != null) {
            AudioPlayManager.getInstance().setProgressEnabled(true);
            AudioPlayManager.getInstance().startPlay(this, file, new VoicePlayerListener(this));
        }
    }

    /**
     * Every event hides the loading view and re-reads the detail, then dispatches by type: 1 info,
     * 2 banner page, 3 honey top, 4 gifts, 5 medals, 8 report result, 11 restart of banner paging;
     * other types only refresh detailBean.
     */
    public void onEventMainThread(DetailEvent event) {
        loadingView.setVisibility(View.GONE);
        detailBean = GirlDetailManager.getInstance().getDetail();
        switch (event.type) {
            case 1:
                if (event.failed) {
                    // A failed info load is sorted by event.code in handleGirlInfoError.
                    handleGirlInfoError(event);
                } else {
                    AppLog.logWithTime(logTag, "onEventMainThread, before initGirlInfoView", startTime);
                    initGirlInfoView();
                }
                break;
            case 2:
                showHeadBanner(event);
                break;
            case 3:
                showHoneyTop();
                break;
            case 4:
                showGifts();
                break;
            case 5:
                initMedals();
                break;
            case 8:
                if (!event.failed) {
                    // A failed report shows nothing; only success shows a toast.
                    ToastUtils.showShortToast(getString(R.string.str_report_success));
                }
                break;
            case 11:
                if (!event.failed) {
                    // On success, paging starts over: the list is emptied, page 1 is requested and
                    // pageIndex becomes 2, so showHeadBanner continues exactly as after loadData.
                    pageIndex = 1;
                    if (detailBean.getmHeadVideoUrlBeans() != null) {
                        detailBean.getmHeadVideoUrlBeans().clear();
                    }
                    new GirlDetailHeadRequest(girlId, pageSize, pageIndex, 0, 0).execute();
                    pageIndex++;
                }
                break;
            default:
                break;
        }
    }

    /**
     * A true flag means no live show: the block is hidden and its animation stopped. A false flag
     * shows the live text, the count from payload.index and keeps subtitle as the room id.
     */
    public void onEventMainThread(DetailPayload payload) {
        if (payload.flag) {
            onlineShowLayout.setVisibility(View.GONE);
            if (onlineAnimation != null) {
                onlineAnimation.stop();
            }
        } else {
            onlineShowLayout.setVisibility(View.VISIBLE);
            // The image in onlineAnimationView must be an AnimationDrawable for this cast and
            // start to work.
            onlineAnimation = (AnimationDrawable) onlineAnimationView.getDrawable();
            onlineAnimation.start();
            onlineShowContentText.setText("\u6b63\u5728\u76f4\u64ad\uff1a" + payload.text);
            onlineShowPeopleText.setText("" + payload.index);
            liveRoomId = payload.subtitle;
        }
    }

    /**
     * After a gift event, the banner list is emptied and pageIndex reset, so a later banner
     * request starts at page 1; only info and honey top are requested again here.
     */
    public void onEventMainThread(GiftBean bean) {
        pageIndex = 1;
        if (detailBean.getmHeadVideoUrlBeans() != null) {
            detailBean.getmHeadVideoUrlBeans().clear();
        }
        new GirlInfoRequest(girlId).execute();
        new HoneyTopRequest(girlId).execute();
    }

    @Override
    public void onEventMainThread(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        super.onEventMainThread(status);
        // Only a kick by another client stops the refresh task; other statuses are left to the
        // base class.
        if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
            stopRefresh();
        }
    }

    /**
     * Fills the profile from detailBean's girl bean. getStar, getJob, getCity, getHobby, getU_ext
     * and getBiankuang are dereferenced directly, so they must be non-null.
     */
    private void initGirlInfoView() {
        nickname = detailBean.getmGirlBean().getNickname();
        nameText.setText(nickname);
        int levelRes = ResourceUtils.getLevelIcon(detailBean.getmGirlBean().getLevel());
        levelIcon.setImageResource(levelRes);
        // The intimacy level image is set only for logged-in users.
        if (AccountManager.getInstance().isLoggedIn()) {
            LevelImageHelper.setLevelImage(relationIcon, detailBean.getmGirlBean().getQinmi_data());
        }
        girlIdText.setText("ID:" + girlId);
        charismaText.setText("" + detailBean.getmGirlBean().getGold());
        fansText.setText("" + detailBean.getmGirlBean().getAttention_num());
        if (detailBean.getmGirlBean().getPrivatevip() == 1) {
            zhenaiText.setText(getString(R.string.enlightened));
        } else {
            zhenaiText.setText(getString(R.string.enlighten_for_she));
        }
        headerView.setHeaderUrl(detailBean.getmGirlBean().getBeauty_header());
        headerView.setBorder(1, detailBean.getmGirlBean().getU_ext().getBiankuang().getBeauty_star_beauty_biankuang());
        headerView.setIsVip(false);
        // An empty or null signature hides its layout; nothing here makes it visible again.
        if (detailBean.getmGirlBean().getSignature() != null && !detailBean.getmGirlBean().getSignature().equals("")) {
            signatureText.setText("" + detailBean.getmGirlBean().getSignature());
        } else {
            signatureLayout.setVisibility(View.GONE);
        }
        // Each non-empty field appends its own formatted resource string; for example an age of 22
        // and a city give the age text followed by the city text, while an age of 0, a height of 0
        // or an empty string is skipped.
        String info = "";
        if (detailBean.getmGirlBean().getAge() != 0) {
            info = getString(R.string.str_user_detail_age, "" + detailBean.getmGirlBean().getAge());
        }
        if (!detailBean.getmGirlBean().getStar().equals("")) {
            info = info + getString(R.string.str_user_detail_star, detailBean.getmGirlBean().getStar());
        }
        if (detailBean.getmGirlBean().getHeight() != 0) {
            info = info + getString(R.string.str_user_detail_height,
                    String.valueOf(detailBean.getmGirlBean().getHeight()));
        }
        if (!detailBean.getmGirlBean().getJob().equals("")) {
            info = info + getString(R.string.str_user_detail_job, detailBean.getmGirlBean().getJob());
        }
        if (!detailBean.getmGirlBean().getCity().equals("")) {
            info = info + getString(R.string.str_user_detail_city, detailBean.getmGirlBean().getCity());
        }
        if (detailBean.getmGirlBean().getHobby().size() > 0) {
            String[] hobbies = detailBean.getmGirlBean().getHobby()
                    .toArray(new String[detailBean.getmGirlBean().getHobby().size()]);
            StringBuffer buffer = new StringBuffer();
            // Hobbies are joined with the escaped separator before every item but the first, so
            // ["a","b"] becomes "a", then the separator, then "b".
            for (int i = 0; i < hobbies.length; i++) {
                if (i == 0) {
                    buffer.append(hobbies[i]);
                } else {
                    buffer.append("\u3001" + hobbies[i]);
                }
            }
            info = info + getString(R.string.str_girl_detail_hobby, buffer.toString());
        }
        detailText.setText(info);
        // The follow button is hidden if she is already followed or the page is the user's own;
        // this method never shows it again.
        if (detailBean.getmGirlBean().getAttention() == 1
                || girlId.equals(AccountManager.getInstance().getAccountInfo().getUid())) {
            attentButton.setVisibility(View.GONE);
        }
        // Only a value of exactly 1 sets each flag; any other server value maps to 0.
        svipFlag = detailBean.getmGirlBean().getSvip() == 1 ? 1 : 0;
        privateVipFlag = detailBean.getmGirlBean().getPrivatevip() == 1 ? 1 : 0;
        // Anything other than 1 means she is not blacklisted, which sets canBlacklist: it keeps
        // MorePopupWindow's meaning, where true offers to blacklist.
        canBlacklist = detailBean.getmGirlBean().getIs_others_in_myblacklist() != 1;
        // The voice intro is checked after info loads and again whenever AudioCache notifies
        // update.
        updateVoiceIntro(detailBean.getmGirlBean());
        onlineStatusText.setText("" + detailBean.getmGirlBean().getOnline_text());
    }

    /**
     * event.content carries the total page count as a decimal string. With 3 pages, loadData asked
     * for page 1 (pageIndex 2), then pages 2 and 3 are asked for, and on the third event pageIndex
     * 4 > 3 starts rendering. With 0 or 1 pages, the first event renders at once.
     */
    private void showHeadBanner(DetailEvent event) {
        if (!event.failed) {
            if (pageIndex <= Integer.valueOf(event.content).intValue()) {
                new GirlDetailHeadRequest(girlId, pageSize, pageIndex, 0, 0).execute();
                pageIndex++;
            } else {
                // Copies the accumulated list, so clearing detailBean's list later does not change
                // what was handed to the banner.
                List<HeadVideoUrlBean> beans = detailBean.getmHeadVideoUrlBeans();
                List<HeadVideoUrlBean> bannerList = new ArrayList<>();
                if (beans != null) {
                    for (HeadVideoUrlBean bean : beans) {
                        bannerList.add(bean);
                    }
                }
                // No banner items: the banner view is hidden and the no-picture text shown.
                if (bannerList.size() <= 0) {
                    findViewById(R.id.detail_head_banner_view).setVisibility(View.GONE);
                    noPicText.setVisibility(View.VISIBLE);
                } else if (AccountManager.getInstance().isLoggedIn()) {
                    // Logged-in users first get their user-center info; UserInfoCallback receives
                    // bannerList for the banner. Logged-out users get it bound directly.
                    new MineUserRequest(ApiConfig.buildUrl("usercenterbaseV2"), null,
                            new UserInfoCallback(this, bannerList)).execute();
                } else {
                    bannerView.bind(bannerList, bannerType, girlId, privateVipFlag, svipFlag,
                            detailBean.getmGirlBean().getNickname());
                }
            }
        } else {
            // A failed page request hides the banner the same way as an empty result.
            findViewById(R.id.detail_head_banner_view).setVisibility(View.GONE);
            noPicText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The count gets the escaped suffix appended; the first three non-null users fill the three
     * header views in order, and views beyond the list size keep whatever they showed before.
     */
    private void showHoneyTop() {
        relationCountText.setText(detailBean.getmHoneyTopBean().getmCount() + "\u4eba");
        List<HoneyUserBean> users = detailBean.getmHoneyTopBean().getmHoneyUserBean();
        if (users != null) {
            if (users.size() > 0 && users.get(0) != null) {
                relationIconOne.setHeaderUrl(users.get(0).getHeader());
                if (users.get(0).getSvip() == 1) {
                    relationIconOne.setIsVip(true);
                } else {
                    relationIconOne.setIsVip(false);
                }
                // Users with no U_ext get setBorder(-1, -1), and the same holds at each of the
                // three positions.
                if (users.get(0).getU_ext() != null) {
                    relationIconOne.setBorder(0, users.get(0).getU_ext().getBiankuang().getUser_star_beauty_biankuang());
                } else {
                    relationIconOne.setBorder(-1, -1);
                }
            }
            if (users.size() > 1 && users.get(1) != null) {
                relationIconTwo.setHeaderUrl(users.get(1).getHeader());
                if (users.get(1).getSvip() == 1) {
                    relationIconTwo.setIsVip(true);
                } else {
                    relationIconTwo.setIsVip(false);
                }
                if (users.get(1).getU_ext() != null) {
                    relationIconTwo.setBorder(0, users.get(1).getU_ext().getBiankuang().getUser_star_beauty_biankuang());
                } else {
                    relationIconTwo.setBorder(-1, -1);
                }
            }
            if (users.size() > 2 && users.get(2) != null) {
                relationIconThree.setHeaderUrl(users.get(2).getHeader());
                if (users.get(2).getSvip() == 1) {
                    relationIconThree.setIsVip(true);
                } else {
                    relationIconThree.setIsVip(false);
                }
                if (users.get(2).getU_ext() != null) {
                    relationIconThree.setBorder(0, users.get(2).getU_ext().getBiankuang().getUser_star_beauty_biankuang());
                } else {
                    relationIconThree.setBorder(-1, -1);
                }
            }
        }
    }

    /**
     * Code 200 shows an OK-only dialog that cannot be cancelled, with CloseClickListener on OK.
     * Code 201 shows a toast and finishes the activity. Any other code shows the retry layout with
     * solid bars.
     */
    private void handleGirlInfoError(DetailEvent event) {
        if (event.code == 200) {
            CommonDialog dialog = new CommonDialog(this);
            dialog.setDescription(getString(R.string.str_fenhao_tip));
            dialog.hideTitle();
            dialog.hideCancelButton();
            dialog.bindKeyListener();
            dialog.setOkText(getString(R.string.str_ikown));
            dialog.setCancelable(false);
            dialog.setOkListener(new CloseClickListener(this));
            dialog.show();
        } else if (event.code == 201) {
            ToastUtils.showShortToast(R.string.str_girldetail_invalidaccount);
            finish();
        } else {
            actionBar.setBackgroundColor(getResources().getColor(R.color.title_bar_background));
            bannerView.setBackgroundColor(getResources().getColor(R.color.title_bar_background));
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts a gift list request through GiftManager with ReceivedGiftListCallback, then shows the
     * received total from GiftListV2, which must be non-null.
     */
    private void showGifts() {
        GiftListV2 giftList = detailBean.getGiftListV2();
        GiftManager.getInstance().requestGiftList(new ReceivedGiftListCallback(this));
        giftCountText.setText(getString(R.string.str_already_receiver_gift,
                String.valueOf(giftList.getGift_num_sum())));
    }

    private void showPillowTalk(String senderId) {
        if (progressDialog == null) {
            progressDialog = new PillowTalkDialog(this);
        }
        progressDialog.loadInfo(senderId);
    }

    public void onEventMainThread(MessageHolder holder) {
        // Incoming messages open the pillow talk dialog only while the activity is started.
        if (!isStopped) {
            showPillowTalk(holder.message.getSenderUserId());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
        stopRefresh();
    }

    /**
     * Creates a new adapter and loader on each call. Row height is a quarter of the screen width
     * minus 7px, for example 1080 / 4 - 7 = 263px. refresh loads the first page, and later pages
     * come through GirlDetailLoadMoreListener.
     */
    public void initReplayList() {
        replayAdapter = new GirlPlaylistAdapter(this);
        replayRecyclerView.setAdapter(replayAdapter);
        replayRecyclerView.getLayoutParams().height = DensityUtils.screenWidth / 4 - 7;
        replayLoader = new LiveListLoader(this, ApiConfig.buildUrl("replay_list"),
                new LiveListCallback(this, replayAdapter, null), girlId);
        replayRecyclerView.setOnLoadMoreListener(new GirlDetailLoadMoreListener(this));
        replayRecyclerView.prepareLoad();
        replayLoader.refresh();
    }

    /**
     * Medals are sorted first, then those with id 1 or 3 are skipped. The lit image is shown when
     * mHave is 1, otherwise the dark one. The tag holds the medal bean for MedalClickListener.
     * Views are appended to medalLayout, and its existing children are kept.
     */
    private void initMedals() {
        medalParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(64.0F), DensityUtils.dpToPx(64.0F));
        medalParams.rightMargin = DensityUtils.dpToPx(23.0F);
        if (detailBean.getmMedalBeans() != null) {
            //排序
            detailBean.sortmMedalBeans();

            for (int i = 0; i < detailBean.getmMedalBeans().size(); i++) {
                ImageView iv = new ImageView(this);
                // id为1和3的勋章不显示
                if (detailBean.getmMedalBeans().get(i).getmId() == 1 || detailBean.getmMedalBeans().get(i).getmId() == 3) {
                    continue;
                }
                if (detailBean.getmMedalBeans().get(i).getmHave() == 1) {
                    ImageOptionsUtils.displayImage(detailBean.getmMedalBeans().get(i).getmLight(), iv);
                } else {
                    ImageOptionsUtils.displayImage(detailBean.getmMedalBeans().get(i).getmDark(), iv);
                }
                iv.setTag(detailBean.getmMedalBeans().get(i));
                iv.setOnClickListener(new MedalClickListener(this));
                medalLayout.addView(iv, medalParams);
            }
        }
    }

    private void fetchUserStatus() {
        // Runs on every onResume; AttentionFlagCallback receives the result.
        if (!TextUtils.isEmpty(girlId)) { //girlId 不为空的时候，才需要执行请求，否则，不用执行这个接口
            new BlacklistCheckRequest(girlId, new AttentionFlagCallback(this)).execute();
        }
    }

    /**
     * A single loader is reused for the page; while it is still running a repeated call starts
     * nothing, and onNewIntent drops it so the next one uses the new girlId.
     */
    final void loadChatInfo() {
        if (chatInfoLoader == null) {
            chatInfoLoader = new ImBeautyStatusRequest(girlId, new BeautyStatusCallback(this));
        }
        if (!chatInfoLoader.isRunning()) {
            chatInfoLoader.execute();
        }
    }


    /**
     * The user's own mute is checked before the beauty's. For each, 0 means none, 1 means
     * permanent, and any other value goes as a string to formatShutUpTime. The result is true
     * whenever a dialog was shown.
     */
    final boolean checkShutUp() {
        boolean shutUp = false;
        if (beautyStatus.getShutup() != 0) {
            shutUpDialog = new ShutUpDialog(this, R.style.ShutUpStyle);
            shutUpDialog.show();
            setDialogWidth(shutUpDialog);

            if (beautyStatus.getShutup() == 1) { //永久禁言
                shutUpDialog.setTips(ResourceUtils.getStringById(R.string.str_fornaver_user_shutup));
            } else { //非永久禁言
                // The user's timed mute uses showShutUpTips, while the beauty's timed mute below
                // formats the duration into str_beauty_shut_up.
                String totalTime = ToastUtil.formatShutUpTime(beautyStatus.getShutup() + "");
                shutUpDialog.showShutUpTips(totalTime);
            }
            shutUp = true;
        } else if (beautyStatus.getBeauty_shutup() != 0) {
            shutUpDialog = new ShutUpDialog(this, R.style.ShutUpStyle);
            shutUpDialog.show();
            setDialogWidth(shutUpDialog);

            if (beautyStatus.getBeauty_shutup() == 1) { //永久禁言
                shutUpDialog.setTips(ResourceUtils.getStringById(R.string.str_fornaver_beauty_shutup));
            } else { //非永久禁言
                String totalTime = ToastUtil.formatShutUpTime(beautyStatus.getBeauty_shutup() + "");
                String shutUpTime = String.format(getString(R.string.str_beauty_shut_up), totalTime);
                shutUpDialog.setTips(shutUpTime);
            }
            shutUp = true;
        }
        return shutUp;
    }

    /**
     * mode goes both to the request and to BeautyPriceCallback, so the callback knows which kind
     * of call the price is for.
     */
    void loadBeautyInfo(String mode, String usbandId) {
        String url = ApiConfig.buildUrl("imbeautyinfo");
        new BeautyPriceRequest(url, mode, usbandId,
                new BeautyPriceCallback(this, mode)).execute();
    }


    private void setDialogWidth(Dialog dialog) {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // The dialog width is 90% of the display width, for example 1080 * 0.90 = 972px; other
        // window attributes are kept.
        params.width = (int) (defaultDisplay.getWidth() * 0.90);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * The button is visible only when an intro exists, its url is non-empty and AudioCache returns
     * a file for it; in every other case it is hidden. Its label is the seconds followed by a
     * double quote, for example 15".
     */
    private void updateVoiceIntro(GirlBean bean) {

        if (bean.getBeauty_voice_introduce() != null && !TextUtils.isEmpty(bean.getBeauty_voice_introduce().getUrl())) {
            String url = bean.getBeauty_voice_introduce().getUrl();
            File file = AudioCache.getInstance(this).getFile(url);
            if (file != null) {
                playVoiceButton.setText(detailBean.getmGirlBean().getBeauty_voice_introduce().getSeconds() + "\"");
                playVoiceButton.setVisibility(View.VISIBLE);
            } else {
                playVoiceButton.setVisibility(View.GONE);
            }

        } else {
            playVoiceButton.setVisibility(View.GONE);
        }
    }

    /**
     * Observable calls this on the thread that called notifyObservers; it does nothing until
     * detailBean and its girl bean are loaded.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (detailBean != null && detailBean.getmGirlBean() != null) {
            updateVoiceIntro(detailBean.getmGirlBean());
        }
    }

}
