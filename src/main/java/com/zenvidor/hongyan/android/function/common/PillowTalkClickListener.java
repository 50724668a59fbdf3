/*
 * Handles the dialog's look button. It asks the application to open a private Rong IM conversation
 * using the loaded beauty's uid, nickname and header, then dismisses the dialog. The dialog is
 * only shown after info is set.
 */
package com.zenvidor.hongyan.android.function.common;

import android.view.View;

import com.zenvidor.hongyan.android.application.sfApplication;

import io.rong.imlib.model.Conversation;

class PillowTalkClickListener implements View.OnClickListener {
    final PillowTalkDialog dialog;

    PillowTalkClickListener(PillowTalkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        sfApplication.getInstance().startPillowTalkConversation(dialog.context, Conversation
                .ConversationType.PRIVATE, dialog.info.getBeauty_uid(),
                dialog.info.getNickname(), dialog.info.getHeader());
        dialog.dismiss();
    }
}
