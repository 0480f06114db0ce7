/*
 * Adapts a LayeredEffect to draw-time callbacks. draw copies the engine's bounds to its
 * controller, rebuilds clipPath and pushes the rectangle to every effect. onPreDraw clips the
 * canvas to that clipPath, so the clip reflects the bounds from the latest draw call. Animation
 * ticks advance the controller's ball background shader, and release reruns draw.
 */
package app.render;

import app.drawable.PreDrawListener;

import lighteffect.shader.Releasable;

import app.ball.EffectController;

import android.graphics.Canvas;

import java.util.ArrayList;

import animation.AnimationUpdateCallback;

import app.shader.RectSetter;

import shader.effects.BallBackgroundShader;

import com.vivo.fastrenderengine.base.LayeredEffect;

public final class RenderDelegate implements PreDrawListener, AnimationUpdateCallback, Releasable
{
    public final LayeredEffect engine;

    public RenderDelegate(LayeredEffect engine)
    {
        this.engine = engine;
    }

    @Override // lighteffect.shader.Releasable
    public void release() {
        // release frees nothing itself; it only resynchronises bounds and the clip path.
        draw();
    }

    public void draw()
    {
        // Copies the engine's bounds to the controller, rebuilds the clip path,
        // then gives every effect the same rectangle.
        LayeredEffect eng = engine;
        EffectController controller = eng.renderer;
        float x = eng.getLeft();
        float y = eng.getTop();
        float w = eng.getWidth();
        float h = eng.getHeight();

        controller.updateBounds(x, y, w, h, eng.screenWidth, eng.screenHeight);

        // The clip path is the effect's shape with no inset.
        eng.createInsetPath(eng.clipPath, 0.0f);

        ArrayList<RectSetter> effects = eng.effectList;
        int length = effects.size();
        for (int i = 0; i < length; i++)
        {
            RectSetter effect = effects.get(i);
            // Effects receive edges rather than a size. For example, left 10 and width 100 give a
            // right of 110.
            effect.setRect(eng.getLeft(), eng.getTop(), eng.getRight(), eng.getBottom());
        }
    }

    @Override
    public void onAnimationUpdate(float progress)
    {
        EffectController renderer = this.engine.renderer;
        // The renderer or its background shader may be absent, and in either case the tick is
        // ignored.
        if (renderer == null)
            return;

        BallBackgroundShader bgShader = renderer.backgroundShader;
        if (bgShader != null)
        {
            bgShader.updateBalls();
        }
    }

    @Override
    public void onPreDraw(Canvas canvas)
    {
        // Uses the path last rebuilt by draw.
        canvas.clipPath(engine.clipPath);
    }
}
