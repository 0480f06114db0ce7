/*
 * Connects raster wallpaper plugin pages, looked up through a PageManager by page type and screen
 * range, with the theme editor reached through a ThemeEditInterfaceWrap. init installs callbacks
 * on the wrapper and the page context, then loads the stored RasterCustomDataBean for the lock
 * page (5), the full AOD page (9) or the home page. Material edits flow both ways.
 * rasterResChanged turns a local image list into a RasterResChangeBean for the theme side.
 * onReceiveResChange and onReceiveIndexChange parse JSON from the theme side and write it into the
 * lock and home custom data. The export and change callbacks read that same shared data when they
 * are called, either serialising it or comparing it with a snapshot taken at the first lock-screen
 * init.
 */
package com.vivo.livewallpaper.box.personalization.plugin.raster;

import log.LogFormatter;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.PageManager;
import com.vivo.livewallpaper.box.personalization.RenderEditImp;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.bean.BaseBean;
import com.vivo.livewallpaper.box.personalization.bean.ExportCustomDataBean;
import com.vivo.livewallpaper.box.personalization.bean.PreviewBean;
import com.vivo.livewallpaper.box.personalization.bean.RasterImgBean;
import com.vivo.livewallpaper.box.personalization.bean.RasterResChangeBean;
import com.vivo.livewallpaper.box.personalization.bean.WallpaperImgIndexBean;

import app.wallpaper.GsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 光栅化预览设置高定制输出
 *
 */
public class RasterRenderPreEditImp extends RenderEditImp {
    private static final String TAG = "RasterRenderPreEditImp";
    private PageManager mPageManager;
    /**
     * Sent with every doChooseImages request as the upper bound on how many images the chooser may
     * return.
     */
    private static int PIC_MAX_LENGTH = 4;

    private ThemeEditInterfaceWrap mThemeEditInterfaceWrap;
    /**
     * Filled by preBuildControlPanel and handed out once by consumePreBuiltPanel, which clears it.
     */
    private RasterControlPanel mPreBuiltPanel;
    /**
     * Created only by the first successful initLockScreen, from the lock data at that moment, and
     * never replaced afterwards. While it is null, onHandleDataChanged reports no change.
     */
    private RasterCustomDataChangeChecker mCustomDataChangeChecker;
    /**
     * Notified from onReceiveResChange, and only for updates whose resUpdateType is "image".
     */
    private OnResChangedListener onResChangedListener;
    private OnResAddedListener onResAddedListener;

    public RasterRenderPreEditImp(PageManager pageManager,
            ThemeEditInterfaceWrap themeEditInterfaceWrap) {
        mPageManager = pageManager;
        mThemeEditInterfaceWrap = themeEditInterfaceWrap;
    }

    /**
     * 消费已预构建的控制面板实例。
     *
     * @return RasterControlPanel实例，如果没有预构建则返回null
     */
    public RasterControlPanel consumePreBuiltPanel() {
        // Reading and clearing in one step means each prebuilt panel is returned at most once. A
        // second call returns null until preBuildControlPanel succeeds again.
        RasterControlPanel panel = mPreBuiltPanel;
        mPreBuiltPanel = null;
        return panel;
    }

    /**
     * 外部调用该方法，启动mThemeEditInterfaceWrap里的方法
     */
    public void doChooseImages(int chooseLength){
        if (mThemeEditInterfaceWrap != null ){
            // The chooser gets the requested count plus the fixed cap PIC_MAX_LENGTH, so a call
            // with 2 passes (2, 4).
            mThemeEditInterfaceWrap.doChooseImages(chooseLength, PIC_MAX_LENGTH);
        }
    }


    public PageManager getPageManager() {
        return this.mPageManager;
    }

    /**
     * 预先构建控制面板，构建失败时不保留实例
     */
    public void preBuildControlPanel(Context context, Context pluginContext, int panelId) {
        try {
            // The panel receives this object as its edit interface before
            // buildControlPanel(panelId), so the interface is already in place when building
            // starts.
            RasterControlPanel panel = new RasterControlPanel(context, pluginContext);
            panel.setRenderEditInterface(this);
            panel.buildControlPanel(panelId);
            // The field is assigned only after the build returns normally. Any exception lands in
            // the catch, which nulls the field, so consumePreBuiltPanel never hands out a panel
            // whose build threw.
            mPreBuiltPanel = panel;
            e_2.logInfo(TAG, "preBuildControlPanel: done");
        } catch (Exception e) {
            mPreBuiltPanel = null;
            androidx.exifinterface.media.a_2.logErrorWithException(e, "preBuildControlPanel failed: ", TAG);
        }
    }

    @Override
    public void init(int pluginType, int screenRange, int slot) {
        e_2.logDebug(TAG, LogFormatter.getLogMessage(pluginType, slot, "init pageType:", " slot=", " ----start----"));

        // resetCallback runs for every page type before the per-page setup and receives the same
        // three arguments that init got.
        resetCallback(pluginType, screenRange, slot);
        // 5: 锁屏，9: 全息息屏，其余为主屏
        if (pluginType == 5) {
            initLockScreen(screenRange);
        } else if (pluginType == 9){
            initFullAodScreen(screenRange);
        } else {
            initHomeScreen(screenRange, slot);
        }
        e_2.logDebug(TAG, LogFormatter.getLogMessage(pluginType, slot, "init pageType:", " slot=", " ----end----"));
    }

    /**
     * 锁屏初始化
     * 用于动态实时的恢复上一次设置的光栅化参数
     * @param screenRange
     */
    private void initLockScreen(int screenRange) {
        // Looks up the lock page (type 5). The guard covers the context, its data and its plugin,
        // and the custom data bean is read straight after it.
        PageContext lockPageContext = mPageManager.getPageContext(
                5, screenRange);
        if (lockPageContext == null || lockPageContext.mData == null ||
                lockPageContext.mPlugin == null ) {
            e_2.logDebug(TAG, "initLockScreen lockPageContext==null");
            return;
        }
        RasterCustomDataBean data = lockPageContext.mData.mRasterCustomData;
        e_2.logDebug(TAG, "initLockScreen data: " + data.toString());

        // The stored paths and video fields go to the theme side first. setRasterCustomData then
        // pushes the same bean into the plugin or plugins.
        initRes(data.getRasterPaths(), screenRange, data.getResType(), data.getVideoPath(),data.getVideoFirstFrame(),data.getVideoFrameNum(),
                data.getVideoFrameRate(),data.getVideoTime(),data.getVideoResFrom());
        setRasterCustomData(data, lockPageContext);
        // The snapshot is taken only on the first lock init, so later change checks compare
        // against the data as it was first loaded, not as it was at the latest init.
        if (mCustomDataChangeChecker == null){
            mCustomDataChangeChecker = new RasterCustomDataChangeChecker(data);
        }
    }

    /**
     * 主屏（包括预览）初始化
     * @param screenRange
     */
    private void initHomeScreen(int screenRange, int slot) {
        // Page type 3 with a slot. Unlike the lock path, this only prints the stored data; nothing
        // is pushed to a plugin or to the theme side.
        PageContext homePageContext = mPageManager
                .getPageContext(3, screenRange, slot);
        if (homePageContext == null || homePageContext.mData == null
                || homePageContext.mPlugin == null) {
            LogFormatter.logSlot(slot, "initHomeScreen homePageContext==null, slot=", TAG);
            return;
        }
        e_2.logDebug(TAG, "initHomeScreen data: " + homePageContext.mData.mRasterCustomData.toString());
    }

    /**
     * 全息息屏初始化
     * @param screenRange
     */
    private void initFullAodScreen(int screenRange) {
        // Page type 9. No initRes call is made and no change checker is created here; only the
        // plugins receive the stored data.
        PageContext lockPageContext = mPageManager.getPageContext(
                9, screenRange);
        if (lockPageContext == null || lockPageContext.mData == null
                || lockPageContext.mPlugin == null) {
            e_2.logDebug(TAG, "initHomeScreen lockPageContext==null");
            return;
        }
        RasterCustomDataBean data = lockPageContext.mData.mRasterCustomData;
        e_2.logDebug(TAG, "initHomeScreen data: " + data.toString());

        setRasterCustomData(data, lockPageContext);
    }


    /**
     * Both plugin references of the context get the same bean: mPlugin always, mPluginSecond only
     * when it is set. A plugin of any other class makes the casts throw ClassCastException.
     */
    private void setRasterCustomData(RasterCustomDataBean data,
            PageContext pageContext){
        GLRasterWallpaperPrePlugin rasterWallpaperPlugin = (GLRasterWallpaperPrePlugin) pageContext.mPlugin;
        GLRasterWallpaperPrePlugin rasterWallpaperPluginPreview = (GLRasterWallpaperPrePlugin) pageContext.mPluginSecond;

        rasterWallpaperPlugin.setRasterCustomData(data);
        if (null != rasterWallpaperPluginPreview){
            rasterWallpaperPluginPreview.setRasterCustomData(data);
        }
    }

    /**
     * 将初始的素材信息同步给主题侧
     */
    public void initRes(List<String> imgPaths, int screenRange, String resType, String videoPath, String videoFirstFrame, int videoFrameNum, int videoFrameRate, long videoTime, String videoResFrom) {
        // Without a wrapper nothing happens at all, including the setResNum and setResType updates
        // below.
        if (mThemeEditInterfaceWrap != null ){
            RasterResChangeBean imgResBean = new RasterResChangeBean();
            // pageType is always 5 here, whatever page triggered the call.
            imgResBean.pageType = 5;
            imgResBean.screenRange = screenRange;
            imgResBean.resUpdateType = resType;
            imgResBean.videoPath = videoPath;
            imgResBean.videoFirstFrame = videoFirstFrame;
            imgResBean.videoFrameNum = videoFrameNum;
            imgResBean.videoFrameRate = videoFrameRate;
            imgResBean.videoTime = videoTime;
            imgResBean.imagePath = imgPaths;
            imgResBean.videoResFrom = videoResFrom;
            // A null path list leaves imageNum as the new bean holds it, and imagePath stays null.
            if (imgPaths != null){
                imgResBean.imageNum = imgPaths.size();
            }
            // The count and the type are stored in the lock plugin and the home data before the
            // theme is told. For example, three paths give imageNum 3, which leads to setResNum(3,
            // screenRange).
            setResNum(imgResBean.imageNum, screenRange);
            setResType(imgResBean.resUpdateType, screenRange);
            mThemeEditInterfaceWrap.rasterResChangedToTheme(imgResBean);
        }
    }

    /**
     * This and setRasterImageIndex only forward to the wrapper. Without one, the call is dropped
     * silently.
     */
    public void onPanelDismiss(int id, int slot) {
        if (mThemeEditInterfaceWrap != null) {
            mThemeEditInterfaceWrap.notifyThemePanelDismiss(id, slot);
        }
    }

    public void setRasterImageIndex(int id) {
        if (mThemeEditInterfaceWrap != null) {
            mThemeEditInterfaceWrap.setRasterImageIndex(id);
        }
    }

    /**
     * Writes the same value to two places for the given screen range: the lock page's plugin (type
     * 5) and the home page's custom data bean (type 3). The empty if branches simply skip a page
     * that is missing or has no custom data.
     */
    public void setResType(String resType, int screenRange){
        PageContext lockPageContext = mPageManager.getPageContext(
                5, screenRange);
        if (lockPageContext == null || lockPageContext.mData == null
                || lockPageContext.mData.mRasterCustomData == null) {
        } else {
            // On the lock page the plugin receives the value rather than the data bean.
            GLRasterWallpaperPrePlugin rasterWallpaperPlugin = (GLRasterWallpaperPrePlugin) lockPageContext.mPlugin;
            rasterWallpaperPlugin.setResType(resType);
        }

        PageContext homePageContext = mPageManager
                .getPageContext(3, screenRange);
        if (homePageContext == null || homePageContext.mData == null
                || homePageContext.mData.mRasterCustomData == null) {
        } else {
            homePageContext.mData.mRasterCustomData.setResType(resType);
        }
    }

    /**
     * Uses the same two-target pattern as setResType, for the material count.
     */
    public void setResNum(int resNum, int screenRange){
        PageContext lockPageContext = mPageManager.getPageContext(
                5, screenRange);
        if (lockPageContext == null || lockPageContext.mData == null
                || lockPageContext.mData.mRasterCustomData == null) {
        } else {
            GLRasterWallpaperPrePlugin rasterWallpaperPlugin = (GLRasterWallpaperPrePlugin) lockPageContext.mPlugin;
            rasterWallpaperPlugin.setResNum(resNum);
        }

        PageContext homePageContext = mPageManager
                .getPageContext(3, screenRange);
        if (homePageContext == null || homePageContext.mData == null
                || homePageContext.mData.mRasterCustomData == null) {
        } else {
            homePageContext.mData.mRasterCustomData.setResNum(resNum);
        }
    }

    /**
     * Uses the same two-target pattern as setResType, for the style id.
     */
    public void setStyleId(int styleId, int screenRange){
        PageContext lockPageContext = mPageManager.getPageContext(
                5, screenRange);
        if (lockPageContext == null || lockPageContext.mData == null
                || lockPageContext.mData.mRasterCustomData == null) {
        } else {
            GLRasterWallpaperPrePlugin rasterWallpaperPlugin = (GLRasterWallpaperPrePlugin) lockPageContext.mPlugin;
            rasterWallpaperPlugin.setStyleId(styleId);
        }

        PageContext homePageContext = mPageManager
                .getPageContext(3, screenRange);
        if (homePageContext == null || homePageContext.mData == null
                || homePageContext.mData.mRasterCustomData == null) {
        } else {
            homePageContext.mData.mRasterCustomData.setStyleId(styleId);
        }
    }


    /**
     * init passes (pageType, screenRange, slot), which reach getPageContext in that order. Three
     * callbacks go onto that page context (blur, export, data changed) and three onto the wrapper
     * (resource, index, preview). Every call sets all six again.
     */
    public void resetCallback(int pluginId, int slot, int currentSlotId) {
        e_2.logDebug(TAG, "[resetCallback]");
        if (mThemeEditInterfaceWrap == null) {
            e_2.logError(TAG, "setCallback: mThemeEditInterfaceWrap==null");
            return;
        }
        PageContext pageContext = mPageManager.getPageContext(pluginId, slot, currentSlotId);
        // 暂时没做效果监听
        pageContext.mBlurStatusChangedCallback = msg -> forwardBlurStatusChange(msg);
        mThemeEditInterfaceWrap.setRasterResChangedCallback(msg -> forwardResChange(msg));
        mThemeEditInterfaceWrap.setImageIndexChangedCallback(msg -> forwardIndexChange(msg));

        pageContext.mExportCallback = mCustomDataExportCallback;
        pageContext.mCustomDataChangedCallback = mCustomDataChangedCallback;
        // The lambda captures the second argument and hands it to forwardPreviewCallback, which
        // uses it as the screen range of its lock-page lookup.
        mThemeEditInterfaceWrap.setOnPreviewCallBack(msg -> forwardPreviewCallback(slot, msg));
    }

    /**
     * Called from onReceiveResChange with the parsed bean, after it has been forwarded to the
     * theme side.
     */
    public interface OnResChangedListener {
        void onResChanged(RasterResChangeBean rasterResChangeBean);
    }

    public interface OnResAddedListener{
        void onResAdded(RasterResChangeBean rasterResChangeBean);
    }

    public void setOnResChangedListener(OnResChangedListener onResChangeListener) {
        onResChangedListener = onResChangeListener;
    }

    public void setOnResAddedListener(OnResAddedListener onResAddListener) {
        onResAddedListener = onResAddListener;
    }

    /**
     * Builds the outgoing bean from the edited item list. Items whose itemType is 2 are left out
     * of the path list. For example, item types [1, 2, 1] yield two paths and imageNum 2.
     */
    public void rasterResChanged(List<RasterImgBean> rasterImgBeans, String resType, String text,
            int operate, int screenRange, int rmIndex, int addIndex, int[] changeList) {
        e_2.logDebug(TAG, "rasterResChanged: " + Arrays.toString(changeList));
        if (mThemeEditInterfaceWrap != null){
            List<RasterImgBean> list = rasterImgBeans;

            ArrayList<String> imgPaths = new ArrayList<>();
            for(int i = 0 ; i < list.size();i++){
                if (list.get(i).itemType == 2) {
                    continue;
                }
                imgPaths.add(list.get(i).imagePath);
            }

            // The lock page for this screen range is both the source of the stored video fields
            // and the target of the new index and paths.
            PageContext pageContext = mPageManager.getPageContext(5, screenRange);
            // 从已存储的pageContext中取出视频信息
            String videoPath = (pageContext != null && pageContext.mData != null
                    && pageContext.mData.mRasterCustomData != null)
                    ? pageContext.mData.mRasterCustomData.getVideoPath() : null;
            if (pageContext != null && pageContext.mData != null){
                if (pageContext.mData.mRasterCustomData != null){
                    // The stored picture index becomes addIndex, the same value that is sent to
                    // the theme side as rasterIndex.
                    pageContext.mData.mRasterCustomData.setPicIndex(addIndex);
                    pageContext.mData.mRasterCustomData.setRasterPaths(imgPaths);
                }
            }

            RasterResChangeBean imgResBean = new RasterResChangeBean();
            // Video fields are copied only when the stored path is non-empty. A non-null path
            // could only have been read through a non-null context, data and custom data, so the
            // chained reads below all go through that same bean.
            if (videoPath != null && !videoPath.isEmpty()){
                imgResBean.videoPath = videoPath;
                imgResBean.videoTime = pageContext.mData.mRasterCustomData.getVideoTime();
                imgResBean.videoFrameNum = pageContext.mData.mRasterCustomData.getVideoFrameNum();
                imgResBean.videoFirstFrame = pageContext.mData.mRasterCustomData.getVideoFirstFrame();
                imgResBean.videoFrameRate = pageContext.mData.mRasterCustomData.getVideoFrameRate();
                imgResBean.videoResFrom = pageContext.mData.mRasterCustomData.getVideoResFrom();
            }
            imgResBean.imagePath = imgPaths;
            imgResBean.imageNum = imgPaths.size();
            imgResBean.pageType = 5;
            imgResBean.screenRange = screenRange;
            imgResBean.resUpdateType = resType;
            imgResBean.operate = operate;
            imgResBean.rmIndex = rmIndex;
            imgResBean.rasterIndex = addIndex;
            imgResBean.changeList = changeList;
            // The theme side is notified before the lock plugin and the home data receive the new
            // count and type.
            mThemeEditInterfaceWrap.rasterResChanged(imgResBean);
            setResNum(imgResBean.imageNum, screenRange);
            setResType(imgResBean.resUpdateType, screenRange);
        }
    }

    /**
     * These forwarders let the lambdas set in resetCallback reach the package-private handlers
     * below.
     */
    private void forwardResChange(String msg) {
        onReceiveResChange(msg);
    }

    private void forwardIndexChange(String msg) {
        onReceiveIndexChange(msg);
    }

    public void forwardPreviewCallback(int screenRange, String msg) {
        e_2.logInfo(TAG, "setOnPreviewCallBack" + msg);
        // An unparsable message stops here. Otherwise only the button type from the message
        // reaches the lock plugin for that screen range.
        PreviewBean previewBean = GsonUtil.fromJson(msg, PreviewBean.class);
        if (previewBean == null) {
            e_2.logWarn(TAG, "setOnPreviewCallBack: previewBean is null");
            return;
        } else {
            PageContext rasterPageContext = mPageManager.getPageContext(5, screenRange);
            if (rasterPageContext != null && rasterPageContext.mPlugin != null ){
                GLRasterWallpaperPrePlugin rasterWallpaperPrePlugin = (GLRasterWallpaperPrePlugin) rasterPageContext.mPlugin;
                rasterWallpaperPrePlugin.setButtonType(previewBean.type);
            }
        }
    }

    private void forwardBlurStatusChange(String msg) {
        onReceiveBlurStatusChange(msg);
    }

    //================================= 图片状态改变回调 =========================================
    /**
     * 模糊状态发生改变
     * @param msg
     */
    void onReceiveBlurStatusChange(String msg) {
        e_2.logDebug(TAG, "onHandleBlurStatusChange: " + msg);
    }

    /**
     * 素材索引发生改变
     * @param msg
     */
    void onReceiveIndexChange(String msg) {
        // An empty message is ignored. The index is always written to the lock page at screen
        // range 0, whatever screen range the message came from.
        if (!TextUtils.isEmpty(msg)){
            WallpaperImgIndexBean indexBean = GsonUtil.fromJson(msg, WallpaperImgIndexBean.class);
            PageContext lockPageContext = mPageManager.getPageContext(5, 0);
            if (lockPageContext != null && lockPageContext.mData != null ){
                if (lockPageContext.mData.mRasterCustomData != null) {
                    lockPageContext.mData.mRasterCustomData.setPicIndex(indexBean.imageIndex);
                }
            }
        }
    }

    /**
     * 素材资源发生改变
     * @param msg
     */
    void onReceiveResChange(String msg) {
        // Handles updates from the theme side. Stored data is updated first, the bean is then
        // forwarded to the picture side, and finally the image listener is notified.
        e_2.logInfo(TAG, "onReceiveResChange: " + msg);
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        RasterResChangeBean imageChangedBean = GsonUtil
                .fromJson(msg, RasterResChangeBean.class);
        if (imageChangedBean == null) {
            e_2.logInfo(TAG, "rasterImgBean == null: ");
            return;
        }
        // The type is stored for every parsed message before branching, even one that is neither
        // "image" nor "video".
        setResType(imageChangedBean.resUpdateType, imageChangedBean.screenRange);
        // operate为5时不采用传入的素材，改为读取本地已存储的配置
        if (imageChangedBean.resUpdateType.equals("image")) {
            // New paths are adopted only when they are non-empty and operate is not 5. Otherwise
            // the bean is refilled from the stored lock configuration, so an operate 5 message
            // carrying paths still forwards the stored ones.
            if (imageChangedBean.imagePath != null
                    && !imageChangedBean.imagePath.isEmpty()
                    && imageChangedBean.operate != 5){
                setImagePaths(imageChangedBean.imagePath, imageChangedBean.screenRange);
                setResNum(imageChangedBean.imageNum, imageChangedBean.screenRange);
            } else {
                e_2.logError(TAG, "imagePath is empty or operate = 5");
                getLocalImgConfig(imageChangedBean);
            }
        } else if (imageChangedBean.resUpdateType.equals("video")) {
            // Same rule as the image branch: a usable path with operate other than 5 is written to
            // both pages; otherwise the bean takes the stored lock video fields.
            if (imageChangedBean.videoPath != null
                    && !imageChangedBean.videoPath.isEmpty()
                    && imageChangedBean.operate != 5){
                setVideoConfig(imageChangedBean);
            } else {
                e_2.logError(TAG, "videoPath is empty or operate = 5");
                getLocalVideoConfig(imageChangedBean);
            }
        }

        if (mThemeEditInterfaceWrap != null){
            // 先记录删除前的index
            if (imageChangedBean.resUpdateType.equals("image")
                    && imageChangedBean.operate == 5){

                // For image updates with operate 5, rasterIndex is replaced by the picture index
                // stored on the lock page before the bean is forwarded.
                PageContext lockPageContext = mPageManager.getPageContext(5, imageChangedBean.screenRange);
                if (lockPageContext != null && lockPageContext.mData != null) {
                    if (lockPageContext.mData.mRasterCustomData != null) {
                        imageChangedBean.rasterIndex = lockPageContext.mData.mRasterCustomData.getPicIndex();
                    }
                }

            }
            // The bean forwarded here may already carry values refilled above instead of what
            // arrived in the message.
            mThemeEditInterfaceWrap.rasterResChangedToPicture(imageChangedBean);
        } else {
            e_2.logError(TAG, "mThemeEditInterfaceWrap is null");
        }

        // Only image updates reach the listener. Video updates, or a missing listener, fall into
        // the else branch.
        if (onResChangedListener != null && imageChangedBean.resUpdateType.equals("image")){
            onResChangedListener.onResChanged(imageChangedBean);
        } else {
            e_2.logError(TAG, "onResChangedListener is null");
        }
    }

    /**
     * Writes the same list reference into both the lock page data and the home page data.
     */
    private void setImagePaths(List<String> imgPaths, int screenRange) {
        PageContext lockPageContext = mPageManager.getPageContext(5, screenRange);
        if (lockPageContext != null && lockPageContext.mData != null){
            if (lockPageContext.mData.mRasterCustomData != null) {
                lockPageContext.mData.mRasterCustomData.setRasterPaths(imgPaths);
            }
        }
        PageContext homePageContext = mPageManager.getPageContext(3, screenRange);
        if (homePageContext != null && homePageContext.mData != null){
            if (homePageContext.mData.mRasterCustomData != null){
                homePageContext.mData.mRasterCustomData.setRasterPaths(imgPaths);
            }
        }
    }

    /**
     * Copies six video fields into both the lock page data and the home page data. A page that is
     * missing or has no custom data is skipped.
     */
    private void setVideoConfig(RasterResChangeBean imageChangedBean) {
        PageContext lockPageContext = mPageManager.getPageContext(5, imageChangedBean.screenRange);
        if (lockPageContext != null && lockPageContext.mData != null){
            if (lockPageContext.mData.mRasterCustomData != null){
                lockPageContext.mData.mRasterCustomData.setVideoPath(imageChangedBean.videoPath);
                lockPageContext.mData.mRasterCustomData.setVideoFirstFrame(imageChangedBean.videoFirstFrame);
                lockPageContext.mData.mRasterCustomData.setVideoFrameNum(imageChangedBean.videoFrameNum);
                lockPageContext.mData.mRasterCustomData.setVideoFrameRate(imageChangedBean.videoFrameRate);
                lockPageContext.mData.mRasterCustomData.setVideoTime(imageChangedBean.videoTime);
                lockPageContext.mData.mRasterCustomData.setVideoResFrom(imageChangedBean.videoResFrom);
            }
        }
        PageContext homePageContext = mPageManager.getPageContext(3, imageChangedBean.screenRange);
        if (homePageContext != null && homePageContext.mData != null){
            if (homePageContext.mData.mRasterCustomData != null){
                homePageContext.mData.mRasterCustomData.setVideoPath(imageChangedBean.videoPath);
                homePageContext.mData.mRasterCustomData.setVideoFirstFrame(imageChangedBean.videoFirstFrame);
                homePageContext.mData.mRasterCustomData.setVideoFrameNum(imageChangedBean.videoFrameNum);
                homePageContext.mData.mRasterCustomData.setVideoFrameRate(imageChangedBean.videoFrameRate);
                homePageContext.mData.mRasterCustomData.setVideoTime(imageChangedBean.videoTime);
                homePageContext.mData.mRasterCustomData.setVideoResFrom(imageChangedBean.videoResFrom);
            }
        }
    }


    /**
     * Overwrites the incoming bean's video fields with the values stored on the lock page. If the
     * lock data is missing, the bean keeps what it arrived with.
     */
    private void getLocalVideoConfig(RasterResChangeBean imageChangedBean) {
        PageContext lockPageContext = mPageManager.getPageContext(5, imageChangedBean.screenRange);
        if (lockPageContext != null && lockPageContext.mData != null){
            if (lockPageContext.mData.mRasterCustomData != null){
                imageChangedBean.videoPath = lockPageContext.mData.mRasterCustomData.getVideoPath();
                imageChangedBean.videoFirstFrame = lockPageContext.mData.mRasterCustomData.getVideoFirstFrame();
                imageChangedBean.videoFrameNum = lockPageContext.mData.mRasterCustomData.getVideoFrameNum();
                imageChangedBean.videoTime = lockPageContext.mData.mRasterCustomData.getVideoTime();
                imageChangedBean.videoResFrom = lockPageContext.mData.mRasterCustomData.getVideoResFrom();
            }
        }
    }

    /**
     * Replaces the bean's paths and count with the lock page's stored paths and stored resource
     * count, not with the size of the path list.
     */
    private void getLocalImgConfig(RasterResChangeBean imageChangedBean) {
        PageContext lockPageContext = mPageManager.getPageContext(5, imageChangedBean.screenRange);
        if (lockPageContext != null && lockPageContext.mData != null){
            if (lockPageContext.mData.mRasterCustomData != null){
                imageChangedBean.imagePath = lockPageContext.mData.mRasterCustomData.getRasterPaths();
                imageChangedBean.imageNum = lockPageContext.mData.mRasterCustomData.getResNum();
            }
        }
    }

//================================= 导出定制数据回调 =========================================

    /**
     * 获取定制数据提供给主题包导出并应用
     */
    private ThemeEditInterfaceWrap.ICustomDataExportCallback mCustomDataExportCallback = new ThemeEditInterfaceWrap.ICustomDataExportCallback() {
        @Override
        public String onHandleCustomDataExport(ExportCustomDataBean exportCustomDataBean) {
            // A null request yields a null result instead of JSON.
            if (exportCustomDataBean == null){
                e_2.logDebug(TAG, "onHandleCustomDataExport:exportCustomDataBean==null");
                return null;
            }
            // The lookup uses the request's own page type, screen range and slot, not the values
            // passed to init.
            return exportCustomDataForApply(exportCustomDataBean.pageType,
                    exportCustomDataBean.screenRange, exportCustomDataBean.slot);
        }
    };

    /**
     * 套用导出是取最新的定制数据
     */
    private String exportCustomDataForApply(int pluginType, int screenRange, int slot) {
        // Each missing link (context, data, custom data) returns null. Otherwise the whole bean is
        // serialised as it stands at call time, so the export reflects every edit made so far.
        PageContext pageContext = mPageManager.getPageContext(pluginType, screenRange, slot);
        if (pageContext == null) {
            androidx.exifinterface.media.a_2.logIntPairError(pluginType, screenRange,
                    "exportCustomDataForApply: pageContext==null, pageType=", ", screenRange=", TAG);
            return null;
        }

        if (pageContext.mData == null) {
            androidx.exifinterface.media.a_2.logIntPairError(pluginType, screenRange,
                    "exportCustomDataForApply: pageContext.mData==null, pageType=", ", screenRange=", TAG);
            return null;
        }

        RasterCustomDataBean customDataBean =
                pageContext.mData.mRasterCustomData;

        if (customDataBean == null) {
            androidx.exifinterface.media.a_2.logIntPairError(pluginType, screenRange,
                    "exportCustomDataForApply: pageContext.mData.mRasterCustomData" +
                            "==null, pageType=", ", screenRange=", TAG);
            return null;
        }

        String resultJson  = GsonUtil.GSON.toJson(customDataBean);
        androidx.exifinterface.media.a_2.appendStringAndLogDebug(androidx.exifinterface.media.a_2.buildWithIntPair(pluginType, screenRange,
                "exportCustomDataForApply: pageType=", ", screenRange=", ", cs="), resultJson, TAG);

        return resultJson;
    }

    // =================================  定制数据变更回调  =========================================

    /**
     * 检测定制数据是否发生变更
     */
    ThemeEditInterfaceWrap.ICustomDataChangedCallback mCustomDataChangedCallback = new ThemeEditInterfaceWrap.ICustomDataChangedCallback() {
        @Override
        public boolean onHandleDataChanged(String dataJson) {
            e_2.logDebug(TAG, "onHandleDataChanged: " +dataJson);
            if (TextUtils.isEmpty(dataJson)) {
                e_2.logWarn(TAG, "msg is empty, return.");
                return false;
            }
            // Only pageType and screenRange of the message are used, to find the page whose data
            // is compared.
            BaseBean baseBean = GsonUtil.fromJson(dataJson, BaseBean.class);
            if (baseBean == null) {
                e_2.logWarn(TAG, "base bean is null, return.");
                return false;
            }

            // This is a two-argument lookup, unlike the three-argument one used by the export
            // path.
            PageContext pageContext = mPageManager.getPageContext(
                    baseBean.pageType, baseBean.screenRange);

            if (pageContext == null || pageContext.mData == null
                    || pageContext.mData.mRasterCustomData == null) {
                e_2.logWarn(TAG, "pageContext is null or data is null, return.");
                return false;
            }

            // The result stays false when no checker exists yet, meaning no lock-screen init has
            // succeeded.
            boolean hasChange = false;
            if (mCustomDataChangeChecker != null) {
                hasChange = mCustomDataChangeChecker.hasCustomDataChange(
                        pageContext.mData.mRasterCustomData);
                LogFormatter.logFlag("onHandleDataChanged: hasChange=", TAG, hasChange);
            }
            return hasChange;
        }
    };

}
