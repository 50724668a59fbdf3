package com.zenvidor.hongyan.android.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the home screens ask at start-up (version check, live-tab tip, invite code, config), the
 * update package download and the invite share page.
 */
public class HomeArea implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        server.handle("app/version", call -> {
            JSONObject latest = call.store.find("app_versions", "platform", call.param("platform_id"));
            int current = Integer.parseInt(call.param("version_code"));
            if (latest == null || current >= latest.getInt("version_code")) {
                return new JSONObject();
            }
            boolean force = latest.optInt("force") == 1 || current < latest.getInt("min_version_code");
            return new JSONObject().put("version_name", latest.getString("version_name"))
                    .put("update_content", latest.getString("update_content"))
                    .put("force", force ? 1 : 0)
                    .put("download", call.server.baseUrl + latest.getString("download"));
        });
        server.handle("download/*", call -> {
            JSONObject version = call.store.find("app_versions", "download", call.path);
            if (version == null) {
                return null;
            }
            // Fills the package with a repeating byte pattern of the stored size, so the client
            // gets the right length but not an installable APK, which an update download normally
            // is.
            byte[] apk = new byte[version.getInt("size")];
            for (int i = 0; i < apk.length; i++) {
                apk[i] = (byte) (i * 31 + 7);
            }
            return apk;
        });
        server.handle("living_txt", call -> {
            JSONArray rooms = call.store.table("rooms");
            int living = 0;
            String first = null;
            for (int i = 0; i < rooms.length(); i++) {
                JSONObject room = rooms.getJSONObject(i);
                if (room.optInt("living") == 1) {
                    living++;
                    if (first == null) {
                        JSONObject beauty = call.store.find("beauties", "uid", room.getString("beauty_uid"));
                        first = beauty == null ? "" : beauty.optString("nickname");
                    }
                }
            }
            String txt = living == 0 ? "" : living == 1 ? first + "正在直播，快来看看吧"
                    : first + "等" + living + "位美女正在直播";
            return new JSONObject().put("txt", txt);
        });
        server.handle("publicinvitecode", call -> {
            String uid = call.param("id");
            JSONObject row = call.store.find("invite_codes", "uid", uid);
            if (row == null) {
                row = call.store.insert("invite_codes", new JSONObject().put("uid", uid)
                        .put("invitecode", Integer.toString(Integer.parseInt(uid) * 7 + 100000, 36).toUpperCase()));
            }
            return new JSONObject().put("invitecode", row.getString("invitecode"));
        });
        server.handle("config", call -> config(call, "default"));
        server.handle("beauty/config", call -> config(call, "beauty"));
        server.handle("share_page_info", call -> {
            JSONArray pages = call.store.table("share_pages");
            return pages.length() == 0 ? new JSONObject() : new JSONObject().put("share", pages.getJSONObject(0));
        });
    }

    private static JSONObject config(Call call, String role) throws Exception {
        call.requireUid();
        JSONObject row = new JSONObject(call.store.find("app_config", "role", role).toString());
        row.remove("role");
        return row;
    }
}
