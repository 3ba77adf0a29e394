package com.ralvivan;

/**
 * Argument and state checks of the SDK.
 */
public final class Preconditions2 {
    private Preconditions2() {
    }

    public static void checkArgument(boolean condition) {
        if (!condition) throw new IllegalArgumentException();
    }

    public static void checkState(boolean condition) {
        if (!condition) throw new IllegalStateException();
    }

    public static void checkState(boolean condition, String message) {
        if (!condition) throw new IllegalStateException(message);
    }

    /**
     * Throws the given exception unless the condition holds.
     */
    public static void check(boolean condition, RuntimeException otherwise) {
        if (!condition) throw otherwise;
    }
}
