/*
 * Turns the Alipay result stored on the payer into a short toast. It runs on the Looper of the
 * thread that built the handler, after the worker thread posts message 1.
 */
package com.zenvidor.hongyan.android.function.pay.alipay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;

class AlipayHandler extends Handler {
    final AlipayPayer owner;

    AlipayHandler(AlipayPayer alipayer) {
        owner = alipayer;
    }

    // status 9000: paid, 8000: being confirmed, 6001: cancelled
    @Override
    public void handleMessage(Message message) {
        // Only what 1 is handled; any other message is ignored.
        switch (message.what) {
            case 1:
                // With empty result text, only cancellation produces a toast; every other status
                // shows nothing.
                if (owner.payResult.getResult().length() <= 0) {
                    if (TextUtils.equals(owner.payResult.getResultStatus(), "6001")) {
                        ToastUtils.showShortToast(R.string.tips_paycancle);
                    }
                } else {
                    String s = owner.payResult.getResultStatus();
                    if (TextUtils.equals(s, "9000")) {
                        ToastUtils.showShortToast(R.string.tips_paysuccess);
                    } else if (TextUtils.equals(s, "8000")) {
                        ToastUtils.showShortToast(R.string.tips_pay_checking);
                    } else {
                        ToastUtils.showShortToast(R.string.tips_payfailed);
                    }
                }
                break;
        }
    }
}
