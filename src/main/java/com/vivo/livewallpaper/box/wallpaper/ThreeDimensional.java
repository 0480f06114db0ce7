/*
 * Wallpaper service whose engines get a type code that is chosen when the engine is created.
 * onCreate stores the instance and runs the f_2 setup with a CardViewHelper(6), and onDestroy
 * undoes that setup before the superclass teardown. The plain onCreateEngine always passes type 4.
 * The description overload starts from the applyType in the description's JSON. For types 3 and 4
 * it lowers that value unless both the desktop and lock-screen apply records in secure settings
 * name this package with an id equal to a zeroed SourceIdBean.
 */
package com.vivo.livewallpaper.box.wallpaper;

import app.log.WallpaperUtils;

import android.app.wallpaper.WallpaperDescription;
import android.provider.Settings;
import android.text.TextUtils;

import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.vivo.livewallpaper.box.data.bean.EngineApplyBean;
import com.vivo.livewallpaper.box.data.bean.ThemeApplyBean;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;

import app.wallpaper.GsonUtil;
import app.wallpaper.WallpaperDisplayHelper;

import app.galmelix.WallpaperEngine;
import app.galmelix.CardViewHelper;
import app.galmelix.WallpaperServiceBase;

import java.util.List;

public class ThreeDimensional extends WallpaperServiceBase {

    public int engineType = -1;
    /**
     * Null until onCreate runs, then this service.
     */
    public ThreeDimensional instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The process id and toString() passed here are the same values onDestroy passes to the
        // f_2 teardown.
        CardViewHelper cardView = new CardViewHelper(6);
        f_2.initAndReportPermission(android.os.Process.myPid(), cardView, toString());
        e_2.logInfo("ThreeDimensional","[service onCreate]");
    }

    @Override
    public Engine onCreateEngine() {
        f_2.reportVBoost(true);
        return new WallpaperEngine(this, 4, false);
    }

    @Override
    public void onDestroy() {
        f_2.reportVBoost(false);
        f_2.destroyVBoost(android.os.Process.myPid(), toString());
        super.onDestroy();
    }

    /**
     * Descriptions that WallpaperDisplayHelper does not accept fall back to onCreateEngine(),
     * which uses type 4.
     */
    public Engine onCreateEngine(WallpaperDescription description) {
        f_2.reportVBoost(true);
        if (WallpaperDisplayHelper.isSupportMultipleEngine(description)) {
            // Only the first entry is read, so the list must not be empty and the entry must parse
            // to an EngineApplyBean; applyType is read with no null check.
            List<CharSequence> contents = description.getDescription();
            String reString = contents.get(0).toString();
            EngineApplyBean AllIdBean = GsonUtil.fromJson(reString, EngineApplyBean.class);
            // Both apply records are compared against this id, whose two fields are zero.
            SourceIdBean idBean = new SourceIdBean();
            idBean.innerId = 0;
            idBean.resId = 0;
            WallpaperUtils.logI("EngineTagUtils", "idBean = " + idBean);
            int result = AllIdBean.applyType;
            if (result == 3 || result == 4) {
                //1，判断主桌面是不是自己
                WallpaperUtils.logI("EngineTagUtils", "verify applyType Value");
                String mainDeskApplyInfo = Settings.Secure.getString(getContentResolver(), "wallpaper_apply_info");
                boolean isUserDesk = false;
                // Sets every resId value, quoted or not, to 0, so "resId": "57" becomes "resId":0
                // and cannot differ from idBean's zero.
                mainDeskApplyInfo = mainDeskApplyInfo == null ? null : mainDeskApplyInfo.replaceAll("\"resId\"\\s*:\\s*\"?\\d+\"?", "\"resId\":0");
                ThemeApplyBean mainDeskBean = GsonUtil.fromJson(mainDeskApplyInfo, ThemeApplyBean.class);
                // A record counts as this service only when its service name contains this
                // package's prefix and its id equals idBean.
                if (null != mainDeskBean && null != mainDeskBean.service &&
                        !TextUtils.isEmpty(mainDeskBean.service) &&
                        mainDeskBean.service.contains("com.vivo.livewallpaper.box")) {

                    if (mainDeskBean.id != null && mainDeskBean.id.equals(idBean)) {
                        isUserDesk = true;
                    }
                }

                WallpaperUtils.logI("EngineTagUtils", "main desk = " + mainDeskApplyInfo +
                        " ,isUserDesk = " + isUserDesk);
                //2，判断锁屏是不是自己
                String mainLockApplyInfo = Settings.Secure.getString(getContentResolver(), "wallpaper_apply_info_lock");
                boolean isUserLock = false;
                // Same resId normalisation as for the desktop record.
                mainLockApplyInfo = mainLockApplyInfo == null ? null : mainLockApplyInfo.replaceAll("\"resId\"\\s*:\\s*\"?\\d+\"?", "\"resId\":0");
                ThemeApplyBean mainLockBean = GsonUtil.fromJson(mainLockApplyInfo, ThemeApplyBean.class);
                if (null != mainLockBean && null != mainLockBean.service &&
                        !TextUtils.isEmpty(mainLockBean.service) &&
                        mainLockBean.service.contains("com.vivo.livewallpaper.box")) {

                    if (mainLockBean.id != null && mainLockBean.id.equals(idBean)) {
                        isUserLock = true;
                    }
                }
                WallpaperUtils.logI("EngineTagUtils", "main lock = " + mainLockApplyInfo +
                        " ,isUserLock = " + isUserLock);
                // The lock check runs last, so when neither record matches the result is 1. For
                // applyType 4: only the desktop matches gives 1, only the lock matches gives 2,
                // both match keeps 4.
                if (!isUserDesk) {
                    result = 2;
                }
                if (!isUserLock) {
                    result = 1;
                }
            }

            WallpaperUtils.logI("EngineTagUtils", "result = " + result);
            // The third argument is true on this path and false in onCreateEngine().
            return new WallpaperEngine(this, result, true);
        } else {
            return onCreateEngine();
        }
    }
}
