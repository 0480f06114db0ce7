/*
 * Connects activity lifecycle events from the system to in-app listeners through two kinds of
 * instance. The mode-1 instance kept in ActivityObserverHolder owns the binder stub:
 * registerObserver stores a listener in callback and hands the stub to the activity manager by
 * reflection, and unregisterObserver undoes that. The mode-0 singleton from getInstance keeps weak
 * references to listeners added with addListener, and on creation it registers its own
 * ActivityObserverListener with the mode-1 instance. mOneshotActObListeners holds the stub in mode
 * 1 and the listener list in mode 0, so each method that casts it works in one mode only.
 */
package app.wallpaper;

import android.os.Build;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import log.LogFormatter;
import com.bumptech.glide.LogUtils;
import oneshot.render.ActivityObserverListener;
import vivo.accessibilityenhance.IActivityObserverCompat;

public final class ActivityObserverManager {
    public static volatile ActivityObserverManager instance;
    public static final Object lock = new Object();
    /**
     * Set by registerObserver and cleared by unregisterObserver; the stubs read it on every
     * incoming event.
     */
    public Object callback;
    public final Object mOneshotActObListeners;

    public ActivityObserverManager(int i) {
        switch (i) {
            case 1:
                // Mode 1 holds the binder stub that is registered with the system.
                new ActivityObserverStub(this);
                this.mOneshotActObListeners = new ActivityObserverCompatStub(this);
                return;
            default:
                // Copy-on-write lets hasActiveObserver and removeListener iterate while other
                // threads add entries, without a lock.
                this.mOneshotActObListeners = new CopyOnWriteArrayList();
                ActivityObserverListener activityObserverListener = new ActivityObserverListener(2, this);
                // Creating a mode-0 manager therefore triggers the reflective system registration
                // through the holder's mode-1 instance.
                ActivityObserverHolder.instance.registerObserver(activityObserverListener);
                LogUtils.logInfo("ActivityObserverManager", "init this=" + this);
                return;
        }
    }

    /**
     * Builds the mode-0 manager once under lock; later calls return that same object.
     */
    public static ActivityObserverManager getInstance() {
        synchronized (lock) {
            if (instance != null) {
                return instance;
            }
            instance = new ActivityObserverManager(0);
        }
        return instance;
    }

    public void addListener(ActivityObserverListener activityObserverListener) {
        LogUtils.logInfo("ActivityObserverManager", "addActivityObserverListener mActivityObserverCallback=" + activityObserverListener);
        ((CopyOnWriteArrayList) this.mOneshotActObListeners).add(new WeakReference(activityObserverListener));
    }

    /**
     * True while at least one added listener is still alive.
     */
    public boolean hasActiveObserver() {
        for (Object entry : (CopyOnWriteArrayList) this.mOneshotActObListeners) {
            if (((WeakReference) entry).get() != null) {
                return true;
            }
        }
        return false;
    }

    public boolean isQuickSwitchFromThemeEditor() {
        LogUtils.logInfo("ActivityObserverManager", "isQuickSwitchFromThemeEditer mTopActivityName:" + ((String) this.callback) + " mSecondActivityName:");
        // Returns true only when callback holds a String equal to the quick-switch activity name
        // that QuickSwitchConfig picks by ROM version; a null callback gives false.
        return QuickSwitchConfig.quickSwitchActivity.equals((String) this.callback);
    }

    public void registerObserver(ActivityObserverListener activityObserverListener) {
        this.callback = activityObserverListener;
        LogFormatter.appendIntAndLog(new StringBuilder("registerActivityObserver SDK:"), Build.VERSION.SDK_INT, "ActivityObserverUtils");
        ActivityObserverCompatStub observerStub = (ActivityObserverCompatStub) this.mOneshotActObListeners;
        LogUtils.logInfo("ReflectUtils", "[registerActivityObserverCompat]");
        try {
            Class<?> nativeClass = Class.forName("android.app.ActivityManagerNative");
            // getDefault is static, so the receiver passed to invoke is ignored; a null result
            // means no activity manager proxy was obtained.
            Object activityManager = nativeClass.getDeclaredMethod("getDefault", new Class[0]).invoke(nativeClass, new Object[0]);
            Class<?> managerClass = Class.forName("android.app.IActivityManager");
            if (activityManager != null) {
                // getMethod finds only a public method with this exact name and parameter type.
                // When the platform lacks it, the exception is caught below and the failure is
                // only logged.
                Method declaredMethod = managerClass.getMethod("registerActivityObserverCompat", IActivityObserverCompat.class);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(activityManager, observerStub);
                return;
            }
            LogUtils.logError("ReflectUtils", "[registerActivityObserverCompat] ActivityManagerService is null, registerActivityObserver failed");
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable("ReflectUtils", "[registerActivityObserverCompat] Exception = ", e);
        }
    }

    public void removeListener(ActivityObserverListener activityObserverListener) {
        LogUtils.logInfo("ActivityObserverManager", "removeActivityObserverListener mActivityObserverCallback=" + activityObserverListener);
        CopyOnWriteArrayList copyOnWriteArrayList = (CopyOnWriteArrayList) this.mOneshotActObListeners;
        Iterator it = copyOnWriteArrayList.iterator();
        while (it.hasNext()) {
            WeakReference weakReference = (WeakReference) it.next();
            // Matching is by identity, and only the first matching entry is removed. Entries whose
            // referent has been cleared never match a non-null argument.
            if (((ActivityObserverListener) weakReference.get()) == activityObserverListener) {
                copyOnWriteArrayList.remove(weakReference);
                return;
            }
        }
    }

    public void unregisterObserver() {
        ActivityObserverCompatStub observerStub = (ActivityObserverCompatStub) this.mOneshotActObListeners;
        LogUtils.logInfo("ReflectUtils", "[unregisterActivityObserverCompat]");
        try {
            Class<?> nativeClass = Class.forName("android.app.ActivityManagerNative");
            Object activityManager = nativeClass.getDeclaredMethod("getDefault", new Class[0]).invoke(nativeClass, new Object[0]);
            Class<?> managerClass = Class.forName("android.app.IActivityManager");
            if (activityManager != null) {
                Method declaredMethod = managerClass.getMethod("unregisterActivityObserverCompat", IActivityObserverCompat.class);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(activityManager, observerStub);
            } else {
                LogUtils.logError("ReflectUtils", "[unregisterActivityObserverCompat] ActivityManagerService is null, unregisterActivityObserverCompat failed");
            }
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable("ReflectUtils", "[unregisterActivityObserverCompat] Exception = ", e);
        }
        // callback is cleared after the system call whether or not unregistering succeeded, so the
        // stubs stop forwarding in either case.
        synchronized (this) {
            this.callback = null;
        }
    }
}
