/*
 * Feeds each reader's ResponsePicker a byte buffer in two steps and checks what parse consumes.
 * Whole frames are moved into the frame list, junk and frames with a bad checksum are removed, and
 * a frame that has only partly arrived stays in the buffer for the next call. Model D2 frames
 * start with A0 and must sum to zero, while model E frames start with A5 5A and carry an XOR
 * check.
 */
package com.ralvivan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvivan.support.openapi.StUhf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * How the two readers' answers are cut out of the bytes the port delivers: bytes before a frame
 * header are dropped, a frame whose checksum fails is dropped whole, and a frame that has only
 * partly arrived waits for the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class UhfFramingTest {

    /**
     * Ints are cast to byte, so 0xA0 is stored as the signed byte -96.
     */
    private static void add(List<Byte> buffer, int... bytes) {
        for (int b : bytes) buffer.add((byte) b);
    }

    @Test
    public void modelD2PickerResyncsOnA0AndDropsFramesWhoseSumIsNotZero() {
        UhfInterrogator.CommonCommander.ResponsePicker picker = new UhfInterrogator.CommonCommander.ResponsePicker();
        List<Byte> buffer = new ArrayList<>();
        List<UhfInterrogator.CommonCommander.ResponseFrame> frames = new ArrayList<>();

        // These bytes come before any A0 header, so the picker drops them.
        add(buffer, 0x55, 0x66);
        // The length byte 04 counts the four bytes that follow it. The sum A0+04+FF+89+10+C5 is
        // 0x301, whose low byte is not zero, so the whole frame is dropped.
        add(buffer, 0xA0, 0x04, 0xFF, 0x89, 0x10, 0xC5);
        add(buffer, 0xA0, 0x04, 0xFF);
        picker.parse(buffer, frames);
        assertTrue(frames.isEmpty());
        // Only the unfinished frame A0 04 FF is left in the buffer.
        assertEquals(3, buffer.size());

        // This completes the frame, and A0+04+FF+89+10+C4 is 0x300, whose low byte is zero, so it
        // passes.
        add(buffer, 0x89, 0x10, 0xC4);
        picker.parse(buffer, frames);
        assertEquals(1, frames.size());
        assertTrue(buffer.isEmpty());
        assertArrayEquals(new byte[]{0x10}, frames.get(0).getPayload());
        assertEquals(StUhf.InterrogatorModelDs.UmdErrorCode.command_success, frames.get(0).getErrorCode());
    }

    @Test
    public void modelEPickerResyncsOnA55AAndDropsFramesWhoseXorFails() {
        UhfInterrogator2.CommonCommander.ResponsePicker picker = new UhfInterrogator2.CommonCommander.ResponsePicker();
        List<Byte> buffer = new ArrayList<>();
        List<UhfInterrogator2.CommonCommander.ResponseFrame> frames = new ArrayList<>();

        // A5 without a following 5A is not a header, so it is dropped.
        add(buffer, 0xA5, 0x11);
        // The three-byte remainder left after this parse shows that this header with length 0 was
        // passed over as well.
        add(buffer, 0xA5, 0x5A, 0x00, 0x00);
        // The length 00 09 is the whole frame's size. XOR over 00 09 8D 01 gives 0x85, which does
        // not match the check byte 84, so the frame is dropped.
        add(buffer, 0xA5, 0x5A, 0x00, 0x09, 0x8D, 0x01, 0x84, 0x0D, 0x0A);
        add(buffer, 0xA5, 0x5A, 0x00, 0x09, 0x8D);
        picker.parse(buffer, frames);
        assertTrue(frames.isEmpty());
        // The five bytes left are the start of the next frame, A5 5A 00 09 8D.
        assertEquals(5, buffer.size());

        // With the check byte 85 matching the XOR, the frame through 0D 0A is accepted.
        add(buffer, 0x01, 0x85, 0x0D, 0x0A);
        picker.parse(buffer, frames);
        assertEquals(1, frames.size());
        assertTrue(buffer.isEmpty());
        assertFalse(frames.get(0).isOperationFailed());
        assertEquals(Boolean.TRUE, frames.get(0).parseFlag());
    }
}
