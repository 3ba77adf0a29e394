/*
 * Starts a PowerDownServer whose callback records the service's state, then waits for the
 * PowerDownClientFacade singleton to attach to it. It then makes each facade call and checks both
 * the facade's answer and the state that the call left in the callback. The Config shadows replace
 * the local socket, local server socket and clock classes, so both ends can meet inside the test's
 * JVM. The server is stopped in a finally block, so its socket name is freed even when an
 * assertion fails.
 */
package com.ralvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralvivan.BarcodeDelayPowerDown.PowerDownClientFacade;
import com.ralvivan.BarcodeDelayPowerDown.PowerDownServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The barcode engine's delayed power-down service: the service's side (PowerDownServer) and the
 * scanner's side (PowerDownClientFacade) meet over the local socket of the service's name.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(shadows = {SdkHost.LocalServerSocketShadow.class, SdkHost.LocalSocketShadow.class, SdkHost.SystemClockShadow.class})
public class BarcodePowerDownTest {

    /**
     * The service's decisions: the engine's power, and a power-down that waits for its delay.
     */
    static final class PowerService extends PowerDownServer.Callback {
        /**
         * This list is synchronized and the fields below are volatile because the server may run
         * the callback on another thread than the test's, and the test thread then reads these
         * fields.
         */
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        volatile boolean poweredOn;
        volatile boolean powerDownPending;
        /**
         * Starts at 5000, so the later check that it reads 1500 shows that setPowerDownDelay
         * replaced the value.
         */
        volatile int delayMs = 5000;

        @Override
        public Integer queryVersion(Integer clientVersion) {
            heard.add("version " + clientVersion);
            // Answers 2 to any client version; the test only checks that the version the facade
            // offered, 1, was the first thing recorded.
            return 2;
        }

        @Override
        public Boolean isPowerOn3() {
            return poweredOn;
        }

        @Override
        public void notifyPoweredOn3() {
            poweredOn = true;
        }

        @Override
        public void notifyPoweredDown3() {
            poweredOn = false;
        }

        @Override
        public void notifyPowerDownDelay3() {
            powerDownPending = true;
        }

        @Override
        public void notifyPowerDownDelayCancel3() {
            powerDownPending = false;
        }

        @Override
        public Boolean isPowerOnAfterCancel() {
            // Clears any pending power-down and powers on, then returns the earlier state:
            // poweredOn starts false, so the facade's first call gets false and leaves poweredOn
            // true.
            powerDownPending = false;
            boolean was = poweredOn;
            poweredOn = true;
            return was;
        }

        @Override
        public Integer setPowerDownDelay(Integer ms) {
            delayMs = ms;
            return delayMs;
        }
    }

    /**
     * The facade attaches on its own thread, about once a second, to a service that has started.
     */
    static PowerDownClientFacade attachedFacade() throws InterruptedException {
        PowerDownClientFacade facade = PowerDownClientFacade.getInstance();
        // getVersion stays null until the facade has attached; polling every 100 ms up to a
        // 10-second deadline allows about 100 checks.
        long deadline = System.currentTimeMillis() + 10000;
        while (facade.getVersion() == null) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("the facade did not attach to the service");
            Thread.sleep(100);
        }
        return facade;
    }

    @Test
    public void facadeReachesTheServiceOverItsLocalSocket() throws Exception {
        PowerService service = new PowerService();
        PowerDownServer server = PowerDownServer.create(service);
        server.start();
        try {
            PowerDownClientFacade facade = attachedFacade();
            assertEquals("version 1", service.heard.get(0));

            assertFalse(facade.isPowerOnAfterCancel());
            assertTrue(service.poweredOn);
            // Follows the service's poweredOn field: it is true here after isPowerOnAfterCancel,
            // and false at the end after notifyPoweredDown4.
            assertTrue(facade.isPowerOn4());
            assertTrue(facade.notifyPowerDownDelay4());
            assertTrue(service.powerDownPending);
            assertTrue(facade.notifyPowerDownDelayCancel4());
            assertFalse(service.powerDownPending);
            assertEquals(Integer.valueOf(1500), facade.setPowerDownDelay(1500));
            assertEquals(1500, service.delayMs);
            assertTrue(facade.notifyPoweredDown4());
            assertFalse(facade.isPowerOn4());

            // one process serves the name at a time
            try {
                // fail sits inside the try, but its AssertionError is not an IOException, so it
                // escapes the catch and fails the test.
                PowerDownServer.create(new PowerService()).start();
                fail("a second service started");
            } catch (IOException expected) {
            }
        } finally {
            server.stop();
        }
    }
}
