package com.zenvidor.hongyan.android.view.swipelist;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one row's swipe menu, filled by the list's SwipeMenuCreator.
 */
public class SwipeMenu {
    private final Context context;
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }
}
