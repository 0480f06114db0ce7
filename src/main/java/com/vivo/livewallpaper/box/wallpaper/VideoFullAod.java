/*
 * Wallpaper service that creates engines with the fixed type -1 and the flag false. When
 * WallpaperDisplayHelper accepts the description, it instead uses the type that helper resolves,
 * with the flag true.
 */
package com.vivo.livewallpaper.box.wallpaper;

import android.app.wallpaper.WallpaperDescription;

import app.wallpaper.WallpaperDisplayHelper;

import app.galmelix.WallpaperEngine;
import app.galmelix.WallpaperServiceBase;

public class VideoFullAod extends WallpaperServiceBase {

    public final int engineType = -1;

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine(this, engineType,false);
    }

    public Engine onCreateEngine(WallpaperDescription wallpaperDescription) {
        if (WallpaperDisplayHelper.isSupportMultipleEngine(wallpaperDescription)) {
            int resolvedType = WallpaperDisplayHelper.resolveEngineType(this, wallpaperDescription);
            return new WallpaperEngine(this,resolvedType,true);
        } else {
            return onCreateEngine();
        }
    }
}
