/*
 * Builds a looping glow overlay: one GlowNode drawn with a paint using OVERLAY blending, HDR info
 * at 3.0 and a FloatUpdater shader fixed at 0.9. Its parameters differ between tablet and phone,
 * and the node is started inside the constructor. An animation group under key 4001 runs from 0 to
 * Integer.MAX_VALUE with a callback bound to this effect.
 */
package com.vivo.fastrenderengine.lighteffect;

import app.drawable.DispatchCallback;
import drawable.GlowNode;

import shader.FloatUpdater;

import app.utils.ScreenUtils;

import animation.AnimationConfig;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public final class OverlayGlowEffect extends BaseSurfaceLightEffect {
    public long lastFrameTime = 0L;
    public final GlowNode glowNode;

    public OverlayGlowEffect(Context context) {
        super(context);
        // The config is created first but registered last, after the glow node has been added.
        AnimationConfig glowAnim = new AnimationConfig(0, Integer.MAX_VALUE, new DispatchCallback(7, this));
        boolean isTablet = ScreenUtils.isTabletDevice();
        FloatUpdater mTestShader = new FloatUpdater(context, 0);
        mTestShader.setValue(0.9f);
        Paint glowPaint = new Paint();
        glowPaint.setBlendMode(BlendMode.OVERLAY);
        com.bumptech.glide.d_2.setPaintHdrInfo(glowPaint, true, 3.0f);
        glowPaint.setShader(mTestShader);
        glowNode = new GlowNode(glowPaint);

        glowNode.strength = 2.0f;
        glowNode.loop = true;
        // Tablets get 5 frames, spread 20, min/max scale 1 and node scale 4; phones get 80 frames,
        // spread 40, min/max scale 2 and node scale 2.
        glowNode.frameCount = isTablet ? 5 : 80;
        glowNode.durationMs = 500;
        glowNode.spread = isTablet ? 20.0f : 40.0f;
        glowNode.repeatCount = 1;
        glowNode.minScale = isTablet ? 1.0f : 2.0f;
        glowNode.maxScale = isTablet ? 1.0f : 2.0f;
        glowNode.blendLevel = 1;
        float glowScale = isTablet ? 4.0f : 2.0f;
        glowNode.setScale(glowScale, glowScale);
        glowNode.autoRotate = true;
        glowNode.setSpeed(1.0f);
        // start() runs before the colours below are set.
        glowNode.start();
        if (isTablet) {
            // On tablets the start and end colours are identical. On phones they differ only in
            // the fourth argument, going from 1.0 to 0.0.
            glowNode.setStartColor(1.0f, 1.0f, 1.0f, 0.3f, 0.0f, 0.0f, 0.0f);
            glowNode.setEndColor(1.0f, 1.0f, 1.0f, 0.3f, 0.0f, 0.0f, 0.0f);
        } else {
            glowNode.setStartColor(0.3f, 0.3f, 0.3f, 1.0f, 0.7f, 0.7f, 0.7f);
            glowNode.setEndColor(0.3f, 0.3f, 0.3f, 0.0f, 0.7f, 0.7f, 0.7f);
        }
        addNode(glowNode);

        addGroup(4001, glowAnim);
    }
}
