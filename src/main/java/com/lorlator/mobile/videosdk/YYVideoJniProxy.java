/*
 * Bridges Java and the native video engine. When CodecConfig reports support, the constructor
 * builds hardware encoder and decoder wrappers. initHardwareCodec must run before the codec
 * capability queries and setPeerDecoderCfg, which otherwise log an error and fall back to false, 0
 * or no action. onMsgCallBack and onVideoDecodeCallBack forward engine events through a
 * MessageSender to the registered Messenger, and a config listener registered at construction
 * pushes setting changes back to native code.
 */
package com.lorlator.mobile.videosdk;

import android.os.Debug;
import android.os.Messenger;

import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.util.SdkEnvironment;
import com.lorlator.mobile.video.MessageSender;
import com.lorlator.mobile.video.codec.CodecConfig;
import com.lorlator.mobile.video.codec.MediaCodecDecoder2;
import com.lorlator.mobile.video.codec.MediaCodecEncoder2;
import com.lorlator.mobile.video.engine.VideoEngine;

import java.nio.ByteBuffer;

public class YYVideoJniProxy {

    private static final String TAG = "yy-video";

    /**
     * Capacity requested from BitmapManager for each decoded-frame buffer in
     * prepareDecodedByteBuffer.
     */
    public static final int DecoderBufSize = 1383424;
    private long native_videoHandler = 0L;
    private long native_videoSdkHelper = 0L;

    private MessageSender mMsgSender = null;
    private ByteBuffer decodedBytes = null;

    private MediaCodecEncoder2 encoder2 = null;
    private MediaCodecDecoder2 decoder2 = null;
    private CodecConfig mCodecConfig = null;

    public YYVideoJniProxy() {
        mMsgSender = new MessageSender();

        // mConfigChangeListenr is initialized at its declaration, and field initializers run
        // before the constructor body, so it is already non-null here.
        SdkEnvironment.CONFIG.addListener(mConfigChangeListenr);

        // Without support, encoder2 and decoder2 stay null. initHardwareCodec and
        // unInitHardwareCodec check the same condition before using them.
        if (CodecConfig.isSupported()) {
            encoder2 = new MediaCodecEncoder2(this, null);
            encoder2.setJniObject();
            decoder2 = new MediaCodecDecoder2(this, null);
            decoder2.setJniObject();
        }
    }

    public void registerMessenger(Messenger msger) {
        mMsgSender.setMessenger(msger);
    }

    public void unregisterMessenger() {
        mMsgSender.setMessenger(null);
    }

    // Translates native callback codes into messenger message codes
    public void onMsgCallBack(int notifyCode) {
        // Codes not listed here, such as 2, 9 to 11, 13 or anything above 20, are dropped without
        // a message.
        switch (notifyCode) {
        case 0:
            mMsgSender.sendMessage(5003);
            break;

        case 1:
            mMsgSender.sendMessage(5004);
            break;

        case 3:
            mMsgSender.sendMessage(9000);
            break;

        case 4:
            mMsgSender.sendMessage(9001);
            break;

        case 5:
            mMsgSender.sendMessage(10000);
            break;

        case 6:
            mMsgSender.sendMessage(10001);
            break;

        case 7:
            mMsgSender.sendMessage(5010);
            break;

        case 8:
            mMsgSender.sendMessage(5011);
            break;

        case 12:
            mMsgSender.sendMessage(11000);
            break;

        case 14:
            mMsgSender.sendMessage(5012);
            break;

        case 15:
            mMsgSender.sendMessage(5013);
            break;

        case 16:
            mMsgSender.sendMessage(5014);
            break;

        case 17:
            mMsgSender.sendMessage(5015);
            break;

        case 18:
            mMsgSender.sendMessage(5016);
            break;

        case 19:
            mMsgSender.sendMessage(5017);
            break;

        case 20:
            mMsgSender.sendMessage(5018);
            break;

        default:
            break;
        }
    }

    /**
     * Must be called before each decoded frame, because onVideoDecodeCallBack gives the buffer
     * away and clears the field.
     */
    public void prepareDecodedByteBuffer() {
        decodedBytes = BitmapManager.getInstance().obtainBuffer(DecoderBufSize);
    }

    public void onVideoDecodeCallBack(int width, int height, int frameSize) {
        BitmapManager.getInstance().putDecodedFrame(decodedBytes, width, height);
        // Clearing the field stops the same buffer from being handed to BitmapManager a second
        // time.
        decodedBytes = null;
        mMsgSender.sendFrameDecoded();
    }

    /**
     * Total proportional set size from Debug.MemoryInfo, in kilobytes.
     */
    public static int getUsedMemory() {
        Debug.MemoryInfo mem = new Debug.MemoryInfo();
        Debug.getMemoryInfo(mem);

        int memused = mem.getTotalPss();
        return memused;
    }

    /**
     * Builds a new CodecConfig on every call and pushes its encoder and decoder settings into the
     * two wrappers.
     */
    public void initHardwareCodec() {
        if (CodecConfig.isSupported()) {
            mCodecConfig = new CodecConfig();
            encoder2.setConfig(mCodecConfig.getEncoderSettings());
            decoder2.setConfig(mCodecConfig.getDecoderSettings());
        }
    }

    /**
     * Setting mCodecConfig to null makes the capability checks report false and getDecoderCfg
     * return 0 until the next initHardwareCodec.
     */
    public void unInitHardwareCodec() {
        if (CodecConfig.isSupported()) {
            mCodecConfig = null;
            encoder2.setConfig(null);
            decoder2.setConfig(null);
        }
    }

    /**
     * 是否支持H.264硬编
     */
    public boolean isSupportAVCHardWareEncode() {
        boolean supportHardWareEncode = false;
        if (mCodecConfig == null) {
            Logger.e(TAG, "isSupportHardWareEncode error! codecConfig not init yet");
        } else {
            // Bit 1 marks H.264 in the encoder config. With encoderCfg 4 this is false, while the
            // HEVC check on bit 4 is true.
            supportHardWareEncode = (mCodecConfig.getEncoderCfg() & 1) > 0;
            Logger.d(TAG, " isSupportAVCHardWareEncode "
                    + " supportHardWareEncode = " + supportHardWareEncode);
        }

        return supportHardWareEncode;
    }

    /**
     * 是否支持H.265硬编
     */
    public boolean isSupportHEVCHardWareEncode() {
        boolean supportHardWareEncode = false;
        if (mCodecConfig == null) {
            Logger.e(TAG, "isSupportHardWareEncode error! codecConfig not init yet");
        } else {
            // Bit 4 marks H.265. With encoderCfg 5 both this check and the H.264 check return
            // true.
            supportHardWareEncode = (mCodecConfig.getEncoderCfg() & 4) > 0;
            Logger.d(TAG, " isSupportHEVCHardWareEncode "
                    + " supportHardWareEncode = " + supportHardWareEncode);
        }

        return supportHardWareEncode;
    }

    /**
     * Combines both bits with mask 5, so encoderCfg 2 gives false and 1, 4 or 5 give true.
     */
    public boolean isSupportHardWareEncode() {
        boolean supportHardWareEncode = false;
        if (mCodecConfig == null) {
            Logger.e(TAG, "isSupportHardWareEncode error! codecConfig not init yet");
        } else {
            // AVC (1) or HEVC (4)
            supportHardWareEncode = (mCodecConfig.getEncoderCfg() & 5) > 0;
            Logger.e(TAG, "isSupportHardWareEncode = " + supportHardWareEncode);
        }
        return supportHardWareEncode;
    }

    /**
     * Sends native code only the codec bits that the local encoder and the peer decoder share.
     * With local 5 and peer 1, native code receives 1.
     */
    public void setPeerDecoderCfg(int peerDecoderConfig) {
        if (mCodecConfig == null) {
            Logger.e(TAG, "setPeerDecoderCfg error! codecConfig not init yet");
        } else {
            Logger.e(TAG, "setPeerDecoderCfg"
                    + " decoderCfg = " + peerDecoderConfig
                    + ", encoderCfg = " + mCodecConfig.getEncoderCfg());
            yyvideo_setSupportCodecType(mCodecConfig.getEncoderCfg() & peerDecoderConfig);
        }
    }

    /**
     * Returns 0 before initHardwareCodec, and a peer that intersects with 0 ends up with no shared
     * hardware codec.
     */
    public int getDecoderCfg() {
        int decoderCfg = 0;
        if (mCodecConfig == null) {
            Logger.e(TAG, "getDecoderCfg error! codecConfig not init yet");
        } else {
            Logger.e(TAG, "getDecoderCfg = " + mCodecConfig.getDecoderCfg());
            decoderCfg = mCodecConfig.getDecoderCfg();
        }

        return decoderCfg;
    }

    /**
     * Inner class, so it reaches this proxy's mMsgSender. The auto-flesh flag goes through the
     * proxy returned by VideoEngine.getJniProxy(), which need not be this instance.
     */
    class ConfigChangeListener implements SdkEnvironment.AudioVideoConfig.ConfigListener {

        public ConfigChangeListener() {
        }

        @Override
        public void onConfigChanged() {
            VideoEngine.getJniProxy().yyvideo_enableAutoFleshMode(SdkEnvironment.CONFIG.useAutoFlesh);

            // A negative cameraOrientation suppresses the message, so only a non-negative value
            // notifies the Messenger.
            if (SdkEnvironment.CONFIG.cameraOrientation >= 0) {
                mMsgSender.sendMessage(12000);
            }
        }
    }

    /**
     * Declared after the constructor but still initialized before its body runs, which the
     * registration in the constructor relies on.
     */
    private final ConfigChangeListener mConfigChangeListenr = new ConfigChangeListener();

    /**
     * Changes the priority of the calling thread. A SecurityException is logged and turned into
     * false, while other exceptions from the call propagate.
     */
    public boolean setThreadPriority(int priority) {
        try {
            android.os.Process.setThreadPriority(priority);
            return true;
        } catch (SecurityException e) {
            Logger.e(TAG, "permission denied.");
        }

        return false;
    }

    public static native void yyvideo_set_proxy_info(boolean useIpv6, int ip, short port);

    public static native void yyvideo_set_proxy_auth_name(boolean useIpv6, String name, String pass);

    public static native long yyvideo_get_millisecond_timestamp();

    public native void yyvideo_createVideoSdkIns();

    public native void yyvideo_releaseVideoSdkIns();

    public native void yyvideo_connectVS(int videoServerIP,
            int videoServerPort, int clientIP, int clientPort, int sessionKey,
            int callId, int nAppid);

    public native int yyvideo_convert2YV12(int format, ByteBuffer data, int width, int height, int rotation, int mirror, int cropx, int cropy,
            int bufferformat);

    public native void yyvideo_encode(byte[] buf, int nBytes, long timestamp);

    public native void yyvideo_setIsCaller(boolean isCaller);

    public native void yyvideo_checkConnect();

    public native void yyvideo_prepare(int width, int height, int frameRate,
            int initCoderate, int type, byte[] extradata, int[] videoConfig,
            short[][] extConfigs1, short[][] extConfigs2);

    public native void yyvideo_setCallAccepted(boolean callAccepted);

    /**
     * The statistics getters below read values kept on the native side; this class stores no copy,
     * so each call goes to native code.
     */
    public native int yyvideo_getCodeRate();

    public native float yyvideo_getRealEncodeFrameRate();

    public native float yyvideo_getRealPlayFrameRate();

    /**
     * Returns nothing, so any sizes reach the caller only through the array it passes in; the same
     * holds for yyvideo_getEncodePictSizes.
     */
    public native void yyvideo_getEncodeSizes(int[] sizes);

    public native void yyvideo_getEncodePictSizes(int[] sizes);

    public native int yyvideo_getEncodeFrameCount();

    public native int yyvideo_getPlayedFrameCount();

    public native int yyvideo_getRtt();

    public native int yyvideo_getLossRate();

    public native int yyvideo_getBandwidth();

    public native int yyvideo_getLossPackageCount();

    public native int yyvideo_getBytesSend();

    public native int yyvideo_getBytesRecv();

    public native int yyvideo_getVideoEncodeBytes();

    public native int yyvideo_getReadCodeRate();

    public native int yyvideo_getWriteCodeRate();

    public native int yyvideo_getLastEncodeTime();

    public native int yyvideo_getLastDownsamplingTime();

    public native int yyvideo_getFrameRate();

    public native int yyvideo_getCameraFrameCount();

    public native void yyvideo_incCameraFrameCount();

    public native int yyvideo_getCodecType();

    public native void yyvideo_enableDebug(boolean enable);

    public native void yyvideo_enableFec(boolean enable);

    public native void yyvideo_enableGroup(boolean enable);

    public native void yyvideo_enableP2pInServer(boolean enable);

    public native void yyvideo_enableP2pPunch(boolean enable, int downSample);

    public native void yyvideo_setNetworkLoopTestMode(boolean enable);

    public native void yyvideo_setLocalLoopTestMode(boolean enable);

    /**
     * Called from setPeerDecoderCfg with the intersection of local encoder bits and peer decoder
     * bits.
     */
    public native void yyvideo_setSupportCodecType(int codecType);

    public native void yyvideo_enableVideoInterleave(boolean enable);

    public native void yyvideo_enableNewAck(boolean enable);

    public native void yyvideo_enableVideoModifiedP2p(boolean enable);

    public native void yyvideo_enableVideoDataWithAck(boolean enable);

    public native void yyvideo_enableCongestionExtrafun1(boolean enable);

    public native void yyvideo_enableCongestionExtrafun2(boolean enable);

    public native void yyvideo_setInitCodeRate(int coderate);

    public native void yyvideo_setCodeRateRange(int coderate,
            int frameRate);

    public native void yyvideo_setInitFrameRate(int frameRate);

    public native void yyvideo_enableModifiedCongestionControl(boolean enable);

    public native void yyvideo_setCongestionControlMode(int mode);

    public native void yyvideo_setCapturePaused(boolean enable);

    public native void yyvideo_setLowQualityMonitor(int downSamplingWarningCount,
            int downSamplingWarningPeriod, int cpuWarningCount);

    public native void yyvideo_stopStat();

    public native int yyvideo_getCongestionControlMode();

    public native int yyvideo_hardware_encoder_frame_ready(ByteBuffer buffer, int dataLen, int tm_offset, byte flag);

    public native int yyvideo_hardware_encoder_setconfig(ByteBuffer dataBuffer, int dataLen, int flag);

    public native void yyvideo_hardware_encoder_reset_done();

    public native void yyvideo_setLongGopEnabled(boolean enable);

    /**
     * Called from ConfigChangeListener on every config change with
     * SdkEnvironment.CONFIG.useAutoFlesh.
     */
    public native void yyvideo_enableAutoFleshMode(boolean enable);

    public native void yyvideo_hardware_encoder_putframe_succeed();

    public native void yyvideo_remoteVideoIsClosed(boolean close);

    public native void yyvideo_setSize(int width, int height, int enc_width, int enc_height);

    public native void yyvideo_handleRegetRes(int[] regetConfig, short[][] seqs, short[][] block);

    public native void yyvideo_clearIFrameFlag();
}
