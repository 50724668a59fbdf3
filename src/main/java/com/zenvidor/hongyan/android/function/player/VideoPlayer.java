/*
 * MediaPlayer subclass that tracks its own PlayerState alongside a targetState the caller asked
 * for. While a seek or buffering holds the player in SEEK_TO, start and pause only record the
 * target. syncState, called by the seek-complete and buffering-end listeners, then applies it. The
 * listener classes in this package update these fields and forward each callback to a single
 * VideoPlayerListener, which may be null. Use prepareVideoAsync, wait for onPrepared, then call
 * start.
 */
package com.zenvidor.hongyan.android.function.player;

import android.media.MediaPlayer;

import com.zenvidor.hongyan.android.log.AppLog;

import java.io.IOException;

public class VideoPlayer extends MediaPlayer {

  private String videoUrl;
  private String preparedUrl;

  /**
   * Read by every listener class, each of which checks it for null before calling it.
   */
  VideoPlayerListener listener;

  public enum PlayerState {
    IDLE(0),
    PREPAREING(1),
    PREPAREED(2),
    PLAYING(3),
    SEEK_TO(4),
    PAUSE(5),
    STOP(6),
    ERROR(7),
    COMPLETE(8);
    private int value;

    private PlayerState(int value) {
      this.value = value;
    }

    /**
     * Unknown values fall back to IDLE; callers use this to copy one state into another field.
     */
    static PlayerState fromValue(int value) {
      for (PlayerState status : PlayerState.values()) {
        if (value == status.getValue()) {
          return status;
        }
      }
      return IDLE;
    }

    int getValue() {
      return value;
    }
  }

  /**
   * state is what the player is doing now; targetState is what it should return to after a seek,
   * buffering or completion.
   */
  PlayerState state = PlayerState.IDLE;
  PlayerState targetState = PlayerState.IDLE;

  private String extra = "";

  public VideoPlayer() {
    super();
    // Instance field initializers run before this constructor body, so the listener fields
    // attached here already hold their objects.
    attachListeners(this);
  }

  public PlayerState getState() {
    return state;
  }

  @Override
  public void start() throws IllegalStateException {

    // During SEEK_TO the real start is deferred, but targetState is still set so syncState starts
    // playback afterwards.
    if (state != PlayerState.SEEK_TO) {
      AppLog.info("BaseMediaPlayer", "start");
      super.start();
      state = PlayerState.PLAYING;
    }

    targetState = PlayerState.PLAYING;
  }

  @Override
  public void pause() throws IllegalStateException {

    if (state != PlayerState.SEEK_TO) {
      AppLog.info("BaseMediaPlayer", "pause");
      super.pause();
      state = PlayerState.PAUSE;
    }

    targetState = PlayerState.PAUSE;
  }

  @Override
  public void reset() {

    AppLog.info("BaseMediaPlayer", "reset");
    super.reset();
    state = PlayerState.IDLE;
  }

  @Override
  public void seekTo(int msec) throws IllegalStateException {

    AppLog.info("BaseMediaPlayer", "seekTo");
    super.seekTo(msec);
    // The state before the seek is the one syncState restores, e.g. seeking while PLAYING resumes
    // playback after the seek completes.
    // A seek made while already in SEEK_TO keeps the state recorded by the earlier one.
    if (state != PlayerState.SEEK_TO) {
      targetState = PlayerState.fromValue(state.getValue());
    }
    state = PlayerState.SEEK_TO;
  }

  @Override
  public void stop() throws IllegalStateException {

    AppLog.info("BaseMediaPlayer", "stop");
    // Skipping super.stop when already stopped means repeated stop calls reach MediaPlayer only
    // once.
    if(state != PlayerState.STOP){
      super.stop();
    }
    state = PlayerState.STOP;
  }

  @Override
  public void release() {
    super.release();
  }

  public void prepareVideoAsync(String videoUrl)
      throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
    AppLog.info("BaseMediaPlayer", "ooooo--preparedVideoAsync:  " + videoUrl);
    this.videoUrl = videoUrl;
    // reset returns MediaPlayer to its idle state, which setDataSource requires.
    reset();
    prepareVideo(videoUrl);
  }

  private void prepareVideo(String videoUrl) throws IOException {

    try {

      AppLog.info("BaseMediaPlayer", "ooooo--prefaredVideo()----" + videoUrl);
      this.preparedUrl = videoUrl;
      setDataSource(videoUrl);
      prepareAsync();
      // State becomes PREPAREING only after both calls succeed; on an exception it stays IDLE from
      // the reset and the exception is rethrown.
      state = PlayerState.PREPAREING;
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
  }

  private OnPreparedListener preparedListener = new PreparedListener(this);
  private OnBufferingUpdateListener bufferingListener = new BufferingListener(this);
  private OnErrorListener errorListener = new ErrorListener(this);
  private OnInfoListener infoListener = new InfoListener(this);
  private OnSeekCompleteListener seekCompleteListener = new SeekCompleteListener(this);
  private OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener(this);
  private OnCompletionListener completionListener = new CompletionListener(this);

  private void attachListeners(MediaPlayer player) {

    player.setOnPreparedListener(preparedListener);
    player.setOnBufferingUpdateListener(bufferingListener);
    player.setOnCompletionListener(completionListener);
    player.setOnInfoListener(infoListener);
    player.setOnErrorListener(errorListener);
    player.setOnPreparedListener(preparedListener);
    player.setOnSeekCompleteListener(seekCompleteListener);
    player.setOnVideoSizeChangedListener(videoSizeListener);
  }

  public void setListener(VideoPlayerListener listener) {

    this.listener = listener;
  }

  // Restores the requested play state once seeking or buffering has ended.
  final void syncState() {
    // State is copied first so that start and pause below see a state other than SEEK_TO and
    // really call MediaPlayer. Example: after a seek from PLAYING, both become PLAYING and start
    // runs super.start.
    state = PlayerState.fromValue(targetState.getValue());
    if (targetState == PlayerState.PLAYING) {
      start();
    } else if (targetState == PlayerState.PAUSE) {
      pause();
    } else if (targetState == PlayerState.COMPLETE) {
      // pause would leave both fields at PAUSE, so they are set back to COMPLETE afterwards.
      pause();
      targetState = PlayerState.COMPLETE;
      state = PlayerState.COMPLETE;
    }
  }
}
