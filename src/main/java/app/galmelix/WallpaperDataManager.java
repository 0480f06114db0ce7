/*
 * Resolves the current wallpaper's source entry for one wallpaper type and reads its files through
 * the BoxResourceManager singleton. loadWallpaperInfo stores the engine's WallpaperState and asks
 * ThemeDataManager for the SourceConfig matching its preview flag, display id, service flag,
 * engine tag and multi-engine flag. Every other lookup goes through that config's sourceId.resId
 * together with the wallpaper type. The getters differ on a missing config: some return fallbacks,
 * getWallpaperResourcePath reloads from the stored state, some catch the exception, and
 * getWallpaperJson lets it through.
 */
package app.galmelix;

import android.content.Context;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;

import androidx.exifinterface.media.a_2;
import app.evtato.BoxResourceManager;
import app.config2.SourceConfig;
import app.config2.ThemeDataManager;
import com.google.gson.Gson;
import app.media.CodecInfoHolder;
import app.render.RenderConfig;
import app.state.WallpaperState;

public final class WallpaperDataManager implements RenderConfig {
    public final String wallpaperType;
    public int engineTag = 0;
    public boolean multiEngine = false;
    public WallpaperState engineConfig;
    public SourceConfig wallpaperInfo;

    /**
     * Leaves engineTag at 0 and multiEngine false, and those are the values passed to
     * ThemeDataManager on load.
     */
    public WallpaperDataManager(String wallpaperType) {
        this.wallpaperType = wallpaperType;
    }

    public WallpaperDataManager(int engineTag, String wallpaperType, boolean multiEngine) {
        this.wallpaperType = wallpaperType;
        this.engineTag = engineTag;
        this.multiEngine = multiEngine;
        e_2.logDebug("WallpaperDataManager", "WallpaperDataManager: engineTag = " + engineTag + ", enableMultiEngine = " + multiEngine);
    }

    public final Context getContext() {
        return BoxResourceManager.getInstance().getBoxContext();
    }

    public final SourceIdBean getSourceIdBean() {
        // Returns null until loadWallpaperInfo has produced a config.
        if (wallpaperInfo == null) {
            return null;
        }
        return wallpaperInfo.sourceId;
    }

    /**
     * Reads the named file as text and maps it with Gson onto classOfT. A missing config, a failed
     * read and malformed JSON all end in the catch and a null result.
     */
    public final <T> T getWallpaperParam(String fileName, Class<T> classOfT) {
        String wallpaperType = this.wallpaperType;
        try {
            e_2.logDebug("WallpaperDataManager", "getWallpaperParam: mWallpaperType:" + wallpaperType + ", resId:" + wallpaperInfo.sourceId.resId);
            return new Gson().fromJson(BoxResourceManager.getInstance().readText(wallpaperInfo.sourceId.resId, wallpaperType, fileName), classOfT);
        } catch (Exception e) {
            e_2.logErrorWithThrowable("WallpaperDataManager", "getWallpaperParam: fail to get resource item wallpaper.json", e);
            return null;
        }
    }

    public final int getWallpaperMode() {
        // With no config loaded, the mode falls back to 3.
        if (wallpaperInfo == null) {
            return 3;
        }
        return wallpaperInfo.level;
    }

    public final CodecInfoHolder getWallpaperResourcePath(String name) {
        // If nothing is loaded yet, the load is retried with the state stored by the last
        // loadWallpaperInfo call.
        if (wallpaperInfo == null || wallpaperInfo.sourceId == null) {
            e_2.logError("WallpaperDataManager", "getWallpaperResourcePath: Failed to get resource path, wallpaperInfo is null");
            loadWallpaperInfo(engineConfig);
        }
        String defaultWallpaperName = "";
        // Type 2 is kept for system resources and whenever the lookup throws, and only a
        // successful check that finds a non-system id switches it to 3. Example: if
        // getResourcePath throws, the result is CodecInfoHolder(2, "", 5).
        int resourceType = 2;
        try {
            defaultWallpaperName =
                (String) BoxResourceManager.getInstance().getResourcePath(this.wallpaperInfo.sourceId.resId, this.wallpaperType, name).path;
            boolean isSystemResource = BoxResourceManager.getInstance().isSystemResourceId(this.wallpaperInfo.sourceId.resId);
            if (!isSystemResource) {
                resourceType = 3;
            }
        } catch (Exception e) {
            a_2.logErrorWithException(e, "getWallpaperResourcePath: Failed to get resource path, ", "WallpaperDataManager");
        }
        return new CodecInfoHolder(resourceType, defaultWallpaperName, 5);
    }

    public final void loadWallpaperInfo(WallpaperState state) {
        this.engineConfig = state;
        this.wallpaperInfo = ThemeDataManager.getInstance().getCurrentWallpaperInfo2(this.wallpaperType, this.engineConfig.isPreview, this.engineConfig.displayId, state.serviceFlag, this.engineTag, this.multiEngine);
    }

    public final boolean isSystemResource() {
        try {
            return BoxResourceManager.getInstance().isSystemResourceId(this.wallpaperInfo.sourceId.resId);
        } catch (Exception e) {
            a_2.logErrorWithException(e, "isSystemResource err ", "WallpaperDataManager");
            return false;
        }
    }

    /**
     * Unlike isSystemResource this has no catch, so a missing config or a failed read reaches the
     * caller as an exception.
     */
    public final String getWallpaperJson(String name) {
        return BoxResourceManager.getInstance().readText(this.wallpaperInfo.sourceId.resId, this.wallpaperType, name);
    }
}
