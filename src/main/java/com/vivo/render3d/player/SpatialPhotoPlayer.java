/*
 * Wraps a native spatial-photo renderer: Java setters store a parameter and push it to the native
 * side, while start, pause, resume, stop and release are turned into messages for a private worker
 * looper thread. The native side calls back into onCallPrepare, onCallPrepareError,
 * onCallRenderData, onCallSpecialFrame and notifyStateChangedFromNative, and these are relayed to
 * listeners through Handlers bound when each listener was registered. Region updates go into a
 * two-slot RenderRect double buffer guarded by swapLock, and GL-thread draw calls are serialized
 * by drawLock. Call setSource before prepared, and start only succeeds once the native side has
 * reported the Prepared state.
 */
package com.vivo.render3d.player;

import app.debug.MessageDispatchHandler;
import app.slide.SwitchTask;
import spatial.FrameListener;
import app.spatial.PlayerListener;
import app.spatial.PlayerState;
import app.spatial.PlayerTask;
import app.spatial.RenderRect;
import app.spatial.RegionListener;
import app.spatial.StateChangeListener;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.bumptech.glide.d_2;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.IntBuffer;

import app.wallpaper.SpatialRenderAgent;

import vivo.util.VLog;

public class SpatialPhotoPlayer {
    private static final String TAG = "SpatialPhotoPlayer";
    public long nativeContext = 0;
    private String source;
    private int width;
    private int height;
    private int oriWidth;
    private int oriHeight;

    /**
     * Kept in the range 10 to 120 by setFps; setResetAnimParams divides by it to turn milliseconds
     * into frames.
     */
    private int fps = 60;
    private boolean isNewRenderMode;
    /**
     * Written only by notifyStateChanged, which the native side reaches through
     * notifyStateChangedFromNative; start and setPose read it as their gate.
     */
    private PlayerState mCurrentState = PlayerState.Idle;
    private float renderScale = 0.75f;
    private SpatialRenderAgent mSpatialRender;

    private PlayerListener spOnPreparedListener;
    private RegionListener spOnDataChangeListener;
    private FrameListener onSpecialFrameListener;
    private StateChangeListener onStateChangeListener;
    private Handler spOnDataChangeCallBackHandler;
    private Handler preparedCallBackHandler;
    private Handler specialCallBackHandler;
    private HandlerThread mWorkerThread;
    private Handler mWorkerHandler;
    /**
     * Volatile so that callback threads see release at once without taking a lock; the render
     * callback checks it once outside swapLock and again inside it.
     */
    volatile private boolean isReleased = false;
    private static final int MSG_START = 0;
    private static final int MSG_PAUSE = 1;
    private static final int MSG_RESUME = 2;
    private static final int MSG_STOP = 3;
    private static final int MSG_RELEASE = 4;
    /**
     * The two RenderRect instances that renderBuffer and writeBuffer swap between; release clears
     * their visible flags and drops both.
     */
    private RenderRect bufferTempRender = new RenderRect();
    private RenderRect bufferTempWrite = new RenderRect();
    /**
     * renderBuffer is the last complete region and writeBuffer is the slot the next callback
     * fills; both become null after release.
     */
    private RenderRect renderBuffer = bufferTempRender;
    private RenderRect writeBuffer = bufferTempWrite;
    /**
     * Public so that readers of getRenderBuffer can hold the same lock as the swap in
     * onCallRenderData.
     */
    public final Object swapLock = new Object();
    /**
     * Held by every draw overload so that the native draw calls never overlap across threads.
     */
    private final Object drawLock = new Object();
    public boolean isNoteReturnCallBack = false;
    private int resetType;
    private int resetAnimDuration;
    private double resetSpringStiffness;
    private double resetDampingCoefficient;
    private double maxYawRange;
    private double maxPitchRange;
    private double motionAccDecay;
    private double motionAccLag;
    private double maxRotateRange;
    private double yawScaleFactor;
    private double pitchScaleFactor;
    private double imuFps;
    private int staticTime;

    private static native void nativeInit();

    static {
        // The library must be loaded before nativeInit runs, since a native method called before
        // its library is loaded fails with UnsatisfiedLinkError.
        System.loadLibrary("native-render");
        nativeInit();
    }

    public SpatialPhotoPlayer() {
        // Native setup runs before the worker thread exists, so no queued command can reach the
        // native side before it.
        nativeSetup();
        mWorkerThread = new HandlerThread("PlayWorkThread");
        mWorkerThread.start();
        // HandlerThread.getLooper blocks until the thread started on the line above has created
        // its looper, so the handler never gets a null looper.
        mWorkerHandler = new MessageDispatchHandler(this, mWorkerThread.getLooper(), 10);
    }

    public native int nativeStart();

    public native int nativePause();

    public native int nativeResume();

    public final native int nativeStop();

    public native int nativePrepared(String path);

    public final native void nativeRelease();

    public native void releaseBackgroundRender();

    public native void releaseForegroundRender();

    /**
     * Static entry point that forwards to the private prepared callback, so helper task objects
     * can reach it.
     */
    public static void dispatchPrepared(SpatialPhotoPlayer player) {
        player.onPreparedCallback();
    }

    /**
     * Static forwarder to the private prepare-error callback, carrying the native error code
     * through unchanged.
     */
    public static void dispatchPrepareError(SpatialPhotoPlayer player, int error) {
        player.onPrepareErrorCallback(error);
    }

    /**
     * Quits the looper of whichever thread calls it, so it only stops the worker when it runs on
     * the worker thread.
     */
    public static void dispatchRelease(SpatialPhotoPlayer player) {
        player.quitWorkerOnSameThread();
    }

    private void onPreparedCallback() {
        if (spOnPreparedListener != null) {
            spOnPreparedListener.onPrepared();
        }
    }

    private void onPrepareErrorCallback(int error) {
        if (spOnPreparedListener != null) {
            spOnPreparedListener.onError(error);
        }
    }

    private void quitWorkerOnSameThread() {
        d_2.logSpatialInfo(TAG, "same thread quitSafely");
        // quitSafely still delivers messages that are already due, so a MSG_RELEASE queued earlier
        // is handled before the looper stops.
        Looper.myLooper().quitSafely();
        mWorkerHandler = null;
        mWorkerThread = null;
    }

    private void notifyStateChanged(PlayerState newState) {
        d_2.logSpatialInfo(TAG, "newState:" + newState);
        mCurrentState = newState;
    }

    public void notifyStateChangedFromNative(int newState) {
        // The native int is used as an enum ordinal; a value outside 0 to values().length-1 throws
        // ArrayIndexOutOfBoundsException.
        notifyStateChanged(PlayerState.values()[newState]);
    }

    /**
     * Called by the native side when preparation finishes; the listener is reached through the
     * Handler of the thread that registered it, or called directly on the calling thread when no
     * Handler is set.
     */
    public void onCallPrepare() {
        d_2.logSpatialInfo(TAG, "onCallPrepare");
        if (spOnPreparedListener != null) {
            if (preparedCallBackHandler != null) {
                preparedCallBackHandler.post(new PlayerTask(this, 1));
            } else {
                spOnPreparedListener.onPrepared();
            }
        } else {
            d_2.logSpatialInfo(TAG, "no spOnPreparedListener");
        }
    }

    public void onCallPrepareError(int errorCode) {
        if (spOnPreparedListener != null) {
            if (preparedCallBackHandler != null) {
                preparedCallBackHandler.post(new SwitchTask(errorCode, 7, this));
            } else {
                spOnPreparedListener.onError(errorCode);
            }
        }
    }

    /**
     * Stores the region reported by the native side as left/top/right/bottom in writeBuffer, flips
     * it to be the new renderBuffer, then forwards the same values and grid counts to the region
     * listener.
     */
    public void onCallRenderData(int totalHGrid, int totalVGrid, float xMin, float yMin, float xMax, float yMax) {
        if (isReleased) {
            d_2.logSpatialInfo(TAG, "play is release");
            return;
        }
        // writeBuffer is touched only here, under swapLock together with the swap, so a reader
        // holding swapLock only ever sees a fully written renderBuffer.
        synchronized (swapLock) {
            // Checked again under the lock because release nulls both buffers inside swapLock;
            // without this the writes below could hit a null writeBuffer.
            if (isReleased) {
                d_2.logSpatialInfo(TAG, "play is release");
                return;
            }
            writeBuffer.left = xMin;
            writeBuffer.top = yMin;
            writeBuffer.right = xMax;
            writeBuffer.bottom = yMax;
            writeBuffer.visible = true;
            // Swapping references instead of copying fields means the old renderBuffer becomes the
            // next write slot, so only two RenderRect objects are ever in use.
            RenderRect temp = renderBuffer;
            renderBuffer = writeBuffer;
            writeBuffer = temp;
        }
        if (spOnDataChangeListener != null && spOnDataChangeCallBackHandler != null) {
            spOnDataChangeCallBackHandler.post(() -> {
                // Checked again inside the posted runnable because release can clear the listener
                // between the post and the run.
                if (spOnDataChangeListener != null) {
                    spOnDataChangeListener.onRegionChanged(xMin, yMin, xMax, yMax, totalHGrid, totalVGrid);
                }
            });
        }
    }

    /**
     * A status of 0 delivers the frame bytes of size w by h; any other status is passed to
     * onFrameError as the error code along with the requested region.
     */
    public void onCallSpecialFrame(int status, float xMin, float yMin, float xMax, float yMax, byte[] data, int w, int h) {
        d_2.logSpatialInfo(TAG, "onCallSpecialFrame");
        if (onSpecialFrameListener != null) {
            if (specialCallBackHandler != null) {
                specialCallBackHandler.post(() -> {
                    if (status == 0) {
                        onSpecialFrameListener.onFrameAvailable(xMin, yMin, xMax, yMax, data, w, h);
                    } else {
                        onSpecialFrameListener.onFrameError(xMin, yMin, xMax, yMax, status);
                    }
                });
            } else {
                if (status == 0) {
                    onSpecialFrameListener.onFrameAvailable(xMin, yMin, xMax, yMax, data, w, h);
                } else {
                    onSpecialFrameListener.onFrameError(xMin, yMin, xMax, yMax, status);
                }
            }
        }
    }

    public native void getSpecialFrame(float xMin, float yMin, float xMax, float yMax, int width, int height);

    private native void nativeSetup();

    /**
     * Passes whatever setSource last stored, which is null if setSource was never called.
     */
    public void prepared() {
        nativePrepared(source);
    }

    /**
     * Overloads without a ref array draw with the full range 0,0 to 1,1.
     */
    public int drawBackground(int textureId, int viewWidth, int viewHeight) {
        synchronized (drawLock) {
            return nativeDrawBackground(textureId, viewWidth, viewHeight, 0.0F, 0.0F, 1.0F, 1.0F);
        }
    }

    public int drawMask(int textureId, int viewWidth, int viewHeight) {
        synchronized (drawLock) {
            return nativeDrawMask(textureId, viewWidth, viewHeight, 0.0F, 0.0F, 1.0F, 1.0F);
        }
    }

    public int drawForeground(int textureId, int viewWidth, int viewHeight) {
        synchronized (drawLock) {
            return nativeDrawForeground(textureId, viewWidth, viewHeight, 0.0F, 0.0F, 1.0F, 1.0F,
                    false);
        }
    }

    /**
     * ref must hold at least four values, read as xMin, yMin, xMax, yMax; a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public int drawBackground(int textureId, int viewWidth, int viewHeight, float[] ref) {
        synchronized (drawLock) {
            return nativeDrawBackground(textureId, viewWidth, viewHeight, ref[0], ref[1], ref[2],
                    ref[3]);
        }
    }

    public int drawMask(int textureId, int viewWidth, int viewHeight, float[] ref) {
        synchronized (drawLock) {
            return nativeDrawMask(textureId, viewWidth, viewHeight, ref[0], ref[1], ref[2], ref[3]);
        }
    }

    public int drawForeground(int textureId, int viewWidth, int viewHeight, float[] ref) {
        synchronized (drawLock) {
            return nativeDrawForeground(textureId, viewWidth, viewHeight, ref[0], ref[1], ref[2],
                    ref[3], false);
        }
    }

    /**
     * Same as the ref overload above, with isMirror passed through to the native draw instead of
     * false.
     */
    public int drawForeground(int textureId, int viewWidth, int viewHeight, float[] ref,
            boolean isMirror) {
        synchronized (drawLock) {
            return nativeDrawForeground(textureId, viewWidth, viewHeight, ref[0], ref[1], ref[2],
                    ref[3], isMirror);
        }
    }

    public int drawForeground(int textureId, int viewWidth, int viewHeight, boolean isMirror) {
        synchronized (drawLock) {
            return nativeDrawForeground(textureId, viewWidth, viewHeight, 0.0F, 0.0F, 1.0F, 1.0F,
                    isMirror);
        }
    }

    private native void nativeSetRenderMode(boolean mode);

    private native int nativeDrawMask(int textureId, int viewWidth, int viewHeight, float xMin,
            float yMin, float xMax, float yMax);

    private native int nativeDrawBackground(int textureId, int viewWidth, int viewHeight,
            float xMin, float yMin, float xMax, float yMax);

    private native int nativeDrawForeground(int textureId, int viewWidth, int viewHeight,
            float xMin, float yMin, float xMax, float yMax, boolean isMirror);

    private native void nativeSetFrameSize(int width, int height);

    private native void nativeSetOriFrameSize(int width, int height);

    private native void nativeSetPose(float yaw, float pitch, float roll, float tx);

    private native void nativeSetRenderScale(float renderScale);

    public native void adjustCropRatio(float ratio);

    public native void setRotationCenterRatio(float ratio);

    private native void nativeSetCropArea(float cropAreaLeft, float cropAreaTop, float cropAreaRight,
            float cropAreaBottom);

    public void setCropArea(float cropAreaLeft, float cropAreaTop, float cropAreaRight,
            float cropAreaBottom) {
        nativeSetCropArea(cropAreaLeft, cropAreaTop, cropAreaRight, cropAreaBottom);
    }

    private native void nativeSetFps(int fps);

    private native void nativeSetResetAnimParams(int type, int duration, double springStiffness,
            double dampingCoefficient);

    private native void nativeSetMaxRenderAngleParams(double maxYawRange, double maxPitchRange);

    private native void nativeSetMotionAccParams(double motionAccDecay, double motionAccLag);

    private native void nativeRestrictRotateRange(double maxRotateRange);

    private native void nativeSetScaleFactorParams(double yawScaleFactor, double pitchScaleFactor);

    private native void nativeSetImuFps(int imuFps);

    private native void nativeSetStaticTime(int staticTime);

    private native void nativeSetNotReturnCallBack(boolean notReturnCallBack);

    private native int nativeParseAndSaveMesh(String meshPath, String objPath);

    /**
     * Returns the native result code unchanged.
     */
    public int parseAndSaveMesh(String meshPath, String objPath) {
        return nativeParseAndSaveMesh(meshPath, objPath);
    }

    public PlayerState getCurrentState() {
        return mCurrentState;
    }

    /**
     * Only sends MSG_START when the native side has already reported Prepared; in any other state
     * the call is logged and dropped.
     */
    public void start() {
        d_2.logSpatialInfo(TAG, "start");
        if (isReleased) {
            d_2.logSpatialInfo(TAG, "has release");
            return;
        }
        if (mCurrentState == PlayerState.Prepared) {
            mWorkerHandler.sendEmptyMessage(MSG_START);
        } else {
            d_2.logSpatialInfo(TAG, "cant start," + mCurrentState.name());
        }
    }

    public void pause() {
        d_2.logSpatialInfo(TAG, "pause");
        if (isReleased) {
            d_2.logSpatialInfo(TAG, "has release");
            return;
        }
        // Pending pause and resume messages are removed first so that only the newest of a burst
        // of pause/resume calls reaches the worker.
        mWorkerHandler.removeMessages(MSG_PAUSE);
        mWorkerHandler.removeMessages(MSG_RESUME);
        mWorkerHandler.sendEmptyMessage(MSG_PAUSE);
    }

    public void resume() {
        d_2.logSpatialInfo(TAG, "resume");
        if (isReleased) {
            d_2.logSpatialInfo(TAG, "has release");
            return;
        }
        mWorkerHandler.removeMessages(MSG_RESUME);
        mWorkerHandler.removeMessages(MSG_PAUSE);
        mWorkerHandler.sendEmptyMessage(MSG_RESUME);
    }

    /**
     * Drops queued pause and resume messages so that none of them runs after MSG_STOP.
     */
    public void stop() {
        d_2.logSpatialInfo(TAG, "stop");
        if (isReleased) {
            d_2.logSpatialInfo(TAG, "has release");
            return;
        }
        mWorkerHandler.removeMessages(MSG_PAUSE);
        mWorkerHandler.removeMessages(MSG_RESUME);
        mWorkerHandler.sendEmptyMessage(MSG_STOP);
    }

    /**
     * Synchronized together with the isReleased check so that two concurrent calls cannot both get
     * past it; a second call returns at once.
     */
    public synchronized void release() {
        d_2.logSpatialInfo(TAG, "release:" + this + "|" + isReleased);
        if (isReleased) {
            return;
        }
        // Set before anything else so that start, pause, resume, stop and the render callback stop
        // using the worker handler and buffers that are torn down below.
        isReleased = true;
        mWorkerHandler.removeMessages(MSG_PAUSE);
        mWorkerHandler.removeMessages(MSG_RESUME);
        // Queued before the looper is told to quit, so quitSafely still lets the worker handle it.
        mWorkerHandler.sendEmptyMessage(MSG_RELEASE);
        // Taken so that no render callback is midway through a swap while the buffers are hidden
        // and dropped.
        synchronized (swapLock) {
            if (bufferTempRender != null) {
                bufferTempRender.visible = false;
                bufferTempRender = null;
            }
            if (bufferTempWrite != null) {
                bufferTempWrite.visible = false;
                bufferTempWrite = null;
            }
            renderBuffer = null;
            writeBuffer = null;
        }
        if (mWorkerThread != null) {
            if (Thread.currentThread() == mWorkerThread) {
                // Joining the worker from itself would deadlock, so let its looper quit later
                if (mWorkerHandler != null) {
                    mWorkerHandler.post(new PlayerTask(this, 0));
                }
            } else {
                d_2.logSpatialInfo(TAG, "release called from external thread");
                // quitSafely lets already-due messages, including MSG_RELEASE, finish before the
                // looper exits, and join then waits for that.
                mWorkerThread.quitSafely();
                try {
                    // Waits up to 2000 ms; if the worker is still alive it is interrupted and
                    // given 500 ms more, so release blocks for at most about 2.5 seconds.
                    mWorkerThread.join(2000);
                    if (mWorkerThread.isAlive()) {
                        d_2.logSpatialWarn(TAG, "Worker thread still alive after timeout, interrupting");
                        mWorkerThread.interrupt();
                        mWorkerThread.join(500);
                    }
                } catch (InterruptedException e) {
                    d_2.logSpatialException(e, TAG, "release join interrupted");
                    // Restores the interrupt flag that catching InterruptedException cleared, so
                    // the caller's thread still sees it.
                    Thread.currentThread().interrupt();
                }
                // Cleared only on this path; on the worker-thread path they are cleared later by
                // quitWorkerOnSameThread.
                mWorkerThread = null;
                mWorkerHandler = null;
            }
        }
        // Dropping handlers and listeners stops later native callbacks from reaching client code,
        // since each callback checks for null before dispatching.
        preparedCallBackHandler = null;
        specialCallBackHandler = null;
        spOnDataChangeCallBackHandler = null;
        spOnPreparedListener = null;
        spOnDataChangeListener = null;
    }

    public void setPose(float yaw, float pitch, float roll, float za) {
        // Poses are only forwarded in the Prepared or Paused state; in any other state they are
        // dropped without notice.
        boolean allowPose = mCurrentState == PlayerState.Prepared || mCurrentState == PlayerState.Paused;
        if (allowPose) {
            nativeSetPose(yaw, pitch, roll, za);
        }
    }

    public void setOriFrameSize(int originWidth, int originHeight) {
        d_2.logSpatialInfo(TAG, "setOriFrameSize:" + originWidth + "," + originHeight);
        oriWidth = originWidth;
        oriHeight = originHeight;
        nativeSetOriFrameSize(oriWidth, oriHeight);
    }

    public void setFrameSize(int frameWidth, int frameHeight) {
        d_2.logSpatialInfo(TAG, "setFrameSize:" + frameWidth + "," + frameHeight);
        width = frameWidth;
        height = frameHeight;
        nativeSetFrameSize(width, height);
    }

    public void setRenderScale(float scale) {
        d_2.logSpatialInfo(TAG, "setRenderScale:" + scale);
        renderScale = scale;
        nativeSetRenderScale(renderScale);
    }

    public void setRenderMode(boolean newRenderMode) {
        this.isNewRenderMode = newRenderMode;
        nativeSetRenderMode(isNewRenderMode);
    }

    /**
     * Clamps to 10 to 120, so 240 becomes 120 and 5 becomes 10; call it before setResetAnimParams,
     * which converts using the current fps.
     */
    public void setFps(int frameRate) {
        int validFps = frameRate;
        if (frameRate > 120) {
            validFps = 120;
        } else if (frameRate < 10) {
            validFps = 10;
        }
        fps = validFps;
        nativeSetFps(fps);
    }

    public void setResetAnimParams(int type, int duration, double springStiffness,
            double dampingCoefficient) {
        resetType = type;
        resetAnimDuration = duration;
        resetSpringStiffness = springStiffness;
        resetDampingCoefficient = dampingCoefficient;
        // The duration in milliseconds becomes a frame count with integer division: at 60 fps,
        // 1000/60 is 16, so 300 ms gives 300/16 = 18 frames, and the clamp on fps keeps the
        // divisor between 8 and 100.
        nativeSetResetAnimParams(resetType, resetAnimDuration / (1000 / fps), resetSpringStiffness,
                resetDampingCoefficient);
    }

    /**
     * These restrict setters each store their values in fields and pass them to the native side at
     * once; the stored fields are not read anywhere else in this class.
     */
    public void restrictMaxRenderAngleRange(double maxYawRange, double maxPitchRange) {
        this.maxYawRange = maxYawRange;
        this.maxPitchRange = maxPitchRange;
        nativeSetMaxRenderAngleParams(maxYawRange, maxPitchRange);
    }

    public void restrictMotionAccParams(double motionAccDecay, double motionAccLag) {
        this.motionAccDecay = motionAccDecay;
        this.motionAccLag = motionAccLag;
        nativeSetMotionAccParams(this.motionAccDecay, this.motionAccLag);
    }

    public void restrictRotateRange(double maxRotateRange) {
        this.maxRotateRange = maxRotateRange;
        nativeRestrictRotateRange(this.maxRotateRange);
    }

    public void restrictScaleFactor(double yawScaleFactor, double pitchScaleFactor) {
        this.yawScaleFactor = yawScaleFactor;
        this.pitchScaleFactor = pitchScaleFactor;
        nativeSetScaleFactorParams(yawScaleFactor, pitchScaleFactor);
    }

    public void restrictImuFps(int imuFps) {
        this.imuFps = imuFps;
        nativeSetImuFps(imuFps);
    }

    /**
     * Stored and passed straight to the native side with no range check.
     */
    public void setStaticTime(int time) {
        staticTime = time;
        nativeSetStaticTime(staticTime);
    }

    /**
     * Also kept in the public isNoteReturnCallBack field so callers can read the current setting.
     */
    public void setNotReturnCallBack(boolean enable) {
        isNoteReturnCallBack = enable;
        nativeSetNotReturnCallBack(enable);
    }

    /**
     * Only stores the path; nothing reaches the native side until prepared is called.
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Callbacks are posted to the registering thread's looper if it has one, otherwise to the main
     * looper, so a listener set from a plain background thread is called on the main thread.
     */
    public void setOnPreparedListener(PlayerListener listener) {
        d_2.logSpatialInfo(TAG, "setOnPreparedListener");
        this.spOnPreparedListener = listener;
        if (Looper.myLooper() != null) {
            this.preparedCallBackHandler = new Handler(Looper.myLooper());
        } else {
            this.preparedCallBackHandler = new Handler(Looper.getMainLooper());
        }
    }

    public void setSpOnDataChangeListener(RegionListener listener) {
        d_2.logSpatialInfo(TAG, "setSpOnDataChangeListener");
        this.spOnDataChangeListener = listener;
        if (Looper.myLooper() != null) {
            this.spOnDataChangeCallBackHandler = new Handler(Looper.myLooper());
        } else {
            this.spOnDataChangeCallBackHandler = new Handler(Looper.getMainLooper());
        }
    }

    public void setOnSpecialFrameListener(FrameListener listener) {
        d_2.logSpatialInfo(TAG, "setOnSpecialFrameListener");
        this.onSpecialFrameListener = listener;
        if (Looper.myLooper() != null) {
            this.specialCallBackHandler = new Handler(Looper.myLooper());
        } else {
            this.specialCallBackHandler = new Handler(Looper.getMainLooper());
        }
    }

    public void setOnStateChangeListener(StateChangeListener listener) {
    }

    /**
     * rgbaBytes must hold at least width*height*4 bytes, four per pixel in R, G, B, A order, or
     * the loop throws ArrayIndexOutOfBoundsException.
     */
    public void savePngFromRgba(byte[] rgbaBytes, int width, int height) {
        d_2.logSpatialInfo(TAG, "savePngFromRgba: width," + width + "height," + height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int pixels = width * height;
        IntBuffer intBuffer = IntBuffer.allocate(pixels);

        // Source alpha is ignored; every pixel is written fully opaque
        for (int i = 0; i < pixels; i++) {
            int r = rgbaBytes[i * 4] & 0xff;
            int g = rgbaBytes[i * 4 + 1] & 0xff;
            int b = rgbaBytes[i * 4 + 2] & 0xff;

            // Packs blue into bits 16 to 23 and red into bits 0 to 7: bytes 0x10, 0x20, 0x30 for
            // R, G, B give 0xFF302010.
            int argb = 0xff000000 | (b << 16) | (g << 8) | r;
            intBuffer.put(argb);
        }

        ((Buffer) intBuffer).rewind();

        // The rewind just before this is needed because the put loop left the buffer position at
        // its end, and copying starts from the current position.
        bitmap.copyPixelsFromBuffer(intBuffer);
        String filePath = "/sdcard/testFbo311.png";
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            VLog.w("Spatial_SpatialPhotoPlayer", "savePngFromRgba: ", e);
        }
    }

    /**
     * Reads the field without taking swapLock, so callers that need a consistent rectangle should
     * hold swapLock while reading it; the result is null after release.
     */
    public RenderRect getRenderBuffer() {
        return renderBuffer;
    }

}
