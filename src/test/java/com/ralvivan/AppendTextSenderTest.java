/*
 * Calls sendAppendText once and reads the intent back from the broadcasts that Robolectric's
 * shadow of the application records, then checks its action and its three extras.
 */
package com.ralvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * AppendTextSender hands text and a key code to the input method that fills the focused field, by a
 * broadcast that it receives.
 */
@RunWith(RobolectricTestRunner.class)
public class AppendTextSenderTest {

    @Test
    public void textAndKeyCodeGoOutInTheAppendTextBroadcast() {
        Application application = RuntimeEnvironment.getApplication();

        AppendTextSender.sendAppendText(application, "LOT-2024-07", KeyEvent.KEYCODE_ENTER);

        List<Intent> sent = shadowOf(application).getBroadcastIntents();
        // Takes the last recorded broadcast, so broadcasts sent earlier in the same application do
        // not change which intent is checked.
        Intent intent = sent.get(sent.size() - 1);
        assertEquals("com.ralvivan.intent.action.AppendText", intent.getAction());
        assertEquals("LOT-2024-07", intent.getStringExtra("context"));
        // The defaults of false and 0 differ from the values sent (true and KEYCODE_ENTER, 66), so
        // a missing extra fails the check instead of passing on its default.
        assertTrue(intent.getBooleanExtra("isAppendKeyCodeNeeded", false));
        assertEquals(KeyEvent.KEYCODE_ENTER, intent.getIntExtra("keyCodeAppend", 0));
    }
}
