/*
 * Routes debounced taps on the profile screen to their actions: opening a private chat, the fans
 * list, the full-size avatar, or sending a follow request. It reads and writes the shared fields
 * of the OtherUserActivity it was built with. The chat, avatar and follow branches do nothing
 * until that activity has a bound user. The follow branch hands itself to an AttentionCallback,
 * which reaches the activity again through this listener's field.
 */
package com.zenvidor.hongyan.android.function.otheruser;

import android.content.Intent;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.ActivityStack;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.DebouncedClickListener;
import com.zenvidor.hongyan.android.function.common.ImageDetailActivity;
import com.zenvidor.hongyan.android.function.detail.request.AttendRequest;
import com.zenvidor.hongyan.android.function.mine.FansActivity;
import com.zenvidor.hongyan.android.log.AppLog;

import io.rong.imlib.model.Conversation;

class ActionClickListener extends DebouncedClickListener {
    /**
     * Left non-private because AttentionCallback reads it to update the same screen.
     */
    final OtherUserActivity activity;

    ActionClickListener(OtherUserActivity otherUserActivity) {
        this.activity = otherUserActivity;
    }

    @Override
    public void onDebouncedClick(View v) {
        switch (v.getId()) {
            case R.id.layout_module_bottom: {
                AppLog.debug("wll", "layout_module_bottom=========");
                if (activity.user != null) {
                    // Finishes any open conversation screen, found by its class name, before the
                    // new private conversation with this user is started.
                    ActivityStack.getInstance()
                            .finishActivity("com.zenvidor.hongyan.android.function.message.ImConversationActivity");
                    sfApplication.getInstance().startConversation(activity, Conversation.ConversationType.PRIVATE, activity.user.getUid(), activity.user.getNickname(), activity.user.getHeader());
                }
                break;
            }
            case R.id.rl_other_fans: {
                Intent intent = new Intent(activity.context, FansActivity.class);
                // The fans list gets the profile uid as a string and a type of 2.
                intent.putExtra("uid", String.valueOf(activity.uid));
                intent.putExtra("type", 2);
                activity.startActivity(intent);
                break;
            }
            case R.id.iv_icon:
                if (activity.user == null) break;
                Intent intent = new Intent(activity, ImageDetailActivity.class);
                intent.putExtra("url", activity.user.getHeader());
                activity.startActivity(intent);
                break;
            case R.id.btn_attent: {
                if (activity.user == null) break;
                // The button stays disabled while the request is pending. AttentionCallback hides
                // it on success and re-enables it on failure, so taps made in the meantime send no
                // second request.
                activity.attentButton.setEnabled(false);
                new AttendRequest(new AttentionCallback(this), activity.user.getUid()).execute();
            }
            break;
        }

    }
}
