/*
 * Collects honey-ranking users in a list that only grows, together with a separately stored count.
 */
package com.zenvidor.hongyan.android.function.detail.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HoneyTopBean implements Serializable {

    /**
     * Created at construction and never reassigned, so the getter never returns null.
     */
    private List<HoneyUserBean> mHoneyUserBean = new ArrayList<>();
    /**
     * Set on its own and not derived from the list's size.
     */
    private int mCount;

    public List<HoneyUserBean> getmHoneyUserBean() {
        return mHoneyUserBean;
    }

    /**
     * Appends rather than replaces. Calling it twice with the same user adds that user twice.
     */
    public void setmHoneyUserBean(HoneyUserBean honeyUserBean) {
        mHoneyUserBean.add(honeyUserBean);
    }

    public int getmCount() {
        return mCount;
    }

    public void setmCount(int count) {
        mCount = count;
    }
}
