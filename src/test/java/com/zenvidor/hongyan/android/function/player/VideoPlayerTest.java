/*
 * Checks the media player wrapper on Robolectric's shadow media player: the shadow is given the
 * media info or the exception each URL should produce, then the test drives the player and reads
 * its state and the listener callbacks. The first test records every callback through a dynamic
 * proxy to show that a pause asked for during a seek is held back until the seek completes. The
 * second shows that a source which cannot be opened throws to the caller and leaves the player
 * idle.
 */
package com.zenvidor.hongyan.android.function.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenvidor.hongyan.android.application.sfApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The player lent to the chat's video view defers a pause asked for during a seek until the seek ends, and reports a source it cannot open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class VideoPlayerTest {

    @Test
    public void aPauseAskedForDuringASeekIsAppliedWhenTheSeekEnds() throws Exception {
        String url = "http://127.0.0.1/video/intro.mp4";
        // Registers a 10000 ms clip with no preparation delay, so preparing completes on the next
        // main looper idle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 0));
        VideoPlayer player = new VideoPlayer();
        List<String> heard = new ArrayList<>();
        // A proxy stands in for the whole listener interface, logging each callback's name
        // together with the player state at that moment.
        player.setListener((VideoPlayerListener) Proxy.newProxyInstance(VideoPlayerListener.class.getClassLoader(),
                new Class<?>[]{VideoPlayerListener.class}, (proxy, method, args) -> {
                    heard.add(method.getName() + " " + player.getState());
                    // Returning null from a method declared boolean would fail on unboxing, so
                    // boolean callbacks answer false.
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        player.prepareVideoAsync(url);
        // Runs the queued prepared callback.
        shadowOf(Looper.getMainLooper()).idle();
        player.start();
        player.seekTo(4000);
        player.pause();
        // The pause is deferred while the seek is pending, so the player still reports playing.
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly two callbacks arrive, and by the time the seek completes the state is already
        // PAUSE, which shows the deferred pause was applied as the seek ended.
        assertEquals(Arrays.asList("onPrepared PREPAREED", "onSeekComplete PAUSE"), heard);
        assertFalse(player.isPlaying());
        assertEquals(4000, player.getCurrentPosition());
    }

    @Test
    public void aSourceThatCannotBeOpenedIsReportedToTheCaller() throws Exception {
        String url = "http://127.0.0.1/video/gone.mp4";
        // The shadow throws this exception when the URL is set as the data source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("unreachable"));
        VideoPlayer player = new VideoPlayer();
        assertThrows(IOException.class, () -> player.prepareVideoAsync(url));
        // A failed open must not move the player out of IDLE.
        assertEquals(VideoPlayer.PlayerState.IDLE, player.getState());
    }
}
