/*
 * Tests the mine tab for ordinary user 10001, who is signed in and follows beauty 20001 before
 * each test. The first test compares the user centre's nickname, id, gold, follow count and star
 * sign with the stub server's rows. It also checks that the follow row starts AttentListActivity.
 * The second test logs out through the settings screen and logs in with phone 13800000002. It then
 * checks that the cached user-centre JSON is kept apart under keys ending in each uid, 10001 and
 * 10002.
 */
package com.zenvidor.hongyan.android.function.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.login.LoginActivity;
import com.zenvidor.hongyan.android.function.mine.attent.AttentListActivity;
import com.zenvidor.hongyan.android.function.mine.setting.SettingActivity;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.storage.CommentDraftManager;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mine tab of a user shows the user centre and leads to the follow list. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Before
    public void signIn() throws Exception {
        MineTestSupport.signedIn(server, "10001", 0);
        // follow adds a row only when the pair is missing, so running this before every test
        // leaves a single follow.
        MineTestSupport.follow(server, "10001", "20001");
    }

    @Test
    public void showsTheUserCentreAndOpensTheFollowList() throws Exception {
        final MineFragment mine = MineTestSupport.host(new MineFragment());
        StartSupport.until("user centre", () -> mine.user != null);
        View root = mine.getView();
        JSONObject user = server.store.find("users", "uid", "10001");
        assertEquals(user.getString("nickname"), MineTestSupport.text(root, R.id.tv_nickname));
        assertEquals("ID:10001", MineTestSupport.text(root, R.id.tv_mine_uid));
        assertEquals(String.valueOf(user.getInt("gold")), MineTestSupport.text(root, R.id.tv_mywallet));
        // The shown follow count must equal the attends rows for 10001, as counted by
        // MineTestSupport.follows.
        assertEquals(String.valueOf(MineTestSupport.follows(server, "10001")), MineTestSupport.text(root, R.id.tv_mine_attention));
        assertEquals(View.VISIBLE, root.findViewById(R.id.scrollView_mine).getVisibility());
        // The star sign of the stored birthday (1990-05-01).
        assertTrue(MineTestSupport.text(root, R.id.tv_detail).contains(" | 金牛座"));

        root.findViewById(R.id.rl_mine_attention).performClick();
        // Robolectric records the started activity rather than launching it, so the check reads
        // the component's class name.
        assertEquals(AttentListActivity.class.getName(),
                shadowOf(mine.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSecondAccountAfterALogoutKeepsItsUserCentreUnderItsOwnUid() throws Exception {
        final MineFragment first = MineTestSupport.host(new MineFragment());
        StartSupport.until("first user centre", () -> first.user != null);
        // Logout is clicked on a freshly built settings screen, and the test then waits until
        // AccountManager reports that no one is signed in.
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.ly_login_logout).performClick();
        StartSupport.until("logout", () -> !AccountManager.getInstance().isLoggedIn());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_phone_number)).setText("13800000002");
        ((EditText) login.findViewById(R.id.edit_login_password)).setText("123456");
        // The cache check below expects this login to belong to uid 10002.
        login.findViewById(R.id.btn_login).performClick();
        StartSupport.until("second login", () -> AccountManager.getInstance().isLoggedIn());
        final MineFragment second = MineTestSupport.host(new MineFragment());
        StartSupport.until("second user centre", () -> second.user != null);
        // Both entries must exist after the switch: the first account's centre is not overwritten,
        // and each key of the form mine_usercenter_data plus uid holds its own account's nickname.
        CommentDraftManager cache = CommentDraftManager.getInstance(sfApplication.getContext());
        assertEquals(server.store.find("users", "uid", "10001").getString("nickname"),
                new JSONObject(cache.loadCache("mine_usercenter_data10001")).getString("nickname"));
        assertEquals(server.store.find("users", "uid", "10002").getString("nickname"),
                new JSONObject(cache.loadCache("mine_usercenter_data10002")).getString("nickname"));
    }
}
