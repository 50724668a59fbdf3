/*
 * Keeps one file per key in a single directory, with file names built from the key. write creates
 * the directory if needed and replaces any earlier content; read returns null for a missing key
 * and otherwise the whole file. contains only checks that the file exists.
 */
package com.zenvidor.hongyan.android.utils.cache.store;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One file per key in a directory.
 */
public class DiskCacheStore {
    private final File dir;

    public DiskCacheStore(String dir) {
        this.dir = new File(dir);
    }

    private File file(String key) {
        // The key's hash in hex comes first, then the key with every character outside
        // [A-Za-z0-9_] replaced by "_". For example, "a/b" becomes "17234_a_b" and "a_b" becomes
        // "17804_a_b", so keys that sanitize alike still get different names.
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_]", "_"));
    }

    public boolean contains(String key) {
        return file(key).exists();
    }

    public void write(String key, byte[] data) throws IOException {
        // Creating the directory here lets the first write succeed in a directory that doesn't
        // exist yet.
        dir.mkdirs();
        // FileOutputStream truncates any existing file, so a rewrite fully replaces the old bytes.
        FileOutputStream out = new FileOutputStream(file(key));
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    /**
     * null when nothing is stored under the key.
     */
    public byte[] read(String key) throws IOException {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads in 4 KB chunks until end of stream and collects the whole file in memory.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
