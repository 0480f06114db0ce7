/*
 * Owns the single touch light of one effect and advances it frame by frame. The constructor copies
 * the curve type and debug switch from the config before it creates the strategy, so the strategy
 * starts from configured state. Only one render exists at a time: step updates it and clears it
 * once its removeFlag is set, and the counts read render and removeFlag to tell a visible light
 * from one that is fading out.
 */
package app.mirozo;

import android.content.Context;

import app.ipc.LightStrategy;

import com.vivo.fastrenderengine.mirozo.MiroZoEffect;

import lightconfig.TouchLightConfig;

/**
 * Holds the touch light of one effect: the strategy that reacts to touches, the renderer of the
 * light shown (null while none is), the effects it belongs to, the config, the intensity curve
 * and bounds, the view size and the light's progress. step advances the light by one frame and
 * drops it once it has faded out.
 */
public final class LightStrategyHost {
    /** Debug switches set from the config. */
    public static final class DebugState {
        public boolean debugFlag;
    }

    public final Context context;
    public final LightStrategy strategy;
    /**
     * Set from outside when a light appears; null means no light, and step then does nothing.
     */
    public MiroZoRender render;
    public MiroZoEffect effect;
    public MiroZoEffect owner;
    /**
     * Not final: later changes to it do not reach the interpolator or debugState, since those were
     * copied once in the constructor.
     */
    public TouchLightConfig config;
    public final CurveInterpolator interpolator = new CurveInterpolator();
    public final RectBounds bounds = new RectBounds();
    public final DebugState debugState = new DebugState();
    public float viewWidth;
    public float viewHeight;
    public float progress;

    public LightStrategyHost(Context context, TouchLightConfig config) {
        this.context = context;
        this.config = config;
        this.interpolator.setCurveType(config.curveType);
        this.debugState.debugFlag = config.debugFlag;
        // Created last and given this host, so every field it reads during construction is already
        // set.
        this.strategy = new LightStrategy(this);
    }

    /** Lights shown and not yet on their way out. */
    public int activeCount() {
        MiroZoRender render = this.render;
        // Returns 1 only while a render exists that has not been marked for removal; 0 otherwise.
        return render != null && !render.state.removeFlag ? 1 : 0;
    }

    public int getActiveLightCount() {
        return activeCount();
    }

    /** Lights that still need frames, including one fading out. */
    public int getPendingCount() {
        // Unlike activeCount, this still counts a render marked for removal until step has dropped
        // it.
        return this.render != null ? 1 : 0;
    }

    public void step() {
        MiroZoRender render = this.render;
        if (render == null) {
            return;
        }
        // The update runs before the flag is checked, so a light marked during this update still
        // gets this last frame before it is cleared.
        render.update();
        if (render.state.removeFlag) {
            this.render = null;
        }
    }

    public void resize(int width, int height) {
        // Stored as floats, and nothing here checks or rejects a zero or negative size.
        this.viewWidth = width;
        this.viewHeight = height;
    }
}
