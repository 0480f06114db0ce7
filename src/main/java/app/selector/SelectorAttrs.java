package app.selector;

public abstract class SelectorAttrs {
    /**
     * VivoListSelectorDrawable.inflate reads index 0 of this array as its press colour.
     */
    public static final int[] attrs = new int[]{2130903214};
}
