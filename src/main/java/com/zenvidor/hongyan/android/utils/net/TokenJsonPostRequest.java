/*
 * A Volley POST request that sends a parameter map as its form body and decodes the JSON response.
 * Headers come from a map that addToken fills, so the token must be added before the request is
 * queued. The response body is decoded with the charset from the response headers, and a charset
 * or JSON parse failure becomes a ParseError for the error listener. A successful parse is passed
 * straight to the listener.
 */
package com.zenvidor.hongyan.android.utils.net;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.utils.RequestUtils;

public class TokenJsonPostRequest extends Request<JSONObject> {
    private static PrefsHelper preferences = null;
    private Map<String, String> headers;
    private Map<String, String> params;
    private Response.Listener<JSONObject> listener;

    public TokenJsonPostRequest(String url,
            final Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        this.headers = new HashMap<>(1);
        this.listener = listener;
        // Volley's default body encoding form-encodes this map; a null or empty map produces no
        // body.
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley calls this when building the body, so changes to the map after construction but
        // before sending still apply.
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> jsonResponse;
        try {
            // Falls back to ISO-8859-1 when the response declares no charset, following Volley's
            // header parser.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            jsonResponse = Response.success(new JSONObject(json),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            jsonResponse = Response.error(new ParseError(e));
        } catch (JSONException je) {
            jsonResponse = Response.error(new ParseError(je));
        }
        return jsonResponse;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Unlike the GET request there is no null check here, so a listener must always be
        // supplied.
        listener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns the same map that addToken writes into, so headers added before queueing go out
        // with the request.
        return headers;
    }


    public void addToken(String token) {
        RequestUtils.putCommonParams(headers, token);
    }
}
