package com.zenvidor.hongyan.android.stubserver;

/** Thrown by a handler: answered as {"status":status,"msg":msg}. */
public class ApiError extends Exception {
    public final int status;

    public ApiError(int status, String msg) {
        super(msg);
        this.status = status;
    }

    public static ApiError noLogin() {
        return new ApiError(0, "nologin");
    }
}
