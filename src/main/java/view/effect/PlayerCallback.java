/*
 * A Consumer that captures an effect type and a draw priority at construction. For each View it
 * receives, it passes both values to that view's setEffectDrawOrder through
 * FoldWallpaperUtils.invokeMethod.
 */
package view.effect;

import android.view.View;

import java.util.function.Consumer;

import app.reflect.FoldWallpaperUtils;

/**
 * Sets on the effect view the order it draws one effect type in: setEffectDrawOrder(effectType,
 * drawPriority), called by name because the method is the system view's own.
 */
public final class PlayerCallback implements Consumer {
    public final RasterEffectController controller;
    public final int effectType;
    public final int drawPriority;

    public PlayerCallback(RasterEffectController controller, int effectType, int drawPriority) {
        this.controller = controller;
        this.effectType = effectType;
        this.drawPriority = drawPriority;
    }

    @Override
    public void accept(Object obj) {
        // The raw Consumer accepts any Object, so anything other than a View fails here with a
        // ClassCastException.
        View view = (View) obj;
        // The method is looked up with two primitive int parameters; the fields are boxed into the
        // argument array.
        FoldWallpaperUtils.invokeMethod(view, "setEffectDrawOrder", new Class[]{Integer.TYPE, Integer.TYPE},
                new Object[]{effectType, drawPriority});
    }
}
