/*
 * Joins PREFIX and the given tag: getTag("Cache") returns PREFIX followed by "Cache".
 */
package app.wallpaper;

/**
 * Builds the box's log tags, the same prefix the e_2 log helpers put in front of theirs.
 */
public final class LogTagHelper {
    public static final String PREFIX = "LV_BOX_70101_";

    private LogTagHelper() {
    }

    public static String getTag(String tag) {
        return PREFIX + tag;
    }
}
