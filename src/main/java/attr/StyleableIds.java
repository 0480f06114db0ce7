package attr;

public abstract class StyleableIds {
    /**
     * Values stay in ascending order, because lookups read results by array position.
     */
    public static final int[] styleableAttrs = {
            16842948,
            16842987,
            16842993,
            2130903501,
            2130903502,
            2130903503,
            2130903504,
            2130903505,
            2130903646,
            2130903889,
            2130903953,
            2130903959
    };
}
