/*
 * Replays one boolean on the thread it is posted to, dispatching on kind to a callback, a list of
 * callbacks, a plugin or a renderer. For the raster, flash card and 3D renderers, it records the
 * lock state. While the screen is on, it then either runs the unlock handling or puts the render
 * back into its locked state. For the scene kinds 8 and 10, value is ignored and the scene is
 * reloaded.
 */
package app.handler;

import app.render4.PririTraRender;
import app.scene.GraphicsRender;
import app.scene.runtime.FlashCardImageRender;
import app.threedimensional.render.ThreeDimensionalRender;
import app.wallpaper.KeyguardLockedCallback;
import app.wallpaper.KeyguardLockedStateManager;
import com.vivo.livewallpaper.box.personalization.plugin.lightshadow.GLLightShadowWallpaperPlugin;
import raster2.RasterImageRender;

/**
 * Carries a keyguard or scene flag from the thread that saw it to the thread that acts on it. The
 * kind picks the target's class and the action:
 * 0 hands the lock state to one KeyguardLockedCallback, 4 hands it to every callback of a
 * KeyguardLockedStateManager; 1, 7 and 12 apply it to a raster, flash card or 3D photo renderer;
 * 3 swaps the light-shadow plugin's foreground for the dark or light variant; 8 and 10 reload the
 * scene of a PririTra or graphics renderer on the GL thread. A target of another class makes the
 * cast fail.
 */
public final class KeyguardStateTask implements Runnable {
    public final Object target;
    public final boolean value;
    public final int kind;

    /**
     * Shorthand for kind 0, which passes the lock state to a single callback.
     */
    public KeyguardStateTask(KeyguardLockedCallback callback, boolean locked) {
        this(callback, locked, 0);
    }

    public KeyguardStateTask(Object target, boolean value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Kinds without a case of their own, such as 2 or 5, fall to default and need a
        // ThreeDimensionalRender target.
        switch (kind) {
            case 0:
                ((KeyguardLockedCallback) target).onKeyguardLockedStateChanged(value);
                return;
            case 1: {
                // While the screen is off only the flag is kept; screen-on settles the state.
                RasterImageRender render = (RasterImageRender) target;
                render.mIsKeyguardLocked = value;
                if (!render.mIsScreenOff) {
                    // Kinds 1 and 7 share this shape. An unlock runs the render's unlock handling;
                    // a lock starts effect animation 6 and clears the unlocked flag.
                    if (!value) {
                        render.handleScreenUnlock();
                    } else {
                        render.effectCtrl.startAnimation(6, true);
                        render.mIsUnlock = false;
                    }
                }
                return;
            }
            case 3:
                ((GLLightShadowWallpaperPlugin) target).updateDeepPath(value);
                return;
            case 4:
                // Callbacks are told in list order on this thread, each getting the same value.
                for (KeyguardLockedCallback callback : ((KeyguardLockedStateManager) target).mCallbacks) {
                    callback.onKeyguardLockedStateChanged(value);
                }
                return;
            case 7: {
                FlashCardImageRender render = (FlashCardImageRender) target;
                render.mIsKeyguardLocked = value;
                if (!render.mIsScreenOff) {
                    if (!value) {
                        render.handleScreenUnlock();
                    } else {
                        render.mEffectCtrl.startAnimation(6, true);
                        render.mIsUnlock = false;
                    }
                }
                return;
            }
            case 8: {
                // The scene is rebuilt for the current screen, as a configuration or surface
                // change needs.
                PririTraRender render = (PririTraRender) target;
                render.loadScene(true, render.mIsSmallScreen);
                return;
            }
            // As with kind 8, value plays no part here.
            case 10:
                ((GraphicsRender) target).loadScene();
                return;
            default: {
                // Locking with the screen on asks the animation handler for the lock state (103)
                // at once, as an activity resume does.
                ThreeDimensionalRender render = (ThreeDimensionalRender) target;
                render.keyguardLocked = value;
                if (!render.screenOff) {
                    if (!value) {
                        render.screenUnlock();
                    } else {
                        render.unlocked = false;
                        // A zero delay still goes through the handler's queue, so message 103 is
                        // handled after any messages already waiting rather than inline.
                        render.animHandler.sendEmptyMessageDelayed(103, 0L);
                    }
                }
                return;
            }
        }
    }
}
