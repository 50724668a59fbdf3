/*
 * Confirms a customer-service rating dialog. It sends either the robot-resolved evaluation or the
 * chosen star level with the typed text, then closes the dialog. It clears the fragment's
 * evaluated flag and pops one child back-stack entry, or finishes the host activity when that
 * stack is empty.
 */
package com.zenvidor.hongyan.android.function.message;

import android.app.AlertDialog;
import android.support.v4.app.FragmentManager;
import android.view.View;

import io.rong.imlib.RongIMClient;

/**
 * 类功能描述：提交客服评价并退出会话
 */

class EvaluateClickListener implements View.OnClickListener {

    final boolean isResolveLatestSession;
    final String etContent;
    final AlertDialog dialog;
    final ImBeautyConversationFragment eh;

    EvaluateClickListener(ImBeautyConversationFragment fragment, boolean flag, String text, AlertDialog alertDialog) {
        eh = fragment;
        isResolveLatestSession = flag;
        etContent = text;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        // When isResolveLatestSession is false and starLevel is 0 (no star tapped), nothing is
        // sent, but the dialog still closes and the screen still exits.
        if (isResolveLatestSession)
            RongIMClient.getInstance().evaluateCustomService(eh.targetId, eh.robotResolved, "");
        else if (eh.starLevel > 0)
            RongIMClient.getInstance().evaluateCustomService(eh.targetId, eh.starLevel, (String) null, etContent);
        dialog.dismiss();
        eh.evaluated = false;
        FragmentManager manager = eh.getChildFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            eh.getActivity().finish();
        }

    }
}
