// Stand-in for the maker's UI kit class com.torviria.core.utils.LogAppender: builds log lines; the boolean
// form ends the line and writes it under the tag.
package com.torviria.core.utils;

import android.util.Log;

public final class LogAppender {
    private LogAppender() {
    }

    public static void appendIntPairLog(StringBuilder sb, int first, String middle, int second, String suffix) {
        sb.append(first).append(middle).append(second).append(suffix);
    }

    public static void appendBooleanLog(StringBuilder sb, boolean value, String tag) {
        sb.append(value);
        Log.d(tag, sb.toString());
    }
}
