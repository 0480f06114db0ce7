/*
 * One object plays several listener roles. The listener method that is called picks the role, and
 * kind picks the behaviour within it, with target and data cast to the types that kind expects.
 * onFinished and onAnimationEnd handle the end of surface and circle light animations, or post a
 * one-shot frame. onStart and onHideAnimationEnd attach or clear ambient light state. onFrame
 * invalidates a weakly held view the same way DispatchRunnable kind 0 does. onColorSelected
 * ignores kind and forwards to a sticker panel.
 */
package app.base;

import animation.AnimationCallback;
import animation.AnimationDispatcher;
import animation.AnimationEndListener;

import app.anim.listener.StartListener;

import app.lighteffect.AmbientLightDrawable;
import app.lighteffect.actions.AmbientLightAttachAction;
import app.lighteffect.actions.EffectHolder;
import app.log.WallpaperUtils;
import app.slide.ClipCallback;
import app.utils.SystemEffectFlags;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;

import com.vivo.fastrenderengine.lighteffect.CircleSurfaceLightEffect;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerColorBean;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.panelView.StickerBackgroundPanel;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.panelView.StickerCustomColorPanel;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import light.effect.CircleSurfaceCallbacks;

import oneshot.render.OneShotKFrameRender;

import android.os.SystemProperties;
import android.view.View;

import java.lang.ref.WeakReference;

public final class EffectCallback implements AnimationEndListener, AnimationCallback, StartListener, ClipCallback, StickerCustomColorPanel.OnCustomColorSelectedListener, pelviMex.CodecCallback {
    public final int kind;
    public final Object target;
    public final Object data;

    public EffectCallback(int kindId, Object target, Object data) {
        this.kind = kindId;
        this.target = target;
        this.data = data;
    }

    @Override
    public void onFinished() {
        int i = this.kind;
        // Kind 1: event 30 is dispatched on the effect's own dispatcher before the optional
        // wrapped callback hears of the end.
        if (i == 1) {
            BaseSurfaceLightEffect baseSurfaceLightEffect = (BaseSurfaceLightEffect) this.target;
            AnimationCallback animationCallback = (AnimationCallback) this.data;
            WallpaperUtils.logDebug("BaseSurfaceLightEffect", "diffusion in animation end; id:" + baseSurfaceLightEffect.name);
            ((AnimationDispatcher) baseSurfaceLightEffect.groupManager.dispatcher).dispatch(30);
            if (animationCallback != null) {
                animationCallback.onAnimationEnd();
            }
        } else if (i == 2) {
            // Kind 2: the callback is told first, and the circle effect is stopped afterwards.
            CircleSurfaceLightEffect circleSurfaceLightEffect = (CircleSurfaceLightEffect) this.target;
            ((CircleSurfaceCallbacks) this.data).onAnimationEnd();
            circleSurfaceLightEffect.stop();
        } else {
            // Every kind other than 1 and 2 lands here and casts target to a one-shot renderer.
            OneShotKFrameRender oneShotKFrameRender = (OneShotKFrameRender) this.target;
            String frameName = (String) this.data;
            e_2.logDebug("OneShotKFrameRender", frameName);
            oneShotKFrameRender.postFrameDraw(frameName);
            // The flag is set only after the frame draw has been posted.
            oneShotKFrameRender.mIsLockFrameVisible = true;
        }
    }

    /** Kinds 1 and 2 are animation end callbacks; they run the same code as onFinished. */
    @Override
    public void onAnimationEnd() {
        onFinished();
    }

    @Override
    public void onStart() {
        EffectHolder effectHolder = (EffectHolder) this.target;
        AmbientLightEffect ambientLightEffect = (AmbientLightEffect) this.data;
        // The attach action is queued only if the effect is still active when the start fires. An
        // effect deactivated before then gets no attach.
        if (ambientLightEffect.active) {
            effectHolder.state.forView(new AmbientLightAttachAction(effectHolder, 0));
        }
    }

    /**
     * Hide callbacks: kind 3 (holder, effect) runs the onStart body. Kind 11 (drawable, effect) is
     * the counterpart of the show path (EffectTaskConsumer 4): once the light is hidden, the
     * vibrancy that showing put on the view is cleared, on the view's thread.
     */
    @Override
    public void onHideAnimationEnd() {
        if (this.kind == 3) {
            onStart();
        } else if (this.kind == 11) {
            AmbientLightDrawable drawable = (AmbientLightDrawable) this.target;
            AmbientLightEffect ambientLightEffect = (AmbientLightEffect) this.data;
            if (ambientLightEffect.vibrancyOpen) {
                // Clearing is queued on the drawable rather than done here, so it runs where the
                // drawable runs its view actions.
                drawable.enqueue(view -> d_2.clearVibrancyEffect((View) view, 2, 1));
            }
        }
    }

    @Override
    public void onFrame() {
        // The view is held weakly so that frame callbacks do not keep it alive.
        WeakReference weakReference = (WeakReference) this.target;
        BaseCanvasEffect baseCanvasEffect = (BaseCanvasEffect) this.data;
        View view = (View) weakReference.get();
        if (view != null) {
            c_2.traceBegin("[LightEffect]FrameUpdate#postInvalidate");
            view.postInvalidate();
            if (SystemEffectFlags.enabled && SystemProperties.getBoolean("persist.debug.systemeffect.animationCallbackLog", false)) {
                StringBuilder builder = new StringBuilder("onFrameUpdate: viewInfo = ");
                builder.append(view.getClass().getSimpleName());
                builder.append("#");
                // The default is set before the lookup, so a view without a resource id is logged
                // as UNKNOWN.
                String entryName = "UNKNOWN";
                try {
                    entryName = view.getResources().getResourceEntryName(view.getId());
                } catch (Exception ignored) {
                }
                builder.append(entryName);
                builder.append("; targetId = ");
                builder.append(baseCanvasEffect.name);
                WallpaperUtils.logDebug("EffectUtils", builder.toString());
            }
            c_2.traceEnd();
        }
    }

    @Override
    public void onColorSelected(int color, int hue, int saturation, int brightness, boolean isDragging) {
        ((StickerBackgroundPanel) this.target).applyCustomColor((StickerColorBean.Data) this.data, color, hue, saturation, brightness, isDragging);
    }
}
