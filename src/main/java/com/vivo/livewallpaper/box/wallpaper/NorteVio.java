package com.vivo.livewallpaper.box.wallpaper;

import app.galmelix.ShotWallpaperEngine;
import app.galmelix.WallpaperServiceBase;
import app.galmelix.CardViewHelper;

import android.os.Process;
import android.service.wallpaper.WallpaperService;

import com.torviria.core.utils.f_2;

public class NorteVio extends WallpaperServiceBase {
    /**
     * Final and never assigned elsewhere, so it is always -1.
     */
    public final int engineType = -1;

    @Override
    public final void onCreate() {
        super.onCreate();
        f_2.initAndReportPermission(Process.myPid(), new CardViewHelper(29), toString());
    }

    @Override
    public final WallpaperService.Engine onCreateEngine() {
        // The engine gets only the service; no apply type is passed on this path.
        return new ShotWallpaperEngine(this);
    }

    @Override
    public final void onDestroy() {
        // Unlike the sibling services, these calls run before super.onDestroy(), not after it.
        f_2.reportVBoost(false);
        f_2.destroyVBoost(Process.myPid(), toString());
        super.onDestroy();
    }
}
