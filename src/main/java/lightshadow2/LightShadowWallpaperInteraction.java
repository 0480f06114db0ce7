/*
 * Builds the interaction flags for this wallpaper on top of the base class's list. In preview the
 * base flags are returned as they are. Otherwise listeners I, K, L, M, N and O are turned on and J
 * off, and the wallpaper's configure/wallpaper.json is read into a WallpaperBean to decide whether
 * night mode is enabled.
 */
package lightshadow2;

import interaction.InteractionFlags;
import app.state.WallpaperState;

import android.content.Context;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.wallpaper.lightshadow.bean.WallpaperBean;

import app.galmelix.WallpaperDataManager;
import baseinteraction.WallpaperInteraction;

public class LightShadowWallpaperInteraction extends WallpaperInteraction {
    private static final String TAG = "LightShadowWallpaperInteraction";

    public LightShadowWallpaperInteraction(Context context, WallpaperDataManager sourceHolder, WallpaperState wallpaperState) {
        super(sourceHolder, wallpaperState, context);
        e_2.logDebug(TAG, "[constructor]");
    }

    @Override
    public final InteractionFlags initInteractionList(WallpaperState wallpaperState) {
        InteractionFlags initInteractionList = super.initInteractionList(wallpaperState);
        e_2.logDebug(TAG, "[initInteractionList]");
        if (!wallpaperState.isPreview) {
            initInteractionList.enableListenerI = true;
            initInteractionList.enableListenerJ = false;
            initInteractionList.enableListenerK = true;
            initInteractionList.enableListenerL = true;
            initInteractionList.enableListenerM = true;
            initInteractionList.enableListenerN = true;
            initInteractionList.enableListenerO = true;
            // The cast assumes the inherited callback field holds a WallpaperDataManager; any
            // other type throws ClassCastException.
            WallpaperBean wallpaperBean = ((WallpaperDataManager) this.callback).getWallpaperParam("configure/wallpaper.json", WallpaperBean.class);
            if (wallpaperBean != null) {
                androidx.exifinterface.media.a_2.appendStringAndLogDebug(new StringBuilder("[initInteractionList] gearType: "), wallpaperBean.gearType, TAG);
                // Calling equals on the literal keeps a null gearType from throwing; only the
                // exact value "nightMode" turns night mode on, and any other value leaves the base
                // setting.
                if ("nightMode".equals(wallpaperBean.gearType)) {
                    initInteractionList.enableNightMode = true;
                }
            } else {
                // A missing or unparsed config leaves night mode as the base list set it; the null
                // is only logged.
                e_2.logError(TAG, "[initInteractionList] wallpaperBean is null");
            }
        }
        return initInteractionList;
    }
}
