/*
 * Wraps android.util.Log so that every call is dropped unless BuildFlags.enabled is set, which is
 * read anew on each call; log, print and trace write at the debug, info and verbose levels.
 */
package com.ralvivan.support.util;

import android.util.Log;

import com.ralvivan.BuildFlags;

/**
 * The SDK's debug log, on while BuildFlags.enabled is set. debug also takes the parts of a message,
 * which are joined as given.
 */
public final class DebugLog {
    private DebugLog() {
    }

    public static boolean isEnabled() {
        return BuildFlags.enabled;
    }

    public static void debug(String tag, String message) {
        if (isEnabled()) Log.d(tag, message);
    }

    public static void verbose(String tag, String message) {
        if (isEnabled()) Log.v(tag, message);
    }

    public static void info(String tag, String message) {
        if (isEnabled()) Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        if (isEnabled()) Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        if (isEnabled()) Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable error) {
        if (isEnabled()) Log.e(tag, message, error);
    }

    public static void trace(String tag, String... parts) {
        if (isEnabled()) Log.v(tag, join(parts));
    }

    public static void log(String tag, String message) {
        if (isEnabled()) Log.d(tag, message);
    }

    /**
     * The value is appended only when logging is on, so a null value shows as "null" and nothing
     * is built otherwise.
     */
    public static void log(String tag, String message, Object value) {
        if (isEnabled()) Log.d(tag, message + value);
    }

    public static void print(String tag, String message) {
        if (isEnabled()) Log.i(tag, message);
    }

    /**
     * A call with a single String part, such as debug(tag, "x"), goes to debug(String, String),
     * not here.
     */
    public static void debug(String tag, Object... parts) {
        if (isEnabled()) Log.d(tag, join(parts));
    }

    private static String join(Object... parts) {
        StringBuilder message = new StringBuilder();
        // StringBuilder.append writes a null part as "null", and no parts give an empty message.
        for (Object part : parts) message.append(part);
        return message.toString();
    }
}
