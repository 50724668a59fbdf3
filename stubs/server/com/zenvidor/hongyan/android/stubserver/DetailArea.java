package com.zenvidor.hongyan.android.stubserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A beauty's profile (info, photos, honey ranking, gifts, medals, live status, replays), comments,
 * gifts (catalogue, sending moves gold), closeness, reports, feedback and the other user's page.
 */
public class DetailArea implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        server.handle("beautyspacebeautyinfo", call -> girl(call, beauty(call, call.param("beauty_uid"))));
        server.handle("beautyspacephotoV2", call -> {
            List<JSONObject> photos = rows(call, "beauty_photos", "beauty_uid", call.param("beauty_uid"));
            int size = intParam(call, "pagesize", 16);
            int page = intParam(call, "page", 1);
            JSONArray list = new JSONArray();
            JSONArray comments = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(photos.size(), page * size); i++) {
                JSONObject photo = photos.get(i);
                list.put(new JSONObject().put("type", photo.optInt("type")).put("id", photo.getInt("id"))
                        .put("src", new JSONObject().put("source", photo.optString("src")).put("lit", photo.optString("src"))));
                for (JSONObject c : rows(call, "comments", "pid", photo.get("id"))) {
                    comments.put(new JSONObject().put("uid", c.optInt("uid")).put("content", c.optString("content"))
                            .put("header", userOf(call, c.optString("uid")).optString("header")));
                }
            }
            return new JSONObject().put("page", new JSONObject().put("list", list)
                    .put("last_page", Math.max(1, (photos.size() + size - 1) / size)).put("current_page", page))
                    .put("comment_count", String.valueOf(comments.length())).put("comment", comments);
        });
        server.handle("beautyspacehoneytop", call -> {
            List<JSONObject> ranking = ranking(call, call.param("beauty_uid"));
            JSONArray list = new JSONArray();
            for (int i = 0; i < Math.min(3, ranking.size()); i++) {
                list.put(new JSONObject().put("header", ranking.get(i).optString("header")).put("vip", ranking.get(i).optInt("svip")));
            }
            return new JSONObject().put("list", list).put("count", ranking.size());
        });
        server.handle("beautyspacehoneylist", call -> {
            List<JSONObject> ranking = ranking(call, call.param("beauty_uid"));
            int size = intParam(call, "pagesize", 20);
            int page = intParam(call, "page", 1);
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(ranking.size(), page * size); i++) {
                list.put(ranking.get(i));
            }
            return list;
        });
        server.handle("beautyspacegift", call -> new JSONObject().put("gift_list_v2", receivedGifts(call, call.param("beauty_uid"))));
        server.handle("beautyspacemedal", call -> {
            JSONObject medals = new JSONObject();
            for (JSONObject m : rows(call, "beauty_medals", "beauty_uid", call.param("beauty_uid"))) {
                medals.put(String.valueOf(m.getInt("id")), new JSONObject(m.toString()).put("award", new JSONObject().put("gold", m.optString("gold"))));
            }
            return new JSONObject().put("medal_ids", medals);
        });
        server.handle("beautylivestatus", call -> {
            for (JSONObject room : rows(call, "rooms", "beauty_uid", call.param("beauty_uid"))) {
                if (room.optInt("living") == 1) {
                    return new JSONObject().put("topic", room.optString("title")).put("person_num", room.optInt("person_num"))
                            .put("live_id", room.getInt("id"));
                }
            }
            throw new ApiError(0, "未在直播");
        });
        server.handle("replay_list", call -> {
            JSONObject beauty = beauty(call, call.param("beauty_uid"));
            JSONArray list = new JSONArray();
            for (JSONObject room : rows(call, "rooms", "beauty_uid", call.param("beauty_uid"))) {
                if (room.optInt("living") != 1) {
                    list.put(new JSONObject().put("id", room.getInt("id")).put("live_id", String.valueOf(room.getInt("id"))).put("beauty_uid", room.getString("beauty_uid"))
                            .put("img", room.optString("cover")).put("topic", room.optString("title"))
                            .put("start", room.optLong("start")).put("end", room.optLong("start") + room.optLong("duration"))
                            .put("duration", room.optInt("duration")).put("person_num", room.optInt("person_num"))
                            .put("recordurl", room.optString("record_url")).put("nickname", beauty.optString("nickname"))
                            .put("header", beauty.optString("header")));
                }
            }
            return new JSONObject().put("status", 1).put("msg", "").put("data", list).put("total", list.length()).toString();
        });

        server.handle("beautyspacecommentlist", call -> {
            List<JSONObject> comments = rows(call, "comments", "pid", call.param("pid"));
            int size = intParam(call, "pagesize", 10);
            int page = intParam(call, "page", 1);
            JSONArray list = new JSONArray();
            for (int i = comments.size() - 1 - (page - 1) * size; i >= 0 && i > comments.size() - 1 - page * size; i--) {
                JSONObject c = comments.get(i);
                JSONObject user = userOf(call, c.optString("uid"));
                list.put(new JSONObject().put("comment_id", c.getInt("id")).put("content", c.optString("content"))
                        .put("good", c.optInt("good")).put("uid", c.optInt("uid")).put("nickname", user.optString("nickname"))
                        .put("header", user.optString("header")).put("level", user.optInt("level")).put("svip", user.optInt("svip")));
            }
            return new JSONObject().put("page", new JSONObject().put("current_page", page).put("total", comments.size())
                    .put("last_page", Math.max(1, (comments.size() + size - 1) / size)).put("list", list));
        });
        server.handle("beautyspacepostcomment", call -> {
            String uid = call.requireUid();
            String content = call.param("content");
            if (content == null || content.trim().isEmpty()) {
                throw new ApiError(0, "评论内容不能为空");
            }
            JSONObject photo = call.store.find("beauty_photos", "id", call.param("pid"));
            call.store.insert("comments", new JSONObject().put("id", Integer.parseInt(call.store.newId()))
                    .put("pid", Integer.parseInt(call.param("pid"))).put("beauty_uid", photo == null ? "" : photo.optString("beauty_uid"))
                    .put("uid", uid).put("content", content).put("good", 0).put("time", System.currentTimeMillis() / 1000));
            return new JSONObject();
        });
        server.handle("beautyspacecommentaddgood", call -> {
            call.requireUid();
            JSONObject comment = call.store.find("comments", "id", call.param("comment_id"));
            if (comment == null) {
                throw new ApiError(0, "评论不存在");
            }
            synchronized (call.store) {
                comment.put("good", comment.optInt("good") + 1);
            }
            return new JSONObject().put("good", comment.getInt("good"));
        });

        server.handle("giftlist_all_v2", call -> {
            JSONArray list = new JSONArray();
            JSONArray gifts = call.store.table("gifts");
            for (int i = 0; i < gifts.length(); i++) {
                list.put(gift(gifts.getJSONObject(i)));
            }
            return new JSONObject().put("list", list);
        });
        server.handle("sendgiftlist_v2", call -> {
            JSONArray ids = new JSONArray();
            JSONArray gifts = call.store.table("gifts");
            for (int i = 0; i < gifts.length(); i++) {
                ids.put(gifts.getJSONObject(i).getInt("id"));
            }
            return new JSONObject().put("gift_ids", ids);
        });
        server.handle("sendgift_v2", call -> {
            String uid = call.requireUid();
            JSONObject gift = call.store.find("gifts", "id", call.param("gift_id"));
            JSONObject beauty = call.store.find("beauties", "uid", call.param("beauty_uid"));
            if (gift == null || beauty == null) {
                throw new ApiError(0, "礼物或收礼人不存在");
            }
            JSONObject user = call.store.find("users", "uid", uid);
            synchronized (call.store) {
                int gold = user.optInt("gold");
                if (gold < gift.getInt("price")) {
                    throw new ApiError(0, "余额不足,请充值");
                }
                user.put("gold", gold - gift.getInt("price"));
                call.store.insert("sent_gifts", new JSONObject().put("uid", uid).put("beauty_uid", beauty.getString("uid"))
                        .put("gift_id", gift.getInt("id")).put("gold", gift.getInt("price"))
                        .put("scene", call.param("scene")).put("relate_id", call.param("relate_id"))
                        .put("lian_num", intParam(call, "lian_num", 1)));
            }
            int qinmi = qinmi(call, uid, beauty.getString("uid"));
            return new JSONObject().put("gold", user.getInt("gold")).put("qinmi_upgrade_gift",
                    new JSONObject().put("current_qinmi_level", level(call, qinmi)).put("gift_num", 1));
        });
        server.handle("qinmi_info", call -> {
            JSONObject user = call.store.find("users", "uid", call.requireUid());
            JSONObject beauty = beauty(call, call.param("u_id"));
            int qinmi = qinmi(call, user.getString("uid"), beauty.getString("uid"));
            int level = level(call, qinmi);
            return new JSONObject().put("user", person(user, user.optInt("level"), "user_star_beauty_biankuang"))
                    .put("beauty", person(beauty, beauty.optInt("beauty_level"), "beauty_star_beauty_biankuang"))
                    .put("qinmi_info", new JSONObject().put("level", level)).put("qinmi_num", qinmi)
                    .put("next_level_num", nextLevelNeed(call, level, qinmi));
        });
        server.handle("common_user_info", call -> {
            JSONObject user = userOf(call, call.param("uid") == null ? call.requireUid() : call.param("uid"));
            JSONObject info = call.store.find("users", "uid", user.optString("uid")) != null ? MineArea.userCenter(call, user)
                    : new JSONObject(user.toString()).put("gift_list_v2", receivedGifts(call, user.optString("uid")));
            return info.put("is_others_in_myblacklist", MessageArea.isBlack(call, call.uid(), user.optString("uid")) ? 1 : 0);
        });

        StubServer.Handler shutUp = call -> {
            JSONObject user = userOf(call, call.requireUid());
            return new JSONObject().put("status", user.optInt("shutup"));
        };
        server.handle("ifshutup", shutUp);
        server.handle("beauty/ifshutup", shutUp);
        StubServer.Handler report = call -> {
            String uid = call.requireUid();
            Call.Part img = call.file("img");
            call.store.insert("reports", new JSONObject().put("uid", uid).put("touid", call.param("touid"))
                    .put("type", call.param("type")).put("content", call.param("content"))
                    .put("img", img == null ? "" : call.store.putImage("jubao_" + call.store.newId() + ".jpg", img.bytes)));
            return new JSONObject();
        };
        server.handle("jubaopost", report);
        server.handle("beauty/jubaouser", report);
        StubServer.Handler feedback = call -> {
            String uid = call.requireUid();
            if (call.param("content") == null || call.param("content").trim().isEmpty()) {
                throw new ApiError(0, "请填写反馈内容");
            }
            call.store.insert("feedbacks", new JSONObject().put("uid", uid).put("content", call.param("content")));
            return new JSONObject();
        };
        server.handle("postfeedback", feedback);
        server.handle("beauty/postfeedback", feedback);
    }

    private static int intParam(Call call, String name, int fallback) {
        String value = call.param(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    private static List<JSONObject> rows(Call call, String table, String field, Object value) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray rows = call.store.table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.has(field) && String.valueOf(row.get(field)).equals(String.valueOf(value))) {
                out.add(row);
            }
        }
        return out;
    }

    /** A beauty; an unknown id is answered with the app's "invalid account" code 201. */
    private static JSONObject beauty(Call call, String uid) throws Exception {
        JSONObject beauty = call.store.find("beauties", "uid", uid);
        if (beauty == null) {
            throw new ApiError(0, "{\"201\":\"该账号已失效\"}");
        }
        return beauty;
    }

    private static JSONObject userOf(Call call, String uid) throws Exception {
        JSONObject user = call.store.find("users", "uid", uid);
        if (user == null) {
            user = call.store.find("beauties", "uid", uid);
        }
        return user == null ? new JSONObject().put("uid", uid) : user;
    }

    private static JSONObject girl(Call call, JSONObject beauty) throws Exception {
        String uid = beauty.getString("uid");
        String me = call.uid();
        int fans = rows(call, "attends", "target", uid).size();
        boolean attended = false;
        for (JSONObject row : rows(call, "attends", "target", uid)) {
            attended |= row.optString("uid").equals(me);
        }
        int meili = meili(call, beauty);
        JSONObject girl = new JSONObject().put("uid", uid).put("beauty_uid", uid)
                .put("nickname", beauty.optString("nickname")).put("header", beauty.optString("header"))
                .put("beauty_header", beauty.optString("header")).put("level", beauty.optInt("beauty_level"))
                .put("meili", meili).put("gold", String.valueOf(meili)).put("attention", attended ? 1 : 0)
                .put("attention_num", fans).put("beauty_fans_num", fans).put("is_others_in_myblacklist", MessageArea.isBlack(call, me, uid) ? 1 : 0)
                .put("signature", beauty.optString("signature")).put("age", beauty.optInt("age"))
                .put("height", beauty.optInt("height")).put("city", beauty.optString("city"))
                .put("job", beauty.optString("job")).put("star", beauty.optString("star"))
                .put("online_text", beauty.optString("online_text")).put("hobby", new JSONArray())
                .put("gift_list_v2", receivedGifts(call, uid)).put("beauty_voice_introduce", beauty.optJSONObject("voice_introduce"))
                .put("u_ext", new JSONObject().put("biankuang", new JSONObject().put("beauty_star_beauty_biankuang", beauty.optInt("biankuang"))));
        if (me != null) {
            girl.put("qinmi_data", new JSONObject().put("level", level(call, qinmi(call, me, uid))));
        }
        return girl;
    }

    private static JSONObject gift(JSONObject row) throws Exception {
        return new JSONObject().put("id", row.getInt("id")).put("name", row.optString("name"))
                .put("gold", row.getInt("price")).put("honey", String.valueOf(row.getInt("price")))
                .put("img", new JSONObject().put("img2", row.optString("img"))).put("large_gift_image", row.optString("img"))
                .put("is_lian", row.optInt("lian")).put("is_big", row.optInt("big")).put("type", 1);
    }

    private static JSONObject receivedGifts(Call call, String beautyUid) throws Exception {
        return giftCounts(call, "beauty_uid", beautyUid);
    }

    /** Counts per gift of the sent gifts whose field (uid: sender, beauty_uid: receiver) is uid, as GiftListV2. */
    static JSONObject giftCounts(Call call, String field, String uid) throws Exception {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        int sum = 0;
        for (JSONObject row : rows(call, "sent_gifts", field, uid)) {
            counts.merge(row.getInt("gift_id"), 1, Integer::sum);
            sum++;
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            list.put(new JSONObject().put("gift_id", e.getKey()).put("num", e.getValue()));
        }
        return new JSONObject().put("gift_num_sum", sum).put("gift_list", list);
    }

    /** A beauty's charm: her seeded charm and the gold of every gift she received since. */
    static int meili(Call call, JSONObject beauty) throws Exception {
        int meili = beauty.optInt("meili");
        for (JSONObject row : rows(call, "sent_gifts", "beauty_uid", beauty.getString("uid"))) {
            meili += row.optInt("gold");
        }
        return meili;
    }

    /** Users ranked by the gold they gave the beauty, as HoneyUserBean records. */
    private static List<JSONObject> ranking(Call call, String beautyUid) throws Exception {
        Map<String, Integer> given = new LinkedHashMap<>();
        for (JSONObject row : rows(call, "sent_gifts", "beauty_uid", beautyUid)) {
            given.merge(row.getString("uid"), row.optInt("gold"), Integer::sum);
        }
        List<JSONObject> out = new ArrayList<>();
        for (Iterator<Map.Entry<String, Integer>> it = given.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Integer> e = it.next();
            JSONObject user = userOf(call, e.getKey());
            out.add(new JSONObject().put("uid", e.getKey()).put("header", user.optString("header"))
                    .put("nickname", user.optString("nickname")).put("svip", user.optInt("svip"))
                    .put("level", user.optInt("level")).put("honey_num", e.getValue())
                    .put("qinmi_data", new JSONObject().put("level", level(call, e.getValue()))));
        }
        out.sort((a, b) -> b.optInt("honey_num") - a.optInt("honey_num"));
        return out;
    }

    private static int qinmi(Call call, String uid, String beautyUid) throws Exception {
        int sum = 0;
        for (JSONObject row : rows(call, "sent_gifts", "beauty_uid", beautyUid)) {
            if (row.getString("uid").equals(uid)) {
                sum += row.optInt("gold");
            }
        }
        return sum;
    }

    private static JSONArray needs(Call call) throws Exception {
        JSONArray config = call.store.table("qinmi_config");
        return config.length() == 0 ? new JSONArray() : config.getJSONObject(0).optJSONArray("qinmi_upgrade_need");
    }

    private static int level(Call call, int qinmi) throws Exception {
        JSONArray needs = needs(call);
        int level = 0;
        for (int i = 0; needs != null && i < needs.length(); i++) {
            if (qinmi >= needs.getInt(i)) {
                level = i + 1;
            }
        }
        return level;
    }

    private static int nextLevelNeed(Call call, int level, int qinmi) throws Exception {
        JSONArray needs = needs(call);
        return needs != null && level < needs.length() ? needs.getInt(level) : qinmi;
    }

    private static JSONObject person(JSONObject row, int level, String frameKey) throws Exception {
        return new JSONObject().put("header", row.optString("header")).put("nickname", row.optString("nickname"))
                .put("level", level).put("svip", row.optInt("svip"))
                .put("u_ext", new JSONObject().put("biankuang", new JSONObject().put(frameKey, row.optInt("biankuang"))));
    }
}
