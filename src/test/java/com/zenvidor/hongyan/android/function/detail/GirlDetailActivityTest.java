/*
 * Tests the beauty detail screen and the screens it starts against one stub server. The covered
 * flows are the profile and live strip, following, replays, the fullscreen photo viewer, chat, the
 * voice call price check, voice intro playback, and the more menu's report and blacklist actions.
 * open launches the screen for a beauty id and waits until her name is filled in, so every test
 * starts from a loaded profile. Most tests sign in their own user with DetailTestSupport, and
 * those tests check the store rows keyed by that user's id.
 */
package com.zenvidor.hongyan.android.function.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.common.AudioCache;
import com.zenvidor.hongyan.android.function.detail.bean.GiftBean;
import com.zenvidor.hongyan.android.function.detail.fullscreen.FullscreenActivity;
import com.zenvidor.hongyan.android.function.live.activity.LivePlayActivity;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.storage.AudioPlayManager;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The beauty's profile, following her, calls, the live strip, voice intro, replays, chat, more menu, viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class GirlDetailActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    /**
     * The screen is made visible, and the helper returns only once the name text is non-empty,
     * which means the profile answer has been applied.
     */
    private static GirlDetailActivity open(String beautyUid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.application, GirlDetailActivity.class).putExtra("girl_detail_id", beautyUid);
        GirlDetailActivity screen = Robolectric.buildActivity(GirlDetailActivity.class, intent).setup().visible().get();
        TextView name = (TextView) screen.findViewById(R.id.tv_detail_girl_name);
        StartSupport.until("profile", () -> name.getText().length() > 0);
        return screen;
    }

    @Test
    public void theProfileShowsHerAndTheLiveStrip() throws Exception {
        DetailTestSupport.signedInWithGold(server, "10001", 500);
        GirlDetailActivity screen = open("20001");
        assertEquals("小雅", ((TextView) screen.findViewById(R.id.tv_detail_girl_name)).getText().toString());
        TextView live = (TextView) screen.findViewById(R.id.tv_detail_online_show_content);
        // The live strip is filled by a separate load, so the wait requires both that its
        // container is visible and that its text is non-empty.
        StartSupport.until("live strip", () -> screen.findViewById(R.id.ll_detail_online_show).getVisibility() == View.VISIBLE
                && live.getText().length() > 0);
        assertEquals("正在直播：晚上好", live.getText().toString());
        // liveRoomId is set from the live data, and "1" is the room seeded for 20001.
        assertEquals("1", screen.liveRoomId);
    }

    @Test
    public void followingHerIsStoredOnTheServer() throws Exception {
        DetailTestSupport.signedInWithGold(server, "17001", 0);
        GirlDetailActivity screen = open("20002");
        screen.findViewById(R.id.btn_attent).performClick();
        // Following stores an attends row for the user, with the beauty id as target. The follow
        // button is then swapped for the followed button.
        StartSupport.until("follow stored", () -> server.store.find("attends", "uid", "17001") != null);
        assertEquals("20002", server.store.find("attends", "uid", "17001").getString("target"));
        StartSupport.until("button", () -> screen.findViewById(R.id.btn_attented).getVisibility() == View.VISIBLE);
        assertTrue(screen.findViewById(R.id.btn_attent).getVisibility() != View.VISIBLE);
    }

    @Test
    public void aReplayThumbnailOpensTheLiveRoom() throws Exception {
        DetailTestSupport.signedInWithGold(server, "10001", 500);
        GirlDetailActivity screen = open("20002");
        RecyclerView replays = (RecyclerView) screen.findViewById(R.id.recylerView_replay);
        StartSupport.until("replays", () -> replays.getChildCount() == 1);
        assertEquals("1", screen.replayNumText.getText().toString());
        // Clears the activities started earlier, so the next one read is the replay's.
        shadowOf(RuntimeEnvironment.application).clearNextStartedActivities();
        replays.getChildAt(0).performClick();
        Intent next = shadowOf(RuntimeEnvironment.application).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theFullscreenViewerShowsThePhotoCommentsAndPostsOne() throws Exception {
        DetailTestSupport.signedInWithGold(server, "10001", 500);
        // Builds the fullscreen intent through its own start helper and launches it from the
        // application's next started activity. The count it shows is checked against the comments
        // on photo 101.
        FullscreenActivity.startWithUser(RuntimeEnvironment.application, null, "20001", 0, 3, "小雅");
        FullscreenActivity screen = Robolectric.buildActivity(FullscreenActivity.class,
                shadowOf(RuntimeEnvironment.application).getNextStartedActivity()).setup().visible().get();
        TextView count = (TextView) screen.findViewById(R.id.tv_fullscreen_comment_size);
        int stored = DetailTestSupport.count(server, "comments", "pid", 101);
        // The count label must first match the stored count, and then show one more once the new
        // comment is stored.
        StartSupport.until("comment count", () -> count.getText().toString().equals(String.valueOf(stored)));
        ((EditText) screen.findViewById(R.id.fullscreen_comment_edittext)).setText("好看");
        screen.findViewById(R.id.fullscreen_send_button).performClick();
        StartSupport.until("posted", () -> DetailTestSupport.count(server, "comments", "pid", 101) == stored + 1);
        StartSupport.until("recounted", () -> count.getText().toString().equals(String.valueOf(stored + 1)));
    }

    @Test
    public void chatOpensTheConversationWithHer() throws Exception {
        DetailTestSupport.signedInWithGold(server, "10001", 500);
        GirlDetailActivity screen = open("20001");
        shadowOf(RuntimeEnvironment.application).clearNextStartedActivities();
        screen.findViewById(R.id.ll_im_talk).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Chat opens a conversation URI whose path ends in /conversation/private and whose
        // targetId query names her.
        assertEquals("20001", next.getData().getQueryParameter("targetId"));
        assertTrue(next.getData().getPath().endsWith("/conversation/private"));
    }

    @Test
    public void aVoiceCallRequestWeighsHerPriceAgainstTheBalance() throws Exception {
        // The user has 19 gold and her voice price is 20 per minute, so the balance is one short.
        DetailTestSupport.signedInWithGold(server, "13001", 19);
        GirlDetailActivity screen = open("20002");
        // Waits for beautyStatus, because the call button needs her status and price before it can
        // show the dialog.
        StartSupport.until("call status", () -> screen.beautyStatus != null);
        screen.findViewById(R.id.voice_call_ll).performClick();
        StartSupport.until("price dialog", () -> screen.loadingDialog2.isShowing());
        assertEquals("20红颜币/1分钟", ((TextView) screen.loadingDialog2.findViewById(R.id.price_tv)).getText().toString());
        // With 19 against 20, the call button is disabled and the dialog offers a recharge, which
        // carries the balance of 19 as an extra.
        assertFalse(screen.loadingDialog2.findViewById(R.id.vice_or_video_btn).isEnabled());
        shadowOf(RuntimeEnvironment.application).clearNextStartedActivities();
        screen.loadingDialog2.findViewById(R.id.immediate_recharge_tv).performClick();
        Intent next = shadowOf(RuntimeEnvironment.application).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(19, next.getIntExtra("girl_charge_balance", -1));
    }

    @Test
    public void theVoiceIntroPlaysFromTheAudioCache() throws Exception {
        DetailTestSupport.signedInWithGold(server, "10001", 500);
        String url = server.baseUrl + "img/voice20002.amr";
        // Gives 20002 a voice intro at a stub-served URL with a length of 9 seconds.
        server.store.find("beauties", "uid", "20002").put("voice_introduce", new JSONObject().put("url", url).put("seconds", 9));
        // Makes every clip report a 9000 ms duration to the media player shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(9000, 0));
        GirlDetailActivity screen = open("20002");
        TextView voice = (TextView) screen.findViewById(R.id.btn_play_voice);
        StartSupport.until("voice cached", () -> voice.getVisibility() == View.VISIBLE);
        // The button shows the seconds from the profile followed by a double quote.
        assertEquals("9\"", voice.getText().toString());
        voice.performClick();
        // Playback uses the cached file for the URL, and the animation runs while it plays.
        assertTrue(AudioPlayManager.getInstance().isPlayingFile(AudioCache.getInstance(screen).getFile(url)));
        assertTrue(screen.playVoiceAnimation.isRunning());
        // Runs the main looper 10 seconds ahead, past the 9-second clip, so playback completes.
        // Both the player and the animation then stop.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(AudioPlayManager.getInstance().isPlaying());
        assertFalse(screen.playVoiceAnimation.isRunning());
    }

    @Test
    public void theMoreMenuReportsHerAndBlacklistsHerOnTheServer() throws Exception {
        DetailTestSupport.signedInWithGold(server, "18001", 0);
        // Collects answered request URLs from this point on, so the waits below can count answers
        // by path.
        List<String> answered = StartSupport.answeredUrls();
        GirlDetailActivity screen = open("20002");
        // The more menu is opened only after the blacklist status check has been answered.
        StartSupport.until("blacklist check", () -> StartSupport.answers(answered, "common_blacklist_is") > 0);
        screen.findViewById(R.id.menu_more).performClick();
        screen.chatPanel.reportView.performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        RadioGroup reasons = (RadioGroup) report.findViewById(R.id.rg_report_content);
        // Picking the first reason stores report type "1", with the beauty as touid.
        reasons.check(reasons.getChildAt(0).getId());
        report.findViewById(R.id.tv_report_ok).performClick();
        StartSupport.until("report stored", () -> server.store.find("reports", "uid", "18001") != null);
        assertEquals("20002", server.store.find("reports", "uid", "18001").getString("touid"));
        assertEquals("1", server.store.find("reports", "uid", "18001").getString("type"));

        // Posting a gift event makes the screen reload her profile, which shows up as a second
        // profile answer.
        sfApplication.postEvent(new GiftBean());
        StartSupport.until("profile reloaded after a gift", () -> StartSupport.answers(answered, "beautyspacebeautyinfo") > 1);
        screen.findViewById(R.id.menu_more).performClick();
        // With her not blacklisted, the menu offers to blacklist her. After confirming, a
        // blacklist row with her id exists and the menu offers to undo it.
        assertEquals("拉黑", screen.chatPanel.pullBlackView.getText().toString());
        screen.chatPanel.pullBlackView.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.suer_btn).performClick();
        StartSupport.until("blacklisted", () -> !confirm.isShowing());
        assertEquals("20002", server.store.find("blacklist", "uid", "18001").getString("black_id"));
        screen.findViewById(R.id.menu_more).performClick();
        assertEquals("取消拉黑", screen.chatPanel.pullBlackView.getText().toString());
        screen.chatPanel.pullBlackView.performClick();
        // Undoing deletes the user's blacklist row, so the lookup returns null.
        StartSupport.until("taken back", () -> server.store.find("blacklist", "uid", "18001") == null);
    }
}
