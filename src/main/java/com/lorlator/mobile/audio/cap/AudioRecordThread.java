/*
 * Captures microphone audio on its own thread and hands each 20 ms frame to native code. run may
 * first wait for a start order while feeding silence. newAudioRecorder then builds an AudioRecord
 * from the shared AudioConfig, retrying on failure, and records the parameters the recorder
 * reports. The read loop rebuilds the recorder when the config asks, when those parameters stop
 * matching, or after invalid-operation reads, and it watches for long runs of all-zero input.
 * Stereo frames are reduced to one channel, 8 kHz input goes through its own native entry point,
 * and stopRecord ends the loop from another thread.
 */
package com.lorlator.mobile.audio.cap;

import android.annotation.TargetApi;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.SystemClock;

import com.lorlator.mobile.audio.AudioConfig;
import com.lorlator.mobile.audio.report.stats.AudioStats;
import com.lorlator.mobile.base.config.FeatureSwitch;
import com.lorlator.mobile.util.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

public class AudioRecordThread extends Thread {
    private static final String audioOrgPath = Environment.getExternalStorageDirectory() + "/audioorg.wav";
    private byte[] audioBuffer;
    private int audioSource = 0;
    private int channelConfig = 0;
    private int sampleRate = 0;
    private int audioFormat = 0;
    private AudioConfig audioConfig = null;
    /**
     * Read by the loop in run and cleared by stopRecord from another thread, hence volatile.
     */
    private volatile boolean running = true;
    /**
     * Frame length in milliseconds; frameBytes, minFrameBytes and bufferSize are all derived from
     * it.
     */
    private int frameMs = 20;
    private int bufferSize = 0;
    private int frameBytes = 0;
    private int minFrameBytes = 0;
    private int readErrorCount = 0;
    /**
     * Bytes of consecutive all-zero reads since the last reset, compared against 150 frames'
     * worth.
     */
    private int zeroByteCount = 0;
    /**
     * 0 while input is live, 1 after the first 150 silent frames, 2 after the second run; at 2 the
     * zero check stops for good.
     */
    private int allZeroState = 0;
    private boolean restartRequested = false;
    /**
     * Invalid-operation reads tolerated over the thread's whole life before it gives up; it is
     * never refilled.
     */
    private int retryLimit = 10;
    /**
     * Count of successful creations; only the first creation is delayed.
     */
    private int createCount = 0;
    AudioRecord audioRecord = null;
    private FileInputStream recordFile = null;
    /**
     * Time spent in waitOrder, subtracted from the one-second delay before the first creation.
     */
    private int waitedMs = 0;
    private int totalLength = 0;
    /**
     * Byte total at which the running count is next logged: first at 100000, then every further
     * 1000000.
     */
    private int logThreshold = 100000;

    public AudioRecordThread() {
        this.running = true;
    }

    public AudioRecordThread(int testFlag) {
        this.running = true;
    }

    /**
     * Returns false when every attempt failed. On success it has set audioRecord, audioBuffer and
     * frameBytes, plus the recorded parameters that isParamsChanged compares against.
     */
    private boolean newAudioRecorder() {
        boolean created = false;
        // The first creation happens at least one second after the start order began; e.g. after
        // 400 ms in waitOrder it sleeps 600 ms more.
        if (this.createCount == 0 && this.waitedMs < 1000) {
            Logger.debug("AudioRecordThread", "Delay first AudioRecord creation for " + (1000 - this.waitedMs) + " second.");
            try {
                Thread.sleep(1000 - this.waitedMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.audioConfig = AudioConfig.getInstance();
        Logger.info("AudioRecordThread", "About to new AudioRecord:" + this.audioConfig.describeRecordConfig());
        int minBufferSize = AudioRecord.getMinBufferSize(this.audioConfig.getSampleRate(), this.audioConfig.getChannelConfig(), this.audioConfig.getAudioFormat());
        // A non-positive result is only logged; the comparison below then leaves the frame-based
        // size in place.
        if (minBufferSize <= 0) {
            Logger.debug("AudioRecordThread", "AudioRecord.getMinBufferSize() failed: bufferSize=" + minBufferSize);
        }
        // Bytes in one frame of the configured format, e.g. 48000 Hz × 20 ms × 1 channel × 2 bytes
        // / 1000 = 1920.
        this.frameBytes = this.audioConfig.getSampleRate() * this.frameMs * this.audioConfig.getChannelCount() * this.audioConfig.getBytesPerSample() / 1000;
        // One frame of 16 kHz mono 16-bit audio, 640 bytes, used as a floor: an 8 kHz mono config
        // gives 320 frameBytes but still gets a 640-byte buffer.
        this.minFrameBytes = this.frameMs * 16000 * 1 * 2 / 1000;
        this.bufferSize = this.frameBytes > this.minFrameBytes ? this.frameBytes : this.minFrameBytes;
        this.audioBuffer = new byte[this.bufferSize];
        AudioParams params = AudioParams.inst();
        // The recorder's internal buffer holds the number of frames given by the parameter stored
        // at index 23.
        int recordBufferSize = this.bufferSize * params.getParamsFromIndex(23);
        if (minBufferSize > recordBufferSize) {
            // Round the system minimum up to a whole number of frames
            int frameSize = this.audioConfig.getSampleRate() * this.audioConfig.getChannelCount() * this.audioConfig.getBytesPerSample() * this.frameMs / 1000;
            // Example: with frameSize 1920, a minimum of 4000 leaves remainder 160 and becomes
            // 1920 + 4000 − 160 = 5760, three frames; a minimum of 3840 is kept as is.
            int remainder = minBufferSize % frameSize;
            if (remainder != 0) {
                recordBufferSize = frameSize + minBufferSize - remainder;
            } else {
                recordBufferSize = minBufferSize;
            }
        }
        // Attempts are counted from 1; the loop ends once a recorder exists or the count passes
        // the config's retry limit.
        int tryCount = 1;
        do {
            try {
                // A thrown exception skips the state check below, so the config is adjusted and
                // the thread pauses only when construction returned an uninitialized object.
                this.audioRecord = new AudioRecord(this.audioConfig.getAudioSource(), this.audioConfig.getSampleRate(), this.audioConfig.getChannelConfig(), this.audioConfig.getAudioFormat(), recordBufferSize);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                Logger.error("AudioRecordThread", "new audio record failed due to illegal argument: " + e.getMessage());
                this.audioRecord = null;
                tryCount++;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.warn("AudioRecordThread", "New AudioRecord catched an unknown exception!");
                this.audioRecord = null;
                tryCount++;
            }
            // State 1 is AudioRecord.STATE_INITIALIZED; any other state means the native recorder
            // did not come up, so it is released before the config prepares its next retry setup.
            if (this.audioRecord != null && this.audioRecord.getState() != 1) {
                Logger.error("AudioRecordThread", "audio record init failed using source:" + this.audioConfig.getAudioSource() + ", state=" + this.audioRecord.getState() + ", retrying " + tryCount);
                this.audioRecord.release();
                this.audioRecord = null;
                System.gc();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e1) {
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Logger.warn("AudioRecordThread", "sleep interrupted by an unknown exception");
                }
                tryCount++;
                this.audioConfig.prepareRecordRetry();
            }
        } while (this.audioRecord == null && tryCount <= this.audioConfig.getRecordRetryLimit());
        // Statistics are stored under fixed keys only when the feature switch is on; the success
        // flag and attempt count describe this call.
        if (FeatureSwitch.getInstance().isEnabled()) {
            AudioStats.put(0, this.audioConfig.getAudioSource());
            AudioStats.put(1, this.audioConfig.getSampleRate());
            AudioStats.put(2, this.audioConfig.getChannelConfig());
            AudioStats.put(3, this.audioConfig.getAudioFormat());
            AudioStats.put(4, recordBufferSize);
            AudioStats.put(5, this.audioRecord != null ? 1 : 0);
            AudioStats.put(7, tryCount);
            AudioStats.put(8, 0);
        }
        if (this.audioRecord != null) {
            this.audioConfig.setErrorCode(919);
            Logger.info("AudioRecordThread", "AudioRecord created: bufferSize=" + recordBufferSize + ", minBufferSize=" + minBufferSize);
            Logger.verbose("AudioRecordThread", "AudioRecord created, " + AudioConfig.describeRecorder(this.audioRecord));
            // Stores what the created recorder reports rather than what was requested, so a later
            // mismatch with the config triggers a restart in run.
            fileCurrentRecordParams(this.audioRecord);
            this.createCount++;
            created = true;
        }
        return created;
    }

    /**
     * Calls stop only on an initialized recorder, because stop throws IllegalStateException
     * otherwise. It always releases and clears the field so a new recorder can be built.
     */
    private void stopAudioRecorder() {
        if (this.audioRecord != null) {
            if (this.audioRecord.getState() == 1) {
                try {
                    this.audioRecord.stop();
                } catch (IllegalStateException e) {
                } catch (Exception ex) {
                    Logger.warn("AudioRecordThread", "stop recorder encountered an unexpected exception");
                    ex.printStackTrace();
                }
            }
            this.audioRecord.release();
            this.audioRecord = null;
        }
    }

    // Feeds silence to the native side until the start order is released
    private void waitOrder() {
        this.audioConfig.setErrorCode(919);
        // 640 bytes matches minFrameBytes, one 20 ms frame at 16 kHz mono 16-bit.
        byte[] farBuf = new byte[640];
        Arrays.fill(farBuf, (byte) 0);
        // Each round sleeps 20 ms and then writes a frame, so the wait is capped near 200 s or
        // ends early when running is cleared; on timeout waitedMs keeps its old value and run
        // carries on.
        for (int i = 0; i < 10000 && this.running; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
            }
            writeNativeData(farBuf, 640);
            if (!this.audioConfig.isOrderPending(1)) {
                Logger.notice("AudioRecordThread", "AudioRecord waited " + (i * 20) + "ms to start");
                // i × 20 is stored so newAudioRecorder can shorten its first-creation delay.
                this.waitedMs = i * 20;
                return;
            }
        }
    }

    @Override
    public void run() {
        // Raises this thread's scheduling priority; on Android more negative values mean higher
        // priority.
        Process.setThreadPriority(-16);
        this.audioConfig = AudioConfig.getInstance();
        // While the config holds a pending start order, silence is fed until it clears; a
        // stopRecord during the wait exits before any recorder exists.
        if (this.audioConfig.isOrderPending(1)) {
            waitOrder();
            if (!this.running) {
                return;
            }
        }
        // If creation fails, run skips the loop and falls through to the error code at the end.
        if (newAudioRecorder()) {
            try {
                this.audioRecord.startRecording();
            } catch (IllegalStateException e) {
                this.audioConfig.setErrorCode(912);
                Logger.error("AudioRecordThread", "recorder.startRecording(): IllegalStateException: " + e.getMessage());
                stopAudioRecorder();
                return;
            } catch (Exception ex) {
                ex.printStackTrace();
                Logger.warn("AudioRecordThread", "start recording encountered an unexpected exception");
            }
            this.audioConfig.setRecording(true);
            while (this.running) {
                // Restart triggers are checked before every read, so a config change takes effect
                // at the next frame boundary.
                if (this.audioConfig.isRestartNeeded() || isParamsChanged() || this.restartRequested) {
                    Logger.debug("AudioRecordThread", "recorder restart flag detected, preparing to restart");
                    stopAudioRecorder();
                    System.gc();
                    // The 100 ms pause after release is where stopRecord's interrupt lands; the
                    // thread then ends if running was cleared.
                    try {
                        Thread.sleep(100);
                    } catch (Exception ex2) {
                        ex2.printStackTrace();
                        if (!this.running) {
                            this.audioConfig.setRecording(false);
                            return;
                        }
                    }
                    // On success both the config's restart state and the local request are
                    // cleared, and clearFarQueue is called once the new recorder has started.
                    if (newAudioRecorder()) {
                        this.audioConfig.onRestartDone();
                        this.restartRequested = false;
                        try {
                            this.audioRecord.startRecording();
                        } catch (IllegalStateException e2) {
                            this.audioConfig.setErrorCode(912);
                            Logger.error("AudioRecordThread", "recorder.startRecording() when restarting: IllegalStateException: " + e2.getMessage());
                            stopAudioRecorder();
                            this.audioConfig.setRecording(false);
                            return;
                        } catch (Exception e3) {
                            e3.printStackTrace();
                            Logger.warn("AudioRecordThread", "recorder startRecording encountered an unexpected exception!");
                        }
                        clearFarQueue();
                        Logger.debug("AudioRecordThread", "recorder restart completed.");
                    } else {
                        this.audioConfig.setErrorCode(912);
                        Logger.error("AudioRecordThread", "audio recorder reset fail");
                        return;
                    }
                }
                // Blocking read of one frame; a positive result is a byte count, while zero or a
                // negative value is an error code.
                int audio_read = this.audioRecord.read(this.audioBuffer, 0, this.frameBytes);
                // The read time is stamped even when the read fails.
                AudioParams.inst().updateRecorderReadTime(SystemClock.elapsedRealtime());
                if (audio_read > 0) {
                    int audio_write;
                    // Generic failures are counted only while they are consecutive, so any good
                    // read resets the count.
                    this.readErrorCount = 0;
                    if (audio_read < this.frameBytes) {
                        Logger.info("AudioRecordThread", "recorder: read " + audio_read + " bytes");
                    }
                    // Zero detection runs only until the second trigger; after that allZeroState
                    // stays 2 for the rest of the thread.
                    if (this.allZeroState < 2) {
                        int i;
                        boolean isAllZero = true;
                        for (i = 0; i < audio_read; i++) {
                            if (this.audioBuffer[i] != (byte) 0) {
                                isAllZero = false;
                                break;
                            }
                        }
                        if (isAllZero) {
                            this.zeroByteCount += audio_read;
                            // With 20 ms frames, 150 frames of zero bytes is about three seconds
                            // of silence, e.g. 150 × 640 = 96000 bytes at 16 kHz mono.
                            if (this.zeroByteCount >= this.frameBytes * 150) {
                                this.allZeroState++;
                                if (this.allZeroState == 1) {
                                    this.audioConfig.onAllZeroDetected();
                                } else {
                                    this.audioConfig.setErrorCode(914);
                                    updateAudioRecordAllZeroState(this.allZeroState);
                                    AudioStats.put(8, 1);
                                }
                                this.zeroByteCount = 0;
                            }
                        } else {
                            // Any nonzero byte resets detection, and native code is told only when
                            // a detection state had already been reached.
                            if (this.allZeroState != 0) {
                                updateAudioRecordAllZeroState(this.allZeroState);
                            }
                            this.allZeroState = 0;
                            this.zeroByteCount = 0;
                        }
                    }
                    // Stereo input: keep only the first 16-bit sample of each frame
                    if (this.audioRecord.getChannelCount() == 2) {
                        // Each 4-byte interleaved 16-bit stereo frame is copied down to 2 bytes in
                        // place, e.g. a 1920-byte read becomes 960 bytes of the first channel.
                        // Writing at i×2 never overtakes reading at i×4.
                        for (int i = 0; i < audio_read / 4; i++) {
                            this.audioBuffer[i * 2] = this.audioBuffer[i * 4];
                            this.audioBuffer[(i * 2) + 1] = this.audioBuffer[(i * 4) + 1];
                        }
                        audio_read /= 2;
                    }
                    // The check uses the rate the recorder actually runs at, so an 8 kHz device
                    // goes through the native 8k-to-16k write.
                    if (this.audioRecord.getSampleRate() == 8000) {
                        audio_write = write8Kto16KNativeData(this.audioBuffer, audio_read);
                    } else {
                        // While a file stream is open its bytes replace the captured frame. On a
                        // short read or an error the file is reopened past its 44-byte WAV header,
                        // so its content loops.
                        if (this.recordFile != null) {
                            int file_read = 0;
                            try {
                                file_read = this.recordFile.read(this.audioBuffer, 0, audio_read);
                            } catch (IOException ex3) {
                            } catch (Exception ex22) {
                                ex22.printStackTrace();
                                Logger.warn("AudioRecordThread", "mRecordFile.read encountered an unexpected exception!");
                            }
                            if (file_read != audio_read) {
                                try {
                                    this.recordFile.close();
                                    this.recordFile = null;
                                    this.recordFile = new FileInputStream(audioOrgPath);
                                    this.recordFile.skip(44);
                                } catch (IOException e4) {
                                } catch (Exception e32) {
                                    e32.printStackTrace();
                                    Logger.warn("AudioRecordThread", "mRecordFile.read encountered an unexpected exception!");
                                }
                            }
                        }
                        audio_write = writeNativeData(this.audioBuffer, audio_read);
                    }
                    // The total counts what native code returned, not the bytes read.
                    this.totalLength += audio_write;
                } else if (audio_read == -2 || audio_read == -3) {
                    Logger.error("AudioRecordThread", "AudioRecord.ERROR_INVALID_OPERATION, retrying after 1 second");
                    if (this.retryLimit > 0) {
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e5) {
                        }
                        this.restartRequested = true;
                        this.retryLimit--;
                    } else {
                        this.audioConfig.setErrorCode(912);
                        Logger.error("AudioRecordThread", "audio record read error:" + audio_read);
                        stopAudioRecorder();
                        this.audioConfig.setRecording(false);
                        return;
                    }
                } else {
                    // Zero and other negative results count toward 100 consecutive failures before
                    // the thread stops.
                    this.readErrorCount++;
                    if (this.readErrorCount >= 100) {
                        this.audioConfig.setErrorCode(912);
                        Logger.error("AudioRecordThread", "audio record read error, readTimes=" + this.readErrorCount + ", threshold=" + 100);
                        stopAudioRecorder();
                        this.audioConfig.setRecording(false);
                        return;
                    }
                }
                if (this.totalLength > this.logThreshold) {
                    Logger.verbose("AudioRecordThread", "totalLength = " + this.totalLength);
                    this.logThreshold += 1000000;
                }
            }
            // Normal exit after stopRecord: the recorder is stopped and released here directly
            // rather than through stopAudioRecorder.
            this.audioConfig.setRecording(false);
            if (this.audioRecord != null) {
                try {
                    this.audioRecord.stop();
                    this.audioRecord.release();
                } catch (IllegalStateException e6) {
                } catch (Exception ex222) {
                    ex222.printStackTrace();
                    Logger.warn("AudioRecordThread", "stop recorder encountered an unexpected exception!");
                }
                this.audioRecord = null;
            }
            Logger.info("AudioRecordThread", "Record ended, totalLength=" + this.totalLength);
            return;
        }
        // Reached only when the initial creation failed.
        this.audioConfig.setErrorCode(912);
        Logger.error("AudioRecordThread", "audio recorder create fail");
    }

    @TargetApi(16)
    private void enableNativeAECifAvailable(AudioRecord record) {
        if (Build.VERSION.SDK_INT >= 16 && AcousticEchoCanceler.isAvailable()) {
            Logger.info("AudioRecordThread", "Enabling native AEC");
            AcousticEchoCanceler.create(record.getAudioSessionId());
        }
    }

    /**
     * Clears running, interrupts any sleep in progress, and waits at most 2 s for run to finish,
     * so it may return while the thread is still alive.
     */
    public void stopRecord() {
        this.running = false;
        interrupt();
        try {
            join(2000);
        } catch (InterruptedException e) {
            Logger.error("sdk-audio-record", "Stop recorder record thread was interrupted.");
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.warn("AudioRecordThread", "joint thread encountered an unexpected exception!");
        }
    }

    private void fileCurrentRecordParams(AudioRecord record) {
        this.audioSource = record.getAudioSource();
        this.sampleRate = record.getSampleRate();
        this.channelConfig = record.getChannelConfiguration();
        this.audioFormat = record.getAudioFormat();
    }

    /**
     * Returns false before any config is loaded; otherwise it is true when any of the four config
     * values differs from what the live recorder reported.
     */
    private boolean isParamsChanged() {
        return this.audioConfig != null && (this.audioConfig.getChannelConfig() != this.channelConfig || this.audioConfig.getAudioSource() != this.audioSource || this.audioConfig.getSampleRate() != this.sampleRate || this.audioConfig.getAudioFormat() != this.audioFormat);
    }

    private native void clearFarQueue();

    private native int write8Kto16KNativeData(byte[] bArr, int i);

    /**
     * The returned int is added to totalLength by the read loop.
     */
    private native int writeNativeData(byte[] bArr, int i);

    private native void updateAudioRecordAllZeroState(int i);
}
