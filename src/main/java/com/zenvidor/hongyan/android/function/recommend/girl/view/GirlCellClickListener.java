/*
 * Sends debounced clicks on a girl cell to one of four actions, chosen by view id: play the
 * full-screen video, open a private chat, start the call flow, or play the cached voice intro.
 * Through the cell's bound flag, only one call flow runs at a time: this class clears it before
 * the status request, and BeautyStatusCallback or BeautyPriceCallback sets it again when the chain
 * ends.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.view;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.DebouncedClickListener;
import com.zenvidor.hongyan.android.function.detail.fullscreen.FullscreenActivity;
import com.zenvidor.hongyan.android.function.message.request.ImBeautyStatusRequest;
import com.zenvidor.hongyan.android.function.common.AudioCache;
import com.zenvidor.hongyan.android.storage.AudioPlayManager;
import com.zenvidor.hongyan.android.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.File;

class GirlCellClickListener extends DebouncedClickListener {
    final GirlCellView cell;

    GirlCellClickListener(GirlCellView cell) {
        this.cell = cell;
    }

    @Override
    public void onDebouncedClick(View view) {
        // A cell with no girl bound has no user data, so every action is ignored.
        if(cell.girl == null) {
            return;
        }
        
        int viewId = view.getId();
        
        // Play button
        if (viewId == R.id.iv_play) {
            FullscreenActivity.startVideo(
                    cell.getContext(), 
                    cell.girl.getUidStr(), 
                    cell.girl.getNickname(),
                            cell.girl.getBeauty_recommend_video().getVideo_cover(), 
                    null,
                            cell.girl.getBeauty_recommend_video().getVideo_id(), 
                    0,
                    true);

        }
        // Chat button
        else
        if(viewId == R.id.chat_layout) {
            // The chat opens only when the RongIM instance exists; otherwise the click does
            // nothing.
            if(RongIM.getInstance()!=null) {
                sfApplication.getInstance().startConversation(
                        cell.getContext(), 
                        Conversation.ConversationType.PRIVATE, 
                                cell.girl.getUidStr(),
                                cell.girl.getNickname(), 
                                cell.girl.getHeader());
            }
        }
        // Call button
        else
        if(viewId == R.id.dial_layout) {
            // While bound is false a status or price request is still running, so further presses
            // are dropped until a callback sets it back.
            if(cell.bound) {
                final String uidStr = cell.girl.getUidStr();
                // A disabled dial view means the user is busy; a toast is shown and no request is
                // sent.
                if(!cell.dialView.isEnabled()) {
                    ToastUtil.show(cell.getResources().getString(R.string.str_hongyan_busy));
                } else {
                    // Cleared before execute so a second press cannot start a parallel request
                    // chain.
                    cell.bound = false;
                    new ImBeautyStatusRequest(uidStr, new BeautyStatusCallback(this, uidStr)).execute();
                }
            }
        }
            // Voice button
        else
        if(viewId == R.id.voice_info) {
            // The intro plays only if AudioCache returns a file for its URL; with no file, the
            // click does nothing.
            File f = AudioCache.getInstance(cell.getContext()).getFile(
                    cell.girl.getBeauty_voice_introduce().getUrl());
            if(f != null) {
                AudioPlayManager.getInstance().startPlay(
                        cell.getContext(), 
                        f, 
                        cell.getmAudioPlayListener());
            }
        }
    }
}
