/*
 * setTranslation and setScale only store values; apply must run afterwards to rebuild matrix from
 * them.
 */
package transform;

import android.graphics.Matrix;

/**
 * A 2D placement: translation, scale about a pivot and rotation, composed into matrix by apply().
 */
public class Transform {
    public float x;
    public float y;
    public float scale = 1.0f;
    public float scaleY = 1.0f;
    public float rotation;
    public float pivotX;
    public float pivotY;
    public final Matrix matrix = new Matrix();

    public void setTranslation(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setScale(float scaleX, float scaleY, float pivotX, float pivotY) {
        this.scale = scaleX;
        this.scaleY = scaleY;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    /**
     * Scale and rotation about the pivot first, then the translation.
     */
    public void apply() {
        matrix.reset();
        // setScale replaces the whole matrix, then postRotate turns it by rotation degrees about
        // the same pivot, so the pivot point stays fixed until the final translation moves
        // everything by (x, y).
        matrix.setScale(scale, scaleY, pivotX, pivotY);
        matrix.postRotate(rotation, pivotX, pivotY);
        matrix.postTranslate(x, y);
    }
}
