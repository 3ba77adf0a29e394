/*
 * Turns text, a key code, or both into an action broadcast that some receiver appends, with
 * nothing kept between calls. Throwing null raises a NullPointerException, so a missing context
 * fails that way.
 */
package com.ralvivan;

import android.content.Context;
import android.content.Intent;

/**
 * 提供附加文本输出,key code 按键代码 输出
 */
public class AppendTextSender {
    public static void sendAppendText(Context context, String text, Integer appendKeyCode) {
        if (context == null)
            throw null;
        // At least one of text and key code is required; with neither there would be nothing to
        // append.
        if (text == null && appendKeyCode == null)
            throw new IllegalArgumentException();
        Intent intent = new Intent("com.ralvivan.intent.action.AppendText");
        if (text != null)
            intent.putExtra("context", text);
        if (appendKeyCode != null) {
            // A key code also sets a boolean flag extra next to the code itself.
            intent.putExtra("isAppendKeyCodeNeeded", true);
            intent.putExtra("keyCodeAppend", appendKeyCode);
        }

        context.sendBroadcast(intent);
    }

    @Deprecated
    public static void sendAppendTextIntoEditText(Context context, String text) {
        if (context == null || text == null)
            throw null;
        Intent intent = new Intent("com.ralvivan.intent.action.AppendTextIntoEditText");
        intent.putExtra("content", text);
        // Unlike the call above, this one is sent as an ordered broadcast with no permission
        // required of receivers.
        context.sendOrderedBroadcast(intent, null);
    }

}
