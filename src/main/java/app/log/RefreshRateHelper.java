/*
 * Reads two boolean system properties once, at class load, into adjusterEnabled, which is true
 * unless either property is false. getRefreshRate looks up the "rms" binder on first use, caches
 * it in WallpaperUtils.binder, sends one transaction and reads a float reply. It returns 0 when
 * the service is absent, when transact fails or when any exception is caught.
 */
package app.log;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ServiceManager;
import android.os.SystemProperties;

public abstract class RefreshRateHelper {
    public static final boolean adjusterEnabled =
            SystemProperties.getBoolean("persist.sys.vivo.refresh_rate_adjuster", true) &&
                    SystemProperties.getBoolean("persist.sys.vivo.refresh_rate_manager", true);

    private static final int GET_REFRESH_RATE = 26;

    public static final float getRefreshRate() {
        IBinder rmsBinder = WallpaperUtils.binder;
        if (rmsBinder == null) {
            // Look up the "rms" service once and cache it.
            synchronized (WallpaperUtils.class) {
                if (WallpaperUtils.binder == null) {
                    WallpaperUtils.binder = ServiceManager.checkService("rms");
                }
            }
            rmsBinder = WallpaperUtils.binder;
        }
        if (rmsBinder == null) {
            return 0.0F;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            if (!rmsBinder.transact(GET_REFRESH_RATE, data, reply, 0)) {
                return 0.0F;
            }
            reply.readException();
            return reply.readFloat();
        } catch (Exception e) {
            WallpaperUtils.logVLogError("RmsManager", "getRefreshRate failed: " + e);
        } finally {
            data.recycle();
            reply.recycle();
        }
        return 0.0F;
    }
}
