// Stand-in for the handheld vendor's 2D imager decoder (com.zebra.adc.decoder.Barcode2DWithSoft): no imager behind
// it; a scan decodes the next barcode that a run or test has put in view with present() and hands it to the scan
// callback on the main thread; with nothing in view a scan ends without a result.
package com.zebra.adc.decoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Barcode2DWithSoft {

    public interface ScanCallback {
        void onScanComplete(int symbology, int length, byte[] data);
    }

    private static final Queue<String> IN_VIEW = new ConcurrentLinkedQueue<>();
    private static Barcode2DWithSoft sInstance;

    private boolean mOpen;
    private ScanCallback mScanCallback;

    public static synchronized Barcode2DWithSoft getInstance() {
        if (sInstance == null) {
            sInstance = new Barcode2DWithSoft();
        }
        return sInstance;
    }

    /** Puts a barcode in front of the imager; each scan decodes one, in order. */
    public static void present(String barcode) {
        IN_VIEW.add(barcode);
    }

    public synchronized boolean open(Context context) {
        mOpen = true;
        return true;
    }

    public synchronized boolean close() {
        mOpen = false;
        return true;
    }

    public synchronized void setScanCallback(ScanCallback scanCallback) {
        mScanCallback = scanCallback;
    }

    /** Decoder settings make no difference to the stand-in. */
    public void setParameter(int parameter, int value) {
    }

    public synchronized void scan() {
        String barcode = mOpen ? IN_VIEW.poll() : null;
        ScanCallback callback = mScanCallback;
        if (barcode != null && callback != null) {
            byte[] data = barcode.getBytes(Charset.defaultCharset());
            // symbology 0: the stand-in does not tell barcode types apart
            new Handler(Looper.getMainLooper()).post(() -> callback.onScanComplete(0, data.length, data));
        }
    }

    /** A scan here ends at once, so there is nothing to stop. */
    public void stopScan() {
    }
}
