/*
 * State for effects tracked by the selector drawable, whose draw drops finished ones.
 */
package app.selector;

public abstract class RippleEffect {
    public VivoListSelectorDrawable owner;
    public boolean finished;
    public long startTime;

    public abstract void step();
}
