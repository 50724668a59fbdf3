/*
 * One timer run of BeautyPropertyPoller: refresh the ids from the provider, drop those requested
 * within the last minute, and execute the shared request for the rest.
 */
package com.zenvidor.hongyan.android.function.common;

import java.util.TimerTask;

class PropertyPollTask extends TimerTask {
    final BeautyPropertyPoller owner;

    PropertyPollTask(BeautyPropertyPoller owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // The request is created once and then reused; its uid list is replaced before each
        // execute, so the pendingIds value at creation time only seeds it.
        if (this.owner.beautyRequest == null) {
            this.owner.beautyRequest = new CommonBeautyPropertyRequest(this.owner.pendingIds,
                    new PropertyCallbackAdapter(this));
        }
        if (this.owner.idProvider != null) {
            this.owner.pendingIds = this.owner.idProvider.getIds();
        }
        if (this.owner.pendingIds != null) {
            this.owner.pendingIds = this.owner.filterRecentIds(this.owner.pendingIds);
            if (this.owner.pendingIds != null && this.owner.pendingIds.size() > 0) {
                this.owner.beautyRequest.setBeautyUids(this.owner.pendingIds);
                this.owner.beautyRequest.execute();
            }
        }
    }
}
