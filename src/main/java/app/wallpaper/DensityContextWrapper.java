/*
 * Wraps a context so that its resources report the density given by DensityUtils, rescaling
 * density and scaledDensity to match.
 */
package app.wallpaper;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.torviria.core.utils.DensityUtils;

public final class DensityContextWrapper extends ContextWrapper {
    public static int targetDensity = -1;

    public DensityContextWrapper(Context context) {
        super(context);
    }

    @Override
    public final Resources getResources() {
        Resources resources = super.getResources().newTheme().getResources();
        if (targetDensity < 0) {
            // The target is fetched once and cached in a static field shared by all wrappers; a
            // negative result is fetched again on the next call.
            targetDensity = DensityUtils.getDensityDpi();
        }
        if (targetDensity != -1 && resources.getDisplayMetrics().densityDpi != targetDensity) {
            // Example: densityDpi 480 with a target of 440 gives f of about 1.09, so a density of
            // 3.0 becomes 2.75.
            float f = (float) resources.getDisplayMetrics().densityDpi / targetDensity;
            resources.getDisplayMetrics().densityDpi = targetDensity;
            resources.getDisplayMetrics().density /= f;
            resources.getDisplayMetrics().scaledDensity /= f;
        }
        return resources;
    }
}
