package com.zenvidor.hongyan.android.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Live rooms and replays ("rooms"), the room's anchor info, entrants ("live_entrants") and the
 * contribution list ("live_contributions"). Follows ("attends": uid, target), blacklists
 * ("blacklist": uid, black_id) and mutes ("live_abandons": beauty_uid, uid) are read when present.
 */
public class LiveArea implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        server.handle("livereplaylist", call -> {
            List<JSONObject> live = new ArrayList<>();
            List<JSONObject> replay = new ArrayList<>();
            JSONArray rooms = call.store.table("rooms");
            for (int i = 0; i < rooms.length(); i++) {
                JSONObject room = rooms.getJSONObject(i);
                (room.optInt("living") == 1 ? live : replay).add(room);
            }
            replay.sort((a, b) -> Long.compare(b.optLong("start"), a.optLong("start")));
            live.addAll(replay);
            int page = Integer.parseInt(call.param("page") == null ? "1" : call.param("page"));
            int size = Integer.parseInt(call.param("pagesize") == null ? "20" : call.param("pagesize"));
            JSONArray data = new JSONArray();
            int lastId = 0;
            for (int i = (page - 1) * size; i < Math.min(live.size(), page * size); i++) {
                JSONObject bean = liveBean(call, live.get(i));
                data.put(bean);
                lastId = bean.getInt("id");
            }
            return new JSONObject().put("status", 1).put("msg", "").put("data", data).put("last_id", lastId).toString();
        });
        server.handle("getlivesomeinfo", call -> {
            JSONArray list = new JSONArray();
            for (String id : indexed(call, "ids")) {
                JSONObject room = call.store.find("rooms", "id", id);
                if (room != null) {
                    list.put(new JSONObject().put("id", room.getInt("id")).put("duration", room.optInt("duration"))
                            .put("person_num", room.optInt("person_num")).put("is_live", room.optInt("living")));
                }
            }
            return new JSONObject().put("list", list.toString());
        });
        server.handle("onelivereplay", call -> {
            JSONObject room = room(call, call.param("id"));
            return new JSONObject().put("live_info", liveBean(call, room).toString());
        });
        server.handle("checkonliver", call -> {
            JSONObject data = new JSONObject();
            for (String id : indexed(call, "ids")) {
                JSONObject room = room(call, id);
                data.put(id, new JSONObject().put("end", room.optInt("living") == 1 ? 0 : 1));
            }
            return data;
        });
        server.handle("common_living_beauty_info", call -> {
            JSONObject room = room(call, call.param("live_id"));
            String beautyUid = room.getString("beauty_uid");
            JSONObject beauty = call.store.find("beauties", "uid", beautyUid);
            String uid = call.uid();
            int fans = 0;
            boolean attend = false;
            JSONArray attends = call.store.table("attends");
            for (int i = 0; i < attends.length(); i++) {
                JSONObject a = attends.getJSONObject(i);
                if (beautyUid.equals(a.optString("target"))) {
                    fans++;
                    attend |= a.optString("uid").equals(uid);
                }
            }
            return new JSONObject().put("beauty_uid", beautyUid)
                    .put("self_in_blacklist", has(call, "blacklist", "uid", beautyUid, "black_id", uid) ? 1 : 0)
                    .put("is_others_in_myblacklist", has(call, "blacklist", "uid", uid, "black_id", beautyUid) ? 1 : 0)
                    .put("abandon", has(call, "live_abandons", "beauty_uid", beautyUid, "uid", uid) ? 1 : 0)
                    .put("header", beauty.optString("header")).put("u_ext", beautyExt(beauty))
                    .put("person_num", room.optInt("person_num")).put("beauty_meili", DetailArea.meili(call, beauty))
                    .put("time_diff", 0).put("attend", attend ? 1 : 0).put("beauty_fans_num", fans)
                    .put("beauty_nickname", beauty.optString("nickname"))
                    .put("beauty_level", Integer.parseInt(beauty.optString("beauty_level", "0")))
                    .put("svip", 0).put("privatevip", 0)
                    .put("share", new JSONObject().put("url", call.server.baseUrl + "share/live/" + room.getInt("id"))
                            .put("title", beauty.optString("nickname") + "正在直播").put("desc", room.optString("title"))
                            .put("thumbnailUrl", room.optString("cover")));
        });
        server.handle("userenterlive_v2", call -> {
            String liveId = call.param("live_id");
            room(call, liveId);
            String uid = call.uid();
            if (uid != null && !has(call, "live_entrants", "live_id", liveId, "uid", uid)) {
                call.store.insert("live_entrants", new JSONObject().put("live_id", Integer.parseInt(liveId)).put("uid", uid));
            }
            JSONArray headers = new JSONArray();
            JSONArray entrants = call.store.table("live_entrants");
            for (int i = 0; i < entrants.length(); i++) {
                JSONObject e = entrants.getJSONObject(i);
                JSONObject user = call.store.find("users", "uid", e.optString("uid"));
                if (String.valueOf(e.opt("live_id")).equals(liveId) && user != null && !user.optString("uid").equals(uid)) {
                    headers.put(new JSONObject().put("uid", user.getInt("uid")).put("header", user.optString("header"))
                            .put("svip", user.optInt("svip")).put("role", 0).put("u_ext", userExt(user)));
                }
            }
            return new JSONObject().put("have_consume", contributions(call, liveId).containsKey(uid) ? 1 : 0)
                    .put("headers", headers.toString());
        });
        server.handle("livebangdan", call -> {
            Map<String, Integer> sums = contributions(call, call.param("live_id"));
            List<Map.Entry<String, Integer>> rows = new ArrayList<>(sums.entrySet());
            rows.sort((a, b) -> b.getValue() - a.getValue());
            int size = call.param("gongxian_size") == null ? 10 : Integer.parseInt(call.param("gongxian_size"));
            JSONArray top = new JSONArray();
            for (Map.Entry<String, Integer> row : rows.subList(0, Math.min(size, rows.size()))) {
                JSONObject user = call.store.find("users", "uid", row.getKey());
                if (user != null) {
                    top.put(new JSONObject().put("uid", row.getKey()).put("header", user.optString("header"))
                            .put("svip", user.optInt("svip")).put("u_ext", userExt(user))
                            .put("level", Integer.parseInt(user.optString("level", "0")))
                            .put("nickname", user.optString("nickname")).put("sum_worth", String.valueOf(row.getValue())));
                }
            }
            return new JSONObject().put("gongxianTop", top.toString());
        });
    }

    private static JSONObject room(Call call, String id) throws Exception {
        JSONObject room = call.store.find("rooms", "id", id);
        if (room == null) {
            throw new ApiError(0, "直播不存在");
        }
        return room;
    }

    private static JSONObject liveBean(Call call, JSONObject room) throws Exception {
        JSONObject beauty = call.store.find("beauties", "uid", room.getString("beauty_uid"));
        return new JSONObject().put("id", room.getInt("id")).put("beauty_uid", room.getString("beauty_uid"))
                .put("header", beauty.optString("header")).put("img", room.optString("cover"))
                .put("topic", room.optString("title")).put("person_num", room.optInt("person_num"))
                .put("end", room.optInt("living") == 1 ? 0 : 1).put("start", room.optLong("start"))
                .put("duration", room.optInt("duration"))
                .put("level", Integer.parseInt(beauty.optString("beauty_level", "0")))
                .put("nickname", beauty.optString("nickname")).put("rtmpUrl", room.optString("play_url"))
                .put("recordurl", room.optString("record_url")).put("u_ext", beautyExt(beauty));
    }

    private static JSONObject beautyExt(JSONObject beauty) throws Exception {
        return new JSONObject()
                .put("biankuang", new JSONObject().put("beauty_star_beauty_biankuang", beauty.optInt("biankuang")))
                .put("weideng", new JSONObject().put("beauty_star_beauty_weideng", beauty.optInt("weideng")));
    }

    private static JSONObject userExt(JSONObject user) throws Exception {
        return new JSONObject()
                .put("biankuang", new JSONObject().put("user_star_beauty_biankuang", user.optInt("biankuang")))
                .put("weideng", new JSONObject().put("user_star_beauty_weideng", user.optInt("weideng")));
    }

    /** The values of name[0], name[1], ... */
    private static List<String> indexed(Call call, String name) {
        List<String> values = new ArrayList<>();
        for (int i = 0; call.param(name + "[" + i + "]") != null; i++) {
            values.add(call.param(name + "[" + i + "]"));
        }
        return values;
    }

    static boolean has(Call call, String table, String f1, Object v1, String f2, Object v2) throws Exception {
        JSONArray rows = call.store.table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (String.valueOf(row.opt(f1)).equals(String.valueOf(v1)) && String.valueOf(row.opt(f2)).equals(String.valueOf(v2))) {
                return true;
            }
        }
        return false;
    }

    /** Sum of worth per sender uid in one room. */
    private static Map<String, Integer> contributions(Call call, String liveId) throws Exception {
        Map<String, Integer> sums = new LinkedHashMap<>();
        JSONArray rows = call.store.table("live_contributions");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (String.valueOf(row.opt("live_id")).equals(liveId)) {
                sums.merge(row.getString("uid"), row.optInt("worth"), Integer::sum);
            }
        }
        return sums;
    }
}
