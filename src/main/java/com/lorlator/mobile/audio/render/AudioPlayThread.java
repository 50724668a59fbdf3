/*
 * Plays audio pulled from native code through an AudioTrack on its own thread. run may first wait
 * for a start order. newAudioTrack then builds the track from the shared AudioConfig with retries,
 * creates the native state via createNativeMixAecm and primes the track with silence. The loop
 * paces writes by comparing frames written with the playback head, reads one frame from native
 * code per write, and rebuilds the track when the config signals a switch. Other code can request
 * a native reset through the static aecReset flag, and stopPlay ends the loop.
 */
package com.lorlator.mobile.audio.render;

import android.media.AudioTrack;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.SystemClock;

import com.lorlator.mobile.audio.AudioConfig;
import com.lorlator.mobile.audio.cap.AudioParams;
import com.lorlator.mobile.audio.report.stats.AudioStats;
import com.lorlator.mobile.base.config.FeatureSwitch;
import com.lorlator.mobile.util.Logger;

import java.io.FileInputStream;
import java.io.IOException;

public class AudioPlayThread extends Thread {
    /**
     * Set from outside the thread and consumed once per loop iteration, which releases and
     * recreates the native state.
     */
    public static volatile boolean aecReset = false;
    private boolean aecEnabled;
    private AudioConfig audioConfig = null;
    private AudioTrack audioTrack = null;
    private int trackBufferSize = 0;
    /**
     * Frames written to the track so far, including the priming silence; subtracting the playback
     * head gives the frames still queued.
     */
    private int playedFrames = 0;
    private int writeFrameBytes = 0;
    private int retryCount = 2;
    private byte[] playBuffer = null;
    private int playBufferSize = 0;
    /**
     * Consecutive 5 ms hold-back waits; a write is forced once it reaches 8.
     */
    private int underrunCount = 0;
    private String playFilePath = Environment.getExternalStorageDirectory() + "/audioorg.wav";
    private FileInputStream playFile = null;
    private int pcmFrameBytes;
    private volatile boolean running;

    public AudioPlayThread(boolean useAEC) {
        super("Audio Play Thread");
        Logger.info("AudioPlayThread", "AudioPlayThread constructor");
        this.aecEnabled = useAEC;
        this.running = true;
    }

    /**
     * Returns true once a track is playing. Each attempt rereads the sizes from the config,
     * because prepareRetry may have changed them.
     */
    private boolean newAudioTrack() {
        boolean created = false;
        Logger.verbose("AudioPlayThread", "Creating new AudioTrack");
        // The native state is released before building and created again only after a track
        // exists.
        releaseNativeMixAecm();
        this.audioConfig = AudioConfig.getInstance();
        // Attempts are counted from 0 and stop when a track exists or the count reaches the
        // config's retry limit.
        int tryCount = 0;
        do {
            this.pcmFrameBytes = this.audioConfig.getFrameBytes();
            this.writeFrameBytes = this.audioConfig.getWriteFrameBytes();
            this.trackBufferSize = this.audioConfig.getBufferSize();
            Logger.verbose("AudioPlayThread", "about to new an audiotrack");
            this.audioTrack = null;
            try {
                // The last argument 1 is AudioTrack.MODE_STREAM, so data is pushed with successive
                // write calls.
                this.audioTrack = new AudioTrack(this.audioConfig.getStreamType(), this.audioConfig.getPlaySampleRate(), this.audioConfig.getPlayChannelConfig(), this.audioConfig.getPlayAudioFormat(), this.trackBufferSize, 1);
            } catch (IllegalArgumentException e) {
                Logger.error("AudioPlayThread", "AudioTrack: " + e.getMessage());
                this.audioConfig.prepareRetry();
                tryCount++;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.warn("AudioPlayThread", "new AudioTrack encountered an unexpected exception");
                tryCount++;
            }
            // State 1 is AudioTrack.STATE_INITIALIZED; an uninitialized track is released and the
            // config prepares its next setup before a 200 ms pause.
            if (this.audioTrack != null && this.audioTrack.getState() != 1) {
                Logger.error("AudioPlayThread", "Failed to create AudioTrack, " + this.audioConfig.describePlayConfig() + ", bufferSize=" + this.trackBufferSize);
                this.audioTrack.release();
                this.audioTrack = null;
                this.audioConfig.prepareRetry();
                tryCount++;
                Logger.error("AudioPlayThread", "Still trying, trytime=" + tryCount);
                System.gc();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    Logger.warn("AudioPlayThread", "sleep 200 encountered an unexpected exception");
                }
            }
        } while (this.audioTrack == null && tryCount < this.audioConfig.getRetryLimit());
        if (FeatureSwitch.getInstance().isEnabled()) {
            AudioStats.put(9, this.audioConfig.getStreamType());
            AudioStats.put(10, this.audioConfig.getPlaySampleRate());
            AudioStats.put(11, this.audioConfig.getPlayChannelConfig());
            AudioStats.put(12, this.audioConfig.getPlayAudioFormat());
            AudioStats.put(13, this.trackBufferSize);
            AudioStats.put(15, tryCount);
            AudioStats.put(14, this.audioTrack != null ? 1 : 0);
        }
        if (this.audioTrack == null) {
            Logger.error("AudioPlayThread", "Failed to create an AudioTrack, the AudioPlayThread is exiting");
        } else {
            Logger.info("AudioPlayThread", "mixPlayer created. " + AudioConfig.describeTrack(this.audioTrack) + ",buffersize=" + this.trackBufferSize);
            // Native code receives the buffer size and gets its state created only after a track
            // succeeded.
            savePlayMinBufferSize(this.trackBufferSize);
            createNativeMixAecm();
            this.playBufferSize = this.audioConfig.getPlayBufferSize();
            this.playBuffer = new byte[this.playBufferSize];
            Logger.verbose("AudioPlayThread", "read time = " + 0);
            // Prime the track with a full buffer of silence
            this.audioTrack.write(new byte[this.trackBufferSize], 0, this.trackBufferSize);
            try {
                this.audioTrack.play();
                this.audioTrack.setStereoVolume(1.0F, 1.0F);
            } catch (IllegalStateException e) {
                // If play fails the method returns false and run ends without entering the loop.
                return created;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.warn("AudioPlayThread", "AudioTrack.play() encountered an unexpected exception");
            }
            // playedFrames starts at the priming length in frames, e.g. 7680 bytes / 2 bytes per
            // sample / 2 channels = 1920.
            this.playedFrames = this.trackBufferSize / this.audioConfig.getPlayBytesPerSample() / this.audioConfig.getPlayChannelCount();
            this.audioConfig.onTrackCreated();
            created = true;
        }
        return created;
    }

    private native void clearNativeData();

    private native void createNativeMixAecm();

    private native int readNativeData(byte[] bArr, int i);

    private native int readNativeDataInTailUnblocked(byte[] bArr, int i);

    private native void releaseNativeMixAecm();

    private native void savePlayMinBufferSize(int i);

    /**
     * Discards queued data, then stops the track; stop exceptions are only logged, and the track
     * is always released and cleared.
     */
    private void stopMixPlayer() {
        if (this.audioTrack != null) {
            this.audioTrack.flush();
            try {
                this.audioTrack.stop();
            } catch (IllegalStateException e) {
            } catch (Exception e2) {
                e2.printStackTrace();
                Logger.warn("AudioPlayThread", "AudioTrack.stop() encountered an unexpected exception");
            }
            this.audioTrack.release();
            this.audioTrack = null;
        }
    }

    /**
     * Unlike the recorder's wait, this checks before sleeping and writes nothing. It returns at
     * once when no order is pending and gives up after 10000 rounds of 20 ms.
     */
    private void waitOrder() {
        for (int i = 0; i < 10000 && this.running; i++) {
            if (!this.audioConfig.isOrderPending(0)) {
                Logger.notice("AudioPlayThread", "AudioTrack waited " + (i * 20) + "ms for AudioRecord to start");
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    public void run() {
        // Raises this thread's scheduling priority; more negative values mean higher priority.
        Process.setThreadPriority(-14);
        this.audioConfig = AudioConfig.getInstance();
        if (this.audioConfig.isOrderPending(0)) {
            waitOrder();
            if (!this.running) {
                return;
            }
        }
        // Drops any reset requested before the track exists.
        aecReset = false;
        if (newAudioTrack()) {
            this.audioConfig.setPlaying(true);
            AudioParams inst = AudioParams.inst();
            int lowDelayMs = inst.getParamsFromIndex(20);
            this.writeFrameBytes = this.audioConfig.getWriteFrameBytes();
            // The threshold in ms is the number of writeFrameBytes frames that fit in the track
            // buffer, times 20 ms, minus one frame; e.g. 7680 / 640 = 12, so 240 − 20 = 220 ms.
            int runTimeBufferThresholdInMs = (this.trackBufferSize / this.writeFrameBytes) * 20;
            runTimeBufferThresholdInMs -= 20;
            // A low-delay value of 1 to 100 ms trims the threshold only when the AEC delay check
            // is positive, e.g. 220 − 40 = 180 ms, and results under 60 fall back to 960.
            // Otherwise the low-delay setting is cleared.
            if (lowDelayMs > 0 && lowDelayMs <= 100) {
                if (inst.checkAudioParamsAecDelay() > 0) {
                    runTimeBufferThresholdInMs -= lowDelayMs;
                    if (runTimeBufferThresholdInMs < 60) {
                        Logger.error("AudioPlayThread", "error set runTimeBufferThresholdInMs = " + runTimeBufferThresholdInMs + " with lowDelayMs = " + lowDelayMs + ", playerBufferSize= " + this.trackBufferSize);
                        runTimeBufferThresholdInMs = 960;
                    }
                    Logger.notice("AudioPlayThread", "set runTimeBufferThresholdInMs = " + runTimeBufferThresholdInMs + " with lowDelayMs = " + lowDelayMs);
                } else {
                    inst.clearLowDelaySetting();
                    if (inst.checkAudioParamsAecDelay() <= 0) {
                        Logger.error("AudioPlayThread", "params[SYS_DELAY] error!");
                    }
                }
            }
            // Converts ms to frames at the play rate so it can be compared with queuedFrames, e.g.
            // 180 × 16000 / 1000 = 2880.
            int runTimeBufferThresholdInSamples = (runTimeBufferThresholdInMs * this.audioConfig.getPlaySampleRate()) / 1000;
            long lastPlayTime = SystemClock.uptimeMillis();
            while (this.running) {
                // The threshold is recalculated for the new track after a track switch.
                if (this.audioConfig.isSwitchPending()) {
                    Logger.verbose("AudioPlayThread", "Switching mixplayer");
                    stopMixPlayer();
                    // If the new track cannot be built the thread ends with audioTrack left null.
                    if (!newAudioTrack()) {
                        this.audioConfig.setPlaying(false);
                        return;
                    }
                    if (!this.running) {
                        break;
                    }
                    this.audioConfig.onSwitchDone();
                    // Same formula as before the loop, with lowDelayMs as it was read at the
                    // start.
                    int newThresholdInMs = (this.trackBufferSize / this.writeFrameBytes) * 20 - 20;
                    if (lowDelayMs > 0 && lowDelayMs <= 100 && inst.checkAudioParamsAecDelay() > 0) {
                        newThresholdInMs -= lowDelayMs;
                        if (newThresholdInMs < 60) {
                            newThresholdInMs = 960;
                        }
                    }
                    runTimeBufferThresholdInSamples = (newThresholdInMs * this.audioConfig.getPlaySampleRate()) / 1000;
                }
                if (aecReset) {
                    Logger.error("mark", "reset aec");
                    aecReset = false;
                    releaseNativeMixAecm();
                    createNativeMixAecm();
                }
                try {
                    // head counts frames played; if it ever passes playedFrames, the count is
                    // resynced to it and nothing is considered queued.
                    int head = this.audioTrack.getPlaybackHeadPosition();
                    int queuedFrames = this.playedFrames - head;
                    if (queuedFrames < 0) {
                        this.playedFrames = head;
                        queuedFrames = 0;
                    }
                    // Time since the last write. Holding back applies only while this is under 40
                    // ms and the wait count is under 8, so writes are never delayed much past 40
                    // ms, and the one model matched by Build.MODEL never waits.
                    int elapsed = (int) (SystemClock.uptimeMillis() - lastPlayTime);
                    // Hold back while the track already has enough data queued
                    if (!Build.MODEL.equals("MI NOTE Pro") && queuedFrames >= runTimeBufferThresholdInSamples && this.underrunCount < 8 && elapsed < 40) {
                        Thread.sleep(5);
                        this.underrunCount++;
                        continue;
                    }
                    this.underrunCount = 0;
                    lastPlayTime = SystemClock.uptimeMillis();
                    // The write length comes from the config or from the conversions below, not
                    // from this call.
                    readNativeData(this.playBuffer, this.pcmFrameBytes);
                    int frameLength = this.writeFrameBytes;
                    // An 8 kHz track uses upsample8kTo16k's result as the length, while a stereo
                    // track uses downmixStereo's result instead.
                    if (this.audioTrack.getSampleRate() == 8000) {
                        frameLength = AudioConfig.upsample8kTo16k(this.playBuffer, this.pcmFrameBytes);
                    }
                    int toBeRead;
                    if (this.audioTrack.getChannelCount() == 2) {
                        toBeRead = AudioConfig.downmixStereo(this.playBuffer, this.pcmFrameBytes);
                    } else {
                        toBeRead = frameLength;
                    }
                    // Same substitution as the recorder: file bytes overwrite the frame, and the
                    // file reopens past its 44-byte header when a read comes up short.
                    if (this.playFile != null) {
                        int read;
                        try {
                            read = this.playFile.read(this.playBuffer, 0, toBeRead);
                        } catch (IOException e) {
                            read = 0;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Logger.warn("AudioPlayThread", "mPlayFile.read encountered an unexpected exception!");
                            read = 0;
                        }
                        if (read != toBeRead) {
                            try {
                                this.playFile.close();
                                this.playFile = null;
                                this.playFile = new FileInputStream(this.playFilePath);
                                this.playFile.skip(44);
                            } catch (IOException e2) {
                            } catch (Exception ex2) {
                                ex2.printStackTrace();
                                Logger.warn("AudioPlayThread", "mPlayFile.read encountered an unexpected exception!");
                            }
                        }
                    }
                    // A short write is logged and skips the playedFrames update, so the queued
                    // estimate counts only complete writes.
                    int written = this.audioTrack.write(this.playBuffer, 0, toBeRead);
                    AudioParams.inst().updatePlayerWriteTime(SystemClock.elapsedRealtime());
                    if (written != toBeRead) {
                        Logger.error("AudioPlayThread", "[audio-player] written error! written=" + written + ", len=" + this.writeFrameBytes);
                        continue;
                    }
                    // Frames = bytes / bytes per sample / channels.
                    this.playedFrames += written / this.audioConfig.getPlayBytesPerSample() / this.audioConfig.getPlayChannelCount();
                } catch (Exception e3) {
                    Exception warning = e3;
                    Logger.debug("AudioPlayThread", "audio play encounter exception", warning);
                }
            }
            // After stopPlay the native state and the track are released; errors here are only
            // logged.
            this.audioConfig.setPlaying(false);
            releaseNativeMixAecm();
            try {
                this.audioTrack.flush();
                this.audioTrack.stop();
                this.audioTrack.release();
            } catch (IllegalStateException e4) {
            } catch (Exception ex22) {
                ex22.printStackTrace();
                Logger.warn("AudioPlayThread", "AudioPlay.flush/stop/release() encountered an unexpected exception");
            }
            this.audioTrack = null;
            Logger.info("AudioPlayThread", "stop mix player thread.");
        }
    }

    /**
     * Only clears the flag, with no interrupt or join, so run stops after its current sleep or
     * write.
     */
    public void stopPlay() {
        Logger.verbose("AudioPlayThread", "stopPlay is called");
        this.running = false;
    }
}
