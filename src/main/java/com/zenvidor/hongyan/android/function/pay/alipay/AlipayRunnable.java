/*
 * Runs the blocking PayTask call off the calling thread, stores raw and parsed results on the
 * payer, then signals its handler.
 */
package com.zenvidor.hongyan.android.function.pay.alipay;

import com.alipay.sdk.app.PayTask;

class AlipayRunnable implements Runnable {
    final AlipayPayer owner;
    final String orderInfo;

    AlipayRunnable(AlipayPayer alipayer, String s) {
        owner = alipayer;
        orderInfo = s;
    }

    @Override
    public void run() {
        owner.result = (new PayTask(owner.activity)).pay(orderInfo, true);
        owner.payResult = new PayResult(owner.result);
        // Posting only after payResult is assigned means the handler reads a filled result.
        owner.handler.sendEmptyMessage(1);
    }
}
