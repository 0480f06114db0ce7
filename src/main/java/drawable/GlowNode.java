/*
 * Draws ringCount arcs with the shared paint. In mode 0 each frame's progress comes from time,
 * speed and durationMs. Size, scale, spread, offsets, colours, fade and rotation are all worked
 * out from that progress. onDraw changes the paint's style, stroke, mask filter and colour for the
 * rings and sets the style, stroke width and alpha back afterwards, so the paint can be shared
 * with other nodes. start or setTime must be called before the animation moves; until then
 * progress stays 0.
 */
package drawable;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.drawable.DrawNode;
import app.drawable.ParticleEmitter;

/**
 * Glowing rings drawn with the node's paint inside the node's box. ringCount rings sit between
 * innerRatio and outerRatio of the box's half size (or at baseRadius when the box is empty), as
 * arcs from arcStart over arcSweep degrees, filled or stroked, with a soft edge when glowEnabled.
 * Mode 1 keeps the rings still; mode 0 animates them: over durationMs (scaled by setSpeed) they
 * grow from minScale to maxScale, spread outwards by spread and fade by fadeRatio, once per
 * repeat or forever when loop is set, with autoRotate turning the arcs. setTime drives the
 * animation; colours go from the start to the end gradient over it.
 */
public final class GlowNode extends DrawNode {
    /**
     * A multiplier on each ring's alpha, applied after the colour gradient and the fade.
     */
    public float alpha = 1.0f;
    public boolean fill = true;
    public float arcStart;
    public int arcSamples = 100;
    public float baseRadius = 100.0f;
    public boolean arcInfinite;
    public float innerRatio = 0.0f;
    public float outerRatio = 1.0f;
    public int ringCount = 1;
    public float arcSweep = 360.0f;
    public float fadeRatio;
    public int mode;
    public boolean glowEnabled;
    public float strength = 1.0f;
    public boolean loop;
    public int frameCount = 60;
    public long durationMs = 1000;
    public float spread;
    public int repeatCount = 1;
    public float minScale = 1.0f;
    public float maxScale = 1.0f;
    public int blendLevel;
    public boolean autoRotate;
    public float offsetMin;
    public float offsetMax;
    /**
     * Stroke width and blur radius both follow the larger of glowWidth and glowHeight.
     */
    private float glowWidth = 1.0f;
    private float glowHeight = 1.0f;
    private float strokeScale = 1.0f;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float speed = 1.0f;
    private boolean started;
    private long time;
    /**
     * Seven values: r, g, b and a in 0 to 1, then how much r, g and b grow by the last ring. The
     * default is opaque white with no growth.
     */
    private final float[] startColor = {1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f};
    private final float[] endColor = {1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f};
    private final RectF oval = new RectF();

    public GlowNode(Paint paint) {
        super(paint);
    }

    public void setGlowSize(float width, float height) {
        glowWidth = width;
        glowHeight = height;
    }

    public void setStrokeScale(float scale) {
        strokeScale = scale;
    }

    public void setScale(float sx, float sy) {
        scaleX = sx;
        scaleY = sy;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void start() {
        // start rewinds to the first frame. setTime jumps to a given time and also marks the node
        // as started.
        started = true;
        time = 0;
    }

    public void setTime(long ms) {
        started = true;
        time = ms;
    }

    /** Gradient start colour r, g, b, a, and how much r, g and b grow from the first ring to the last. */
    public void setStartGradient(float r, float g, float b, float a, float dr, float dg, float db) {
        setStartColor(r, g, b, a, dr, dg, db);
    }

    public void setEndGradient(float r, float g, float b, float a, float dr, float dg, float db) {
        setEndColor(r, g, b, a, dr, dg, db);
    }

    public void setStartColor(float r, float g, float b, float a, float dr, float dg, float db) {
        ParticleEmitter.set(startColor, r, g, b, a, dr, dg, db);
    }

    public void setEndColor(float r, float g, float b, float a, float dr, float dg, float db) {
        ParticleEmitter.set(endColor, r, g, b, a, dr, dg, db);
    }

    @Override
    public String getName() {
        return "drawGlowNode";
    }

    @Override
    public void onDraw(Canvas canvas) {
        float progress = 0.0f;
        if (mode == 0 && started && durationMs > 0) {
            // The number of cycles so far. With time 2500, speed 1 and durationMs 1000, cycles is
            // 2.5. If repeatCount is 1 and loop is off, nothing is drawn; if loop is on, progress
            // is 0.5.
            float cycles = time * speed / durationMs;
            if (!loop && cycles >= repeatCount) {
                return;
            }
            // Only the fraction of the current cycle is kept, so each repeat runs from 0 towards
            // 1.
            progress = cycles - (float) Math.floor(cycles);
        }
        float cx = width > 0 ? width / 2.0f : 0.0f;
        float cy = height > 0 ? height / 2.0f : 0.0f;
        // half is half of the shorter side: a 200 by 100 box gives 50. If either side is 0,
        // baseRadius is used instead.
        float half = width > 0 && height > 0 ? Math.min(width, height) / 2.0f : baseRadius;
        float scale = minScale + (maxScale - minScale) * progress;
        float fade = 1.0f - fadeRatio * progress;
        float rotation = autoRotate ? 360.0f * progress : 0.0f;
        float sweep = arcInfinite ? 360.0f : arcSweep;
        int baseAlpha = paint.getAlpha();
        Paint.Style baseStyle = paint.getStyle();
        float baseStroke = paint.getStrokeWidth();
        paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
        // Sets the stroke width; it matters only when fill is off.
        paint.setStrokeWidth(strokeScale * Math.max(glowWidth, glowHeight));
        if (glowEnabled) {
            // The blur radius is never below 0.5. With glowWidth 4, glowHeight 2 and strength 1.5
            // it is 6. A new filter is made on every draw.
            paint.setMaskFilter(new BlurMaskFilter(Math.max(0.5f, Math.max(glowWidth, glowHeight) * strength), BlurMaskFilter.Blur.NORMAL));
        }
        for (int i = 0; i < ringCount; i++) {
            // ringT spreads the rings evenly: 3 rings give 0, 0.5 and 1. A single ring gets 0, so
            // it sits at innerRatio.
            float ringT = ringCount > 1 ? i / (float) (ringCount - 1) : 0.0f;
            float ratio = innerRatio + (outerRatio - innerRatio) * ringT;
            // With half 50, ratio 0.5, scale 1.2, spread 20, progress 0.5 and no offsets, the
            // radius is 25 times 1.2 plus 10, which is 40. A ratio of 0 or less falls back to
            // baseRadius.
            float radius = (ratio > 0 ? half * ratio : baseRadius) * scale + spread * progress
                    + offsetMin + (offsetMax - offsetMin) * ringT;
            // Each channel adds its per-ring growth times ringT to the start and end colours.
            // channel is then given both values and the progress.
            float r = ParticleEmitter.channel(startColor[0] + startColor[4] * ringT, endColor[0] + endColor[4] * ringT, progress);
            float g = ParticleEmitter.channel(startColor[1] + startColor[5] * ringT, endColor[1] + endColor[5] * ringT, progress);
            float b = ParticleEmitter.channel(startColor[2] + startColor[6] * ringT, endColor[2] + endColor[6] * ringT, progress);
            // The alpha gets no per-ring growth. It is scaled by the alpha field and by the fade,
            // which drops to 1 minus fadeRatio at the end of a cycle.
            float a = ParticleEmitter.channel(startColor[3], endColor[3], progress) * alpha * fade;
            // The alpha is clamped to 0..1 and then scaled by the paint's own alpha. So a paint
            // alpha of 128 with a of 0.5 gives 64.
            paint.setARGB(Math.round(Math.max(0.0f, Math.min(1.0f, a)) * baseAlpha),
                    Math.round(r * 255.0f), Math.round(g * 255.0f), Math.round(b * 255.0f));
            // scaleX and scaleY stretch the circle into an ellipse around the centre.
            oval.set(cx - radius * scaleX, cy - radius * scaleY, cx + radius * scaleX, cy + radius * scaleY);
            // With fill set, the arc is drawn as a wedge through the centre; with fill off, only
            // the curve is stroked.
            canvas.drawArc(oval, arcStart + rotation, sweep, fill, paint);
        }
        // The blur is removed and style, stroke width and alpha are set back. The colour stays as
        // the last ring left it.
        paint.setMaskFilter(null);
        paint.setStyle(baseStyle);
        paint.setStrokeWidth(baseStroke);
        paint.setAlpha(baseAlpha);
    }
}
