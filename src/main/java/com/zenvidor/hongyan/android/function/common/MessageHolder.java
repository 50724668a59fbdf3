/*
 * Holds one Rong IM message, which starts null and is assigned directly through the public field.
 */
package com.zenvidor.hongyan.android.function.common;

import io.rong.imlib.model.Message;

/**
 * 用于消息传递的Holder容器
 */
public class MessageHolder
{
    public Message message;
    
    public MessageHolder()
    {
        ;
    }
}
