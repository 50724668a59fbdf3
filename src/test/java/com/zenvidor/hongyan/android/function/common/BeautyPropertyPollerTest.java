/*
 * Tests that the property poller asks the stub server about the beauties its id provider lists,
 * and then hands the per-id results to its callback. The callback stores the map in an
 * AtomicReference that the test waits on. Any failure reported to the callback is turned into an
 * AssertionError.
 */
package com.zenvidor.hongyan.android.function.common;

import static org.junit.Assert.assertEquals;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The status poll of the visible beauties. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class BeautyPropertyPollerTest {

    @Test
    public void pollsLiveAndTalkStatusOfTheVisibleBeauties() throws Exception {
        StubServer server = StubServer.start();
        StartSupport.signedIn(server, "10001", 0);
        // Holds the map the callback delivers, so the waiting test can read it once it is set.
        AtomicReference<Map<String, CommonBeautyPropertyRequest.BeautyProperty>> answer = new AtomicReference<>();
        BeautyPropertyPoller poller = new BeautyPropertyPoller(sfApplication.getContext());
        // The provider names exactly which ids the poll covers, here two beauties.
        poller.setIdProvider(() -> Arrays.asList("20001", "20002"));
        poller.setCallback(new BaseRequest.RequestCallback<Map<String, CommonBeautyPropertyRequest.BeautyProperty>>() {
            @Override
            public void onSuccess(Map<String, CommonBeautyPropertyRequest.BeautyProperty> result) {
                answer.set(result);
            }

            @Override
            public void onFailure(RequestError error) {
                throw new AssertionError(error.getMessage());
            }
        });
        poller.startPolling(true);
        StartSupport.until("poll", () -> answer.get() != null);
        // Stops the poller before asserting, so no later poll keeps running after the result has
        // been read.
        poller.stopPolling();
        // In the seeded store, 20001 is live and 20002 is not, and 20002's voice call price is 20.
        assertEquals(1, answer.get().get("20001").getLive_status());
        assertEquals(0, answer.get().get("20002").getLive_status());
        assertEquals(20, answer.get().get("20002").getVoice_talk_price());
    }
}
