/*
 * Holds one call record as eleven String fields, filled through a no-argument constructor and
 * plain setters and rendered by toString for logging.
 */
package com.zenvidor.hongyan.android.function.message.bean;

public class CallInfoBean {
    /**
     * The two party identifiers; toString labels them bid and to_bid, the same snake_case style it
     * uses for every field.
     */
    private String bid;
    private String toBid;
    private String talkType;
    private String thirdId;
    /**
     * The three time values stay raw strings and are never parsed or checked for order here, so
     * any comparison or arithmetic must convert them first.
     */
    private String start;
    private String realStart;
    private String end;
    /**
     * Durations are strings too, so a value that was never set reads as null rather than zero.
     */
    private String seconds;
    private String ringSeconds;
    /**
     * Status codes are stored exactly as given; nothing in this class gives their values a
     * meaning.
     */
    private String talkStatus;
    private String disconnectStatus;


    /**
     * Leaves every field null until a setter runs, so readers must allow for null on any getter.
     */
    public CallInfoBean() {
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getToBid() {
        return toBid;
    }

    public void setToBid(String toBid) {
        this.toBid = toBid;
    }

    public String getTalkType() {
        return talkType;
    }

    public void setTalkType(String talkType) {
        this.talkType = talkType;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getRealStart() {
        return realStart;
    }

    public void setRealStart(String realStart) {
        this.realStart = realStart;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getSeconds() {
        return seconds;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }

    public String getRingSeconds() {
        return ringSeconds;
    }

    public void setRingSeconds(String ringSeconds) {
        this.ringSeconds = ringSeconds;
    }

    public String getTalkStatus() {
        return talkStatus;
    }

    public void setTalkStatus(String talkStatus) {
        this.talkStatus = talkStatus;
    }

    public String getDisconnectStatus() {
        return disconnectStatus;
    }

    public void setDisconnectStatus(String disconnectStatus) {
        this.disconnectStatus = disconnectStatus;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes and null fields print as the word null inside
        // them; labels use snake_case names such as ring_seconds, not the Java field names.
        return "CallInfoBean{" +
                "bid='" + bid + '\'' +
                ", to_bid='" + toBid + '\'' +
                ", talk_type='" + talkType + '\'' +
                ", third_id='" + thirdId + '\'' +
                ", start='" + start + '\'' +
                ", real_start='" + realStart + '\'' +
                ", end='" + end + '\'' +
                ", seconds='" + seconds + '\'' +
                ", ring_seconds='" + ringSeconds + '\'' +
                ", talk_status='" + talkStatus + '\'' +
                ", disconnect_status='" + disconnectStatus + '\'' +
                '}';
    }
}
