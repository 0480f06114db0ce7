/*
 * Wallpaper service that creates a ShotWallpaperEngine from the service alone for every engine.
 */
package com.vivo.livewallpaper.box.wallpaper;

import android.service.wallpaper.WallpaperService;

import app.galmelix.ShotWallpaperEngine;
import app.galmelix.WallpaperServiceBase;

/**
 * Custom one-shot (AOD) wallpaper service; its engine is the CustomOneShot variant of
 * ShotWallpaperEngine, which takes no apply type.
 */
public class CustomOneShot extends WallpaperServiceBase {
    /**
     * Stays -1 until a subclass onCreate sets it; the engine appends it to its log tag.
     */
    public int engineType = -1;

    @Override
    public final WallpaperService.Engine onCreateEngine() {
        // This class has no WallpaperDescription overload, so every engine is created here with
        // only the service passed in.
        return new ShotWallpaperEngine(this);
    }
}
