/*
 * Process-wide SDK settings kept in static fields: network types, directory paths, the
 * compact-header flag and one shared AudioVideoConfig. The static initializer runs reset(), so the
 * network types and the flag hold their reset values from class load, and reset() can be called
 * again later. AudioVideoConfig copies its fields from and to the LorlaTorData key store. load()
 * reads each key and applies a default, or keeps the current value, when a key is absent. save()
 * writes the fields back in matching encodings, and listeners hear of a change only when a caller
 * invokes notifyListeners().
 */
package com.lorlator.mobile.util;

import android.os.Build;

import com.lorlator.mobile.audio.LorlaTorData;
import com.lorlator.mobile.videosdk.CameraUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SdkEnvironment {
    // net info
    public static int localNetType;
    public static int remoteNetType;
    
    // app info
    public static String appFilesDir = "";
    // whether the audio protocol uses the compact header format, "true" by default
    public static AtomicBoolean fixCompactHeader = new AtomicBoolean(true);
    // config file
    public static String configOutputDir = "";
    public static String debugOutputDir = "";
    
    // audio/video config
    public static AudioVideoConfig CONFIG = new AudioVideoConfig();

    static {
        // Runs when the class is first used, so localNetType and remoteNetType start at 5 even
        // though their declarations give no initial value.
        reset();
    }
    
    /**
     * Restores both network types to 5 and the compact-header flag to true; the directories and
     * CONFIG are left unchanged.
     */
    public static void reset() {
        localNetType = 5;
        remoteNetType = 5;
        fixCompactHeader.set(true);
    }
    
    /**
     * Mirrors keys stored in LorlaTorData. Flags are stored as one byte 0x01 or 0x00, byte fields as
     * one raw byte, int and float fields as decimal text, and the order mode as four little-endian
     * bytes. load() and save() must use the same key and encoding for each field.
     */
    public static class AudioVideoConfig {
        public boolean audioStereo = false;
        public boolean reserved = false;
        public boolean voiceComm = false;
        public byte audioModeInCall = 0;
        public boolean voiceCall = false;
        public boolean useNv21 = false;
        public boolean tenSecondFocus = false;
        public boolean useAutoFlesh = false;
        public boolean useYv12 = false;
        public boolean autoFocusMode = false;
        /**
         * -1 is kept when load() finds no stored orientation.
         */
        public byte cameraOrientation = -1;
        public boolean faceDetectMetering = false;
        public int preprocessCap = 0;
        /**
         * -100 is also what load() falls back to when either offset key is missing.
         */
        public float texOffsetX = -100;
        public float texOffsetY = -100;
        public int gpuUpsampling = 1;
        public int reserved2 = 0;
        public boolean useStreamMusic = false;
        public boolean reserved3 = false;
        /**
         * Default kept when nothing is stored; load() forces -90 on Xiaomi devices whatever is
         * stored.
         */
        public byte comfortNoiseDb = -66;
        public boolean resetRecorder = false;
        public byte recordChannel = 0;
        public byte recordMicType = 0;
        public byte openslPlayParam0 = 0;
        /**
         * Defaults for params 1 to 4. load() replaces all five only when a valid stored set
         * exists; otherwise it sets param0 to 0 and leaves these as they are.
         */
        public byte openslPlayParam1 = 44;
        public byte openslPlayParam2 = 4;
        public byte openslPlayParam3 = 8;
        public byte openslPlayParam4 = 4;
        public int encodecConfig = 0;
        public int decodecConfig = 0;
        public int h264HardwareColorFormat = 0;
        public int h265HardwareColorFormat = 0;
        public int congestionMode = 1;
        public int reserved4 = 0;
        public int orderModeRecordPlay = 0;  // record/play order mode
        /**
         * Filled by fromBytes() in load() and serialized by toBytes() in save().
         */
        public CameraUtils.PreviewSizeCache previewSizes = new CameraUtils.PreviewSizeCache();
        
        /**
         * Shared arrays that encode booleans; bytesToBool compares content, so only an exact
         * single 0x01 reads as true.
         */
        private static final byte[] TRUE_BYTES= {0x01};
        private static final byte[] FALSE_BYTES = {0x00};

        /**
         * Reads every key from the LorlaTorData singleton in turn. Missing boolean keys read as
         * false. The single-byte fields audioModeInCall, cameraOrientation, comfortNoiseDb and
         * recordChannel keep their current value when missing, while recordMicType and the numeric
         * fields go back to their defaults. A decimal value that fails to parse throws
         * NumberFormatException, which ends load() and leaves the fields after it unchanged.
         */
        public void load() {
            byte[] tmpByte = null;        
            audioStereo = bytesToBool(LorlaTorData.getInstance().get("audio_stereo"));
            voiceComm = bytesToBool(LorlaTorData.getInstance().get("audio_voice_comm"));
            tmpByte = LorlaTorData.getInstance().get("audio_mode_incall");
            // A stored value must hold at least one byte; only its first byte is used.
            if (null != tmpByte) {
                audioModeInCall = tmpByte[0];
            }
            voiceCall = bytesToBool(LorlaTorData.getInstance().get("audio_voice_call"));
            useNv21 = bytesToBool(LorlaTorData.getInstance().get("video_use_nv21"));
            tenSecondFocus = bytesToBool(LorlaTorData.getInstance().get("video_10s_focus"));
            useAutoFlesh = bytesToBool(LorlaTorData.getInstance().get("video_use_auto_flesh"));
            useYv12 = bytesToBool(LorlaTorData.getInstance().get("video_use_yv12"));
            autoFocusMode = bytesToBool(LorlaTorData.getInstance().get("video_auto_focus_mode"));
            tmpByte = LorlaTorData.getInstance().get("video_camera_orientation");
            if (null != tmpByte) {
                cameraOrientation = tmpByte[0];
            }            
            useStreamMusic = bytesToBool(LorlaTorData.getInstance().get("use_stream_music"));
            tmpByte = LorlaTorData.getInstance().get("comfort_noise_db");
            if (null != tmpByte) {
                comfortNoiseDb = tmpByte[0];
            }
            
            // Applied after the stored value is read, so Xiaomi devices always end up at -90 and a
            // later save() writes -90 back.
            if (Build.MANUFACTURER.toLowerCase().equals("xiaomi")) {
                Logger.warn("AudioDeviceManager", "Xiaomi needs no comfort noise, turning it down");
                comfortNoiseDb = -90;
            }

            resetRecorder = bytesToBool(LorlaTorData.getInstance().get("reset_recorder"));
            tmpByte = LorlaTorData.getInstance().get("audio_record_channel");
            if (tmpByte != null) {
                recordChannel = tmpByte[0];
            }
            tmpByte = LorlaTorData.getInstance().get("audio_record_mic_type");
            if (null != tmpByte) {
                recordMicType = tmpByte[0];
            } else {
                recordMicType = 0;
            }
            
            tmpByte = LorlaTorData.getInstance().get("video_encodec_config");
            if (null != tmpByte) {
                encodecConfig = Integer.parseInt(new String(tmpByte));
            } else {
                encodecConfig = 0;
            }
            
            tmpByte = LorlaTorData.getInstance().get("video_decodec_config");
            if (null != tmpByte) {
                decodecConfig = Integer.parseInt(new String(tmpByte));
            } else {
                decodecConfig = 0;
            }
            
            tmpByte = LorlaTorData.getInstance().get("video_codec_h264_hardware_colorformat");
            if (null != tmpByte) {
                h264HardwareColorFormat = Integer.parseInt(new String(tmpByte));
            } else {
                h264HardwareColorFormat = 0;
            }
            tmpByte = LorlaTorData.getInstance().get("video_codec_h265_hardware_colorformat");
            if (null != tmpByte) {
                h265HardwareColorFormat = Integer.parseInt(new String(tmpByte));
            } else {
                h265HardwareColorFormat = 0;
            }
            Logger.info("yy-audio", "VIDEO_CONFIG: ENC:" + encodecConfig + ", DEC:" + decodecConfig + 
                ", H264 Format:" + h264HardwareColorFormat + ", H265 Format" + h265HardwareColorFormat);
            
            tmpByte = LorlaTorData.getInstance().get("video_facedetect_metering_enable");
            if (null != tmpByte) {
                faceDetectMetering = bytesToBool(tmpByte);
            } else {
                faceDetectMetering = false;
            }
            
            tmpByte = LorlaTorData.getInstance().get("video_preprocess_cap");
            if (null != tmpByte) {
                preprocessCap = Integer.parseInt(new String(tmpByte));
            } else {
                preprocessCap = 0;
            }
            
            tmpByte = LorlaTorData.getInstance().get("gpu_texoffsetx");
            if (null != tmpByte) {
                texOffsetX = Float.parseFloat(new String(tmpByte));
            } else {
                texOffsetX = -100.0f;
            }
            
            tmpByte = LorlaTorData.getInstance().get("gpu_texoffsety");
            if (null != tmpByte) {
                texOffsetY = Float.parseFloat(new String(tmpByte));
            } else {
                texOffsetY = -100.0f;
            }
            
            tmpByte = LorlaTorData.getInstance().get("gpu_upsampling");
            if (null != tmpByte) {
                gpuUpsampling = Integer.parseInt(new String(tmpByte));
            } else {
                gpuUpsampling = 1;
            }
            
            tmpByte = LorlaTorData.getInstance().get("video_congestion_mode");
            if (null != tmpByte) {
                congestionMode = Integer.parseInt(new String(tmpByte));
            } else {
                congestionMode = 1;
            }

            // Accepted only as exactly five bytes with a nonzero first byte. Otherwise only param0
            // is set to 0, params 1 to 4 keep their values, and save() later writes that 0, so the
            // set stays marked invalid on the next load.
            tmpByte = LorlaTorData.getInstance().get("opensl_play_params");
            if (null != tmpByte && tmpByte.length == 5 && tmpByte[0] != 0) {    // check the first byte to be valid
                openslPlayParam0 = tmpByte[0];
                openslPlayParam1 = tmpByte[1];
                openslPlayParam2 = tmpByte[2];
                openslPlayParam3 = tmpByte[3];
                openslPlayParam4 = tmpByte[4];
            } else {
                openslPlayParam0 = 0;   // mark it to be invalid
            }
            
            tmpByte = LorlaTorData.getInstance().get("camera_preview_sizes_list");
            if (null != tmpByte) {
                // Only applied when the key is stored; a missing key leaves previewSizes as it
                // was.
                previewSizes.fromBytes(tmpByte);
                CameraUtils.logSizeCache(previewSizes);
            }
            
            // Audio Play/Record Order Mode
            orderModeRecordPlay = bytesToInt(LorlaTorData.getInstance().get("order_mode_record_play"));
            // Four stored 0xff bytes decode to -1 and are clamped to 0 here; a missing key already
            // decodes to 0.
            if (orderModeRecordPlay < 0) {
                orderModeRecordPlay = 0;
            }
        }
        
        /**
         * Writes every loaded field except previewSizes when its toBytes() returns null; in that
         * case the list stored earlier stays in LorlaTorData. Neither load() nor save() calls
         * notifyListeners(); callers do that themselves.
         */
        public void save() {
            Logger.debug("yy-media", "config.save call start");
            LorlaTorData.getInstance().put("audio_stereo", boolToBytes(audioStereo));
            LorlaTorData.getInstance().put("audio_voice_comm", boolToBytes(voiceComm));
            // Single-byte fields are written as a one-element array, the form load() reads back
            // from index 0.
            LorlaTorData.getInstance().put("audio_mode_incall", new byte[]{audioModeInCall});
            LorlaTorData.getInstance().put("audio_voice_call", boolToBytes(voiceCall));
            LorlaTorData.getInstance().put("use_stream_music", boolToBytes(useStreamMusic));
            
            LorlaTorData.getInstance().put("video_use_nv21", boolToBytes(useNv21));
            LorlaTorData.getInstance().put("video_10s_focus", boolToBytes(tenSecondFocus));
            LorlaTorData.getInstance().put("video_use_auto_flesh", boolToBytes(useAutoFlesh));
            LorlaTorData.getInstance().put("video_use_yv12", boolToBytes(useYv12));
            LorlaTorData.getInstance().put("video_auto_focus_mode", boolToBytes(autoFocusMode));
            
            LorlaTorData.getInstance().put("video_camera_orientation", new byte[]{cameraOrientation});
            LorlaTorData.getInstance().put("comfort_noise_db", new byte[]{comfortNoiseDb});
            LorlaTorData.getInstance().put("reset_recorder", boolToBytes(resetRecorder));
            LorlaTorData.getInstance().put("audio_record_channel",new byte[]{recordChannel});
            LorlaTorData.getInstance().put("audio_record_mic_type",new byte[]{recordMicType});
            
            LorlaTorData.getInstance().put("video_encodec_config", String.valueOf(encodecConfig).getBytes());
            LorlaTorData.getInstance().put("video_decodec_config", String.valueOf(decodecConfig).getBytes());
            LorlaTorData.getInstance().put("video_codec_h264_hardware_colorformat", String.valueOf(h264HardwareColorFormat).getBytes());
            LorlaTorData.getInstance().put("video_codec_h265_hardware_colorformat", String.valueOf(h265HardwareColorFormat).getBytes());
            LorlaTorData.getInstance().put("video_facedetect_metering_enable", boolToBytes(faceDetectMetering));
            
            LorlaTorData.getInstance().put("video_preprocess_cap", String.valueOf(preprocessCap).getBytes());
            // Floats are written through String.valueOf, so -100.0f becomes "-100.0", which
            // Float.parseFloat in load() reads back unchanged.
            LorlaTorData.getInstance().put("gpu_texoffsetx", String.valueOf(texOffsetX).getBytes());
            LorlaTorData.getInstance().put("gpu_texoffsety", String.valueOf(texOffsetY).getBytes());
            LorlaTorData.getInstance().put("gpu_upsampling", String.valueOf(gpuUpsampling).getBytes());
            LorlaTorData.getInstance().put("video_congestion_mode", String.valueOf(congestionMode).getBytes());
            
            LorlaTorData.getInstance().put("opensl_play_params", new byte[] { openslPlayParam0, openslPlayParam1, openslPlayParam2, openslPlayParam3, openslPlayParam4 });

            // Encoded with intToBytes so that bytesToInt in load() recovers the same value; for
            // example 2 becomes {0x02,0,0,0}.
            LorlaTorData.getInstance().put("order_mode_record_play", intToBytes(orderModeRecordPlay));

            byte[] tempBytes = previewSizes.toBytes();
            if (null != tempBytes) {
                LorlaTorData.getInstance().put("camera_preview_sizes_list", tempBytes);
                Logger.info("ttsest", " composeSizeArray!");
            } else {
                Logger.debug("yy-media", " previewSizesCache.getByte() return null");
            }
            
            Logger.debug("yy-media", "config.save call end");
        }
        
        /**
         * Plain ArrayList with no locking: a listener that adds or removes listeners inside
         * onConfigChanged makes notifyListeners throw ConcurrentModificationException.
         */
        private List<ConfigListener> listeners = new ArrayList<ConfigListener>();
        public interface ConfigListener {
            public void onConfigChanged();
        }
        /**
         * Duplicates are allowed and are notified once per registration; removeListener drops one
         * occurrence per call.
         */
        public void addListener(ConfigListener listener) {
            listeners.add(listener);
        }
        public void removeListener(ConfigListener listener) {
            listeners.remove(listener);
        }
        public void notifyListeners() {
            for (ConfigListener l : listeners) {
                l.onConfigChanged();
            }
        }
        
        /**
         * Null, meaning a missing key, gives false; any content other than exactly {0x01}, such as
         * {0x01,0x00}, is also false.
         */
        private boolean bytesToBool(byte[] bytes) {
            boolean bRet = false;
            if (bytes == null) {
                return bRet;
            }
            bRet = (Arrays.equals(TRUE_BYTES, bytes));
            return bRet;
        }
        
        private byte[] boolToBytes(boolean b) {
            return (b ? TRUE_BYTES : FALSE_BYTES);
        }
        
        // little-endian, reads at most 4 bytes
        private int bytesToInt(byte[] bytes) {
            // Example: {0x01,0x01} gives 1 | (1 << 8) = 257. Null or empty input gives 0, and
            // bytes past the fourth are ignored.
            int ret = 0;
            if (null != bytes) {
                for (int i = 0; i < bytes.length && i < 4; ++i) {
                    ret |= (bytes[i] & 0xff) << (i * 8);
                }
            }
            return ret;
        }
        
        /**
         * Splits x into four bytes, lowest first, matching bytesToInt; for example 258 gives
         * {0x02,0x01,0x00,0x00} and -1 gives four 0xff bytes.
         */
        private byte[] intToBytes(int x) {
            byte[] results = new byte[4];
            results[0] = (byte) (x & 0x000000ff);
            results[1] = (byte) ((x & 0x0000ff00) >> 8 & 0xff);
            results[2] = (byte) ((0x00ff0000 & x) >> 16 & 0xff);
            results[3] = (byte) ((0xff000000 & x) >> 24 & 0xff);
            return results;
        }
    }
}
