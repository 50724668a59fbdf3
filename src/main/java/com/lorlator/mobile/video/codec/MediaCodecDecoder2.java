/*
 * Holds decoder state for one session and its video sinks, with the codec, buffers, format,
 * indexes and names all left null, -1 or zero when constructed. Within this class, setSinks is the
 * only Java method that changes state after construction, and it swaps the array under lock;
 * setJniObject is a native entry point.
 */
package com.lorlator.mobile.video.codec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.lorlator.mobile.videosdk.SdkSession;

import java.nio.ByteBuffer;

@TargetApi(16)
public class MediaCodecDecoder2 {

    MediaCodec                  codec;
    ByteBuffer[]                inputBuffers;
    ByteBuffer[]                outputBuffers;
    MediaFormat                 format;
    Object                      lock;

    int                         inputIndex;
    int                         outputIndex;
    long                        timestampUs;

    ByteBuffer                  currentBuffer;

    SdkSession                  session;
    VideoCodec.VideoSink[]      sinks;

    String                      mimeType;
    String                      codecName;

    MediaCodec.BufferInfo       bufferInfo;


    public MediaCodecDecoder2(SdkSession session, VideoCodec.VideoSink[] sinks) {

        codec = null;
        inputBuffers = null;
        outputBuffers = null;
        format = null;
        // Created in the constructor so it is never null when setSinks synchronizes on it.
        lock = new Object();

        inputIndex = -1;
        outputIndex = -1;
        timestampUs = 0;

        currentBuffer = null;

        // Cleared here, then overwritten from the arguments below, so the passed values are what
        // the fields end up holding.
        this.session = null;
        this.sinks = null;

        mimeType = null;
        codecName = null;

        // Allocated once per decoder, so the field is never null.
        bufferInfo = new MediaCodec.BufferInfo();

        this.session = session;
        this.sinks = sinks;
    }

    public void setSinks(VideoCodec.VideoSink[] sinks) {
        synchronized (lock) {
            this.sinks = sinks;
        }

    }

    //hanler for jni
    public native void setJniObject();

}
