/*
 * Requests and releases a refresh-rate scene from a system service over raw binder transactions.
 * The first acquire checks once whether the service accepts transaction 31 and caches the answer
 * in sSupported. Later acquires use that answer to choose between the longer request on code 31
 * and the shorter one on code 23. Each request carries a new id from a locked counter plus this
 * process's id, and release sends the pid and id on code 24.
 */
package app.wallpaper;

import android.os.Parcel;
import android.os.SystemProperties;

import com.bumptech.glide.e_2;

public abstract class RmsManager {
    /**
     * Last issued request id; ids start at 1 and only grow, always under sLock.
     */
    public static long sCounter = 0;
    public static final int PID = android.os.Process.myPid();
    /**
     * -1 until the first acquire checks the service, then 1 if that transaction returned true and
     * 0 otherwise.
     */
    public static int sSupported;
    public static final Object sLock = new Object();

    static {
        SystemProperties.getInt("debug.rms.refresh_rate_adjuster_version", 0);
        if (SystemProperties.getBoolean("persist.sys.vivo.refresh_rate_adjuster", true)) {
            SystemProperties.getBoolean("persist.sys.vivo.refresh_rate_manager", true);
        }
        sSupported = -1;
    }

    public static long acquireRefreshRate(String scene) {
        boolean created;
        int pid = PID;
        // Probe once whether the service accepts the scene transaction; the result picks the request format.
        if (sSupported == -1) {
            // With no binder at check time, 0 is cached for good, so later acquires use the
            // shorter format even if the service appears.
            if (WallpaperDisplayHelper.getRmsBinder() != null) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The check sends an empty parcel synchronously with flags 0, and a thrown
                    // exception counts the same as a false return.
                    if (WallpaperDisplayHelper.rmsBinder.transact(31, data, reply, 0)) {
                        created = true;
                    } else {
                        created = false;
                    }
                } catch (Exception e) {
                    e_2.logError("RmsManager", "createRefreshRateScene failed: " + e);
                    created = false;
                } finally {
                    data.recycle();
                    reply.recycle();
                }
            } else {
                created = false;
            }
            sSupported = created ? 1 : 0;
        }
        if (sSupported == 1) {
            long requestId;
            // The id is taken before the binder check, so a failed request still uses up an id;
            // the first request gets 1.
            synchronized (sLock) {
                requestId = sCounter + 1;
                sCounter = requestId;
            }
            if (WallpaperDisplayHelper.getRmsBinder() != null) {
                Parcel data = Parcel.obtain();
                try {
                    data.writeLong(requestId);
                    data.writeString("Animation");
                    data.writeString(scene);
                    data.writeInt(-1);
                    data.writeInt(0);
                    data.writeInt(0);
                    data.writeInt(0);
                    data.writeInt(0);
                    data.writeInt(0);
                    data.writeInt(0);
                    data.writeInt(4000);
                    data.writeInt(pid);
                    data.writeInt(0);
                    data.writeInt(0);
                    data.writeInt(0);
                    data.writeInt(0);
                    // Flag 1 is one-way, so there is no reply parcel and success means only that
                    // the call was sent.
                    WallpaperDisplayHelper.rmsBinder.transact(31, data, null, 1);
                    return requestId;
                } catch (Exception e) {
                    e_2.logError("RmsManager", "acquireRefreshRateV2 failed: " + e);
                } finally {
                    data.recycle();
                }
            }
            // -1 marks failure, and releaseRefreshRate ignores it because it only sends ids above
            // 0.
            return -1L;
        }
        long requestId;
        synchronized (sLock) {
            requestId = sCounter + 1;
            sCounter = requestId;
        }
        if (WallpaperDisplayHelper.getRmsBinder() != null) {
            Parcel data = Parcel.obtain();
            try {
                data.writeLong(requestId);
                data.writeString("Animation");
                data.writeString(scene);
                data.writeInt(0);
                data.writeInt(0);
                data.writeInt(4000);
                data.writeInt(pid);
                data.writeInt(0);
                data.writeInt(0);
                data.writeInt(0);
                data.writeInt(0);
                // Same one-way send as above, using the shorter field list and code 23.
                WallpaperDisplayHelper.rmsBinder.transact(23, data, null, 1);
                return requestId;
            } catch (Exception e) {
                e_2.logError("RmsManager", "acquireRefreshRate failed: " + e);
            } finally {
                data.recycle();
            }
        }
        return -1L;
    }

    /**
     * Only positive ids are sent, so -1 from a failed acquire and 0 are both ignored. A missing
     * binder or a thrown transaction also leaves nothing released.
     */
    public static void releaseRefreshRate(long requestId) {
        if (requestId > 0) {
            int pid = PID;
            if (WallpaperDisplayHelper.getRmsBinder() != null) {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInt(pid);
                    data.writeLong(requestId);
                    WallpaperDisplayHelper.rmsBinder.transact(24, data, null, 1);
                } catch (Exception e) {
                    e_2.logError("RmsManager", "releaseRefreshRate failed: " + e);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
