/*
 * Reply handler for a call record upload. On success it deletes the local row that matches the
 * record's start string, passing no count listener. On failure the row is kept, so
 * uploadPendingRecords sends it again later.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import com.zenvidor.hongyan.android.db.CountListener;
import com.zenvidor.hongyan.android.db.DbOperator;
import com.zenvidor.hongyan.android.function.message.bean.CallInfoBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class RecordUploadCallback implements BaseRequest.RequestCallback<String> {
    final CallRecordManager manager;
    final CallInfoBean callInfo;

    RecordUploadCallback(CallRecordManager callRecordManager, CallInfoBean callInfoBean) {
        this.manager = callRecordManager;
        this.callInfo = callInfoBean;
    }

    public void onSuccess(String data) {
        DbOperator.getInstance(manager.context).deleteCallRecord(callInfo.getStart(), (CountListener) null);
    }

    public void onFailure(RequestError error) {
    }
}
