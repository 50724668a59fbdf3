/*
 * Handles toggles of all four notice switches in NoticeActivity, telling them apart by view id.
 * Vibrate, sound and message-reply states go straight to preferences, while the live switch sends
 * its new state to the server instead.
 */
package com.zenvidor.hongyan.android.function.mine.setting;

import android.widget.CompoundButton;

import com.zenvidor.hongyan.android.R;

class NoticeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final NoticeActivity activity;

    NoticeSwitchListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int viewId = compoundButton.getId();
        switch (viewId) {
            case R.id.switchbtn_vibrate:
                activity.prefs.putBoolean("push2vibrate", isChecked);
                // Committed at once so the value survives leaving the screen and is read back by
                // NoticeActivity.onCreate.
                activity.prefs.commit();
                break;
            case R.id.switchbtn_voice:
                activity.prefs.putBoolean("push2sound", isChecked);
                activity.prefs.commit();
                break;
            case R.id.switchbtn_hongyanlive:
                // No preference is written here; LiveSettingResultCallback stores ishongyanlive
                // once the server replies.
                if (isChecked) {
                    activity.requestLiveSetting("1");
                } else {
                    activity.requestLiveSetting("0");
                }
                break;
            case R.id.switchbtn_msgReply:
                activity.prefs.putBoolean("isMsgReply", isChecked);
                activity.prefs.commit();
                break;
            default:
                break;
        }
    }
}
