/*
 * Minimal surface light effect: super gets 301 and 1.0, then the blur node, animators and light
 * node are set up with a null callback.
 */
package com.vivo.fastrenderengine.lighteffect;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public final class DefaultSurfaceLightEffect extends BaseSurfaceLightEffect {
    public DefaultSurfaceLightEffect(Context context) {
        super(context, 301, 1.0f);
        initBlurNode();
        initAnimators();
        initLightNode(null);
    }
}
