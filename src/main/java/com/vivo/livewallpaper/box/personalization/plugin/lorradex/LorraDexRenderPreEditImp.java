/*
 * Connects the theme editor's callbacks to the LorraDex preview plugins, and keeps every page's
 * LorraDexCustomDataBean for one screenRange in step. init always calls resetCallback first, which
 * binds lambdas on ThemeEditInterfaceWrap and on PageContext objects, and then runs the setup for
 * the requested page type. Page 5 setup loads panelConfig.json into the bean, hands the bean to
 * the plugins and creates the change checker. Later editor events (preview buttons, doodle mode,
 * subject detection, touches, config changes) come in through those lambdas. They are routed to
 * the page 5 plugins, the control panel, the smear panel and the selection views, all of which are
 * injected through the setters. The public setters write one value into pages 5, 3 and 9, and UI
 * work that may arrive off the main thread is posted to mHandler.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lorradex;

import app.evtato.BoxResourceManager;

import app.wallpaper.GsonUtil;

import com.bumptech.glide.d_2;

import com.bumptech.glide.e_2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.vivo.livewallpaper.box.personalization.EffectStateHolder;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.PageManager;
import com.vivo.livewallpaper.box.personalization.RenderEditImp;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.bean.BaseBean;
import com.vivo.livewallpaper.box.personalization.bean.ExportCustomDataBean;
import com.vivo.livewallpaper.box.personalization.bean.PageLoadCompleteBean;
import com.vivo.livewallpaper.box.personalization.bean.PreviewBean;
import com.vivo.livewallpaper.box.personalization.bean.ThemeWallpaperInfo;
import com.vivo.livewallpaper.box.personalization.bean.TouchDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.panelview.PanelEffectSelectView;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.panelview.PanelInteractSelectView;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.smear.SmearOperationPanelView;
import com.vivo.livewallpaper.box.personalization.plugin.firework.CompVAGLayerCallbackBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 效果卡预览层方法的实际类
public class LorraDexRenderPreEditImp extends RenderEditImp {
    private static final String TAG = "LorraDexRenderPreEditImp";
    private static int PIC_MAX_LENGTH = 4;

    /**
     * The subject-state callback's work: the state is only logged, since subject handling happens
     * in onImageChanged. It returns nothing to the editor.
     */
    public static Object applySubjectState(Boolean hasSubject) {
        // A null Boolean is logged as false, so unboxing never throws here.
        e_2.logDebug(TAG, "onSubjectState: hasSubject=" + (hasSubject != null && hasSubject));
        return null;
    }
    private PageManager mPageManager;
    private ThemeEditInterfaceWrap mThemeEditInterfaceWrap;
    /**
     * Passed as the first constructor argument of SmearOperationPanelView, alongside mContext.
     */
    private Context mActivity;
    /**
     * Bound to the main looper, so postToHandler and onImageChanged run their view and bean
     * updates on the main thread whatever thread the callback came from.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Built lazily by getSmearPanelView and then reused, so the scaleRatio and screenRange of the
     * first call stay fixed for its lifetime.
     */
    private SmearOperationPanelView mSmearOperationPanelView;
    private Context mContext;
    /**
     * Null until setControlPanel is called; every use below checks it first.
     */
    private LorraDexControlPanel mControlPanel;
    private PanelInteractSelectView mInteractSelectView;
    private PanelEffectSelectView mEffectSelectView;
    /**
     * Invoked without a null check in intoSmearMode, so setSmearStateListener must run before
     * smear mode is entered.
     */
    private OnSmearStateListener smearStateListener;
    /**
     * Created only once, from the first page 5 bean that initLockScreen sees; until then the
     * change callback answers false.
     */
    private LorraDexCustomDataChangeChecker mCustomDataChangeChecker;
    /**
     * Answers the editor's "has the custom data changed" query. Once EffectStateHolder records a
     * doodle, it answers true without parsing anything. Otherwise it reads pageType and
     * screenRange from the JSON message and defers to the checker. An empty message, an unparsable
     * message, a missing bean or a missing checker all give false.
     */
    ThemeEditInterfaceWrap.ICustomDataChangedCallback mCustomDataChangedCallback = msg -> {
        e_2.logDebug(TAG, "onHandleDataChanged: " + msg);
        
        // 检查是否已经涂鸦过，后续都跳过
        if (EffectStateHolder.getInstance().isHasDoodled()) {
            e_2.logWarn(TAG, "isHasDoodled =" + EffectStateHolder.getInstance().isHasDoodled());
            return true;
        }

        if (TextUtils.isEmpty(msg)) {
            e_2.logWarn(TAG, "msg is empty, return.");
            return false;
        }

        BaseBean baseBean = GsonUtil.fromJson(msg, BaseBean.class);
        if (baseBean == null) {
            e_2.logWarn(TAG, "base bean is null, return.");
            return false;
        }

        // This uses the two-argument lookup without a slot, unlike the export path, which passes
        // the slot through.
        PageContext pageContext = mPageManager.getPageContext(baseBean.pageType, baseBean.screenRange);
        if (pageContext == null || pageContext.mData == null || pageContext.mData.mLorraDexCustomData == null) {
            e_2.logWarn(TAG, "pageContext is null or data is null, return.");
            return false;
        }

        if (mCustomDataChangeChecker != null) {
            boolean changeCustomData = mCustomDataChangeChecker.hasCustomDataChange(pageContext.mData.mLorraDexCustomData);
            e_2.logDebug(TAG, "onHandleDataChanged: hasChange=" + changeCustomData);
            return changeCustomData;
        }
        return false;
    };
    /**
     * Export hook stored on the PageContext by resetCallback: a null request gives null, otherwise
     * the request's page type, screen range and slot select the bean to serialise.
     */
    private ThemeEditInterfaceWrap.ICustomDataExportCallback mCustomDataExportCallback = exportCustomDataBean -> {
        if (exportCustomDataBean == null) {
            e_2.logDebug(TAG, "onHandleCustomDataExport:exportCustomDataBean==null");
            return null;
        }
        return exportCustomDataForApply(exportCustomDataBean.pageType, exportCustomDataBean.screenRange, exportCustomDataBean.slot);
    };

    /**
     * Only stores the references; no callbacks are bound until init runs resetCallback.
     */
    public LorraDexRenderPreEditImp(PageManager pageManager, ThemeEditInterfaceWrap themeEditInterfaceWrap,
                                       Context context, Context activity) {
        mPageManager = pageManager;
        mThemeEditInterfaceWrap = themeEditInterfaceWrap;
        mContext = context;
        mActivity = activity;
    }

    /**
     * 导出当前页面的完整自定义数据为 GSON 字符串，供应用时使用。
     */
    private String exportCustomDataForApply(int pageType, int screenRange, int slot) {
        // Every missing level (context, data, bean) returns null, so the caller gets either the
        // whole bean as JSON or nothing at all.
        PageContext pageContext = mPageManager.getPageContext(pageType, screenRange, slot);
        if (pageContext == null) {
            e_2.logDebug(TAG, "exportCustomDataForApply: pageContext==null, pageType=" + pageType + ", screenRange=" + screenRange);
            return null;
        }
        PageContext.Data data = pageContext.mData;
        if (data == null) {
            e_2.logDebug(TAG, "exportCustomDataForApply: pageContext.mData==null, pageType=" + pageType + ", screenRange=" + screenRange);
            return null;
        }
        LorraDexCustomDataBean customData = data.mLorraDexCustomData;
        if (customData == null) {
            e_2.logDebug(TAG, "exportCustomDataForApply: mLorraDexCustomData==null, pageType=" + pageType + ", screenRange=" + screenRange);
            return null;
        }
        // The whole bean is serialised through GsonUtil.GSON, so the export contains every field
        // Gson writes for LorraDexCustomDataBean, not only the ones this class edits.
        String cs = GsonUtil.GSON.toJson(customData);
        e_2.logInfo(TAG, "exportCustomDataForApply: pageType=" + pageType + ", screenRange=" + screenRange + ", cs=" + cs);
        return cs;
    }

    /**
     * Pushes the page 9 bean into that page's plugin through setLorraDexCustomData; unlike the
     * page 5 path, it loads no panel config and builds no change checker.
     */
    private void initFullAodScreen(int screenRange) {
        PageContext fullAodPageContext = mPageManager.getPageContext(9, screenRange);
        if (fullAodPageContext == null || fullAodPageContext.mData == null || fullAodPageContext.mPlugin == null) {
            e_2.logDebug(TAG, "initFullAodScreen fullAodPageContext==null");
            return;
        }
        LorraDexCustomDataBean data = fullAodPageContext.mData.mLorraDexCustomData;
        e_2.logDebug(TAG, "initFullAodScreen data: " + data.toString());
        setLorraDexCustomData(data, fullAodPageContext);
    }

    /**
     * Only checks that the page 3 context for this slot is complete and logs its bean; unlike the
     * other two setup paths, nothing is handed to a plugin here.
     */
    private void initHomeScreen(int screenRange, int slot) {
        PageContext homePageContext = mPageManager.getPageContext(3, screenRange, slot);
        if (homePageContext == null || homePageContext.mData == null || homePageContext.mPlugin == null) {
            e_2.logDebug(TAG, "initHomeScreen homePageContext==null, slot=" + slot);
            return;
        }
        LorraDexCustomDataBean data = homePageContext.mData.mLorraDexCustomData;
        e_2.logDebug(TAG, "initHomeScreen data:" + data.toString() + " slot=" + slot);
    }

    private void initLockScreen(int screenRange) {
        PageContext lockPageContext = mPageManager.getPageContext(5, screenRange);
        if (lockPageContext == null || lockPageContext.mData == null || lockPageContext.mPlugin == null) {
            e_2.logDebug(TAG, "initLockScreen lockPageContext==null");
            return;
        }
        LorraDexCustomDataBean data = lockPageContext.mData.mLorraDexCustomData;
        
        // 兼容处理：effectArea == 1 但 hasDoodled == false 时，将 hasDoodled 设置为 true
        if (data.getEffectArea() == 1 && !data.isHasDoodled()) {
            data.setHasDoodled(true);
            e_2.logDebug(TAG, "initLockScreen: compat set hasDoodled=true for effectArea==1");
        }
        
        // Order matters: the panel config fills the icon, pattern and label lists and the D5
        // pattern path before the bean reaches the plugins, and the checker is built last so it
        // sees the bean after both the compat fix and the config load.
        loadPanelConfig(screenRange, data);
        setLorraDexCustomData(data, lockPageContext);
        // Guarded so that repeated page 5 inits keep the checker built from the first bean rather
        // than resetting its baseline.
        if (mCustomDataChangeChecker == null) {
            mCustomDataChangeChecker = new LorraDexCustomDataChangeChecker(data);
        }
    }

    /**
     * Parses the preview message and passes its button type to both page 5 plugins, then updates
     * the control panel. Type 1 saves whether the panel is currently showing as its expand flag
     * and returns. Types 3 and 4 rebuild the panel and clear that flag, but only if it was set.
     * Any other type reaches only the plugins.
     */
    void onPreviewCallBack(int screenRange, String msg) {
        e_2.logInfo(TAG, "setOnPreviewCallBack" + msg);
        PreviewBean previewBean = GsonUtil.fromJson(msg, PreviewBean.class);
        if (previewBean == null) {
            e_2.logWarn(TAG, "setOnPreviewCallBack: previewBean is null");
            return;
        }
        PageContext pageContext = mPageManager.getPageContext(5, screenRange);
        if (pageContext != null) {
            if (pageContext.mPlugin != null) {
                // Both casts assume GLLorraDexWallpaperPrePlugin; any other plugin type throws
                // ClassCastException.
                GLLorraDexWallpaperPrePlugin plugin = (GLLorraDexWallpaperPrePlugin) pageContext.mPlugin;
                plugin.setButtonType(previewBean.type);
            }
            if (pageContext.mPluginSecond != null) {
                GLLorraDexWallpaperPrePlugin pluginSecond = (GLLorraDexWallpaperPrePlugin) pageContext.mPluginSecond;
                pluginSecond.setButtonType(previewBean.type);
            }
        }
        if (mControlPanel != null) {
            // Type 1 returns early so the rebuild branch below can never act on the flag it has
            // just stored.
            if (previewBean.type == 1) {
                mControlPanel.setExpandStatus(mControlPanel.isPanelShowing());
                return;
            }
            if (previewBean.type == 3 || previewBean.type == 4) {
                if (mControlPanel.isExpandStatus()) {
                    e_2.logDebug(TAG, "previewBean.type=" + previewBean.type + ", rebuild panel");
                    mControlPanel.buildControlPanel(screenRange);
                    mControlPanel.setExpandStatus(false);
                }
            }
        }
    }


    /**
     * Only the primary page 5 plugin gets changePic; mPluginSecond is not touched here.
     */
    void changeCutOutPic(int screenRange, Bitmap bitmap) {
        PageContext pageContext = mPageManager.getPageContext(5, screenRange);
        if (pageContext != null) {
            e_2.logInfo(TAG, "setCutOutImageCallback " + pageContext.mPlugin);
            if (pageContext.mPlugin != null) {
                GLLorraDexWallpaperPrePlugin plugin = (GLLorraDexWallpaperPrePlugin) pageContext.mPlugin;
                plugin.changePic();
            }
        }
    }

    /**
     * The first call builds the panel, and later calls return the same instance. The brush
     * listener captures the screenRange of that first call and writes the new width into the beans
     * of pages 5, 3 and 9, skipping any page without a complete context.
     */
    ViewGroup getSmearPanelView(int screenRange, double scaleRatio) {
        if (mSmearOperationPanelView == null) {
            mSmearOperationPanelView = new SmearOperationPanelView(
                    mActivity,
                    mContext,
                    mThemeEditInterfaceWrap,
                    scaleRatio,
                    screenRange,
                    new SmearOperationPanelView.OnBrushSizeChangeListener() {
                        @Override
                        public void onBrushSizeChanged(int width) {
                            // 刷子大小变化时，更新所有页面的 mLorraDexCustomData
                            int[] pageTypes = {5, 3, 9};
                            for (int pageType : pageTypes) {
                                PageContext pageContext = mPageManager.getPageContext(pageType, screenRange);
                                if (pageContext != null && pageContext.mData != null && pageContext.mData.mLorraDexCustomData != null) {
                                    pageContext.mData.mLorraDexCustomData.setSmearBrushSize(width);
                                }
                            }
                        }
                    });
        }
        return mSmearOperationPanelView;
    }

    /**
     * Only a page 5 load does anything: the stored effect area is replayed to the picture region,
     * then the smear panel, if it has been built, resets its paint width.
     */
    void onPageLoadComplete(PageLoadCompleteBean pageLoadCompleteBean) {
        if (pageLoadCompleteBean.pageType == 5) {
            e_2.logInfo(TAG, "onPageLoadComplete---->sendTopic");
            showPanelToPic(pageLoadCompleteBean.screenRange);
            if (mSmearOperationPanelView != null) {
                mSmearOperationPanelView.setPaintWidth();
            }
        }
    }

    /**
     * Blur status messages are only logged, through onReceiveBlurStatusChange.
     */
    void receiveBlurStatusChange(String msg) {
        onReceiveBlurStatusChange(msg);
    }

    /**
     * resetCallback wires the doodle-empty callback here, so an empty canvas (true) enables the
     * clean button and a non-empty one (false) disables it, always on the main looper.
     */
    void postToHandler(boolean locked) {
        mHandler.post(() -> setSmearCleanEnable(locked));
    }

    private void setSmearCleanEnable(boolean enable) {
        if (mSmearOperationPanelView != null) {
            mSmearOperationPanelView.setCleanEnable(enable);
        }
    }

    /**
     * Handles the doodle-mode states 2 and 1; any other value only rebuilds the control panel. The
     * return value is null because the editor callback expects an Object.
     */
    Object handleDoodleModeState(int screenRange, int doodleModeState) {
        e_2.logDebug(TAG, "onHandleDoodleModeState: status=" + doodleModeState);
        // State 2 marks the page 5 bean as doodled and sets its effect area to 1. That write goes
        // straight to the bean, so unlike setEffectArea it does not reach the plugin or page 9.
        if (doodleModeState == 2) {
            PageContext pageContext = mPageManager.getPageContext(5, screenRange);
            if (pageContext != null && pageContext.mData != null && pageContext.mData.mLorraDexCustomData != null) {
                LorraDexCustomDataBean bean = pageContext.mData.mLorraDexCustomData;
                // 只在首次从未涂鸦状态切换时记录涂鸦状态
                if (!bean.isHasDoodled()) {
                    e_2.logInfo(TAG, "Doodle complete: set hasDoodled=true, effectArea=" + bean.getEffectArea());
                    bean.setHasDoodled(true);
                    // Cleared only on the first transition, so the next onImageChanged is recorded
                    // afresh; repeat state 2 events leave the flag alone.
                    bean.setHasSubjectCallbackFired(false);
                }
                // 涂鸦后效果区域设为 1
                bean.setEffectArea(1);
                // 同步涂鸦状态到 EffectStateHolder
                EffectStateHolder.getInstance().setHasDoodled(true);
                // 标记蒙版已变化
                EffectStateHolder.getInstance().setMaskChange(true);
                // 刷新主体选项界面
                if (mInteractSelectView != null) {
                    mInteractSelectView.refreshDoodleState();
                }
            }
        }
        else if (doodleModeState == 1) {
            if (mSmearOperationPanelView != null) {
                mSmearOperationPanelView.restoreInitialState();
            }
        }
        // Runs for every state, so the panel reflects the new doodle and effect-area values set
        // above.
        if (mControlPanel != null) {
            mControlPanel.buildControlPanel(screenRange);
        }
        return null;
    }

    /**
     * The Boolean is reduced to a plain flag before posting, so a null result from the editor
     * means "no subject". The rest runs later on the main looper and acts only when the page 5
     * wallpaper service name has one of the two prefixes checked below. It records the subject
     * flags, marks the subject callback as fired, clears the doodle flag, and picks the new effect
     * area and smear tool.
     */
    Object onImageChanged(int screenRange, int pageType, Boolean hasSubject) {
        boolean isSubject = hasSubject != null && hasSubject;
        e_2.logDebug(TAG, "setDoImageChangedCallback: hasSubject=" + isSubject);

        mHandler.post(() -> {
            final PageContext pageContext = mPageManager.getPageContext(5, screenRange);
            // 仅对 TorlaVik / FlashCard 壁纸处理主体识别
            if (pageContext != null && pageContext.mData != null && pageContext.mData.mLorraDexCustomData != null
                    && (pageContext.mData.mWallpaperInfo.serviceName.startsWith("com.vivo.livewallpaper.box.wallpaper.TorlaVik")
                    || pageContext.mData.mWallpaperInfo.serviceName.startsWith("com.vivo.livewallpaper.box.wallpaper.FlashCard"))) {
                pageContext.mData.mLorraDexCustomData.setHasSubject(isSubject);
                pageContext.mData.mLorraDexCustomData.setSubjectState(isSubject);
                // 标记 subject 回调已触发
                pageContext.mData.mLorraDexCustomData.setHasSubjectCallbackFired(true);
                // 根据服务类型决定 effectArea：
                // TorlaVik：有主体时 effectArea=1，无主体时 effectArea=3
                // FlashCard：有主体时 effectArea=2，无主体时 effectArea=3
                boolean isFlashCard = pageContext.mData.mLorraDexCustomData.getService() != null
                        && pageContext.mData.mLorraDexCustomData.getService().startsWith("com.vivo.livewallpaper.box.wallpaper.FlashCard");
                // FlashCard with a subject gives 2, TorlaVik with a subject gives 1, and no
                // subject gives 3 for either. isFlashCard reads the bean's service, while the gate
                // above reads the wallpaper info's serviceName.
                int newEffectArea = isSubject ? (isFlashCard ? 2 : 1) : 3;
                // 重置涂鸦状态
                pageContext.mData.mLorraDexCustomData.setHasDoodled(false);
                // With a selection view, the view receives the computed area; without one,
                // setEffectArea is called directly so the area still reaches the page 5 plugin and
                // page 9.
                if (mInteractSelectView != null) {
                    mInteractSelectView.onImageChangedSelectBySubject(isSubject, screenRange, newEffectArea);
                } else {
                    // 没有主体选择视图时直接设置效果区域
                    setEffectArea(newEffectArea, screenRange);
                    e_2.logError(TAG, "mInteractSelectView is null");
                }
                if (mSmearOperationPanelView != null) {
                    // Tool index 0 is selected when a subject was found and 1 when none was.
                    mSmearOperationPanelView.setSelectedTool(isSubject ? 0 : 1);
                }
                if (mThemeEditInterfaceWrap != null) {
                    // Adding 1 turns the area into the region mode that setEffectArea also derives
                    // for non-zero areas. For example, FlashCard with a subject gives area 2 and
                    // region 3, and no subject gives area 3 and region 4.
                    mThemeEditInterfaceWrap.selectShowRegionToPicture(pageType, screenRange, newEffectArea + 1);
                }
            }
        });
        return null;
    }

    void dispatchWallpaperTouch(String msg) {
        onWallpaperTouchEvent(msg);
    }

    /**
     * Rebuilds the bean's icon, pattern and label lists from the wallpaper's panelConfig.json. The
     * bean's service picks the FlashCard or TorlaVik directory and keys. If the file is
     * empty the bean keeps its previous lists. On a JSON error the lists keep whatever was added
     * before the failure.
     */
    private void loadPanelConfig(int screenRange, LorraDexCustomDataBean bean) {
        PageContext pageContext = mPageManager.getPageContext(5, screenRange);
        if (pageContext == null || pageContext.mData == null || pageContext.mData.mWallpaperInfo == null) {
            e_2.logWarn(TAG, "loadPanelConfig: pageContext or wallpaperInfo is null");
            return;
        }
        
        // The resource id and the FlashCard/TorlaVik directory together locate both the config
        // text and the content directory that every relative path below is resolved against.
        int resId = d_2.parseIntOrZero(pageContext.mData.mWallpaperInfo.id.resId);
        boolean isFlashCard = bean.getService() != null
                && bean.getService().startsWith("com.vivo.livewallpaper.box.wallpaper.FlashCard");
        String dirName = isFlashCard ? "FlashCard" : "TorlaVik";
        String assetsConfig = BoxResourceManager.getInstance().readText(resId, dirName, "content/panelConfig.json");
        String parentDir = (String) BoxResourceManager.getInstance().getResourcePath(resId, dirName, "content").path;
        // With the trailing slash, a config iconPath such as "icon.png" becomes resPath +
        // "icon.png".
        String resPath = parentDir + "/";
        
        e_2.logInfo(TAG, "loadPanelConfig resId=" + resId + " resPath=" + resPath
                + " isFlashCard=" + isFlashCard + " config=" + assetsConfig);
        if (TextUtils.isEmpty(assetsConfig)) {
            e_2.logWarn(TAG, "loadPanelConfig: panelConfig.json is empty");
            return;
        }
        // Read on every call, so refreshPanelConfig picks up the current dark-mode setting.
        boolean isDarkMode = d_2.isNightModeOpen(mContext);
        String effectArrayKey = isFlashCard ? "FlashCardEffect" : "NaturalEffect";
        String interactArrayKey = isFlashCard ? "FlashCardInteract" : "NaturalInteract";
        // 解析效果 icon
        List<String> effectIconPaths = new ArrayList<>();
        List<String> patternIconPaths = new ArrayList<>();
        List<String> patternNames = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(assetsConfig);
            JSONArray effectArray = root.optJSONArray(effectArrayKey);
            if (effectArray != null) {
                for (int i = 0; i < effectArray.length(); i++) {
                    JSONObject effectObj = effectArray.optJSONObject(i);
                    if (effectObj != null) {
                        String iconPath = effectObj.optString("iconPath", "");
                        // An effect with no icon still adds "", so the icon list has one entry per
                        // object in the effect array, in JSON order.
                        effectIconPaths.add(TextUtils.isEmpty(iconPath) ? "" : resPath + iconPath);
                        // 解析效果里的 patternIcons
                        JSONArray patternArray = effectObj.optJSONArray("patternIcons");
                        if (patternArray != null) {
                            // This list fixes both the display order and which pattern names are
                            // accepted: a JSON that lists star before circle still yields circle,
                            // then star, and names not listed here are dropped. Within one effect
                            // a repeated name keeps its last entry, because the map put replaces
                            // the earlier one.
                            List<String> expectedOrder = Arrays.asList(
                                    "d5_pattern_circle", "d5_pattern_hexagon",
                                    "d5_pattern_star", "d5_pattern_heart",
                                    "d5_pattern_paper-cut", "d5_pattern_fire",
                                    "d5_pattern_thunder", "d5_pattern_leaf",
                                    "d5_pattern_water", "d5_pattern_flower",
                                    "d5_pattern_luck", "d5_pattern_music"
                            );
                            Map<String, JSONObject> patternMap = new LinkedHashMap<>();
                            for (int j = 0; j < patternArray.length(); j++) {
                                JSONObject patObj = patternArray.optJSONObject(j);
                                if (patObj != null) {
                                    String name = patObj.optString("name", "");
                                    if (!TextUtils.isEmpty(name)) {
                                        patternMap.put(name, patObj);
                                    }
                                }
                            }
                            // Patterns from every effect are appended to the same two lists, so
                            // two effects that both define circle produce circle twice.
                            for (String name : expectedOrder) {
                                JSONObject patObj = patternMap.get(name);
                                if (patObj == null) {
                                    continue;
                                }
                                // Dark mode takes darkIcon and light mode takes lightIcon; a
                                // missing icon still adds "", so patternIconPaths stays
                                // index-aligned with patternNames.
                                String patternIconPath = isDarkMode ? patObj.optString("darkIcon", "") : patObj.optString("lightIcon", "");
                                patternIconPaths.add(TextUtils.isEmpty(patternIconPath) ? "" : resPath + patternIconPath);
                                patternNames.add(name);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e_2.logErrorWithThrowable(TAG, "loadPanelConfig effectArray error:", e);
        }
        // The lists are replaced even after a JSON error, so the bean then holds only what was
        // parsed before the exception.
        bean.setEffectIconPaths(effectIconPaths);
        bean.setPatternIconPaths(patternIconPaths);
        bean.setPatternNames(patternNames);
        // setPatternStyle later hands this directory to the page 5 plugin together with the chosen
        // style.
        bean.setD5PatternPath(resPath + "wallpaper_res/");
        
        // 初始化 patternStyle 为第一个 pattern（如果为空）
        if (TextUtils.isEmpty(bean.getPatternStyle()) && !patternNames.isEmpty()) {
            bean.setPatternStyle(patternNames.get(0));
        }
        // 解析主体 icon 和 label
        List<String> interactIconPaths = new ArrayList<>();
        List<String> interactLabels = new ArrayList<>();
        // A separate try block, so an exception in the effect parsing does not skip the interact
        // setters below.
        try {
            JSONObject root = new JSONObject(assetsConfig);
            JSONArray interactArray = root.optJSONArray(interactArrayKey);
            if (interactArray != null) {
                for (int i = 0; i < interactArray.length(); i++) {
                    JSONObject objItem = interactArray.optJSONObject(i);
                    if (objItem != null) {
                        String iconPath = objItem.optString("iconPath", "");
                        if (!TextUtils.isEmpty(iconPath)) {
                            // In light mode every "dark_" in the path becomes "light_", so
                            // "dark_hand.png" turns into "light_hand.png"; in dark mode the path
                            // is used as written.
                            if (!isDarkMode) {
                                iconPath = iconPath.replace("dark_", "light_");
                            }
                            interactIconPaths.add(resPath + iconPath);
                        } else {
                            interactIconPaths.add("");
                        }
                        String labelKey = objItem.optString("label", "");
                        if (!TextUtils.isEmpty(labelKey)) {
                            // The label is looked up as a string resource name in this package. If
                            // it is not found (id 0), the raw key is shown, so the key "foo" with
                            // no matching resource displays as "foo".
                            int resId_label = mContext.getResources().getIdentifier(labelKey, "string", mContext.getPackageName());
                            String label = resId_label != 0 ? mContext.getString(resId_label) : labelKey;
                            interactLabels.add(label);
                        } else {
                            interactLabels.add("");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e_2.logErrorWithThrowable(TAG, "loadPanelConfig interactArray error:", e);
        }
        // Both lists get exactly one entry per object item in the interact array, so icons and
        // labels stay index-aligned for the selection view.
        bean.setInteractIconPaths(interactIconPaths);
        bean.setInteractLabels(interactLabels);
    }

    private void onReceiveBlurStatusChange(String msg) {
        e_2.logDebug(TAG, "onHandleBlurStatusChange: " + msg);
    }

    /**
     * Routing uses the page type and screen range carried inside the touch message, not the ones
     * captured when the callback was bound.
     */
    private void onWallpaperTouchEvent(String msg) {
        TouchDataBean touchDataBean = GsonUtil.fromJson(msg, TouchDataBean.class);
        PageContext pageContext = mPageManager.getPageContext(touchDataBean.pageType, touchDataBean.screenRange);
        if (pageContext == null || pageContext.mPlugin == null) {
            e_2.logWarn(TAG, "pageContext is null or data is null, return.");
            return;
        }
        if (pageContext.mPlugin instanceof GLLorraDexWallpaperPrePlugin) {
            // Touch events reach only GLLorraDexWallpaperPrePlugin; other plugin types get
            // nothing.
            GLLorraDexWallpaperPrePlugin plugin = (GLLorraDexWallpaperPrePlugin) pageContext.mPlugin;
            plugin.onWallpaperTouchEvent(touchDataBean);
        }
    }


    /**
     * Precondition: pageContext.mPlugin is non-null and a GLLorraDexWallpaperPrePlugin, which
     * every caller here checks before calling. The load listener it installs has empty callbacks.
     */
    private void setLorraDexCustomData(LorraDexCustomDataBean data, PageContext pageContext) {
        boolean isFlashCard = data.getService() != null
                && data.getService().startsWith("com.vivo.livewallpaper.box.wallpaper.FlashCard");
        GLLorraDexWallpaperPrePlugin plugin = (GLLorraDexWallpaperPrePlugin) pageContext.mPlugin;
        plugin.setOnLoadListener(new GLLorraDexWallpaperPrePlugin.OnLoadListener() {
            @Override
            public void complete() {
                // 加载完成后暂不处理
            }

            @Override
            public void startLoad() {
            }
        });
        GLLorraDexWallpaperPrePlugin pluginSecond = (GLLorraDexWallpaperPrePlugin) pageContext.mPluginSecond;
        // The same bean object is handed to both plugins; the second plugin is optional.
        plugin.setLorraDexCustomData(data);
        if (pluginSecond != null) {
            pluginSecond.setLorraDexCustomData(data);
        }
    }

    /**
     * 退出动态效果
     */
    public void exitDynamicEffect(int pageType, int screenRange) {
        e_2.logDebug(TAG, "exitDynamicEffect pageType=" + pageType);
        PageContext pageContext = mPageManager.getPageContext(5, screenRange);
        if (pageContext == null || pageContext.mPlugin == null) {
            e_2.logWarn(TAG, "exitDynamicEffect: pageContext or plugin is null");
            return;
        }
        GLLorraDexWallpaperPrePlugin plugin = (GLLorraDexWallpaperPrePlugin) pageContext.mPlugin;
        plugin.exitDynamicEffect(pageType, screenRange);
        if (pageContext.mPluginSecond == null) {
            e_2.logWarn(TAG, "showDynamicEffect: pageContext or mPluginSecond is null");
            return;
        }
        GLLorraDexWallpaperPrePlugin pluginSecond = (GLLorraDexWallpaperPrePlugin) pageContext.mPluginSecond;
        pluginSecond.exitDynamicEffect(pageType, screenRange);
    }

    public PageManager getPageManager() {
        return mPageManager;
    }

    @Override
    public void init(int pageType, int screenRange, int slot) {
        e_2.logDebug(TAG, "init pageType:" + pageType + " slot=" + slot + " ----start----");
        resetCallback(pageType, screenRange, slot);
        if (pageType == 5) {
            initLockScreen(screenRange);
        } else if (pageType == 9) {
            initFullAodScreen(screenRange);
        } else {
            initHomeScreen(screenRange, slot);
        }
        e_2.logDebug(TAG, "init pageType:" + pageType + " slot=" + slot + " ----end----");
    }

    /**
     * Saves the smear panel state before smear mode so that doodle-mode state 1 can roll back to
     * it; the plugin is always entered with page type 5.
     */
    public void intoSmearMode(int screenRange) {
        e_2.logDebug(TAG, "intoSmearMode screenRange=" + screenRange);
        PageContext pageContext = mPageManager.getPageContext(5, screenRange);
        if (pageContext == null || pageContext.mPlugin == null) {
            e_2.logWarn(TAG, "intoSmearMode: pageContext or plugin is null");
            return;
        }
        GLLorraDexWallpaperPrePlugin plugin = (GLLorraDexWallpaperPrePlugin) pageContext.mPlugin;
        plugin.intoSmearMode(5, screenRange);
        if (mSmearOperationPanelView != null) {
            mSmearOperationPanelView.saveInitialState();
        }
        smearStateListener.inSmear();
    }

    public void notifyInitIsReady(int pageType, int screenRange) {
        e_2.logDebug(TAG, "notifyInitIsReady pageType=" + pageType);
        if (mThemeEditInterfaceWrap != null) {
            mThemeEditInterfaceWrap.notifyInitIsReady(pageType, screenRange);
        }
    }

    /**
     * Dismissal both notifies the editor and records the panel as hidden; onPanelShow below
     * records it as shown.
     */
    public void onPanelDismiss(int pageType, int screenRange) {
        if (mThemeEditInterfaceWrap != null) {
            mThemeEditInterfaceWrap.notifyThemePanelDismiss(pageType, screenRange);
            mThemeEditInterfaceWrap.updatePanelState(pageType, screenRange, false);
        }
    }

    public void onPanelShow(int pageType, int screenRange) {
        if (mThemeEditInterfaceWrap != null) {
            mThemeEditInterfaceWrap.updatePanelState(pageType, screenRange, true);
        }
    }

    /**
     * Re-reads panelConfig.json into the existing page 5 bean, so icons follow the current dark
     * mode. The bean is not handed to the plugins again here.
     */
    public void refreshPanelConfig(int screenRange) {
        PageContext pageContext = mPageManager.getPageContext(5, screenRange);
        if (pageContext == null || pageContext.mData == null || pageContext.mData.mLorraDexCustomData == null) {
            e_2.logWarn(TAG, "refreshPanelConfig: bean is null, skip");
            return;
        }
        loadPanelConfig(screenRange, pageContext.mData.mLorraDexCustomData);
    }

    /**
     * set callback
     */
    public void resetCallback(int pageType, int screenRange, int slot) {
        e_2.logDebug(TAG, "[resetCallback] slot=" + slot);
        if (mThemeEditInterfaceWrap == null) {
            e_2.logError(TAG, "setCallback: mThemeEditInterfaceWrap==null");
            return;
        }
        // 预览回调接入
        mThemeEditInterfaceWrap.setOnPreviewCallBack(msg -> onPreviewCallBack(screenRange, msg));
        // 抠图图片回调接入
        mThemeEditInterfaceWrap.setCutOutImageCallback(bitmap -> changeCutOutPic(screenRange, bitmap));
//        模糊状态变化的回调
        PageContext pageContext = mPageManager.getPageContext(pageType, screenRange, slot);
        // This context is looked up with the slot, while the export and change callbacks below go
        // on the slotless context for the same page type.
        pageContext.mBlurStatusChangedCallback = msg -> receiveBlurStatusChange(msg);
//        用于判断画笔是否被擦干净
        mThemeEditInterfaceWrap.setOnDoodleEmptyStateCallback(empty -> postToHandler(empty));

//      涂鸦模式状态回调
        mThemeEditInterfaceWrap.setDoodleModeStateCallback(status -> handleDoodleModeState(screenRange, status));
//        图片变化后的主体识别回调接入
        mThemeEditInterfaceWrap.setDoImageChangedCallback(hasSubject -> onImageChanged(screenRange, pageType, hasSubject));

        // Same logging-only behaviour as applySubjectState; the subject itself is handled in
        // onImageChanged.
        mThemeEditInterfaceWrap.setSubjectStateCallback(hasSubject -> {
            e_2.logDebug(TAG, "onSubjectState: hasSubject=" + (hasSubject != null && hasSubject));
            return null;
        });
        // 壁纸触摸回调
        mThemeEditInterfaceWrap.setOnWallPaperTouchEvent(msg -> dispatchWallpaperTouch(msg));
        // 导出自定义数据及判断数据变化的回调
        PageContext contextForExport = mPageManager.getPageContext(pageType, screenRange);
        // These two hooks let the editor pull the serialised bean and ask whether it changed,
        // through the fields defined at the top of the class.
        contextForExport.mExportCallback = mCustomDataExportCallback;
        contextForExport.mCustomDataChangedCallback = mCustomDataChangedCallback;
        // 返回涂抹操作面板视图
        mThemeEditInterfaceWrap.setViewReturnCallback(scaleRatio -> getSmearPanelView(screenRange, scaleRatio));
        // 配置变化
        mThemeEditInterfaceWrap.setOnConfigChange(new ThemeEditInterfaceWrap.OnConfigChange() {
            @Override
            public void configChange(Configuration newConfig) {
                PageContext pageContext = mPageManager.getPageContext(5, screenRange);
                if (pageContext == null) {
                    return;
                }
                e_2.logInfo(TAG, "configChange " + pageContext.mPlugin);
                if (pageContext.mPlugin != null) {
                    GLLorraDexWallpaperPrePlugin plugin = (GLLorraDexWallpaperPrePlugin) pageContext.mPlugin;
                    plugin.onConfigChange();
                }
            }
        });

        mThemeEditInterfaceWrap.setPageLoadCompleteCallback(bean -> onPageLoadComplete(bean));
    }

    /**
     * 控制显示区域
     */
    public void selectShowRect(int pageType, int screenRange, int type) {
        e_2.logDebug(TAG, "selectShowRect type=" + type);
        if (mThemeEditInterfaceWrap != null) {
            mThemeEditInterfaceWrap.selectShowRect(pageType, screenRange, type);
        }
    }

    public void setControlPanel(LorraDexControlPanel controlPanel) {
        this.mControlPanel = controlPanel;
    }

    /**
     * Works out one display mode and writes it to pages 5 and 9. An area of 0 gives mode 1 if the
     * page 5 bean is doodled and 0 otherwise; any other area gives area + 1, so area 2 gives mode
     * 3. Precondition: the page 5 context, data and bean exist, since they are read without
     * checks.
     */
    public void setEffectArea(int effectArea, int screenRange) {
        // 锁屏页和全屏息屏页
        int[] pageTypes = {
            5,
            9
        };
        
        // 获取锁屏页的 hasDoodled 属性来决定显示模式
        PageContext lockPageContext = 
            mPageManager.getPageContext(5, screenRange);
        int mode = lockPageContext.mData.mLorraDexCustomData.isHasDoodled() ? 1 : 0;
        
        if (effectArea != 0) {
            mode = effectArea + 1;
        }
        
        // Page 5 comes first: it receives the plugin update, the bean write and both region
        // selections. Page 9 receives only the bean write before the type check returns.
        for (int pageType : pageTypes) {
            PageContext pageContext = mPageManager.getPageContext(pageType, screenRange);
            if (pageContext == null || pageContext.mData == null 
                || pageContext.mData.mLorraDexCustomData == null) {
                continue;
            }
            
            // 锁屏页同步到插件
            if (pageType == 5 
                && pageContext.mPlugin != null) {
                GLLorraDexWallpaperPrePlugin plugin = 
                    (GLLorraDexWallpaperPrePlugin) pageContext.mPlugin;
                plugin.setEffectArea(mode);
            }
            
            // 同步所有页面的数据
            pageContext.mData.mLorraDexCustomData.setEffectArea(mode);
            
            if (mThemeEditInterfaceWrap != null) {
                // 模式为 0 或全屏息屏页时直接结束
                if (mode == 0 || pageType == 9) {
                    return;
                }
                mThemeEditInterfaceWrap.selectShowRegionToPicture(pageType, screenRange, mode);
            }
            
            // 同步到UI
            if (mThemeEditInterfaceWrap != null) {
                mThemeEditInterfaceWrap.selectShowRegionToTheme(pageType, screenRange, mode);
            }
        }
        
        // 通知壁纸背景改变事件
        notifyWallpaperBgChanged();
    }

    public void setEffectSelectView(PanelEffectSelectView effectSelectView) {
        this.mEffectSelectView = effectSelectView;
    }

    /**
     * For page 5 with a plugin, the type goes through plugin.setEffectType rather than a direct
     * bean write; pages 3 and 9, and page 5 without a plugin, get the bean write.
     */
    public void setEffectType(int type, int screenRange) {
        e_2.logDebug(TAG, "setEffectType: " + type);
        int[] pageTypes = {5, 3, 9};
        for (int pageType : pageTypes) {
            PageContext pageContext = mPageManager.getPageContext(pageType, screenRange);
            if (pageContext == null || pageContext.mData == null || pageContext.mData.mLorraDexCustomData == null) {
                continue;
            }
            if (pageType == 5 && pageContext.mPlugin != null) {
                GLLorraDexWallpaperPrePlugin plugin = (GLLorraDexWallpaperPrePlugin) pageContext.mPlugin;
                plugin.setEffectType(type);
            } else {
                pageContext.mData.mLorraDexCustomData.setEffectType(type);
            }
        }
        notifyWallpaperBgChanged();
    }

    public void setInteractSelectView(PanelInteractSelectView interactSelectView) {
        this.mInteractSelectView = interactSelectView;
    }

    /**
     * Every page's bean gets the style, but only the page 5 plugin is updated, and it is also
     * given the D5 pattern directory that loadPanelConfig stored.
     */
    public void setPatternStyle(String patternStyle, int screenRange) {
        e_2.logDebug(TAG, "setPatternStyle: " + patternStyle);
        int[] pageTypes = {5, 3, 9};
        for (int pageType : pageTypes) {
            PageContext pageContext = mPageManager.getPageContext(pageType, screenRange);
            if (pageContext == null || pageContext.mData == null || pageContext.mData.mLorraDexCustomData == null) {
                continue;
            }
            pageContext.mData.mLorraDexCustomData.setPatternStyle(patternStyle);
            e_2.logDebug(TAG, "pageType: " + pageType + " pageContext.mPlugin" + pageContext.mPlugin);
            if (pageType == 5 && pageContext.mPlugin != null) {
                GLLorraDexWallpaperPrePlugin plugin = (GLLorraDexWallpaperPrePlugin) pageContext.mPlugin;
                plugin.setPatternStyle(patternStyle, pageContext.mData.mLorraDexCustomData.getD5PatternPath());
            }
        }

        notifyWallpaperBgChanged();
    }

    /**
     * Unlike the other setters, every page's plugin is refreshed, not only page 5's, and no
     * background-change notice follows. The bean is written first because updateRefractionGear
     * takes no value.
     */
    public void setRefractionGear(int gear, int screenRange) {
        e_2.logDebug(TAG, "setRefractionGear: " + gear);
        int[] pageTypes = {5, 3, 9};
        for (int pageType : pageTypes) {
            PageContext pageContext = mPageManager.getPageContext(pageType, screenRange);
            if (pageContext == null || pageContext.mData == null || pageContext.mData.mLorraDexCustomData == null) {
                continue;
            }
            LorraDexCustomDataBean bean = pageContext.mData.mLorraDexCustomData;
            bean.setRefractionGear(gear);
            if (pageContext.mPlugin != null) {
                GLLorraDexWallpaperPrePlugin plugin = (GLLorraDexWallpaperPrePlugin) pageContext.mPlugin;
                plugin.updateRefractionGear();
            }
        }
    }

    public void setSmearStateListener(OnSmearStateListener listener) {
        this.smearStateListener = listener;
    }

    /**
     * 显示动态效果
     */
    public void showDynamicEffect(int pageType, int screenRange) {
        e_2.logDebug(TAG, "showDynamicEffect pageType=" + pageType);
        PageContext pageContext = mPageManager.getPageContext(5, screenRange);
        if (pageContext == null || pageContext.mPlugin == null) {
            e_2.logWarn(TAG, "showDynamicEffect: pageContext or plugin is null");
            return;
        }
        GLLorraDexWallpaperPrePlugin plugin = (GLLorraDexWallpaperPrePlugin) pageContext.mPlugin;
        plugin.showDynamicEffect(pageType, screenRange);
        if (pageContext.mPluginSecond == null) {
            e_2.logWarn(TAG, "showDynamicEffect: pageContext or mPluginSecond is null");
            return;
        }
        GLLorraDexWallpaperPrePlugin pluginSecond = (GLLorraDexWallpaperPrePlugin) pageContext.mPluginSecond;
        pluginSecond.showDynamicEffect(pageType, screenRange);
    }

    /**
     * Replays the bean's stored value unchanged. setEffectArea stores its computed mode in the
     * bean, so this re-selects the last mode rather than adding 1 again.
     */
    public void showPanelToPic(int screenRange) {
        PageContext pageContext = mPageManager.getPageContext(5, screenRange);
        if (pageContext != null && pageContext.mData != null && pageContext.mData.mLorraDexCustomData != null) {
            int effectArea = pageContext.mData.mLorraDexCustomData.getEffectArea();
            if (mThemeEditInterfaceWrap != null) {
                mThemeEditInterfaceWrap.selectShowRegionToPicture(5, screenRange, effectArea);
            }
        }
    }

    /**
     * Does nothing until getSmearPanelView has built the panel.
     */
    public void updateSeekBarWidth() {
        if (mSmearOperationPanelView != null) {
            mSmearOperationPanelView.updateSeekBarWidth();
        }
    }

    /**
     * Notified at the end of intoSmearMode, after the plugin has entered smear mode and the panel
     * state has been saved.
     */
    public interface OnSmearStateListener {
        void inSmear();
    }
}
