/*
 * Drives a lighting effect in one of three modes, chosen by how an instance is first set up. In
 * view mode, forView builds one ViewEffectHolder and wraps it in several helper objects, and the
 * border, trail and env setters push consumer objects into that holder. In raster preview mode,
 * attachLayer turns a layer's texture ids, rects and sizes into image entries, builds a render
 * node tree and animation controllers, and the LayerRenderer callbacks then resize, draw, reload
 * or release them. In EGL mode, startEgl sets up display, config and context, createSurface builds
 * window surfaces from them, and the destroy, makeCurrent and swapBuffers methods act on that
 * shared state. The eight Object fields are shared by all modes and are cast on every use.
 */
package view.effect;

import app.effects.DynamicHolder;

import view.debug.ViewDumper;

import app.lighteffect.actions.EffectActionConsumer;
import app.lighteffect.actions.EffectEnvConsumer;
import app.lighteffect.actions.EffectFloatConsumer;
import app.lighteffect.actions.EffectHolder;
import app.lighteffect.actions.EffectSetupConsumer;
import app.lighteffect.actions.EffectViewConsumer;
import app.lighteffect.actions.ViewEffectHandler;
import app.lighteffect.actions.ViewEffectHolder;

import app.delegate.DispatchHolder;
import app.delegate.PlayerCallbackImageBufferHolder;

import app.keyguard.SurfaceCallback;
import app.keyguard.SurfaceStateHolder;

import app.accessibility.CallbackAdapter;

import app.utils.DeviceUtils;

import app.log.WallpaperUtils;

import app.reflect.FoldWallpaperUtils;

import app.task.DispatchRunnable;

import app.media.CodecInfoHolder;

import app.animation3.AlphaBlurAnimationCtrl;
import app.animation3.AnimationUpdateCtrl;
import app.animation3.RasterAnimationCtrl;

import app.render3.EffectState;
import app.render3.EffectRenderNode;

import raster.effect.ImageEntry;
import raster.effect.ImageRasterRenderNode;
import raster.effect.ImageResourceGroup;
import raster.effect.LayerRenderer;

import android.graphics.Rect;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.android.systemui.plugins.IVAGLayer;
import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.vivo.livewallpaper.box.personalization.plugin.raster.GLRasterPreImage;
import com.vivo.livewallpaper.box.personalization.plugin.raster.RasterPreRender;
import com.vivo.livewallpaper.box.wallpaper.raster.bean.EffectConfigure;
import com.vivo.livewallpaper.box.wallpaper.raster.bean.RIEffectConfigure;
import com.vivo.livewallpaper.sdk.r2d.render.Texture2D;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * One class serves three roles, and every Object field holds a type that depends on which entry
 * point filled it. forView uses a ViewEffectHolder in renderRef, attachLayer uses a
 * RasterPreRender, and startEgl/createSurface use a WeakReference<SurfaceCallback>. Calling a
 * method from one role on an instance set up for another throws ClassCastException.
 */
public class RasterEffectController implements LayerRenderer {
    // The fields hold different objects depending on whether the instance is used
    // as view light effect builder, raster preview controller or EGL helper.
    public Object renderRef;
    /**
     * View mode: an EffectHolder around the view holder. Raster mode: the "pre" ImageResourceGroup
     * whose entries attachLayer fills. EGL mode: the EGL10 instance from EGLContext.getEGL().
     */
    public Object eglOrResources;
    /**
     * View mode: a DispatchHolder. Raster mode: the root ImageRasterRenderNode that
     * onGLSurfaceDraw renders. EGL mode: the EGLDisplay that every EGL call in this class is made
     * against.
     */
    public Object displayOrGroup;
    /**
     * View mode: a CallbackAdapter. Raster mode: the AlphaBlurAnimationCtrl that receives lock
     * state changes. EGL mode: the main window EGLSurface, created by createSurface and released
     * by destroyMainSurface.
     */
    public Object surfaceOrController;
    /**
     * View mode: a CodecInfoHolder whose data field the border setters cast to ViewEffectHolder.
     * Raster mode: the AnimationUpdateCtrl that both animation controllers are registered with.
     * EGL mode: the surface made on the callbacks' bgSurface, which destroyFgSurface releases.
     */
    public Object borderOrUpdater;
    /**
     * View mode: a second EffectHolder. Raster mode: the RasterAnimationCtrl whose lastAngle
     * drives the draw shear. EGL mode: the surface made on the callbacks' fgSurface, which
     * destroyBgSurface releases.
     */
    public Object effectHolder;
    /**
     * View mode: a PlayerCallbackImageBufferHolder. Raster mode: the RIEffectConfigure passed to
     * attachLayer. EGL mode: the EGLConfig picked by startEgl, or null when no config matched.
     */
    public Object configOrConfigure;
    /**
     * View mode: a DynamicHolder. Raster mode: a main-looper Handler, created on first use in
     * onGLSurfaceChanged. EGL mode: the EGLContext that makeCurrent and createSurface bind.
     */
    public Object handlerOrContext;

    /**
     * Fills a fresh ViewEffectHolder with fixed starting values (layer 2, size level 1, strength
     * 1, scene 0) and gives it a unique id. Each helper object stored in the fields wraps that
     * same holder, so any of them reaches the same per-view state. The renderRef field is set
     * before the log line reads the id back through it.
     */
    public static RasterEffectController forView(final View view) {
        d_2.checkHdrSupport(view.getContext());
        final RasterEffectController controller = new RasterEffectController();
        final ViewEffectHolder viewEffectHolder = new ViewEffectHolder();
        viewEffectHolder.breathRef = null;
        viewEffectHolder.layer = 2;
        viewEffectHolder.sizeLevel = 1;
        viewEffectHolder.strength = 1;
        viewEffectHolder.scene = 0;
        viewEffectHolder.effectId = null;
        // The view is held only through a WeakReference, so the holder does not by itself keep the
        // view reachable.
        viewEffectHolder.viewRef = new WeakReference<View>(view);
        // The static counter is read before it is incremented, so ids differ per instance. For
        // example, a Button created while the counter is 3 gets "[LightEffect]Button3", and the
        // counter becomes 4.
        viewEffectHolder.effectId = "[LightEffect]" + view.getClass().getSimpleName() + ViewEffectHolder.instanceCount++;
        ViewDumper.install();
        controller.renderRef = viewEffectHolder;
        // The debug line carries the builder id and the device's system-effect support flag under
        // the "ViewEffect" tag.
        final StringBuilder sb = new StringBuilder();
        sb.append("builder id:");
        sb.append(((ViewEffectHolder)controller.renderRef).effectId);
        sb.append(", support=");
        DeviceUtils.getInstance();
        sb.append(DeviceUtils.isSystemEffectSupported());
        final String s = "ViewEffect";
        WallpaperUtils.logDebug(s, sb.toString());
        // Every wrapper below gets the same viewEffectHolder, and the integer tags passed to some
        // of them are used as given.
        controller.eglOrResources = new EffectHolder(viewEffectHolder);
        controller.displayOrGroup = new DispatchHolder(11, viewEffectHolder);
        controller.surfaceOrController = new CallbackAdapter(8, viewEffectHolder);
        controller.borderOrUpdater = new CodecInfoHolder(viewEffectHolder);
        controller.effectHolder = new EffectHolder(viewEffectHolder);
        controller.configOrConfigure = new PlayerCallbackImageBufferHolder(9, viewEffectHolder);
        controller.handlerOrContext = new DynamicHolder(viewEffectHolder);
        // Runs after all fields are filled, so any work started by the scene dispatch can already
        // reach the helpers through this controller.
        viewEffectHolder.dispatchScene(60);
        return controller;
    }

    /**
     * Expects renderRef to already hold the RasterPreRender. It builds the "pre" image entries
     * from the layer, then the render tree and the animation controllers. Fold devices read the
     * in-screen lists as big rects and the out-screen lists as small rects, while other devices
     * use the in-screen lists as small rects only. Each list is matched to textures by position.
     */
    @Override
    public void attachLayer(EffectConfigure configure, IVAGLayer layer) {
        configOrConfigure = ((RIEffectConfigure) configure);
        // A new, empty "pre" group replaces whatever eglOrResources held before, so entries from
        // an earlier call are dropped.
        eglOrResources = new ImageResourceGroup((RasterPreRender) renderRef, null, null, "pre");
        // On fold devices, the small-screen flag follows whether the secondary display is active
        // at attach time.
        if (((RIEffectConfigure) configOrConfigure).isFoldDevice()) {
            ((RasterPreRender) renderRef).setSmallScreen(FoldWallpaperUtils.isSecondaryDisplayActive(((RasterPreRender) renderRef).getContext()));
        }
        // With a null layer no entries are built, but the render tree and animation controllers
        // below are still created. The pre group then keeps whatever entries its constructor gave
        // it.
        if (layer == null) {
            WallpaperUtils.logVLogError("RIEffectPreCtrl", "loadSource, layer is null");
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            List<Rect> bigRects = new ArrayList<Rect>();
            List<Rect> smallRects;
            // On non-fold devices bigRects stays an empty list rather than null, so the later
            // logging and per-entry checks simply find no big rect.
            if (((RIEffectConfigure) configOrConfigure).isFoldDevice()) {
                bigRects = layer.getInScreenTexFromRects();
                smallRects = layer.getOutScreenTexFromRects();
            }
            else {
                smallRects = layer.getInScreenTexFromRects();
            }
            // The number of texture ids sets the number of image entries, and all other lists are
            // looked up at the same index.
            final List<Integer> texIds = layer.getInTexIds();
            List<Integer> maskTexIds = null;
            List<Integer> expandStatus = null;
            List<Integer> expandTexs = null;
            List<Size> expandTexSizes = null;
            List<Rect> expandBigRects = null;
            List<Rect> expandRects = null;
            // Older layer implementations do not provide these methods
            try {
                maskTexIds = layer.getMaskTexIds();
                expandStatus = layer.getExpandStatus();
                expandTexs = layer.getExpandTexs();
                expandTexSizes = layer.getExpandTexSizes();
                WallpaperUtils.logLvSdkInfo("RIEffectPreCtrl", "loadSource_maskTexIds=" + maskTexIds + ",expandStatus=" + expandStatus + ",expandTexs=" + expandTexs + ",expandTexSizes=" + expandTexSizes);
                if (((RIEffectConfigure)configOrConfigure).isFoldDevice()) {
                    expandBigRects = layer.getInScreenExpandTexFromRects();
                    expandRects = layer.getOutScreenExpandTexFromRects();
                }
                else {
                    expandRects = layer.getInScreenExpandTexFromRects();
                }
            }
            catch (NoSuchMethodError error) {
                expandBigRects = null;
                expandRects = null;
                WallpaperUtils.logVLogError("RIEffectPreCtrl", "loadSource new interface E:" + error);
            }
            ((RIEffectConfigure) configOrConfigure).updateRasterParams(texIds.size());
            List<Size> inTexSizes = layer.getInTexSizes();
            Size inScreenSize = layer.getInScreenSize();
            Size outScreenSize = layer.getOutScreenSize();

            // The three loops below exist only for logging. Each item is followed by ",,", so two
            // rects log as "Rect(..),,Rect(..),,".
            StringBuilder bigRectBuilder = new StringBuilder();
            for (int i = 0;
                 bigRects != null && i < bigRects.size(); i++) {
                bigRectBuilder.append(bigRects.get(i).toString());
                bigRectBuilder.append(",,");
            }

            WallpaperUtils.logLvSdkInfo("RIEffectPreCtrl", "loadSource:bigRectList=" + bigRectBuilder.toString());
            StringBuilder smallRectBuilder = new StringBuilder();
            for (int j = 0;
                 smallRects != null && j < smallRects.size(); j++) {
                smallRectBuilder.append(smallRects.get(j).toString());
                smallRectBuilder.append(",,");
            }

            WallpaperUtils.logLvSdkInfo("RIEffectPreCtrl", "loadSource:smallRectList=" + smallRectBuilder.toString());
            StringBuilder sizeBuilder = new StringBuilder();
            for (int k = 0;
                 inTexSizes != null && k < inTexSizes.size(); k++) {
                sizeBuilder.append(inTexSizes.get(k).toString());
                sizeBuilder.append(",,");
            }

            WallpaperUtils.logLvSdkInfo("RIEffectPreCtrl", "loadSource:sizes=" + sizeBuilder.toString());
            if (inScreenSize != null) {
                WallpaperUtils.logLvSdkInfo("RIEffectPreCtrl", "loadSource:inScreenSize=" + inScreenSize.toString());
            }

            if (outScreenSize != null) {
                WallpaperUtils.logLvSdkInfo("RIEffectPreCtrl", "loadSource:outScreenSize=" + outScreenSize.toString());
            }

            ArrayList<ImageEntry> imageEntries = new ArrayList<ImageEntry>();
            // Builds one ImageEntry per texture id, each wrapping a GLRasterPreImage bound to the
            // shared RasterPreRender and configure.
            for (int l = 0; l < texIds.size(); l++) {
                ImageEntry entry = new ImageEntry();
                GLRasterPreImage glRasterPreImage = new GLRasterPreImage((RasterPreRender) renderRef);
                glRasterPreImage.setRIEffectConfigure((RIEffectConfigure) configOrConfigure);
                Integer texId = texIds.get(l);
                // Sizes come from inTexSizes at the same index, so that list must have at least as
                // many items as texIds.
                Texture2D texture2D = new Texture2D(texId, inTexSizes.get(l).getWidth(), inTexSizes.get(l).getHeight(),
                        ((RasterPreRender) renderRef).getGL());
                Texture2D texture2D2 = null;
                // An expand texture is built only when expandTexs has an item at this index. Its
                // size is read from expandTexSizes at the same index.
                if (expandTexs != null && expandTexs.size() > l) {
                    int intValue = expandTexs.get(l);
                    int expandWidth = expandTexSizes.get(l).getWidth();
                    int expandHeight = expandTexSizes.get(l).getHeight();
                    // For example, with expandTexs [-1, 7], entry 0 gets an expand texture that
                    // reuses its own texture id and in-tex size, while entry 1 uses id 7 and the
                    // size at expandTexSizes[1].
                    int expandTexId = intValue;
                    int width = expandWidth;
                    int height = expandHeight;
                    // -1 means no separate expand texture, reuse the main one
                    if (intValue == -1) {
                        expandTexId = texId;
                        width = inTexSizes.get(l).getWidth();
                        height = inTexSizes.get(l).getHeight();
                    }
                    texture2D2 = new Texture2D(expandTexId, width, height, ((RasterPreRender) renderRef).getGL());
                }

                // When mask ids are present, the main Texture2D keeps its in-tex size but takes
                // the mask id as its texture id. Unlike the other lists, this one is read at index
                // l without a size check.
                if (maskTexIds != null) {
                    texture2D.textureId = maskTexIds.get(l);
                }

                // Each rect below is optional per entry, and a shorter list leaves later entries
                // without that rect.
                if (bigRects != null && bigRects.size() > l) {
                    glRasterPreImage.setBigRect(bigRects.get(l));
                }

                if (smallRects != null && smallRects.size() > l) {
                    glRasterPreImage.setRect(smallRects.get(l));
                }

                if (expandRects != null && expandRects.size() > l) {
                    glRasterPreImage.setExpandRect(expandRects.get(l));
                }

                if (expandBigRects != null && expandBigRects.size() > l) {
                    glRasterPreImage.setExpandBigRect(expandBigRects.get(l));
                }

                // Fold devices get both screen sizes. Other devices get only the in-screen size,
                // set as the small screen size.
                if (((RIEffectConfigure) configOrConfigure).isFoldDevice()) {
                    glRasterPreImage.setBigScreenSize(inScreenSize);
                    glRasterPreImage.setSmallScreenSize(outScreenSize);
                }
                else {
                    glRasterPreImage.setSmallScreenSize(inScreenSize);
                }
                glRasterPreImage.bindPre(texture2D);
                // texture2D2 is still null when no expand texture was built for this index.
                glRasterPreImage.bindExpandPre(texture2D2);
                // Entries without a matching status default to 0.
                if (expandStatus != null && expandStatus.size() > l) {
                    glRasterPreImage.setExpandStatus(expandStatus.get(l).intValue());
                }
                else {
                    glRasterPreImage.setExpandStatus(0);
                }
                entry.image = glRasterPreImage;
                imageEntries.add(entry);
            }

            ((ImageResourceGroup) eglOrResources).entries = imageEntries;
            // The summary log includes the milliseconds spent building entries, measured from
            // currentTimeMillis above.
            WallpaperUtils.logLvSdkInfo("RIEffectPreCtrl", "loadSource_inScreenSize=" + inScreenSize + ",time2=" + (System.currentTimeMillis() - currentTimeMillis) + ",outScreenSize=" + outScreenSize + ",textures.size=" + texIds + ",mask=" + maskTexIds + ",sizes.size=" + inTexSizes.size() + ",smallRectList=" + (smallRects == null ? 0 : smallRects.size()) + ",bigRectList=" + (bigRects == null ? 0 : bigRects.size()) + ",mRIEffectConfigure.getEndAngle()=" + ((RIEffectConfigure) configOrConfigure).getEndAngle() + ",mRIEffectConfigure.getImageCount()=" + ((RIEffectConfigure) configOrConfigure).getImageCount());
        }

        // Runs whether or not the layer was null, logging the style, image count, end angle and
        // design size.
        WallpaperUtils.logLvSdkInfo("RIEffectPreCtrl", "create: mStyleId=" + ((RIEffectConfigure) configOrConfigure).getStyleId() + " mImageCount=" + ((RIEffectConfigure) configOrConfigure).getImageCount() + " mEndAngle=" + ((RIEffectConfigure) configOrConfigure).getEndAngle() + " mImageDesignScreenWidth=" + ((RIEffectConfigure) configOrConfigure).getImageDesignScreenWidth() + " mImageDesignScreenHeight=" + ((RIEffectConfigure) configOrConfigure).getImageDesignScreenHeight());

        RIEffectConfigure mRIEffectConfigure2 = (RIEffectConfigure) configOrConfigure;
        boolean fold = mRIEffectConfigure2.isFoldDevice();
        new ImageResourceGroup((RasterPreRender) renderRef, mRIEffectConfigure2.getDumpImgPathList(), mRIEffectConfigure2.getImageDepthState(), "main");
        if (fold) {
            new ImageResourceGroup((RasterPreRender) renderRef, mRIEffectConfigure2.getDumpImgSecondPathList(), mRIEffectConfigure2.getImageDepthStateSecond(), "second");
        }
        // The new root node replaces any earlier one in displayOrGroup.
        ImageRasterRenderNode imageRasterRenderNode = new ImageRasterRenderNode((RasterPreRender) renderRef, (RIEffectConfigure) configOrConfigure);
        displayOrGroup = imageRasterRenderNode;
        // The renderer, resource and render child nodes are linked only while the node's
        // depthModeEnabled flag is false. The flag is then set, which marks the tree as built.
        if (!imageRasterRenderNode.depthModeEnabled) {
            final EffectRenderNode renderRoot = imageRasterRenderNode.renderer;
            imageRasterRenderNode.addChild(renderRoot);
            renderRoot.addChild(imageRasterRenderNode.resourceNode);
            renderRoot.addChild(imageRasterRenderNode.renderNode);
        }
        imageRasterRenderNode.depthModeEnabled = true;
        final ImageRasterRenderNode mImageRasterRenderNode = ((ImageRasterRenderNode) displayOrGroup);
        // The render node is shown and the resource node is hidden. setVisible and startAnim set
        // these same two flags again.
        mImageRasterRenderNode.renderNode.transform.visible = true;
        mImageRasterRenderNode.resourceNode.transform.visible = false;
        // The root draws from the "pre" group built above.
        mImageRasterRenderNode.setResource((ImageResourceGroup)eglOrResources);
        // The raster controller receives the same update controller it is later registered with,
        // and both animations are added in this order: alpha blur first, then raster.
        AnimationUpdateCtrl animationUpdateCtrl = new AnimationUpdateCtrl((RasterPreRender) renderRef, 0);
        borderOrUpdater = animationUpdateCtrl;
        surfaceOrController = new AlphaBlurAnimationCtrl((RIEffectConfigure) configOrConfigure, 0);
        RasterAnimationCtrl mRasterAnimationCtrl = new RasterAnimationCtrl((RasterPreRender) renderRef, animationUpdateCtrl, (RIEffectConfigure) configOrConfigure);
        effectHolder = mRasterAnimationCtrl;
        mRasterAnimationCtrl.onVisibleChange(true);
        animationUpdateCtrl.addAnimation((AlphaBlurAnimationCtrl) surfaceOrController);
        animationUpdateCtrl.addAnimation((RasterAnimationCtrl) effectHolder);
    }

    @Override
    public EffectConfigure getConfigure() {
        // Returns the configure stored by attachLayer.
        return (RIEffectConfigure) this.configOrConfigure;
    }

    /**
     * Stops running updates, resumes the renderer, sets the node visibility to match attachLayer,
     * then sends lock state 0 to the alpha blur controller. It then starts raster animation type
     * 0. The boolean argument is not read.
     */
    @Override
    public void setVisible(final boolean b) {
        ((AnimationUpdateCtrl) borderOrUpdater).stopAnimation();
        ((RasterPreRender) renderRef).resume();
        final ImageRasterRenderNode mImageRasterRenderNode = ((ImageRasterRenderNode) displayOrGroup);
        mImageRasterRenderNode.renderNode.transform.visible = true;
        mImageRasterRenderNode.resourceNode.transform.visible = false;
        ((AlphaBlurAnimationCtrl) surfaceOrController).onLockStateChanged(0, false);
        ((RasterAnimationCtrl) effectHolder).startAnimation(0, false);
    }

    /**
     * Follows setVisible's first steps but sends lock state 6. Instead of starting an animation,
     * it resets the raster controller's angle state and asks for one render.
     */
    @Override
    public void startAnim() {
        ((AnimationUpdateCtrl) borderOrUpdater).stopAnimation();
        ((RasterPreRender) renderRef).resume();
        final ImageRasterRenderNode mImageRasterRenderNode = ((ImageRasterRenderNode) displayOrGroup);
        mImageRasterRenderNode.renderNode.transform.visible = true;
        mImageRasterRenderNode.resourceNode.transform.visible = false;
        ((AlphaBlurAnimationCtrl) surfaceOrController).onLockStateChanged(6, false);
        final RasterAnimationCtrl rasterAnimationCtrl = (RasterAnimationCtrl) effectHolder;
        // With every angle zeroed and lastAnimationType set to -1, the next onGLSurfaceDraw
        // applies a shear of 0.
        rasterAnimationCtrl.resetPending = true;
        rasterAnimationCtrl.swipeOffset = 0.0f;
        rasterAnimationCtrl.lastAnimationType = -1;
        rasterAnimationCtrl.pendingAngle = 0.0f;
        rasterAnimationCtrl.accumulatedAngle = 0.0f;
        rasterAnimationCtrl.lastAngle = 0.0f;
        // Asks the updater's renderer for one frame, so the reset state is drawn.
        rasterAnimationCtrl.animationUpdater.renderer.requestRending();
    }

    @Override
    public void stopAnim() {
        // The null check makes this a no-op until attachLayer has stored the update controller.
        if (borderOrUpdater != null) {
            ((AnimationUpdateCtrl) borderOrUpdater).stopAnimation();
        }
    }

    /**
     * Expects startEgl to have run. It rebuilds the window surfaces: either one main surface, or a
     * main surface plus surfaces on the callbacks' fg and bg surfaces. It returns false when the
     * main surface cannot be created, or when binding it fails on the single-surface path. It
     * returns true when the callback is gone, and in every other case.
     */
    public boolean createSurface() {
        WallpaperUtils.logVLogWarn("EglHelper", "createSurface()  tid=" + Thread.currentThread().getId());
        // The three null checks only log, and the method still goes on to use these fields.
        if (((EGL10) eglOrResources) == null) {
            WallpaperUtils.logVLogWarn("EglHelper", "[createSurface] egl not initialized");
        }
        if (((EGLDisplay) displayOrGroup) == null) {
            WallpaperUtils.logVLogWarn("EglHelper", "[createSurface] eglDisplay not initialized");
        }
        if (((EGLConfig) configOrConfigure) == null) {
            WallpaperUtils.logVLogWarn("EglHelper", "[createSurface] mEglConfig not initialized");
        }
        // All three surfaces are released before new ones are made. Each release first unbinds the
        // current context, so no surface is current when it is destroyed.
        destroyMainSurface();
        destroyBgSurface();
        destroyFgSurface();
        // The callback is held weakly. If it has been collected, no surface is made and the method
        // returns true.
        final SurfaceCallback surfaceCallback = ((WeakReference<SurfaceCallback>) renderRef).get();
        if (surfaceCallback != null) {
            final SurfaceStateHolder callbacks = surfaceCallback.callbacks;
            final EGLSurface no_SURFACE = EGL10.EGL_NO_SURFACE;
            // The single-surface path is used when there are no callbacks, when fg/bg display is
            // off, or when there is no bg surface.
            if (callbacks == null || !callbacks.isShowFgAndBg() || surfaceCallback.callbacks.bgSurface == null) {
                surfaceOrController = surfaceCallback.gamutHelper.createWindowSurface((EGL10) eglOrResources, (EGLDisplay) displayOrGroup, (EGLConfig) configOrConfigure, ((SurfaceHolder) surfaceCallback.host.first).getSurface());
                // A null or EGL_NO_SURFACE result falls through to return false.
                // EGL_BAD_NATIVE_WINDOW gets its own log line.
                if (surfaceOrController == null || surfaceOrController == no_SURFACE) {
                    if (((EGL10) eglOrResources).eglGetError() == EGL10.EGL_BAD_NATIVE_WINDOW) {
                        WallpaperUtils.logVLogError("EglHelper", "createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
                    }
                }
                else {
                    // The same surface is bound for both draw and read, together with the context
                    // from startEgl.
                    if (!((EGL10) eglOrResources).eglMakeCurrent((EGLDisplay) displayOrGroup, (EGLSurface) surfaceOrController, (EGLSurface) surfaceOrController, (EGLContext) handlerOrContext)) {
                        WallpaperUtils.logVLogError("GLTextureView",
                                new StringBuilder().append("eglMakeCurrent").append(((EGL10) eglOrResources).eglGetError()).toString());
                        return false;
                    }
                    return true;
                }
            } else {
                surfaceOrController = surfaceCallback.gamutHelper.createWindowSurface((EGL10) eglOrResources, (EGLDisplay) displayOrGroup, (EGLConfig) configOrConfigure, ((SurfaceHolder) surfaceCallback.host.first).getSurface());
                if (surfaceOrController == null || surfaceOrController == no_SURFACE) {
                    if (((EGL10) eglOrResources).eglGetError() == EGL10.EGL_BAD_NATIVE_WINDOW) {
                        WallpaperUtils.logVLogError("EglHelper", "createWindowSurface  isDrawWidthSurface returned EGL_BAD_NATIVE_WINDOW.");
                    }
                }
                else {
                    // On this path a bind failure is only logged, and the fg and bg surfaces are
                    // still created.
                    if (!((EGL10) eglOrResources).eglMakeCurrent((EGLDisplay) displayOrGroup, (EGLSurface) surfaceOrController, (EGLSurface) surfaceOrController, (EGLContext) handlerOrContext)) {
                        WallpaperUtils.logVLogError("GLTextureView",
                                new StringBuilder().append("eglMakeCurrent").append(((EGL10) eglOrResources).eglGetError()).toString());
                    }
                    // getClass() is used only to throw NullPointerException if callbacks is null.
                    callbacks.getClass();
                    final Surface fgSurface = surfaceCallback.callbacks.fgSurface;
                    if (fgSurface != null) {
                        // The fg surface goes into effectHolder. If creation fails,
                        // destroyBgSurface (which releases effectHolder) is called. It acts only
                        // when the field is neither null nor EGL_NO_SURFACE.
                        effectHolder = surfaceCallback.gamutHelper.createWindowSurface((EGL10) eglOrResources, (EGLDisplay) displayOrGroup, (EGLConfig) configOrConfigure, fgSurface);
                        if (effectHolder == null || effectHolder == no_SURFACE) {
                            WallpaperUtils.logVLogError("EglHelper", new StringBuilder().append("createLockWindowSurface mBgEGLSurface returned error: ").append(((EGL10) eglOrResources).eglGetError()).toString());
                            destroyBgSurface();
                        }
                    }
                    // The bg surface goes into borderOrUpdater, which destroyFgSurface releases.
                    borderOrUpdater = surfaceCallback.gamutHelper.createWindowSurface((EGL10) eglOrResources, (EGLDisplay) displayOrGroup, (EGLConfig) configOrConfigure, surfaceCallback.callbacks.bgSurface);
                    WallpaperUtils.logVLogDebug("EglHelper", "createLockWindowSurface mFgEGLSurface" + (EGLSurface) borderOrUpdater + ",mBgEGLSurface" + (EGLSurface) effectHolder);
                    // On this path the method returns true whether or not this surface was
                    // created. Failure only logs and releases the field.
                    if (borderOrUpdater != null) {
                        if (borderOrUpdater != no_SURFACE) {
                            return true;
                        }
                    }
                    WallpaperUtils.logVLogError("EglHelper", new StringBuilder().append("createLockWindowSurface returned error: ").append(((EGL10) eglOrResources).eglGetError()).toString());
                    destroyFgSurface();
                    return true;
                }
            }
            // Reached when the main surface cannot be created on either path.
            return false;
        }
        return true;
    }


    /**
     * Releases the surface in effectHolder. A null field or EGL_NO_SURFACE leaves everything
     * unchanged. If the callback has been collected, destroySurface is skipped, but the field is
     * still cleared.
     */
    public void destroyBgSurface() {
        if (effectHolder != null) {
            final EGLSurface no_SURFACE = EGL10.EGL_NO_SURFACE;
            if (((EGLSurface) effectHolder) != no_SURFACE) {
                ((EGL10) eglOrResources).eglMakeCurrent((EGLDisplay) displayOrGroup, no_SURFACE, no_SURFACE, EGL10.EGL_NO_CONTEXT);
                WallpaperUtils.logVLogWarn("EglHelper", "destroyBgEGLSurface()  tid=" + Thread.currentThread().getId());
                final SurfaceCallback surfaceCallback = ((WeakReference<SurfaceCallback>) renderRef).get();
                if (surfaceCallback != null) {
                    surfaceCallback.gamutHelper.destroySurface((EGL10) eglOrResources, (EGLDisplay) displayOrGroup, (EGLSurface) effectHolder);
                }
                effectHolder = null;
            }
        }
    }


    /**
     * Same steps as destroyBgSurface, but for the surface in borderOrUpdater.
     */
    public void destroyFgSurface() {
        if (borderOrUpdater != null) {
            final EGLSurface no_SURFACE = EGL10.EGL_NO_SURFACE;
            if (((EGLSurface) borderOrUpdater) != no_SURFACE) {
                ((EGL10) eglOrResources).eglMakeCurrent((EGLDisplay) displayOrGroup, no_SURFACE, no_SURFACE, EGL10.EGL_NO_CONTEXT);
                WallpaperUtils.logVLogWarn("EglHelper", "destroyFgEGLSurface()  tid=" + Thread.currentThread().getId());
                final SurfaceCallback surfaceCallback = ((WeakReference<SurfaceCallback>) renderRef).get();
                if (surfaceCallback != null) {
                    surfaceCallback.gamutHelper.destroySurface((EGL10) eglOrResources, (EGLDisplay) displayOrGroup, (EGLSurface) borderOrUpdater);
                }
                borderOrUpdater = null;
            }
        }
    }

    /**
     * Same steps as the other destroy methods, but for the main surface in surfaceOrController and
     * without the thread log line.
     */
    public void destroyMainSurface() {
        if (surfaceOrController != null) {
            final EGLSurface no_SURFACE = EGL10.EGL_NO_SURFACE;
            if (((EGLSurface) surfaceOrController) != no_SURFACE) {
                ((EGL10) eglOrResources).eglMakeCurrent((EGLDisplay) displayOrGroup, no_SURFACE, no_SURFACE, EGL10.EGL_NO_CONTEXT);
                final SurfaceCallback surfaceCallback = ((WeakReference<SurfaceCallback>) renderRef).get();
                if (surfaceCallback != null) {
                    surfaceCallback.gamutHelper.destroySurface((EGL10) eglOrResources, (EGLDisplay) displayOrGroup, (EGLSurface) surfaceOrController);
                }
                surfaceOrController = null;
            }
        }
    }



    /**
     * Binds the given draw and read surfaces with the stored display and context. The boolean
     * result of eglMakeCurrent is discarded.
     */
    public void makeCurrent(final EGLSurface eglSurface, final EGLSurface eglSurface2) {
        ((EGL10) eglOrResources).eglMakeCurrent((EGLDisplay) displayOrGroup, eglSurface, eglSurface2, (EGLContext) handlerOrContext);
    }

    public boolean swapBuffers(final EGLSurface eglSurface) {
        // Returns false when EGL fails to post the surface's buffer.
        return ((EGL10) eglOrResources).eglSwapBuffers((EGLDisplay) displayOrGroup, eglSurface);
    }

    /**
     * Gets EGL, opens and initializes the default display, then picks a config and creates a
     * context when the weakly held callback is still alive. It throws RuntimeException when the
     * display cannot be obtained or initialized, and IllegalArgumentException when config
     * selection fails. If the callback is gone, config and context are set to null.
     */
    public void startEgl() {
        WallpaperUtils.logVLogWarn("EglHelper", "start() tid=" + Thread.currentThread().getId());
        eglOrResources = (EGL10) EGLContext.getEGL();
        displayOrGroup = ((EGL10) eglOrResources).eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (((EGLDisplay) displayOrGroup) != EGL10.EGL_NO_DISPLAY) {
            // The two-element array receives the EGL major and minor version, which are not used
            // afterwards.
            if (((EGL10) eglOrResources).eglInitialize((EGLDisplay) displayOrGroup, new int[2])) {
                final SurfaceCallback surfaceCallback = ((WeakReference<SurfaceCallback>) renderRef).get();
                if (surfaceCallback == null) {
                    configOrConfigure = null;
                    handlerOrContext = null;
                }
                else {
                    // RGBA8888 config with OpenGL ES 2 renderable type, no depth or stencil buffer
                    final int[] array = {EGL10.EGL_RENDERABLE_TYPE, 4, EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 0, EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_NONE};
                    // Asks for at most one matching config, and array2[0] receives how many were
                    // found.
                    final int[] array2 = new int[1];
                    final EGLConfig[] array3 = new EGLConfig[1];
                    if (((EGL10) eglOrResources).eglChooseConfig((EGLDisplay) displayOrGroup, array, array3, 1, array2)) {
                        EGLConfig mEglConfig;
                        // When zero configs match, the config becomes null and is still passed to
                        // eglCreateContext below.
                        if (array2[0] > 0) {
                            mEglConfig = array3[0];
                        }
                        else {
                            mEglConfig = null;
                        }
                        configOrConfigure = mEglConfig;
                        // The client version comes from targetState on the SurfaceCallback stored
                        // as the eventHelper's payload.
                        final DispatchHolder dispatchHolder = surfaceCallback.eventHelper;
                        final EGL10 egl10 = (EGL10) eglOrResources;
                        final EGLDisplay mEglDisplay = (EGLDisplay) displayOrGroup;
                        final int[] array4 = new int[3];
                        // getClass() is used only to throw NullPointerException if eventHelper is
                        // null.
                        dispatchHolder.getClass();
                        // EGL_CONTEXT_CLIENT_VERSION; no attribute list when the version is 0
                        array4[0] = 12440;
                        // For example, targetState 2 gives the attribute list {12440, 2,
                        // EGL_NONE}.
                        array4[1] = ((SurfaceCallback)dispatchHolder.payload).targetState;
                        array4[2] = EGL10.EGL_NONE;
                        int[] array5;
                        if (((SurfaceCallback)dispatchHolder.payload).targetState == 0) {
                            array5 = null;
                        }
                        else {
                            array5 = array4;
                        }
                        // The new context shares no objects with any other context.
                        handlerOrContext = egl10.eglCreateContext(mEglDisplay, (EGLConfig)configOrConfigure, EGL10.EGL_NO_CONTEXT, array5);
                    }
                    else {
                        throw new IllegalArgumentException("Failed to choose config: " + GLUtils.getEGLErrorString(((EGL10) eglOrResources).eglGetError()));
                    }
                }
                WallpaperUtils.logVLogWarn("EglHelper", "createContext " + (EGLContext) handlerOrContext + " tid=" + Thread.currentThread().getId());
                // Cleared here; createSurface creates the main surface later.
                surfaceOrController = null;
                return;
            }
            // Reached when eglInitialize returns false.
            throw new RuntimeException("eglInitialize failed");
        }
        // Reached when the default display is EGL_NO_DISPLAY.
        throw new RuntimeException("eglGetDisplay failed");
    }

    /**
     * View mode only. It reads the ViewEffectHolder from the CodecInfoHolder's data, logs the call
     * with the holder's id, and sends one setup consumer to the border with index 0 and one to the
     * trail with index 1.
     */
    public void setBorderShapeType(int shapeType, int borderEffect) {
        CodecInfoHolder mEffectResolver = (CodecInfoHolder) borderOrUpdater;
        mEffectResolver.getClass();
        StringBuilder mResult = c_2.newBuilderWithInts(2, shapeType, "setBorderHLShapeType shapeType: ", " edgeConfig:", " innerConfig:");
        f_2.appendInts(mResult, borderEffect, " gradientConfig:", 0, " id:");
        ViewEffectHolder mEffectHolder = (ViewEffectHolder) mEffectResolver.data;
        e_2.appendStringAndLog(mResult, mEffectHolder.effectId, "ViewEffect");
        mEffectHolder.forBorder(new EffectSetupConsumer(shapeType, borderEffect, 0));
        mEffectHolder.forTrail(new EffectSetupConsumer(shapeType, borderEffect, 1));
    }

    /**
     * Same flow as setBorderShapeType, sending the radius to the border (index 0) and the trail
     * (index 1).
     */
    public void setBorderRectRadius(float radius) {
        CodecInfoHolder mEffectResolver = (CodecInfoHolder) borderOrUpdater;
        mEffectResolver.getClass();
        StringBuilder mResult = new StringBuilder("setBorderHLRectRadius ");
        mResult.append("radius:").append(radius).append(" id:");
        ViewEffectHolder mEffectHolder = (ViewEffectHolder) mEffectResolver.data;
        e_2.appendStringAndLog(mResult, mEffectHolder.effectId, "ViewEffect");
        mEffectHolder.forBorder(new EffectFloatConsumer(radius, 0));
        mEffectHolder.forTrail(new EffectFloatConsumer(radius, 1));
    }

    /**
     * Only the border receives the action here, with code 3, and the trail is not told.
     */
    public void openBorderClipPath() {
        ViewEffectHolder mEffectHolder = (ViewEffectHolder) ((CodecInfoHolder)borderOrUpdater).data;
        final StringBuilder sb = new StringBuilder();
        sb.append("setBorderHLOpenClipPath");
        sb.append(" id:");
        sb.append(mEffectHolder.effectId);
        sb.append("; isOpen = true");
        final String s = "ViewEffect";
        WallpaperUtils.logDebug(s, sb.toString());
        mEffectHolder.forBorder(new EffectActionConsumer(3));
    }

    /**
     * Sends action 8 to the border and action 9 to the trail.
     */
    public void showBorderHighlight() {
        CodecInfoHolder mEffectResolver = (CodecInfoHolder) borderOrUpdater;
        StringBuilder mResult = new StringBuilder("showBorderHL ");
        mResult.append("id:");
        ViewEffectHolder mEffectHolder = (ViewEffectHolder) mEffectResolver.data;
        e_2.appendStringAndLog(mResult, mEffectHolder.effectId, "ViewEffect");
        mEffectHolder.forBorder(new EffectActionConsumer(8));
        mEffectHolder.forTrail(new EffectActionConsumer(9));
    }

    /**
     * Sends action 1 to the border and action 2 to the trail.
     */
    public void hideBorderHighlight() {
        CodecInfoHolder mEffectResolver = (CodecInfoHolder) borderOrUpdater;
        StringBuilder mResult = new StringBuilder("hideBorderHL ");
        mResult.append("id:");
        ViewEffectHolder mEffectHolder = (ViewEffectHolder) mEffectResolver.data;
        e_2.appendStringAndLog(mResult, mEffectHolder.effectId, "ViewEffect");
        mEffectHolder.forBorder(new EffectActionConsumer(1));
        mEffectHolder.forTrail(new EffectActionConsumer(2));
    }

    /**
     * When the device's spaceLevel is 0, one ViewEffectHandler with code 2 is sent and the method
     * returns without using the enable flag. Otherwise two view consumers, indices 0 and 1, carry
     * the flag.
     */
    public void enableBorderLightVibrancy(boolean enable) {
        CodecInfoHolder mEffectResolver = (CodecInfoHolder) borderOrUpdater;
        ViewEffectHolder mEffectHolder = (ViewEffectHolder) mEffectResolver.data;
        if (DeviceUtils.getInstance().spaceLevel == 0) {
            mEffectHolder.forView(new ViewEffectHandler(mEffectResolver, 2));
            WallpaperUtils.logWarn("ViewEffect", "enableBorderLightVibrancy not surpport vibrancy");
            return;
        }
        mEffectHolder.forView(new EffectViewConsumer(0, mEffectResolver, enable));
        mEffectHolder.forView(new EffectViewConsumer(1, mEffectResolver, enable));
    }

    /**
     * Reads the holder directly from renderRef, not through borderOrUpdater, and hands this
     * controller with both values to a PlayerCallback.
     */
    public void setEffectDrawOrder(int effectType, int drawPriority) {
        e_2.appendStringAndLog(c_2.newBuilderWithInts(effectType, drawPriority, "setEffectDrawOrder effectType:", " drawOrder:", " id:"),
                ((ViewEffectHolder) renderRef).effectId, "ViewEffect");
        ((ViewEffectHolder) renderRef).forView(new PlayerCallback(this, effectType, drawPriority));
    }

    /**
     * HDR is passed on only when both requested and supported by the hardware. For example,
     * enableHdr true on a device without HDR support gives useHdr false. The same scene, night
     * flag and HDR value go to border (0), trail (1) and touch (2).
     */
    public void setEffectEnv(int requestScene, boolean isNightMode, boolean enableHdr) {
        boolean hardwareSupportHdr = d_2.isHdrSupported();
        StringBuilder stringBuilder = d_2.newBuilderWithBooleans("setEffectEnv isNightMode:", isNightMode, " enableHdr:", enableHdr, " isHardwareSupportHdr:");
        stringBuilder.append(hardwareSupportHdr);
        stringBuilder.append(" requestScene:").append(requestScene);
        stringBuilder.append(" id:");
        e_2.appendStringAndLog(stringBuilder, ((ViewEffectHolder) renderRef).effectId, "ViewEffect");
        ViewEffectHolder viewEffectHolder = (ViewEffectHolder) renderRef;
        boolean useHdr = enableHdr && hardwareSupportHdr;
        viewEffectHolder.forBorder(new EffectEnvConsumer(requestScene, 0, isNightMode, useHdr));
        viewEffectHolder.forTrail(new EffectEnvConsumer(requestScene, 1, isNightMode, useHdr));
        viewEffectHolder.forTouch(new EffectEnvConsumer(requestScene, 2, isNightMode, useHdr));
    }

    /**
     * Runs on every size change. Unlike attachLayer, it updates the small-screen flag on all
     * devices, then stores the new size as the design size. A main-looper Handler is created on
     * first use, and a DispatchRunnable tagged 13 for this controller is posted to it, so that
     * work runs later on the main thread.
     */
    @Override
    public void onGLSurfaceChanged(final int n, final int n2) {
        WallpaperUtils.logLvSdkInfo("RIEffectPreCtrl", "onGLSurfaceChanged:width=" + n + " height=" + n2);
        ((RasterPreRender)renderRef).setSmallScreen(FoldWallpaperUtils.isSecondaryDisplayActive(((RasterPreRender)renderRef).getContext()));
        ((RasterPreRender) renderRef).setDesignSize(n, n2);
        if (((Handler) handlerOrContext) == null) {
            handlerOrContext = new Handler(Looper.getMainLooper());
        }
        ((Handler) handlerOrContext).post(new DispatchRunnable(13, this));
    }

    @Override
    public void onGLSurfaceDraw() {
        // Every frame copies the raster controller's lastAngle into the render node's shear and
        // forces alpha to 1.
        final ImageRasterRenderNode mImageRasterRenderNode = (ImageRasterRenderNode)displayOrGroup;
        final EffectRenderNode renderNode2 = mImageRasterRenderNode.renderNode;
        final float lastAngle = ((RasterAnimationCtrl)effectHolder).lastAngle;
        final EffectState transform = renderNode2.transform;
        transform.shear = lastAngle;
        transform.alpha = 1.0f;
        final RasterPreRender rasterPreRender = (RasterPreRender) renderRef;
        // The 180 rotation with arguments 1.0 and 0.0 is applied between push and pop, around the
        // root node's render call.
        rasterPreRender.push();
        rasterPreRender.getMatrixManager().rotate(180.0f, 1.0f, 0.0f);
        mImageRasterRenderNode.render(rasterPreRender.getMatrixManager());
        rasterPreRender.pop();
    }

    /**
     * Pauses the renderer, clears the pre entries, releases and invalidates the root node, and
     * then drops pending main-thread callbacks. The handler must exist, meaning onGLSurfaceChanged
     * has run at least once. Removing the callbacks stops a posted DispatchRunnable from running
     * after the release.
     */
    @Override
    public void destroy() {
        ((RasterPreRender) renderRef).pause();
        final ImageResourceGroup mRIRes = (ImageResourceGroup) eglOrResources;
        if (mRIRes != null) {
            WallpaperUtils.logLvSdkInfo(mRIRes.tag, "releaseResource");
            // The group keeps its now empty list, so a later reLoadSource finds no entries to
            // update.
            mRIRes.entries.clear();
            WallpaperUtils.logLvSdkInfo("RIEffectPreCtrl", "destroy_mRiRes=" + (ImageResourceGroup) eglOrResources);
        }
        EffectRenderNode mImageRasterRenderNode = ((ImageRasterRenderNode) displayOrGroup);
        if (mImageRasterRenderNode != null) {
            mImageRasterRenderNode.release();
            ((ImageRasterRenderNode) displayOrGroup).invalidate();
        }
        ((Handler) handlerOrContext).removeCallbacksAndMessages(null);
        handlerOrContext = null;
    }

    /**
     * Updates the existing pre entries in place with the layer's current rects, expand status and
     * mask ids. No textures, sizes or entries are created, so the entry count stays as attachLayer
     * left it. A shorter list leaves later entries with their earlier rect, but expand status
     * falls back to 0 when missing.
     */
    @Override
    public void reLoadSource(IVAGLayer layer) {
        if (layer == null) {
            WallpaperUtils.logVLogError("RIEffectPreCtrl", "reLoadSource: layer is null");
            return;
        }

        List<Rect> textureRects = new ArrayList<Rect>();
        List<Rect> rectList;
        // Uses the same fold mapping as attachLayer: in-screen rects are big rects and out-screen
        // rects are small ones on fold devices, while other devices use in-screen rects as small
        // rects.
        if (((RIEffectConfigure) configOrConfigure).isFoldDevice()) {
            textureRects = layer.getInScreenTexFromRects();
            rectList = layer.getOutScreenTexFromRects();
        } else {
            rectList = layer.getInScreenTexFromRects();
        }

        List<Integer> maskTexIds = null;
        List<Integer> expandStatus = null;
        List<Rect> expandTexRects = null;
        List<Rect> expandTexFromRects = null;
        // Older layer implementations do not provide these methods
        try {
            maskTexIds = layer.getMaskTexIds();
            expandStatus = layer.getExpandStatus();
            WallpaperUtils.logLvSdkInfo("RIEffectPreCtrl", "reLoadSource_maskTexIds2=" + maskTexIds + ",expandStatus=" + expandStatus);
            if (((RIEffectConfigure) configOrConfigure).isFoldDevice()) {
                expandTexFromRects = layer.getInScreenExpandTexFromRects();
                expandTexRects = layer.getOutScreenExpandTexFromRects();
            } else {
                expandTexRects = layer.getInScreenExpandTexFromRects();
            }
        } catch (NoSuchMethodError error) {
            WallpaperUtils.logVLogError("RIEffectPreCtrl", "reLoadSource new interface E:" + error);
        }

        StringBuilder bigRectBuilder = new StringBuilder();
        for (int i = 0; textureRects != null && i < textureRects.size(); i++) {
            bigRectBuilder.append(textureRects.get(i).toString());
            bigRectBuilder.append(",,");
        }
        WallpaperUtils.logLvSdkInfo("RIEffectPreCtrl", "reLoadSource:bigRectList=" + ((RIEffectConfigure) configOrConfigure).isFoldDevice() + "-" + bigRectBuilder.toString());

        StringBuilder smallRectBuilder = new StringBuilder();
        for (int j = 0; rectList != null && j < rectList.size(); j++) {
            smallRectBuilder.append(rectList.get(j).toString());
            smallRectBuilder.append(",,");
        }
        WallpaperUtils.logLvSdkInfo("RIEffectPreCtrl", "reLoadSource:smallRectList=" + smallRectBuilder.toString());

        // The entry count from attachLayer sets how many images are updated, regardless of how
        // long the layer's lists are.
        ArrayList<ImageEntry> entries = ((ImageResourceGroup) eglOrResources).entries;
        for (int i = 0;
             i < entries.size(); i++) {
            ImageEntry entry = entries.get(i);
            GLRasterPreImage image = (GLRasterPreImage) entry.image;
            if (textureRects != null && textureRects.size() > i) {
                image.setBigRect(textureRects.get(i));
            }
            if (rectList != null && rectList.size() > i) {
                image.setRect(rectList.get(i));
            }
            if (expandTexRects != null && expandTexRects.size() > i) {
                image.setExpandRect(expandTexRects.get(i));
            }
            if (expandTexFromRects != null && expandTexFromRects.size() > i) {
                image.setExpandBigRect(expandTexFromRects.get(i));
            }
            if (expandStatus != null && expandStatus.size() > i) {
                image.setExpandStatus(expandStatus.get(i));
            } else {
                image.setExpandStatus(0);
            }
            // Here the mask list is size-checked. For example, mask ids [5] with two entries
            // change only the first entry's texture id to 5.
            if (maskTexIds != null && maskTexIds.size() > i) {
                Texture2D tex = (Texture2D) image.getTexture();
                tex.textureId = maskTexIds.get(i);
            }
            entry.image = image;
        }

        ((ImageResourceGroup) eglOrResources).entries = entries;
    }
}
