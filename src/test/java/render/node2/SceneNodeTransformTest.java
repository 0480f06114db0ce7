/*
 * Builds a small tree under one root in which Leaf nodes copy the shared MatrixStack's model
 * matrix in onBeforeDraw. It draws the root once and then reads each copy. All leaves share one
 * stack, so each copy is the matrix at that node's own draw. The last checks show that every push
 * was matched by a pop.
 */
package render.node2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.math.MatrixStack;

/** How a scene node's fields become its model matrix, and how the tree scopes it while drawing. */
@RunWith(RobolectricTestRunner.class)
public class SceneNodeTransformTest {
    /** Keeps the model matrix the node draws with. */
    private static final class Leaf extends SceneNode {
        MatrixStack current;
        float[] seen;

        @Override
        public void onBeforeDraw() {
            // Cloned because the stack's array is reused; a plain reference would show only the
            // matrix left after the draw.
            seen = current.modelMatrix.clone();
        }
    }

    @Test
    public void transformOrderAndPushPopScopeEachSubtree() {
        MatrixStack mvp = new MatrixStack();
        mvp.loadRotationIdentity();
        SceneNode root = new SceneNode();

        Leaf moved = new Leaf();
        moved.current = mvp;
        // Pivot adds to the position; the align offset moves along the rotated axes and is not
        // scaled; the scale applies last.
        moved.posX = 10f;
        moved.pivotX = 5f;
        moved.rotation = 90f;
        moved.alignX = 2f;
        moved.scaleX = 2f;
        root.addChild(moved);

        SceneNode hidden = new SceneNode();
        hidden.active = false;
        Leaf underHidden = new Leaf();
        underHidden.current = mvp;
        hidden.addChild(underHidden);
        root.addChild(hidden);

        Leaf sibling = new Leaf();
        sibling.current = mvp;
        root.addChild(sibling);
        // Adding the same child twice keeps one entry.
        root.addChild(sibling);
        // Three children: moved, hidden and sibling. The second add of sibling was ignored.
        assertEquals(3, root.children.size());

        root.draw(mvp);

        float[] m = moved.seen;
        // Origin lands at (15, 2): translated by pos + pivot, then align rotated onto +y.
        assertEquals(15f, m[12], 1e-4f);
        // Indices 12 and 13 hold the translation. pos 10 plus pivot 5 gives x = 15, and align 2,
        // turned 90 degrees from +x onto +y, gives y = 2.
        assertEquals(2f, m[13], 1e-4f);
        // Unit x goes through scale 2 and the 90-degree turn onto +y.
        assertEquals(0f, m[0], 1e-4f);
        // m[0] and m[1] are the image of unit x: scaled to 2, then turned onto +y, which gives (0,
        // 2).
        assertEquals(2f, m[1], 1e-4f);

        // An inactive node skips its whole subtree.
        assertNull(underHidden.seen);
        // The next sibling starts again from the parent's matrix, and the stack ends empty.
        assertEquals(0f, sibling.seen[12], 0f);
        assertEquals(1f, sibling.seen[0], 0f);
        // A stackTop of -1 means no pushed matrix is left on the stack.
        assertEquals(-1, mvp.stackTop);
        assertEquals(0f, mvp.modelMatrix[12], 0f);
    }
}
