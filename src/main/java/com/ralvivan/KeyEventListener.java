/*
 * Builds, once per process, a table from hardware key codes to the broadcast action that carries
 * their events on the current device model, and lets callers create a listener for one key from
 * that table. A listener registers a single BroadcastReceiver for its action, plus the generic
 * action on the ST908, with the given priority and optional Handler. Incoming intents are filtered
 * by their keyCode extra, so the callback sees only events for its own key. If the callback
 * returns true, an ordered broadcast does not reach lower-priority receivers. register must come
 * before events can arrive, and unregister drops every registration of the receiver.
 */
package com.ralvivan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.ralvivan.DeviceHub.DeviceKey;
import com.ralvivan.DeviceHub.DeviceModel;
import com.ralvivan.support.util.DebugLog;

import java.nio.channels.IllegalSelectorException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class KeyEventListener implements KeyEventListener2

{
	/**
	 * Per-key actions, used only on the ST908; other models send every key on ACTION_KEY_EVENT
	 * below.
	 */
	final static String ACTION_KEY_EVENT_F1 = "com.ralvivan.intent.action.broadcast.keyevent.f1";
	final static String ACTION_KEY_EVENT_F2 = "com.ralvivan.intent.action.broadcast.keyevent.f2";
	final static String ACTION_KEY_EVENT_SCAN = "com.ralvivan.intent.action.broadcast.keyevent.scan";
	final static String ACTION_KEY_EVENT = "com.ralvivan.intent.action.broadcast.keyevent";
	private final static String TAG = "HardKeyListener";

	private boolean registered = false;
	private final Context context;
	private final int keyCode;
	private final IntentFilter filter;
	private final IntentFilter legacyFilter;
	private final KeyEventCallback callback;
	private final Handler handler;

	/**
	 * Filled once by the static block below and shared by all instances; read-only after class
	 * initialization.
	 */
	private final static Map<Integer, String> keyActions;
	static {
		final HashMap<Integer, String> keyEvents = new HashMap<Integer, String>();
		for (final DeviceKey key : DeviceKey.values()) {
			// The model is queried for every key. On ST306B, ST307, ST317, ST907, ST327 and ST917
			// each supported key maps to the generic action. On the ST908 only Scan, F1 and F2 get
			// an entry, so create rejects other keys there.
			switch (DeviceHub.getInstance().getDeviceModel()) {
			case ST306B:
			case ST307:
			case ST317:
			case ST907:
			case ST327:
			case ST917:

				if (key.isSupported()) {
					keyEvents.put(key.getKeyCode(), ACTION_KEY_EVENT);
				}

				break;
			case ST908:
				if (key.isSupported()) {
					switch (key) {
					case Scan:
						keyEvents.put(key.getKeyCode(), ACTION_KEY_EVENT_SCAN);
						break;
					case F1:
						keyEvents.put(key.getKeyCode(), ACTION_KEY_EVENT_F1);
						break;
					case F2:
						keyEvents.put(key.getKeyCode(), ACTION_KEY_EVENT_F2);
						break;
					default:
						break;
					}
				}
				break;

			default:
				// Any other model makes class initialization fail, so no listener can be created
				// on it.
				throw new IllegalSelectorException();
			}
		}
		keyActions = Collections.unmodifiableMap(keyEvents);
	}

	/**
	 * One receiver object serves both filters, which is why the single unregisterReceiver call in
	 * unregister removes both registrations.
	 */
	private final BroadcastReceiver RECEIVER = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Absent extras read as 0 or false rather than failing.
			final int keyCode = intent.getIntExtra("keyCode", 0);
			final int action = intent.getIntExtra("action", 0);
			final int repeatCount = intent.getIntExtra("repeatCount", 0);
			final int metaState = intent.getIntExtra("metaState", 0);
			final int flags = intent.getIntExtra("flags", 0);
			final boolean canceled = intent.getBooleanExtra("canceled", false);
			if (DebugLog.isEnabled()) {
				DebugLog.debug(TAG, "onReceive: Intent:action:" + intent.getAction());
			}
			if (DebugLog.isEnabled()) {
				DebugLog.debug(TAG, "onReceive: action:" + action + " keycode:" + keyCode + " repeatCount:" + repeatCount + " metaState:" + metaState + " flags:" + flags + " canceled:" + canceled);
			}
			// Several keys can share one action, so events for other key codes are ignored here.
			if (KeyEventListener.this.keyCode == keyCode) {
				if (callback.onKeyEvent(keyCode, action, repeatCount, metaState, flags, canceled)) {
					// abortBroadcast is only valid for ordered broadcasts; for a normal broadcast
					// a true result changes nothing.
					if (this.isOrderedBroadcast()) {
						DebugLog.debug(TAG, "abortBroadcast");
						this.abortBroadcast();
					}
				} else {
					DebugLog.debug(TAG, "no abortBroadcast");
				}
			}
		}
	};

	/**
	 * A null context or action throws NullPointerException. Callback and handler are stored as
	 * given; the public factories guarantee a non-null callback.
	 */
	private KeyEventListener(Context context, String action, int keyCode, final int priority, KeyEventCallback callback, final Handler handler) {
		if (context == null || action == null) {
			throw new NullPointerException();
		}
		this.context = context;
		this.keyCode = keyCode;
		this.filter = new IntentFilter(action);
		this.filter.setPriority(priority);
		// On the ST908 the listener also hears the generic action, at default priority because no
		// priority is set on this filter.
		this.legacyFilter = DeviceHub.getInstance().getDeviceModel() == DeviceModel.ST908 ? new IntentFilter(ACTION_KEY_EVENT) : null;
		this.callback = callback;
		this.handler = handler;
	}

	@Override
	public final void register() {
		// A handler whose looper thread has exited would never run onReceive, so registration is
		// refused. A null handler means delivery on the main thread.
		if (this.handler != null && !this.handler.getLooper().getThread().isAlive()) {
			throw new IllegalStateException();
		}
		context.registerReceiver(RECEIVER, filter, null, this.handler);
		if (legacyFilter != null) {
			context.registerReceiver(RECEIVER, legacyFilter, null, this.handler);
		}
		registered = true;
	}

	@Override
	public final void unregister() {
		// Removes the receiver from every filter it was registered with; Android throws
		// IllegalArgumentException if it is not registered.
		context.unregisterReceiver(RECEIVER);
		registered = false;
	}

	@Override
	public boolean isRegistered() {
		return registered;
	}

	/**
	 * Fails with IllegalStateException when the model has no Scan key, before create checks the
	 * key table.
	 */
	public static KeyEventListener createForScan(final Context context, final int priority, final KeyEventCallback callback, final Handler handler) {
		if (context == null) {
			throw new IllegalArgumentException();
		}
		if (callback == null) {
			throw new IllegalArgumentException();
		}
		if (!DeviceKey.Scan.isSupported()) {
			throw new IllegalStateException();
		}
		return create(context, DeviceKey.Scan.getKeyCode().intValue(), priority, callback, handler);
	}

	/**
	 * The key code must have an entry in keyActions. For example, a supported ST908 key other than
	 * Scan, F1 or F2 has none and gives IllegalArgumentException.
	 */
	public static KeyEventListener create(final Context context, final int keyCode, final int priority, final KeyEventCallback callback, final Handler handler) {
		if (context == null) {
			throw new IllegalArgumentException();
		}
		if (callback == null) {
			throw new IllegalArgumentException();
		}
		if (!keyActions.containsKey(keyCode)) {
			throw new IllegalArgumentException();
		}
		return newListener(context, keyActions.get(keyCode), keyCode, priority, callback, handler);
	}

	private static KeyEventListener newListener(final Context context, final String action, final int keyCode, final int priority, final KeyEventCallback callback, final Handler handler) {
		if (context == null) {
			throw new IllegalArgumentException();
		}
		if (action == null) {
			throw new IllegalArgumentException();
		}
		if (callback == null) {
			throw new IllegalArgumentException();
		}
		return new KeyEventListener(context, action, keyCode, priority, callback, handler);
	}

}
