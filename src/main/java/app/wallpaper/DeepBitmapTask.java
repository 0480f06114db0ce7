/*
 * Loads the deep lock-screen PNG that matches the device shape, night mode and target screen from
 * a wallpaper resource folder, saves it through FoldWallpaperUtils.saveLiveWallpaperDeepLock and
 * then broadcasts the wallpaper change for that screen. WallpaperTaskManager.writeDeepBitmap posts
 * it only after confirming that the matching lock record is applied.
 */
package app.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.LogUtils;
import com.vivo.livewallpaper.box.WallpaperApplication;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;

import app.evtato.BoxResourceManager;
import app.media.chunk.ResourcePath;
import app.reflect.FoldWallpaperUtils;

public final class DeepBitmapTask implements Runnable {
    private static final String TAG = "WallpaperBoxTaskThread";

    public final boolean isFoldDevice;
    public final boolean isMainScreen;
    public final boolean isNightMode;
    public final SourceIdBean sourceIdBean;
    public final String serviceName;

    public DeepBitmapTask(SourceIdBean sourceIdBean, String serviceName, boolean isFoldDevice, boolean isNightMode, boolean isMainScreen) {
        this.sourceIdBean = sourceIdBean;
        this.serviceName = serviceName;
        this.isFoldDevice = isFoldDevice;
        this.isNightMode = isNightMode;
        this.isMainScreen = isMainScreen;
    }

    @Override
    public final void run() {
        StringBuilder deepPath = new StringBuilder();
        Bitmap deepBitmap = null;
        if (this.sourceIdBean != null) {
            // An empty relative path yields the package's base folder; the image folder name is
            // appended to it directly, with no separator added.
            ResourcePath filePath = BoxResourceManager.getInstance().getResourcePath(this.sourceIdBean.resId, this.serviceName, "");
            // Without a base path the task stops here, so neither the save nor the broadcast
            // happens.
            if (filePath.path == null) {
                LogUtils.logWarn(TAG, "writeDeepBitmap: filePath or filePath.mPath is null");
                return;
            }
            String path = (String) filePath.path;
            StringBuilder sDir = new StringBuilder();
            sDir.append(path).append(DeviceUtils.isFlipDevice() ? "deepImage_flip/" : "deepImage/");
            // Only fold devices use the _fold variants, and only for the main screen; for example
            // a fold device in night mode on the main screen reads deep_1_dark_lock_fold.png,
            // while a non-fold device ignores isMainScreen.
            if (this.isFoldDevice) {
                if (this.isNightMode) {
                    if (!this.isMainScreen) {
                        deepPath.append(sDir).append("deep_1_dark_lock.png");
                    } else {
                        deepPath.append(sDir).append("deep_1_dark_lock_fold.png");
                    }
                } else if (!this.isMainScreen) {
                    deepPath.append(sDir).append("deep_1_lock.png");
                } else {
                    deepPath.append(sDir).append("deep_1_lock_fold.png");
                }
            } else if (this.isNightMode) {
                deepPath.append(sDir).append("deep_1_dark_lock.png");
            } else {
                deepPath.append(sDir).append("deep_1_lock.png");
            }
            LogUtils.logDebug(TAG, "onCreate: deepPath=" + deepPath);
            byte[] deepBytes = BoxResourceManager.getInstance().readFileBytes(deepPath.toString());
            // Missing bytes leave deepBitmap null and the save and broadcast still run; bytes that
            // fail to decode end the task without either.
            if (deepBytes != null) {
                deepBitmap = BitmapFactory.decodeByteArray(deepBytes, 0, deepBytes.length);
                if (deepBitmap == null) {
                    LogUtils.logError(TAG, "writeDeepBitmap: deepBitmap is null");
                    return;
                }
            }
        } else {
            LogUtils.logError(TAG, "onCreate: mSourceIdBean is null");
        }
        LogUtils.logDebug(TAG, "mSavePreRunnable");
        // Also reached when sourceIdBean is null, with a null bitmap.
        FoldWallpaperUtils.saveLiveWallpaperDeepLock(deepBitmap, this.isMainScreen);
        // isMainScreen chooses the main or secondary apply keys, and isClockLock receives it
        // unchanged, so true reads the main lock setting.
        boolean isSetWallpaperSuccess = WallpaperTaskManager.isWallpaperApplied(this.sourceIdBean, this.serviceName, this.isMainScreen ? "wallpaper_apply_info" : "wallpaper_apply_info_secondary");
        boolean isSetLockSuccess = WallpaperTaskManager.isWallpaperApplied(this.sourceIdBean, this.serviceName, this.isMainScreen ? "wallpaper_apply_info_lock" : "wallpaper_apply_info_secondary_lock");
        boolean isUseClockInLock = isSetLockSuccess && WallpaperTaskManager.isClockLock(this.isMainScreen);
        FoldWallpaperUtils.sendWallpaperChangedBroadcast(WallpaperApplication.appContext, this.isMainScreen, isSetLockSuccess, isSetWallpaperSuccess, isUseClockInLock);
        LogUtils.logDebug(TAG, "save background picture");
    }
}
