package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.Surface;

import engine.EventQueue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import app.dash.DashMediaSource;
import media.SourceInfoHolder;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /** The source type follows the file name, case aside; a plain file keeps the stream type it had. */
    @Test
    public void dataSourceTypeFollowsFileName() {
        VideoPlayer player = new VideoPlayer(RuntimeEnvironment.getApplication());
        player.setDataSource("file:///data/clip.mp4");
        assertTrue(player.mediaSource instanceof SourceInfoHolder);
        assertEquals("", player.streamType);
        player.setDataSource("http://host.invalid/live.MPD");
        assertEquals("dash", player.streamType);
        // Only the last path segment counts: a plain file after a DASH source keeps "dash".
        player.setDataSource("http://host.invalid/clip.mp4");
        assertEquals("dash", player.streamType);
        player.setDataSource("http://host.invalid/a.isml");
        assertEquals("ss", player.streamType);
        player.setDataSource("http://host.invalid/x.m3u8");
        assertEquals("hls", player.streamType);
    }

    /** A positive seek before prepare waits and is replayed once by prepare; release defers seeks again. */
    @Test
    public void seekBeforePrepareIsReplayedByPrepare() {
        VideoPlayer player = new VideoPlayer(RuntimeEnvironment.getApplication());
        player.setDataSource("file:///data/clip.mp4");
        player.seekTo(1200L);
        player.seekTo(1500L);
        assertEquals(1500L, player.pendingSeekMs);
        player.prepare();
        assertEquals(1, player.preparedFlag);
        assertEquals(0L, player.pendingSeekMs);
        assertEquals(1500L, player.getCurrentPosition());

        assertFalse(player.isPlaying());
        player.start();
        assertTrue(player.isPlaying());
        player.stop();
        assertFalse(player.isPlaying());

        player.release();
        player.seekTo(900L);
        assertEquals(900L, player.pendingSeekMs);
    }

    /** Engine states map onto the wrapper's: prepare completes once, playback follows playWhenReady, end of stream restarts. */
    @Test
    public void engineStatesDrivePlaybackState() {
        VideoPlayer player = new VideoPlayer(RuntimeEnvironment.getApplication());
        player.setDataSource("file:///data/clip.mp4");
        player.prepare();
        PlayerListener listener = player.internalListener;

        new StateChangeTask(listener, 2, false).run();
        assertEquals(14, player.playbackState);
        assertTrue(player.playPending);
        new StateChangeTask(listener, 3, false).run();
        assertFalse(player.playPending);
        assertEquals(2, player.preparedFlag);
        assertEquals(11, player.playbackState);
        assertFalse(player.isPlaying());

        new StateChangeTask(listener, 3, true).run();
        assertEquals(10, player.playbackState);
        new StateChangeTask(listener, 4, true).run();
        assertEquals(12, player.playbackState);
        assertFalse(player.isPlaying());
        // Starting after the end seeks back and counts as playing until the engine reports ready.
        player.start();
        assertTrue(player.startPending);
        assertTrue(player.isPlaying());
        new StateChangeTask(listener, 3, true).run();
        assertFalse(player.startPending);
        assertTrue(player.isPlaying());
    }

    /** Seeking back after the clip played to its end starts the platform player again. */
    @Test
    public void seekAfterTheEndRestartsPlayback() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("file:///data/clip.mp4")), new ShadowMediaPlayer.MediaInfo(1000, 0));
        VideoPlayer player = new VideoPlayer(RuntimeEnvironment.getApplication());
        player.setDataSource("file:///data/clip.mp4");
        player.prepare();
        player.start();
        EventQueue queue = player.exoPlayer.core.internalPlayer;
        Looper looper = queue.internalPlaybackThread.getLooper();
        shadowOf(looper).idle();
        ShadowMediaPlayer platform = shadowOf((MediaPlayer) ReflectionHelpers.getField(queue, "mediaPlayer"));
        queue.messageHandler.handler.post(() -> {
            platform.setState(ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
            platform.invokeCompletionListener();
        });
        shadowOf(looper).idle();
        player.seekTo(0L);
        shadowOf(looper).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, platform.getState());
    }

    /** A surface the player owns stays valid until the playback thread has switched to the new one. */
    @Test
    public void replacedOwnedSurfaceOutlivesTheSwitch() throws InterruptedException {
        VideoPlayer player = new VideoPlayer(RuntimeEnvironment.getApplication());
        Surface owned = new Surface(new SurfaceTexture(1));
        player.exoPlayer.setVideoSurface(owned, true);
        EventQueue queue = player.exoPlayer.core.internalPlayer;
        CountDownLatch busy = new CountDownLatch(1);
        queue.messageHandler.handler.post(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        player.setSurface(new Surface(new SurfaceTexture(2)));
        assertTrue(owned.isValid());
        busy.countDown();
        shadowOf(queue.internalPlaybackThread.getLooper()).idle();
        assertFalse(owned.isValid());
    }

    /** Releasing the player ends its DASH source's manifest loads and the thread they run on. */
    @Test
    public void releaseEndsTheDashManifestLoader() throws InterruptedException {
        VideoPlayer player = new VideoPlayer(RuntimeEnvironment.getApplication());
        player.setDataSource("file:///data/missing/live.mpd");
        DashMediaSource source = (DashMediaSource) player.mediaSource;
        source.startLoadingManifest();
        player.prepare();
        player.start();
        player.release();
        assertTrue(((ExecutorService) source.loader.first).awaitTermination(5, TimeUnit.SECONDS));
    }
}
