// Stand-in for the Qukan video player SDK (com.qukan.playsdk.QkMediaPlayer): plays through
// android.media.MediaPlayer and reports prepared, size, info, buffering, completion and errors to
// the listeners. Buffer fill also goes to the info listener as what = 704, extra = percent.
package com.qukan.playsdk;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

public class QkMediaPlayer implements IMediaPlayer {
    public static final int MEDIA_INFO_BUFFER_PERCENT = 704;

    private final MediaPlayer player = new MediaPlayer();
    private String dataSource;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnBufferingUpdateListener bufferingListener;
    private OnSeekCompleteListener seekListener;
    private OnVideoSizeChangedListener sizeListener;

    public QkMediaPlayer() {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (preparedListener != null) preparedListener.onPrepared(QkMediaPlayer.this);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) completionListener.onCompletion(QkMediaPlayer.this);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return errorListener != null && errorListener.onError(QkMediaPlayer.this, what, extra);
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return infoListener != null && infoListener.onInfo(QkMediaPlayer.this, what, extra);
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (bufferingListener != null) bufferingListener.onBufferingUpdate(QkMediaPlayer.this, percent);
                if (infoListener != null) infoListener.onInfo(QkMediaPlayer.this, MEDIA_INFO_BUFFER_PERCENT, percent);
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (seekListener != null) seekListener.onSeekComplete(QkMediaPlayer.this);
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (sizeListener != null) sizeListener.onVideoSizeChanged(QkMediaPlayer.this, width, height, 1, 1);
            }
        });
    }

    /** Decoder options (category 1 format, 2 codec, 4 player) have no MediaPlayer counterpart. */
    public void setOption(int category, String name, long value) {
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        dataSource = uri.toString();
        player.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        dataSource = path;
        player.setDataSource(path);
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void reset() {
        player.reset();
        dataSource = null;
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        sizeListener = listener;
    }
}
