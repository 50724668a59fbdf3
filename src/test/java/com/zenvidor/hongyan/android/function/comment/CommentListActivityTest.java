/*
 * Tests a photo's comment list against a stub server: posting a comment, keeping unsent text as a
 * draft, and liking a comment. Before each test, user 10001 is signed in with 500 gold. open
 * builds the screen for a photo id, makes it visible, and waits until the list has both adapter
 * items and laid-out rows, which the tests then read or click. Comments are checked by reading the
 * server's comments table directly.
 */
package com.zenvidor.hongyan.android.function.comment;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.detail.DetailTestSupport;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.storage.CommentDraftManager;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The comment list of a photo, posting a comment, the draft, liking a comment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class CommentListActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Before
    public void signIn() throws Exception {
        DetailTestSupport.signedInWithGold(server, "10001", 500);
    }

    /**
     * visible() is needed so the RecyclerView lays out child rows. The like test searches those
     * rows for a button.
     */
    private static ActivityController<CommentListActivity> open(int pid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.application, CommentListActivity.class)
                .putExtra("pid", pid).putExtra("beauty_uid", 20001);
        ActivityController<CommentListActivity> controller = Robolectric.buildActivity(CommentListActivity.class, intent).setup().visible();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.recylerView);
        StartSupport.until("comments", () -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return controller;
    }

    @Test
    public void aPostedCommentIsStoredAndListed() throws Exception {
        CommentListActivity screen = open(101).get();
        // Counts the stored comments for the photo before posting, so the check after posting is
        // relative to whatever earlier tests added.
        int before = DetailTestSupport.count(server, "comments", "pid", 101);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recylerView);
        int shown = list.getAdapter().getItemCount();
        ((EditText) screen.findViewById(R.id.comment_edittext)).setText("这张照片真美");
        screen.findViewById(R.id.send_button).performClick();
        StartSupport.until("stored", () -> DetailTestSupport.count(server, "comments", "pid", 101) == before + 1);
        // After a successful send, the input box is cleared and the list grows by exactly one row.
        StartSupport.until("listed", () -> screen.commentEdit.getText().length() == 0 && list.getAdapter().getItemCount() == shown + 1);
        // The new comment is expected to be the last row in the table, since inserted rows are
        // appended.
        JSONObject last = server.store.table("comments").getJSONObject(server.store.table("comments").length() - 1);
        assertEquals("这张照片真美", last.getString("content"));
        assertEquals("10001", last.getString("uid"));
    }

    @Test
    public void unsentTextIsKeptAsDraftForTheNextVisit() throws Exception {
        ActivityController<CommentListActivity> first = open(101);
        ((EditText) first.get().findViewById(R.id.comment_edittext)).setText("还没写完");
        // Tearing the first screen down through pause, stop and destroy gives it the chance to
        // save the typed text as a draft.
        first.pause().stop().destroy();
        CommentListActivity again = open(101).get();
        assertEquals("还没写完", ((EditText) again.findViewById(R.id.comment_edittext)).getText().toString());

        PrefsHelper prefs = PrefsHelper.open(again, "comment_draft", Context.MODE_PRIVATE);
        // Moves the saved draft time back by one hour and 1 ms, just past the one-hour limit. The
        // asserted empty box shows that a draft this old is discarded.
        prefs.putLong("key_comment_time", System.currentTimeMillis() - 3600001L);
        prefs.commit();
        // Nulls the static field named instance by reflection, so draft state held by the earlier
        // object is dropped before the screen opens again.
        Field restart = CommentDraftManager.class.getDeclaredField("instance");
        restart.setAccessible(true);
        restart.set(null, null);
        CommentListActivity anHourLater = open(101).get();
        assertEquals("a draft keeps one hour", "", ((EditText) anHourLater.findViewById(R.id.comment_edittext)).getText().toString());
    }

    @Test
    public void likingACommentCountsOnTheServer() throws Exception {
        CommentListActivity screen = open(101).get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recylerView);
        View like = null;
        // Stops at the first visible row that has a like button.
        for (int i = 0; i < list.getChildCount() && like == null; i++) {
            like = list.getChildAt(i).findViewById(R.id.like_button);
        }
        int before = likes(101);
        like.performClick();
        StartSupport.until("liked", () -> likes(101) == before + 1);
    }

    /**
     * Adds up the good counts of all comments on the photo. A comment without that field counts as
     * 0, so a like shows up as the sum growing by one.
     */
    private static int likes(int pid) throws Exception {
        int sum = 0;
        org.json.JSONArray rows = server.store.table("comments");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optInt("pid") == pid) {
                sum += rows.getJSONObject(i).optInt("good");
            }
        }
        return sum;
    }
}
