/*
 * Holds either a typeface with result 0 or a null typeface with a code; each constructor sets one
 * of the two.
 */
package fontprovider;

import android.graphics.Typeface;

/**
 * The outcome of a font provider request: the typeface with result 0, or a failure code (-2 wrong
 * certificates, -3 the font could not be loaded, or the provider's own status).
 */
public final class TypefaceResult {
    public final Typeface typeface;
    public final int result;

    public TypefaceResult(Typeface typeface) {
        this.typeface = typeface;
        this.result = 0;
    }

    /**
     * Passing 0 here gives result 0 with no typeface, so a result of 0 alone does not prove a
     * typeface is present.
     */
    public TypefaceResult(int result) {
        this.typeface = null;
        this.result = result;
    }
}
