/*
 * Saves a record of each finished call locally, then reports it to the server. saveCallRecord
 * builds a CallInfoBean and inserts it. RecordSaveCallback then calls uploadRecord, and
 * RecordUploadCallback deletes the stored row by its start string once the upload succeeds. A
 * failed upload leaves the row in place, and uploadPendingRecords reads the stored rows back and
 * sends each one again through the same path.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import android.content.Context;

import com.zenvidor.hongyan.android.db.DbOperator;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.message.bean.CallInfoBean;
import com.zenvidor.hongyan.android.function.message.request.TalkInfoCollectRequest;

import io.rong.calllib.RongCallCommon;

import java.util.List;

public class CallRecordManager {
    /**
     * Created lazily with double-checked locking; volatile keeps other threads from seeing a
     * half-built instance.
     */
    private static volatile CallRecordManager instance = null;
    Context context;
    private String userId;

    public interface RecordsLoadCallback {
        void onRecordsLoaded(List<CallInfoBean> list);
    }

    private CallRecordManager(Context context) {
        // The uid and context are fixed when the single instance is built, and later getInstance
        // calls ignore their context argument.
        this.userId = AccountManager.getInstance().getAccountInfo().getUid();
        this.context = context;
    }

    public static CallRecordManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CallRecordManager.class) {
                if (instance == null) {
                    instance = new CallRecordManager(context);
                }
            }
        }
        return instance;
    }

    public void saveCallRecord(String peerId, RongCallCommon.CallMediaType callMediaType, String callId, long callStartedTime, long
            startedTime, long duration, long callEndedTime, RongCallCommon.CallDisconnectedReason reason) {
        String flyTime;
        String type;
        String disconnectStatus;
        long ringTime;
        // Talk type is "0" for audio and "1" for any other media type.
        if (callMediaType == RongCallCommon.CallMediaType.AUDIO) {
            flyTime = "0";
        } else {
            flyTime = "1";
        }
        // A started time of 0 means the call never connected, so ring time runs to the end.
        // Started at 1000 and ended at 6000 gives 5000; connecting at 4000 instead gives 3000.
        if (startedTime == 0) {
            ringTime = callEndedTime - callStartedTime;
        } else {
            ringTime = startedTime - callStartedTime;
        }
        // Hangups and network errors from either side set talk status "1", and every other reason
        // sets "0". The disconnect status is the reason's numeric value in both branches.
        if (reason == RongCallCommon.CallDisconnectedReason.HANGUP || reason == RongCallCommon.CallDisconnectedReason.REMOTE_HANGUP || reason ==
                RongCallCommon.CallDisconnectedReason.NETWORK_ERROR || reason == RongCallCommon.CallDisconnectedReason.REMOTE_NETWORK_ERROR) {
            type = "1";
            disconnectStatus = "" + reason.getValue();
        } else {
            type = "0";
            disconnectStatus = "" + reason.getValue();
        }
        CallInfoBean callInfoBean = new CallInfoBean();
        callInfoBean.setBid(this.userId);
        callInfoBean.setToBid(peerId);
        callInfoBean.setTalkType(flyTime);
        callInfoBean.setThirdId(callId);
        callInfoBean.setStart("" + callStartedTime);
        callInfoBean.setRealStart("" + startedTime);
        callInfoBean.setEnd("" + callEndedTime);
        callInfoBean.setSeconds("" + duration);
        callInfoBean.setRingSeconds("" + ringTime);
        callInfoBean.setTalkStatus(type);
        callInfoBean.setDisconnectStatus(disconnectStatus);
        DbOperator.getInstance(this.context).insertCallRecord(callInfoBean, new RecordSaveCallback(this, callInfoBean));
    }

    void uploadRecord(CallInfoBean callInfoBean) {
        new TalkInfoCollectRequest(callInfoBean, new RecordUploadCallback(this, callInfoBean)).execute();
    }

    public void uploadPendingRecords() {
        DbOperator.getInstance(this.context).queryCallRecords(new PendingRecordsLoadCallback(this));
    }
}
