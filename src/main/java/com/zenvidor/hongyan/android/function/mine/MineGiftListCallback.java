/*
 * Fills the "mine" page's gift row when the gift catalogue is ready. Ids and counts are read from
 * the fragment's user, the matching gift beans are looked up in GiftManager, and each one is shown
 * as a fixed-size GiftSendItemView.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.widget.LinearLayout;

import com.zenvidor.hongyan.android.function.common.GiftListV2;
import com.zenvidor.hongyan.android.function.detail.bean.GiftBean;
import com.zenvidor.hongyan.android.function.gift.GiftManager;
import com.zenvidor.hongyan.android.function.mine.view.GiftSendItemView;
import com.zenvidor.hongyan.android.utils.DensityUtils;

import java.util.List;

class MineGiftListCallback implements GiftManager.GiftListCallback {


    final MineFragment fragment;

    MineGiftListCallback(MineFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onGiftListLoaded(List<GiftBean> giftBeanList) {

        // Each item is a 64dp by 64dp square with a 10dp gap to its right. One params object is
        // shared by all of them.
        final LinearLayout.LayoutParams mMedalLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(64.0F), DensityUtils.dpToPx(64.0F));
        mMedalLayoutParams.rightMargin = DensityUtils.dpToPx(10.0F);
        fragment.giftLayout.removeAllViews();
        // The gift list is read from fragment.user, so the user must be bound before this callback
        // runs.
        List<GiftListV2.GiftNum> giftNumList = fragment.user.getGift_list_v2().getGift_list();
        for (int index = 0; index < giftNumList.size(); index++) {
            GiftBean giftBean = GiftManager.getInstance()
                    .findGift(giftNumList.get(index).getGift_id());
            // Ids that have no match in the catalogue are skipped.
            if (giftBean != null) {
                GiftSendItemView itemView = new GiftSendItemView(fragment.getActivity());
                // Only the img2 image and the count from the list entry go to the item view.
                itemView.setData(giftBean.getImg().getImg2(), giftNumList.get(index).getNum());
                fragment.giftLayout.addView(itemView, mMedalLayoutParams);
            }
        }
    }
}
