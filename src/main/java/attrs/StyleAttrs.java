package attrs;

/**
 * Element order matters to any lookup that reads these arrays by index.
 */
public abstract class StyleAttrs {
    public static final int[] themeAttrs = {2130903534, 2130903535, 2130903536, 2130903537, 2130903538, 2130903539, 2130903540};
    public static final int[] androidAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903532, 2130903541, 2130903542, 2130903543, 2130904141};
}
