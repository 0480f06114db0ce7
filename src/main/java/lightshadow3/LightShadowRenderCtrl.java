/*
 * Base for controllers that swap a scene's image source at runtime. It also provides helpers to
 * read the wallpaper configuration and to build the night-mode controller.
 */
package lightshadow3;

import android.text.TextUtils;

import app.evtato.BoxResourceManager;
import app.gl.BaseDrawer;
import app.image.ImageSource;
import com.google.gson.Gson;
import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.wallpaper.lightshadow.bean.WallpaperBean;

public abstract class LightShadowRenderCtrl extends BaseDrawer {
    public ImageSource sceneParam;

    /**
     * Called with a gear type and value. Subclasses decide which gear types they react to.
     */
    public abstract void onBehaviorChange(int gearValue, String gearType);

    /**
     * Reads configure/wallpaper.json for the given resource and parses it with Gson. Any exception
     * during the read or the parse is caught and turned into a null result.
     */
    public static WallpaperBean loadWallpaperBean(int resourceType, String resourcePath) {
        try {
            String value = BoxResourceManager.getInstance().readText(resourceType, resourcePath, "configure/wallpaper.json");
            Gson gson = new Gson();
            return gson.fromJson(value, WallpaperBean.class);
        } catch (Exception e) {
            e_2.logErrorWithThrowable("LightShadowRenderCtrl", "getWallpaperParam: fail to get resource item wallpaper.json", e);
            return null;
        }
    }

    /**
     * Returns null for a null source, an empty or null gearType, or any gear type other than
     * "nightMode".
     */
    public static NightModeLightShadowRenderCtrl createNightMode(ImageSource sceneParam, String gearType) {
        if (sceneParam == null || TextUtils.isEmpty(gearType)) {
            e_2.logError("LightShadowRenderCtrl", "[LightShadowRenderCtrl] sceneFileRootPath or gearType is null");
            return null;
        }
        if (TextUtils.equals(gearType, "nightMode")) {
            NightModeLightShadowRenderCtrl renderController = new NightModeLightShadowRenderCtrl();
            renderController.sceneParam = sceneParam;
            // Stores the source both in the field, which onBehaviorChange reads, and in the
            // inherited context, which receives later scene changes.
            renderController.context.setSceneParam(sceneParam);
            return renderController;
        }
        return null;
    }
}
