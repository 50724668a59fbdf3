package com.zenvidor.hongyan.android.function.detail.bean;

/**
 * A follow changed. type 6 comes from the follow list's unfollow; isAttention tells whether the
 * user now follows.
 */
public class AttentionEvent {
    public int type;
    public boolean isAttention;
}
