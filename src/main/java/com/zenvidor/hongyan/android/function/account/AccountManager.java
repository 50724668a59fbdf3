/*
 * Holds the signed-in user's account fields in one shared AccountInfo, owned by a lazily built
 * singleton, and mirrors them into key-value preferences so they survive restarts. The constructor
 * reads every stored key back into memory. The two response handlers fill both copies from server
 * JSON, and the single-field setters change one field in each. Both response handlers first call
 * clearAccountData, so any field a response does not carry ends up at its cleared value, not at
 * the previous user's. logout ends the QQ and Rong sessions and then wipes the stored account.
 */
package com.zenvidor.hongyan.android.function.account;

import android.content.Context;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.LoginNavigator;
import com.zenvidor.hongyan.android.common.RongUserRefreshRequest;
import com.zenvidor.hongyan.android.function.account.bean.AccountInfo;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.tencent.tauth.Tencent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.json.JSONObject;

public class AccountManager {
    /**
     * Taken once when the singleton is built. It is used to look up preferences and to open the
     * login screen from setLoggedIn.
     */
    private Context context = sfApplication.getContext();
    /**
     * The single in-memory copy of the account. getAccountInfo hands out this same object, so
     * every holder sees later setter changes without fetching it again.
     */
    private AccountInfo accountInfo = new AccountInfo();
    private PrefsHelper preferences;
    /**
     * volatile lets the double-checked build in getInstance hand a fully constructed manager to
     * other threads.
     */
    private static volatile AccountManager instance;
    /**
     * Static, but replaced with a fresh Tencent instance on every logout call.
     */
    private static Tencent tencentAuth;


    private AccountManager() {
        // preferences must be assigned before loadAccountInfo runs, because every read there goes
        // through it.
        preferences = PrefsHelper.getDefaultInstance(context);
        loadAccountInfo();
    }

    /**
     * Defaults apply when a key was never written: empty strings, isLogin false, svip 0, role 0,
     * and -1 for biankuang and weideng. These match what clearAccountData writes, so a reload
     * after clearing gives the same values.
     */
    private void loadAccountInfo() {
        accountInfo.setWlrk(preferences.getString("wlrk", ""));
        accountInfo.setLevel(preferences.getString("level", ""));
        accountInfo.setNickname(preferences.getString("nickname", ""));
        accountInfo.setHeader(preferences.getString("header", ""));
        accountInfo.setRong_token(preferences.getString("rong_token", ""));
        accountInfo.setTokens(preferences.getString("tokens", ""));
        accountInfo.setUid(preferences.getString("uid", ""));
        accountInfo.setIsLogin(preferences.getBoolean("isLogin", false));
        accountInfo.setSvip(preferences.getInt("svip", 0));
        accountInfo.setBiankuang(preferences.getInt("biankuang", -1));
        accountInfo.setWeideng(preferences.getInt("weideng", -1));
        accountInfo.setBirthday(preferences.getString("birthday", ""));
        accountInfo.setCity(preferences.getString("city", ""));
        // The role lives under "account_role", not "role". clearAccountData never writes this key,
        // so a stored role outlasts logout until the next response handler sets it.
        accountInfo.setRole(preferences.getInt("account_role", 0));
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from building two
     * managers.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }


    /**
     * Handles the response shape that uses beauty_-prefixed keys and marks the account role 1. It
     * does not read birthday, city or svip, so those stay at their cleared values. Example:
     * {"beauty_uid":"42","u_ext":{"biankuang":{"beauty_star_beauty_biankuang":3}}} gives uid "42",
     * biankuang 3 and weideng -1, with every other string empty. A null response changes nothing
     * and does not clear the account.
     */
    public void updateFromLogin(JSONObject response) {
        if (response != null) {
            // Clearing first keeps a previous account's fields from surviving into this one.
            clearAccountData();
            String beauty_uid = response.optString("beauty_uid");
            String tokens = response.optString("tokens");
            String rong_token = response.optString("rong_token");
            String nickname = response.optString("nickname");
            String header = response.optString("header");
            String beauty_level = response.optString("beauty_level");
            // -1 is kept only when u_ext or the nested object is absent. If the nested object
            // exists but lacks the key, optInt yields 0 instead.
            int biankuang = -1;
            int weideng = -1;
            JSONObject u_ext = response.optJSONObject("u_ext");
            if (u_ext != null) {
                JSONObject biankuang_json = u_ext.optJSONObject("biankuang");
                if (biankuang_json != null) {
                    biankuang = biankuang_json.optInt("beauty_star_beauty_biankuang");
                }
                JSONObject weideng_json = u_ext.optJSONObject("weideng");
                if (weideng_json != null) {
                    weideng = weideng_json.optInt("beauty_star_beauty_weideng");
                }
            }
            // Everything is committed in one commit before memory is updated, so an exception
            // from storage leaves AccountInfo already reset by clearAccountData.
            preferences.putString("uid", beauty_uid);
            preferences.putString("tokens", tokens);
            preferences.putString("rong_token", rong_token);
            preferences.putString("nickname", nickname);
            preferences.putString("header", header);
            preferences.putString("level", beauty_level);
            preferences.putInt("biankuang", biankuang);
            preferences.putInt("weideng", weideng);
            // Role 1 makes isRoleDefault return false. isLogin is not set here, so it stays false
            // from the clear until setLoggedIn(true) is called.
            preferences.putInt("account_role", 1);
            preferences.commit();
            accountInfo.setUid(beauty_uid);
            accountInfo.setTokens(tokens);
            accountInfo.setRong_token(rong_token);
            accountInfo.setNickname(nickname);
            accountInfo.setHeader(header);
            accountInfo.setLevel(beauty_level);
            accountInfo.setBiankuang(biankuang);
            accountInfo.setWeideng(weideng);
            accountInfo.setRole(1);
        }
    }

    /**
     * Handles the response shape with plain keys (uid, level, birthday, city, svip) and
     * user_-prefixed decoration keys, and marks the role 0. Any exception inside is printed and
     * not rethrown, so a calling request's parseResponse returns normally even when storing
     * failed. A null response changes nothing.
     */
    public void updateFromProfile(JSONObject response) {
        if (response != null) {
            try {
                clearAccountData();
                String uid = response.optString("uid");
                String tokens = response.optString("tokens");
                String rong_token = response.optString("rong_token");
                String header = response.optString("header");
                String nickname = response.optString("nickname");
                String level = response.optString("level");
                String birthday = response.optString("birthday");
                String city = response.optString("city");
                // A missing svip becomes 0 through optInt.
                int svip = response.optInt("svip");
                JSONObject u_ext = response.optJSONObject("u_ext");
                // As in updateFromLogin, -1 is kept when u_ext or a nested object is missing.
                JSONObject biankuang_json = u_ext != null ? u_ext.optJSONObject("biankuang") : null;
                JSONObject weideng_json = u_ext != null ? u_ext.optJSONObject("weideng") : null;
                // The key names differ from updateFromLogin: user_star_ here, beauty_star_ there.
                int biankuang = biankuang_json != null ? biankuang_json.optInt("user_star_beauty_biankuang") : -1;
                int weideng = weideng_json != null ? weideng_json.optInt("user_star_beauty_weideng") : -1;
                if (preferences == null) {
                    preferences = PrefsHelper.getDefaultInstance(context);
                }
                preferences.putString("rong_token", rong_token);
                preferences.putString("tokens", tokens);
                preferences.putString("uid", uid);
                preferences.putString("header", header);
                preferences.putString("nickname", nickname);
                preferences.putString("level", level);
                preferences.putString("birthday", birthday);
                preferences.putString("city", city);
                preferences.putInt("biankuang", biankuang);
                preferences.putInt("weideng", weideng);
                preferences.putInt("svip", svip);
                // Role 0 makes isRoleDefault return true.
                preferences.putInt("account_role", 0);
                preferences.commit();
                accountInfo.setHeader(header);
                accountInfo.setNickname(nickname);
                accountInfo.setUid(uid);
                accountInfo.setTokens(tokens);
                accountInfo.setLevel(level);
                accountInfo.setRong_token(rong_token);
                accountInfo.setBirthday(birthday);
                accountInfo.setCity(city);
                accountInfo.setBiankuang(biankuang);
                accountInfo.setWeideng(weideng);
                accountInfo.setSvip(svip);
                accountInfo.setRole(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads only the in-memory flag. That flag is loaded from "isLogin" at construction and
     * changed by setLoggedIn.
     */
    public boolean isLoggedIn() {
        return accountInfo.isLogin();
    }

    /**
     * External sessions are ended before the local wipe. The QQ logout runs only when its session
     * is still valid.
     */
    public void logout() {
        tencentAuth = Tencent.createInstance("YOUR_QQ_APP_ID",sfApplication.getContext());
        if(tencentAuth.isSessionValid()){
            tencentAuth.logout(sfApplication.getContext());
        }
        // The Rong logout runs only when RongIMClient.getInstance() returns non-null.
        if (RongIMClient.getInstance() != null)
            RongIM.getInstance().logout();
        clearAccountData();
    }

    /**
     * Wipes memory through reset, then writes the same defaults that loadAccountInfo falls back
     * to, all in one commit. Every call commits to storage, even when nothing was stored.
     */
    private void clearAccountData() {
        if (preferences == null) {
            preferences = PrefsHelper.getDefaultInstance(context);
        }
        accountInfo.reset();
        preferences.putString("wlrk", "");
        preferences.putString("level", "");
        preferences.putString("nickname", "");
        preferences.putString("header", "");
        preferences.putString("rong_token", "");
        preferences.putString("uid", "");
        preferences.putString("tokens", "");
        preferences.putString("birthday", "");
        preferences.putString("city", "");
        preferences.putBoolean("isLogin", false);
        preferences.putInt("biankuang", -1);
        preferences.putInt("weideng", -1);
        preferences.putInt("svip", 0);
        preferences.commit();
    }

    /**
     * Returns the live shared object, not a copy, so edits made through it change the manager's
     * state without being saved to preferences.
     */
    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * Like each setter below, this updates memory first and then commits just this one key.
     * Calling several setters in a row therefore writes storage once per call.
     */
    public void setNickname(String nickname) {
        accountInfo.setNickname(nickname);
        preferences.putString("nickname", nickname);
        preferences.commit();
    }

    public void setHeader(String header) {
        accountInfo.setHeader(header);
        preferences.putString("header", header);
        preferences.commit();
    }

    public void setRongToken(String rong_token) {
        accountInfo.setRong_token(rong_token);
        preferences.putString("rong_token", rong_token);
        preferences.commit();
    }

    public void setTokens(String tokens) {
        accountInfo.setTokens(tokens);
        preferences.putString("tokens", tokens);
        preferences.commit();
    }

    public void setLevel(String level) {
        accountInfo.setLevel(level);
        preferences.putString("level", level);
        preferences.commit();
    }

    /**
     * The flag is committed before logout runs. For false, logout wipes the account, writing
     * isLogin false again, and then the login screen is opened.
     */
    public void setLoggedIn(boolean is_login) {
        accountInfo.setIsLogin(is_login);
        preferences.putBoolean("isLogin", is_login);
        preferences.commit();
        if(!is_login){
            // getInstance returns this same singleton, so this is a logout of the current manager.
            AccountManager.getInstance().logout();
            LoginNavigator.startLoginWithConnection(context);
        }
    }

    public void setSvip(int svip) {
        accountInfo.setSvip(svip);
        preferences.putInt("svip", svip);
        preferences.commit();
    }

    public void setBirthday(String birthday) {
        accountInfo.setBirthday(birthday);
        preferences.putString("birthday", birthday);
        preferences.commit();

    }

    public void setCity(String city) {
        accountInfo.setCity(city);
        preferences.putString("city", city);
        preferences.commit();

    }

    public void setBiankuang(int biankuang) {
        accountInfo.setBiankuang(biankuang);
        preferences.putInt("biankuang", biankuang);
        preferences.commit();
    }

    public void setWeideng(int weideng) {
        accountInfo.setWeideng(weideng);
        preferences.putInt("weideng", weideng);
        preferences.commit();
    }

    /**
     * True for role 0, which is the loaded default and the value set by updateFromProfile. It is
     * false after updateFromLogin sets role 1.
     */
    public boolean isRoleDefault(){
        return accountInfo.getRole() == 0;
    }

    /**
     * The request's result is ignored. On success the callback pushes the current uid, nickname
     * and header into Rong.
     */
    public void refreshRongUserInfo(){
        new RongUserRefreshRequest(new RongUserInfoCallback(this)).execute();
    }
}
