/*
 * Tests how KFramePlayer splits a list of frame indices. Indices inside the sequence set by
 * useSeqFrame are queued as render tasks tagged with the caller's tag, and the rest are returned
 * for the decoder. The player is an anonymous subclass whose two callbacks do nothing, since the
 * test only calls splitFrames. tearDown quits the player's decode thread so that threads do not
 * pile up across tests.
 */
package app.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodec;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KFramePlayerTest {
    private KFramePlayer player;

    @Before
    public void setUp() {
        player = new KFramePlayer(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSeqFrameRendered() {
            }

            @Override
            public void onCodecError(MediaCodec.CodecException codecException) {
            }
        };
    }

    @After
    public void tearDown() {
        player.decodeThread.quit();
    }

    private static ArrayList<Integer> frames(Integer... indices) {
        return new ArrayList<>(Arrays.asList(indices));
    }

    /** Frames up to the sequence end are shown from the sequence; only the rest go to the decoder. */
    @Test
    public void sequenceFramesSplitFromDecodedFrames() {
        // Without sequence frames every index is decoded and nothing waits to render.
        assertEquals(frames(0, 1, 2), player.splitFrames("a", frames(0, 1, 2)));
        // With no sequence set, the last frame index reads -1.
        assertEquals(0, player.renderTasks.size());
        assertEquals(-1, player.getLastFrameIndex());

        // A sequence end of 3 makes indices 0 to 3 valid, so -1 and 4 fail.
        player.useSeqFrame(3);
        assertFalse(player.isValidIndex(-1));
        assertTrue(player.isValidIndex(3));
        assertFalse(player.isValidIndex(4));
        // A list that starts past the sequence is decoded as it is.
        assertEquals(frames(5, 1), player.splitFrames("b", frames(5, 1)));
        assertEquals(0, player.renderTasks.size());

        // 2 and 3 become render tasks in order, tagged c, while 4 and 5 are decoded. The last
        // frame index is 3, the value given to useSeqFrame.
        assertEquals(frames(4, 5), player.splitFrames("c", frames(2, 3, 4, 5)));
        assertEquals(2, player.renderTasks.size());
        assertEquals(2, player.renderTasks.getFirst().frameIndex);
        assertEquals("c", player.renderTasks.getFirst().tag);
        assertEquals(3, player.getLastFrameIndex());
    }
}
