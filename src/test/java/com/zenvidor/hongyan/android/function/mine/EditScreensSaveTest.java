/*
 * Opens each profile edit screen with the extras its caller would pass, types or picks a value and
 * presses save. Each test then checks both the result intent returned to the caller and the field
 * stored on the stub server for user 10091. open builds the activity from an intent aimed at the
 * screen class. resultOf waits for the screen to finish and requires RESULT_OK before it returns
 * the result intent. The interest and job screens hand back display names while the server stores
 * indexes, and their tests pin down both forms.
 */
package com.zenvidor.hongyan.android.function.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.mine.editinfo.EditSignatureActivity;
import com.zenvidor.hongyan.android.function.mine.editinfo.NicknameActivity;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Each edit screen's save rule, what it sends and what it hands back. */
@RunWith(RobolectricTestRunner.class)
public class EditScreensSaveTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Before
    public void signIn() throws Exception {
        // Signs in user 10091, created on first use, whose row every test reads back through
        // user().
        MineTestSupport.signedInAsNewUser(server, "10091", "13800010091");
    }

    private JSONObject user() throws Exception {
        // Looks the row up again on each call, so a check made after save reads the stored value.
        return server.store.find("users", "uid", "10091");
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass fills in the component from the application context, so callers pass a bare
        // Intent that holds only extras.
        return Robolectric.buildActivity(screen, intent.setClass(sfApplication.getContext(), screen)).setup().get();
    }

    private static Intent resultOf(Activity screen) throws Exception {
        // The wait label is built from the class name, for example "NicknameActivity saved".
        StartSupport.until(screen.getClass().getSimpleName() + " saved", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    @Test
    public void nicknameIsSavedAndHandedBack() throws Exception {
        // The current nickname arrives as an extra, and the new one must come back under the same
        // key.
        NicknameActivity screen = open(NicknameActivity.class, new Intent().putExtra("nickname", "用户10091"));
        ((EditText) screen.findViewById(R.id.et_nickname)).setText("明明");
        screen.findViewById(R.id.menu_save).performClick();
        assertEquals("明明", resultOf(screen).getStringExtra("nickname"));
        assertEquals("明明", user().getString("nickname"));
    }

    @Test
    public void aBlankSignatureCannotBeSaved() throws Exception {
        EditSignatureActivity screen = open(EditSignatureActivity.class, new Intent().putExtra("signature", "你好"));
        ((EditText) screen.findViewById(R.id.et_signature)).setText("   ");
        // Text of spaces only counts as blank, so save stays disabled for "   ".
        assertFalse(screen.findViewById(R.id.menu_save).isEnabled());
        ((EditText) screen.findViewById(R.id.et_signature)).setText("天天开心");
        screen.findViewById(R.id.menu_save).performClick();
        assertEquals("天天开心", resultOf(screen).getStringExtra("signature"));
        assertEquals("天天开心", user().getString("signature"));
    }

    @Test
    public void interestsAreSentAsTagIndexesAndHandedBackAsNames() throws Exception {
        InterestSelectActivity screen = open(InterestSelectActivity.class, new Intent());
        // Tag clicks wait until the screen's tags field has been set.
        StartSupport.until("tags", () -> screen.tags != null);
        ViewGroup tags = (ViewGroup) screen.findViewById(R.id.tag_flowlayout);
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        screen.findViewById(R.id.menu_save).performClick();
        // The tags at positions 0 and 2 come back as the names 旅行 and 电影, while the server stores
        // their indexes as the strings ["0","2"].
        assertEquals(Arrays.asList("旅行", "电影"), resultOf(screen).getStringArrayListExtra("selectlist"));
        assertEquals("[\"0\",\"2\"]", user().getJSONArray("hobby").toString());
    }

    @Test
    public void theJobIsSentAsItsPositionPlusOne() throws Exception {
        JobSelectActivity screen = open(JobSelectActivity.class, new Intent().putExtra("user_job", "金融"));
        StartSupport.until("jobs", () -> screen.jobs != null);
        GridView grid = (GridView) screen.findViewById(R.id.job_gridview);
        // populateItems makes the GridView lay out its items, so getChildAt(2) returns a view to
        // click.
        shadowOf(grid).populateItems();
        // Position 2 is picked: the server gets 2 + 1 = "3" and the caller gets the name 教育,
        // replacing the 金融 passed in.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        screen.findViewById(R.id.menu_save).performClick();
        assertEquals("教育", resultOf(screen).getStringExtra("job"));
        assertEquals("3", user().getString("job"));
    }

    @Test
    public void theAchievementKeepsFiftyCharactersAndIsSaved() throws Exception {
        AchEditActivity screen = open(AchEditActivity.class, new Intent().putExtra("chengjiu", ""));
        // Sixty characters are typed to overrun the limit; the field keeps the first 50, and both
        // the result extra and the stored value equal those 50.
        char[] sixty = new char[60];
        Arrays.fill(sixty, '赞');
        screen.editText.setText(new String(sixty));
        assertEquals(50, screen.editText.length());
        assertTrue(screen.findViewById(R.id.menu_save).isEnabled());
        screen.findViewById(R.id.menu_save).performClick();
        assertEquals(new String(sixty, 0, 50), resultOf(screen).getStringExtra("chengjiu"));
        assertEquals(new String(sixty, 0, 50), user().getString("chengjiu"));
    }
}
