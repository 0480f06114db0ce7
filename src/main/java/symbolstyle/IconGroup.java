/*
 * Enum with a single constant, which carries a fixed weightStep of 100.
 */
package symbolstyle;

/**
 * The icon family a font symbol is drawn from; G2 icons carry a weight step of 100 per weight
 * level.
 */
public enum IconGroup {
    ICON_G2(100);

    public final int weightStep;

    IconGroup(int weightStep) {
        this.weightStep = weightStep;
    }
}
