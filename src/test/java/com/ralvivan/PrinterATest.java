package com.ralvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ralvivan.function.openapi.unstable.PrinterA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import serialpeers.Printer;

/**
 * Prints on the stand-in printer A at the other end of the port that it shares with the LF reader
 * (devicehub.port.lf, model Unknown).
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterATest {
    private Printer printer;

    @After
    public void tearDown() throws Exception {
        if (PrinterA.getInstance().isInitialized()) PrinterA.getInstance().uninit();
        if (printer != null) printer.close();
        System.clearProperty("devicehub.port.lf");
    }

    @Test
    public void printsABitmapAndABarcodeAndFeedsThePaperButNoText() throws Exception {
        printer = Printer.start();
        System.setProperty("devicehub.port.lf", printer.getDevicePath());
        PrinterA printerA = PrinterA.getInstance();
        assertTrue(printerA.init());

        // 16 x 8 dots: a diagonal, and the last four columns black
        Bitmap bitmap = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 0; y < 8; y++) {
            bitmap.setPixel(y, y, Color.BLACK);
            for (int x = 12; x < 16; x++) bitmap.setPixel(x, y, Color.BLACK);
        }
        printerA.setBitImage(PrinterA.BitImage.newInstanceOf(bitmap));
        printerA.printBitImage(PrinterA.BitImagePrintMode.Normal);
        // the name of the text's charset is absent from the code: the text never goes out
        printerA.printCharacters("HELLO");
        printerA.setBarcodeHeight(40);
        printerA.printBarcode("SR0001");
        printerA.feedPape(24);
        // the bytes of the status and version queries are absent: the printer is never asked
        assertFalse(printerA.isPaperReady());
        assertNull(printerA.getVersion());

        List<String> paper = Arrays.asList(
                "#...........####",
                ".#..........####",
                "..#.........####",
                "...#........####",
                "....#.......####",
                ".....#......####",
                "......#.....####",
                ".......#....####",
                "barcode SR0001",
                "feed 24");
        long deadline = System.currentTimeMillis() + 5000;
        while (printer.paper().size() < paper.size() && System.currentTimeMillis() < deadline) Thread.sleep(20);
        assertEquals(paper, printer.paper());
    }
}
