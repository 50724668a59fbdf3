/*
 * Holds the detail data for one beauty profile as a process-wide singleton. Its GirlDetailBean is
 * filled piece by piece by the detail requests. Each setter recreates the bean if clear() left it
 * null, and all setters except setGiftListV2 ignore a null argument. clear() drops both the bean
 * and the singleton, so the next getInstance() starts fresh. Requests that cached the old instance
 * earlier still write into that detached one.
 */
package com.zenvidor.hongyan.android.function.detail.request;

import android.content.Context;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.common.GiftListV2;
import com.zenvidor.hongyan.android.function.detail.bean.GirlDetailBean;
import com.zenvidor.hongyan.android.function.detail.bean.HeadVideoUrlBean;
import com.zenvidor.hongyan.android.function.detail.bean.HoneyTopBean;
import com.zenvidor.hongyan.android.function.detail.bean.MedalBean;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;

public class GirlDetailManager {
    private static GirlDetailManager instance;
    private Context context;
    private GirlDetailBean detail;

    private GirlDetailManager() {
        context = sfApplication.getContext();
        if (detail == null) {
            detail = new GirlDetailBean();
        }
    }

    /**
     * Synchronized so that two threads calling at once cannot build two instances; the setters
     * themselves are not synchronized.
     */
    public static synchronized GirlDetailManager getInstance(){
        if(instance == null){
            instance = new GirlDetailManager();
        }
        return instance;
    }

    public void setGirlBean(GirlBean girlBeans) {
        if (null != girlBeans) {
            if (detail == null) {
                detail = new GirlDetailBean();
            }
            detail.setmGirlBean(girlBeans);
        }
    }

    public void setHeadVideoUrlBean(HeadVideoUrlBean headVideoUrlBeans) {
        if (null != headVideoUrlBeans) {
            if (detail == null) {
                detail = new GirlDetailBean();
            }
            detail.setmHeadVideoUrlBeans(headVideoUrlBeans);
        }
    }

    public void setHoneyTopBean(HoneyTopBean honeyTopBeans) {
        if (null != honeyTopBeans) {
            if (detail == null) {
                detail = new GirlDetailBean();
            }
            detail.setmHoneyTopBean(honeyTopBeans);
        }
    }

    public void setMedalBean(MedalBean medalBeans) {
        if (null != medalBeans) {
            if (detail == null) {
                detail = new GirlDetailBean();
            }
            detail.setmMedalBeans(medalBeans);
        }
    }

    /**
     * Unlike the other setters this one has no null check, so a null list replaces any stored one.
     */
    public void setGiftListV2(GiftListV2 giftListV2) {
        if (detail == null) {
            detail = new GirlDetailBean();
        }
        detail.setGiftListV2(giftListV2);
    }

    /**
     * Returns null after clear() on this instance, until a setter runs again.
     */
    public GirlDetailBean getDetail() {
        return detail;
    }

    /**
     * After this, getInstance() builds a new manager with an empty GirlDetailBean.
     */
    public void clear() {
        if (detail != null) {
            detail = null;
        }
        if (instance != null) {
            instance = null;
        }
    }
}
