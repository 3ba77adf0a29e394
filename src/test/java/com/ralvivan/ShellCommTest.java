/*
 * Runs a command through ShellComm.execShellWithHandler on an ST317 and checks both outputs. The
 * returned lines list stdout before stderr, even though the command writes to stderr first. Each
 * line is also posted to the handler, which runs only when the main looper is idled.
 */
package com.ralvivan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralvivan.support.util.ShellComm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * ShellComm runs a command with sh -c on an ST317 and gives its output, standard output first, each
 * line also to a handler.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellCommTest {

    @After
    public void tearDown() {
        // Clears the model so the ST317 setting does not carry over into other tests.
        System.clearProperty("devicehub.model");
    }

    @Test
    public void commandGivesItsOutputLinesThenItsErrorLines() {
        System.setProperty("devicehub.model", "ST317");
        final List<String> handled = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Each message carries its line under the key "Result". In this test what is 1 for
                // every line.
                handled.add(msg.what + " " + msg.getData().getString("Result"));
            }
        };

        // The stderr line is written first, yet the result puts it after the two stdout lines.
        List<String> lines = ShellComm.execShellWithHandler("echo failed >&2; printf 'a b\\nc\\n'", handler);

        assertEquals(Arrays.asList("a b", "c", "failed"), lines);
        // Delivers the messages that were posted to the main looper. Until then handled stays
        // empty.
        shadowOf(Looper.getMainLooper()).idle();
        // Sorting makes the check independent of the order in which the handler received the
        // lines.
        Collections.sort(handled);
        assertEquals(Arrays.asList("1 a b", "1 c", "1 failed"), handled);
    }
}
