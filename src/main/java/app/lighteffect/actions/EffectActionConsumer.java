/*
 * Performs one fixed, argument-free action, chosen by kind, on the object passed to accept, across
 * several effect types: enabling, alpha and shape tweaks, round corners, playback and reset. The
 * caller must pass an object of the type the chosen case casts to, or accept throws
 * ClassCastException. Kind 12 fully releases a MiroZoEffect: its frame loop, light strategy,
 * render node, pending engine entries, debug registration and settings bridge. Kind 13 drops one
 * reference on the shared EffectRegistry configuration and, when the count reaches zero,
 * unregisters its content observers.
 */
package app.lighteffect.actions;

import app.drawable.DrawNode;
import app.drawable.RoundRectNode;

import android.content.Context;
import android.view.View;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.jalnetor.BreathInnerLightEffect;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;
import com.vivo.fastrenderengine.mirozo.MiroZoEffect;

import animation.AnimationConfig;
import animation.AnimationGroup;
import app.debug.DebugParamEntry;
import app.debug.DebugParamRegistry;
import app.log.WallpaperUtils;
import app.reflect.FoldWallpaperUtils;
import app.touch.EffectRegistry;
import app.mirozo.CurveInterpolator;
import app.mirozo.EngineHolder;
import app.mirozo.LightStrategyHost;
import app.mirozo.RectBounds;
import app.mirozo.MiroZoRender;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.function.Consumer;

public final class EffectActionConsumer implements Consumer {
    /**
     * Selects the action. It is the only state, so one instance can be reused for every object of
     * the matching type.
     */
    public final int kind;

    public EffectActionConsumer(int i) {
        this.kind = i;
    }

    @Override
    public final void accept(Object obj) {
        int action = this.kind;
        switch (action) {
            case 0:
                ((TrailInnerStrokeEffect) obj).setShadowAlpha(26, 0);
                return;
            case 1:
                ((BorderHighLightEffect) obj).setEnabled(false);
                return;
            case 2:
                ((TrailInnerStrokeEffect) obj).setEnabled(false);
                return;
            // Kinds 3 and 18 both only flag the edge position for update. Likewise, kinds 1 and 19
            // and kinds 8 and 20 make the same setEnabled call.
            case 3:
                ((BorderHighLightEffect) obj).mUpdateEdgePos = true;
                return;
            case 4:
                ((BorderHighLightEffect) obj).mAlphaEnabled = true;
                return;
            case 5:
                ((BorderHighLightEffect) obj).setInnerAlpha(240);
                return;
            case 6:
                ((TrailInnerStrokeEffect) obj).mMaterialGroupId = -1;
                return;
            case 7:
                ((TrailInnerStrokeEffect) obj).setShadowAlpha(240, 1);
                return;
            case 8:
                ((BorderHighLightEffect) obj).setEnabled(true);
                return;
            case 9:
                ((TrailInnerStrokeEffect) obj).setEnabled(true);
                return;
            case 10:
                BorderHighLightEffect borderHighLightEffect = (BorderHighLightEffect) obj;
                // Only RoundRectNode instances get useG2 set. An edge or inner node of another
                // DrawNode type, or a null node, fails instanceof and is left as is.
                DrawNode drawNode = borderHighLightEffect.mEdgeEffect;
                if (drawNode instanceof RoundRectNode) {
                    ((RoundRectNode) drawNode).useG2 = true;
                }
                DrawNode drawNode2 = borderHighLightEffect.mInnerEffect;
                if (drawNode2 instanceof RoundRectNode) {
                    ((RoundRectNode) drawNode2).useG2 = true;
                    return;
                }
                return;
            case 11:
                ((TrailInnerStrokeEffect) obj).setRoundCorners(true);
                return;
            case 12:
                MiroZoEffect miroZoEffect = (MiroZoEffect) obj;
                // The released flag makes a second release a no-op, so this case can run more than
                // once on the same effect without repeating the teardown.
                if (miroZoEffect.released) {
                    return;
                }
                miroZoEffect.released = true;
                // frameLoop is cleared before stopFrameLoop, so the later check on the strategy's
                // effect does not stop the same loop twice when both are one object.
                if (miroZoEffect.frameLoop) {
                    miroZoEffect.frameLoop = false;
                    miroZoEffect.stopFrameLoop();
                    FoldWallpaperUtils.logMiroZoDebug("[TL-Renderer] frame loop stopped");
                }
                miroZoEffect.clearVibrancyMaterial();
                // strategy may be null. In that case only the render node, pending list, debug and
                // bridge steps below run.
                LightStrategyHost lightStrategyHost = miroZoEffect.strategy;
                if (lightStrategyHost != null) {
                    MiroZoRender miroZoRender = lightStrategyHost.render;
                    if (miroZoRender != null) {
                        // Node removal and the frame-loop check go through the strategy's own
                        // effect, not through miroZoEffect directly. If that effect is null, the
                        // render is still dropped below.
                        MiroZoEffect miroZoEffect2 = lightStrategyHost.effect;
                        if (miroZoEffect2 != null) {
                            miroZoRender.state.lastUpdateMillis = -1L;
                            miroZoRender.hasRadiusAnim = false;
                            miroZoRender.fadingOut = false;
                            // inNodeTree guards removal, so ringNode and node are taken out of the
                            // tree at most once for this render.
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
                            // The frame loop stops only when the effect has no strategy or
                            // activeCount reports no active lights. With one light still active,
                            // the loop keeps running.
                            if (lightStrategyHost2 == null || lightStrategyHost2.activeCount() == 0) {
                                if (miroZoEffect2.frameLoop) {
                                    miroZoEffect2.frameLoop = false;
                                    miroZoEffect2.stopFrameLoop();
                                    FoldWallpaperUtils.logMiroZoDebug("[TL-Renderer] frame loop stopped");
                                }
                                FoldWallpaperUtils.logMiroZoDebug("[TL-Renderer] onNodeRemoved: no active nodes, frame loop stopped");
                            }
                        }
                        // render is dropped even when the strategy's effect was null, so a later
                        // release finds no render to tear down.
                        lightStrategyHost.render = null;
                    }
                    // bounds and interpolator are dereferenced without null checks, so any
                    // strategy reaching this point must carry both.
                    RectBounds rectBounds = lightStrategyHost.bounds;
                    rectBounds.x = 0.0f;
                    rectBounds.y = 0.0f;
                    rectBounds.source = "none";
                    CurveInterpolator curveInterpolator = lightStrategyHost.interpolator;
                    curveInterpolator.progress = 0.0f;
                    curveInterpolator.index = -1;
                    // source must hold at least two entries.
                    float[] fArr = curveInterpolator.source;
                    fArr[0] = 0.0f;
                    fArr[1] = 0.0f;
                    FoldWallpaperUtils.logMiroZoDriver("[TL-Driver] clear: all state reset");
                }
                // The render node is silenced and taken out of group 0 of the group manager. When
                // no group is stored under key 0, removal is skipped but renderNode is still
                // cleared.
                AnimationConfig animationConfig = miroZoEffect.renderNode;
                if (animationConfig != null) {
                    animationConfig.progressListener = null;
                    animationConfig.enabled = false;
                    AnimationGroup animationConfigGroup = (AnimationGroup) ((HashMap) miroZoEffect.groupManager.groups).get(0);
                    if (animationConfigGroup != null) {
                        animationConfigGroup.animations.remove(animationConfig);
                    }
                    miroZoEffect.renderNode = null;
                }
                EngineHolder engineHolder = miroZoEffect.driver;
                // In one pass under pendingLock, this drops entries for this effect's driver and
                // entries whose referent has already been collected.
                synchronized (EffectRegistry.pendingLock) {
                    Iterator it = EffectRegistry.pendingList.iterator();
                    while (it.hasNext()) {
                        EngineHolder engineHolder2 = (EngineHolder) ((WeakReference) it.next()).get();
                        if (engineHolder2 == null || engineHolder2 == engineHolder) {
                            it.remove();
                        }
                    }
                }
                // The unregister line is logged whenever a debug id is set, but scheduleCleanup
                // runs only when an entry was actually removed from the registry.
                if (miroZoEffect.debugId != null) {
                    DebugParamRegistry debugParamRegistry = DebugParamRegistry.getInstance();
                    String debugId = miroZoEffect.debugId;
                    if (debugId != null) {
                        DebugParamEntry debugParamEntry = debugParamRegistry.effects.remove(debugId);
                        WallpaperUtils.logDebug("debugParamRegistry", "unregistered effectId=".concat(debugId));
                        if (debugParamEntry != null) {
                            debugParamRegistry.scheduleCleanup();
                        }
                    }
                    miroZoEffect.debugId = null;
                }
                // The bridge is detached before the field is nulled, so a second release finds
                // nothing to detach.
                if (miroZoEffect.settingsBridge != null) {
                    miroZoEffect.settingsBridge.detach();
                    miroZoEffect.settingsBridge = null;
                }
                miroZoEffect.hostView = null;
                FoldWallpaperUtils.logMiroZoDebug("MiroZoEffect released");
                return;
            case 13:
                // The view's context is only a fallback. The stored appContext, when set, is used
                // for unregistering instead.
                Context context = ((View) obj).getContext();
                Object lock = EffectRegistry.configLock;
                synchronized (lock) {
                    // refCount never goes below 0. A release with no matching reference logs a
                    // message and returns without changing anything.
                    if (EffectRegistry.refCount <= 0) {
                        FoldWallpaperUtils.traceMiroZo("[TL-GlobalConfig] release: refCount already 0, skip");
                        return;
                    }
                    EffectRegistry.refCount--;
                    FoldWallpaperUtils.logMiroZoDebug("[TL-GlobalConfig] release: refCount=" + EffectRegistry.refCount);
                    // Observers are removed only on the step down to 0 while observersRegistered
                    // is set. For example, refCount 2 becomes 1 and the release only logs.
                    if (EffectRegistry.refCount <= 0 && EffectRegistry.observersRegistered) {
                        Context context2 = EffectRegistry.appContext;
                        if (context2 == null) {
                            if (context != null) {
                                context2 = context.getApplicationContext();
                            } else {
                                context2 = null;
                            }
                        }
                        if (context2 != null) {
                            context = context2;
                        }
                        // If no context can be found, unregistering is skipped, but the observer
                        // fields and the flag are still reset below.
                        if (context != null) {
                            FoldWallpaperUtils.logMiroZoDebug("[TL-GlobalConfig] unregisterContentObserver: refCount=" + EffectRegistry.refCount + ", sObserversRegistered:" + EffectRegistry.observersRegistered);
                            // An exception from one unregister call skips the remaining calls,
                            // logs its message and falls through to the reset below.
                            try {
                                if (EffectRegistry.settingsObserver != null) {
                                    context.getContentResolver().unregisterContentObserver(EffectRegistry.settingsObserver);
                                }
                                if (EffectRegistry.brightnessObserver != null) {
                                    context.getContentResolver().unregisterContentObserver(EffectRegistry.brightnessObserver);
                                }
                                if (EffectRegistry.modeObserver != null) {
                                    context.getContentResolver().unregisterContentObserver(EffectRegistry.modeObserver);
                                }
                                if (EffectRegistry.colorObserver != null) {
                                    context.getContentResolver().unregisterContentObserver(EffectRegistry.colorObserver);
                                }
                                if (EffectRegistry.intensityObserver != null) {
                                    context.getContentResolver().unregisterContentObserver(EffectRegistry.intensityObserver);
                                }
                                if (EffectRegistry.strengthObserver != null) {
                                    context.getContentResolver().unregisterContentObserver(EffectRegistry.strengthObserver);
                                }
                                if (EffectRegistry.scaleObserver != null) {
                                    context.getContentResolver().unregisterContentObserver(EffectRegistry.scaleObserver);
                                }
                            } catch (Exception e) {
                                FoldWallpaperUtils.traceMiroZo("[TL-GlobalConfig] release: unregister failed: " + e.getMessage());
                            }
                        }
                        // Every field is reset under configLock, which leaves the registry as if
                        // no observers had been registered.
                        EffectRegistry.settingsObserver = null;
                        EffectRegistry.brightnessObserver = null;
                        EffectRegistry.modeObserver = null;
                        EffectRegistry.colorObserver = null;
                        EffectRegistry.intensityObserver = null;
                        EffectRegistry.strengthObserver = null;
                        EffectRegistry.scaleObserver = null;
                        EffectRegistry.appContext = null;
                        EffectRegistry.observersRegistered = false;
                        return;
                    }
                    return;
                }
            case 14:
                ((MiroZoEffect) obj).setRoundCorners(true);
                return;
            case 15:
                // Clearing active makes EffectResultCallback kind 0 skip setVibrancyEffect for
                // this effect. pendingId is set to 1 at the same time.
                AmbientLightEffect ambientLightEffect = (AmbientLightEffect) obj;
                ambientLightEffect.active = false;
                ambientLightEffect.pendingId = 1;
                return;
            case 16:
                // Same clearing call as AmbientLightAttachAction kind 0, but with a fixed position
                // argument of 2 instead of one derived from sizeLevel.
                com.bumptech.glide.d_2.clearVibrancyEffect((View) obj, 2, 1);
                return;
            case 17:
                ((BorderHighLightEffect) obj).getClass();
                return;
            case 18:
                ((BorderHighLightEffect) obj).mUpdateEdgePos = true;
                return;
            case 19:
                ((BorderHighLightEffect) obj).setEnabled(false);
                return;
            case 20:
                ((BorderHighLightEffect) obj).setEnabled(true);
                return;
            case 21:
                ((BorderHighLightEffect) obj).setShapeType(1, 0);
                return;
            case 22:
                ((BreathInnerLightEffect) obj).playAnimation();
                return;
            case 23:
                ((BreathInnerLightEffect) obj).setRoundCorners(true);
                return;
            // Every kind outside 0 to 23, including negative values, lands here and must be given
            // a BreathInnerLightEffect.
            default:
                ((BreathInnerLightEffect) obj).reset();
                return;
        }
    }
}
