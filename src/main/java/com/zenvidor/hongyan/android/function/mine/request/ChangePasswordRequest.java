/*
 * Requests a password change with the old and new passwords given to the constructor, sent as two
 * request parameters. The response JSONObject is returned unchanged to the callback.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.PasswordCipher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangePasswordRequest extends BaseRequest {


    // tag
    private final String tag = getClass().getSimpleName();

    private String oldPassword;
    private String newPassword;


    /**
     * constructor
     *
     * @param callback 请求返回回调
     */
    public ChangePasswordRequest(String url, String oldPassword, String newPassword, RequestCallback<JSONObject> callback) {
        super(url, callback);

        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    /**
     * The map is built fresh on each call, so the encryption runs every time the parameters are
     * requested.
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // Each password is passed through PasswordCipher.encrypt before being put under the
        // lowercase keys "oldpassword" and "newpassword".
        params.put("oldpassword", PasswordCipher.encrypt(oldPassword));
        params.put("newpassword", PasswordCipher.encrypt(newPassword));
        return params;
    }

    /**
     * No fields are pulled out here, so checking the response for success is left to the callback.
     */
    @Override
    public JSONObject parseResponse(JSONObject jsonObj) throws Exception {
        return jsonObj;
    }
}
