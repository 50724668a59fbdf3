package com.zenvidor.hongyan.android.downloader.http;

import java.util.HashMap;

/**
 * URL and headers of one download request; uuid names the task it serves.
 */
public class HttpRequest {
    private final String url;
    private final String uuid;
    private HashMap<String, String> headers;

    public HttpRequest(String url, String uuid) {
        this.url = url;
        this.uuid = uuid;
    }

    public String getUrl() {
        return url;
    }

    public String getUuid() {
        return uuid;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }
}
