package com.zenvidor.hongyan.android.function.live.request;

import static org.junit.Assert.assertTrue;

import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live tip text that the home screen shows (job 9). */
@RunWith(RobolectricTestRunner.class)
public class LivingTxtRequestTest {

    @Test
    public void tipNamesWhoIsLive() throws Exception {
        StubServer server = StubServer.start();
        StartSupport.signedIn(server, "10001", 0);
        final String[] txt = new String[1];
        new LivingTxtRequest(new BaseRequest.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                txt[0] = result;
            }

            @Override
            public void onFailure(RequestError error) {
                txt[0] = "error " + error.getMessage();
            }
        }).execute();
        StartSupport.until("tip", () -> txt[0] != null);
        assertTrue(txt[0], txt[0].contains("小雅"));
    }
}
