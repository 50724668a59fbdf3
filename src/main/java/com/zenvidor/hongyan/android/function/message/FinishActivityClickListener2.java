/*
 * Finishes the activity that hosts the conversation fragment when the view is clicked, so the
 * fragment must still be attached at that moment.
 */
package com.zenvidor.hongyan.android.function.message;

import android.view.View;

class FinishActivityClickListener2 implements View.OnClickListener {

    final ImBeautyConversationFragment eh;

    FinishActivityClickListener2(ImBeautyConversationFragment fragment) {
        eh = fragment;
    }

    @Override
    public void onClick(View view) {
        eh.getActivity().finish();
    }
}
