/*
 * Checks that reporting the anchor from her card uploads a screenshot of the room to the
 * StubServer. A shadow of TextureView is installed for the whole class through @Config and
 * replaces getBitmap, so the video layer yields a solid red frame. The test clicks through the
 * card, the report popup and the confirm dialog, then waits for the stored report. Finally it
 * reads the uploaded image back and compares its size and centre colour with the room's content
 * view.
 */
package com.zenvidor.hongyan.android.function.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.TextureView;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.live.activity.LivePlayActivity;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextureView;

/** Report with a screenshot from the room. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiveRoomReportTest.ShadowFrameTextureView.class)
public class LiveRoomReportTest {

    /** Robolectric has no video surface, so getBitmap gives null; this hands over a red frame of the view's size. */
    @Implements(TextureView.class)
    public static class ShadowFrameTextureView extends ShadowTextureView {
        /**
         * Robolectric injects the real TextureView this shadow is attached to, so the frame can
         * take that view's current width and height.
         */
        @RealObject
        TextureView view;

        @Implementation
        protected Bitmap getBitmap() {
            // The ARGB_8888 frame matches the view's size, which lets the uploaded image be
            // compared with the room's dimensions.
            Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            // A solid red fill gives a colour the test can pick out at the image centre.
            frame.eraseColor(Color.RED);
            return frame;
        }
    }

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Test
    public void reportFromTheAnchorCardUploadsTheRoomScreenshot() throws Exception {
        LiveRoomSupport room = new LiveRoomSupport(server);
        room.signIn(true);
        LivePlayActivity activity = room.open("1");
        LivePlayFragment fragment = LiveRoomSupport.fragment(activity);
        fragment.getView().findViewById(R.id.avatar).performClick();
        fragment.userInfoDialog.findViewById(R.id.report).performClick();
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.report_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report_ok).performClick();
        // The upload and the report request run asynchronously. The wait ends once the store holds
        // a report from user 10001.
        StartSupport.until("report stored", () -> server.store.find("reports", "uid", "10001") != null);
        JSONObject report = server.store.find("reports", "uid", "10001");
        assertEquals("20001", report.getString("touid"));
        String img = report.getString("img");
        // The image URL must point at the server's img/ path with the jubao_ prefix. Passing img
        // as the message shows the actual URL on failure.
        assertTrue(img, img.startsWith(server.baseUrl + "img/jubao_"));
        // Strips the base URL and img/ to get the stored image's key, then decodes its bytes with
        // ImageIO on the JVM.
        BufferedImage shot = ImageIO.read(new ByteArrayInputStream(server.store.image(img.substring((server.baseUrl + "img/").length()))));
        View screen = activity.findViewById(R.id.content_container);
        // The screenshot must be exactly the size of the room's content_container view.
        assertEquals(screen.getWidth(), shot.getWidth());
        assertEquals(screen.getHeight(), shot.getHeight());
        // Masking with 0xc0c0c0 keeps the top two bits of each channel, so small colour drift in
        // the encoded image is tolerated. Pure red 0xff0000 masks to 0xc00000, but red below 0xc0,
        // or green or blue at 0x40 or above, fails.
        assertEquals(0xc00000, shot.getRGB(shot.getWidth() / 2, shot.getHeight() / 2) & 0xc0c0c0);
    }
}
