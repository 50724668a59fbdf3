/*
 * Helpers for the detail tests: one signs in a user with a set gold balance, creating the user row
 * if the store lacks it, and one counts the rows in a stub table whose field matches a value.
 */
package com.zenvidor.hongyan.android.function.detail;

import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;

/** A signed-in user of the test's own with a given balance, and rows of the stub server's tables. */
public final class DetailTestSupport {

    private DetailTestSupport() {
    }

    public static JSONObject signedInWithGold(StubServer server, String uid, int gold) throws Exception {
        JSONObject user = server.store.find("users", "uid", uid);
        // Users that are not in the seed are created with a mobile of "137" followed by the uid,
        // so uid 15001 gets 13715001. The gold is then set whether the row is new or existing.
        if (user == null) {
            user = server.store.insert("users", new JSONObject().put("uid", uid).put("mobile", "137" + uid)
                    .put("password", "MTIzNDU2").put("nickname", "用户" + uid).put("header", "").put("level", "1"));
        }
        user.put("gold", gold);
        StartSupport.signedIn(server, uid, 0);
        return user;
    }

    public static int count(StubServer server, String table, String field, Object value) throws Exception {
        int n = 0;
        JSONArray rows = server.store.table(table);
        for (int i = 0; i < rows.length(); i++) {
            // Both sides are compared as strings, so count(server, "comments", "pid", 101) matches
            // a stored 101 or "101". A missing field reads as "", which no non-empty value
            // matches.
            if (String.valueOf(value).equals(rows.getJSONObject(i).optString(field))) {
                n++;
            }
        }
        return n;
    }
}
