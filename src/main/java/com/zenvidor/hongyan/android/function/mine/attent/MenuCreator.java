/*
 * Builds the swipe menu for each row. AttentListActivity installs this creator only for the
 * signed-in user's own list. The menu has one red item whose title means unfollow, drawn in white
 * at size 16.
 */
package com.zenvidor.hongyan.android.function.mine.attent;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.zenvidor.hongyan.android.view.swipelist.SwipeMenu;
import com.zenvidor.hongyan.android.view.swipelist.SwipeMenuCreator;
import com.zenvidor.hongyan.android.view.swipelist.SwipeMenuItem;

/**
 * Each row of the own follow list gets one swipe menu item: unfollow.
 */
class MenuCreator implements SwipeMenuCreator {
    final AttentListActivity activity;

    MenuCreator(AttentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem item = new SwipeMenuItem();
        item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        // Converted through the activity's display metrics, so 90 dp is 180 px on a density 2.0
        // screen.
        item.setWidth(activity.dpToPx(90));
        item.setTitle("取消关注");
        item.setTitleSize(16);
        item.setTitleColor(Color.WHITE);
        menu.addMenuItem(item);
    }
}
