/*
 * Passed by TabGirlRequest.loadFromCache to RecommendCache, and its onSuccess runs the supplied
 * bytes through the owner's parser. It then delivers the result to whichever of the owner's two
 * callbacks is set. Empty or malformed text is reduced to an empty JSONObject, and parseTabGirl
 * returns the current bean unchanged for that. Parse exceptions and transport failures are both
 * turned into RequestError values on the owner.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.request;

import android.text.TextUtils;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.TabGirlBean;
import com.zenvidor.hongyan.android.utils.http.NetworkCall;
import com.zenvidor.hongyan.android.utils.http.NetworkCallback;
import com.zenvidor.hongyan.android.utils.http.codec.ResponseDecoder;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

class TabGirlCallback implements NetworkCallback {
    final TabGirlRequest owner;

    TabGirlCallback(TabGirlRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(NetworkCall call, Object tag, Object extra) {

    }

    @Override
    public void onProgress(NetworkCall call, Object tag, Object extra) {

    }

    @Override
    public void onCancel(NetworkCall call, Object tag, Object extra) {

    }

    @Override
    public void onSuccess(NetworkCall call, byte[] result, Object tag, Object extra) {
        // The owner's requesting flag is cleared on both success and failure.
        this.owner.requesting = false;
        String json = ResponseDecoder.decode(result);
        JSONObject root;
        // Empty or invalid text becomes "{}", which parseTabGirl treats as no data and answers
        // with the bean it already holds.
        if (TextUtils.isEmpty(json)) {
            root = new JSONObject();
        } else {
            try {
                root = new JSONObject(json);
            } catch (JSONException e) {
                root = new JSONObject();
            }
        }
        try {
            // Set before parsing so parseTabGirl skips saving this data back into RecommendCache.
            this.owner.loadedFromNetwork = true;
            TabGirlBean list = owner.parseTabGirl(root);
            if (owner.callback != null) {
                owner.callback.onSuccess(list);
            }
            if (owner.requestCallback != null) {
                owner.requestCallback.onSuccess(list, owner.mode);
            }
        } catch (Exception e) {
            // Code -4 carries the JSON text that failed to parse. parseTabGirl already cleared
            // firstLoad, so this error goes to BaseRequest's handler instead of triggering another
            // cache load.
            RequestError error = new RequestError();
            error.setError(-4, root.toString());
            owner.onError(error);
        }
    }

    @Override
    public void onFailure(NetworkCall call, Exception e, Object tag, Object extra) {
        this.owner.requesting = false;
        // Code -3 reports a transport failure to the owner's onError.
        this.owner.onError(new RequestError(-3, "网络出现异常"));
    }
}
