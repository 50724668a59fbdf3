/*
 * Tapping any item in the message list tells both the primary and secondary input providers of the
 * shared Rong context to go inactive.
 */
package com.zenvidor.hongyan.android.function.message;

import android.view.View;
import android.widget.AdapterView;

import io.rong.imkit.RongContext;

class InputDeactivateListener implements AdapterView.OnItemClickListener
{
    final ImBeautyMessageListFragment fragment;

    InputDeactivateListener(ImBeautyMessageListFragment imbeautymessagelistfragment)
    {
        super();
        fragment = imbeautymessagelistfragment;
    }

    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // The tapped view's context is used, and position and id are ignored, so every item has
        // the same effect.
        RongContext.getInstance().getPrimaryInputProvider().onInactive(view.getContext());
        RongContext.getInstance().getSecondaryInputProvider().onInactive(view.getContext());
    }
}
