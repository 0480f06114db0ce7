/*
 * Shares the system keyguard locked state with any number of callbacks through one process-wide
 * instance. init registers this object with the KeyguardManager on a single-thread executor and
 * records the starting state. Each change updates the cached state and posts a task to the main
 * thread. Each added callback gets the cached state posted right away. Removing the last callback
 * unregisters from the system and shuts the executor down, after which init can register again.
 */
package app.wallpaper;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.handler.KeyguardStateTask;
import com.bumptech.glide.e_2;
import log.LogFormatter;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class KeyguardLockedStateManager implements KeyguardManager.KeyguardLockedStateListener {
    public static volatile KeyguardLockedStateManager sInstance;
    public KeyguardManager mKeyguardManager;
    public ExecutorService mExecutor;
    public final CopyOnWriteArraySet<KeyguardLockedCallback> mCallbacks = new CopyOnWriteArraySet<>();
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because it is written on the executor thread and read when callbacks are added.
     */
    public volatile boolean mLocked = false;
    public volatile boolean mRegistered = false;

    public static KeyguardLockedStateManager getInstance() {
        if (sInstance == null) {
            synchronized (KeyguardLockedStateManager.class) {
                if (sInstance == null) {
                    sInstance = new KeyguardLockedStateManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Adding does not call init, so without init the posted state is the initial false. A callback
     * already in the set stays in it once but still gets another state post.
     */
    public final void addCallback(KeyguardLockedCallback keyguardLockedCallback) {
        this.mCallbacks.add(keyguardLockedCallback);
        this.mHandler.post(new KeyguardStateTask(keyguardLockedCallback, this.mLocked));
        e_2.logDebug("KeyguardLockedStateManager", "addCallback, total=" + this.mCallbacks.size());
    }

    /**
     * Checked once without the lock and again inside it, so concurrent calls register only once.
     * If no KeyguardManager is available, mRegistered stays false and a later call retries.
     */
    public final void init(Context context) {
        if (this.mRegistered) {
            return;
        }
        synchronized (this) {
            if (this.mRegistered) {
                return;
            }
            this.mKeyguardManager = (KeyguardManager) context.getApplicationContext().getSystemService("keyguard");
            if (this.mKeyguardManager == null) {
                e_2.logError("KeyguardLockedStateManager", "init failed: KeyguardManager is null");
                return;
            }
            this.mExecutor = Executors.newSingleThreadExecutor();
            this.mLocked = this.mKeyguardManager.isKeyguardLocked();
            this.mKeyguardManager.addKeyguardLockedStateListener(this.mExecutor, this);
            this.mRegistered = true;
            e_2.logDebug("KeyguardLockedStateManager", "init registered, current state=" + this.mLocked);
        }
    }

    public final void removeCallback(KeyguardLockedCallback keyguardLockedCallback) {
        this.mCallbacks.remove(keyguardLockedCallback);
        e_2.logDebug("KeyguardLockedStateManager", "removeCallback, total=" + this.mCallbacks.size());
        synchronized (this) {
            if (this.mCallbacks.isEmpty() && this.mRegistered && this.mRegistered) {
                this.mKeyguardManager.removeKeyguardLockedStateListener(this);
                e_2.logDebug("KeyguardLockedStateManager", "unregister: removed system listener");
                this.mExecutor.shutdown();
                this.mExecutor = null;
                this.mRegistered = false;
            }
        }
    }

    @Override
    public final void onKeyguardLockedStateChanged(boolean isLocked) {
        LogFormatter.logBooleanWithPrefix("onKeyguardLockedStateChanged isLocked=", "KeyguardLockedStateManager", isLocked);
        this.mLocked = isLocked;
        this.mHandler.post(new KeyguardStateTask(this, isLocked, 4));
    }
}
