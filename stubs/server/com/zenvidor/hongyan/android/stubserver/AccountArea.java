package com.zenvidor.hongyan.android.stubserver;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sign-in of users ("login") and beauties ("beauty/login"), QQ/WeChat/Weibo sign-in, registration with
 * SMS codes (issued into the "sms_codes" table, which tests read), profile completion, password reset,
 * IM tokens and the signed-in user's gold. WeChat's own OAuth API (sns/...) is answered here too.
 */
public class AccountArea implements StubServer.Area {

    private static final Random RANDOM = new Random();

    @Override
    public void register(StubServer server) {
        server.handle("login", call -> profile(call, signIn(call, "users")));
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
        server.handle("rongcloudtoken", call -> new JSONObject().put("token", call.store.issueImToken(call.requireUid())));
        server.handle("rongclouduserrefresh", call -> new JSONObject().put("uid", call.requireUid()));
        server.handle("beauty/rongclouduserrefresh", call -> new JSONObject().put("uid", call.requireUid()));

        server.handle("thirdconnectqq", call -> {
            JSONObject identity = call.store.find("third_identities", "access_token", call.param("access_token"));
            if (identity == null || !"qq".equals(identity.optString("type"))) {
                identity = newIdentity(call, "qq", call.param("access_token"), call.param("nickname"), call.param("header"));
                identity.put("access_token", call.param("access_token"));
            }
            return profile(call, call.store.find("users", "uid", identity.getString("uid")));
        });
        server.handle("thirdconnectweixin", call -> {
            JSONObject identity = identity(call, "weixin", call.param("openid"));
            if (identity == null || !call.param("access_token").equals(identity.optString("access_token"))) {
                throw new ApiError(0, "微信授权已失效");
            }
            if (!identity.has("uid")) {
                identity.put("uid", newUser(call, identity.optString("nickname"), "").getString("uid"));
            }
            return profile(call, call.store.find("users", "uid", identity.getString("uid")));
        });
        server.handle("thirdconnectweibo", call -> {
            JSONObject identity = identity(call, "weibo", call.param("uid"));
            if (identity == null) {
                identity = newIdentity(call, "weibo", call.param("uid"), "", "");
            }
            return profile(call, call.store.find("users", "uid", identity.getString("uid")));
        });
        // Unlike WeChat's sns/oauth2/access_token, which answers an unknown code with errcode
        // 40029, this stub accepts any non-empty code and finds or creates a weixin identity whose
        // openid is "o" followed by the code.
        server.handle("sns/oauth2/access_token", call -> {
            String code = call.param("code");
            if (code == null || code.isEmpty()) {
                return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code").toString();
            }
            JSONObject identity = call.store.find("third_identities", "code", code);
            if (identity == null || !"weixin".equals(identity.optString("type"))) {
                identity = call.store.insert("third_identities", new JSONObject().put("type", "weixin")
                        .put("openid", "o" + code).put("code", code).put("nickname", "微信用户"));
            }
            // WeChat's tokens lapse after expires_in seconds, but no issue time is stored here, so
            // a token stays valid until another exchange for the same code overwrites it on the
            // identity.
            String token = "wx" + call.store.newId();
            identity.put("access_token", token).put("unionid", "u" + identity.getString("openid"));
            return new JSONObject().put("access_token", token).put("expires_in", 7200)
                    .put("refresh_token", "r" + token).put("openid", identity.getString("openid"))
                    .put("scope", "snsapi_userinfo").toString();
        });
        // WeChat's sns/userinfo also returns sex, province, city, country and privilege; this stub
        // answers only openid, unionid, nickname and an empty headimgurl.
        server.handle("sns/userinfo", call -> {
            JSONObject identity = identity(call, "weixin", call.param("openid"));
            if (identity == null || !String.valueOf(call.param("access_token")).equals(identity.optString("access_token"))) {
                return new JSONObject().put("errcode", 40001).put("errmsg", "invalid credential").toString();
            }
            return new JSONObject().put("openid", identity.getString("openid")).put("unionid", identity.optString("unionid"))
                    .put("nickname", identity.optString("nickname", "微信用户")).put("headimgurl", "").toString();
        });

        server.handle("registertoken", call -> {
            if (call.store.find("users", "mobile", call.param("mobile")) != null) {
                throw new ApiError(0, "该手机号已注册");
            }
            return sendCode(call, "register");
        });
        server.handle("register", call -> {
            String mobile = call.param("mobile");
            checkCode(call, "register", mobile);
            if (call.store.find("users", "mobile", mobile) != null) {
                throw new ApiError(0, "该手机号已注册");
            }
            JSONObject user = newUser(call, "", "");
            user.put("mobile", mobile).put("password", call.param("password"));
            return profile(call, user);
        });
        server.handle("qiniu/headeruptoken", call -> new JSONObject()
                .put("token", call.store.issueUploadToken(call.requireUid(), "header"))
                .put("key", "header_" + call.requireUid() + "_" + call.store.newId() + ".jpeg"));
        server.handle("perfectuserinfo", call -> {
            JSONObject user = currentUser(call);
            String nickname = call.param("nickname");
            if (nickname == null || nickname.trim().isEmpty()) {
                throw new ApiError(0, "请输入用户昵称！");
            }
            user.put("nickname", nickname);
            String invite = call.param("invite_code");
            if (invite != null && !invite.isEmpty()) {
                if (call.store.find("users", "invitecode", invite) == null) {
                    throw new ApiError(0, "邀请码无效");
                }
                user.put("invited_by", invite);
            }
            return new JSONObject().put("uid", user.getString("uid")).put("nickname", nickname);
        });
        server.handle("updateuser", call -> {
            JSONObject user = currentUser(call);
            MineArea.putFields(user, call);
            return new JSONObject(user.toString()).put("password", "");
        });

        for (String prefix : new String[]{"", "beauty/"}) {
            String table = prefix.isEmpty() ? "users" : "beauties";
            server.handle(prefix + "rebackpwdtoken", call -> {
                if (call.store.find(table, "mobile", call.param("mobile")) == null) {
                    throw new ApiError(0, "该手机号未注册");
                }
                return sendCode(call, table + "/reset");
            });
            server.handle(prefix + "resetpwd", call -> {
                JSONObject account = call.store.find(table, "mobile", call.param("mobile"));
                if (account == null) {
                    throw new ApiError(0, "该手机号未注册");
                }
                checkCode(call, table + "/reset", call.param("mobile"));
                account.put("password", call.param("newpassword"));
                return new JSONObject().put("mobile", call.param("mobile"));
            });
        }
    }

    /** The password arrives as PasswordCipher.encrypt made it, which is how the seed stores it. */
    private static JSONObject signIn(Call call, String table) throws Exception {
        String mobile = call.param("mobile");
        String password = call.param("password");
        if (mobile == null || mobile.isEmpty() || password == null || password.isEmpty()) {
            throw new ApiError(0, "请输入手机号和密码");
        }
        JSONObject account = call.store.find(table, "mobile", mobile);
        if (account == null) {
            throw new ApiError(0, "该手机号未注册");
        }
        if (!account.getString("password").equals(password)) {
            throw new ApiError(0, "手机号或密码错误");
        }
        if (account.optInt("banned") == 1) {
            throw new ApiError(0, "该账号已被封禁");
        }
        return account;
    }

    /** What login, register and the third-party sign-ins answer: the user with fresh tokens. */
    private static JSONObject profile(Call call, JSONObject user) throws Exception {
        if (user.optInt("banned") == 1) {
            throw new ApiError(0, "该账号已被封禁");
        }
        return new JSONObject().put("uid", user.getString("uid"))
                .put("tokens", call.store.issueToken(user.getString("uid")))
                .put("rong_token", call.store.issueImToken(user.getString("uid")))
                .put("nickname", user.optString("nickname")).put("header", user.optString("header"))
                .put("level", user.optString("level")).put("birthday", user.optString("birthday"))
                .put("city", user.optString("city")).put("svip", user.optInt("svip"))
                .put("u_ext", new JSONObject()
                        .put("biankuang", new JSONObject().put("user_star_beauty_biankuang", user.optInt("biankuang")))
                        .put("weideng", new JSONObject().put("user_star_beauty_weideng", user.optInt("weideng"))));
    }

    private static JSONObject currentUser(Call call) throws Exception {
        JSONObject user = call.store.find("users", "uid", call.requireUid());
        if (user == null) {
            throw ApiError.noLogin();
        }
        return user;
    }

    /** A new user with an incomplete profile: birthday "0" and no city, as the app's completeness check reads them. */
    private static JSONObject newUser(Call call, String nickname, String header) throws Exception {
        return call.store.insert("users", new JSONObject().put("uid", call.store.newId()).put("nickname", nickname == null ? "" : nickname)
                .put("header", header == null ? "" : header).put("level", "0").put("birthday", "0").put("city", "")
                .put("svip", 0).put("gold", 0).put("biankuang", 0).put("weideng", 0).put("invitecode", "I" + call.store.newId()));
    }

    private static JSONObject identity(Call call, String type, String openid) throws Exception {
        JSONArray rows = call.store.table("third_identities");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (type.equals(row.optString("type")) && row.optString("openid").equals(openid)) {
                return row;
            }
        }
        return null;
    }

    private static JSONObject newIdentity(Call call, String type, String openid, String nickname, String header) throws Exception {
        JSONObject user = newUser(call, nickname, header);
        return call.store.insert("third_identities", new JSONObject().put("type", type).put("openid", openid)
                .put("uid", user.getString("uid")));
    }

    private static JSONObject sendCode(Call call, String purpose) throws Exception {
        String mobile = call.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new ApiError(0, "手机号格式不正确");
        }
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        call.store.insert("sms_codes", new JSONObject().put("mobile", mobile).put("purpose", purpose).put("code", code));
        return new JSONObject().put("mobile", mobile);
    }

    /** The last code issued to the mobile for the purpose must match the "token" sent; it is used up. */
    private static void checkCode(Call call, String purpose, String mobile) throws Exception {
        JSONArray rows = call.store.table("sms_codes");
        for (int i = rows.length() - 1; i >= 0; i--) {
            JSONObject row = rows.getJSONObject(i);
            if (row.optString("mobile").equals(mobile) && row.optString("purpose").equals(purpose) && !row.optBoolean("used")) {
                if (row.optString("code").equals(call.param("token"))) {
                    row.put("used", true);
                    return;
                }
                break;
            }
        }
        throw new ApiError(0, "验证码错误");
    }
}
