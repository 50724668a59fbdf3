package com.zenvidor.hongyan.android.stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import io.rong.imlib.RongIMClient;

/**
 * In-memory data of the stub server, seeded from seed.json beside this class. Tables are JSON arrays
 * of records (users, beauties, gifts, rooms, adverts, comments); strings starting with "img/" become
 * image URLs served by MediaArea.
 */
public class Store {

    private final String baseUrl;
    private final JSONObject tables;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String[]> uploadTokens = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int nextId = 900000;

    Store(String baseUrl) throws Exception {
        this.baseUrl = baseUrl;
        File seed = new File(new File(Store.class.getResource("Store.class").toURI()).getParentFile(), "seed.json");
        if (!seed.exists()) {
            seed = new File("stubs/server/com/zenvidor/hongyan/android/stubserver/seed.json");
        }
        tables = (JSONObject) expand(new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)));
    }

    private Object expand(Object value) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject o = (JSONObject) value;
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String key = it.next();
                o.put(key, expand(o.get(key)));
            }
        } else if (value instanceof JSONArray) {
            JSONArray a = (JSONArray) value;
            for (int i = 0; i < a.length(); i++) {
                a.put(i, expand(a.get(i)));
            }
        } else if (value instanceof String && ((String) value).startsWith("img/")) {
            return baseUrl + value;
        }
        return value;
    }

    public synchronized JSONArray table(String name) throws Exception {
        if (!tables.has(name)) {
            tables.put(name, new JSONArray());
        }
        return tables.getJSONArray(name);
    }

    /** The first record of the table whose field equals value (compared as text), or null. */
    public synchronized JSONObject find(String table, String field, Object value) throws Exception {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.has(field) && String.valueOf(row.get(field)).equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    public synchronized JSONObject insert(String table, JSONObject row) throws Exception {
        table(table).put(row);
        return row;
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public synchronized String issueToken(String uid) {
        String token = "t" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        return token;
    }

    public synchronized String uidForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    public synchronized void revokeToken(String token) {
        tokens.remove(token);
    }

    /** An IM token that the io.rong stand-in's connect(token) accepts for uid. */
    public String issueImToken(String uid) {
        String token = "im" + UUID.randomUUID().toString().replace("-", "");
        RongIMClient.registerToken(token, uid);
        return token;
    }

    /**
     * A qiniu upload token (access key, sign, encoded put policy). An upload with it sets the field
     * (e.g. "header") of uid's record to the image URL; a null field stores the image only.
     */
    public synchronized String issueUploadToken(String uid, String field) {
        String policy = "{\"scope\":\"hongyan\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        String token = "stub:" + UUID.randomUUID() + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        uploadTokens.put(token, new String[]{uid, field});
        return token;
    }

    /** {uid, field} of an issued upload token, or null. */
    public synchronized String[] uploadTarget(String token) {
        return token == null ? null : uploadTokens.get(token);
    }

    /** Stores an uploaded image and returns the URL that serves it. */
    public synchronized String putImage(String key, byte[] bytes) {
        images.put(key, bytes);
        return baseUrl + "img/" + key;
    }

    /** An uploaded image, or a solid placeholder PNG whose colour follows the name. */
    public synchronized byte[] image(String key) throws Exception {
        byte[] bytes = images.get(key);
        if (bytes == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((key.hashCode() & 0xff) / 255f, 0.4f, 0.9f);
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            bytes = out.toByteArray();
        }
        return bytes;
    }
}
