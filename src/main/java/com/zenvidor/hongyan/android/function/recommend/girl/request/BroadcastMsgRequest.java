/*
 * Fetches broadcast messages from the "msgbroadcast" endpoint, using the time of the last message
 * received as a cursor. The constructor reads that time from a private preferences file. getParams
 * sends it as 'time' once it is positive. parseBroadcastMsgs decodes the 'list' array and then
 * writes the newest cursor back. The value is kept in preferences, so the cursor survives beyond
 * this request object.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.request;

import android.content.Context;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.BroadcastMsg;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BroadcastMsgRequest extends BaseRequest {
    /**
     * Cursor sent as 'time'; 0 means no message has been seen yet, so the parameter is left out.
     */
    private int latestTime;
    private PrefsHelper prefs;

    public BroadcastMsgRequest(RequestCallback<List<BroadcastMsg>> callback) {
        super(ApiConfig.buildUrl("msgbroadcast"), callback);
        loadSavedState();
    }

    private void loadSavedState() {
        prefs = PrefsHelper.open(sfApplication.getContext(), "preference_msg_broadcast", Context.MODE_PRIVATE);
        // Uses 0 as the default, so a first run sends no 'time' parameter.
        latestTime = prefs.getInt("msg_time", 0);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        AppLog.info("BroadcastMsgRequest", "time=  " + latestTime);
        if (latestTime > 0) {
            params.put("time", Integer.toString(latestTime));
        }
        return params;
    }

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        return parseBroadcastMsgs(jsonObject);
    }

    public List<BroadcastMsg> parseBroadcastMsgs(JSONObject jsonObject) throws Exception {
        AppLog.info("BroadcastMsgRequest", "BroadcastMsgReque jsonObject= " + jsonObject);
        List<BroadcastMsg> msgs = null;
        // A response without 'list' yields null, which saveLatestTime ignores, leaving the stored
        // cursor unchanged.
        if (jsonObject.has("list")) {
            msgs = new Gson().fromJson(jsonObject.getString("list"), new BroadcastMsgListToken().getType());
        }
        saveLatestTime(msgs);
        return msgs;
    }

    private void saveLatestTime(List<BroadcastMsg> msgs) {
        if (msgs != null && msgs.size() > 0) {
            // The last element's time becomes the new cursor, committed at once so the next
            // request sends it.
            BroadcastMsg msg = msgs.get(msgs.size() - 1);
            latestTime = msg.getTime();
            prefs.putInt("msg_time", latestTime);
            prefs.commit();
        }
    }

}
