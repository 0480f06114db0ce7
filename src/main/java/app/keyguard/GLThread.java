/*
 * Runs an EGL render loop on its own thread for a view held through a weak reference. Each frame
 * goes to a main surface and, when the view's holder shows foreground and background, to two more.
 * Other threads change the shared flags under SurfaceCallback.LOCK through acquireSurface,
 * releaseSurface, onWindowResize, queueEvent and requestExitAndWait, then wait on that lock until
 * the loop reports progress with notifyAll. threadLoop waits under the lock until an event is
 * queued or readyToDraw holds; then, outside the lock, it creates the EGL context and surfaces,
 * tells the renderer about creation and size, and calls drawFrame. Pausing and a lost context
 * release the EGL objects, and on exit run tears everything down and calls onThreadExit to set
 * finished.
 */
package app.keyguard;

import android.opengl.GLES30;

import app.delegate.TaggedDelegate;
import app.base.DispatchRunnable;
import view.effect.RasterEffectController;
import trace.TraceMethods;
import app.log.WallpaperUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public final class GLThread extends Thread {
    public boolean eglContextReady; // EGLContext初始化完成
    /**
     * Weak reference to the SurfaceCallback that owns the renderer. Every use checks for null
     * because the view can be collected while the thread runs.
     */
    public WeakReference viewRef;
    /**
     * The pause state the loop has acted on. The loop copies paused into it and only then releases
     * EGL objects, so readyToDraw and waiting callers see the acknowledged state.
     */
    public boolean pauseRequested;
    /**
     * The pause state requested from outside. onWindowResize clears it, and threadLoop mirrors it
     * into pauseRequested.
     */
    public boolean paused;
    /**
     * Updated only by onWindowResize when orientation is 1. Both values must be positive for
     * readyToDraw, and drawFrame blits this full area.
     */
    public int width;
    public int height;
    public boolean hasSurface;// 是否可用于绘制的surface
    /**
     * Runnables from queueEvent, guarded by LOCK. One is taken from the front per loop pass, so
     * they run on this thread in submission order before any further drawing.
     */
    public ArrayList eventQueue;
    public DispatchRunnable pendingFinishDraw; // 等待绘制完成回调
    public boolean renderNotifyPending;// 等待渲染通知
    /**
     * True while the EGL surfaces count as valid. checkSurfaceState clears it when a surface it
     * needs is missing, which makes the loop create the surfaces again.
     */
    public boolean eglSurfaceCreated;
    /**
     * Holds the EGL interface, display, context and the main, background and foreground surfaces.
     * A new one is made at the start of each threadLoop.
     */
    public RasterEffectController eglHelper;
    public int renderMode;// 渲染模式，为 1 时无需请求即可绘制
    public boolean finished;// 是否结束
    public boolean sizeChanged;//大小修改
    public boolean renderNotified;//已经通知渲染回调
    public boolean surfaceCreated;
    public boolean renderRequested;// 请求需要渲染
    public boolean surfaceLost;// surface失去
    public boolean exited;// 关闭
    public boolean surfaceLostNotified;// 通知surface丢失

    /**
     * Looks up the trace method through TraceMethods. When the method is missing the call does
     * nothing, and an invocation failure is only logged, so a tracing failure does not interrupt
     * rendering.
     */
    public static void traceBegin(String labelName) {
        Method beginMethod = TraceMethods.beginMethod;
        if (beginMethod == null) {
            return;
        }
        try {
            beginMethod.invoke(null, 8L, labelName);
        } catch (Exception e) {
            WallpaperUtils.logErrorWithException(e, "TraceUtils", "traceBegin failed");
        }
    }

    /**
     * Closes the section opened by the latest traceBegin on this thread; every traceBegin in this
     * class is followed by one, some through finally.
     */
    public static void traceEnd() {
        Method endMethod = TraceMethods.endMethod;
        if (endMethod == null) {
            return;
        }
        try {
            endMethod.invoke(null, 8L);
        } catch (Exception e) {
            WallpaperUtils.logErrorWithException(e, "TraceUtils", "traceEnd failed");
        }
    }

    /**
     * Compares the EGL surfaces with what the view's holder currently wants. In
     * foreground/background mode, surfaceOrController and borderOrUpdater are required, plus
     * effectHolder when holder.fgSurface is set; otherwise only surfaceOrController is required.
     * Any gap clears eglSurfaceCreated, so threadLoop, which calls this just before testing that
     * flag, recreates the surfaces in the same pass. A collected view leaves the flag unchanged.
     */
    public final void checkSurfaceState() {
        SurfaceCallback callback = (SurfaceCallback) this.viewRef.get();
        if (callback != null) {
            if (callback.callbacks != null && callback.callbacks.isShowFgAndBg() && callback.callbacks.bgSurface != null) {
                if (callback.callbacks.fgSurface != null && (EGLSurface) this.eglHelper.effectHolder == null) {
                    this.eglSurfaceCreated = false;
                }
                if ((EGLSurface) this.eglHelper.borderOrUpdater == null) {
                    this.eglSurfaceCreated = false;
                }
                if ((EGLSurface) this.eglHelper.surfaceOrController == null) {
                    this.eglSurfaceCreated = false;
                }
            } else if ((EGLSurface) this.eglHelper.surfaceOrController == null) {
                this.eglSurfaceCreated = false;
            }
        }
    }

    /**
     * Draws one frame to every available surface and returns EGL_SUCCESS when the main surface swap
     * succeeded, -1 when the view is gone, otherwise eglGetError(). Only the surfaceOrController
     * swap decides the result; background and foreground swap failures are only logged.
     */
    public final int drawFrame(Runnable drawTask) {
        boolean drawSuccess = false;
        int mainSwapError = 0;
        boolean drawBg;
        boolean drawFg;
        SurfaceCallback callback = (SurfaceCallback) this.viewRef.get();
        if (callback == null) {
            return -1;
        } else {
            int bgIndex = 1;
            SurfaceStateHolder holder = callback.callbacks;
            // Three-surface mode needs the holder to show foreground and background, a holder
            // bgSurface, and an EGL surface in borderOrUpdater. Otherwise only surfaceOrController
            // is drawn.
            if (holder != null && holder.isShowFgAndBg() && holder.bgSurface != null && (EGLSurface) this.eglHelper.borderOrUpdater != null) {
                EGLSurface mainSurface = (EGLSurface) this.eglHelper.surfaceOrController;
                boolean hasMainSurface = mainSurface != null;
                // effectHolder is the surface logged as BgSurface; it is drawn only when the
                // holder also has fgSurface.
                boolean isBgSurfaceShow = holder.fgSurface != null && (EGLSurface) this.eglHelper.effectHolder != null;

                int fgIndex = 2;
                boolean drawMain;
                // With main and background surfaces present and the holder visible, the scene is
                // drawn once on the main surface and copied into effectHolder with
                // glBlitFramebuffer over width by height, instead of being drawn a second time.
                // The background is swapped first; the main surface is then made current again for
                // its own swap.
                if (hasMainSurface && isBgSurfaceShow && holder.visible) {
                    this.eglHelper.makeCurrent(mainSurface, mainSurface);
                    traceBegin("onDrawFrame#Surface");
                    callback.mainTask.drawSurface(1, 0);
                    traceEnd();
                    this.eglHelper.makeCurrent((EGLSurface) this.eglHelper.effectHolder, (EGLSurface) this.eglHelper.surfaceOrController);
                    traceBegin("glBlitFramebuffer#BgSurface");
                    GLES30.glBlitFramebuffer(0, 0, this.width, this.height, 0, 0, this.width, this.height, GLES30.GL_COLOR_BUFFER_BIT, GLES30.GL_NEAREST);
                    traceEnd();
                    drawSuccess = this.eglHelper.swapBuffers((EGLSurface) this.eglHelper.effectHolder);
                    if (!drawSuccess) {
                        WallpaperUtils.logVLogError("GLTextureView", "eglSwapBuffers BgSurface failed: " + ((EGL10) eglHelper.eglOrResources).eglGetError());
                    }

                    this.eglHelper.makeCurrent((EGLSurface) this.eglHelper.surfaceOrController, (EGLSurface) this.eglHelper.surfaceOrController);
                    drawMain = this.eglHelper.swapBuffers((EGLSurface) this.eglHelper.surfaceOrController);
                    if (!drawMain) {
                        // The error is read right away because eglGetError resets EGL's error
                        // state to EGL_SUCCESS once read, so a later read could lose it.
                        mainSwapError = ((EGL10) eglHelper.eglOrResources).eglGetError();
                        WallpaperUtils.logVLogError("GLTextureView", "eglSwapBuffers Surface failed: " + mainSwapError);
                    }

                    // A background swap failure is only logged; the frame result still follows the
                    // main swap.
                    drawBg = drawSuccess;
                } else {
                    if (hasMainSurface) {
                        this.eglHelper.makeCurrent(mainSurface, mainSurface);
                        traceBegin("onDrawFrame#Surface");
                        callback.mainTask.drawSurface(1, 0);
                        traceEnd();
                        drawMain = this.eglHelper.swapBuffers((EGLSurface) this.eglHelper.surfaceOrController);
                        if (!drawMain) {
                            mainSwapError = ((EGL10) eglHelper.eglOrResources).eglGetError();
                            WallpaperUtils.logVLogError("GLTextureView", "eglSwapBuffers Surface failed: " + mainSwapError);
                        }
                    } else {
                        drawMain = false;
                        // The second argument of drawSurface counts the surfaces already drawn
                        // this frame. With no main surface the background gets 0, and the
                        // foreground gets 1 if the background was drawn, otherwise 0. With main
                        // and background drawn separately they get 1 and 2, and in the blit branch
                        // the foreground also gets 2.
                        bgIndex = 0;
                    }

                    if (isBgSurfaceShow) {
                        this.eglHelper.makeCurrent((EGLSurface) this.eglHelper.effectHolder, (EGLSurface) this.eglHelper.effectHolder);
                        traceBegin("onDrawFrame#BgSurface");
                        TaggedDelegate bgDelegate = callback.mainTask;
                        fgIndex = bgIndex + 1;
                        bgDelegate.drawSurface(2, bgIndex);
                        traceEnd();
                        drawBg = this.eglHelper.swapBuffers((EGLSurface) this.eglHelper.effectHolder);
                        if (!drawBg) {
                            WallpaperUtils.logVLogError("GLTextureView", "eglSwapBuffers BgSurface failed: " + ((EGL10) eglHelper.eglOrResources).eglGetError());
                        }
                    } else {
                        fgIndex = bgIndex;
                        // drawSuccess is still false at this point, so an absent background counts
                        // as not drawn.
                        drawBg = drawSuccess;
                    }
                }

                // From here on, the result tracks only the main surface's swap.
                drawSuccess = drawMain;
                this.eglHelper.makeCurrent((EGLSurface) this.eglHelper.borderOrUpdater, (EGLSurface) this.eglHelper.borderOrUpdater);
                traceBegin("onDrawFrame#FgSurface");
                callback.mainTask.drawSurface(3, fgIndex);
                traceEnd();
                // In both modes, the finish-draw callback runs after the last surface's draw calls
                // and before that surface is swapped.
                if (drawTask != null) {
                    drawTask.run();
                }

                drawFg = this.eglHelper.swapBuffers((EGLSurface) this.eglHelper.borderOrUpdater);
                if (!drawFg) {
                    WallpaperUtils.logVLogError("GLTextureView", "eglSwapBuffers FgSurface failed: " + ((EGL10) eglHelper.eglOrResources).eglGetError());
                }
            } else if ((EGLSurface) this.eglHelper.surfaceOrController != null) {
                // On this path the trace section is closed in finally, so it ends even if drawing
                // throws.
                try {
                    traceBegin("onDrawFrame#Surface");
                    this.eglHelper.makeCurrent((EGLSurface) this.eglHelper.surfaceOrController, (EGLSurface) this.eglHelper.surfaceOrController);
                    callback.mainTask.drawSurface(1, 0);
                    if (drawTask != null) {
                        drawTask.run();
                    }
                } finally {
                    traceEnd();
                }

                drawSuccess = this.eglHelper.swapBuffers((EGLSurface) this.eglHelper.surfaceOrController);
                drawBg = false;
                drawFg = false;
            } else {
                // With no usable surface, drawSuccess stays false and the method returns whatever
                // eglGetError reports.
                drawFg = false;
                drawBg = false;
            }

            WallpaperUtils.logLvSdkInfo("GLTextureView", "drawFrame summary: drawSurfaceResult=" + drawSuccess + " drawBgSurfaceResult=" + drawBg + " drawFgSurfaceResult=" + drawFg + " tid=" + this.getId());
            if (!drawSuccess) {
                // Prefers the error captured at the main swap, since the later swaps and their
                // logging may have read and reset EGL's error state.
                return mainSwapError != 0 ? mainSwapError : ((EGL10) this.eglHelper.eglOrResources).eglGetError();
            } else {
                return EGL10.EGL_SUCCESS;
            }
        }
    }

    /**
     * Runs until exited is set. Each pass waits under SurfaceCallback.LOCK to decide what to do,
     * then works outside the lock: either one queued event, or surface creation, renderer
     * callbacks and a frame. Local flags such as createEglSurface and notifySizeChanged carry
     * decisions from the locked part to the unlocked part, so drawing and renderer callbacks run
     * without holding the lock. Any exit, including an exception, destroys the surfaces and
     * context in the finally block.
     */
    public final void threadLoop() throws InterruptedException {
        WeakReference ref = this.viewRef;
        // A fresh helper per run, pointed at the same view through the shared weak reference.
        RasterEffectController helper = new RasterEffectController();
        helper.renderRef = ref;
        this.eglHelper = helper;
        this.eglContextReady = false;
        this.eglSurfaceCreated = false;
        this.renderNotifyPending = false;
        boolean lostEglContext = false;
        boolean sendRenderNotification = false;
        boolean createEglContext = false;
        boolean createEglSurface = false;

        try {
            boolean createGlInterface = false;
            boolean notifySizeChanged = false;
            boolean wantRenderNotification = false;
            int w = 0;
            int h = 0;
            DispatchRunnable dispatchTask = null;
            Runnable drawTask = null;
            while (true) {
                synchronized (SurfaceCallback.LOCK) {
                    while (true) {
                        // exited is checked first on every wake-up, so requestExitAndWait is
                        // honoured even with events queued or a frame pending; the return still
                        // passes through finally.
                        if (this.exited) {
                            return;
                        }

                        // A queued event takes priority over drawing. It is removed here and run
                        // after the lock is released, and then the loop starts over without
                        // drawing.
                        if (!this.eventQueue.isEmpty()) {
                            drawTask = (Runnable) this.eventQueue.remove(0);
                            break;
                        }

                        // pauseChanged ends up true only on a transition into pause. Resuming only
                        // updates pauseRequested; surface and context come back through
                        // readyToDraw.
                        boolean pauseChanged = this.paused;
                        if (this.pauseRequested != pauseChanged) {
                            this.pauseRequested = pauseChanged;
                            SurfaceCallback.LOCK.notifyAll();
                        } else {
                            pauseChanged = false;
                        }

                        // Set after a swap reported a lost context. Surface and context are both
                        // torn down so that readyToDraw creates fresh ones.
                        if (lostEglContext) {
                            WallpaperUtils.logLvSdkInfo("GLThread", "lostEglContext because asked to tid=" + this.getId());
                            this.stopEglSurface();
                            this.finishEglContext();
                            lostEglContext = false;
                        }

                        if (pauseChanged && this.eglSurfaceCreated) {
                            WallpaperUtils.logLvSdkInfo("GLThread", "releasing EGL surface because paused tid=" + this.getId());
                            this.stopEglSurface();
                        }

                        if (pauseChanged && this.eglContextReady) {
                            SurfaceCallback callback = (SurfaceCallback) this.viewRef.get();
                            this.finishEglContext();
                            WallpaperUtils.logLvSdkInfo("GLThread", "releasing EGL context because paused tid=" + this.getId());
                        }

                        // This handles a surface released by releaseSurface. The EGL surface is
                        // destroyed, surfaceLostNotified releases the waiting caller, and
                        // surfaceLost is cleared so that a later acquireSurface starts without a
                        // stale failure.
                        if (!this.hasSurface && !this.surfaceLostNotified) {
                            WallpaperUtils.logLvSdkInfo("GLThread", "noticed GLTextureView surface lost tid=" + this.getId());
                            if (this.eglSurfaceCreated) {
                                this.stopEglSurface();
                            }

                            this.surfaceLostNotified = true;
                            this.surfaceLost = false;
                            SurfaceCallback.LOCK.notifyAll();
                        }

                        // When the surface is given back, clearing surfaceLostNotified makes
                        // acquireSurface wait for the loop's next surface creation.
                        if (this.hasSurface && this.surfaceLostNotified) {
                            WallpaperUtils.logLvSdkInfo("GLThread", "noticed GLTextureView surface acquired tid=" + this.getId());
                            this.surfaceLostNotified = false;
                            SurfaceCallback.LOCK.notifyAll();
                        }

                        // Set one pass after a frame drawn with renderNotifyPending, so
                        // renderNotified is raised only once that frame was swapped;
                        // onWindowResize waits for it.
                        if (sendRenderNotification) {
                            WallpaperUtils.logLvSdkInfo("GLThread", "sending render notification tid=" + this.getId());
                            this.renderNotifyPending = false;
                            this.renderNotified = true;
                            SurfaceCallback.LOCK.notifyAll();
                            sendRenderNotification = false;
                        }

                        // The finish-draw callback moves into dispatchTask under the lock. It is
                        // then passed to drawFrame or, if drawing is impossible, run directly
                        // below.
                        DispatchRunnable pending = this.pendingFinishDraw;
                        if (pending != null) {
                            this.pendingFinishDraw = null;
                            dispatchTask = pending;
                        }

                        if (this.readyToDraw()) {
                            if (!this.eglContextReady) {
                                try {
                                    // On failure, waiters are woken before the rethrow so they can
                                    // re-check state; finally then tears down whatever exists.
                                    this.eglHelper.startEgl();
                                } catch (RuntimeException e) {
                                    SurfaceCallback.LOCK.notifyAll();
                                    throw e;
                                }

                                this.eglContextReady = true;
                                SurfaceCallback.LOCK.notifyAll();
                                createEglContext = true;
                            }

                            this.checkSurfaceState();
                            // A new or invalidated surface triggers surface creation, the GL
                            // interface step and onSurfaceChanged on this pass.
                            if (this.eglContextReady && !this.eglSurfaceCreated) {
                                this.eglSurfaceCreated = true;
                                createEglSurface = true;
                                createGlInterface = true;
                                notifySizeChanged = true;
                            }

                            if (this.eglSurfaceCreated) {
                                // A resize copies width and height into w and h while still
                                // locked, recreates the surface, and asks for a render
                                // notification after the next frame.
                                if (this.sizeChanged) {
                                    w = this.width;
                                    h = this.height;
                                    this.renderNotifyPending = true;
                                    WallpaperUtils.logLvSdkInfo("GLThread", "noticing that we want render notification tid=" + this.getId());
                                    this.sizeChanged = false;
                                    createEglSurface = true;
                                    notifySizeChanged = true;
                                }

                                // The request is consumed here, so with a renderMode other than 1,
                                // each request yields one frame.
                                this.renderRequested = false;
                                SurfaceCallback.LOCK.notifyAll();
                                if (this.renderNotifyPending) {
                                    wantRenderNotification = true;
                                }
                                break;
                            }
                        } else if (dispatchTask != null) {
                            WallpaperUtils.logVLogWarn("GLTextureView", "Warning, !readyToDraw() but waiting for draw finished! Early reporting draw finished.");
                            dispatchTask.run();
                            dispatchTask = null;
                        }

                        // Woken by any notifyAll on LOCK; the loop then re-evaluates every flag
                        // from the top.
                        SurfaceCallback.LOCK.wait();
                    }
                }

                if (drawTask != null) {
                    drawTask.run();
                    drawTask = null;
                    continue;
                }

                if (createEglSurface) {
                    WallpaperUtils.logVLogWarn("GLThread", "egl createSurface");
                    // When creation fails, surfaceLost makes readyToDraw false and surfaceCreated
                    // releases acquireSurface. createEglSurface stays true, so creation is retried
                    // once the surface has been released and reacquired, which clears surfaceLost.
                    if (!this.eglHelper.createSurface()) {
                        synchronized (SurfaceCallback.LOCK) {
                            this.surfaceCreated = true;
                            this.surfaceLost = true;
                            SurfaceCallback.LOCK.notifyAll();
                            continue;
                        }
                    }
                    synchronized (SurfaceCallback.LOCK) {
                        this.surfaceCreated = true;
                        SurfaceCallback.LOCK.notifyAll();
                        createEglSurface = false;
                    }
                }

                if (createGlInterface) {
                    RasterEffectController controller = this.eglHelper;
                    GL gl = ((EGLContext) controller.handlerOrContext).getGL();
                    SurfaceCallback callback = (SurfaceCallback) ((WeakReference) controller.renderRef).get();
                    GL10 gl10 = (GL10) gl;
                    createGlInterface = false;
                }

                // onSurfaceCreated goes to the renderer only after a new EGL context, not after a
                // surface-only recreation.
                if (createEglContext) {
                    WallpaperUtils.logVLogWarn("GLThread", "onSurfaceCreated");
                    SurfaceCallback view = (SurfaceCallback) this.viewRef.get();
                    if (view != null) {
                        try {
                            traceBegin("onSurfaceCreated");
                            TaggedDelegate delegate = view.mainTask;
                            Object config = this.eglHelper.configOrConfigure;
                            ((SurfaceCallback) delegate.target).renderView.glSurfaceCreate();
                            WallpaperUtils.logVLogDebug("GLTextureRenderView", "onSurfaceCreated()");
                        } finally {
                            traceEnd();
                        }
                    }
                    createEglContext = false;
                }

                // onSurfaceChanged gets the size captured under the lock, or 0 by 0 if no resize
                // has been seen since this run started.
                if (notifySizeChanged) {
                    WallpaperUtils.logVLogWarn("GLThread", "onSurfaceChanged(" + w + ", " + h + ")");
                    SurfaceCallback view = (SurfaceCallback) this.viewRef.get();
                    if (view != null) {
                        try {
                            traceBegin("onSurfaceChanged");
                            TaggedDelegate delegate = view.mainTask;
                            WallpaperUtils.logVLogDebug("GLTextureRenderView", "onSurfaceChanged() w=" + w + ", h=" + h);
                            ((SurfaceCallback) delegate.target).renderView.glSurfaceChange(w, h);
                        } finally {
                            traceEnd();
                        }
                    }
                    notifySizeChanged = false;
                }

                // EGL_CONTEXT_LOST recreates surface and context on the next pass. Any other
                // failure, including -1 for a missing view, marks the surface lost.
                int swapError = this.drawFrame(dispatchTask);
                dispatchTask = null;
                if (swapError != EGL10.EGL_SUCCESS) {
                    if (swapError != EGL11.EGL_CONTEXT_LOST) {
                        WallpaperUtils.logVLogError("GLTextureView", "eglSwapBuffers swapError:" + swapError);
                        synchronized (SurfaceCallback.LOCK) {
                            this.surfaceLost = true;
                            SurfaceCallback.LOCK.notifyAll();
                        }
                    } else {
                        WallpaperUtils.logLvSdkInfo("GLThread", "egl context lost tid=" + this.getId());
                        lostEglContext = true;
                    }
                }

                // Deferred to the next locked pass, so the notification follows the frame just
                // drawn.
                if (wantRenderNotification) {
                    sendRenderNotification = true;
                    wantRenderNotification = false;
                }
            }
        } finally {
            // Teardown holds LOCK because finishEglContext notifies on it and waiters read the
            // flags it clears.
            synchronized (SurfaceCallback.LOCK) {
                WallpaperUtils.logLvSdkInfo("GLThread", "finally because asked to tid=" + this.getId());
                this.stopEglSurface();
                this.finishEglContext();
            }
        }
    }

    /**
     * Records a resize and asks for a frame. Only orientation 1 stores w and h; any other value
     * keeps the old size but still sets the flags, and clearing paused also resumes a paused
     * thread. Called on the GL thread itself, it returns at once, because waiting for its own
     * frame would block forever. Other callers wait until renderNotified, or until drawing is
     * impossible because the thread finished or paused, lacks a context or surface, or is not
     * ready.
     */
    public final void onWindowResize(int w, int h, int orientation) {
        synchronized (SurfaceCallback.LOCK) {
            WallpaperUtils.logVLogDebug("GLThread", "onWindowResize:" + this.pauseRequested + "w = " + w + ",h=" + h);
            if (orientation == 1) {
                this.width = w;
                this.height = h;
            }
            this.sizeChanged = true;
            this.renderRequested = true;
            this.renderNotified = false;
            this.paused = false;
            if (Thread.currentThread() == this) {
                return;
            }

            SurfaceCallback.LOCK.notifyAll();

            while (!this.finished && !this.pauseRequested && !this.renderNotified && this.eglContextReady && this.eglSurfaceCreated && this.readyToDraw()) {
                WallpaperUtils.logLvSdkInfo("Main thread", "onWindowResize waiting for render complete from tid=" + this.getId());

                try {
                    SurfaceCallback.LOCK.wait();
                } catch (InterruptedException e) {
                    // The interrupt flag is restored and the wait continues, so interruption does
                    // not end the wait.
                    Thread.currentThread().interrupt();
                }
            }

        }
    }

    /**
     * Null is rejected up front. Accepted runnables run on the GL thread in FIFO order, each in
     * its own loop pass, even while paused or without a surface.
     */
    public final void queueEvent(Runnable r) {
        if (r == null) {
            throw new IllegalArgumentException("r must not be null");
        } else {
            synchronized (SurfaceCallback.LOCK) {
                this.eventQueue.add(r);
                SurfaceCallback.LOCK.notifyAll();
            }
        }
    }

    /**
     * For renderMode 0, a frame needs renderRequested, for example from onWindowResize. With
     * renderMode 1, the loop draws on every pass while the other conditions hold.
     */
    public final boolean readyToDraw() {
        return !this.pauseRequested && this.hasSurface && !this.surfaceLost && this.width > 0 && this.height > 0 && (this.renderRequested || this.renderMode == 1);
    }

    /**
     * Sets exited and blocks until onThreadExit sets finished. Calling this on the GL thread
     * itself would block forever, because finished is set only after threadLoop returns.
     */
    public final void requestExitAndWait() {
        synchronized (SurfaceCallback.LOCK) {
            this.exited = true;
            SurfaceCallback.LOCK.notifyAll();

            while (!this.finished) {
                try {
                    SurfaceCallback.LOCK.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

        }
    }

    /**
     * Callers hold LOCK. The context is destroyed only while the view is still reachable, but the
     * reference is cleared either way, and the display is then terminated. This is a no-op when no
     * context is ready; otherwise it wakes waiters such as onWindowResize, which check
     * eglContextReady.
     */
    public final void finishEglContext() {
        if (eglContextReady) {
            RasterEffectController controller = eglHelper;
            WallpaperUtils.logVLogWarn("EglHelper", "finish() tid=" + Thread.currentThread().getId());

            if ((EGLContext) controller.handlerOrContext != null) {
                SurfaceCallback surfaceCallback = (SurfaceCallback) ((WeakReference) controller.renderRef).get();
                if (surfaceCallback != null) {
                    EGL10 eglOrResources = (EGL10) controller.eglOrResources;
                    EGLDisplay displayOrGroup = (EGLDisplay) controller.displayOrGroup;
                    EGLContext handlerOrContext = (EGLContext) controller.handlerOrContext;

                    if (!eglOrResources.eglDestroyContext(displayOrGroup, handlerOrContext)) {
                        String msg = "display:" + displayOrGroup + " context: " + handlerOrContext;
                        WallpaperUtils.logVLogError("DefaultContextFactory", msg);
                    }
                }
                controller.handlerOrContext = null;
            }

            EGLDisplay displayOrGroup = (EGLDisplay) controller.displayOrGroup;
            if (displayOrGroup != null) {
                EGL10 eglOrResources = (EGL10) controller.eglOrResources;
                eglOrResources.eglTerminate(displayOrGroup);
                controller.displayOrGroup = null;
            }

            this.eglContextReady = false;
            SurfaceCallback.LOCK.notifyAll();
        }
    }

    /**
     * Callers hold LOCK. It clears the flag first, then destroys the main, background and
     * foreground surfaces; it is a no-op when the surfaces are not marked created.
     */
    public final void stopEglSurface() {
        if (this.eglSurfaceCreated) {
            this.eglSurfaceCreated = false;
            WallpaperUtils.logLvSdkInfo("GLThread", "stopEglSurfaceLocked=" + this.getId());
            RasterEffectController controller = this.eglHelper;
            WallpaperUtils.logVLogWarn("EglHelper", "destroySurface()  tid=" + Thread.currentThread().getId());
            controller.destroyMainSurface();
            this.eglHelper.destroyBgSurface();
            this.eglHelper.destroyFgSurface();
        }

    }

    /**
     * Waits only if the loop had already noticed the previous loss. It then returns once the loop
     * has attempted surface creation, whether that succeeded or failed, or once the thread has
     * finished.
     */
    public final void acquireSurface() {
        synchronized (SurfaceCallback.LOCK) {
            this.hasSurface = true;
            this.surfaceCreated = false;
            SurfaceCallback.LOCK.notifyAll();

            while (this.surfaceLostNotified && !this.surfaceCreated && !this.finished) {
                try {
                    SurfaceCallback.LOCK.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

        }
    }

    /**
     * Returns once the loop has destroyed the EGL surface and set surfaceLostNotified, or once the
     * thread has finished.
     */
    public final void releaseSurface() {
        synchronized (SurfaceCallback.LOCK) {
            this.hasSurface = false;
            SurfaceCallback.LOCK.notifyAll();

            while (!this.surfaceLostNotified && !this.finished) {
                try {
                    SurfaceCallback.LOCK.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

        }
    }

    @Override
    public final void run() {
        // The same monitor the loop waits on; onThreadExit is synchronized on it.
        ComponentFactory lock = SurfaceCallback.LOCK;
        this.setName("GLThread " + this.getId());
        try {
            this.threadLoop();
        } catch (InterruptedException e) {
            return;
        } finally {
            lock.onThreadExit(this);
        }

    }
}
