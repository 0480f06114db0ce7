/*
 * Turns a tracked touch into light-effect state changes and tells whether a touch lands on an
 * excluded view. The constructor reads a TouchLightConfig, builds the LightStrategyHost and
 * MiroZoEffect from it, takes the strategy from the host, and sets the slop and pointer cap on the
 * PointerTrackerPool. handlePointerDown reads the pool's live pointer map, so the pool's contents
 * at call time decide the pointer count and the pointer collection sent to the strategy.
 * isTouchInExclusionZone does not touch the strategy: it tests one pointer against the views held
 * in exclusionViews and uses viewRef to choose window or screen coordinates.
 */
package app.mirozo;

import lightconfig.TouchLightConfig;
import app.ipc.LightStrategy;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.log.WallpaperUtils;
import app.pointer.PointerState;
import presets.ConfigTable;
import app.reflect.FoldWallpaperUtils;

import com.vivo.fastrenderengine.mirozo.MiroZoEffect;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * MiroZo 事件处理实现。<br>
 * <br>
 * 持有四个核心组件实例：
 *
 * <h3>核心组件（4 个字段）</h3>
 * <ul>
 *   <li>1. 策略引擎: {@link LightStrategy}（接收 LightEvent，切换光效状态）</li>
 *   <li>2. 状态主机: {@link LightStrategyHost}（持有策略引擎，统计活跃光效）</li>
 *   <li>3. 渲染引擎: {@link MiroZoEffect}</li>
 *   <li>4. 跟踪池: {@link PointerTrackerPool}（触摸跟踪层，维护活跃手指状态）</li>
 * </ul>
 */
public final class MiroZoEventHandler {

    // ==================== 核心组件（4 个实例）====================

    /** 1. 策略引擎：负责光效状态切换。 */
    public final LightStrategy strategy;

    /** 2. 状态主机：持有策略引擎并统计活跃光效。 */
    public final LightStrategyHost strategyHost;

    /** 3. 渲染引擎。 */
    public final MiroZoEffect engineRef;

    /** 4. 跟踪池：触摸跟踪层，维护所有活跃手指的状态信息。 */
    public final PointerTrackerPool tracker;

    // ==================== 内部状态 ====================

    public boolean attached = false;
    /** 排除区域 View 列表（弱引用）。 */
    public final java.util.ArrayList exclusionViews = new java.util.ArrayList();
    /** 按 pointerId 记录的标记。 */
    public final SparseBooleanArray activeSlots =
            new SparseBooleanArray();
    /** 复用矩形，避免 GC 压力。 */
    public final android.graphics.Rect exclusionRect = new android.graphics.Rect();
    /** 复用数组，存放排除区域 View 的位置，避免 GC 压力。 */
    public final int[] screenLocation = new int[2];
    /** 复用数组，存放自身 View 的窗口位置，避免 GC 压力。 */
    public final int[] windowLocation = new int[2];
    /** 自身 View 引用，用于 getLocationInWindow 获取窗口坐标偏移。 */
    public java.lang.ref.WeakReference viewRef;

    // ==================== 构造函数 ====================

    /**
     * 构造 MiroZoEventHandler，创建各组件并按配置设置跟踪池参数。
     *
     * @param context
     *            Android 上下文
     */
    public MiroZoEventHandler(Context context) {
        // When the table yields no entry, a default-constructed config is used, so every later
        // read of config fields has an object to work on.
        TouchLightConfig config = ConfigTable.lookup(2, 0, false);
        if (config == null) {
            config = new TouchLightConfig();
        }
        // The host is built first because the effect takes it as a constructor argument; the
        // strategy is read back from the host rather than created here, so strategy and
        // strategyHost.strategy are the same object.
        LightStrategyHost host = new LightStrategyHost(context, config);
        MiroZoEffect effect = new MiroZoEffect(context, config, host);
        strategy = host.strategy;
        strategyHost = host;
        engineRef = effect;
        tracker = new PointerTrackerPool();
        // 配置值为负数或 NaN 时使用系统默认的触摸阈值
        float touchSlop = config.touchSlop;
        // The negated comparison is true for negative values and for NaN, since any comparison
        // with NaN is false; zero is kept and later turns off slop detection in the pool, which
        // requires slopSquared above zero.
        if (!(touchSlop >= 0.0F)) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }
        // Squared once here so the pool can compare squared distances without a square root; for
        // example a slop of 8 px gives 64, and a move of (6, 6) gives 72, which exceeds it.
        tracker.slopSquared = touchSlop * touchSlop;
        tracker.maxCount = config.maxPointerCount;
    }

    /**
     * 将手指按下通知策略引擎：首个手指创建光效，后续手指按当前活跃手指重新计算中心。
     *
     * @param x         按下位置 X
     * @param y         按下位置 Y
     * @param pointerId 手指 ID
     */
    public final void handlePointerDown(float x, float y, int pointerId) {
        PointerTrackerPool tracker = this.tracker;
        FoldWallpaperUtils.logCoordinator("[TL-Coord] handlePointerDown: pointerId=" + pointerId + ", pos=[" + x + ","
                + y + "], activePointers=" + tracker.pointers.size());
        // A read-only view backed by the pool's map, not a copy, so the collection handed to the
        // strategy reflects later pool changes.
        Map<Integer, PointerState> activePointers = Collections.unmodifiableMap(tracker.pointers);
        LightStrategy strategy = this.strategy;
        strategy.pointerCount = activePointers.size();
        // gestureActive is set true here, so the first call of a gesture creates the light at the
        // down position and returns early; while it stays set, later calls go on to the
        // multi-pointer path below.
        if (!strategy.gestureActive) {
            strategy.gestureActive = true;
            strategy.onLightEvent(new LightEvent(1, x, y, 0, null, null));
            strategy.transitionTo(2);
            FoldWallpaperUtils.logCoordinator("[TL-Coord] Strategy.handlePointerDown: FIRST DOWN, pointerId=" + pointerId
                    + ", createPos=[" + x + "," + y + "], activePointers=" + strategy.pointerCount);
            return;
        }
        Collection<PointerState> pointerStates = activePointers.values();
        // For an additional finger the event carries the pointer collection instead of a position;
        // x and y are used only in the logs.
        strategy.onLightEvent(new LightEvent(2, 0.0F, 0.0F, 0, pointerStates, null));
        // 状态 5 为 FADE_OUT，2 为 GLOW_UP，4 为 DIM_FOLLOW
        if (strategy.state == 5) {
            strategy.transitionTo(2);
            FoldWallpaperUtils.logStrategy("[TL-Strategy] DOWN interrupted FADE_OUT: pointerId=" + pointerId
                    + ", restoring to GLOW_UP");
        } else {
            // Any state other than 5 goes to 4, including when the strategy is already in state 4.
            strategy.transitionTo(4);
            FoldWallpaperUtils.logStrategy("[TL-Strategy] DOWN multi-finger: pointerId=" + pointerId
                    + ", state -> DIM_FOLLOW");
        }
        FoldWallpaperUtils.logCoordinator("[TL-Coord] Strategy.handlePointerDown: ADDITIONAL DOWN, pointerId=" + pointerId
                + ", downPos=[" + x + "," + y + "], activePointers=" + strategy.pointerCount
                + ", center recalculated from " + activePointers.size() + " pointers");
    }

    /**
     * 判断指定手指是否落在某个可见的排除区域 View 内。
     *
     * @param event        MotionEvent
     * @param pointerIndex 手指索引
     * @return 是否命中排除区域
     */
    public final boolean isTouchInExclusionZone(MotionEvent event, int pointerIndex) {
        // Returns false at once when no exclusion views are registered; every element is expected
        // to be a WeakReference to a View, or the cast below throws ClassCastException.
        ArrayList views = this.exclusionViews;
        if (!views.isEmpty()) {
            Reference ref = viewRef;
            View hostView;
            if (ref != null) {
                hostView = (View) ref.get();
            } else {
                hostView = null;
            }
            float touchX;
            float touchY;
            String coordSpace;
            // Touch point and exclusion rectangles must share one coordinate space: with an
            // attached host view both use window coordinates, otherwise both use screen
            // coordinates; the same attachment check is repeated for each exclusion view below.
            if (hostView != null && hostView.isAttachedToWindow()) {
                // 窗口坐标：事件坐标加上自身 View 在窗口中的偏移
                int[] location = this.windowLocation;
                // For example, a host at window offset (0, 100) and a local touch at (40, 50) give
                // the window point (40, 150).
                hostView.getLocationInWindow(location);
                touchX = event.getX(pointerIndex) + location[0];
                touchY = event.getY(pointerIndex) + location[1];
                coordSpace = "window";
            } else {
                // 屏幕坐标：由 raw 坐标与本地坐标之差推算偏移
                float offsetX = event.getRawX() - event.getX();
                float offsetY = event.getRawY() - event.getY();
                touchX = offsetX + event.getX(pointerIndex);
                touchY = event.getY(pointerIndex) + offsetY;
                coordSpace = "screen(fallback)";
            }
            int size = views.size();
            int index = 0;
            while (index < size) {
                Object o = views.get(index);
                index++;
                View exclusionView = (View) ((WeakReference) o).get();
                // Views already collected, or not shown because they or an ancestor are hidden,
                // are skipped.
                if (exclusionView != null && exclusionView.isShown()) {
                    int[] location = screenLocation;
                    if (hostView != null && hostView.isAttachedToWindow()) {
                        exclusionView.getLocationInWindow(location);
                    } else {
                        exclusionView.getLocationOnScreen(location);
                    }
                    // Continuing the example, an exclusion view at window (0, 120) sized 200 by 60
                    // gives the rectangle (0, 120, 200, 180), which contains (40, 150), so the
                    // method returns true.
                    int left = location[0];
                    int top = location[1];
                    int right = exclusionView.getWidth() + left;
                    int bottom = exclusionView.getHeight() + location[1];
                    Rect rect = this.exclusionRect;
                    rect.set(left, top, right, bottom);
                    // Coordinates are truncated toward zero, and Rect.contains includes the left
                    // and top edges but excludes the right and bottom ones, so a touch at y = 180
                    // would miss.
                    boolean contains = rect.contains((int) touchX, (int) touchY);
                    String msg = new StringBuilder("[TL-HitTest] isTouchInExclusionZone[").append(coordSpace)
                            .append("]: ").append(exclusionView.getClass().getSimpleName()).append(", touch=[")
                            .append(touchX).append(",").append(touchY).append("], exclusionRect=[")
                            .append(rect.left).append(",").append(rect.top).append(",").append(rect.right)
                            .append(",").append(rect.bottom).append("], hit=").append(contains).toString();
                    if (FoldWallpaperUtils.miroZoEnabled && FoldWallpaperUtils.hitTestLogEnabled) {
                        WallpaperUtils.logDebug("MiroZo", msg);
                    }
                    if (contains) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final String toString() {
        // enabled is always reported as true; activeLights is queried from the host on each call.
        return "MiroZoEventHandlerImpl{attached=" + attached + ", enabled=true, activeLights="
                + strategyHost.getActiveLightCount() + "}";
    }
}
