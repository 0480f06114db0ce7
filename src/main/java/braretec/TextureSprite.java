/*
 * Draws a circle-style sprite the same way as OutlineSprite. A shape is built by shapeType when
 * none exists or when initialized is set, then drawn with alpha blending around it only while
 * visible is true.
 */
package braretec;

import app.gl.BaseDrawer;
import app.wallpaper.shape.CircleRenderer;
import app.wallpaper.shape.GlShape;
import app.wallpaper.shape.OutlinedCircleShape;
import app.wallpaper.shape.RingShape;

import render.node2.NodeProperties;

import android.opengl.GLES20;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

/**
 * Sprite drawn with a circle-style shape chosen by shapeType.
 */
public final class TextureSprite extends BaseSprite {
    public TextureSprite(BaseDrawer drawer, GLImageRenderer renderer, String name, float originX, float originY, NodeProperties position, NodeProperties size, NodeProperties tags) {
        super(drawer, renderer, name, originX, originY, position, size, tags);
    }

    @Override
    public final void onBeforeDraw() {
        if (initialized || shape == null) {
            // Type 0 gets a CircleRenderer padded by 3.5, type 1 an OutlinedCircleShape padded by
            // 8, and any other value a RingShape padded by angle plus 3.5 with outlineWidth.
            shape = this.shapeType == 0 ? new CircleRenderer(renderContext, originX + 3.5F, originY + 3.5F) : (shapeType == 1 ? new OutlinedCircleShape(renderContext, originX + 8.0F, originY + 8.0F) : new RingShape(originX + angle + 3.5F, originY + angle + 3.5F, outlineWidth, renderContext));
            initialized = false;
        }

        if (visible) {
            // GL_BLEND with SRC_ALPHA / ONE_MINUS_SRC_ALPHA
            GLES20.glEnable(GLES20.GL_BLEND);
            // Blending is switched off right after the draw so it does not carry over into the
            // next node's GL state.
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            drawWithShape();
            GLES20.glDisable(GLES20.GL_BLEND);
        } else {
            drawWithShape();
        }

    }

    @Override
    public final void onRelease() {
        // Nulling the field after release makes the next onBeforeDraw build a fresh shape.
        GlShape shape = this.shape;
        if (shape != null) {
            shape.release();
            this.shape = null;
        }
    }

    public final void drawWithShape() {
        if (this.shapeType == 0) {
            shape.setTransform(vertices, skew);
        } else if (this.shapeType == 1) {
            shape.draw(colors, normals, indices, transformed, angle, skew);
        } else {
            shape.setSize(vertices, texCoords, angle, skew);
        }

    }

}
