/*
 * Declares the native crash-logger setup call, taking output path, file name, tag and version.
 */
package com.lorlator.mobile.util;

public class NativeCrashLogger {
    private static boolean initialized = false;
    
    private static native void nativeCrashLoggerInit(String outputPath, String fileName, String tag, int version);
}
