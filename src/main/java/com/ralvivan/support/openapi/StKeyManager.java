package com.ralvivan.support.openapi;

import android.content.Context;
import android.os.Handler;

/**
 * The handset's shortcut keys, and the monitor that reports one of them.
 */
public final class StKeyManager {
    private StKeyManager() {
    }

    public enum ShortcutKey {
        Scan, F1, F2
    }

    public abstract static class ShortcutKeyMonitor {
        protected ShortcutKeyMonitor() {
        }

        public abstract boolean startListen();

        public abstract boolean stopListen();

        public abstract boolean isListening();

        /**
         * Sets the listener that the key's events go to, on the handler's thread (the main thread
         * when null); listening starts with startListen.
         */
        public abstract void reset(Context context, ShortcutKeyListener listener, Handler handler);

        public interface ShortcutKeyListener {
            void onKey(int action, int repeatCount, int metaState, int flags, boolean canceled);
        }
    }
}
