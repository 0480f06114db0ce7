/*
 * Runs one of six callbacks, chosen by kind, using two objects captured at construction plus the
 * object passed to accept. In kind 1, a TrailInnerStrokeEffect is created once per
 * ViewEffectHolder and a kind-2 callback is handed to forView. Kind 2 makes effects share one
 * weakly held animation dispatcher. Kind 0 applies vibrancy for an active ambient light, kind 3
 * installs a gradient, kind 4 caches a loaded bitmap, and the default records a 3D-support result
 * and releases a waiting latch.
 */
package app.lighteffect.actions;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.vivo.livewallpaper.box.data.bean.Wallpaper3DSupportBean;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;

import app.base.BaseCanvasEffect;
import app.base.ViewEffectUtils;
import animation.AnimationDispatcher;
import app.image.ImageSource;
import app.media.CodecInfoHolder;
import raster.effect.ImageResourceGroup;
import app.reflect.FoldWallpaperUtils;
import app.log.WallpaperUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

public final class EffectResultCallback implements Consumer {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The types of first and second depend on kind. For example, kind 3 expects int[] colors and
     * float[] positions, and kind 4 expects an ImageResourceGroup and an ImageSource.
     */
    public EffectResultCallback(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        Object obj2 = this.first;
        Object obj3 = this.second;
        switch (i) {
            case 0:
                EffectHolder effectHolder = (EffectHolder) obj2;
                AmbientLightEffect ambientLightEffect = (AmbientLightEffect) obj3;
                View view = (View) obj;
                effectHolder.getClass();
                // Only active effects get vibrancy, with pendingId passed as its id.
                // EffectActionConsumer kind 15 clears active, so this becomes a no-op.
                if (ambientLightEffect.active) {
                    int pendingId = ambientLightEffect.pendingId;
                    com.bumptech.glide.d_2.setVibrancyEffect(view, pendingId, com.bumptech.glide.d_2.toMaterialPositionType(effectHolder.state.sizeLevel), 1, 0);
                    return;
                }
                return;
            case 1:
                CodecInfoHolder codecInfoHolder = (CodecInfoHolder) obj2;
                Context context = (Context) obj3;
                View view2 = (View) obj;
                ViewEffectHolder viewEffectHolder = (ViewEffectHolder) codecInfoHolder.data;
                // Any non-null trailRef, even one whose referent has been collected, means the
                // effect was already created, and the callback does nothing.
                if (viewEffectHolder.trailRef == null) {
                    TrailInnerStrokeEffect trailInnerStrokeEffect = new TrailInnerStrokeEffect(context);
                    ViewEffectUtils.apply(view2, trailInnerStrokeEffect, viewEffectHolder.layer);
                    FoldWallpaperUtils.invokeMethod(view2, "setClipToBounds", new Class[]{Boolean.TYPE}, new Object[]{Boolean.FALSE});
                    trailInnerStrokeEffect.setName(viewEffectHolder.effectId + "#f");
                    viewEffectHolder.trailRef = new WeakReference<>(trailInnerStrokeEffect);
                    // The kind-2 follow-up is handed to forView with the same holder and the new
                    // effect.
                    viewEffectHolder.forView(new EffectResultCallback(2, viewEffectHolder, trailInnerStrokeEffect));
                    return;
                }
                return;
            case 2:
                ViewEffectHolder viewEffectHolder2 = (ViewEffectHolder) obj2;
                BaseCanvasEffect baseCanvasEffect = (BaseCanvasEffect) obj3;
                View view3 = (View) obj;
                AnimationDispatcher animationDispatcher;
                Reference reference = viewEffectHolder2.breathRef;
                // The first effect to run stores its own dispatcher weakly, and later effects
                // adopt that one so they share animation state. If the stored dispatcher has been
                // collected, the effect keeps its own.
                if (reference == null) {
                    animationDispatcher = (AnimationDispatcher) baseCanvasEffect.groupManager.dispatcher;
                    animationDispatcher.setScene(viewEffectHolder2.scene);
                    viewEffectHolder2.breathRef = new WeakReference<>(animationDispatcher);
                } else {
                    animationDispatcher = (AnimationDispatcher) reference.get();
                }
                if (animationDispatcher != null) {
                    baseCanvasEffect.groupManager.dispatcher = animationDispatcher;
                }
                // setScene runs on every call, whichever dispatcher ends up in place.
                baseCanvasEffect.setScene(viewEffectHolder2.scene);
                return;
            case 3:
                int[] colors = (int[]) obj2;
                float[] positions = (float[]) obj3;
                BorderHighLightEffect borderHighLightEffect = (BorderHighLightEffect) obj;
                borderHighLightEffect.getClass();
                // The gradient is taken only when both arrays are non-null and hold exactly 9
                // entries each. For example, 9 colors with 8 positions are ignored.
                if (colors == null || positions == null || colors.length != positions.length || colors.length != 9) {
                    return;
                }
                borderHighLightEffect.mUpdateEdgePos = true;
                borderHighLightEffect.mGradientColors = colors;
                borderHighLightEffect.mGradientPositions = positions;
                return;
            case 4:
                ImageResourceGroup imageResourceGroup = (ImageResourceGroup) obj2;
                ImageSource imageSource = (ImageSource) obj3;
                Bitmap bitmap = (Bitmap) obj;
                WallpaperUtils.logLvSdkInfo(imageResourceGroup.tag, "loadImages: " + imageSource + ",bitmap=" + bitmap);
                // A null bitmap is logged but not cached. The cache is keyed by source path, so a
                // later load of the same path replaces the entry.
                if (bitmap != null) {
                    String path = imageSource.path;
                    synchronized (imageResourceGroup.cacheLock) {
                        imageResourceGroup.bitmapCache.put(path, bitmap);
                    }
                    return;
                }
                return;
            default:
                Wallpaper3DSupportBean wallpaper3DSupportBean = (Wallpaper3DSupportBean) obj2;
                CountDownLatch countDownLatch = (CountDownLatch) obj3;
                Boolean bool = (Boolean) obj;
                // true is stored as 1 and false as 0. countDown runs last, so a thread released by
                // the latch sees the stored result.
                wallpaper3DSupportBean.setResult(bool.booleanValue() ? 1 : 0);
                com.bumptech.glide.e_2.logInfo("BoxResourceManager", "getWallpaper3DSupport result:" + bool);
                countDownLatch.countDown();
                return;
        }
    }
}
