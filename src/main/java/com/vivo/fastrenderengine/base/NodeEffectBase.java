/*
 * Adapts the light effect base to the engine's node API: the edge getters, task calls and
 * invalidation forward one to one to inherited methods, while setRadius and setNodeParams change
 * the effect's shape.
 */
package com.vivo.fastrenderengine.base;

import android.content.Context;
import android.graphics.RectF;

import animation.AnimationConfig;

/**
 * Base of the engine's shader, sized and progress effects; they draw like every engine effect.
 * The task calls are the engine's names for the animation groups of BaseCanvasEffect.
 */
public abstract class NodeEffectBase extends BaseRenderEffect {
    /**
     * Kept as well as passed to setCornerRadius, so the radius last set can be read back.
     */
    public float radius;
    /** The display's density in dpi, handed to the effect's renderer. */
    public final int density;
    /** The width the renderer's scale ratio is taken from; 0 until one is set. */
    public float pivotY;

    public NodeEffectBase(Context context) {
        super(context);
        // Read once in the constructor, so a later density change is not seen by this effect.
        density = context.getResources().getDisplayMetrics().densityDpi;
    }

    /** The engine's names for the edges of the effect's shape. */
    public final float getEffectLeft() {
        return getLeft();
    }

    public final float getEffectTop() {
        return getTop();
    }

    public final float getEffectWidth() {
        return getWidth();
    }

    public final float getEffectHeight() {
        return getHeight();
    }

    /** Registers an animation task under id. */
    public final void addTask(int id, AnimationConfig config) {
        addGroup(id, config);
    }

    public final void startTask(int id) {
        playGroup(id);
    }

    public final void cancelTask(int id) {
        stopGroup(id);
    }

    public final void invalidateView() {
        fireInvalidate();
    }

    /** The corner radius of the effect's shape. */
    public void setRadius(float radius) {
        this.radius = radius;
        setCornerRadius(radius);
    }

    /** Places the effect's node box at (x, y) with the given size; the shape follows it. */
    public void setNodeParams(int width, int height, int x, int y) {
        // A new RectF replaces the box, spanning (x, y) to (x + width, y + height); for width 100
        // and height 40 at (10, 20), that is (10, 20, 110, 60).
        roundRect = new RectF(x, y, x + width, y + height);
        // The dirty flag is set before onSizeChanged, which gets the new size as the current one
        // and the width and height fields as the previous ones.
        dirty = true;
        onSizeChanged(width, height, this.width, this.height);
    }

    /** Stops every running task of the effect. */
    public void reset() {
        stop();
    }
}
