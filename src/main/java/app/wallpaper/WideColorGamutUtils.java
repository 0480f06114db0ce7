/*
 * Reports whether the display supports a wide color gamut by calling a platform color-manager
 * class through reflection.
 */
package app.wallpaper;

import android.os.FtBuild;

import java.lang.reflect.Method;

import app.log.WallpaperUtils;

public abstract class WideColorGamutUtils {
    private static final String TAG = "WideColorGamutUtils";

    public static boolean isWideColorGamutSupported() {
        WallpaperUtils.logVLogDebug(WideColorGamutUtils.TAG, "osName: " + FtBuild.getOsName());
        try {
            Class<?> coloManageClz = Class.forName("vivo.common.VivoColorManager");
            Method wideColorGamutSupport = coloManageClz.getMethod("isWideColorGamutSupport");
            if(wideColorGamutSupport != null) {
                // The method runs on a new instance; a missing class or method, a failed call or a
                // null result all end in the catch and give false.
                return (Boolean) wideColorGamutSupport.invoke(coloManageClz.newInstance());
            }
        } catch (Exception e) {
            WallpaperUtils.logVLogError(WideColorGamutUtils.TAG, "isWideColorGamutSupport e = " + e);
        }
        return false;
    }
}
