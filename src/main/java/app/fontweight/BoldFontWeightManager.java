/*
 * Reports whether the bold font-weight secure setting is on, caching the answer in a lazily
 * created singleton. The first isBoldEnabled call with a usable context reads the setting, keeps
 * the application context and registers a content observer for that setting on the main looper.
 * Later calls return the cached flag.
 */
package app.fontweight;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.torviria.core.utils.f_2;
import com.torviria.core.utils.k_2;

import app.cursor.TypedContentObserver;

public final class BoldFontWeightManager {

    private static final String TAG = "VFontWeightManger";

    public static volatile BoldFontWeightManager instance;

    public boolean initialized;
    /**
     * application context.
     */
    public Object appContext;
    public boolean boldEnabled;
    public Object observerObj;
    private static final String FONT_WEIGHT_ADJUSTMENT_SYSDEF = "font_weight_adjustment";

    public static BoldFontWeightManager getInstance() {
        if (instance == null) {
            synchronized (BoldFontWeightManager.class) {
                if (instance == null) {
                    BoldFontWeightManager manager = new BoldFontWeightManager();
                    manager.initialized = false;
                    instance = manager;
                }
            }
        }
        return instance;
    }

    /**
     * A nonzero value means bold is on. An unset setting reads as 0, and any exception while
     * reading yields false.
     */
    public static boolean readBoldFontWeightSetting(Context context) {
        int opened = 0;
        try {
            opened = Settings.Secure.getInt(context.getContentResolver(), FONT_WEIGHT_ADJUSTMENT_SYSDEF, 0);
        } catch (Exception e) {
            k_2.f(TAG, "isBoldFontWeightOpen error" + e.getMessage());
            return false;
        }
        if (opened != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns whether the bold font-weight is currently enabled.
     *
     * @param context used to read the system setting and register the
     *                ContentObserver on the first call.
     * @return true if the bold font-weight is currently enabled.
     */
    public boolean isBoldEnabled(Context context) {
        // Outside overseas builds the answer is always false, and no setting is read or observer
        // registered.
        if (!f_2.isOverseas()) {
            return false;
        }
        // fast path
        if (initialized) {
            return boldEnabled;
        }
        // A null context returns false without marking initialized, so a later call with a valid
        // context can still initialize.
        if (context == null || context.getApplicationContext() == null) {
            k_2.b(TAG, "context is null");
            return false;
        }
        // lazy initialize.
        if (!initialized) {
            // initialized is set before the read and registration, so later calls on this instance
            // take the fast path above.
            initialized = true;
            Context applicationContext = context.getApplicationContext();
            this.appContext = applicationContext;
            boldEnabled = readBoldFontWeightSetting(applicationContext);
            k_2.b(TAG, "isBoldFontWeightOpen init:" + boldEnabled);
            // The observer is bound to this manager and a main-looper Handler, so change
            // notifications arrive on the main thread. notifyForDescendants is false, so only the
            // exact setting URI is watched.
            observerObj = new TypedContentObserver(
                this, new Handler(Looper.getMainLooper()), 5);
            ((Context) this.appContext).getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(FONT_WEIGHT_ADJUSTMENT_SYSDEF), false,
                (TypedContentObserver) observerObj);
        }
        return boldEnabled;
    }

}
