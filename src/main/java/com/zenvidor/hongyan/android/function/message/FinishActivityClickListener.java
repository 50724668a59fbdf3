/*
 * A click listener that closes the activity hosting the given ImConversationFragment.
 */
package com.zenvidor.hongyan.android.function.message;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {
    final ImConversationFragment fragment;

    FinishActivityClickListener(ImConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The fragment must be attached, since getActivity() is otherwise null.
        this.fragment.getActivity().finish();
    }
}
