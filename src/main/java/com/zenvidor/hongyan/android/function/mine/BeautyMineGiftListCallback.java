/*
 * Fills the gift row on the beauty profile page when the gift catalogue is ready. Each entry in
 * the given GiftListV2 holds a gift id and a count. These are matched against GiftManager's
 * catalogue and then shown as received-gift item views.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.widget.LinearLayout;

import com.zenvidor.hongyan.android.function.common.GiftListV2;
import com.zenvidor.hongyan.android.function.detail.bean.GiftBean;
import com.zenvidor.hongyan.android.function.detail.view.DetailGiftReceivedItemView;
import com.zenvidor.hongyan.android.function.gift.GiftManager;
import com.zenvidor.hongyan.android.utils.DensityUtils;

import java.util.List;

class BeautyMineGiftListCallback implements GiftManager.GiftListCallback {


    final BeautyMineFragment fragment;

    final GiftListV2 giftList;

    BeautyMineGiftListCallback(BeautyMineFragment fragment, GiftListV2 giftList) {

        this.fragment = fragment;
        this.giftList = giftList;
    }

    @Override
    public void onGiftListLoaded(List<GiftBean> giftBeanList) {

        // The params are kept on the fragment and shared by every item view added here. Each item
        // wraps its content and has a 10dp right margin.
        fragment.medalLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        fragment.medalLayoutParams.rightMargin = DensityUtils.dpToPx(10.0F);
        // The container is cleared first, so a second load replaces the row rather than adding to
        // it.
        fragment.giftContainer.removeAllViews();
        List<GiftListV2.GiftNum> giftNumList = giftList.getGift_list();
        for (int index = 0; index < giftNumList.size(); index++) {
            GiftBean giftBean = GiftManager.getInstance()
                    .findGift(giftNumList.get(index).getGift_id());
            // Ids that have no match in the catalogue are skipped, so the row can show fewer items
            // than the list holds.
            if (giftBean != null) {
                // The count from the list entry is set on the bean before setData, so the item
                // view can show it.
                giftBean.setCount(giftNumList.get(index).getNum());
                DetailGiftReceivedItemView itemView = new DetailGiftReceivedItemView(fragment.getActivity());
                itemView.setData(giftBean);
                fragment.giftContainer.addView(itemView, fragment.medalLayoutParams);
            }
        }
    }
}
