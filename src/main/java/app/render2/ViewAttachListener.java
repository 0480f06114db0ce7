/*
 * Cleans up when a view leaves its window; attaching does nothing. kind decides what target is: 0
 * is a ReflectLightEffect, whose screen capture helper, realtime blur helper and shared mesh cache
 * are torn down. 1 is a MeshBorderEffect and any other value a MeshRenderEffect; for these, the
 * global layout listener is removed. Kinds other than 0 also unregister this listener from the
 * view, so they run once, while kind 0 stays registered.
 */
package app.render2;

import android.view.View;
import android.view.ViewTreeObserver;

import app.blur.ScreenCaptureHelper;
import app.log.WallpaperUtils;
import menu.MeshBorderEffect;
import menu.MeshRenderEffect;

import com.vivo.fastrenderengine.lighteffect2.ReflectLightEffect;

import java.util.concurrent.ConcurrentHashMap;

public final class ViewAttachListener implements View.OnAttachStateChangeListener {
    public final int kind;
    public final Object target;

    public ViewAttachListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void detachRenderTarget(View view) {
    }

    private final void detachBlurTarget(View view) {
    }

    private final void detachLayoutTarget(View view) {
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        switch (this.kind) {
            case 0:
                // Resources are looked up by the effect's hostView, not by the view passed in.
                View view2 = ((ReflectLightEffect) this.target).hostView;
                ConcurrentHashMap concurrentHashMap = ScreenCaptureHelper.registry;
                ScreenCaptureHelper screenCaptureHelper = (ScreenCaptureHelper) concurrentHashMap.get(view2);
                if (screenCaptureHelper != null) {
                    // The callback is cleared and pending handler work removed before the capture
                    // thread quits, so no queued capture runs during shutdown.
                    screenCaptureHelper.callback = null;
                    screenCaptureHelper.captureHandler.removeCallbacksAndMessages(null);
                    screenCaptureHelper.captureHandler = null;
                    screenCaptureHelper.captureThread.quitSafely();
                    screenCaptureHelper.captureThread = null;
                    ViewTreeObserver viewTreeObserver = screenCaptureHelper.view.getViewTreeObserver();
                    // Listeners are removed only from a live ViewTreeObserver, because a dead one
                    // throws IllegalStateException.
                    if (viewTreeObserver.isAlive()) {
                        viewTreeObserver.removeOnWindowVisibilityChangeListener(screenCaptureHelper.visibilityListener);
                        viewTreeObserver.removeOnPreDrawListener(screenCaptureHelper.preDrawListener);
                    }
                    screenCaptureHelper.materialCallback = null;
                    // Removing the registry entry means a later lookup for this view finds no
                    // helper.
                    concurrentHashMap.remove(view2);
                }
                // getInstance creates a helper if none exists yet; in that case the helper is
                // removed again right below.
                RealtimeBlurHelper realtimeBlurHelper = RealtimeBlurHelper.getInstance(((ReflectLightEffect) this.target).hostView);
                // Locking the helper uses the same monitor as the synchronized addListener, so
                // adding a listener cannot interleave with this teardown.
                synchronized (realtimeBlurHelper) {
                    View view3 = realtimeBlurHelper.view;
                    // A null view means this teardown already ran. The map entry is removed before
                    // the helper's view is cleared.
                    if (view3 != null) {
                        if (realtimeBlurHelper.blurObserver != null) {
                            view3.getContext().getContentResolver().unregisterContentObserver(realtimeBlurHelper.blurObserver);
                        }
                        RealtimeBlurHelper.instances.remove(realtimeBlurHelper.view);
                        realtimeBlurHelper.view = null;
                    }
                }
                // The shared mesh cache is created on demand with the same double-checked lock and
                // then emptied; the log reports how many entries were dropped, e.g. 0 for a
                // freshly created cache.
                if (ReflectMeshCache.instance == null) {
                    synchronized (ReflectMeshCache.class) {
                        if (ReflectMeshCache.instance == null) {
                            ReflectMeshCache.instance = new ReflectMeshCache(0);
                        }
                    }
                }
                ReflectMeshCache reflectMeshCache = ReflectMeshCache.instance;
                int size = reflectMeshCache.cache.size();
                reflectMeshCache.cache.clear();
                WallpaperUtils.logDebug("ReflectMeshCache", "clear: clearedSize=" + size);
                return;
            case 1:
                MeshBorderEffect meshBorderEffect = (MeshBorderEffect) this.target;
                ViewTreeObserver viewTreeObserver2 = meshBorderEffect.layoutObserver;
                if (viewTreeObserver2 != null) {
                    // A stored observer that is no longer alive is replaced with the view's
                    // current one, because removing a listener from a dead observer throws.
                    if (!viewTreeObserver2.isAlive()) {
                        meshBorderEffect.layoutObserver = view.getViewTreeObserver();
                    }
                    meshBorderEffect.layoutObserver.removeGlobalOnLayoutListener(meshBorderEffect.layoutListener);
                }
                // Unregistering itself makes this cleanup run only once.
                view.removeOnAttachStateChangeListener(this);
                return;
            default:
                MeshRenderEffect meshRenderEffect = (MeshRenderEffect) this.target;
                ViewTreeObserver viewTreeObserver3 = meshRenderEffect.layoutObserver;
                if (viewTreeObserver3 != null) {
                    if (!viewTreeObserver3.isAlive()) {
                        meshRenderEffect.layoutObserver = view.getViewTreeObserver();
                    }
                    // Same handling as kind 1, applied to the MeshRenderEffect's observer and
                    // listener.
                    meshRenderEffect.layoutObserver.removeGlobalOnLayoutListener(meshRenderEffect.layoutListener);
                }
                view.removeOnAttachStateChangeListener(this);
                return;
        }
    }
}
