/*
 * Holds two native handle fields, the owning service and a listener, and declares native calls for
 * model info and for creating and releasing the SDK instance.
 */
package com.lorlator.mobile.mediasdk;

public class YYMediaJniProxy {
	private long nativeHandle = 0;
	private long nativeContext = 0;
	private YYMediaService mediaService = null;
	private MediaCore listener = null;
	
	public void setMediaService(YYMediaService service) {
		mediaService = service;
	}
	
	public void setListener(MediaCore listener) {
		this.listener = listener;
	}
	
	public native void yymedia_set_model_info(byte[] model_info);
	public native void yymedia_createSdkIns();
	public native void yymedia_releaseSdkIns();
}
