/*
 * Keeps the latest user-center JSON for each account in CommentDraftManager's cache, keyed by
 * mine_usercenter_data plus the uid. A lazily created singleton holds the cache handle. saveData
 * and loadData look up the account from AccountManager on every call; with no account, saveData
 * does nothing and loadData returns null. UserInfoRequest writes here after each fetch.
 */
package com.zenvidor.hongyan.android.function.mine.usercache;

import android.text.TextUtils;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.storage.CommentDraftManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterCache {
    public static UserCenterCache instance;
    private String uid = null;
    private CommentDraftManager cache;

    public UserCenterCache() {
        cache = CommentDraftManager.getInstance(sfApplication.getContext());

        if (AccountManager.getInstance().getAccountInfo() != null) {
            // The uid is read when the singleton is first built and read again on each save and
            // load, so later account changes are picked up.
            uid = AccountManager.getInstance().getAccountInfo().getUid();
        }
    }

    /**
     * synchronized keeps two threads from building separate instances on first use.
     */
    public static synchronized UserCenterCache getInstance() {
        if (instance == null) {
            instance = new UserCenterCache();
        }
        return instance;
    }

    public void saveData(JSONObject jsonObject) {
        if (AccountManager.getInstance().getAccountInfo() != null) {
            uid = AccountManager.getInstance().getAccountInfo().getUid();
            // Example: uid 42 is stored under mine_usercenter_data42.
            cache.saveCache("mine_usercenter_data" + uid, jsonObject.toString());
        }
    }

    public JSONObject loadData() {
        JSONObject jsonObject = null;

        if (AccountManager.getInstance().getAccountInfo() != null) {
            uid = AccountManager.getInstance().getAccountInfo().getUid();
            String temp = null;
            temp = cache.loadCache("mine_usercenter_data" + uid);

            // An empty or missing entry returns null; text that fails to parse leaves jsonObject
            // null, which is then returned.
            if (!TextUtils.isEmpty(temp)) {
                try {
                    jsonObject = new JSONObject(temp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(temp)) {
                    return jsonObject;
                }

            }

        }
        return null;

    }
}
