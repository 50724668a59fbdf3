package com.zenvidor.hongyan.android.function.message.provide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.live.message.LiveGiftMessage;
import com.zenvidor.hongyan.android.function.mine.message.NewFansNumMessage;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** The IM client as the app joins it: connecting, sending, and its registered message types. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class ImMessagingTest {

    private static StubServer server;
    private final List<String> results = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Before
    public void signIn() throws Exception {
        StartSupport.signedIn(server, "10001", 0);
    }

    private RongIMClient.ConnectCallback recorder() {
        return new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                results.add("ok:" + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                results.add("error");
            }

            @Override
            public void onTokenIncorrect() {
                results.add("token");
            }
        };
    }

    private void connect() {
        RongIM.connect(AccountManager.getInstance().getAccountInfo().getRong_token(), recorder());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void onlyATokenTheServerIssuedConnects() {
        RongIM.connect("never-issued", recorder());
        ShadowLooper.idleMainLooper();
        connect();
        assertEquals("token", results.get(0));
        assertEquals("ok:10001", results.get(1));
    }

    @Test
    public void sentTextIsInItsHistoryAndTheConversationList() {
        connect();
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "20031", TextMessage.obtain("你好"), null, null, null, null);
        ShadowLooper.idleMainLooper();
        List<Message> history = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "20031");
        assertEquals(1, history.size());
        assertEquals("你好", ((TextMessage) history.get(0).getContent()).getContent());
        assertEquals(Message.MessageDirection.SEND, history.get(0).getMessageDirection());
        final List<Conversation> listed = new ArrayList<>();
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                listed.addAll(conversations);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        }, Conversation.ConversationType.PRIVATE);
        ShadowLooper.idleMainLooper();
        int found = 0;
        for (Conversation c : listed) {
            if (c.getTargetId().equals("20031")) {
                found++;
                assertEquals("你好", ((TextMessage) c.getLatestMessage()).getContent());
            }
        }
        assertEquals(1, found);
    }

    @Test
    public void privateGiftSurvivesTheWireAndAParcel() {
        connect();
        GiftMessage sent = new GiftMessage("玫瑰", "送你一朵玫瑰", "10", "t", "5", "1", "rose.png", 20, 2);
        GiftMessage got = (GiftMessage) RongIMClient.injectMessage(Conversation.ConversationType.PRIVATE, "20032", "20032", sent).getContent();
        assertEquals("玫瑰", got.getTitle());
        assertEquals("送你一朵玫瑰", got.getContent());
        assertEquals("10", got.getReward());
        assertEquals("rose.png", got.getImage());
        assertEquals(20, got.getHoney());

        Parcel p = Parcel.obtain();
        sent.writeToParcel(p, 0);
        p.setDataPosition(0);
        GiftMessage back = GiftMessage.CREATOR.createFromParcel(p);
        p.recycle();
        assertEquals("送你一朵玫瑰", back.getContent());
        assertEquals(20, back.getHoney());
    }

    @Test
    public void liveGiftDecodesInTheRoomAndReencodes() {
        connect();
        RongIM.getInstance().joinChatRoom("77", 0, null);
        Message m = RongIMClient.injectMessage(Conversation.ConversationType.CHATROOM, "77", "20033", "HY:livegift",
                "{\"uid\":20033,\"nickname\":\"小雅\",\"gift_id\":9,\"num\":3,\"svip\":1}");
        LiveGiftMessage back = new LiveGiftMessage(((LiveGiftMessage) m.getContent()).encode());
        assertEquals(20033, back.getUid());
        assertEquals("小雅", back.getNickname());
        assertEquals(9, back.getGift_id());
        assertEquals(3, back.getNum());
        assertTrue(back.isSvip());
    }

    @Test
    public void newFansCountSurvivesTheWire() {
        connect();
        Message m = RongIMClient.injectMessage(Conversation.ConversationType.SYSTEM, "10000", "10000", new NewFansNumMessage(4));
        assertEquals(4, ((NewFansNumMessage) m.getContent()).getCount());
    }
}
