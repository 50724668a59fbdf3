/*
 * Routes a tap on one row of a multi-article system message to the owning
 * SystemMessageListAdapter's openAction, passing that row's action and ext.
 */
package com.zenvidor.hongyan.android.function.message.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.zenvidor.hongyan.android.function.message.bean.MultiRichContentMessage;

class MultiItemClickListener implements AdapterView.OnItemClickListener {

    final SystemMessageListAdapter outer;

    MultiItemClickListener(SystemMessageListAdapter MessageListAdapter) {
        this.outer = MessageListAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Assumes the list's adapter yields MultiRichContentMessage items, as MultiContentAdapter
        // does. Any other item type throws ClassCastException here.
        MultiRichContentMessage message =
                (MultiRichContentMessage) parent.getItemAtPosition(position);
        String action = message.getAction();
        String ext = message.getExt();
        outer.openAction(action, ext);
    }
}
