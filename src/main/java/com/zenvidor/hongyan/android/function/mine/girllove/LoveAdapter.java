package com.zenvidor.hongyan.android.function.mine.girllove;

import com.zenvidor.hongyan.android.function.mine.adapter.HeroismAdapter;
import com.zenvidor.hongyan.android.function.mine.bean.BeautyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The loved beauties, each row with her name, avatar and the heroism spent on her; pages are
 * appended as they come. The rows look the same for the viewer's own list (uid null) and another's.
 */
class LoveAdapter extends HeroismAdapter {
    private final List<BeautyBean> beauties = new ArrayList<>();

    LoveAdapter(String uid) {
    }

    void addItems(List<BeautyBean> items) {
        if (items != null) {
            beauties.addAll(items);
        }
        setData(beauties);
    }

    void release() {
        beauties.clear();
        destroy();
    }
}
