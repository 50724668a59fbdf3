/*
 * Asks the checkonliver endpoint whether one or more lives have ended and returns their states
 * keyed by live id. The constructor stores the ids, getParams sends them as indexed form fields,
 * and parseResponse hands the reply to parseLiveStates, which reads one object per id.
 */
package com.zenvidor.hongyan.android.function.live.request;

import android.util.SparseArray;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.live.bean.LiveState;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckOnLiveRequest extends BaseRequest {
    private int[] liveIds;

    public CheckOnLiveRequest(int liveId, RequestCallback<SparseArray<LiveState>> callback) {
        // Wraps the single id in a one-element array so both constructors share one path.
        this(new int[]{liveId}, callback);
    }

    public CheckOnLiveRequest(int[] liveIds, RequestCallback<SparseArray<LiveState>> callback) {
        super(ApiConfig.buildUrl("checkonliver"), callback);
        this.liveIds = liveIds;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // A null array sends no ids; duplicates are sent at separate indexes, e.g. {4, 4} gives
        // ids[0]=4 and ids[1]=4.
        if (liveIds != null) {
            for (int i = 0; i < liveIds.length; i++) {
                String key = "ids[" + i + "]";
                params.put(key, Integer.toString(liveIds[i]));
            }
        }
        return params;
    }

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        return parseLiveStates(jsonObject);
    }

    public SparseArray<LiveState> parseLiveStates(JSONObject jsonObject) throws JSONException {
        SparseArray<LiveState> states = new SparseArray<>();
        for (int i = 0; i < liveIds.length; i++) {
            // Each id must appear as a key in the reply or getJSONObject throws and the whole
            // parse fails; a repeated id overwrites its earlier entry in the SparseArray.
            JSONObject jStatus = jsonObject.getJSONObject(Integer.toString(liveIds[i]));
            LiveState state = new LiveState();
            state.setId(liveIds[i]);
            state.setEnd(jStatus.getInt("end"));
            states.put(liveIds[i], state);
        }
        return states;
    }
}
