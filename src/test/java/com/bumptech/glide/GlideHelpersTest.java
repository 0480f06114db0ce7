/*
 * Checks two helpers on fixed input: one reads a 16-byte header from a ByteBuffer, and one works
 * on an AnimationSet that holds a single track.
 */
package com.bumptech.glide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

import app.animation2.AnimationSet;
import app.animation2.AnimationSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlideHelpersTest {

    /** The lock-screen texture loader sizes each ASTC upload from the 16-byte header. */
    @Test
    public void astcHeaderGivesByteSizeAndDimensions() {
        // A partial block still costs a whole block, so width 200 needs 34 blocks (200 / 6 rounded
        // up) while 300 divides evenly into 50. 1700 blocks of 16 bytes make 27200 bytes.
        ByteBuffer header = ByteBuffer.wrap(new byte[] {
                0x13, (byte) 0xAB, (byte) 0xA1, 0x5C,
                6, 6, 1,
                (byte) 0xC8, 0, 0,
                0x2C, 0x01, 0,
                1, 0, 0});
        // 200x300 in 6x6 blocks: 34 x 50 blocks of 16 bytes.
        assertArrayEquals(new int[] {34 * 50 * 16, 200, 300, 1}, c_2.parseAstcHeader(header));
        // The position must sit just past the header, so the block data can be read from there.
        assertEquals(16, header.position());
    }

    /** An interrupted AOD-to-lock animation is rebuilt from the time each track has left. */
    @Test
    public void runningTrackKeepsItsRemainingTime() {
        AnimationSpec spec = new AnimationSpec();
        spec.startPosition = 100f;
        spec.length = 300f;
        AnimationSet set = new AnimationSet();
        set.addTrack(spec);
        // The track runs from 100 to 400. After 350 has passed, 50 remains, so it restarts at 0
        // with length 50.
        d_2.trimTracksToRemaining(set, 350f);
        assertEquals(0f, spec.startPosition, 0f);
        assertEquals(50f, spec.length, 0f);
    }
}
