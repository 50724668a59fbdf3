/*
 * A Volley POST request that sends a multipart/form-data body. getBody writes one text part per
 * non-null value in the handler's params, one file part per regular file in its files map, then
 * the closing boundary, all into memory. addToken fills the headers map with the common fields,
 * and setResponseHandler must be called before Volley asks for the body. The reply is decoded as a
 * JSONObject and passed to the listener; decoding errors go to the error listener.
 */
package com.zenvidor.hongyan.android.utils.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zenvidor.hongyan.android.utils.RequestUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Multipart POST of a JsonResponseHandler's fields and files, with the common fields as headers.
 */
public class HandlerJsonPostRequest extends Request<JSONObject> {
    /**
     * Fixed once when the class loads, so every request in the process uses the same boundary. The
     * time suffix makes it unlikely to appear inside a part.
     */
    private static final String BOUNDARY = "----hongyan" + System.currentTimeMillis();
    /**
     * Sent as-is by getHeaders; stays empty unless addToken is called.
     */
    private Map<String, String> headers = new HashMap<>();
    private Response.Listener<JSONObject> listener;
    private JsonResponseHandler handler;

    public HandlerJsonPostRequest(String url, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
    }

    public void addToken(String token) {
        RequestUtils.putCommonParams(headers, token);
    }

    public void setResponseHandler(JsonResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Each text part is a delimiter line, a Content-Disposition line, a blank line, the
            // value and a CRLF; null values are left out.
            for (Map.Entry<String, String> e : handler.params.entrySet()) {
                if (e.getValue() != null) {
                    write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                            + e.getValue() + "\r\n");
                }
            }
            for (Map.Entry<String, File> e : handler.files.entrySet()) {
                File file = e.getValue();
                // Missing files and paths that aren't regular files are skipped. The part's
                // Content-Type comes from fileTypes under the same field name.
                if (file != null && file.isFile()) {
                    write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: " + handler.fileTypes.get(e.getKey()) + "\r\n\r\n");
                    // The file is copied 8 KB at a time into the in-memory body, so the whole
                    // upload is held in memory.
                    try (InputStream in = new FileInputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    }
                    write(out, "\r\n");
                }
            }
            // The closing delimiter ends with "--", which marks the end of the body.
            write(out, "--" + BOUNDARY + "--\r\n");
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so read errors are wrapped in it and fail
            // the request through Volley's error path.
            throw new AuthFailureError(e.getMessage());
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) throws IOException {
        // Encoded as UTF-8 so that non-ASCII field names and values survive.
        out.write(s.getBytes("UTF-8"));
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded with the charset from the response headers; text that isn't
            // valid JSON becomes a ParseError.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Volley calls this only for a successful parse.
        listener.onResponse(response);
    }
}
