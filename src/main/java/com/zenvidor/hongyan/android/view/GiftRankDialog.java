package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.message.bean.BeautyStarGiftRankBean;
import com.zenvidor.hongyan.android.function.mine.view.BaseDialog;

/**
 * The star-beauty gift ranking of one beauty, shown first and then given its data.
 */
public class GiftRankDialog extends BaseDialog implements View.OnClickListener {

    BeautyStarGiftRankBean data;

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
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
