package com.ralvivan.support.util;

import android.util.Log;

import com.ralvivan.BuildFlags;

/**
 * The SDK's debug log, on while BuildFlags.enabled is set.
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
}
