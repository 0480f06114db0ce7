/*
 * Reports the display's real pixel size, including system decoration areas, always in portrait
 * order with the shorter side first.
 */
package app.keyguard;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.WindowManager;

public final class ScreenSizeProvider {

    public final Context context;
    public final Context appContext;

    public ScreenSizeProvider(Context context) {
        this.context = context;
        this.appContext = context;
    }

    public final Size getScreenSize() {
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(realDisplayMetrics);
        // Swaps the sides for landscape: width 2400 and height 1080 give Size(1080, 2400). A
        // square display keeps its order.
        if (realDisplayMetrics.widthPixels > realDisplayMetrics.heightPixels) {
            return new Size(realDisplayMetrics.heightPixels, realDisplayMetrics.widthPixels);
        }
        return new Size(realDisplayMetrics.widthPixels, realDisplayMetrics.heightPixels);
    }

}
