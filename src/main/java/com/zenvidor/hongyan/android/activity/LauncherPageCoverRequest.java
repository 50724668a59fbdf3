/*
 * Requests the launch-screen cover from the "app/cover" URL built by ApiConfig, sending the cached
 * cover id as the only parameter, "id". parseResponse hands the whole JSON reply to Gson, which
 * builds a Cover holding an Img with src and id. Gson fills fields by name, so the reply's keys
 * must be "img", "src" and "id" for the values to be set. A missing key leaves null, or 0 for id.
 */
package com.zenvidor.hongyan.android.activity;

import com.zenvidor.hongyan.android.common.IBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 启动屏封面动态加载的接口
 */
public class LauncherPageCoverRequest extends BaseRequest {
    private String coverId;

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        return parseCover(jsonObject);
    }

    public LauncherPageCoverRequest(String coverId, RequestCallback callback) {
        super(com.zenvidor.hongyan.android.common.ApiConfig.buildUrl("app/cover"), callback);
        this.coverId = coverId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", coverId);
        return params;
    }

    public Cover parseCover(JSONObject jsonObject) throws Exception {
        return new Gson().fromJson(jsonObject.toString(), Cover.class);
    }

    public class Cover implements IBean {
        Img img;


        public Img getImg() {
            return img;
        }

        public void setImg(Img img) {
            this.img = img;
        }

        class Img implements IBean {
            String src;
            int id;

            public String getSrc() {
                return src;
            }

            public void setSrc(String src) {
                this.src = src;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
}
