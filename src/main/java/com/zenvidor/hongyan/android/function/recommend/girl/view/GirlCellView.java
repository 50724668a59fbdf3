/*
 * List cell showing one girl's profile: name with level icon, tags, signature, photo and video
 * counts, online and talk text, voice-call price and state, an optional voice intro and a video
 * play icon. bind fills it from a GirlBean, then lets an optional per-uid property map override
 * talk text, price and dial state. While attached it observes AudioCache, so a cache notification
 * re-runs playVoiceIntro, and it competes with other cells for the AudioPlayManager's single play
 * listener through GirlVoicePlayListener. Clicks on the voice, dial, chat and play areas go to a
 * GirlCellClickListener; requestBeautyInfo, checkShutUp and showPriceDialog are package-visible
 * helpers.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.DebouncedClickListener;
import com.zenvidor.hongyan.android.function.common.AudioCache;
import com.zenvidor.hongyan.android.function.common.CommonBeautyPropertyRequest;
import com.zenvidor.hongyan.android.function.message.bean.BeautyPriceInfoBean;
import com.zenvidor.hongyan.android.function.message.bean.ImBeautyStatusBean;
import com.zenvidor.hongyan.android.function.message.request.BeautyPriceRequest;
import com.zenvidor.hongyan.android.function.message.view.BeautyCallDialog;
import com.zenvidor.hongyan.android.function.message.view.ShutUpDialog;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.helper.WeidengBadgeBinder;
import com.zenvidor.hongyan.android.storage.AudioPlayListener;
import com.zenvidor.hongyan.android.storage.AudioPlayManager;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.utils.ToastUtil;

import java.io.File;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class GirlCellView extends LinearLayout implements Observer {
    /**
     * Voice bubble widths in px: the bubble grows by voiceWidthStep per second from min to max.
     */
    private int voiceMinWidth;
    private float voiceWidthStep;
    private int voiceMaxWidth;
    private TextView nameView;
    private TextView signatureView;
    private ImageView avatarView;
    private TextView picCountView, videoCountView;
    private ImageView tagWeidengView;
    private TextView talkInfoView;
    private TextView onlineInfoView;
    private View voiceInfoLayout,dialLayout,chatLayout;
    private GirlInfoTagLayout tagLayout;
    ImageView voiceIcon;
    TextView voiceLengthView,dialView;
    private TextView chatView;
    private ImageView playIcon;


    /**
     * Girl currently bound; read by GirlVoicePlayListener to restore the intro length.
     */
    GirlBean girl;
    ImBeautyStatusBean beautyStatus;
    boolean bound = true;
    /**
     * Created lazily by getmAudioPlayListener and kept for the life of the cell.
     */
    private AudioPlayListener audioPlayListener;

    public GirlCellView(Context context) {
        super(context);
        initViews(context);
    }

    public GirlCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GirlCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so a detached cell no longer receives cache updates and
        // is not kept referenced by AudioCache.
        AudioCache.getInstance(getContext()).addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AudioCache.getInstance(getContext()).deleteObserver(this);
    }

    private void initViews(Context context) {
        voiceMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.recommend_girl_item_voice_max_width);
        voiceMinWidth = context.getResources().getDimensionPixelOffset(R.dimen.recommend_girl_item_voice_min_width);
        // Spread over 59 steps so 1 second maps to the min width and 60 seconds to the max, e.g.
        // min 100, max 218 gives 2 px per second.
        voiceWidthStep = (voiceMaxWidth - voiceMinWidth) / 59f;

        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.girl_item, this, true);
        setBackgroundResource(R.drawable.list_item_white_selector);
        nameView = (TextView) findViewById(R.id.name);
        tagLayout = findViewById(R.id.girl_info_tag_layout);
        signatureView = (TextView) findViewById(R.id.signature);
        picCountView = (TextView) findViewById(R.id.pic_count);
        videoCountView = (TextView) findViewById(R.id.video_count);
        avatarView = (ImageView) findViewById(R.id.avatar);
        tagWeidengView = (ImageView) findViewById(R.id.tag_weideng);
        talkInfoView = findViewById(R.id.talk_info);
        onlineInfoView = (TextView) findViewById(R.id.online_info);
        voiceInfoLayout = findViewById(R.id.voice_info);
        voiceIcon = (ImageView) findViewById(R.id.iv_voice);
        voiceLengthView = (TextView) findViewById(R.id.tv_voice);
        dialLayout = findViewById(R.id.dial_layout);
        dialView = (TextView) findViewById(R.id.tv_dial);
        chatLayout = findViewById(R.id.chat_layout);
        chatView = findViewById(R.id.tv_chat);
        playIcon = findViewById(R.id.iv_play);
        // clickListener is already set here because field initializers run before the constructor
        // body calls initViews.
        voiceInfoLayout.setOnClickListener(clickListener);
        dialLayout.setOnClickListener(clickListener);
        chatLayout.setOnClickListener(clickListener);
        playIcon.setOnClickListener(clickListener);
    }

    public void bind(GirlBean girl,Map<String,CommonBeautyPropertyRequest.BeautyProperty> map) {
        this.girl = girl;
        bound = true;
        nameView.setText(girl.getNickname());
        nameView.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getLevelIcon(girl.getLevel()), 0, 0, 0);
        tagLayout.setGirl(girl);
        // One video shows the icon with no number; two or more show the count; zero hides it. The
        // picture count below follows the same rule.
        if (girl.getVideo_count() > 0) {
            videoCountView.setVisibility(VISIBLE);
            if (girl.getVideo_count() > 1) {
                videoCountView.setText(Integer.toString(girl.getVideo_count()));
            } else {
                videoCountView.setText(null);
            }
        } else {
            videoCountView.setVisibility(GONE);
        }
        if (girl.getPic_count() > 0) {
            picCountView.setVisibility(VISIBLE);
            if (girl.getPic_count() > 1) {
                picCountView.setText(Integer.toString(girl.getPic_count()));
            } else {
                picCountView.setText(null);
            }
        } else {
            picCountView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(girl.getSignature())) {
            signatureView.setVisibility(VISIBLE);
            signatureView.setText(girl.getSignature());
        } else {
            signatureView.setVisibility(GONE);
        }

        // Without extension data or weideng info the badge is hidden; otherwise WeidengBadgeBinder
        // decides its display.
        if(girl.getU_ext()!=null && girl.getU_ext().getWeideng()!=null)
        {
            WeidengBadgeBinder.displayWeideng(girl.getU_ext().getWeideng().getBeauty_star_beauty_weideng(),tagWeidengView);
        }
        else
            tagWeidengView.setVisibility(GONE);

        {
            if (!TextUtils.isEmpty(girl.getOnline_text())) {
                onlineInfoView.setVisibility(VISIBLE);
                onlineInfoView.setText(girl.getOnline_text());
            } else {
                onlineInfoView.setVisibility(GONE);
            }
            if(!TextUtils.isEmpty(girl.getTalk_text())){
                talkInfoView.setVisibility(VISIBLE);
                talkInfoView.setText(girl.getTalk_text());
            }else{
                talkInfoView.setVisibility(GONE);
            }
            // Price text fills the per-minute template with the bean's voice_talk_price.
            dialView.setText(getContext().getString(R.string.chat_price_for_minute, Integer.toString(girl.getVoice_talk_price())));
            // Dialing is enabled only when the girl is not live (live_status 1) and her talk
            // status allows voice; a null talk status disables it.
            boolean live_status = girl.getLive_status()==1;
            CommonBeautyPropertyRequest.TalkStatus talkStatus = girl.getBeauty_talk_status();
            if(!live_status && talkStatus!=null){
                if(talkStatus.getCan_voice()==1){
                    dialView.setEnabled(true);
                }else{
                    dialView.setEnabled(false);
                }
            }else{
                dialView.setEnabled(false);
            }

            // The play icon shows only when a recommended video with a non-empty cover exists.
            if(girl.getBeauty_recommend_video()!=null && !TextUtils.isEmpty(girl.getBeauty_recommend_video().getVideo_cover())){
                playIcon.setVisibility(VISIBLE);
            }else{
                playIcon.setVisibility(GONE);
            }

        }
        // bindProperty runs after the bean values are set, so map entries for this uid override
        // dial state, talk text and price.
        playVoiceIntro(girl);
        bindProperty(girl,map);
        ImageOptionsUtils.displayDefaultHeader(girl.getHeader(), avatarView);
    }

    /**
     * The voice bubble appears only once the intro audio is in AudioCache; an uncached intro stays
     * hidden until an AudioCache notification re-runs this.
     */
    private void playVoiceIntro(GirlBean girl) {
        if(girl==null){
            return;
        }
        if(girl.getBeauty_voice_introduce()!=null && !TextUtils.isEmpty(girl.getBeauty_voice_introduce().getUrl())){
            File cache = AudioCache.getInstance(getContext()).getFile(girl.getBeauty_voice_introduce().getUrl());
            if(cache!=null){
                voiceInfoLayout.setVisibility(VISIBLE);
                setVoiceWidth(girl.getBeauty_voice_introduce().getSeconds());
                // If this cell's audio is the one playing, show the animation and remaining
                // seconds and take over the play listener so progress reaches this cell.
                if(AudioPlayManager.getInstance().isPlayingFile(cache)){
                    AnimationDrawable animationDrawable = (AnimationDrawable) ContextCompat.getDrawable(getContext(),R.drawable.recommend_voice_play_anim);
                    animationDrawable.start();
                    voiceIcon.setImageDrawable(animationDrawable);
                    voiceLengthView.setText(AudioPlayManager.getInstance().getRemainingSeconds()+"\"");
                    AudioPlayManager.getInstance().setPlayListener(getmAudioPlayListener());
                }else{
                    // Otherwise drop this cell's listener only if it still holds the slot, so the
                    // cell stops receiving progress for audio it no longer shows without removing
                    // another cell's listener.
                    if(audioPlayListener!=null && audioPlayListener==AudioPlayManager.getInstance().getPlayListener()){
                        AudioPlayManager.getInstance().setPlayListener((AudioPlayListener)null);
                    }
                    voiceIcon.setImageResource(R.drawable.recommend_ic_voice_1);
                    voiceLengthView.setText(girl.getBeauty_voice_introduce().getSeconds()+"\"");
                }
            }else{
                voiceInfoLayout.setVisibility(GONE);
            }
        }else{
            voiceInfoLayout.setVisibility(GONE);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        playVoiceIntro(girl);
    }

    private void setVoiceWidth(int voiceSeconds) {
        // Example with min 100, max 218, step 2: 10 s gives 118, 0 s gives 98 and clamps to 100,
        // 90 s gives 278 and clamps to 218.
        int width = voiceMinWidth + (int) ((voiceSeconds-1) * voiceWidthStep);
        width = Math.max(voiceMinWidth, width);
        width = Math.min(voiceMaxWidth, width);
        ViewGroup.LayoutParams lp = voiceInfoLayout.getLayoutParams();
        lp.width = width;
        voiceInfoLayout.setLayoutParams(lp);
    }


    /**
     * A null map or a missing entry for the girl's uid leaves the bean-based values in place.
     */
    private void bindProperty(GirlBean girl,Map<String,CommonBeautyPropertyRequest.BeautyProperty> map) {
        if(map==null){
            return;
        }
        CommonBeautyPropertyRequest.BeautyProperty beautyProperty = map.get(girl.getUidStr());
        if(beautyProperty==null){
            return;
        }

        {
            boolean live_status = beautyProperty.getLive_status()==1;
            CommonBeautyPropertyRequest.TalkStatus talkStatus = beautyProperty.getTalk_status();
            // Same dial rule as in bind, but using the live and talk status from the property
            // entry.
            if(!live_status && talkStatus!=null){
                if(talkStatus.getCan_voice()==1){
                    dialView.setEnabled(true);
                }else{
                    dialView.setEnabled(false);
                }
            }else{
                dialView.setEnabled(false);
            }
            if(!TextUtils.isEmpty(beautyProperty.getTalk_text())){
                talkInfoView.setVisibility(VISIBLE);
                talkInfoView.setText(beautyProperty.getTalk_text());
            }else{
                talkInfoView.setVisibility(GONE);
            }

            dialView.setText(getContext().getString(R.string.chat_price_for_minute, Integer.toString(beautyProperty.getVoice_talk_price())));

        }
    }

    /**
     * Lazy so each cell has exactly one listener instance, which lets playVoiceIntro compare it
     * against the manager's current listener by identity.
     */
    final AudioPlayListener getmAudioPlayListener() {
        if(audioPlayListener==null){
            audioPlayListener = new GirlVoicePlayListener(this);
        }
        return audioPlayListener;
    }

    final boolean isActivityFinishing() {
        // Requires the view's context to be an Activity; any other context throws
        // ClassCastException.
        return ((Activity) getContext()).isFinishing();
    }

    void requestBeautyInfo(final String uidStr) {
        // Requests price info for uidStr with the "0" argument also used by showPriceDialog; the
        // result goes to a BeautyPriceCallback holding this cell and the uid.
        String buildUrl = ApiConfig.buildUrl("imbeautyinfo");
        BeautyPriceRequest request = new BeautyPriceRequest(buildUrl, "0", uidStr, new BeautyPriceCallback(this,uidStr));
        request.execute();
    }

    /**
     * Returns true and shows a shut-up dialog when either the user's or the beauty's shut-up value
     * is nonzero, the user's being checked first; value 1 shows a fixed message, any other nonzero
     * value is formatted as a time by ToastUtil.formatShutUpTime. Zero for both returns false with
     * no dialog.
     */
    boolean checkShutUp(ImBeautyStatusBean status) {
        boolean activityFinishing = false;
        if (status.getShutup() != 0) {
            activityFinishing = true;
            ShutUpDialog shutUpDialog = new ShutUpDialog(getContext(), R.style.ShutUpStyle);
            shutUpDialog.show();
            setDialogWidthAndHeight(shutUpDialog);
            if (status.getShutup() == 1) {
                shutUpDialog.setTips(ResourceUtils.getStringById(R.string.str_fornaver_user_shutup));
            } else {
                String shuptupTime = ToastUtil.formatShutUpTime("" + status.getShutup());
                shutUpDialog.showShutUpTips(shuptupTime);
            }
        } else if (status.getBeauty_shutup() != 0) {
            activityFinishing = true;
            ShutUpDialog shutUpDialog = new ShutUpDialog(getContext(), R.style.ShutUpStyle);
            shutUpDialog.show();
            setDialogWidthAndHeight(shutUpDialog);
            if (status.getBeauty_shutup() == 1) {
                shutUpDialog.setTips(ResourceUtils.getStringById(R.string.str_fornaver_beauty_shutup));
            } else {
                String shuptupTime = ToastUtil.formatShutUpTime("" + status.getBeauty_shutup());
                shutUpDialog.setTips(String.format(getContext().getString(R.string.str_beauty_shut_up), shuptupTime));
            }
        }
        return activityFinishing;
    }

    private void setDialogWidthAndHeight(Dialog dialog) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 获取Dialog的参数
        WindowManager.LayoutParams params1 = dialog.getWindow().getAttributes();
        // Width becomes 90% of the screen width, e.g. 1080 px gives 972; the height attribute is
        // left as it was.
        params1.width = (int) (dm.widthPixels * 0.9);
        // 将参数设置到控件上
        dialog.getWindow().setAttributes(params1);
    }

    void showPriceDialog(BeautyPriceInfoBean beautyPrice) {
        // Price and beauty id are bound after show, using the same "0" argument as
        // requestBeautyInfo.
        BeautyCallDialog callDialog = new BeautyCallDialog(getContext());
        callDialog.show();
        callDialog.bindPrice(beautyPrice, "0");
        callDialog.setBeautyId(beautyPrice.getBeautyId());
    }

    /**
     * One debounced listener shared by the voice, dial, chat and play views.
     */
    private DebouncedClickListener clickListener = new GirlCellClickListener(this);
}
