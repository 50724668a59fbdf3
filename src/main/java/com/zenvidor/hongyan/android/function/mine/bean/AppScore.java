/*
 * Holds one public boolean flag, isSuccess, that callers set and read directly, with no accessors.
 */
package com.zenvidor.hongyan.android.function.mine.bean;

public class AppScore {
    public boolean isSuccess;
}
