/*
 * Static helpers for the mine tests. The sign-in helpers add a user or beauty row to the stub
 * server's store when it is missing, sign in through StartSupport and then set
 * UserCenterCache.instance to null. follow and follows write and count rows in the attends table.
 * host mounts a fragment in a bare activity, and text reads a TextView's string.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zenvidor.hongyan.android.function.mine.usercache.UserCenterCache;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/** A signed-in device for the mine screens, and small view helpers. */
public final class MineTestSupport {

    private MineTestSupport() {
    }

    public static void signedIn(StubServer server, String uid, int role) throws Exception {
        StartSupport.signedIn(server, uid, role);
        // Cleared after every sign-in, including a repeat sign-in as the same uid.
        UserCenterCache.instance = null;
    }

    /** A user of its own for a test that changes the account, signed in; password "123456". */
    public static void signedInAsNewUser(StubServer server, String uid, String mobile) throws Exception {
        // The row is inserted only when absent, so tests that share a server reuse it, and an
        // existing row keeps whatever earlier tests stored in it.
        if (server.store.find("users", "uid", uid) == null) {
            server.store.insert("users", new JSONObject().put("uid", uid).put("mobile", mobile).put("password", "MTIzNDU2")
                    .put("nickname", "用户" + uid).put("header", "").put("level", "1").put("city", "").put("gold", 0));
        }
        signedIn(server, uid, 0);
    }

    /** A beauty of her own, copied from 20001, signed in. */
    public static void signedInAsNewBeauty(StubServer server, String uid) throws Exception {
        if (server.store.find("beauties", "uid", uid) == null) {
            // Round-tripping 20001's row through toString gives a separate copy, so setting uid
            // and mobile leaves the original untouched; for example, uid 20005 gets mobile
            // 13900020005.
            JSONObject beauty = new JSONObject(server.store.find("beauties", "uid", "20001").toString());
            server.store.insert("beauties", beauty.put("uid", uid).put("mobile", "139000" + uid));
        }
        signedIn(server, uid, 1);
    }

    /** uid follows target, once. */
    public static void follow(StubServer server, String uid, String target) throws Exception {
        // Duplicates are matched on the uid and target pair; optString yields "" for a missing
        // field, so such rows match only an empty argument.
        JSONArray rows = server.store.table("attends");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString("uid").equals(uid) && rows.getJSONObject(i).optString("target").equals(target)) {
                return;
            }
        }
        server.store.insert("attends", new JSONObject().put("uid", uid).put("target", target));
    }

    /**
     * Counts every attends row whose uid matches, whatever its target, and returns 0 when there
     * are none.
     */
    public static int follows(StubServer server, String uid) throws Exception {
        int n = 0;
        JSONArray rows = server.store.table("attends");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString("uid").equals(uid)) {
                n++;
            }
        }
        return n;
    }

    /** Shows the fragment in a bare host activity, resumed. */
    public static <T extends Fragment> T host(T fragment) {
        // setup builds and resumes a bare FragmentActivity, and commitNow adds the fragment to
        // android.R.id.content at once, so its view exists when host returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    public static String text(View root, int id) {
        // Throws ClassCastException when the id is not a TextView and NullPointerException when no
        // view has that id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
