/*
 * The two reflection fields are plain statics with no volatile or locking and start out null; the
 * key array lists the three global animation scale names from Settings.Global.
 */
package app.anim.util;

import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * Lookups the animation helpers share, cached on first use.
 */
public final class StaticUtils {
    /** The maker's cast-app manager class, found by reflection once. */
    public static Class<?> sVivoCastAppManagerClass;
    /** Its isCustomDesktopModeById(int) method, found once. */
    public static Method sIsCustomDesktopModeByIdMethod;
    /** Global animation scale settings; "0.0" under the first means animations are switched off. */
    public static final String[] sGlobalSettingKeys = {
            Settings.Global.ANIMATOR_DURATION_SCALE,
            Settings.Global.TRANSITION_ANIMATION_SCALE,
            Settings.Global.WINDOW_ANIMATION_SCALE,
    };

    /**
     * Private so the class holds only statics and is never instantiated.
     */
    private StaticUtils() {
    }
}
