/*
 * Asks the common_beauty_short_info endpoint about one user, sent as beauty_uid, and has Gson turn
 * the whole reply object into a CommonBeautyShortInfo for the callback. The nested class is a
 * read-only bean: Gson fills its private fields by reflection, and code reads them through
 * getters.
 */
package com.zenvidor.hongyan.android.common.request;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.IBean;
import com.zenvidor.hongyan.android.function.common.ExtInfo;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.QinmiData;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommonBeautyShortInfoRequest extends BaseRequest<CommonBeautyShortInfoRequest.CommonBeautyShortInfo> {
    private String uid;

    public CommonBeautyShortInfoRequest(String uid, RequestCallback<CommonBeautyShortInfo> callback) {
        super(ApiConfig.buildUrl("common_beauty_short_info"), callback);
        this.uid = uid;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("beauty_uid", uid);
        return params;
    }

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        // Gson matches JSON keys to field names exactly, so the underscored field names must stay
        // as they are. A key missing from the reply leaves its field null, or 0 for the int
        // fields, and keys with no matching field are ignored. A new Gson is made for each reply.
        return new Gson().fromJson(jsonObject.toString(), CommonBeautyShortInfo.class);
    }

    public static class CommonBeautyShortInfo implements IBean {
        private String beauty_uid;
        private String header;
        /**
         * u_ext and qinmi_data are nested objects, parsed into ExtInfo and QinmiData by the same
         * name matching.
         */
        private ExtInfo u_ext;
        private String nickname;
        private int level;
        private int gold;
        private int beauty_fans_num;
        private int attention_num;
        private QinmiData qinmi_data;
        private int is_others_in_myblacklist;
        private int if_attend;
        private int age;
        private String height;
        private String job;
        private String star;

        /**
         * Every field has only a getter and none is assigned in code, so values change only
         * through a new parse.
         */
        public String getBeauty_uid() {
            return beauty_uid;
        }

        public String getHeader() {
            return header;
        }

        public ExtInfo getU_ext() {
            return u_ext;
        }

        public String getNickname() {
            return nickname;
        }

        public int getLevel() {
            return level;
        }

        public int getGold() {
            return gold;
        }

        public int getBeauty_fans_num() {
            return beauty_fans_num;
        }

        public int getAttention_num() {
            return attention_num;
        }

        public QinmiData getQinmi_data() {
            return qinmi_data;
        }

        public int getIs_others_in_myblacklist() {
            return is_others_in_myblacklist;
        }

        public int getIf_attend() {
            return if_attend;
        }

        public int getAge() {
            return age;
        }

        public String getHeight() {
            return height;
        }

        public String getJob() {
            return job;
        }

        public String getStar() {
            return star;
        }
    }
}
