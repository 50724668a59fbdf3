package com.zenvidor.hongyan.android.common.list;

import java.util.List;

/**
 * An adapter that a ListLoadCallback fills with the loaded items.
 */
public interface BaseListAdapter<T> {

    void setData(List<T> data);
}
