/*
 * Base for HTTP work run as a Runnable, whose subclasses open their request through getConnection.
 * getConnection opens the request's URL with a 10 s connect and 30 s read timeout and copies every
 * header. Reading the response code sends the request, and a status of 400 or more disconnects and
 * throws HttpException with that code.
 */
package com.zenvidor.hongyan.android.downloader.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * A named unit of HTTP work. getConnection opens the request and fails with HttpException on an
 * error status.
 */
public abstract class Task implements Runnable {
    /**
     * Protected so subclasses can replace its headers before calling getConnection, as
     * DownloadRunnable does to add Range.
     */
    protected HttpRequest request;
    private String name;

    protected Task(HttpRequest request) {
        this.request = request;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public HttpURLConnection getConnection() throws IOException, HttpException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        if (request.getHeaders() != null) {
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        // This call sends the request and waits for the reply, so the returned connection has
        // already been answered.
        int code = connection.getResponseCode();
        if (code >= 400) {
            connection.disconnect();
            throw new HttpException(code);
        }
        return connection;
    }
}
