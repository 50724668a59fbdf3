/*
 * Opens OtherUserActivity for the uid of the ranked row it was bound to.
 */
package com.zenvidor.hongyan.android.function.honey;

import android.view.View;

import com.zenvidor.hongyan.android.function.otheruser.OtherUserActivity;

class UserClickListener implements View.OnClickListener {
    private final HoneyListAdapter adapter;
    /**
     * The row index is fixed at bind time, so it indexes items as they stood then.
     */
    private final int position;

    UserClickListener(HoneyListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Looks the row up in the adapter's current list on each click, so a list changed since
        // the bind gives a different user.
        OtherUserActivity.startWithUid(adapter.context, adapter.items.get(position).getUid());
    }
}
