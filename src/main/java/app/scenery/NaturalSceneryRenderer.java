/*
 * Preview renderer that passes its provider and id straight to LightShadowPreviewRender and adds
 * nothing else.
 */
package app.scenery;

import app.keyguard.ScreenSizeProvider;

import lightshadow3.LightShadowPreviewRender;

public final class NaturalSceneryRenderer extends LightShadowPreviewRender {
    public NaturalSceneryRenderer(ScreenSizeProvider provider, String id) {
        super(provider, id);
    }
}
