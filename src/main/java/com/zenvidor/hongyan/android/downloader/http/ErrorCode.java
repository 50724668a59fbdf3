package com.zenvidor.hongyan.android.downloader.http;

/**
 * Error codes a download reports, with the text shown for each.
 */
public class ErrorCode {
    public static final int NETWORK = 1;
    public static final int HTTP = 2;
    public static final int FILE = 3;

    public static String getMessage(int code) {
        switch (code) {
            case NETWORK:
                return "网络出现异常";
            case HTTP:
                return "服务器出现异常";
            case FILE:
                return "文件写入失败";
            default:
                return "下载失败";
        }
    }
}
