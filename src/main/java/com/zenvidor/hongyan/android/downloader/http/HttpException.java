package com.zenvidor.hongyan.android.downloader.http;

/**
 * The server answered with an HTTP error status.
 */
public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;
    private final int code;

    public HttpException(int code) {
        super("HTTP " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
