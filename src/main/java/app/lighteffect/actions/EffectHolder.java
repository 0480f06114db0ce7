/*
 * Wraps a ViewEffectHolder so that several actions can share one state.
 */
package app.lighteffect.actions;

public final class EffectHolder {
    public final ViewEffectHolder state;

    public EffectHolder(ViewEffectHolder viewEffectHolder) {
        this.state = viewEffectHolder;
    }
}
