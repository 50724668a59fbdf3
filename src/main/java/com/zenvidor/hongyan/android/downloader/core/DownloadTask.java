/*
 * Serializable record of one download: identity, source and mirror URL, target directory and file
 * name, request headers, size, progress and a state code. The byte counters downloadedLength,
 * lastLength and speed are read and written under the instance lock, since the speed timer updates
 * them from its own thread; the other fields have no locking. isFinished needs both the finished
 * flag and downloadedLength reaching size.
 */
package com.zenvidor.hongyan.android.downloader.core;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

public class DownloadTask implements Serializable {

    private static final long serialVersionUID = 958012318074586960L;

    private static final String TAG = DownloadTask.class.getSimpleName();

    /**
     * Codes 0 to 2 form the active range that DownloadManager.updateSpeeds checks, so their order
     * matters.
     */
    public static final int STATE_WAIT = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_FINISHED = 4;
    public static final int STATE_FAILED = 5;

    private String uuid = null;
    private String url = null;
    private String fileDirectory = null;
    private String customName = null;
    private int progress = 0;
    private int progressMarker = 0;
    private String fileName = null;
    private String extraInfo = null;
    private String mirrorUrl = null;

    private boolean finished = false;
    private boolean unusedFlag = false;
    /**
     * -1 marks an unknown size; TaskStarter fetches it over the network when the size is 0 or
     * below.
     */
    private int size = -1;
    private HashMap<String, String> headers = null;
    /**
     * New tasks begin as paused, which sends them down addTask's start path rather than the
     * already-active one.
     */
    private int state = STATE_PAUSED;

    private int downloadedLength;
    private int speed;

    private int lastLength = 0;

    public DownloadTask(String url, String uuid, String customName, String fileDirectory, String fileName) {
        // A null or empty uuid is replaced by a random UUID, so every task has an id for lookups
        // and cancellation.
        this.uuid = TextUtils.isEmpty(uuid) ? UUID.randomUUID().toString() : uuid;
        this.url = url;
        this.customName = customName;
        this.fileDirectory = fileDirectory;
        // Keeps only the part after the last slash, e.g. "a/b/c.mp4" becomes "c.mp4"; null passes
        // through unchanged.
        this.fileName = fileName != null && fileName.contains("/")
                ? fileName.substring(fileName.lastIndexOf("/") + 1) : fileName;
    }

    // Finished only when flagged and the whole file has been received.
    public boolean isFinished() {

        if (!finished) {
            return false;
        }
        // With the size still -1, any non-negative length passes (e.g. 0 < -1 is false), so the
        // flag alone decides.
        return downloadedLength < size ? false : true;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFailed() {

        // Only STATE_FAILED yields true; STATE_FINISHED and every other code yield false.
        boolean failed = false;
        if (getState() == STATE_FAILED) {
            failed = true;
        } else if (getState() == STATE_FINISHED) {
        }
        Log.i(TAG, this.fileName + " task failed " + failed);

        return failed;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUrl() {
        return url;
    }

    public String getFileDirectory() {
        return fileDirectory;
    }

    public String getDisplayName() {
        // A non-empty custom name wins; otherwise the file name is shown.
        return !TextUtils.isEmpty(customName) ? customName : fileName;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgressMarker() {
        return progressMarker;
    }

    public void setProgressMarker(int progressMarker) {
        this.progressMarker = progressMarker;
    }


    public String getFileName() {
        return fileName;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        // Codes outside 0 to 5 match no case and leave the state unchanged.
        switch (state) {
            case STATE_WAIT:
            case STATE_CONNECTING:
            case STATE_DOWNLOADING:
            case STATE_PAUSED: {
                this.state = state;
                break;
            }
            case STATE_FINISHED:
            case STATE_FAILED: {
                this.state = state;
                break;
            }
        }
    }

    public synchronized void setDownloadedLength(int downloadedLength) {
        this.downloadedLength = downloadedLength;
    }

    public synchronized int getDownloadedLength() {
        return downloadedLength;
    }

    public synchronized int getSpeed() {
        return speed;
    }

    public synchronized void setSpeed(int speed) {
        this.speed = speed;
    }

    public synchronized int getLastLength() {
        return lastLength;
    }

    public synchronized void setLastLength(int lastLength) {
        this.lastLength = lastLength;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void putHeader(String name, String value) {
        // The map is created on the first header, so getHeaders returns null until then.
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        headers.put(name, value);
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public String getMirrorUrl() {
        return mirrorUrl;
    }

    public void setMirrorUrl(String mirrorUrl) {
        this.mirrorUrl = mirrorUrl;
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        // The "curlen" entry shows lastLength (the length at the last speed sample), not
        // downloadedLength.
        sb.append(TAG + "[")
                .append("name:" + fileName + "| ")
                .append("size:" + size + "| ")
                .append("isfinished:" + finished + "| ")
                .append("curlen:" + lastLength + "| ")
                .append("uuid:" + uuid + "| ")
                .append("fileDirectory:" + fileDirectory + "| ")
                .append("url:" + url)
                .append("]");

        return sb.toString();
    }
}
