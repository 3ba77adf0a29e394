/*
 * Turns hardware key broadcasts into KeyEventCallback calls. The create factory rejects a null
 * context or callback, then the constructor picks which broadcast actions to accept based on the
 * device model and throws for any model it does not list. register attaches the receiver with that
 * filter, delivering on the given Handler's thread when one is passed, and unregister detaches it;
 * the listening flag records which of the two ran last. Each received intent is unpacked into key
 * fields and handed to the callback, and a true result on an ordered broadcast aborts it so
 * lower-priority receivers do not see it.
 */
package com.ralvivan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.ralvivan.support.util.DebugLog;

import java.nio.channels.IllegalSelectorException;

public class HardKeyBroadcastListener implements KeyEventListener2 {

	// -------- Broadcast action constants --------

	static final String actionKeyEvent = "com.ralvivan.intent.action.broadcast.keyevent";
	static final String actionKeyEventScan = "com.ralvivan.intent.action.broadcast.keyevent.scan";
	static final String actionKeyEventF1 = "com.ralvivan.intent.action.broadcast.keyevent.f1";
	static final String actionKeyEventF2 = "com.ralvivan.intent.action.broadcast.keyevent.f2";
	private static final String tag = "HardKeyListenerCompatible";

	// -------- Instance fields --------

	private final IntentFilter intentFilter = new IntentFilter();

	private final Context context;
	private final KeyEventCallback callback;
	private final Handler handler;

	// -------- Constructor --------

	private HardKeyBroadcastListener(Context context, int priority, KeyEventCallback event, Handler handler) {
		// Dereferences context so that a null one fails with a NullPointerException before any
		// field is assigned.
		context.getClass();
		this.context = context;
		this.callback = event;
		this.handler = handler;
		// ST908 sends one action per key and honours the receiver priority; other models share one action
		switch (DeviceHub.getInstance().getDeviceModel()) {
		case ST306B:
		case ST917:
		case ST327:
		case ST907:
		case ST317:
		case ST307:
			intentFilter.addAction(actionKeyEvent);
			break;
		case ST908:
			intentFilter.addAction(actionKeyEventF1);
			intentFilter.addAction(actionKeyEventF2);
			intentFilter.addAction(actionKeyEventScan);
			intentFilter.setPriority(priority);
			break;
		default:
			// Models not listed above have no matching action, so construction fails and no
			// listener exists for them.
			throw new IllegalSelectorException();
		}

	}

	// ---------------- KeyEventListener2 interface ----------------

	private boolean listening = false;

	@Override
	public final synchronized void register() {
		// Registration is refused when the handler's looper thread has already ended; a null
		// handler skips this check and receives on the main thread.
		if (null != handler && !handler.getLooper().getThread().isAlive()) {
			throw new IllegalStateException();
		}
		context.registerReceiver(receiver, intentFilter, null, handler);
		listening = true;
	}

	@Override
	public final synchronized void unregister() {
		// Android throws IllegalArgumentException when the receiver is not registered, so a second
		// unregister fails and leaves listening as it was.
		context.unregisterReceiver(receiver);
		listening = false;
	}

	@Override
	public boolean isRegistered() {
		return listening;
	}

	// ---------------- Broadcast receiver ----------------

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, android.content.Intent intent) {
			// Missing extras default to 0 or false, so an intent without a keyCode extra reaches
			// the callback as keyCode 0.
			int keyCode = intent.getIntExtra("keyCode", 0);
			int action = intent.getIntExtra("action", 0);
			int repeatCount = intent.getIntExtra("repeatCount", 0);
			int metaState = intent.getIntExtra("metaState", 0);
			int flags = intent.getIntExtra("flags", 0);
			boolean canceled = intent.getBooleanExtra("canceled", false);
			if (DebugLog.isEnabled()) {
				DebugLog.log(tag, "onReceive: Intent:action:" + intent.getAction());
			}
			if (DebugLog.isEnabled()) {
				DebugLog.log(tag, "onReceive: action:" + action + " keycode:" + keyCode + " repeatCount:" + repeatCount
						+ " metaState:" + metaState + " flags:" + flags + " canceled:" + canceled);
			}
			if (callback.onKeyEvent(keyCode, action, repeatCount, metaState, flags, canceled)) {
				// abortBroadcast is only valid for ordered broadcasts, so on a normal broadcast a
				// true result has no further effect here.
				if (isOrderedBroadcast()) {
					DebugLog.log(tag, "abortBroadcast");
					abortBroadcast();
				}
			} else {
				DebugLog.log(tag, "no abortBroadcast");
			}
		};
	};

	// ---------------- Static factory ----------------

	public static HardKeyBroadcastListener create(Context context, int priority, KeyEventCallback event,
			Handler handler) {
		// The handler may be null; only the context and the callback are required.
		if (null == context) {
			throw new IllegalArgumentException();
		}
		if (null == event) {
			throw new IllegalArgumentException();
		}
		return new HardKeyBroadcastListener(context, priority, event, handler);
	}

}
