/*
 * Keeps one shared instance that does two jobs through the same fields. The hierarchy-merge check
 * reads a version number from a fixed package's metadata once and caches the yes/no answer. The
 * behavior side creates at most one weather or alarm-time base manager and one night-mode manager
 * through init. It then forwards start, stop and refresh to them and reports their current values.
 * Night-mode listeners are counted, and the night-mode manager is released when the last one is
 * removed or when stop runs.
 */
package app.wallpaper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import app.alarm.AlarmTimeManager;
import asyncmanager.BaseManager;
import asyncmanager.Callback;
import com.bumptech.glide.e_2;
import log.LogFormatter;
import nightmode.NightModeManager;
import app.reflect.FoldWallpaperUtils;
import weather.WeatherManager;

import java.util.ArrayList;

/**
 * The fields serve two roles: for the behavior managers they hold the base manager, the night
 * mode manager and the listener reference count; for the hierarchy merge check they hold the
 * application context, the cached result and the fetched version.
 */
public final class BehaviorManager {
    /**
     * Volatile so the double-checked read in getInstance sees a fully built instance.
     */
    public static volatile BehaviorManager sInstance;
    /**
     * getInstance sets this to Integer.MIN_VALUE, which isHierarchyMergeSupported reads as a
     * version not yet fetched.
     */
    public int refCount;
    public Object mBaseManager;
    public Object mNightModeManager;

    public static BehaviorManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (BehaviorManager.class) {
                if (sInstance == null) {
                    BehaviorManager behaviorManager = new BehaviorManager();
                    behaviorManager.mNightModeManager = null;
                    behaviorManager.refCount = Integer.MIN_VALUE;
                    // The application context is stored in place of the caller's context, and
                    // isHierarchyMergeSupported casts this field back to Context to reach the
                    // package manager.
                    behaviorManager.mBaseManager = context.getApplicationContext();
                    sInstance = behaviorManager;
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns the night-mode manager's currentNightMode field, or 0 when no night-mode manager has
     * been created by init with type 3.
     */
    public int getNightModeValue() {
        synchronized (this) {
            if (((NightModeManager) this.mNightModeManager) == null) {
                e_2.logWarn("BehaviorManager", "[getBehaviorValue] BaseManager No initialization!!!");
                return 0;
            }
            return ((NightModeManager) this.mNightModeManager).currentNightMode;
        }
    }

    /**
     * Picks the value by the base manager's runtime type: wind speed for a weather manager, the
     * current time level for an alarm-time manager, and 0 for no manager or any other type.
     */
    public synchronized int getBehaviorValue() {
        e_2.logInfo("BehaviorManager", "[getBehaviorValue] mBaseManager=" + ((BaseManager) this.mBaseManager));
        if (((BaseManager) this.mBaseManager) == null) {
            e_2.logError("BehaviorManager", "[getBehaviorValue] BaseManager No initialization!!!");
            return 0;
        }
        BaseManager baseManager = (BaseManager) this.mBaseManager;
        if (baseManager instanceof WeatherManager) {
            return ((WeatherManager) baseManager).getWeatherWindSpeed();
        }
        if (baseManager instanceof AlarmTimeManager) {
            AlarmTimeManager alarmTimeManager = (AlarmTimeManager) baseManager;
            int timeLevel = FoldWallpaperUtils.getCurrentTimeLevel();
            e_2.logInfo("AlarmTimeManager", "[getCurrentTimeLevel]: CurrentTimeLevel:" + timeLevel);
            return timeLevel;
        }
        return 0;
    }

    /**
     * Only fills an empty slot: type 1 creates a weather manager and type 2 an alarm-time manager
     * in the base slot, and type 3 creates a night-mode manager. A second call for a filled slot,
     * or any other type, changes nothing. Types 1 and 2 share the base slot, so once one is
     * created the other is not.
     */
    public synchronized void init(Context context, int behaviorType) {
        e_2.logInfo("BehaviorManager", "[init] behaviorType: " + behaviorType + ",context: " + context + ", mBaseManager =" + ((BaseManager) this.mBaseManager));
        if (behaviorType == 1) {
            if (((BaseManager) this.mBaseManager) == null) {
                this.mBaseManager = new WeatherManager(context);
            }
        } else if (behaviorType == 2) {
            if (((BaseManager) this.mBaseManager) == null) {
                AlarmTimeManager alarmTimeManager = new AlarmTimeManager();
                // The alarm-time manager is built field by field with nulls and zeros, and only
                // the caller's context is set.
                alarmTimeManager.alarmManager = null;
                alarmTimeManager.pendingIntent = null;
                alarmTimeManager.weatherReceiver = null;
                alarmTimeManager.nextHour = 0;
                alarmTimeManager.handler = null;
                alarmTimeManager.requestCode = 0;
                alarmTimeManager.context = context;
                e_2.logDebug("AlarmTimeManager", "init...");
                this.mBaseManager = alarmTimeManager;
            }
        } else if (behaviorType == 3 && ((NightModeManager) this.mNightModeManager) == null) {
            this.mNightModeManager = new NightModeManager(context);
        }
    }

    public boolean isEnabled() {
        return isHierarchyMergeSupported();
    }

    /**
     * Answers from the cached Boolean when one is present; otherwise it reads the version once and
     * caches whether it is at least 1. For example, a missing package, missing metadata or a
     * thrown lookup gives -1 and false, an absent key gives Bundle's default 0 and false, and a
     * version of 2 gives true.
     */
    public boolean isHierarchyMergeSupported() {
        Boolean cached = (Boolean) this.mNightModeManager;
        if (cached != null) {
            return cached.booleanValue();
        }
        int version = this.refCount;
        if (version == Integer.MIN_VALUE) {
            Context context = (Context) this.mBaseManager;
            int fetchedVersion;
            try {
                // Without PackageManager.GET_META_DATA, metaData is not filled in.
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.vivo.systemuiplugin", PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    BaseBundle metaData = applicationInfo.metaData;
                    if (metaData != null) {
                        fetchedVersion = metaData.getInt("preview_layer_merge_version");
                    } else {
                        fetchedVersion = -1;
                    }
                } else {
                    fetchedVersion = -1;
                }
            } catch (Exception e) {
                // Any lookup failure, including the package not being installed, is taken as
                // version -1.
                e_2.logErrorWithThrowable("HierarchyMergeChecker", "Package not found: com.vivo.systemuiplugin", e);
                fetchedVersion = -1;
            }
            this.refCount = fetchedVersion;
            LogFormatter.appendIntAndLog(new StringBuilder("preview_layer_merge_version fetched: "), this.refCount, "HierarchyMergeChecker");
            version = this.refCount;
        }
        LogFormatter.logIntWithPrefix(version, "preview_layer_merge_version: ", "HierarchyMergeChecker");
        this.mNightModeManager = Boolean.valueOf(version >= 1);
        e_2.logInfo("HierarchyMergeChecker", "isSupportHierarchyMerge: " + ((Boolean) this.mNightModeManager));
        return ((Boolean) this.mNightModeManager).booleanValue();
    }

    /**
     * A null callback returns before the count changes. Otherwise the count drops by one and is
     * clamped at 0. Reaching 0 releases the night-mode manager and clears it, so a later
     * addNightModeListener finds no manager until init is called with type 3 again.
     */
    public synchronized void removeNightModeListener(Callback callback) {
        if (callback == null) {
            e_2.logInfo("BehaviorManager", "releaseNightMode return");
            return;
        }
        if (((NightModeManager) this.mNightModeManager) != null) {
            ((NightModeManager) this.mNightModeManager).tasks.remove(callback);
        }
        this.refCount--;
        e_2.logInfo("BehaviorManager", "[releaseNightMode] refCount=" + this.refCount);
        if (this.refCount <= 0) {
            this.refCount = 0;
            if (((NightModeManager) this.mNightModeManager) != null) {
                e_2.logInfo("BehaviorManager", "[releaseNightMode] refCount=0, stop NightModeManager");
                ((NightModeManager) this.mNightModeManager).onRelease();
                this.mNightModeManager = null;
            }
        }
    }

    /**
     * Replaces the base manager's single listener; if it is called before init creates a base
     * manager, the callback is dropped.
     */
    public synchronized void setBehaviorChangeListener(Callback callback) {
        if (((BaseManager) this.mBaseManager) != null) {
            ((BaseManager) this.mBaseManager).listener = callback;
        }
    }

    /**
     * A callback already in the task list is not added again, but the count still rises. Adding
     * the same callback twice gives one entry and a count of 2, so two removals are needed before
     * release. With no night-mode manager, only the count changes.
     */
    public synchronized void addNightModeListener(Callback callback) {
        if (((NightModeManager) this.mNightModeManager) != null) {
            ArrayList tasks = ((NightModeManager) this.mNightModeManager).tasks;
            if (!tasks.contains(callback)) {
                tasks.add(callback);
            }
        }
        this.refCount++;
        e_2.logInfo("BehaviorManager", "[setNightModeBehaviorChangeListener] refCount=" + this.refCount);
    }

    public synchronized void start() {
        e_2.logInfo("BehaviorManager", "[start] mBaseManager=" + ((BaseManager) this.mBaseManager));
        if (((BaseManager) this.mBaseManager) != null) {
            ((BaseManager) this.mBaseManager).onStart();
        }
        if (((NightModeManager) this.mNightModeManager) != null) {
            ((NightModeManager) this.mNightModeManager).onStart();
        }
    }

    /**
     * The base manager is released but kept in its slot, so start can call it again; the
     * night-mode manager is released and cleared, and the listener count is reset to 0.
     */
    public synchronized void stop() {
        e_2.logInfo("BehaviorManager", "[stop] mBaseManager = " + ((BaseManager) this.mBaseManager) + ", mNightModeManager= " + ((NightModeManager) this.mNightModeManager));
        if (((BaseManager) this.mBaseManager) != null) {
            ((BaseManager) this.mBaseManager).onRelease();
        }
        if (((NightModeManager) this.mNightModeManager) != null) {
            ((NightModeManager) this.mNightModeManager).onRelease();
            this.mNightModeManager = null;
        }
        this.refCount = 0;
    }

    /**
     * Forwards to the base manager's onError and does nothing when there is no base manager.
     */
    public synchronized void refresh() {
        if (((BaseManager) this.mBaseManager) != null) {
            ((BaseManager) this.mBaseManager).onError();
        }
    }
}
