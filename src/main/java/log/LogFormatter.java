/*
 * Builds log text from a prefix, values and separators, and either returns it or passes it with a
 * tag to e_2's logDebug, logInfo, logWarn or logError. Each family of overloads funnels into one
 * worker: appendAndLog for a builder plus a value, logInt and logBoolean for a prefix plus a
 * value, logException for errors, and concat, format, newBuilder and appendValues for text only.
 * The builder forms append into the caller's StringBuilder and never clear it, so the builder
 * keeps everything written so far. The class holds no state, and every method is static.
 */
package log;

import com.bumptech.glide.e_2;

/**
 * The app's shared log-line helpers. A (builder, value, tag) form appends the value and logs the
 * line; an (int or boolean, text, tag) form logs text + value; the build/format forms only return
 * the text, prefix first, then the values with the texts between them.
 */
public final class LogFormatter {
    /**
     * Private and empty so the class cannot be instantiated.
     */
    private LogFormatter() {
    }

    /**
     * Mutates the caller's builder: value is appended in place, then the whole accumulated text
     * goes to e_2.logDebug. Calling twice with sb holding "n=" and values "a" then "b" passes
     * "n=a" and then "n=ab". A null value is appended as the four characters null.
     */
    public static void appendAndLog(StringBuilder sb, String value, String tag) {
        sb.append(value);
        e_2.logDebug(tag, sb.toString());
    }

    /**
     * This and the other String aliases through logWithTag only forward to appendAndLog, so a
     * change to that worker changes them all.
     */
    public static void appendStringAndLog(StringBuilder sb, String value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void appendTextAndLog(StringBuilder sb, String value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logMessage(StringBuilder sb, String value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logState(StringBuilder sb, String value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logStringLabel(StringBuilder sb, String value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logWithString(StringBuilder sb, String value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logWithTag(StringBuilder sb, String value, String tag) {
        appendAndLog(sb, value, tag);
    }

    /**
     * Boolean form of the same append-then-log step; StringBuilder.append(boolean) writes true or
     * false, so "ready=" with false passes "ready=false".
     */
    public static void appendAndLog(StringBuilder sb, boolean value, String tag) {
        sb.append(value);
        e_2.logDebug(tag, sb.toString());
    }

    /**
     * Every boolean alias from here to printWithFlag forwards here unchanged; overload resolution
     * picks this worker only when the second argument is a boolean.
     */
    public static void appendBooleanAndLog(StringBuilder sb, boolean value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void appendBooleanValue(StringBuilder sb, boolean value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void appendFlagAndLog(StringBuilder sb, boolean value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logAppend(StringBuilder sb, boolean value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logAppendBoolean(StringBuilder sb, boolean value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logBoolBuilder(StringBuilder sb, boolean value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logBoolean(StringBuilder sb, boolean value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logBooleanValue(StringBuilder sb, boolean value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logBuilderBool(StringBuilder sb, boolean value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logFlag(StringBuilder sb, boolean value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logFlagState(StringBuilder sb, boolean value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logFlagValue(StringBuilder sb, boolean value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logWithBool(StringBuilder sb, boolean value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logWithBoolean(StringBuilder sb, boolean value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logWithBooleanDebug(StringBuilder sb, boolean value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logWithFlag(StringBuilder sb, boolean value, String tag) {
        appendAndLog(sb, value, tag);
    }

    /**
     * Shares its name with the int builder form and two non-builder forms; only the argument types
     * decide which one runs.
     */
    public static void logWithValue(StringBuilder sb, boolean value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void printAppendBoolean(StringBuilder sb, boolean value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void printWithFlag(StringBuilder sb, boolean value, String tag) {
        appendAndLog(sb, value, tag);
    }

    /**
     * Int form: the value is appended in decimal, with a minus sign for negatives, so "count=" and
     * -3 give "count=-3", and the builder keeps that text afterwards.
     */
    public static void appendAndLog(StringBuilder sb, int value, String tag) {
        sb.append(value);
        e_2.logDebug(tag, sb.toString());
    }

    /**
     * The int aliases from here through v all forward to the int worker above, at the same debug
     * call.
     */
    public static void appendAndLogDebug(StringBuilder sb, int value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void appendAndPrint(StringBuilder sb, int value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void appendIntAndLog(StringBuilder sb, int value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void appendIntegerValue(StringBuilder sb, int value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void appendValueAndLog(StringBuilder sb, int value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logAppendInt(StringBuilder sb, int value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logAppendedInt(StringBuilder sb, int value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logBuilder(StringBuilder sb, int value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logBuilderInt(StringBuilder sb, int value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logBuilderWithInt(StringBuilder sb, int value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logInt(StringBuilder sb, int value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logIntDetail(StringBuilder sb, int value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logIntValue(StringBuilder sb, int value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logIntVerbose(StringBuilder sb, int value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logMode(StringBuilder sb, int value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logStatus(StringBuilder sb, int value, String tag) {
        appendAndLog(sb, value, tag);
    }

    /**
     * Same name as logValue(String, String, String) and logValue(int, String, String); here the
     * builder comes first and the int is appended to it.
     */
    public static void logValue(StringBuilder sb, int value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logVerboseWithValue(StringBuilder sb, int value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void logWithInt(StringBuilder sb, int value, String tag) {
        appendAndLog(sb, value, tag);
    }

    /**
     * Int twin of logWithValue(StringBuilder, boolean, String); passing an int rather than a
     * boolean selects this one.
     */
    public static void logWithValue(StringBuilder sb, int value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void printAppendInt(StringBuilder sb, int value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void traceWithInt(StringBuilder sb, int value, String tag) {
        appendAndLog(sb, value, tag);
    }

    public static void v(StringBuilder sb, int value, String tag) {
        appendAndLog(sb, value, tag);
    }

    /**
     * Appends the long difference now minus since and returns the builder's full text, leaving the
     * builder changed as well. With sb "took ", now 1500 and since 1000, the result is "took 500".
     * A since larger than now gives a negative number, and a difference beyond the long range
     * wraps.
     */
    public static String appendElapsed(long now, long since, StringBuilder sb) {
        sb.append(now - since);
        return sb.toString();
    }

    public static String formatDelta(long now, long since, StringBuilder sb) {
        return appendElapsed(now, since, sb);
    }

    public static String formatInterval(long now, long since, StringBuilder sb) {
        return appendElapsed(now, since, sb);
    }

    public static String formatIntervalLog(long now, long since, StringBuilder sb) {
        return appendElapsed(now, since, sb);
    }

    /**
     * The error aliases from here to logWithException all end in logException, whatever their
     * names.
     */
    public static void appendError(Exception e, StringBuilder sb, String tag) {
        logException(e, sb, tag);
    }

    public static void appendErrorAndLog(Exception e, StringBuilder sb, String tag) {
        logException(e, sb, tag);
    }

    public static void appendExceptionAndLog(Exception e, StringBuilder sb, String tag) {
        logException(e, sb, tag);
    }

    public static void logFailure(Exception e, StringBuilder sb, String tag) {
        logException(e, sb, tag);
    }

    public static void error(Exception e, StringBuilder sb, String tag) {
        logException(e, sb, tag);
    }

    public static void logAppendedError(Exception e, StringBuilder sb, String tag) {
        logException(e, sb, tag);
    }

    public static void logError(Exception e, StringBuilder sb, String tag) {
        logException(e, sb, tag);
    }

    /**
     * Appending e uses its toString (class name and message), or null for a null e; the text
     * carries no stack trace before it goes to e_2.logError.
     */
    public static void logException(Exception e, StringBuilder sb, String tag) {
        sb.append(e);
        e_2.logError(tag, sb.toString());
    }

    public static void logWithException(Exception e, StringBuilder sb, String tag) {
        logException(e, sb, tag);
    }

    /**
     * These five forward to appendValues and log nothing.
     */
    public static void appendFields(StringBuilder sb, int first, String middle, int second, String suffix) {
        appendValues(sb, first, middle, second, suffix);
    }

    public static void appendIntFields(StringBuilder sb, int first, String middle, int second, String suffix) {
        appendValues(sb, first, middle, second, suffix);
    }

    public static void appendIntPair(StringBuilder sb, int first, String middle, int second, String suffix) {
        appendValues(sb, first, middle, second, suffix);
    }

    public static void appendPair(StringBuilder sb, int first, String middle, int second, String suffix) {
        appendValues(sb, first, middle, second, suffix);
    }

    public static void appendSize(StringBuilder sb, int first, String middle, int second, String suffix) {
        appendValues(sb, first, middle, second, suffix);
    }

    /**
     * Adds no separators of its own and returns nothing; the caller reads the result from sb. For
     * example 640, "x", 480, "px" on an empty builder gives "640x480px".
     */
    public static void appendValues(StringBuilder sb, int first, String middle, int second, String suffix) {
        sb.append(first);
        sb.append(middle);
        sb.append(second);
        sb.append(suffix);
    }

    /**
     * Float twin of appendValues; StringBuilder.append(float) uses Float.toString, so 2f appears
     * as 2.0 and 0.5f as 0.5.
     */
    public static void appendFloatPair(StringBuilder sb, float first, String middle, float second, String suffix) {
        sb.append(first);
        sb.append(middle);
        sb.append(second);
        sb.append(suffix);
    }

    public static void appendFloats(StringBuilder sb, float first, String middle, float second, String suffix) {
        appendFloatPair(sb, first, middle, second, suffix);
    }

    public static String appendInt(int value, String prefix) {
        return concat(value, prefix);
    }

    public static String buildNodeName(int value, String prefix) {
        return concat(value, prefix);
    }

    public static String buildPrefixedName(int value, String prefix) {
        return concat(value, prefix);
    }

    /**
     * The int is the first argument but lands after the prefix, so concat(7, "node") returns
     * "node7".
     */
    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    public static String format(int value, String prefix) {
        return concat(value, prefix);
    }

    public static StringBuilder buildBoolLog(String prefix, String middle, boolean value) {
        return newBuilder(prefix, middle, value);
    }

    public static StringBuilder buildWithBoolean(String prefix, String middle, boolean value) {
        return newBuilder(prefix, middle, value);
    }

    public static StringBuilder builderWithFlag(String prefix, String middle, boolean value) {
        return newBuilder(prefix, middle, value);
    }

    public static StringBuilder formatFlag(String prefix, String middle, boolean value) {
        return newBuilder(prefix, middle, value);
    }

    public static StringBuilder formatState(String prefix, String middle, boolean value) {
        return newBuilder(prefix, middle, value);
    }

    /**
     * Argument order differs from text order: the text is prefix, then value, then middle, so
     * ("a=", ";", true) starts a builder holding "a=true;". The new builder is returned for
     * further appends, for example with appendAndLog.
     */
    public static StringBuilder newBuilder(String prefix, String middle, boolean value) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        sb.append(middle);
        return sb;
    }

    public static StringBuilder startWithFlag(String prefix, String middle, boolean value) {
        return newBuilder(prefix, middle, value);
    }

    public static StringBuilder buildFloatLog(String prefix, float first, String middle, float second, String suffix) {
        return format(prefix, first, middle, second, suffix);
    }

    public static StringBuilder buildMessage(String prefix, float first, String middle, float second, String suffix) {
        return format(prefix, first, middle, second, suffix);
    }

    /**
     * Returns a new builder holding prefix, first, middle, second and suffix; ("size ", 1.5f, "x",
     * 2f, "") holds "size 1.5x2.0".
     */
    public static StringBuilder format(String prefix, float first, String middle, float second, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(first);
        sb.append(middle);
        sb.append(second);
        sb.append(suffix);
        return sb;
    }

    public static StringBuilder formatPairs(String prefix, float first, String middle, float second, String suffix) {
        return format(prefix, first, middle, second, suffix);
    }

    public static StringBuilder newBuilder(String prefix, float first, String middle, float second, String suffix) {
        return format(prefix, first, middle, second, suffix);
    }

    public static StringBuilder newFloatPairBuilder(String prefix, float first, String middle, float second, String suffix) {
        return format(prefix, first, middle, second, suffix);
    }

    public static StringBuilder startWithFloats(String prefix, float first, String middle, float second, String suffix) {
        return format(prefix, first, middle, second, suffix);
    }

    public static String buildImagePath(int value, String prefix, String suffix) {
        return format(value, prefix, suffix);
    }

    public static String buildPath(int value, String prefix, String suffix) {
        return format(value, prefix, suffix);
    }

    public static String describeCode(int value, String prefix, String suffix) {
        return format(value, prefix, suffix);
    }

    /**
     * Returns prefix, value and suffix joined, so (3, "img_", ".png") gives "img_3.png". It shares
     * its name with three other format overloads, and the argument list alone tells them apart.
     */
    public static String format(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    public static String joinWithInt(int value, String prefix, String suffix) {
        return format(value, prefix, suffix);
    }

    public static String wrapInt(int value, String prefix, String suffix) {
        return format(value, prefix, suffix);
    }

    public static String buildWindSpeedImagePath(int first, int second, String prefix, String middle, String suffix) {
        return concat(first, second, prefix, middle, suffix);
    }

    /**
     * Both ints come first but take positions two and four in the text: (10, 20, "a", "-", "z")
     * gives "a10-20z".
     */
    public static String concat(int first, int second, String prefix, String middle, String suffix) {
        return prefix + first + middle + second + suffix;
    }

    public static String format(int first, int second, String prefix, String middle, String suffix) {
        return concat(first, second, prefix, middle, suffix);
    }

    public static String formatPair(int first, int second, String prefix, String middle, String suffix) {
        return concat(first, second, prefix, middle, suffix);
    }

    public static String getLogMessage(int first, int second, String prefix, String middle, String suffix) {
        return concat(first, second, prefix, middle, suffix);
    }

    /**
     * Plain join with no separator, so joinPath("dir", "file") gives "dirfile" unless the caller
     * adds one; a null on either side becomes null in the text.
     */
    public static String concat(String first, String second) {
        return first + second;
    }

    public static String joinPath(String first, String second) {
        return concat(first, second);
    }

    public static String prependDirectory(String first, String second) {
        return concat(first, second);
    }

    public static void concatAndLog(String prefix, String value, String tag) {
        logValue(prefix, value, tag);
    }

    /**
     * With all three arguments Strings, this overload runs and passes prefix + value to
     * e_2.logDebug under tag.
     */
    public static void logValue(String prefix, String value, String tag) {
        e_2.logDebug(tag, prefix + value);
    }

    public static void debug(int value, String prefix, String tag) {
        logInt(value, prefix, tag);
    }

    public static void debugWithInt(int value, String prefix, String tag) {
        logInt(value, prefix, tag);
    }

    public static void logIndex(int value, String prefix, String tag) {
        logInt(value, prefix, tag);
    }

    /**
     * Builds the line with + before the debug call, so (5, "index=", "List") passes "index=5"
     * under "List". Takes the value first, unlike logValue(String, String, String), which takes
     * the prefix first.
     */
    public static void logInt(int value, String prefix, String tag) {
        e_2.logDebug(tag, prefix + value);
    }

    public static void logIntChange(int value, String prefix, String tag) {
        logInt(value, prefix, tag);
    }

    public static void logIntMessage(int value, String prefix, String tag) {
        logInt(value, prefix, tag);
    }

    public static void logIntValue(int value, String prefix, String tag) {
        logInt(value, prefix, tag);
    }

    public static void logIntWithPrefix(int value, String prefix, String tag) {
        logInt(value, prefix, tag);
    }

    public static void logIntWithValue(int value, String prefix, String tag) {
        logInt(value, prefix, tag);
    }

    public static void logPrefixed(int value, String prefix, String tag) {
        logInt(value, prefix, tag);
    }

    public static void logPrefixedInt(int value, String prefix, String tag) {
        logInt(value, prefix, tag);
    }

    public static void logSituation(int value, String prefix, String tag) {
        logInt(value, prefix, tag);
    }

    public static void logSlot(int value, String prefix, String tag) {
        logInt(value, prefix, tag);
    }

    public static void logStatusInt(int value, String prefix, String tag) {
        logInt(value, prefix, tag);
    }

    public static void logValue(int value, String prefix, String tag) {
        logInt(value, prefix, tag);
    }

    public static void logValueAfterPrefix(int value, String prefix, String tag) {
        logInt(value, prefix, tag);
    }

    public static void logWithId(int value, String prefix, String tag) {
        logInt(value, prefix, tag);
    }

    public static void logWithInt(int value, String prefix, String tag) {
        logInt(value, prefix, tag);
    }

    public static void logWithPrefix(int value, String prefix, String tag) {
        logInt(value, prefix, tag);
    }

    public static void logWithValue(int value, String prefix, String tag) {
        logInt(value, prefix, tag);
    }

    public static void printValue(int value, String prefix, String tag) {
        logInt(value, prefix, tag);
    }

    public static void printValueAfterPrefix(int value, String prefix, String tag) {
        logInt(value, prefix, tag);
    }

    /**
     * Info counterpart of the int builder form: it appends to sb and passes the builder's whole
     * text to e_2.logInfo.
     */
    public static void infoWithBuilder(StringBuilder sb, int value, String tag) {
        sb.append(value);
        e_2.logInfo(tag, sb.toString());
    }

    /**
     * The tag is the second argument and the boolean the third; swapping prefix and tag still
     * compiles, because both are Strings.
     */
    public static void infoWithFlag(String prefix, String tag, boolean value) {
        e_2.logInfo(tag, prefix + value);
    }

    public static void infoWithInt(int value, String prefix, String tag) {
        e_2.logInfo(tag, prefix + value);
    }

    public static void infoWithText(String prefix, String value, String tag) {
        e_2.logInfo(tag, prefix + value);
    }

    public static void logBool(String prefix, String tag, boolean value) {
        logBoolean(prefix, tag, value);
    }

    public static void logBoolMessage(String prefix, String tag, boolean value) {
        logBoolean(prefix, tag, value);
    }

    public static void logBoolValue(String prefix, String tag, boolean value) {
        logBoolean(prefix, tag, value);
    }

    /**
     * Worker for the (prefix, tag, boolean) aliases from logBool to printBooleanWithPrefix;
     * ("on=", "Tag", true) passes "on=true" under "Tag".
     */
    public static void logBoolean(String prefix, String tag, boolean value) {
        e_2.logDebug(tag, prefix + value);
    }

    public static void logBooleanField(String prefix, String tag, boolean value) {
        logBoolean(prefix, tag, value);
    }

    public static void logBooleanValue(String prefix, String tag, boolean value) {
        logBoolean(prefix, tag, value);
    }

    public static void logBooleanWithPrefix(String prefix, String tag, boolean value) {
        logBoolean(prefix, tag, value);
    }

    /**
     * Same name as logFlag(StringBuilder, boolean, String), but here nothing is appended to a
     * builder.
     */
    public static void logFlag(String prefix, String tag, boolean value) {
        logBoolean(prefix, tag, value);
    }

    public static void logMessageWithBoolean(String prefix, String tag, boolean value) {
        logBoolean(prefix, tag, value);
    }

    public static void logPrefixed(String prefix, String tag, boolean value) {
        logBoolean(prefix, tag, value);
    }

    public static void logPrefixedBoolean(String prefix, String tag, boolean value) {
        logBoolean(prefix, tag, value);
    }

    public static void logWithFlag(String prefix, String tag, boolean value) {
        logBoolean(prefix, tag, value);
    }

    public static void printBooleanWithPrefix(String prefix, String tag, boolean value) {
        logBoolean(prefix, tag, value);
    }

    /**
     * Forwards to appendBooleanAndLogInfo, the info twin of the boolean builder form.
     */
    public static void logInfoWithValue(StringBuilder sb, boolean value, String tag) {
        appendBooleanAndLogInfo(sb, value, tag);
    }

    public static void appendBooleanAndLogInfo(StringBuilder sb, boolean value, String tag) {
        sb.append(value);
        e_2.logInfo(tag, sb.toString());
    }

    /**
     * Warn worker for the boolean builder form, which w and warnBoolean forward to.
     */
    public static void logWarnWithValue(StringBuilder sb, boolean value, String tag) {
        sb.append(value);
        e_2.logWarn(tag, sb.toString());
    }

    public static void w(StringBuilder sb, boolean value, String tag) {
        logWarnWithValue(sb, value, tag);
    }

    public static void warnBoolean(StringBuilder sb, boolean value, String tag) {
        logWarnWithValue(sb, value, tag);
    }

    /**
     * Same name as logWithValue(int, String, String) but with the prefix first; both reach logInt,
     * so ("id=", 4, tag) and (4, "id=", tag) produce the same line.
     */
    public static void logWithValue(String prefix, int value, String tag) {
        logInt(value, prefix, tag);
    }

    /**
     * Warn form for ints: the value stays in sb after the call, and the text goes to e_2.logWarn.
     */
    public static void warnInt(StringBuilder sb, int value, String tag) {
        sb.append(value);
        e_2.logWarn(tag, sb.toString());
    }
}
