/*
 * Reads one image from a box resource, decodes it, stores it as a live-wallpaper preview and
 * broadcasts the change, with type picking the variant. Type 0 saves home and lock previews gated
 * on the main apply records. Type 1 saves a deep-lock image from deepImage and reports the
 * secondary records. Any other value saves a deep-lock image from deepImage or deepImage_flip and
 * reports the main records. Each branch continues with a null bitmap when the bean is null or the
 * data does not decode.
 */
package app.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.evtato.BoxResourceManager;
import app.reflect.FoldWallpaperUtils;
import util.PathUtils;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.WallpaperApplication;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;

public final class SaveWallpaperTask implements Runnable {
    public final String path;
    public final SourceIdBean sourceIdBean;
    public final String folder;
    public final int type;

    public SaveWallpaperTask(String path, SourceIdBean sourceIdBean, String folder, int type) {
        this.type = type;
        this.path = path;
        this.sourceIdBean = sourceIdBean;
        this.folder = folder;
    }

    /**
     * Shortcut for type 0; the parameter order differs from the four-argument constructor, with
     * the bean first.
     */
    public SaveWallpaperTask(SourceIdBean sourceIdBean, String path, String folder) {
        this(path, sourceIdBean, folder, 0);
    }

    // 根据 type 读取对应的图片资源，保存壁纸并发送壁纸更新广播
    @Override
    public final void run() {
        // Types 0 and 1 are handled explicitly; every other value, negatives included, takes the
        // default branch.
        switch (this.type) {
            case 0: {
                Bitmap bitmap = null;
                String path = this.path;
                SourceIdBean sourceIdBean = this.sourceIdBean;

                // A null bean skips the read, but the null bean is still passed to the applied
                // checks and the broadcast below.
                if (sourceIdBean != null) {
                    BoxResourceManager instance = BoxResourceManager.getInstance();
                    int resId = sourceIdBean.resId;
                    instance.getClass();
                    String folder = this.folder;

                    e_2.logDebug("WallpaperBoxTaskThread", "onCreate: path=" + BoxResourceManager.getResourcePath(resId, path, folder).toString());
                    // 调用 BoxResourceManager 下 readResource 读取资源
                    byte[] data = BoxResourceManager.getInstance().readResource(sourceIdBean.resId, path, folder);
                    if (data != null) {
                        // byte 数据转成位图
                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    }
                } else {
                    e_2.logError("WallpaperBoxTaskThread", "onCreate: mSourceIdBean is null");
                }

                e_2.logDebug("WallpaperBoxTaskThread", "mSavePreRunnable");
                boolean isWallpaperApplied = WallpaperTaskManager.isWallpaperApplied(sourceIdBean, path, "wallpaper_apply_info");
                boolean isWallpaperLockApplied = WallpaperTaskManager.isWallpaperApplied(sourceIdBean, path, "wallpaper_apply_info_lock");
                // The clock is queried only when the main lock record matches; with no match
                // isLock is false.
                boolean isLock = isWallpaperLockApplied && WallpaperTaskManager.isClockLock(true);
                if (isWallpaperApplied) {
                    FoldWallpaperUtils.saveLiveWallpaperPre(bitmap, true);
                }

                // The lock preview is saved only on fold devices, unlike the home preview.
                if (DeviceUtils.isFoldDevice() && isWallpaperLockApplied) {
                    FoldWallpaperUtils.saveLiveWallpaperPreLock(bitmap, true);
                }

               // 发送壁纸更新广播
                FoldWallpaperUtils.sendWallpaperChangedBroadcast(WallpaperApplication.instance, true, isWallpaperLockApplied, isWallpaperApplied, isLock);
                e_2.logDebug("WallpaperBoxTaskThread", "save background picture");
                break;
            }
             // 读取 deepImage 目录下的图片
            case 1: {
                Bitmap bitmap = null;
                // The name is built by a_2.finishWithString from the deepImage/deep prefix, the
                // path field and the .png suffix.
                String fileName = androidx.exifinterface.media.a_2.finishWithString(new StringBuilder("deepImage/deep"), this.path, ".png");
                String folder = this.folder;
                SourceIdBean sourceIdBean = this.sourceIdBean;

                if (sourceIdBean != null) {
                    BoxResourceManager instance = BoxResourceManager.getInstance();
                    int resId = sourceIdBean.resId;
                    instance.getClass();

                    e_2.logDebug("WallpaperBoxTaskThread", "onCreate: path=" + BoxResourceManager.getResourcePath(resId, folder, fileName).toString());
                    // 调用 BoxResourceManager 读取资源
                    byte[] data = BoxResourceManager.getInstance().readResource(sourceIdBean.resId, folder, fileName);
                    if (data != null) {
                        // byte 数据转成位图
                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    }
                } else {
                    e_2.logError("WallpaperBoxTaskThread", "onCreate: mSourceIdBean is null");
                }

                e_2.logDebug("WallpaperBoxTaskThread", "mSavePreRunnable");
                // Unlike type 0, the deep-lock image is saved with no applied check, so it is
                // written even when no record matches or the bitmap is null.
                FoldWallpaperUtils.saveLiveWallpaperDeepLock(bitmap, false);
                // The applied checks here use the folder field with the secondary keys, and the
                // first broadcast flag is false.
                boolean isSecondaryWallpaperApplied = WallpaperTaskManager.isWallpaperApplied(sourceIdBean, folder, "wallpaper_apply_info_secondary");
                boolean isSecondaryWallpaperLockApplied = WallpaperTaskManager.isWallpaperApplied(sourceIdBean, folder, "wallpaper_apply_info_secondary_lock");
                boolean isSecondaryLock = isSecondaryWallpaperLockApplied && WallpaperTaskManager.isClockLock(false);
                FoldWallpaperUtils.sendWallpaperChangedBroadcast(WallpaperApplication.instance, false, isSecondaryWallpaperLockApplied, isSecondaryWallpaperApplied, isSecondaryLock);
                e_2.logDebug("WallpaperBoxTaskThread", "save background picture");
                break;
            }

            default: {
               // isFlipDevice 为 true 时使用 deepImage_flip 目录，否则使用 deepImage
                String fileName = androidx.exifinterface.media.a_2.finishWithString(PathUtils.newBuilder(!DeviceUtils.isFlipDevice().booleanValue() ? "deepImage" : "deepImage_flip", "/deep"), this.path, ".png");
                String folder = this.folder;
                SourceIdBean sourceIdBean = this.sourceIdBean;
                Bitmap bitmap = null;

                if (sourceIdBean != null) {
                    BoxResourceManager instance = BoxResourceManager.getInstance();
                    int resId = sourceIdBean.resId;
                    instance.getClass();

                    e_2.logDebug("WallpaperBoxTaskThread", "onCreate: path=" + BoxResourceManager.getResourcePath(resId, folder, fileName).toString());
                    // 调用 BoxResourceManager 读取资源
                    byte[] data = BoxResourceManager.getInstance().readResource(sourceIdBean.resId, folder, fileName);
                    if (data != null) {
                        // byte 数据转成位图
                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    }
                } else {
                    e_2.logError("WallpaperBoxTaskThread", "onCreate: mSourceIdBean is null");
                }

                e_2.logDebug("WallpaperBoxTaskThread", "mSavePreRunnable");
                // Same flow as type 1, except that true is passed to the save and the broadcast
                // and the main apply keys are checked.
                FoldWallpaperUtils.saveLiveWallpaperDeepLock(bitmap, true);
                boolean isWallpaperAppliedFlip = WallpaperTaskManager.isWallpaperApplied(sourceIdBean, folder, "wallpaper_apply_info");
                boolean isWallpaperLockAppliedFlip = WallpaperTaskManager.isWallpaperApplied(sourceIdBean, folder, "wallpaper_apply_info_lock");
                boolean isLockFlip = isWallpaperLockAppliedFlip && WallpaperTaskManager.isClockLock(true);
                FoldWallpaperUtils.sendWallpaperChangedBroadcast(WallpaperApplication.instance, true, isWallpaperLockAppliedFlip, isWallpaperAppliedFlip, isLockFlip);
                e_2.logDebug("WallpaperBoxTaskThread", "save background picture");
            }
        }
    }
}
