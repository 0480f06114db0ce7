/*
 * Chooses one shared makeAccessible implementation at class load: legacy when Util.sdkInt is below
 * 9, otherwise modern.
 */
package util.reflect;

import java.lang.reflect.AccessibleObject;

import util.compat.Util;

public abstract class AccessHelper {
    public static final AccessHelper impl = Util.sdkInt < 9 ? new LegacyAccessHelper()
            : new ModernAccessHelper();

    public abstract void makeAccessible(AccessibleObject ao);

}
