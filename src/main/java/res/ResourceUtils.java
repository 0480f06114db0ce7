/*
 * Static wrapper over Resources.getDimensionPixelSize, which returns pixels, rounded, and at least
 * 1 when the raw value is non-zero.
 */
package res;

import android.content.Context;

/**
 * Resource reads through a (themed) context.
 */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static int getDimensionPixelSize(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }
}
