/*
 * Supplies a light effect with a low-resolution copy of the screen area under a view. The
 * constructor starts a dedicated HandlerThread and hooks pre-draw and window-visibility listeners
 * to the view, so drawing leads to requestCapture. requestCapture checks the material state, the
 * effect and its crop rect, finds a valid SurfaceControl and posts BackgroundTask mode 0 to the
 * capture thread. That task records the image into the two RenderNodes held by renderNodes and
 * posts CaptureTask back to mainHandler, which gives them to the effect. No capture runs until
 * callback is assigned, and materialEnabled follows the realtime_blur_state setting through a
 * MaterialStateCallback.
 */
package app.blur;

import app.effects.DynamicHolder;
import app.render2.RealtimeBlurHelper;

import com.vivo.fastrenderengine.lighteffect2.ReflectLightEffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemProperties;
import android.provider.Settings;
import android.view.SurfaceControl;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.ViewTreeObserver;

import app.log.WallpaperUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 屏幕捕获助手类，用于捕获View指定区域的屏幕画面
 * 并通过RenderNode实现实时截屏效果
 */
public final class ScreenCaptureHelper {
    public static final ConcurrentHashMap registry = new ConcurrentHashMap();
    /**
     * Used for the delayed capture after a visibility change and for handing finished render nodes
     * back to the effect on the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 是否启用真实截屏功能 */
    public static final boolean realCaptureEnabled = SystemProperties.getBoolean("persist.debug.systemeffect.reflectlight.realcapture", true);
    /** 备用绿色Bitmap用于调试 */
    public static Bitmap fallbackBitmap;

    /** 保存的View引用 */
    public final View view;
    /** 渲染节点管理器，负责管理两个RenderNode */
    public final DynamicHolder renderNodes;
    /** 光效回调，用于刷新特效显示 */
    public ReflectLightEffect callback;
    /** 截屏后台线程 */
    public HandlerThread captureThread = null;
    /** 截屏线程Handler */
    public Handler captureHandler = null;
    /** SurfaceControl的弱引用 */
    public WeakReference surfaceRef = null;
    /** 上次截屏时间戳，用于控制截屏频率 */
    public final AtomicLong lastCaptureTime = new AtomicLong(0L);
    /** 是否有待处理的截屏请求 */
    public boolean pendingCapture = true;
    /** 是否启用截屏功能 */
    public final boolean enabled = true;
    /** 材质效果是否启用 */
    public boolean materialEnabled = true;
    /** 材质状态变化回调 */
    public MaterialStateCallback materialCallback = null;

    /**
     * 预绘制监听器，用于在View绘制前触发截屏
     */
    public final CaptureOnPreDrawListener preDrawListener;

    /**
     * 窗口可见性变化监听器
     */
    public final CaptureOnVisibilityListener visibilityListener;

    /**
     * 构造函数，初始化截屏助手
     *
     * @param view 需要截屏的目标View
     */
    public ScreenCaptureHelper(View view) {
        // The listeners only store this helper and read its fields later, when the view calls
        // them, so creating them before the other fields are set has no effect on them.
        preDrawListener = new CaptureOnPreDrawListener(this);
        this.view = view;
        this.renderNodes = new DynamicHolder(view.getContext(), 12);
        visibilityListener = new CaptureOnVisibilityListener(this);

        // captureThread is still null at this point, so each helper starts its own HandlerThread
        // with a Handler on its looper. requestCapture posts to it only while that thread is
        // alive.
        Thread thread = captureThread;
        if (thread == null || !thread.isAlive()) {
            (captureThread = new HandlerThread("ScreenCaptureHelper")).start();
            captureHandler = new Handler(captureThread.getLooper());
        }

        ViewTreeObserver observer = view.getViewTreeObserver();
        // If the observer is already dead, no listener is registered and the setting is not read,
        // so drawing never triggers a capture and materialEnabled keeps its default of true.
        if (!observer.isAlive()) {
            WallpaperUtils.logError("ScreenCaptureHelper", "treeObserver is not alive");
        } else {
            observer.addOnPreDrawListener(preDrawListener);
            observer.addOnWindowVisibilityChangeListener(visibilityListener);
            Context context = view.getContext();
            // Seeds the shared state value and materialEnabled from the setting, with 1 when
            // absent, so the visibility listener reports only later changes. For example, a stored
            // 0 blocks capture from the start.
            int initialState = android.provider.Settings.System.getInt(
                    context.getContentResolver(),
                    "realtime_blur_state",
                    1
            );
            RealtimeBlurHelper.stateVersion = initialState;
            materialEnabled = (initialState == 1);
            materialCallback = new MaterialStateCallback(0, this);
            RealtimeBlurHelper helper = RealtimeBlurHelper.getInstance(view);
            helper.addListener(materialCallback);
        }
    }

    /**
     * 请求屏幕捕获
     * 捕获指定区域的屏幕内容并传递给光效
     */
    public final void requestCapture() {
        // Each guard logs and returns without capturing: enabled is fixed true, the material must
        // be on, an effect must be attached, and its merged crop rect must be non-empty.
        if (!enabled) {
            WallpaperUtils.logDebug("ScreenCaptureHelper", "requestCapture disable");
        } else if (!materialEnabled) {
            WallpaperUtils.logDebug("ScreenCaptureHelper", "requestCapture skip: material disabled");
        } else {
            ReflectLightEffect callback = this.callback;
            if (callback == null) {
                WallpaperUtils.logError("ScreenCaptureHelper", "requestCapture: callback is null");
            } else {
                Rect cropRect = callback.mergedCropRect;
                if (cropRect.isEmpty()) {
                    WallpaperUtils.logError("ScreenCaptureHelper", "requestCapture: mergedCropRect is empty");
                } else {
                    View view = this.view;
                    SurfaceControl surfaceControl = null;
                    // A cached SurfaceControl is reused while it is still reachable and valid. The
                    // weak reference itself does not keep it alive.
                    if (surfaceRef != null && surfaceRef.get() != null && ((SurfaceControl) surfaceRef.get()).isValid()) {
                        surfaceControl =  (SurfaceControl) surfaceRef.get();
                    } else {
                        try {
                            ViewRootImpl viewRootImpl = view.getViewRootImpl();
                            if (viewRootImpl != null) {
                                // getSurfaceControl is found by reflection on ViewRootImpl. A
                                // missing root, a null or invalid result, or any exception leaves
                                // surfaceControl null, and only a valid one is cached.
                                Method method = ViewRootImpl.class.getMethod("getSurfaceControl");
                                surfaceControl = (SurfaceControl) method.invoke(viewRootImpl);
                                if (surfaceControl != null && surfaceControl.isValid()) {
                                    WallpaperUtils.logDebug("ScreenCaptureHelper", "ViewRootImpl.getSurfaceControl() Success!");
                                    this.surfaceRef = new WeakReference(surfaceControl);
                                } else {
                                    surfaceControl = null;
                                    WallpaperUtils.logDebug("ScreenCaptureHelper", "ViewRootImpl.getSurfaceControl() Failed!");
                                }
                            } else {
                                WallpaperUtils.logDebug("ScreenCaptureHelper", "ViewRootImpl is null");
                            }
                        } catch (Exception ex) {
                            WallpaperUtils.logErrorWithThrowable("ScreenCaptureHelper", "ViewRootImpl.getSurfaceControl() Not available", ex);
                            surfaceControl = null;
                        }
                    }

                    if (surfaceControl != null && surfaceControl.isValid()) {
                        Thread thread = captureThread;
                        if (thread != null && thread.isAlive()) {
                            // A task is posted on every call, but BackgroundTask's own 33 ms
                            // throttle makes most tasks from frequent pre-draws return at once.
                            captureHandler.post(new BackgroundTask(this, surfaceControl, cropRect, 0));
                        } else {
                            Boolean alive;
                            Thread handlerThread = captureThread;
                            // Logs null when no thread exists and false when the thread has
                            // finished.
                            alive = handlerThread != null ? Boolean.valueOf(handlerThread.isAlive()) : null;
                            WallpaperUtils.logError("ScreenCaptureHelper", "requestCapture: mHandlerThread = " + alive);

                        }
                    } else {
                        WallpaperUtils.logError("ScreenCaptureHelper", "requestCapture: surfaceControl invalid");
                    }
                }
            }
        }
    }

}
