/*
 * The layout is set only in onCreate, so setData must follow show. Each setData call rebuilds the
 * rows from the bean and looks up gift names through GiftManager. Any click routed to onClick
 * dismisses the dialog.
 */
package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.detail.bean.GiftBean;
import com.zenvidor.hongyan.android.function.gift.GiftManager;
import com.zenvidor.hongyan.android.function.message.bean.BeautyStarGiftRankBean;
import com.zenvidor.hongyan.android.function.mine.view.BaseDialog;

/**
 * The star-beauty gift ranking of one beauty, shown first and then given its data: a row per star
 * gift with its name, her count and her rank.
 */
public class GiftRankDialog extends BaseDialog implements View.OnClickListener {

    public GiftRankDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift_rank);
        findViewById(R.id.btn_gift_rank_close).setOnClickListener(this);
    }

    public void setData(BeautyStarGiftRankBean data) {
        LinearLayout rows = (LinearLayout) findViewById(R.id.ll_gift_rank_list);
        // Old rows are removed so that a second setData call replaces the list rather than
        // appending to it.
        rows.removeAllViews();
        for (BeautyStarGiftRankBean.GiftRank item : data.getList()) {
            GiftBean gift = GiftManager.getInstance().findGift(item.getGift_id());
            // A gift id unknown to GiftManager gets an empty name instead of failing.
            String name = gift == null ? "" : gift.getName();
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_gift_rank, rows, false);
            // A rank of 0 or less means unranked, so that row shows only the name and count. For
            // example, rank 3 uses the full row text and rank 0 the shorter one.
            row.setText(item.getRank() > 0 ? getContext().getString(R.string.str_gift_rank_row, name, item.getNum(), item.getRank())
                    : getContext().getString(R.string.str_gift_rank_none, name, item.getNum()));
            rows.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
