/*
 * Checked exception type that carries no extra fields or messages.
 */
package com.zenvidor.hongyan.android.downloader.http;

public class NetWorkInvalidException extends Exception {

    private static final long serialVersionUID = 1L;
}
