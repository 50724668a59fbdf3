/*
 * Receives the result of deleting a message and, when deletion reports true, sends the same
 * message again through RongIM, picking the send call by content type. Image and plain messages
 * get result callbacks that report back through this object; location and file messages are sent
 * with no callback.
 */
package com.zenvidor.hongyan.android.function.message;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;

class ResendCallback extends RongIMClient.ResultCallback
{
    final MessageDeleteListener listener;
    final Message message;

    ResendCallback(MessageDeleteListener messagedeletelistener, Message deletedMessage)
    {
        super();
        listener = messagedeletelistener;
        message = deletedMessage;
    }

    public void onSuccess(Object obj)
    {
        handleResendResult((Boolean)obj);
    }

    public void handleResendResult(Boolean deleted)
    {
        // A false result or an error leaves the message deleted and not resent.
        if((boolean)deleted)
        {
            // The old id was just deleted, so it is cleared to 0 before the message is sent again.
            message.setMessageId(0);
            if(message.getContent() instanceof ImageMessage)
            {
                // Image content is checked first; content matching none of the three checks falls
                // through to sendMessage.
                RongIM.getInstance().sendImageMessage(message, "", "", new ResendImageCallback(this));
            } else
            if(message.getContent() instanceof LocationMessage)
            {
                RongIM.getInstance().sendLocationMessage(message, (String)null, (String)null, (IRongCallback.ISendMessageCallback)null);
            } else
            if(message.getContent() instanceof FileMessage)
            {
                RongIM.getInstance().sendMediaMessage(message, (String)null, (String)null, (IRongCallback.ISendMediaMessageCallback)null);
            } else
            {
                RongIM.getInstance().sendMessage(message, (String)null, (String)null, new ResendMessageCallback(this));
            }
        }
    }

    public void onError(io.rong.imlib.RongIMClient.ErrorCode errorcode)
    {
    }
}
