/*
 * Builds the horizontal button strip shown behind a swiped list row, with one vertical
 * LinearLayout per SwipeMenuItem holding an optional icon and an optional title. Every button's
 * click comes back to this view. It reports the click to the OnSwipeItemClickListener only while
 * the attached SwipeItemView is open. A caller that sets a listener must also call setLayout
 * before any click arrives. setPosition tags which list row the strip currently belongs to, and
 * SwipeMenuListAdapter reads that tag when it reports the click.
 */
package com.zenvidor.hongyan.android.view.swipelist;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;

public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    public SwipeMenuView(SwipeMenu menu, SwipeMenuListView listView) {
        super(menu.getContext());
        this.listView = listView;
        this.menu = menu;
        int i = 0;
        // The counter starts at 0 and follows iteration order, so the first item gets view id 0,
        // the second id 1, and so on. onClick later passes that id back as the item index.
        for(Iterator<SwipeMenuItem> iterator = menu.getMenuItems().iterator(); iterator.hasNext(); i++)
        {
            SwipeMenuItem item = iterator.next();
            addItem(item, i);
        }

    }

    private void addItem(SwipeMenuItem item, int id) {
        // Each button's width comes from its item and its height fills the strip. A wider item
        // therefore takes more of the swipe distance.
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(item.getWidth(), android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout parent = new LinearLayout(getContext());
        parent.setId(id);
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(android.widget.LinearLayout.VERTICAL);
        parent.setLayoutParams(params);
        parent.setBackgroundDrawable(item.getBackground());
        parent.setOnClickListener(this);
        addView(parent);
        // An item with no icon and an empty title still yields a clickable box that shows only its
        // background.
        if(item.getIcon() != null)
            parent.addView(createIcon(item));
        if(!TextUtils.isEmpty(item.getTitle()))
            parent.addView(createTitle(item));
    }

    private ImageView createIcon(SwipeMenuItem item) {
        ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(item.getIcon());
        return iv;
    }

    private TextView createTitle(SwipeMenuItem item) {
        TextView tv = new TextView(getContext());
        tv.setText(item.getTitle());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(item.getTitleSize());
        tv.setTextColor(item.getTitleColor());
        return tv;
    }

    @Override
    public void onClick(View v) {
        // v is one of the per-item containers, so getId() is the index assigned in addItem; for
        // example, tapping the second button reports 1. Clicks on a closed row are dropped.
        if(itemClickListener != null && layout.isOpen())
            itemClickListener.onItemClick(this, menu, v.getId());
    }

    public OnSwipeItemClickListener getOnSwipeItemClickListener() {
        return itemClickListener;
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public void setLayout(SwipeItemView mLayout) {
        layout = mLayout;
    }

    private OnSwipeItemClickListener itemClickListener;
    private SwipeMenuListView listView;
    private SwipeMenu menu;
    private SwipeItemView layout;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Row index of the list item this menu is attached to. SwipeMenuListAdapter passes it to the
     * list's menu-item listener.
     */
    private int position;

    public static interface OnSwipeItemClickListener {

        public abstract void onItemClick(SwipeMenuView swipemenuview, SwipeMenu swipemenu, int i);
    }
}
