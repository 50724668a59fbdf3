/*
 * Initialises EmojiMessageAdapter with the RongContext singleton.
 */
package com.zenvidor.hongyan.android.function.message;

import android.content.Context;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.EmojiMessageAdapter;

/**
 * 聊天消息初始化：在 RongContext.init 之后调用
 */
public class MessageInitializer {

    public static void init(Context context) {
        // Once an instance exists, later calls do nothing, so calling init more than once does no
        // harm.
        if (EmojiMessageAdapter.getInstance() == null) {
            EmojiMessageAdapter.init(RongContext.getInstance());
        }
    }
}
