/*
 * Drives a progress value from 0 to 1 over a set duration, using Choreographer frame callbacks
 * that are throttled to a target frame rate, and passes each new value to an AodSettings listener
 * through onUpdate. start() records the start time and posts the callback. On each frame the
 * callback checks the throttle gate, works out the fraction from elapsed uptime and notifies the
 * listener. It then reposts itself, or stops once the fraction reaches 1. The running flag, the
 * last update time and the current fraction are fields shared by the callback and the public
 * methods.
 */
package com.vivo.systemlighteffect.gyroscope;

import android.os.SystemClock;
import android.util.Log;
import android.view.Choreographer;

import androidx.annotation.Keep;

import androidx.exifinterface.media.LogHelper;

/**
 * 传感器角度动画器，处理角度插值动画
 */
@Keep
class SensorAngleAnimator {
    private static final String TAG = "SensorAngleAnimator";
    private static final int DEFAULT_FPS = 30;
    private int mFps = DEFAULT_FPS;
    /**
     * Integer division: 1000 / 30 gives 33 ms, not 33.3.
     */
    private int mFrameIntervalMs = 1000 / DEFAULT_FPS;
    private long mLastUpdateTimeMs;
    private int mDuration = 100;
    private boolean mIsRunning = false;
    private long mStartTime;
    private float mCurrentFraction = 0f;
    private AodSettings mUpdateListener;

    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (!mIsRunning) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            // A frame that comes no more than mFrameIntervalMs after the last applied update is
            // skipped, but the callback is reposted so the animation keeps going at the lower
            // rate. With the 33 ms interval, a frame 20 ms after the last update is skipped and
            // one 40 ms after it is applied. start() does not reset mLastUpdateTimeMs, so the
            // first frame of a new run is measured against the previous run's last update, or
            // against 0 after cancel().
            if (now - mLastUpdateTimeMs <= mFrameIntervalMs) {
                Choreographer.getInstance().postFrameCallback(this);
                return;
            }
            mLastUpdateTimeMs = now;
            final long elapsedTime = now - mStartTime;
            float fraction;
            // Progress is elapsed time over duration, clamped to 1: with a 100 ms duration, 50 ms
            // gives 0.5 and 130 ms gives 1.
            if (elapsedTime > mDuration) {
                fraction = 1f;
            } else {
                fraction = elapsedTime / ((float) mDuration);
            }
            mCurrentFraction = fraction;
            if (mUpdateListener != null) {
                mUpdateListener.onUpdate(fraction);
            }
            // The listener has already received 1f before stop() runs, so 1f is the last value it
            // sees.
            if (fraction < 1f) {
                Choreographer.getInstance().postFrameCallback(this);
            } else {
                stop();
                if (SensorAngleUtils.logDebug) {
                    Log.d(TAG, "frameCallback: animate finished"
                            + ", now=" + now
                            + ", lastUpdateTimeMs=" + mLastUpdateTimeMs
                            + ", duration=" + elapsedTime);
                }
            }
        }
    };

    /**
     * 构造函数
     */
    public SensorAngleAnimator() {
    }

    /**
     * 设置帧率
     *
     * @param fps 目标帧率
     */
    public void setFps(int fps) {
        mFps = fps;
        // An fps of 0 is mapped to Integer.MAX_VALUE instead of dividing by zero, and that
        // interval holds frames back at the gate in doFrame.
        mFrameIntervalMs = fps == 0 ? Integer.MAX_VALUE : (1000 / mFps);
    }

    /**
     * 设置动画持续时间
     *
     * @param durationMs 持续时间（毫秒）
     */
    public void setDuration(int durationMs) {
        mDuration = durationMs;
    }

    /**
     * 设置更新监听器
     *
     * @param listener 更新监听器
     */
    public void setOnUpdateListener(AodSettings listener) {
        mUpdateListener = listener;
    }

    /**
     * 开始动画
     */
    public void start() {
        // A second start() while running is ignored, so it neither restarts the clock nor posts
        // another callback.
        if (mIsRunning) {
            return;
        }
        mStartTime = SystemClock.uptimeMillis();
        mIsRunning = true;
        mCurrentFraction = 0f;
        // Removing the callback before posting it keeps at most one frame callback pending.
        Choreographer.getInstance().removeFrameCallback(frameCallback);
        Choreographer.getInstance().postFrameCallback(frameCallback);
        if (SensorAngleUtils.logDebug) {
            LogHelper.logAppended(new StringBuilder("start(): fps=").append(mFps)
                    .append(", duration=").append(mDuration)
                    .append(", frameIntervalMs="), mFrameIntervalMs, TAG);
        }
    }

    /**
     * 停止动画
     */
    public void stop() {
        mIsRunning = false;
        Choreographer.getInstance().removeFrameCallback(frameCallback);
    }

    /**
     * 取消动画并重置状态
     */
    public void cancel() {
        // Unlike stop(), this also clears the progress and the throttle timestamp, so the next
        // start() carries no leftover gate.
        stop();
        mCurrentFraction = 0f;
        mLastUpdateTimeMs = 0;
    }

    /**
     * 获取当前帧率
     *
     * @return 当前帧率
     */
    public int getFps() {
        return mFps;
    }

    /**
     * 获取当前持续时间
     *
     * @return 当前持续时间（毫秒）
     */
    public long getDuration() {
        return mDuration;
    }

    /**
     * 获取当前动画进度
     *
     * @return 当前进度（0.0-1.0）
     */
    public float getCurrentFraction() {
        return mCurrentFraction;
    }

    /**
     * 检查动画是否正在运行
     *
     * @return 如果正在运行返回true，否则返回false
     */
    public boolean isRunning() {
        return mIsRunning;
    }
}
