/*
 * Loads the nmob_util native library and exposes its VFP check; hasVfp needs that library loaded
 * first.
 */
package com.lorlator.mobile.util;

import android.content.Context;

public class CPUFeatures {

  public static void loadLibrary(Context context) {
    NativeLibLoader.loadLibrary(context, "nmob_util", CPUFeatures.class.getClassLoader());
  }
  public static boolean hasVfp() {
    return isVFPSupported();
  }

  private static native boolean isVFPSupported();
}
