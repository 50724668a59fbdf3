/*
 * Shows StarBeautyFragment's advert image once StarBeautyManager reports its data ready, loading
 * the src of the first Advert in the first AdvertBean into advertImage.
 */
package com.zenvidor.hongyan.android.function.recommend;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.AdvertBean;
import com.zenvidor.hongyan.android.function.recommend.starbeauty.StarBeautyManager;
import com.zenvidor.hongyan.android.function.recommend.starbeauty.bean.StarBeautyInfoBean;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;

class StarBeautyAdvertListener implements StarBeautyManager.DataReadyListener
{
    final StarBeautyFragment fragment;

    StarBeautyAdvertListener(StarBeautyFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReady()
    {
        StarBeautyInfoBean info = StarBeautyManager.getInstance().getInfo();
        // The checks run in chain order: null info, a null or empty outer list, an empty inner
        // list or a null src each leave the image as it was.
        if ((info != null) && (info.getAdvert() != null) && (info.getAdvert().size() > 0) && (((AdvertBean)info.getAdvert().get(0)).getAdvert().size() > 0) && (((AdvertBean.Advert)((AdvertBean)info.getAdvert().get(0)).getAdvert().get(0)).getSrc() != null))
            ImageOptionsUtils.displayDefaultHeader(((AdvertBean.Advert)((AdvertBean)info.getAdvert().get(0)).getAdvert().get(0)).getSrc(), fragment.advertImage);
    }
}
