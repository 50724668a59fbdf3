/*
 * Holds the text fields and files of a multipart post, each map in insertion order; a file and its
 * content type are stored under the same key, so reusing a key replaces both.
 */
package com.zenvidor.hongyan.android.utils.net;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fields and files of a multipart post, written out by HandlerJsonPostRequest.
 */
public class JsonResponseHandler {

    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, File> files = new LinkedHashMap<>();
    final Map<String, String> fileTypes = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, File file, boolean isImage) {
        files.put(key, file);
        // Any file not flagged as an image gets the generic binary type.
        fileTypes.put(key, isImage ? "image/jpeg" : "application/octet-stream");
    }
}
