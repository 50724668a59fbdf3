/*
 * Acts both as the swipe menu listener and as the follow request's callback, so the click and the
 * reply share one object. The click stores selectedPosition before sending the request, because
 * the activity later removes the row at that index when it gets the event. Nothing is removed on
 * the click itself.
 */
package com.zenvidor.hongyan.android.function.mine.attent;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.detail.bean.AttentionEvent;
import com.zenvidor.hongyan.android.function.detail.request.AttendRequest;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.view.swipelist.SwipeMenu;
import com.zenvidor.hongyan.android.view.swipelist.SwipeMenuListView;

/**
 * The swipe menu's unfollow: the follow request toggles the follow off, and its success posts the
 * AttentionEvent (type 6, not attending) on which the screen drops the selected row.
 */
class MenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener, BaseRequest.RequestCallback<String> {
    final AttentListActivity activity;

    MenuItemClickListener(AttentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // index is not read because the menu has only one item.
        activity.selectedPosition = position;
        // The uid is read from the live list at click time.
        new AttendRequest(this, activity.adapter.getList().get(position).getUid()).execute();
    }

    @Override
    public void onSuccess(String result) {
        AttentionEvent event = new AttentionEvent();
        event.type = 6;
        event.isAttention = false;
        // Goes out through sfApplication.postEvent; the activity's onEventMainThread reacts to it.
        sfApplication.postEvent(event);
    }

    @Override
    public void onFailure(RequestError error) {
        // On failure the row stays, and selectedPosition keeps the clicked index.
        ToastUtils.showResponseError(error);
    }
}
