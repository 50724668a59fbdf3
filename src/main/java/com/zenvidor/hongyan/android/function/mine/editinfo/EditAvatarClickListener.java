/*
 * Handles the two rows of the avatar and nickname screen. The avatar row shows the activity's
 * dialog anchored on the root layout with the add-header title. The nickname row opens
 * NicknameActivity for a result with request code 200.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.content.Intent;
import android.view.View;

import com.zenvidor.hongyan.android.R;

class EditAvatarClickListener implements View.OnClickListener {
    final EditAvatarNicknameActivity activity;

    EditAvatarClickListener(final EditAvatarNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.ly_avatar: {
                this.activity.dialog.show(this.activity.findViewById(R.id.activity_edit_avatar_nickname), this.activity.getString(R.string.str_handlepic_addheader), false, null);
                break;
            }
            case R.id.ly_nickname: {
                final Intent intent = new Intent(this.activity.context, NicknameActivity.class);
                // Without a loaded bean, the nickname screen starts with no nickname extra.
                if (this.activity.girlBean != null) {
                    intent.putExtra("nickname", this.activity.girlBean.getNickname());
                }
                this.activity.startActivityForResult(intent, 200);
                break;
            }
        }
    }
}
