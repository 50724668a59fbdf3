/*
 * Once the gift catalogue is available, rebuilds the received-gift row on the detail page. It
 * clears giftLayout, then for each gift id and count in the detail bean's gift list it looks up
 * the catalogue gift, sets the count and adds an item view.
 */
package com.zenvidor.hongyan.android.function.detail;

import android.widget.LinearLayout;

import com.zenvidor.hongyan.android.function.common.GiftListV2;
import com.zenvidor.hongyan.android.function.detail.bean.GiftBean;
import com.zenvidor.hongyan.android.function.detail.view.DetailGiftReceivedItemView;
import com.zenvidor.hongyan.android.function.gift.GiftManager;
import com.zenvidor.hongyan.android.utils.DensityUtils;

import java.util.List;

class ReceivedGiftListCallback implements GiftManager.GiftListCallback {
    final GirlDetailActivity detailActivity;

    ReceivedGiftListCallback(GirlDetailActivity activity) {
        this.detailActivity = activity;
    }

    @Override
    public void onGiftListLoaded(List<GiftBean> gifts) {
        // One set of layout params with a 10 dp right margin is stored on the activity and reused
        // for every item view.
        this.detailActivity.medalParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.detailActivity.medalParams.rightMargin = DensityUtils.dpToPx(10.0F);
        this.detailActivity.giftLayout.removeAllViews();
        // The items come from detailBean, not from the gifts argument, so the detail data must
        // already be loaded.
        List<GiftListV2.GiftNum> giftNums = this.detailActivity.detailBean.getGiftListV2().getGift_list();

        for(int i = 0; i < giftNums.size(); ++i) {
            GiftBean gift = GiftManager.getInstance().findGift(giftNums.get(i).getGift_id());
            // Ids missing from the catalogue are skipped, so the row can hold fewer items than the
            // list has entries.
            if(gift != null) {
                gift.setCount(giftNums.get(i).getNum());
                DetailGiftReceivedItemView itemView = new DetailGiftReceivedItemView(this.detailActivity.getApplicationContext());
                itemView.setData(gift);
                this.detailActivity.giftLayout.addView(itemView, this.detailActivity.medalParams);
            }
        }

    }
}
