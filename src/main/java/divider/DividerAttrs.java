package divider;

/**
 * DividerView reads these by index, so their order must not change.
 */
public abstract class DividerAttrs {
    // orientation, divider color, divider height
    public static final int[] dividerAttrs = {16842948, 2130903427, 2130903428};

}
