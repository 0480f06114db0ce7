/*
 * Draws a rounded-rectangle sprite. onBeforeDraw builds one of three shapes by shapeType when none
 * exists or when initialized is set, then draws it, with alpha blending on only while visible is
 * true.
 */
package braretec;

import app.gl.BaseDrawer;
import app.wallpaper.shape.GlShape;
import app.wallpaper.shape.RoundRectRenderer;
import app.wallpaper.shape.RoundRectShape;
import app.wallpaper.shape.RoundedRectShape;

import render.node2.NodeProperties;

import android.opengl.GLES20;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

/**
 * Sprite drawn with a rounded-rectangle shape chosen by shapeType.
 */
public final class OutlineSprite extends BaseSprite {
    public OutlineSprite(BaseDrawer drawer, GLImageRenderer renderer, String name, float originX, float originY, NodeProperties position, NodeProperties size, NodeProperties tags) {
        super(drawer, renderer, name, originX, originY, position, size, tags);
    }

    @Override
    public final void onBeforeDraw() {
        if (initialized || shape == null) {
            // Padding differs per kind: 3.5 for type 0, 8 for type 1, and angle plus 3.5 for any
            // other type, which also takes outlineWidth. Clearing initialized stops a rebuild on
            // the next frame.
            shape = this.shapeType == 0 ? new RoundRectRenderer(renderContext, originX + 3.5F, originY + 3.5F) : (shapeType == 1 ? new RoundRectShape(renderContext, originX + 8.0F, originY + 8.0F) : new RoundedRectShape(originX + angle + 3.5F, originY + angle + 3.5F, outlineWidth, renderContext));
            initialized = false;
        }

        if (visible) {
            // GL_BLEND with SRC_ALPHA / ONE_MINUS_SRC_ALPHA
            GLES20.glEnable(GLES20.GL_BLEND);
            // Standard alpha blending: with source alpha 0.25 the pixel is 25% source and 75% what
            // was already there. It is disabled right after the draw so later draws are not
            // blended.
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            drawWithShape();
            GLES20.glDisable(GLES20.GL_BLEND);
        } else {
            drawWithShape();
        }

    }

    @Override
    public final void onRelease() {
        GlShape shape = this.shape;
        if (shape != null) {
            shape.release();
            this.shape = null;
        }
    }

    public final void drawWithShape() {
        // Mirrors the branch in onBeforeDraw, so shapeType picks both the shape that is built and
        // which GlShape call, with which arrays, it receives.
        if (this.shapeType == 0) {
            this.shape.setTransform(vertices, skew);
        } else if (this.shapeType == 1) {
            shape.draw(colors, normals, indices, transformed, angle, skew);
        } else {
            this.shape.setSize(vertices, texCoords, angle, skew);
        }

    }
}
