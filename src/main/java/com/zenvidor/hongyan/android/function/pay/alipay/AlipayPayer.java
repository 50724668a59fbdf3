/*
 * Starts an Alipay payment on a new thread. The runnable fills result and payResult, and the
 * handler reads them back on the creating thread's Looper.
 */
package com.zenvidor.hongyan.android.function.pay.alipay;

import android.app.Activity;
import android.os.Handler;

public class AlipayPayer {
    Activity activity;
    Handler handler;
    PayResult payResult;
    String result;

    public AlipayPayer(Activity host) {
        // The handler binds to the calling thread's Looper, so the payer must be built on a thread
        // that has one, such as the main thread.
        handler = new AlipayHandler(this);
        activity = host;
    }

    public void pay(String s) {
        new Thread(new AlipayRunnable(this, s)).start();
    }
}
