/*
 * Stateless static helpers. Several names are aliases that only call another helper here:
 * appendValueAndLog, logAppended, logState and logWithValue all call appendAndLog, and
 * appendBooleanAndLog calls appendBoolAndLog. The builders return their StringBuilder so callers
 * can append more before logging. The log helpers append into the caller's builder, so a builder
 * used again afterwards still holds the appended value.
 */
package androidx.exifinterface.media;

import com.bumptech.glide.e_2;
import log.LogFormatter;

/**
 * Log helpers that finish a message (a builder, or a prefix) with one value and write it under a
 * tag: debug lines through e_2.logDebug, info through e_2.logInfo, warnings through e_2.logWarn and errors through
 * e_2.logError / e_2.logErrorWithThrowable.
 */
public final class LogHelper {
    private LogHelper() {
    }

    public static void log(String tag, String message) {
        e_2.logDebug(tag, message);
    }

    /**
     * The parameters come in prefix, suffix, value order, but the text comes out as prefix, value,
     * suffix; for example "n=", ";" and 5 give "n=5;". append(Object) writes "null" for a null
     * value.
     */
    public static StringBuilder buildMessage(String prefix, String suffix, Object value) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        sb.append(suffix);
        return sb;
    }

    public static StringBuilder buildWithBoolean(String prefix, String suffix, boolean value) {
        // The boolean is boxed and passed as an Object, so it is written as "true" or "false".
        return buildMessage(prefix, suffix, value);
    }

    /** prefix, value, label, value2, suffix in one builder. */
    public static StringBuilder concatFloats(String prefix, float value, String label, float value2, String suffix) {
        return LogFormatter.format(prefix, value, label, value2, suffix);
    }

    public static void appendAndLog(StringBuilder sb, Object value, String tag) {
        // Appends into sb itself and logs the whole builder at debug level; the tag goes first
        // because e_2.logDebug takes it first.
        e_2.logDebug(tag, sb.append(value).toString());
    }

    public static void appendValueAndLog(StringBuilder sb, Object value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void appendBoolAndLog(StringBuilder sb, boolean value, String tag) {
        LogFormatter.appendAndLog(sb, value, tag);
    }

    public static void appendBooleanAndLog(StringBuilder sb, boolean value, String tag) {
        appendBoolAndLog(sb, value, tag);
    }

    public static void appendBooleanAndPrint(StringBuilder sb, boolean value, String tag) {
        LogFormatter.appendBooleanAndLogInfo(sb, value, tag);
    }

    public static void appendBoolAndWarn(StringBuilder sb, boolean value, String tag) {
        LogFormatter.logWarnWithValue(sb, value, tag);
    }

    public static void appendIntAndLog(StringBuilder sb, int value, String tag) {
        LogFormatter.appendAndLog(sb, value, tag);
    }

    public static void appendFloatAndLog(StringBuilder sb, float value, String tag) {
        // Writes through a_2.appendFloatAndLogDebug, so the line goes to the debug log;
        // appendFloatAndPrint below uses the info level instead.
        a_2.appendFloatAndLogDebug(sb, value, tag);
    }

    public static void appendFloatAndPrint(StringBuilder sb, float value, String tag) {
        a_2.appendFloatAndLogInfo(sb, value, tag);
    }

    public static void appendLog(StringBuilder sb, boolean value, String tag) {
        LogFormatter.appendAndLog(sb, value, tag);
    }

    public static void logAppended(StringBuilder sb, Object value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logState(StringBuilder sb, Object value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logWithBoolean(StringBuilder sb, boolean value, String tag) {
        LogFormatter.appendAndLog(sb, value, tag);
    }

    public static void logWithInt(StringBuilder sb, int value, String tag) {
        LogFormatter.appendAndLog(sb, value, tag);
    }

    public static void logWithValue(StringBuilder sb, Object value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logValue(Object value, String prefix, String tag) {
        // String concatenation, so a null value is logged as "null".
        e_2.logDebug(tag, prefix + value);
    }

    public static void logIntWithPrefix(int value, String prefix, String tag) {
        LogFormatter.logInt(value, prefix, tag);
    }

    public static void logPrefixed(int value, String prefix, String tag) {
        LogFormatter.logInt(value, prefix, tag);
    }

    public static void debugInt(int value, String prefix, String tag) {
        LogFormatter.logInt(value, prefix, tag);
    }

    public static void logError(Throwable e, StringBuilder sb, String tag) {
        // The builder's text is logged together with the throwable, and sb is left unchanged.
        e_2.logErrorWithThrowable(tag, sb.toString(), e);
    }

    public static void logExceptionWithPrefix(Throwable e, String prefix, String tag) {
        // prefix + e uses the throwable's toString, and no throwable is passed to the logger,
        // unlike in logError above.
        e_2.logError(tag, prefix + e);
    }
}
