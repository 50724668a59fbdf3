/*
 * Wraps a native face detector behind a handle created in the constructor. initDetector passes
 * frame size and format to it, detectFaces passes frames with the same handle, and finalization
 * frees it.
 */
package com.lorlator.mobile.videosdk;

public class YYFaceDetect {
    private long handle = 0L;

    public YYFaceDetect() {
        handle = AndroidClassGen();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        AndroidClassFree(handle);
    }

    public void initDetector(int width, int height, int format) {
        initFaceEngine(handle, width, height, format);
    }

    public int[] detectFaces(byte[] data) {
        return detect(handle, data);
    }

    private native long AndroidClassGen();
    private native void AndroidClassFree(long instance);
    private native void initFaceEngine(long instance, int width, int height, int format);
    private native int[] detect(long instance, byte[] data);
}
