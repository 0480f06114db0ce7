/*
 * Base wallpaper service that keeps its live engines in a copy-on-write list, forwards
 * configuration changes to the non-preview ones, and posts a delayed main-handler message when
 * destroyed. currentService is set to the service itself in onCreate, so engines that read it
 * before then see null.
 */
package app.galmelix;

import android.content.res.Configuration;
import android.service.wallpaper.WallpaperService;

import com.vivo.livewallpaper.box.WallpaperApplication;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import app.log.WallpaperUtils;
import wallpaper2.WallpaperEngineBase;

public abstract class WallpaperServiceBase extends WallpaperService {
    public WallpaperServiceBase currentService;
    public void postDelayedRefresh() {
        WallpaperApplication.mainHandler.sendEmptyMessageDelayed(9, 300);
    }
    /**
     * Copy-on-write iteration walks a snapshot, so engines added or removed during a configuration
     * pass do not disturb the loop.
     */
    public final CopyOnWriteArrayList activeEngines = new CopyOnWriteArrayList();
    public boolean isDeskEngine = true;
    public WallpaperEngineBase engine;

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WallpaperUtils.logLvSdkInfo("WallpaperServiceBase", "[onConfigurationChanged]" + this);
        Iterator it = activeEngines.iterator();
        while (it.hasNext()) {
            WallpaperEngineBase engine = (WallpaperEngineBase) it.next();
            if (!engine.isPreview()) {
                engine.handleConfigChange(newConfig);
            }
        }
    }

    @Override
    public void onCreate() {
        // Removing every pending callback and message first drops the delayed message posted by an
        // earlier onDestroy if the service is recreated within 300 ms.
        WallpaperApplication.mainHandler.removeCallbacksAndMessages(null);
        super.onCreate();
        WallpaperUtils.logLvSdkInfo("WallpaperServiceBase", "[onCreate]" + this);
        this.currentService = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WallpaperUtils.logLvSdkInfo("WallpaperServiceBase", "[onDestroy] mIsDeskEngine:" + this.isDeskEngine + this);
        // Leftover engines are cleared from the list before the delayed message is posted.
        if (!activeEngines.isEmpty()) {
            WallpaperUtils.logVLogWarn("WallpaperServiceBase", "[onDestroy] mActiveEngines not empty, size=" + activeEngines.size() + ", force clear");
            activeEngines.clear();
        }
        postDelayedRefresh();
    }
}
