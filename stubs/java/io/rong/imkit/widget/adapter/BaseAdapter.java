// Stand-in for the IM SDK (RongCloud io.rong.imkit.widget.adapter.BaseAdapter): a list adapter whose
// subclasses build rows with newView and fill them with bindView.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseAdapter extends android.widget.BaseAdapter {
    private final List<Object> items = new ArrayList<>();

    protected abstract View newView(Context context, int position, ViewGroup group);

    protected abstract void bindView(View v, int position, Object data);

    public void add(Object item) {
        items.add(item);
    }

    public void add(Object item, int position) {
        items.add(position, item);
    }

    public void addCollection(Collection<?> collection) {
        items.addAll(collection);
    }

    public void remove(int position) {
        items.remove(position);
    }

    public void removeAll() {
        items.clear();
    }

    public void clear() {
        items.clear();
    }

    public int findPosition(long id) {
        for (int i = getCount() - 1; i >= 0; i--) {
            if (getItemId(i) == id) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position < 0 || position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(parent.getContext(), position, parent);
        bindView(view, position, getItem(position));
        return view;
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findViewById(View view, int id) {
        return (V) view.findViewById(id);
    }
}
