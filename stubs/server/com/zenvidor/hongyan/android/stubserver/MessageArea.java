package com.zenvidor.hongyan.android.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Messages and calls: peers' info for the chat, the host's call availability and prices, the call
 * offer, billing, ratings and call records, blacklists, and the intimacy ("qinmi") counters.
 */
public class MessageArea implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        server.handle("beauty/talkstatus", call -> {
            JSONObject beauty = beauty(call, call.requireUid());
            int price = beauty.optInt("price");
            return new JSONObject()
                    .put("talk_status", new JSONObject().put("isOpenVoice", beauty.optInt("can_voice", 1) == 1)
                            .put("isOpenVideo", beauty.optInt("can_video", 1) == 1))
                    .put("talk_voice_evaluate", rating(call, beauty.getString("uid"), "0"))
                    .put("talk_video_evaluate", rating(call, beauty.getString("uid"), "1"))
                    .put("talk_connect_percent", new JSONObject().put("voice", connectPercent(call, beauty.getString("uid"), "0"))
                            .put("video", connectPercent(call, beauty.getString("uid"), "1")))
                    .put("talk_price", new JSONObject().put("voice_gold", "" + price).put("voice_gold_svip", "" + price)
                            .put("video_gold", "" + price).put("video_gold_svip", "" + price));
        });
        server.handle("imbeautystate_v2", call -> {
            JSONObject beauty = beauty(call, call.param("beauty_uid"));
            String uid = beauty.getString("uid");
            return new JSONObject().put("can_voice", beauty.optInt("can_voice", 1)).put("can_video", beauty.optInt("can_video", 1))
                    .put("living_status", living(call, uid) ? 1 : 0).put("beauty_status", 0)
                    .put("svip", user(call, call.requireUid()).optInt("svip"))
                    .put("connect_percent", new JSONObject().put("voice", connectPercent(call, uid, "0")).put("video", connectPercent(call, uid, "1")));
        });
        server.handle("imbeautyinfo", call -> {
            JSONObject beauty = beauty(call, call.param("beauty_uid"));
            JSONObject user = user(call, call.requireUid());
            String uid = beauty.getString("uid");
            return new JSONObject().put("beautyId", uid).put("nickname", beauty.optString("nickname"))
                    .put("header", beauty.optString("header")).put("good_star", rating(call, uid, call.param("type")))
                    .put("on_percent", connectPercent(call, uid, call.param("type")))
                    .put("if_attention", attends(call, user.getString("uid"), uid) ? "1" : "0")
                    .put("svip", "" + user.optInt("svip")).put("unit_price", beauty.optInt("price"))
                    .put("unit_price_way", "0").put("user_gold", user.optInt("gold"))
                    .put("u_ext", new JSONObject().put("biankuang", new JSONObject().put("beauty_star_beauty_biankuang", beauty.optInt("biankuang"))));
        });
        // TalkBillingRequest sends the call (charge id, call id, beauty, caller, start, end, flag, media type) only as "r",
        // RSA-encrypted under the real server's public key; without its private key the call can't be read, so no
        // amount can be billed here: the charge is stored and answered with its id and the caller's gold.
        server.handle("talkbilling", call -> {
            String uid = call.requireUid();
            if (call.param("r") == null || call.param("r").isEmpty()) {
                throw new ApiError(0, "参数错误");
            }
            JSONObject charge = call.store.insert("talk_billings", new JSONObject().put("id", call.store.newId()).put("uid", uid)
                    .put("r", call.param("r")));
            return new JSONObject().put("id", charge.getString("id")).put("user_gold", user(call, uid).optInt("gold"));
        });
        server.handle("talkevaluate", call -> {
            call.store.insert("talk_evaluations", new JSONObject().put("uid", call.requireUid()).put("id", call.param("id"))
                    .put("type", call.param("type")).put("evaluate", call.param("evaluate")));
            return new JSONObject();
        });
        server.handle("talk_info_collect", call -> {
            JSONObject record = new JSONObject().put("uid", call.requireUid());
            for (String key : call.params().keySet()) {
                record.put(key, call.param(key));
            }
            call.store.insert("talk_records", record);
            return new JSONObject();
        });
        server.handle("common_blacklist_is", call -> blacklisted(call, call.requireUid(), call.param("black_id")));
        server.handle("common_blacklist_is2", call -> blacklisted(call, call.param("u_id"), call.requireUid()));
        server.handle("common_blacklist_add", call -> {
            String uid = call.requireUid();
            if (!isBlack(call, uid, call.param("black_id"))) {
                call.store.insert("blacklist", new JSONObject().put("uid", uid).put("black_id", call.param("black_id")));
            }
            return new JSONObject();
        });
        server.handle("common_blacklist_cancle", call -> {
            String uid = call.requireUid();
            JSONArray rows = call.store.table("blacklist");
            for (int i = rows.length() - 1; i >= 0; i--) {
                JSONObject row = rows.getJSONObject(i);
                if (row.getString("uid").equals(uid) && row.getString("black_id").equals(call.param("black_id"))) {
                    rows.remove(i);
                }
            }
            return new JSONObject();
        });
        server.handle("beautylivingPushIm", call -> {
            call.requireUid();
            JSONObject room = call.store.find("rooms", "beauty_uid", call.param("u_id"));
            return new JSONObject().put("living_status", living(call, String.valueOf(call.param("u_id"))) ? 1 : 0)
                    .put("live_id", room == null ? 0 : room.getInt("id"));
        });
        server.handle("common_im_u_info", call -> {
            JSONObject self = account(call, call.requireUid());
            JSONObject peer = account(call, call.param("u_id"));
            return new JSONObject().put("self_shutup", self.optInt("shutup")).put("svip", self.optInt("svip"))
                    .put("u_shutup", peer == null ? 0 : peer.optInt("shutup")).put("u_lock", peer == null ? 0 : peer.optInt("lock"));
        });
        server.handle("imbeautyselfintroduction", call -> {
            JSONObject beauty = beauty(call, call.param("beauty_uid"));
            return new JSONObject().put("video", beauty.optString("video")).put("img", beauty.optString("header"));
        });
        server.handle("talk_huihe_num", call -> new JSONObject().put("huihe", huihe(call, call.requireUid(), call.param("u_id")).optInt("huihe")));
        server.handle("talk_huihe_config", call -> new JSONObject().put("config", call.store.table("qinmi_config").getJSONObject(0)));
        // Chats with a beauty stop at the config's talk_huihe_top rounds for a user below user_level_top who is no VIP and
        // has sent her no gift (qianzhihe); talk_limit_sign offers "1" VIP and "2" a gift for what the user lacks.
        server.handle("common_qinmilevel", call -> {
            JSONObject user = user(call, call.requireUid());
            JSONObject pair = huihe(call, user.getString("uid"), call.param("u_id"));
            JSONObject config = call.store.table("qinmi_config").getJSONObject(0);
            int num = pair.optInt("qinmi_num");
            boolean gave = LiveArea.has(call, "sent_gifts", "uid", user.getString("uid"), "beauty_uid", call.param("u_id"));
            JSONArray signs = new JSONArray();
            if (user.optInt("svip") != 1) {
                signs.put("1");
            }
            if (!gave) {
                signs.put("2");
            }
            return new JSONObject().put("if_attend", attends(call, user.getString("uid"), call.param("u_id")) ? 1 : 0)
                    .put("qianzhihe", gave ? 1 : 0).put("qinmi_num", num).put("qinmi", new JSONObject().put("level", level(call, num)))
                    .put("svip", user.optInt("svip")).put("talk_huihe_top", config.getInt("talk_huihe_top"))
                    .put("user_level", user.optInt("level")).put("user_level_top", config.getInt("user_level_top"))
                    .put("talk_limit_sign", signs);
        });
        server.handle("update_huihe_num", call -> {
            JSONObject pair = huihe(call, call.requireUid(), call.param("u_id"));
            int added = Integer.parseInt(call.param("huihe"));
            int before = level(call, pair.optInt("qinmi_num"));
            pair.put("huihe", pair.optInt("huihe") + added).put("qinmi_num", pair.optInt("qinmi_num") + added);
            int after = level(call, pair.optInt("qinmi_num"));
            JSONObject data = new JSONObject().put("qinmi", new JSONObject().put("level", after));
            if (after > before) {
                JSONObject gift = new JSONObject().put("key", call.store.newId()).put("gift_num", after)
                        .put("current_qinmi_level", after).put("current_qinmi_level_name", "Lv" + after);
                call.store.insert("aini_gifts", new JSONObject(gift.toString()).put("uid", pair.getString("uid")).put("peer", pair.getString("peer")));
                data.put("qinmi_upgrade_gift", gift);
            }
            return data;
        });
        // The free gift of an intimacy upgrade, given once by its key.
        server.handle("send_aini_gift", call -> {
            JSONObject gift = call.store.find("aini_gifts", "key", call.param("key"));
            if (gift == null || !gift.getString("uid").equals(call.requireUid())) {
                throw new ApiError(0, "礼物不存在");
            }
            synchronized (call.store) {
                if (gift.optBoolean("given")) {
                    throw new ApiError(0, "礼物已赠送");
                }
                gift.put("given", true);
            }
            return new JSONObject().put("key", gift.getString("key")).put("gift_num", gift.getInt("gift_num"));
        });
        server.handle("common_if_attend", call -> {
            if (!attends(call, call.param("u_id"), call.param("attend_u_id"))) {
                throw new ApiError(0, "未关注");
            }
            return new JSONObject();
        });
        server.handle("common_seeproperty", call -> {
            String uid = call.requireUid();
            JSONObject data = new JSONObject();
            for (int i = 0; call.param("uids[" + i + "]") != null; i++) {
                String peer = call.param("uids[" + i + "]");
                int num = huihe(call, peer, uid).optInt("qinmi_num");
                data.put(peer, new JSONObject().put("num", "" + num).put("level", level(call, num)));
            }
            return new JSONObject().put("qinmi_data", data);
        });
        server.handle("imbeautymsg", call -> {
            String uid = call.requireUid();
            JSONObject data = new JSONObject();
            for (int i = 0; call.param("beauty_uids[" + i + "]") != null; i++) {
                String peer = call.param("beauty_uids[" + i + "]");
                data.put(peer, new JSONObject().put("live_status", living(call, peer) ? 1 : 0)
                        .put("qinmi_data", new JSONObject().put("level", level(call, huihe(call, uid, peer).optInt("qinmi_num")))));
            }
            return data;
        });
    }

    private static JSONObject account(Call call, String uid) throws Exception {
        JSONObject account = call.store.find("users", "uid", uid);
        return account != null ? account : call.store.find("beauties", "uid", uid);
    }

    private static JSONObject user(Call call, String uid) throws Exception {
        JSONObject account = account(call, uid);
        if (account == null) {
            throw new ApiError(0, "用户不存在");
        }
        return account;
    }

    private static JSONObject beauty(Call call, String uid) throws Exception {
        JSONObject beauty = call.store.find("beauties", "uid", uid);
        if (beauty == null) {
            throw new ApiError(0, "主播不存在");
        }
        return beauty;
    }

    private static boolean living(Call call, String beautyUid) throws Exception {
        JSONArray rooms = call.store.table("rooms");
        for (int i = 0; i < rooms.length(); i++) {
            JSONObject room = rooms.getJSONObject(i);
            if (beautyUid.equals(room.optString("beauty_uid")) && room.optInt("living") == 1) {
                return true;
            }
        }
        return false;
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

    static boolean isBlack(Call call, String uid, String blackId) throws Exception {
        JSONArray rows = call.store.table("blacklist");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.optString("uid").equals(uid) && row.optString("black_id").equals(blackId)) {
                return true;
            }
        }
        return false;
    }

    /** Succeeds only when uid has blacklisted blackId. */
    private static Object blacklisted(Call call, String uid, String blackId) throws Exception {
        if (!isBlack(call, uid, blackId)) {
            throw new ApiError(0, "未拉黑");
        }
        return new JSONObject();
    }

    /** Average rating of a host's calls of one type, ten times the stars ("45" = 4.5), "0" with none. */
    private static String rating(Call call, String beautyUid, String type) throws Exception {
        JSONArray records = call.store.table("talk_records");
        JSONArray ratings = call.store.table("talk_evaluations");
        int sum = 0;
        int count = 0;
        for (int i = 0; i < ratings.length(); i++) {
            JSONObject rating = ratings.getJSONObject(i);
            for (int j = 0; j < records.length(); j++) {
                JSONObject record = records.getJSONObject(j);
                if (beautyUid.equals(record.optString("to_bid")) && String.valueOf(type).equals(record.optString("talk_type"))
                        && rating.optString("uid").equals(record.optString("bid")) && String.valueOf(type).equals(rating.optString("type"))) {
                    sum += (int) Float.parseFloat(rating.optString("evaluate", "0"));
                    count++;
                    break;
                }
            }
        }
        return count == 0 ? "0" : "" + (sum * 10 / count);
    }

    /** Share of a host's recorded calls of one type that were answered, in percent; 100 with none. */
    private static String connectPercent(Call call, String beautyUid, String type) throws Exception {
        JSONArray records = call.store.table("talk_records");
        int all = 0;
        int answered = 0;
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            if (beautyUid.equals(record.optString("to_bid")) && String.valueOf(type).equals(record.optString("talk_type"))) {
                all++;
                if ("1".equals(record.optString("talk_status"))) {
                    answered++;
                }
            }
        }
        return all == 0 ? "100" : "" + (answered * 100 / all);
    }

    private static synchronized JSONObject huihe(Call call, String uid, String peer) throws Exception {
        JSONArray rows = call.store.table("huihe");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.optString("uid").equals(uid) && row.optString("peer").equals(peer)) {
                return row;
            }
        }
        return call.store.insert("huihe", new JSONObject().put("uid", uid).put("peer", peer).put("huihe", 0).put("qinmi_num", 0));
    }

    /** The level whose upgrade threshold qinmiNum has reached, counting from 1. */
    private static int level(Call call, int qinmiNum) throws Exception {
        JSONArray needs = call.store.table("qinmi_config").getJSONObject(0).getJSONArray("qinmi_upgrade_need");
        int level = 0;
        for (int i = 0; i < needs.length(); i++) {
            if (qinmiNum >= needs.getInt(i)) {
                level = i + 1;
            }
        }
        return level;
    }
}
