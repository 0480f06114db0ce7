/*
 * Same assembly as SurfaceBlendEffect without the extra layer. Its light node takes a
 * DispatchHolder with index 3, and the node's width scale and alpha are zeroed when it exists.
 */
package com.vivo.fastrenderengine.surface;

import app.delegate.DispatchHolder;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import android.content.Context;

// 系统级别特效层效果
public final class SurfaceEdgeEffect extends BaseSurfaceLightEffect {

    public SurfaceEdgeEffect(Context context) {
        super(context);

        // 装配 BlurNode、动画及光效层
        initBlurNode();
        initAnimators();
        initLightNode(new DispatchHolder(3, this));
        if (lightNode != null) {
            lightNode.shader.setDiffusionWidthScale(0);
            lightNode.shader.applyAlpha(0);
        }
    }
}
