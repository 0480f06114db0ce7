/*
 * Mutable holder that pairs a fixed owner with an rdtMode flag, which starts false and can be
 * flipped by any caller.
 */
package state;

/**
 * A colour display mode: rdtMode is the current mode flag and owner the ModeChangeListener told
 * when it flips.
 */
public final class ColorState {
    public final Object owner;
    public boolean rdtMode;

    public ColorState(Object owner) {
        this.owner = owner;
    }
}
