/*
 * Keeps state that outlives a screen: one comment draft that expires after an hour, per-account
 * liked marks, a first-video flag and a string cache on disk. The draft and the video flag are
 * read from SharedPreferences through PrefsHelper when the singleton is built, and written back
 * each time they change, so fields and preference files stay in step. The cache stores strings as
 * bytes and decodes them again on load.
 */
package com.zenvidor.hongyan.android.storage;

import android.content.Context;

import com.zenvidor.hongyan.android.common.StoragePaths;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.bean.AccountInfo;
import com.zenvidor.hongyan.android.utils.cache.DataCache;
import com.zenvidor.hongyan.android.utils.http.NetworkCallback;
import com.zenvidor.hongyan.android.utils.http.codec.ResponseDecoder;
import com.zenvidor.hongyan.android.utils.cache.store.DiskCacheStore;

import java.util.HashMap;

/**
 * Process-wide holder for the comment draft, per-account liked flags, the first-video flag and a
 * disk-backed string cache.
 */
public class CommentDraftManager {
    /**
     * Created on the first getInstance call; later calls ignore their context.
     */
    private static CommentDraftManager instance;

    private String draftText;

    private long draftTime;

    private int fallbackId = -1;

    /**
     * -1 means no position has been set.
     */
    private int jobPosition = -1;

    /**
     * Keys are the current account's uid followed by the item id; the map is not written to
     * preferences, so marks last only as long as the process.
     */
    private HashMap<String, Boolean> likedFlags = new HashMap<>();

    /**
     * True until the first video is marked as played; loaded from the "video" preferences with a
     * default of true.
     */
    private boolean firstVideoComplete = true;

    private DataCache cache;

    /**
     * Both preference values are read once here; after that, reads come from the fields.
     */
    private CommentDraftManager(Context context) {
        this.loadVideoFirstFlag(context);
        this.loadDraft(context);
        this.cache = new DataCache(new DiskCacheStore(StoragePaths.Paths.dataCacheDir));
    }

    public synchronized static CommentDraftManager getInstance(Context context) {
        if (instance == null) {
            instance = new CommentDraftManager(context);
        }

        return instance;
    }

    public int getJobPosition() {
        return this.jobPosition;
    }

    public void setJobPosition(int position) {
        this.jobPosition = position;
    }

    /**
     * The saved time is read only when text exists; with no draft, draftTime stays 0.
     */
    private void loadDraft(Context context) {
        PrefsHelper prefsHelper = PrefsHelper.open(context, "comment_draft", Context.MODE_PRIVATE);
        this.draftText = prefsHelper.getString("key_comment_text", null);
        if (this.draftText != null) {
            this.draftTime = prefsHelper.getLong("key_comment_time", 0L);
        }

    }

    public String getDraft(Context context) {
        String draft = null;
        if (this.draftText != null) {
            long now = System.currentTimeMillis();
            // 草稿保存一小时
            if (this.draftTime + 3600000L > now) {
                draft = this.draftText;
            } else {
                // An expired draft is wiped from memory and preferences, so later calls return
                // null too.
                this.clearDraft(context);
            }
        }
        return draft;
    }

    /**
     * Stamps the draft with the current time, which restarts its hour-long window.
     */
    public void saveDraft(Context context, String text) {
        this.draftText = text;
        this.draftTime = System.currentTimeMillis();
        PrefsHelper prefsHelper = PrefsHelper.open(context, "comment_draft", Context.MODE_PRIVATE);
        prefsHelper.putString("key_comment_text", this.draftText);
        prefsHelper.putLong("key_comment_time", this.draftTime);
        prefsHelper.commit();
    }

    /**
     * remove writes through its own editor at once; the final commit flushes the shared editor,
     * which has nothing buffered here.
     */
    public void clearDraft(Context context) {
        this.draftText = null;
        this.draftTime = 0L;
        PrefsHelper prefsHelper = PrefsHelper.open(context, "comment_draft", Context.MODE_PRIVATE);
        prefsHelper.remove("key_comment_text");
        prefsHelper.remove("key_comment_time");
        prefsHelper.commit();
    }

    /**
     * With no account the uid is empty, so the key is just the id, such as "42"; with uid "u7" it
     * becomes "u742".
     */
    public void markLiked(int id) {
        AccountInfo info = AccountManager.getInstance().getAccountInfo();
        String uid = info != null ? info.getUid() : "";
        this.likedFlags.put(uid + id, true);
    }

    /**
     * Checks only whether the key is present; nothing in this class removes a mark.
     */
    public boolean isLiked(int id) {
        AccountInfo info = AccountManager.getInstance().getAccountInfo();
        String uid = info != null ? info.getUid() : "";
        return this.likedFlags.containsKey(uid + id);
    }

    public boolean isVideoFirstPlay() {
        return this.firstVideoComplete;
    }

    /**
     * Memory is updated first, then false is persisted so the flag survives a restart.
     */
    public void markVideoFirstPlayed(Context context) {
        this.firstVideoComplete = false;
        PrefsHelper prefsHelper = PrefsHelper.open(context, "video", Context.MODE_PRIVATE);
        prefsHelper.putBoolean("key_video_first_complete", false);
        prefsHelper.commit();
    }

    public void loadVideoFirstFlag(Context context) {
        PrefsHelper prefsHelper = PrefsHelper.open(context, "video", Context.MODE_PRIVATE);
        this.firstVideoComplete = prefsHelper.getBoolean("key_video_first_complete", true);
    }

    public void saveCache(String key, String value) {
        // getBytes uses the platform default charset; loadCache decodes the bytes with
        // ResponseDecoder.
        this.cache.put(key, value.getBytes());
    }

    public void saveCacheAsync(String key, String value, NetworkCallback callback) {
        this.cache.putAsync(key, value.getBytes(), callback);
    }

    /**
     * Returns null when the key is absent or its bytes are null.
     */
    public String loadCache(String key) {
        String result = null;
        if (this.cache.contains(key)) {
            byte[] data = this.cache.get(key);
            if (data != null) {
                result = ResponseDecoder.decode(data);
            }
        }

        return result;
    }

    public void loadCacheAsync(String key, NetworkCallback callback) {
        this.cache.getAsync(key, callback);
    }
}
