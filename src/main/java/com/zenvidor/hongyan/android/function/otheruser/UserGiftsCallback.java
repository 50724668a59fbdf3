/*
 * Once the gift catalog is available, rebuilds the profile's gift row from the displayed user's
 * gift_list_v2. Each entry's gift id is resolved through GiftManager and shown as a fixed-size
 * item with its image and count.
 */
package com.zenvidor.hongyan.android.function.otheruser;

import android.widget.LinearLayout;

import com.zenvidor.hongyan.android.function.common.GiftListV2;
import com.zenvidor.hongyan.android.function.detail.bean.GiftBean;
import com.zenvidor.hongyan.android.function.gift.GiftManager;
import com.zenvidor.hongyan.android.function.mine.view.GiftSendItemView;
import com.zenvidor.hongyan.android.utils.DensityUtils;

import java.util.List;

class UserGiftsCallback implements GiftManager.GiftListCallback {
    final OtherUserActivity activity;

    UserGiftsCallback(OtherUserActivity otheruseractivity) {
        activity = otheruseractivity;
    }

    @Override
    public void onGiftListLoaded(List<GiftBean> list) {
        // One params object serves every item: a 64dp square with a 10dp gap on its right.
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(64F), DensityUtils.dpToPx(64F));
        layoutparams.rightMargin = DensityUtils.dpToPx(10F);
        // Clearing first keeps a repeated callback from stacking duplicate items.
        activity.giftLayout.removeAllViews();
        // Needs activity.user set, with a non-null gift_list_v2; the items come from this list,
        // not from the list argument.
        List<GiftListV2.GiftNum> giftnums = activity.user.getGift_list_v2().getGift_list();
        for (int i = 0; i < giftnums.size(); i++) {
            GiftBean giftbean = GiftManager.getInstance().findGift(giftnums.get(i).getGift_id());
            // Ids the catalog cannot find are skipped, so the row can hold fewer items than the
            // list has entries.
            if (giftbean != null) {
                GiftSendItemView giftsenditemview = new GiftSendItemView(activity);
                giftsenditemview.setData(giftbean.getImg().getImg2(), giftnums.get(i).getNum());
                activity.giftLayout.addView(giftsenditemview, layoutparams);
            }
        }
    }
}
