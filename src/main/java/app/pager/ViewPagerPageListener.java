/*
 * Small holder that keeps a reference to the target of a font request.
 */
package app.pager;

/**
 * Holds the object a font request is for (a TypefaceTarget), so the font callback can reach it
 * when the typeface arrives.
 */
public final class ViewPagerPageListener {
    /**
     * Typed as Object, so readers must cast it back to the target's type.
     */
    public final Object target;

    public ViewPagerPageListener(Object target) {
        this.target = target;
    }
}
