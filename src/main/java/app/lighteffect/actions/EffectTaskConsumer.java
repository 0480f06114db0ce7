/*
 * Runs one attach, detach or setup task, with type choosing the task and how target and the
 * accepted argument are read. Type 0 puts a blur filter on a border's inner paint. Types 1 and 2
 * stop a stored trail or border effect and remove it from the accepted view, type 3 tears down a
 * touch effect and its strategy's renderer, and type 4 applies vibrancy to a view. Types 5, 6 and
 * the default lazily create an effect for a drawable and hook its callbacks. In type 3 the roles
 * flip: the accepted object is the effect and target is the view.
 */
package app.lighteffect.actions;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.provider.Settings;
import android.view.View;

import animation.AnimationDispatcher;
import app.base.LightEffectDrawable;
import app.base.ViewEffectUtils;
import com.vivo.fastrenderengine.mirozo.MiroZoEffect;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.jalnetor.BreathInnerLightEffect;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;
import app.drawable.DispatchCallback;
import app.handler.TaskRunnable;
import app.lighteffect.AmbientLightDrawable;
import app.lighteffect.BorderHighLightDrawable;
import app.lighteffect.BrariZoDrawable;
import app.log.WallpaperUtils;
import app.reflect.FoldWallpaperUtils;
import app.mirozo.CurveInterpolator;
import app.mirozo.LightStrategyHost;
import app.mirozo.RectBounds;
import app.mirozo.MiroZoRender;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

public final class EffectTaskConsumer implements Consumer {
    public final int type;

    public final Object target;

    public EffectTaskConsumer(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        RectBounds rectBounds;
        int i = this.type;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                BlurMaskFilter blurMaskFilter = (BlurMaskFilter) obj2;
                Paint paint = ((BorderHighLightEffect) obj).mInnerPaint;
                if (paint != null) {
                    // Only the inner paint gets the blur, and a null inner paint leaves the filter
                    // unapplied.
                    paint.setMaskFilter(blurMaskFilter);
                    return;
                }
                return;
            case 1:
                TrailInnerStrokeEffect trailInnerStrokeEffect = (TrailInnerStrokeEffect) obj2;
                View view = (View) obj;
                // The effect is stopped before it is removed, and removal uses the effect's own
                // order value as the key.
                trailInnerStrokeEffect.stop();
                ViewEffectUtils.remove(trailInnerStrokeEffect.order, view);
                return;
            case 2:
                BorderHighLightEffect borderHighLightEffect = (BorderHighLightEffect) obj2;
                View view2 = (View) obj;
                borderHighLightEffect.stop();
                ViewEffectUtils.remove(borderHighLightEffect.order, view2);
                return;
            case 3:
                final MiroZoEffect miroZoEffect = (MiroZoEffect) obj;
                View view3 = (View) obj2;
                // A released or already detached effect is left alone, so a second call does
                // nothing.
                if (!miroZoEffect.released && miroZoEffect.attached) {
                    final LightStrategyHost lightStrategyHost = miroZoEffect.strategy;
                    if (lightStrategyHost != null) {
                        MiroZoRender miroZoRender = lightStrategyHost.render;
                        if (miroZoRender != null) {
                            final MiroZoEffect miroZoEffect2 = lightStrategyHost.effect;
                            if (miroZoEffect2 != null) {
                                // Renderer state is reset first: the timestamp goes to -1 and the
                                // fade and radius animation flags are cleared.
                                miroZoRender.state.lastUpdateMillis = -1L;
                                miroZoRender.fadingOut = false;
                                miroZoRender.hasRadiusAnim = false;
                                // The ring and circle nodes leave the tree together, and the
                                // inNodeTree guard keeps them from being removed twice.
                                if (miroZoRender.inNodeTree) {
                                    miroZoEffect2.removeNode(miroZoRender.ringNode);
                                    miroZoEffect2.removeNode(miroZoRender.node);
                                    miroZoRender.inNodeTree = false;
                                    if (FoldWallpaperUtils.miroZoEnabled && FoldWallpaperUtils.nodeLogEnabled) {
                                        WallpaperUtils.logDebug("MiroZo", "[TL-Node] REMOVE: single light node removed from tree");
                                    }
                                    FoldWallpaperUtils.logMiroZoDebug("[TL-Renderer] onNodeRemoved: RingNode + CircleNode removed from tree");
                                }
                                miroZoEffect2.clearVibrancyMaterial();
                                LightStrategyHost lightStrategyHost2 = miroZoEffect2.strategy;
                                // The strategy effect's frame loop stops only when there is no
                                // strategy or it has no active lights.
                                if (lightStrategyHost2 == null || lightStrategyHost2.activeCount() == 0) {
                                    if (miroZoEffect2.frameLoop) {
                                        miroZoEffect2.frameLoop = false;
                                        miroZoEffect2.stop();
                                        FoldWallpaperUtils.logMiroZoDebug("[TL-Renderer] frame loop stopped");
                                    }
                                    FoldWallpaperUtils.logMiroZoDebug("[TL-Renderer] onNodeRemoved: no active nodes, frame loop stopped");
                                }
                            }
                            // The renderer is dropped even when its strategy has no effect.
                            lightStrategyHost.render = null;
                        }
                        // Bounds and the interpolator are reset whenever a strategy exists, even
                        // without a renderer.
                        rectBounds = lightStrategyHost.bounds;
                        rectBounds.x = 0.0f;
                        rectBounds.y = 0.0f;
                        rectBounds.source = "none";
                        CurveInterpolator curveInterpolator = lightStrategyHost.interpolator;
                        curveInterpolator.progress = 0.0f;
                        curveInterpolator.index = -1;
                        float[] source = curveInterpolator.source;
                        source[0] = 0.0f;
                        source[1] = 0.0f;
                        FoldWallpaperUtils.logMiroZoVerbose("[TL-Driver] clear: all state reset");
                    }
                    // This covers the accepted effect itself, which may differ from the strategy's
                    // effect handled above.
                    if (miroZoEffect.frameLoop) {
                        miroZoEffect.frameLoop = false;
                        miroZoEffect.stop();
                        FoldWallpaperUtils.logMiroZoDebug("[TL-Renderer] frame loop stopped");
                    }
                    miroZoEffect.interrupt();
                    if (FoldWallpaperUtils.miroZoEnabled && FoldWallpaperUtils.stateLogEnabled) {
                        Object valueOf = Integer.valueOf(-1);
                        WallpaperUtils.logVerbose(String.format("[TL-State] id:%d, INTERRUPTED, reason=%s", valueOf, "MiroZoEffect.interrupt"));
                    }
                    miroZoEffect.clearVibrancyMaterial();
                    // Removal uses positionType as the key. attached and hostView are cleared
                    // last, so the guard above blocks any further teardown.
                    ViewEffectUtils.remove(miroZoEffect.positionType, view3);
                    miroZoEffect.attached = false;
                    miroZoEffect.hostView = null;
                    FoldWallpaperUtils.logMiroZoDebug("MiroZoEffect detached from view");
                    return;
                }
                return;
            case 4:
                AmbientLightEffect ambientLightEffect = (AmbientLightEffect) obj2;
                View view4 = (View) obj;
                // Vibrancy is applied only when the ambient effect has it open, and nothing is
                // cleared otherwise.
                if (ambientLightEffect.vibrancyOpen) {
                    com.bumptech.glide.d_2.setVibrancyEffect(view4, ambientLightEffect.contentType, 2, 1, -1);
                    return;
                }
                return;
            case 5:
                AmbientLightDrawable ambientLightDrawable = (AmbientLightDrawable) obj2;
                View view5 = (View) obj;
                // Creation happens once, and a non-null effectRef skips it even when its target
                // has been collected.
                if (ambientLightDrawable.effectRef == null) {
                    Context context = view5.getContext();
                    // Needs a context and the system setting realtime_blur_state equal to 1.
                    // Otherwise it logs and returns without creating anything.
                    if (context == null || Settings.System.getInt(context.getContentResolver(), "realtime_blur_state", 0) != 1) {
                        WallpaperUtils.logDebug("AmbientLightDrawable", "addAmbientLight: 当前环境不支持弥散光");
                        return;
                    }
                    AmbientLightEffect ambientLightEffect2 = new AmbientLightEffect(view5.getContext());
                    // Each creation path wraps the new effect in a LightEffectDrawable, keeps only
                    // a weak reference to the effect, and sets the callback on its group manager's
                    // dispatcher. The ambient and border paths also set an invalidator task.
                    ambientLightDrawable.effectDrawable = new LightEffectDrawable();
                    ambientLightDrawable.effectDrawable.setEffect(ambientLightEffect2);
                    ambientLightDrawable.effectRef = new WeakReference(ambientLightEffect2);
                    // The kind numbers differ per drawable: 6 and 9 here, 7 and 10 for the border,
                    // and 11 for breath.
                    ambientLightEffect2.invalidator = new TaskRunnable(6, ambientLightDrawable);
                    DispatchCallback dispatchCallback = new DispatchCallback(9, ambientLightDrawable);
                    ((AnimationDispatcher) ambientLightEffect2.groupManager.dispatcher).callback = dispatchCallback;
                    return;
                }
                return;
            case 6:
                BorderHighLightDrawable borderHighLightDrawable = (BorderHighLightDrawable) obj2;
                View view6 = (View) obj;
                if (borderHighLightDrawable.effectRef == null) {
                    BorderHighLightEffect borderHighLightEffect2 = new BorderHighLightEffect(view6.getContext());
                    borderHighLightDrawable.effectDrawable = new LightEffectDrawable();
                    borderHighLightDrawable.effectDrawable.setEffect(borderHighLightEffect2);
                    borderHighLightDrawable.effectRef = new WeakReference(borderHighLightEffect2);
                    borderHighLightEffect2.invalidator = new TaskRunnable(7, borderHighLightDrawable);
                    DispatchCallback dispatchCallback2 = new DispatchCallback(10, borderHighLightDrawable);
                    ((AnimationDispatcher) borderHighLightEffect2.groupManager.dispatcher).callback = dispatchCallback2;
                    return;
                }
                return;
            default:
                BrariZoDrawable brariZoDrawable = (BrariZoDrawable) obj2;
                View view7 = (View) obj;
                // The default branch covers every type above 6 and expects a BrariZoDrawable
                // target.
                if (brariZoDrawable.effectRef == null) {
                    BreathInnerLightEffect breathInnerLightEffect = new BreathInnerLightEffect(view7.getContext());
                    brariZoDrawable.effectDrawable = new LightEffectDrawable();
                    brariZoDrawable.effectDrawable.setEffect(breathInnerLightEffect);
                    brariZoDrawable.effectRef = new WeakReference(breathInnerLightEffect);
                    DispatchCallback dispatchCallback3 = new DispatchCallback(11, brariZoDrawable);
                    ((AnimationDispatcher) breathInnerLightEffect.groupManager.dispatcher).callback = dispatchCallback3;
                    return;
                }
                return;
        }
    }
}
