/*
 * A LightShadowRender that changes only its log tag at creation.
 */
package app.scenery;

import app.render.RenderConfig;

import app.state.WallpaperState;

import android.view.SurfaceHolder;

import app.keyguard.ScreenSizeProvider;

import lightshadow3.LightShadowRender;

public final class NaturalSceneryGlRenderer extends LightShadowRender {

    @Override
    public final void create(SurfaceHolder holder, RenderConfig config, WallpaperState state) {
        super.create(holder, config, state);
        TAG = "NaturalSceneryRender_" + state.serviceFlag;
    }

    public NaturalSceneryGlRenderer(ScreenSizeProvider provider, String photoPath) {
        super(provider, photoPath);
    }
}
