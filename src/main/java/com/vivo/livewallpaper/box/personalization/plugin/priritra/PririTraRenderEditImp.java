/*
 * Links an editing panel to GLPririTraWallpaperPlugin instances living in the page contexts that
 * PageManager holds for page types 5, 3 and 9. init first hooks this object's callbacks into the
 * requested page context and into ThemeEditInterfaceWrap. For page type 5 it then loads the panel
 * configuration (layouts, labels and colors) from the wallpaper resource and pushes the stored
 * custom data to the plugin. Each set...RequestDraw method applies one edit to every page context
 * found for the screen range and then reports it to ThemeEditInterfaceWrap. mLockCustomData is
 * assigned only in loadPanelConfig, so the getters that read it need an earlier init with page
 * type 5.
 */
package com.vivo.livewallpaper.box.personalization.plugin.priritra;

import log.LogFormatter;

import android.text.TextUtils;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.PageManager;
import com.vivo.livewallpaper.box.personalization.RenderEditImp;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.bean.BaseBean;
import com.vivo.livewallpaper.box.personalization.bean.DoBlurStatusBean;
import com.vivo.livewallpaper.box.personalization.bean.ExportCustomDataBean;
import com.vivo.livewallpaper.box.personalization.bean.SuckColorBean;
import com.vivo.livewallpaper.box.personalization.bean.PririTraColorBean;
import com.vivo.livewallpaper.box.personalization.bean.PririTraLabelBean;
import com.vivo.livewallpaper.box.personalization.bean.PririTraTypefaceBean;
import com.vivo.livewallpaper.box.personalization.plugin.firework.CompVAGLayerCallbackBase;

import app.evtato.BoxResourceManager;

import app.wallpaper.DeviceUtils;
import app.wallpaper.GsonUtil;

import util.PathUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PririTraRenderEditImp extends RenderEditImp {

    private static final String TAG = "PririTraRenderEditImp";
    private final PageManager mPageManager;
    private final ThemeEditInterfaceWrap mThemeEditInterfaceWrap;
    /**
     * Layout values read from the "pririTraLayout" array of panelConfig.json, in file order;
     * entries that are not integers, and literal -1, are dropped.
     */
    private final List<Integer> mPririTraLayoutConfig = new ArrayList<>();
    /**
     * Label entries from "pririTraLabel", with icon paths already prefixed by the resource content
     * path; the getters index it with styleId - 1, so style 1 is element 0.
     */
    private final List<PririTraLabelBean.Data> mPririTraLabelConfig = new ArrayList<>();
    /**
     * Color entries from "pririTraColor", with paths prefixed the same way; an entry's index here
     * is what loadPanelConfig stores as the color position.
     */
    private final List<PririTraColorBean.Data> mPririTraColorConfig = new ArrayList<>();
    /**
     * Reset to true at the start of every loadPanelConfig and cleared when the file is empty,
     * fails to parse, or yields no entry in any of the three lists.
     */
    private boolean mPanelConfigValid;
    /**
     * The page type 5 custom data object itself, not a copy taken here, so setColorType and the
     * other setters called on it change that page's data.
     */
    private PririTraCustomDataBean mLockCustomData;
    /**
     * Built once, from the data of the first initLockScreen that finds a complete page context;
     * later inits keep the existing checker.
     */
    private PririTraCustomDataChangeChecker mCustomDataChangeChecker;

    public PririTraRenderEditImp(PageManager pageManager,
            ThemeEditInterfaceWrap themeEditInterfaceWrap) {
        mPageManager = pageManager;
        mThemeEditInterfaceWrap = themeEditInterfaceWrap;
    }

    /**
     * Static entry point that lets outside code holding an instance reach the private blur
     * handler.
     */
    public static void callBlurStatusChanged(PririTraRenderEditImp imp, String msg) {
        imp.blurStatusChanged(msg);
    }

    /**
     * Static entry point to the private checkDataChanged.
     */
    public static void callCheckDataChanged(PririTraRenderEditImp imp, String msg) {
        imp.checkDataChanged(msg);
    }

    /**
     * resetCallback runs first for every page type, so the callbacks are attached before any data
     * reaches the plugin. For page type 5, loadPanelConfig runs before initLockScreen because it
     * may rewrite the color type, position and percent of that same data object, and the plugin
     * should receive the rewritten values. Page type 9 has its own path; every other value, 3
     * included, goes to initHomeScreen with the slot.
     */
    @Override
    public void init(int pageType, int screenRange, int slot) {
        e_2.logDebug(TAG, LogFormatter.format(pageType, slot, "init pageType:", " slot=", " ----start----"));
        resetCallback(pageType, screenRange, slot);
        if (pageType == 5) {
            loadPanelConfig(screenRange);
            initLockScreen(screenRange);
        } else if (pageType == 9) {
            initFullAodScreen(screenRange);
        } else {
            initHomeScreen(screenRange, slot);
        }
        e_2.logDebug(TAG, LogFormatter.format(pageType, slot, "init pageType:", " slot=", " ----end----"));
    }

    /**
     * Looks up the page type 5 context without a slot and stops if the context, its data or its
     * plugin is missing. Otherwise it pushes the custom data to the plugin, creates the change
     * checker the first time, and tells the theme side the stored layout together with the current
     * mOrientation. It passes true as the last argument, where layout edits pass false.
     */
    private void initLockScreen(int screenRange) {
        PageContext lockPageContext = mPageManager.getPageContext(5, screenRange);
        if (lockPageContext == null || lockPageContext.mData == null || lockPageContext.mPlugin == null) {
            e_2.logDebug(TAG, "initLockScreen lockPageContext==null");
            return;
        }
        PririTraCustomDataBean data = lockPageContext.mData.mPririTraCustomData;
        e_2.logDebug(TAG, "initLockScreen data: " + data.toString());
        setPririTraCustomData(data, lockPageContext);
        if (mCustomDataChangeChecker == null) {
            mCustomDataChangeChecker = new PririTraCustomDataChangeChecker(data);
        }
        if (mThemeEditInterfaceWrap != null) {
            mThemeEditInterfaceWrap.doTimeStyleChanged(5, screenRange, data.getCurLayout(), mOrientation, true);
            mThemeEditInterfaceWrap.onPririTraStyleChangeToTheme(5, screenRange, data.getStyleId(), data.getTextType());
        }
    }

    /**
     * Unlike the other init paths, the lookup here includes the slot. Only the plugin is updated;
     * no theme notification is sent.
     */
    private void initHomeScreen(int screenRange, int slot) {
        PageContext homePageContext = mPageManager.getPageContext(3, screenRange, slot);
        if (homePageContext == null || homePageContext.mData == null || homePageContext.mPlugin == null) {
            LogFormatter.debugWithInt(slot, "initHomeScreen lockPageContext==null, slot=", TAG);
            return;
        }
        PririTraCustomDataBean data = homePageContext.mData.mPririTraCustomData;
        e_2.logDebug(TAG, "initHomeScreen data: " + data.toString());
        setPririTraCustomData(data, homePageContext);
    }

    /**
     * Same flow as initHomeScreen but for page type 9 without a slot; no theme notification is
     * sent.
     */
    private void initFullAodScreen(int screenRange) {
        PageContext lockPageContext = mPageManager.getPageContext(9, screenRange);
        if (lockPageContext == null || lockPageContext.mData == null || lockPageContext.mPlugin == null) {
            e_2.logDebug(TAG, "initFullAodScreen lockPageContext==null");
            return;
        }
        PririTraCustomDataBean data = lockPageContext.mData.mPririTraCustomData;
        e_2.logDebug(TAG, "initFullAodScreen data: " + data.toString());
        setPririTraCustomData(data, lockPageContext);
    }

    /**
     * Parses the message as a BaseBean and looks up its page context, returning early on an empty
     * message, a failed parse, or missing graphics custom data.
     */
    private void checkDataChanged(String msg) {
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

    private void blurStatusChanged(String msg) {
        onReceiveBlurStatusChange(msg);
    }

    /**
     * Rebuilds the three panel lists from content/panel/panelConfig.json of the current wallpaper
     * resource and records the page type 5 custom data in mLockCustomData. It can then remap the
     * stored color onto a panel color.
     */
    private void loadPanelConfig(int screenRange) {
        mPanelConfigValid = true;
        PageContext lockPageContext = getPageManager().getPageContext(5, screenRange);
        mLockCustomData = lockPageContext.mData.mPririTraCustomData;
        e_2.logInfo(TAG, "loadPanelConfig: mLockCustomData=" + mLockCustomData);
        int resId = d_2.parseIntOrZero(lockPageContext.mData.mWallpaperInfo.id.resId);
        e_2.logInfo(TAG, "loadPanelConfig: resId=" + resId);
        // Both the config text and the content directory are resolved for resource resId under the
        // key "PririTra"; resPath is later prepended to every relative path in the config.
        String panelConfig = BoxResourceManager.getInstance()
                .readText(resId, "PririTra", "content/panel/panelConfig.json");
        String resPath = (String) BoxResourceManager.getInstance().getResourcePath(resId, "PririTra", "content").path;
        LogFormatter.infoWithText("loadPanelConfig: resPath=", resPath, TAG);
        // The lists are cleared before the empty check, so a failed reload leaves empty lists
        // rather than entries from a previous resource.
        mPririTraLayoutConfig.clear();
        mPririTraLabelConfig.clear();
        mPririTraColorConfig.clear();
        if (TextUtils.isEmpty(panelConfig)) {
            e_2.logWarn(TAG, "Panel Config is empty");
            mPanelConfigValid = false;
            return;
        }
        LogFormatter.infoWithText("loadPanelConfig:", panelConfig, TAG);
        try {
            JSONObject jsonObject = new JSONObject(panelConfig);
            // optJSONArray makes "pririTraLayout" optional: a missing key gives null and the loop
            // condition skips it.
            JSONArray jsonArray = jsonObject.optJSONArray("pririTraLayout");
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                // optInt falls back to -1 when an entry cannot be read as an int, and -1 is the
                // skip marker; for example [0, "x", 2] yields layouts 0 and 2.
                int anInt = jsonArray.optInt(i, -1);
                if (anInt != -1) {
                    mPririTraLayoutConfig.add(anInt);
                }
            }
            // getJSONArray throws when "pririTraLabel" is missing, which lands in the catch.
            // Layouts already added are kept, but the flag becomes false.
            JSONArray jsonArrayLabel = jsonObject.getJSONArray("pririTraLabel");
            e_2.logInfo(TAG, "array=" + jsonArrayLabel.toString());
            for (int i = 0; i < jsonArrayLabel.length(); i++) {
                e_2.logInfo(TAG, "array[" + i + "]=" + jsonArrayLabel.optString(i));
                PririTraLabelBean.Data bean = GsonUtil.fromJson(jsonArrayLabel.optString(i), PririTraLabelBean.Data.class);
                if (bean != null) {
                    // Plain string concatenation, so any separator must come from resPath or the
                    // config value; for example resPath "/r/content" and iconPath "/icon.png" give
                    // "/r/content/icon.png".
                    bean.iconPathNight = resPath + bean.iconPathNight;
                    bean.iconPath = resPath + bean.iconPath;
                    // 非折叠屏且非平板时，折叠屏位置与普通位置一致
                    if (!DeviceUtils.isFoldDevice() && !DeviceUtils.isPadDevice()) {
                        bean.textRectArrayFoldUp = bean.textRectArrayUp;
                        bean.textRectArrayFoldDown = bean.textRectArrayDown;
                    }
                    mPririTraLabelConfig.add(bean);
                    e_2.logInfo(TAG, "bean=" + bean.toString());
                } else {
                    e_2.logInfo(TAG, "PririTraLabelBean.Data is null");
                }
            }
            // A missing "pririTraColor" also throws into the catch after labels have been added,
            // leaving the color list empty.
            JSONArray jsonArrayColor = jsonObject.getJSONArray("pririTraColor");
            for (int i = 0; i < jsonArrayColor.length(); i++) {
                PririTraColorBean.Data bean = GsonUtil.fromJson(jsonArrayColor.optString(i), PririTraColorBean.Data.class);
                if (bean != null) {
                    bean.path = resPath + bean.path;
                    mPririTraColorConfig.add(bean);
                } else {
                    e_2.logInfo(TAG, "PririTraColorBean.Data is null");
                }
            }
        } catch (JSONException e) {
            mPanelConfigValid = false;
            e_2.logErrorWithThrowable(TAG, "loadPanelConfig error:", e);
        }
        // Even after a clean parse, a config with no usable entry in any of the three lists is
        // marked invalid.
        if (mPririTraLayoutConfig.isEmpty()
                && mPririTraLabelConfig.isEmpty()
                && mPririTraColorConfig.isEmpty()) {
            mPanelConfigValid = false;
        }
        // The remap runs only when bit 1 of the support flags is set and the space system is not
        // supported. It runs even after a parse error, over whatever colors were loaded, and it
        // reads element 0 of the current color array.
        if (isSupportColorTransparent() && !isBlurSupported()) {
            int[] curColor = mLockCustomData.getCurColor();
            int color = curColor[0];
            e_2.logInfo(TAG, androidx.exifinterface.media.a_2.buildWithInt(color, "loadPanelConfig: color=",
                    "mLockCustomData.getColorType() = ").append(mLockCustomData.getColorType()).toString());
            // A current color type other than 2 is mapped onto the first panel color that matches
            // it in the first two components of the d_2.colorToHsl arrays. Only element 0 of each color
            // array is compared, and equality is exact, so near matches are left alone.
            if (mLockCustomData.getColorType() != 2) {
                for (int i = 0; i < mPririTraColorConfig.size(); i++) {
                    PririTraColorBean.Data data = mPririTraColorConfig.get(i);
                    if (data.getDefaultColor() != null) {
                        float[] hsl1 = d_2.colorToHsl(color);
                        float[] hsl2 = d_2.colorToHsl(data.getDefaultColor()[0]);
                        e_2.logInfo(TAG, "loadPanelConfig: hsl1=" + Arrays.toString(hsl1) + " hsl2=" + Arrays.toString(hsl2));
                        // hue和sat相等的情况
                        if (hsl1[0] == hsl2[0] && hsl1[1] == hsl2[1]) {
                            // These writes go straight into the page's custom data, which
                            // initLockScreen then hands to the plugin. The early return keeps the
                            // first match: if colors 1 and 3 both match, colorPos becomes 1.
                            mLockCustomData.setColorType(2);
                            mLockCustomData.setColorPos(i);
                            mLockCustomData.setColorPercent(hsl1[2]);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * The listener receives the limit reports from iReturnLimitCallback; it has to be set before
     * the theme side reports a limit.
     */
    public void setOnMaxChange(PririTraRenderEditImp.OnMaxChange onMaxChange) {
        mOnMaxChange = onMaxChange;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    /**
     * Last orientation from setOrientation or onPririTraLayoutChange, 0 until either is called;
     * initLockScreen forwards it to doTimeStyleChanged.
     */
    private int mOrientation;

    public PageManager getPageManager() {
        return mPageManager;
    }

    /**
     * Returns the live list, so callers see later reloads and any change they make affects this
     * object.
     */
    public List<PririTraLabelBean.Data> getPririTraLabelConfig() {
        return mPririTraLabelConfig;
    }

    public List<PririTraColorBean.Data> getPririTraColorConfig() {
        return mPririTraColorConfig;
    }

    public List<Integer> getPririTraLayoutConfig() {
        return mPririTraLayoutConfig;
    }

    /**
     * Picks the label for the stored styleId (1-based). Text types 3 and 4 choose the text path at
     * the stored color position, and every other type takes the first. For example styleId 2,
     * textType 4 and colorPos 1 give label element 1, path 1.
     */
    public String getCurrTextPath() {
        PririTraLabelBean.Data bean = mPririTraLabelConfig.get(mLockCustomData.getStyleId() - 1);
        if (mLockCustomData.getTextType() == 4
                || mLockCustomData.getTextType() == 3) {
            return bean.getTextPaths()[mLockCustomData.getColorPos()];
        }
        return bean.textPaths[0];
    }

    /**
     * Orientation 1 selects the Down rectangle and any other value the Up rectangle, from the
     * label of the stored style.
     */
    private int[] getCurrTextRectArray(int orientation, int screenRange) {
        LogFormatter.infoWithInt(screenRange, "screenRange:", TAG);
        int styleId = mLockCustomData.getStyleId() - 1;
        e_2.logInfo(TAG, "styleId:" + styleId);
        PririTraLabelBean.Data bean = getPririTraLabelConfig().get(styleId);
        if (orientation == 1) {
            return bean.textRectArrayDown;
        } else {
            return bean.textRectArrayUp;
        }
    }

    /**
     * Same choice over the fold rectangles; on devices that are neither fold nor pad,
     * loadPanelConfig made these equal to the normal ones.
     */
    private int[] getTextFoldRectArray(int orientation, int screenRange) {
        int styleId = mLockCustomData.getStyleId() - 1;
        PririTraLabelBean.Data bean = getPririTraLabelConfig().get(styleId);
        if (orientation == 1) {
            return bean.textRectArrayFoldDown;
        } else {
            return bean.textRectArrayFoldUp;
        }
    }

    /**
     * Chooses by the stored current layout instead of a parameter: layout 0 gives the Up rectangle
     * and any other value the Down one.
     */
    public int[] getCurrentTextRectArray() {
        PririTraLabelBean.Data bean = mPririTraLabelConfig.get(mLockCustomData.getStyleId() - 1);
        if (mLockCustomData.getCurLayout() == 0) {
            return bean.textRectArrayUp;
        } else {
            return bean.textRectArrayDown;
        }
    }

    /**
     * Each of page types 5, 3 and 9 is looked up without a slot, and missing or incomplete
     * contexts are skipped. The notification then passes layoutType as the orientation for both
     * rectangle lookups, so layout 1 sends the Down rectangles. The separate orientation argument
     * is what ends up in mOrientation.
     */
    public void setPririTraLayoutRequestDraw(int layoutType, PageContext.Data data, int orientation) {
        LogFormatter.infoWithInt(layoutType, "setPririTraLayoutRequestDraw type:", TAG);
        PageContext lockPageContext = mPageManager.getPageContext(5, data.mScreenRange);
        if (lockPageContext != null && lockPageContext.mData != null && lockPageContext.mPlugin != null) {
            setPluginPririTraLayout(layoutType, lockPageContext);
        }
        PageContext homePageContext = mPageManager.getPageContext(3, data.mScreenRange);
        if (homePageContext != null && homePageContext.mData != null && homePageContext.mPlugin != null) {
            setPluginPririTraLayout(layoutType, homePageContext);
        }
        PageContext aodPageContext = mPageManager.getPageContext(9, data.mScreenRange);
        if (aodPageContext != null && aodPageContext.mData != null && aodPageContext.mPlugin != null) {
            setPluginPririTraLayout(layoutType, aodPageContext);
        }
        onPririTraLayoutChange(5, data.mScreenRange, layoutType, getCurrTextRectArray(layoutType, data.mScreenRange), getTextFoldRectArray(layoutType, data.mScreenRange), orientation);
    }

    /**
     * Applies the style to the three page types, then reports it using the resource id of the page
     * type 5 context and the stored layout and text type. The new styleId itself is not written to
     * mLockCustomData here.
     */
    public void setPririTraLabelRequestDraw(int styleId, PririTraLabelBean.Data pririTraLabelBean, PageContext.Data lockData) {
        LogFormatter.infoWithInt(styleId, "setPririTraLabelRequestDraw labelIndex:", TAG);
        PageContext lockPageContext = mPageManager.getPageContext(5, lockData.mScreenRange);
        if (lockPageContext != null && lockPageContext.mData != null && lockPageContext.mPlugin != null) {
            setPluginPririTraLabel(styleId, lockPageContext);
        }
        PageContext homePageContext = mPageManager.getPageContext(3, lockData.mScreenRange);
        if (homePageContext != null && homePageContext.mData != null && homePageContext.mPlugin != null) {
            setPluginPririTraLabel(styleId, homePageContext);
        }
        PageContext aodPageContext = mPageManager.getPageContext(9, lockData.mScreenRange);
        if (aodPageContext != null && aodPageContext.mData != null && aodPageContext.mPlugin != null) {
            setPluginPririTraLabel(styleId, aodPageContext);
        }
        int resId = d_2.parseIntOrZero(lockPageContext.mData.mWallpaperInfo.id.resId);
        onPririTraStyleChange(resId, 5, lockData.mScreenRange, pririTraLabelBean, mLockCustomData.getCurLayout(), styleId, mLockCustomData.getTextType());
    }

    /**
     * color is a percentage forwarded to setTextColorPercent, together with the bean's color array
     * and the color type; the theme notification carries only the bean.
     */
    public void setPririTraColorRequestDraw(int colorId, PageContext.Data data,
            PririTraColorBean.Data pririTraColorBean, float color, int colorType) {
        LogFormatter.infoWithInt(colorId, "setPririTraColorRequestDraw colorIndex:", TAG);
        PageContext lockPageContext = mPageManager.getPageContext(5, data.mScreenRange);
        if (lockPageContext != null && lockPageContext.mData != null && lockPageContext.mPlugin != null) {
            // color is the percent. pririTraColorBean must be non-null, since its color array is
            // read for every page.
            setPluginPririTraColor(colorId, lockPageContext, color, pririTraColorBean.color, colorType);
        }
        PageContext homePageContext = mPageManager.getPageContext(3, data.mScreenRange);
        if (homePageContext != null && homePageContext.mData != null && homePageContext.mPlugin != null) {
            setPluginPririTraColor(colorId, homePageContext, color, pririTraColorBean.color, colorType);
        }
        PageContext aodPageContext = mPageManager.getPageContext(9, data.mScreenRange);
        if (aodPageContext != null && aodPageContext.mData != null && aodPageContext.mPlugin != null) {
            setPluginPririTraColor(colorId, aodPageContext, color, pririTraColorBean.color, colorType);
        }
        onPririTraColorChange(5, data.mScreenRange, pririTraColorBean);
    }

    /**
     * The page plugin must be a GLPririTraWallpaperPlugin for the cast to succeed; the font id is
     * set before the size.
     */
    private void setPluginPririTraTypeFace(int fontId, PageContext lockPageContext, int fontSize) {
        GLPririTraWallpaperPlugin plugin = (GLPririTraWallpaperPlugin) (lockPageContext.mPlugin);
        plugin.setFontId(fontId);
        plugin.setPririTraFontSize(fontSize);
    }

    /**
     * The orientation here becomes the plugin's text layout on every page found, and is passed on
     * unchanged in the notification.
     */
    public void setPririTraTextRequestDraw(PageContext.Data data, String inputText, int orientation) {
        e_2.logInfo(TAG, "setPririTraTextRequestDraw textLayout:" + orientation + ",inputText: " + inputText);
        PageContext lockPageContext = mPageManager.getPageContext(5, data.mScreenRange);
        if (lockPageContext != null && lockPageContext.mData != null && lockPageContext.mPlugin != null) {
            setPluginPririTraText(lockPageContext, inputText, orientation);
        }
        PageContext homePageContext = mPageManager.getPageContext(3, data.mScreenRange);
        if (homePageContext != null && homePageContext.mData != null && homePageContext.mPlugin != null) {
            setPluginPririTraText(homePageContext, inputText, orientation);
        }
        PageContext aodPageContext = mPageManager.getPageContext(9, data.mScreenRange);
        if (aodPageContext != null && aodPageContext.mData != null && aodPageContext.mPlugin != null) {
            setPluginPririTraText(aodPageContext, inputText, orientation);
        }
        onPririTraTextChange(5, data.mScreenRange, inputText, orientation);
    }

    /**
     * The notification describes layer "layer_unlock_text", uses backUp as the typeface name and
     * appends "dp" to the size, so 24 becomes "24dp".
     */
    public void setPririTraTypefaceRequestDraw(PageContext.Data data, int fontId, int fontSize, String backUp) {
        e_2.logInfo(TAG, "setPririTraTypefaceRequestDraw fontId:" + fontId + ",fontSize:" + fontSize);
        PageContext lockPageContext = mPageManager.getPageContext(5, data.mScreenRange);
        if (lockPageContext != null && lockPageContext.mData != null && lockPageContext.mPlugin != null) {
            setPluginPririTraTypeFace(fontId, lockPageContext, fontSize);
        }
        PageContext homePageContext = mPageManager.getPageContext(3, data.mScreenRange);
        if (homePageContext != null && homePageContext.mData != null && homePageContext.mPlugin != null) {
            setPluginPririTraTypeFace(fontId, homePageContext, fontSize);
        }
        PageContext aodPageContext = mPageManager.getPageContext(9, data.mScreenRange);
        if (aodPageContext != null && aodPageContext.mData != null && aodPageContext.mPlugin != null) {
            setPluginPririTraTypeFace(fontId, aodPageContext, fontSize);
        }
        PririTraTypefaceBean.Data fontData = new PririTraTypefaceBean.Data();
        fontData.setLayerId("layer_unlock_text");
        fontData.setTypeface(backUp);
        fontData.setTextSize(fontSize + "dp");
        onPririTraTypefaceChange(5, data.mScreenRange, fontData);
    }

    /**
     * Plugins of any other type are skipped silently.
     */
    private void setPluginPririTraLayout(int layoutType, PageContext lockPageContext) {
        CompVAGLayerCallbackBase plugin = lockPageContext.mPlugin;
        if (plugin instanceof GLPririTraWallpaperPlugin) {
            ((GLPririTraWallpaperPlugin) plugin).setPririTraLayout(layoutType);
        }
    }

    /**
     * Sets the layout before the string; as in setPluginPririTraTypeFace, the plugin must be a
     * GLPririTraWallpaperPlugin for the cast to succeed.
     */
    private void setPluginPririTraText(PageContext lockPageContext, String inputText, int orientation) {
        GLPririTraWallpaperPlugin plugin = (GLPririTraWallpaperPlugin) (lockPageContext.mPlugin);
        plugin.setTextLayout(orientation);
        plugin.setTextString(inputText);
    }

    private void setPluginPririTraLabel(int styleId, PageContext lockPageContext) {
        CompVAGLayerCallbackBase plugin = lockPageContext.mPlugin;
        if (plugin instanceof GLPririTraWallpaperPlugin) {
            ((GLPririTraWallpaperPlugin) plugin).setPririTraLabel(styleId);
        }
    }

    /**
     * Applies, in order, the color entry with its array, then the percentage, then the color type;
     * other plugin types are skipped.
     */
    private void setPluginPririTraColor(int colorId, PageContext lockPageContext, float color, int[] pririTraColor, int colorType) {
        CompVAGLayerCallbackBase plugin = lockPageContext.mPlugin;
        if (plugin instanceof GLPririTraWallpaperPlugin) {
            GLPririTraWallpaperPlugin wallpaperPlugin = (GLPririTraWallpaperPlugin) plugin;
            wallpaperPlugin.setPririTraColor(colorId, pririTraColor);
            wallpaperPlugin.setTextColorPercent(color);
            wallpaperPlugin.setTextColorType(colorType);
        }
    }

    /**
     * Only GLPririTraWallpaperPlugin receives the data; other plugin types are skipped.
     */
    private void setPririTraCustomData(PririTraCustomDataBean data, PageContext lockPageContext) {
        CompVAGLayerCallbackBase plugin = lockPageContext.mPlugin;
        if (plugin instanceof GLPririTraWallpaperPlugin) {
            ((GLPririTraWallpaperPlugin) plugin).setPririTraCustomData(data);
        }
    }

    /**
     * Returns the stored array itself and needs loadPanelConfig to have run.
     */
    public int[] getCurrColor() {
        return mLockCustomData.getCurColor();
    }

    /**
     * When this is true, loadPanelConfig skips the color remap.
     */
    public boolean isBlurSupported() {
        e_2.logInfo(TAG, "isBlurSupported: " + DeviceUtils.isSpaceSystemSupported());
        return DeviceUtils.isSpaceSystemSupported();
    }

    /**
     * The support checks test separate bits of getSupportCustom: 1 transparent color, 2 color
     * percent, 4 color picking, 8 custom text panel. For example, 5 enables transparent and
     * picking. Each check answers false when mLockCustomData is not yet set.
     */
    public boolean isSupportColorTransparent() {
        return mLockCustomData != null &&
                (mLockCustomData.getSupportCustom() & 1) != 0;
    }

    public boolean isSupportColorPicking() {
        return mLockCustomData != null &&
                (mLockCustomData.getSupportCustom() & 4) != 0;
    }

    public boolean isSupportCustomTextPanel() {
        return mLockCustomData != null &&
                (mLockCustomData.getSupportCustom() & 8) != 0;
    }

    public boolean isSupportColorPercent() {
        return mLockCustomData != null &&
                (mLockCustomData.getSupportCustom() & 2) != 0;
    }

    /**
     * Clears the cut-out and panel-dialog callbacks, then installs this instance's handlers. The
     * context lookups here use the slot and expect a non-null context. Two separate
     * PririTraCallbackAdapter instances are created, one for abandoning the edit and one for blur
     * status.
     */
    public void resetCallback(int moduleType, int screenRange, int slot) {
        e_2.logError(TAG, androidx.exifinterface.media.a_2.buildWithIntPair(moduleType, screenRange, "resetCallback: pageType = ",
                ", screenRange=", ", slot=").append(slot).toString());
        if (mThemeEditInterfaceWrap == null) {
            e_2.logError(TAG, "setCallback: mThemeEditInterfaceWrap==null");
            return;
        }
        mThemeEditInterfaceWrap.setCutOutImageCallback(null);
        mThemeEditInterfaceWrap.setPanelDialogShowListener(null);
        // 设置配置修改监听
        mPageManager.getPageContext(moduleType, screenRange, slot).mCustomDataChangedCallback = mCustomDataChangedCallback;
        // 设置取消编辑监听
        mThemeEditInterfaceWrap.setAbandonEditCallback(new PririTraCallbackAdapter(this));
        // 设置模糊监听
        mPageManager.getPageContext(moduleType, screenRange, slot).mBlurStatusChangedCallback = new PririTraCallbackAdapter(this);
        // 设置导出监听
        mPageManager.getPageContext(moduleType, screenRange, slot).mExportCallback = mCustomDataExportCallback;
        // 设置取色监听
        mThemeEditInterfaceWrap.setReturnSuckColorCallback(mReturnSuckColorCallback);
        // 设置上限监听
        mThemeEditInterfaceWrap.setReturnLimitCallback(iReturnLimitCallback);
    }

    /**
     * Reports a change only once mCustomDataChangeChecker exists, which happens on the first
     * lock-screen init. A page without text-depth custom data answers false.
     */
    ThemeEditInterfaceWrap.ICustomDataChangedCallback mCustomDataChangedCallback =
            new ThemeEditInterfaceWrap.ICustomDataChangedCallback() {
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
                    // The lookup here uses no slot, so only the page type and screen range from
                    // the message choose the data to compare.
                    PageContext pageContext = mPageManager.getPageContext(baseBean.pageType, baseBean.screenRange);
                    if (pageContext == null || pageContext.mData == null || pageContext.mData.mPririTraCustomData == null) {
                        e_2.logWarn(TAG, "pageContext is null or data is null, return");
                        return false;
                    }
                    if (mCustomDataChangeChecker != null) {
                        boolean dataChanged = mCustomDataChangeChecker.hasCustomDataChange(pageContext.mData.mPririTraCustomData);
                        LogFormatter.infoWithFlag("onHandleDataChanged: hasChange=", TAG, dataChanged);
                        return dataChanged;
                    }
                    return false;
                }
            };

    /**
     * A null request yields null rather than a JSON string.
     */
    private ThemeEditInterfaceWrap.ICustomDataExportCallback mCustomDataExportCallback =
            new ThemeEditInterfaceWrap.ICustomDataExportCallback() {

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
     * Serializes the whole custom data bean of the page context with GsonUtil.GSON. It returns
     * null when the context, its data or the custom data is missing, and the lookup includes the
     * slot.
     */
    private String exportCustomDataForApply(int pageType, int screenRange, int slot) {
        PageContext pageContext = mPageManager.getPageContext(pageType, screenRange, slot);
        if (pageContext == null) {
            androidx.exifinterface.media.a_2.logIntPairError(pageType, screenRange, "exportCustomDataForApply: pageContext==null, pageType=",
                    ", screenRange=", TAG);
            return null;
        }
        if (pageContext.mData == null) {
            androidx.exifinterface.media.a_2.logIntPairError(pageType, screenRange, "exportCustomDataForApply: pageContext.mData==null, pageType=",
                    ", screenRange=", TAG);
            return null;
        }
        PririTraCustomDataBean pririTraCustomData = pageContext.mData.mPririTraCustomData;
        if (pririTraCustomData == null) {
            androidx.exifinterface.media.a_2.logIntPairError(pageType, screenRange,
                    "exportCustomDataForApply: pageContext.mData.mGraphicsCustomData==null, pageType=",
                    ", screenRange=", TAG);
            return null;
        }
        String customStr = GsonUtil.GSON.toJson(pririTraCustomData);
        androidx.exifinterface.media.a_2.appendStringAndLogDebug(androidx.exifinterface.media.a_2.buildWithIntPair(pageType, screenRange,
                "exportCustomDataForApply: pageType=", ", screenRange=", ", cs="), customStr, TAG);
        return customStr;
    }

    /**
     * Always works on page type 5 with screen range 0, whatever screen the picked color came from.
     * It applies the picked color only when the stored color type is not 2 and equals the type
     * carried by the result. For example, stored type 1 with picked type 1 calls setColor, while
     * picked type 0 is ignored. Missing custom data takes the else branch.
     */
    com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap.IReturnSuckColorCallback mReturnSuckColorCallback =
            new com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap.IReturnSuckColorCallback() {
                @Override
                public void onHandleReturnSuckColor(SuckColorBean suckColorBean) {
                    PageContext lockPageContext = mPageManager.getPageContext(5, 0);
                    if (lockPageContext == null || lockPageContext.mData == null || lockPageContext.mPlugin == null) {
                        e_2.logDebug(TAG, "initLockScreen lockPageContext==null");
                        return;
                    }
                    PririTraCustomDataBean data = lockPageContext.mData.mPririTraCustomData;
                    if (data != null && data.getColorType() != 2) {
                        if (lockPageContext.mData.mPririTraCustomData.getColorType() != suckColorBean.data.type) {
                            LogFormatter.infoWithBuilder(new StringBuilder("onHandleReturnSuckColor type is error  ")
                                    .append(lockPageContext.mData.mPririTraCustomData.getColorType()).append(" - "),
                                    suckColorBean.data.type, TAG);
                            return;
                        }
                        CompVAGLayerCallbackBase plugin = lockPageContext.mPlugin;
                        if (plugin instanceof GLPririTraWallpaperPlugin) {
                            ((GLPririTraWallpaperPlugin) plugin).setColor(suckColorBean.data.color);
                        }
                    } else {
                        e_2.logInfo(TAG, "onHandleReturnSuckColor selected colorType == 2 ");
                    }
                }
            };

    /**
     * Forwards the keyboard state only when the theme wrapper exists.
     */
    public void onKeyBoardStateChange(int moduleType, int screenRange, boolean showing, int height) {
        if (mThemeEditInterfaceWrap != null) {
            mThemeEditInterfaceWrap.onKeyBoardStateChange(moduleType, screenRange, showing, height);
        }
    }

    /**
     * Forwards the background change only when the theme wrapper exists.
     */
    public void notifyWallpaperBgChanged(int moduleType, int screenRange) {
        if (mThemeEditInterfaceWrap != null) {
            mThemeEditInterfaceWrap.notifyWallpaperBgChanged(moduleType, screenRange);
        }
    }

    /**
     * The panel state is reported as shown only for text type 5.
     */
    public void onPanelShow(int moduleType, int screenRange) {
        if (mThemeEditInterfaceWrap != null && mLockCustomData != null) {
            if (mLockCustomData.getTextType() == 5) {
                mThemeEditInterfaceWrap.updatePanelState(moduleType, screenRange, true);
            }
        }
    }

    /**
     * Dismissal is always forwarded when the wrapper exists; the panel state is reported as hidden
     * only for text type 5.
     */
    public void onPanelDismiss(int moduleType, int screenRange) {
        if (mThemeEditInterfaceWrap != null) {
            mThemeEditInterfaceWrap.notifyThemePanelDismiss(moduleType, screenRange);
            if (mLockCustomData != null) {
                if (mLockCustomData.getTextType() == 5) {
                    mThemeEditInterfaceWrap.updatePanelState(moduleType, screenRange, false);
                }
            }
        }
    }

    public void onPririTraColorChange(int moduleType, int screenRange, PririTraColorBean.Data textColorDataBean) {
        if (mThemeEditInterfaceWrap != null) {
            mThemeEditInterfaceWrap.onPririTraColorChange(moduleType, screenRange, textColorDataBean);
        }
    }

    /**
     * Only text type 1 with style 1 gets a shadow path, built from the resource content directory
     * and "/style/style_1/text_shadow.png"; otherwise the path is empty and the flag false. The
     * style notification is sent before the theme notification.
     */
    public void onPririTraStyleChange(int resId, int moduleType, int screenRange, PririTraLabelBean.Data textLabelDataBean, int currentLayout, int styleId, int textType) {
        if (mThemeEditInterfaceWrap != null) {
            boolean needFix = false;
            String fixShadowPath = "";
            if (textType == 1 && styleId == 1) {
                String resourcePath = (String) BoxResourceManager.getInstance().getResourcePath(resId, "PririTra", "content").path;
                fixShadowPath = PathUtils.join(resourcePath, "/style/style_1/text_shadow.png");
                needFix = true;
            }
            mThemeEditInterfaceWrap.onPririTraStyleChange(moduleType, screenRange, textLabelDataBean, currentLayout, needFix, fixShadowPath);
            mThemeEditInterfaceWrap.onPririTraStyleChangeToTheme(moduleType, screenRange, styleId, textType);
        }
    }

    public void onPririTraTypefaceChange(int moduleType, int screenRange, PririTraTypefaceBean.Data data) {
        if (mThemeEditInterfaceWrap != null) {
            mThemeEditInterfaceWrap.onPririTraTypefaceChange(moduleType, screenRange, data);
        }
    }

    public void onPririTraTextChange(int moduleType, int screenRange, String inputText, int orientation) {
        if (mThemeEditInterfaceWrap != null) {
            mThemeEditInterfaceWrap.onPririTraTextChange(moduleType, screenRange, inputText, orientation);
        }
    }

    /**
     * mOrientation is updated even when the wrapper is missing. doTimeStyleChanged receives false
     * here, unlike the true passed from initLockScreen.
     */
    public void onPririTraLayoutChange(int moduleType, int screenRange, int type, int[] floatArray, int[] foldArray, int orientation) {
        this.mOrientation = orientation;
        if (mThemeEditInterfaceWrap != null) {
            mThemeEditInterfaceWrap.onPririTraLayoutChange(moduleType, screenRange, type, floatArray, foldArray);
            mThemeEditInterfaceWrap.doTimeStyleChanged(moduleType, screenRange, type, mOrientation, false);
        }
    }

    /**
     * Empty messages are ignored without a log; a message that does not parse as a
     * DoBlurStatusBean is logged as an error.
     */
    private void onReceiveBlurStatusChange(String msg) {
        e_2.logDebug(TAG, "onHandleBlurStatusChange: " + msg);
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        DoBlurStatusBean doBlurStatusBean = GsonUtil.fromJson(msg, DoBlurStatusBean.class);
        if (doBlurStatusBean == null) {
            e_2.logError(TAG, "onHandleBlurStatusChange:doBlurStatusBean==null");
        }
    }

    /**
     * Passes the limit flag straight to the listener from setOnMaxChange.
     */
    com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap.IReturnLimitCallback iReturnLimitCallback =
            new com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap.IReturnLimitCallback() {
                @Override
                public void onHandleReturnLimit(boolean canHandle) {
                    mOnMaxChange.onMaxChange(canHandle);
                }
            };
    private PririTraRenderEditImp.OnMaxChange mOnMaxChange;

    /**
     * Receives the canHandle flag that the theme wrapper reports through the limit callback.
     */
    public interface OnMaxChange {
        void onMaxChange(boolean canHandle);
    }
}
