package com.ralvivan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvivan.support.openapi.StBarcodeScanner;
import com.ralvivan.support.openapi.StBarcodeScanner.BarcodeScannerModel;
import com.ralvivan.support.openapi.StBarcodeScanner.BarcodeScannerModelUnknown;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import barcodeengine.BarcodeEngine;

/**
 * Scans through StBarcodeScanner on a handheld with a UART barcode engine (an ST317), from the
 * stand-in engine on the far end of the barcode port.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(shadows = {SdkHost.LocalServerSocketShadow.class, SdkHost.LocalSocketShadow.class, SdkHost.SystemClockShadow.class})
public class BarcodeScanTest {
    /**
     * The barcode port: BarcodeModel's engines take its path once, as their classes load, so it stays
     * the same for every engine that a test starts.
     */
    static final Path PORT = Path.of(System.getProperty("java.io.tmpdir"), "barcode-port-" + ProcessHandle.current().pid());

    private BarcodeEngine engine;

    /**
     * Starts the engine, points the SDK at it on a handheld of the model, and starts the SDK anew, as a
     * process does (StBarcodeScanner, BarcodeScannerBase and BarcodeModel keep the first model they meet).
     */
    static BarcodeEngine startDevice(BarcodeEngine engine, String model) throws ReflectiveOperationException {
        System.getProperties().putAll(engine.settings());
        System.setProperty("devicehub.model", model);
        clearStatic(StBarcodeScanner.class, "mSinglton");
        clearStatic(BarcodeScannerBase.class, "instance");
        clearStatic(BarcodeModel.class, "instance");
        return engine;
    }

    static void stopDevice(BarcodeEngine engine) throws Exception {
        if (engine != null) {
            for (String setting : engine.settings().keySet()) System.clearProperty(setting);
            engine.close();
        }
        System.clearProperty("devicehub.model");
    }

    private static void clearStatic(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        engine = startDevice(BarcodeEngine.startUart(PORT), "ST317");
        // the handheld's statistics service, which a scan reports to, is up before the first scan
        StatisticsStub.getInstance(null);
    }

    @After
    public void tearDown() throws Exception {
        stopDevice(engine);
    }

    @Test
    public void scanGivesTheBarcodeInViewWithoutItsLineEnd() throws Exception {
        engine.present("5012345678900");
        StBarcodeScanner scanner = StBarcodeScanner.getInstance();

        assertEquals("5012345678900", scanner.scan());
        assertFalse(scanner.isInited());
    }

    @Test
    public void scanWithNothingInViewGivesNullAfterThreeSeconds() throws Exception {
        StBarcodeScanner scanner = StBarcodeScanner.getInstance();
        long start = System.nanoTime();

        assertNull(scanner.scan());
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(3000));
        assertFalse(scanner.isInited());
    }

    /** Sets a listener on the scanner and gives the barcodes that it hears, in order. */
    private static LinkedBlockingQueue<byte[]> listen(StBarcodeScanner scanner) {
        final LinkedBlockingQueue<byte[]> heard = new LinkedBlockingQueue<>();
        scanner.setOnBarcodeScannedLisener(new BarcodeScannerModelUnknown.BsmUnknownOnNewBarcodeScannedListener() {
            @Override
            public void onNewBarcodeScanned(BarcodeScannerModelUnknown.BsmUnknownBarcode barcode) {
                heard.add(barcode.getBarcodeBytes());
            }
        });
        return heard;
    }

    @Test
    public void listenerHearsEachPullOfTheTrigger() throws Exception {
        StBarcodeScanner scanner = StBarcodeScanner.getInstance();
        assertTrue(scanner.init());
        final LinkedBlockingQueue<byte[]> heard = listen(scanner);
        try {
            engine.present("LOC-A1");
            scanner.trigScan();
            assertArrayEquals("LOC-A1\r\n".getBytes(StandardCharsets.US_ASCII), heard.poll(5, TimeUnit.SECONDS));
            scanner.stopScan();

            engine.present("LOC-B2");
            scanner.trigScan();
            assertArrayEquals("LOC-B2\r\n".getBytes(StandardCharsets.US_ASCII), heard.poll(5, TimeUnit.SECONDS));
            scanner.stopScan();
        } finally {
            scanner.uninit();
        }
    }

    @Test
    public void aListenerSetAfterAScanThatFoundNothingHearsTheNextBarcode() throws Exception {
        StBarcodeScanner scanner = StBarcodeScanner.getInstance();
        assertNull(scanner.scan());
        assertTrue(scanner.init());
        final LinkedBlockingQueue<byte[]> heard = listen(scanner);
        try {
            engine.present("LOC-A1");
            scanner.trigScan();
            assertArrayEquals("LOC-A1\r\n".getBytes(StandardCharsets.US_ASCII), heard.poll(5, TimeUnit.SECONDS));
        } finally {
            scanner.uninit();
        }
    }

    /** Asking for model H or J gives a scanner of that model, though their engines report the model Unknown. */
    @Test
    public void getInstanceOfModelHOrJGivesAScannerOfThatModel() throws Exception {
        assertEquals(BarcodeScannerModel.BarcodeScannerModelH,
                StBarcodeScanner.getInstance(BarcodeScannerModel.BarcodeScannerModelH).getBarcodeScannerModel());
        startDevice(engine, "ST317");
        assertEquals(BarcodeScannerModel.BarcodeScannerModelJ,
                StBarcodeScanner.getInstance(StBarcodeScanner.Module.module_j).getBarcodeScannerModel());
    }
}
