/*
 * Closes MyWalletActivity when the action bar's back button is clicked.
 */
package com.zenvidor.hongyan.android.function.mine.mywallet;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final MyWalletActivity activity;

    BackClickListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.finish();
    }
}
