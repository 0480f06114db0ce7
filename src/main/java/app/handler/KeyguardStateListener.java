/*
 * Receives keyguard lock changes and passes them to one of nine wallpaper renderers chosen by
 * kind, always writing that render's lock or unlocked flag first. Where an unlock transition
 * exists, it is posted to the render's handler rather than run on the listener's thread. That
 * happens only when the screen is on. target must be of the class its kind names, or the cast
 * throws a ClassCastException.
 */
package app.handler;

import android.app.KeyguardManager;

import app.aod.preview.VideoFullAodRender;
import app.render4.PririTraRender;
import app.scene.GraphicsRender;
import app.screenon.ScreenOnKFrameRender;
import app.wallpaper.preview.CustomOneshotRender;
import app.wallpaper.preview2.StyleRender;
import lightshadow3.LightShadowRender;
import oneshot.render.OneShotKFrameRender;

/**
 * A render's keyguard lock listener; kind picks the render: 0 NorteVio, 1 full-AOD video, 2 one-shot
 * key frames, 3 screen-on key frames, 4 custom one-shot, 5 style, 6 PririTra, 7 graphics, 8 light
 * shadow. Each records the lock; where the render has an unlock transition, an unlock seen while
 * the screen is on runs it on the render's handler. A lock clears the unlocked state.
 */
public final class KeyguardStateListener implements KeyguardManager.KeyguardLockedStateListener {
    public final Object target;
    public final int kind;

    public KeyguardStateListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onKeyguardLockedStateChanged(boolean locked) {
        // The flag is written before the post in every case, so a posted screenUnlock already sees
        // the new state when it runs later.
        switch (this.kind) {
            case 0: {
                NorteVioRender render = (NorteVioRender) this.target;
                render.isKeyguardLocked = locked;
                // With no handler yet, the unlock transition is not run, but the lock state above
                // is still recorded.
                if (!locked && !render.isScreenOff && render.handler != null) {
                    render.handler.post(render::screenUnlock);
                }
                return;
            }
            case 1: {
                VideoFullAodRender render = (VideoFullAodRender) this.target;
                render.isKeyguardLocked = locked;
                // This render keeps a screen-on flag instead of a screen-off one, so the test
                // reads the other way round from the sibling cases.
                if (!locked && render.isScreenOn) {
                    render.handler.post(render::screenUnlock);
                }
                return;
            }
            // Only records the state; nothing runs on unlock for this render.
            case 2:
                ((OneShotKFrameRender) this.target).mLockedAtCreate = locked;
                return;
            case 3:
                // An unlock leaves isUnlocked untouched; only a lock resets it. Kinds 5 and 8 work
                // the same way.
                if (locked) {
                    ((ScreenOnKFrameRender) this.target).isUnlocked = false;
                }
                return;
            case 4: {
                CustomOneshotRender render = (CustomOneshotRender) this.target;
                render.isKeyguardLocked = locked;
                if (!locked && !render.mIsScreenOff) {
                    render.renderHandler.post(render::screenUnlock);
                }
                return;
            }
            case 5:
                if (locked) {
                    ((StyleRender) this.target).unlocked = false;
                }
                return;
            case 6: {
                PririTraRender render = (PririTraRender) this.target;
                render.mIsKeyguardLocked = locked;
                if (!locked && !render.mIsScreenOff && render.handler != null) {
                    render.handler.post(render::screenUnlock);
                }
                return;
            }
            case 7: {
                GraphicsRender render = (GraphicsRender) this.target;
                render.isKeyguardLocked = locked;
                if (!locked && !render.isScreenOff && render.mainHandler != null) {
                    render.mainHandler.post(render::handleScreenUnlock);
                }
                return;
            }
            // Any kind other than 0 to 7 lands here, so target is cast to LightShadowRender.
            default:
                if (locked) {
                    ((LightShadowRender) this.target).isUnlock = false;
                }
                return;
        }
    }
}
