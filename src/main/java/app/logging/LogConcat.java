package app.logging;

import log.LogFormatter;

/**
 * The renderers' name for log.LogFormatter's line helpers, which do the writing.
 * Finishes a log line that the caller has started in a StringBuilder, or builds one from a prefix,
 * and writes it under tag. The log* methods write at debug level through e_2.logDebug, the print*
 * methods at info level through e_2.logInfo.
 */
public final class LogConcat {
    private LogConcat() {
    }

    public static void logWithBoolean(StringBuilder builder, boolean value, String tag) {
        LogFormatter.appendAndLog(builder, value, tag);
    }

    public static void logAppendBool(StringBuilder builder, boolean value, String tag) {
        logWithBoolean(builder, value, tag);
    }

    public static void logWithInt(StringBuilder builder, int value, String tag) {
        LogFormatter.appendAndLog(builder, value, tag);
    }

    public static void logAppendInt(StringBuilder builder, int value, String tag) {
        logWithInt(builder, value, tag);
    }

    public static void logWithString(StringBuilder builder, String value, String tag) {
        LogFormatter.appendAndLog(builder, value, tag);
    }

    public static void printWithBoolean(StringBuilder builder, boolean value, String tag) {
        LogFormatter.appendBooleanAndLogInfo(builder, value, tag);
    }

    public static void printWithInt(StringBuilder builder, int value, String tag) {
        LogFormatter.infoWithBuilder(builder, value, tag);
    }

    /** Writes prefix followed by value. */
    public static void logPrefixBoolean(String prefix, String tag, boolean value) {
        LogFormatter.logBoolean(prefix, tag, value);
    }

    public static void logWithBool(String prefix, String tag, boolean value) {
        logPrefixBoolean(prefix, tag, value);
    }

    public static void logWithInt(int value, String prefix, String tag) {
        LogFormatter.logInt(value, prefix, tag);
    }

    /** Starts a line as prefix, value, suffix, for the caller to append the next value to. */
    public static StringBuilder builderWithBoolean(String prefix, String suffix, boolean value) {
        return LogFormatter.newBuilder(prefix, suffix, value);
    }

    public static StringBuilder builderWithBool(String prefix, String suffix, boolean value) {
        return builderWithBoolean(prefix, suffix, value);
    }

    /** Appends the time elapsed from last to now and returns the finished line. */
    public static String appendDiff(long now, long last, StringBuilder builder) {
        return LogFormatter.appendElapsed(now, last, builder);
    }
}
