/*
 * Aggregates a girl's detail data: a GirlBean, a HoneyTopBean, a GiftListV2, and two lists of
 * medals and head video entries that are created on first use. The list setters append one item
 * each instead of replacing the list, so the list getters return null until something has been
 * added. sortmMedalBeans reorders the medal list in place through MedalSortComparator.
 */
package com.zenvidor.hongyan.android.function.detail.bean;

import com.zenvidor.hongyan.android.common.IBean;
import com.zenvidor.hongyan.android.function.common.GiftListV2;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 女生详情的model
 *
 */
public class GirlDetailBean implements IBean, Serializable {
    private GirlBean mGirlBean;
    private HoneyTopBean mHoneyTopBean;
    private GiftListV2 giftListV2;
    private List<MedalBean> mMedalBeans;
    private List<HeadVideoUrlBean> mHeadVideoUrlBeans;

    /**
     * Empties the list before dropping it, so any list reference handed out earlier by the getter
     * is emptied too; the next add starts a fresh ArrayList.
     */
    public void clearHeadVideoUrlBeans(){
        if(mHeadVideoUrlBeans != null){
            mHeadVideoUrlBeans.clear();
            mHeadVideoUrlBeans = null;
        }
    }

    /**
     * Appends one entry to a list created on the first call, so two calls leave a list of size
     * two.
     */
    public void setmHeadVideoUrlBeans(HeadVideoUrlBean headVideoUrlBean) {
        if(mHeadVideoUrlBeans == null){
            mHeadVideoUrlBeans = new ArrayList<>();
        }
        this.mHeadVideoUrlBeans.add(headVideoUrlBean);
    }

    public List<HeadVideoUrlBean> getmHeadVideoUrlBeans() {
        return mHeadVideoUrlBeans;
    }

    public GirlBean getmGirlBean() {
        return mGirlBean;
    }

    public void setmGirlBean(GirlBean mGirlBean) {
        this.mGirlBean = mGirlBean;
    }

    public HoneyTopBean getmHoneyTopBean() {
        return mHoneyTopBean;
    }

    public void setmHoneyTopBean(HoneyTopBean mHoneyTopBean) {
        this.mHoneyTopBean = mHoneyTopBean;
    }

    public GiftListV2 getGiftListV2() {
        return giftListV2;
    }

    public void setGiftListV2(GiftListV2 giftListV2) {
        this.giftListV2 = giftListV2;
    }

    public List<MedalBean> getmMedalBeans() {
        return mMedalBeans != null ? mMedalBeans : null;
    }

    /**
     * Sorts in place by getmHave, highest first; setmMedalBeans must have been called at least
     * once, since the list is null until then.
     */
    public void sortmMedalBeans() {
        Collections.sort(mMedalBeans, new MedalSortComparator(this));
    }

    /**
     * Appends to a LinkedList created on first use; insertion order holds until sortmMedalBeans
     * runs.
     */
    public void setmMedalBeans(MedalBean mMedalBean) {
        if(mMedalBeans == null){
            mMedalBeans = new LinkedList<>();
        }
        this.mMedalBeans.add(mMedalBean);
    }
}
