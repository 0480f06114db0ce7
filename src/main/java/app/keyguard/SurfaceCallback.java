/*
 * Drives a render thread from the surface events of the host's SurfaceHolder. The constructor
 * registers this object on that holder and resolves wide color. It then fills any missing helper
 * with a default, builds and starts the thread, and under the shared LOCK switches its render
 * mode. After that, surface creation, destruction and resize are forwarded to the thread, and
 * asynchronous redraw requests set thread flags under LOCK.
 */
package app.keyguard;

import android.content.Context;
import android.view.SurfaceHolder;

import app.accessibility.CallbackAdapter;
import app.egl.WindowSurfaceFactory;
import app.base.DispatchRunnable;
import app.delegate.DispatchHolder;
import app.delegate.TaggedDelegate;
import app.delegate.TypedDelegate;
import app.effects.DynamicHolder;
import app.ipc.ResourceHolder;
import app.log.WallpaperUtils;
import app.wallpaper.DeviceUtils;
import app.wallpaper.WideColorGamutUtils;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import sheet.AnimationSettings;

public final class SurfaceCallback implements SurfaceHolder.Callback2 {

    /**
     * Shared monitor for render-thread fields; writers change them inside it and call notifyAll to
     * wake any thread waiting on it.
     */
    public static final ComponentFactory LOCK = new ComponentFactory(0);
    public TaggedDelegate mainTask;
    public int targetState;
    public GLThread renderThread;
    public boolean attached;
    public final DynamicHolder host;
    public WindowSurfaceFactory gamutHelper;
    public final GLImageRenderer renderView;
    /**
     * Weak self-reference handed to the render thread as viewRef, so the thread alone does not
     * keep this object reachable.
     */
    public final WeakReference selfRef;
    public ResourceHolder surfaceHelper;
    public SurfaceStateHolder callbacks;
    public DispatchHolder eventHelper;

    public SurfaceCallback(DynamicHolder host, ScreenSizeProvider screenSizeProvider,
            GLImageRenderer renderView) {
        this.host = host;
        Context context = screenSizeProvider.context;
        selfRef = new WeakReference<SurfaceCallback>(this);
        ((SurfaceHolder) this.host.first).addCallback(this);
        attached = true;
        this.renderView = renderView;
        renderView.setCallback(new TypedDelegate(16, this));
        // Wide color follows the renderer when it handles that choice itself. Otherwise it is on
        // only if the device supports it and the model is not the excluded one, and the renderer
        // is told the result.
        boolean wideColorGamutEnabled = false;
        if (renderView.onHandleSetWideColorGamut()) {
            if (renderView.isWideColorGamutEnabled()) {
                wideColorGamutEnabled = true;
            }
        } else {
            boolean wideColorGamutSupport = WideColorGamutUtils.isWideColorGamutSupported();
            WallpaperUtils.logVLogDebug("GLTextureRenderView", "isWideColorGamutSupport = " + wideColorGamutSupport);
            String productModel = DeviceUtils.getProductModel();
            wideColorGamutEnabled = (!wideColorGamutSupport || "PD2366".equals(productModel)) ? false : true;
            renderView.setWideColorGamutEnable(wideColorGamutEnabled);
        }
        if (wideColorGamutEnabled) {
            CallbackAdapter adapter = new CallbackAdapter(17, this);
            // renderThread is still null during construction, so this guard and the two below
            // pass.
            if (null != renderThread) {
                throw new IllegalStateException("setRenderer has already been called for this instance.");
            }
            gamutHelper = adapter;
        }
        WallpaperUtils.logVLogError("GLTextureRenderView", "GLTextureRenderView");
        if (null != renderThread) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
        targetState = 3;
        TaggedDelegate delegate = new TaggedDelegate(21, this);
        if (null != renderThread) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
        // Each helper is created only if still null. Only gamutHelper can already be set, by the
        // wide color branch, which then keeps its AnimationSettings default from being used.
        if (null == surfaceHelper) {
            surfaceHelper = new ResourceHolder(this);
        }
        if (null == eventHelper) {
            eventHelper = new DispatchHolder(23, this);
        }
        if (null == gamutHelper) {
            gamutHelper = new AnimationSettings(29);
        }
        mainTask = delegate;
        // The thread starts with an empty event queue, size flagged as changed at 0x0 until a
        // resize arrives, a render requested and no pending finish-draw callback.
        GLThread thread = new GLThread();
        thread.eventQueue = new ArrayList<>();
        thread.sizeChanged = true;
        thread.pendingFinishDraw = null;
        thread.width = 0;
        thread.height = 0;
        thread.renderRequested = true;
        thread.renderMode = 1;
        thread.renderNotifyPending = false;
        thread.viewRef = selfRef;
        renderThread = thread;
        thread.start();
        // Once the thread is running, render mode is changed to 0 under LOCK, and notifyAll wakes
        // any thread waiting on it.
        synchronized (LOCK) {
            renderThread.renderMode = 0;
            LOCK.notifyAll();
        }
    }

    /**
     * When this object is collected with a thread still set, it asks the thread to exit and waits;
     * super.finalize runs even if that throws.
     */
    public final void finalize() throws Throwable {
        try {
            if (null != renderThread) {
                renderThread.requestExitAndWait();
            }
        } finally {
            super.finalize();
        }
    }

    
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int w, int h) {
        WallpaperUtils.logVLogDebug("GLTextureView", "surfaceChanged:width=" + w + "height = " + h);
        // The last argument 1 separates this resize from the 2 and 3 that SurfaceStateHolder
        // passes for background and foreground.
        renderThread.onWindowResize(w, h, 1);
    }

    
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        renderThread.acquireSurface();
    }

    
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        renderThread.releaseSurface();
    }

    
    /**
     * Left empty: redraws are handled in surfaceRedrawNeededAsync, which overrides the interface
     * default.
     */
    public final void surfaceRedrawNeeded(SurfaceHolder surfaceHolder) {
    }

    public final void surfaceRedrawNeededAsync(SurfaceHolder surfaceHolder, Runnable finishDrawing) {
        if (null != renderThread) {
            ComponentFactory lock = LOCK;
            synchronized (lock) {
                // Disallow recursive call.
                if (Thread.currentThread() == renderThread) {
                    return;
                }
                // Requests a render and marks a notification pending. The earlier pending callback
                // is passed into the new DispatchRunnable together with finishDrawing rather than
                // overwritten.
                renderThread.renderNotifyPending = true;
                renderThread.renderRequested = true;
                renderThread.renderNotified = false;
                DispatchRunnable localTask = renderThread.pendingFinishDraw;
                renderThread.pendingFinishDraw = new DispatchRunnable(4, localTask, finishDrawing);
                lock.notifyAll();
            }
        }
    }

}
