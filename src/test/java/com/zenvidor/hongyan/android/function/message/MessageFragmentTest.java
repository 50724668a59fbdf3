/*
 * Drives the message tab, hosted in a bare FragmentActivity, against the stub server and the
 * shared IM client. The tests cover four things: deleting a conversation from its row menu,
 * clearing the unread count after a visit to the chat, re-attaching the tab without adding a
 * second list, and a host switching voice calls off. Each test starts from a signed-in, connected
 * device with an empty conversation list. It then waits with StartSupport.until for the
 * asynchronous list and network results rather than asserting at once.
 */
package com.zenvidor.hongyan.android.function.message;

import static com.zenvidor.hongyan.android.function.message.MessageSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** The message tab with its conversation list, and the host's call availability row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class MessageFragmentTest {

    /**
     * Started once for the class; every test signs in against it and reads back what the app wrote
     * to its store.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    /**
     * commitNow makes the fragment's view exist on return, and the idle then runs the work its
     * creation posted to the main looper. Callers must still wait for the list adapter, which
     * fills later.
     */
    private MessageFragment open() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        MessageFragment fragment = new MessageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    @Test
    public void storedConversationIsListedAndRemovedFromItsMenu() throws Exception {
        MessageSupport.signedInAndConnected(server, "10001", 0);
        RongIMClient.injectMessage(Conversation.ConversationType.PRIVATE, "20002", "20002", TextMessage.obtain("在吗"));
        final MessageFragment fragment = open();
        final ListView list = (ListView) fragment.getView().findViewById(R.id.rc_list);
        // The adapter is set only once the conversations load, so the null check guards the first
        // polls.
        StartSupport.until("the conversation row", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // Calls the row dialog's handler directly with item position 1, without showing the
        // dialog; the next lines check that this item deletes the conversation both from the list
        // and from the IM store.
        new ConversationDialogItemListener(fragment.conversationListFragment,
                (io.rong.imkit.model.UIConversation) fragment.conversationListFragment.adapter.getItem(0)).OnArraysDialogItemClick(null, 1);
        StartSupport.until("the row removed", () -> list.getAdapter().getCount() == 0);
        // A one-element array lets the anonymous callback write the count; -1 means the callback
        // never ran, so the assert fails rather than passing on a stale 0.
        final int[] stored = {-1};
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<java.util.List<Conversation>>() {
            @Override
            public void onSuccess(java.util.List<Conversation> conversations) {
                stored[0] = conversations.size();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        }, Conversation.ConversationType.PRIVATE);
        // The IM client answers through the main looper, so the callback has run only after this
        // idle.
        idle();
        assertEquals(0, stored[0]);
    }

    @Test
    public void conversationReadInTheChatIsNoLongerCountedUnreadOnReturn() throws Exception {
        MessageSupport.signedInAndConnected(server, "10001", 0);
        // Four unread messages in one conversation give one row whose unread count must read 4
        // below.
        for (int i = 0; i < 4; i++) {
            RongIMClient.injectMessage(Conversation.ConversationType.PRIVATE, "20002", "20002", TextMessage.obtain("在吗" + i));
        }
        ActivityController<FragmentActivity> home = Robolectric.buildActivity(FragmentActivity.class).setup();
        MessageFragment fragment = new MessageFragment();
        home.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final ListView list = (ListView) fragment.getView().findViewById(R.id.rc_list);
        StartSupport.until("the conversation row", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(4, ((UIConversation) list.getAdapter().getItem(0)).getUnReadMessageCount());

        // The click only records the chat's intent; the chat activity is then built by hand from
        // it, with home paused first and stopped after, as when one activity covers another.
        list.performItemClick(list.getChildAt(0), 0, 0);
        home.pause();
        ActivityController<ImConversationActivity> chat = Robolectric.buildActivity(ImConversationActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup();
        home.stop();
        // A fifth message arrives while the chat is open; the row must still read 0 unread on
        // return, so it counts as read too.
        RongIMClient.injectMessage(Conversation.ConversationType.PRIVATE, "20002", "20002", TextMessage.obtain("还在吗"));
        idle();
        // Back, in the order Android runs it: the list is shown again before the chat is destroyed.
        chat.pause();
        home.restart().start().resume();
        chat.stop().destroy();
        // Passes only if the list reloads its counts when it shows again, not from state held
        // before the chat opened.
        StartSupport.until("the row read", () -> ((UIConversation) list.getAdapter().getItem(0)).getUnReadMessageCount() == 0);
    }

    @Test
    public void conversationListIsNotAddedAgainWhenTheTabIsShownAgain() throws Exception {
        MessageSupport.signedInAndConnected(server, "10001", 0);
        RongIMClient.injectMessage(Conversation.ConversationType.PRIVATE, "20002", "20002", TextMessage.obtain("在吗"));
        MessageFragment fragment = open();
        // The tab host detaches the tab when another is chosen and attaches it again on return.
        fragment.getFragmentManager().beginTransaction().detach(fragment).commitNow();
        fragment.getFragmentManager().beginTransaction().attach(fragment).commitNow();
        idle();
        // Counts the list fragments among the child fragments; if attach added a second one, this
        // would be 2.
        int lists = 0;
        for (android.support.v4.app.Fragment child : fragment.getChildFragmentManager().getFragments()) {
            lists += child instanceof ImConversationListFragment ? 1 : 0;
        }
        assertEquals(1, lists);
        final ListView list = (ListView) fragment.getView().findViewById(R.id.rc_list);
        // The single list must still fill after the detach and attach.
        StartSupport.until("the conversation row", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    }

    @Test
    public void hostTurnsVoiceCallsOffFromTheStatusDialog() throws Exception {
        // uid "20002" with role 1 is the host account; the call availability row is shown at once
        // for it.
        MessageSupport.signedInAndConnected(server, "20002", 1);
        final MessageFragment fragment = open();
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.call_ll).getVisibility());
        // talkStatus arrives from the server after the fragment opens; the dialog needs it to be
        // set first.
        StartSupport.until("the talk status", () -> fragment.talkStatus != null);

        fragment.getView().findViewById(R.id.voice_call_rl).performClick();
        // The dialog is only reachable through the fragment's private field, read by reflection.
        com.zenvidor.hongyan.android.function.message.view.TalkStatusDialog dialog = fieldDialog(fragment);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.change_call_status_ib).performClick();
        // optInt falls back to 1 when the field is missing, so the wait ends only once the server
        // has stored 0.
        StartSupport.until("can_voice stored as 0", () -> server.store.find("beauties", "uid", "20002").optInt("can_voice", 1) == 0);
        StartSupport.until("the voice icon refreshed", () -> !fragment.talkStatus.getTalk_status().isOpenVoice());
    }

    /**
     * Reads the private callSelectDialog field by name; renaming that field makes this throw
     * NoSuchFieldException at runtime rather than fail to compile.
     */
    private static com.zenvidor.hongyan.android.function.message.view.TalkStatusDialog fieldDialog(MessageFragment fragment) throws Exception {
        java.lang.reflect.Field f = MessageFragment.class.getDeclaredField("callSelectDialog");
        f.setAccessible(true);
        return (com.zenvidor.hongyan.android.function.message.view.TalkStatusDialog) f.get(fragment);
    }
}
