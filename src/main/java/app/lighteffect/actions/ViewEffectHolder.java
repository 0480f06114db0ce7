/*
 * Holds weak references to one view and its effects, along with the layer, size level, strength,
 * scene and id. Callers reach each one through a for* method that runs a Consumer on it. Actions
 * therefore keep no strong reference and skip any target that has been collected. dispatchScene
 * sends a scene id to the breath animation dispatcher, the border effect and the touch effect.
 */
package app.lighteffect.actions;

import android.view.View;

import animation.AnimationDispatcher;
import com.vivo.fastrenderengine.mirozo.MiroZoEffect;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;
import app.log.WallpaperUtils;
import app.utils.DeviceUtils;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

public final class ViewEffectHolder {
    public static int instanceCount;
    public WeakReference viewRef;
    public WeakReference borderRef;
    public WeakReference trailRef;
    public WeakReference ambientRef;
    public WeakReference touchRef;
    public WeakReference breathRef;
    /**
     * Passed to ViewEffectUtils.apply when BorderEffectCreator attaches the border.
     */
    public int layer;
    public int sizeLevel;
    public int strength;
    public int scene;
    /**
     * Prefixes effect names and log lines.
     */
    public String effectId;

    // Each for* method runs the consumer only while system effects are supported and the target is still alive.
    public final void forAmbientLight(Consumer consumer) {
        // Unlike the other for* methods, this one logs: an error when the effect was collected,
        // and a debug line when the reference is null or system effects are unsupported.
        if (this.ambientRef != null && DeviceUtils.getInstance().isSystemEffectSupported()) {
            AmbientLightEffect ambientLightEffect = (AmbientLightEffect) this.ambientRef.get();
            if (ambientLightEffect != null) {
                consumer.accept(ambientLightEffect);
                return;
            } else {
                WallpaperUtils.logError("ViewEffect", "ifAmbientLightEffectNotNUll: ambient light effect is null");
                return;
            }
        }
        WallpaperUtils.logDebug("ViewEffect", "ifAmbientLightEffectNotNUll: is not support system effect");
    }

    public final void forBorder(Consumer consumer) {
        BorderHighLightEffect borderHighLightEffect;
        if (this.borderRef != null && DeviceUtils.getInstance().isSystemEffectSupported() && (borderHighLightEffect = (BorderHighLightEffect) this.borderRef.get()) != null) {
            consumer.accept(borderHighLightEffect);
        }
    }

    public final void forTrail(Consumer consumer) {
        TrailInnerStrokeEffect trailInnerStrokeEffect;
        if (this.trailRef != null && DeviceUtils.getInstance().isSystemEffectSupported() && (trailInnerStrokeEffect = (TrailInnerStrokeEffect) this.trailRef.get()) != null) {
            consumer.accept(trailInnerStrokeEffect);
        }
    }

    public final void forTouch(Consumer consumer) {
        MiroZoEffect miroZoEffect;
        if (this.touchRef != null && DeviceUtils.getInstance().isSystemEffectSupported() && (miroZoEffect = (MiroZoEffect) this.touchRef.get()) != null) {
            consumer.accept(miroZoEffect);
        }
    }

    public final void forView(Consumer consumer) {
        View view;
        // The view is looked up last, so it is never dereferenced when support is missing.
        if (this.viewRef == null || !DeviceUtils.getInstance().isSystemEffectSupported() || (view = (View) this.viewRef.get()) == null) {
            return;
        }
        consumer.accept(view);
    }

    public final void dispatchScene(int sceneId) {
        AnimationDispatcher animationDispatcher;
        WeakReference weakReference = this.breathRef;
        // breathRef holds an AnimationDispatcher rather than an effect, and it is read directly
        // without the support check.
        if (weakReference != null && (animationDispatcher = (AnimationDispatcher) weakReference.get()) != null) {
            animationDispatcher.dispatch(sceneId);
        }
        // The scene is stored even when no dispatcher exists, before the border and touch effects
        // receive command kinds 4 and 5.
        this.scene = sceneId;
        forBorder(new EffectCommandConsumer(sceneId, 4));
        forTouch(new EffectCommandConsumer(sceneId, 5));
    }
}
