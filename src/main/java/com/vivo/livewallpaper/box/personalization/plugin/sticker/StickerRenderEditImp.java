/*
 * Coordinates sticker editing for a wallpaper's lock screen (page type 5), home screen (default
 * branch, looked up as type 3) and full AOD page (type 9). init registers this object's handlers
 * on the edit interface wrapper, the page context and the sticker service, then pushes the page's
 * saved StickerCustomDataBean into its GLStickerWallpaperPlugin. Control-panel edits to background
 * color and layout go to the type 5, 3 and 9 plugins of the same screen range, are written back
 * into each page's custom data, and are then forwarded to the wrapper. Wrapper callbacks update
 * the prompt text, the layout highlight and the subject flags, or roll back to the snapshot taken
 * at lock-screen init. Layer requests made right after init wait for a lock-screen page-load
 * message or a 2-second main-thread timeout, whichever runs first.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.R;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.PageManager;
import com.vivo.livewallpaper.box.personalization.RenderEditImp;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.bean.BaseBean;
import com.vivo.livewallpaper.box.personalization.bean.DoBlurStatusBean;
import com.vivo.livewallpaper.box.personalization.bean.ExportCustomDataBean;
import com.vivo.livewallpaper.box.personalization.bean.PageLoadCompleteBean;
import com.vivo.livewallpaper.box.personalization.decorate.DecorateViewContainer;
import com.vivo.livewallpaper.box.personalization.plugin.firework.CompVAGLayerCallbackBase;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerColorBean;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerLayerItemBean;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerSelectedBean;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.service.StickerServiceManager;

import app.evtato.BoxResourceManager;
import app.wallpaper.GsonUtil;
import app.wallpaper.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贴纸 渲染/模板的编辑
 */
public class StickerRenderEditImp extends RenderEditImp {

    private static final String TAG = "StickerRenderEditImp";
    private final PageManager mPageManager;
    private final ThemeEditInterfaceWrap mEditInterfaceWrap;
    /**
     * Filled only by loadPanelConfig from the "stickerBgColor" array, with each path prefixed by
     * the resource content path. getStickerBgColorConfig returns this same list object, so holders
     * of it see later clears and reloads.
     */
    private final List<StickerColorBean.Data> mStickerBgColorConfig = new ArrayList<>();
    private final Context mContext;
    // 在屏幕中的哪个部位
    private int mCurrentScreenRange;
    /**
     * Slider progress per color index, read through getNormalColorProgress. Emptied by
     * rollbackCustomData, so a rollback also drops the cached slider positions.
     */
    private final SparseArray<Float> mNormalColorProgressCache = new SparseArray<>();
    // 5: 锁屏
    private int mCurrentPageType = 5;
    /**
     * loadPanelConfig sets this to true first, then to false if the lock-screen context is
     * missing, the JSON is empty, parsing throws, or no color entry survives.
     */
    private boolean mPanelConfigValid;
    private boolean mReachMax = false;
    private DecorateViewContainer mDecorateViewContainer;
    private StickerControlPanel mControlPanel;
    /**
     * Created once, from the lock-screen data of the first successful initLockScreen. It supplies
     * the rollback snapshot and decides the result of onHandleDataChanged.
     */
    private StickerCustomDataChangeChecker mCustomDataChangeChecker;

    // ===== 等待 msg_page_loadcomplete 后再请求数据 =====
    private static final long PAGE_LOAD_TIMEOUT_MS = 2000;
    /**
     * Set at the end of init and cleared by the first page-load completion or timeout. While it is
     * true, requestLayerDataForReshow defers its runnable instead of running it.
     */
    private boolean mNeedWaitPageLoadComplete = false;
    /**
     * Holds at most one deferred runnable; a second deferred request replaces the first one before
     * it has run.
     */
    private Runnable mPendingLayerShowRunnable = null;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a single field instance so that removeCallbacks in onPageLoadComplete matches the
     * exact runnable that was posted. A new method reference would be a different object and would
     * not be removed.
     */
    private final Runnable mPageLoadTimeoutRunnable = this::handlePageLoadTimeout;


    /**
     * Only stores collaborators. No callbacks are registered until init calls resetCallback.
     */
    public StickerRenderEditImp(Context context, PageManager pageManager, ThemeEditInterfaceWrap editInterfaceWrap) {
        mContext = context;
        mPageManager = pageManager;
        mEditInterfaceWrap = editInterfaceWrap;
    }

    /**
     * Tells the wrapper which layout was applied; does nothing when the wrapper is null.
     */
    private void applyStickerLayout(int pageTypeFullAodScreen, int screenRange, int layoutType) {
        if (mEditInterfaceWrap != null) {
            mEditInterfaceWrap.stickerApplyLayout(pageTypeFullAodScreen, screenRange, layoutType);
        }
    }

    /**
     * 清空数据
     */
    public void clearCustomCache() {
        if (mControlPanel != null) {
            mControlPanel.clearCustomCache();
        }
    }

    public void clearNormalColorProgressCache() {
        mNormalColorProgressCache.clear();
    }

    //释放贴纸开启编辑模式态
    public void dissItemStickerMode() {
        if (mEditInterfaceWrap == null) {
            e_2.logWarn(TAG, "dissItemStickerMode: mEditInterfaceWrap null");
            return;
        }
        // Uses the page type and screen range recorded by the most recent init.
        mEditInterfaceWrap.dissItemStickerMode(mCurrentPageType, mCurrentScreenRange);
    }

    /**
     * 导出定制化数据
     */
    private String exportCustomDataForApply(int pageType, int screenRange, int slotIndex) {
        // Reached through mCustomDataExportCallback. Resolves the context with the slot index,
        // then returns null at the first missing link: the context, its data, or its sticker
        // custom data.
        PageContext pageContext = mPageManager.getPageContext(pageType, screenRange, slotIndex);
        if (pageContext == null) {
            e_2.logDebug(TAG, "exportCustomDataForApply: pageContext==null, pageType=" + pageType + ", screenRange=" + screenRange);
            return null;
        }
        PageContext.Data data = pageContext.mData;
        if (data == null) {
            e_2.logDebug(TAG, "exportCustomDataForApply: pageContext.mData==null, pageType=" + pageType + ", screenRange=" + screenRange);
            return null;
        }
        StickerCustomDataBean customData = data.mStickerCustomData;
        if (customData == null) {
            e_2.logDebug(TAG, "exportCustomDataForApply: pageContext.mData.mStickerCustomData==null, pageType=" + pageType + ", screenRange=" + screenRange);
            return null;
        }
        // Gson serialises the whole bean, so the exported JSON holds every field the bean has at
        // this moment.
        String cs = GsonUtil.GSON.toJson(customData);
        e_2.logDebug(TAG, "exportCustomDataForApply: pageType=" + pageType + ", screenRange=" + screenRange + ", cs=" + cs);
        return cs;
    }

    /**
     * -1 is the "not cached" sentinel. After putNormalColorProgress(2, 0.4f), index 2 returns 0.4
     * and index 3 returns -1.
     */
    public float getNormalColorProgress(int colorIndex) {
        Float progress = mNormalColorProgressCache.get(colorIndex);
        if (progress != null) {
            return progress;
        }
        return -1f;
    }

    public PageManager getPageManager() {
        return mPageManager;
    }

    public List<StickerColorBean.Data> getStickerBgColorConfig() {
        return mStickerBgColorConfig;
    }

    @Override
    public void init(int pageType, int screenRange, int slotIndex) {
        // Type and range are recorded before anything else because the callbacks and the later
        // forwarding methods read these fields.
        mCurrentScreenRange = screenRange;
        mCurrentPageType = pageType;
        e_2.logDebug(TAG, "init pageType:" + pageType + " slot=" + slotIndex + " start");
        // Rebinds every wrapper and page-context callback to this instance before the page data is
        // pushed into the plugin.
        resetCallback(pageType, screenRange, slotIndex);
        // 5 goes to initLockScreen, 9 to initFullAodScreen, and any other value to initHomeScreen,
        // which also uses the slot index.
        switch (pageType) {
            case 5: {
                initLockScreen(screenRange);
                break;
            }
            case 9: {
                initFullAodScreen(screenRange);
                break;
            }
            default: {
                // 其余页面类型按主屏处理
                initHomeScreen(screenRange, slotIndex);
                break;
            }
        }
        e_2.logDebug(TAG, "init pageType:" + pageType + " slot=" + slotIndex + " end");
        // init 后标记等待 msg_page_loadcomplete
        mNeedWaitPageLoadComplete = true;
    }

    private void initFullAodScreen(int screenRange) {
        // The lookup has no slot index. A missing context, data or plugin is only logged, and a
        // plugin of another class ends init for this page with an error log.
        PageContext fullAodPageContext = mPageManager.getPageContext(9, screenRange);
        if (fullAodPageContext == null || fullAodPageContext.mData == null || fullAodPageContext.mPlugin == null) {
            e_2.logDebug(TAG, "initFullAodScreen fullAodPageContext==null");
        } else {
            if (!(fullAodPageContext.mPlugin instanceof GLStickerWallpaperPlugin)) {
                e_2.logError(TAG, "initFullAodScreen not instance of GLStickerWallpaperPlugin");
                return;
            }
            StickerCustomDataBean data = fullAodPageContext.mData.mStickerCustomData;
            e_2.logDebug(TAG, "initFullAodScreen data: " + data);
            // The bean is passed on even when it is null; only the plugin type is checked here.
            setStickerCustomData(data, fullAodPageContext);
        }
    }

    private void initHomeScreen(int screenRange, int slotIndex) {
        // The home screen is looked up as page type 3 with the slot index, whatever other page
        // type reached the default branch.
        PageContext homePageContext = mPageManager.getPageContext(3, screenRange, slotIndex);
        if (homePageContext == null || homePageContext.mData == null || homePageContext.mPlugin == null) {
            e_2.logDebug(TAG, "initHomeScreen homePageContext==null, slot=" + slotIndex);
        } else {
            if (!(homePageContext.mPlugin instanceof GLStickerWallpaperPlugin)) {
                e_2.logError(TAG, "initHomeScreen not instance of GLStickerWallpaperPlugin");
                return;
            }
            StickerCustomDataBean data = homePageContext.mData.mStickerCustomData;
            e_2.logDebug(TAG, "initHomeScreen data: " + data);
            setStickerCustomData(data, homePageContext);
        }
    }

    private void initLockScreen(int screenRange) {
        // Only lock-screen init reloads the background color config, and it does so before the
        // context checks below.
        loadPanelConfig(screenRange);
        PageContext lockPageContext = mPageManager.getPageContext(5, screenRange);
        if (lockPageContext == null || lockPageContext.mData == null || lockPageContext.mPlugin == null) {
            e_2.logDebug(TAG, "initLockScreen lockPageContext==null");
        } else {
            if (!(lockPageContext.mPlugin instanceof GLStickerWallpaperPlugin)) {
                e_2.logError(TAG, "initLockScreen not instance of GLStickerWallpaperPlugin");
                return;
            }
            StickerCustomDataBean data = lockPageContext.mData.mStickerCustomData;
            e_2.logDebug(TAG, "initLockScreen data: " + data);
            setStickerCustomData(data, lockPageContext);
            // Later lock-screen inits keep the existing checker, so rollback returns to the data
            // seen at the first init, not at the latest one.
            if (mCustomDataChangeChecker == null) {
                mCustomDataChangeChecker = new StickerCustomDataChangeChecker(data);
            }
        }
    }

    public boolean isSubjectExist() {
        return mEditInterfaceWrap.isSubjectExist();
    }

    /**
     * 通知壁纸背景变化
     */
    public void notifyWallpaperBgChanged(int pageType, int screenRange) {
        if (mEditInterfaceWrap != null) {
            mEditInterfaceWrap.notifyWallpaperBgChanged(pageType, screenRange);
        }
    }

    public void onPanelDismiss(int pageType, int screenRange) {
        if (mEditInterfaceWrap != null) {
            mEditInterfaceWrap.notifyThemePanelDismiss(pageType, screenRange);
        }
    }

    public void onStickerLayerMove(List<StickerLayerItemBean> layerIds) {
        if (mEditInterfaceWrap == null) {
            e_2.logWarn(TAG, "onStickerLayerMove: mEditInterfaceWrap null");
            return;
        }
        // Forwards the reordered layer list for the page and range of the last init.
        mEditInterfaceWrap.stickerLayerMove(mCurrentPageType, mCurrentScreenRange, layerIds);
    }

    public void onStickerLayerSelect(StickerLayerItemBean bean) {
        if (mEditInterfaceWrap == null) {
            e_2.logWarn(TAG, "onStickerLayerSelect: mEditInterfaceWrap null");
            return;
        }
        mEditInterfaceWrap.stickerSelect(mCurrentPageType, mCurrentScreenRange, bean);
    }

    /**
     * Packs the arguments into a StickerSelectedBean.Data and sends it with page type 5 and the
     * current screen range. Also reached through handleStickerSelected from the sticker service
     * listener.
     */
    public void onStickerSelected(String stickerId, String selectStyleId, int type, String stickerUri, String mimeType, int width, int height) {
        e_2.logDebug(TAG, "onStickerSelected: stickerId=" + stickerId + ", type=" + type
                + ", uri=" + stickerUri + ", size=" + width + "x" + height
                + ", pageType=" + mCurrentPageType + ", screenRange=" + mCurrentScreenRange);
        if (mEditInterfaceWrap == null) {
            e_2.logWarn(TAG, "onStickerSelected: mEditInterfaceWrap null, skip");
            return;
        }
        StickerSelectedBean.Data selectData = new StickerSelectedBean.Data();
        selectData.stickerId = stickerId;
        selectData.selectStyleId = selectStyleId;
        selectData.type = type;
        selectData.stickerUri = stickerUri;
        selectData.mimeType = mimeType;
        selectData.width = width;
        selectData.height = height;
        mEditInterfaceWrap.onStickerSelected(5, mCurrentScreenRange, selectData);
    }

    public void putNormalColorProgress(int colorIndex, float progress) {
        mNormalColorProgressCache.put(colorIndex, progress);
    }

    /**
     * 请求贴纸图层数据。
     * 非首次展开直接执行；首次展开（init 后）等待 msg_page_loadcomplete 再执行。
     */
    public void requestLayerDataForReshow(Runnable showRunnable) {
        // Example: right after init, a call stores the runnable and posts the 2000 ms timeout. If
        // a type 5 page-load message arrives at 500 ms, the timeout is cancelled and the runnable
        // runs. If no message arrives, the timeout runs it at 2000 ms. Either path clears the
        // flag, so calls run immediately until the next init.
        if (!mNeedWaitPageLoadComplete) {
            e_2.logInfo(TAG, "requestLayerDataForReshow: not first fold, execute immediately");
            showRunnable.run();
            return;
        }
        e_2.logInfo(TAG, "requestLayerDataForReshow: first fold, waiting for msg_page_loadcomplete");
        mPendingLayerShowRunnable = showRunnable;
        mMainHandler.postDelayed(mPageLoadTimeoutRunnable, PAGE_LOAD_TIMEOUT_MS);
    }

    /**
     * Returns the wrapper's result unchanged. updateStickerUnderSubject converts the same kind of
     * result into layer items.
     */
    public Object requestStickerBitmap(boolean emptyBitmap) {
        if (mEditInterfaceWrap == null) {
            e_2.logWarn(TAG, "requestStickerBitmap: mEditInterfaceWrap null");
            return null;
        }
        return mEditInterfaceWrap.requestStickerBitmap(emptyBitmap);
    }

    /**
     * Replaces the wrapper's callbacks with this instance's handlers and clears the cut-out and
     * panel-dialog listeners. The three page-context callbacks are set only when a context exists
     * for the given type, range and slot.
     */
    public void resetCallback(int pageType, int screenRange, int slotIndex) {
        if (mEditInterfaceWrap == null) {
            e_2.logError(TAG, "setCallback: mEditInterfaceWrap==null");
            return;
        }
        mEditInterfaceWrap.setCutOutImageCallback(null);
        mEditInterfaceWrap.setPanelDialogShowListener(null);
        mEditInterfaceWrap.setAbandonEditCallback(this::handleAbandonEdit);
        mEditInterfaceWrap.setEditModeStateCallback(this::handleEditModeState);
        PageContext pageContext = mPageManager.getPageContext(pageType, screenRange, slotIndex);
        if (pageContext != null) {
            pageContext.mBlurStatusChangedCallback = this::handleBlurStatusChange;
            pageContext.mExportCallback = mCustomDataExportCallback; // 导出定制化数据
            pageContext.mCustomDataChangedCallback = mCustomDataChangedCallback; // 数据变化回调
        }
        mEditInterfaceWrap.setStickerLayoutChangedCallback(this::handleStickerLayoutChanged);
        mEditInterfaceWrap.setStickerCountChangedCallback(this::handleStickerCountChanged);
        mEditInterfaceWrap.setSubjectStateCallback(this::handleSubjectState);
        mEditInterfaceWrap.setPageLoadCompleteCallback(this::handlePageLoadComplete);
        // The service listener is registered on a shared singleton, so selections go to whichever
        // instance called resetCallback last.
        StickerServiceManager.get().setOnStickerSelectedListener(this::handleStickerSelected);
    }

    public void setControlPanel(StickerControlPanel controlPanel) {
        mControlPanel = controlPanel;
    }

    public void setDecorateViewContainer(DecorateViewContainer decorateViewContainer) {
        mDecorateViewContainer = decorateViewContainer;
    }

    /**
     * 设置背景色
     */
    public void setStickerBackgroundColorRequestDraw(int colorIndex, PageContext.Data data, StickerColorBean.Data bean, float percent, int colorType) {
        // bean and data must be non-null: both are dereferenced before any check.
        e_2.logWarn(TAG, "setStickerBackgroundColorRequestDraw colorIndex:" + colorIndex + " colorType:" + colorType + " bean.isSliding:" + bean.isSliding);
        // 对锁屏图层处理
        PageContext pageContext = mPageManager.getPageContext(5, data.mScreenRange);
        if (pageContext != null && pageContext.mData != null && pageContext.mPlugin != null) {
            setPluginStickerBackgroundColor(colorIndex, pageContext, percent, bean, colorType);
        }
        // 对主屏图层处理
        PageContext pageContext1 = mPageManager.getPageContext(3, data.mScreenRange);
        if (pageContext1 != null && pageContext1.mData != null && pageContext1.mPlugin != null) {
            setPluginStickerBackgroundColor(colorIndex, pageContext1, percent, bean, colorType);
        }
        // 对息屏处理
        PageContext pageContext2 = mPageManager.getPageContext(9, data.mScreenRange);
        if (pageContext2 != null && pageContext2.mData != null && pageContext2.mPlugin != null) {
            setPluginStickerBackgroundColor(colorIndex, pageContext2, percent, bean, colorType);
        }
        // The wrapper is notified once, with page type 5, after all three pages are updated.
        onStickerBackgroundColorChange(5, data.mScreenRange, bean);
    }


    /**
     * 设置布局
     */
    public void setStickerLayoutRequestDraw(int layoutType, PageContext.Data data) {
        // Same sequence as the background color path: apply to the lock, home and AOD plugins of
        // data.mScreenRange, then notify the wrapper once with page type 5.
        e_2.logWarn(TAG, "setStickerLayoutRequestDraw layoutType:" + layoutType);
        // 对锁屏图层处理
        PageContext pageContext = mPageManager.getPageContext(5, data.mScreenRange);
        if (pageContext != null && pageContext.mData != null && pageContext.mPlugin != null) {
            setPluginStickerLayout(layoutType, pageContext);
        }
        // 对主屏图层处理
        PageContext pageContext1 = mPageManager.getPageContext(3, data.mScreenRange);
        if (pageContext1 != null && pageContext1.mData != null && pageContext1.mPlugin != null) {
            setPluginStickerLayout(layoutType, pageContext1);
        }
        // 对息屏处理
        PageContext pageContext2 = mPageManager.getPageContext(9, data.mScreenRange);
        if (pageContext2 != null && pageContext2.mData != null && pageContext2.mPlugin != null) {
            setPluginStickerLayout(layoutType, pageContext2);
        }
        applyStickerLayout(5, data.mScreenRange, layoutType);
    }


    /**
     * 显示贴纸面板
     */
    public void showStickerPanel() {
        mEditInterfaceWrap.sendMsgShowStickerPanel();
    }

    /**
     * Reached only through mPageLoadTimeoutRunnable after the delay posted by
     * requestLayerDataForReshow.
     */
    void handlePageLoadTimeout() {
        onPageLoadTimeout();
    }

    void showStickerLimitToastMessage() {
        // 贴纸数量上限提示
        ToastUtils.showToast(mContext, mContext.getString(R.string.sticker_limit_toast));
    }

    /**
     * Parses the message into a BaseBean to find the page context. Returns early on an empty
     * message, a failed parse, or a page without sticker custom data.
     */
    void handleAbandonEdit(String msg) {
        e_2.logDebug(TAG, "onHandleAbandonEdit: " + msg);
        if (TextUtils.isEmpty(msg)) {
            e_2.logWarn(TAG, "msg is empty, return.");
            return;
        }

        BaseBean base = GsonUtil.fromJson(msg, BaseBean.class);
        if (base == null) {
            e_2.logWarn(TAG, "base bean is null, return.");
            return;
        }
        PageContext pageContext = mPageManager.getPageContext(base.pageType, base.screenRange);
        if (pageContext == null || pageContext.mData == null || pageContext.mData.mStickerCustomData == null) {
            e_2.logWarn(TAG, "pageContext is null or data is null, return.");
            return;
        }
    }

    /**
     * Action 2 rolls back and action 3 recomputes the sticker-under-subject flag, and both then
     * dismiss the panel. Action 1 shows the panel; other actions do nothing. With no control
     * panel, actions 2 and 3 skip their data step as well. The result is always null.
     */
    Object handleEditModeState(int action) {
        e_2.logDebug(TAG, "onHandleEditModeState: action=" + action);
        // 2: 回滚数据；3: 更新贴纸与主体的层级状态；1: 显示面板
        if (action == 2 || action == 3) {
            if (mControlPanel != null) {
                if (action == 2) {
                    rollbackCustomData();
                } else if (action == 3) {
                    updateStickerUnderSubject(mPageManager.getPageContext(mCurrentPageType, mCurrentScreenRange));
                }
                mControlPanel.dismissPanelDialog();
            } else {
                e_2.logWarn(TAG, "onHandleEditModeState: mControlPanel==null, skip dismiss/destroy");
            }
        } else if (action == 1) {
            if (mControlPanel != null) {
                mControlPanel.showPanelDialog();
            }
        }
        return null;
    }

    void handleBlurStatusChange(String blurStatus) {
        onReceiveBlurStatusChange(blurStatus);
    }

    void handleStickerLayoutChanged() {
        e_2.logDebug(TAG, "onHandleStickerLayoutChanged");
        onStickerLayoutChange();
    }

    void handleStickerCountChanged(int count, boolean isNewAdd) {
        e_2.logDebug(TAG, "onHandleStickerCountChanged: count=" + count + ", isNewAdd=" + isNewAdd);
        onStickerCountChange(count, isNewAdd);
    }

    Object handleSubjectState(Boolean isAppear) {
        // A null Boolean counts as no subject.
        boolean hasSubject = (isAppear != null && isAppear);
        e_2.logDebug(TAG, "onSubjectState: hasSubject=" + hasSubject);
        PageContext pageContext = mPageManager.getPageContext(mCurrentPageType, mCurrentScreenRange);
        // Uses the page type and range of the last init, not anything carried by the callback.
        if (pageContext != null && pageContext.mData != null && pageContext.mData.mStickerCustomData != null) {
            pageContext.mData.mStickerCustomData.setHasSubject(hasSubject);
        }
        return null;
    }

    void handlePageLoadComplete(PageLoadCompleteBean pageLoadBean) {
        e_2.logDebug(TAG, "onPageLoadComplete: pageType=" + pageLoadBean.pageType + ", screenRange=" + pageLoadBean.screenRange);
        // Only lock-screen load messages release the pending layer request; other page types are
        // just logged.
        if (pageLoadBean.pageType == 5) {
            onPageLoadComplete(pageLoadBean.screenRange);
        }
    }

    void handleStickerSelected(String stickerId, String selectStyleId, int type, String stickerUri, String mimeType, int width, int height) {
        onStickerSelected(stickerId, selectStyleId, type, stickerUri, mimeType, width, height);
    }

    private void loadPanelConfig(int screenRange) {
        // Starts as valid; each failure path below sets it back to false.
        mPanelConfigValid = true;
        PageContext context = mPageManager.getPageContext(5, screenRange);
        if (context == null || context.mData == null) {
            e_2.logWarn(TAG, "loadPanelConfig: pageContext null");
            mPanelConfigValid = false;
            return;
        }
        // Assumes mWallpaperInfo and its id are present once mData exists. The resource id string
        // is parsed into the number used for the resource reads.
        int resId = com.bumptech.glide.d_2.parseIntOrZero(context.mData.mWallpaperInfo.id.resId);
        e_2.logInfo(TAG, "loadPanelConfig: resId=" + resId);
        String json = BoxResourceManager.getInstance()
                .readText(resId, "Sticker", "content/panelConfig.json");
        String resPath = (String) BoxResourceManager.getInstance()
                .getResourcePath(resId, "Sticker", "content").path;
        e_2.logDebug(TAG, "loadPanelConfig: resPath=" + resPath);
        // Cleared before the empty check, so entries from an earlier load never survive a failed
        // reload.
        mStickerBgColorConfig.clear();
        if (TextUtils.isEmpty(json)) {
            e_2.logWarn(TAG, "loadPanelConfig: config empty");
            mPanelConfigValid = false;
            return;
        }
        try {
            JSONObject rootJson = new JSONObject(json);
            JSONArray array = rootJson.optJSONArray("stickerBgColor");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Each array element is parsed on its own; an element that yields null is
                    // skipped without failing the rest.
                    StickerColorBean.Data bean = GsonUtil.fromJson(array.optString(i), StickerColorBean.Data.class);
                    if (bean != null) {
                        // Plain string concatenation. For example, a resPath ending in "/content"
                        // and an entry path "/red.png" give ".../content/red.png". No separator is
                        // inserted.
                        bean.setPath(resPath + bean.getPath());
                        mStickerBgColorConfig.add(bean);
                    }
                }
            }
        } catch (JSONException e) {
            // Entries added before the exception stay in the list, but the config is still marked
            // invalid.
            mPanelConfigValid = false;
            e_2.logErrorWithThrowable(TAG, "loadPanelConfig error:", e);
        }
        // Catches the case of a missing array, or an array where every entry failed to parse.
        if (mStickerBgColorConfig.isEmpty()) {
            mPanelConfigValid = false;
        }
    }

    private void onPageLoadComplete(int screenRange) {
        e_2.logWarn(TAG, "onPageLoadComplete: screenRange=" + screenRange
                + ", mNeedWaitPageLoadComplete=" + mNeedWaitPageLoadComplete
                + ", hasPending=" + (mPendingLayerShowRunnable != null));
        // If nothing is pending, the wait flag is left unchanged and the timeout, if one was
        // posted, stays scheduled.
        if (mPendingLayerShowRunnable == null) {
            // 无等待任务（或已被超时 fallback 执行过），忽略
            e_2.logInfo(TAG, "onPageLoadComplete: no pending task, ignore");
            return;
        }
        mNeedWaitPageLoadComplete = false;
        // Cancels the timeout so the same runnable cannot run a second time from the timeout path.
        mMainHandler.removeCallbacks(mPageLoadTimeoutRunnable);
        Runnable runnable = mPendingLayerShowRunnable;
        // The field is cleared before run, so a later timeout or duplicate message finds nothing
        // to run.
        mPendingLayerShowRunnable = null;
        e_2.logInfo(TAG, "onPageLoadComplete: execute pending layer show");
        runnable.run();
    }

    /**
     * msg_page_loadcomplete 超时，直接执行等待中的任务
     */
    private void onPageLoadTimeout() {
        e_2.logWarn(TAG, "onPageLoadTimeout: msg not received, fallback to direct request");
        // The flag is cleared even when nothing is pending, which ends the waiting period for this
        // init.
        mNeedWaitPageLoadComplete = false;
        Runnable runnable = mPendingLayerShowRunnable;
        if (runnable != null) {
            mPendingLayerShowRunnable = null;
            runnable.run();
        }
    }

    /**
     * Parses the status message; a failed parse is only logged and nothing else reads the result.
     */
    private void onReceiveBlurStatusChange(String msg) {
        e_2.logDebug(TAG, "onHandleBlurStatusChange: " + msg);
        if (!TextUtils.isEmpty(msg)) {
            DoBlurStatusBean bean = GsonUtil.fromJson(msg, DoBlurStatusBean.class);
            if (bean == null) {
                e_2.logError(TAG, "onHandleBlurStatusChange:doBlurStatusBean==null");
            }
        }
    }

    /**
     * 当贴纸背景颜色更改时的回调，向外部提供接口
     */
    private void onStickerBackgroundColorChange(int pageType, int screenRange, StickerColorBean.Data bean) {
        if (mEditInterfaceWrap != null) {
            mEditInterfaceWrap.onStickerBackgroundColorChange(pageType, screenRange, bean);
        }
    }

    private void onStickerCountChange(int count, boolean isNewAdd) {
        // Without the container, the prompt value in the data and the layout reset below are
        // skipped as well.
        if (mDecorateViewContainer == null) {
            e_2.logWarn(TAG, "onStickerCountChange: mDecorateViewContainer null, skip");
            return;
        }
        // 8 is the limit. A count of 7 gives 0 (the add prompt), and a count of 8 or more gives 1
        // (the limit prompt).
        int promptText = count >= 8 ? 1 : 0;
        PageContext pageContext = mPageManager.getPageContext(5, mCurrentScreenRange);
        if (pageContext != null && pageContext.mData != null && pageContext.mData.mStickerCustomData != null) {
            pageContext.mData.mStickerCustomData.setPromptText(promptText);
        }
        // 达到上限时的文案 / 普通添加提示文案
        String payload = mDecorateViewContainer.getContext().getString(promptText == 1 ?
                R.string.sticker_limit_prompt : R.string.sticker_add_prompt);
        mDecorateViewContainer.updateTopText(payload, promptText);
        // The toast appears only when the count is exactly 8 and the change was not a new
        // addition. It is posted to the main looper so it runs on the UI thread.
        if (count == 8 && !isNewAdd) {
            new Handler(Looper.getMainLooper()).post(this::showStickerLimitToastMessage);
        }
        // 插入新贴纸后重置布局面板选中状态
        if (isNewAdd) {
            if (pageContext != null && pageContext.mData != null && pageContext.mData.mStickerCustomData != null) {
                pageContext.mData.mStickerCustomData.setCurLayout(-1);
            }
            if (mControlPanel != null) {
                mControlPanel.showLayoutPanelReset();
            }
        }
    }

    private void onStickerLayoutChange() {
        // 布局变更后重置面板选中状态：清空 curLayout → 面板无高亮
        PageContext pageContext = mPageManager.getPageContext(5, mCurrentScreenRange);
        if (pageContext != null && pageContext.mData != null && pageContext.mData.mStickerCustomData != null) {
            pageContext.mData.mStickerCustomData.setCurLayout(-1);
        }
        if (mControlPanel != null) {
            mControlPanel.showLayoutPanelReset();
        }
    }


    /**
     * 从快照回滚所有数据，不依赖 mCustomDataChangeChecker.hasCustomDataChange()
     */
    private void rollbackCustomData() {
        // Without a checker, which is created only by lock-screen init, nothing can be restored.
        if (mCustomDataChangeChecker == null) {
            e_2.logWarn(TAG, "rollbackCustomData: mCustomDataChangeChecker null, skip");
            return;
        }

        PageContext pageContext = mPageManager.getPageContext(5, mCurrentScreenRange);
        if (pageContext == null || pageContext.mData == null || pageContext.mData.mStickerCustomData == null) {
            e_2.logWarn(TAG, "rollbackCustomData: pageContext or customData null, skip");
            return;
        }

        StickerCustomDataBean snapshot = mCustomDataChangeChecker.getSnapshot();
        StickerCustomDataBean current = pageContext.mData.mStickerCustomData;

        // Copies layout, color, color position, type and percent, hue, saturation, brightness and
        // prompt text from the snapshot into the existing bean, field by field.
        current.setCurLayout(snapshot.getCurLayout());
        current.setCurColor(snapshot.getCurColor());
        current.setColorPos(snapshot.getColorPos());
        current.setColorType(snapshot.getColorType());
        current.setColorPercent(snapshot.getColorPercent());
        current.setHuePercent(snapshot.getHuePercent());
        current.setSaturationPercent(snapshot.getSaturationPercent());
        current.setBrightnessPercent(snapshot.getBrightnessPercent());
        current.setPromptText(snapshot.getPromptText());

        // 更新顶部文案（ 跟随快照同步）
        if (mDecorateViewContainer != null) {
            int ptv = snapshot.getPromptText();
            String msg = mDecorateViewContainer.getContext().getString(ptv == 1
                    ? R.string.sticker_limit_prompt : R.string.sticker_add_prompt);
            mDecorateViewContainer.updateTopText(msg, ptv);
        }

        e_2.logInfo(TAG, "rollbackCustomData: layout=" + snapshot.getCurLayout()
                + " colorPos=" + snapshot.getColorPos()
                + " colorType=" + snapshot.getColorType()
                + " promptText=" + snapshot.getPromptText());

        // 清空编辑缓存
        clearNormalColorProgressCache();
        clearCustomCache();
    }

    /**
     * 设置插件的贴纸背景色并同步到定制化数据
     */
    private void setPluginStickerBackgroundColor(int colorIndex, PageContext pageContext, float percent, StickerColorBean.Data bean, int colorType) {
        // Pages whose plugin is not a GLStickerWallpaperPlugin get neither a plugin update nor a
        // data update.
        if (pageContext.mPlugin instanceof GLStickerWallpaperPlugin) {
            GLStickerWallpaperPlugin plugin = (GLStickerWallpaperPlugin) pageContext.mPlugin;
            // A null color becomes 0, both in the plugin and in the stored custom data.
            plugin.setStickerBackgroundColor(bean.color != null ? bean.color : 0);
            plugin.setStickerBackgroundColorPercent(percent);
            plugin.setStickerBackgroundColorType(colorType);
            if (pageContext.mData != null && pageContext.mData.mStickerCustomData != null) {
                StickerCustomDataBean customData = pageContext.mData.mStickerCustomData;
                customData.setCurColor(bean.color != null ? bean.color : 0);
                customData.setColorPos(colorIndex);
                customData.setColorPercent(percent);
                customData.setColorType(colorType);
                // 3: 按色相/饱和度/亮度调节的颜色
                if (colorType == 3) {
                    customData.setHuePercent(bean.hueProgress);
                    customData.setSaturationPercent(bean.saturationProgress);
                    customData.setBrightnessPercent(bean.brightnessProgress);
                }
            }
        }
    }

    private void setPluginStickerLayout(int layoutType, PageContext pageContext) {
        // Only the plugin is updated here. Clearing curLayout after a layout change happens in
        // onStickerLayoutChange.
        if (pageContext.mPlugin instanceof GLStickerWallpaperPlugin) {
            GLStickerWallpaperPlugin plugin = (GLStickerWallpaperPlugin) pageContext.mPlugin;
            plugin.setStickerLayout(layoutType);
        }
    }

    /**
     * 设置定制化数据
     */
    private void setStickerCustomData(StickerCustomDataBean data, PageContext pageContext) {
        // The cast is unchecked here; every caller checks instanceof GLStickerWallpaperPlugin
        // before calling.
        GLStickerWallpaperPlugin plugin = ((GLStickerWallpaperPlugin) pageContext.mPlugin);
        plugin.setStickerCustomData(data);
        e_2.logDebug(TAG, "setStickerCustomData: data=" + data + ", plugin=" + plugin);
    }

    /**
     * 更新贴纸图层状态：请求贴纸图层数据，若存在 zOrder 大于人物层最小 zOrder 的非人物层则记为 true。
     * 若无法获取数据，默认 false。
     */
    private void updateStickerUnderSubject(PageContext pageContext) {
        if (pageContext == null || pageContext.mData == null || pageContext.mData.mStickerCustomData == null) {
            e_2.logWarn(TAG, "updateStickerUnderSubject: pageContext or customData null, skip");
            return;
        }

        Object entryList = null;
        try {
            // Any exception from the request is logged and treated like a null result, which
            // leaves the flag false.
            entryList = mEditInterfaceWrap.requestStickerBitmap(false);
        } catch (Exception e) {
            e_2.logErrorWithThrowable(TAG, "updateStickerUnderSubject: requestStickerBitmap exception", e);
        }

        boolean hasStickerUnderSubject = false;
        if (entryList != null) {
            List<StickerLayerItemBean> layerItems = StickerLayerItemBean.fromStickerEntryList(entryList);

            // 收集人物层的最小 zOrder
            int subjectMinZOrder = Integer.MAX_VALUE;
            boolean hasSubjectLayer = false;

            for (StickerLayerItemBean item : layerItems) {
                if (item.isSubject()) {
                    if (item.getZOrder() < subjectMinZOrder) {
                        subjectMinZOrder = item.getZOrder();
                    }
                    hasSubjectLayer = true;
                }
            }

            // 遍历非人物层：zOrder 大于人物层 minZOrder 即记为 true
            if (hasSubjectLayer) {
                for (StickerLayerItemBean item : layerItems) {
                    if (!item.isSubject() && item.getZOrder() > subjectMinZOrder) {
                        // 有贴纸（非人物层），且 zOrder 大于人物层
                        hasStickerUnderSubject = true;
                        break;
                    }
                }
            }

            e_2.logInfo(TAG, "updateStickerUnderSubject: layers=" + layerItems.size()
                    + ", hasSubjectLayer=" + hasSubjectLayer
                    + ", subjectZOrder=" + (hasSubjectLayer ? subjectMinZOrder : "N/A")
                    + ", hasStickerUnderSubject=" + hasStickerUnderSubject);
        } else {
            e_2.logWarn(TAG, "updateStickerUnderSubject: requestStickerBitmap returned null, default false");
        }

        // Always written, so a failed request also overwrites any earlier true value with false.
        pageContext.mData.mStickerCustomData.setHasStickerUnderSubject(hasStickerUnderSubject);
    }



    // ===== 回调实例 =====

    ThemeEditInterfaceWrap.ICustomDataChangedCallback mCustomDataChangedCallback = new ThemeEditInterfaceWrap.ICustomDataChangedCallback() {
        @Override
        public boolean onHandleDataChanged(String msg) {
            e_2.logDebug(TAG, "onHandleDataChanged: " + msg);
            if (TextUtils.isEmpty(msg)) {
                e_2.logWarn(TAG, "msg is empty, return.");
                return false;
            }

            BaseBean base = GsonUtil.fromJson(msg, BaseBean.class);
            if (base == null) {
                e_2.logWarn(TAG, "base bean is null, return.");
                return false;
            }
            PageContext pageContext = mPageManager.getPageContext(base.pageType, base.screenRange);
            if (pageContext == null || pageContext.mData == null || pageContext.mData.mStickerCustomData == null) {
                e_2.logWarn(TAG, "pageContext is null or data is null, return.");
                return false;
            }
            if (mCustomDataChangeChecker != null) {
                boolean hasCustomDataChanged = mCustomDataChangeChecker.hasCustomDataChange(pageContext.mData.mStickerCustomData);
                e_2.logDebug(TAG, "onHandleDataChanged: hasChange=" + hasCustomDataChanged);
                return hasCustomDataChanged;
            }
            return false;
        }
    };

    /**
     * Set on the page context by resetCallback. A null request yields null; otherwise the page
     * type, screen range and slot are passed to exportCustomDataForApply.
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

}
