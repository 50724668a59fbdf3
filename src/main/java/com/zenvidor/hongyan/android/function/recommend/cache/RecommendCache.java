/*
 * Caches recommendation JSON as strings in the shared CommentDraftManager store under fixed keys,
 * through one lazily created instance. The save methods write obj.toString(), so obj must not be
 * null. Despite their names, saveGirlBean and saveUserBean read: each hands the string stored
 * under its key to a callback asynchronously. getTopGirlData and getTopUserData read
 * synchronously. Each reader uses the same key string as its writer, so changing a key on one side
 * alone loses the data.
 */
package com.zenvidor.hongyan.android.function.recommend.cache;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.storage.CommentDraftManager;
import com.zenvidor.hongyan.android.utils.http.NetworkCallback;

import org.json.JSONObject;

public class RecommendCache {
    private static RecommendCache instance;
    /**
     * Obtained once, when getInstance first builds the singleton, using the application context.
     */
    private CommentDraftManager store = CommentDraftManager.getInstance(sfApplication.getContext());

    private RecommendCache() {
    }

    public static synchronized RecommendCache getInstance() {
        if (instance == null) {
            instance = new RecommendCache();
        }

        return instance;
    }

    public void saveGirlData(JSONObject obj) {
        store.saveCache("recommend_girl_data", obj.toString());
    }

    public void saveUserData(JSONObject obj) {
        store.saveCache("recommend_user_data",obj.toString());
    }

    public void saveTopGirlData(JSONObject obj){
        store.saveCache("recommend_topgril_data",obj.toString());
    }

    public void saveTopUserData(JSONObject obj){
        store.saveCache("recommend_topuser_data",obj.toString());
    }

    public void save(String key,JSONObject obj){
        store.saveCache(key,obj.toString());
    }

    /**
     * Loads the string that saveGirlData wrote under the same key and delivers it through callback
     * rather than returning it.
     */
    public void saveGirlBean(NetworkCallback callback) {
        store.loadCacheAsync("recommend_girl_data", callback);
    }

    public void saveUserBean(NetworkCallback callback) {
        store.loadCacheAsync("recommend_user_data", callback);
    }

    public String getTopGirlData(){
        return store.loadCache("recommend_topgril_data");
    }

    public String getTopUserData(){
        return store.loadCache("recommend_topuser_data");
    }
}
