package com.zenvidor.hongyan.android.stubserver;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's start: splash cover, own profile, live-push setting, IM sender info, logout.
 */
public class StartArea implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        server.handle("app/cover", call -> {
            JSONArray covers = call.store.table("covers");
            JSONObject newest = null;
            for (int i = 0; i < covers.length(); i++) {
                if (newest == null || covers.getJSONObject(i).getInt("id") > newest.getInt("id")) {
                    newest = covers.getJSONObject(i);
                }
            }
            if (newest == null) {
                return new JSONObject();
            }
            return new JSONObject().put("img", new JSONObject().put("id", newest.getInt("id")).put("src", newest.getString("src")));
        });
        server.handle("userinfo", call -> profile(call.store.find("users", "uid", call.requireUid()), "user"));
        server.handle("beauty/userinfo", call -> {
            JSONObject beauty = call.store.find("beauties", "uid", call.requireUid());
            JSONObject p = profile(beauty, "beauty");
            return p.put("beauty_uid", p.getString("uid")).put("beauty_header", p.optString("header"))
                    .put("meili", DetailArea.meili(call, beauty)).put("gift_list_v2", DetailArea.giftCounts(call, "beauty_uid", p.getString("uid")))
                    .put("age", MineArea.age(beauty)).put("birthday", MineArea.birthdayDate(beauty)).put("zodiac_sign", MineArea.star(beauty))
                    .put("job", MineArea.optionName(MineArea.options(call, "jobs"), beauty.optString("job"))).put("hobby", MineArea.hobbies(call, beauty))
                    .put("WHB", beauty.optString("bust").isEmpty() ? "" : beauty.optString("waist") + "-" + beauty.optString("hip") + "-" + beauty.optString("bust"));
        });
        server.handle("setuserlivemessagepush", call -> {
            JSONObject account = account(call, call.requireUid());
            String value = call.param("switch");
            if (value != null && !"get".equals(value)) {
                account.put("live_push", Integer.parseInt(value));
            }
            return new JSONObject().put("switch", account.optInt("live_push", 1));
        });
        StubServer.Handler logout = call -> {
            String uid = call.requireUid();
            call.store.revokeToken(call.header("tokens"));
            return new JSONObject().put("uid", uid);
        };
        server.handle("logout", logout);
        server.handle("beauty/logout", logout);
        server.handle("publicimshotinfo", call -> {
            JSONObject data = new JSONObject();
            for (int i = 0; call.param("ids[" + i + "]") != null; i++) {
                String uid = call.param("ids[" + i + "]");
                JSONObject account = account(call, uid);
                if (account != null) {
                    data.put(uid, new JSONObject().put("nickname", account.optString("nickname")).put("header", account.optString("header")).put("role", account.has("beauty_level") ? 1 : 0).put("svip", account.optInt("svip")));
                }
            }
            return data;
        });
    }

    private static JSONObject account(Call call, String uid) throws Exception {
        JSONObject account = call.store.find("users", "uid", uid);
        return account != null ? account : call.store.find("beauties", "uid", uid);
    }

    /** The account record without its sign-in fields, with u_ext as the login answers it. */
    private static JSONObject profile(JSONObject account, String prefix) throws Exception {
        if (account == null) {
            throw ApiError.noLogin();
        }
        JSONObject p = new JSONObject();
        for (Iterator<String> it = account.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!key.equals("password") && !key.equals("mobile")) {
                p.put(key, account.get(key));
            }
        }
        return p.put("u_ext", new JSONObject()
                .put("biankuang", new JSONObject().put(prefix + "_star_beauty_biankuang", account.optInt("biankuang")))
                .put("weideng", new JSONObject().put(prefix + "_star_beauty_weideng", account.optInt("weideng"))));
    }
}
