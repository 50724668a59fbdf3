package com.zenvidor.hongyan.android.stubserver;

import org.json.JSONObject;

/** Sign-in of users ("login") and beauties ("beauty/login"), and the signed-in user's gold. */
public class AccountArea implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        server.handle("login", call -> {
            JSONObject user = signIn(call, "users");
            return new JSONObject().put("uid", user.getString("uid"))
                    .put("tokens", call.store.issueToken(user.getString("uid")))
                    .put("rong_token", call.store.issueImToken(user.getString("uid")))
                    .put("nickname", user.optString("nickname")).put("header", user.optString("header"))
                    .put("level", user.optString("level")).put("birthday", user.optString("birthday"))
                    .put("city", user.optString("city")).put("svip", user.optInt("svip"))
                    .put("u_ext", new JSONObject()
                            .put("biankuang", new JSONObject().put("user_star_beauty_biankuang", user.optInt("biankuang")))
                            .put("weideng", new JSONObject().put("user_star_beauty_weideng", user.optInt("weideng"))));
        });
        server.handle("beauty/login", call -> {
            JSONObject beauty = signIn(call, "beauties");
            return new JSONObject().put("beauty_uid", beauty.getString("uid"))
                    .put("tokens", call.store.issueToken(beauty.getString("uid")))
                    .put("rong_token", call.store.issueImToken(beauty.getString("uid")))
                    .put("nickname", beauty.optString("nickname")).put("header", beauty.optString("header"))
                    .put("beauty_level", beauty.optString("beauty_level"))
                    .put("u_ext", new JSONObject()
                            .put("biankuang", new JSONObject().put("beauty_star_beauty_biankuang", beauty.optInt("biankuang")))
                            .put("weideng", new JSONObject().put("beauty_star_beauty_weideng", beauty.optInt("weideng"))));
        });
        server.handle("usergold", call -> {
            JSONObject user = call.store.find("users", "uid", call.requireUid());
            return new JSONObject().put("gold", user == null ? 0 : user.optInt("gold"));
        });
    }

    /** The password arrives as PasswordCipher.encrypt made it, which is how the seed stores it. */
    private static JSONObject signIn(Call call, String table) throws Exception {
        JSONObject account = call.store.find(table, "mobile", call.param("mobile"));
        if (account == null || !account.getString("password").equals(call.param("password"))) {
            throw new ApiError(0, "手机号或密码错误");
        }
        return account;
    }
}
