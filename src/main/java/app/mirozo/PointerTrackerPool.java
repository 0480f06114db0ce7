/*
 * Keeps per-finger state for one gesture, keyed by pointer id, built from MotionEvents passed to
 * processEvent on the main thread. processEvent resets the pool on DOWN and CANCEL and clears it
 * after UP, routes DOWN and POINTER_DOWN to handlePointerDown and UP and POINTER_UP to
 * handlePointerUp, and updates positions and the slop flag itself on MOVE. handlePointerDown
 * derives each finger's timing and distance from earlier downs through the last* fields, which in
 * this class only it and the resets write. slopSquared and maxCount are meant to be set by the
 * owner before events arrive, and the map is read directly by MiroZoEventHandler.
 */
package app.mirozo;

import android.os.Looper;

import app.log.WallpaperUtils;
import app.pointer.PointerState;
import app.reflect.FoldWallpaperUtils;

/**
 * 触摸点跟踪池。<br>
 * <p>负责维护所有活跃手指的状态信息（坐标、时间戳、相对信息）。
 */
public final class PointerTrackerPool {

    // ==================== 配置参数 ====================

    /** 移动判定阈值（平方值，避免开方）。 */
    public float slopSquared = 0;

    /** 最大同时跟踪的手指数。 */
    public int maxCount = 5;

    // ==================== 状态缓存（用于计算相对信息）====================

    /** 本次手势首个手指的按下时间戳（用于计算 timeSinceLastDown）。 */
    public long lastDownTime = 0;

    /** 上一个按下手指的 pointerId（用于计算 distFromLast）。 */
    public int lastPointerId = -1;

    /** 上一次按下时的 X 坐标。 */
    public float lastDownX = 0;

    /** 上一次按下时的 Y 坐标。 */
    public float lastDownY = 0;

    /**
     * 活跃手指集合（pointerId -> PointerState）。<p>本类不保证并发安全，仅在 UI 线程处理事件。
     */
    public final java.util.HashMap<Integer, PointerState> pointers =
            new java.util.HashMap<>();

    // ==================== 公开面 ====================

    /**
     * 处理 MotionEvent 事件，自动分发到对应的处理方法。
     *
     * @param event MotionEvent 事件
     */
    public final void processEvent(android.view.MotionEvent event) {
        // 主线程检查
        boolean isMainThread = (Looper.myLooper() == Looper.getMainLooper());
        // Events from any other thread are dropped, not queued, since the map is not synchronised;
        // the pool then misses that event's downs and ups.
        if (!isMainThread) {
            String msg = "[TL-Dispatch] TrackerPool.processEvent: not on UI thread ("
                    + Thread.currentThread().getName() + ")";
            if (FoldWallpaperUtils.miroZoEnabled
                    && FoldWallpaperUtils.dispatchLogEnabled) {
                WallpaperUtils.logWarn("MiroZo", msg);
            }
            return;
        }

        // 事件分发
        switch (event.getActionMasked()) {
            // Clearing before registering means a DOWN never inherits pointers from a gesture
            // whose UP or CANCEL was missed, and the reset makes the new finger take the
            // empty-pool branch; actions not listed in this switch, such as hover, leave the pool
            // unchanged.
            case android.view.MotionEvent.ACTION_DOWN -> {
                // 新手势开始，清空旧状态
                pointers.clear();
                lastDownTime = 0;
                lastPointerId = -1;
                lastDownX = 0;
                lastDownY = 0;
                handlePointerDown(event, 0,
                        event.getEventTime());
            }
            case android.view.MotionEvent.ACTION_UP -> {
                // The lifting pointer is looked up and logged before the pool is cleared; clearing
                // also drops any pointer whose POINTER_UP was never seen.
                handlePointerUp(event, 0,
                        event.getEventTime());
                // 手势结束，清空状态
                pointers.clear();
                lastDownTime = 0;
                lastPointerId = -1;
                lastDownX = 0;
                lastDownY = 0;
            }
            // DOWN and UP use index 0 because they involve a single pointer, while the pointer
            // variants use getActionIndex to find the finger that changed.
            case android.view.MotionEvent.ACTION_POINTER_DOWN -> handlePointerDown(event,
                    event.getActionIndex(),
                    event.getEventTime());
            case android.view.MotionEvent.ACTION_POINTER_UP -> handlePointerUp(event,
                    event.getActionIndex(),
                    event.getEventTime());
            case android.view.MotionEvent.ACTION_MOVE -> {
                int pointerCount = event.getPointerCount();
                for (int i = 0; i < pointerCount; i++) {
                    int pointerId = event.getPointerId(i);

                    // 查找对应的手指状态，MOVE 但没有对应 DOWN 时跳过
                    PointerState state = pointers.get(pointerId);
                    // Pointers rejected by the maxCount cap have no entry and are skipped here, so
                    // they stay untracked for the rest of the gesture.
                    if (state == null) {
                        continue;
                    }

                    // 更新坐标
                    float newX = event.getX(i);
                    float newY = event.getY(i);
                    state.currentX = newX;
                    state.currentY = newY;

                    // 相对按下位置的移动距离
                    float downX = state.downX;
                    float downY = state.downY;

                    float distX = newX - downX;
                    float distY = newY - downY;
                    float distSq = distX * distX + distY * distY;
                    float dist = (float) Math.sqrt(distSq);

                    // 检查移动状态变化（一旦超出阈值即保持）
                    boolean wasMoving = state.slopExceeded;
                    // A slopSquared of zero disables this check, and the comparison is strict:
                    // with slopSquared 64, a move of (8, 0) gives 64 and does not count.
                    boolean isMoving = slopSquared > 0
                            && distSq > slopSquared;
                    // This class only ever sets the flag, never clears it, so a finger that moves
                    // back to its down point still counts as moved.
                    if (isMoving && !wasMoving) {
                        state.slopExceeded = true;
                    }

                    // MOVE 事件详情
                    if (FoldWallpaperUtils.miroZoEnabled
                            && FoldWallpaperUtils.moveLogEnabled) {
                        WallpaperUtils.logVerbose(String.format("[TL-Tracker] id:%d, MOVE, "
                                        + "dist=%.1f, slopExceeded=%b", pointerId, dist,
                                state.slopExceeded));
                    }
                }
            }
            case android.view.MotionEvent.ACTION_CANCEL -> {
                // 手势被系统取消，强制清理
                java.util.Iterator<java.util.Map.Entry<Integer, PointerState>> it = pointers.entrySet()
                        .iterator();
                // The loop only logs each tracked id; the pool is cleared once afterwards rather
                // than through the iterator.
                while (it.hasNext()) {
                    java.util.Map.Entry<Integer, PointerState> entry = it.next();
                    int pointerId = entry.getKey();
                    PointerState s = entry.getValue();
                    if (FoldWallpaperUtils.miroZoEnabled) {
                        WallpaperUtils.logWarn("MiroZo", String.format(
                                "[TL-Tracker] id:%d, CANCEL, reason=%s", pointerId,
                                "MotionEvent.CANCEL"));
                    }
                }
                pointers.clear();
                lastDownTime = 0;
                lastPointerId = -1;
                lastDownX = 0;
                lastDownY = 0;
            }
        }
    }

    // ==================== 处理各类事件 ====================

    /**
     * 处理手指按下事件。
     *
     * @param e
     *            MotionEvent
     * @param pointerIndex
     *            手指索引
     * @param timestamp
     *            事件时间戳
     */
    public final void handlePointerDown(android.view.MotionEvent e, int pointerIndex,
                                   long timestamp) {
        // Cap on pool size: with maxCount 5, a sixth concurrent finger is ignored and its later UP
        // reaches the missing-entry warning in handlePointerUp; a maxCount of zero or less rejects
        // every finger.
        if (pointers.size() >= maxCount) {
            if (FoldWallpaperUtils.miroZoEnabled
                    && FoldWallpaperUtils.dispatchLogEnabled) {
                WallpaperUtils.logWarn("MiroZo",
                        "[TL-Dispatch] TrackerPool.handlePointerDown: maxCount="
                                + maxCount + " reached, return");
            }
            return;
        }

        int pointerId = e.getPointerId(pointerIndex);
        float x = e.getX(pointerIndex);
        float y = e.getY(pointerIndex);

        // 注册手指（创建新实例，记录按下坐标与时间戳）
        PointerState state = new PointerState(pointerId, x, y,
                timestamp);

        // 计算与上一个手指的相对信息
        if (pointers.isEmpty()) {
            // 第一个手指：无历史记录
            lastDownTime = timestamp;
            // lastDownTime is set only when the pool is empty, so the first finger after any empty
            // moment anchors the timing of all later downs.
            state.timeSinceLastDown = 0;
            state.lastPointerId = -1;
            state.distFromLast = 0;
        } else {
            // 计算时间差，以及与上一个手指的距离
            long deltaTime = timestamp - this.lastDownTime;
            // Time is measured from the first finger, not the previous one: downs at 1000, 1120
            // and 1300 ms give 0, 120 and 300.
            state.timeSinceLastDown = deltaTime;
            state.lastPointerId = this.lastPointerId;
            // Distance is taken from the previous accepted down even if that finger has since
            // lifted: a previous down at (100, 100) and a new one at (130, 140) give 50.
            if (this.lastPointerId >= 0) {
                float distX = x - this.lastDownX;
                float distY = y - this.lastDownY;
                float distSq = distX * distX + distY * distY;
                float dist = (float) Math.sqrt(distSq);
                state.distFromLast = dist;
            } else {
                state.distFromLast = 0;
            }
        }

        // 更新 lastXxx 缓存（供下一个手指使用）
        this.lastPointerId = pointerId;
        // These are updated only after the relative values are computed, so the next finger
        // compares against this one.
        this.lastDownX = x;
        this.lastDownY = y;

        // A repeated pointer id replaces the earlier state in the map.
        pointers.put(pointerId, state);

        if (FoldWallpaperUtils.miroZoEnabled) {
            WallpaperUtils.logInfo("MiroZo",
                    String.format("[TL-Tracker] id:%d, DOWN at (%.1f, %.1f)",
                            pointerId, x, y));
        }
        // 事件日志：输出构建好的事件
        if (FoldWallpaperUtils.miroZoEnabled
                && FoldWallpaperUtils.eventLogEnabled) {
            WallpaperUtils.logDebug("MiroZo",
                    String.format("[TL-Event] %s, id=%d, pos=(%.1f, %.1f)", "POINTER_DOWN",
                            pointerId, x, y));
        }
    }

    /**
     * 处理手指抬起事件。
     *
     * @param e
     *            MotionEvent
     * @param pointerIndex
     *            手指索引
     * @param timestamp
     *            事件时间戳
     */
    public final void handlePointerUp(android.view.MotionEvent e, int pointerIndex,
                                 long timestamp) {
        int pointerId = e.getPointerId(pointerIndex);

        // 查找对应的手指状态
        PointerState state = pointers.get(pointerId);
        // An id with no entry, for example one rejected by maxCount or whose down arrived off the
        // main thread, is only logged.
        if (state == null) {
            // 边缘情况：UP 但没有对应 DOWN
            if (FoldWallpaperUtils.miroZoEnabled) {
                WallpaperUtils.logWarn("MiroZo",
                        String.format("[TL-Tracker] id:%d, LIFECYCLE ISSUE: %s",
                                pointerId, "UP without matching DOWN"));
            }
            return;
        }

        // 更新最后位置
        float x = e.getX(pointerIndex);
        float y = e.getY(pointerIndex);
        // The final position is stored so the event log below reports where the finger lifted.
        state.currentX = x;
        state.currentY = y;

        // 计算按下总时长
        long duration = timestamp - state.downTime;
        if (FoldWallpaperUtils.miroZoEnabled) {
            WallpaperUtils.logInfo("MiroZo",
                    String.format("[TL-Tracker] id:%d, UP, duration=%dms",
                            pointerId, duration));
        }
        // 事件日志：输出构建好的事件
        if (FoldWallpaperUtils.miroZoEnabled
                && FoldWallpaperUtils.eventLogEnabled) {
            WallpaperUtils.logDebug("MiroZo",
                    String.format("[TL-Event] %s, id=%d, pos=(%.1f, %.1f)", "POINTER_UP",
                            pointerId, state.currentX, state.currentY));
        }

        // Removal comes last so the state is still available to the logs; the last* fields are not
        // reset here, but once the pool empties, the next down takes the empty-pool branch and
        // restarts the timing.
        pointers.remove(pointerId);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(
                "PointerTrackerPool{activeCount=").append(pointers.size());

        sb.append(", maxCount=").append(maxCount);
        sb.append(", pointers=[");
        boolean first = true;
        // HashMap iteration order is unspecified, so pointers may be listed in any order.
        for (java.util.Map.Entry<Integer, PointerState> entry : pointers.entrySet()) {
            if (!first)
                sb.append(", ");
            first = false;
            sb.append(entry.getValue().toString());
        }
        sb.append("]}");
        return sb.toString();
    }
}
