/*
 * Base screen for a one-to-one voice or video chat, which subclasses finish by supplying a layout,
 * their views and a reaction to headset changes. onCreate sets things up in a fixed order: content
 * view, shared message database, current user id, headset state, intent extras, subclass views,
 * call dialog with session listener, and finally the IM manager and call helper. Gift effects are
 * drawn on fresh views attached straight to the window's decor view, so they float above the
 * subclass layout. Chat messages go either through the RongIM client for a private conversation or
 * through background send tasks. onDestroy unregisters the headset receiver and stops and releases
 * the call helper.
 */
package com.zenvidor.hongyan.android.function.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.db.MessageDatabase;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.bean.AccoumtInfo;
import com.zenvidor.hongyan.android.function.detail.request.UserDetailRequest;
import com.zenvidor.hongyan.android.function.detail.bean.GiftBean;
import com.zenvidor.hongyan.android.function.message.bean.BeautyPriceInfoBean;
import com.zenvidor.hongyan.android.function.message.task.SendCallMessageTask;
import com.zenvidor.hongyan.android.function.message.task.SendChatMessageTask;
import com.zenvidor.hongyan.android.function.message.provide.VoiceOrVideoChatMessage;
import com.zenvidor.hongyan.android.function.message.view.CallDialog;
import com.zenvidor.hongyan.android.function.message.view.ChatToolbarView;
import com.zenvidor.hongyan.android.function.message.voicevideoutil.VoiceVideoCallHelper;
import com.zenvidor.hongyan.android.utils.AvatarLoader;
import com.zenvidor.hongyan.android.utils.DensityUtil;
import com.zenvidor.hongyan.android.utils.LevelUtils;
import com.zenvidor.hongyan.android.utils.image.ImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses must implement getLayoutId, initViews and onHeadsetPlugChanged; every field below is
 * shared state they read and update during a call.
 */
public abstract class ImBaseChatActivity extends IActivity {
    /**
     * Both are reassigned by addGiftOverlay on every big-gift display, so they point only at the
     * most recent overlay.
     */
    ViewGroup decorView;
    FrameLayout giftOverlay;

    List<GiftBean> giftList;

    private HeadsetPlugReceiver headsetReceiver;
    protected String myUid;
    protected ChatToolbarView toolbarView;
    protected long callDuration = 60;
    protected MessageDatabase messageDb;
    protected String peerId;
    protected String callId;
    protected CallDialog callDialog;
    protected String priceText = "0";

    protected int elapsedSeconds = 0;
    protected BeautyPriceInfoBean beautyPriceInfo;
    protected boolean showFace;
    protected int userGold;
    protected String beautyId;
    protected int unitPrice;
    protected boolean headsetPlugged = false;  // 是否插了耳机

    protected boolean isCalling;
    /**
     * Assigned from the application object in initChatHelper, so it is null until onCreate has
     * finished.
     */
    protected com.f.a.b.h imManager;
    protected com.zenvidor.hongyan.android.function.message.voicevideoutil.VoiceVideoCallHelper voiceVideoHelper;
    protected byte[] voiceData;
    protected String roomId;

    /**
     * Built during field initialization, before onCreate runs, with a DisplayListener that holds a
     * reference to this activity.
     */
    protected DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .b(true)
            .c(true)
            .a(true)
            .a((Drawable) null)
            .b((Drawable) null)
            .c(null)
            .b(new DisplayListener(this))
            .a(new com.nostra13.universalimageloader.core.b.b())
            .build();// 构建完成

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass layout is set first so that initViews, called later, can find its views.
        setContentView(getLayoutId());
        messageDb = sfApplication.getInstance().messageDatabase;
        toolbarView = new ChatToolbarView(this);
        myUid = AccountManager.getInstance().getAccountInfo().getUid();
        giftList = new ArrayList<GiftBean>();
        // This reads the wired headset state once at creation; headsetPlugged changes after that
        // only if registerHeadsetReceiver has been called.
        AudioManager localAudioManager = (AudioManager) this
                .getSystemService(Context.AUDIO_SERVICE);
        headsetPlugged = localAudioManager.isWiredHeadsetOn();
        // parseIntent must run before initViews so subclasses already see beautyPriceInfo,
        // beautyId, unitPrice and userGold.
        parseIntent();
        initViews();
        initCallDialog();
        // Runs last; onDestroy calls stop and release on voiceVideoHelper without a null check, so
        // any override must still assign it.
        initChatHelper();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public void initChatHelper() {
        imManager = sfApplication.getInstance().getImManager();
        voiceVideoHelper = new VoiceVideoCallHelper(this);
    }

    /**
     * Binds the call dialog and an application-level session listener to this activity, so session
     * events reach this screen.
     */
    private void initCallDialog() {
        callDialog = new CallDialog(this, R.style.CallVoiceAndVideoStyle);
        callDialog.setListener(new CallDialogListener(this));
        sfApplication.getInstance().setSessionListener(new SessionListener(this));
    }

    /**
     * Created when the field is initialized, so it is non-null by the time showBigGift checks it.
     */
    Handler handler = new ChatHandler(this);

    public interface GiftSelectListener {
        public void onGiftSelected(GiftBean gift);
    }

    public interface SendMessageCallback {
        public void onMessageSend(String peerId,
                                  String message, int userGold, String beautyId,
                                  byte[] data, boolean isM4Msg);
    }


    // -----------------------------
    // 大礼物
    // -----------------------------
    boolean giftShowing = false;

    /**
     * Shows a big-gift effect with the current user's avatar, nickname and level icon, and the VIP
     * tag taken from beautyPriceInfo, which must be non-null. The gift count picks the layout: 188
     * gives live_big_gift_layout, 1314 gives the 1314 variant, and any other count, such as 520 or
     * 99, falls back to the 520 layout. Animation is left to BigGiftLayoutChangeListener, which
     * fires once the inflated layout has been laid out and has real bounds.
     */
    private void showBigGift(GiftBean gift) {

        if (handler != null) {
            AccoumtInfo accoumtInfo = AccountManager.getInstance().getAccountInfo();
            FrameLayout overlay = addGiftOverlay();
            // The overlay was created just above, so this clears only that new container.
            overlay.removeAllViews();
            View layout = null;
            if (gift.getCount() == 188) {
                layout = LayoutInflater.from(this).inflate(
                        R.layout.live_big_gift_layout, overlay, false);
            } else if (gift.getCount() == 1314) {
                layout = LayoutInflater.from(this).inflate(
                        R.layout.live_big_gift_layout_1314, overlay, false);
            } else {
                layout = LayoutInflater.from(this).inflate(
                        R.layout.live_big_gift_layout_520, overlay, false);
            }
            TextView sendForAnchor = (TextView) layout
                    .findViewById(R.id.send_for_anchor_tv);
            sendForAnchor.setText(R.string.str_send_out);
            overlay.addView(layout);
            ImageView avatar = (ImageView) layout.findViewById(R.id.avatar);
            ImageView giftBg = (ImageView) layout.findViewById(R.id.gift_bg);
            ImageView gift_image = (ImageView) layout
                    .findViewById(R.id.gift_image);
            View infoLayout = layout.findViewById(R.id.info_layout);

            TextView name = (TextView) layout.findViewById(R.id.name);
            ImageView vipI = (ImageView) layout.findViewById(R.id.tag_vip);
            AvatarLoader.loadAvatar(accoumtInfo.getHeader(),
                    avatar);
            AvatarLoader.loadImage(gift.getLargeGiftImage(),
                    gift_image, gift.getId());
            name.setText(accoumtInfo.getNickname());
            // The account level must be a numeric string; Integer.parseInt throws
            // NumberFormatException otherwise.
            name.setCompoundDrawablesWithIntrinsicBounds(LevelUtils
                            .getLevelIcon(Integer.parseInt(accoumtInfo
                                    .getLevel())), 0,
                    0, 0);
            // Only the exact string "1" shows the VIP tag; any other value hides it.
            if (beautyPriceInfo.getSvip().equals("1")) {
                vipI.setVisibility(View.VISIBLE);
            } else {
                vipI.setVisibility(View.GONE);
            }
            // Set before the animation starts, so other code can tell that a big gift is on
            // screen.
            this.giftShowing = true;
            layout.addOnLayoutChangeListener(new BigGiftLayoutChangeListener(this,
                    layout, giftBg, gift_image, infoLayout));
        }
    }

    /**
     * Zero scale and alpha make the view invisible and collapsed around its pivot, which is the
     * starting point for a grow-and-fade-in animation.
     */
    private void resetViewState(View v) {
        v.setScaleY(0);
        v.setScaleX(0);
        v.setAlpha(0);
    }

    // ---------------------------------------
    // 设置
    // ---------------------------------------

    private void parseIntent() {
        Intent misc = getIntent();
        if (misc != null) {
            beautyPriceInfo = (BeautyPriceInfoBean) misc
                    .getSerializableExtra("beautyInfo");
            // showFace defaults to true when the extra is absent.
            showFace = misc.getBooleanExtra("isShowFace", true);
            if (beautyPriceInfo != null) {
                beautyId = beautyPriceInfo.getBeautyId();
                // Both price fields must be numeric strings or parseInt throws; without
                // beautyInfo, beautyId stays null and both ints stay 0.
                unitPrice = Integer.parseInt(beautyPriceInfo.getUnit_price());
                userGold = Integer.parseInt(beautyPriceInfo.getUser_gold());
            }
        }
    }


    // --------------------------
    // 聊天
    // --------------------------

    protected void insertChatMessage(VoiceOrVideoChatMessage message) {
        // Writes the message into the local private conversation without sending it, using
        // beautyId as the target and the current user as the sender, read again from the account.
        String myUid = AccountManager.getInstance().getAccountInfo()
                .getUid();
        RongIM.getInstance().getRongIMClient().insertMessage(io.rong.imlib.model.Conversation.ConversationType.PRIVATE,
                beautyPriceInfo.getBeautyId(), myUid, message, null);
    }

    protected void sendChatMessage(String receiverUid, VoiceOrVideoChatMessage message) {
        if (RongIM.getInstance() != null) {
            // Sends to receiverUid with no push text and no callbacks, so success or failure is
            // not reported here; nothing is sent when RongIM has no instance.
            RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE, receiverUid, message, null, null, null);
        }
    }


    public void loadUserDetail() {
        // Fires a detail request keyed by beautyId and neither waits for nor returns its result.
        new UserDetailRequest(beautyPriceInfo.getBeautyId()).request();
    }

    //-----------------------------------------
    // 动画help
    //-----------------------------------------
    private FrameLayout addGiftOverlay() {
        this.decorView = (ViewGroup) this.getWindow().getDecorView();
        giftOverlay = new FrameLayout(this);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and gravity 17 is
        // Gravity.CENTER, so the overlay is centred with 7dp side margins and a 32dp bottom
        // margin.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.gravity = 17;
        params.setMargins(DensityUtil.dpToPx(7),0,DensityUtil.dpToPx(7),DensityUtil.dpToPx(32));
        giftOverlay.setLayoutParams(params);
        this.decorView.addView(giftOverlay);
        return giftOverlay;
    }

    /**
     * Builds, but does not attach, a normal-gift row; the caller adds it to a container. Counts 1,
     * 10 and 30 each get their own background, and any other count, for example 66 or 5, gets the
     * 66 background.
     */
    private View createNormalGiftView(ViewGroup container, GiftBean gift) {
        View view = LayoutInflater
                .from(this).inflate(R.layout.live_normal_gift_layout,
                        container, false);
        View giftLayout = view.findViewById(R.id.gift_layout);
        ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
        ImageView vipI = (ImageView) view.findViewById(R.id.tag_vip);
        TextView name = (TextView) view.findViewById(R.id.name);
        ImageView giftImage = (ImageView) view.findViewById(R.id.gift);
        if (gift.getCount() == 1) {
            giftLayout.setBackgroundResource(R.drawable.live_gift_1_bg);
        } else if (gift.getCount() == 10) {
            giftLayout.setBackgroundResource(R.drawable.live_gift_10_bg);
        } else if (gift.getCount() == 30) {
            giftLayout.setBackgroundResource(R.drawable.live_gift_30_bg);
        } else {
            giftLayout.setBackgroundResource(R.drawable.live_gift_66_bg);
        }
        AccoumtInfo accoumtInfo = AccountManager.getInstance().getAccountInfo();
        AvatarLoader.loadAvatar(accoumtInfo.getHeader(),
                avatar);
        if (beautyPriceInfo.getSvip().equals("1")) {
            vipI.setVisibility(View.VISIBLE);
        } else {
            vipI.setVisibility(View.GONE);
        }
        AvatarLoader.loadImage(gift.getLargeGiftImage(),
                giftImage, gift.getId());
        name.setText(accoumtInfo.getNickname());
        name.setCompoundDrawablesWithIntrinsicBounds(
                LevelUtils.getLevelIcon(Integer
                        .parseInt(accoumtInfo.getLevel())), 0,
                0, 0);
        return view;
    }

    /**
     * Adds a full-screen, transparent LinearLayout to the decor view; animateGiftView positions
     * the flying gift image inside it by margins.
     */
    private LinearLayout addGiftContainer() {
        ViewGroup decorView = (ViewGroup) this.getWindow()
                .getDecorView();
        LinearLayout giftContainer = new LinearLayout(this);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                -1, -1);
        giftContainer.setLayoutParams(param);
        giftContainer.setBackgroundResource(android.R.color.transparent);
        decorView.addView(giftContainer);
        return giftContainer;
    }

    /**
     * giftShowing is set before the download, and the download result goes to
     * GiftImageLoadCallback together with the empty image view and container.
     */
    private void showLargeGiftImage(GiftBean gift) {

        this.giftShowing = true;
        final ImageView giftImage = new ImageView(this);
        String url = gift.getLargeGiftImage();
        final LinearLayout giftContainer = addGiftContainer();

        // 按url加载礼物大图
        ImageDownloader.getInstance().download(
                url,
                new GiftImageLoadCallback(this,
                		 giftImage, gift, giftContainer));
    }

    private void animateGiftView(final ImageView giftImage,
                                 final GiftBean gift, final LinearLayout giftContainer) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measuring with UNSPECIFIED gives the image's natural size before layout, which the
        // margins and animation distance below depend on.
        giftImage.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        // This centres the image horizontally: for example, a 1080px-wide screen and a 200px image
        // give a left margin of 540 - 100 = 440.
        layoutParams.leftMargin = DensityUtil.screenWidth / 2
                - giftImage.getMeasuredWidth() / 2;
        layoutParams.topMargin = DensityUtil.screenHeight - DensityUtil.dpToPx(100);
        giftImage.setLayoutParams(layoutParams);
        giftContainer.addView(giftImage);
        // The image moves up by half the screen height minus half its own height: for example, a
        // 1920px screen and a 300px image give -960 + 150 = -810px, which ends near the middle.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -DensityUtil.screenHeight / 2
                + giftImage.getMeasuredHeight() / 2);
        translateAnimation.setDuration(800);
        // fillAfter keeps the image at its end position after the 800ms linear move, instead of
        // snapping back.
        translateAnimation.setFillAfter(true);
        translateAnimation
                .setInterpolator(new LinearInterpolator());
        giftImage.setAnimation(translateAnimation);
        // GiftAnimationListener receives the container, image and gift so it can act when the
        // animation ends.
        translateAnimation
                .setAnimationListener(new GiftAnimationListener(this,
                        giftContainer, giftImage, gift));
        translateAnimation.start();
    }



    /**
     * Empty and without a super call, so the back key never closes this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Keeps userGold current with the balance carried by each BeautyPriceEvent.
     */
    public void onEventMainThread(BeautyPriceEvent event) {
        userGold = event.userGold;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a receiver added through registerHeadsetReceiver is unregistered; unregistering one
        // that was never registered would throw IllegalArgumentException.
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
        }

        if (callDialog != null) {
            callDialog = null;
        }
        if (toolbarView != null) {
            toolbarView = null;
        }
        // The helper is stopped before it is released.
        voiceVideoHelper.stop();
        voiceVideoHelper.release();
    }

    // 发送聊天信息
    protected void sendChatMessageTask(String content, String chatType,
                                       String showFace, String callDuration, String price) {
        // Sends with the current user as sender, plus peerId and beautyId from the fields; every
        // other value is passed on as a string.
        SendChatMessageTask task = new SendChatMessageTask(content, myUid, peerId,
                beautyId, chatType, showFace, callDuration, price);
        task.execute();
    }

    protected void sendCallMessageTask(String callType, String callId, String showFace) {
        SendCallMessageTask task = new SendCallMessageTask(callType, callId, showFace);
        task.send();
    }

    /**
     * 注册耳机插拔广播
     */
    protected void registerHeadsetReceiver() {
        // HEADSET_PLUG is a sticky broadcast, so onHeadsetPlugChanged can fire right after
        // registration with the current state.
        headsetReceiver = new HeadsetPlugReceiver();
        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction("android.intent.action.HEADSET_PLUG");
        registerReceiver(headsetReceiver, headsetFilter);
    }

    /**
     * An inner class, so it updates the enclosing activity's headsetPlugged field directly.
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A state of 0 means unplugged and 1 means plugged; any other value leaves the flag
            // unchanged but still calls the hook with the current value.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    headsetPlugged = false;
                } else if (intent.getIntExtra("state", 0) == 1) {
                    headsetPlugged = true;
                }
                onHeadsetPlugChanged(headsetPlugged);
            }
        }
    }

    /**
     * 当耳机插拔改变时调用
     */
    protected abstract void onHeadsetPlugChanged(boolean headsetPlugged);


}
