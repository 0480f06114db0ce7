/*
 * Per-activity lifecycle callbacks that tear down a shared WaterEffectStrategy when their activity
 * is destroyed. The manager's state map links each activity's identity hash code to its callbacks
 * object, and each callbacks object keeps a weak set of Views. On destroy, the callbacks for that
 * activity are unregistered and removed from state. Each of its views is then dropped from the
 * manager's holder, mFrameLoop and mConfig collections, and from the grid manager of the view's
 * context. Once mFrameLoop is empty, the whole manager and its static instance are reset.
 * Configuration changes are debounced onto the main thread.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.torviria.core.utils.k_2;

import app.task.DispatchRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class WeakActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * A weak-keyed set backed by WeakHashMap; onActivityDestroyed walks it as Views, and an entry
     * vanishes once its view is otherwise unreachable.
     */
    public final Set activities;
    public final DispatchRunnable delayedRunnable;
    public final Handler handler;
    public final WaterEffectStrategy manager;

    public WeakActivityLifecycleCallbacks(WaterEffectStrategy manager) {
        this.manager = manager;
        Set set = Collections.newSetFromMap(new WeakHashMap());
        this.activities = set;
        // The handler is bound to the main looper, so the delayed runnable runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        // A single runnable instance is reused, which lets removeCallbacks cancel the pending post
        // before a new one is scheduled.
        this.delayedRunnable = new DispatchRunnable(28, this);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        k_2.b("WeakActivityLifecycleCallbacks", "onActivityCreated activity=" + activity);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        k_2.b("WeakActivityLifecycleCallbacks", "onActivityDestroyed activity=" + activity);
        WaterEffectStrategy waterEffectStrategy = this.manager;
        // The identity hash code is the key under which the manager's state map stores this
        // activity's callbacks.
        int identityHashCode = System.identityHashCode(activity);
        k_2.b("GridManager", "unbindActivity activity=" + activity + ",activityId=" + identityHashCode);
        ConcurrentHashMap callbacksById = (ConcurrentHashMap) waterEffectStrategy.state;
        WeakActivityLifecycleCallbacks callbacks = (WeakActivityLifecycleCallbacks) callbacksById.get(Integer.valueOf(identityHashCode));
        // With a null activity, unregistering is skipped, but the state entry below is still
        // removed.
        if (activity != null) {
            activity.unregisterActivityLifecycleCallbacks(callbacks);
        }
        callbacksById.remove(Integer.valueOf(identityHashCode));
        for (View view : (Set<View>) this.activities) {
            WaterEffectStrategy strategy = this.manager;
            ConcurrentHashMap viewOwners = (ConcurrentHashMap) strategy.mFrameLoop;
            // The order matters: the owner stored in mFrameLoop must be read and removed from
            // mConfig before the view's mFrameLoop mapping is deleted, otherwise the lookup would
            // return null.
            if (view != null) {
                ((ConcurrentHashMap) strategy.holder).remove(view);
                ((ArrayList) strategy.mConfig).remove(viewOwners.get(view));
                viewOwners.remove(view);
                WeakActivityLifecycleCallbacks gridManager = strategy.getGridManager(view.getContext());
                if (gridManager != null) {
                    gridManager.activities.remove(view);
                }
            }
        }
        if (((ConcurrentHashMap) this.manager.mFrameLoop).isEmpty()) {
            // no views left: release everything the manager still holds
            WaterEffectStrategy strategy = this.manager;
            // Each shared collection is cleared while holding its own monitor.
            synchronized ((ConcurrentHashMap) strategy.holder) {
                ((ConcurrentHashMap) strategy.holder).clear();
            }
            synchronized ((ConcurrentHashMap) strategy.mFrameLoop) {
                ((ConcurrentHashMap) strategy.mFrameLoop).clear();
            }
            synchronized ((ArrayList) strategy.mConfig) {
                ((ArrayList) strategy.mConfig).clear();
            }
            ConcurrentHashMap stateMap = (ConcurrentHashMap) strategy.state;
            // The loop runs over a snapshot copy, so removals from stateMap don't disturb it; each
            // remaining callbacks object has its view set emptied before its entry goes.
            for (Map.Entry entry : new ConcurrentHashMap<Object, Object>(stateMap).entrySet()) {
                Integer key = (Integer) entry.getKey();
                WeakActivityLifecycleCallbacks value = (WeakActivityLifecycleCallbacks) entry.getValue();
                if (value != null) {
                    value.activities.clear();
                }
                stateMap.remove(key);
            }
            stateMap.clear();
            strategy.mTarget = null;
            // Clearing the static reference along with mTarget leaves the manager holding nothing.
            WaterEffectStrategy.instance = null;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityConfigurationChanged(Activity activity) {
        // Debounce: each change cancels the pending run and reposts it, so a burst of changes
        // leads to one run 100 ms after the last one.
        this.handler.removeCallbacks(this.delayedRunnable);
        this.handler.postDelayed(this.delayedRunnable, 100L);
    }
}
