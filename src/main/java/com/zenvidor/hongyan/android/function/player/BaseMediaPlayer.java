/*
 * Wraps MediaPlayer so that it tracks its own playback state next to the state the caller asked
 * for. While a seek is in progress, start and pause only record the requested state. restoreState
 * later applies that request. prepareVideoAsync resets the player, sets the path and prepares it
 * asynchronously. The player events go to handler objects that receive this player.
 */
package com.zenvidor.hongyan.android.function.player;

import android.media.MediaPlayer;

import com.zenvidor.hongyan.android.log.LogUtils;

import java.io.IOException;

public class BaseMediaPlayer extends MediaPlayer {
    /**
     * state is what the player is doing now; targetState is what callers last asked for, and it
     * differs from state mainly during SEEK_TO.
     */
    State state = State.IDLE;
    State targetState = State.IDLE;
    PlayerCallback listener;
    private String dataSource;
    private String currentUrl;
    private String placeholder = "";

    private OnPreparedListener preparedListener = new PreparedHandler(this);

    private OnBufferingUpdateListener bufferingListener = new BufferingHandler(this);

    private OnErrorListener errorListener = new ErrorHandler(this);

    private OnInfoListener infoListener = new InfoHandler(this);

    private OnSeekCompleteListener seekCompleteListener = new SeekCompleteHandler(this);

    private OnVideoSizeChangedListener videoSizeListener = new VideoSizeHandler(this);

    private OnCompletionListener completionListener = new CompletionHandler(this);

    /**
     * Field initializers run before this body, so every handler object already exists when
     * bindListeners attaches it.
     */
    public BaseMediaPlayer() {
        super();
        bindListeners(this);
    }

    public State getState() {
        return state;
    }

    @Override
    public void start() throws IllegalStateException {
        // While seeking, the underlying player is left alone and only targetState changes, so the
        // last start or pause call wins once restoreState runs.
        if (state != State.SEEK_TO) {
            LogUtils.log("BaseMediaPlayer", "start");
            super.start();
            state = State.PLAYING;
        }
        targetState = State.PLAYING;
    }

    @Override
    public void pause() throws IllegalStateException {
        if (state != State.SEEK_TO) {
            LogUtils.log("BaseMediaPlayer", "pause");
            super.pause();
            state = State.PAUSE;
        }
        targetState = State.PAUSE;
    }

    @Override
    public void reset() {
        LogUtils.log("BaseMediaPlayer", "reset");
        super.reset();
        state = State.IDLE;
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        LogUtils.log("BaseMediaPlayer", "seekTo");
        super.seekTo(msec);
        // The pre-seek state is saved only on the first seek. Example: PLAYING, then seekTo sets
        // targetState to PLAYING and state to SEEK_TO. A second seekTo leaves targetState at
        // PLAYING.
        if (state != State.SEEK_TO)
            targetState = State.fromValue(state.getValue());
        state = State.SEEK_TO;
    }

    @Override
    public void stop() throws IllegalStateException {
        LogUtils.log("BaseMediaPlayer", "stop");
        // The guard keeps super.stop from being called twice; a repeated stop only reassigns STOP.
        if (state != State.STOP)
            super.stop();
        state = State.STOP;
    }

    @Override
    public void release() {
        super.release();
    }

    public void prepareVideoAsync(String path) throws IllegalArgumentException,
            SecurityException, IllegalStateException, IOException {
        LogUtils.log("BaseMediaPlayer", "ooooo--preparedVideoAsync:  "+path);
        dataSource = path;
        // setDataSource is only valid on an idle MediaPlayer, so reset must come first even for a
        // fresh player.
        reset();
        prepareVideo(path);
    }

    private void prepareVideo(String path) throws IOException {
        try {
            LogUtils.log("BaseMediaPlayer", "ooooo--prefaredVideo()----"+path);
            currentUrl = path;
            setDataSource(path);
            prepareAsync();
            // Set only after prepareAsync returns; if setDataSource or prepareAsync throws, the
            // exception is rethrown and state stays IDLE from the reset.
            state = State.PREPAREING;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    public String getDataSource() {
        return dataSource;
    }

    private void bindListeners(MediaPlayer player) {
        player.setOnPreparedListener(preparedListener);
        player.setOnBufferingUpdateListener(bufferingListener);
        player.setOnCompletionListener(completionListener);
        player.setOnInfoListener(infoListener);
        player.setOnErrorListener(errorListener);
        player.setOnPreparedListener(preparedListener);
        player.setOnSeekCompleteListener(seekCompleteListener);
        player.setOnVideoSizeChangedListener(videoSizeListener);
    }

    public void setListener(PlayerCallback l) {
        listener = l;
    }

    /**
     * state is set to the target before calling start or pause, so their SEEK_TO guard lets the
     * real call through. For COMPLETE, pause overwrites both fields with PAUSE, so they are set
     * back to COMPLETE. Any other target only updates state.
     */
    final void restoreState() {
        state = State.fromValue(targetState.getValue());
        if (targetState == State.PLAYING) {
            start();
        } else if (targetState == State.PAUSE) {
            pause();
        } else if (targetState == State.COMPLETE) {
            pause();
            targetState = State.COMPLETE;
            state = State.COMPLETE;
        }
    }

    public enum State {
        IDLE(0),
        PREPAREING(1),
        PREPAREED(2),
        PLAYING(3),
        SEEK_TO(4),
        PAUSE(5),
        STOP(6),
        ERROR(7),
        COMPLETE(8);

        private int mIntValue;

        State(int intValue) {
            mIntValue = intValue;
        }

        /**
         * Linear scan over the enum values; an unmatched number falls back to IDLE.
         */
        static State fromValue(int intValue) {
            State[] enumArray = State.values();
            for (State enumValue : enumArray) {
                if (intValue == enumValue.getValue()) {
                    return enumValue;
                }
            }
            return IDLE;
        }

        int getValue() {
            return mIntValue;
        }
    }
}
