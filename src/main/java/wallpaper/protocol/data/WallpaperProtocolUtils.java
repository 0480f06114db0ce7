/*
 * Reports metadata about this package's wallpaper services as Gson JSON and builds the file paths
 * for a theme's media. getAllServiceMetaDataJson finds every service of
 * "com.vivo.livewallpaper.box" that requires BIND_WALLPAPER. getServiceMetaDataJson handles one
 * named service. Both drop services whose minimum ROM version is above the device's, read four
 * manifest integers, and derive supportApplyType through applySupportApplyType. buildThemePathBean
 * chooses between bundled asset paths and downloaded paths, depending on whether the theme id is a
 * system resource id.
 */
package wallpaper.protocol.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;
import android.os.FtBuild;
import android.text.TextUtils;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.WallpaperApplication;
import com.vivo.livewallpaper.box.protocol.LiveWallpaperBoxUtils;
import com.vivo.livewallpaper.box.protocol.LogUtils;
import com.vivo.livewallpaper.box.protocol.bean.ServiceMetaDataBean;
import com.vivo.livewallpaper.box.protocol.bean.ThemePathBean;

import app.evtato.BoxResourceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.Gson;

public final class WallpaperProtocolUtils {
    private static final String TAG = "WallpaperDataProtocolImp";
    public final Object lock = new Object();
    public String category = "common";
    public String label;
    public static WallpaperProtocolUtils instance;

    /**
     * Reads the minimum version from the service's manifest. Funtouch uses mini_rom_version and
     * any other OS uses mini_vos_version.
     */
    public static boolean isRomVersionSupported(String serviceName) {
        float f;
        if (!"Funtouch".equals(FtBuild.getOsName())) {
            f = LiveWallpaperBoxUtils.getInstance().readAndroidManifestFloat(serviceName, "mini_vos_version");
        } else {
            f = LiveWallpaperBoxUtils.getInstance().readAndroidManifestFloat(serviceName, "mini_rom_version");
        }
        // A minimum of zero or below means no restriction. Otherwise the ROM must be at least the
        // minimum: a minimum of 13.0 rejects ROM 12.5 and accepts 13.0.
        if (f <= 0 || FtBuild.getRomVersion() >= f) {
            return true;
        }
        return false;
    }

    /**
     * Returns a JSON array with one object per supported wallpaper service, "[]" when none
     * qualify, or null if serialization throws.
     */
    public static String getAllServiceMetaDataJson() {
        LogUtils.d(TAG, "getServiceMetaDataForTheme");
        List<ServiceMetaDataBean> serviceMetaDateBeanList = new ArrayList<>();
        List<String> serviceNames = new ArrayList<>();
        PackageInfo pInfo = new PackageInfo();
        try {
            // GET_SERVICES is what fills pInfo.services, the array walked below.
            pInfo = WallpaperApplication.appContext.getPackageManager()
                    .getPackageInfo("com.vivo.livewallpaper.box", PackageManager.GET_SERVICES);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, "NameNotFoundException");
        }
        ServiceInfo[] serviceInfos = null;
        if (pInfo != null) {
            serviceInfos = pInfo.services;
            for (ServiceInfo info : serviceInfos) {
                // Keeps only services guarded by the wallpaper binding permission; a service with
                // no permission is skipped.
                if (info.permission != null && info.permission.equals("android.permission.BIND_WALLPAPER")) {
                    serviceNames.add(info.name);
                }
            }
        }
        for (int i = 0; i < serviceNames.size(); i++) {
            String serviceName = serviceNames.get(i);
            // Services whose ROM requirement is not met are left out of the list rather than
            // reported.
            if (isRomVersionSupported(serviceName)) {
                ServiceMetaDataBean serviceMetaDataBean = new ServiceMetaDataBean();
                int wallpaperCanNotLauncherOnly = LiveWallpaperBoxUtils.getInstance().readAndroidManifestInt(serviceName, "wallpaper_can_not_launcher_only");
                int supportMultipleServices = LiveWallpaperBoxUtils.getInstance().readAndroidManifestInt(serviceName, "support_multiple_services");
                int wallpaperCanBeReplace = LiveWallpaperBoxUtils.getInstance().readAndroidManifestInt(serviceName, "wallpaper_can_be_replaced");
                int liveImplementInKeyguard = LiveWallpaperBoxUtils.getInstance().readAndroidManifestInt(serviceName, "live_implement_in_keyguard");
                serviceMetaDataBean.setServiceName(serviceName);
                serviceMetaDataBean.setWallpaperCanNotLauncherOnly(wallpaperCanNotLauncherOnly);
                serviceMetaDataBean.setSupportMultipleServices(supportMultipleServices);
                serviceMetaDataBean.setWallpaperCanBeReplaced(wallpaperCanBeReplace);
                serviceMetaDataBean.setLiveImplementInKeyguard(liveImplementInKeyguard);
                // Takes the flag read above because a supportApplyType of 0 is replaced by a value
                // derived from wallpaperCanNotLauncherOnly.
                applySupportApplyType(serviceName, wallpaperCanNotLauncherOnly, serviceMetaDataBean);
                serviceMetaDateBeanList.add(serviceMetaDataBean);
            }
        }
        Gson jsonParser = new Gson();
        String getServiceMetaDataFromTheme = null;
        try {
            getServiceMetaDataFromTheme = jsonParser.toJson(serviceMetaDateBeanList);
        } catch (Exception e) {
            // On failure the result stays null, and null is returned.
            e_2.logErrorWithThrowable(TAG, "toJsonString: get behavior state bean fail", e);
        }
        LogUtils.d(TAG, "getServiceMetaDataFromTheme: resultString =" + getServiceMetaDataFromTheme);
        return getServiceMetaDataFromTheme;

    }


    /**
     * Returns one JSON object, or null when the ROM check fails or serialization throws. It does
     * not check that the service exists or requires BIND_WALLPAPER.
     */
    public static String getServiceMetaDataJson(String serviceName) {
        LogUtils.d(TAG, "getServiceMetaDataForTheme, serviceName = " + serviceName);
        if (!isRomVersionSupported(serviceName)) {
            LogUtils.w(TAG, "getServiceMetaDataForTheme: not support service name :" + serviceName);
            return null;
        }
        ServiceMetaDataBean serviceMetaDataBean = new ServiceMetaDataBean();
        int wallpaperCanNotLauncherOnly = LiveWallpaperBoxUtils.getInstance().readAndroidManifestInt(serviceName, "wallpaper_can_not_launcher_only");
        int supportMultipleServices = LiveWallpaperBoxUtils.getInstance().readAndroidManifestInt(serviceName, "support_multiple_services");
        int wallpaperCanBeReplace = LiveWallpaperBoxUtils.getInstance().readAndroidManifestInt(serviceName, "wallpaper_can_be_replaced");
        int liveImplementInKeyguard = LiveWallpaperBoxUtils.getInstance().readAndroidManifestInt(serviceName, "live_implement_in_keyguard");
        serviceMetaDataBean.setServiceName(serviceName);
        serviceMetaDataBean.setWallpaperCanNotLauncherOnly(wallpaperCanNotLauncherOnly);
        serviceMetaDataBean.setSupportMultipleServices(supportMultipleServices);
        serviceMetaDataBean.setWallpaperCanBeReplaced(wallpaperCanBeReplace);
        serviceMetaDataBean.setLiveImplementInKeyguard(liveImplementInKeyguard);
        applySupportApplyType(serviceName, wallpaperCanNotLauncherOnly, serviceMetaDataBean);
        Gson jsonParser = new Gson();
        String getServiceMetaDataFromTheme = null;
        try {
            getServiceMetaDataFromTheme = jsonParser.toJson(serviceMetaDataBean);
        } catch (Exception e) {
            e_2.logErrorWithThrowable(TAG, "toJsonString: getServiceMetaDataForTheme fail", e);
        }
        LogUtils.d(TAG, "getServiceMetaDataFromTheme: resultString =" + getServiceMetaDataFromTheme);
        return getServiceMetaDataFromTheme;
    }

    /**
     * Each name is optional: a null or empty name leaves the matching path field untouched. The
     * lock preview path is filled only for system themes, and only when the named file is found in
     * the assets.
     */
    public static ThemePathBean buildThemePathBean(String boxPkgName, int themeId, String videoThumbName,
                                            String videoPreviewName, String videoPreviewVideoName, String aodName,
                                            String lockIconName) {
        ThemePathBean themePathBean = new ThemePathBean();
        // System themes resolve names through getSystemVideoPath, which also takes the box package
        // name.
        if (BoxResourceManager.getInstance().isSystemResourceId(themeId)) {
            themePathBean.sourcePathType = "res_assets";
            if (!TextUtils.isEmpty(videoThumbName)) {
                themePathBean.thumbPath = BoxResourceManager.getInstance()
                        .getSystemVideoPath(themeId, boxPkgName, videoThumbName);
            }
            if (!TextUtils.isEmpty(videoPreviewName)) {
                themePathBean.previewPath = BoxResourceManager.getInstance()
                        .getSystemVideoPath(themeId, boxPkgName, videoPreviewName);
            }
            if (!TextUtils.isEmpty(lockIconName)) {
                //文件存在才赋值
                String assetPath = "box/" + boxPkgName + "_"
                        + themeId + "/livewallpaper/" + "video_livewallpaper" + "/";
                String lockIconPath = BoxResourceManager.getInstance()
                        .getSystemVideoPath(themeId, boxPkgName, lockIconName);
                Context context = BoxResourceManager.getInstance().getContextFromPackageName();
                boolean isExists = false;
                // Without a context the assets cannot be listed, so isExists stays false and
                // lockPreviewPath is not set.
                if (context == null) {
                    e_2.logError("BoxResourceManager", "getContextFromPackageName() == null");
                } else {
                    AssetManager assetManager = context.getAssets();
                    String[] fileNames = null;
                    try {
                        // AssetManager.list returns the entries directly in that folder, so the
                        // icon must sit there under exactly lockIconName.
                        fileNames = assetManager.list(assetPath);
                        e_2.logDebug("BoxResourceManager",
                                "isExistsEvtatoAssetsFile assetManager.list(" + assetPath + "):" + Arrays.toString(fileNames));
                    } catch (IOException e) {
                        // After an IOException, fileNames stays null and the icon is treated as
                        // missing.
                        e_2.logErrorWithThrowable("BoxResourceManager", "isExistsEvtatoAssetsFile assetManager.list(" + assetPath + ") error", e);
                    }
                    if (fileNames != null && fileNames.length > 0) {
                        for (String fileName : fileNames) {
                            if (fileName.equals(lockIconName)) {
                                isExists = true;
                                break;
                            }
                        }
                    }
                }
                LogUtils.d(TAG, "lockIconPath:" + lockIconPath + ",isExists:" + isExists);
                if (isExists) {
                    themePathBean.lockPreviewPath = lockIconPath;
                }
            }
            if (!TextUtils.isEmpty(videoPreviewVideoName)) {
                themePathBean.previewVideoPath = BoxResourceManager.getInstance()
                        .getSystemVideoPath(themeId, boxPkgName, videoPreviewVideoName);
            }
            if (!TextUtils.isEmpty(aodName)) {
                themePathBean.aodPath = BoxResourceManager.getInstance()
                        .getSystemVideoPath(themeId, boxPkgName, aodName);
            }
        } else {
            // Downloaded themes resolve names through getDownloadVideoPath without the package
            // name, and get no lock preview path.
            themePathBean.sourcePathType = "download";
            if (!TextUtils.isEmpty(videoThumbName)) {
                themePathBean.thumbPath = BoxResourceManager.getInstance()
                        .getDownloadVideoPath(themeId, videoThumbName);
            }
            if (!TextUtils.isEmpty(videoPreviewName)) {
                themePathBean.previewPath = BoxResourceManager.getInstance()
                        .getDownloadVideoPath(themeId, videoPreviewName);
            }
            if (!TextUtils.isEmpty(videoPreviewVideoName)) {
                themePathBean.previewVideoPath = BoxResourceManager.getInstance()
                        .getDownloadVideoPath(themeId, videoPreviewVideoName);
            }
            if (!TextUtils.isEmpty(aodName)) {
                themePathBean.aodPath = BoxResourceManager.getInstance()
                        .getDownloadVideoPath(themeId, aodName);
            }
        }
        return themePathBean;
    }


    /**
     * Reads supportApplyType from the manifest and, when it is 0, derives it from
     * wallpaperCanNotLauncherOnly. A flag of 1 gives 8, and any other flag gives 12. A nonzero
     * manifest value such as 4 is kept as it is.
     */
    public static void applySupportApplyType(String serviceName, int wallpaperCanNotLauncherOnly, ServiceMetaDataBean serviceMetaDataBean) {
        int supportApplyType = LiveWallpaperBoxUtils.getInstance().readAndroidManifestInt(serviceName, "supportApplyType");
        LogUtils.d(TAG, "readSupportApplyType:value=" + supportApplyType);
        if (supportApplyType == 0) {
            if (wallpaperCanNotLauncherOnly == 1) {
                supportApplyType = 8;
            } else {
                supportApplyType = 12;
            }
        }
        serviceMetaDataBean.setSupportApplyType(supportApplyType);
    }

}
