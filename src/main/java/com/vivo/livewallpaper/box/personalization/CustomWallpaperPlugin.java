/*
 * Turns JSON wallpaper descriptions into live wallpaper layers and their editing panels. For each
 * load, it builds a PageContext from the wallpaper info, custom data and edit-theme JSON. It picks
 * GL layer plugins by the service-name prefix, stores the context in the shared PageManager, and
 * returns the plugins as IVAGLayerCallback lists. Render-edit helpers are created lazily, one per
 * wallpaper family, and all share mPageManager and mThemeEditInterface. When the scene is the
 * apply scene, the stored callbacks are cloned instead of rebuilt. onCreate supplies the two
 * contexts that the loaders and panels pass on, so it runs before them. showPluginView and
 * buildDecorateView only find pages that a loader has already stored.
 */
package com.vivo.livewallpaper.box.personalization;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.android.systemui.plugins.ICustomWallpaperPlugin;
import com.android.systemui.plugins.IEditorCallback;
import com.android.systemui.plugins.IEditorInterface;
import com.android.systemui.plugins.IVAGLayerCallback;
import com.android.systemui.plugins.annotations.Requires;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.vivo.livewallpaper.box.personalization.bean.EditThemeInfoBean;
import com.vivo.livewallpaper.box.personalization.bean.FireworkCustomDataBean;
import com.vivo.livewallpaper.box.personalization.bean.ThemeWallpaperInfo;
import com.vivo.livewallpaper.box.personalization.decorate.DecorateViewContainer;
import com.vivo.livewallpaper.box.personalization.decorate.IDecorateViewProvider;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.LorraDexCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.LorraDexEditLayout;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.LorraDexRenderPreEditImp;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.GLLorraDexWallpaperPrePlugin;
import com.vivo.livewallpaper.box.personalization.plugin.firework.CompVAGLayerCallbackBase;
import com.vivo.livewallpaper.box.personalization.plugin.firework.FireworkEditLayout;
import com.vivo.livewallpaper.box.personalization.plugin.firework.FireworkRenderEditImp;
import com.vivo.livewallpaper.box.personalization.plugin.firework.GLFireworkWallpaperPlugin;
import com.vivo.livewallpaper.box.personalization.plugin.graphics.GLGraphicsWallpaperPlugin;
import com.vivo.livewallpaper.box.personalization.plugin.graphics.GraphicsCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.graphics.GraphicsEditLayout;
import com.vivo.livewallpaper.box.personalization.plugin.graphics.GraphicsRenderEditImp;
import com.vivo.livewallpaper.box.personalization.plugin.lightshadow.GLLightShadowWallpaperPlugin;
import com.vivo.livewallpaper.box.personalization.plugin.lightshadow.LightShadowCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.lightshadow.LightShadowRenderEditImp;
import com.vivo.livewallpaper.box.personalization.plugin.mountain.GLNorteVioWallpaperPlugin;
import com.vivo.livewallpaper.box.personalization.plugin.mountain.NorteVioRenderEditImp;
import com.vivo.livewallpaper.box.personalization.plugin.naturalScenery.GLNaturalSceneryWallpaperPlugin;
import com.vivo.livewallpaper.box.personalization.plugin.naturalScenery.NaturalSceneryRenderEditImp;
import com.vivo.livewallpaper.box.personalization.plugin.raster.GLRasterWallpaperPrePlugin;
import com.vivo.livewallpaper.box.personalization.plugin.raster.RasterCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.raster.RasterEditLayout;
import com.vivo.livewallpaper.box.personalization.plugin.raster.RasterRenderPreEditImp;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.GLStickerWallpaperPlugin;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.StickerEditLayout;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.StickerRenderEditImp;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.priritra.GLPririTraWallpaperPlugin;
import com.vivo.livewallpaper.box.personalization.plugin.priritra.PririTraCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.priritra.PririTraEditLayout;
import com.vivo.livewallpaper.box.personalization.plugin.priritra.PririTraRenderEditImp;
import com.vivo.livewallpaper.box.personalization.plugin.threedimension.GLThreeDimensionalWallpaperPlugin;
import com.vivo.livewallpaper.box.personalization.plugin.threedimension.SpatialPhotoPlayerManager;
import com.vivo.livewallpaper.box.personalization.plugin.threedimension.ThreeDimensionalCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.threedimension.ThreeDimensionalRenderEditImp;

import app.evtato.BoxResourceManager;

import app.wallpaper.DensityContextWrapper;
import app.wallpaper.DeviceUtils;
import app.wallpaper.GsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also acts as the IDecorateViewProvider handed to every ThemeEditInterfaceWrap it creates, so
 * that wrapper can call back into buildDecorateView. getVersion reports 4, separately from the
 * version given in this annotation.
 */
@Requires(target = ICustomWallpaperPlugin.class, version = 1)
public class CustomWallpaperPlugin implements ICustomWallpaperPlugin, IDecorateViewProvider {

    /**
     * Fixed log tag. mTAG adds a page suffix to it, and some paths still log with this plain tag.
     */
    public static final String TAG = "CustomWallpaperPlugin";
    /**
     * The single store of PageContexts, keyed by page type and screen range, and by a configure
     * scene in some overloads. Every render-edit helper and the ThemeEditInterfaceWrap get this
     * same instance, so they all read and write the same pages. It is final and only emptied by
     * releasePage in onDestroy.
     */
    private final PageManager mPageManager = new PageManager();
    /**
     * Created in onCreate and again lazily by either loader when it is null, for example after
     * onDestroy. Each new instance gets this object as its decorate-view provider.
     */
    private ThemeEditInterfaceWrap mThemeEditInterface;
    /**
     * Edit helper for service names starting with the CustomOneShot prefix. It is created on first
     * use and reused after that, and each load calls init on it with the new page key.
     */
    private FireworkRenderEditImp mRenderEditInterface;
    /**
     * Edit helper for the NorteVio prefix. It follows the same create-once, init-per-load pattern.
     */
    private NorteVioRenderEditImp mMountainRenderEditInterface;
    private Context mSysuiContext;
    /**
     * Set by initTag. Apply-scene paths that log with it before initTag runs see the value from
     * the previous call, or null on the first call.
     */
    private String mTAG;
    private Context mPluginContext;
    /**
     * Edit helper for 3D wallpapers. Unlike the other helpers it is released and nulled on every
     * lock-page load, on notifyNoRenderAndRelease and on onDestroy, so the next 3D load builds a
     * fresh one.
     */
    private ThreeDimensionalRenderEditImp mThreeDimensionalRenderEditInterface;
    /**
     * These helpers follow the same rule as the CustomOneShot one: each is built the first time
     * its service prefix loads and then only re-initialised. onDestroy nulls them without any
     * release call.
     */
    private GraphicsRenderEditImp mGraphicsEditInterface;
    private LightShadowRenderEditImp mLightShadowEditInterface;
    private NaturalSceneryRenderEditImp mNaturalSceneryRenderEditInterface;
    private RasterRenderPreEditImp mRasterRenderEditInterface;
    private StickerRenderEditImp mStickerRenderEditInterface;
    private LorraDexRenderPreEditImp mLorraDexRenderPreEditImp;
    private PririTraRenderEditImp mPririTraRenderEditInterface;
    /**
     * Service name of the most recent non-apply load. onDestroy passes it to resetCallback, so it
     * must still hold that value at teardown.
     */
    private String serviceName = "";
    /**
     * Makes the release in notifyNoRenderAndRelease run once per 3D load. The non-apply path of
     * load3DCustomAndGetLayerCallback sets it back to false.
     */
    private boolean hasReleased = false;
    /**
     * Holds the sticker panel created by the first buildDecorateView, so onDestroy can call
     * onHandleDestroy on it.
     */
    private StickerEditLayout mCachedStickerEditLayout;
    /**
     * Built once by buildDecorateView and reused by later calls, which re-bind its template
     * instead of creating a new container.
     */
    private DecorateViewContainer mCachedDecorateContainer;

    /**
     * When a loader receives this scene value, it clones callbacks from the page already stored
     * instead of parsing JSON and creating plugins.
     */
    private static final int APPLY_SCENE_VALUE = 0x04;

    /**
     * Accepts only names that start with origin_lock and carry none of the excluded markers or
     * extensions. For example, origin_lock1 passes, while origin_lock_land1, origin_lock2_second
     * and origin_lock1.jpg fail. The dir argument is ignored.
     */
    private static boolean matchesRasterName(File dir, String name) {
        return name.startsWith("origin_lock")
                && !name.contains("_land")
                && !name.contains("_second")
                && !name.endsWith(".jpg")
                && !name.endsWith(".mp4")
                && !name.contains("_video");
    }

    /**
     * Exact, case-sensitive match on the whole name. Any other spelling or case fails.
     */
    private static boolean matchesVideoFirstFrameName(File dir, String name) {
        return name.equals("origin_lock_video.jpg");
    }

    /**
     * Case-sensitive suffix test, so a name ending in .MP4 does not match. This differs from the
     * lower-casing in isImageFile.
     */
    private static boolean matchesVideoName(File dir, String name) {
        return name.endsWith(".mp4");
    }

    /**
     * Fills a PageContext.Data from one of three sources. A full-AOD page (type 9) copies the
     * stored type-5 page when one exists. A type-3 page whose edit info has isDesktopFollow 0
     * copies the stored type-5 page when its screen range matches. Every other case parses the
     * JSON strings. A Raster type-5 page then also gets its image and video paths from disk.
     */
    private PageContext.Data buildPageData(int pageType, int screenRange, String wallpaperInfo, String customData, String editThemeInfo, int scene) {
        e_2.logDebug(TAG, "buildPageData" + pageType);
        PageContext.Data data = new PageContext.Data();
        data.mPageType = pageType;
        data.mScreenRange = screenRange;
        // The type-5 page for the same screen range is the only source the two copy branches use.
        // A null result sends both cases to fresh parsing.
        PageContext pageContext = mPageManager.getPageContext(5, screenRange);
        // Page type 9 needs nothing beyond a stored type-5 page with data. The supplied JSON
        // strings are then ignored, including editThemeInfo.
        boolean isFullaodToHomeApply = pageType == 9 && pageContext != null && pageContext.mData != null;
        if (isFullaodToHomeApply) {
            e_2.logDebug(TAG, "fullaod buildPageData from lock data");
            PageContext.Data lockPageData = pageContext.mData;
            // These are reference assignments, so the new page and the type-5 page share the same
            // bean objects, and changes made through one page show in the other.
            // mThreeDimensionalCustomData is not among the copied fields.
            data.mFireworkCustomData = lockPageData.mFireworkCustomData;
            data.mGraphicsCustomData = lockPageData.mGraphicsCustomData;
            data.mWallpaperInfo = lockPageData.mWallpaperInfo;
            data.mEditThemeInfo = lockPageData.mEditThemeInfo;
            data.mRasterCustomData = lockPageData.mRasterCustomData;
            data.mLorraDexCustomData = lockPageData.mLorraDexCustomData;
            data.mLightShadowCustomData = lockPageData.mLightShadowCustomData;
            data.mStickerCustomData = lockPageData.mStickerCustomData;
            data.mPririTraCustomData = lockPageData.mPririTraCustomData;
        } else {
            // Parsed before the branch because isDesktopFollow is read from it. The parser never
            // returns null, so the field access below is always on an object.
            data.mEditThemeInfo = parseEditThemeInfoJson(editThemeInfo);
            // The screen-range check compares against the range stored in the type-5 page's data.
            // For example, with screenRange 1, a stored type-5 page whose data says 1 is copied,
            // and one whose data says 0 falls through to parsing.
            boolean isDeskToLockApply = pageType == 3 && data.mEditThemeInfo.isDesktopFollow == 0 && pageContext != null &&
                    pageContext.mData != null && screenRange == pageContext.mData.mScreenRange;
            if (isDeskToLockApply) {
                e_2.logDebug(TAG, "desk buildPageData from lock data");
                PageContext.Data lockPageData = pageContext.mData;
                data.mFireworkCustomData = lockPageData.mFireworkCustomData;
                data.mGraphicsCustomData = lockPageData.mGraphicsCustomData;
                data.mWallpaperInfo = lockPageData.mWallpaperInfo;
                data.mEditThemeInfo = lockPageData.mEditThemeInfo;
                data.mRasterCustomData = lockPageData.mRasterCustomData;
                data.mLorraDexCustomData = lockPageData.mLorraDexCustomData;
                data.mLightShadowCustomData = lockPageData.mLightShadowCustomData;
                data.mStickerCustomData = lockPageData.mStickerCustomData;
                data.mPririTraCustomData = lockPageData.mPririTraCustomData;
            } else {
                // Each bean is parsed from the same customData string. Every parser here returns a
                // new empty bean when parsing gives null, except parseWallpaperInfoJson, whose
                // null result callers have to test.
                data.mFireworkCustomData = parseFireworkCustomJson(customData);
                data.mGraphicsCustomData = parseGraphicsCustomJson(customData);
                data.mLightShadowCustomData = parseLightShadowCustomJson(customData);
                data.mWallpaperInfo = parseWallpaperInfoJson(wallpaperInfo);
                data.mEditThemeInfo = parseEditThemeInfoJson(editThemeInfo);
                data.mRasterCustomData = parseRasterCustomJson(customData);
                data.mLorraDexCustomData = parseFlashCardCustomJson(customData);
                data.mStickerCustomData = parseStickerCustomJson(customData);
                data.mLorraDexCustomData = parseFlashCardCustomJson(customData);
                data.mPririTraCustomData = parsePririTraCustomJson(customData);

            }
        }

        // Runs only for Raster service names on page type 5, and fills the raster bean with files
        // found under the theme's working directory.
        ThemeWallpaperInfo wallpaperInfoBean = data.mWallpaperInfo;
        if (wallpaperInfoBean != null && !TextUtils.isEmpty(wallpaperInfoBean.serviceName) &&
                wallpaperInfoBean.serviceName.startsWith("com.vivo.livewallpaper.box.wallpaper.Raster") &&
                data.mPageType == 5) {
            // -1 means no usable template value was found. loadRasterPaths turns any value outside
            // 2..4 into 4.
            int srcNum = -1;
            e_2.logInfo(TAG, "extraPath = " + data.mWallpaperInfo.extraPath);
            // The relative folder defaults to res/ and is replaced by userCustomParentPath when
            // that path is non-empty.
            String parentPath = "res/";
            if (data.mWallpaperInfo.extraPath != null && !TextUtils.isEmpty(data.mWallpaperInfo.extraPath.userCustomParentPath)) {
                parentPath = data.mWallpaperInfo.extraPath.userCustomParentPath;
            }
            // User 0 keeps the shared root. Any other user gets the uid inserted after the prefix,
            // so uid 10 gives /data/bbkcore/10/bbkthemeres/temp/editTheme/content/.
            int uid = DeviceUtils.getInstance(mSysuiContext.getApplicationContext()).mUserId;
            e_2.logInfo(TAG, "buildPageData uid:" + uid);
            String rootPath = "/data/bbkcore/bbkthemeres/temp/editTheme/content/";
            if (uid != 0) {
                String prefix = "/data/bbkcore/";
                rootPath = prefix + uid + "/bbkthemeres/temp/editTheme/content/";
            }
            e_2.logInfo(TAG, "rootPath:" + rootPath);
            String resourcesPath = rootPath + parentPath;
            // If the per-user folder is missing, images and video are read from a fixed system
            // folder instead. template.json is still read from rootPath either way.
            if(!new File(resourcesPath).exists()) {
                resourcesPath = "/data/system/bbkthemeres/temp/editTheme/content/res/";
            }
            e_2.logInfo(TAG, "resPath:" + resourcesPath);
            BoxResourceManager instance = BoxResourceManager.getInstance();
            String templatePath = rootPath + "template.json";
            String config = instance.readFileText(templatePath);
            e_2.logInfo(TAG, "config:" + config);
            // An empty or unreadable template leaves srcNum at -1.
            if (!TextUtils.isEmpty(config)) {
                try {
                    JSONObject jsonObject = new JSONObject(config);
                    JSONArray layers = jsonObject.optJSONArray("layers");
                    JSONObject targetObj = null;
                    // There is no break, so if several layers have the id layer_img1_bg, the last
                    // one wins. A template without a layers array makes layers.length() throw, and
                    // the catch below absorbs it with srcNum still at -1.
                    for (int i = 0; i < layers.length(); i++) {
                        if (layers.optJSONObject(i) != null && "layer_img1_bg".equals(layers.optJSONObject(i).optString("id"))) {
                            targetObj = layers.optJSONObject(i);
                        }
                    }
                    if (targetObj != null && targetObj.has("src")) {
                        JSONArray srcArray = targetObj.optJSONArray("src");
                        if (srcArray != null) {
                            // The number of src entries caps how many raster slots loadRasterPaths
                            // fills. For example, three entries keep slots 0 to 2.
                            srcNum = srcArray.length();
                        }
                    }
                } catch (Exception e) {
                    e_2.logInfo(TAG, "config error = " + e);
                }
            }
            // All three lookups scan the same folder. The two single-file lookups return an empty
            // string when the folder or a match is missing.
            List<String> rasterPaths = loadRasterPaths(resourcesPath, srcNum);
            String videoFirstFrame = loadVideoFirst(resourcesPath);
            String videoPath = loadVideoPath(resourcesPath);
            e_2.logInfo(TAG, "resPaths:" + rasterPaths);
            e_2.logInfo(TAG, "videoFirstFrame:" + videoFirstFrame);
            e_2.logInfo(TAG, "videoPath:" + videoPath);
            if (data.mRasterCustomData != null) {
                // The paths are written into whichever bean the page now holds, and the selected
                // picture index is reset to the first slot.
                data.mRasterCustomData.setRasterPaths(rasterPaths);
                data.mRasterCustomData.setPicIndex(0);
                data.mRasterCustomData.setVideoFirstFrame(videoFirstFrame);
                data.mRasterCustomData.setVideoPath(videoPath);
            } else {
                e_2.logDebug(TAG, "data.mRasterCustomData is null");
            }
        }

        // The scene is set in all three branches, so a copied page still carries the caller's
        // scene and not the type-5 page's scene.
        data.mScene = scene;
        return data;
    }

    /**
     * Maps a decorate template to its bottom panel. Only 10031 is mapped, to the sticker panel.
     * Any other value returns null, which makes buildDecorateView return null on a first build.
     */
    private ViewGroup createBottomPanelByTemplate(int templateType, PageContext pageContext) {
        switch (templateType) {
            case 10031:
                return showStickerPluginView(pageContext);
            default:
                e_2.logError(TAG, "createBottomPanelByTemplate: unknown templateType=" + templateType);
                return null;
        }
    }

    /**
     * Builds the raster edit panel from the page data and the raster helper. Any exception during
     * construction is logged and turned into a null return, so callers get no exception.
     */
    private ViewGroup ShowRasterPluginView(PageContext pageContext) {
        try {
            e_2.logInfo(TAG, "ShowRasterPluginView START");
            RasterEditLayout rasterEditLayout = new RasterEditLayout(
                    mSysuiContext, mPluginContext, mThemeEditInterface,
                    pageContext.mData,
                    mRasterRenderEditInterface);
            e_2.logInfo(TAG, "ShowRasterPluginView END");
            return rasterEditLayout;
        } catch (Exception e) {
            e_2.logErrorWithThrowable(TAG, "ShowRasterPluginView error:", e);
            return null;
        }
    }

    /**
     * Public static wrappers over the private name tests. The File argument is passed through and
     * never read.
     */
    public static boolean isVideoFile(File dir, String name) {
        return matchesVideoName(dir, name);
    }

    public static boolean isRasterFile(File dir, String name) {
        return matchesRasterName(dir, name);
    }

    public static boolean isVideoFirstFrameFile(File dir, String name) {
        return matchesVideoFirstFrameName(dir, name);
    }

    /**
     * Chooses the mTAG suffix: page 5 gets _lockscreen, page 9 gets _fullaod, and every other
     * value, including 51 and 52, gets _home.
     */
    private void initTag(int pageType) {
        if (pageType == 5) {
            mTAG = TAG + "_lockscreen";
        } else if (pageType == 9) {
            mTAG = TAG + "_fullaod";
        } else {
            mTAG = TAG + "_home";
        }
    }

    /**
     * Lower-cases the name first, so photo.JPG and photo.jpg both count as images.
     */
    private boolean isImageFile(String name) {
        String lowerName = name.toLowerCase();
        return (lowerName.endsWith(".jpg")
                || (lowerName.endsWith(".jpeg"))
                || (lowerName.endsWith(".png"))
                || (lowerName.endsWith(".webp")));
    }

    /**
     * Clones the layers stored by an earlier 3D load so they can be handed out again with the
     * current contexts. A type-5 request looks under key 51, where load3DCustomAndGetLayerCallback
     * stores the two-layer lock page. Other page types are looked up unchanged.
     */
    private ArrayList<IVAGLayerCallback> load3DCustomAndGetLayerCallbackForApply(int pageType, int screenRange) {
        int wallpaperType = (pageType == 5) ? 51 : pageType;
        PageContext pageContext = mPageManager.getPageContext(wallpaperType, screenRange);
        if (pageContext == null) {
            e_2.logError(TAG, "load3DCustomAndGetLayerCallbackForApply pageContext == null");
            return null;
        }
        CompVAGLayerCallbackBase newCallbackBg = null;
        CompVAGLayerCallbackBase newCallbackFg = null;
        // The type check is made on mPlugin alone. A page that has only mPluginSecond fails
        // instanceof because mPlugin is null, and the method returns null.
        if (pageContext.mPlugin != null || pageContext.mPluginSecond != null) {
            CompVAGLayerCallbackBase callbackBg = pageContext.mPlugin;
            if (callbackBg instanceof GLThreeDimensionalWallpaperPlugin) {
                newCallbackBg = callbackBg.cloneCallback(mSysuiContext, mPluginContext);
                if (wallpaperType == 51) {
                    // Key 51 is the only key under which the foreground layer is cloned as well.
                    // Other keys yield the background clone only.
                    newCallbackFg = pageContext.mPluginSecond.cloneCallback(mSysuiContext, mPluginContext);
                }
            } else {
                e_2.logError(TAG, "load3DCustomAndGetLayerCallbackForApply pageContext.mPlugin not instanceof GLThreeDimensionalWallpaperPlugin: " + pageContext.mPlugin);
                return null;
            }
        } else {
            e_2.logError(TAG, "load3DCustomAndGetLayerCallbackForApply pageContext.mPlugin == null && pageContext.mPluginSecond == null");
            return null;
        }
        // The background is added before the foreground, the same order
        // load3DCustomAndGetLayerCallback returns them in. A null clone is left out, so the list
        // may hold fewer than two entries.
        ArrayList<IVAGLayerCallback> list = new ArrayList();
        if (newCallbackBg == null) {
            e_2.logWarn(mTAG, "load3DCustomAndGetLayerCallbackForApply END : Not any callbackBg object is created!!!!");
        } else {
            list.add(newCallbackBg);
            e_2.logInfo(mTAG, "load3DCustomAndGetLayerCallbackForApply END : create callbackBg" + newCallbackBg);
        }
        if (newCallbackFg == null) {
            e_2.logWarn(mTAG, "load3DCustomAndGetLayerCallbackForApply END : Not any callbackFg object is created!!!!");
            return list;
        } else {
            list.add(newCallbackFg);
            e_2.logInfo(mTAG, "load3DCustomAndGetLayerCallbackForApply END : create callbackFg" + newCallbackFg);
            return list;
        }
    }

    /**
     * Non-3D apply path. It uses the three-part key including configureScene and clones only
     * mPlugin. Any mPluginSecond on the stored page is not included in the returned list.
     */
    private ArrayList<IVAGLayerCallback> loadCustomAndGetLayerCallbackForApply(int pageType, int screenRange, int configureScene) {
        PageContext pageContext = mPageManager.getPageContext(pageType, screenRange, configureScene);
        if (pageContext == null || pageContext.mPlugin == null) {
            e_2.logError(TAG, "loadCustomAndGetLayerCallbackForApply pageContext == null || pageContext.mPlugin == null");
            return null;
        }
        CompVAGLayerCallbackBase newCallback = pageContext.mPlugin.cloneCallback(mSysuiContext, mPluginContext);
        ArrayList<IVAGLayerCallback> list = new ArrayList();
        if (newCallback == null) {
            e_2.logWarn(mTAG, "loadCustomAndGetLayerCallbackForApply END : Not any IVAGCallback object is created!!!!");
        } else {
            list.add(newCallback);
            e_2.logInfo(mTAG, "loadCustomAndGetLayerCallbackForApply END : create IVAGCallback" + newCallback);
        }
        return list;
    }

    private String loadVideoFirst(String directoryPath) {
        // A missing folder or a plain file both give an empty string, and buildPageData stores
        // that string as the video first frame.
        File directory = new File(directoryPath);
        if (!directory.exists() || !directory.isDirectory()) {
            e_2.logError(TAG, "The directory does not exist or is not a directory : " + directoryPath);
            return "";
        }
        File[] files = directory.listFiles(new TypedFileFilter(0));
        if (files == null || files.length == 0) {
            return "";
        }
        // File.listFiles gives no guaranteed order, so when several files pass the filter, the one
        // returned depends on the file system.
        return files[0].getAbsolutePath();
    }

    private String loadVideoPath(String directoryPath) {
        File directory = new File(directoryPath);
        if (!directory.exists() || !directory.isDirectory()) {
            e_2.logError(TAG, "The directory does not exist or is not a directory : " + directoryPath);
            return "";
        }
        // Same lookup as loadVideoFirst with filter 2, and the same empty-string result when
        // nothing matches.
        File[] files = directory.listFiles(new TypedFileFilter(2));
        if (files == null || files.length == 0) {
            return "";
        }
        return files[0].getAbsolutePath();
    }

    /**
     * Never returns null: unparseable or absent JSON becomes a default bean. The copy branch in
     * buildPageData depends on this when it reads isDesktopFollow.
     */
    private EditThemeInfoBean parseEditThemeInfoJson(String eidtThemeInfoJson) {
        EditThemeInfoBean editThemeInfoBean = GsonUtil.fromJson(eidtThemeInfoJson, EditThemeInfoBean.class);
        if (editThemeInfoBean == null) {
            editThemeInfoBean = new EditThemeInfoBean();
        }
        return editThemeInfoBean;
    }

    /**
     * Same fallback pattern as the other custom-data parsers: a null parse result becomes a new
     * default bean.
     */
    private FireworkCustomDataBean parseFireworkCustomJson(String oneShotCustomJson) {
        FireworkCustomDataBean fireworkCustomDataBean = GsonUtil.fromJson(oneShotCustomJson, FireworkCustomDataBean.class);
        if (fireworkCustomDataBean == null) {
            fireworkCustomDataBean = new FireworkCustomDataBean();
        }
        return fireworkCustomDataBean;
    }

    private LorraDexCustomDataBean parseFlashCardCustomJson(String FlashCardCustomJson) {
        LorraDexCustomDataBean customDataBean = GsonUtil.fromJson(FlashCardCustomJson, LorraDexCustomDataBean.class);
        if (customDataBean == null) {
            customDataBean = new LorraDexCustomDataBean();
        }
        return customDataBean;
    }

    private GraphicsCustomDataBean parseGraphicsCustomJson(String graphicsCustomJson) {
        GraphicsCustomDataBean graphicsCustomDataBean = GsonUtil.fromJson(graphicsCustomJson, GraphicsCustomDataBean.class);
        if (graphicsCustomDataBean == null) {
            graphicsCustomDataBean = new GraphicsCustomDataBean();
        }
        return graphicsCustomDataBean;
    }

    private LightShadowCustomDataBean parseLightShadowCustomJson(String lightShadowCustomJson) {
        LightShadowCustomDataBean lightShadowCustomDataBean = GsonUtil.fromJson(lightShadowCustomJson, LightShadowCustomDataBean.class);
        if (lightShadowCustomDataBean == null) {
            lightShadowCustomDataBean = new LightShadowCustomDataBean();
        }
        return lightShadowCustomDataBean;
    }

    private RasterCustomDataBean parseRasterCustomJson(String rasterCustomJson) {
        RasterCustomDataBean rasterCustomDataBean = GsonUtil.fromJson(rasterCustomJson, RasterCustomDataBean.class);
        if (rasterCustomDataBean == null) {
            rasterCustomDataBean = new RasterCustomDataBean();
        }
        return rasterCustomDataBean;
    }

    private StickerCustomDataBean parseStickerCustomJson(String stickerCustomJson) {
        StickerCustomDataBean stickerCustomDataBean = GsonUtil.fromJson(stickerCustomJson, StickerCustomDataBean.class);
        if (stickerCustomDataBean == null) {
            stickerCustomDataBean = new StickerCustomDataBean();
        }
        return stickerCustomDataBean;
    }

    private PririTraCustomDataBean parsePririTraCustomJson(String pririTraCustomJson) {
        PririTraCustomDataBean pririTraCustomDataBean = GsonUtil.fromJson(pririTraCustomJson, PririTraCustomDataBean.class);
        if (pririTraCustomDataBean == null) {
            pririTraCustomDataBean = new PririTraCustomDataBean();
        }
        return pririTraCustomDataBean;
    }

    private ThreeDimensionalCustomDataBean parseThreeDimensionalCustomJson(String threeDimensionCustomJson) {
        ThreeDimensionalCustomDataBean threeDimensionalCustomDataBean = GsonUtil.fromJson(threeDimensionCustomJson, ThreeDimensionalCustomDataBean.class);
        if (threeDimensionalCustomDataBean == null) {
            threeDimensionalCustomDataBean = new ThreeDimensionalCustomDataBean();
        }
        return threeDimensionalCustomDataBean;
    }

    /**
     * The only parser without a fallback. A null here makes both loaders return null before any
     * plugin is created.
     */
    private ThemeWallpaperInfo parseWallpaperInfoJson(String wallpaperInfoJson) {
        return GsonUtil.fromJson(wallpaperInfoJson, ThemeWallpaperInfo.class);
    }

    /**
     * Refreshes theme values on the plugin context before building the panel, so the layout uses
     * current values. Errors are logged and give null.
     */
    private ViewGroup showFireworkPluginView(PageContext pageContext) {
        try {
            e_2.logInfo(TAG, "showLockStyle START");
            f_2.refreshThemeValues(mPluginContext);
            FireworkEditLayout fromPreview = new FireworkEditLayout(
                    mSysuiContext, mPluginContext, mThemeEditInterface,
                    pageContext.mData,
                    mRenderEditInterface);
            e_2.logInfo(TAG, "showLockStyle END");
            return fromPreview;
        } catch (Exception e) {
            e_2.logErrorWithThrowable(TAG, "showLockStyle() occurs an error. ", e);
            return null;
        }
    }

    /**
     * Shared by the FlashCard and TorlaVik prefixes. It uses the LorraDex helper, which stays null
     * until one of those services has loaded.
     */
    private ViewGroup showFlashCardPluginView(PageContext pageContext) {
        try {
            e_2.logInfo(TAG, "showFlashCardPluginView START");
            LorraDexEditLayout editLayout = new LorraDexEditLayout(
                    mSysuiContext, mPluginContext, mThemeEditInterface,
                    pageContext.mData,
                    mLorraDexRenderPreEditImp);
            e_2.logInfo(TAG, "showFlashCardPluginView END");
            return editLayout;
        } catch (Exception e) {
            e_2.logErrorWithThrowable(TAG, "showFlashCardPluginView error:", e);
            return null;
        }
    }

    /**
     * Builds the Graphics panel around the page data. A construction failure is logged and gives
     * null.
     */
    private ViewGroup showGraphicsPluginView(PageContext pageContext) {
        try {
            e_2.logInfo(TAG, "showGraphicsPluginView START");
            GraphicsEditLayout editLayout = new GraphicsEditLayout(
                    mSysuiContext, mPluginContext, mThemeEditInterface,
                    pageContext.mData,
                    mGraphicsEditInterface);
            e_2.logInfo(TAG, "showGraphicsPluginView END");
            return editLayout;
        } catch (Exception e) {
            e_2.logErrorWithThrowable(TAG, "showGraphicsPluginView error:", e);
            return null;
        }
    }

    /**
     * Used directly by showPluginView and through template 10031 by buildDecorateView. Each call
     * builds a new StickerEditLayout.
     */
    private ViewGroup showStickerPluginView(PageContext pageContext) {
        try {
            e_2.logInfo(TAG, "showStickerPluginView START");
            StickerEditLayout editLayout = new StickerEditLayout(
                    mSysuiContext, mPluginContext, mThemeEditInterface,
                    pageContext.mData,
                    mStickerRenderEditInterface);
            e_2.logInfo(TAG, "showStickerPluginView END");
            return editLayout;
        } catch (Exception e) {
            e_2.logErrorWithThrowable(TAG, "showStickerPluginView error:", e);
            return null;
        }
    }

    /**
     * Builds the PririTra panel with the helper whose orientation was set during loading. Errors
     * give null.
     */
    private ViewGroup showPririTra(PageContext pageContext) {
        try {
            e_2.logInfo(TAG, "showPririTra START");
            PririTraEditLayout pririTraEditLayout = new PririTraEditLayout(
                    mSysuiContext, mPluginContext, mThemeEditInterface,
                    pageContext.mData,
                    mPririTraRenderEditInterface);
            e_2.logInfo(TAG, "showPririTra END");
            return pririTraEditLayout;
        } catch (Exception e) {
            e_2.logErrorWithThrowable(TAG, "showPririTra error:", e);
            return null;
        }
    }

    @Override
    public int getVersion() {
        // Fixed value reported to the host, separate from the version in the class annotation.
        return 4;
    }

    @Override
    public ArrayList<IVAGLayerCallback> load3DCustomAndGetLayerCallback(int pageType, int screenRange, String str, int scene, int hierarchyType) {
        // The tag is set before the early returns, so even the page-7 and apply paths log under
        // the suffix for this page type.
        initTag(pageType);
        e_2.logInfo(mTAG, "load3DCustomAndGetLayerCallback: START:  pageType = " + pageType + ", screenRange" + screenRange + ", wallpaperInfo=" + str + ", scene=" + scene
                + ", hierarchyType=" + hierarchyType);
        // Page type 7 gets no 3D layers at all, and nothing is stored or reset.
        if (pageType == 7) {
            return null;
        }
        // The apply check comes before hasReleased is cleared, so an apply call does not re-arm
        // the release in notifyNoRenderAndRelease.
        if (scene == APPLY_SCENE_VALUE) {
            return load3DCustomAndGetLayerCallbackForApply(pageType, screenRange);
        }
        // Re-arms the one-time release for the page this call is about to create.
        hasReleased = false;
        PageContext pageContext = new PageContext();
        PageContext.Data data = new PageContext.Data();
        data.mPageType = pageType;
        data.mScreenRange = screenRange;
        // The wallpaper info and the 3D custom data are both parsed from the same JSON string.
        data.mWallpaperInfo = parseWallpaperInfoJson(str);
        data.mThreeDimensionalCustomData = parseThreeDimensionalCustomJson(str);
        data.mScene = scene;
        pageContext.mData = data;
        // Without wallpaper info, nothing is stored in mPageManager, but hasReleased has already
        // been reset.
        if (data.mWallpaperInfo == null) {
            e_2.logError(mTAG, "load3DCustomAndGetLayerCallback wallpaperInfo is unused, I can do noting");
            return null;
        }

        // Rebuilds the shared wrapper if onDestroy cleared it, with this object as its decorate
        // provider, as in onCreate.
        if (mThemeEditInterface == null) {
            mThemeEditInterface = new ThemeEditInterfaceWrap(mPageManager);
            mThemeEditInterface.setDecorateViewProvider(this);
        }

        // Lock-page layering. Hierarchy 2 creates only the foreground layer and stores the page
        // under key 52. Hierarchy 1 creates both layers and stores it under 51. Any other
        // hierarchy on page 5 creates no plugin and leaves the key at 5, so an empty list comes
        // back.
        if (pageType == 5 && hierarchyType == 2) {
            pageContext.mPluginSecond = new GLThreeDimensionalWallpaperPlugin(mSysuiContext, mPluginContext, pageContext.mData, mThemeEditInterface, "layer_img1_fg", hierarchyType);
            pageContext.mPlugin = null;
            pageType = 52;
        } else if (pageType == 5 && hierarchyType == 1) {
            pageContext.mPluginSecond = new GLThreeDimensionalWallpaperPlugin(mSysuiContext, mPluginContext, pageContext.mData, mThemeEditInterface, "layer_img1_fg", hierarchyType);
            pageContext.mPlugin = new GLThreeDimensionalWallpaperPlugin(mSysuiContext, mPluginContext, pageContext.mData, mThemeEditInterface, "layer_img1_bg", hierarchyType);
            pageType = 51;
        }

        // Pages 3 and 9 always get a single background layer, whatever the hierarchy value.
        if (pageType == 3 || pageType == 9) {
            pageContext.mPluginSecond = null;
            pageContext.mPlugin = new GLThreeDimensionalWallpaperPlugin(mSysuiContext, mPluginContext, pageContext.mData, mThemeEditInterface, "layer_img1_bg", hierarchyType);
        }
        // The page is stored under the possibly remapped key, and the 3D helper below is
        // initialised with that same key and a configure scene of 0.
        mPageManager.setPage(pageType, screenRange, pageContext);
        if (mThreeDimensionalRenderEditInterface == null) {
            mThreeDimensionalRenderEditInterface = new ThreeDimensionalRenderEditImp(mPluginContext, mPageManager, mThemeEditInterface);
        }
        mThreeDimensionalRenderEditInterface.init(pageType, screenRange, 0);
        // The list is ordered background first, then foreground. Missing layers are skipped, so
        // its size is 0, 1 or 2.
        ArrayList<IVAGLayerCallback> list = new ArrayList();
        if (pageContext.mPlugin == null) {
            e_2.logWarn(mTAG, "load3DCustomAndGetLayerCallback END : Not bg IVAGCallback object is created!!!!");
        } else {
            list.add(pageContext.mPlugin);
            e_2.logInfo(mTAG, "load3DCustomAndGetLayerCallback END : create bg IVAGCallback layer2 id is" + pageContext.mPlugin.getLayerId() + ", obj=" + pageContext.mPlugin);
        }
        if (pageContext.mPluginSecond != null) {
            list.add(pageContext.mPluginSecond);
            e_2.logInfo(mTAG, "load3DCustomAndGetLayerCallback END : create fg IVAGCallback layer1 id is " + pageContext.mPluginSecond.getLayerId() + ", obj=" + pageContext.mPluginSecond);
            return list;
        } else {
            e_2.logWarn(mTAG, "load3DCustomAndGetLayerCallback END : Not fg IVAGCallback object is created!!!!");
            return list;
        }
    }
    /**
     * Older entry point. It forwards to the seven-argument overload with configureScene 0, so such
     * pages are stored and looked up under slot 0.
     */
    @Override
    public ArrayList<IVAGLayerCallback> loadCustomAndGetLayerCallback(int pageType, int screenRange, String wallpaperInfo, String customData, String editThemeInfo, int scene) {
        e_2.logInfo(TAG, "loadCustomAndGetLayerCallback (compat, slot=0) scene=" + scene);
        return loadCustomAndGetLayerCallback(pageType, screenRange, wallpaperInfo, customData, editThemeInfo, scene, 0);
    }

    @Override
    public void notifyNoRenderAndRelease(int pageType, int screenRange, ArrayList<IVAGLayerCallback> layerList) {
        e_2.logError(mTAG, "notifyNoRenderAndRelease pageType: " + pageType + " screenRange:" + screenRange);
        if (pageType == 5 && hasReleased == false) {
            hasReleased = true;
            if (mThreeDimensionalRenderEditInterface != null) {
                mThreeDimensionalRenderEditInterface.releaseEditImpAll();
                mThreeDimensionalRenderEditInterface = null;
            }
            if (mThemeEditInterface != null) {
                mThemeEditInterface.reset3dCallback();
            }
            SpatialPhotoPlayerManager.getInstance().release();
        }
    }

    /**
     * Places raster images into numbered slots. srcNum outside 2..4 becomes 4, so -1 becomes 4 and
     * 3 stays 3. A missing folder or a failed listing returns an empty, modifiable list.
     */
    public List<String> loadRasterPaths(String directoryPath, int srcNum) {
        if (srcNum < 2 || srcNum > 4) {
            srcNum = 4;
        }
        e_2.logInfo(TAG, "loadRasterPaths srcNumInTemp  = " + srcNum);
        List<String> resPaths = new ArrayList<>();
        File directory = new File(directoryPath);
        if (!directory.exists() || !directory.isDirectory()) {
            e_2.logError(TAG, "The directory does not exist or is not a directory : " + directoryPath);
            return resPaths;
        }

        // Entries are only those accepted by filter 1. Their order is whatever listFiles returns.
        File[] files = directory.listFiles(new TypedFileFilter(1));
        if (files == null) {
            return resPaths;
        }
        // The slot count is the smaller of the file count and srcNum. For example, two files with
        // srcNum 4 give two slots, so a file ending in 3 has no slot. Slots with no matching file
        // stay null.
        String[] picPaths = new String[Math.min(files.length, srcNum)];
        int count = 0;
        for (File file : files) {
            if (file.isFile()) {
                String name = file.getName();
                char lastChar = name.charAt(name.length() - 1);
                e_2.logInfo(TAG, "lastChar = " + lastChar);
                // A trailing digit selects the slot. Digits at or above the array size are
                // skipped. With srcNum 3, "origin_lock2" goes to slot 2 and "origin_lock5" is
                // dropped.
                if (lastChar >= '0' && lastChar <= '9') {
                    int num = Character.getNumericValue(lastChar);
                    e_2.logInfo(TAG, "num = " + num);
                    if (num < picPaths.length) {
                        picPaths[num] = file.getAbsolutePath();
                        count++;
                    }
                } else {
                    // A name with no trailing digit goes to slot 0 and replaces any path already
                    // there. The same happens between two files ending in 0.
                    picPaths[0] = file.getAbsolutePath();
                    count++;
                }
                // count grows with every placement, overwrites included. With srcNum 2, the third
                // placement makes count 3, which is more than 2, and the array is returned at
                // once.
                if (count > srcNum) {
                    return Arrays.asList(picPaths);
                }
            }
        }
        // Arrays.asList gives a fixed-size view over the array, so callers that try to add or
        // remove paths get UnsupportedOperationException.
        resPaths = Arrays.asList(picPaths);
        return resPaths;
    }

    @Override
    public void onCreate(Context sysuiContext, Context pluginContext) {
        // Every plugin, panel and helper created later receives this wrapped context and not the
        // raw plugin context.
        mPluginContext = new DensityContextWrapper(pluginContext);
        mSysuiContext = sysuiContext;
        e_2.logInfo(TAG, "onCreate: HIT");
        // A fresh wrapper is built on each onCreate, replacing any wrapper left from before.
        mThemeEditInterface = new ThemeEditInterfaceWrap(mPageManager);
        mThemeEditInterface.setDecorateViewProvider(this);
    }

    @Override
    public void onDestroy() {
        e_2.logInfo(TAG, "onDestroy: HIT");
        // Teardown order matters. Pages are released first, then cached views are destroyed, then
        // the wrapper's callbacks are reset using the last service name, and only then are the
        // wrapper and both contexts nulled. After this, a loader recreates the wrapper, but the
        // contexts stay null until onCreate runs again.
        mPageManager.releasePage();
        mMountainRenderEditInterface = null;
        mRenderEditInterface = null;
        if (mCachedStickerEditLayout != null) {
            mCachedStickerEditLayout.onHandleDestroy();
            mCachedStickerEditLayout = null;
        }
        if (mCachedDecorateContainer != null) {
            mCachedDecorateContainer.release();
            mCachedDecorateContainer = null;
        }
        if (mThemeEditInterface != null) {
            mThemeEditInterface.reset3dCallback();
            // serviceName still holds the last non-apply load's value here. If no load has run
            // yet, it is the initial empty string.
            mThemeEditInterface.resetCallback(serviceName);
            mThemeEditInterface = null;
        }
        mSysuiContext = null;
        mPluginContext = null;
        mGraphicsEditInterface = null;
        mLightShadowEditInterface = null;
        mNaturalSceneryRenderEditInterface = null;
        mRasterRenderEditInterface = null;
        mStickerRenderEditInterface = null;
        mLorraDexRenderPreEditImp = null;
        mPririTraRenderEditInterface = null;
        if (mThreeDimensionalRenderEditInterface != null) {
            mThreeDimensionalRenderEditInterface.releaseEditImpAll();
            mThreeDimensionalRenderEditInterface = null;
        }
    }

    @Override
    public void setCallback(Map<Integer, IEditorInterface> editorInterfaceMap) {
        e_2.logInfo(TAG, "setCallback: interfaces: " + editorInterfaceMap);
        if (mThemeEditInterface == null || editorInterfaceMap == null || editorInterfaceMap.isEmpty()) {
            return;
        }
        mThemeEditInterface.setInterface(editorInterfaceMap);
    }

    @Override
    public ViewGroup showPluginView(String wallpaperInfo, int pageType, int screenRange) {
        e_2.logInfo(TAG, "showPluginView: wallpaperInfo:" +
                wallpaperInfo + " ,pageType:" + pageType + " ,screenRange:" + screenRange);
        ViewGroup mEditableLayout = null;
        PageContext pageContext = mPageManager.getPageContext(pageType, screenRange);
        if (pageContext == null || pageContext.mData == null || pageContext.mData.mWallpaperInfo == null) {
            e_2.logInfo(TAG, "showPluginView: pageContext == null");
            return null;
        }
        ThemeWallpaperInfo mWallpaper = pageContext.mData.mWallpaperInfo;
        // This local hides the field of the same name, so showing a panel never changes what
        // onDestroy passes to resetCallback.
        String serviceName = mWallpaper.serviceName;
        e_2.logInfo(TAG, "pageContext.mWallpaperInfo.service:" + serviceName);
        if (serviceName.startsWith("com.vivo.livewallpaper.box.wallpaper.CustomOneShot")) {
            mEditableLayout = showFireworkPluginView(pageContext);
        } else if (serviceName.startsWith("com.vivo.livewallpaper.box.wallpaper.NorteVio")) {
            // No edit panel for this wallpaper type
        } else if (serviceName.startsWith("com.vivo.livewallpaper.box.wallpaper.Graphics")) {
            mEditableLayout = showGraphicsPluginView(pageContext);
        } else if (serviceName.startsWith("com.vivo.livewallpaper.box.wallpaper.LightShadow")) {
            // No edit panel for this wallpaper type
        } else if (serviceName.startsWith("com.vivo.livewallpaper.box.wallpaper.PririTra")) {
            mEditableLayout = showPririTra(pageContext);
        } else if (serviceName.startsWith("com.vivo.livewallpaper.box.wallpaper.Raster")) {
            // The layout is built but not returned to the caller
            ShowRasterPluginView(pageContext);
        } else if (serviceName.startsWith("com.vivo.livewallpaper.box.wallpaper.Sticker")) {
            // The layout is built but not returned to the caller
            showStickerPluginView(pageContext);
        } else if (serviceName.startsWith("com.vivo.livewallpaper.box.wallpaper.FlashCard")
                || serviceName.startsWith("com.vivo.livewallpaper.box.wallpaper.TorlaVik")) {
            mEditableLayout = showFlashCardPluginView(pageContext);
        }
        return mEditableLayout;
    }

    /**
     * Only logs. No listener is stored or removed.
     */
    public void unRegisterListener(IEditorInterface listener) {
        e_2.logInfo(TAG, "unRegisterListener: HIT");
    }
    @Override
    public ArrayList<IVAGLayerCallback> loadCustomAndGetLayerCallback(int pageType, int screenRange,
                                                                      String wallpaperInfo, String customData, String editThemeInfo, int scene, int configureScene) {
        e_2.logInfo(TAG, "loadCustomAndGetLayerCallback1 scene" + scene + " slot=" + configureScene);
        // Every page-5 request clears the 3D state first, including apply requests. Unlike
        // notifyNoRenderAndRelease, this does not set hasReleased.
        if (pageType == 5) {
            if (mThreeDimensionalRenderEditInterface != null) {
                mThreeDimensionalRenderEditInterface.releaseEditImpAll();
                mThreeDimensionalRenderEditInterface = null;
            }

            if (mThemeEditInterface != null) {
                mThemeEditInterface.reset3dCallback();
            }
            SpatialPhotoPlayerManager.getInstance().release();
        }
        // Apply requests skip parsing and initTag, so the clone path logs under whatever mTAG the
        // last call set.
        if (scene == APPLY_SCENE_VALUE) {
            return loadCustomAndGetLayerCallbackForApply(pageType, screenRange, configureScene);
        }
        initTag(pageType);
        e_2.logInfo(mTAG, "loadCustomAndGetLayerCallback: START:  pageType = " + pageType + ", screenRange" + screenRange + ", wallpaperInfo=" + wallpaperInfo + ", customDataJson=" + customData + ", editThemeInfo=" + editThemeInfo + ", scene=" + scene);
        PageContext pageContext = new PageContext();
        // May copy beans from the stored type-5 page instead of parsing, depending on the rules in
        // buildPageData.
        pageContext.mData = buildPageData(pageType, screenRange, wallpaperInfo, customData, editThemeInfo, scene);
        ThemeWallpaperInfo wallpaperInfoBean = pageContext.mData.mWallpaperInfo;
        if (wallpaperInfoBean == null) {
            e_2.logError(mTAG, "wallpaperInfo is unused, I can do noting");
            return null;
        }
        // Updated before the emptiness check, so an empty name is still kept for onDestroy's
        // resetCallback.
        serviceName = wallpaperInfoBean.serviceName;
        if (TextUtils.isEmpty(serviceName)) {
            e_2.logError(mTAG, "serviceName is null, I can do noting");
            return null;
        }
        if (mThemeEditInterface == null) {
            mThemeEditInterface = new ThemeEditInterfaceWrap(mPageManager);
            mThemeEditInterface.setDecorateViewProvider(this);
        } else {
            // An existing wrapper has its callbacks reset for the incoming service before the new
            // plugins and helpers bind to it.
            mThemeEditInterface.resetCallback(serviceName);
        }
        e_2.logInfo(mTAG, "loadCustomAndGetLayerCallback1 serviceName: " + serviceName);
        // Prefixes are checked in this order and the first match wins.
        if (serviceName.startsWith("com.vivo.livewallpaper.box.wallpaper.CustomOneShot")) {
            pageContext.mPlugin = new GLFireworkWallpaperPlugin(mSysuiContext, mPluginContext, pageContext.mData);
            if (mRenderEditInterface == null) {
                mRenderEditInterface = new FireworkRenderEditImp(mPageManager, mThemeEditInterface, mPluginContext);
            }

            // The page is stored under the same page, range and configure-scene triple that the
            // helper's init receives next.
            mPageManager.setPage(pageType, screenRange, pageContext, configureScene);
            mRenderEditInterface.init(pageType, screenRange, configureScene);
        } else if (serviceName.startsWith("com.vivo.livewallpaper.box.wallpaper.NorteVio")) {
            pageContext.mPlugin = new GLNorteVioWallpaperPlugin(mSysuiContext, mPluginContext, pageContext.mData, mThemeEditInterface);
            mPageManager.setPage(pageType, screenRange, pageContext, configureScene);
            if (mMountainRenderEditInterface == null) {
                mMountainRenderEditInterface = new NorteVioRenderEditImp(mPageManager, mThemeEditInterface);
            }
            mMountainRenderEditInterface.init(pageType, screenRange, configureScene);
        } else if (serviceName.startsWith("com.vivo.livewallpaper.box.wallpaper.Raster")) {
            // Only the lock page gets raster layers. Raster pages of other types are stored with
            // no plugin, and the call returns an empty list.
            if (pageType == 5){
                // On page 5 this bean always comes from parsing, because the copy branches in
                // buildPageData only cover pages 9 and 3, and that parser never returns null.
                boolean supportLockScreenDeep = pageContext.mData.mRasterCustomData.isMachineSupportDeep();
                e_2.logInfo(mTAG, "create GLRasterWallpaperPrePlugin:"+supportLockScreenDeep);
                // Devices that support depth get an extra foreground layer, which becomes the
                // second entry in the returned list.
                if (supportLockScreenDeep) {
                    pageContext.mPluginSecond = new GLRasterWallpaperPrePlugin(mSysuiContext, mPluginContext, pageContext.mData, mThemeEditInterface, "layer_img1_fg");
                }
                pageContext.mPlugin = new GLRasterWallpaperPrePlugin(mSysuiContext, mPluginContext, pageContext.mData, mThemeEditInterface, "layer_img1_bg_wallpaper");
            }
            mPageManager.setPage(pageType, screenRange, pageContext, configureScene);
            if (mRasterRenderEditInterface == null) {
                mRasterRenderEditInterface = new RasterRenderPreEditImp(mPageManager, mThemeEditInterface);
            }
            mRasterRenderEditInterface.init(pageType, screenRange, configureScene);
            // The control panel is prepared in advance only for the lock page, after init has
            // given the helper its page key.
            if (pageType == 5){
                mRasterRenderEditInterface.preBuildControlPanel(mSysuiContext, mPluginContext, screenRange);
            }
        } else if (serviceName.startsWith("com.vivo.livewallpaper.box.wallpaper.FlashCard")
                || serviceName.startsWith("com.vivo.livewallpaper.box.wallpaper.TorlaVik")) {
            if (pageType == 5) {
                // Both layers read extraPath.userCustomParentPath and id.resId from the wallpaper
                // info, so the JSON must supply both objects for lock pages of these services.
                pageContext.mPluginSecond = new GLLorraDexWallpaperPrePlugin(mSysuiContext, mPluginContext, pageContext.mData, mThemeEditInterface, "layer_img1_fg",
                        pageContext.mData.mWallpaperInfo.extraPath.userCustomParentPath, pageContext.mData.mWallpaperInfo.id.resId);
                pageContext.mPlugin = new GLLorraDexWallpaperPrePlugin(mSysuiContext, mPluginContext, pageContext.mData, mThemeEditInterface, "layer_img1_bg",
                        pageContext.mData.mWallpaperInfo.extraPath.userCustomParentPath, pageContext.mData.mWallpaperInfo.id.resId);
            }
            mPageManager.setPage(pageType, screenRange, pageContext, configureScene);
            if (mLorraDexRenderPreEditImp == null) {
                mLorraDexRenderPreEditImp = new LorraDexRenderPreEditImp(mPageManager, mThemeEditInterface, mPluginContext, mSysuiContext);
            }
            mLorraDexRenderPreEditImp.init(pageType, screenRange, configureScene);
        } else if (serviceName.startsWith("com.vivo.livewallpaper.box.wallpaper.Sticker")) {
            // The only branch that stores its page with the three-argument setPage, without
            // configureScene. configureScene is still passed to the helper's init.
            pageContext.mPlugin = new GLStickerWallpaperPlugin(
                    mSysuiContext, mPluginContext, pageContext.mData, mThemeEditInterface);
            mPageManager.setPage(pageType, screenRange, pageContext);
            if (mStickerRenderEditInterface == null) {
                mStickerRenderEditInterface = new StickerRenderEditImp(
                        mPluginContext, mPageManager, mThemeEditInterface);
            }
            mStickerRenderEditInterface.init(pageType, screenRange, configureScene);
        } else if (serviceName.startsWith("com.vivo.livewallpaper.box.wallpaper.FlashCard")
                || serviceName.startsWith("com.vivo.livewallpaper.box.wallpaper.TorlaVik")) {
            if (pageType == 5) {
                pageContext.mPluginSecond = new GLLorraDexWallpaperPrePlugin(mSysuiContext, mPluginContext, pageContext.mData, mThemeEditInterface, "layer_img1_fg",
                        pageContext.mData.mWallpaperInfo.extraPath.userCustomParentPath, pageContext.mData.mWallpaperInfo.id.resId);
                pageContext.mPlugin = new GLLorraDexWallpaperPrePlugin(mSysuiContext, mPluginContext, pageContext.mData, mThemeEditInterface, "layer_img1_bg",
                        pageContext.mData.mWallpaperInfo.extraPath.userCustomParentPath, pageContext.mData.mWallpaperInfo.id.resId);
            }
            mPageManager.setPage(pageType, screenRange, pageContext, configureScene);
            if (mLorraDexRenderPreEditImp == null) {
                mLorraDexRenderPreEditImp = new LorraDexRenderPreEditImp(mPageManager, mThemeEditInterface, mPluginContext, mSysuiContext);
            }
            mLorraDexRenderPreEditImp.init(pageType, screenRange, configureScene);
            if (pageType == 5){
                mLorraDexRenderPreEditImp.showPanelToPic(screenRange);
            }
        } else if (serviceName.startsWith("com.vivo.livewallpaper.box.wallpaper.Graphics")) {
            // One Graphics layer is created for every page type. The helper is created once and
            // re-initialised with this page's key.
            pageContext.mPlugin = new GLGraphicsWallpaperPlugin(mSysuiContext, mPluginContext, pageContext.mData, mThemeEditInterface);
            mPageManager.setPage(pageType, screenRange, pageContext, configureScene);
            if (mGraphicsEditInterface == null) {
                mGraphicsEditInterface = new GraphicsRenderEditImp(mPageManager, mThemeEditInterface);
            }
            mGraphicsEditInterface.init(pageType, screenRange, configureScene);
        } else if (serviceName.startsWith("com.vivo.livewallpaper.box.wallpaper.LightShadow")) {
            // One LightShadow layer is created for any page type. Its helper is built the first
            // time this prefix loads.
            pageContext.mPlugin = new GLLightShadowWallpaperPlugin(mSysuiContext, mPluginContext, pageContext.mData, mThemeEditInterface);
            mPageManager.setPage(pageType, screenRange, pageContext, configureScene);
            if (mLightShadowEditInterface == null) {
                mLightShadowEditInterface = new LightShadowRenderEditImp(mPageManager, mThemeEditInterface);
            }
            mLightShadowEditInterface.init(pageType, screenRange, configureScene);
        } else if (serviceName.startsWith("com.vivo.livewallpaper.box.wallpaper.NaturalScenery")) {
            // One NaturalScenery layer is created. showPluginView has no panel for this prefix.
            pageContext.mPlugin = new GLNaturalSceneryWallpaperPlugin(mSysuiContext, mPluginContext, pageContext.mData, mThemeEditInterface);
            mPageManager.setPage(pageType, screenRange, pageContext, configureScene);
            if (mNaturalSceneryRenderEditInterface == null) {
                mNaturalSceneryRenderEditInterface = new NaturalSceneryRenderEditImp(mPageManager, mThemeEditInterface);
            }
            mNaturalSceneryRenderEditInterface.init(pageType, screenRange, configureScene);
        } else if (serviceName.startsWith("com.vivo.livewallpaper.box.wallpaper.PririTra")) {
            pageContext.mPlugin = new GLPririTraWallpaperPlugin(mSysuiContext, mPluginContext, pageContext.mData, mThemeEditInterface);
            mPageManager.setPage(pageType, screenRange, pageContext, configureScene);
            if (mPririTraRenderEditInterface == null) {
                mPririTraRenderEditInterface = new PririTraRenderEditImp(mPageManager, mThemeEditInterface);
            }
            // The current orientation of the wrapped plugin context is passed to the helper before
            // init, on every PririTra load.
            mPririTraRenderEditInterface.setOrientation(mPluginContext.getResources().getConfiguration().orientation);
            mPririTraRenderEditInterface.init(pageType, screenRange, configureScene);
        } else {
            // With no prefix matched, no plugin is created and no page is stored, so the list
            // returned below is empty.
            e_2.logDebug(mTAG, "service name not find.");
        }
        // The order is primary layer, then secondary, as in the 3D loader. Callers get 0, 1 or 2
        // entries.
        ArrayList<IVAGLayerCallback> list = new ArrayList();
        if (pageContext.mPlugin == null) {
            e_2.logWarn(mTAG, "loadCustomAndGetLayerCallback END : Not any IVAGCallback object is created!!!!");
        } else {
            list.add(pageContext.mPlugin);
            e_2.logInfo(mTAG, "loadCustomAndGetLayerCallback END : create IVAGCallback layer id is " + pageContext.mPlugin.getLayerId() + ", obj=" + pageContext.mPlugin);
        }

        if (pageContext.mPluginSecond != null) {
            list.add(pageContext.mPluginSecond);
            e_2.logInfo(mTAG, "loadCustomAndGetLayerCallback END : create fg IVAGCallback layer1 id is " + pageContext.mPluginSecond.getLayerId() + ", obj=" + pageContext.mPluginSecond);
            return list;
        } else {
            e_2.logWarn(mTAG, "loadCustomAndGetLayerCallback END : Not fg IVAGCallback object is created!!!!");
            return list;
        }
    }

    @Override
    public ViewGroup buildDecorateView(int templateType, int pageType, int screenRange) {
        e_2.logInfo(TAG,
                "buildDecorateView: templateType=" + templateType +
                        ", pageType=" + pageType +
                        ", screenRange=" + screenRange);
        if (mPluginContext == null) {
            e_2.logError(TAG, "buildDecorateView: mPluginContext is null");
            return null;
        }
        PageContext pageContext = mPageManager.getPageContext(pageType, screenRange);
        // Uses the two-part page key, without a configure scene, like showPluginView.
        if (pageContext == null || pageContext.mData == null || pageContext.mData.mWallpaperInfo == null) {
            e_2.logError(TAG, "buildDecorateView: pageContext invalid");
            return null;
        }
        int promptTextRes = 0;
        StickerCustomDataBean stickerData = pageContext.mData.mStickerCustomData;
        if (stickerData != null) {
            promptTextRes = stickerData.getPromptText();
        }
        if (mCachedDecorateContainer != null) {
            e_2.logInfo(TAG, "buildDecorateView: reuse cached container, templateType=" + templateType);
            // The cached container is detached from its old parent first, because an Android View
            // can have only one parent, and adding it elsewhere while attached throws
            // IllegalStateException.
            ViewParent parent = mCachedDecorateContainer.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) mCachedDecorateContainer.getParent()).removeView(mCachedDecorateContainer);
            }
            mCachedDecorateContainer.bindTemplate(templateType, promptTextRes);
            if (mStickerRenderEditInterface != null) {
                // The sticker helper is pointed at the reused container again, so it refers to the
                // same instance the host receives.
                mStickerRenderEditInterface.setDecorateViewContainer(mCachedDecorateContainer);
            }
            return mCachedDecorateContainer;
        }
        // On a first build the template decides whether a container is made at all. An unmapped
        // template returns null, and nothing is cached.
        ViewGroup bottomPanel = createBottomPanelByTemplate(templateType, pageContext);
        if (bottomPanel == null) {
            e_2.logError(TAG, "buildDecorateView: bottomPanel is null, templateType=" + templateType);
            return null;
        }
        DecorateViewContainer decorateContainer = new DecorateViewContainer(mPluginContext);
        decorateContainer.bindTemplate(templateType, promptTextRes);
        if (mStickerRenderEditInterface != null) {
            mStickerRenderEditInterface.setDecorateViewContainer(decorateContainer);
        }
        // Caching the container here sends all later calls to the reuse branch. A sticker panel is
        // kept only so onDestroy can destroy it.
        mCachedDecorateContainer = decorateContainer;
        if (bottomPanel instanceof StickerEditLayout) {
            mCachedStickerEditLayout = (StickerEditLayout) bottomPanel;
        }
        return decorateContainer;
    }

    @Override
    public IEditorCallback getPluginCallback() {
        e_2.logInfo(TAG, "getPluginCallback: HIT");
        if (mThemeEditInterface != null) {
            return mThemeEditInterface.getCallback();
        }
        return null;
    }

}
