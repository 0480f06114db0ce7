package app.ui.attrs;

/**
 * Styleable attribute resource ids.
 */
public abstract class StyleableIds {
    /**
     * Attributes are read by position in this array, so entries must keep their order.
     */
    public static final int[] attrsSet = {
            16842931,
            0x7f03025f,
            0x7f030260,
            0x7f030261,
            0x7f03028e,
            0x7f030297,
            0x7f030298,
    };

    public static final int[] attrsPair = {
            0x7f030254,
            0x7f0303b0,
    };
}
