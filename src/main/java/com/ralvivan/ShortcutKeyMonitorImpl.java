/*
 * Provides one monitor per shortcut key, created on first request and kept in a static map, that
 * relays that key's events to a ShortcutKeyListener. reset must run first: it builds a
 * KeyEventListener for the key's device key code at priority 100. It wraps the listener in a
 * callback that always returns true, so each event counts as handled. startListen and stopListen
 * then register and unregister that listener, and reset refuses to replace it while it is
 * registered.
 */
package com.ralvivan;

import android.content.Context;
import android.os.Handler;

import com.ralvivan.DeviceHub.DeviceKey;
import com.ralvivan.support.openapi.StKeyManager.ShortcutKey;
import com.ralvivan.support.openapi.StKeyManager.ShortcutKeyMonitor;

import java.util.HashMap;

public class ShortcutKeyMonitorImpl extends ShortcutKeyMonitor {

	private KeyEventListener listener;

	private final ShortcutKey shortcutKey;

	private static final int priority = 100;

	protected ShortcutKeyMonitorImpl(ShortcutKey shortcutKey) {
		if (null == shortcutKey)
			throw new IllegalArgumentException();
		this.shortcutKey = shortcutKey;
	}

	@Override
	public boolean startListen() {
		// Before reset no listener exists, so starting reports failure instead of throwing.
		if (listener == null)
			return false;
		listener.register();
		return true;
	}

	@Override
	public boolean stopListen() {
		// With nothing to stop before reset, this still reports success.
		if (listener == null)
			return true;
		listener.unregister();
		return true;
	}

	private static int keyCodeOf(ShortcutKey shortcutKey) {
		if (null == shortcutKey) {
			throw new IllegalArgumentException();
		}
		switch (shortcutKey) {
		case F1:
			return DeviceKey.F1.getKeyCode();
		case F2:
			return DeviceKey.F2.getKeyCode();
		case Scan:
			return DeviceKey.Scan.getKeyCode();
		}
		// Reached only for a ShortcutKey constant that has no case above.
		throw new IllegalArgumentException();
	}

	private static final HashMap<ShortcutKey, ShortcutKeyMonitor> monitors = new HashMap<ShortcutKey, ShortcutKeyMonitor>();

	public static final ShortcutKeyMonitor getInstance(ShortcutKey shortcutKey) {
		if (null == shortcutKey) {
			throw new IllegalArgumentException();
		}
		// Repeated calls for the same key return the same instance, so its listener state is
		// shared by every caller.
		if (!monitors.containsKey(shortcutKey)) {
			monitors.put(shortcutKey, new ShortcutKeyMonitorImpl(shortcutKey));
		}
		return monitors.get(shortcutKey);
	}

	@Override
	public boolean isListening() {
		return listener != null && listener.isRegistered();
	}

	@Override
	public void reset(Context context, final ShortcutKeyListener keyListener, Handler handler) {
		if (listener != null && listener.isRegistered())
			throw new IllegalStateException();
		this.listener = KeyEventListener.create(context, keyCodeOf(shortcutKey), priority,
				new KeyEventListener2.KeyEventCallback() {
					@Override
					public boolean onKeyEvent(int keyCode, int action, int repeatCount, int metaState, int flags,
							boolean canceled) {
						keyListener.onKey(action, repeatCount, metaState, flags, canceled);
						return true;
					}
				}, handler);
	}

	public static ShortcutKey[] getSupportedKeys() {
		// Only ST908 reports shortcut keys; every other model gets an empty array.
		switch (DeviceHub.getInstance().getDeviceModel()) {
		case ST908:
			return new ShortcutKey[] { ShortcutKey.Scan, ShortcutKey.F1, ShortcutKey.F2 };
		default:
			return new ShortcutKey[0];
		}
	}
}
