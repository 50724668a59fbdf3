package com.zenvidor.hongyan.android.stubserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The recommend tab: the girl feed ("recommend_girls", "recommend_adverts"), the users feed of the
 * beauty side ("users"), the broadcast ticker ("broadcasts"), the new-user hello list
 * ("sayhello_girls"), the weekly star info ("star_beauty") and its ranking computed from
 * "star_gift_records", the leaderboards, and the video feed and play address ("videos").
 */
public class RecommendArea implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        server.handle("beautyrecommendlistv3", call -> {
            JSONArray girls = call.store.table("recommend_girls");
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < girls.length(); i++) {
                list.add(girlBean(call, girls.getJSONObject(i)));
            }
            return page(call, list, call.store.table("recommend_adverts"));
        });
        server.handle("beauty/reocmmenduser", call -> {
            JSONArray users = call.store.table("users");
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                if (user.optInt("banned") == 1) {
                    continue;
                }
                list.add(new JSONObject().put("uid", user.getString("uid")).put("nickname", user.optString("nickname"))
                        .put("header", user.optString("header")).put("level", user.optString("level")));
            }
            return page(call, list, new JSONArray());
        });
        server.handle("msgbroadcast", call -> {
            long since = call.param("time") == null ? 0 : Long.parseLong(call.param("time"));
            JSONArray all = call.store.table("broadcasts");
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getLong("time") > since) {
                    list.add(all.getJSONObject(i));
                }
            }
            list.sort((a, b) -> Long.compare(a.optLong("time"), b.optLong("time")));
            return new JSONObject().put("list", new JSONArray(list));
        });
        server.handle("sayhellobeautys", call -> {
            JSONArray uids = call.store.table("sayhello_girls");
            JSONArray list = new JSONArray();
            for (int i = 0; i < uids.length(); i++) {
                JSONObject girl = call.store.find("recommend_girls", "uid", uids.getString(i));
                if (girl != null) {
                    list.put(new JSONObject().put("beauty_uid", girl.getString("uid"))
                            .put("nickname", girl.optString("nickname")).put("header", girl.optString("header")));
                }
            }
            return new JSONObject().put("list", list);
        });
        server.handle("star_beauty_short_info", call -> {
            JSONObject star = call.store.table("star_beauty").optJSONObject(0);
            if (star == null) {
                return new JSONObject();
            }
            return new JSONObject().put("this_week_star_gift", star.optJSONObject("this_week"))
                    .put("last_week_star_gift", star.optJSONObject("last_week")).put("advert", star.optJSONArray("advert"));
        });
        server.handle("last_week_star_beauty_top", call -> {
            JSONObject star = call.store.table("star_beauty").optJSONObject(0);
            if (star == null) {
                return new JSONObject();
            }
            int activity = star.getJSONObject("last_week").getInt("activity_id");
            List<Map.Entry<String, Integer>> beauties = ranking(call, activity, 0, "beauty_uid");
            List<Map.Entry<String, Integer>> users = ranking(call, activity, 0, "uid");
            if (beauties.isEmpty() || users.isEmpty()) {
                return new JSONObject();
            }
            return new JSONObject().put("beauty", person(call, "recommend_girls", beauties.get(0).getKey()))
                    .put("user", person(call, "users", users.get(0).getKey()));
        });
        server.handle("star_beauty_activity_list", call -> {
            int activity = Integer.parseInt(call.param("activity_id"));
            int gift = Integer.parseInt(call.param("gift_id"));
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Integer> e : ranking(call, activity, gift, "beauty_uid")) {
                list.put(person(call, "recommend_girls", e.getKey()).put("num", e.getValue()));
            }
            return new JSONObject().put("list", list);
        });
        // The live room's star-rank button: the beauty's count and place for each of this week's star gifts.
        server.handle("beauty_start_beauty_star_gift_rank", call -> {
            JSONObject star = call.store.table("star_beauty").optJSONObject(0);
            JSONArray list = new JSONArray();
            JSONArray gifts = star == null ? new JSONArray() : star.getJSONObject("this_week").getJSONArray("gift_ids");
            for (int i = 0; i < gifts.length(); i++) {
                List<Map.Entry<String, Integer>> beauties = ranking(call,
                        star.getJSONObject("this_week").getInt("activity_id"), gifts.getInt(i), "beauty_uid");
                JSONObject row = new JSONObject().put("gift_id", gifts.getInt(i)).put("num", 0).put("rank", 0);
                for (int j = 0; j < beauties.size(); j++) {
                    if (beauties.get(j).getKey().equals(call.param("beauty_uid"))) {
                        row.put("num", beauties.get(j).getValue()).put("rank", j + 1);
                    }
                }
                list.put(row);
            }
            return new JSONObject().put("list", list);
        });
        server.handle("current_week_star_beauty_rank", call -> {
            JSONObject star = call.store.table("star_beauty").optJSONObject(0);
            int rank = 0;
            if (star != null) {
                List<Map.Entry<String, Integer>> beauties = ranking(call,
                        star.getJSONObject("this_week").getInt("activity_id"), 0, "beauty_uid");
                for (int i = 0; i < beauties.size(); i++) {
                    if (beauties.get(i).getKey().equals(call.param("beauty_uid"))) {
                        rank = i + 1;
                    }
                }
            }
            return new JSONObject().put("rank", rank);
        });
        server.handle("tophongyan", call -> {
            List<JSONObject> list = new ArrayList<>();
            JSONArray girls = call.store.table("recommend_girls");
            for (int i = 0; i < girls.length(); i++) {
                JSONObject girl = girlBean(call, girls.getJSONObject(i));
                girl.put("meili", meili(call, girl.getString("uid")));
                list.add(girl);
            }
            list.sort((a, b) -> b.optInt("meili") - a.optInt("meili"));
            return new JSONObject().put("list", new JSONArray(list));
        });
        server.handle("topuser", call -> {
            JSONArray users = call.store.table("users");
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                list.add(new JSONObject().put("uid", user.getString("uid")).put("nickname", user.optString("nickname"))
                        .put("header", user.optString("header")).put("level", user.optString("level"))
                        .put("svip", user.optInt("svip")).put("gold", user.optInt("gold")));
            }
            list.sort((a, b) -> b.optInt("gold") - a.optInt("gold"));
            return new JSONObject().put("list", new JSONArray(list));
        });
        server.handle("imbeautystate", call -> {
            JSONObject user = call.store.find("users", "uid", call.requireUid());
            JSONObject beauty = call.store.find("beauties", "uid", call.param("beauty_uid"));
            if (user == null || beauty == null) {
                throw new ApiError(0, "用户不存在");
            }
            JSONObject room = call.store.find("rooms", "beauty_uid", beauty.getString("uid"));
            return new JSONObject().put("shutup", user.optInt("shutup")).put("beauty_shutup", beauty.optInt("shutup"))
                    .put("svip", user.optInt("svip")).put("can_voice", beauty.optInt("can_voice", 1))
                    .put("can_video", beauty.optInt("can_video", 1)).put("live_status", room == null ? 0 : room.optInt("living"));
        });
        // VideoFragment's feed and each item's top gift senders (the names are chosen): the "videos" rows
        // with their beauty, comment count and the senders of scene-5 gifts for the video (relate_id).
        server.handle("videolist", call -> {
            JSONArray videos = call.store.table("videos");
            JSONArray list = new JSONArray();
            for (int i = 0; i < videos.length(); i++) {
                JSONObject video = videos.getJSONObject(i);
                JSONObject girl = girlBean(call, call.store.find("recommend_girls", "uid", video.getString("beauty_uid")));
                int comments = 0;
                JSONArray rows = call.store.table("comments");
                for (int c = 0; c < rows.length(); c++) {
                    comments += rows.getJSONObject(c).optInt("pid") == video.getInt("p_id") ? 1 : 0;
                }
                list.put(new JSONObject().put("p_id", video.getInt("p_id")).put("id", video.getInt("p_id"))
                        .put("img", video.optString("img")).put("width", video.optInt("width")).put("length", video.optInt("length"))
                        .put("beauty_id", girl.getInt("uid")).put("nickname", girl.getString("nickname"))
                        .put("header", girl.getString("header")).put("level", girl.getInt("level")).put("age", girl.getInt("age"))
                        .put("height", girl.getInt("height")).put("job", girl.getString("job")).put("city", girl.getString("city"))
                        .put("valid_comment_count", comments).put("top_gift_user", topGiftUsers(call, video.getString("p_id"))));
            }
            int page = Integer.parseInt(call.param("page"));
            int size = Integer.parseInt(call.param("pagesize"));
            JSONArray items = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(list.length(), page * size); i++) {
                items.put(list.get(i));
            }
            return items;
        });
        server.handle("videotopgiftuser", call -> new JSONObject().put("top_gift_user", topGiftUsers(call, call.param("id"))));
        server.handle("playvideo", call -> {
            JSONObject video = call.store.find("videos", "p_id", call.param("p_id"));
            if (video == null) {
                throw new ApiError(0, "视频不存在");
            }
            return new JSONObject().put("play_url", video.getString("play_url"));
        });
    }

    /** The senders of gifts for a feed video, the most gold first. */
    private static JSONArray topGiftUsers(Call call, String videoId) throws Exception {
        Map<String, Integer> gold = new LinkedHashMap<>();
        JSONArray sent = call.store.table("sent_gifts");
        for (int i = 0; i < sent.length(); i++) {
            JSONObject row = sent.getJSONObject(i);
            if ("5".equals(row.optString("scene")) && videoId.equals(row.optString("relate_id"))) {
                gold.merge(row.getString("uid"), row.getInt("gold"), Integer::sum);
            }
        }
        List<String> uids = new ArrayList<>(gold.keySet());
        uids.sort((a, b) -> gold.get(b) - gold.get(a));
        JSONArray users = new JSONArray();
        for (String uid : uids) {
            JSONObject user = call.store.find("users", "uid", uid);
            users.put(new JSONObject().put("uid", Integer.parseInt(uid)).put("header", user.optString("header"))
                    .put("svip", user.optInt("svip")));
        }
        return users;
    }

    /** One page of list (page, pagesize), with the adverts and the banner ratio on every page. */
    private static JSONObject page(Call call, List<JSONObject> list, JSONArray adverts) throws Exception {
        int page = call.param("page") == null ? 1 : Integer.parseInt(call.param("page"));
        int size = call.param("pagesize") == null ? 10 : Integer.parseInt(call.param("pagesize"));
        int lastPage = Math.max(1, (list.size() + size - 1) / size);
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            items.put(list.get(i));
        }
        String cacheTime = call.param("save_cache_time");
        if (page == 1 || cacheTime == null) {
            cacheTime = Long.toString(System.currentTimeMillis() / 1000);
        }
        String channel = call.param("current_channel") == null ? "1" : call.param("current_channel");
        return new JSONObject().put("save_cache_time", cacheTime)
                .put("page", new JSONObject().put("current_page", page).put("last_page", lastPage)
                        .put("current_channel", Integer.parseInt(channel)).put("list", items))
                .put("advert", page == 1 ? adverts : new JSONArray())
                .put("ratio", new JSONObject().put("w", 3).put("h", 1));
    }

    private static JSONObject girlBean(Call call, JSONObject girl) throws Exception {
        JSONObject room = call.store.find("rooms", "beauty_uid", girl.getString("uid"));
        JSONObject bean = new JSONObject().put("uid", girl.getString("uid")).put("beauty_uid", girl.getString("uid"))
                .put("nickname", girl.optString("nickname")).put("header", girl.optString("header"))
                .put("level", girl.optInt("level")).put("age", girl.optInt("age")).put("height", girl.optInt("height"))
                .put("city", girl.optString("city")).put("job", girl.optString("job"))
                .put("signature", girl.optString("signature")).put("online_text", girl.optString("online_text"))
                .put("talk_text", girl.optString("talk_text")).put("voice_talk_price", girl.optInt("voice_talk_price"))
                .put("video_count", girl.optInt("video_count")).put("pic_count", girl.optInt("pic_count"))
                .put("live_status", room == null ? 0 : room.optInt("living"))
                .put("beauty_talk_status", new JSONObject().put("can_voice", girl.optInt("can_voice", 1))
                        .put("can_video", girl.optInt("can_video", 1)))
                .put("u_ext", new JSONObject().put("weideng", new JSONObject()
                        .put("beauty_star_beauty_weideng", girl.optInt("weideng"))));
        JSONObject beauty = call.store.find("beauties", "uid", girl.getString("uid"));
        if (beauty != null) {
            bean.put("voice_talk_price", beauty.optInt("price"));
        }
        if (girl.has("voice_introduce")) {
            bean.put("beauty_voice_introduce", girl.getJSONObject("voice_introduce"));
        }
        if (girl.has("recommend_video")) {
            bean.put("beauty_recommend_video", girl.getJSONObject("recommend_video"));
        }
        return bean;
    }

    /** Gift counts per key (beauty_uid or uid) of one activity, optionally of one gift (0: all), largest first. */
    private static List<Map.Entry<String, Integer>> ranking(Call call, int activity, int gift, String key) throws Exception {
        Map<String, Integer> sums = new LinkedHashMap<>();
        JSONArray records = call.store.table("star_gift_records");
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            if (r.getInt("activity_id") == activity && (gift == 0 || r.getInt("gift_id") == gift)) {
                sums.merge(r.getString(key), r.getInt("num"), Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> list = new ArrayList<>(sums.entrySet());
        list.sort((a, b) -> b.getValue() - a.getValue());
        return list;
    }

    private static int meili(Call call, String beautyUid) throws Exception {
        int sum = 0;
        JSONArray records = call.store.table("star_gift_records");
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            if (r.getString("beauty_uid").equals(beautyUid)) {
                sum += r.getInt("num");
            }
        }
        return sum;
    }

    private static JSONObject person(Call call, String table, String uid) throws Exception {
        JSONObject row = call.store.find(table, "uid", uid);
        return new JSONObject().put("uid", uid).put("nickname", row == null ? "" : row.optString("nickname"))
                .put("header", row == null ? "" : row.optString("header"));
    }
}
