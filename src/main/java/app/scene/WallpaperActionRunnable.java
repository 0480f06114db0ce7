/*
 * Moves a GraphicsRender's renderer among the AOD, LOCK and HOME screen states, running one action
 * chosen by the code given at construction. Direct actions set a ScreenState and call refresh(),
 * some after loadScene() or renderer.reset(). Actions 2 and 3 switch home blur through
 * engine.scene, and action 4 only pauses. Transition actions raise the frame boost and hand the
 * finish to the renderer's animation through vsync. Action 11 only raises the boost and sets a
 * reset callback.
 */
package app.scene;

import app.wallpaper.AodUtils;

import com.torviria.core.utils.f_2;

import render.node2.ScreenState;

public final class WallpaperActionRunnable implements Runnable {
    public final GraphicsRender engine;
    public final int action;

    public WallpaperActionRunnable(GraphicsRender renderEngine, int actionType) {
        this.action = actionType;
        this.engine = renderEngine;
    }

    @Override
    public final void run() {
        // Entering a screen (actions 1, 9, 10 and default) reloads the scene only when AodUtils
        // reports a change. It then sets an end callback and reapplies vsync. f_2.frameBoost(true, ...)
        // runs before these; the matching false call comes from EngineCallback, or directly in
        // actions 0 and 6.
        switch (this.action) {
            // Reloads without asking AodUtils, and turns the boost off at once because it renders
            // straight away.
            case 0:
                engine.loadScene();
                engine.renderer.setScreenState(ScreenState.AOD);
                engine.renderer.refresh();
                f_2.frameBoost(false, engine.mWallpaperState.isPreview);
                break;
            case 1:
                f_2.frameBoost(true, engine.mWallpaperState.isPreview);
                // With no reported change, the scene and screen state stay as they are; only the
                // callback and vsync are applied.
                if (AodUtils.isAodStateChanged(engine.displayType, engine.wallpaperType)) {
                    engine.loadScene();
                    engine.renderer.setScreenState(ScreenState.HOME);
                }
                // EngineCallback with code 3 takes its default branch: it renders at once and
                // turns the boost off when the home animation ends.
                engine.renderer.setHomeCallback(new EngineCallback(engine, 3));
                engine.applyVsync(engine.renderer.animator);
                break;
            case 2:
                // Cases 2 and 3 differ only in the flag passed to enableHomeBlur; both land on
                // HOME and refresh.
                engine.scene.enableHomeBlur(engine.renderer, true);
                engine.renderer.setScreenState(ScreenState.HOME);
                engine.renderer.refresh();
                break;
            case 3:
                engine.scene.enableHomeBlur(engine.renderer, false);
                engine.renderer.setScreenState(ScreenState.HOME);
                engine.renderer.refresh();
                break;
            case 4:
                // Only pauses: no state change and no refresh.
                engine.renderer.pause();
                break;
            case 5:
                // Cases 5, 7 and 8 call reset() instead of loadScene(), then set AOD, LOCK or HOME
                // and refresh.
                engine.renderer.reset();
                engine.renderer.setScreenState(ScreenState.AOD);
                engine.renderer.refresh();
                break;
            case 6:
                engine.loadScene();
                engine.renderer.setScreenState(ScreenState.LOCK);
                engine.renderer.refresh();
                f_2.frameBoost(false, engine.mWallpaperState.isPreview);
                break;
            case 7:
                engine.renderer.reset();
                engine.renderer.setScreenState(ScreenState.LOCK);
                engine.renderer.refresh();
                break;
            case 8:
                engine.renderer.reset();
                engine.renderer.setScreenState(ScreenState.HOME);
                engine.renderer.refresh();
                break;
            case 9:
                f_2.frameBoost(true, engine.mWallpaperState.isPreview);
                if (AodUtils.isAodStateChanged(engine.displayType, engine.wallpaperType)) {
                    engine.loadScene();
                    engine.renderer.setScreenState(ScreenState.AOD);
                }
                // Action 9 clears the callback rather than setting one, so no EngineCallback turns
                // its boost off.
                engine.renderer.setCallback(null);
                engine.applyVsync(engine.renderer.animator);
                break;
            case 10:
                f_2.frameBoost(true, engine.mWallpaperState.isPreview);
                if (AodUtils.isAodStateChanged(engine.displayType, engine.wallpaperType)) {
                    engine.loadScene();
                    engine.renderer.setScreenState(ScreenState.LOCK);
                }
                // EngineCallback with code 2 renders and turns the boost off only for a full-AOD
                // wallpaper type; for other types that callback does neither.
                engine.renderer.setLockCallback(new EngineCallback(engine, 2));
                engine.applyVsync(engine.renderer.animator);
                break;
            case 11:
                f_2.frameBoost(true, engine.mWallpaperState.isPreview);
                // No scene or state change here. EngineCallback with code 0 renders and turns the
                // boost off when the reset animation ends.
                engine.renderer.setResetCallback(new EngineCallback(engine, 0));
                break;
            // Any unlisted code targets AOD and ends through EngineCallback with code 1.
            default:
                f_2.frameBoost(true, engine.mWallpaperState.isPreview);
                if (AodUtils.isAodStateChanged(engine.displayType, engine.wallpaperType)) {
                    engine.loadScene();
                    engine.renderer.setScreenState(ScreenState.AOD);
                }
                engine.renderer.setAodCallback(new EngineCallback(engine, 1));
                engine.applyVsync(engine.renderer.animator);
                break;
        }
    }
}
