/*
 * Receives the user's gold balance, stores it on the activity and shows it in the balance text; a
 * failure shows the error message as a toast.
 */
package com.zenvidor.hongyan.android.function.mine.mywallet;

import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class GoldCountCallback implements BaseRequest.RequestCallback<Integer> {
    final MyWalletActivity activity;

    GoldCountCallback(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Integer gold) {
        activity.balance = gold;
        // Appending an empty string turns the int into text. This avoids the setText(int)
        // overload, which would treat the number as a string resource id.
        activity.balanceText.setText(activity.balance + "");
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtils.showShortToast(error.getMessage());
    }
}
