/*
 * Handles the action bar's transaction query menu item: it logs an analytics event, then opens
 * TradeQueryActivity on top of the wallet.
 */
package com.zenvidor.hongyan.android.function.mine.mywallet;

import android.content.Intent;
import android.view.View;

import com.analytics.agent.Analytics;
import com.zenvidor.hongyan.android.function.mine.mywallet.tradequery.TradeQueryActivity;

class TradeQueryClickListener implements View.OnClickListener {

    final MyWalletActivity activity;

    TradeQueryClickListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View menu) {
        Analytics.onEvent(activity.context, "my_wallet_query");
        Intent it = new Intent(activity, TradeQueryActivity.class);
        activity.startActivity(it);
    }
}
