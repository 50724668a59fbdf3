package com.zenvidor.hongyan.android.toast;

import android.content.Context;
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
    		// its looper quits.
    		Looper.prepare(); 
	        Toast.makeText(context, message, Toast.LENGTH_LONG).show(); 
	        Looper.loop(); 
    	}
    	catch(Exception e){}
    }
}
