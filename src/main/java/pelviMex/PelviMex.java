/*
 * Holds the state of one light effect: a Paint, the shader installed on it, and a DrawNode chosen
 * by type (circle for 1, ellipse for 4, rounded rectangle otherwise). It also owns appear and hide
 * AnimationConfigs whose EffectAnimationCallbacks write back into these fields. setCenter reads
 * the size stored by setSize, and initPaint reads size, colours and gradient radius, so those
 * values must be set first to take effect. appearValue ties the parts together: the appear step
 * and setVisibility set it, while getHideAnimation, applyAlpha and the hide step read it.
 */
package pelviMex;

import com.vivo.livewallpaper.box.R;

import app.effects.DynamicHolder;

import app.drawable.DrawNode;
import app.drawable.CircleNode;
import app.drawable.EllipseNode;
import app.drawable.RoundRectNode;

import lighteffect.shader.CachedRuntimeShader;
import shader.effects.MultiGradientShader;

import app.log.WallpaperUtils;
import app.reflect.FoldWallpaperUtils;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.animation.PathInterpolator;

import java.math.BigDecimal;

import animation.AnimationConfig;

public final class PelviMex {
    public final AnimationConfig appearAnimation;
    /**
     * Progress the appear animation last reached, 0 until then; setVisibility(0) forces it to 1.
     */
    public float appearValue;
    public float blurRadius;
    public int[] colors;
    public final Context context;
    /**
     * 0 or 2 when wider than tall, 1 or 3 when taller than wide, 5 when square or anchored at the
     * middle; assigned by setCenter.
     */
    public int direction;
    /**
     * Full hide length, which getHideAnimation scales down by appearValue.
     */
    public int duration;
    public int effectId;
    public float effectWidth;
    public final AnimationConfig hideAnimation;
    public float spreadX;
    public float spreadY;
    public float[] stopPositions;
    public final int type;
    /**
     * Chosen once from type in the constructor; the casts to CircleNode, EllipseNode and
     * RoundRectNode here and in the callbacks rely on that pairing.
     */
    public final DrawNode renderer;
    public float gradientRadius = 0.0f;
    public float alpha = 1.0f;
    public boolean animateSize = true;
    public final Paint paint = new Paint();
    /**
     * setHdrRatio keeps it within 1 to 8.
     */
    public float hdrRatio = 1.2f;
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public int startColor = Color.parseColor("#ffffff");
    public int endColor = Color.parseColor("#ffffff");
    public float effectHeight = 0.0f;
    /**
     * Two colour stops of four floats each, handed with stopPositions to the runtime gradient
     * shader in initPaint.
     */
    public float[][] colorTable = {new float[]{1.0f, 1.0f, 1.0f, 0.8f}, new float[]{1.0f, 1.0f, 1.0f, 0.2f}};
    /**
     * Null until initPaint or setGradientRadius installs one; methods in this class set uniforms
     * only when it is a CachedRuntimeShader.
     */
    public Shader shader = null;
    public DynamicHolder startCallback = null;
    public WallpaperHolder endCallback = null;

    public PelviMex(Context context, int type) {
        this.stopPositions = new float[]{0.0f, 1.0f};
        // Both endpoints start opaque white; for type 4, initPaint makes the second one
        // transparent.
        this.colors = new int[]{Color.argb(255, Color.red(this.startColor), Color.green(this.startColor), Color.blue(this.startColor)), Color.argb(255, Color.red(this.endColor), Color.green(this.endColor), Color.blue(this.endColor))};
        this.blurRadius = 100.0f;
        this.effectId = 0;
        this.duration = 200;
        this.spreadX = 0.0f;
        this.spreadY = 0.0f;
        this.effectWidth = 0.0f;
        // The appear length is fixed at 200, while hide follows duration, which is also 200 at
        // this point.
        this.appearAnimation = new AnimationConfig(0, 200, new EffectAnimationCallback(this, 0), new EffectAnimationCallback(this, 1));
        this.hideAnimation = new AnimationConfig(0, this.duration, new EffectAnimationCallback(this, 2), new EffectAnimationCallback(this, 3));
        this.type = type;
        this.context = context;
        if (type == 1) {
            this.renderer = new CircleNode(this.paint);
        } else if (type == 4) {
            this.renderer = new EllipseNode(this.paint);
        } else {
            this.renderer = new RoundRectNode(this.paint);
        }
        // Both animations share the same cubic easing curve.
        this.appearAnimation.interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
        this.hideAnimation.interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
    }

    /**
     * A CircleNode gets no width or height here; its size comes from setGradientRadius.
     */
    public final void setSize(float width, float height) {
        WallpaperUtils.logDebug("PelviMexNode", "setSize: mEffectWidth=" + width + ", mEffectHeight=" + height);
        this.effectWidth = width;
        this.effectHeight = height;
        DrawNode drawNode = this.renderer;
        if (drawNode instanceof RoundRectNode) {
            RoundRectNode roundRectNode = (RoundRectNode) drawNode;
            roundRectNode.width = width;
            roundRectNode.height = height;
        }
        if (drawNode instanceof EllipseNode) {
            EllipseNode ellipseNode = (EllipseNode) drawNode;
            ellipseNode.width = width;
            ellipseNode.height = height;
        }
        // The size uniform updates only for type 2 and only once initPaint has installed the
        // runtime shader; before that, initPaint reads the stored size instead.
        if (this.type == 2) {
            Shader shader = this.shader;
            if (shader instanceof CachedRuntimeShader) {
                ((CachedRuntimeShader) shader).setFloatUniform("size", width, height);
            }
        }
    }

    public final void setCenter(float centerX, float centerY, float anchorX, float anchorY) {
        float width = this.effectWidth;
        float height = this.effectHeight;
        // The anchor's place along the longer side picks the direction: 300x100 with anchorX 60
        // gives 0.2, so direction 0, and anchorX 240 gives 0.8, so direction 2.
        if (width > height) {
            double ratioX = anchorX / width;
            if (ratioX < 0.5d) {
                this.direction = 0;
            } else if (ratioX > 0.5d) {
                this.direction = 2;
            } else {
                this.direction = 5;
            }
        } else if (width < height) {
            double ratioY = anchorY / height;
            if (ratioY < 0.5d) {
                this.direction = 1;
            } else if (ratioY > 0.5d) {
                this.direction = 3;
            } else {
                this.direction = 5;
            }
        } else {
            this.direction = 5;
        }
        Shader shader = this.shader;
        if (shader instanceof CachedRuntimeShader) {
            ((CachedRuntimeShader) shader).setIntUniform("direction", this.direction);
        }
        // Offsets make (centerX, centerY) the middle of the box: centerX 500 with width 300 gives
        // offsetX 350.
        this.offsetX = centerX - (this.effectWidth / 2.0f);
        this.offsetY = centerY - (this.effectHeight / 2.0f);
        this.renderer.setPosition(this.offsetX, this.offsetY);
    }

    public final void setVisibility(int visibility) {
        Paint paint = this.paint;
        // Any visibility other than 0 hides through paint alpha alone and leaves appearValue and
        // uAlpha as they were.
        if (visibility != 0) {
            paint.setAlpha(0);
            return;
        }
        Shader shader = this.shader;
        if (shader instanceof CachedRuntimeShader) {
            ((CachedRuntimeShader) shader).setFloatUniform("uAlpha", this.alpha);
        }
        if (this.type == 1) {
            paint.setAlpha((int) (this.alpha * 255.0f));
        } else {
            paint.setAlpha(255);
        }
        // Marks the effect as fully shown, so a later hide runs at full length from full size.
        this.appearValue = 1.0f;
    }

    public final void initPaint() {
        Paint paint = this.paint;
        int effectType = this.type;
        if (effectType == 1) {
            // -1 is opaque white as an ARGB int.
            paint.setColor(-1);
        } else if (effectType == 4) {
            this.colors[0] = Color.argb(255, Color.red(this.startColor), Color.green(this.startColor), Color.blue(this.startColor));
            this.colors[1] = Color.argb(0, Color.red(this.endColor), Color.green(this.endColor), Color.blue(this.endColor));
            // Centred on the node's x and y at this moment, with the second colour transparent so
            // the glow fades out toward gradientRadius.
            this.shader = new RadialGradient(this.renderer.x, this.renderer.y, this.gradientRadius, this.colors, this.stopPositions, Shader.TileMode.CLAMP);
            paint.setShader(this.shader);
        } else {
            float[][] colorTable = this.colorTable;
            float[] stopPositions = this.stopPositions;
            float width = this.effectWidth;
            float height = this.effectHeight;
            // Other types get the runtime gradient loaded from a raw resource, with uAlpha 0 so
            // nothing shows until an animation raises it.
            MultiGradientShader gradientShader = new MultiGradientShader(this.context, R.raw.gradient_shader);
            gradientShader.setColors(colorTable, stopPositions);
            gradientShader.setIntUniform("direction", 0);
            gradientShader.setFloatUniform("size", width, height);
            gradientShader.setFloatUniform("uAlpha", 0.0f);
            this.shader = gradientShader;
            paint.setShader(gradientShader);
        }
        com.bumptech.glide.d_2.setPaintHdrInfo(paint, true, this.hdrRatio);
        float blur = this.blurRadius;
        // No blur filter is added for a radius of 0 or less.
        if (blur > 0.0f) {
            paint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
        }
        // The effect starts transparent; the appear animation or setVisibility(0) shows it, and
        // applyAlpha leaves it hidden while alpha stays 0.
        paint.setAlpha(0);
    }

    public final AnimationConfig getHideAnimation() {
        float value = this.appearValue;
        // Duration 200 with appearValue 0.4 gives 80, and intValue drops any fraction; at exactly
        // 0 or 1 the stored duration is returned unchanged.
        if (value < 1.0f && value > 0.0f) {
            // Shorten the hide animation in proportion to how far the appear animation got.
            this.hideAnimation.duration = BigDecimal.valueOf(this.duration).multiply(BigDecimal.valueOf(this.appearValue)).intValue();
        }
        return this.hideAnimation;
    }

    /**
     * Called after the durations, colours or alpha changed. duration is the new length of both
     * animations, so a hide that getHideAnimation shortened gets its full length back. A shown
     * effect takes the current alpha at the progress the appear animation reached; a hidden one
     * (paint alpha 0) stays transparent until an animation or setVisibility shows it.
     */
    public final void applyAlpha(long duration) {
        this.hideAnimation.duration = duration;
        Paint paint = this.paint;
        if (paint.getAlpha() == 0) {
            return;
        }
        float shown = this.appearValue;
        Shader shader = this.shader;
        if (shader instanceof CachedRuntimeShader) {
            ((CachedRuntimeShader) shader).setFloatUniform("uAlpha", this.alpha * shown);
        }
        // Type 1 fades up to its configured alpha, the others to opaque, as in the appear animation.
        paint.setAlpha((int) ((this.type == 1 ? this.alpha : 1.0f) * 255.0f * shown));
    }

    public final void setBlurRadius(float radius) {
        this.blurRadius = radius;
        Paint paint = this.paint;
        // A radius of exactly 0 removes the blur instead of building a filter.
        if (radius == 0.0f) {
            paint.setMaskFilter(null);
        } else {
            paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
        }
    }

    public final void setGradientRadius(float radius) {
        // Non-positive radii are ignored; types other than 1 and 4 store the radius without
        // touching the node.
        if (radius > 0.0f) {
            this.gradientRadius = radius;
            DrawNode drawNode = this.renderer;
            int effectType = this.type;
            if (effectType == 1) {
                ((CircleNode) drawNode).setRadius(radius);
            } else if (effectType == 4) {
                ((EllipseNode) drawNode).radius = radius;
                // A new gradient replaces the old shader, using the node's current position and
                // the current colours and stops.
                this.shader = new RadialGradient(drawNode.x, drawNode.y, radius, this.colors, this.stopPositions, Shader.TileMode.CLAMP);
                this.paint.setShader(this.shader);
            }
        }
    }

    public final void setHdrRatio(float ratio) {
        // Accepts 1 to 8 inclusive; out-of-range and unchanged values are logged and ignored.
        if (ratio > 8.0f || ratio < 1.0f) {
            WallpaperUtils.logError("PelviMexNode", "setHdrRadio: hdrRadio is not in the range of 1-8 .hdrRadio =" + ratio);
            return;
        }
        if (this.hdrRatio == ratio) {
            WallpaperUtils.logError("PelviMexNode", "setHdrRadio hdrRadio is equal so return !");
            return;
        }
        this.hdrRatio = ratio;
        Paint paint = this.paint;
        // A ratio of exactly 1 is passed with the flag false, and every other accepted ratio with
        // true.
        if (ratio == 1.0f) {
            com.bumptech.glide.d_2.setPaintHdrInfo(paint, false, ratio);
        } else {
            com.bumptech.glide.d_2.setPaintHdrInfo(paint, true, ratio);
        }
    }

    public final void enableVibrancyEffect() {
        // Looks up setVibrancyEffect by name on the Paint, with a single boolean parameter, and
        // calls it with true.
        FoldWallpaperUtils.invokeMethod(this.paint, "setVibrancyEffect", new Class[]{Boolean.TYPE}, new Object[]{Boolean.TRUE});
    }
}
