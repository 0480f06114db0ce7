/*
 * Feeds MotionEvents to a MiroZoEventHandler after shifting them into a container's coordinate
 * space. register builds a router and, given non-null arguments, records one ContainerRecord;
 * dispatch takes the container, handler and source as arguments. It copies the event and offsets
 * it. Then, by masked action, it updates the handler's PointerTrackerPool and drives its
 * LightStrategy: starting pointers through handlePointerDown, moving or releasing them, and
 * interrupting on cancel. The handler's activeSlots array marks pointer ids that went down in, or
 * moved into, the exclusion zone, so later events for them bypass the strategy.
 */
package app.touch;

import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;

import app.ipc.LightStrategy;
import app.log.WallpaperUtils;
import app.pointer.PointerState;
import app.reflect.FoldWallpaperUtils;
import app.mirozo.LightEvent;
import app.mirozo.PointerTrackerPool;
import app.mirozo.MiroZoEventHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 把触摸事件换算到容器坐标系，再交给 MiroZoEventHandler 处理。
 */
public final class TouchRouter {
    public final ArrayList<ContainerRecord> containers;
    public final int defaultPriority = 1;
    /**
     * Filled by getLocationInWindow or getLocationOnScreen in dispatch and reused on every call
     * instead of allocating, like eventSourceLocation.
     */
    public final int[] containerLocation = new int[2]; // reusable scratch buffer
    public final HashMap<Integer, java.util.List<ContainerRecord>> pointerRecords = new HashMap<>();
    public final int[] eventSourceLocation = new int[2]; // reusable scratch buffer

    public TouchRouter() { containers = new ArrayList(); }

    /**
     * 创建路由并注册单个容器；任一参数为 null 时返回未注册容器的路由。
     */
    public static TouchRouter register(View container, MiroZoEventHandler impl, View eventSource) {
        TouchRouter router = new TouchRouter();
        // If any argument is null, the router comes back with no records and nothing is logged;
        // otherwise the container itself is the only source view.
        if (container != null && impl != null && eventSource != null) {
            ArrayList sources = new ArrayList();
            sources.add(container);
            router.registerInternal(container, impl, sources, eventSource);
        }
        return router;
    }

    private void registerInternal(View container, MiroZoEventHandler impl, ArrayList sources, View eventSource) {
        ContainerRecord entry = new ContainerRecord(container, impl, sources, eventSource);
        containers.add(entry);
        // LayerOrderComparator(0) treats every pair as equal and List.sort is stable, so this sort
        // keeps insertion order.
        containers.sort(new LayerOrderComparator(0));
        FoldWallpaperUtils.logMiroZoDebug(
            "[CoreRouter] register container=" + container.getClass().getSimpleName() +
            " eventSource=" + eventSource.getClass().getSimpleName() +
            " priority=0 sources=" + sources.size()
        );
    }

    public static String describeAction(int a) {
        switch (a) {
            case 0: return "DOWN"; case 1: return "UP"; case 2: return "MOVE";
            case 3: return "CANCEL"; case 5: return "POINTER_DOWN"; case 6: return "POINTER_UP";
            // Any other action code prints in hex, for example 4 gives 0x4.
            default: return "0x" + Integer.toHexString(a);
        }
    }

    /**
     * Checks only the view's own attachment and visibility, not its ancestors'; INVISIBLE and GONE
     * both give false.
     */
    public static boolean isViewEffectivelyVisible(View view) {
        if (!view.isAttachedToWindow()) {
            FoldWallpaperUtils.logMiroZoWithFlagI(
                "[TL-Dispatch] isViewEffectivelyVisible: not attached, return false " + view.getClass().getSimpleName());
            return false;
        }
        if (view.getVisibility() != View.VISIBLE) {
            FoldWallpaperUtils.logMiroZoWithFlagI(
                "[TL-Dispatch] isViewEffectivelyVisible: visibility=" + view.getVisibility() + ", return false " + view.getClass().getSimpleName());
            return false;
        }
        return true;
    }

    /**
     * 把事件平移到 container 的坐标系后交给 impl 处理。
     * eventSource 不为 null 时按两者在窗口中的位置差换算，否则按屏幕坐标换算。
     */
    public void dispatch(View container, MiroZoEventHandler impl, MotionEvent event, View eventSource) {
        float offsetX, offsetY;
        int[] location = containerLocation;
        int[] source = eventSourceLocation;
        String coordSpace;
        // Window path: the shift is the source's window position minus the container's. With the
        // source at (0, 0) and the container at (100, 300), the shift is (-100, -300), so a touch
        // at (150, 400) in the source becomes (50, 100) in the container.
        if (eventSource != null) {
            container.getLocationInWindow(location);
            eventSource.getLocationInWindow(source);
            int relX = source[0] - location[0];
            int relY = source[1] - location[1];
            coordSpace = "window";
            offsetX = relX;
            offsetY = relY;
        } else {
            container.getLocationOnScreen(location);
            int cOriginX = location[0];
            int cOriginY = location[1];
            // Raw minus local coordinates give the screen origin of the view that received the
            // event, and subtracting the container's screen origin yields the shift. Raw (500,
            // 900) with local (500, 100) and the container at (0, 1000) gives (0, -200).
            float baseX = event.getRawX() - event.getX();
            float baseY = event.getRawY() - event.getY();
            coordSpace = "screen(fallback)";
            offsetX = baseX - cOriginX;
            offsetY = baseY - cOriginY;
        }
        FoldWallpaperUtils.logMiroZoWithFlagK(
            "[TL-Coord] dispatchToCore[" + coordSpace + "]: container=" + container.getClass().getSimpleName() +
            ", eventSource=" + (eventSource != null ? eventSource.getClass().getSimpleName() : "null") +
            ", containerLoc=[" + location[0] + "," + location[1] + "]" +
            (eventSource != null ? ", evSrcLoc=[" + source[0] + "," + source[1] + "]" : "") +
            ", rawPos=[" + event.getRawX() + "," + event.getRawY() +
            "], eventPos=[" + event.getX() + "," + event.getY() +
            "] -> localPos=[" + (event.getX() + offsetX) + "," + (event.getY() + offsetY) + "]"
        );

        // Works on a copy so the caller's event keeps its coordinates; the copy is recycled at the
        // end on every path, including when the handler is detached.
        MotionEvent translated = MotionEvent.obtain(event);
        translated.offsetLocation(offsetX, offsetY);
        // The strategy, exclusion flags and tracker live on the handler, so their state carries
        // over between dispatch calls.
        LightStrategy strategy = impl.strategy;
        SparseBooleanArray ignored = impl.activeSlots;
        PointerTrackerPool tracker = impl.tracker;
        // A detached handler receives nothing; the event is only logged and dropped.
        if (!impl.attached) {
            FoldWallpaperUtils.logMiroZoWithFlagI("[TL-Dispatch] Impl.onTouchEvent: not attached, return false");
        } else {
            int actionMasked = translated.getActionMasked();
            int actionIndex = translated.getActionIndex();
            switch (actionMasked) {
                case MotionEvent.ACTION_DOWN: {
                    int pointerId = translated.getPointerId(0);
                    // A pointer that goes down in the exclusion zone is flagged and not fed to the
                    // tracker; its later UP skips the strategy.
                    if (impl.isTouchInExclusionZone(translated, 0)) {
                        ignored.put(pointerId, true);
                        FoldWallpaperUtils.logMiroZoWithFlagI("[TL-Dispatch] Impl.internal: DOWN pointerId=" + pointerId
                                + " in exclusion zone, skip strategy");
                    } else {
                        FoldWallpaperUtils.logMiroZoWithFlagI("[TL-Dispatch] Impl.internal: DOWN pointerId=" + pointerId);
                        // A pointer outside the exclusion zone is recorded in the tracker and
                        // handed to the handler in container-local coordinates.
                        tracker.processEvent(translated);
                        impl.handlePointerDown(translated.getX(0), translated.getY(0), pointerId);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    int pointerId = translated.getPointerId(0);
                    // An UP for an excluded pointer only clears its flag; the tracker does not see
                    // this event.
                    if (ignored.get(pointerId)) {
                        ignored.delete(pointerId);
                        FoldWallpaperUtils.logMiroZoWithFlagI("[TL-Dispatch] Impl.internal: UP pointerId=" + pointerId
                                + " was ignored, skip strategy");
                    } else {
                        // The state is fetched before processEvent handles the UP, while
                        // releasePointer gets a read-only view of the tracker's map as it is
                        // afterwards.
                        PointerState state = tracker.pointers.get(pointerId);
                        tracker.processEvent(translated);
                        if (state != null) {
                            strategy.releasePointer(Collections.unmodifiableMap(tracker.pointers), pointerId, state);
                        } else {
                            String msg = "[TL-Dispatch] Impl.internal: UP no record for pointerId=" + pointerId
                                    + ", skip strategy";
                            if (FoldWallpaperUtils.miroZoEnabled && FoldWallpaperUtils.dispatchLogEnabled) {
                                WallpaperUtils.logWarn("MiroZo", msg);
                            }
                        }
                        // Only this branch clears every exclusion flag; an UP for an excluded
                        // pointer removes just its own id.
                        ignored.clear();
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // The tracker sees the whole move, excluded pointers included, before each
                    // pointer in the event is checked in turn.
                    tracker.processEvent(translated);
                    HashMap records = tracker.pointers;
                    int pointerCount = translated.getPointerCount();
                    for (int i = 0; i < pointerCount; i++) {
                        int pointerId = translated.getPointerId(i);
                        if (ignored.get(pointerId)) {
                            FoldWallpaperUtils.logMiroZoWithFlagI("[TL-Dispatch] Impl.internal: MOVE pointerId=" + pointerId
                                    + " ignored (exclusion zone), skip");
                        } else if (impl.isTouchInExclusionZone(translated, i)) {
                            FoldWallpaperUtils.logMiroZoWithFlagI("[TL-Dispatch] Impl.internal: MOVE pointerId=" + pointerId
                                    + " entered exclusion zone, fade out");
                            PointerState state = (PointerState) records.get(pointerId);
                            if (state != null) {
                                strategy.releasePointer(Collections.unmodifiableMap(records), pointerId, state);
                            }
                            ignored.put(pointerId, true);
                        } else {
                            PointerState state = (PointerState) records.get(pointerId);
                            if (state != null) {
                                FoldWallpaperUtils.logMiroZoWithFlagK("[TL-Coord] MOVE pointerId=" + pointerId
                                        + ", pos=[" + state.currentX + "," + state.currentY + "], slopExceeded=" + state.slopExceeded);
                                Map map = Collections.unmodifiableMap(records);
                                // Moves reach the strategy only while lightCreated is set, and a
                                // cancel clears it.
                                if (!strategy.lightCreated) {
                                    FoldWallpaperUtils.logMiroZoWithFlagI("[TL-Dispatch] Strategy.handlePointerMove: lightNotCreated, return");
                                } else {
                                    // State codes as read here: 5 skips the move (logged as
                                    // FADE_OUT); once the pointer's slop is exceeded, 2 or 3
                                    // becomes 4; within slop, 2 becomes 3; any other state is left
                                    // alone before the event is posted.
                                    int current = strategy.state;
                                    if (current == 5) {
                                        FoldWallpaperUtils.logMiroZoWithFlagI("[TL-Dispatch] Strategy.handlePointerMove: in FADE_OUT, skip move, return");
                                    } else {
                                        if (state.slopExceeded) {
                                            if (current == 2 || current == 3) {
                                                strategy.transitionTo(4);
                                            }
                                        } else if (current == 2) {
                                            strategy.transitionTo(3);
                                        }
                                        if (map != null) {
                                            Collection values = map.values();
                                            // Posts a type-2 LightEvent carrying every tracked
                                            // pointer state; it is posted once per tracked,
                                            // non-excluded pointer in the event, so a two-finger
                                            // move posts two.
                                            strategy.postEvent(new LightEvent(2, 0f, 0f, 0, values, null));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    // CANCEL updates the tracker, then, if a light exists, posts a type-4
                    // LightEvent with the cancel reason and resets the strategy to state 1 with
                    // lightCreated false, so moves are ignored until a light is created again.
                    // Exclusion flags are cleared either way.
                    tracker.processEvent(translated);
                    if (!strategy.lightCreated) {
                        FoldWallpaperUtils.logMiroZoWithFlagI("[TL-Dispatch] Strategy.handleCancel: lightNotCreated, return");
                    } else {
                        if (FoldWallpaperUtils.miroZoEnabled && FoldWallpaperUtils.stateLogEnabled) {
                            WallpaperUtils.logState(String.format("[TL-State] id:%d, INTERRUPTED, reason=%s",
                                    Integer.valueOf(0), "MotionEvent.CANCEL"));
                        }
                        strategy.postEvent(new LightEvent(4, 0f, 0f, 0, null, "MotionEvent.CANCEL"));
                        strategy.state = 1;
                        strategy.lightCreated = false;
                    }
                    ignored.clear();
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    // A secondary pointer is read at the action index, since index 0 belongs to a
                    // pointer already down.
                    int pointerId = translated.getPointerId(actionIndex);
                    if (impl.isTouchInExclusionZone(translated, actionIndex)) {
                        ignored.put(pointerId, true);
                        FoldWallpaperUtils.logMiroZoWithFlagI("[TL-Dispatch] Impl.internal: POINTER_DOWN pointerId=" + pointerId
                                + " in exclusion zone, skip strategy");
                    } else {
                        FoldWallpaperUtils.logMiroZoWithFlagI("[TL-Dispatch] Impl.internal: POINTER_DOWN pointerId=" + pointerId);
                        tracker.processEvent(translated);
                        impl.handlePointerDown(translated.getX(actionIndex), translated.getY(actionIndex), pointerId);
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    int pointerId = translated.getPointerId(actionIndex);
                    // Unlike UP, an excluded POINTER_UP still passes through the tracker. Other
                    // flags stay set because other pointers remain down.
                    if (ignored.get(pointerId)) {
                        ignored.delete(pointerId);
                        tracker.processEvent(translated);
                        FoldWallpaperUtils.logMiroZoWithFlagI("[TL-Dispatch] Impl.internal: POINTER_UP pointerId=" + pointerId
                                + " was ignored, skip strategy");
                    } else {
                        // Same release path as UP, but without clearing the other exclusion flags.
                        PointerState state = tracker.pointers.get(pointerId);
                        tracker.processEvent(translated);
                        if (state != null) {
                            strategy.releasePointer(Collections.unmodifiableMap(tracker.pointers), pointerId, state);
                        } else {
                            String msg = "[TL-Dispatch] Impl.internal: POINTER_UP no record for pointerId=" + pointerId
                                    + ", skip strategy";
                            if (FoldWallpaperUtils.miroZoEnabled && FoldWallpaperUtils.dispatchLogEnabled) {
                                WallpaperUtils.logWarn("MiroZo", msg);
                            }
                        }
                    }
                    break;
                }
                default:
                    // Any other action only updates the tracker.
                    tracker.processEvent(translated);
                    break;
            }
        }
        translated.recycle();
    }
}
