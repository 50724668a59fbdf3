/*
 * Empties the nickname input when the clear icon is tapped; clicks from any other view are
 * ignored.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.view.View;

import com.zenvidor.hongyan.android.R;

class NicknameClearListener implements View.OnClickListener {
    final NicknameActivity activity;

    NicknameClearListener(NicknameActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default: return;
            case R.id.iv_clear: {
                this.activity.nicknameInput.setText("");
                return;
            }
        }
    }
}
