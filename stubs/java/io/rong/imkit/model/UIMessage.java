// Stand-in for the IM SDK (RongCloud io.rong.imkit.model.UIMessage): a Message as a list row.
package io.rong.imkit.model;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.ReadReceiptInfo;
import io.rong.imlib.model.UserInfo;

public class UIMessage extends Message {
    public boolean continuePlayAudio;
    private UserInfo userInfo;
    private boolean isHistoryMessage;
    private int progress;
    private ReadReceiptInfo readReceiptInfo;

    public static UIMessage obtain(Message message) {
        UIMessage ui = new UIMessage();
        ui.copyFrom(message);
        if (message instanceof UIMessage) {
            ui.userInfo = ((UIMessage) message).userInfo;
            ui.readReceiptInfo = ((UIMessage) message).readReceiptInfo;
        }
        return ui;
    }

    public Message getMessage() {
        return this;
    }

    public void setMessage(Message message) {
        copyFrom(message);
    }

    public UserInfo getUserInfo() {
        return userInfo != null ? userInfo : getContent() == null ? null : getContent().getUserInfo();
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean getIsHistoryMessage() {
        return isHistoryMessage;
    }

    public void setIsHistoryMessage(boolean isHistoryMessage) {
        this.isHistoryMessage = isHistoryMessage;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public ReadReceiptInfo getReadReceiptInfo() {
        return readReceiptInfo;
    }

    public void setReadReceiptInfo(ReadReceiptInfo readReceiptInfo) {
        this.readReceiptInfo = readReceiptInfo;
    }
}
