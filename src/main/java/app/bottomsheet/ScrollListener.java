/*
 * Keeps a kind and a target that stays null until filled from outside; nothing here reads either
 * one.
 */
package app.bottomsheet;

/**
 * Holder of the sheet's hover effect. The dialog fills target once, on a tablet, and then
 * forwards hover and touch events to it.
 */
public final class ScrollListener {
    public final int kind;
    public Object target;

    public ScrollListener(int kind) {
        this.kind = kind;
    }
}
