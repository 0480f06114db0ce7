/*
 * Holds only static state: every field is class-level, and the private constructor keeps the class
 * from being instantiated. Setup fields are guarded by configLock, while the render values are
 * volatile so they can be read without locking.
 */
package app.touch;

import android.content.Context;
import android.database.ContentObserver;

import java.util.ArrayList;

/**
 * Global state of the touch light effects, shared by every effect in the process: the render
 * level and night mode they draw with, whether touch rendering is on (off in power-saving mode),
 * the weakly held drivers that follow changes, and the settings observers held while refCount
 * users need them.
 */
public final class EffectRegistry {
    /** Guards listeners; pendingLock and pendingList are the same lock and list. */
    public static final Object lock = new Object();
    /**
     * An alias of lock, not a second lock: synchronizing on either name excludes the other.
     */
    public static final Object pendingLock = lock;
    /** WeakReferences to the drivers of live effects. */
    public static final ArrayList listeners = new ArrayList();
    /**
     * The same list object as listeners, so a change through either name is seen through both.
     */
    public static final ArrayList pendingList = listeners;

    /** Guards refCount, the observers and appContext. */
    public static final Object configLock = new Object();
    public static int refCount;
    public static boolean observersRegistered;
    public static Context appContext;
    public static ContentObserver settingsObserver;
    public static ContentObserver brightnessObserver;
    public static ContentObserver modeObserver;
    public static ContentObserver colorObserver;
    public static ContentObserver intensityObserver;
    public static ContentObserver strengthObserver;
    public static ContentObserver scaleObserver;

    /** Render level the effects pick their scene with; 0 is the base level. */
    public static volatile int level;
    public static volatile boolean systemNight;
    /**
     * Starts true, so touch rendering is on until something turns it off.
     */
    public static volatile boolean renderEnabled = true;
    public static volatile boolean powerSaveMode;

    private EffectRegistry() {
    }
}
