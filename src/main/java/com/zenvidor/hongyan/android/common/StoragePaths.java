/*
 * Builds the app's storage directory paths under the external storage root once, when Paths is
 * first used.
 */
package com.zenvidor.hongyan.android.common;

import android.os.Environment;

public class StoragePaths {

    public static final class Paths {
        public static final String externalPath = Environment.getExternalStorageDirectory().getPath();
        /**
         * Not final, but the other paths are built from it at class load, so reassigning it later
         * moves none of them.
         */
        public static String appDir = externalPath + "/hongyan";
        /**
         * downloadDir and accountDir end in "/", the others do not, so callers must join file
         * names differently.
         */
        public static final String downloadDir = appDir + "/download/StartUpMedia/";
        public static final String imageCacheDir = appDir + "/imageCache";
        public static final String dataCacheDir = appDir + "/dataCache";
        public static final String logDir = appDir + "/log";
        public static final String webViewDbDir = appDir + "/webviewDB";
        public static final String accountDir = appDir + "/account/";
    }
}
