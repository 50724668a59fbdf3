/*
 * Handles the call-state reply for BeautyCallDialog. It closes the dialog, then either shows a
 * busy toast or launches an audio or video call through CallLauncher. Which one depends on the
 * reply flags and the dialog's static call type.
 */
package com.zenvidor.hongyan.android.function.message.view;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall.CallLauncher;
import com.zenvidor.hongyan.android.function.message.bean.ImBeautyCallStatusBean;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

//ImBeautyStateRequest
class CallStatusCallback implements BaseRequest.RequestCallback<ImBeautyCallStatusBean> {

    final BeautyCallDialog dialog;

    CallStatusCallback(BeautyCallDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(ImBeautyCallStatusBean callStatusBean) {
        dialog.dismiss();
        // A living status of 1 counts as busy whatever the call type. Otherwise the flag for the
        // chosen media decides.
        if (callStatusBean.getLiving_status() == 1) {
            ToastUtil.show(ResourceUtils.getStringById(R.string.str_hongyan_busy));
        } else {
            // Type "0" needs can_voice to be 1. Any other type is treated as video, needs
            // can_video to be 1, and passes the face checkbox state taken straight from the view.
            if (BeautyCallDialog.callType.equals("0")) {
                if (callStatusBean.getCan_voice() == 1) {
                    CallLauncher.startSingleCall(dialog.context, dialog.beautyId, CallLauncher.CallMediaType.CALL_MEDIA_TYPE_AUDIO, dialog.beautyPriceInfo, false);
                } else {
                    ToastUtil.show(ResourceUtils.getStringById(R.string.str_hongyan_busy));
                }
            } else {
                if (callStatusBean.getCan_video() == 1) {
                    CallLauncher.startSingleCall(dialog.context, dialog.beautyId, CallLauncher.CallMediaType.CALL_MEDIA_TYPE_VIDEO, dialog.beautyPriceInfo, dialog.showFaceCheck.isChecked());
                } else {
                    ToastUtil.show(ResourceUtils.getStringById(R.string.str_hongyan_busy));
                }
            }
        }
    }

    @Override
    public void onFailure(RequestError requestError) {
        // A failed request only closes the dialog and logs, with no message shown to the user.
        dialog.dismiss();
        AppLog.log("wll", "onFailed=======1111=======");
    }
}
