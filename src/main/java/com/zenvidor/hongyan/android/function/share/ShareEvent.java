package com.zenvidor.hongyan.android.function.share;

/**
 * Event bus message: a share went through.
 */
public class ShareEvent {
}
