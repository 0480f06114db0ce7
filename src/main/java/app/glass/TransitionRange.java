/*
 * Plain holder of start and end values for the tr, br, bl and tl pairs, with a toString that lists
 * all eight.
 */
package app.glass;

public final class TransitionRange {
    public float trStart;
    public float trEnd;
    public float brStart;
    public float brEnd;
    public float blStart;
    public float blEnd;
    public float tlStart;
    public float tlEnd;

    @Override
    public final String toString() {
        return "TransitionRange{trStart=" + trStart + ", trEnd=" + trEnd + ", brStart=" + brStart + ", brEnd=" + brEnd + ", blStart=" + blStart + ", blEnd=" + blEnd + ", tlStart=" + tlStart + ", tlEnd=" + tlEnd + '}';
    }
}
