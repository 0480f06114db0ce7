/*
 * Tracks whether the wallpaper apply-info lock settings are applied for this wallpaper, and
 * watches those secure settings for changes. The constructor reads the main-screen lock for this
 * wallpaper's source id and type, plus the secondary-screen lock on fold devices. startListener
 * registers one observer on the matching secure setting URIs and stopListener removes it.
 * applyInfoLocked records whether that observer is registered, so a repeat call does nothing.
 * isApplyInfoLocked combines the two lock flags.
 */
package sensor.compat;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;

import app.render.RenderConfig;
import app.state.WallpaperState;
import app.cursor.TypedContentObserver;
import app.galmelix.WallpaperDataManager;
import app.log.WallpaperUtils;
import app.wallpaper.BehaviorManager;
import app.wallpaper.DeviceUtils;
import app.wallpaper.WallpaperTaskManager;

public final class ApplyInfoChangeManager {
    public final Context context;
    public final boolean isFoldDevice;
    public boolean applyInfoLocked= false;
    public boolean lockEnabled = true;
    /**
     * Stays true on non-fold devices, because only fold devices read the secondary lock.
     */
    public boolean lockSecondaryEnabled = true;
    public final String key;
    public final SourceIdBean sourceId;
    public TypedContentObserver applyInfoContentObserver;

    public ApplyInfoChangeManager(RenderConfig config, WallpaperState state, Context context) {
        this.context = context;
        isFoldDevice = DeviceUtils.isFoldDevice();
        sourceId = ((WallpaperDataManager) config).getSourceIdBean();
        key = state.wallpaperType;
        lockEnabled = WallpaperTaskManager.isWallpaperApplied(sourceId, key, "wallpaper_apply_info_lock");
        if (isFoldDevice) {
            lockSecondaryEnabled = WallpaperTaskManager.isWallpaperApplied(sourceId, key, "wallpaper_apply_info_secondary_lock");
        }
    }

    public void startListener() {
        // applyInfoLocked here means "observer registered", so a second call returns without
        // registering twice.
        if (applyInfoLocked) {
            return;
        }
        WallpaperUtils.logVLogDebug("ApplyInfoChangeManager", "[startListener]");
        applyInfoContentObserver = new TypedContentObserver(this);
        ContentResolver contentResolver = context.getContentResolver();
        Uri mainScreenuri = Settings.Secure.getUriFor("wallpaper_apply_info_lock");
        contentResolver.registerContentObserver(mainScreenuri, false, applyInfoContentObserver);
        if (isFoldDevice) {
            Uri subScreenuri = Settings.Secure.getUriFor("wallpaper_apply_info_secondary_lock");
            contentResolver.registerContentObserver(subScreenuri, false, applyInfoContentObserver);
        }
        applyInfoLocked = true;
    }

    public void stopListener() {
        WallpaperUtils.logVLogDebug("ApplyInfoChangeManager", "[endListener]");
        if (applyInfoLocked) {
            ContentResolver contentResolver = context.getContentResolver();
            // One unregister call covers both URIs, because the same observer was registered for
            // each.
            contentResolver.unregisterContentObserver(applyInfoContentObserver);
            applyInfoLocked = false;
        }
    }

    /**
     * Returns false whenever hierarchy merge is unsupported. Otherwise it is true only when the
     * main lock is not applied and, on fold devices, the secondary lock is not applied either. It
     * does not read applyInfoLocked.
     */
    public boolean isApplyInfoLocked() {
        if (!BehaviorManager.getInstance(context).isHierarchyMergeSupported()){
            return false;
        }
        if (!isFoldDevice) {
            return !lockEnabled;
        } else {
            return !lockEnabled && !lockSecondaryEnabled;
        }
    }
}
