/*
 * Builds DL/T 645 read requests and sends them to a meter on ttyHSL1 in two ways: through an Rs485
 * instance, which powers the jacket through its pin file while it is initialized, and through
 * FarIR1's streams, which run at 1200 baud. Each test polls for the 24-byte answer for up to five
 * seconds and compares it byte for byte with readingAnswer(). The Rs485 tests also show that an
 * instance needs the JacketAsFarIrWithRs485 config and that only one may exist until it is
 * uninitialized.
 */
package com.ralvivan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ralvivan.function.openapi.unstable.FarIR1;
import com.ralvivan.function.openapi.unstable.Rs485;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import serialpeers.Meter;

/**
 * Sends a meter reading request on the ST908's RS485 jacket and on its far-IR port, both on
 * ttyHSL1 (devicehub.port.ttyHSL1), to the stand-in meter at the other end, and reads its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class Rs485AndFarIrTest {
    /**
     * The data id 00010000, sent low byte first as the frame carries it. frame() adds 0x33 to each
     * byte.
     */
    private static final int[] ACTIVE_ENERGY = {0x00, 0x00, 0x01, 0x00};

    private Meter meter;
    private File jacketPower;
    private Rs485 rs485;

    @Before
    public void setUp() throws Exception {
        meter = Meter.start("000000000001", Collections.singletonMap("00010000", "00123456"));
        // The pin xt_uhf_en powers the jacket. Rs485 writes "1" to it on init and "0" on uninit.
        jacketPower = File.createTempFile("xt_uhf_en", "");
        System.setProperty("devicehub.model", "ST908");
        System.setProperty("devicehub.port.ttyHSL1", meter.getDevicePath());
        System.setProperty("devicehub.pin.xt_uhf_en", jacketPower.getPath());
    }

    @After
    public void tearDown() throws Exception {
        // uninit runs only for an instance that is still initialized, because a test may already
        // have called it.
        if (rs485 != null && rs485.isInitialized()) rs485.uninit();
        FarIR1.getInstance().uninit();
        meter.close();
        Files.delete(jacketPower.toPath());
        System.clearProperty("devicehub.model");
        System.clearProperty("devicehub.port.ttyHSL1");
        System.clearProperty("devicehub.pin.xt_uhf_en");
        // Cleared here because only some tests set it, and a leftover value would let
        // rs485NeedsTheJacketAndOneInstanceAtATime create an instance without throwing.
        System.clearProperty("devicehub.config.rs485");
    }

    /** A DL/T 645 frame between the handheld and the meter 000000000001. */
    private static byte[] frame(int control, int... data) {
        // The preamble is four 0xFE bytes, then 0x68, the address 000000000001 low byte first,
        // 0x68 again, the control code and the data length.
        int[] head = {0xFE, 0xFE, 0xFE, 0xFE, 0x68, 0x01, 0, 0, 0, 0, 0, 0x68, control, data.length};
        byte[] frame = new byte[head.length + data.length + 2];
        int sum = 0;
        for (int i = 0; i < frame.length - 2; i++) {
            // Data bytes go out with 0x33 added, so 0x00 becomes 0x33 and 0x01 becomes 0x34.
            frame[i] = (byte) (i < head.length ? head[i] : data[i - head.length] + 0x33);
            // The checksum covers the bytes from the first 0x68 onward. Signed bytes still give
            // the right low byte. For frame(0x11, ACTIVE_ENERGY) the sum is 0x1B3, so the checksum
            // is 0xB3.
            if (i >= 4) sum += frame[i];
        }
        frame[frame.length - 2] = (byte) sum;
        // 0x16 closes every frame, which makes a request 14 + 4 + 2 = 20 bytes long and the answer
        // 14 + 8 + 2 = 24.
        frame[frame.length - 1] = 0x16;
        return frame;
    }

    private static byte[] readingAnswer() {
        // Control 0x91 carries the data id followed by the meter's value 00123456, low byte first
        // (56 34 12 00).
        return frame(0x91, 0x00, 0x00, 0x01, 0x00, 0x56, 0x34, 0x12, 0x00);
    }

    private String jacketPower() throws Exception {
        return new String(Files.readAllBytes(jacketPower.toPath()), StandardCharsets.US_ASCII).trim();
    }

    @Test
    public void rs485SendsARequestToTheMeterOnTheBusAndReadsItsAnswer() throws Exception {
        System.setProperty("devicehub.config.rs485", "JacketAsFarIrWithRs485");
        // Parity "Event" is the enum constant's own name.
        rs485 = Rs485.getNewInstance(Rs485.Rs485BitRate.B2400, Rs485.Rs485CharSize.CSize8, Rs485.Rs485Parity.Event,
                Rs485.Rs485StopBits.StopBits1);
        assertTrue(rs485.init());
        assertEquals("1", jacketPower());

        rs485.write(frame(0x11, ACTIVE_ENERGY));
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        long deadline = System.currentTimeMillis() + 5000;
        // Stops once 24 bytes have arrived or after five seconds, whichever comes first. Each pass
        // writes one value from read() as one byte.
        while (answer.size() < readingAnswer().length && System.currentTimeMillis() < deadline) {
            answer.write(rs485.read());
            Thread.sleep(20);
        }
        // Uninitializing here, before the asserts, is what drops the jacket power back to "0".
        rs485.uninit();

        assertEquals("0", jacketPower());
        assertArrayEquals(readingAnswer(), answer.toByteArray());
    }

    @Test
    public void rs485NeedsTheJacketAndOneInstanceAtATime() {
        // Without the rs485 config no instance can be created.
        assertThrows(IllegalStateException.class, () -> Rs485.getNewInstance(Rs485.Rs485BitRate.B2400,
                Rs485.Rs485CharSize.CSize8, Rs485.Rs485Parity.Event, Rs485.Rs485StopBits.StopBits1));

        System.setProperty("devicehub.config.rs485", "JacketAsFarIrWithRs485");
        rs485 = Rs485.getNewInstance(Rs485.Rs485BitRate.B2400, Rs485.Rs485CharSize.CSize8, Rs485.Rs485Parity.Event,
                Rs485.Rs485StopBits.StopBits1);
        // A second instance is refused while the first one exists, even before that first one has
        // been initialized.
        assertThrows(IllegalStateException.class, () -> Rs485.getNewInstance(Rs485.Rs485BitRate.B2400,
                Rs485.Rs485CharSize.CSize8, Rs485.Rs485Parity.Event, Rs485.Rs485StopBits.StopBits1));
        assertTrue(rs485.init());
        rs485.uninit();
        // Once the first instance is uninitialized, a new instance is allowed and can be
        // initialized.
        rs485 = Rs485.getNewInstance(Rs485.Rs485BitRate.B2400, Rs485.Rs485CharSize.CSize8, Rs485.Rs485Parity.Event,
                Rs485.Rs485StopBits.StopBits1);
        assertTrue(rs485.init());
    }

    @Test
    public void farIrSendsARequestToTheMeterAndReadsItsAnswerAt1200Baud() throws Exception {
        FarIR1 farIr = FarIR1.getInstance();
        assertTrue(farIr.init());
        // stty reads the speed from the meter's end of the line, so after init the port must
        // already be at 1200 baud.
        Process stty = new ProcessBuilder("stty", "-F", meter.getDevicePath()).start();
        assertTrue(new String(stty.getInputStream().readAllBytes(), StandardCharsets.US_ASCII).startsWith("speed 1200 baud"));
        assertTrue(farIr.open());

        farIr.getOutputStream().write(frame(0x11, ACTIVE_ENERGY));
        InputStream in = farIr.getInputStream();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        byte[] chunk = new byte[64];
        long deadline = System.currentTimeMillis() + 5000;
        while (answer.size() < readingAnswer().length && System.currentTimeMillis() < deadline) {
            // Reads only what is already pending, so read never blocks past the deadline.
            if (in.available() > 0) answer.write(chunk, 0, in.read(chunk));
            else Thread.sleep(20);
        }
        // close comes before uninit, which reverses the order of init then open.
        farIr.close();
        farIr.uninit();

        assertArrayEquals(readingAnswer(), answer.toByteArray());
    }
}
