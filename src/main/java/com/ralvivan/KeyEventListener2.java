package com.ralvivan;

/**
 * Receives the handset's hardware key broadcasts while registered.
 */
public interface KeyEventListener2 {
    void register();

    void unregister();

    boolean isRegistered();

    interface KeyEventCallback {
        /**
         * @return true to keep an ordered broadcast from receivers of lower priority
         */
        boolean onKeyEvent(int keyCode, int action, int repeatCount, int metaState, int flags, boolean canceled);
    }
}
