/*
 * Constant strings that identify the build of this media library: build tag, revision, artifact
 * and group ids, version name and code, build time, trigger cause, job name and project name.
 */
package com.lorlator.mobile.util;

public final class YYMediaSDKBuildInfo {
    public final static String svnBuildTag = "jenkins-mediakit-android-partner";
    public final static String svnRevision = "771389";
    public final static String artifactId = "nmob_mediasdk";
    public final static String groupId = "com.example.android.mediakit.nmob";
    public final static String versionName = "1.2.49";
    public final static String versionCode = "5";
    public final static String buildTime = "2015-04-20_20-14-11";
    public final static String buildCause = "MANUALTRIGGER";
    public final static String jobName = "mediakit-android";
    public final static String projectInfo = "mediakit";
}
