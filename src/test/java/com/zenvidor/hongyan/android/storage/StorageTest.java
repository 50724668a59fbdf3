/*
 * Checks two storage helpers under Robolectric: CacheUtils measuring and emptying the external
 * cache directory, and AudioPlayManager playing a voice file, counting down its remaining seconds
 * and calling its listener in order. The context comes from the application before each test. The
 * audio clip's duration is registered with ShadowMediaPlayer, so playback advances with the main
 * looper's clock rather than real time.
 */
package com.zenvidor.hongyan.android.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.zenvidor.hongyan.android.application.sfApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Cache size and clear, and the voice-intro player; the comment draft is in CommentListActivityTest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class StorageTest {

    private Context context;

    @Before
    public void setUp() {
        context = sfApplication.getContext();
    }

    @Test
    public void cacheSizeIsReportedAndClearEmptiesIt() throws Exception {
        // Marks external storage as mounted so getExternalCacheDir gives a usable directory for
        // the files written below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = context.getExternalCacheDir();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            out.write(new byte[768]);
            out.close();
        }
        // Two files of 768 bytes make 1536 bytes, which formatSize shows as 1536 / 1024 = 1.50KB.
        assertEquals("1.50KB", CacheUtils.formatSize((double) CacheUtils.getFolderSize(dir)));
        CacheUtils.clearExternalCache(context);
        assertEquals(0L, CacheUtils.getFolderSize(dir));
    }

    @Test
    public void voiceIntroPlaysCountsDownAndReportsCompletion() throws Exception {
        File voice = new File(context.getFilesDir(), "intro.amr");
        // An empty file is enough, because the duration comes from the MediaInfo registered next,
        // not from the file's content.
        new FileOutputStream(voice).close();
        // The data source must match the one the player builds from the file's path, or the shadow
        // has no info for it; MediaInfo(5000, 0) gives a 5000 ms clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(voice.getAbsolutePath())),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        final List<String> events = new ArrayList<>();
        AudioPlayManager player = AudioPlayManager.getInstance();
        player.startPlay(context, voice, new AudioPlayManager.EmptyAudioPlayListener() {
            @Override
            public void onPlayStart() {
                events.add("start");
            }

            @Override
            public void onPlayComplete() {
                events.add("complete");
            }
        });
        assertTrue(player.isPlayingFile(voice));
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // After 2000 ms of the 5000 ms clip, 3000 ms are left, so 3 seconds remain.
        assertEquals(3, player.getRemainingSeconds());
        // Another 3500 ms reaches 5500 ms, past the 5000 ms end, so completion has fired and
        // playback has stopped.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("start", "complete"), events);
        assertFalse(player.isPlaying());
    }
}
