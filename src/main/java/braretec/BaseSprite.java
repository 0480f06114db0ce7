/*
 * Base scene node for sprites drawn from a rectangle centred on the node. setSize builds four
 * homogeneous corners padded by originX and originY. computeScreenBounds projects those corners
 * through the current MVP matrix into 0..1 screen space and grows a shared bounding box.
 * Subclasses build a GlShape from shapeType, hand it the float arrays when drawing, and release
 * it.
 */
package braretec;

import app.gl.BaseDrawer;
import app.math.MatrixStack;
import app.wallpaper.shape.GlShape;

import render.node2.NodeProperties;
import render.node2.SceneNode;

import android.opengl.Matrix;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

/**
 * Base node for sprites drawn with a GlShape whose kind is picked by shapeType.
 */
public abstract class BaseSprite extends SceneNode {
    public final float originX;
    public final float originY;
    public float angle;
    public float[] corners;
    public float[] vertices;
    public float[] texCoords;
    public float[] colors;
    public float[] normals;
    public float[] indices;
    public float[] transformed;
    public int shapeType;
    public int outlineWidth;
    public float boundsRight;
    public float boundsBottom;
    public GlShape shape;

    public BaseSprite(BaseDrawer drawer, GLImageRenderer renderer, String name, float originX, float originY, NodeProperties position, NodeProperties size, NodeProperties tags) {
        super(drawer, renderer, name, position, size, tags);
        this.shapeType = 0;
        this.outlineWidth = 0;
        this.originX = originX;
        this.originY = originY;
    }

    /**
     * Projects the four corners to normalized screen coordinates, writes them to result
     * and widens boundsArray (minX, minY, maxX, maxY) to include them.
     */
    public final void computeScreenBounds(MatrixStack transformStack, float[] corners, float[] result, int startIndex, float[] boundsArray) {
        // Push before applying this node's transform and pop once the matrix has been read, so the
        // caller's stack is unchanged afterwards.
        transformStack.pushMatrix();
        applyTransform(transformStack);
        float[] matrix = renderContext.getMatrixManager().getMvpMatrix();
        // Needs setSize first, since this.corners is null until then; the parameter corners is a
        // scratch array of at least 16 floats that receives the clip-space results.
        Matrix.multiplyMV(corners, 0, matrix, 0, this.corners, 0);
        Matrix.multiplyMV(corners, 4, matrix, 0, this.corners, 4);
        Matrix.multiplyMV(corners, 8, matrix, 0, this.corners, 8);
        Matrix.multiplyMV(corners, 12, matrix, 0, this.corners, 12);
        // x and y are divided by w to get NDC in -1..1, then mapped to 0..1, so x/w = 0.5 gives
        // (0.5+1)/2 = 0.75. Eight values are written from startIndex in corner order 0, 3, 1, 2.
        result[startIndex] = (corners[0] / corners[3] + 1.0F) / 2.0F;
        result[startIndex + 1] = (corners[1] / corners[3] + 1.0F) / 2.0F;
        result[startIndex + 2] = (corners[12] / corners[15] + 1.0F) / 2.0F;
        result[startIndex + 3] = (corners[13] / corners[15] + 1.0F) / 2.0F;
        result[startIndex + 4] = (corners[4] / corners[7] + 1.0F) / 2.0F;
        result[startIndex + 5] = (corners[5] / corners[7] + 1.0F) / 2.0F;
        result[startIndex + 6] = (corners[8] / corners[11] + 1.0F) / 2.0F;
        result[startIndex + 7] = (corners[9] / corners[11] + 1.0F) / 2.0F;
        transformStack.popMatrix();

        // boundsArray is only ever widened, never reset, so the caller seeds it with large mins
        // and small maxes and can gather several sprites into one box.
        for (int i = 0; i < 4; ++i) {
            int idx = startIndex + i * 2;
            if (result[idx] < boundsArray[0]) {
                boundsArray[0] = result[idx];
            }
            if (result[idx + 1] < boundsArray[1]) {
                boundsArray[1] = result[idx + 1];
            }

            if (result[idx] > boundsArray[2]) {
                boundsArray[2] = result[idx];
            }
            if (result[idx + 1] > boundsArray[3]) {
                boundsArray[3] = result[idx + 1];
            }
        }

    }

    public final void setSize(float width, float height) {
        // Padding is added before halving, so width 100 with originX 10 gives x from -55 to 55;
        // boundsRight and boundsBottom keep the padded size.
        width += originX;
        height += originY;
        boundsRight = width;
        boundsBottom = height;
        corners = new float[]{
                -width / 2.0F, -height / 2.0F, 0.0F, 1.0F,
                -width / 2.0F, height / 2.0F, 0.0F, 1.0F,
                width / 2.0F, height / 2.0F, 0.0F, 1.0F,
                width / 2.0F, -height / 2.0F, 0.0F, 1.0F
        };
    }
}
