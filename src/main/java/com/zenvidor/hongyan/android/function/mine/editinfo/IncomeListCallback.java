/*
 * Loads the income options for the profile-completion screen into the activity's incomeList,
 * dropping the first entry. Failure only toasts and leaves incomeList as it was.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.util.List;

class IncomeListCallback implements BaseRequest.RequestCallback<List<String>> {
    final PerfectInfoActivity activity;

    IncomeListCallback(PerfectInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(RequestError requestError) {
        ToastUtils.showShortToast(requestError.getMessage());
    }

    @Override
    public void onSuccess(List<String> list) {
        this.activity.incomeList = list;
        // The received list itself is changed, and an empty list would make remove(0) throw.
        this.activity.incomeList.remove(0);
    }
}
