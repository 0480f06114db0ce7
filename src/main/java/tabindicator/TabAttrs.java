package tabindicator;

public abstract class TabAttrs {
    /**
     * Styleable attributes for the tab layout. TypedArray reads use the position in this array, so
     * entries must keep their order.
     */
    public static final int[] tabLayoutAttrs = {
            2130903306,
            2130903312,
            2130903644,
            2130903645,
            2130903937,
            2130904010,
            2130904023,
            2130904027,
            2130904035,
            2130904039,
            2130904145,
            2130904174,
            2130904180,
            2130904192,
            2130904239,
            2130904322
    };

    /**
     * The same positional rule applies here: inserting or reordering shifts every index read for
     * tab items.
     */
    public static final int[] tabItemAttrs = {
            2130904151,
            2130904153,
            2130904293,
            2130904294,
            2130904295,
            2130904296,
            2130904297,
            2130904298,
            2130904299,
            2130904300,
            2130904301,
            2130904302,
            2130904303,
            2130904304,
            2130904305,
            2130904306,
            2130904307,
            2130904308,
            2130904309,
            2130904310,
            2130904311,
            2130904312,
            2130904313,
            2130904314,
            2130904315,
            2130904316,
            2130904317,
            2130904318
    };
}
