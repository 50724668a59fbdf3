/*
 * Asks the common_user_short_info endpoint about user uid, optionally with a second id, and has
 * Gson map the whole reply object onto CommonUserShortInfo. The bean's fields are set only by Gson
 * through reflection and are read through plain getters.
 */
package com.zenvidor.hongyan.android.common.request;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.IBean;
import com.zenvidor.hongyan.android.function.common.ExtInfo;
import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.QinmiData;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommonUserShortInfoRequest extends BaseRequest<CommonUserShortInfoRequest.CommonUserShortInfo> {
    private String uid;
    private String currentUid;

    public CommonUserShortInfoRequest(String uid, String currentUid, RequestCallback<CommonUserShortInfo> callback) {
        super(ApiConfig.buildUrl("common_user_short_info"), callback);
        this.uid = uid;
        // currentUid may be null; the request then simply carries uid alone.
        this.currentUid = currentUid;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        if (currentUid != null) {
            // The optional id travels under beauty_uid; for a null currentUid the key is left out
            // of the map, not sent as an empty value.
            params.put("beauty_uid", currentUid);
        }
        return params;
    }

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        // Gson binds JSON keys to fields by exact name. Missing keys leave object fields null and
        // int fields 0, and keys with no matching field are dropped.
        return new Gson().fromJson(jsonObject.toString(), CommonUserShortInfo.class);
    }

    public static class CommonUserShortInfo implements IBean {
        private String uid;
        private int svip;
        private String header;
        private ExtInfo u_ext;
        private String nickname;
        private int level;
        private int exp;
        private int user_fans_num;
        private int attent_num;
        /**
         * car_id and id_card are nested objects read into UserBean.Auth; qinmi_data and u_ext go
         * likewise into QinmiData and ExtInfo.
         */
        private UserBean.Auth car_id;
        private UserBean.Auth id_card;
        private QinmiData qinmi_data;
        private int is_others_in_myblacklist;
        private int if_attend;

        /**
         * Getters only: no field is assigned anywhere in code.
         */
        public String getUid() {
            return uid;
        }

        public int getSvip() {
            return svip;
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

        public int getExp() {
            return exp;
        }

        public int getUser_fans_num() {
            return user_fans_num;
        }

        public int getAttent_num() {
            return attent_num;
        }

        public UserBean.Auth getCar_id() {
            return car_id;
        }

        public UserBean.Auth getId_card() {
            return id_card;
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
    }
}
