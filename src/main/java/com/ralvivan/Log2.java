/*
 * Forwards each call to the DebugLog method of the same level, and trace goes to DebugLog's
 * verbose level. A value is appended to the message by string concatenation, with no separator, so
 * a null value shows as "null".
 */
package com.ralvivan;

import com.ralvivan.support.util.DebugLog;

/**
 * The SDK's log with a value after the message, written to DebugLog.
 */
public final class Log2 {
    private Log2() {
    }

    public static void trace(String tag, String message) {
        DebugLog.verbose(tag, message);
    }

    public static void verbose(String tag, String message, String value) {
        DebugLog.verbose(tag, message + value);
    }

    public static void debug(String tag, String message) {
        DebugLog.debug(tag, message);
    }

    public static void debug(String tag, String message, Object value) {
        DebugLog.debug(tag, message + value);
    }

    public static void info(String tag, String message) {
        DebugLog.info(tag, message);
    }

    public static void info(String tag, String message, Object value) {
        DebugLog.info(tag, message + value);
    }

    public static void warn(String tag, String message) {
        DebugLog.warn(tag, message);
    }

    /**
     * Unlike the other levels, error has only a form with a value, and no throwable is passed on,
     * so the value appears only as its toString text.
     */
    public static void error(String tag, String message, Object value) {
        DebugLog.error(tag, message + value);
    }
}
