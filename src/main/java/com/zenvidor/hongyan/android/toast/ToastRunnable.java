package com.zenvidor.hongyan.android.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

class ToastRunnable implements Runnable {

	final ToastLoader loader;
    final Context context;
    final String message;

    ToastRunnable(ToastLoader toastLoader,Context context,String message) {
    	this.loader = toastLoader;
    	this.context = context;
    	this.message = message;
    }

    @Override public void run() {
    	try{
    		// Lets a worker thread show a toast. Looper.loop() then keeps this thread busy until
    		// its looper quits, 4 s on, once the long toast (3.5 s) has been hidden.
    		Looper.prepare(); 
	        Toast.makeText(context, message, Toast.LENGTH_LONG).show(); 
	        new Handler().postDelayed(new Runnable() {
	            @Override public void run() {
	                Looper.myLooper().quit();
	            }
	        }, 4000);
	        Looper.loop(); 
    	}
    	catch(Exception e){}
    }
}
