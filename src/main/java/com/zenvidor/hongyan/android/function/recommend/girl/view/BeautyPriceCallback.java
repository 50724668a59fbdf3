/*
 * Reacts to the price lookup made after a call button press, acting only if the cell still shows
 * the user the lookup was made for. On success it starts an audio call when the user's gold covers
 * the unit price, and otherwise shows the price dialog. On failure it shows the error as a toast.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.view;

import com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall.CallLauncher;
import com.zenvidor.hongyan.android.function.message.bean.BeautyPriceInfoBean;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class BeautyPriceCallback implements BaseRequest.RequestCallback<BeautyPriceInfoBean> {

    final GirlCellView cell;
    final String uidStr;

    BeautyPriceCallback(GirlCellView cell, String uidStr) {
        this.cell = cell;
        this.uidStr = uidStr;
    }

    @Override
    public void onSuccess(BeautyPriceInfoBean b) {
        // The bound flag is cleared when the press is handled, so it is set back before any check;
        // the call button works again even if the activity is finishing or the cell now shows
        // another user.
        cell.bound = true;
        if(!cell.isActivityFinishing()
                && uidStr.equals(cell.girl.getUidStr())) {
            b.setBeautyId(uidStr);
            b.setSvip("" + cell.beautyStatus.getSvip());
            // For example, user_gold 50 and unit_price 50 starts the call, while user_gold 49
            // opens the price dialog.
            if (b.getUser_gold() >= b.getUnit_price()) {
                CallLauncher.startSingleCall(
                        cell.getContext(),
                        cell.girl.getUidStr(),
                        CallLauncher.CallMediaType.CALL_MEDIA_TYPE_AUDIO,
                        b,
                        false);
            } else {
                cell.showPriceDialog(b);
            }
        }
    }

    @Override
    public void onFailure(RequestError error) {
        cell.bound = true;
        if(uidStr.equals(cell.girl.getUidStr())) {
            ToastUtil.show(error.getMessage());
        }
    }
}
