/*
 * Requests chosen properties for several beauty accounts and turns the reply into a map with
 * string keys using Gson. getParams flattens the uid list and the fixed wanted field names into
 * indexed form keys and adds the current account's uid. parseResponse converts the whole JSON
 * object with the type from BeautyPropertyMapType. BeautyProperty and TalkStatus are the value
 * shapes Gson fills, matched by field name.
 */
package com.zenvidor.hongyan.android.function.common;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.IBean;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommonBeautyPropertyRequest extends BaseRequest<Map<String, CommonBeautyPropertyRequest.BeautyProperty>> {

    private List<String> beautyUids;
    /**
     * Property names requested for every uid; they are sent as want[0] to want[3].
     */
    private String[] wantFields = new String[]{"live_status", "talk_status", "talk_text","voice_talk_price"};

    public CommonBeautyPropertyRequest(List<String> beautyUids, BaseRequest.RequestCallback<Map<String, BeautyProperty>> callback) {
        super(ApiConfig.buildUrl("common_beauty_property"), callback);
        this.beautyUids = beautyUids;
    }

    public void setBeautyUids(List<String> beautyUids) {
        this.beautyUids = beautyUids;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        if(beautyUids != null && beautyUids.size()>0) {
            int size = beautyUids.size();
            for (int i = 0; i < size; i++) {
                // Lists go out as indexed keys; e.g. uids ["7","9"] become beauty_uids[0]=7 and
                // beauty_uids[1]=9, while a null or empty list adds no uid keys.
                map.put("beauty_uids[" + i + "]", beautyUids.get(i));
            }
        }
        if(wantFields != null && wantFields.length >0) {
            int length = wantFields.length;
            for (int i = 0; i < length; i++) {
                map.put("want[" + i + "]",wantFields[i]);
            }
        }
        // The current account's uid is added whatever the uid list holds.
        map.put("uid", AccountManager.getInstance().getAccountInfo().getUid());
        return map;
    }

    @Override
    public Map<String, BeautyProperty> parseResponse(JSONObject jsonObject) throws Exception {
        return parseBeautyProperties(jsonObject);
    }

    public Map<String, BeautyProperty> parseBeautyProperties(JSONObject jsonObject) throws Exception{
        // A new Gson is made per call; the reply's top-level object must itself be the map, with
        // each value an object holding BeautyProperty's fields.
        return new Gson().fromJson(jsonObject.toString(), new BeautyPropertyMapType(this).getType());
    }

    /**
     * Gson fills the fields from the keys talk_status, live_status, talk_text and voice_talk_price
     * by matching field names.
     */
    public class BeautyProperty implements IBean {
        TalkStatus talk_status;
        int live_status;
        private String talk_text;
        private int voice_talk_price;

        public void setLive_status(int live_non) {
            this.live_status = live_non;
        }

        public int getLive_status() {
            return live_status;
        }

        public void setTalk_status(TalkStatus talk_none) {
            talk_status = talk_none;
        }

        public TalkStatus getTalk_status() {
            return talk_status;
        }


        public String getTalk_text() {
            return talk_text;
        }

        public void setTalk_text(String talk_text) {
            this.talk_text = talk_text;
        }

        public int getVoice_talk_price() {
            return voice_talk_price;
        }

        public void setVoice_talk_price(int voice_talk_price) {
            this.voice_talk_price = voice_talk_price;
        }
    }


    public class TalkStatus implements IBean {

        private int can_video;
        private int can_voice;

        public void setCan_voice(int can_voice) {
            this.can_voice = can_voice;
        }

        public int getCan_voice() {
            return can_voice;
        }


        public void setCan_video(int can_video) {
            this.can_video = can_video;
        }

        public int getCan_video() {
            return can_video;
        }
    }

}
