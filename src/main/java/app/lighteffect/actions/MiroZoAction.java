package app.lighteffect.actions;

import android.content.Context;
import android.view.View;

import com.vivo.fastrenderengine.mirozo.MiroZoEffect;

import app.base.ViewEffectUtils;
import app.effects.DynamicHolder;
import app.mirozo.MiroZoEventHandler;
import app.reflect.FoldWallpaperUtils;
import app.touch.EffectRegistry;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

/**
 * Runs against a View for the touch light holder (a DynamicHolder whose first is the
 * ViewEffectHolder and whose second the MiroZoEventHandler). Kind 0 attaches a touch light to the
 * view, at most once per holder; any other kind detaches it and stops its event handler.
 */
public final class MiroZoAction implements Consumer {
    public final int kind;
    public final DynamicHolder holder;

    public MiroZoAction(DynamicHolder dynamicHolder, int i) {
        this.kind = i;
        this.holder = dynamicHolder;
    }

    @Override
    public final void accept(Object obj) {
        DynamicHolder dynamicHolder = this.holder;
        View view = (View) obj;
        ViewEffectHolder viewEffectHolder = (ViewEffectHolder) dynamicHolder.first;
        switch (this.kind) {
            case 0:
                // Any stored reference stops a second attach, even one whose effect has already
                // been collected.
                if (viewEffectHolder.touchRef != null) {
                    return;
                }
                Context context = view.getContext();
                MiroZoEventHandler eventHandler = new MiroZoEventHandler(context);
                MiroZoEffect miroZoEffect = eventHandler.engineRef;
                // Placed in the slot of its positionType, the one EffectTaskConsumer kind 3
                // removes it from.
                ViewEffectUtils.apply(view, miroZoEffect, miroZoEffect.positionType);
                miroZoEffect.setName(viewEffectHolder.effectId + "#MiroZoEffect");
                miroZoEffect.hostView = new WeakReference(view);
                miroZoEffect.attached = true;
                viewEffectHolder.touchRef = new WeakReference(miroZoEffect);
                eventHandler.viewRef = new WeakReference(view);
                eventHandler.attached = true;
                dynamicHolder.second = eventHandler;
                // Taken under configLock, and given back by EffectActionConsumer kind 13.
                synchronized (EffectRegistry.configLock) {
                    if (EffectRegistry.appContext == null && context != null) {
                        EffectRegistry.appContext = context.getApplicationContext();
                    }
                    EffectRegistry.refCount++;
                    FoldWallpaperUtils.logMiroZoDebug("[TL-GlobalConfig] acquire: refCount=" + EffectRegistry.refCount);
                }
                FoldWallpaperUtils.logMiroZoDebug("MiroZoEffect attached to view");
                return;
            default:
                MiroZoEventHandler handler = (MiroZoEventHandler) dynamicHolder.second;
                // A detached handler drops every later event.
                if (handler != null) {
                    handler.attached = false;
                }
                viewEffectHolder.forTouch(new EffectTaskConsumer(3, view));
                return;
        }
    }
}
