package edittext.style;

public abstract class StyleAttrs {

    /**
     * Twenty-one resource ids in ascending numeric order. Anything reading this array by position
     * depends on that order.
     */
    public static final int[] attrs = {
            16842901,
            16842904,
            16842905,
            16842906,
            16842964,
            16843618,
            16844165,
            2130903602,
            2130903606,
            2130904229,
            2130904230,
            2130904231,
            2130904232,
            2130904233,
            2130904234,
            2130904235,
            2130904236,
            2130904237,
            2130904238,
            2130904243,
            2130904244
    };
}
