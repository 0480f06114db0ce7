/*
 * Wallpaper service that builds KeyguardSlideEngine instances for the slide-unlock video. onCreate
 * caches the OS name and whether the device folds. Engines come either from the plain path with a
 * fixed placeholder index or from an apply type resolved from the wallpaper description. The
 * public counters and the engine field are left for the engines to update; this class only
 * declares them.
 */
package com.vivo.livewallpaper.box.wallpaper;

import android.app.wallpaper.WallpaperDescription;
import android.service.wallpaper.WallpaperService;

import app.galmelix.KeyguardSlideEngine;
import app.galmelix.WallpaperServiceBase;
import app.log.WallpaperUtils;
import app.wallpaper.DeviceUtils;
import app.wallpaper.WallpaperDisplayHelper;

import com.bumptech.glide.e_2;

/**
 * Keyguard slide-unlock video service. Its engines keep their create, destroy and error counts
 * here, shared by preview and desktop instances, and the desktop engine registers itself in
 * engine.
 */
public class KeyguardSlide extends WallpaperServiceBase {
    /**
     * Stays -1 until a subclass onCreate sets it; the engines pass it to the apply lookups.
     */
    public int serviceFlag = -1;
    public String osName;
    public boolean isFoldDevice;
    /**
     * The desktop KeyguardSlideEngine; it is no wallpaper2 engine, so it has its own field.
     */
    public KeyguardSlideEngine engine;
    public int totalCreateCount;
    public int liveEngineCount;
    public int previewCreateCount;
    public int previewDestroyCount;
    public int desktopCreateCount;
    public int desktopDestroyCount;
    public int errorCount;

    @Override
    public void onCreate() {
        super.onCreate();
        // Read before any engine exists, since the engines test both on create and on commands.
        this.osName = WallpaperUtils.getOsName();
        this.isFoldDevice = DeviceUtils.isFoldDevice();
        // The cached values are logged once per service instance, which helps match engine
        // behaviour to the device it ran on.
        e_2.logInfo("KeyguardSlide", "[service onCreate] osName=" + this.osName + ", isFoldDevice=" + this.isFoldDevice);
    }

    @Override
    public final WallpaperService.Engine onCreateEngine() {
        e_2.logDebug("KeyguardSlide", "onCreateEngine");
        // No engine index and no multi-engine lookup on this path.
        return new KeyguardSlideEngine(this, -9999, false);
    }

    // Android 16 calls this overload; against older platforms it is a plain method.
    public final WallpaperService.Engine onCreateEngine(WallpaperDescription wallpaperDescription) {
        // A description without multi-engine support falls back to the plain path and its fixed
        // index.
        if (!WallpaperDisplayHelper.isSupportMultipleEngine(wallpaperDescription)) {
            return onCreateEngine();
        }
        // The apply type is resolved from this service and the description, and it is passed with
        // true so that the engine knows it came from the multi-engine path.
        int resolveApplyType = WallpaperDisplayHelper.resolveApplyType(this, wallpaperDescription);
        e_2.logDebug("KeyguardSlide", "onCreateEngine: applyType=" + resolveApplyType);
        return new KeyguardSlideEngine(this, resolveApplyType, true);
    }
}
