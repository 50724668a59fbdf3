/*
 * Mutable event with a type code and paused and fullscreen flags, all public fields.
 */
package com.zenvidor.hongyan.android.function.detail.bean;

public class PlayStateEvent {
    public int type;
    public boolean paused;
    public boolean fullscreen;
}
