/*
 * Serves several unrelated roles, chosen by which constructor runs, and reuses the fields owner,
 * holder, driver and rdtMode with a different type and meaning in each. Built with no arguments,
 * it batches transforms per frame: getSpringState keeps one pending SpringState per target in a
 * WeakHashMap, updates mark the state dirty and call scheduleFrame, which posts one Choreographer
 * callback, and commitTransactions applies the batch and clears it. Built with a Context, it wraps
 * sensor access, using SensorMockCompat when a system property enables it and the system
 * SensorManager otherwise. Built with a cache store and entry, it acts as an editor of that
 * entry's first file. Methods cast the fields to their own role's types, so each method may only
 * be called on an object built for that role.
 */
package app.anim2;

import cache.CacheEntry;
import app.cache.LruFileStore;
import com.bumptech.glide.e_2;
import app.anim.util.VAnimationLog;
import planning.PlanHandle;
import planning.TaskPlan;
import scheduling.TaskScheduler;
import sensor2.SensorMockCompat;
import spring.FrameCallbackTask;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemProperties;
import android.view.Choreographer;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class WallpaperSensorManager {

    /**
     * Volatile so that the unlocked first null check in getInstance sees a fully built instance
     * published by another thread.
     */
    public static volatile WallpaperSensorManager instance;

    /**
     * Per role: the Choreographer, the Context, the TaskPlan or the CacheEntry.
     */
    public final Object owner;
    /**
     * Per role: the pending-transform WeakHashMap, the SensorMockCompat (null when unused or after
     * a failure), the TaskScheduler, or the written-flags array.
     */
    public Object holder;
    /**
     * In the sensor role, true when the property is "1" and compat should be used. In the frame
     * role, true while a frame callback is posted and has not yet run or been removed.
     */
    public boolean rdtMode;
    /**
     * Per role: the FrameCallbackTask, the system SensorManager, the PlanHandle, or the
     * LruFileStore.
     */
    public Object driver;

    public WallpaperSensorManager(Context context) {
        this.owner = context;
        // A missing property reads as "0", so compat stays off by default.
        String status = SystemProperties.get("persist.vivo.romdevtest.running", "0");
        boolean isRdt = this.rdtMode = "1".equals(status);
        initCompat();
        e_2.logInfo("WallpaperSensorManager", "rdtStatus: " + status + ", isRDTMode: " + isRdt);
    }

    /**
     * Choreographer.getInstance returns the calling thread's instance, so getInstance always
     * creates the manager on the main thread, either directly there or by posting BackgroundTask
     * mode 0 and blocking. wait releases the class monitor so the posted task can enter its
     * synchronized block and notifyAll, and the loop re-checks against spurious wakeups. An
     * interrupt restores the flag and throws IllegalStateException.
     */
    public static WallpaperSensorManager getInstance() {
        if (WallpaperSensorManager.instance == null) {

            if (Looper.myLooper() == Looper.getMainLooper()){
                synchronized (WallpaperSensorManager.class) {
                    if (WallpaperSensorManager.instance == null) {
                        WallpaperSensorManager.instance = new WallpaperSensorManager();
                        WallpaperSensorManager.class.notifyAll();
                    }
                }
            }else{
                synchronized (WallpaperSensorManager.class) {
                    if (WallpaperSensorManager.instance == null) {
                        BackgroundTask task = new BackgroundTask(0);
                        new Handler(Looper.getMainLooper()).post(task);
                        while (WallpaperSensorManager.instance == null) {
                            try {
                                WallpaperSensorManager.class.wait();
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                                throw new IllegalStateException(
                                        "Interrupted while waiting for TransactionBatchScheduler init" + e);
                            }
                        }
                    }
                }
            }
        }
        return WallpaperSensorManager.instance;
    }

    /**
     * Cache-editor role: finishes the edit as successful; abort makes the same call with false.
     */
    public void commit() throws IOException {
        LruFileStore.completeEdit((LruFileStore) this.driver, this, true);
    }

    /**
     * 提交积压的变换事务
     */
    public void commitTransactions() {
        // Clearing the posted flag first lets later updates schedule a new frame, even when
        // nothing is pending.
        this.rdtMode = false;

        WeakHashMap transactions = (WeakHashMap) this.holder;
        if (transactions.isEmpty()) {
            return;
        }

        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.holder).entrySet()) {
            TransformTarget target = (TransformTarget) entry.getKey();
            SpringState state = (SpringState) entry.getValue();

            // Translation is applied before scale, and a target gets one commit however many parts
            // changed; clean targets are left untouched.
            boolean needsTranslate = state.transDirtyX || state.transDirtyY || state.transDirtyAll;
            boolean needsScale = state.scaleDirtyX || state.scaleDirtyY || state.scaleDirtyAll;

            if (needsTranslate) {
                target.translate(state.transX, state.transY);
            }
            if (needsScale) {
                target.setScaleTransform(state.scaleX, state.scaleY, state.pivotX, state.pivotY);
            }

            if (needsTranslate || needsScale) {
                target.commit();
                VAnimationLog.debug("TransactionBatchSchedul",
                        "Committed transaction for target: " + target + ", translation=("
                        + state.transX + "," + state.transY + "), scale=("
                        + state.scaleX + "," + state.scaleY + ")");
            }
        }

        ((Map) this.holder).clear();
    }

    /**
     * 取消帧回调并提交积压的事务
     */
    public void cancelFrameCallback() {
        // Removes the callback only if one is posted, then commits pending transforms at once
        // instead of waiting for the next frame.
        if (this.rdtMode) {
            Choreographer choreographer = (Choreographer) this.owner;
            choreographer.removeFrameCallback((FrameCallbackTask) this.driver);
            this.rdtMode = false;
        }
        this.commitTransactions();
    }

    public Sensor getSensor(int type) {
        // Called on every lookup, so a compat wrapper dropped after a failure is rebuilt on the
        // next call while the property mode is on.
        initCompat();
        e_2.logInfo("WallpaperSensorManager", "getDefaultSensor: useCompat=" + isCompatActive() + " type=" + type);
        if (isCompatActive()) {
            try {
                return ((SensorMockCompat) this.holder).sensorManager.getDefaultSensor(type);
            } catch (Throwable throwable) {
                e_2.logError("WallpaperSensorManager", "SensorManagerCompat getDefaultSensor fail, fallback: " + throwable.getMessage());
                // Dropping the wrapper sends this call and later ones to the system SensorManager
                // until initCompat rebuilds it.
                this.holder = null;
            }
        }
        return ((SensorManager) this.driver).getDefaultSensor(type);
    }

    public File getFile() {
        return getOutputFile();
    }

    public void abort() throws IOException {
        LruFileStore.completeEdit((LruFileStore) this.driver, this, false);
    }

    public File getOutputFile() {
        synchronized (this.driver) {
            CacheEntry session = (CacheEntry) this.owner;
            // Throws IllegalStateException when the entry's current editor is some other object.
            if (session.currentEditor != this) {
                throw new IllegalStateException();
            } else {
                // For an entry not yet readable, marks value index 0 in the written-flags array;
                // readable entries have no such array.
                if (!session.readable) {
                    ((boolean[]) this.holder)[0] = true;
                }

                // Returns the entry's first file after making sure the store's directory exists.
                File file = session.files[0];
                ((LruFileStore) this.driver).directory.mkdirs();
                return file;
            }
        }
    }

    /**
     * 获取视图的 Spring 状态
     */
    public SpringState getSpringState(TransformTarget target) {
        WeakHashMap transactions = (WeakHashMap) this.holder;
        SpringState state = (SpringState) transactions.get(target);
        // A new state is the identity transform: no translation, scale 1, pivot at the origin and
        // nothing dirty, so commitTransactions skips it until a field is marked. Weak keys let
        // entries for discarded targets be collected.
        if (state == null) {
            state = new SpringState();
            state.transX = 0.0F;
            state.transY = 0.0F;
            state.scaleX = 1.0F;
            state.scaleY = 1.0F;
            state.pivotX = 0.0F;
            state.pivotY = 0.0F;
            state.transDirtyX = false;
            state.transDirtyY = false;
            state.transDirtyAll = false;
            state.scaleDirtyX = false;
            state.scaleDirtyY = false;
            state.scaleDirtyAll = false;
            transactions.put(target, state);
        }
        return state;
    }

    public SpringState obtainState(TransformTarget target) {
        return getSpringState(target);
    }

    public void initCompat() {
        Context context = (Context) this.owner;
        // The system SensorManager is fetched once and kept.
        if (this.driver == null) {
            this.driver = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        // Compat is tried only in property mode and only while no wrapper exists. A failed attempt
        // leaves holder null, so the system path is used.
        if (this.rdtMode && this.holder == null) {
            try {
                this.holder = new SensorMockCompat(context);
                e_2.logInfo("WallpaperSensorManager", "SensorManagerCompat init success");
            } catch (Throwable th) {
                e_2.logError("WallpaperSensorManager", "SensorManagerCompat init fail, fallback to system SensorManager: " + th.getMessage());
                this.holder = null;
            }
        }
    }

    public void registerListener(SensorEventListener sensorEventListener, Sensor sensor, int samplingPeriod) {
        registerSensorListener(sensorEventListener, sensor, samplingPeriod);
    }

    public void registerSensorListener(SensorEventListener sensorEventListener, Sensor sensor, int samplingPeriod) {
        initCompat();
        e_2.logInfo("WallpaperSensorManager", "registerListener: useCompat=" + isCompatActive() + ", listener=" + sensorEventListener);
        // Returns early on success. A compat failure drops the wrapper and falls through to
        // register with the system SensorManager.
        if (isCompatActive()) {
            try {
                ((SensorMockCompat) this.holder).registerListener(sensorEventListener, sensor, samplingPeriod);
                return;
            } catch (Throwable th) {
                e_2.logError("WallpaperSensorManager", "SensorManagerCompat registerListener fail, fallback: " + th.getMessage());
                this.holder = null;
            }
        }
        ((SensorManager) this.driver).registerListener(sensorEventListener, sensor, samplingPeriod);
    }

    /**
     * 更新 Transform 属性
     */
    public void updateTransform(TransformTarget target, float scaleX, float scaleY, float pivotX, float pivotY) {
        SpringState state = getSpringState(target);
        state.scaleX = scaleX;
        state.scaleY = scaleY;
        state.pivotX = pivotX;
        state.pivotY = pivotY;
        // Only scaleDirtyX is set, which is enough because commitTransactions checks all three
        // scale flags.
        state.scaleDirtyX = true;
        scheduleFrame();
    }

    public void dispatchTransform(TransformTarget target, float scaleX, float scaleY, float pivotX, float pivotY) {
        updateTransform(target, scaleX, scaleY, pivotX, pivotY);
    }

    /**
     * 请求下一帧回调
     */
    public void scheduleFrame() {
        // Here rdtMode acts as the posted flag: three updates in one frame post a single callback,
        // and commitTransactions clears the flag when it runs.
        if (!this.rdtMode) {
            this.rdtMode = true;
            Choreographer choreographer = (Choreographer) this.owner;
            choreographer.postFrameCallback((FrameCallbackTask) this.driver);
        }
    }

    public void unregisterSensorListener(SensorEventListener sensorEventListener, Sensor sensor) {
        initCompat();
        e_2.logInfo("WallpaperSensorManager", "unregisterListener: useCompat=" + isCompatActive() + ", listener=" + sensorEventListener);
        // Uses the same compat-then-system fallback as registerSensorListener.
        if (isCompatActive()) {
            try {
                ((SensorMockCompat) this.holder).unregisterListener(sensorEventListener, sensor);
                return;
            } catch (Throwable th) {
                e_2.logError("WallpaperSensorManager", "SensorManagerCompat unregisterListener fail, fallback: " + th.getMessage());
                this.holder = null;
            }
        }
        ((SensorManager) this.driver).unregisterListener(sensorEventListener, sensor);
    }

    /**
     * True only in property mode with a live wrapper.
     */
    public boolean isCompatActive() {
        return this.rdtMode && this.holder != null;
    }

    /**
     * Frame role: takes the constructing thread's Choreographer, which is why getInstance builds
     * this on the main thread.
     */
    public WallpaperSensorManager() {
        this.holder = new WeakHashMap<>();
        this.rdtMode = false;
        this.driver = new FrameCallbackTask(1, this);
        this.owner = Choreographer.getInstance();
    }

    /**
     * Scheduler role: rdtMode keeps its default of false.
     */
    public WallpaperSensorManager(TaskScheduler scheduler, TaskPlan plan) {
        this.driver = new PlanHandle(this);
        this.holder = scheduler;
        this.owner = plan;
    }

    public WallpaperSensorManager(LruFileStore cache, CacheEntry entry) {
        this.driver = cache;
        this.owner = entry;
        this.holder = null;
        // Written flags exist only for entries not yet readable, one per value of the store;
        // otherwise holder stays null.
        if (!entry.readable) {
            this.holder = new boolean[cache.valueCount];
        }
    }
}
