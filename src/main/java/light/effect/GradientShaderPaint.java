/*
 * Wraps a round-rect shader in a paint node drawn with DST_IN, and keeps the shader's resolution
 * uniform and its left and top uniforms in step with the node's size and position.
 */
package light.effect;

import app.drawable.PaintNode;
import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;
import shader.effects.RoundRectShader;

public final class GradientShaderPaint extends PaintNode {

    public final RoundRectShader shader;

    public GradientShaderPaint(Context context) {
        this(context, new Paint());
    }

    private GradientShaderPaint(Context context, Paint paint) {
        super(paint, 1);

        RoundRectShader shader = new RoundRectShader(context);
        this.shader = shader;

        paint.setShader(shader);
        paint.setBlendMode(BlendMode.DST_IN);
    }

    @Override
    public final void setSize(float width, float height) {
        this.width = width;
        this.height = height;

        var shader = this.shader;

        // The shader's width and height fields hold the last uploaded values, so the resolution
        // uniform is pushed only when either one changes, while the node's own fields are always
        // updated.
        if (width != shader.width || height != shader.height) {
            shader.width = width;
            shader.height = height;
            shader.setFloatUniform("iResolution", width, height);
        }
    }

    @Override
    public final void setPosition(float x, float y) {
        this.x = x;
        this.y = y;

        var shader = this.shader;

        // Left and top are compared and uploaded separately, so a purely horizontal move sets only
        // the left uniform.
        if (x != shader.left) {
            shader.left = x;
            shader.setFloatUniform("left", x);
        }

        if (y != shader.top) {
            shader.top = y;
            shader.setFloatUniform("top", y);
        }
    }
}
