/*
 * Holds encoder settings and state for one session and its video sinks, every field starting from
 * the default written beside it. Beyond logging in the constructor and swapping sinks in setSinks,
 * the Java code only declares state, and setJniObject is a native entry point.
 */
package com.lorlator.mobile.video.codec;

import android.annotation.TargetApi;
import android.media.MediaCodec;

import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.videosdk.SdkSession;

@TargetApi(16)
public class MediaCodecEncoder2 {

    /**
     * Same text as MediaFormat.KEY_I_FRAME_INTERVAL, the format key for the interval between key
     * frames.
     */
    public final String         iFrameIntervalKey = "i-frame-interval";

    int                         bufferIndex = -1;
    String                      mimeType = null;
    String                      codecName = null;
    int                         outputCount = 0;
    Object                      lock = new Object();

    int                         width = 0;
    int                         height = 0;
    int                         bitrate = 0;
    int                         frameRate = 0;

    int                         colorFormat = 0;
    int                         timeoutUs = 0;
    int                         sequence = 0;

    boolean                     running = false;
    boolean                     started = false;
    boolean                     eos = false;

    OutputListener              listener = null;

    int                         errorCount = 0;

    float                       speed = 1.0f;
    final int                   maxRetries = 3;


    int                         flags = 0;
    int                         offset = 0;
    boolean                     keyFrameRequested = false;
    boolean                     paused = false;
    boolean                     released = false;

    SdkSession                  session = null;
    float                       volume = 1.0f;

    int                         state = 0;

    /**
     * Allocated once per encoder, so the field is never null.
     */
    MediaCodec.BufferInfo       bufferInfo = new MediaCodec.BufferInfo();
    VideoCodec.VideoSink[]      sinks;


    public MediaCodecEncoder2(
        SdkSession session,
        VideoCodec.VideoSink[] sinks
    ) {
        // Logged at error level under the audio tag on every construction.
        Logger.e("yy-audio", "MediaCodecEncoder2 init");
        this.session = session;
        this.sinks = sinks;
    }


    /**
     * Replaces the array directly without taking lock, unlike the decoder's setSinks.
     */
    public void setSinks(VideoCodec.VideoSink[] sinks) {
        this.sinks = sinks;
    }

    public native void setJniObject();

    class OutputListener {


    }
}
