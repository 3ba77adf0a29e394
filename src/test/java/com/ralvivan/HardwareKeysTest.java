/*
 * Sets devicehub.model and the three key codes as system properties, registers three kinds of
 * listener on the Robolectric application, and sends one broadcast per key. It then checks who
 * heard what, and in what order. After each broadcast the test idles the main looper, so that
 * broadcast's receivers have run before the next one is sent and the order in heard stays fixed.
 * The F2 broadcast is ordered, so the shortcut key monitor's priority decides which receivers see
 * it.
 */
package com.ralvivan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.ralvivan.support.openapi.StKeyManager.ShortcutKey;
import com.ralvivan.support.openapi.StKeyManager.ShortcutKeyMonitor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The hardware key listeners on an ST908, which sends a broadcast per key press (Scan, F1, F2), with
 * the key event in its extras.
 */
@RunWith(RobolectricTestRunner.class)
public class HardwareKeysTest {
    private static final int SCAN = 280;
    private static final int F1 = KeyEvent.KEYCODE_F1;
    private static final int F2 = KeyEvent.KEYCODE_F2;

    @Before
    public void setUp() {
        // KeyEventListener maps the keys to their broadcasts as it loads, so these come first
        System.setProperty("devicehub.model", "ST908");
        // The same codes also go into the broadcasts' keyCode extras, so the listeners report the
        // numbers set here.
        System.setProperty("devicehub.key.scan", String.valueOf(SCAN));
        System.setProperty("devicehub.key.f1", String.valueOf(F1));
        System.setProperty("devicehub.key.f2", String.valueOf(F2));
    }

    @After
    public void tearDown() {
        for (String setting : new String[]{"devicehub.model", "devicehub.key.scan", "devicehub.key.f1", "devicehub.key.f2"})
            System.clearProperty(setting);
    }

    private static Intent press(String key, int keyCode, int action, int repeatCount) {
        // Builds the broadcast that a key press sends, with an action name that ends in the key's
        // name; flags is 8 in every press, and the F2 listener passes it on.
        return new Intent("com.ralvivan.intent.action.broadcast.keyevent." + key)
                .putExtra("keyCode", keyCode).putExtra("action", action).putExtra("repeatCount", repeatCount)
                .putExtra("metaState", 0).putExtra("flags", 8).putExtra("canceled", false);
    }

    private static KeyEventListener2.KeyEventCallback recorder(final List<String> heard, final String who) {
        return new KeyEventListener2.KeyEventCallback() {
            @Override
            public boolean onKeyEvent(int keyCode, int action, int repeatCount, int metaState, int flags, boolean canceled) {
                heard.add(who + " " + keyCode + " " + action);
                // Records who heard which key code and action as one string, and always returns
                // false.
                return false;
            }
        };
    }

    @Test
    public void listenersReportTheirKeysAndAShortcutKeyKeepsItsOrderedBroadcast() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> heard = new ArrayList<>();
        // The scan listener (priority 50) hears only the scan key's broadcast, while
        // HardKeyBroadcastListener (priority 10) hears every key's broadcast.
        KeyEventListener scan = KeyEventListener.createForScan(context, 50, recorder(heard, "scan"), null);
        HardKeyBroadcastListener every = HardKeyBroadcastListener.create(context, 10, recorder(heard, "every"), null);
        ShortcutKeyMonitor f2 = ShortcutKeyMonitorImpl.getInstance(ShortcutKey.F2);
        f2.reset(context, new ShortcutKeyMonitor.ShortcutKeyListener() {
            @Override
            public void onKey(int action, int repeatCount, int metaState, int flags, boolean canceled) {
                heard.add("f2 " + action + " " + repeatCount + " " + flags);
            }
        }, null);
        scan.register();
        every.register();
        f2.startListen();

        context.sendBroadcast(press("scan", SCAN, KeyEvent.ACTION_DOWN, 0));
        shadowOf(Looper.getMainLooper()).idle();
        context.sendBroadcast(press("f1", F1, KeyEvent.ACTION_UP, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // the shortcut key monitor (priority 100) keeps the key from lower-priority receivers
        context.sendOrderedBroadcast(press("f2", F2, KeyEvent.ACTION_DOWN, 2), null);
        shadowOf(Looper.getMainLooper()).idle();

        // The listeners are removed before the check, so none of them stays registered for later
        // tests.
        scan.unregister();
        every.unregister();
        f2.stopListen();
        // Traced: scan down gives "scan 280 0" and "every 280 0". F1 up (131, action 1) gives only
        // "every 131 1". F2 down with repeat 2 and flags 8 reaches only the monitor, as "f2 0 2
        // 8".
        assertEquals(Arrays.asList("scan 280 0", "every 280 0", "every 131 1", "f2 0 2 8"), heard);
    }
}
