/*
 * Builds a paint node whose shader is a glass effect shader loaded from a raw resource and given
 * an opaque black colour uniform; the paint is drawn with DST_IN, so it keeps what lies beneath
 * only where the shader has alpha. startAnimations adds four animation configs to group 1003 on
 * the given effect. Two of them use DiffusionGradientCallbacks in modes 0 and 1, and the other two
 * use delegates built with codes 9 and 8, one of which wraps the caller's callback.
 */
package light.effect;

import animation.AnimationCallback;
import animation.AnimationConfig;
import app.delegate.DispatchHolder;
import app.delegate.TaggedDelegate;
import app.delegate.TypedDelegate;
import app.drawable.PaintNode;
import app.glass.GlassEffectShader;
import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;
import com.vivo.livewallpaper.box.R;
import com.vivo.systemlighteffect.base.BaseLightEffect;

public final class DiffusionLightPaint extends PaintNode {

    public final float baseSize;
    /**
     * Start and end widths that DiffusionGradientCallbacks mode 1 interpolates between, from 200
     * to 400.
     */
    public final float startGradientWidth;
    public final float endGradientWidth;
    public final GlassEffectShader shader;

    public DiffusionLightPaint(Context context) {
        this(context, new Paint());
    }

    private DiffusionLightPaint(Context context, Paint paint) {
        super(paint, 1);

        baseSize = 200.0F;
        startGradientWidth = 200.0F;
        endGradientWidth = 400.0F;

        GlassEffectShader shader = new GlassEffectShader(context, R.raw.diffusion_light_paint_shader, 17);

        // Each channel is divided by 255 to give a float from 0 to 1, here black at full alpha.
        shader.setFloatUniform("uColor",
                0 / 255.0f,
                0 / 255.0f,
                0 / 255.0f,
                255 / 255.0f);

        paint.setShader(shader);
        paint.setBlendMode(BlendMode.DST_IN);

        this.shader = shader;
    }

    public final void startAnimations(BaseLightEffect effect,
                                      AnimationCallback callback) {
        PathInterpolator interpolator = new PathInterpolator(0.78F, 0.0F, 0.92F, 0.47F);
        // Each addGroup call adds to the same group 1003; this config uses the gradient progress
        // callback in mode 0.
        effect.addGroup(1003, new AnimationConfig(0, 500,
                interpolator,
                new DiffusionGradientCallbacks(this, 0),
                null));
        PathInterpolator interpolator1 = new PathInterpolator(0.44F, 0.0F, 0.76F, 0.0F);
        effect.addGroup(1003, new AnimationConfig(0, 250,
                interpolator1,
                new DispatchHolder(9, this),
                null));
        PathInterpolator interpolator2 = new PathInterpolator(0.07F, 0.14F, 0.25F, 1.0F);
        // This is the only config that takes the caller's callback, wrapped in a TaggedDelegate
        // next to a TypedDelegate over this paint.
        effect.addGroup(1003, new AnimationConfig(500, 750,
                interpolator2,
                null,
                new TypedDelegate(8, this),
                new TaggedDelegate(8, callback),
                0));
        PathInterpolator interpolator3 = new PathInterpolator(0.51F, 0.33F, 0.74F, 0.87F);
        // The gradient width callback in mode 1 reads startGradientWidth and endGradientWidth from
        // this paint.
        effect.addGroup(1003, new AnimationConfig(250, 250,
                interpolator3,
                new DiffusionGradientCallbacks(this, 1),
                null));
    }
}
