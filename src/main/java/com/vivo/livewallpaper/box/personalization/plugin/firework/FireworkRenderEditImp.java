/*
 * Connects the theme-editing host to the firework wallpaper plugin, keeping each page's
 * FireworkCustomDataBean, the plugin and the host's layers in step. init first rebinds the host
 * callbacks, then loads a page's bean into the shared converter, plugin fire style, background
 * alpha, filter and blur. The public setters send one change to page types 5, 3 and 9 for a screen
 * range and request redraws. Host callbacks route blur messages, change checks, abandon-edit
 * cleanup and export back into this class. The shared mForegroundSelected flag decides both the
 * filter the plugin gets and whether export deletes the foreground picture.
 */
package com.vivo.livewallpaper.box.personalization.plugin.firework;

import app.log.WallpaperUtils;
import log.LogFormatter;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.exifinterface.media.a_2;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.PageManager;
import com.vivo.livewallpaper.box.personalization.RenderEditImp;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.bean.BaseBean;
import com.vivo.livewallpaper.box.personalization.bean.DoBlurStatusBean;
import com.vivo.livewallpaper.box.personalization.bean.EditThemeInfoBean;
import com.vivo.livewallpaper.box.personalization.bean.ExportCustomDataBean;
import com.vivo.livewallpaper.box.personalization.bean.FireworkCustomDataBean;

import app.wallpaper.GsonUtil;
import app.wallpaper.PicThreadPool;
import app.wallpaper.PoolSizeConfig;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class FireworkRenderEditImp extends RenderEditImp {
    private static final String TAG = "FireworkRenderEditImp";

    /**
     * The background delete of a replaced foreground picture: the file is kept in scene 1 and
     * deleted in every other scene.
     */
    public static void deleteFileUnlessType(int scene, String path) {
        e_2.logDebug(TAG, "exportCustomDataForApply: " + path);
        // A null path is skipped. The delete runs on the caller's thread, unlike the pooled
        // deletes in exportCustomDataForApply, which apply the same scene-1 rule.
        if (path != null && scene != 1) {
            WallpaperUtils.deleteFile(new File(path));
        }
    }
    /**
     * Stays null until the first lock-screen init builds it from that page's bean, and later inits
     * do not replace it. While it is null, onHandleDataChanged always reports no change.
     */
    private CustomDataChangeChecker mCustomDataChangeChecker;

    /**
     * Chooses the color list that filterAndTotalBlurStateChange indexes when a filter is set:
     * innerId 2 and innerId 1 each have their own list, and every other id falls to the third. An
     * init must run before a filter change reaches that lookup.
     */
    private void initFilterColorList(int wallPaperId) {
        if (wallPaperId == 2) {
            this.mFilterSelectColorList = PersonalizedPanelConstants.LIVE_FOREGROUND_FILTER_SELECT_COLOR_LIST;
        } else if (wallPaperId == 1) {
            this.mFilterSelectColorList = PersonalizedPanelConstants.DIGITAL_FOREGROUND_FILTER_SELECT_COLOR_LIST;
        } else {
            this.mFilterSelectColorList = PersonalizedPanelConstants.ABSTRACT_FOREGROUND_FILTER_SELECT_COLOR_LIST;
        }
    }

    /**
     * Called by the host when it wants the data to apply. A null request yields null; otherwise
     * the page's bean is exported as JSON, which may delete foreground files.
     */
    private ThemeEditInterfaceWrap.ICustomDataExportCallback mCustomDataExportCallback = new ThemeEditInterfaceWrap.ICustomDataExportCallback() {
        @Override
        public String onHandleCustomDataExport(ExportCustomDataBean exportCustomDataBean) {
            if (exportCustomDataBean == null) {
                e_2.logDebug(TAG, "onHandleCustomDataExport:exportCustomDataBean==null");
                return null;
            }
            return exportCustomDataForApply(exportCustomDataBean.pageType, exportCustomDataBean.screenRange, exportCustomDataBean.slot);
        }
    };
    private List<String> mFilterSelectColorList;
    /**
     * Shared by all page types and screen ranges. It is set by lock-screen init, home (type 3)
     * init and setForegroundEnable, and it gates both the filter sent to the plugin and the
     * foreground deletion on export.
     */
    public boolean mForegroundSelected;
    private final PageManager mPageManager;
    private final ThemeEditInterfaceWrap mThemeEditInterfaceWrap;
    /**
     * One converter serves every page, so callers call setData with the page's bean right before
     * reading from it.
     */
    private final FireworkCustomDataConvert mDataConvert;
    private Context mContext;

    public FireworkRenderEditImp(PageManager pageManager, ThemeEditInterfaceWrap themeEditInterfaceWrap, Context context) {
        this.mPageManager = pageManager;
        this.mThemeEditInterfaceWrap = themeEditInterfaceWrap;
        this.mDataConvert = new FireworkCustomDataConvert();
        this.mContext = context;
    }

    public PageManager getPageManager() {
        return this.mPageManager;
    }

    @Override
    public void init(int pageType, int screenRange, int slot) {
        // Callbacks are rebound before the page data is loaded. Page type 5 takes the lock-screen
        // path, which also writes the secure setting and may create the change checker; every
        // other type takes initOtherPage with the given slot.
        e_2.logDebug(TAG, LogFormatter.formatPair(pageType, slot, "init pageType:", " slot=", " start"));
        resetCallback(pageType, screenRange, slot);
        if (pageType == 5) {
            initLockScreen(screenRange);
        } else {
            initOtherPage(screenRange, pageType, slot);
        }
        e_2.logDebug(TAG, LogFormatter.formatPair(pageType, slot, "init pageType:", " slot=", " end"));
    }

    private void initOtherPage(int screenRange, int pageType, int slot) {
        // The page is skipped unless it has data and a firework plugin. Otherwise it gets the same
        // style, alpha, filter and blur set-up as the lock screen.
        PageContext pageContext = this.mPageManager.getPageContext(pageType, screenRange, slot);
        if (pageContext != null && pageContext.mData != null && (pageContext.mPlugin instanceof GLFireworkWallpaperPlugin)) {
            FireworkCustomDataBean data = pageContext.mData.mFireworkCustomData;
            EditThemeInfoBean editThemeInfo = pageContext.mData.mEditThemeInfo;
            e_2.logDebug(TAG, "initOtherPage data: " + data.toString());
            this.mDataConvert.setData(data);
            initFilterColorList(pageContext.mData.mWallpaperInfo.id.innerId);
            setFireStyle(data.getFireworkStyle(), screenRange, pageContext);
            setBackgroundAlpha(this.mDataConvert.getRenderBackgroundAlpha(), screenRange, pageContext);
            // Only page type 3 re-reads the foreground flag from its bean. Other types keep
            // whatever value the last init or setForegroundEnable left.
            if (pageType == 3) {
                this.mForegroundSelected = isForegroundShow(data);
            }
            e_2.logDebug(TAG, "initHome mForegroundSelected: " + this.mForegroundSelected);
            int filter = data.getFilter();
            // isBlurOpen uses 0 for blur on, so 0 maps to true here.
            boolean totalBlurRes = editThemeInfo.isBlurOpen == 0;
            setHomeBackgroundBlur(pageContext.mPlugin, pageType, totalBlurRes, filter);
            return;
        }
        e_2.logDebug(TAG, "initHome homePageContext==null");
    }

    private void setHomeBackgroundBlur(CompVAGLayerCallbackBase holder, int pageType, boolean totalBlurRes, int filter) {
        // With no foreground selected, the plugin gets filter 0 whatever the bean stores. For
        // example, a stored filter 3 reaches the plugin only while mForegroundSelected is true.
        // Page type 5 is passed on as the lock-screen flag.
        GLFireworkWallpaperPlugin glFireworkWallpaperPlugin = (GLFireworkWallpaperPlugin) holder;
        boolean isLockScreen = pageType == 5;
        if (glFireworkWallpaperPlugin != null) {
            if (this.mForegroundSelected) {
                glFireworkWallpaperPlugin.setFilterType(filter);
            } else {
                glFireworkWallpaperPlugin.setFilterType(0);
            }
            glFireworkWallpaperPlugin.setHomeBackgroundBlur(totalBlurRes, isLockScreen);
        }
    }

    private void initLockScreen(int screenRange) {
        // Looked up without a slot, unlike initOtherPage.
        PageContext lockPageContext = this.mPageManager.getPageContext(5, screenRange);
        if (lockPageContext == null || lockPageContext.mData == null || !(lockPageContext.mPlugin instanceof GLFireworkWallpaperPlugin)) {
            e_2.logDebug(TAG, "initLockScreen lockPageContext==null");
            return;
        }
        FireworkCustomDataBean data = lockPageContext.mData.mFireworkCustomData;
        // The style and subAodId go to Settings.Secure before the rest of the set-up. A settings
        // failure is only logged, so the init still goes on.
        setFireworkStyleSettings(data.getFireworkStyle(), lockPageContext.mData.mWallpaperInfo.aodInfo.subAodId);
        EditThemeInfoBean editThemeInfo = lockPageContext.mData.mEditThemeInfo;
        e_2.logDebug(TAG, "initLockScreen data: " + data);
        this.mDataConvert.setData(data);
        initFilterColorList(lockPageContext.mData.mWallpaperInfo.id.innerId);
        setFireStyle(data.getFireworkStyle(), screenRange, lockPageContext);
        setBackgroundAlpha(this.mDataConvert.getRenderBackgroundAlpha(), screenRange, lockPageContext);
        if (this.mCustomDataChangeChecker == null) {
            this.mCustomDataChangeChecker = new CustomDataChangeChecker(data);
        }
        // The flag is true only if the bean says it has a foreground and the picture file still
        // exists.
        this.mForegroundSelected = isForegroundShow(data);
        e_2.logDebug(TAG, "initLockScreen mForegroundSelected: " + this.mForegroundSelected);
        int filter = data.getFilter();
        boolean totalBlurRes = editThemeInfo.isBlurOpen == 0;
        setHomeBackgroundBlur(lockPageContext.mPlugin, 5, totalBlurRes, filter);
    }

    private void setBackgroundAlpha(float alpha, int screenRange, PageContext homePageContext) {
        // Besides driving the plugin, the render alpha is converted back into the bean's
        // background-color progress, so the exported JSON carries it.
        LogFormatter.appendValueAndLog(new StringBuilder("setBackgroundAlpha alpha = ").append(alpha).append(",screenRange: ").append(screenRange)
                .append(",pageType"), homePageContext.mData.mPageType, TAG);
        FireworkCustomDataBean data = homePageContext.mData.mFireworkCustomData;
        if (data != null) {
            // The converter is pointed at this page's bean first, because it is shared with the
            // other pages.
            this.mDataConvert.setData(data);
            data.setBgColorProgress(this.mDataConvert.getBgColorProgressFromRender(alpha));
        }
        GLFireworkWallpaperPlugin plugin = (GLFireworkWallpaperPlugin) homePageContext.mPlugin;
        if (plugin != null) {
            plugin.setBackgroundAlpha(alpha);
        }
    }


    /**
     * The page context for the given type, range and slot must exist; it is looked up three times
     * and written to directly.
     */
    public void resetCallback(int pageType, int screenRange, int slot) {
        if (this.mThemeEditInterfaceWrap == null) {
            e_2.logError(TAG, "setCallback: mThemeEditInterfaceWrap==null");
            return;
        }
        //重置回调
        this.mThemeEditInterfaceWrap.setCutOutImageCallback(null);
        this.mThemeEditInterfaceWrap.setPanelDialogShowListener(null);
        // Abandoning the edit removes the foreground picture that was not applied
        this.mThemeEditInterfaceWrap.setAbandonEditCallback(this::handleAbandonEdit);
        this.mPageManager.getPageContext(pageType, screenRange, slot).mBlurStatusChangedCallback = cs -> onReceiveBlurStatusChange(cs);
        this.mPageManager.getPageContext(pageType, screenRange, slot).mExportCallback = this.mCustomDataExportCallback;
        this.mPageManager.getPageContext(pageType, screenRange, slot).mCustomDataChangedCallback = this.mCustomDataChangedCallback;
        // Switching to the composition model turns the foreground on for the target screen range,
        // across page types 5 and 3.
        this.mThemeEditInterfaceWrap.setToCompositionModelCallback(targetScreenRange -> setForegroundEnable(targetScreenRange, true));
    }

    /**
     * Abandoning the edit removes the foreground picture that was not applied.
     */
    void handleAbandonEdit(String cs) {
        e_2.logDebug(TAG, "onHandleDataChanged: " + cs);
        // An empty message or one that does not parse is ignored, leaving the files and the bean
        // as they are.
        if (TextUtils.isEmpty(cs)) {
            e_2.logWarn(TAG, "msg is empty, return.");
            return;
        }
        BaseBean baseBean = GsonUtil.fromJson(cs, BaseBean.class);
        if (baseBean == null) {
            e_2.logWarn(TAG, "base bean is null, return.");
            return;
        }
        PageContext pageContext = mPageManager.getPageContext(baseBean.pageType, baseBean.screenRange);
        if (pageContext == null || pageContext.mData == null || pageContext.mData.mFireworkCustomData == null) {
            e_2.logWarn(TAG, "pageContext is null or data is null, return.");
            return;
        }
        // A pending temporary picture takes priority: only it is deleted and cleared, and the
        // stored foreground path is left alone. The path is read into a local first because the
        // field is cleared before the pooled task runs.
        if (pageContext.mData.mFireworkCustomData.getTempForegroundPicPath() != null) {
            String tempForegroundPicPath = pageContext.mData.mFireworkCustomData.getTempForegroundPicPath();
            int poolSize = PoolSizeConfig.poolSize;
            PicThreadPool.executor.execute(() -> WallpaperUtils.deleteFile(new File(tempForegroundPicPath)));
            pageContext.mData.mFireworkCustomData.setTempForegroundPicPath(null);
            return;
        }
        // When no temporary picture is pending and the page's scene is 3, the saved foreground
        // picture is deleted as well and its path cleared.
        if (pageContext.mData.mScene == 3) {
            String foregroundPicPath = pageContext.mData.mFireworkCustomData.getForegroundPicPath();
            int poolSize = PoolSizeConfig.poolSize;
            PicThreadPool.executor.execute(() -> {
                if (foregroundPicPath != null) {
                    WallpaperUtils.deleteFile(new File(foregroundPicPath));
                }
            });
            pageContext.mData.mFireworkCustomData.setForegroundPicPath(null);
        }
    }


    /**
     * The value -100 means "leave unchanged" for the filter, total-blur and deep-blur arguments.
     * Passing -100 for all three just re-applies the stored state to the plugin.
     */
    private void filterAndTotalBlurStateChange(int mag, int totalBlurState, int deepBlurState, int screenRange, PageContext pageContext) {
        FireworkCustomDataBean data = pageContext.mData.mFireworkCustomData;
        EditThemeInfoBean editThemeInfo = pageContext.mData.mEditThemeInfo;
        int pageType = pageContext.mData.mPageType;
        e_2.logDebug(TAG, a_2.buildWithIntPair(mag, totalBlurState, "filterAndTotalBlurStateChange, deepFilter:", ", totalBlur:", "deepEnable:")
                .append(deepBlurState).append(", data:").append(data).append("screenRange:").append(screenRange)
                .append(",pageType:").append(pageType).toString());
        // If the bean is missing, the plugin gets filter 1, and blur is treated as off when there
        // is no theme info.
        int intFilter = 1;
        if (data != null) {
            if (mag != -100) {
                data.setFilter(mag);
            }
            intFilter = data.getFilter();
        }
        boolean totalBlurRes = false;
        if (editThemeInfo != null) {
            if (totalBlurState != -100) {
                editThemeInfo.isBlurOpen = totalBlurState;
            }
            if (deepBlurState != -100) {
                editThemeInfo.isDeepOpened = deepBlurState;
            }
            totalBlurRes = editThemeInfo.isBlurOpen == 0;
        }
        LogFormatter.appendFlagAndLog(LogFormatter.builderWithFlag("filterAndTotalBlurStateChange, totalBlurRes: ", "mForegroundSelected:", totalBlurRes),
                this.mForegroundSelected, TAG);
        setHomeBackgroundBlur(pageContext.mPlugin, pageType, totalBlurRes, intFilter);
        // Only a real filter change goes on to update the host's foreground layer. Blur and
        // foreground toggles stop after the plugin update.
        if (mag == -100) {
            return;
        }
        int colorIndex = intFilter;
        // For innerId 2 the filter value indexes the list directly. Other ids shift it down by
        // one, and the max clamps the result at 0. For example, innerId 1 with filter 3 uses entry
        // 2 and filter 0 uses entry 0, while innerId 2 with filter 3 uses entry 3.
        if (pageContext.mData.mWallpaperInfo.id.innerId != 2 && intFilter > 0) {
            colorIndex = intFilter - 1;
        }
        this.mThemeEditInterfaceWrap.setLayerFilter(pageType, screenRange, "layer_img1_fg", intFilter, this.mFilterSelectColorList.get(Math.max(0, colorIndex)));
    }


    /**
     * The bean and the plugin are updated together so the exported data matches what is drawn. A
     * missing bean or plugin is skipped on its own.
     */
    private void setFireStyle(int fireStyle, int screenRange, PageContext pageContext) {
        e_2.logDebug(TAG, a_2.buildWithInt(fireStyle, "setFireStyle, fireStyle: ", "mPageType:")
                .append(pageContext.mData.mPageType).append(",screenRange: ").append(screenRange).toString());
        FireworkCustomDataBean data = pageContext.mData.mFireworkCustomData;
        if (data != null) {
            data.setFireworkStyle(fireStyle);
        }
        GLFireworkWallpaperPlugin plugin = (GLFireworkWallpaperPlugin) pageContext.mPlugin;
        if (plugin != null) {
            plugin.setFireStyle(fireStyle);
            e_2.logDebug(TAG, "setFireStyle , plugin: " + plugin);
        }
    }

    private boolean isForegroundShow(FireworkCustomDataBean data) {
        if (data == null) {
            return false;
        }
        return WallpaperUtils.fileExists(data.getForegroundPicPath()) && data.isHasForeground();
    }


    public void setFireworkStyleSettings(int fireStyle, int subId) {
        try {
            JSONObject jsonObject = new JSONObject();
            // A negative style puts a null innerType, which org.json treats as removing the key,
            // so export writes only the subId. Any exception, from JSON or from the settings
            // write, is logged and swallowed.
            jsonObject.put("innerType", fireStyle >= 0 ? Integer.valueOf(fireStyle) : null);
            jsonObject.put("subId", subId);
            Settings.Secure.putString(this.mContext.getContentResolver(), "firework", jsonObject.toString());
            e_2.logDebug(TAG, "setFireworkStyleSettings, jsonObject: " + jsonObject);
        } catch (Exception e) {
            a_2.logErrorWithException(e, "setFireworkStyleSettings exception: ", TAG);
        }
    }


    public void setFilter(int mag, int screenRange) {
        // Each of page types 5, 3 and 9 that lacks data or a firework plugin is skipped silently.
        // The rest get the filter and a redraw.
        a_2.logIntPairDebug(mag, screenRange, "setFilter:deepFilter = ", ",screenRange = ", TAG);
        refreshFilter(mag, screenRange, 5);
        refreshFilter(mag, screenRange, 3);
        refreshFilter(mag, screenRange, 9);
    }

    /**
     * @param fireStyle   火焰样式
     * @param screenRange 分屏
     */
    public void setFireworkStyle(int fireStyle, int screenRange) {
        a_2.logIntPairDebug(fireStyle, screenRange, "setFireworkStyle, fireStyle : ", "screenRange:", TAG);
        refreshFireworkStyle(fireStyle, screenRange, 5);
        refreshFireworkStyle(fireStyle, screenRange, 3);
        refreshFireworkStyle(fireStyle, screenRange, 9);
    }

    /**
     * @param alpha       透明度
     * @param screenRange 分屏
     */
    public void setBackgroundAlpha(float alpha, int screenRange) {
        e_2.logDebug(TAG, "setBackgroundAlpha alpha = " + alpha + "screenRange:" + screenRange);
        refreshBackgroundAlpha(alpha, screenRange, 5);
        refreshBackgroundAlpha(alpha, screenRange, 3);
        refreshBackgroundAlpha(alpha, screenRange, 9);
    }

    /**
     * The three refresh methods share the same guard, apply the change to one page context looked
     * up without a slot, then request a redraw for that page.
     */
    private void refreshFireworkStyle(int fireStyle, int screenRange, int pageType) {
        PageContext pageContext = this.mPageManager.getPageContext(pageType, screenRange);
        if (pageContext == null || pageContext.mData == null || !(pageContext.mPlugin instanceof GLFireworkWallpaperPlugin)) {
            return;
        }
        setFireStyle(fireStyle, screenRange, pageContext);
        this.mThemeEditInterfaceWrap.requestDraw(pageType, screenRange);
    }

    private void refreshBackgroundAlpha(float alpha, int screenRange, int pageType) {
        PageContext pageContext = this.mPageManager.getPageContext(pageType, screenRange);
        if (pageContext == null || pageContext.mData == null || !(pageContext.mPlugin instanceof GLFireworkWallpaperPlugin)) {
            return;
        }
        setBackgroundAlpha(alpha, screenRange, pageContext);
        this.mThemeEditInterfaceWrap.requestDraw(pageType, screenRange);
    }

    private void refreshFilter(int mag, int screenRange, int pageType) {
        PageContext pageContext = this.mPageManager.getPageContext(pageType, screenRange);
        if (pageContext == null || pageContext.mData == null || !(pageContext.mPlugin instanceof GLFireworkWallpaperPlugin)) {
            return;
        }
        filterAndTotalBlurStateChange(mag, -100, -100, screenRange, pageContext);
        this.mThemeEditInterfaceWrap.requestDraw(pageType, screenRange);
    }


    /**
     * 设置 整体模糊
     *
     * @param totalBlurState 是否模糊，0:模糊 ，!=0 不模糊
     * @param screenRange    分屏
     */
    public void setTotalBlur(int totalBlurState, int screenRange) {
        // Delegates with slot 0.
        setTotalBlur(totalBlurState, screenRange, 0);
    }

    public void setTotalBlur(int totalBlurState, int screenRange, int slot) {
        refreshTotalBlur(totalBlurState, screenRange, 5, slot);
        refreshTotalBlur(totalBlurState, screenRange, 3, slot);
        refreshTotalBlur(totalBlurState, screenRange, 9, slot);
    }

    private void refreshTotalBlur(int totalBlurState, int screenRange, int pageType, int slot) {
        PageContext pageContext = this.mPageManager.getPageContext(pageType, screenRange, slot);
        if (pageContext == null || pageContext.mData == null || !(pageContext.mPlugin instanceof GLFireworkWallpaperPlugin)) {
            return;
        }
        // Any non-zero state becomes 1 and 0 stays 0, matching the isBlurOpen convention. The
        // filter is passed as -100, so the host's layer filter is left untouched. No redraw is
        // requested here.
        filterAndTotalBlurStateChange(-100, totalBlurState == 0 ? 0 : 1, -100, screenRange, pageContext);
    }

    public void setForegroundEnable(int screenRange, boolean isShow) {
        e_2.logDebug(TAG, "setForegroundEnable, screenRange: " + screenRange + ", isShow: " + isShow);
        // The flag is set before the pages are refreshed, because filterAndTotalBlurStateChange
        // reads it to pick the stored filter or 0.
        this.mForegroundSelected = isShow;
        PageContext lockPageContext = this.mPageManager.getPageContext(5, screenRange);
        if (lockPageContext != null && lockPageContext.mData != null && (lockPageContext.mPlugin instanceof GLFireworkWallpaperPlugin)) {
            // On the lock page the host is told to show or hide the foreground layer. The home
            // page (type 3) only gets a redraw. Page type 9 is not touched.
            lockPageContext.mData.mFireworkCustomData.setHasForeground(isShow);
            filterAndTotalBlurStateChange(-100, -100, -100, screenRange, lockPageContext);
            ThemeEditInterfaceWrap themeEditInterfaceWrap = this.mThemeEditInterfaceWrap;
            if (themeEditInterfaceWrap != null) {
                themeEditInterfaceWrap.setForegroundShow(5, screenRange, "layer_img1_fg", isShow);
            }
        }
        PageContext homePageContext = this.mPageManager.getPageContext(3, screenRange);
        if (homePageContext != null && homePageContext.mData != null && (homePageContext.mPlugin instanceof GLFireworkWallpaperPlugin)) {
            homePageContext.mData.mFireworkCustomData.setHasForeground(isShow);
            filterAndTotalBlurStateChange(-100, -100, -100, screenRange, homePageContext);
            ThemeEditInterfaceWrap themeEditInterfaceWrap2 = this.mThemeEditInterfaceWrap;
            if (themeEditInterfaceWrap2 != null) {
                themeEditInterfaceWrap2.requestDraw(3, screenRange);
            }
        }
    }

    public void notifyWallpaperBgChanged(int screenRange, int slot) {
        // A null host wrapper makes this a no-op, as in onPanelDismiss.
        if (this.mThemeEditInterfaceWrap != null) {
            this.mThemeEditInterfaceWrap.notifyWallpaperBgChanged(screenRange, slot);
        }
    }

    public void onPanelDismiss(int screenRange, int slot) {
        if (this.mThemeEditInterfaceWrap != null) {
            this.mThemeEditInterfaceWrap.notifyThemePanelDismiss(screenRange, slot);
        }
    }

    public void setCutOutImageCallback(ThemeEditInterfaceWrap.ICutOutImageCallback iCutOutImageCallback) {
        this.mThemeEditInterfaceWrap.setCutOutImageCallback(iCutOutImageCallback);
    }

    public void cutOutImage(int pageType, int screenRange, String imgPath, String aspectRatio, String str) {
        this.mThemeEditInterfaceWrap.cutOutImage(pageType, screenRange, imgPath, aspectRatio, str);
    }


    public void setLayerBitmap(int layerType, String filePath) {
        e_2.logDebug(TAG, "setLayerBitmap path:" + filePath);
        // The layer name is fixed to the foreground image layer, so only layerType and the path
        // vary.
        this.mThemeEditInterfaceWrap.setLayerBitmap(layerType, "layer_img1_fg", filePath);
    }

    /**
     * Returns null, after logging, when the page context, its data or its firework bean is
     * missing. Otherwise it settles the foreground picture files and returns the bean as JSON.
     */
    private String exportCustomDataForApply(int pageType, int screenRange, int slot) {
        PageContext pageContext = this.mPageManager.getPageContext(pageType, screenRange, slot);
        if (pageContext == null) {
            a_2.logIntPairError(pageType, screenRange, "exportCustomDataForApply: pageContext==null, pageType=", ", screenRange=", TAG);
            return null;
        }
        PageContext.Data localData = pageContext.mData;
        if (localData == null) {
            a_2.logIntPairError(pageType, screenRange, "exportCustomDataForApply: pageContext.mData==null, pageType=", ", screenRange=", TAG);
            return null;
        }
        FireworkCustomDataBean customDataBean = localData.mFireworkCustomData;
        if (customDataBean == null) {
            a_2.logIntPairError(pageType, screenRange, "exportCustomDataForApply: pageContext.mData.mFireworkCustomData==null, pageType=",
                    ", screenRange=", TAG);
            return null;
        }
        e_2.logDebug(TAG, "exportCustomDataForApply: " + customDataBean.getTempForegroundPicPath() + ", mForegroundSelected is " + this.mForegroundSelected);
        // A pending temporary picture becomes the foreground path. The old picture is deleted on a
        // pool thread unless the scene is 1, and its path and the scene are captured before the
        // bean changes.
        String tempForegroundPicPath = customDataBean.getTempForegroundPicPath();
        if (tempForegroundPicPath != null) {
            // The previous foreground picture is replaced by the temporary one
            String foregroundPicPath = customDataBean.getForegroundPicPath();
            int scene = pageContext.mData.mScene;
            int poolSize = PoolSizeConfig.poolSize;
            PicThreadPool.executor.execute(() -> {
                e_2.logDebug(TAG, "exportCustomDataForApply: " + foregroundPicPath);
                if (foregroundPicPath != null && scene != 1) {
                    WallpaperUtils.deleteFile(new File(foregroundPicPath));
                }
            });
            customDataBean.setForegroundPicPath(customDataBean.getTempForegroundPicPath());
            customDataBean.setTempForegroundPicPath(null);
        }
        // Runs after the promotion, so it can delete the picture that was just promoted. For
        // example, with temp /a, foreground /b, scene 2 and no foreground selected, /b is deleted,
        // /a becomes the foreground, then /a is deleted and the path exported as null.
        if (!this.mForegroundSelected) {
            String foregroundPicPath = customDataBean.getForegroundPicPath();
            int poolSize = PoolSizeConfig.poolSize;
            PicThreadPool.executor.execute(() -> {
                e_2.logDebug(TAG, "exportCustomDataForApply2: " + foregroundPicPath);
                if (foregroundPicPath != null) {
                    WallpaperUtils.deleteFile(new File(foregroundPicPath));
                }
            });
            customDataBean.setForegroundPicPath(null);
        }
        // Style -1 drops innerType from the secure setting and keeps only the subId.
        setFireworkStyleSettings(-1, pageContext.mData.mWallpaperInfo.aodInfo.subAodId);
        String json = GsonUtil.GSON.toJson(customDataBean);
        a_2.appendStringAndLogDebug(a_2.buildWithIntPair(pageType, screenRange, "exportCustomDataForApply: pageType=", ", screenRange=", ", cs="), json, TAG);
        return json;
    }


    private static final int NO_CHANGED_TAG = -100;

    void onReceiveBlurStatusChange(String cs) {
        e_2.logDebug(TAG, "onHandleBlurStatusChange: " + cs);
        // An empty message is ignored. A message that does not parse is only logged, so the blur
        // state stays as it was.
        if (TextUtils.isEmpty(cs)) {
            return;
        }
        DoBlurStatusBean doBlurStatusBean = GsonUtil.fromJson(cs, DoBlurStatusBean.class);
        if (doBlurStatusBean == null) {
            e_2.logDebug(TAG, "onHandleBlurStatusChange:doBlurStatusBean==null");
        } else {
            // Uses the slot from the message, so the slot-specific page contexts of types 5, 3 and
            // 9 are refreshed.
            setTotalBlur(doBlurStatusBean.data.isBlurState, doBlurStatusBean.screenRange, doBlurStatusBean.slot);
        }
    }

    ThemeEditInterfaceWrap.ICustomDataChangedCallback mCustomDataChangedCallback = new ThemeEditInterfaceWrap.ICustomDataChangedCallback() {
        @Override
        public boolean onHandleDataChanged(String cs) {
            e_2.logDebug(TAG, "onHandleDataChanged: " + cs);
            if (TextUtils.isEmpty(cs)) {
                e_2.logWarn(TAG, "msg is empty, return.");
                return false;
            }
            BaseBean baseBean = GsonUtil.fromJson(cs, BaseBean.class);
            if (baseBean == null) {
                e_2.logWarn(TAG, "base bean is null, return.");
                return false;
            }
            PageContext pageContext = mPageManager.getPageContext(baseBean.pageType, baseBean.screenRange);
            if (pageContext == null || pageContext.mData == null || pageContext.mData.mFireworkCustomData == null) {
                e_2.logWarn(TAG, "pageContext is null or data is null, return.");
                return false;
            }
            if (mCustomDataChangeChecker != null) {
                boolean hasChange = mCustomDataChangeChecker.hasCustomDataChange(pageContext.mData.mFireworkCustomData);
                LogFormatter.logFlag("onHandleDataChanged: hasChange=", TAG, hasChange);
                return hasChange;
            }
            return false;
        }
    };
}
