/*
 * Static helpers working on secure settings and the WallpaperManager for the lock screen. Each
 * takes isSecondScreen to pick its target. Failures are logged through e_2, and both methods then
 * return normally.
 */
package app.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bumptech.glide.e_2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

/**
 * Puts a static image on the lock screen in place of the live wallpaper, the lock-screen
 * counterpart of WallpaperDisplayHelper's desk methods. prepare clears the live wallpaper's claim
 * on the lock screen, apply then sets the image.
 */
public final class LockWallpaperApplier {
    private LockWallpaperApplier() {
    }

    /**
     * Empties service and packageName and sets effectType to 0 in the lock apply info of one
     * screen, keeping its other keys. An empty setting is treated as "{}"; malformed JSON stops
     * the clear with only a log line.
     */
    public static void prepare(Context context, boolean isSecondScreen) {
        // Each screen keeps its own apply info under its own secure-settings key.
        String key = isSecondScreen ? "wallpaper_apply_info_secondary_lock" : "wallpaper_apply_info_lock";
        try {
            String info = Settings.Secure.getString(context.getContentResolver(), key);
            // Null and empty are treated alike, so a screen that never had info still gets the
            // three keys written.
            if (TextUtils.isEmpty(info)) {
                info = "{}";
            }
            // Parsed from the stored text so that other keys survive; for example,
            // {"service":"a","mode":1} is written back with service and packageName empty,
            // effectType 0 and mode still 1.
            JSONObject object = new JSONObject(info);
            object.put("service", "");
            object.put("packageName", "");
            object.put("effectType", 0);
            Settings.Secure.putString(context.getContentResolver(), key, object.toString());
        } catch (JSONException e) {
            e_2.logError("WallpaperSettings", "clearLockApplyResInfo e:" + e.getMessage());
        }
    }

    /**
     * Sets the image at path as the lock wallpaper. Non-fold devices use FLAG_LOCK; fold devices
     * add the bit of the chosen screen, as setDeskWallpaper does for the desk. The stream is closed
     * whether or not setStream succeeds.
     */
    public static void apply(Context context, String path, boolean isSecondScreen) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        // Nothing is set when the manager is missing.
        if (manager == null) {
            e_2.logInfo("WallpaperSettings", "setLockWallpaper wallpaperManager is null");
            return;
        }
        int which = WallpaperManager.FLAG_LOCK;
        if (DeviceUtils.isFoldDevice()) {
            // FLAG_LOCK is 2, so the second screen passes 0x80000002 and the first screen passes
            // 0x40000002.
            which = isSecondScreen ? (0x80000000 | WallpaperManager.FLAG_LOCK) : (0x40000000 | WallpaperManager.FLAG_LOCK);
        }
        InputStream stream = null;
        try {
            stream = WallpaperDisplayHelper.openDownloadInputStream(path);
            if (stream == null) {
                // The finally block still runs but finds no stream to close.
                e_2.logInfo("WallpaperSettings", "setLockWallpaper stream is null");
                return;
            }
            // A null crop hint uses the whole image, and allowBackup is false.
            manager.setStream(stream, null, false, which);
        } catch (IOException e) {
            // Logged, not rethrown, so a failed set returns just like a successful one.
            e_2.logErrorWithThrowable("WallpaperSettings", "setLockWallpaper InputStream error1: ", e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e_2.logErrorWithThrowable("WallpaperSettings", "setLockWallpaper InputStream error2: ", e);
                }
            }
        }
    }
}
