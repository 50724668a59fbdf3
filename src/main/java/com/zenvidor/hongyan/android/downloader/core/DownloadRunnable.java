/*
 * Downloads one DownloadTask on the calling thread into directory/fileName, updating the task's
 * state, size, downloaded length and progress and reporting each step through DownloadCallback.
 * The task goes to STATE_CONNECTING with onUpdate, then STATE_DOWNLOADING, and ends in
 * STATE_FINISHED with onComplete or STATE_FAILED with onFailed or onError. Bytes already in the
 * file set the resume offset and a Range header, and a reply other than 206 restarts the file from
 * zero.
 */
package com.zenvidor.hongyan.android.downloader.core;

import com.zenvidor.hongyan.android.downloader.http.ErrorCode;
import com.zenvidor.hongyan.android.downloader.http.HttpException;
import com.zenvidor.hongyan.android.downloader.http.HttpRequest;
import com.zenvidor.hongyan.android.downloader.http.Task;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

/**
 * Downloads one task into its file, resuming after the bytes already there when the server
 * answers a range request with 206, and reports progress about every 200 ms.
 */
class DownloadRunnable extends Task {
    private final DownloadTask task;
    private final DownloadCallback callback;

    DownloadRunnable(DownloadTask task, DownloadCallback callback) {
        // The task's headers go on the request here; run may swap in a copy that adds Range before
        // getConnection reads them.
        super(new HttpRequest(task.getUrl(), task.getUuid()));
        this.task = task;
        this.callback = callback;
        request.setHeaders(task.getHeaders());
    }

    DownloadTask getTask() {
        return task;
    }

    @Override
    public void run() {
        File file = new File(task.getFileDirectory(), task.getFileName());
        // File.length is 0 for a missing file, so a fresh download sends no Range header.
        long start = file.length();
        task.setState(DownloadTask.STATE_CONNECTING);
        callback.onUpdate(task.getUuid());
        HttpURLConnection connection = null;
        RandomAccessFile out = null;
        try {
            if (start > 0) {
                // A copy is used so that the task's own header map never gets the Range entry.
                java.util.HashMap<String, String> headers = new java.util.HashMap<String, String>();
                if (task.getHeaders() != null) {
                    headers.putAll(task.getHeaders());
                }
                // For example, 5000 bytes on disk gives "bytes=5000-".
                headers.put("Range", "bytes=" + start + "-");
                request.setHeaders(headers);
            }
            connection = getConnection();
            // Any status other than 206 means the body is the whole file, so writing restarts at
            // offset 0.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                start = 0;
            }
            if (task.getSize() <= 0) {
                // A 206 body holds only the remaining bytes, so the total is the offset plus the
                // content length; 5000 + 15000 gives 20000.
                task.setSize((int) (start + connection.getContentLength()));
            }
            out = new RandomAccessFile(file, "rw");
            // setLength drops any stale tail past the offset, and seek then places the write
            // pointer at its end.
            out.setLength(start);
            out.seek(start);
            task.setDownloadedLength((int) start);
            task.setState(DownloadTask.STATE_DOWNLOADING);
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            long lastReport = 0;
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                int length = task.getDownloadedLength() + n;
                task.setDownloadedLength(length);
                if (task.getSize() > 0) {
                    // Multiplying as long keeps large files from overflowing int; 30,000,000 × 100
                    // is above the int range.
                    task.setProgress((int) (length * 100L / task.getSize()));
                }
                long now = System.currentTimeMillis();
                // Reports at most once per 200 ms; the first chunk always reports because
                // lastReport starts at 0.
                if (now - lastReport > 200) {
                    lastReport = now;
                    callback.onProgress(task.getUuid());
                }
            }
            in.close();
            // An unknown size counts whatever arrived as complete, while a short body fails and
            // leaves its bytes for the next resume.
            if (task.getSize() <= 0 || task.getDownloadedLength() >= task.getSize()) {
                task.setSize(task.getDownloadedLength());
                task.setProgress(100);
                task.setFinished(true);
                task.setState(DownloadTask.STATE_FINISHED);
                callback.onComplete(task.getUuid());
            } else {
                task.setState(DownloadTask.STATE_FAILED);
                callback.onFailed(task.getUuid());
            }
        } catch (HttpException e) {
            task.setState(DownloadTask.STATE_FAILED);
            callback.onError(ErrorCode.HTTP, task.getUuid());
        } catch (IOException e) {
            task.setState(DownloadTask.STATE_FAILED);
            // The error counts as FILE only when the file exists but cannot be written; otherwise
            // it is NETWORK.
            callback.onError(file.canWrite() || !file.exists() ? ErrorCode.NETWORK : ErrorCode.FILE, task.getUuid());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
