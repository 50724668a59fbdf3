/*
 * Supplies a RecyclerView adapter base that holds a list of items and a context for subclasses.
 * Lookups and counts tolerate a null list and out-of-range positions instead of throwing.
 * Subclasses still supply view holders and binding, and may read itemClickListener to report taps.
 */
package com.zenvidor.hongyan.android.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvidor.hongyan.android.common.list.BaseListAdapter;

import java.util.List;

/**
 * @描述 RecyclerView适配器基类
 */

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter implements BaseListAdapter<T> {
    public Context context;
    public OnItemClickListener itemClickListener;

    /**
     * Holds the caller's list itself, not a copy, and may be null.
     */
    private List<T> items;


    public interface OnItemClickListener<T> {
        void onItemClick(View v, T data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }


    public BaseRecyclerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void setData(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        T t = null;
        // With 3 items, position 3 or -1 yields null rather than an exception.
        if (items != null && position >= 0 && position < items.size()) {
            t = items.get(position);
        }
        return t;
    }

    @Override
    public int getItemCount() {
        int c;
        // A null list reports zero rows, so an adapter built with null shows an empty list.
        if (items == null) {
            c = 0;
        } else {
            c = items.size();
        }
        return c;
    }

}
