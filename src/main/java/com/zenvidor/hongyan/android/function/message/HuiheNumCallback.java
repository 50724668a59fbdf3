/*
 * Request callback for an integer count. On success it sets honeyManager's talk offset and then
 * asks the fragment for the relation status, which chains the next request; on failure it ends the
 * fragment's loading state.
 */
package com.zenvidor.hongyan.android.function.message;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class HuiheNumCallback implements BaseRequest.RequestCallback<Integer> {
    final ImMessageListFragment fragment;

    HuiheNumCallback(ImMessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Integer huihe) {
        fragment.honeyManager.setTalkOffset(huihe);
        fragment.requestRelationStatus();
    }

    @Override
    public void onFailure(RequestError error) {
        // The relation-status request is not made on this path, so loading ends here directly.
        fragment.stopLoading();
    }
}
