package com.zenvidor.hongyan.android.function.message;

import android.view.View;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.message.bean.HongyanImUserInfo;

/**
 * The line under the chat's title that tells the peer's state: followed from this screen, or a
 * profile that failed to load. It is hidden while there is nothing to tell.
 */
class UserInfoHeader {
    private final TextView stateText;

    UserInfoHeader(TextView stateText) {
        this.stateText = stateText;
    }

    /**
     * A loaded profile ends a failed state that a retry leaves behind.
     */
    void setUserInfo(HongyanImUserInfo userInfo) {
        reset();
    }

    void reset() {
        stateText.setText(null);
        stateText.setVisibility(View.GONE);
    }

    void showLoadFailed() {
        show("资料加载失败");
    }

    void setFollowed() {
        show(stateText.getResources().getString(R.string.title_attented));
    }

    private void show(String text) {
        stateText.setText(text);
        stateText.setVisibility(View.VISIBLE);
    }
}
