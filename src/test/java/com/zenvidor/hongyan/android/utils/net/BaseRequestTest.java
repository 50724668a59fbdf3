/*
 * Exercises BaseRequest through real request subclasses against a StubServer started once for the
 * class: a login, identity by token, the nologin answer, an HTTP failure and malformed envelopes.
 * Each test passes a Recorder as the callback and executes the request. Recorder.await then pumps
 * the main looper until success or failure arrives, so the assertions read settled fields. Tests
 * that need a user first store a token in the default prefs.
 */
package com.zenvidor.hongyan.android.utils.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.request.AccountLoginRequest;
import com.zenvidor.hongyan.android.function.detail.request.UserGoldQuery;
import com.zenvidor.hongyan.android.function.message.request.HuiHeNumRequest;
import com.zenvidor.hongyan.android.function.mine.request.RawRequest;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class BaseRequestTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    /**
     * Keeps whichever callback arrived and whether it ran on the main looper's thread; its fields
     * are read only after await returns.
     */
    static class Recorder implements BaseRequest.RequestCallback {
        Object result;
        RequestError error;
        boolean done;
        boolean onMainThread;

        @Override
        public void onSuccess(Object result) {
            this.result = result;
            finish();
        }

        @Override
        public void onFailure(RequestError error) {
            this.error = error;
            finish();
        }

        private void finish() {
            done = true;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        /**
         * Polls at most 500 times with 10 ms sleeps, about five seconds, idling the main looper
         * each time so callbacks posted from network threads can run; if none came, it fails with
         * "no answer".
         */
        Recorder await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    /**
     * Stores the token under "tokens" in the default prefs and commits it before the request is
     * created, so the next request runs with this token.
     */
    private static void useToken(String token) {
        PrefsHelper prefs = PrefsHelper.getDefaultInstance(sfApplication.getContext());
        prefs.putString("tokens", token);
        prefs.commit();
    }

    @Test
    public void loginReachesParseHookAndCallbackOnMainThread() throws Exception {
        Recorder r = new Recorder();
        new AccountLoginRequest("13800000001", "123456", r).execute();
        r.await();
        assertNull(r.error);
        assertTrue(r.onMainThread);
        // The login must have left in AccountManager the token the stub server issued for account
        // 10001.
        assertEquals("10001", server.store.uidForToken(AccountManager.getInstance().getAccountInfo().getTokens()));
    }

    @Test
    public void tokenHeaderIdentifiesTheUser() throws Exception {
        useToken(server.store.issueToken("10002"));
        Recorder r = new Recorder();
        new UserGoldQuery(r).execute();
        // The stub server answers this query with 20 for user 10002, so getting 20 shows the token
        // was matched to that user.
        assertEquals(20, r.await().result);
    }

    @Test
    public void nologinLogsOut() throws Exception {
        AccountManager.getInstance().setLoggedIn(true);
        // The store never issued "expired", so the request must fail with "nologin" and also clear
        // the logged-in state set just before.
        useToken("expired");
        Recorder r = new Recorder();
        new UserGoldQuery(r).execute();
        assertEquals("nologin", r.await().error.getMessage());
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void httpFailureIsNetworkError() throws Exception {
        Recorder r = new Recorder();
        new RawRequest(server.baseUrl + "no/such/endpoint", r).execute();
        // The stub server does not know this endpoint, so the request fails at the HTTP level,
        // which must arrive as code -3.
        assertEquals(-3, r.await().error.getCode());
    }

    @Test
    public void anEnvelopeWithoutMessageOrADataFieldMissingIsJsonError() throws Exception {
        // First an envelope with a status but no message, then an empty object: each must fail
        // with code -4.
        server.handle("talk_huihe_num", call -> "{\"status\":0}");
        Recorder r = new Recorder();
        new HuiHeNumRequest("20001", r).execute();
        assertEquals(-4, r.await().error.getCode());
        server.handle("talk_huihe_num", call -> new JSONObject());
        Recorder parsed = new Recorder();
        new HuiHeNumRequest("20001", parsed).execute();
        assertEquals(-4, parsed.await().error.getCode());
    }
}
