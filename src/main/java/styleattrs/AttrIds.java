package styleattrs;

/**
 * One shared array of attribute ids, used by every caller.
 */
public abstract class AttrIds {

    public static final int[] attrIds = {
            16843065, 2130903594, 2130903600, 2130904247, 2130904259,
            2130904260, 2130904261, 2130904262, 2130904263,
            2130904264, 2130904269, 2130904271, 2130904272, 2130904319,
            2130904320, 2130904321};
}
