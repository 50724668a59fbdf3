/*
 * Requests summary info (duration, person count, live flag) for a list of live ids from
 * getlivesomeinfo. getParams turns the non-empty ids into densely indexed form fields.
 * parseResponse reads the list array into LiveSomeInfo beans through Gson. setIds lets the same
 * request object carry a new id list before the parameters are built.
 */
package com.zenvidor.hongyan.android.function.live.request;

import android.text.TextUtils;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.IBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetLiveSomeInfoRequest extends BaseRequest {
    private List<String> ids;

    public GetLiveSomeInfoRequest(List<String> ids, RequestCallback<List<LiveSomeInfo>> callback) {
        super(ApiConfig.buildUrl("getlivesomeinfo"), callback);
        this.ids = ids;
    }

    /**
     * Replacing ids takes effect on the next getParams call.
     */
    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        if (this.ids != null) {
            // Empty ids are skipped, so the key index only counts the ids actually sent
            int size = this.ids.size(), index = 0;
            // For example ["5", "", "9"] yields ids[0]=5 and ids[1]=9; TextUtils.isEmpty also
            // drops null entries.
            for (int i = 0; i < size; i++) {
                if (!TextUtils.isEmpty(this.ids.get(i))) {
                    String key = "ids[" + index + "]";
                    params.put(key, this.ids.get(i));
                    index++;
                }
            }
        }

        return params;
    }

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        return parseLiveSomeInfos(jsonObject);
    }

    public List<LiveSomeInfo> parseLiveSomeInfos(JSONObject jsonObject) throws Exception {
        Gson gson = new Gson();
        // A missing list key throws JSONException, failing the parse.
        String listStr = jsonObject.getString("list");
        return gson.fromJson(listStr, new LiveSomeInfoListTypeToken().getType());
    }

    /**
     * Gson fills these fields by matching their names to the JSON keys, so person_num and is_live
     * must keep those spellings.
     */
    public class LiveSomeInfo implements IBean {
        private int id;
        private int duration;
        private int person_num;
        private int is_live;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getPerson_num() {
            return person_num;
        }

        public void setPerson_num(int person_num) {
            this.person_num = person_num;
        }

        public int getIs_live() {
            return is_live;
        }

        public void setIs_live(int is_live) {
            this.is_live = is_live;
        }

        /**
         * Only 1 counts as live; 0 or any other value gives false.
         */
        public boolean isLive() {
            return is_live == 1;
        }
    }
}
