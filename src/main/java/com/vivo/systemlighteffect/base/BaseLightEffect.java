/*
 * Describes the outline a canvas light effect follows and turns it into paths and sample points.
 * The outline is one of three things, checked in this order where roundRect is used: an explicit
 * roundRect, a custom path whose bounds are cached, or the box given by the edge getters with an
 * optional corner radius or corner rounding. The shape setters record the choice and set dirty.
 * The path builders produce the full, inset or outline version of the shape. computeSamples walks
 * the cached path into evenly spaced points and hands them to the shared nodeProperties.
 */
package com.vivo.systemlighteffect.base;

import app.base.BaseCanvasEffect;

import lighteffect.shader.Releasable;

import app.utils.SystemEffectFlags;

import app.log.WallpaperUtils;

import app.drawable.NodeProperties;

import lighteffect.shader.LightEffectCallbacks;

import app.path.PathUtil;

import android.content.Context;
import android.graphics.BaseCanvas;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemProperties;
import android.view.WindowManager;

import java.util.ArrayList;

public abstract class BaseLightEffect extends BaseCanvasEffect {
    private static final String TAG = "BaseLightEffect";

    public boolean roundCorners;

    /**
     * Passed as the closed flag to nodeProperties.apply in computeSamples.
     */
    public boolean pathClosed = false;
    public Path customPath = null;
    /**
     * Filled by setCustomPath; the edge getters read it only while customPath is non-null, so it
     * can hold bounds from an earlier path once customPath is cleared.
     */
    public final RectF pathBounds = new RectF();
    /**
     * When non-null, it outranks both customPath and the computed box in createInsetPath and
     * buildCachedPath.
     */
    public RectF roundRect = null;
    /**
     * Allocated on first need by buildCachedPath and rewritten in place on every later call.
     */
    public Path cachedPath = null;
    public float cornerRadius = 0;
    /**
     * Starts true and is set true by every shape setter in this class.
     */
    public boolean dirty = true;
    public Releasable callback = null;
    public WindowManager windowManager = null;
    public int screenWidth = 1080;
    /**
     * Top edge of the box used when there is no custom path; the left edge is fixed at 0.
     */
    public int fallbackTop;
    public int screenHeight = 2400;

    public final NodeProperties nodeProperties = new NodeProperties();
    /**
     * Holds the Float samples from PathUtil.sampleEvenly; computeSamples copies it into a Float[]
     * array.
     */
    public final ArrayList pointList = new ArrayList<>();
    public int colorMode = -1;

    public float intensity = 1f;

    public BaseLightEffect(Context context) {

        super(context);
        new RectF();

        // The size listener and the overlay each get their own LightEffectCallbacks instance bound
        // to this effect.
        this.sizeListener = new LightEffectCallbacks(this);

        this.overlay = new LightEffectCallbacks(this);
    }

    /**
     * A plain rectangle with no custom path, no corner rounding and a radius of 0 or below gives
     * false.
     */
    public final boolean hasEffectShape() {
        if (customPath != null) return true;
        if (roundCorners) return true;
        return cornerRadius > 0;
    }

    public final void setRoundCorners(boolean round) {
        this.roundCorners = round;
        dirty = true;
    }

    public void setCustomPath(Path path) {
        this.customPath = path;
        RectF bounds = PathUtil.tempBounds;
        RectF target = this.pathBounds;
        if (target != null) {
            (path).computeBounds(target);
        }
        // Set after pathBounds is refreshed, so anything reacting to dirty sees the new bounds.
        dirty = true;
        // The debug label is built only when the global flag is on and the system property is
        // true; labels for names containing "OuterGrow" sit at the path's top-left, and all others
        // are shifted 100 px right and down.
        if (SystemEffectFlags.enabled && SystemProperties.getBoolean("persist.debug.systemeffect.debugtext", false)) {
            if (name.contains("OuterGrow")) {
                debugText = "pathBounds:" + target + " view:" + name;
                textX = target.left;
                textY = target.top;
            } else {
                debugText = "pathBounds:" + target + " view:" + name;
                textX = target.left + 100;
                textY = target.top + 100;
            }
        }
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        dirty = true;
    }

    // Turns off the hidden G2 corner algorithm of the canvas through reflection.
    public static void disableG2Algorithm(Canvas canvas) {
        // A missing method is logged by the inner catch; other reflection failures reach the outer
        // catch. Both only log, so drawing continues either way.
        try {
            try {
                BaseCanvas.class
                        .getMethod("setG2AlgorithmEnabled", new Class[]{boolean.class})
                        .invoke(canvas, false);
            } catch (NoSuchMethodException e) {
                WallpaperUtils.logWarn(TAG, "setG2AlgorithmEnabled: method not found, " + e.getMessage());
            }
        } catch (Exception e) {
            WallpaperUtils.logWarn(TAG, "setG2AlgorithmEnabled: invoke failed, " + e.getMessage());
        }
    }

    /**
     * With a custom path the edges are its bounds. Otherwise they form the box from (0,
     * fallbackTop) to (width, height).
     */
    public final float getLeft() {
        if (customPath != null) return pathBounds.left;
        return 0;
    }

    public final float getRight() {
        if (customPath != null) return pathBounds.right;
        return width;
    }

    public final float getTop() {
        if (customPath != null) return pathBounds.top;
        return fallbackTop;
    }

    public final float getBottom() {
        if (customPath != null) return pathBounds.bottom;
        return height;
    }

    public final float getWidth() {
        if (customPath != null) return pathBounds.width();
        return width;
    }

    /**
     * Without a custom path, for example height 2400 and fallbackTop 100 give 2300.
     */
    public final float getHeight() {
        if (customPath != null) return pathBounds.height();
        return height - fallbackTop;
    }

    /**
     * Reuses the given path, or a new one if null, and returns it. A positive inset shrinks each
     * side, so roundRect (0,0,1080,2400) with inset 4 gives (4,4,1076,2396). The custom path
     * branch copies the path and ignores inset.
     */
    public final Path createInsetPath(Path path, float inset) {
        if (path == null) {
            path = new Path();
        }
        if (roundRect != null) {
            path.reset();
            float left = roundRect.left + inset;
            float top = roundRect.top + inset;
            float right = roundRect.right - inset;
            float bottom = roundRect.bottom - inset;
            if (roundCorners) {
                PathUtil.addCornerRoundRect(path, left, top, right, bottom, cornerRadius, true, true, true, true);
            } else {
                path.addRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, Path.Direction.CW);
            }
        } else if (customPath != null) {
            path.reset();
            path.set(customPath);
        } else {
            float left = getLeft() + inset;
            float top = getTop() + inset;
            float right = getRight() - inset;
            float bottom = getBottom() - inset;
            if (roundCorners) {
                PathUtil.addCornerRoundRect(path, left, top, right, bottom, cornerRadius, true, true, true, true);
            } else {
                path.reset();
                // With no rounding, a positive radius gives a rounded rect and zero or a negative
                // radius gives a sharp rect.
                if (cornerRadius > 0) {
                    path.addRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, Path.Direction.CW);
                } else {
                    path.addRect(left, top, right, bottom, Path.Direction.CW);
                }
            }
        }
        return path;
    }

    /**
     * Unlike createInsetPath, this applies no inset, and a non-zero radius, even a negative one,
     * selects addRoundRect.
     */
    public final Path buildCachedPath() {
        if (roundRect != null) {
            if (cachedPath == null) {
                cachedPath = new Path();
            }
            float left = roundRect.left;
            float top = roundRect.top;
            float right = roundRect.right;
            float bottom = roundRect.bottom;
            if (roundCorners) {
                PathUtil.addCornerRoundRect(cachedPath, left, top, right, bottom, cornerRadius, true, true, true, true);
            } else {
                cachedPath.reset();
                if (cornerRadius != 0) {
                    cachedPath.addRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, Path.Direction.CW);
                } else {
                    cachedPath.addRect(left, top, right, bottom, Path.Direction.CW);
                }
            }
            return cachedPath;
        }
        if (customPath != null) {
            // Returns the customPath object itself rather than a copy, so a caller that edits the
            // result edits the custom shape.
            return customPath;
        }
        if (cachedPath == null) {
            cachedPath = new Path();
        }
        float left = getLeft();
        float top = getTop();
        float right = getRight();
        float bottom = getBottom();
        if (roundCorners) {
            PathUtil.addCornerRoundRect(cachedPath, left, top, right, bottom, cornerRadius, true, true, true, true);
        } else {
            cachedPath.reset();
            if (cornerRadius != 0) {
                cachedPath.addRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, Path.Direction.CW);
            } else {
                cachedPath.addRect(left, top, right, bottom, Path.Direction.CW);
            }
        }
        return cachedPath;
    }

    /**
     * The result goes into the given path. Without a custom path the box is pulled in 1 px on each
     * side: width 1080, height 2400 and fallbackTop 0 give (1,1,1079,2399).
     */
    public final void buildOutlinePath(Path path) {
        if (path == null) {
            path = new Path();
        }
        if (customPath != null) {
            path.reset();
            path.set(customPath);
        } else {
            path.reset();
            float left = getLeft() + 1;
            float top = getTop() + 1;
            float right = getRight() - 1;
            float bottom = getBottom() - 1;
            // addRoundRect runs even at radius 0, which gives square corners.
            path.addRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, Path.Direction.CW);
        }
    }

    /**
     * Returns the same nodeProperties instance every call, so each call overwrites the previous
     * result.
     */
    public final NodeProperties computeSamples(float intervalPx, float offsetFraction) {
        Path path = buildCachedPath();
        // Cleared first so samples from an earlier call don't pile up.
        pointList.clear();
        // The spacing argument is always 10.0f; intervalPx and offsetFraction reach only
        // nodeProperties.apply.
        PathUtil.sampleEvenly(path, pointList, 10.0f);
        Float[] pointsArray = (Float[]) pointList.toArray(new Float[pointList.size()]);
        boolean closed = pathClosed;
        nodeProperties.apply(pointsArray, intervalPx, offsetFraction, closed, false);
        return nodeProperties;
    }
}
