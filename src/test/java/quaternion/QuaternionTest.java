/*
 * Builds quaternions in (w, x, y, z) order and compares Quaternion.slerp's float[4], in the same
 * order, with closed-form values. The checks cover the endpoints at t 0 and 1, the half angle at t
 * 0.5, a sign-flipped target, and a pair so close that the linear branch runs.
 */
package quaternion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Interpolation between orientations, as the orientation state blends sensor rotations. */
public class QuaternionTest {
    @Test
    public void slerpKeepsEndpointsTakesTheShortPathAndStaysUnitLength() {
        Quaternion from = new Quaternion(1f, 0f, 0f, 0f);
        // 90 degrees about z.
        float h = (float) Math.sqrt(0.5);
        Quaternion to = new Quaternion(h, 0f, 0f, h);

        assertArrayEquals(new float[] {1f, 0f, 0f, 0f}, Quaternion.slerp(from, to, 0f), 1e-5f);
        assertArrayEquals(new float[] {h, 0f, 0f, h}, Quaternion.slerp(from, to, 1f), 1e-5f);
        // Halfway is 45 degrees: cos and sin of 22.5 degrees.
        float c = (float) Math.cos(Math.PI / 8);
        float s = (float) Math.sin(Math.PI / 8);
        assertArrayEquals(new float[] {c, 0f, 0f, s}, Quaternion.slerp(from, to, 0.5f), 1e-5f);

        // The negated target is the same rotation: the blend goes the short way and matches.
        Quaternion negated = new Quaternion(-h, 0f, 0f, -h);
        assertArrayEquals(new float[] {c, 0f, 0f, s}, Quaternion.slerp(from, negated, 0.5f), 1e-5f);
        // Taking the short way does not write back into the argument: negated still holds -h.
        assertEquals(-h, negated.w, 0f);

        // Nearly equal orientations take the linear branch and still come back normalized.
        Quaternion near = new Quaternion(0.99999f, 0.001f, 0f, 0f);
        float[] q = Quaternion.slerp(from, near, 0.5f);
        assertEquals(1f, q[0] * q[0] + q[1] * q[1] + q[2] * q[2] + q[3] * q[3], 1e-5f);
        // Blending x = 0 and x = 0.001 at t 0.5 gives 0.0005, and normalizing a length already
        // close to 1 barely changes it.
        assertEquals(0.0005f, q[1], 1e-5f);
    }
}
