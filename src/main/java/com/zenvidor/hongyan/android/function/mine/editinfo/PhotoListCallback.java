/*
 * Stores the fetched string list as the activity's selectedPaths, which the income picker uses,
 * after removing the list's first entry.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.util.List;

class PhotoListCallback implements BaseRequest.RequestCallback<List<String>> {
    final EditinfoActivity activity;

    PhotoListCallback(EditinfoActivity editinfoActivity) {
        this.activity = editinfoActivity;
    }

    @Override
    public void onSuccess(final List<String> data) {
        this.activity.selectedPaths = data;
        // Removing index 0 shifts every later entry down by one; IncomeDialogCallback's
        // value-minus-one lookup works on this shortened list.
        this.activity.selectedPaths.remove(0);
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtils.showShortToast(error.getMessage());
    }
}
