package com.zenvidor.hongyan.android.downloader.http;

import java.net.HttpURLConnection;

/**
 * Opens the request and closes it again; callers mostly use getConnection directly.
 */
public class HttpTask extends Task {
    final Object tag;

    public HttpTask(HttpRequest request, Object tag) {
        super(request);
        this.tag = tag;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = getConnection();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
