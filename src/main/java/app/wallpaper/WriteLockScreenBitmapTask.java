/*
 * Reads a lock-screen image for a box resource, passes it through
 * WallpaperTaskManager.cropBlurBitmap when useBlur is set, and saves it as the lock preview. When
 * the requested name is icon_lock.jpg, it first checks the matching asset and falls back to
 * icon.jpg if that asset cannot be opened or is empty.
 */
package app.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.evtato.BoxResourceManager;
import app.reflect.FoldWallpaperUtils;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;

import java.io.InputStream;

public final class WriteLockScreenBitmapTask implements Runnable {
    public final String fileName;
    public final boolean useBlur;
    public final String path;
    public final SourceIdBean sourceIdBean;
    public final WallpaperTaskManager helper;

    public WriteLockScreenBitmapTask(WallpaperTaskManager helper, String fileName, SourceIdBean sourceIdBean, String path, boolean useBlur) {
        this.helper = helper;
        this.fileName = fileName;
        this.sourceIdBean = sourceIdBean;
        this.path = path;
        this.useBlur = useBlur;
    }

    @Override
    public final void run() {
        Bitmap bitmap = null;
        WallpaperTaskManager helper = this.helper;
        helper.getClass();

        String fileName = this.fileName;
        SourceIdBean sourceIdBean = this.sourceIdBean;
        // 将壁纸源路径（path）复制到局部变量，以便于后续处理和引用
        String path = this.path;

        if (sourceIdBean != null) {
            // Only the exact name icon_lock.jpg gets the asset check; any other name, or an empty
            // one, is read as given.
            if (!TextUtils.isEmpty(fileName) && fileName.equals("icon_lock.jpg")) {
                BoxResourceManager instance = BoxResourceManager.getInstance();
                int resId = sourceIdBean.resId;
                instance.getClass();
                String mIconPath = BoxResourceManager.getSystemVideoPath(resId, path, fileName);
                // assets 中的资源不存在或为空时 checkSourceIsNone 为 true
                boolean checkSourceIsNone = true;
                BoxResourceManager manager = BoxResourceManager.getInstance();
                Context context = manager.getContext();
                // The context looked up here is also stored in the manager's boxContext field.
                manager.boxContext = context;
                // With no context the check cannot run, so checkSourceIsNone stays true and
                // icon.jpg is used.
                if (context == null) {
                    e_2.logError("BoxResourceManager", "readSystemResource: error-1");
                } else {
                    InputStream stream = null;
                    try {
                        // A missing asset makes open throw, which is caught below and leaves
                        // checkSourceIsNone true, so the read falls back to icon.jpg.
                        stream = context.getAssets().open(mIconPath);
                        // An available() count of 0 counts as empty, so a zero-length asset also
                        // triggers the fallback.
                        if (stream != null && stream.available() > 0) {
                            checkSourceIsNone = false;
                        }
                    } catch (Exception e) {
                        e_2.logErrorWithThrowable("BoxResourceManager", "checkSourceIsNone: error-3", e);
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (Exception e) {
                                e_2.logErrorWithThrowable("BoxResourceManager", "checkSourceIsNone: error-2", e);
                            }
                        }
                    }
                }
                e_2.logDebug("WallpaperBoxTaskThread", "[writeLockScreenBitmap] checkSourceIsNone:" + checkSourceIsNone + " , mIconPath:" + mIconPath);
                if (checkSourceIsNone) {
                    fileName = "icon.jpg";
                }
            }

            byte[] data = BoxResourceManager.getInstance().readResource(sourceIdBean.resId, path, fileName);
            if (data != null) {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (this.useBlur) {
                    bitmap = WallpaperTaskManager.cropBlurBitmap(bitmap, false, false);
                }
            }
        } else {
            e_2.logError("WallpaperBoxTaskThread", "onCreate: mSourceIdBean is null");
        }
        // 保存当前 Bitmap 作为锁屏壁纸
        FoldWallpaperUtils.saveLiveWallpaperPreLock(bitmap, true);
        e_2.logDebug("WallpaperBoxTaskThread", "[writeBlurBitmap] save background picture");
    }
}
