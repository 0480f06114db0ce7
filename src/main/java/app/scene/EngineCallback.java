package app.scene;

import animation.AnimationCallback;
import app.wallpaper.AodUtils;

import com.torviria.core.utils.f_2;

/**
 * Runs when a screen transition animation ends. Actions 0, 1 and default render at once and call
 * f_2.frameBoost(false, ...). Action 2 does so only for a full-AOD wallpaper type; otherwise it does
 * nothing.
 */
public final class EngineCallback implements AnimationCallback {
    public final int action;
    public final GraphicsRender engine;

    public EngineCallback(GraphicsRender renderEngine, int actionType) {
        this.action = actionType;
        this.engine = renderEngine;
    }

    @Override
    public final void onAnimationEnd() {
        switch (this.action) {
            case 0:
                engine.delayRender(0L);
                f_2.frameBoost(false, engine.mWallpaperState.isPreview);
                break;
            case 1:
                engine.delayRender(0L);
                f_2.frameBoost(false, engine.mWallpaperState.isPreview);
                break;
            case 2:
                if (AodUtils.isFullAodType(engine.wallpaperType)) {
                    engine.delayRender(0L);
                    f_2.frameBoost(false, engine.mWallpaperState.isPreview);
                }
                break;
            default:
                engine.delayRender(0L);
                f_2.frameBoost(false, engine.mWallpaperState.isPreview);
                break;
        }
    }
}
