/*
 * Installs a canvas effect on a View by putting a LightEffectDrawable in one of four drawable
 * slots, and clears those slots again. apply links the effect back to the view only through a weak
 * reference, so the effect's invalidator and dispatcher callback do not keep the view reachable.
 * When SystemEffectFlags.enabled is set, both methods also maintain viewEffects, a registry keyed
 * by the view's identity hash code that records which effect sits in which slot: apply adds to it
 * and remove prunes it.
 */
package app.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import animation.AnimationDispatcher;
import app.debug.DebugIpcClient;
import app.log.WallpaperUtils;
import app.reflect.FoldWallpaperUtils;
import app.utils.SystemEffectFlags;
import app.wallpaper.WallpaperDisplayHelper;
import view.debug.DebugListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ViewEffectUtils {
    /**
     * Copy-on-write list, so apply and remove can iterate over it while listeners are added or
     * removed elsewhere, without a ConcurrentModificationException.
     */
    public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    /**
     * Maps an Integer identity hash code to a ViewEffectRef. Each entry's items list is guarded by
     * synchronizing on that list.
     */
    public static final ConcurrentHashMap viewEffects = new ConcurrentHashMap();

    // order: 0 background, 1 after-background, 2 foreground, 3 after-foreground
    public static void apply(View view, BaseCanvasEffect baseCanvasEffect, int order) {
        LightEffectDrawable lightEffectDrawable = new LightEffectDrawable();
        lightEffectDrawable.setEffect(baseCanvasEffect);
        // The slot is stored on the effect before it is wired. A value outside 0 to 3 sets no
        // drawable, but the callbacks are still wired and the effect is still registered under
        // that value.
        baseCanvasEffect.order = order;
        if (order == 0) {
            view.setBackground(lightEffectDrawable);
        } else if (order == 1) {
            // Slots 1 and 3 go through invokeMethod, which receives the method name, one Drawable
            // parameter type and the drawable as its argument, instead of a direct View call.
            FoldWallpaperUtils.invokeMethod(view, "setAfterBackground", new Class[]{Drawable.class}, new Object[]{lightEffectDrawable});
        } else if (order == 2) {
            view.setForeground(lightEffectDrawable);
        } else if (order == 3) {
            FoldWallpaperUtils.invokeMethod(view, "setAfterForeground", new Class[]{Drawable.class}, new Object[]{lightEffectDrawable});
        }
        // Both callbacks share one weak reference rather than the view itself, so neither of them
        // keeps the view alive.
        WeakReference weakReference = new WeakReference(view);
        baseCanvasEffect.invalidator = new DispatchRunnable(0, weakReference, baseCanvasEffect);
        ((AnimationDispatcher) baseCanvasEffect.groupManager.dispatcher).callback = new EffectCallback(0, weakReference, baseCanvasEffect);
        if (SystemEffectFlags.enabled) {
            // The identity hash code keeps the key independent of any equals or hashCode override
            // on the View.
            int identityHashCode = System.identityHashCode(view);
            ConcurrentHashMap concurrentHashMap = viewEffects;
            ViewEffectRef viewEffectRef = (ViewEffectRef) concurrentHashMap.get(Integer.valueOf(identityHashCode));
            if (viewEffectRef == null) {
                viewEffectRef = new ViewEffectRef(view);
                concurrentHashMap.put(Integer.valueOf(identityHashCode), viewEffectRef);
            }
            ArrayList arrayList = viewEffectRef.items;
            // A new EffectRef is added only when no entry has both the same effect instance and
            // the same order. Applying one effect to slot 2 twice leaves one entry; applying it to
            // slots 0 and 2 leaves two.
            synchronized (viewEffectRef.items) {
                Iterator it = viewEffectRef.items.iterator();
                while (true) {
                    if (it.hasNext()) {
                        EffectRef effectRef = (EffectRef) it.next();
                        if (effectRef.owner.get() == baseCanvasEffect && effectRef.groupId == order) {
                            break;
                        }
                    } else {
                        viewEffectRef.items.add(new EffectRef(baseCanvasEffect, order));
                        break;
                    }
                }
            }
            Iterator it2 = listeners.iterator();
            while (it2.hasNext()) {
                DebugListener debugListener = (DebugListener) it2.next();
                debugListener.getClass();
                if (view != null && view.getContext() != null) {
                    Context applicationContext = view.getContext().getApplicationContext();
                    // The client is created only while sharedConfig is null, so once it exists,
                    // later listeners and later calls skip this block. bindHub runs only when the
                    // new client has no hubMessenger yet.
                    if (SystemEffectFlags.debugServerEnabled && WallpaperDisplayHelper.sharedConfig == null) {
                        DebugIpcClient debugIpcClient = new DebugIpcClient(applicationContext);
                        WallpaperDisplayHelper.sharedConfig = debugIpcClient;
                        if (debugIpcClient.hubMessenger == null) {
                            debugIpcClient.bindHub();
                        }
                        WallpaperUtils.logInfo("debugIpcClient", "IPC debug client started for package=" + applicationContext.getPackageName());
                    }
                }
            }
        }
    }

    public static void remove(int groupId, View view) {
        if (groupId == 0) {
            view.setBackground(null);
        } else if (groupId == 1) {
            FoldWallpaperUtils.invokeMethod(view, "setAfterBackground", new Class[]{Drawable.class}, new Object[]{null});
        } else if (groupId == 2) {
            view.setForeground(null);
        } else if (groupId == 3) {
            FoldWallpaperUtils.invokeMethod(view, "setAfterForeground", new Class[]{Drawable.class}, new Object[]{null});
        }
        if (SystemEffectFlags.enabled) {
            int identityHashCode = System.identityHashCode(view);
            ViewEffectRef viewEffectRef = (ViewEffectRef) viewEffects.get(Integer.valueOf(identityHashCode));
            if (viewEffectRef != null) {
                synchronized (viewEffectRef.items) {
                    Iterator it = viewEffectRef.items.iterator();
                    while (it.hasNext()) {
                        EffectRef effectRef = (EffectRef) it.next();
                        // Every entry for this slot is dropped whatever its effect, and so is any
                        // entry whose owner reference now returns null.
                        if (effectRef.groupId == groupId || effectRef.owner.get() == null) {
                            it.remove();
                        }
                    }
                    // A view left with no entries leaves the map, so the registry holds no
                    // ViewEffectRef for views without effects.
                    if (viewEffectRef.items.isEmpty()) {
                        viewEffects.remove(Integer.valueOf(identityHashCode));
                    }
                }
            }
            Iterator it2 = listeners.iterator();
            while (it2.hasNext()) {
                ((DebugListener) it2.next()).getClass();
            }
        }
    }
}
