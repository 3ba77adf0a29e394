package com.ralvivan;

/**
 * Argument and state checks of the SDK.
 */
public final class Preconditions2 {
    private Preconditions2() {
    }

    /**
     * Throws the given exception unless the condition holds.
     */
    public static void check(boolean condition, RuntimeException otherwise) {
        if (!condition) throw otherwise;
    }
}
