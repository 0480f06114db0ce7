/*
 * Queues wallpaper image-writing tasks onto one shared background thread and holds the helpers
 * those tasks call. Each write method first checks a Settings.Secure apply record through
 * isWallpaperApplied, and only when the wallpaper is applied at the matching home or lock location
 * does it build a task and post it to the static handler, where tasks run one at a time in posting
 * order. The tasks later call back into cropBlurBitmap, isWallpaperApplied and isClockLock from
 * that thread. The class keeps no state beyond the lazily created singleton and the handler, whose
 * thread starts when the class loads.
 */
package app.wallpaper;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.text.TextUtils;

import com.bumptech.glide.LogUtils;
import com.vivo.livewallpaper.box.WallpaperApplication;
import com.vivo.livewallpaper.box.data.bean.ThemeApplyBean;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;

import log.LogFormatter;
import app.reflect.FoldWallpaperUtils;

public final class WallpaperTaskManager {
    private static final String TAG = "WallpaperBoxTaskThread";

    public static WallpaperTaskManager instance;
    /**
     * Bound to the looper of the thread started below, so every posted task runs off the caller's
     * thread, one at a time.
     */
    public static final Handler handler;
    /**
     * The same task handler, under the name the renderers use.
     */
    public static final Handler sHandler;

    static {
        HandlerThread ht = new HandlerThread("wallpaper-box-task");
        // Thread.setPriority takes Java thread priorities, where 10 is the highest.
        ht.setPriority(10);
        // The thread must be started before getLooper, which waits until the looper exists.
        ht.start();
        handler = new Handler(ht.getLooper());
        sHandler = handler;
    }

    /**
     * Trims a blurred image to a screen's aspect ratio by keeping its full width and top rows,
     * with height = width * screen[1] / screen[0] truncated to int. isSecScreen false uses
     * getScreenMinMax; true with isScreenOf false returns the image as is; true with isScreenOf
     * true uses findSmallScreenSize. Example: a 1080x2520 image against 1080x2400 gives 1080 *
     * 2400 / 1080 = 2400, so a 1080x2400 top slice; if the computed height is not below the image
     * height, or any step throws, the original is returned, and a null input returns null.
     */
    public static Bitmap cropBlurBitmap(Bitmap srcBitmap, boolean isSecScreen, boolean isScreenOf) {
        if (!isSecScreen) {
            if (srcBitmap == null) {
                LogUtils.logError(TAG, "blurBitmapCrop srcBitmap is null");
                return null;
            }
            try {
                int height = srcBitmap.getWidth();
                int height2 = srcBitmap.getHeight();
                int[] screenSize = DeviceUtils.getScreenMinMax(WallpaperApplication.appContext);
                int newHeight = (int) (height * (((float) screenSize[1]) / ((float) screenSize[0])));
                // A result equal to the image height is also returned uncropped, so createBitmap
                // is only called for a strictly shorter slice.
                if (newHeight >= height2) {
                    LogUtils.logWarn(TAG, "blurBitmapCrop screen size is bigger than src image.");
                    return srcBitmap;
                }
                LogUtils.logDebug(TAG, "blurBitmapCrop screenSize=" + screenSize[0] + 'x' + screenSize[1] + ", srcSize=" + height + 'x' + height2 + ", dstSize=" + height + 'x' + newHeight);
                return Bitmap.createBitmap(srcBitmap, 0, 0, height, newHeight);
            } catch (Exception e) {
                LogUtils.logErrorWithThrowable(TAG, "blurBitmapCrop error -> ", e);
                return srcBitmap;
            }
        } else if (srcBitmap == null) {
            LogUtils.logError(TAG, "blurBitmapCrop srcBitmap is null");
            return null;
        } else if (!isScreenOf) {
            LogUtils.logDebug(TAG, "blurBitmapCrop fold main screen do not crop.");
            return srcBitmap;
        } else {
            try {
                int height3 = srcBitmap.getWidth();
                int height4 = srcBitmap.getHeight();
                int[] screenSize2 = FoldWallpaperUtils.findSmallScreenSize(WallpaperApplication.appContext);
                // findSmallScreenSize can return null, handled here by keeping the image whole.
                if (screenSize2 == null) {
                    LogUtils.logWarn(TAG, "blurBitmapCrop screenSize is null.");
                    return srcBitmap;
                }
                int newHeight2 = (int) (height3 * (((float) screenSize2[1]) / ((float) screenSize2[0])));
                if (newHeight2 >= height4) {
                    LogUtils.logWarn(TAG, "blurBitmapCrop screen size is bigger than src image.");
                    return srcBitmap;
                }
                LogUtils.logDebug(TAG, "blurBitmapCrop screenSize=" + screenSize2[0] + 'x' + screenSize2[1] + ", srcSize=" + height3 + 'x' + height4 + ", dstSize=" + height3 + 'x' + newHeight2);
                return Bitmap.createBitmap(srcBitmap, 0, 0, height3, newHeight2);
            } catch (Exception e2) {
                LogUtils.logErrorWithThrowable(TAG, "blurBitmapCrop error -> ", e2);
                return srcBitmap;
            }
        }
    }

    /**
     * Returns true outright when DeviceUtils reports the system version unsupported. Otherwise it
     * parses the JSON stored in Settings.Secure under locationTag and requires a non-empty service
     * that contains both the live-wallpaper package name and wallpaperType as substrings, plus an
     * id equal to idBean; any missing piece gives false.
     */
    public static boolean isWallpaperApplied(SourceIdBean idBean, String wallpaperType, String locationTag) {
        boolean result = true;
        if (DeviceUtils.isSystemVersionSupported()) {
            String settingVal = Settings.Secure.getString(WallpaperApplication.appContext.getContentResolver(), locationTag);
            LogUtils.logInfo(TAG, locationTag + '=' + settingVal);
            ThemeApplyBean themeApplyBean = GsonUtil.fromJson(settingVal, ThemeApplyBean.class);
            if (themeApplyBean == null || TextUtils.isEmpty(themeApplyBean.service) || !themeApplyBean.service.contains("com.vivo.livewallpaper.box") || !themeApplyBean.service.contains(wallpaperType) || themeApplyBean.id == null || !themeApplyBean.id.equals(idBean)) {
                result = false;
            }
        }
        LogUtils.logDebug(TAG, "wallpaperType = " + wallpaperType + ",idBean = " + idBean + ",locationTag = " + locationTag + ",result = " + result);
        return result;
    }

    /**
     * Reads wallpaper_apply_info_lock when the argument is true and
     * wallpaper_apply_info_secondary_lock when false, and reports true only when the parsed record
     * has applyType 4; a record that parses to null gives false and logs applyType as -1.
     */
    public static boolean isClockLock(boolean isSecScreen) {
        boolean useClock = false;
        String wallpaperValue = Settings.Secure.getString(WallpaperApplication.appContext.getContentResolver(), isSecScreen ? "wallpaper_apply_info_lock" : "wallpaper_apply_info_secondary_lock");
        ThemeApplyBean themeApplyBean = GsonUtil.fromJson(wallpaperValue, ThemeApplyBean.class);
        if (themeApplyBean != null && themeApplyBean.applyType == 4) {
            useClock = true;
        }
        LogUtils.logDebug(TAG, "isUseClock = " + useClock + ",applyType = " + (themeApplyBean != null ? themeApplyBean.applyType : -1));
        return useClock;
    }

    /**
     * Creates the instance lazily, checking again inside the class lock so concurrent first
     * callers share one object.
     */
    public static final WallpaperTaskManager getInstance() {
        if (instance == null) {
            synchronized (WallpaperTaskManager.class) {
                if (instance == null) {
                    instance = new WallpaperTaskManager();
                }
            }
        }
        return instance;
    }

    public static void post(Runnable runnable) {
        // Handler.post appends to the queue, so tasks run in the order they were posted.
        handler.post(runnable);
    }

    public static void cancel(Runnable runnable) {
        // removeCallbacks drops only pending posts of this same Runnable object; a task already
        // running is not stopped.
        handler.removeCallbacks(runnable);
    }

    public static void postTask(Runnable runnable) {
        post(runnable);
    }

    public static void removeTask(Runnable runnable) {
        cancel(runnable);
    }

    /**
     * Queues the save task without any apply check, unlike the other entry points.
     */
    public static void submitBlurTask(SourceIdBean sourceIdBean, String serviceName, String behaviorFilename) {
        SaveWallpaperTask task = new SaveWallpaperTask(sourceIdBean, serviceName, behaviorFilename);
        cancel(task);
        post(task);

    }

    public static void writeDeepBitmapNotify(SourceIdBean sourceIdBean, String serviceName, String behaviorFilename) {
        LogUtils.logDebug(TAG, "[writeDeepBitmap] serviceName=" + serviceName + ", sourceIdBean:" + sourceIdBean + ", behaviorFilename:" + behaviorFilename + ", isMainScreen:" + false + ", isNotify:true");
        // Skips entirely unless the secondary lock record names this wallpaper and source.
        if (!isWallpaperApplied(sourceIdBean, serviceName, "wallpaper_apply_info_secondary_lock")) return;

        SaveWallpaperTask task = new SaveWallpaperTask(behaviorFilename, sourceIdBean, serviceName, 1);
        cancel(task);
        post(task);
    }

    public final void writeLockScreenBitmap(String serviceName, SourceIdBean sourceIdBean, boolean isNightMode, String behaviorFilename) {
        // Fold and pad devices never reach the apply check or queue anything here.
        if (DeviceUtils.isFoldDevice() || DeviceUtils.isPadDevice()) {
            return;
        }
        if (!isWallpaperApplied(sourceIdBean, serviceName, "wallpaper_apply_info_lock")) {
            LogUtils.logDebug(TAG, "[writeLockScreenBitmap] serviceName=" + serviceName + "not use mainLock");
            return;
        }
        LogUtils.logDebug(TAG, "[writeLockScreenBitmap] serviceName=" + serviceName + ", sourceIdBean:" + sourceIdBean + ", isHeightCrop:" + isNightMode);
        WriteLockScreenBitmapTask task = new WriteLockScreenBitmapTask(this, behaviorFilename, sourceIdBean, serviceName, isNightMode);
        cancel(task);
        post(task);
    }

    public static void writeDeepBitmap(SourceIdBean sourceIdBean, String serviceName, boolean isNightMode, boolean isFoldDevice, boolean isMainScreen) {
        LogFormatter.logWithFlag(new StringBuilder("[writeDeepBitmap] wallpaperType=").append(serviceName).append(", sourceIdBean:").append(sourceIdBean).append(", isNightMode:").append(isNightMode).append(", isFoldDevice:").append(isFoldDevice).append(", isMainScreen:"), isMainScreen, TAG);
        // isMainScreen picks the main or secondary lock record, and the task is queued only if
        // that record matches.
        boolean applyInLock = isWallpaperApplied(sourceIdBean, serviceName, isMainScreen ? "wallpaper_apply_info_lock" : "wallpaper_apply_info_secondary_lock");
        LogFormatter.logBoolean("[writeDeepBitmap] applyInLock = ", TAG, applyInLock);
        if (!applyInLock) return;

        DeepBitmapTask task = new DeepBitmapTask(sourceIdBean, serviceName, isFoldDevice, isNightMode, isMainScreen);
        cancel(task);
        post(task);

    }

    public static void writeBlurBitmapNotify(SourceIdBean sourceIdBean, String serviceName, String behaviorFilename) {
        LogUtils.logDebug(TAG, "[writeDeepBitmap] serviceName=" + serviceName + ", sourceIdBean:" + sourceIdBean + ", behaviorFilename:" + behaviorFilename + ", isNotify:true");
        if (!isWallpaperApplied(sourceIdBean, serviceName, "wallpaper_apply_info_lock")) {
            return;
        }

        // Guarded by the main lock record, whereas writeDeepBitmapNotify checks the secondary lock
        // record.
        SaveWallpaperTask task = new SaveWallpaperTask(behaviorFilename, sourceIdBean, serviceName, 2);
        cancel(task);
        post(task);
    }

    /**
     * Saves the depth lock image of the behaviour file suffix the wallpaper now shows, and
     * notifies the lock screen.
     */
    public final void saveBitmapIndex(SourceIdBean idBean, String wallpaperType, String behaviorFilename) {
        writeBlurBitmapNotify(idBean, wallpaperType, behaviorFilename);
    }

    /**
     * Fold layout: the same for the main screen and for the secondary screen.
     */
    public final void saveFoldBitmapIndex(SourceIdBean idBean, String wallpaperType, String behaviorFilename) {
        writeBlurBitmapNotify(idBean, wallpaperType, behaviorFilename);
        // The two calls check different lock records independently, so either, both or neither
        // task may be queued.
        writeDeepBitmapNotify(idBean, wallpaperType, behaviorFilename);
    }

    public final void writeBlurBitmap(String wallpaperType, SourceIdBean idBean, int blurType, String behaviorFilename, boolean isHeightCrop) {
        LogFormatter.logWithFlag(new StringBuilder("[writeBlurBitmap] serviceName=").append(wallpaperType).append(", sourceIdBean:").append(idBean).append(", writeBlurType:").append(blurType).append(", behaviorFilename:").append(behaviorFilename).append(", isNotify:false, isHeightCrop:"), isHeightCrop, TAG);
        String mLocation = null;
        // Only blurType 2 is checked against the lock record; 1, 3 and any other value use the
        // main home record.
        if (blurType == 2) {
            mLocation = "wallpaper_apply_info_lock";
        } else {
            mLocation = "wallpaper_apply_info";
        }
        if (isWallpaperApplied(idBean, wallpaperType, mLocation)) {
            // blurType goes in the constructor's first int slot and 0 in the last, selecting the
            // main-screen branch with isHeightCrop controlling its crop.
            BlurBitmapTask task = new BlurBitmapTask(this, blurType, behaviorFilename, idBean, wallpaperType, isHeightCrop, 0);
            cancel(task);
            post(task);
        }
    }

    public final void writeBitmap(String wallpaperType, SourceIdBean idBean, int blurType, String behaviorFilename, boolean isHeightCrop) {
        writeBlurBitmap(wallpaperType, idBean, blurType, behaviorFilename, isHeightCrop);
    }

    public final void writeSecondaryBlurBitmap(String wallpaperType, SourceIdBean idBean, int blurType, String behaviorFilename, boolean isNotify) {
        LogUtils.logDebug(TAG, "[writeBlurBitmap] serviceName=" + wallpaperType + ", sourceIdBean:" + idBean + ", writeBlurType:" + blurType + ", behaviorFilename:" + behaviorFilename + ", isMainScreen:false, isNotify:" + isNotify + ", isHeightCrop:true");
        String mLocation;
        if (blurType == 2) {
            mLocation = "wallpaper_apply_info_secondary_lock";
        } else {
            mLocation = "wallpaper_apply_info_secondary";
        }
        if (isWallpaperApplied(idBean, wallpaperType, mLocation)) {
            // Mode 1 selects the secondary branch, which always crops to the small screen;
            // isNotify lands in the isHeightCrop field and there decides whether the change
            // broadcast is sent.
            BlurBitmapTask task = new BlurBitmapTask(this, blurType, behaviorFilename, idBean, wallpaperType, isNotify, 1);
            cancel(task);
            post(task);
        }
    }

    public final void writeFoldSecondaryBitmap(String wallpaperType, SourceIdBean idBean, int blurType, String behaviorFilename, boolean isNotify) {
        writeSecondaryBlurBitmap(wallpaperType, idBean, blurType, behaviorFilename, isNotify);
    }

    public final void writeFoldBitmap(String wallpaperType, SourceIdBean idBean, int blurType, String behaviorFilename, boolean isNotify) {
        writeBlurFoldBitmap(wallpaperType, idBean, blurType, behaviorFilename, isNotify);
    }

    public final void writeBlurFoldBitmap(String wallpaperType, SourceIdBean idBean, int blurType, String behaviorFilename, boolean isNotify) {
        LogUtils.logDebug(TAG, "[writeBlurFoldBitmap] serviceName=" + wallpaperType + ", sourceIdBean:" + idBean + ", writeBlurType:" + blurType + ", behaviorFilename:" + behaviorFilename + ", isNotify:" + isNotify + ", isHeightCrop:true");
        String mLocation;
        // Fold images are gated on the main-screen records, the same keys writeBlurBitmap uses.
        if (blurType == 2) {
            mLocation = "wallpaper_apply_info_lock";
        } else {
            mLocation = "wallpaper_apply_info";
        }
        if (isWallpaperApplied(idBean, wallpaperType, mLocation)) {
            // Mode 2 falls to the task's default branch, which reads blurImage_fold and keeps the
            // image uncropped.
            BlurBitmapTask task = new BlurBitmapTask(this, blurType, behaviorFilename, idBean, wallpaperType, isNotify, 2);
            cancel(task);
            post(task);
        }
    }

    public static void writeFlipAuxiliaryBlurBitmap(SourceIdBean sourceIdBean, String serviceName) {
        // Only flip or fold devices queue the secondary save task; others just log.
        if (DeviceUtils.isFlipDevice() || DeviceUtils.isFoldDevice()) {
            SaveSecondaryWallpaperTask task = new SaveSecondaryWallpaperTask(sourceIdBean, serviceName);
            cancel(task);
            post(task);
        } else {
            LogUtils.logDebug(TAG, "writeFlipAuxiliaryBlurBitmap, The device not a fliping screen");
        }
    }
}
