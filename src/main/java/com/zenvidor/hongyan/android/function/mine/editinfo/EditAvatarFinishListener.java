/*
 * Closes the avatar and nickname screen when the view it is attached to is clicked.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.view.View;

class EditAvatarFinishListener implements View.OnClickListener {
    final EditAvatarNicknameActivity activity;

    EditAvatarFinishListener(final EditAvatarNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.finish();
    }
}
