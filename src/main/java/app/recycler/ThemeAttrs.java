package app.recycler;

public abstract class ThemeAttrs
{
	/**
	 * The reference is final but the elements can still be reassigned by anyone holding the array.
	 */
	public static final int[] attrs = {
        2130904206,
		2130904223,
        2130904224,
        2130904225,
        2130904226,
        2130904227,
    };
}
