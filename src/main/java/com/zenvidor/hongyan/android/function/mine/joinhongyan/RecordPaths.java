/*
 * Fixed location of the recorded join video inside the account directory.
 * VideoAuthenticationFragment uses it both as the camera's output file and to check for a
 * recording.
 */
package com.zenvidor.hongyan.android.function.mine.joinhongyan;

import com.zenvidor.hongyan.android.common.StoragePaths;

class RecordPaths {
    static final String RECORD_FILE = StoragePaths.Paths.accountDir + "ruzhu_video.mp4";
}
