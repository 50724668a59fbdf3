/*
 * Leaves the conversation without sending a rating. It clears the fragment's evaluated flag and
 * dismisses the dialog. Then it pops one entry from the child fragment back stack, finishing the
 * host activity only when that stack has no entries.
 */
package com.zenvidor.hongyan.android.function.message;

import android.app.AlertDialog;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * 类功能描述：关闭评价对话框并退出会话
 */

class ExitConfirmClickListener implements View.OnClickListener {

    final AlertDialog dialog;
    final ImBeautyConversationFragment eh;

    ExitConfirmClickListener(ImBeautyConversationFragment fragment, AlertDialog alertDialog) {
        eh = fragment;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        eh.evaluated = false;
        dialog.dismiss();
        FragmentManager manager = eh.getChildFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            eh.getActivity().finish();
        }
    }
}
