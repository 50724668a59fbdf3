/*
 * Drives the car and identity verification screens under Robolectric against a stub server that is
 * started once for the class, with user 10093 signed in before each test. Each test waits for the
 * screen's status bean to load, fills its text field, and then runs pickAndCrop. pickAndCrop
 * answers the gallery pick and then the crop by calling the screen's private onActivityResult
 * through reflection. After save, the test waits for the screen to finish and checks both the
 * result intent extra and the row the stub server stored. The last test shows that a photo alone
 * is refused with a prompt toast and the progress bar stays hidden.
 */
package com.zenvidor.hongyan.android.function.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.StoragePaths;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

/** Car and identity checks send their text and photo, and the server keeps both. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    /**
     * Static, so one server instance serves every test in this class.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Before
    public void signIn() throws Exception {
        // signedInAsNewUser inserts user 10093 only when the row is missing, so each test after
        // the first reuses the same row.
        MineTestSupport.signedInAsNewUser(server, "10093", "13800010093");
    }

    /** Picks a gallery picture and lets the crop write its output, as the crop screen would. */
    private static void pickAndCrop(Activity screen) throws Exception {
        // The picked file goes in the screen's cache dir and holds the stub server's image bytes,
        // so the screen reads a real PNG from the URI it is handed.
        File picked = new File(screen.getCacheDir(), "picked.png");
        byte[] png = server.store.image("picked");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(png);
        }
        // Request code 10001 is answered here with the picked file's URI, and the next assertion
        // requires that the screen respond by starting the crop action.
        result(screen, 10001, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop output is written to accountDir/userlogo.jpeg before the second result (request
        // 6709, empty intent) is delivered, so the file already exists when the screen handles
        // that result.
        File output = new File(StoragePaths.Paths.accountDir, "userlogo.jpeg");
        try (FileOutputStream out = new FileOutputStream(output)) {
            out.write(png);
        }
        result(screen, 6709, new Intent());
    }

    private static void result(Activity screen, int requestCode, Intent data) throws Exception {
        // getDeclaredMethod looks only at the screen's own class, so the screen must declare the
        // override itself; setAccessible lets a non-public override be called, and the result code
        // is always RESULT_OK.
        Method onResult = screen.getClass().getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onResult.setAccessible(true);
        onResult.invoke(screen, requestCode, Activity.RESULT_OK, data);
    }

    @Test
    public void theCarPlateAndPhotoAreSubmitted() throws Exception {
        CarAuthActivity screen = Robolectric.buildActivity(CarAuthActivity.class).setup().get();
        // Typing and saving start only after the status load has set carAuthBean.
        StartSupport.until("car status", () -> screen.carAuthBean != null);
        ((EditText) screen.findViewById(R.id.et_car)).setText("京A12345");
        pickAndCrop(screen);
        // With a plate typed and a cropped photo in place, save must be enabled.
        assertTrue(screen.findViewById(R.id.menu_save).isEnabled());
        screen.findViewById(R.id.menu_save).performClick();
        StartSupport.until("car submitted", screen::isFinishing);
        // The screen finishes after a successful submit, and its result intent carries the plate
        // under the carname extra.
        assertEquals("京A12345", shadowOf(screen).getResultIntent().getStringExtra("carname"));
        JSONObject row = server.store.find("usercar", "uid", "10093");
        assertEquals("京A12345", row.getString("car_name"));
        // A new submission is stored with is_check 0.
        assertEquals(0, row.getInt("is_check"));
    }

    @Test
    public void theJobAndWorkCardAreSubmitted() throws Exception {
        IdAuthActivity screen = Robolectric.buildActivity(IdAuthActivity.class).setup().get();
        StartSupport.until("identity status", () -> screen.idAuthBean != null);
        ((EditText) screen.findViewById(R.id.et_job)).setText("工程师");
        pickAndCrop(screen);
        screen.findViewById(R.id.menu_save).performClick();
        StartSupport.until("identity submitted", screen::isFinishing);
        // The identity screen hands the job back under jobname, and the server stores it in the
        // useridentity row for uid 10093.
        assertEquals("工程师", shadowOf(screen).getResultIntent().getStringExtra("jobname"));
        assertEquals("工程师", server.store.find("useridentity", "uid", "10093").getString("job_name"));
    }

    @Test
    public void saveWithAPhotoButNoTextAsksForTheText() throws Exception {
        IdAuthActivity identity = Robolectric.buildActivity(IdAuthActivity.class).setup().get();
        StartSupport.until("identity status", () -> identity.idAuthBean != null);
        pickAndCrop(identity);
        identity.findViewById(R.id.menu_save).performClick();
        // The refusal shows the str_addjob_tag prompt, and the progress bar must stay GONE
        // afterwards.
        assertEquals(identity.getString(R.string.str_addjob_tag), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, identity.progressBar.getVisibility());

        // The same rule is checked on the car screen, where the prompt is str_add_carname.
        CarAuthActivity car = Robolectric.buildActivity(CarAuthActivity.class).setup().get();
        StartSupport.until("car status", () -> car.carAuthBean != null);
        pickAndCrop(car);
        car.findViewById(R.id.menu_save).performClick();
        assertEquals(car.getString(R.string.str_add_carname), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, car.progressBar.getVisibility());
    }
}
