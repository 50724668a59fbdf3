/*
 * Builds request URLs from one base address fixed when the class loads. A second beta address is
 * derived from that base. Callers either pick the base or beta address themselves, or let
 * buildAutoUrl choose by the current account role. Thumbnail URLs are built by appending size
 * parameters to an existing image URL.
 */
package com.zenvidor.hongyan.android.common;

import com.zenvidor.hongyan.android.function.account.AccountManager;

public class ApiConfig {
	
    private static String baseUrl;
    private static String betaUrl;

    static {
        baseUrl = "http://testapi.example/";  //测试
        // The api.base.url system property, when set, decides the base; otherwise the built-in
        // default is used.
        baseUrl = System.getProperty("api.base.url", "http://api.example/");  //正式
        // Derived once from the final base, so with a base ending in "/" the beta address is that
        // base followed by "beauty/".
        betaUrl = baseUrl + "beauty/";
    }

    public static String buildUrl(String path) {
        return baseUrl + path;
    }

    public static String buildBetaUrl(String path) {
        return betaUrl + path;
    }
    
    public static String buildAutoUrl(String path) {
        // The role is read on every call, so URLs built before and after a role change can differ.
        return AccountManager.getInstance().isRoleDefault() ? buildUrl(path) : buildBetaUrl(path);
    }

    public static String buildThumbnailUrl(String url, int width, int height) {
        // Plain string concatenation: width 100 and height 80 give url +
        // "?imageView/2/1/w/100/h/80".
        return url + "?imageView/2/1/w/" + width + "/h/" + height;
    }

}
