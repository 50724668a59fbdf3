/*
 * Generic list adapter that keeps its rows in an internal ArrayList and splits row rendering
 * between two subclass hooks. createItemView builds a row only when no recycled view is offered,
 * and bindItemView fills the row for every position.
 */
package com.zenvidor.hongyan.android.function.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 *
 * @param <T> 针对列表使用的Adapter基类
 */
public abstract class DataListAdapter<T> extends BaseAdapter {
    Context context;
    List<T> items;

    public DataListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Appends without notifying observers, unlike replaceItems, so the list shows the new rows
     * only after notifyDataSetChanged is called.
     */
    public void addItems(Collection<T> items) {
        this.items.addAll(items);
    }

    /**
     * Clears and refills the same list instance, then refreshes the view; an empty collection
     * leaves zero rows.
     */
    public void replaceItems(Collection<T> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are plain positions, so they do not stay with an item across replaceItems.
        return position;
    }

    @Override
    public T getItem(int position) {
        // A position at or past the end yields null instead of throwing, so bindItemView may
        // receive a null item.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createItemView(context, position, parent);
        }

        // Binding runs on both fresh and recycled views, so bindItemView must reset every field it
        // sets.
        bindItemView(convertView, position, getItem(position));

        return convertView;
    }

    /**
     * 生成item视图
     *
     * @param context  context
     * @param position item位置
     * @return item的实际内容view
     */
    protected abstract View createItemView(Context context, int position, ViewGroup parent);

    protected abstract void bindItemView(View v, int position, T item);

}
