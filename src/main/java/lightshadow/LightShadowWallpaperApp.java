/*
 * Wires the light-shadow wallpaper's parts through the WallpaperAppBase hooks. prepare builds the
 * data manager and loads wallpaper info into the shared wallpaperState, start hands both to a new
 * interaction controller, and configure picks the renderer. prepare must run before start, because
 * start reads dataManager.
 */
package lightshadow;

import app.galmelix.WallpaperDataManager;
import app.galmelix.WallpaperServiceBase;
import app.log.WallpaperUtils;
import lightshadow2.LightShadowWallpaperInteraction;
import lightshadow3.LightShadowPreviewRender;
import lightshadow3.LightShadowRender;
import wallpaper2.WallpaperAppBase;

/**
 * App of the light-shadow wallpaper: its data comes from the LightShadow resources for the apply
 * type the engine was made with, the interaction is LightShadowWallpaperInteraction, and a preview
 * gets the preview renderer.
 */
public final class LightShadowWallpaperApp extends WallpaperAppBase {
    public final int applyType;
    public final boolean multiEngine;
    /**
     * The same type name goes to the data manager and to whichever renderer is built.
     */
    public final String typeName = "LightShadow";

    public LightShadowWallpaperApp(WallpaperServiceBase service, int applyType, boolean multiEngine) {
        super(service);
        this.applyType = applyType;
        this.multiEngine = multiEngine;
    }

    /**
     * dataManager must exist before start() hands it to the interaction.
     */
    @Override
    public void prepare() {
        (this.dataManager = new WallpaperDataManager(this.applyType, this.typeName, this.multiEngine)).loadWallpaperInfo(this.wallpaperState);
    }

    @Override
    public void start() {
        this.controller = new LightShadowWallpaperInteraction(this.context, this.dataManager, this.wallpaperState);
    }

    @Override
    public void configure() {
        // wallpaperState.isPreview decides the renderer, so it must already be set when configure
        // runs; the log line records applyType and multiEngine for this engine.
        if (this.wallpaperState.isPreview) {
            this.renderer = new LightShadowPreviewRender(this.helper, this.typeName);
        } else {
            this.renderer = new LightShadowRender(this.helper, this.typeName);
        }
        WallpaperUtils.logVLogDebug("LightShadowWallpaperAppImpl", "[initRender] applyType=" + this.applyType
                + ", multiEngine=" + this.multiEngine);
    }
}
