/*
 * Runs after a call record is inserted locally and starts uploading the bean it was built with.
 * The stored record and row id it receives are not used.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import com.zenvidor.hongyan.android.db.CallRecord;
import com.zenvidor.hongyan.android.db.RowIdListener;
import com.zenvidor.hongyan.android.function.message.bean.CallInfoBean;

class RecordSaveCallback implements RowIdListener {
    final CallRecordManager manager;
    final CallInfoBean callInfo;

    RecordSaveCallback(CallRecordManager callRecordManager, CallInfoBean callInfoBean) {
        this.manager = callRecordManager;
        this.callInfo = callInfoBean;
    }

    public void onResult(CallRecord callRecord, long rowId) {
        manager.uploadRecord(callInfo);
    }
}
