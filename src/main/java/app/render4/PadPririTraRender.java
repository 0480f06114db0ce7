/*
 * Tablet variant of PririTraRender that tracks screen orientation and rebuilds its scene with
 * separate portrait and landscape images. create, onSurfaceChanged and onConfigurationChanged each
 * set the orientation field and a matching design size: 2361 by 3360 in portrait, the two swapped
 * in landscape. The latter two also push the landscape flag into the configure object and send
 * render message 1014. loadScene reads that orientation to pick the background, depth layer and
 * text images, scales the background to the surface aspect ratio, and places the layer and text
 * nodes from per-image coordinate records.
 */
package app.render4;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import app.base.DispatchRunnable;
import app.render.RenderConfig;
import app.quabetro.DefaultQuabeTro;
import app.image.ImageSource;
import app.keyguard.ScreenSizeProvider;
import com.bumptech.glide.LogUtils;
import app.state.WallpaperState;
import texture.AstcTexture;
import app.wallpaper.DeviceUtils;
import com.vivo.livewallpaper.box.personalization.bean.DumpImgsBean;
import com.vivo.livewallpaper.box.wallpaper.priritra.bean.PririTraConfigure;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import render.node2.ImageNode;
import render.node2.NodeProperties;
import render.node2.SceneNode;
import render.node2.TransitionScene;
import render.text.TextNode;

import java.util.ArrayList;

public final class PadPririTraRender extends PririTraRender {

    public String logTag;
    /**
     * Holds Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE after create and
     * onSurfaceChanged, but onConfigurationChanged copies the configuration value unchanged, so
     * other codes can appear; loadScene reads it to choose images.
     */
    public int orientation;

    @Override
    public final void create(SurfaceHolder holder, RenderConfig renderConfig, WallpaperState wallpaperState) {
        super.create(holder, renderConfig, wallpaperState);
        // Width and height are only logged; orientation comes from DeviceUtils.isPortrait, not
        // from comparing them.
        int w = DeviceUtils.getScreenWidth(this.mContext.context);
        int h = DeviceUtils.getScreenHeight(this.mContext.context);
        com.bumptech.glide.e_2.logDebug(this.logTag, "ScreenWidth: " + w + ", ScreenHeight: " + h);
        if (DeviceUtils.isPortrait(this.mContext.context)) {
            this.orientation = Configuration.ORIENTATION_PORTRAIT;
            // The design size depends only on orientation, not on the device's real pixel size.
            setDesignSize(2361, 3360);
        } else {
            this.orientation = Configuration.ORIENTATION_LANDSCAPE;
            setDesignSize(3360, 2361);
        }
    }

    /**
     * Empty override: the pad render adds no bitmaps at this step.
     */
    @Override
    public final void addBitmapsNoRecycle() {
    }

    /**
     * Gathers the lock, landscape lock, text, landscape text, depth layer and landscape depth
     * layer paths, skipping each whose ImageSource is null or whose path is null or empty. The
     * array therefore holds zero to six entries, with no check for duplicates.
     */
    @Override
    public final void addBitmapsToLocalCache() {
        ArrayList<String> cacheStrs = new ArrayList<>();
        if (mPririTraConfigure.userLockPath != null && !TextUtils.isEmpty(mPririTraConfigure.userLockPath.path)) {
            cacheStrs.add(mPririTraConfigure.userLockPath.path);
        }
        if (mPririTraConfigure.userLandLockPath != null && !TextUtils.isEmpty(mPririTraConfigure.userLandLockPath.path)) {
            cacheStrs.add(mPririTraConfigure.userLandLockPath.path);
        }
        if (mPririTraConfigure.userTextPath != null && !TextUtils.isEmpty(mPririTraConfigure.userTextPath.path)) {
            cacheStrs.add(mPririTraConfigure.userTextPath.path);
        }
        if (mPririTraConfigure.userTextLandPath != null && !TextUtils.isEmpty(mPririTraConfigure.userTextLandPath.path)) {
            cacheStrs.add(mPririTraConfigure.userTextLandPath.path);
        }
        if (mPririTraConfigure.layerDeepPath != null && !TextUtils.isEmpty(mPririTraConfigure.layerDeepPath.path)) {
            cacheStrs.add(mPririTraConfigure.layerDeepPath.path);
        }
        if (mPririTraConfigure.layerDeepLandPath != null && !TextUtils.isEmpty(mPririTraConfigure.layerDeepLandPath.path)) {
            cacheStrs.add(mPririTraConfigure.layerDeepLandPath.path);
        }
        // An empty list starts no thread; otherwise each call starts its own new Thread with this
        // render and the array.
        if (!cacheStrs.isEmpty()) {
            String[] array = cacheStrs.toArray(new String[0]);
            com.bumptech.glide.e_2.logInfo("PririTraRender", "addToLocalCache array:" + array);
            new Thread(new DispatchRunnable(8, this, array)).start();
        }
    }

    /**
     * Takes orientation from the configuration as given, so any value other than
     * ORIENTATION_LANDSCAPE, undefined included, gets the portrait design size. The surface size
     * is re-read from the screen rather than waiting for onSurfaceChanged.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        // super runs first, before these fields change, so the base handler still sees the old
        // orientation and surface size.
        super.onConfigurationChanged(configuration);
        int orientationTemp = configuration.orientation;
        LogUtils.appendIntAndLog(new StringBuilder("pad configurationChanged orientation: "), orientationTemp, this.logTag);
        this.orientation = orientationTemp;
        // 横竖屏切换旋转，尺寸需要获取最新
        mSurfaceWidth = DeviceUtils.getScreenWidth(this.mContext.context);
        mSurfaceHeight = DeviceUtils.getScreenHeight(this.mContext.context);
        int orientation = this.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setDesignSize(3360, 2361);
        } else {
            setDesignSize(2361, 3360);
        }
        // Only the landscape flag is guarded against a null configure object; message 1014 is sent
        // either way.
        if (this.mPririTraConfigure != null) {
            this.mPririTraConfigure.setIsLandScreen(orientation == Configuration.ORIENTATION_LANDSCAPE);
        }

        // onSurfaceChanged sends the same message code with its own reason string.
        handleRenderMsg(1014, "pad configurationChanged", false);
    }

    /**
     * The surface size comes from the callback arguments here, while orientation is re-derived
     * from DeviceUtils.isPortrait, so it is always PORTRAIT or LANDSCAPE afterwards; format is not
     * used.
     */
    @Override
    public final void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // The logged orientation is the value from before the update below.
        LogUtils.appendIntAndLog(new StringBuilder("onSurfaceChanged width: ").append(width).append(" height: ")
                .append(height).append(this).append("curOrientation: "), this.orientation, this.logTag);
        this.mSurfaceWidth = width;
        this.mSurfaceHeight = height;
        boolean isPortrait = DeviceUtils.isPortrait(this.mContext.context);
        if (!isPortrait) {
            this.orientation = Configuration.ORIENTATION_LANDSCAPE;
            setDesignSize(3360, 2361);
        } else {
            this.orientation = Configuration.ORIENTATION_PORTRAIT;
            setDesignSize(2361, 3360);
        }
        if (this.mPririTraConfigure != null) {
            this.mPririTraConfigure.setIsLandScreen(this.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
        handleRenderMsg(1014, "pad onSurfaceChanged", false);
    }

    /**
     * Rebuilds only when a controller exists and reCreate is true. Calls with reCreate false, as
     * every SceneActionRunnable case makes, leave the scene untouched in this class. isSecondary
     * is only logged.
     */
    @Override
    public final void loadScene(boolean reCreate, boolean isSecondary) {
        LogUtils.appendIntAndLog(new StringBuilder("current orientation:"), this.orientation, this.logTag);
        if (this.pririTraRenderCtrl != null && reCreate) {
            TransitionScene oldScene = this.mSceneGraph;
            // The old graph is stopped and released and the controller caches are cleared before
            // the new graph loads; with no old graph this cleanup is skipped.
            if (oldScene != null) {
                oldScene.stop();
                this.mSceneGraph.release();
                this.pririTraRenderCtrl.context.clearCaches();
            }
            this.mSceneGraph = this.pririTraRenderCtrl.loadScene(false);
            float designWidth = getDesignWidth();
            // Width is fixed by the design size, and height follows the surface aspect ratio: a
            // 2361 design width on a 1200 by 1800 surface gives 1800 * 2361 / 1200 = 3541.5.
            // mSurfaceWidth must be nonzero; float division by zero does not throw but gives
            // infinity or NaN.
            float designHeight = (mSurfaceHeight * 1.0f * getDesignWidth()) / mSurfaceWidth;
            com.bumptech.glide.e_2.logInfo(this.logTag,
                    LogUtils.concatFloats("width:", designWidth, " height:", designHeight, ",mSurfaceWidth=")
                            .append(mSurfaceWidth).append(",mSurfaceHeight=").append(mSurfaceHeight)
                            .append(",isSecondary=").append(isSecondary).toString());
            PririTraRenderController pririTraRenderController = this.pririTraRenderCtrl;
            TransitionScene transitionScene = this.mSceneGraph;
            int orientation = this.orientation;

            GLImageRenderer glImageRenderer = pririTraRenderController.renderer;
            PririTraConfigure depthConfigure = pririTraRenderController.config;
            com.bumptech.glide.e_2.logInfo("initRenderState", "initRenderState gradientColor=" + depthConfigure.gradientColor);
            PririTraRenderController.setHomeBlurEnabled(transitionScene, depthConfigure.isEnableHomeBlur);

            // A missing bg node, or one that is not an ImageNode, is left as it is, and bgTexture
            // then stays null for the text node below.
            SceneNode bgNode = transitionScene.findByPath("pririTraBlur/bg");
            ImageSource bgSource = orientation == Configuration.ORIENTATION_LANDSCAPE ? depthConfigure.userLandLockPath : depthConfigure.userLockPath;
            AstcTexture bgTexture = null;
            if (bgSource != null && (bgNode instanceof ImageNode)) {
                com.bumptech.glide.e_2.logInfo("PririTraRenderCtrl", "updateBgNode: " + bgSource.path + "width=" + designWidth + ",height" + designHeight);
                // The node is released before its texture is replaced. The new texture and the
                // node take the design size truncated to int, so 3541.5 becomes 3541.
                bgNode.release();
                bgTexture = new AstcTexture(pririTraRenderController, glImageRenderer, bgSource);
                ImageNode bgImageNode = (ImageNode) bgNode;
                bgImageNode.texture = bgTexture;
                bgImageNode.width = (int) designWidth;
                bgImageNode.height = (int) designHeight;
                bgTexture.setSize(bgImageNode.width, bgImageNode.height);
            }

            com.bumptech.glide.e_2.logInfo("PririTraRenderCtrl", "updateFgNode isDeepOpened= " + depthConfigure.isDeepOpened);
            SceneNode fgNode = transitionScene.findByPath("pririTraBlur/fg");
            if (fgNode != null) {
                // Visibility and alpha are set only in the lock and home states, and whenever the
                // fg node exists, even if no layer image is loaded below. Alpha is 1 when the
                // depth option is open, else 0.
                NodeProperties lockState = fgNode.stateLock;
                boolean deepOpened = depthConfigure.isDeepOpened;
                lockState.isVisible = deepOpened;
                fgNode.stateHome.isVisible = deepOpened;
                lockState.alpha = deepOpened ? 1.0f : 0.0f;
                fgNode.stateHome.alpha = deepOpened ? 1.0f : 0.0f;
                androidx.exifinterface.media.a_2.appendFloatAndLogDebug(new StringBuilder("updateFgNode mLockState.mIsVisible= ")
                        .append(lockState.isVisible).append(",fgNode.mLockState.mAlpha="), lockState.alpha, "PririTraRenderCtrl");
            }
            ImageSource layerSource = orientation == Configuration.ORIENTATION_LANDSCAPE ? depthConfigure.layerDeepLandPath : depthConfigure.layerDeepPath;
            DumpImgsBean.DumpItem layerDump = null;
            // The coordinate record comes from the bean for the current orientation, keyed by file
            // name; a missing bean or entry leaves layerDump null.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (depthConfigure.dumpImgsLandBean != null) {
                    layerDump = depthConfigure.dumpImgsLandBean.getDump("layer_deep_lock_land.png");
                }
            } else if (depthConfigure.dumpImgsBean != null) {
                layerDump = depthConfigure.dumpImgsBean.getDump("layer_deep_lock.png");
            }
            com.bumptech.glide.e_2.logInfo("PririTraRenderCtrl", "updateFgNode:layerDeepPath= " + depthConfigure.layerDeepPath + ",fgNode=" + fgNode);
            // The layer texture is set whenever a source and an ImageNode exist. Size and position
            // change only when a coordinate record is found; otherwise the node keeps its previous
            // width, height and position.
            if (layerSource != null && fgNode != null && (fgNode instanceof ImageNode)) {
                com.bumptech.glide.e_2.logInfo("PririTraRenderCtrl", "updateFgNode: " + layerSource.path + "width=" + designWidth + ",height" + designHeight);
                fgNode.release();
                AstcTexture fgTexture = new AstcTexture(pririTraRenderController, glImageRenderer, layerSource);
                ImageNode fgImageNode = (ImageNode) fgNode;
                fgImageNode.texture = fgTexture;
                if (layerDump != null && layerDump.coord != null) {
                    // Coordinates are treated as fractions of the design size, with a top-left
                    // origin and y downward, and are converted to a centre offset with y upward.
                    // Example: a 2000 by 3000 design with x 0.1, y 0.2, w 0.5, h 0.1 gives a size
                    // of 1000 by 300. posX is then 500 + 200 - 1000 = -300, and posY is 1500 -
                    // (150 + 600) = 750.
                    int fgWidth = (int) (layerDump.coord.w * designWidth);
                    int fgHeight = (int) (layerDump.coord.h * designHeight);
                    int fgPosX = (int) (fgWidth / 2.0f + layerDump.coord.x * designWidth - designWidth / 2.0f);
                    int fgPosY = (int) (designHeight / 2.0f - (fgHeight / 2.0f + layerDump.coord.y * designHeight));
                    // The same position goes to the base and to the AOD, lock and home states, so
                    // the node sits in one place in every state.
                    fgNode.posX = fgPosX;
                    fgNode.stateAod.posX = fgPosX;
                    fgNode.stateLock.posX = fgPosX;
                    fgNode.stateHome.posX = fgPosX;
                    fgNode.posY = fgPosY;
                    fgNode.stateAod.posY = fgPosY;
                    fgNode.stateLock.posY = fgPosY;
                    fgNode.stateHome.posY = fgPosY;
                    com.bumptech.glide.e_2.logInfo("PririTraRenderCtrl",
                            androidx.exifinterface.media.a_2.buildWithIntPair(fgWidth, fgHeight, "updateBgNode:fgWidth ", "fgHeight=",
                                    ",fgPosX").append(fgPosX).append(",fgPosY").append(fgPosY).toString());
                    fgImageNode.width = fgWidth;
                    fgImageNode.height = fgHeight;
                    AstcTexture currentFgTexture = fgImageNode.texture;
                    if (currentFgTexture != null) {
                        currentFgTexture.setSize(fgWidth, fgHeight);
                    }
                }
            }
            int[] gradientColor = depthConfigure.gradientColor;
            // Text colours are applied only for two or more entries; a null or one-entry array
            // leaves them unchanged.
            if (gradientColor != null && gradientColor.length > 1) {
                PririTraRenderController.setTextColors(transitionScene, gradientColor);
            }
            // The null check below skips the text update when no node is returned.
            TextNode textNode = (TextNode) SceneNode.findFirstOfType(transitionScene, TextNode.class);
            // This choice tests for portrait, while the bg, layer and coordinate choices test for
            // landscape. An orientation code that is neither therefore picks the landscape text
            // image but the portrait bg, layer and text coordinates.
            ImageSource textSource = orientation == Configuration.ORIENTATION_PORTRAIT ? depthConfigure.userTextPath : depthConfigure.userTextLandPath;
            DumpImgsBean.DumpItem textDump = null;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (depthConfigure.dumpImgsLandBean != null) {
                    textDump = depthConfigure.dumpImgsLandBean.getDump("user_text_land.png");
                }
            } else if (depthConfigure.dumpImgsBean != null) {
                textDump = depthConfigure.dumpImgsBean.getDump("user_text.png");
            }
            // bgTexture passed to setTextures is null when no background was loaded above.
            if (textNode != null && textSource != null) {
                com.bumptech.glide.e_2.logInfo("PririTraRenderCtrl", "updatePadTextNode:userTextPath " + textSource.path);
                textNode.release();
                AstcTexture textTexture = new AstcTexture(pririTraRenderController, glImageRenderer, textSource);
                if (textDump != null && textDump.coord != null) {
                    androidx.exifinterface.media.a_2.appendFloatAndLogInfo(new StringBuilder("updatePadTextNode:dumpItem.coord: ")
                            .append(textDump.coord).append(",width=").append(designWidth).append(",height="), designHeight,
                            "PririTraRenderCtrl");
                    int textImgWidth = (int) (textDump.coord.w * designWidth);
                    int textImgHeight = (int) (textDump.coord.h * designHeight);
                    // Same fraction-to-centre conversion as for the layer node.
                    int textImgPosX = (int) (textImgWidth / 2.0f + textDump.coord.x * designWidth - designWidth / 2.0f);
                    int textImgPosY = (int) (designHeight / 2.0f - (textImgHeight / 2.0f + textDump.coord.y * designHeight));

                    textNode.posX = textImgPosX;
                    textNode.stateAod.posX = textImgPosX;
                    textNode.stateLock.posX = textImgPosX;
                    textNode.stateHome.posX = textImgPosX;
                    textNode.posY = textImgPosY;
                    textNode.stateAod.posY = textImgPosY;
                    textNode.stateLock.posY = textImgPosY;
                    textNode.stateHome.posY = textImgPosY;
                    // setTextures runs before the sizes are stored, and the size is then applied
                    // to whatever texture the node holds after that call.
                    textNode.setTextures(textTexture, bgTexture, depthConfigure);
                    textNode.textImgWidth = textImgWidth;
                    textNode.textImgHeight = textImgHeight;
                    AstcTexture currentTextTexture = textNode.texture;
                    if (currentTextTexture != null) {
                        currentTextTexture.setSize(textImgWidth, textImgHeight);
                    }
                    com.bumptech.glide.e_2.logInfo("PririTraRenderCtrl",
                            androidx.exifinterface.media.a_2.buildWithIntPair(textImgWidth, textImgHeight, "updatePadTextNode:textImgWidth = ",
                                    ", textImgHeight = ", ", textImgPosX = ").append(textImgPosX).append(",textImgPosY = ")
                                    .append(textImgPosY).toString());
                } else {
                    // Without a coordinate record, the textures are set but the position and text
                    // image size stay unchanged.
                    textNode.setTextures(textTexture, bgTexture, depthConfigure);
                }
            }
        }
    }

    /**
     * orientation stays 0, which is Configuration.ORIENTATION_UNDEFINED, until create or a later
     * callback sets it.
     */
    public PadPririTraRender(DefaultQuabeTro quabeTro, ScreenSizeProvider sizeProvider, int id) {
        super(quabeTro, sizeProvider, id);
    }
}
