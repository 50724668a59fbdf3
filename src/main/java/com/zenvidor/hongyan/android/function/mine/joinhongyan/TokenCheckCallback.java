/*
 * Carries the five form values through the phone and code check request. Success forwards them
 * unchanged to the fragment's step listener. Failure only shows a toast, so the form stays as it
 * was for correction.
 */
package com.zenvidor.hongyan.android.function.mine.joinhongyan;

import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

/**
 * Hands the form to the host once the server accepts the phone and code.
 */
class TokenCheckCallback implements BaseRequest.RequestCallback<String> {
    final FillInformationFragment fragment;
    /**
     * These are captured when the request is made, so later edits to the form do not change what
     * gets forwarded.
     */
    private final String name;
    private final String phone;
    private final String validCode;
    private final String password;
    private final String invitationCode;

    TokenCheckCallback(FillInformationFragment fragment, String name, String phone, String validCode,
                       String password, String invitationCode) {
        this.fragment = fragment;
        this.name = name;
        this.phone = phone;
        this.validCode = validCode;
        this.password = password;
        this.invitationCode = invitationCode;
    }

    @Override
    public void onSuccess(String result) {
        // The result string is ignored. stepListener must be set by the time the request returns,
        // or this call throws NullPointerException.
        fragment.stepListener.onBasicInfoFilled(name, phone, validCode, password, invitationCode);
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtil.show(error.getMessage());
    }
}
