/*
 * Runs one scan end to end through the model K scanner interface, with a Zebra engine started on
 * the barcode port and the barcode setting set to ZebraSE4710. setUp starts the device around the
 * engine, and tearDown undoes setUp in reverse order. The test registers a listener that queues
 * each scanned barcode, shows the engine a barcode and starts a scan. It then waits for the
 * barcode and checks its bytes, its attached image, and that the image file is left empty.
 */
package com.ralvivan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralvivan.support.openapi.StBarcodeScanner;
import com.ralvivan.support.openapi.StBarcodeScanner.BarcodeScannerModelK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import barcodeengine.BarcodeEngine;

/**
 * Scans with the Zebra SE4710 engine (model K) of an ST908, from the stand-in decoder on the far end
 * of the barcode port, which leaves its picture of each barcode in the decoder's image file.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(shadows = {SdkHost.LocalServerSocketShadow.class, SdkHost.LocalSocketShadow.class, SdkHost.SystemClockShadow.class})
public class ZebraScanTest {
    private BarcodeEngine engine;

    @Before
    public void setUp() throws Exception {
        // startDevice takes the running engine and a model name, and returns the engine that
        // tearDown passes back to stopDevice.
        engine = BarcodeScanTest.startDevice(BarcodeEngine.startZebra(BarcodeScanTest.PORT), "ST908");
        System.setProperty("devicehub.config.barcode", "ZebraSE4710");
    }

    @After
    public void tearDown() throws Exception {
        // System properties are shared by the whole JVM, so the setting is cleared here and cannot
        // reach later tests.
        System.clearProperty("devicehub.config.barcode");
        BarcodeScanTest.stopDevice(engine);
    }

    @Test
    public void modelKScanGivesTheBarcodeWithItsDecodedImage() throws Exception {
        BarcodeScannerModelK scanner = StBarcodeScanner.getInstance(StBarcodeScanner.BarcodeScannerModel.BarcodeScannerModelK)
                .getBarcodeScannerInterfaceAs(BarcodeScannerModelK.class);
        assertTrue(scanner.init());
        // A blocking queue lets the test thread wait for the callback, with a timeout, instead of
        // spinning.
        final LinkedBlockingQueue<BarcodeScannerModelK.BsmkBarcode> heard = new LinkedBlockingQueue<>();
        scanner.setOnNewBsmUnknownOnNewBarcodeScannedListener(new BarcodeScannerModelK.OnNewBsmkOnNewBarcodeScannedListener() {
            @Override
            public void onNewBarcodeScanned(BarcodeScannerModelK.BsmkBarcode barcode) {
                heard.add(barcode);
            }
        });
        try {
            // The result is asserted, so a rejected parameter fails here rather than showing up
            // later as a missing scan.
            assertTrue(scanner.setParameter(1, 0));
            // The barcode is given to the engine before startScan, so it is already there when the
            // scan begins.
            engine.present("]Q1PALLET-0042");
            scanner.startScan();

            // poll returns null if no barcode arrives within 5 seconds, and assertNotNull turns
            // that into a failure instead of a hang.
            BarcodeScannerModelK.BsmkBarcode barcode = heard.poll(5, TimeUnit.SECONDS);
            assertNotNull(barcode);
            // The expected bytes are the whole presented text in US-ASCII, prefix included.
            assertArrayEquals("]Q1PALLET-0042".getBytes(StandardCharsets.US_ASCII), barcode.getBarcodeBytes());
            assertTrue(barcode.isDecodedImageAttached());
            // BarcodeEngine.picture gives the image expected for the same text, so the attached
            // image must match it byte for byte.
            assertArrayEquals(BarcodeEngine.picture("]Q1PALLET-0042"), barcode.getDecodedImage());
            // each picture is handed out once: the file is emptied as it is read
            assertEquals(0, Files.size(BarcodeEngine.IMAGE));
            scanner.stopScan();
        } finally {
            // uninit runs in finally, so the scanner is released even when an assertion fails,
            // before tearDown stops the device.
            scanner.uninit();
        }
    }
}
