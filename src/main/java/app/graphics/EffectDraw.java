/*
 * Stores only the config passed to its constructor; subclasses supply draw and release. The config
 * is typed Object, so a subclass must cast it to the type it expects before using it.
 */
package app.graphics;

import com.vivo.livewallpaper.sdk.r2d.image.GLImage;

/**
 * One flash-card effect: draws the two layer images with the effect applied, using the effect's
 * config (a HeartEffectConfig), and releases its GL objects. The render node calls draw once per
 * frame in the order image A, image B, scale Y, translate X, alpha, translate Y, render mode.
 */
public abstract class EffectDraw {
    public final Object config;

    public EffectDraw(Object config) {
        this.config = config;
    }

    /** Returns false when nothing could be drawn this frame. */
    public abstract boolean draw(GLImage imageA, GLImage imageB, float scaleY, float translateX, float alpha, float translateY,
                                 int renderMode);

    public abstract void release();
}
