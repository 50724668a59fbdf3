/*
 * Drives the new-user recommendation screen against the stub server. It signs in user 10002,
 * connects the IM client with the token that sign-in left in preferences, and waits for CONNECTED
 * before opening the activity and taking its fragment from fragment_container. The single test
 * checks the title and six cards, then presses change and compares the shown uids in order. It
 * then presses say hello and checks one sent greeting per shown uid. Finally it expects
 * MainActivity to be started next and the recommendation screen to be finishing.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.recommend.RecommendTestSupport;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** New-user say hello: six of the offered girls, "change" for the next six, a hello to each. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class NewUserRecommendGirlTest {

    /**
     * Started once for the whole class in startServer and reused by the test.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    /**
     * Collects the beauty uid of each entry of fragment.displayGirls in list order, so comparisons
     * against expected lists depend on order as well as membership.
     */
    private static List<String> shown(NewUserRecommendGirlFragment fragment) {
        List<String> uids = new ArrayList<>();
        for (int i = 0; i < fragment.displayGirls.size(); i++) {
            uids.add(fragment.displayGirls.get(i).getBeauty_uid());
        }
        return uids;
    }

    @Test
    public void showsSixChangesToTheNextAndSaysHelloToTheShownGirls() throws Exception {
        StartSupport.signedIn(server, "10002", 0);
        // The token is read with an empty default. The three callbacks do nothing because the
        // connection state is checked by polling the status on the next step instead.
        RongIMClient.connect(PrefsHelper.getDefaultInstance(sfApplication.getContext()).getString("rong_token", ""),
                new RongIMClient.ConnectCallback() {
                    @Override
                    public void onSuccess(String userId) {
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }

                    @Override
                    public void onTokenIncorrect() {
                    }
                });
        StartSupport.until("IM connected", () -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        NewUserRecommendGirlActivity activity = Robolectric.buildActivity(NewUserRecommendGirlActivity.class).setup().get();
        NewUserRecommendGirlFragment fragment = (NewUserRecommendGirlFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // A non-null adapter is taken as the sign that the girls have loaded, so the title and the
        // item count are checked only after it appears.
        StartSupport.until("girls", () -> fragment.adapter != null);
        assertEquals("为你推荐了6位美女", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(6, fragment.adapter.getItemCount());

        activity.findViewById(R.id.change_a_lot).performClick();
        // List equality checks both which six uids are shown after one press of change and their
        // exact order, from 20007 through 20004.
        assertEquals(java.util.Arrays.asList("20007", "20008", "20001", "20002", "20003", "20004"), shown(fragment));

        activity.findViewById(R.id.say_hello).performClick();
        // Each uid of the six now shown must have exactly one private message, in SENT state and
        // with the greeting text, so a duplicate send fails the count and an unsent one fails the
        // status.
        for (String uid : shown(fragment)) {
            List<Message> sent = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, uid);
            assertEquals(1, sent.size());
            assertEquals(Message.SentStatus.SENT, sent.get(0).getSentStatus());
            assertEquals("你好，很高兴认识你！", ((TextMessage) sent.get(0).getContent()).getContent());
        }
        // After the greetings, the next intent reported as started must name MainActivity and the
        // recommendation activity must be finishing.
        assertEquals(MainActivity.class.getName(), RecommendTestSupport.nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
