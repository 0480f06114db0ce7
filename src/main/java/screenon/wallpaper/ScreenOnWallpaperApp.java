/*
 * Screen-on live wallpaper app that supplies its data manager, renderer and interaction controller
 * to the WallpaperAppBase lifecycle. prepare builds the WallpaperDataManager from the animation
 * type and flag, then loads the wallpaper info. configure then picks a renderer, and start builds
 * the interaction controller from the same data manager. On pad devices, configure reads an
 * animation config through the data manager, so prepare has to run first. On other devices it
 * chooses a frame preview renderer in preview mode and a keyframe renderer otherwise.
 */
package screenon.wallpaper;

import app.galmelix.WallpaperDataManager;
import app.galmelix.WallpaperServiceBase;
import app.keyguard.ScreenSizeProvider;
import app.screenon.ScreenOnFramePreviewRender;
import app.screenon.ScreenOnKFrameRender;
import app.screenon.ScreenOnRender;
import app.wallpaper.DeviceUtils;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.wallpaper.screenon.bean.AnimConfigBean;

import effects.water.ModeWallpaperInteraction;

import wallpaper2.WallpaperAppBase;

import com.google.gson.Gson;

public final class ScreenOnWallpaperApp extends WallpaperAppBase {
    public AnimConfigBean animConfig;
    public final int animType;
    public final boolean enableAnim;
    public final String tag = "ScreenOn";

    public ScreenOnWallpaperApp(WallpaperServiceBase wallpaperServiceBase, int animType, boolean z) {
        super(wallpaperServiceBase);
        this.animType = animType;
        this.enableAnim = z;
    }

    /**
     * Always returns a usable config. A read or parse failure is logged, and a null result or a
     * zero width or height is replaced by a new config of 2560 by 2560. For example, JSON with a
     * width of 1080 and a height of 0 still yields 2560 by 2560, and the parsed values are
     * dropped.
     */
    public final AnimConfigBean loadAnimConfig() {
        AnimConfigBean animConfigBean = null;
        try {
            String json = this.dataManager.getWallpaperJson("animation_data.json");
            e_2.logDebug("ScreenOnWallpaperAppImpl", "getAnimConfigBean resStr\uff1a " + json);
            animConfigBean = new Gson().fromJson(json, AnimConfigBean.class);
        } catch (Exception e2) {
            e_2.logErrorWithThrowable("ScreenOnWallpaperAppImpl", "getAnimConfigBean: fail to get resource item configure.json", e2);
        }
        AnimConfigBean proposedAnimConfig = animConfigBean;
        if (proposedAnimConfig == null || proposedAnimConfig.getResourceWidth() == 0 || proposedAnimConfig.getResourceHeight() == 0) {
            proposedAnimConfig = new AnimConfigBean();
            proposedAnimConfig.setResourceWidth(2560);
            proposedAnimConfig.setResourceHeight(2560);
        }
        return proposedAnimConfig;
    }

    @Override // wallpaper2.WallpaperAppBase
    public final void configure() {
        boolean isPadDevice = DeviceUtils.isPadDevice();
        ScreenSizeProvider screenSizeProvider = this.helper;
        if (isPadDevice) {
            this.animConfig = loadAnimConfig();
            com.vivo.livewallpaper.sdk.r2d.render.RenderConfig renderConfig = new com.vivo.livewallpaper.sdk.r2d.render.RenderConfig();
            // The design size comes from the config, so on the fallback path the renderer uses a
            // design size of 2560 by 2560.
            renderConfig.designWidth = this.animConfig.getResourceWidth();
            renderConfig.designHeight = this.animConfig.getResourceHeight();
            renderConfig.portraitMode = 1;
            this.renderer = new ScreenOnRender(renderConfig, screenSizeProvider, this.animConfig, this.wallpaperState.isPreview);
            return;
        }
        if (this.wallpaperState.isPreview) {
            final ScreenOnFramePreviewRender screenOnFramePreviewRender = new ScreenOnFramePreviewRender(screenSizeProvider, this.tag);
            screenOnFramePreviewRender.previewType = 3;
            screenOnFramePreviewRender.skipNextStage = false;
            this.renderer = screenOnFramePreviewRender;
        } else {
            this.renderer = new ScreenOnKFrameRender(screenSizeProvider, this.tag);
        }
    }

    @Override // wallpaper2.WallpaperAppBase
    public final void prepare() {
        this.dataManager = new WallpaperDataManager(this.animType, this.tag, this.enableAnim);
        this.dataManager.loadWallpaperInfo(this.wallpaperState);
    }

    @Override // wallpaper2.WallpaperAppBase
    public final void start() {
        this.controller = new ModeWallpaperInteraction(this.context, this.wallpaperState, this.dataManager, 3);
    }
}
