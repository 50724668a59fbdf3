/*
 * Exposes YV12 and NV21 frame transforms that are carried out in native code. Each public method
 * passes its arguments unchanged to a native method; some take one buffer and others take source
 * and destination arrays.
 */
package com.lorlator.mobile.videosdk;

public class VideoTransform {

    private static native void nativeRotate90DegreeYv12(byte[] src, byte[] dst, int width, int height);
    private static native void nativeRotate270DegreeYv12(byte[] src, byte[] dst, int width, int height);
    private static native void nativeRotate180DegreeYv12(byte[] data, int width, int height);
    private static native void nativeConvertMirroredImageYv12(byte[] data, int width, int height);
    private static native void nativeUpsideDownYv12(byte[] src, byte[] dst, int width, int height);
    private static native void nativeConvertNv21toYv12(byte[] data, int width, int height);
    private static native void nativeCopyMirroredImageYv12(byte[] src, byte[] dst, byte[] src2, byte[] dst2, int width, int height);

    /**
     * Returns the first array, not the second, and rotate270DegreeYv12 does the same. Anything the
     * native call writes to the second array is seen only through the caller's own reference.
     */
    public static byte[] rotate90DegreeYv12(byte[] data, byte[] data2, int width, int height) {
        nativeRotate90DegreeYv12(data, data2, width, height);
        return data;
    }

    public static byte[] rotate270DegreeYv12(byte[] data, byte[] data2, int width, int height) {
        nativeRotate270DegreeYv12(data, data2, width, height);
        return data;
    }

    public static byte[] rotate180DegreeYv12(byte[] data, int width, int height) {
        nativeRotate180DegreeYv12(data, width, height);
        return data;
    }

    public static byte[] convertNv21ToYv12(byte[] data, int width, int height) {
        nativeConvertNv21toYv12(data, width, height);
        return data;
    }

    /**
     * The four arrays are forwarded in this order as the native src, dst, src2 and dst2.
     */
    public static void copyMirroredImageYv12(byte[] srcY, byte[] srcVU, byte[] dstY, byte[] dstVU, int width, int height) {
        nativeCopyMirroredImageYv12(srcY, srcVU, dstY, dstVU, width, height);
    }
}
