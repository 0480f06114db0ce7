/*
 * A lookup table read by ordinal, so its order must match the order the states are declared in.
 */
package brarizo;

/**
 * Case numbers of the breath effect's switch on its state, indexed by the state's ordinal (idle,
 * fade in, fading out, fading in, fade-out end). 0 means the state has no case and nothing
 * happens; fading out and fade in share the restart branch.
 */
public final class EffectTypeMap {
    public static final int[] stateCases = {1, 2, 3, 4, 0};

    private EffectTypeMap() {
    }
}
