/*
 * Routes debounced taps on the girl detail page to their actions: the live room, the header image,
 * relation and list screens, following, the voice intro, gifts, private chat, and the price
 * request that comes before a voice or video call. Each of these reads the detail bean loaded by
 * the activity, so they are ignored until that bean and its girl bean exist. The no-network
 * refresh tap is handled separately and works even before any data has loaded.
 */
package com.zenvidor.hongyan.android.function.detail;

import android.content.Intent;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.DebouncedClickListener;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.login.LoginActivity;
import com.zenvidor.hongyan.android.function.common.ImageDetailActivity;
import com.zenvidor.hongyan.android.function.detail.request.AttendRequest;
import com.zenvidor.hongyan.android.function.gift.SendGiftActivity;
import com.zenvidor.hongyan.android.function.honey.HoneyActivity;
import com.zenvidor.hongyan.android.function.honey.HoneyListActivity;
import com.zenvidor.hongyan.android.function.live.activity.LivePlayActivity;
import com.zenvidor.hongyan.android.function.mine.FansActivity;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class GirlDetailClickListener extends DebouncedClickListener {
    final GirlDetailActivity detailActivity;

    GirlDetailClickListener(GirlDetailActivity activity) {
        this.detailActivity = activity;
    }

    @Override
    public void onDebouncedClick(View view) {
        // This guards the whole switch; any id not listed passes through with nothing done.
        if(this.detailActivity.detailBean != null && this.detailActivity.detailBean.getmGirlBean() != null) {
            switch(view.getId()) {
                case R.id.ll_detail_online_show:
                    // A null liveRoomId means no live room is known, so a toast appears instead of
                    // the player.
                    if(this.detailActivity.liveRoomId != null) {
                        LivePlayActivity.startById(this.detailActivity, this.detailActivity.liveRoomId);
                    } else {
                        ToastUtils.showShortToast(this.detailActivity.getString(R.string.str_goto_live));
                    }
                    break;
                case R.id.iv_header:
                    Intent headerIntent = new Intent(this.detailActivity, ImageDetailActivity.class);
                    // The full-size viewer receives the header image URL under the "url" extra.
                    headerIntent.putExtra("url", this.detailActivity.detailBean.getmGirlBean().getBeauty_header());
                    this.detailActivity.startActivity(headerIntent);
                    break;
                case R.id.iv_relation:
                    HoneyActivity.start(this.detailActivity, this.detailActivity.detailBean.getmGirlBean().getBeauty_uid());
                    break;
                // When the follow request succeeds, AttentionCallback updates the fan count and
                // the follow buttons.
                case R.id.btn_attent:
                    (new AttendRequest(new AttentionCallback(this), this.detailActivity.girlId)).execute();
                    break;
                case R.id.rl_charisma:
                    // Each of the three statistics taps passes its own key string to com.e.a.b_2.a
                    // before starting its screen.
                    com.e.a.b_2.a(this.detailActivity, "beautyroom_meilizhi");
                    Intent charismaIntent = new Intent(this.detailActivity, HoneyListActivity.class);
                    charismaIntent.putExtra("girlbean", this.detailActivity.detailBean.getmGirlBean());
                    this.detailActivity.startActivity(charismaIntent);
                    break;
                case R.id.rl_detail_girl_fans:
                    com.e.a.b_2.a(this.detailActivity, "beautyroom_fensi");
                    Intent fansIntent = new Intent(this.detailActivity, FansActivity.class);
                    fansIntent.putExtra("uid", this.detailActivity.girlId);
                    fansIntent.putExtra("type", 1);
                    this.detailActivity.startActivity(fansIntent);
                    break;
                case R.id.rl_detail_relation_list:
                    com.e.a.b_2.a(this.detailActivity, "beautyroom_gongxianbang");
                    Intent relationIntent = new Intent(this.detailActivity, HoneyListActivity.class);
                    relationIntent.putExtra("girlbean", this.detailActivity.detailBean.getmGirlBean());
                    this.detailActivity.startActivity(relationIntent);
                    break;
                case R.id.btn_play_voice:
                    this.detailActivity.playVoiceIntro();
                    break;
                case R.id.voice_call_ll:
                    if(this.detailActivity.beautyStatus != null) {
                        // When checkShutUp returns true, the tap ends with no price request.
                        if(this.detailActivity.checkShutUp()) {
                            return;
                        }

                        // sendIndex holds can_voice and retryCount holds the live status, both set
                        // by BeautyStatusCallback. A voice flag of 0 or a live status of 1 gives
                        // the busy toast. For example, can_voice 1 with live status 0 goes on to
                        // the price request.
                        if(this.detailActivity.sendIndex == 0 || this.detailActivity.retryCount == 1) {
                            ToastUtil.show(this.detailActivity.getResources().getString(R.string.str_hongyan_busy));
                            return;
                        }

                        // The button is disabled so that repeated taps cannot start another
                        // request. BeautyPriceCallback re-enables both call buttons when the price
                        // reply arrives. The value "0" selects the voice call type.
                        this.detailActivity.findViewById(R.id.voice_call_ll).setEnabled(false);
                        this.detailActivity.loadBeautyInfo("0", this.detailActivity.girlId);
                    }
                    break;
                case R.id.video_call_ll:
                    if(this.detailActivity.beautyStatus != null) {
                        if(this.detailActivity.checkShutUp()) {
                            return;
                        }

                        // Video uses the same checks, with replayPosition holding can_video, and
                        // it asks for call type "1".
                        if(this.detailActivity.replayPosition == 0 || this.detailActivity.retryCount == 1) {
                            ToastUtil.show(this.detailActivity.getResources().getString(R.string.str_hongyan_busy));
                            return;
                        }

                        this.detailActivity.findViewById(R.id.video_call_ll).setEnabled(false);
                        this.detailActivity.loadBeautyInfo("1", this.detailActivity.girlId);
                    }
                    break;
                case R.id.ll_sendgift:
                    SendGiftActivity.start(this.detailActivity, this.detailActivity.girlId, 4, 0);
                    break;
                case R.id.ll_im_talk:
                    // A user who is not logged in is sent to LoginActivity with isConnectionStatus
                    // set, instead of to a chat.
                    if(AccountManager.getInstance().isLoggedIn()) {
                        // The private conversation opens only when RongIM returns an instance. It
                        // uses the girl's id as the target, with her nickname and header.
                        if(RongIM.getInstance() != null && this.detailActivity.detailBean != null && this.detailActivity.detailBean.getmGirlBean() != null) {
                            sfApplication.getInstance().startConversation(this.detailActivity, Conversation.ConversationType.PRIVATE, this.detailActivity.girlId, this.detailActivity.detailBean.getmGirlBean().getNickname(), this.detailActivity.detailBean.getmGirlBean().getHeader());
                        }
                    } else {
                        Intent loginIntent = new Intent(this.detailActivity, LoginActivity.class);
                        loginIntent.putExtra("isConnectionStatus", true);
                        this.detailActivity.startActivity(loginIntent);
                    }
            }
        }

        // This is checked outside the guard, so a refresh works while the detail bean is still
        // null, for example after a failed first load.
        if(view.getId() == R.id.rl_no_network_refresh) {
            // Resets the header to its loading look, shows the loading view and hides the
            // no-network layout before loadData reloads the page.
            this.detailActivity.actionBar.setBackgroundDrawable(null);
            this.detailActivity.bannerView.setBackgroundColor(this.detailActivity.getResources().getColor(R.color.girl_detail_head_background));
            this.detailActivity.loadingView.setVisibility(View.VISIBLE);
            this.detailActivity.noNetworkLayout.setVisibility(View.GONE);
            this.detailActivity.loadData();
        }

    }
}
