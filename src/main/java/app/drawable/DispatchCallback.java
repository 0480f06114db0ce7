/*
 * One adapter object serves many listener interfaces for many owner types: each callback casts
 * target to the type it serves and calls into it. Some callbacks choose that type from kind,
 * others ignore kind entirely. The creator must therefore pair kind and target with the callback
 * that will actually fire, because any other pairing throws ClassCastException on first use. In
 * this package, BlurNode passes kind 0 with itself to its blur effect, and OffscreenNode passes
 * kind 1 with itself to its recorder, which reads target directly.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.RuntimeShader;
import android.view.View;

import com.vivo.fastrenderengine.lighteffect.ArcScanSurfaceLightEffect;
import com.vivo.fastrenderengine.lighteffect.OverlayGlowEffect;
import drawable.GlowNode;
import com.vivo.fastrenderengine.lighteffect2.BlurLightEffect;
import com.vivo.fastrenderengine.shape.PathLightEffect;
import com.vivo.fastrenderengine.shape.RadialLightEffect;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.plugin.lightshadow.LightShadowRenderEditImp;
import com.vivo.livewallpaper.box.personalization.plugin.mountain.NorteVioRenderEditImp;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.StickerControlPanel;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.StickerExportMenuBar;
import com.vivo.livewallpaper.box.personalization.plugin.priritra.PririTraControlPanel;
import animation3.AnimationEndListener;
import app.debug.DebugIpcClient;
import app.lighteffect.AmbientLightDrawable;
import app.lighteffect.BorderHighLightDrawable;
import app.lighteffect.BrariZoDrawable;
import app.eldabex.EldaBexController;
import app.eldabex.RasterEndCallback;
import app.spatial.RegionListener;
import app.sticker.StickerRender;
import app.threedimensional.render.ThreeDimensionalRender;
import app.wallpaper.SpatialRenderAgent;
import app.log.WallpaperUtils;

/**
 * Kinds tested by value here are 8 in onSizeChanged, 9 and 10 in postInvalidate, 15 in
 * onHandleBlurStatusChange and 18 in onApplyWindowInsets; every other value takes each switch's
 * default branch.
 */
public final class DispatchCallback implements app.anim.listener.ProgressListener, PreDrawListener, animation.AnimationUpdateCallback, SizeChangedListener, animation.AnimationEndListener, RasterEndCallback, ThemeEditInterfaceWrap.DoBlurStatusChangedCallback, StickerExportMenuBar.OnExportMenuItemClickListener, androidx.core.view.OnApplyWindowInsetsListener, AnimationEndListener, RegionListener {
    // selects which kind of target this callback dispatches to
    public final int kind;
    /**
     * The owner object; its required type depends on which callback fires and, where a callback
     * switches, on kind.
     */
    public final Object target;

    public DispatchCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // app.eldabex.RasterEndCallback
    public void onLoadComplete() {
        // Delegates to onVideoLoaded, so the target must be an EldaBexController.
        onVideoLoaded();
    }

    public void onVideoLoaded() {
        EldaBexController eldaBexController = (EldaBexController) this.target;
        WallpaperUtils.logLvSdkInfo("EldaBexCtrl", "aod2lock load video complete");
        // The lock resource is flagged ready before doStartAnimation is called.
        eldaBexController.currentAnimation.setLockResourceReady(true);
        eldaBexController.doStartAnimation();
    }

    @Override // animation3.AnimationEndListener
    public void onAnimationEnd() {
        // Delegates to resetState, which expects a StickerRender target and sets its animationType
        // to -1.
        resetState();
    }

    public void resetState() {
        ((StickerRender) this.target).animationType = -1;
    }

    @Override // app.drawable.SizeChangedListener
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        switch (this.kind) {
            case 8:
                ArcScanSurfaceLightEffect arcScanSurfaceLightEffect = (ArcScanSurfaceLightEffect) this.target;
                WallpaperUtils.logInfo("ArcScanSurfaceLightEffect", "[setOnSizeChangedListener] w:" + width + ", h:" + height);
                RoundRectNode roundRectNode = arcScanSurfaceLightEffect.arcNode;
                // Without an arc node the event is only logged.
                if (roundRectNode != null) {
                    float arcWidth = width;
                    // The arc node spans the full width and stops fallbackTop short of the height;
                    // e.g. 1080 by 2400 with fallbackTop 400 gives 1080 by 2000.
                    float fallbackTop = height - arcScanSurfaceLightEffect.fallbackTop;
                    roundRectNode.width = arcWidth;
                    roundRectNode.height = fallbackTop;
                    roundRectNode.ry = arcScanSurfaceLightEffect.cornerRadius;
                    roundRectNode.rx = arcScanSurfaceLightEffect.cornerRadius;
                    RuntimeShader runtimeShader = arcScanSurfaceLightEffect.arcShader;
                    // Uniforms are refreshed only when the shader exists; ratio feeds insideRadius
                    // and scale feeds displacementSpeed.
                    if (runtimeShader != null) {
                        runtimeShader.setFloatUniform("iResolution", arcWidth, fallbackTop);
                        arcScanSurfaceLightEffect.arcShader.setFloatUniform("color", arcScanSurfaceLightEffect.colorRgb);
                        arcScanSurfaceLightEffect.arcShader.setFloatUniform("outerRadius", arcScanSurfaceLightEffect.outerRadius);
                        arcScanSurfaceLightEffect.arcShader.setFloatUniform("insideRadius", arcScanSurfaceLightEffect.ratio);
                        arcScanSurfaceLightEffect.arcShader.setFloatUniform("displacementSpeed", arcScanSurfaceLightEffect.scale);
                    }
                    break;
                }
                break;
            default:
                // Any kind other than 8 expects a BlurLightEffect and makes its round rect cover
                // the whole new area from the origin with the effect's corner radius.
                BlurLightEffect blurLightEffect = (BlurLightEffect) this.target;
                RoundRectNode roundRectNode2 = blurLightEffect.blurEffect;
                roundRectNode2.x = 0.0f;
                roundRectNode2.y = 0.0f;
                roundRectNode2.width = width;
                roundRectNode2.height = height;
                roundRectNode2.ry = blurLightEffect.cornerRadius;
                roundRectNode2.rx = blurLightEffect.cornerRadius;
                break;
        }
    }

    @Override // app.spatial.RegionListener
    public void onRegionChanged(float x, float y, float width, float height, int index1, int index2) {
        ThreeDimensionalRender threeDimensionalRender = (ThreeDimensionalRender) this.target;
        // Only the first region change switches from AOD drawing to player drawing; later calls
        // skip this block.
        if (!threeDimensionalRender.playerReady) {
            threeDimensionalRender.playerReady = true;
            threeDimensionalRender.drawAod = false;
            com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "setSpOnDataChangeListener: player first frame ready, switch to player rendering");
            // The spatial update is requested only when the render is not a preview, the keyguard
            // is locked, the screen is on and the device is not unlocked.
            if (!threeDimensionalRender.mWallpaperState.isPreview && threeDimensionalRender.keyguardLocked && !threeDimensionalRender.screenOff && !threeDimensionalRender.unlocked) {
                SpatialRenderAgent.getInstance().updateSpatialByDeviceState(1000);
            }
        }
        // This check runs on every call, not just the first; the region arguments are never read.
        if (spring.SpringConfig.initialValue == 0.0f) {
            threeDimensionalRender.requestRending();
        }
    }

    @Override // animation.AnimationEndListener
    public void onFrame() {
        postInvalidate();
    }

    public void postInvalidate() {
        // Each branch reads the view from the owner's viewRef; when that yields null, the
        // invalidate is skipped.
        switch (this.kind) {
            case 9:
                View view = (View) ((AmbientLightDrawable) this.target).viewRef.get();
                if (view != null) {
                    view.postInvalidate();
                    return;
                }
                return;
            case 10:
                View view2 = (View) ((BorderHighLightDrawable) this.target).viewRef.get();
                if (view2 != null) {
                    view2.postInvalidate();
                    return;
                }
                return;
            default:
                View view3 = (View) ((BrariZoDrawable) this.target).viewRef.get();
                if (view3 != null) {
                    view3.postInvalidate();
                    return;
                }
                return;
        }
    }

    @Override // app.drawable.PreDrawListener
    public void onPreDraw(Canvas canvas) {
        PathLightEffect pathLightEffect = (PathLightEffect) this.target;
        // The corner radius is set to zero before the inset path is built.
        pathLightEffect.setCornerRadius(0.0f);
        // clipOutPath excludes the path's interior from later drawing; inside DrawNode.draw this
        // clip lasts until its restore.
        canvas.clipOutPath(pathLightEffect.createInsetPath(pathLightEffect.path, 0.0f));
    }

    public void onTextChanged(String json) {
        DebugIpcClient debugIpcClient = (DebugIpcClient) this.target;
        // The text is passed on unchanged to the debug client.
        debugIpcClient.sendJson(json);
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public androidx.core.view.WindowInsetsCompat onApplyWindowInsets(View view, androidx.core.view.WindowInsetsCompat sourceHolder) {
        switch (this.kind) {
            case 18:
                PririTraControlPanel pririTraControlPanel = (PririTraControlPanel) this.target;
                return PririTraControlPanel.onApplyWindowInsets(pririTraControlPanel, view, sourceHolder);
            // Other kinds treat target as a View, request a new layout and return the insets
            // unconsumed.
            default:
                ((View) this.target).requestLayout();
                return sourceHolder;
        }
    }

    @Override // com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap.DoBlurStatusChangedCallback
    public void onHandleBlurStatusChange(String msg) {
        switch (this.kind) {
            // Kind 15 goes to the light-shadow editor; every other kind goes to
            // NorteVioRenderEditImp.
            case 15:
                LightShadowRenderEditImp lightShadowRenderEditImp = (LightShadowRenderEditImp) this.target;
                LightShadowRenderEditImp.onBlurStatusChanged(lightShadowRenderEditImp, msg);
                return;
            default:
                NorteVioRenderEditImp norteVioRenderEditImp = (NorteVioRenderEditImp) this.target;
                NorteVioRenderEditImp.onBlurStatusChanged(norteVioRenderEditImp, msg);
                return;
        }
    }

    @Override // com.vivo.livewallpaper.box.personalization.plugin.sticker.StickerExportMenuBar.OnExportMenuItemClickListener
    public void onItemClick(int order) {
        ((StickerControlPanel) this.target).onExportItemClick(order);
    }

    @Override
    public void onAnimationUpdate(float fraction) {
        OverlayGlowEffect overlayGlowEffect = (OverlayGlowEffect) this.target;
        GlowNode timedEffect = overlayGlowEffect.glowNode;
        // Without a glow node nothing happens, and no start time is recorded.
        if (timedEffect != null) {
            long jCurrentTimeMillis = System.currentTimeMillis();
            // Zero means not started. The first tick records the start, so time is milliseconds
            // since then, e.g. start 1000, now 1250 gives 250. The fraction is ignored.
            if (overlayGlowEffect.lastFrameTime == 0) {
                overlayGlowEffect.lastFrameTime = jCurrentTimeMillis;
            }
            timedEffect.setTime(jCurrentTimeMillis - overlayGlowEffect.lastFrameTime);
        }
    }

    /**
     * Both arguments are ignored; each progress tick just refreshes the radial effect.
     */
    @Override
    public void onProgress(float progress, int elapsedMillis) {
        ((RadialLightEffect) this.target).refresh();
    }
}
