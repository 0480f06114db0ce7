/*
 * Thin wrapper over android.util.Log for the algo SDK. Each method forwards to the Android call of
 * the same level, using the tag's prefixed name, and returns that call's result.
 */
package com.vivo.vivo3rdalgoservice.debug;

/**
 * The algo SDK's log: every line goes to android.util.Log under the tag's name, which carries a
 * common prefix so the SDK's lines can be filtered together.
 */
public final class Log {
    private static final String PREFIX = "AlgoSdk_";

    /**
     * A log tag; the prefixed name is built once.
     */
    public static final class Tag {
        private final String mName;

        public Tag(String name) {
            // For example, new Tag("AlgoContext") logs as "AlgoSdk_AlgoContext"; building the name
            // here saves rebuilding the string on every log call.
            mName = PREFIX + name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    /**
     * Static methods only; no instances.
     */
    private Log() {
    }

    public static int d(Tag tag, String msg) {
        return android.util.Log.d(tag.mName, msg);
    }

    public static int w(Tag tag, String msg) {
        return android.util.Log.w(tag.mName, msg);
    }

    public static int e(Tag tag, String msg) {
        return android.util.Log.e(tag.mName, msg);
    }

    public static int e(Tag tag, String msg, Throwable tr) {
        return android.util.Log.e(tag.mName, msg, tr);
    }
}
