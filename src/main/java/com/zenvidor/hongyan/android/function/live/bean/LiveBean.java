/*
 * Holds one live stream or replay entry: host, cover, topic, watcher count, timing, and the stream
 * and recording URLs. It is Serializable with a fixed serialVersionUID, so serialized copies stay
 * readable while the field layout stays compatible. Most fields are read-only, but watcher count,
 * end, diff and duration have setters, so an entry can be updated in place.
 */
package com.zenvidor.hongyan.android.function.live.bean;

import com.zenvidor.hongyan.android.function.common.ExtInfo;
import com.zenvidor.hongyan.android.function.live.LiveDurationFormat;

import java.io.Serializable;

/**
 * 直播或重播。end 为 0 表示正在直播
 */
public class LiveBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String live_id;
    private String beauty_uid;
    private String header;
    private String img;
    private String topic;
    private int person_num;
    private long end;
    private long start;
    private int diff;
    private int duration;
    private int level;
    private String nickname;
    private String rtmpUrl;
    private String recordurl;
    private ExtInfo u_ext;
    private boolean divider;

    public int getId() {
        return id;
    }

    public String getLive_id() {
        return live_id;
    }

    public String getBeauty_uid() {
        return beauty_uid;
    }

    public String getHeader() {
        return header;
    }

    public String getImg() {
        return img;
    }

    public String getTopic() {
        return topic;
    }

    public int getPerson_num() {
        return person_num;
    }

    public void setPerson_num(int person_num) {
        this.person_num = person_num;
    }

    /**
     * Any nonzero end, negative included, counts as ended, so calling setEnd with a nonzero value
     * turns a live entry into an ended one.
     */
    public boolean isLive() {
        return end == 0;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public void setDiff(int diff) {
        this.diff = diff;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Passes the stored duration straight to LiveDurationFormat, with no unit conversion here.
     */
    public String getLiveLengString() {
        return LiveDurationFormat.formatDuration(duration);
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public String getRecordurl() {
        return recordurl;
    }

    public ExtInfo getU_ext() {
        return u_ext;
    }

    public boolean isDivider() {
        return divider;
    }
}
