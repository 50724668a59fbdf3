/*
 * Holds the description and live progress of one download task: where it comes from, where it is
 * saved, its identifier, its size and its state. The state is one of six STATE constants and
 * starts at STATE_PAUSED. The byte counters and speed are read and written through synchronized
 * methods on the instance; the other fields are not synchronized. A download counts as complete
 * only when the finished flag is set and the current length has reached the size. The class is
 * Serializable, so the whole object, including the connection property map, can be written with
 * Java serialization.
 */
package com.zenvidor.hongyan.android.downloader.core;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

public class Downloader implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 958012318074586960L;
    private static final String TAG = Downloader.class.getSimpleName();

    public static final int STATE_WAIT = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_FINISHED = 4;
    public static final int STATE_FAILED = 5;

    private String uuid = null;
    private String resourceUrl = null;
    private String fileDirectory = null;
    private String label = null;
    private int contentType = 0;
    private int videoId = 0;
    private String fileName = null;

    private String connMessage = null;
    private String type = null;
    private boolean isFinished = false;
    private boolean select = false;
    /**
     * Stays -1 until setSize is called.
     */
    private int size = -1;
    private HashMap<String, String> connProperties = null;
    /**
     * toString reports this value under the label "curlen", not curLength.
     */
    private int preLength = 0;
    private int curLength;
    private int speed;
    private int state = STATE_PAUSED; // 下载器的状态 参见前面的STATE常量定义

    public Downloader(String url, String uuid, String label, String fileDirectory, String fileName) {
        // A null or empty uuid gets a random UUID, so every instance has an identifier.
        if (TextUtils.isEmpty(uuid)) {
            this.uuid = UUID.randomUUID().toString();
        } else {
            this.uuid = uuid;
        }
        this.resourceUrl = url;
        this.label = label;
        this.fileDirectory = fileDirectory;
        // Only the part after the last slash is kept: "videos/a.mp4" becomes "a.mp4", and "dir/"
        // becomes an empty name.
        if (fileName != null && fileName.contains("/")) // 将fileName处理为最后一个"/"号后的字符串
        {
            int start = fileName.lastIndexOf("/") + 1;
            this.fileName = fileName.substring(start);
        } else {
            this.fileName = fileName;
        }

    }

    // 由该downloader是否已经下载完毕
    public boolean isDownloadComplete() {
        // Example: with isFinished true, size 100 and curLength 100 this is true. With size still
        // -1, any non-negative curLength passes, so only the flag decides.
        return isFinished && (curLength >= size);
    }

    public void setFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    /**
     * Returns true only in STATE_FAILED and logs the result on every call.
     */
    public boolean isFailed() {
        boolean isFailed = false;
        if (getState() == STATE_FAILED) {
            isFailed = true;
        } else if (getState() == STATE_FINISHED) {
            isFailed = false;
        }
        Log.i(TAG, this.fileName + " task failed " + isFailed);
        return isFailed;
    }

    public String getUuid() {
        return uuid;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getFileDirectory() {
        return fileDirectory;
    }

    /**
     * The label wins unless it is null or empty, in which case the trimmed file name is shown.
     */
    public String getDisplayName() {
        return !TextUtils.isEmpty(label) ? label : fileName;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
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

    // 获取当前下载器工作状态
    public int getState() {
        return state;
    }

    /**
     * Only the values 0 to 5 are stored. Any other value leaves the current state unchanged.
     */
    public void setState(int newState) {
        switch (newState) {
            case STATE_WAIT:
            case STATE_CONNECTING:
            case STATE_DOWNLOADING:
            case STATE_PAUSED: {
                state = newState;
                break;
            }
            case STATE_FINISHED:
            case STATE_FAILED: {
                state = newState;
                break;
            }
            default:
                break;
        }
    }

    public synchronized void setCurLength(int curLength) {
        this.curLength = curLength;
    }

    public synchronized int getCurLength() {
        return this.curLength;
    }

    public synchronized int getSpeed() {
        return speed;
    }

    public synchronized void setSpeed(int speed) {
        this.speed = speed;
    }

    public synchronized int getPreLength() {
        return preLength;
    }

    public synchronized void setPreLength(int preLength) {
        this.preLength = preLength;
    }

    public String getConnMessage() {
        return connMessage;
    }

    public void setConnMessage(String connMessage) {
        this.connMessage = connMessage;
    }

    /**
     * The map is created on the first put, so getConnProperties returns null until then. A
     * repeated key replaces the earlier value.
     */
    public void putConnProperty(String key, String property) {
        if (this.connProperties == null) {
            this.connProperties = new HashMap<String, String>();
        }
        this.connProperties.put(key, property);
    }

    /**
     * Returns the adapter's own map, so changes made by the caller affect this downloader.
     */
    public HashMap<String, String> getConnProperties() {
        return this.connProperties;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(TAG + "[");
        sb.append("name:" + fileName + "| ");
        sb.append("size:" + size + "| ");
        sb.append("isfinished:" + isFinished + "| ");
        sb.append("curlen:" + preLength + "| ");
        sb.append("uuid:" + uuid + "| ");
        sb.append("fileDirectory:" + fileDirectory + "| ");
        sb.append("url:" + resourceUrl);
        sb.append("]");
        return sb.toString();
    }
}
