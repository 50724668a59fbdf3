/*
 * Receives the call records read from the local store and passes each one to uploadRecord in list
 * order. A null or empty list uploads nothing.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import com.zenvidor.hongyan.android.function.message.bean.CallInfoBean;

import java.util.List;

class PendingRecordsLoadCallback implements CallRecordManager.RecordsLoadCallback {
    final CallRecordManager manager;

    PendingRecordsLoadCallback(CallRecordManager callRecordManager) {
        this.manager = callRecordManager;
    }

    public void onRecordsLoaded(List<CallInfoBean> list) {
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                manager.uploadRecord(list.get(i));
            }
        }
    }
}
