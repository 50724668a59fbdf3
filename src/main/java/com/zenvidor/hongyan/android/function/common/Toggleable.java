/*
 * Implemented by objects that can report whether they are currently enabled.
 */
package com.zenvidor.hongyan.android.function.common;

public interface Toggleable {
    public boolean isEnabled();
}
