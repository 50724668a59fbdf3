/*
 * Adapter that ties the swipe-menu behaviour of BaseSwipeAdapter to its owning SwipeMenuListView.
 * It builds each row's menu through the list's menu creator and forwards menu-item clicks, with
 * the row position, to the list's click listener. After any item click it closes whichever row
 * menu the list records as open.
 */
package com.zenvidor.hongyan.android.view.swipelist;

import android.content.Context;
import android.widget.ListAdapter;

class SwipeMenuListAdapter extends BaseSwipeAdapter {

    SwipeMenuListAdapter(SwipeMenuListView listView, Context context, ListAdapter adapter) {
        super(context, adapter);
        this.listView = listView;
    }

    @Override
    public void createMenu(SwipeMenu menu) {
        if (listView.menuCreator != null)
            listView.menuCreator.create(menu);
    }

    @Override
    public void onMenuItemSelected(SwipeMenuView view, SwipeMenu menu, int index) {
        if (listView.menuItemClickListener != null) {
            listView.menuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
        }
        // The listener runs first, so it is called while the row menu is still open. Closing
        // happens whether or not a listener was set.
        if (listView.openedItemView != null) {
            listView.openedItemView.closeMenu();
        }
    }

    private final SwipeMenuListView listView;
}
