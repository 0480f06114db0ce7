/*
 * Sets up an arc scan light made of one anti-aliased fill paint, whose shader is built from the
 * raw arc_scan_shader resource, drawn by a single RoundRectNode. The effect registers a 2000 ms
 * animation group under key 3001 whose two delegates are both bound to this object. The arc fields
 * (angle, progress, colour, radii) are public, and nothing in this class reads them after
 * construction.
 */
package com.vivo.fastrenderengine.lighteffect;

import app.drawable.DispatchCallback;
import app.drawable.RoundRectNode;

import app.glass.GlassEffectShader;

import app.delegate.TypedDelegate;
import app.delegate.TaggedDelegate;

import animation.AnimationConfig;

import app.log.WallpaperUtils;

import android.content.Context;
import android.graphics.Paint;

import com.vivo.fastrenderengine.R;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public final class ArcScanSurfaceLightEffect extends BaseSurfaceLightEffect {
    public final float scale=1.2f;
    public float arcAngle=0;
    public final float ratio = 0.9f;
    public float arcProgress = 0f;
    public final float[] colorRgb;
    public final float innerRadius=1.4f;
    public final float outerRadius=2f;
    public final GlassEffectShader arcShader;
    public final Paint arcPaint;
    public final RoundRectNode arcNode;
    public ArcScanSurfaceLightEffect(Context context) {
        super(context);
        // White as 0–1 components; the array reference is final but its entries can still be
        // changed.
        colorRgb = new float[]{1.0f, 1.0f, 1.0f};
        WallpaperUtils.logDebug("ArcScanSurfaceLightEffect", "[initArcScanLight]");
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.FILL);
        arcShader = new GlassEffectShader(context, R.raw.arc_scan_shader, 13);
        arcPaint.setShader(arcShader);
        arcNode = new RoundRectNode(arcPaint);
        // The size callback is bound to this effect, so size changes on the node are routed back
        // here.
        arcNode.sizeListener = new DispatchCallback(8, this);
        arcNode.useG2 = false;
        // Both delegates share id 7 and this effect, and the group is registered before the node
        // is added.
        addGroup(3001, new AnimationConfig(0,2000,
                new TypedDelegate(7, this),
                new TaggedDelegate(7, this)));
        addNode(arcNode);
    }
}
