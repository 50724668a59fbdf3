/*
 * Groups the request helpers: connectivity checks through ConnectivityManager, conversion of flat
 * JSON objects into maps or query strings, and query appending onto URLs. It also decodes server
 * error responses into RequestError and fills the parameters each request carries. The methods
 * share no state. parseResponse and putCommonParams both reach into the AccountManager singleton:
 * the first clears the login flag and the second reads the uid.
 */
package com.zenvidor.hongyan.android.utils;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestUtils {
    /**
     * 手机是否联网
     *
     * @return true联网；false未联网；
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context, a missing service or no active network all return false; a
        // NoSuchFieldError is caught and also ends in false.
        if (context != null) {
            try {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (mConnectivityManager != null) {
                    NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                    if (mNetworkInfo != null) {
                        return mNetworkInfo.isConnected();
                    }
                }
            } catch (NoSuchFieldError e) {
                e.printStackTrace();
            }

        }
        return false;
    }




    /**
     * 判断当前手机网络是否为wifi网络
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Only the active network counts: this returns false when nothing is active or when the
        // active network is of any type other than Wi-Fi.
        return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 将一个简单JSON格式(抛开嵌套)转换为Map
     */
    public static HashMap<String, String> jsonToMap(JSONObject json) {
        HashMap<String, String> data = new HashMap<String, String>();
        Iterator<?> it = json.keys();
        while (it.hasNext()) {
            String key = String.valueOf(it.next());
            String value = null;
            try {
                // getString turns non-string values such as numbers into their text. If it throws,
                // the key is still stored, with a null value.
                value = json.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            data.put(key, value);
        }
        return data;
    }

    /**
     * 将参数拼接在URL上
     *
     * @param url   要添加参数的url
     * @param param 参数的字典
     */
    public static String appendQueryParams(String url, Map<String, String> param) {
        if (url != null && param != null && !param.isEmpty()) {
            StringBuilder sb = new StringBuilder();//拼成URL
            // The separator depends on the existing URL: without a '?' one is added, a URL with a
            // query gets '&', and one already ending in '?' gets nothing. Example: "/p?a=1" with
            // {b: "x y"} becomes "/p?a=1&b=x+y".
            if (!url.contains("?")) {
                url += "?";
            } else {
                if (!url.endsWith("?")) {
                    url += "&";
                }
            }
            Iterator<String> it = param.keySet().iterator();//依次读出字典中的键和值
            try {
                while (it.hasNext()) {
                    String key = it.next();
                    // Entries with a null key or a null value are skipped; if all are skipped, the
                    // URL keeps the separator added above with nothing after it.
                    if (key != null && param.get(key) != null) {
                        sb.append(URLEncoder.encode(key, "utf-8"))
                                .append("=")
                                .append(URLEncoder.encode(param.get(key), "utf-8"))
                                .append("&");
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Drops the trailing '&' left by the loop. The length check keeps an empty builder
            // untouched, where lastIndexOf gives -1, which equals length-1.
            if (sb.lastIndexOf("&") == sb.length() - 1 && sb.length() - 1 > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            url += sb.toString();
        }
        return url;
    }

    /**
     * 将json的字符串转换为get请求会用的url参数
     */
    public static String jsonToQueryString(JSONObject json) {
        String result = "";
        Iterator<?> it = json.keys();
        while (it.hasNext()) {
            String key = String.valueOf(it.next());
            String value = null;
            try {
                // Values are stringified with String.valueOf and URL-encoded, but keys are
                // appended as they are, and every pair, including the last, ends with '&'. For
                // example, {a:1, b:"x y"} yields "a=1&b=x+y&", with pairs in the JSON iterator's
                // order.
                value = URLEncoder.encode(String.valueOf(json.get(key)),"utf-8");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
            }
            result += key + "=" + value + "&";
        }
        return result;
    }

    /**
     * Every response must carry a "msg" string; a missing one throws JSONException and yields a
     * single error with code -4. When msg is JSON text, each key of that object is read as an
     * integer code paired with its message. If a nested "error" object is present, its keys are
     * used instead, so keys must be decimal numbers.
     */
    public static RequestError parseResponse(JSONObject response) {

        RequestError reqError = new RequestError();
        JSONObject JsnObj = null;
        try {
            final String msg = response.getString("msg");
            if (msg.startsWith("{")) {
                JsnObj = response.getJSONObject("msg");
                if (JsnObj.isNull("error")) {
                    Iterator iteree = JsnObj.keys();
                    while (iteree.hasNext()) {
                        String key = (String) iteree.next();
                        String value = JsnObj.getString(key);

                        reqError.addError(Integer.parseInt(key), value);
                    }
                } else {
                    JsnObj = JsnObj.getJSONObject("error");
                    Iterator iteree = JsnObj.keys();
                    while (iteree.hasNext()) {
                        String key = (String) iteree.next();
                        String value = JsnObj.getString(key);
                        reqError.addError(Integer.parseInt(key), value);
                    }
                }
            } else {

                // A plain-text msg of "nologin" with status 0 clears the logged-in flag before the
                // status/message pair is recorded. optInt also gives 0 when status is absent.
                if (response.optInt("status") == 0 && msg.equals("nologin")) {
                    AccountManager.getInstance().setLoggedIn(false);
                }
                reqError.addError(response.optInt("status"), msg);
            }
        } catch (JSONException e3) {
            e3.printStackTrace();
            // A fresh RequestError discards any codes added before the parse failure, so the
            // result holds only the -4 entry.
            reqError = new RequestError();
            reqError.addError(-4, "JSON解析异常");
        }
        return reqError;
    }

    public static void putCommonParams(Map<String, String> params, String tokens) {
        // Entries go into the caller's map and replace existing values under the same keys;
        // without a location both coordinates are sent as 0.0.
        Location location = LocationHelper.getInstance(sfApplication.getContext()).getLocation();
        double latitude = 0;
        double longitude = 0;
        if(location != null){
             latitude = location.getLatitude();
             longitude = location.getLongitude();
        }

        params.put("tokens", tokens);
        params.put("device", "2");
        params.put("version", ToastUtil.getVersionName());
        params.put("platform", ToastUtil.getPlatform());
        // The "log" key carries the longitude, "lat" the latitude.
        params.put("log", "" + longitude);
        params.put("lat", "" + latitude);
        params.put("imei", ToastUtil.getImei());
        float[] dpiInfo = ToastUtil.getDpi();
        // The array from getDpi is read at indices 0 and 1, so it must hold at least two elements.
        params.put("dpiw", "" + dpiInfo[0]);
        params.put("dpih", "" + dpiInfo[1]);
        params.put("devicesys", Build.VERSION.RELEASE);
        params.put("devicemodel", Build.MODEL);
        params.put("versioncode", "" + ToastUtil.getVersionCode());
        params.put("uid", AccountManager.getInstance().getAccountInfo().getUid());

        // the token itself is not written to the log
        AppLog.info("token:***,imei:"+ToastUtil.getImei());

    }
}
