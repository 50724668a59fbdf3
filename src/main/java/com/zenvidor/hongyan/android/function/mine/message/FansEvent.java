/*
 * Event object with two public int fields, type and status, set by whoever posts it.
 */
package com.zenvidor.hongyan.android.function.mine.message;

/**
 * 新粉丝数变化事件：type 2 表示新粉丝数已清零；status 2 表示粉丝列表已刷新
 */
public class FansEvent {
    public int type;
    public int status;
}
