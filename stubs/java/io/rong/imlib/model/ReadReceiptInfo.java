// Stand-in for the IM SDK (RongCloud io.rong.imlib.model.ReadReceiptInfo).
package io.rong.imlib.model;

import java.util.HashMap;

public class ReadReceiptInfo {
    private boolean isReadReceiptMessage;
    private boolean hasRespond;
    private HashMap<String, Long> respondUserIdList;

    public boolean isReadReceiptMessage() {
        return isReadReceiptMessage;
    }

    public void setIsReadReceiptMessage(boolean isReadReceiptMessage) {
        this.isReadReceiptMessage = isReadReceiptMessage;
    }

    public void setHasRespond(boolean hasRespond) {
        this.hasRespond = hasRespond;
    }

    public HashMap<String, Long> getRespondUserIdList() {
        return respondUserIdList;
    }
}
