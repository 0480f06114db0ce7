/*
 * Loads one pre-rendered blurred JPEG from a wallpaper resource package, optionally crops it, and
 * passes it to FoldWallpaperUtils' save calls; WallpaperTaskManager builds it and posts it to its
 * task thread. The mode field picks one of three variants that differ in folder, crop rule, the
 * boolean given to the save call and which apply keys feed the closing broadcast, while blurType
 * picks the image name and which save call runs. Each variant reads resources through the
 * BoxResourceManager singleton and finishes by logging, even when no image was found.
 */
package app.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.LogUtils;
import com.vivo.livewallpaper.box.WallpaperApplication;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;

import app.evtato.BoxResourceManager;
import app.reflect.FoldWallpaperUtils;

public final class BlurBitmapTask implements Runnable {
    private static final String TAG = "WallpaperBoxTaskThread";
    private static final String BLURRED_HOME_NAME = "blur_home";
    private static final String BLURRED_LOCK_NAME = "blur_lock";
    private static final String BLURRED_BLUR_HOME_NAME = "blur_blur_home";

    /**
     * Only used to reach cropBlurBitmap, which is static, so the instance itself plays no part in
     * the result.
     */
    public final WallpaperTaskManager owner;
    /**
     * In mode 0 it decides whether the decoded image is cropped; in the other modes the crop step
     * always runs and this flag decides whether the wallpaper-changed broadcast is sent, because
     * WallpaperTaskManager passes its isNotify argument here for those.
     */
    public final boolean isHeightCrop;
    public final String behaviorFilename;
    /**
     * 0 selects the main-screen branch, 1 the secondary-screen branch, and any other value
     * (WallpaperTaskManager passes 2) the fold branch.
     */
    public final int mode;
    /**
     * For the file name, 2 means the lock image, 3 the blurred-home image, and 1 or anything else
     * the plain home image; only 1, 2 and 3 lead to a save call.
     */
    public final int blurType;
    public final SourceIdBean sourceIdBean;
    public final String serviceName;

    /**
     * The first int argument is stored as blurType and the last as mode, so callers pass the image
     * type before the branch selector.
     */
    public BlurBitmapTask(WallpaperTaskManager owner, int mode, String behaviorFilename, SourceIdBean sourceIdBean, String serviceName, boolean isHeightCrop, int mode2) {
        this.mode = mode2;
        this.blurType = mode;
        this.behaviorFilename = behaviorFilename;
        this.sourceIdBean = sourceIdBean;
        this.serviceName = serviceName;
        this.isHeightCrop = isHeightCrop;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: { // writeBlurBitmap
                // Example: blurType 2 with behaviorFilename "_a" on a non-flip device gives
                // blurImage/blur_lock_a.jpg.
                String jpegName = BLURRED_HOME_NAME;
                switch (blurType) {
                    case 2:
                        jpegName = BLURRED_LOCK_NAME;
                        break;
                    case 3:
                        jpegName = BLURRED_BLUR_HOME_NAME;
                        break;
                    case 1:
                    default:
                        break;
                }
                // Flip devices read from a separate folder here; the other two branches use fixed
                // folders on every device.
                String type = DeviceUtils.isFlipDevice() ? "blurImage_flip" : "blurImage";
                String blurPath = type + "/" + jpegName + this.behaviorFilename + ".jpg";
                Bitmap blurBitmap = null;
                if (this.sourceIdBean != null) {
                    // The path is resolved only for the log; the bytes are read by resource id,
                    // service name and relative path in the next call.
                    LogUtils.logDebug(TAG, "[writeBlurBitmap] path=" + BoxResourceManager.getInstance().getResourcePath(this.sourceIdBean.resId, this.serviceName, blurPath).toString());
                    byte[] data = BoxResourceManager.getInstance().readResource(this.sourceIdBean.resId, this.serviceName, blurPath);
                    if (data != null) {
                        // decodeByteArray yields null for undecodable data, and cropBlurBitmap
                        // returns null for a null input, so the save below then gets null.
                        blurBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        if (isHeightCrop) {
                            // Crops to the aspect ratio from getScreenMinMax, keeping the full
                            // width and the top rows.
                            blurBitmap = owner.cropBlurBitmap(blurBitmap, false, false);
                        }
                    }
                } else {
                    LogUtils.logError(TAG, "onCreate: mSourceIdBean is null");
                }
                // Runs even when no image was loaded, so the save call can receive null; a
                // blurType outside 1 to 3 skips saving.
                switch (blurType) {
                    case 2:
                        FoldWallpaperUtils.saveLiveWallpaperPreLock(blurBitmap, true);
                        break;
                    case 3:
                        FoldWallpaperUtils.saveLiveWallpaperPre(blurBitmap, true);
                        break;
                    case 1:
                        FoldWallpaperUtils.saveLiveWallpaperPre(blurBitmap, true);
                        break;
                }
                LogUtils.logDebug(TAG, "[writeBlurBitmap] save background picture");
                return;
            }
            case 1: { // writeSecondaryBlurBitmap
                String jpegName = BLURRED_HOME_NAME;
                switch (blurType) {
                    case 2:
                        jpegName = BLURRED_LOCK_NAME;
                        break;
                    case 3:
                        jpegName = BLURRED_BLUR_HOME_NAME;
                        break;
                    case 1:
                    default:
                        break;
                }
                // Unlike mode 0, this folder does not change on flip devices.
                String blurPath = "blurImage/" + jpegName + this.behaviorFilename + ".jpg";
                Bitmap myBitmap = null;
                if (this.sourceIdBean != null) {
                    LogUtils.logDebug(TAG, "[writeBlurBitmap] path=" + BoxResourceManager.getInstance().getResourcePath(this.sourceIdBean.resId, this.serviceName, blurPath).toString());
                    byte[] readResource = BoxResourceManager.getInstance().readResource(this.sourceIdBean.resId, this.serviceName, blurPath);
                    if (readResource != null) {
                        Bitmap myBitmap2 = BitmapFactory.decodeByteArray(readResource, 0, readResource.length);
                        // Always cropped to the small screen's aspect ratio from
                        // findSmallScreenSize; if that size is unavailable the image is kept
                        // whole.
                        myBitmap = owner.cropBlurBitmap(myBitmap2, true, true);
                    }
                } else {
                    LogUtils.logError(TAG, "[writeBlurBitmap]: mSourceIdBean is null");
                }
                // This branch passes false as the second save argument where the other two
                // branches pass true.
                switch (blurType) {
                    case 2:
                        FoldWallpaperUtils.saveLiveWallpaperPreLock(myBitmap, false);
                        break;
                    case 3:
                        FoldWallpaperUtils.saveLiveWallpaperPre(myBitmap, false);
                        break;
                    case 1:
                        FoldWallpaperUtils.saveLiveWallpaperPre(myBitmap, false);
                        break;
                }
                // The broadcast reports the secondary home and lock apply states; the clock flag
                // is set only if the secondary lock is applied and isClockLock(false) finds apply
                // type 4 in the secondary lock setting.
                if (this.isHeightCrop) {
                    boolean isSetWallpaperSuccess = WallpaperTaskManager.isWallpaperApplied(this.sourceIdBean, this.serviceName, "wallpaper_apply_info_secondary");
                    boolean isSetLockSuccess = WallpaperTaskManager.isWallpaperApplied(this.sourceIdBean, this.serviceName, "wallpaper_apply_info_secondary_lock");
                    boolean isUseClockInLock = isSetLockSuccess && WallpaperTaskManager.isClockLock(false);
                    FoldWallpaperUtils.sendWallpaperChangedBroadcast(WallpaperApplication.appContext, false, isSetLockSuccess, isSetWallpaperSuccess, isUseClockInLock);
                }
                LogUtils.logDebug(TAG, "[writeBlurBitmap] save background picture");
                return;
            }
            default: { // writeBlurFoldBitmap
                String jpegName = BLURRED_HOME_NAME;
                switch (blurType) {
                    case 2:
                        jpegName = BLURRED_LOCK_NAME;
                        break;
                    case 3:
                        jpegName = BLURRED_BLUR_HOME_NAME;
                        break;
                    case 1:
                    default:
                        break;
                }
                String blurPath = "blurImage_fold/" + jpegName + this.behaviorFilename + ".jpg";
                Bitmap myBitmap = null;
                if (this.sourceIdBean != null) {
                    LogUtils.logDebug(TAG, "[writeBlurFoldBitmap] path=" + BoxResourceManager.getInstance().getResourcePath(this.sourceIdBean.resId, this.serviceName, blurPath).toString());
                    byte[] readResource2 = BoxResourceManager.getInstance().readResource(this.sourceIdBean.resId, this.serviceName, blurPath);
                    if (readResource2 != null) {
                        Bitmap myBitmap2 = BitmapFactory.decodeByteArray(readResource2, 0, readResource2.length);
                        // With these flags cropBlurBitmap returns the image uncropped, so this
                        // branch only decodes and saves.
                        myBitmap = owner.cropBlurBitmap(myBitmap2, true, false);
                    }
                } else {
                    LogUtils.logError(TAG, "[writeBlurFoldBitmap]: mSourceIdBean is null");
                }
                switch (blurType) {
                    case 2:
                        FoldWallpaperUtils.saveLiveWallpaperPreLock(myBitmap, true);
                        break;
                    case 3:
                        FoldWallpaperUtils.saveLiveWallpaperPre(myBitmap, true);
                        break;
                    case 1:
                        FoldWallpaperUtils.saveLiveWallpaperPre(myBitmap, true);
                        break;
                }
                // Same broadcast as the secondary branch but built from the main home and lock
                // keys, with isClockLock(true) reading the main lock setting and true passed as
                // the screen flag.
                if (this.isHeightCrop) {
                    boolean isSetWallpaperSuccess2 = WallpaperTaskManager.isWallpaperApplied(this.sourceIdBean, this.serviceName, "wallpaper_apply_info");
                    boolean isSetLockSuccess2 = WallpaperTaskManager.isWallpaperApplied(this.sourceIdBean, this.serviceName, "wallpaper_apply_info_lock");
                    boolean isUseClockInLock2 = isSetLockSuccess2 && WallpaperTaskManager.isClockLock(true);
                    FoldWallpaperUtils.sendWallpaperChangedBroadcast(WallpaperApplication.appContext, true, isSetLockSuccess2, isSetWallpaperSuccess2, isUseClockInLock2);
                }
                LogUtils.logDebug(TAG, "[writeBlurFoldBitmap] save background picture");
                return;
            }
        }
    }
}
