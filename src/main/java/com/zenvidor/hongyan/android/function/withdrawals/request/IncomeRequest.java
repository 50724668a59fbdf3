/*
 * Fetches the account's income summary from the income endpoint built with ApiConfig.buildBetaUrl
 * and maps the whole JSON reply onto IncomeBean with Gson. getParams returns null, so this class
 * adds no request parameters.
 */
package com.zenvidor.hongyan.android.function.withdrawals.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.IBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONObject;

public class IncomeRequest extends BaseRequest {

    public IncomeRequest(RequestCallback<IncomeBean> callback) {
        super(ApiConfig.buildBetaUrl("income"),
                callback);
    }


    @Override
    public Object parseResponse(JSONObject response) throws Exception {
        return parseIncome(response);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Gson matches JSON keys to field names exactly, so the reply must use gold, can_draw_money,
     * tixian_gold and rmb. Any of these keys that is missing leaves its field at 0.
     */
    public IncomeBean parseIncome(JSONObject response) throws Exception {
        String json = response.toString();
        Gson gson = new Gson();
        return gson.fromJson(json, IncomeBean.class);
    }

    public class IncomeBean implements IBean {
        private int gold;
        private int can_draw_money;
        private int tixian_gold;
        /**
         * rmb is the only fractional field. A fractional JSON value for one of the three int
         * fields makes Gson's parse fail.
         */
        private float rmb;

        public int getTixian_gold() {
            return tixian_gold;
        }

        public void setTixian_gold(int tixian_gold) {
            this.tixian_gold = tixian_gold;
        }

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public float getRmb() {
            return rmb;
        }

        public void setRmb(float rmb) {
            this.rmb = rmb;
        }

        public int getCan_draw_money() {
            return can_draw_money;
        }

        public void setCan_draw_money(int can_draw_money) {
            this.can_draw_money = can_draw_money;
        }
    }


}
