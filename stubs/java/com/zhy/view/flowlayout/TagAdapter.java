// Stand-in for the FlowLayout library (com.zhy.view.flowlayout.TagAdapter): supplies one view per
// tag to a TagFlowLayout, and the tags selected from the start.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> data;
    final Set<Integer> preselected = new HashSet<>();
    TagFlowLayout layout;

    public TagAdapter(T[] data) {
        this.data = new ArrayList<>(Arrays.asList(data));
    }

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void setSelectedList(Set<Integer> positions) {
        preselected.clear();
        if (positions != null) preselected.addAll(positions);
        if (layout != null) layout.applySelection(preselected);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
