/*
 * Runs UpdateChecker against the stub server's android app_versions row and checks what follows.
 * Each test edits that row, runs check() and inspects the UpdateDialog it shows. The cases covered
 * are an optional update, no update, a forced update that finishes the activity on back, and a
 * full download. The download path goes from the confirm click to ClientUpdateService, then
 * ClientUpdateActivity, then an install intent for the complete file.
 */
package com.zenvidor.hongyan.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.ClientUpdateActivity;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.downloader.core.ClientUpdateService;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;
import com.zenvidor.hongyan.android.view.UpdateDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The update check and download that both home screens start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class UpdateCheckerTest {

    /**
     * One stub server for the whole class, started once; setUp signs in against it before each
     * test.
     */
    private static StubServer server;
    /**
     * The live android row of app_versions; changes made to it before check() are what the server
     * answers with.
     */
    private JSONObject latest;
    private SystemBarTintActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        StartSupport.signedIn(server, "10001", 0);
        // Clears the static instance field of both DownloadManager classes by reflection, so a
        // download recorded by an earlier test is not seen by this one.
        for (String name : new String[]{"com.zenvidor.hongyan.android.downloader.manager.DownloadManager",
                "com.zenvidor.hongyan.android.downloader.data.DownloadManager"}) {
            Field f = Class.forName(name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        latest = server.store.find("app_versions", "platform", "android");
        // Version 2 with minimum 1 gives the optional-update case; the other tests change one of
        // these values to reach the no-update and forced cases.
        latest.put("version_code", 2).put("min_version_code", 1).put("force", 0);
        activity = Robolectric.buildActivity(SystemBarTintActivity.class).setup().get();
    }

    /** Runs the check as the home screens do and returns the dialog it shows, or null. */
    private UpdateDialog check() throws Exception {
        // Snapshot of URLs already answered, so answers() below counts only the reply to this
        // check.
        List<String> answered = StartSupport.answeredUrls();
        // The constructor alone starts the check; the instance is not kept.
        new UpdateChecker(activity);
        StartSupport.until("app/version", () -> StartSupport.answers(answered, "app/version") > 0);
        // Null when the check showed no dialog, as sameVersionShowsNothing expects.
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionOffersUpdateThatCanBeCancelled() throws Exception {
        UpdateDialog dialog = check();
        assertTrue(dialog.isShowing());
        // The title is built from the version name the server returns, here 2.0.0.
        assertEquals("2.0.0版本更新", ((TextView) dialog.findViewById(R.id.update_title)).getText().toString());
        View cancel = dialog.findViewById(R.id.update_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        latest.put("version_code", 1);
        assertNull(check());
    }

    @Test
    public void forcedUpdateHasNoCancelAndBackLeavesTheApp() throws Exception {
        latest.put("min_version_code", 2);
        UpdateDialog dialog = check();
        assertEquals(View.GONE, dialog.findViewById(R.id.update_cancel).getVisibility());
        // With no cancel button, back both closes the dialog and finishes the hosting activity.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateDownloadsInTheServiceWithProgressAndInstallsTheCompleteFile() throws Exception {
        // Mounted external storage lets the download write its file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A package already complete when the click's check runs starts no service, so it is held until then.
        CountDownLatch held = new CountDownLatch(1);
        // The handler blocks for up to 30 seconds on the latch, then serves 102400 zero bytes.
        server.handle("download/hongyan_2.0.0.apk", call -> {
            held.await(30, TimeUnit.SECONDS);
            return new byte[102400];
        });
        check().findViewById(R.id.update_confirm).performClick();

        // Peeking leaves the intent queued, so getNextStartedService below still receives it.
        StartSupport.until("service start", () -> shadowOf(sfApplication.getInstance()).peekNextStartedService() != null);
        // Releases the download only once the service start has been recorded.
        held.countDown();
        Intent serviceIntent = shadowOf(sfApplication.getInstance()).getNextStartedService();
        assertEquals("com.zenvidor.hongyan.android.downloader.clientupdate", serviceIntent.getAction());
        // The shadow application only records started services, so the service is created and
        // given its start command by hand with the recorded intent.
        ServiceController<ClientUpdateService> service = Robolectric.buildService(ClientUpdateService.class, serviceIntent).create();
        service.startCommand(0, 1);
        // Starting the service launches ClientUpdateActivity with the package URL as its url
        // extra.
        Intent screen = shadowOf(sfApplication.getInstance()).getNextStartedActivity();
        assertEquals(ClientUpdateActivity.class.getName(), screen.getComponent().getClassName());
        String url = screen.getStringExtra("url");
        assertEquals(server.baseUrl + "download/hongyan_2.0.0.apk", url);

        // Routes bindService for ClientUpdateService to this service's binder, so the update
        // screen binds to the instance started above.
        shadowOf(sfApplication.getInstance()).setComponentNameAndServiceForBindService(
                new ComponentName(sfApplication.getInstance(), ClientUpdateService.class), service.get().onBind(serviceIntent));
        ClientUpdateActivity updateScreen = Robolectric.buildActivity(ClientUpdateActivity.class, screen).setup().get();
        // The update screen finishes once it has handed off to install.
        StartSupport.until("install", () -> updateScreen.isFinishing());
        Intent install = shadowOf(sfApplication.getInstance()).getNextStartedActivity();
        // Skips any other started activities until the ACTION_VIEW install intent; if none is
        // queued, install ends null and the next assertion fails.
        while (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) {
            install = shadowOf(sfApplication.getInstance()).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file on disk holds all 102400 bytes served, so the install intent points to a
        // complete package.
        assertEquals(102400, new File(install.getData().getPath()).length());

        // The package is now complete, so a second confirm leads to an install intent; the poll
        // consumes started activities until one is ACTION_VIEW.
        check().findViewById(R.id.update_confirm).performClick();
        StartSupport.until("install again", () -> {
            Intent next = shadowOf(sfApplication.getInstance()).getNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
    }
}
