/*
 * Static pass-through to Resources.getDimensionPixelSize; an unknown id throws
 * Resources.NotFoundException.
 */
package resources;

import android.content.Context;

/**
 * Resource reads of the dialogs.
 */
public final class ResourceHelper {
    private ResourceHelper() {
    }

    public static int getDimensionPixelSize(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }
}
