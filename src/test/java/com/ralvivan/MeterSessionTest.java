/*
 * Checks the meter session end to end: opening powers the meter through its pin file, broadcast,
 * read and clear-events each send one frame to the meter, and closing powers it down again. A
 * second test shows that the model must be ST907 and that only one session may be open across all
 * instances, while a third shows that clearing events returns even when the meter stays silent.
 * Each test sets the model, port and pin properties in setUp, and tearDown closes everything and
 * clears those properties.
 */
package com.ralvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import serialpeers.Meter;

/**
 * Runs a meter session on an ST907 against the stand-in meter at the other end of the meter port
 * (devicehub.port.meter); its power is the pin meter_power.
 */
@RunWith(RobolectricTestRunner.class)
public class MeterSessionTest {
    private Meter meter;
    private File power;
    /**
     * JUnit makes a new test instance for each test, so every test starts with a fresh, unopened
     * session.
     */
    private final MeterSession session = new MeterSession();

    @Before
    public void setUp() throws Exception {
        // The meter answers as address 000000000000 and holds a single value, 00123456, under data
        // id 00010000.
        meter = Meter.start("000000000000", Collections.singletonMap("00010000", "00123456"));
        // The session writes the meter's power level into this temp file, so power() can read back
        // "1" or "0".
        power = File.createTempFile("meter_power", "");
        System.setProperty("devicehub.model", "ST907");
        System.setProperty("devicehub.port.meter", meter.getDevicePath());
        System.setProperty("devicehub.pin.meter_power", power.getPath());
    }

    @After
    public void tearDown() throws Exception {
        // The session is closed before the meter so that it hangs up while its peer is still
        // there.
        session.close();
        meter.close();
        Files.delete(power.toPath());
        System.clearProperty("devicehub.model");
        System.clearProperty("devicehub.port.meter");
        System.clearProperty("devicehub.pin.meter_power");
    }

    private String power() throws Exception {
        // trim drops any newline that the session writes after the level.
        return new String(Files.readAllBytes(power.toPath()), StandardCharsets.US_ASCII).trim();
    }

    @Test
    public void aSessionPowersTheMeterBroadcastsReadsClearsItsEventsAndCloses() throws Exception {
        assertTrue(session.open());
        assertEquals("1", power());

        // The three calls go out in this order, and heard() lists the frames in the same order:
        // control code, then address, then data id when there is one.
        session.sendBroadcast();
        session.readData();
        session.clearEvents();
        session.close();

        assertEquals("0", power());
        assertEquals(Arrays.asList("06 999999999999", "11 000000000000 00010000", "1B 000000000000"), meter.heard());
    }

    @Test
    public void onlyAnST907OpensASessionAndOnlyOneAtATime() {
        System.setProperty("devicehub.model", "ST908");
        // The model check throws rather than returning false, and the model is reset at once so
        // the rest of the test runs as an ST907.
        assertThrows(IllegalStateException.class, session::open);
        System.setProperty("devicehub.model", "ST907");

        assertTrue(session.open());
        // The open session blocks a second one even from another instance, so the lock is not held
        // per instance.
        assertFalse(new MeterSession().open());
        session.close();
        // Closing releases that lock, so the same session can open again.
        assertTrue(session.open());
    }

    @Test
    public void clearingTheEventsOfAMeterThatDoesNotAnswerReturns() throws Exception {
        meter.close();
        // This meter has a different address and no data, yet the session still addresses
        // 000000000000, and clearEvents returns instead of waiting forever for an answer.
        meter = Meter.start("123456789012", Collections.emptyMap());
        System.setProperty("devicehub.port.meter", meter.getDevicePath());

        assertTrue(session.open());
        session.clearEvents();

        assertEquals(Collections.singletonList("1B 000000000000"), meter.heard());
    }
}
