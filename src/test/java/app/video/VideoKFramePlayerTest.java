/*
 * Exercises VideoKFramePlayer's frame bookkeeping: the conversion between frame index and
 * presentation time, the seek queue that pairs waiting frames with free codec input buffers, and
 * the filter on render requests. Each player is built with a null first argument. Where queues are
 * needed, the test adds a MediaCodecController and a main-looper Handler, then fills the
 * controller's input and output deques directly.
 */
package app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoKFramePlayerTest {

    /** The rendered frame is read back from the buffer's presentation time, so time and index must round-trip. */
    @Test
    public void frameIndexSurvivesPresentationTime() {
        VideoKFramePlayer player = new VideoKFramePlayer(null, false);
        for (int rate : new int[] {30, 24}) {
            player.frameRate = rate;
            for (int index = 0; index < 240; index++) {
                // Every index from 0 to 239 is checked at both 30 and 24 fps, so rounding in
                // either direction would change an index.
                assertEquals(index, player.timeUsToIndex(player.indexToTimeUs(index)));
            }
        }
        player.frameRate = 30;
        // 45 frames at 30 fps is 1.5 s, which is 1500000 microseconds.
        assertEquals(1500000L, player.indexToTimeUs(45));
    }

    /** Frames pair with free input buffers while fewer than 4 outputs wait; a repeat of the last seek is dropped. */
    @Test
    public void seekQueuePairsFramesWithInputBuffers() {
        VideoKFramePlayer player = new VideoKFramePlayer(null, false);
        player.mediaCodecWrapper = new MediaCodecController(player, RuntimeEnvironment.getApplication());
        player.seekHandler = new Handler(Looper.getMainLooper());
        ArrayDeque<Integer> inputs = (ArrayDeque<Integer>) player.mediaCodecWrapper.buffers.inputQueue;
        ArrayDeque<Integer> outputs = (ArrayDeque<Integer>) player.mediaCodecWrapper.buffers.outputQueue;
        outputs.add(3);
        inputs.addAll(Arrays.asList(10, 11));
        // One waiting output is under the limit of 4. Frame 5 takes input 10, the second 5 is
        // dropped as a repeat, and 6 takes input 11, which leaves 7 queued with no buffer.
        player.mWaitToSeekFrames.addAll(Arrays.asList(5, 5, 6, 7));

        player.seekFrames();
        assertEquals(6, player.mLastSeekIndex);
        assertTrue(inputs.isEmpty());
        assertEquals(Arrays.asList(7), Arrays.asList(player.mWaitToSeekFrames.toArray()));

        // With no free input buffer the frame stays queued and a retry is counted.
        outputs.clear();
        // With no output waiting but no input left either, frame 7 cannot pair, so it stays queued
        // and one retry is counted.
        player.seekFrames();
        assertEquals(1, player.mSeekRetryCount);
        assertEquals(1, player.mWaitToSeekFrames.size());
    }

    /** With a decoded backlog, a request far from the last rendered frame is dropped. */
    @Test
    public void farRequestDroppedUnderBacklog() {
        VideoKFramePlayer player = new VideoKFramePlayer(null, false);
        player.mediaCodecWrapper = new MediaCodecController(player, RuntimeEnvironment.getApplication());
        player.seekHandler = new Handler(Looper.getMainLooper());
        ArrayDeque<Integer> outputs = (ArrayDeque<Integer>) player.mediaCodecWrapper.buffers.outputQueue;
        // Five decoded outputs wait, which forms the backlog.
        outputs.addAll(Arrays.asList(0, 1, 2, 3, 4));
        player.mLastRenderIndex = 10;
        // Frame 41 is 31 away from the last render at 10 and is dropped, while 40 is 30 away and
        // is kept. Frame 90 is also kept because its last argument is false.
        player.requestFrame(41, true, true);
        assertTrue(player.mWaitToRenderFrames.isEmpty());
        player.requestFrame(40, true, true);
        player.requestFrame(90, true, false);
        assertEquals(Arrays.asList(40, 90), Arrays.asList(player.mWaitToRenderFrames.toArray()));
    }
}
