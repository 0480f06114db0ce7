/*
 * Drives the graphics wallpaper plugin during theme editing. init routes by page type: it wires
 * the editor callbacks to this object and pushes each page's stored GraphicsCustomDataBean into
 * its GLGraphicsWallpaperPlugin. For page type 5 it also reads panelConfig.json from the
 * wallpaper's resources into three integer lists that decide which edit panels show, and it
 * snapshots the first lock-page data into a change checker. The set...RequestDraw methods apply
 * one edited value to every matching page (5, 3 and 9) of a screen range and request redraws.
 * Editor callbacks then ask whether the data changed against that snapshot, and export the data as
 * JSON for applying.
 */
package com.vivo.livewallpaper.box.personalization.plugin.graphics;

import android.text.TextUtils;

import androidx.exifinterface.media.a_2;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.PageManager;
import com.vivo.livewallpaper.box.personalization.RenderEditImp;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.bean.BaseBean;
import com.vivo.livewallpaper.box.personalization.bean.DoBlurStatusBean;
import com.vivo.livewallpaper.box.personalization.bean.ExportCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.firework.CompVAGLayerCallbackBase;

import app.evtato.BoxResourceManager;

import common.FvsLogUtils;

import app.wallpaper.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphicsRenderEditImp extends RenderEditImp {
    private static final String TAG = "GraphicsRenderEditImp";

    private final PageManager mPageManager;
    private final ThemeEditInterfaceWrap mThemeEditInterfaceWrap;

    /**
     * Allowed values from panelConfig.json, filled by loadPanelConfig in file order with -1
     * entries dropped. They are cleared on each reload, and the getters hand out these same list
     * objects.
     */
    private final List<Integer> mGraphicsTypeConfig = new ArrayList<>();
    private final List<Integer> mGraphicsSizeConfig = new ArrayList<>();
    private final List<Integer> mGraphicsColorConfig = new ArrayList<>();

    /**
     * Baseline for change detection, built once from the first lock-page data seen by
     * initLockScreen and never replaced afterwards; while it is null, onHandleDataChanged reports
     * no change.
     */
    private GraphicsCustomDataChangeChecker mCustomDataChangeChecker;
    /**
     * True only after loadPanelConfig read non-empty content, parsed it without a JSONException
     * and kept at least one value. While it is false, every isShow...Panel method returns true.
     */
    private boolean mPanelConfigValid;

    public PageManager getPageManager() {
        return mPageManager;
    }

    public GraphicsRenderEditImp(PageManager pageManager, ThemeEditInterfaceWrap themeEditInterfaceWrap) {
        this.mPageManager = pageManager;
        this.mThemeEditInterfaceWrap = themeEditInterfaceWrap;
    }

    // Entry points used by GraphicsEditCallbackForwarder
    public static void dispatchAbandonEdit(GraphicsRenderEditImp imp, String msg) {
        imp.handleAbandonEdit(msg);
    }

    public static void dispatchBlurStatusChange(GraphicsRenderEditImp imp, String msg) {
        imp.handleBlurStatusChange(msg);
    }

    @Override
    public void init(int pageType, int screenRangeType, int slot) {
        e_2.logDebug(TAG, FvsLogUtils.formatSlotMessage(pageType, slot, "init pageType:", " slot=", " ----start----"));
        // Callbacks are rewired first on every init, so the abandon, blur, export and data-changed
        // hooks point at this instance before any page data is applied.
        resetCallback(pageType, screenRangeType, slot);
        // Page type 5 also reloads the panel config for its screen range, and 9 takes the full-AOD
        // path. Every other value, including 3, is looked up as a home page with its slot.
        if (pageType == 5) {
            loadPanelConfig(screenRangeType);
            initLockScreen(screenRangeType);
        } else if (pageType == 9) {
            initFullAodScreen(screenRangeType);
        } else {
            initHomeScreen(screenRangeType, slot);
        }
        e_2.logDebug(TAG, FvsLogUtils.formatSlotMessage(pageType, slot, "init pageType:", " slot=", " ----end----"));
    }

    private void initFullAodScreen(int screenRangeType) {
        PageContext aodPageContext = mPageManager.getPageContext(9, screenRangeType);
        // A missing context, data or plugin only logs. A plugin of another type logs an error and
        // leaves the page untouched; the lock and home paths follow the same pattern.
        if (aodPageContext != null && aodPageContext.mData != null && aodPageContext.mPlugin != null) {
            if (!(aodPageContext.mPlugin instanceof GLGraphicsWallpaperPlugin)) {
                e_2.logError(TAG, "initFullAodScreen not instance of GLGraphicsWallpaperPlugin");
                return;
            }
            GraphicsCustomDataBean data = aodPageContext.mData.mGraphicsCustomData;
            e_2.logDebug(TAG, "initFullAodScreen data: " + data.toString());
            setGraphicsCustomData(data, aodPageContext);
        } else {
            e_2.logDebug(TAG, "initFullAodScreen lockPageContext==null");
        }
    }

    private void initLockScreen(int screenRangeType) {
        PageContext lockPageContext = mPageManager.getPageContext(5, screenRangeType);
        if (lockPageContext != null && lockPageContext.mData != null && lockPageContext.mPlugin != null) {
            if (!(lockPageContext.mPlugin instanceof GLGraphicsWallpaperPlugin)) {
                e_2.logError(TAG, "initLockScreen not instance of GLGraphicsWallpaperPlugin");
                return;
            }
            GraphicsCustomDataBean data = lockPageContext.mData.mGraphicsCustomData;
            e_2.logDebug(TAG, "initLockScreen data: " + data.toString());
            setGraphicsCustomData(data, lockPageContext);
            // Only the first lock-page init creates the checker, so later inits keep comparing
            // against that first data.
            if (mCustomDataChangeChecker == null) {
                mCustomDataChangeChecker = new GraphicsCustomDataChangeChecker(data);
            }
        } else {
            e_2.logDebug(TAG, "initLockScreen lockPageContext==null");
        }
    }

    private void initHomeScreen(int screenRangeType, int slot) {
        // Only this lookup passes the slot, so each home slot resolves its own context.
        PageContext homePageContext = mPageManager.getPageContext(3, screenRangeType, slot);
        if (homePageContext != null && homePageContext.mData != null && homePageContext.mPlugin != null) {
            if (!(homePageContext.mPlugin instanceof GLGraphicsWallpaperPlugin)) {
                e_2.logError(TAG, "initHomeScreen not instance of GLGraphicsWallpaperPlugin");
                return;
            }
            GraphicsCustomDataBean data = homePageContext.mData.mGraphicsCustomData;
            e_2.logDebug(TAG, "initHomeScreen data: " + data.toString());
            setGraphicsCustomData(data, homePageContext);
        } else {
            FvsLogUtils.logInt(slot, "initHomeScreen lockPageContext==null, slot=", TAG);
        }
    }

    public void resetCallback(int pageType, int screenRangeType, int slot) {
        // With no wrapper, none of the callbacks below are installed, including those stored on
        // the page context.
        if (mThemeEditInterfaceWrap == null) {
            e_2.logError(TAG, "setCallback: mThemeEditInterfaceWrap==null");
            return;
        }
        // Clears the cut-out image and panel-dialog listeners, then installs a fresh forwarder for
        // abandon-edit, replacing whatever was set before.
        mThemeEditInterfaceWrap.setCutOutImageCallback(null);
        mThemeEditInterfaceWrap.setPanelDialogShowListener(null);
        mThemeEditInterfaceWrap.setAbandonEditCallback(new GraphicsEditCallbackForwarder(this));
        // The blur, export and data-changed callbacks are stored on the context for this exact
        // pageType, screen range and slot. The blur callback uses a separate forwarder instance
        // that wraps the same object.
        mPageManager.getPageContext(pageType, screenRangeType, slot).mBlurStatusChangedCallback = new GraphicsEditCallbackForwarder(this);
        mPageManager.getPageContext(pageType, screenRangeType, slot).mExportCallback = mCustomDataExportCallback;
        mPageManager.getPageContext(pageType, screenRangeType, slot).mCustomDataChangedCallback = mCustomDataChangedCallback;
    }

    /**
     * The casts in these four helpers rely on callers having checked that the plugin is a
     * GLGraphicsWallpaperPlugin, which every caller here does first.
     */
    private void setPluginGraphicsType(int index, PageContext pageContext) {
        GLGraphicsWallpaperPlugin mPlugin = (GLGraphicsWallpaperPlugin) pageContext.mPlugin;
        mPlugin.setGraphicsType(index);
    }

    private void setPluginGraphicsSize(int sizeType, PageContext pageContext) {
        GLGraphicsWallpaperPlugin mPlugin = (GLGraphicsWallpaperPlugin) pageContext.mPlugin;
        mPlugin.setGraphicsSize(sizeType);
    }

    private void setPluginGraphicsColor(int colorIndex, PageContext pageContext) {
        GLGraphicsWallpaperPlugin mPlugin = (GLGraphicsWallpaperPlugin) pageContext.mPlugin;
        mPlugin.setGraphicsColor(colorIndex);
    }

    private void setGraphicsCustomData(GraphicsCustomDataBean data, PageContext pageContext) {
        GLGraphicsWallpaperPlugin mPlugin = (GLGraphicsWallpaperPlugin) pageContext.mPlugin;
        mPlugin.setGraphicsCustomData(data);
    }

    /**
     * Applies one graphics type to the lock (5), home (3) and AOD (9) pages of data's screen
     * range. Each page is updated only if it exists with data and a GLGraphicsWallpaperPlugin, and
     * each updated page gets its own redraw: with only lock and home present, two redraws are
     * requested. The home lookup here carries no slot.
     */
    public void setGraphicsTypeRequestDraw(int index, PageContext.Data data) {
        FvsLogUtils.logIntValue(index, "setGraphicsTypeRequestDraw type:", TAG);
        PageContext lockPageContext = mPageManager.getPageContext(5, data.mScreenRange);
        if (lockPageContext != null && lockPageContext.mData != null && lockPageContext.mPlugin != null) {
            if (lockPageContext.mPlugin instanceof GLGraphicsWallpaperPlugin) {
                setPluginGraphicsType(index, lockPageContext);
                mThemeEditInterfaceWrap.requestDraw(5, data.mScreenRange);
            }
        }
        PageContext homePageContext = mPageManager.getPageContext(3, data.mScreenRange);
        if (homePageContext != null && homePageContext.mData != null && homePageContext.mPlugin != null) {
            if (homePageContext.mPlugin instanceof GLGraphicsWallpaperPlugin) {
                setPluginGraphicsType(index, homePageContext);
                mThemeEditInterfaceWrap.requestDraw(3, data.mScreenRange);
            }
        }
        PageContext aodPageContext = mPageManager.getPageContext(9, data.mScreenRange);
        if (aodPageContext != null && aodPageContext.mData != null && aodPageContext.mPlugin != null) {
            if (aodPageContext.mPlugin instanceof GLGraphicsWallpaperPlugin) {
                setPluginGraphicsType(index, aodPageContext);
                mThemeEditInterfaceWrap.requestDraw(9, data.mScreenRange);
            }
        }

        // The background-changed notice always names page 5, whichever pages were updated, even
        // when none were.
        notifyWallpaperBgChanged(5, data.mScreenRange);
    }

    /**
     * Same fan-out as setGraphicsTypeRequestDraw, carrying a size level to each matching page's
     * plugin, followed by the same page-5 notice.
     */
    public void setGraphicSizeRequestDraw(int sizeType, PageContext.Data data) {
        FvsLogUtils.logIntValue(sizeType, "setGraphicSizeRequestDraw sizeType:", TAG);
        PageContext lockPageContext = mPageManager.getPageContext(5, data.mScreenRange);
        if (lockPageContext != null && lockPageContext.mData != null && lockPageContext.mPlugin != null) {
            if (lockPageContext.mPlugin instanceof GLGraphicsWallpaperPlugin) {
                setPluginGraphicsSize(sizeType, lockPageContext);
                mThemeEditInterfaceWrap.requestDraw(5, data.mScreenRange);
            }
        }
        PageContext homePageContext = mPageManager.getPageContext(3, data.mScreenRange);
        if (homePageContext != null && homePageContext.mData != null && homePageContext.mPlugin != null) {
            if (homePageContext.mPlugin instanceof GLGraphicsWallpaperPlugin) {
                setPluginGraphicsSize(sizeType, homePageContext);
                mThemeEditInterfaceWrap.requestDraw(3, data.mScreenRange);
            }
        }
        PageContext aodPageContext = mPageManager.getPageContext(9, data.mScreenRange);
        if (aodPageContext != null && aodPageContext.mData != null && aodPageContext.mPlugin != null) {
            if (aodPageContext.mPlugin instanceof GLGraphicsWallpaperPlugin) {
                setPluginGraphicsSize(sizeType, aodPageContext);
                mThemeEditInterfaceWrap.requestDraw(9, data.mScreenRange);
            }
        }

        notifyWallpaperBgChanged(5, data.mScreenRange);
    }

    /**
     * Same fan-out again for a color index. Page 5 is notified at the end in every case.
     */
    public void setGraphicsColorRequestDraw(int colorIndex, PageContext.Data data) {
        FvsLogUtils.logIntValue(colorIndex, "setGraphicsColorRequestDraw colorIndex:", TAG);
        PageContext lockPageContext = mPageManager.getPageContext(5, data.mScreenRange);
        if (lockPageContext != null && lockPageContext.mData != null && lockPageContext.mPlugin != null) {
            if (lockPageContext.mPlugin instanceof GLGraphicsWallpaperPlugin) {
                setPluginGraphicsColor(colorIndex, lockPageContext);
                mThemeEditInterfaceWrap.requestDraw(5, data.mScreenRange);
            }
        }
        PageContext homePageContext = mPageManager.getPageContext(3, data.mScreenRange);
        if (homePageContext != null && homePageContext.mData != null && homePageContext.mPlugin != null) {
            if (homePageContext.mPlugin instanceof GLGraphicsWallpaperPlugin) {
                setPluginGraphicsColor(colorIndex, homePageContext);
                mThemeEditInterfaceWrap.requestDraw(3, data.mScreenRange);
            }
        }
        PageContext aodPageContext = mPageManager.getPageContext(9, data.mScreenRange);
        if (aodPageContext != null && aodPageContext.mData != null && aodPageContext.mPlugin != null) {
            if (aodPageContext.mPlugin instanceof GLGraphicsWallpaperPlugin) {
                setPluginGraphicsColor(colorIndex, aodPageContext);
                mThemeEditInterfaceWrap.requestDraw(9, data.mScreenRange);
            }
        }

        notifyWallpaperBgChanged(5, data.mScreenRange);
    }

    /**
     * Rebuilds the three config lists from content/panel/panelConfig.json in the lock page's
     * wallpaper resource. graphicsType is optional, but a missing graphicsSize or graphicsColor
     * array throws and marks the config invalid, keeping whatever was added before the throw.
     */
    private void loadPanelConfig(int screenRangeType) {
        // Starts valid; empty text, a parse error, or three empty lists turn it false.
        mPanelConfigValid = true;
        PageContext pageContext = getPageManager().getPageContext(5, screenRangeType);
        // Without a lock page context, the resource id falls back to 0.
        int resId = pageContext != null ? d_2.parseIntOrZero(pageContext.mData.mWallpaperInfo.id.resId) : 0;
        String content = BoxResourceManager.getInstance().readText(resId, "Graphics", "content/panel/panelConfig.json");
        // The lists are cleared before the empty-content check, so a failed read leaves them empty
        // rather than holding the previous config.
        mGraphicsTypeConfig.clear();
        mGraphicsSizeConfig.clear();
        mGraphicsColorConfig.clear();
        if (TextUtils.isEmpty(content)) {
            e_2.logWarn(TAG, "Panel Config is empty");
            mPanelConfigValid = false;
            return;
        }
        FvsLogUtils.logMessage("loadPanelConfig:", content, TAG);

        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONArray graphicsType = jsonObject.optJSONArray("graphicsType");
            if (graphicsType != null) {
                for (int i = 0; i < graphicsType.length(); i++) {
                    // Non-numeric and -1 entries both read as -1 and are skipped, so [0, -1, 3]
                    // yields [0, 3].
                    int element = graphicsType.optInt(i, -1);
                    if (element != -1) {
                        mGraphicsTypeConfig.add(element);
                    }
                }
            }

            // getJSONArray throws JSONException when the key is missing or is not an array. For
            // {"graphicsType":[0,2],"graphicsSize":[1]} the color lookup throws and the config
            // becomes invalid, yet the type list keeps [0, 2] and the size list keeps [1].
            JSONArray graphicsSize = jsonObject.getJSONArray("graphicsSize");
            for (int i = 0; i < graphicsSize.length(); i++) {
                int element = graphicsSize.optInt(i, -1);
                if (element != -1) {
                    mGraphicsSizeConfig.add(element);
                }
            }

            JSONArray graphicsColorConfig = jsonObject.getJSONArray("graphicsColor");
            for (int i = 0; i < graphicsColorConfig.length(); i++) {
                int element = graphicsColorConfig.optInt(i, -1);
                if (element != -1) {
                    mGraphicsColorConfig.add(graphicsColorConfig.optInt(i));
                }
            }
        } catch (JSONException e) {
            mPanelConfigValid = false;
            e_2.logErrorWithThrowable(TAG, "loadPanelConfig error:", e);
        }

        // Parsed but with every list empty, for example all entries -1, the config still counts as
        // invalid.
        if (mGraphicsTypeConfig.isEmpty() && mGraphicsSizeConfig.isEmpty() && mGraphicsColorConfig.isEmpty()) {
            mPanelConfigValid = false;
        }
    }

    /**
     * An invalid config shows every panel. A valid one shows the type panel only when at least one
     * type is listed.
     */
    public boolean isShowGraphicsTypePanel() {
        if (mPanelConfigValid) {
            return !mGraphicsTypeConfig.isEmpty();
        }
        return true;
    }

    /**
     * The size panel needs at least two sizes: sizes [1] hide it, while a single type or a single
     * color still shows its panel.
     */
    public boolean isShowGraphicsSizePanel() {
        if (mPanelConfigValid) {
            return mGraphicsSizeConfig.size() > 1;
        }
        return true;
    }

    public boolean isShowGraphicsColorPanel() {
        if (mPanelConfigValid) {
            return !mGraphicsColorConfig.isEmpty();
        }
        return true;
    }

    public boolean isPanelConfigValid() {
        return mPanelConfigValid;
    }

    /**
     * Returns the live list, not a copy, so a later loadPanelConfig clears and refills it under
     * any caller still holding it.
     */
    public List<Integer> getGraphicsTypeConfig() {
        return mGraphicsTypeConfig;
    }

    public List<Integer> getGraphicsSizeConfig() {
        return mGraphicsSizeConfig;
    }

    public List<Integer> getGraphicsColorConfig() {
        return mGraphicsColorConfig;
    }

    private void handleAbandonEdit(String msg) {
        e_2.logDebug(TAG, "onHandleDataChanged: " + msg);
        if (TextUtils.isEmpty(msg)) {
            e_2.logWarn(TAG, "msg is empty, return.");
            return;
        }
        BaseBean baseBean = GsonUtil.fromJson(msg, BaseBean.class);
        if (baseBean == null) {
            e_2.logWarn(TAG, "base bean is null, return.");
            return;
        }
        PageContext pageContext = mPageManager.getPageContext(baseBean.pageType, baseBean.screenRange);
        if (pageContext == null || pageContext.mData == null || pageContext.mData.mGraphicsCustomData == null) {
            e_2.logWarn(TAG, "pageContext is null or data is null, return.");
            return;
        }
    }

    public void notifyWallpaperBgChanged(int pageType, int screenRange) {
        if (mThemeEditInterfaceWrap != null) {
            mThemeEditInterfaceWrap.notifyWallpaperBgChanged(pageType, screenRange);
        }
    }

    public void onPanelDismiss(int pageType, int screenRange) {
        if (mThemeEditInterfaceWrap != null) {
            mThemeEditInterfaceWrap.notifyThemePanelDismiss(pageType, screenRange);
        }
    }

    private void handleBlurStatusChange(String msg) {
        onReceiveBlurStatusChange(msg);
    }

    private void onReceiveBlurStatusChange(String msg) {
        e_2.logDebug(TAG, "onHandleBlurStatusChange: " + msg);
        if (!TextUtils.isEmpty(msg)) {
            DoBlurStatusBean doBlurStatusBean = GsonUtil.fromJson(msg, DoBlurStatusBean.class);
            if (doBlurStatusBean == null) {
                e_2.logError(TAG, "onHandleBlurStatusChange:doBlurStatusBean==null");
                return;
            }
        }
    }

    /**
     * Tells the editor whether the page named in the message has changed data. The JSON supplies
     * pageType and screenRange, and the matching context's GraphicsCustomDataBean is compared with
     * the checker's baseline. An empty or unparsable message, missing data, or a missing checker
     * all answer false.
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
                e_2.logWarn(TAG, "base bean is null, return.");
                return false;
            }
            // This lookup uses no slot, so it reaches the context by page type and screen range
            // alone.
            PageContext pageContext = mPageManager.getPageContext(baseBean.pageType, baseBean.screenRange);
            if (pageContext == null || pageContext.mData == null || pageContext.mData.mGraphicsCustomData == null) {
                e_2.logWarn(TAG, "pageContext is null or data is null, return");
                return false;
            }
            if (mCustomDataChangeChecker != null) {
                boolean hasDataChanged = mCustomDataChangeChecker.hasCustomDataChange(pageContext.mData.mGraphicsCustomData);
                FvsLogUtils.logBoolean("onHandleDataChanged: hasChange=", TAG, hasDataChanged);
                return hasDataChanged;
            }
            return false;
        }
    };

    /**
     * Export hook: a null request yields null; otherwise the page named by pageType, screenRange
     * and slot is serialized.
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

    /**
     * Returns the page's GraphicsCustomDataBean as Gson JSON, or null when the context, its data
     * or the bean is missing. Each null case logs which link was absent, with the page type and
     * screen range.
     */
    private String exportCustomDataForApply(int pageType, int screenRange, int slot) {
        PageContext lockPageContext = mPageManager.getPageContext(pageType, screenRange, slot);
        if (lockPageContext == null) {
            a_2.logIntPairError(pageType, screenRange, "exportCustomDataForApply: pageContext==null, pageType=", ", screenRange=", TAG);
            return null;
        }
        if (lockPageContext.mData == null) {
            a_2.logIntPairError(pageType, screenRange, "exportCustomDataForApply: pageContext.mData==null, pageType=", ", screenRange=", TAG);
            return null;
        }
        GraphicsCustomDataBean dataBean = lockPageContext.mData.mGraphicsCustomData;
        if (dataBean == null) {
            a_2.logIntPairError(pageType, screenRange, "exportCustomDataForApply: pageContext.mData.mGraphicsCustomData==null, pageType=", ", screenRange=", TAG);
            return null;
        }
        // The returned JSON is also written to the debug log after the page type and screen range.
        String json = GsonUtil.GSON.toJson(dataBean);
        a_2.appendStringAndLogDebug(a_2.buildWithIntPair(pageType, screenRange, "exportCustomDataForApply: pageType=", ", screenRange=", ", cs="), json, TAG);
        return json;
    }
}
