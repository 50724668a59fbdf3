package com.zenvidor.hongyan.android.stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * VIP plans and purchase with gold, Zhenai and VIP tiers bought by index, coin orders (Alipay, WeChat Pay, web pay) that stay unpaid until the
 * payment service notifies a payment ("pay/notify"), beauties' earnings, ID check, WeChat binding and
 * red-packet withdrawals, short profile cards, follows and the beauties' live/talk status.
 */
public class BuyArea implements StubServer.Area {

    private static final long MONTH = 30L * 24 * 3600;

    @Override
    public void register(StubServer server) {
        server.handle("svip_config", call -> {
            JSONObject user = user(call);
            long expire = user.optLong("svip_expire");
            String expireTime = expire > System.currentTimeMillis() / 1000
                    ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(expire * 1000)) : "";
            JSONArray adverts = new JSONArray();
            JSONArray all = call.store.table("adverts");
            if (all.length() > 0) {
                adverts.put(new JSONObject().put("src", all.getJSONObject(0).optString("img")));
            }
            return new JSONObject()
                    .put("user_info", new JSONObject().put("expire_time", expireTime).put("header", user.optString("header")))
                    .put("advert", adverts)
                    .put("svip_config", call.store.table("svip_plans"))
                    .put("svip_instruction", call.store.table("svip_instructions"));
        });
        server.handle("buyvip_v2", call -> {
            JSONObject user = user(call);
            JSONObject plan = call.store.find("svip_plans", "index", call.param("month_type"));
            if (plan == null) {
                throw new ApiError(0, "套餐不存在");
            }
            synchronized (call.store) {
                if (user.optInt("gold") < plan.getInt("gold")) {
                    throw new ApiError(0, "红颜币余额不足");
                }
                user.put("gold", user.optInt("gold") - plan.getInt("gold"));
                long expire = extendVip(user, plan.getInt("month"));
                return new JSONObject().put("expire", String.valueOf(expire)).put("gold", user.getInt("gold"));
            }
        });
        server.handle("buyprivategoldlist", call -> {
            if (call.store.find("beauties", "uid", call.param("beauty_uid")) == null) {
                throw new ApiError(0, "用户不存在");
            }
            return new JSONObject().put("list", call.store.table("zhenai_tiers"));
        });
        // BuyActivity's order: a Zhenai tier for one beauty (type 0) or a VIP tier (type 1), by index.
        server.handle("buyorder", call -> {
            JSONObject user = user(call);
            boolean zhenai = "0".equals(call.param("type"));
            JSONObject beauty = call.store.find("beauties", "uid", call.param("beauty_uid"));
            JSONArray tiers = call.store.table(zhenai ? "zhenai_tiers" : "vip_tiers");
            int index = Integer.parseInt(call.param("index"));
            if (index < 0 || index >= tiers.length() || (zhenai && beauty == null)) {
                throw new ApiError(0, "套餐不存在");
            }
            JSONObject tier = tiers.getJSONObject(index);
            synchronized (call.store) {
                if (user.optInt("gold") < tier.getInt("gold")) {
                    throw new ApiError(0, "红颜币余额不足");
                }
                user.put("gold", user.optInt("gold") - tier.getInt("gold") + tier.optInt("back"));
                if (!zhenai) {
                    return new JSONObject().put("expire", String.valueOf(extendVip(user, tier.getInt("month"))));
                }
                call.store.insert("zhenai", new JSONObject().put("uid", user.getString("uid"))
                        .put("beauty_uid", beauty.getString("uid")).put("month", tier.getInt("month")));
                return new JSONObject().put("message_content", "我为你开通了" + tier.getInt("month") + "个月真爱")
                        .put("message_extra", new JSONObject().put("zhenai_month", tier.getInt("month")).toString());
            }
        });

        server.handle("alipayorder", call -> {
            JSONObject order = order(call, "alipay");
            String notify = call.server.baseUrl + "pay/notify";
            // An Alipay order string carries the merchant's RSA signature over its fields; here
            // sign is the fixed "stub".
            return new JSONObject().put("signatures", "out_trade_no=\"" + order.getString("id") + "\"&total_fee=\""
                    + order.getInt("charge") + "\"&notify_url=\"" + notify + "\"&sign=\"stub\"");
        });
        server.handle("wxpayorder", call -> {
            JSONObject order = order(call, "weixin");
            order.put("prepay_id", WXAPIFactory.unifiedOrder(order.getString("id"), call.server.baseUrl + "pay/notify"));
            // appid, mch_id and sign2 are fixed values, while WeChat Pay expects a sign computed
            // over the request fields with the merchant key.
            return new JSONObject().put("appid", "YOUR_WECHAT_APP_ID").put("mch_id", "stub-mch")
                    .put("prepay_id", order.getString("prepay_id")).put("nonce_str", call.store.newId())
                    .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("sign2", "stub");
        });
        server.handle("yeepayorder", call -> {
            JSONObject order = order(call, "yeepay");
            return new JSONObject().put("pay_url", call.server.baseUrl + "pay/page?order=" + order.getString("id"));
        });
        server.handle("pay/page", call -> "<html><body>订单 " + call.param("order") + "</body></html>");
        // Any call that names an existing order marks it paid and credits its gold once. Unlike
        // the notifications Alipay and WeChat Pay send, no signature or trade status is read here.
        // The plain "success" reply suits Alipay, but WeChat Pay expects an XML reply.
        server.handle("pay/notify", call -> {
            JSONObject order = call.store.find("orders", "id", call.param("out_trade_no"));
            if (order == null) {
                throw new ApiError(0, "订单不存在");
            }
            synchronized (call.store) {
                if (!"paid".equals(order.optString("status"))) {
                    order.put("status", "paid");
                    JSONObject user = call.store.find("users", "uid", order.getString("uid"));
                    user.put("gold", user.optInt("gold") + order.getInt("gold"));
                }
            }
            return "success";
        });

        server.handle("beauty/income", call -> {
            JSONObject beauty = beauty(call);
            return new JSONObject().put("gold", beauty.optInt("income_gold")).put("tixian_gold", beauty.optInt("tixian_gold"))
                    .put("rmb", beauty.optInt("tixian_gold") / 10.0).put("can_draw_money", beauty.optInt("can_draw_money", 1));
        });
        server.handle("weixin/auth2", call -> {
            JSONObject beauty = beauty(call);
            int status = beauty.optInt("id_auth");
            JSONObject data = new JSONObject().put("status", status).put("msg", status == 1 ? "身份认证审核中" : "");
            if (status == 0) {
                String uid = beauty.getString("uid");
                JSONObject tokens = new JSONObject();
                for (String part : new String[]{"front", "back", "body"}) {
                    tokens.put(part + "_key", "idcard_" + uid + "_" + part + ".jpeg")
                            .put(part + "_token", call.store.issueUploadToken(uid, null));
                }
                data.put("idnotoken", tokens);
            }
            return data;
        });
        server.handle("weixin/audit", call -> {
            JSONObject beauty = beauty(call);
            if (call.param("idno") == null || call.param("front_key") == null || call.param("back_key") == null || call.param("body_key") == null) {
                throw new ApiError(0, "请上传完整的身份证照片");
            }
            beauty.put("id_auth", 1).put("idno", call.param("idno"));
            return new JSONObject().put("status", 1);
        });
        server.handle("wx/jianchabangding-android", call -> {
            JSONObject beauty = beauty(call);
            int status = beauty.optString("wx_unionid").isEmpty() ? 0 : beauty.optInt("wx_follow") == 1 ? 2 : 1;
            return new JSONObject().put("status", status);
        });
        server.handle("wx/uploadunionid-android", call -> {
            JSONObject beauty = beauty(call);
            if (call.param("unionid") == null || call.param("unionid").isEmpty()) {
                throw new ApiError(0, "微信授权失败");
            }
            beauty.put("wx_unionid", call.param("unionid"));
            return new JSONObject().put("unionid", call.param("unionid"));
        });
        server.handle("weixin/userinfo", call -> {
            JSONObject beauty = beauty(call);
            JSONObject identity = call.store.find("third_identities", "unionid", beauty.optString("wx_unionid"));
            if (identity == null) {
                throw new ApiError(0, "未绑定微信");
            }
            return new JSONObject().put("nickname", identity.optString("nickname")).put("headimgurl", identity.optString("headimgurl"));
        });
        server.handle("wx/hongbaotixian", call -> {
            JSONObject beauty = beauty(call);
            int yuan;
            try {
                yuan = Integer.parseInt(call.param("total_amount"));
            } catch (Exception e) {
                throw new ApiError(0, "请输入整数金额");
            }
            if (yuan < 1 || yuan > 200) {
                throw new ApiError(0, "单次提现金额为1-200元");
            }
            synchronized (call.store) {
                if (yuan * 10 > beauty.optInt("tixian_gold")) {
                    throw new ApiError(0, "可提现余额不足");
                }
                beauty.put("tixian_gold", beauty.optInt("tixian_gold") - yuan * 10);
                call.store.insert("withdrawals", new JSONObject().put("uid", beauty.getString("uid")).put("amount", yuan)
                        .put("unionid", beauty.optString("wx_unionid")));
            }
            return new JSONObject().put("total_amount", yuan);
        });
        server.handle("common_beauty_short_info", call -> {
            String uid = call.param("beauty_uid");
            JSONObject beauty = call.store.find("beauties", "uid", uid);
            if (beauty == null) {
                throw new ApiError(0, "用户不存在");
            }
            String me = call.uid();
            return new JSONObject().put("beauty_uid", uid).put("header", beauty.optString("header"))
                    .put("nickname", beauty.optString("nickname")).put("level", beauty.optInt("beauty_level"))
                    .put("gold", DetailArea.meili(call, beauty)).put("beauty_fans_num", fans(call, uid))
                    .put("attention_num", attentions(call, uid)).put("if_attend", attends(call, me, uid) ? 1 : 0)
                    .put("is_others_in_myblacklist", MessageArea.isBlack(call, me, uid) ? 1 : 0).put("age", beauty.optInt("age"))
                    .put("height", beauty.optString("height")).put("job", beauty.optString("job"))
                    .put("star", beauty.optString("star"))
                    .put("u_ext", new JSONObject().put("biankuang", new JSONObject()
                            .put("beauty_star_beauty_biankuang", beauty.optInt("biankuang"))));
        });
        server.handle("common_user_short_info", call -> {
            String uid = call.param("uid");
            JSONObject user = call.store.find("users", "uid", uid);
            if (user == null) {
                throw new ApiError(0, "用户不存在");
            }
            return new JSONObject().put("uid", uid).put("svip", user.optInt("svip")).put("header", user.optString("header"))
                    .put("nickname", user.optString("nickname")).put("level", user.optInt("level"))
                    .put("exp", user.optInt("exp")).put("user_fans_num", fans(call, uid))
                    .put("attent_num", attentions(call, uid)).put("if_attend", attends(call, call.uid(), uid) ? 1 : 0)
                    .put("is_others_in_myblacklist", MessageArea.isBlack(call, call.uid(), uid) ? 1 : 0)
                    .put("u_ext", new JSONObject().put("biankuang", new JSONObject()
                            .put("user_star_beauty_biankuang", user.optInt("biankuang"))));
        });
        server.handle("common_change_attend", call -> {
            String uid = call.requireUid();
            String target = call.param("attend_u_id");
            boolean attend;
            synchronized (call.store) {
                attend = !attends(call, uid, target);
                if (attend) {
                    call.store.insert("attends", new JSONObject().put("uid", uid).put("target", target));
                } else {
                    unattend(call, uid, target);
                }
            }
            return new JSONObject().put("attend", attend ? 1 : 0).put("fans", fans(call, target));
        });
        server.handle("common_beauty_property", call -> {
            JSONObject data = new JSONObject();
            for (int i = 0; call.param("beauty_uids[" + i + "]") != null; i++) {
                String uid = call.param("beauty_uids[" + i + "]");
                JSONObject beauty = call.store.find("beauties", "uid", uid);
                if (beauty == null) {
                    continue;
                }
                JSONObject room = call.store.find("rooms", "beauty_uid", uid);
                data.put(uid, new JSONObject().put("uid", uid)
                        .put("live_status", room == null ? 0 : room.optInt("living"))
                        .put("talk_status", new JSONObject().put("can_video", beauty.optInt("can_video", 1))
                                .put("can_voice", beauty.optInt("can_voice", 1)))
                        .put("talk_text", beauty.optString("talk_text")).put("voice_talk_price", beauty.optInt("price")));
            }
            return data;
        });
    }

    /** The signed-in beauty; the withdrawal requests also name her in beauty_id. */
    private static JSONObject beauty(Call call) throws Exception {
        String uid = call.requireUid();
        if (call.param("beauty_id") != null && !uid.equals(call.param("beauty_id"))) {
            throw ApiError.noLogin();
        }
        JSONObject beauty = call.store.find("beauties", "uid", uid);
        if (beauty == null) {
            throw ApiError.noLogin();
        }
        return beauty;
    }

    private static long extendVip(JSONObject user, int months) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        long expire = Math.max(now, user.optLong("svip_expire")) + months * MONTH;
        user.put("svip_expire", expire).put("svip", 1);
        return expire;
    }

    private static JSONObject user(Call call) throws Exception {
        JSONObject user = call.store.find("users", "uid", call.requireUid());
        if (user == null) {
            throw ApiError.noLogin();
        }
        return user;
    }

    /** A coin order for the charge option at position "charge" (its money, gold and bonus); its gold arrives only through pay/notify. */
    private static JSONObject order(Call call, String channel) throws Exception {
        String uid = call.requireUid();
        JSONArray options = call.store.find("mine_options", "name", "paycharge").getJSONArray("list");
        int position;
        try {
            position = Integer.parseInt(call.param("charge"));
        } catch (Exception e) {
            throw new ApiError(0, "充值金额错误");
        }
        if (position < 0 || position >= options.length()) {
            throw new ApiError(0, "充值金额错误");
        }
        JSONObject option = options.getJSONObject(position);
        return call.store.insert("orders", new JSONObject().put("id", "O" + call.store.newId()).put("uid", uid)
                .put("channel", channel).put("charge", option.getInt("money"))
                .put("gold", option.getInt("gold") + option.optInt("back")).put("status", "unpaid"));
    }

    private static int fans(Call call, String uid) throws Exception {
        int count = 0;
        JSONArray rows = call.store.table("attends");
        for (int i = 0; i < rows.length(); i++) {
            if (uid.equals(rows.getJSONObject(i).optString("target"))) {
                count++;
            }
        }
        return count;
    }

    private static int attentions(Call call, String uid) throws Exception {
        int count = 0;
        JSONArray rows = call.store.table("attends");
        for (int i = 0; i < rows.length(); i++) {
            if (uid.equals(rows.getJSONObject(i).optString("uid"))) {
                count++;
            }
        }
        return count;
    }

    private static void unattend(Call call, String uid, String target) throws Exception {
        JSONArray rows = call.store.table("attends");
        for (int i = rows.length() - 1; i >= 0; i--) {
            if (rows.getJSONObject(i).optString("uid").equals(uid) && rows.getJSONObject(i).optString("target").equals(target)) {
                rows.remove(i);
            }
        }
    }

    private static boolean attends(Call call, String uid, String target) throws Exception {
        JSONArray rows = call.store.table("attends");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.optString("uid").equals(uid) && row.optString("target").equals(target)) {
                return true;
            }
        }
        return false;
    }
}
