/*
 * Wires a touch-light effect to one view. The constructor creates a RasterEffectController and
 * registers a TouchRouter. onTouchEvent routes each pointer to the containers it hits,
 * onConfigurationChanged refreshes the effect when night mode flips, and release tears both down.
 * The router and effectController fields are the shared state, and each method checks them for
 * null. So if the constructor returned early or release has run, later calls only update the
 * enabled and uiMode fields. A pointer's containers are chosen once, on its down event, and stored
 * in the router's pointerRecords under its pointer id; later move, up and cancel events reuse that
 * list.
 */
package mirozo;

import app.utils.DeviceUtils;
import app.effects.DynamicHolder;
import app.ipc.LightStrategy;
import app.media.CodecInfoHolder;
import app.lighteffect.actions.EffectActionConsumer;
import app.lighteffect.actions.EffectHolder;
import app.lighteffect.actions.MiroZoAction;
import app.lighteffect.actions.ViewEffectHolder;
import app.lighteffect.actions.ViewEffectHandler;
import app.log.WallpaperUtils;
import lighting.TouchLightParams;
import app.reflect.FoldWallpaperUtils;
import app.touch.ContainerRecord;
import app.touch.ClearedEntryPredicate;
import app.touch.EffectRegistry;
import app.touch.TouchRouter;
import app.mirozo.PointerTrackerPool;
import app.mirozo.MiroZoEventHandler;
import view.effect.RasterEffectController;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import androidx.exifinterface.media.a_2;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.j_2;
import com.torviria.core.utils.k_2;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class MiroZoDelegate {
    /**
     * The host view, used both to build the controller and as the view registered with the router.
     */
    public final View view;
    /**
     * Null if the constructor skipped setup or after release; every effect call below checks it
     * first.
     */
    public RasterEffectController effectController;

    /**
     * Copied from params and passed as the first argument of every setEffectEnv call.
     */
    public int style;

    public boolean effectFlag;

    // After the effect is added, it is defaulted to be enabled.
    public boolean enabled;
    /**
     * Set to true by the constructor before either early return, and passed as the last argument
     * of setEffectEnv.
     */
    public boolean ready;
    /**
     * Holds only the night bits of the configuration, so changes to other uiMode bits never
     * trigger a refresh.
     */
    public int uiMode;
    /**
     * Null when routing is off: setup was skipped, release ran, or enabling found no controller.
     */
    public TouchRouter router;

    /**
     * style and effectFlag are copied before the two checks below, so they hold the params values
     * even when effect setup is skipped.
     */
    public MiroZoDelegate(View view, TouchLightParams params) {
        this.ready = false;
        this.effectFlag = false;
        this.enabled = true;
        this.style = 0;
        this.view = view;
        this.uiMode = (view.getResources().getConfiguration().uiMode) & Configuration.UI_MODE_NIGHT_MASK;
        this.ready = true;
        this.effectFlag = params.effectFlag;
        this.style = params.style;
        // Either check below returns before any controller or router exists, leaving both fields
        // null, so onTouchEvent always stops at its router check.
        if (j_2.e(view.getContext())) {
            k_2.h("MiroZoDelegate", "initMiroZoEffect: global theme is applied, skip touch light effect.");
            return;
        }
        if (!WallpaperUtils.isSupportedRom(view.getContext())) {
            k_2.h("MiroZoDelegate", "initMiroZoEffect: OS version is below OS7, skip touch light effect.");
            return;
        }
        RasterEffectController effectController = RasterEffectController.forView(view);
        effectController.setEffectDrawOrder(8, params.drawOrder);
        this.effectController = effectController;
        // handlerOrContext must be a DynamicHolder whose first slot is a ViewEffectHolder and
        // whose second is a MiroZoEventHandler; any other type throws ClassCastException here or
        // on the next statement.
        DynamicHolder holder = (DynamicHolder) effectController.handlerOrContext;
        StringBuilder builder = new StringBuilder("addMiroZo id:");
        ViewEffectHolder touchEffect = (ViewEffectHolder) holder.first;
        e_2.appendStringAndLog(builder, touchEffect.effectId, "ViewEffect");
        // The constructor binds MiroZoAction with 0; release binds it with 1 on the same
        // touchEffect.
        touchEffect.forView(new MiroZoAction(holder, 0));
        this.router = TouchRouter.register(view,
                (MiroZoEventHandler) ((DynamicHolder) this.effectController.handlerOrContext).second, view);
        // Sets the initial style, night state and ready flag; onConfigurationChanged makes the
        // same call with a recomputed night flag.
        this.effectController.setEffectEnv(this.style, d_2.isNightUiMode(view.getContext()), this.ready);
    }

    /**
     * Routes a touch event to the bound containers.
     *
     * @param ev The motion event being dispatched down the hierarchy.
     */
    public final void onTouchEvent(MotionEvent ev) {
        // The guards run from cheapest to global: the per-delegate enabled flag, the router, the
        // event itself, then the static EffectRegistry flags, which affect every delegate at once.
        if (!this.enabled) return;
        TouchRouter router = this.router;
        if (router == null) return;
        if (ev == null) {
            FoldWallpaperUtils.logMiroZoWithFlagI("[TL-Dispatch] Router.onTouchEvent: event=null, return");
            return;
        }
        if (!EffectRegistry.renderEnabled) {
            FoldWallpaperUtils.logMiroZoWithFlagI("[TL-Dispatch] Router.onTouchEvent: configRenderDisabled, return");
            return;
        }
        if (EffectRegistry.powerSaveMode) {
            FoldWallpaperUtils.logMiroZoWithFlagI("[TL-Dispatch] Router.onTouchEvent: powerSaveMode, return");
            return;
        }
        // For ACTION_MOVE, Android reports action index 0, so move events are routed by the id of
        // pointer index 0.
        int action = ev.getActionMasked();
        int pi = ev.getActionIndex();
        int pointerId = ev.getPointerId(pi);

        FoldWallpaperUtils.logMiroZoWithFlagI("[TL-Dispatch] Router.onTouchEvent: action=" + TouchRouter.describeAction(action)
                + ", pointerId=" + pointerId + ", bindings=" + router.containers.size());

        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            // New pointer down: hit-test the bound containers
            router.containers.removeIf(new ClearedEntryPredicate());

            java.util.List<ContainerRecord> hitContainers = new java.util.ArrayList<>();
            java.util.List<ContainerRecord> dispatchedContainers = new java.util.ArrayList<>();

            // Containers are tested in list order, and that order decides the winner in exclusive
            // mode.
            for (ContainerRecord entry : router.containers) {
                View container = entry.containerRef.get();
                if (container == null) {
                    FoldWallpaperUtils.logMiroZoWithFlagI("[TL-Dispatch] handleDown: container GC'd, skip binding");
                    continue;
                }

                // 已绑定视图不可见时，不参与本次 pointer 的命中与分发。
                if (!TouchRouter.isViewEffectivelyVisible(container)) {
                    FoldWallpaperUtils.logMiroZoWithFlagI("[TL-Dispatch] handleDown: container not visible, skip " + container.getClass().getSimpleName());
                    continue;
                }

                // The touch hits the container if it lies inside any live source view.
                Reference<View> eventSourceRef = entry.eventSourceRef;
                View eventSource = eventSourceRef != null ? eventSourceRef.get() : null;
                boolean hit = false;
                // The first source containing the touch ends the scan. An entry whose sources have
                // all been cleared, or are all invisible, is a miss.
                for (WeakReference<View> sourceRef : entry.sourceRefs) {
                    View source = sourceRef.get();
                    if (source == null) {
                        continue;
                    }
                    boolean inView;
                    if (!TouchRouter.isViewEffectivelyVisible(source)) {
                        FoldWallpaperUtils.logMiroZoWithFlagI("[TL-Dispatch] isTouchInView: not visible, return false "
                                .concat(source.getClass().getSimpleName()));
                        inView = false;
                    } else {
                        float left;
                        float bottom;
                        float touchX;
                        float right;
                        float touchY;
                        float top;
                        String space;
                        // router.containerLocation and eventSourceLocation are scratch arrays on
                        // the router that each test overwrites, so their contents are valid only
                        // within this iteration.
                        if (eventSource != null) {
                            // Compare in window coordinates, shifting the touch by the event source's position.
                            source.getLocationInWindow(router.containerLocation);
                            eventSource.getLocationInWindow(router.eventSourceLocation);
                            // Example: the event source sits at window (90,180) and the touch is
                            // at (20,30) in its coordinates, giving (110,210). A source at
                            // (100,200) of size 50x40 covers [100..150]x[200..240], so this is a
                            // hit.
                            touchX = ev.getX(pi) + router.eventSourceLocation[0];
                            touchY = ev.getY(pi) + router.eventSourceLocation[1];
                            int[] location = router.containerLocation;
                            left = location[0];
                            top = location[1];
                            right = left + source.getWidth();
                            bottom = top + source.getHeight();
                            space = "window";
                        } else {
                            // Without an event source, derive screen coordinates from the raw offset.
                            source.getLocationOnScreen(router.containerLocation);
                            // The offset is taken from pointer 0's raw and local positions and
                            // then added to pointer pi's local position. Example: rawX 500, x 100
                            // gives offset 400, so pointer pi at x 120 maps to screen x 520.
                            float offsetX = ev.getRawX() - ev.getX();
                            float offsetY = ev.getRawY() - ev.getY();
                            touchX = ev.getX(pi) + offsetX;
                            touchY = ev.getY(pi) + offsetY;
                            int[] location = router.containerLocation;
                            left = location[0];
                            top = location[1];
                            right = left + source.getWidth();
                            bottom = top + source.getHeight();
                            space = "screen(fallback)";
                        }
                        // Bounds are inclusive, so a touch exactly on the right or bottom edge
                        // still counts as inside.
                        if (touchX >= left && touchX <= right && touchY >= top && touchY <= bottom) {
                            inView = true;
                        } else {
                            inView = false;
                        }
                        // The message is built on every visible-source test but is written only
                        // when both FoldWallpaperUtils flags are set.
                        StringBuilder builder = a_2.buildWithString("[TL-HitTest] isTouchInView[", space, "]: ");
                        builder.append(source.getClass().getSimpleName());
                        builder.append(", pointerIndex=");
                        builder.append(pi);
                        builder.append(", touch=[");
                        d_2.appendFloats(touchX, builder, ",", touchY, "], viewRect=[");
                        d_2.appendFloats(left, builder, ",", top, ",");
                        d_2.appendFloats(right, builder, ",", bottom, "], size=");
                        String message = builder.append(source.getWidth()).append("x")
                                .append(source.getHeight()).append(", hit=").append(inView).toString();
                        if (FoldWallpaperUtils.miroZoEnabled && FoldWallpaperUtils.hitTestLogEnabled) {
                            WallpaperUtils.logInfo("MiroZo", message);
                        }
                    }
                    if (inView) {
                        hit = true;
                        break;
                    }
                }
                if (!hit) {
                    FoldWallpaperUtils.logMiroZoWithFlagI("[TL-Dispatch] isTouchInAnySource: no source hit, return false");
                }

                if (hit) {
                    hitContainers.add(entry);
                } else {
                    FoldWallpaperUtils.logMiroZoWithFlagI("[TL-Dispatch] handleDown: hitTest miss, skip " + container.getClass().getSimpleName());
                }
            }

            if (hitContainers.isEmpty()) {
                FoldWallpaperUtils.logMiroZoWithFlagI("[TL-Dispatch] handleDown: no hit candidates, return");
                return;
            }

            // Exclusive mode dispatches only the first hit. If that container has been collected,
            // nothing is dispatched and no record is stored, even when later hits are still alive.
            if (router.defaultPriority == 1) {
                ContainerRecord firstHit = hitContainers.get(0);
                View container = firstHit.containerRef.get();
                if (container != null) {
                    Reference<View> sourceViewRef = firstHit.eventSourceRef;
                    router.dispatch(container, firstHit.impl, ev, sourceViewRef != null ? sourceViewRef.get() : null);
                    dispatchedContainers.add(firstHit);
                    FoldWallpaperUtils.logMiroZoDebug("[CoreRouter] EXCLUSIVE hit: " + container.getClass().getSimpleName() + " pointerId=" + pointerId);
                } else {
                    FoldWallpaperUtils.logMiroZoWithFlagI("[TL-Dispatch] handleDown: EXCLUSIVE winner container GC'd, skip");
                }
            } else {
                // Broadcast mode dispatches to every hit whose container is still live, in list
                // order.
                for (ContainerRecord record : hitContainers) {
                    View container = record.containerRef.get();
                    if (container != null) {
                        Reference<View> sourceViewRef = record.eventSourceRef;
                        router.dispatch(container, record.impl, ev, sourceViewRef != null ? sourceViewRef.get() : null);
                        dispatchedContainers.add(record);
                    }
                }
                FoldWallpaperUtils.logMiroZoDebug("[CoreRouter] BROADCAST hit: " + dispatchedContainers.size() + " containers, pointerId=" + pointerId);
            }

            // Track containers for continuation
            if (!dispatchedContainers.isEmpty()) {
                // A record is stored only when something received the down event; otherwise the
                // pointer's later events return early at the lookup below.
                router.pointerRecords.put(pointerId, dispatchedContainers);
            }
        } else {
            // Continuation-only layer
            java.util.List<ContainerRecord> trackedContainers = router.pointerRecords.get(pointerId);
            if (trackedContainers == null) {
                FoldWallpaperUtils.logMiroZoWithFlagI("[TL-Dispatch] handleContinuation: no tracking for pointerId=" + pointerId + ", action=" + TouchRouter.describeAction(action) + ", return");
                return;
            }

            FoldWallpaperUtils.logMiroZoWithFlagI("[TL-Dispatch] handleContinuation: pointerId=" + pointerId + ", action=" + TouchRouter.describeAction(action) + ", trackedContainers=" + trackedContainers.size());

            for (ContainerRecord entry : trackedContainers) {
                View container = entry.containerRef.get();
                if (container != null) {
                    Reference<View> sourceViewRef = entry.eventSourceRef;
                    router.dispatch(container, entry.impl, ev, sourceViewRef != null ? sourceViewRef.get() : null);
                } else {
                    FoldWallpaperUtils.logMiroZoWithFlagI("[TL-Dispatch] handleContinuation: container GC'd, skip dispatch");
                }
            }

            // Remove tracking on pointer end/cancel
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL) {
                router.pointerRecords.remove(pointerId);
                FoldWallpaperUtils.logMiroZoWithFlagI("[TL-Dispatch] handleContinuation: pointerId=" + pointerId + " tracking removed (action=" + TouchRouter.describeAction(action) + ")");
            }
        }
    }

    public final void onConfigurationChanged(Configuration newConfig) {
        // Example: going from UI_MODE_NIGHT_NO to UI_MODE_NIGHT_YES changes the masked value, so
        // isNight becomes true and the controller is refreshed; a repeated night value does
        // nothing.
        int newConfigUiMode = (newConfig.uiMode) & Configuration.UI_MODE_NIGHT_MASK;
        if (this.uiMode != newConfigUiMode) {
            this.uiMode = newConfigUiMode;
            boolean isNight = newConfigUiMode == Configuration.UI_MODE_NIGHT_YES;
            // refresh color
            RasterEffectController effectController = this.effectController;
            // After release or skipped setup, only the stored uiMode is updated.
            if (effectController != null) {
                effectController.setEffectEnv(this.style, isNight, this.ready);
            }
        }
    }

    /**
     * Routing is stopped first so that no touch reaches the effect while it is being dismantled.
     * Calling release twice is harmless because both fields are nulled.
     */
    public final void release() {
        // Pause routing
        TouchRouter router = this.router;
        if (router != null) {
            // Clearing mutates the router's own lists, so their contents are dropped even though
            // this field is then set to null.
            router.containers.clear();
            router.pointerRecords.clear();
            FoldWallpaperUtils.logMiroZoDebug("[CoreRouter] released");
            this.router = null;
        }
        // Remove effects
        RasterEffectController effectController = this.effectController;
        if (effectController != null) {
            e_2.appendStringAndLog(new StringBuilder("removeEffects id:"), ((ViewEffectHolder) effectController.renderRef).effectId, "ViewEffect");
            EffectHolder surfaceLight = (EffectHolder) effectController.effectHolder;
            e_2.appendStringAndLog(new StringBuilder("removeSurfaceLight id:"), surfaceLight.state.effectId, "SurfaceLightEffectDelegate");
            CodecInfoHolder borderHighlight = (CodecInfoHolder) effectController.borderOrUpdater;
            StringBuilder borderLog = new StringBuilder("removeBorderHL id:");
            ViewEffectHolder borderEffect = (ViewEffectHolder) borderHighlight.data;
            e_2.appendStringAndLog(borderLog, borderEffect.effectId, "ViewEffect");
            // The border and trail handlers are unbound first, and each reference is cleared right
            // after its handler runs.
            borderEffect.forBorder(new ViewEffectHandler(borderHighlight, 3));
            borderEffect.borderRef = null;
            borderEffect.forTrail(new ViewEffectHandler(borderHighlight, 0));
            borderEffect.trailRef = null;
            DynamicHolder holder = (DynamicHolder) effectController.handlerOrContext;
            StringBuilder miroZoLog = new StringBuilder("removeMiroZo id:");
            ViewEffectHolder touchEffect = (ViewEffectHolder) holder.first;
            e_2.appendStringAndLog(miroZoLog, touchEffect.effectId, "ViewEffect");
            // The tracker and strategy state are reset only when the holder still has a handler
            // and DeviceUtils reports system-effect support.
            if (holder.second != null) {
                DeviceUtils.getInstance();
                if (DeviceUtils.isSystemEffectSupported()) {
                    MiroZoEventHandler eventHandler = (MiroZoEventHandler) holder.second;
                    if (eventHandler != null) {
                        // Reset the pointer tracking and touch state.
                        PointerTrackerPool tracker = eventHandler.tracker;
                        // The pointers are cleared and the last-down fields are reset, so a later
                        // registration starts with no pointer history.
                        tracker.pointers.clear();
                        tracker.lastDownTime = 0L;
                        tracker.lastPointerId = -1;
                        tracker.lastDownX = 0.0F;
                        tracker.lastDownY = 0.0F;
                        LightStrategy state = eventHandler.strategy;
                        state.state = 1;
                        state.gestureActive = false;
                        state.pointerCount = 0;
                    }
                }
            }
            // This runs while holder.second is still set; the handler slot is cleared only
            // afterwards, so moving that line earlier would run this action without it.
            touchEffect.forView(new MiroZoAction(holder, 1));
            touchEffect.forTouch(new EffectActionConsumer(12));
            touchEffect.touchRef = null;
            holder.second = null;
            touchEffect.forView(new EffectActionConsumer(13));
            // With the controller gone, setEnabled(true) can no longer re-register the router, so
            // a released delegate stays inert.
            this.effectController = null;
        }
    }

    /**
     * Returns at once when the flag is unchanged, so repeated calls cause no router churn.
     */
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        View view = this.view;
        if (enabled) {
            // Routing resumes only if it is currently off and a controller still exists. It reuses
            // the handler held in the controller's DynamicHolder, the same source the constructor
            // used.
            if (this.router == null && this.effectController != null) {
                // Resume routing
                this.router = TouchRouter.register(view,
                        (MiroZoEventHandler) ((DynamicHolder) this.effectController.handlerOrContext).second, view);
            }
        } else {
            TouchRouter router = this.router;
            if (router != null) {
                router.containers.clear();
                router.pointerRecords.clear();
                FoldWallpaperUtils.logMiroZoDebug("[CoreRouter] released");
                this.router = null;
                if (this.effectController != null) {
                    this.router = TouchRouter.register(view,
                            (MiroZoEventHandler) ((DynamicHolder) this.effectController.handlerOrContext).second, view);
                }
            }
        }
    }
}
