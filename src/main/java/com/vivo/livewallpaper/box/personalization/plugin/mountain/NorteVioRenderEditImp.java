/*
 * Routes blur status messages from a page to the home-page wallpaper plugin. init installs a
 * callback on the page context that passes JSON to the handler. The JSON is parsed into
 * DoBlurStatusBean, and the bean's screen range and slot select the home page context (page type
 * 3). That page's plugin then has its single-layer blur switched on or off, if its wallpaper
 * parameters ask for a single blur layer.
 */
package com.vivo.livewallpaper.box.personalization.plugin.mountain;

import android.text.TextUtils;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.PageManager;
import com.vivo.livewallpaper.box.personalization.RenderEditImp;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.bean.DoBlurStatusBean;
import com.vivo.livewallpaper.box.personalization.plugin.firework.CompVAGLayerCallbackBase;
import com.vivo.livewallpaper.box.wallpaper.nortevio.bean.WallpaperBean;

import app.wallpaper.GsonUtil;

public class NorteVioRenderEditImp extends RenderEditImp {
    private static final String TAG = "NorteVioRenderEditImp";
    private PageManager mPageManager;
    private ThemeEditInterfaceWrap mThemeEditInterfaceWrap;

    public NorteVioRenderEditImp(PageManager pageManager, ThemeEditInterfaceWrap themeEditInterfaceWrap) {
        mPageManager = pageManager;
        mThemeEditInterfaceWrap = themeEditInterfaceWrap;
    }

    @Override
    public void init(int pageType, int screenRange, int scheduleId) {
        // init and resetCallback do the same thing; resetCallback can be called again to install
        // the callback anew.
        resetCallback(pageType, screenRange, scheduleId);
    }

    public void resetCallback(int pageType, int screenRange, int scheduleId) {
        e_2.logDebug(TAG, "[resetCallback]" + " pageType=" + pageType +
                " screenRange=" + screenRange + " slot=" + scheduleId);
        // Without an edit interface no callback is installed, so blur messages for this page are
        // never handled.
        if (mThemeEditInterfaceWrap == null) {
            e_2.logError(TAG, "setCallback: mThemeEditInterfaceWrap==null");
            return;
        }
        PageContext pageContext = mPageManager.getPageContext(pageType, screenRange, scheduleId);
        // Assigning replaces any callback the page context already held.
        pageContext.mBlurStatusChangedCallback = (param) -> handleBlurStatus(param);
    }

    /**
     * Static entry point that forwards to the same handler the installed callback uses.
     */
    public static void onBlurStatusChanged(NorteVioRenderEditImp imp, String jsonParam) {
        imp.handleBlurStatus(jsonParam);
    }

    private void handleBlurStatus(String jsonParam) {
        onReceiveBlurStatusChange(jsonParam);
    }

    /**
     * 用于接收 模糊状态转变
     */
    private void onReceiveBlurStatusChange(String jsonParam) {
        e_2.logDebug(TAG, "onHandleBlurStatusChange: " + jsonParam);
        // Null or empty JSON is dropped silently; a parse result without data is logged and
        // dropped.
        if (TextUtils.isEmpty(jsonParam)) {
            return;
        }
        DoBlurStatusBean doBlurStatusBean = GsonUtil.fromJson(jsonParam, DoBlurStatusBean.class);
        if (doBlurStatusBean == null || doBlurStatusBean.data == null) {
            e_2.logWarn(TAG, "onHandleBlurStatusChange:doBlurStatusBean==null");
            return;
        }
        setHomeBlur(doBlurStatusBean);
    }

    private void setHomeBlur(DoBlurStatusBean doBlurStatusBean) {
        if (doBlurStatusBean == null) {
            e_2.logWarn(TAG, "setHomeBlur: doBlurStatusBean is null");
            return;
        }
        if (doBlurStatusBean.data == null) {
            e_2.logWarn(TAG, "setHomeBlur: doBlurStatusBean.data is null");
            return;
        }
        // The target is always the home page (type 3), whichever page's callback got the message;
        // screen range and slot come from the message itself.
        PageContext pageContext = mPageManager.getPageContext(3, doBlurStatusBean.screenRange, doBlurStatusBean.slot);
        if (pageContext == null || pageContext.mData == null) {
            e_2.logDebug(TAG, "setHomeBlur: pageContext==null || pageContext.mData==null");
            return;
        }
        CompVAGLayerCallbackBase callback = pageContext.mPlugin;
        if (callback != null) {
            // The cast assumes that page's plugin is a GLNorteVioWallpaperPlugin.
            GLNorteVioWallpaperPlugin plugin = (GLNorteVioWallpaperPlugin) callback;
            e_2.logDebug(TAG, "setHomeBlur: blurRadius:" + doBlurStatusBean.data.blurRadius + ", isBlurState:" + doBlurStatusBean.data.isBlurState);
            WallpaperBean wallpaperBean = plugin.getWallpaperBean();
            if (wallpaperBean != null) {
                e_2.logDebug(TAG, "setHomeBlur: isSingleBlurLayer:" + wallpaperBean.isSingleBlurLayer);
                // Only wallpapers flagged for a single blur layer react. isBlurState 0 turns blur
                // off, 1 turns it on, and any other value is ignored; setHomeBackgroundBlur is
                // never called from here.
                if (wallpaperBean.isSingleBlurLayer) {
                    if (doBlurStatusBean.data.isBlurState == 0) {
                        plugin.setHomeBackgroundSingleBlur(false);
                    } else if (doBlurStatusBean.data.isBlurState == 1) {
                        plugin.setHomeBackgroundSingleBlur(true);
                    }
                }
            }
        } else {
            e_2.logDebug(TAG, "setHomeBlur: pageContext==null || pageContext.mData==null");
        }
    }
}
