/*
 * Static holder with no methods: a weak-reference cache slot, null-initialized slots for a
 * reflected method and class, and three setting-name strings kept in a fixed order.
 */
package app.anim.util;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public abstract class AnimatorScaleReflection {
    public static WeakReference cachedRef;
    public static Method getMethod = null;
    public static Class systemPropertiesClass = null;

    public static final String[] scaleSettingNames = new String[] {
            "window_animation_scale",
            "transition_animation_scale",
            "animator_duration_scale"
    };
}
