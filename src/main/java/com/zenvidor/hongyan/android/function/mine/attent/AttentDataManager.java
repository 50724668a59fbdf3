/*
 * Holds one app-wide follow list. AttentListTask writes into it, AttentListAdapter reads it and
 * AttentListActivity clears it. getList returns the live list, so all three share one object and
 * see each change at once.
 */
package com.zenvidor.hongyan.android.function.mine.attent;

import com.zenvidor.hongyan.android.function.common.UserGirlBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The follow list that AttentListTask fills and AttentListAdapter shows.
 */
class AttentDataManager {
    /**
     * Created when the class loads.
     */
    private static final AttentDataManager instance = new AttentDataManager();
    private final List<UserGirlBean> list = new ArrayList<>();

    static AttentDataManager getInstance() {
        return instance;
    }

    List<UserGirlBean> getList() {
        return list;
    }

    void clear() {
        list.clear();
    }
}
