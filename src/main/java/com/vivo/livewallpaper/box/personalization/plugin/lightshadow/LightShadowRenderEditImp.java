/*
 * Connects the theme editor to light-shadow page data. init installs three callbacks on a
 * PageContext: export turns the page's LightShadowCustomDataBean into JSON, data-changed reports
 * whether that bean differs from a snapshot, and blur-status messages set the blur switch in each
 * page's EditThemeInfoBean. The snapshot is taken only when init runs for page type 5, so
 * data-changed answers false until a lock-screen init has found a bean. A blur change is applied
 * to page types 5, 3 and 9 of one screen range and slot.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lightshadow;

import log.LogFormatter;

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

import app.wallpaper.GsonUtil;

public class LightShadowRenderEditImp extends RenderEditImp {
    protected static String TAG = "LightShadowRenderEditImp";

    private final PageManager mPageManager;
    private final ThemeEditInterfaceWrap mThemeEditInterfaceWrap;

    public PageManager getPageManager() {
        return mPageManager;
    }

    /**
     * Clone of the lock-screen bean, taken at init and used as the reference point by
     * onHandleDataChanged. It becomes null when that page has no bean, and keeps its earlier value
     * when the page context is missing.
     */
    private LightShadowCustomDataBean mOldCustomDataBean;

    /**
     * Sentinel passed to filterAndTotalBlurStateChange meaning "leave this flag as it is".
     * refreshTotalBlur maps every real input to 0 or 1, so real values never collide with it.
     */
    private static final int NO_CHANGED_TAG = -100;

    public LightShadowRenderEditImp(PageManager pageManager, ThemeEditInterfaceWrap themeEditInterfaceWrap) {
        this.mPageManager = pageManager;
        this.mThemeEditInterfaceWrap = themeEditInterfaceWrap;
    }

    /**
     * A null request gives null; otherwise the request's page type, screen range and slot choose
     * the page to export.
     */
    private final ThemeEditInterfaceWrap.ICustomDataExportCallback mCustomDataExportCallback =  new ThemeEditInterfaceWrap.ICustomDataExportCallback() {
        @Override
        public String onHandleCustomDataExport(ExportCustomDataBean exportCustomDataBean) {
            if (exportCustomDataBean == null) {
                e_2.logDebug(TAG, "onHandleCustomDataExport:exportCustomDataBean==null");
                return null;
            }
            return exportCustomDataForApply(exportCustomDataBean.pageType, exportCustomDataBean.screenRange, exportCustomDataBean.slot);
        }
    };

    /**
     * Walks from the page context to its data to the bean; a null at any step returns null instead
     * of JSON. The result is the Gson form of the whole bean, even though equals compares only
     * lightStyle.
     */
    private String exportCustomDataForApply(int pageType, int screenRange, int slot) {

        PageContext pageContext = mPageManager.getPageContext(pageType, screenRange, slot);
        if (pageContext == null) {
            a_2.logIntPairError(pageType, screenRange, "exportCustomDataForApply: pageContext==null, pageType=", ", screenRange=", TAG);
            return null;
        }

        PageContext.Data pageContextData = pageContext.mData;
        if (pageContextData == null) {
            a_2.logIntPairError(pageType, screenRange, "exportCustomDataForApply: pageContext.mData==null, pageType=", ", screenRange=", TAG);
            return null;
        }

        LightShadowCustomDataBean lightShadowCustomDataBean = pageContextData.mLightShadowCustomData;
        if (lightShadowCustomDataBean == null) {
            a_2.logIntPairError(pageType, screenRange, "exportCustomDataForApply: pageContext.mData.mLightShadowCustomData==null, pageType=", ", screenRange=", TAG);
            return null;
        }
        String result = GsonUtil.GSON.toJson(lightShadowCustomDataBean);
        a_2.appendStringAndLogDebug(a_2.buildWithIntPair(pageType, screenRange, "exportCustomDataForApply: pageType=", ", screenRange=", ", data="), result, TAG);
        return result;
    }

    /**
     * Always targets the layer named layer_img1_fg on the given page.
     */
    public void setLayerBitmap(int pageType, String mountainLightImgPath) {
        e_2.logDebug(TAG, "setLayerBitmap path:" + mountainLightImgPath);
        mThemeEditInterfaceWrap.setLayerBitmap(pageType, "layer_img1_fg", mountainLightImgPath);
    }

    /**
     * Returns true only when a snapshot exists and the current bean's lightStyle differs from it,
     * because equals checks nothing else. For example, snapshot lightStyle 0 and current 2 gives
     * true, while a change to innerId alone gives false. Empty input, input that parses to null,
     * or a missing page bean all give false.
     */
    ThemeEditInterfaceWrap.ICustomDataChangedCallback mCustomDataChangedCallback = new ThemeEditInterfaceWrap.ICustomDataChangedCallback() {
        @Override
        public boolean onHandleDataChanged(String msg) {
            e_2.logDebug(TAG, "onHandleDataChanged: " + msg);
            if (TextUtils.isEmpty(msg)) {
                e_2.logWarn(TAG, "msg is empty, return.");
                return false;
            }

            BaseBean baseBean = GsonUtil.fromJson(msg, BaseBean.class);
            if (baseBean == null) {
                e_2.logWarn(TAG,"base bean is null, return.");
                return false;
            }

            // This lookup uses no slot, unlike export and init.
            PageContext pageContext = mPageManager.getPageContext(baseBean.pageType, baseBean.screenRange);
            if (pageContext == null || pageContext.mData == null
                    || pageContext.mData.mLightShadowCustomData == null) {
                e_2.logWarn(TAG, "pageContext is null or data is null, return.");
                return false;
            } else {
                LightShadowCustomDataBean data = pageContext.mData.mLightShadowCustomData;

                e_2.logDebug(TAG, "onHandleDataChanged: pageContext.mData.mLightShadowCustomData=" + data + ",\n "+mOldCustomDataBean);

                return mOldCustomDataBean != null && !mOldCustomDataBean.equals(pageContext.mData.mLightShadowCustomData);
            }
        }
    };

    /**
     * Requires context, data and plugin to be present. Cloning keeps later setter calls on the
     * page's own bean out of the snapshot, so those edits can still be detected.
     */
    private void initLockScreen(int screenRange){
        /* init锁屏 */
        PageContext lockPageContext = mPageManager.getPageContext(5, screenRange);

        if (lockPageContext != null && lockPageContext.mData != null && lockPageContext.mPlugin != null) {
            LightShadowCustomDataBean lsData = lockPageContext.mData.mLightShadowCustomData;

            e_2.logDebug(TAG, "initLockScreen data: " + lsData);
            mOldCustomDataBean =  lsData == null ? null : lsData.clone();
        } else {
            e_2.logDebug(TAG, "initLockScreen lockPageContext==null");
        }
    }


    /**
     * Takes no snapshot and reads the bean only for the log, so data-changed stays tied to the
     * lock-screen snapshot.
     */
    private void initOtherPage(int screenRange,int pageType, int slot) {
        PageContext pageContext = mPageManager.getPageContext(pageType, screenRange,slot);

        if (pageContext != null && pageContext.mData != null && pageContext.mPlugin != null) {
            LightShadowCustomDataBean lsData = pageContext.mData.mLightShadowCustomData;
            e_2.logDebug(TAG, "initOtherPage data: " + lsData);
        } else {
            e_2.logDebug(TAG, "initHome homePageContext==null");
        }
    }

    /**
     * Callbacks are installed first for every page type; only type 5 then refreshes the snapshot.
     */
    @Override
    public void init(int pageType, int screenRange, int slot) {
        e_2.logDebug(TAG, "init pageType:" + pageType + " slot=" + slot + " start");
        resetCallback(pageType, screenRange, slot);

        if (pageType == 5) {
            initLockScreen(screenRange);
        } else {
            initOtherPage(screenRange,pageType, slot);
        }
        e_2.logDebug(TAG, "init pageType:" + pageType + " slot=" + slot + " end");
    }

    /**
     * Sets the blur, export and data-changed callbacks on the context for this exact page type,
     * screen range and slot, but only when the edit wrap exists. A later call replaces them.
     */
    public void resetCallback(int pageType, int screenRange, int slot) {
        if (mThemeEditInterfaceWrap != null) {
            mPageManager.getPageContext(pageType, screenRange, slot).mBlurStatusChangedCallback = msg -> onReceiveBlurStatusChange(msg);
            mPageManager.getPageContext(pageType, screenRange, slot).mExportCallback =  mCustomDataExportCallback;
            mPageManager.getPageContext(pageType, screenRange, slot).mCustomDataChangedCallback = mCustomDataChangedCallback;

        } else {
            e_2.logError(TAG, "setCallback: mThemeEditInterfaceWrap==null");
        }
    }

    /**
     * Empty input or a null parse does nothing. Otherwise isBlurState is applied to the screen
     * range and slot named in the message, not to those passed to init.
     */
    private void onReceiveBlurStatusChange(String msg) {
        e_2.logDebug(TAG, "onHandleBlurStatusChange: " + msg);
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        DoBlurStatusBean doBlurStatusBean = GsonUtil.fromJson(msg, DoBlurStatusBean.class);
        if (doBlurStatusBean == null) {
            e_2.logDebug(TAG, "onHandleBlurStatusChange:doBlurStatusBean==null");
            return;
        }
        setTotalBlur(doBlurStatusBean.data.isBlurState, doBlurStatusBean.screenRange, doBlurStatusBean.slot);
    }

    /**
     * Static entry point that lets code outside this class reach the private handler.
     */
    public static void onBlurStatusChanged(LightShadowRenderEditImp imp, String msg) {
        imp.onReceiveBlurStatusChange(msg);
    }

    /**
     * Writes only to EditThemeInfoBean; the light-shadow bean is read just for the log. Each flag
     * is written unless it equals NO_CHANGED_TAG, and a missing EditThemeInfoBean makes the call
     * do nothing.
     */
    private void filterAndTotalBlurStateChange(int totalBlurEnable, int deepEnable, int screeeRange,PageContext mPageContext) {
        LightShadowCustomDataBean data = mPageContext.mData.mLightShadowCustomData;
        EditThemeInfoBean editThemeInfoBean = mPageContext.mData.mEditThemeInfo;
        int pageType =  mPageContext.mData.mPageType;
        LogFormatter.appendIntAndLog(a_2.buildWithIntPair(totalBlurEnable, deepEnable,
                "filterAndTotalBlurStateChange, , totalBlur:", "deepEnable:", ", data:").append(data)
                .append("screenRange:").append(screeeRange).append(",pageType:"), pageType, TAG);

        if (editThemeInfoBean == null) {
            return;
        }

        if (totalBlurEnable != NO_CHANGED_TAG) {
            editThemeInfoBean.isBlurOpen = totalBlurEnable;
        }
        if (deepEnable != NO_CHANGED_TAG) {
            editThemeInfoBean.isDeepOpened = deepEnable;
        }
    }

    /**
     * Pages that lack a context, data or plugin are skipped without any change.
     */
    private void refreshTotalBlur(int totalBlur, int screenRange, int pageType,int slot) {
        PageContext pageContext = mPageManager.getPageContext(pageType, screenRange,slot);
        if (pageContext == null || pageContext.mData == null || pageContext.mPlugin == null) {
            return;
        }
        // Normalises to 0 or 1: 0 stays 0, while 2 or even -100 becomes 1, so the sentinel never
        // reaches the filter. The deep flag is passed as NO_CHANGED_TAG, so this path never
        // changes it.
        int totalBlurState = (totalBlur == 0) ? 0 : 1;
        filterAndTotalBlurStateChange(totalBlurState, NO_CHANGED_TAG, screenRange, pageContext);
    }


    /**
     * Uses slot 0.
     */
    public void setTotalBlur(int totalBlur, int screenRange) {
        setTotalBlur(totalBlur,screenRange,0);
    }

    /**
     * Applies the value to the lock screen (5), the desktop (3) and type 9 in turn. A missing page
     * is skipped on its own and does not stop the others.
     */
    public void setTotalBlur(int totalBlur, int screenRange, int slot) {
        refreshTotalBlur(totalBlur, screenRange, 5, slot);
        refreshTotalBlur(totalBlur, screenRange, 3, slot);
        refreshTotalBlur(totalBlur, screenRange, 9, slot);
    }
}
