/*
 * Passes every adapter call straight to the wrapped ListAdapter except getView, which wraps each
 * row view in a SwipeItemView paired with a SwipeMenuView. Subclasses supply createMenu and
 * onMenuItemSelected. Menu taps come back through onItemClick with the row position that the view
 * was last bound to.
 */
package com.zenvidor.hongyan.android.view.swipelist;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps each row of the given adapter in a SwipeItemView with the swipe menu that createMenu
 * fills; a tap on a menu item comes to onMenuItemSelected.
 */
abstract class BaseSwipeAdapter implements WrapperListAdapter, SwipeMenuView.OnSwipeItemClickListener {
    private final Context context;
    private final ListAdapter adapter;

    BaseSwipeAdapter(Context context, ListAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    public abstract void createMenu(SwipeMenu menu);

    public abstract void onMenuItemSelected(SwipeMenuView view, SwipeMenu menu, int index);

    @Override
    public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
        onMenuItemSelected(view, menu, index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeItemView itemView;
        if (convertView == null) {
            // For a new row the wrapped adapter builds the content view. createMenu fills a menu
            // made once for this wrapper and reused for every position it later shows, so the menu
            // cannot differ by row. The cast requires parent to be a SwipeMenuListView.
            View contentView = adapter.getView(position, null, parent);
            SwipeMenu menu = new SwipeMenu(context);
            createMenu(menu);
            SwipeMenuView menuView = new SwipeMenuView(menu, (SwipeMenuListView) parent);
            menuView.setOnSwipeItemClickListener(this);
            itemView = new SwipeItemView(contentView, menuView);
        } else {
            itemView = (SwipeItemView) convertView;
            // A recycled row may still show the open menu of the row it last held, so that menu is
            // closed before reuse.
            itemView.closeMenu();
            // The return value is ignored, so the wrapped adapter must rebind the content view it
            // is given in place.
            adapter.getView(position, itemView.getContentView(), parent);
        }
        // Updated on both paths so a menu tap reports the row now shown, not the one the wrapper
        // was made for.
        itemView.getMenuView().setPosition(position);
        return itemView;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    /**
     * From here on each method only delegates, so counts, ids, enablement and data change notices
     * all come from the wrapped adapter.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
