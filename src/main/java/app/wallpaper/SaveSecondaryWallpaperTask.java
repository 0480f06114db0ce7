/*
 * Loads a preview image for the secondary wallpaper from a box resource and saves it as the home
 * and/or lock preview, depending on which secondary apply records match the source and path. It
 * then broadcasts the change. A null source bean or unreadable data still reaches the save and
 * broadcast steps, with a null bitmap.
 */
package app.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.evtato.BoxResourceManager;
import app.reflect.FoldWallpaperUtils;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.WallpaperApplication;
import com.vivo.livewallpaper.box.protocol.LogUtils;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;

public final class SaveSecondaryWallpaperTask implements Runnable {
    public final SourceIdBean sourceIdBean;
    public final String path;

    public SaveSecondaryWallpaperTask(SourceIdBean sourceIdBean, String path) {
        this.sourceIdBean = sourceIdBean;
        this.path = path;
    }

    @Override
    public final void run() {
        byte[] data;
        Bitmap bitmap = null;
        // Fold devices read icon.jpg and all others read icon_flip.jpg from the same resource
        // folder.
        String fileName = DeviceUtils.isFoldDevice() ? "icon.jpg" : "icon_flip.jpg";
        String path = this.path;
        SourceIdBean sourceIdBean = this.sourceIdBean;

        if (sourceIdBean != null) {
            BoxResourceManager instance = BoxResourceManager.getInstance();
            int resId = sourceIdBean.resId;

            instance.getClass();
            LogUtils.d("WallpaperBoxTaskThread", "onCreate: path=" + BoxResourceManager.getResourcePath(resId, path, fileName).toString());
            //BoxResourceManager readResource 读取资源
            data = BoxResourceManager.getInstance().readResource(sourceIdBean.resId, path, fileName);
            // decodeByteArray returns null for data it cannot decode, so bitmap can stay null here
            // too.
            if (data != null) {
                //byte 数据转成位图
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        } else {
            e_2.logError("WallpaperBoxTaskThread", "onCreate: mSourceIdBean is null");
        }
        e_2.logDebug("WallpaperBoxTaskThread", "mSavePreRunnable");

        boolean isSecondaryWallpaperApplied = WallpaperTaskManager.isWallpaperApplied(sourceIdBean, path, "wallpaper_apply_info_secondary");
        boolean isSecondaryLockWallpaperApplied = WallpaperTaskManager.isWallpaperApplied(sourceIdBean, path, "wallpaper_apply_info_secondary_lock");
        // The clock query runs only when the secondary lock record matches, because of the
        // short-circuit &&.
        boolean isSecondaryClockEnabled = isSecondaryLockWallpaperApplied && WallpaperTaskManager.isClockLock(false);

        if (isSecondaryWallpaperApplied) {
            FoldWallpaperUtils.saveLiveWallpaperPre(bitmap, false);
        }
        // The lock preview is written only on fold devices, while the broadcast below still
        // reports the lock flag on every device.
        if (DeviceUtils.isFoldDevice() && isSecondaryLockWallpaperApplied) {
            FoldWallpaperUtils.saveLiveWallpaperPreLock(bitmap, false);
        }
        FoldWallpaperUtils.sendWallpaperChangedBroadcast(WallpaperApplication.instance, false, isSecondaryLockWallpaperApplied, isSecondaryWallpaperApplied, isSecondaryClockEnabled);
        e_2.logDebug("WallpaperBoxTaskThread", "save background picture");
    }
}
