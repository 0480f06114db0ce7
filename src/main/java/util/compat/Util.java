/*
 * The version is computed once, when the class loads, and kept in a constant that every caller
 * shares; the private constructor prevents instances.
 */
package util.compat;

/**
 * The major Java version of the runtime, read from "java.version": "1.8.0_141" gives 8,
 * "11.0.2" gives 11. A value that cannot be read (Android reports "0") counts as 6.
 */
public final class Util {
    public static final int sdkInt = majorJavaVersion(System.getProperty("java.version"));

    private Util() {
    }

    private static int majorJavaVersion(String version) {
        if (version == null) {
            return 6;
        }
        // Splits on dots, underscores, dashes and plus signs, so "17-ea" gives "17" as its first
        // part.
        String[] parts = version.split("[._\\-+]");
        try {
            int first = Integer.parseInt(parts[0]);
            // In the old "1.x" form, the part after the leading 1 is the major version.
            if (first == 1 && parts.length > 1) {
                return Integer.parseInt(parts[1]);
            }
            return first >= 2 ? first : 6;
        } catch (NumberFormatException e) {
            return 6;
        }
    }
}
