/*
 * Handles the status lookup that a call button press starts. If checkShutUp accepts the status,
 * the flow ends and the call button is re-armed; otherwise the status is stored on the cell and
 * the price request follows.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.view;

import com.zenvidor.hongyan.android.function.message.bean.ImBeautyStatusBean;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class BeautyStatusCallback implements BaseRequest.RequestCallback<ImBeautyStatusBean> {

    final GirlCellClickListener outer;
    final String uidStr;

    BeautyStatusCallback(GirlCellClickListener cellClickListener, String uidStr) {
        this.outer = cellClickListener;
        this.uidStr = uidStr;
    }

    @Override
    public void onSuccess(ImBeautyStatusBean bean) {
        if(!outer.cell.isActivityFinishing()) {
            if(outer.cell.checkShutUp(bean)) {
                outer.cell.bound = true;
            } else {
                // This must be set before requestBeautyInfo, because BeautyPriceCallback reads its
                // svip value from cell.beautyStatus.
                outer.cell.beautyStatus = bean;
                outer.cell.requestBeautyInfo(uidStr);
            }
        }
    }

    @Override
    public void onFailure(RequestError error) {
        outer.cell.bound = true;
        // The toast shows only if the cell still displays the same user, so a recycled cell gives
        // no message about someone else.
        if(uidStr.equals(outer.cell.girl.getUidStr())) {
            ToastUtil.show(error.getMessage());
        }
    }
}
