/*
 * Starts WebviewActivity through its static start method with a stub-server URL that already has a
 * query, builds the activity from the intent that start produced, and checks the URL its web view
 * last loaded. With user 10001 signed in, the expected URL is the given one with &uid=10001
 * appended; an ampersand is expected because the URL already carries ?order=O1.
 */
package com.zenvidor.hongyan.android.function.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The web page screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class WebviewActivityTest {

    @Test
    public void opensTheGivenPage() throws Exception {
        StubServer server = StubServer.start();
        StartSupport.signedIn(server, "10001", 0);
        String url = server.baseUrl + "pay/page?order=O1";
        WebviewActivity.start(sfApplication.getContext(), url);
        Intent intent = shadowOf(sfApplication.getInstance()).getNextStartedActivity();
        WebviewActivity screen = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        assertEquals(url + "&uid=10001", shadowOf(screen.webView).getLastLoadedUrl());
    }
}
