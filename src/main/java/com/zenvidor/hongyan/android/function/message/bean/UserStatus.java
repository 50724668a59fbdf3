/*
 * Four integer status fields, self_shutup, svip, u_shutup and u_lock. Each has a getter only,
 * which returns 0 when the field was never filled.
 */
package com.zenvidor.hongyan.android.function.message.bean;

public class UserStatus {
    private int self_shutup;
    private int svip;
    private int u_shutup;
    private int u_lock;

    public int getSelf_shutup() {
        return self_shutup;
    }

    public int getSvip() {
        return svip;
    }

    public int getU_shutup() {
        return u_shutup;
    }

    public int getU_lock() {
        return u_lock;
    }
}
