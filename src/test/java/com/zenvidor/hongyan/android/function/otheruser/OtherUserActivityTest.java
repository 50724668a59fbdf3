/*
 * Drives the screen that shows another user's page against a stub server shared by every test in
 * the class, signing in a different user per test so the follows and blacklist rows each test
 * writes stay apart. Each test builds the activity with the target user's uid as an intent extra,
 * waits for the server's answers, taps a view and then checks either the stub store's rows or the
 * screen's state. openAnswered combines the open, the wait and the tap on the more menu for the
 * blacklist test, which opens the page twice to see the menu's label flip.
 */
package com.zenvidor.hongyan.android.function.otheruser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.detail.DetailTestSupport;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import java.time.LocalDate;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Another user's page, following and blacklisting from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class OtherUserActivityTest {

    /**
     * Started once for the class; its store keeps rows across tests, which is why each test signs
     * in with its own uid.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Test
    public void thePageShowsTheUserAndFollowIsStored() throws Exception {
        // Signs in as 19001 with zero gold; the follow row checked below is keyed by this uid.
        DetailTestSupport.signedInWithGold(server, "19001", 0);
        OtherUserActivity screen = Robolectric.buildActivity(OtherUserActivity.class,
                new Intent(RuntimeEnvironment.application, OtherUserActivity.class).putExtra("uid", "10002")).setup().visible().get();
        TextView name = (TextView) screen.findViewById(R.id.tv_nickname);
        // The nickname view starts empty, so a non-empty text means the profile answer has been
        // bound.
        StartSupport.until("user", () -> name.getText().length() > 0);
        assertEquals("阿强", name.getText().toString());
        screen.findViewById(R.id.btn_attent).performClick();
        // The follow is sent asynchronously, so the store is checked only after a follow row for
        // the signed-in user exists; the row's target must be the uid passed to the screen.
        StartSupport.until("follow", () -> server.store.find("attends", "uid", "19001") != null);
        assertEquals("10002", server.store.find("attends", "uid", "19001").getString("target"));
    }

    @Test
    public void avatarAndFollowDoNothingWhileThereIsNoUser() throws Exception {
        DetailTestSupport.signedInWithGold(server, "19003", 0);
        // Captured before the screen is built so the answer counts below refer to this screen's
        // profile load and blacklist check.
        List<String> answered = StartSupport.answeredUrls();
        OtherUserActivity screen = Robolectric.buildActivity(OtherUserActivity.class,
                new Intent(RuntimeEnvironment.application, OtherUserActivity.class).putExtra("uid", "99999")).setup().visible().get();
        // Both answers must be in, otherwise the taps below could run before the load had a chance
        // to set a user.
        StartSupport.until("the failed load and blacklist check", () -> StartSupport.answers(answered, "usercenterbaseV2") > 0
                && StartSupport.answers(answered, "common_blacklist_is") > 0);
        screen.findViewById(R.id.iv_icon).performClick();
        screen.findViewById(R.id.btn_attent).performClick();
        // With no user the avatar tap opens nothing, and the follow tap neither sends nor disables
        // the button.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.attentButton.isEnabled());
    }

    @Test
    public void aBeautySeesTheUsersAgeAndVip() throws Exception {
        // Role 1 signs in as the other side; only this role is expected to see the age and VIP
        // line.
        StartSupport.signedIn(server, "20001", 1);
        OtherUserActivity screen = Robolectric.buildActivity(OtherUserActivity.class,
                new Intent(RuntimeEnvironment.application, OtherUserActivity.class).putExtra("uid", "10002")).setup().visible().get();
        TextView name = (TextView) screen.findViewById(R.id.tv_nickname);
        StartSupport.until("user", () -> name.getText().length() > 0);
        // The expected age is the count of whole years from the fixed birth date to today, so it
        // is computed at run time rather than written as a constant.
        String age = screen.getString(R.string.str_user_detail_age, String.valueOf(LocalDate.of(1988, 10, 12).until(LocalDate.now()).getYears()));
        // Only the start of the detail text is compared, because the age is followed by further
        // details.
        assertEquals(age, ((TextView) screen.findViewById(R.id.tv_detail)).getText().toString().substring(0, age.length()));
        assertEquals(screen.getString(R.string.str_user_isvip), ((TextView) screen.findViewById(R.id.tv_vip_status)).getText().toString());
    }

    /** Opens the page once its user and the blacklist check have both answered: either sets the menu's flag. */
    private static OtherUserActivity openAnswered(String uid) throws Exception {
        // Taken before the build so the blacklist answer counted below belongs to this screen.
        List<String> answered = StartSupport.answeredUrls();
        OtherUserActivity screen = Robolectric.buildActivity(OtherUserActivity.class,
                new Intent(RuntimeEnvironment.application, OtherUserActivity.class).putExtra("uid", uid)).setup().visible().get();
        // Waiting for both the user and the blacklist answer means the menu opened next shows a
        // settled label.
        StartSupport.until("user and blacklist check", () -> screen.user != null
                && StartSupport.answers(answered, "common_blacklist_is") > 0);
        // Opening the more menu creates the bottom menu whose pullBlackView the caller inspects.
        screen.findViewById(R.id.menu_more).performClick();
        return screen;
    }

    @Test
    public void theMoreMenuBlacklistsTheUserAndOffersToTakeItBack() throws Exception {
        DetailTestSupport.signedInWithGold(server, "19002", 0);
        OtherUserActivity screen = openAnswered("10002");
        // Before any blacklist row exists the menu offers to blacklist.
        assertEquals("拉黑", screen.bottomMenu.pullBlackView.getText().toString());
        screen.bottomMenu.pullBlackView.performClick();
        // Blacklisting asks for confirmation first; nothing is written until its confirm button is
        // tapped.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.suer_btn).performClick();
        StartSupport.until("blacklisted", () -> server.store.find("blacklist", "uid", "19002") != null);
        // The row is keyed by the signed-in uid and names the blacklisted user in black_id.
        assertEquals("10002", server.store.find("blacklist", "uid", "19002").getString("black_id"));

        // A fresh screen is opened so the label comes from a new blacklist check rather than from
        // state left by the first screen.
        OtherUserActivity again = openAnswered("10002");
        assertEquals("取消拉黑", again.bottomMenu.pullBlackView.getText().toString());
        // Taking back is not confirmed through a dialog here: the tap alone removes the row.
        again.bottomMenu.pullBlackView.performClick();
        StartSupport.until("taken back", () -> server.store.find("blacklist", "uid", "19002") == null);
    }
}
