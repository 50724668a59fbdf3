package com.zenvidor.hongyan.android.stubserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "mine" screens: the user centre, profile fields and photos, car and identity checks, level,
 * heroism, fans, follows and recommended beauties ("recommend_girls"), wallet (charge options,
 * adverts, trade records), joining as a beauty, account binding, password change and beauty
 * profile updates. Option lists live in the "mine_options" table; follows in "attends" {uid,
 * target}; heroism in "haoqi" {uid, beauty_uid, haoqi}; photos in "photos" {p_id, uid, src,
 * verify_status}; Zhenai purchases in "zhenai".
 */
public class MineArea implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        server.handle("usercenterbaseV2", call -> {
            String uid = call.param("uid") != null ? call.param("uid") : call.requireUid();
            return userCenter(call, user(call, uid)).put("is_others_in_myblacklist", MessageArea.isBlack(call, call.uid(), uid) ? 1 : 0);
        });
        server.handle("cfg/incomes", call -> new JSONObject().put("list", options(call, "incomes")));
        server.handle("cfg/jobs", call -> new JSONObject().put("list", options(call, "jobs")));
        server.handle("user_hobby", call -> new JSONObject().put("list", options(call, "hobbies")));
        server.handle("qiniu/photouptoken", call -> new JSONObject()
                .put("token", call.store.issueUploadToken(call.requireUid(), "pending_photo"))
                .put("key", "photo_" + call.store.newId() + ".jpeg"));
        server.handle("beauty/qiniu/headeruptoken", call -> new JSONObject()
                .put("token", call.store.issueUploadToken(call.requireUid(), "header"))
                .put("key", "header_" + call.requireUid() + "_" + call.store.newId() + ".jpeg"));
        server.handle("deletephoto", call -> {
            String uid = call.requireUid();
            JSONArray photos = call.store.table("photos");
            for (int i = 0; i < photos.length(); i++) {
                JSONObject p = photos.getJSONObject(i);
                if (p.getString("uid").equals(uid) && p.optString("p_id").equals(call.param("p_id"))) {
                    photos.remove(i);
                    return new JSONObject().put("p_id", call.param("p_id"));
                }
            }
            throw new ApiError(0, "照片不存在");
        });

        for (String kind : new String[]{"usercar", "useridentity"}) {
            String nameField = kind.equals("usercar") ? "car_name" : "job_name";
            String urlField = kind.equals("usercar") ? "car_url" : "working_card_url";
            server.handle(kind + "/view", call -> {
                String uid = call.requireUid();
                JSONObject row = call.store.find(kind, "uid", uid);
                JSONObject view = row == null ? new JSONObject().put("is_check", -1) : new JSONObject(row.toString());
                return view.put("id_token", call.store.issueUploadToken(uid, null))
                        .put("key", kind + "_" + uid + "_" + call.store.newId() + ".jpeg")
                        .put("old_key", row == null ? "" : row.optString("key"));
            });
            server.handle(kind + "/add", call -> {
                String uid = call.requireUid();
                String name = call.param(nameField);
                if (name == null || name.trim().isEmpty()) {
                    throw new ApiError(0, "请填写认证信息");
                }
                String key = call.param("key");
                if (key == null || key.isEmpty()) {
                    throw new ApiError(0, "请上传认证图片");
                }
                JSONObject row = call.store.find(kind, "uid", uid);
                if (row == null) {
                    row = call.store.insert(kind, new JSONObject().put("uid", uid));
                }
                String url = call.server.baseUrl + "img/" + key;
                row.put(nameField, name).put("key", key).put(urlField, url).put("is_check", 0);
                return new JSONObject().put("url", url);
            });
        }

        server.handle("haoqilists", call -> {
            String uid = call.requireUid();
            JSONArray list = new JSONArray();
            JSONArray rows = call.store.table("haoqi");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (row.getString("uid").equals(uid)) {
                    JSONObject beauty = call.store.find("beauties", "uid", row.getString("beauty_uid"));
                    list.put(new JSONObject().put("beauty_uid", row.getString("beauty_uid")).put("haoqi", row.optInt("haoqi"))
                            .put("nickname", beauty == null ? "" : beauty.optString("nickname"))
                            .put("header", beauty == null ? "" : beauty.optString("header")));
                }
            }
            return page(call, list);
        });
        // GirlLoveListActivity's list (the name is chosen): the beauties that userId, or the viewer, bought
        // Zhenai for ("zhenai" {uid, beauty_uid, month}), once each, with the heroism spent on each.
        server.handle("usercenterlovelist", call -> {
            String uid = call.param("userId") != null ? call.param("userId") : call.requireUid();
            JSONArray list = new JSONArray();
            Set<String> seen = new HashSet<>();
            JSONArray rows = call.store.table("zhenai");
            for (int i = 0; i < rows.length(); i++) {
                String beautyUid = rows.getJSONObject(i).getString("beauty_uid");
                if (rows.getJSONObject(i).getString("uid").equals(uid) && seen.add(beautyUid)) {
                    JSONObject beauty = brief(call, beautyUid);
                    list.put(new JSONObject().put("beauty_uid", beautyUid).put("nickname", beauty.getString("nickname"))
                            .put("header", beauty.getString("header")).put("haoqi", haoqi(call, uid, beautyUid)));
                }
            }
            return page(call, list);
        });
        server.handle("fanslist", call -> {
            String uid = call.param("uid");
            JSONArray list = new JSONArray();
            JSONArray rows = call.store.table("attends");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (row.getString("target").equals(uid)) {
                    list.put(brief(call, row.getString("uid")));
                }
            }
            return page(call, list);
        });
        server.handle("recommendbeautylist", call -> {
            JSONArray list = new JSONArray();
            JSONArray girls = call.store.table("recommend_girls");
            for (int i = 0; i < girls.length(); i++) {
                JSONObject girl = girls.getJSONObject(i);
                list.put(new JSONObject().put("beauty_uid", girl.getString("uid"))
                        .put("nickname", girl.optString("nickname")).put("header", girl.optString("header")));
            }
            return page(call, list);
        });
        server.handle("usercenterattentlist", call -> page(call, follows(call, call.requireUid())));
        server.handle("userviewuserattentionbeautys", call -> page(call, follows(call, call.param("userId"))));

        server.handle("paycharge", call -> new JSONObject().put("paycharge", options(call, "paycharge")));
        server.handle("useradvertrecharge", call -> new JSONObject()
                .put("ratio", new JSONObject().put("w", 4).put("h", 1))
                .put("advert", options(call, "wallet_adverts")));
        server.handle("usertradelist", call -> {
            String uid = call.requireUid();
            JSONArray list = new JSONArray();
            JSONArray rows = call.store.table("trades");
            for (int i = rows.length() - 1; i >= 0; i--) {
                if (rows.getJSONObject(i).getString("uid").equals(uid)) {
                    list.put(rows.getJSONObject(i));
                }
            }
            return new JSONObject().put("list", list);
        });
        server.handle("app/score", call -> new JSONObject().put("url", call.server.baseUrl + "score.html"));

        server.handle("beauty/ruzhutoken", call -> {
            String mobile = call.param("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                throw new ApiError(0, "手机号格式不对");
            }
            String code = String.valueOf(100000 + Math.abs(mobile.hashCode() % 900000));
            call.store.insert("sms_codes", new JSONObject().put("purpose", "ruzhu").put("mobile", mobile).put("code", code));
            return new JSONObject().put("scalar", 60);
        });
        server.handle("beauty/checkruzhutoken", call -> {
            checkCode(call, "ruzhu");
            return new JSONObject().put("mobile", call.param("mobile"));
        });
        server.handle("beauty/ios_ruzhu_uploadtoken", call -> {
            String mobile = call.param("mobile");
            checkCode(call, "ruzhu");
            String realname = call.param("realname");
            if (realname == null || realname.trim().length() < 2) {
                throw new ApiError(0, "请填写真实姓名");
            }
            JSONObject application = call.store.insert("ruzhu_applications", new JSONObject()
                    .put("id", call.store.newId()).put("realname", realname).put("mobile", mobile)
                    .put("password", call.param("password")).put("invidecode", String.valueOf(call.param("invidecode"))));
            String key = "ruzhu_" + application.getString("id") + ".jpeg";
            application.put("photo_key", key);
            return new JSONObject().put("key", key).put("token", call.store.issueUploadToken(null, null));
        });

        server.handle("useraccountbindstatus", call -> {
            JSONObject user = user(call, call.requireUid());
            JSONObject status = new JSONObject().put("mobile", user.has("mobile") && !user.optString("mobile").isEmpty() ? 1 : 0);
            for (String type : new String[]{"weixin", "qq", "weibo"}) {
                status.put(type, boundIdentity(call, type, user.getString("uid")) ? 1 : 0);
            }
            return status;
        });
        server.handle("useraccountbind", call -> {
            JSONObject user = user(call, call.requireUid());
            String type = call.param("type");
            if ("mobile2".equals(type)) {
                String mobile = call.param("mobile");
                checkCode(call, "bindmobile");
                if (call.store.find("users", "mobile", mobile) != null) {
                    throw new ApiError(0, "该手机号已被绑定");
                }
                user.put("mobile", mobile).put("password", call.param("pwd"));
                return new JSONObject().put("mobile", mobile);
            }
            String accessToken = call.param("access_token");
            if (accessToken == null || accessToken.isEmpty()) {
                throw new ApiError(0, "授权失败");
            }
            if (boundIdentity(call, type, user.getString("uid"))) {
                throw new ApiError(0, "该账号已绑定");
            }
            String id = "weixin".equals(type) ? call.param("openid") : "weibo".equals(type) ? call.param("uid") : accessToken;
            JSONObject identity = call.store.find("third_identities", "access_token", accessToken);
            if (identity != null && identity.has("uid") && !identity.getString("uid").equals(user.getString("uid"))) {
                throw new ApiError(0, "该账号已被其他用户绑定");
            }
            if (identity == null) {
                identity = call.store.insert("third_identities", new JSONObject().put("type", type).put("access_token", accessToken));
            }
            identity.put("uid", user.getString("uid")).put("bound_id", id);
            return new JSONObject().put("type", type);
        });
        server.handle("checkmobile", call -> {
            if (call.store.find("users", "mobile", call.param("mobile")) == null) {
                throw new ApiError(0, "该手机号未注册");
            }
            return new JSONObject().put("mobile", call.param("mobile"));
        });
        server.handle("bindmobiletoken", call -> {
            String mobile = call.param("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                throw new ApiError(0, "手机号格式不对");
            }
            String code = String.valueOf(100000 + Math.abs(mobile.hashCode() % 900000));
            call.store.insert("sms_codes", new JSONObject().put("purpose", "bindmobile").put("mobile", mobile).put("code", code));
            return new JSONObject().put("scalar", 60);
        });

        for (String prefix : new String[]{"", "beauty/"}) {
            String table = prefix.isEmpty() ? "users" : "beauties";
            server.handle(prefix + "setnewpwd", call -> {
                JSONObject account = call.store.find(table, "uid", call.requireUid());
                if (!account.getString("password").equals(call.param("oldpassword"))) {
                    return new JSONObject().put("status", 0).put("msg", new JSONObject().put("1", "原密码错误")).toString();
                }
                String next = call.param("newpassword");
                if (next == null || next.isEmpty()) {
                    throw new ApiError(0, "请输入新密码");
                }
                account.put("password", next);
                return new JSONObject().put("uid", account.getString("uid"));
            });
        }
        server.handle("beauty/updateinfo", call -> {
            JSONObject beauty = call.store.find("beauties", "uid", call.requireUid());
            putFields(beauty, call);
            return new JSONObject(beauty.toString()).put("password", "");
        });
        server.handle("updateinfo", call -> {
            JSONObject user = user(call, call.requireUid());
            putFields(user, call);
            return new JSONObject(user.toString()).put("password", "");
        });
    }

    /** The profile fields the edit screens send; indexed hobby[0], hobby[1] are stored as one array "hobby". */
    private static final List<String> PROFILE = Arrays.asList("nickname", "signature", "job", "chengjiu", "height", "income",
            "birthday", "city", "province", "waist", "hip", "bust", "can_voice", "can_video");

    /** Takes only the profile fields; a birthday picked as yyyy-m-d is stored as the unix time that sign-in answers. */
    static void putFields(JSONObject account, Call call) throws Exception {
        for (String key : call.params().keySet()) {
            if (key.equals("birthday") && call.param(key).matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                String[] ymd = call.param(key).split("-");
                account.put(key, String.valueOf(LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]),
                        Integer.parseInt(ymd[2])).atStartOfDay(ZoneId.systemDefault()).toEpochSecond()));
            } else if (PROFILE.contains(key)) {
                account.put(key, call.param(key));
            }
        }
        if (call.param("hobby[0]") != null) {
            JSONArray hobby = new JSONArray();
            for (int i = 0; call.param("hobby[" + i + "]") != null; i++) {
                hobby.put(call.param("hobby[" + i + "]"));
            }
            account.put("hobby", hobby);
        }
    }

    private static JSONObject user(Call call, String uid) throws Exception {
        JSONObject user = call.store.find("users", "uid", uid);
        if (user == null) {
            throw new ApiError(0, "用户不存在");
        }
        return user;
    }

    static JSONArray options(Call call, String name) throws Exception {
        JSONObject row = call.store.find("mine_options", "name", name);
        return row == null ? new JSONArray() : new JSONArray(row.getJSONArray("list").toString());
    }

    private static void checkCode(Call call, String purpose) throws Exception {
        JSONArray codes = call.store.table("sms_codes");
        for (int i = codes.length() - 1; i >= 0; i--) {
            JSONObject c = codes.getJSONObject(i);
            if (c.getString("purpose").equals(purpose) && c.getString("mobile").equals(call.param("mobile"))) {
                if (c.getString("code").equals(call.param("token"))) {
                    return;
                }
                break;
            }
        }
        throw new ApiError(0, "验证码错误");
    }

    private static boolean boundIdentity(Call call, String type, String uid) throws Exception {
        JSONArray rows = call.store.table("third_identities");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (type.equals(row.optString("type")) && uid.equals(row.optString("uid"))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject brief(Call call, String uid) throws Exception {
        JSONObject account = call.store.find("users", "uid", uid);
        if (account == null) {
            account = call.store.find("beauties", "uid", uid);
        }
        return new JSONObject().put("uid", uid)
                .put("nickname", account == null ? "" : account.optString("nickname"))
                .put("header", account == null ? "" : account.optString("header"))
                .put("signature", account == null ? "" : account.optString("signature"));
    }

    private static int haoqi(Call call, String uid, String beautyUid) throws Exception {
        JSONArray rows = call.store.table("haoqi");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.getString("uid").equals(uid) && row.getString("beauty_uid").equals(beautyUid)) {
                return row.optInt("haoqi");
            }
        }
        return 0;
    }

    private static JSONArray follows(Call call, String uid) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray rows = call.store.table("attends");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.getString("uid").equals(uid)) {
                list.put(brief(call, row.getString("target")));
            }
        }
        return list;
    }

    /** The page asked for by page and pagesize (or pageSize) of a full list, as a bare array. */
    private static String page(Call call, JSONArray all) throws Exception {
        int page = call.param("page") == null ? 1 : Integer.parseInt(call.param("page"));
        String size = call.param("pagesize") != null ? call.param("pagesize") : call.param("pageSize");
        int pageSize = size == null ? 20 : Integer.parseInt(size);
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * pageSize; i < Math.min(all.length(), page * pageSize); i++) {
            data.put(all.get(i));
        }
        return new JSONObject().put("status", 1).put("msg", "").put("total", all.length()).put("data", data).toString();
    }

    private static int count(Call call, String table, String field, String value) throws Exception {
        int n = 0;
        JSONArray rows = call.store.table(table);
        for (int i = 0; i < rows.length(); i++) {
            if (value.equals(rows.getJSONObject(i).optString(field))) {
                n++;
            }
        }
        return n;
    }

    /**
     * The user centre as UserBean reads it. An image uploaded with a photo token becomes a photo
     * here; hobby indexes are turned into names; gift_list_v2 counts the gifts the user sent.
     */
    static JSONObject userCenter(Call call, JSONObject user) throws Exception {
        String uid = user.getString("uid");
        if (user.has("pending_photo")) {
            call.store.insert("photos", new JSONObject().put("p_id", Integer.parseInt(call.store.newId()))
                    .put("uid", uid).put("src", user.getString("pending_photo")).put("verify_status", 0));
            user.remove("pending_photo");
        }
        JSONArray photos = new JSONArray();
        JSONArray rows = call.store.table("photos");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject p = rows.getJSONObject(i);
            if (p.getString("uid").equals(uid)) {
                photos.put(new JSONObject(p.toString()).put("src_lit", p.getString("src")));
            }
        }
        int exp = user.optInt("exp");
        int level = user.optInt("level");
        long svipDays = Math.max(0, (user.optLong("svip_expire") - System.currentTimeMillis() / 1000 + 86399) / 86400);
        JSONObject center = new JSONObject();
        for (Iterator<String> it = user.keys(); it.hasNext(); ) {
            String key = it.next();
            center.put(key, user.get(key));
        }
        center.remove("password");
        center.put("level", level).put("exp", exp).put("next_exp", (level + 1) * 1000)
                .put("attent_num", count(call, "attends", "uid", uid))
                .put("fans_num", count(call, "attends", "target", uid))
                .put("gold", user.optInt("gold")).put("signature", user.optString("signature"))
                .put("age", age(user)).put("birthday", birthdayDate(user)).put("height", user.optString("height", "0"))
                .put("job", optionName(options(call, "jobs"), user.optString("job"))).put("star", star(user)).put("city", user.optString("city"))
                .put("income", optionName(options(call, "incomes"), user.optString("income"))).put("chengjiu", user.optString("chengjiu"))
                .put("hobby", hobbies(call, user)).put("photos", photos)
                .put("svip_remain", new JSONObject().put("month", svipDays / 30).put("day", svipDays % 30))
                .put("u_ext", new JSONObject()
                        .put("biankuang", new JSONObject().put("user_star_beauty_biankuang", user.optInt("biankuang")))
                        .put("weideng", new JSONObject().put("user_star_beauty_weideng", user.optInt("weideng"))))
                .put("car_id", auth(call, "usercar", uid, "car_name"))
                .put("id_card", auth(call, "useridentity", uid, "job_name"))
                .put("medal", user.optJSONArray("medal") != null ? user.getJSONArray("medal") : new JSONArray())
                .put("gift_list_v2", DetailArea.giftCounts(call, "uid", uid));
        return center;
    }

    /** The birthday, stored as a unix time as sign-in answers it, in the yyyy-MM-dd form the profile's pickers read; "0" when unset. */
    public static String birthdayDate(JSONObject account) {
        long time = account.optLong("birthday");
        return time == 0 ? "0" : Instant.ofEpochSecond(time).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    /** The option a stored index stands for in a list of names; any other value as stored. */
    static String optionName(JSONArray names, String value) throws Exception {
        return value.matches("\\d+") && Integer.parseInt(value) < names.length() ? names.getString(Integer.parseInt(value)) : value;
    }

    /** The stored hobby indexes as their names. */
    static JSONArray hobbies(Call call, JSONObject account) throws Exception {
        JSONArray names = options(call, "hobbies");
        JSONArray hobby = new JSONArray();
        JSONArray stored = account.optJSONArray("hobby");
        for (int i = 0; stored != null && i < stored.length(); i++) {
            hobby.put(optionName(names, stored.getString(i)));
        }
        return hobby;
    }

    /** The star sign of the stored birthday, with the day each sign starts in the app's picker; "" when unset. */
    static String star(JSONObject account) {
        String date = birthdayDate(account);
        if (date.equals("0")) {
            return "";
        }
        String[] signs = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] firstDays = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
        LocalDate day = LocalDate.parse(date);
        int month = day.getMonthValue();
        return day.getDayOfMonth() < firstDays[month - 1] ? signs[month - 1] : signs[month];
    }

    /** Whole years since the birthday, else the stored age, else 0. */
    static int age(JSONObject account) {
        String date = birthdayDate(account);
        return date.equals("0") ? account.optInt("age") : Period.between(LocalDate.parse(date), LocalDate.now()).getYears();
    }

    /** status 0 none, 1 checked (with the name), 3 waiting for the check. */
    private static JSONObject auth(Call call, String table, String uid, String nameField) throws Exception {
        JSONObject row = call.store.find(table, "uid", uid);
        if (row == null) {
            return new JSONObject().put("status", 0).put("msg", "");
        }
        int check = row.optInt("is_check");
        return new JSONObject().put("status", check == 1 ? 1 : 3)
                .put("msg", check == 1 ? row.getString(nameField) : "审核中");
    }
}
