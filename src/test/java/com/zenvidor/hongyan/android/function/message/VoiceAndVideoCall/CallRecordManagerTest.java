/*
 * Checks that a call record waiting in the local database is sent to the stub server and then
 * deleted locally. The record is inserted through DbOperator. CallRecordManager is asked to upload
 * pending records. The test then waits for one talk_records row with the record's third id and for
 * the local query to come back empty.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import static org.junit.Assert.assertEquals;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.db.DbOperator;
import com.zenvidor.hongyan.android.function.message.bean.CallInfoBean;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Call records left in the local table are uploaded ("talk_info_collect") and then removed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class CallRecordManagerTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Test
    public void pendingRecordIsUploadedAndDeleted() throws Exception {
        // Signs in and connects as "10001", the same uid as the record's bid.
        CallSupport.signedInAndConnected(server, "10001", 0);
        // The times agree with each other: rang from 1000 to 1005 (5 ring seconds), then talked
        // from 1005 to 1065 (60 seconds).
        CallInfoBean record = new CallInfoBean();
        record.setBid("10001");
        record.setToBid("20001");
        record.setTalkType("1");
        // The third id is what the uploaded row is found by in talk_records.third_id.
        record.setThirdId("call-pending");
        record.setStart("1000");
        record.setRealStart("1005");
        record.setEnd("1065");
        record.setSeconds("60");
        record.setRingSeconds("5");
        record.setTalkStatus("1");
        record.setDisconnectStatus("1");
        final int[] stored = {0};
        // The insert reports back on the main looper, so the idle below lets it finish before the
        // upload starts.
        DbOperator.getInstance(sfApplication.getInstance()).insertCallRecord(record, null);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        CallRecordManager.getInstance(sfApplication.getInstance()).uploadPendingRecords();
        StartSupport.until("the upload", () -> CallSupport.count(server, "talk_records", "third_id", "call-pending") == 1);
        StartSupport.until("the local row removed", () -> {
            // Each poll resets the count to -1, so a query whose callback has not run yet keeps
            // the wait going instead of reading an old 0.
            stored[0] = -1;
            // A null list counts as empty, the same as a list of size 0.
            DbOperator.getInstance(sfApplication.getInstance()).queryCallRecords(list -> stored[0] = list == null ? 0 : list.size());
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            return stored[0] == 0;
        });
        assertEquals(0, stored[0]);
    }
}
