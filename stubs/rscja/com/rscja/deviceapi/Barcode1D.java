// Stand-in for the handheld vendor's 1D barcode engine (com.rscja.deviceapi.Barcode1D): no laser behind it; a scan
// reads the next barcode that a run or test has put in view with present(), or "" when none is.
package com.rscja.deviceapi;

import com.rscja.deviceapi.exception.ConfigurationException;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Barcode1D {

    private static final Queue<String> IN_VIEW = new ConcurrentLinkedQueue<>();
    private static Barcode1D sInstance;

    private boolean mOpen;

    public static synchronized Barcode1D getInstance() throws ConfigurationException {
        if (sInstance == null) {
            sInstance = new Barcode1D();
        }
        return sInstance;
    }

    /** Puts a barcode in front of the engine; each scan reads one, in order. */
    public static void present(String barcode) {
        IN_VIEW.add(barcode);
    }

    public synchronized boolean open() {
        mOpen = true;
        return true;
    }

    public synchronized boolean close() {
        mOpen = false;
        return true;
    }

    /** "" when the engine is not open or nothing is in view. */
    public synchronized String scan() {
        String barcode = mOpen ? IN_VIEW.poll() : null;
        return barcode != null ? barcode : "";
    }
}
