/*
 * Builds the wallpaper's render configuration on one handler and hands it to the renderer on
 * another, with both kinds of PririTraMessageHandler sharing one PririTraRenderHelper. The kind 0
 * branch reads configure/wallpaper.json and the custom data helper, publishes reverse-support and
 * AOD settings, and fills a new PririTraConfigure. It stores that configuration in owner.configure
 * and then posts message 1 to owner.renderHandler. The other branch reads owner.configure, chooses
 * a render controller by pririTraType, and starts rendering. The render step therefore only sees a
 * configuration after an init run has stored one.
 */
package priritra.render;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import app.evtato.BoxResourceManager;
import app.config2.SourceConfig;
import app.galmelix.WallpaperDataManager;
import app.image.ImageSource;
import com.google.gson.Gson;
import app.keyguard.ScreenSizeProvider;
import app.log.WallpaperUtils;
import app.media.CodecInfoHolder;
import app.reflect.FoldWallpaperUtils;
import app.render4.AnimalPririTraRender;
import app.render4.CustomPririTraRender;
import app.render4.PririTraRender;
import app.state.WallpaperState;
import com.bumptech.glide.LogUtils;
import app.wallpaper.DeviceUtils;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.data.bean.ReverseSupportBean;
import com.vivo.livewallpaper.box.personalization.bean.DumpImgsBean;
import com.vivo.livewallpaper.box.personalization.plugin.priritra.PririTraCustomDataApplyHelper;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;
import com.vivo.livewallpaper.box.wallpaper.priritra.bean.PririTraConfigure;
import com.vivo.livewallpaper.box.wallpaper.priritra.bean.WallpaperBean;

public final class PririTraMessageHandler extends Handler {

    /**
     * Fixed per instance; 0 selects the configuration-building path, and every other value selects
     * the renderer hand-off path.
     */
    public final int kind;
    /**
     * Shared with the handler of the other kind, which is how the built configuration travels from
     * one to the other.
     */
    public final PririTraRenderHelper owner;

    public PririTraMessageHandler(PririTraRenderHelper pririTraRenderHelper, Looper looper, int i) {
        super(looper);
        this.kind = i;
        owner = pririTraRenderHelper;
    }

    // Kind 0 builds the text depth configuration; any other kind hands the built configuration to the renderer.
    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        switch (kind) {
            case 0:
                // Only message code 1 does work; all other codes are ignored on both paths.
                if (message.what != 1) {
                    return;
                }
                // Leaves the switch so the configuration-building code after it runs.
                break;
            default:
                if (message.what != 1) {
                    return;
                }
                PririTraRenderHelper renderHelper = owner;
                // With no renderer the message is dropped and the stored configuration is not
                // applied; nothing here posts it again.
                if (renderHelper.renderer != null) {
                    PririTraConfigure configure = renderHelper.configure;
                    // The renderer's target is assumed to be a PririTraRender; any other type
                    // fails this cast.
                    PririTraRender pririTraRender = (PririTraRender) renderHelper.renderer.target;
                    e_2.logInfo(pririTraRender.TAG, "onInitDataSuccess start" + configure + ",this=" + renderHelper.renderer);
                    // config must be set first, because the render ctrl choice below reads
                    // pririTraRender.mPririTraConfigure.
                    pririTraRender.mPririTraConfigure = configure;

                    Context renderContext = pririTraRender.mContext.context;
                    PririTraConfigure pririTraConfigure = pririTraRender.mPririTraConfigure;
                    LogUtils.logWithValue(new StringBuilder("getRenderCtrl sceneFileRootPath: , pririTraType: "), pririTraConfigure.pririTraType, "PririTraRenderCtrl");
                    int pririTraType = pririTraConfigure.pririTraType;
                    // Types 1 to 4 all use AnimalPririTraRender, with variants 3, 1, 0 and 2 in
                    // that order. Type 5 uses CustomPririTraRender. Any other value, including 0,
                    // leaves pririTraRenderCtrl null.
                    pririTraRender.pririTraRenderCtrl = pririTraType == 1 ? new AnimalPririTraRender(renderContext, pririTraConfigure, pririTraRender, 3) : pririTraType == 2 ? new AnimalPririTraRender(renderContext, pririTraConfigure, pririTraRender, 1) : pririTraType == 3 ? new AnimalPririTraRender(renderContext, pririTraConfigure, pririTraRender, 0) : pririTraType == 4 ? new AnimalPririTraRender(renderContext, pririTraConfigure, pririTraRender, 2) : pririTraType == 5 ? new CustomPririTraRender(renderContext, pririTraConfigure, pririTraRender) : null;

                    // These steps run even when the choice above left pririTraRenderCtrl null.
                    pririTraRender.addBitmapsToLocalCache();
                    pririTraRender.addBitmapsNoRecycle();
                    pririTraRender.resumeRendering();
                    pririTraRender.requestRending();

                    return;
                }
                return;
        }
        PririTraRenderHelper pririTraRenderHelper2 = owner;
        WallpaperState wallpaperState = pririTraRenderHelper2.serviceConfig;
        ScreenSizeProvider screenSizeProvider = pririTraRenderHelper2.contexts;
        WallpaperDataManager manager = pririTraRenderHelper2.resource;
        // Start time for the cost logged once the configuration is complete.
        long beginTime = SystemClock.elapsedRealtime();
        PririTraConfigure pririTraConfigure2 = new PririTraConfigure();
        SourceConfig sourceConfig = manager.wallpaperInfo;
        int resId = sourceConfig.sourceId.resId;

        WallpaperBean wallpaperBean = null;
        try {
            // A missing resource or bad JSON is logged and leaves wallpaperBean null, which
            // selects the defaults below instead of failing the whole build.
            wallpaperBean = new Gson().fromJson(BoxResourceManager.getInstance().readText(resId, "PririTra", "configure/wallpaper.json"), WallpaperBean.class);
        } catch (Exception e) {
            e_2.logErrorWithThrowable("PririTraRenderCtrl", "getWallpaperParam: fail to get resource item wallpaper.json", e);
        }

        SourceIdBean sourceIdBean = sourceConfig.sourceId;
        boolean noWallpaperBean = wallpaperBean == null;
        ReverseSupportBean reverseSupportBean = new ReverseSupportBean();
        // The service name is the foldable class name for the wallpaper type followed by the
        // suffix for the service flag.
        String foldableWallpaperClassName = WallpaperUtils.getFoldableWallpaperClassName(wallpaperState.wallpaperType);
        String serviceTagToString = c_2.serviceTagSuffix(wallpaperState.serviceFlag);
        StringBuilder sb = new StringBuilder();
        sb.append(foldableWallpaperClassName);
        sb.append(serviceTagToString);
        WallpaperUtils.logLvSdkInfo("PririTraRenderHelper", "initReverseSupport serviceName:" + sb.toString());
        reverseSupportBean.wallpaperService = sb.toString();
        reverseSupportBean.innerId = sourceIdBean.innerId;
        reverseSupportBean.resId = sourceIdBean.resId;

        // Without wallpaper.json, reverse support defaults to 1 with a 1500 delay; otherwise both
        // values are copied from the bean as they are, zero included.
        if (noWallpaperBean) {
            reverseSupportBean.reverseSupport = 1;
            reverseSupportBean.delayTime = 1500;
        } else {
            reverseSupportBean.reverseSupport = wallpaperBean.reverseSupport;
            reverseSupportBean.delayTime = wallpaperBean.delayTime;
        }

        Context context = screenSizeProvider.context;
        Context appContext = screenSizeProvider.appContext;

        // Published right away and also kept on the configuration as reverseBean.
        WallpaperUtils.writeReverseSupport(context, reverseSupportBean);
        pririTraConfigure2.reverseBean = reverseSupportBean;

        WallpaperUtils.logLvSdkInfo("PririTraRenderHelper", "initData curWallpaperInfo.templatePath: " + sourceConfig.name);
        // Every custom data bean, path and dump bean read below comes from this helper after the
        // reset that follows.
        PririTraCustomDataApplyHelper pririTraCustomDataApplyHelper = new PririTraCustomDataApplyHelper(wallpaperState, pririTraRenderHelper2.mode);
        pririTraCustomDataApplyHelper.reset(sourceConfig, "com.vivo.livewallpaper.box.wallpaper.PririTra", context);

        int pririTraType2 = 0;

        // The type from wallpaper.json wins only when it is non-zero. Otherwise the custom data
        // text type is used. With neither, the value set by new PririTraConfigure stays.
        if (wallpaperBean != null && (pririTraType2 = wallpaperBean.pririTraType) != 0) {
            pririTraConfigure2.pririTraType = pririTraType2;
        } else if (pririTraCustomDataApplyHelper.getCustomData() != null) {
            pririTraConfigure2.pririTraType = pririTraCustomDataApplyHelper.getCustomData().getTextType();
        }

        pririTraConfigure2.setPririTraCustomDataBean(pririTraCustomDataApplyHelper.getCustomData());

        // On a fold device the AOD setting uses the second-screen custom data when the secondary
        // display is active, and the first-screen data otherwise.
        if (DeviceUtils.isFoldDevice()) {
            boolean isInnerScreenSetWallpaperFromContext = FoldWallpaperUtils.isSecondaryDisplayActive(context);

            pririTraConfigure2.setSecondPririTraCustomDataBean(pririTraCustomDataApplyHelper.getCustomDataSecond());
            pririTraConfigure2.setIsSecondScreen(isInnerScreenSetWallpaperFromContext);

            pririTraRenderHelper2.writeAodChangeSetting(appContext, sourceConfig, (isInnerScreenSetWallpaperFromContext ? pririTraConfigure2.getPririTraCustomDataBeanSecond() : pririTraConfigure2.getPririTraCustomDataBean()));
        } else {
            // Non-fold devices always use the first-screen data and are never marked as second
            // screen.
            pririTraConfigure2.setIsSecondScreen(false);
            pririTraRenderHelper2.writeAodChangeSetting(appContext, sourceConfig, pririTraConfigure2.getPririTraCustomDataBean());
        }

        // Pads also carry landscape data and are marked landscape whenever the context is not
        // portrait.
        if (DeviceUtils.isPadDevice()) {
            pririTraConfigure2.setLandPririTraCustomDataBean(pririTraCustomDataApplyHelper.getCustomDataLand());
            pririTraConfigure2.setIsLandScreen(!DeviceUtils.isPortrait(context));
        }

        pririTraConfigure2.setCurWallpaperInfo(sourceConfig);
        String customStylePath = pririTraCustomDataApplyHelper.getSourcePrefixPath();

        pririTraConfigure2.sourcePrefixPath = customStylePath;
        // For example, a name of "/w/" with prefix "s1" gives the root path "/w/content/s1/".
        pririTraConfigure2.dumpSourceRootPath = new ImageSource(3, sourceConfig.name + "content/" + customStylePath + '/');

        CodecInfoHolder holder = manager.getWallpaperResourcePath("");

        // The scene root keeps the code from the resource path holder together with a path built
        // from its data and "content/style/".
        pririTraConfigure2.sceneRootPath = new ImageSource(holder.code, androidx.exifinterface.media.a_2.finishWithString(new StringBuilder(), (String) holder.data, "content/style/"));

        pririTraConfigure2.userLockPath = pririTraCustomDataApplyHelper.getUserLockPath();
        pririTraConfigure2.userSecondLockPath = pririTraCustomDataApplyHelper.getUserLockSecondPath();
        pririTraConfigure2.userLandLockPath = pririTraCustomDataApplyHelper.getUserLockLandPath();

        pririTraConfigure2.layerDeepPath = pririTraCustomDataApplyHelper.getLayerDeepLockPath();
        pririTraConfigure2.layerDeepSecondPath = pririTraCustomDataApplyHelper.getLayerDeepLockSecondPath();
        pririTraConfigure2.layerDeepLandPath = pririTraCustomDataApplyHelper.getLayerDeepLockLandPath();

        pririTraConfigure2.userTextPath = pririTraCustomDataApplyHelper.getUserTextPath();
        pririTraConfigure2.userTextSecondPath = pririTraCustomDataApplyHelper.getUserTextSecondPath();
        pririTraConfigure2.userTextLandPath = pririTraCustomDataApplyHelper.getUserTextLandPath();
        pririTraConfigure2.userAodPath = pririTraCustomDataApplyHelper.getUserAodPath();
        pririTraConfigure2.userAodSecondPath = pririTraCustomDataApplyHelper.getUserAodSecondPath();
        pririTraConfigure2.userDeskPath = pririTraCustomDataApplyHelper.getUserDeskPath();
        pririTraConfigure2.userDeskSecondPath = pririTraCustomDataApplyHelper.getUserDeskSecondPath();
        pririTraConfigure2.userDeskLandPath = pririTraCustomDataApplyHelper.getUserDeskLandPath();
        pririTraConfigure2.dumpImgsBean = pririTraCustomDataApplyHelper.getDumpImgsBean();
        pririTraConfigure2.dumpImgsSecondBean = pririTraCustomDataApplyHelper.getDumpImgsSecondBean();
        pririTraConfigure2.dumpImgsLandBean = pririTraCustomDataApplyHelper.getDumpImgsLandBean();

        DumpImgsBean dumpImgsBean = pririTraConfigure2.dumpImgsBean;
        if (dumpImgsBean != null) {
            int width = dumpImgsBean.width;
            // The design size is set only when both dimensions are non-zero; otherwise the
            // configuration keeps whatever it started with.
            if (!(width == 0 || dumpImgsBean.height == 0)) {
                pririTraConfigure2.setImageDesignScreenWidth(width);
                pririTraConfigure2.setImageDesignScreenHeight(pririTraConfigure2.dumpImgsBean.height);
            }
        }

        WallpaperUtils.logLvSdkInfo("PririTraRenderHelper", "initPririTraConfigure cost time=" + (SystemClock.elapsedRealtime() - beginTime));
        // The configuration is stored before the post, so the render branch reads the finished
        // object when it handles code 1.
        pririTraRenderHelper2.configure = pririTraConfigure2;
        pririTraRenderHelper2.renderHandler.sendEmptyMessage(1);
    }
}
