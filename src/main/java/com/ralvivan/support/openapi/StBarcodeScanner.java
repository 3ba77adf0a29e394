/*
 * Exposes one process-wide barcode scanner handle built over BarcodeScannerBase, and every factory
 * returns null when ApiInfo.mayUhfExits() is false. Callers either drive the device themselves
 * with init, trigScan, stopScan and uninit, or call scan, which runs the whole init, trigger,
 * wait, stop and uninit cycle and returns one decoded string. Every device operation goes through
 * a BarcodeScannerModelUnknown view that is fetched from the base once and cached. Barcodes arrive
 * through one proxy listener, which hands each one to the one-shot listener that scan installs
 * when present, and otherwise to the listener the caller set.
 */
package com.ralvivan.support.openapi;

import com.ralvivan.BarcodeScannerBase;
import com.ralvivan.Log2;
import com.ralvivan.StatisticsReporter;
import com.ralvivan.support.util.ByteUtil;

import java.util.concurrent.atomic.AtomicReference;

public final class StBarcodeScanner {
    private static final String TAG = "StBarcodeScanner";
    /**
     * Shared by all getInstance overloads and touched only under the class lock. It is assigned
     * only while null, so whichever overload runs first decides which model backs it, and the
     * no-argument overload passes null as that model.
     */
    private static StBarcodeScanner mSinglton = null;
    private final BarcodeScannerBase mBase;

    private StBarcodeScanner(BarcodeScannerModel barcodeScannerModel) {
        this.mBase = BarcodeScannerBase.getInstance(barcodeScannerModel);
    }

    public static synchronized StBarcodeScanner getInstance() {
        // The check runs before the singleton is looked at, so null comes back even when an
        // instance already exists.
        if (!ApiInfo.mayUhfExits()) {
            return null;
        }
        if (mSinglton == null) {
            mSinglton = new StBarcodeScanner((BarcodeScannerModel) null);
        }
        return mSinglton;
    }

    public static synchronized StBarcodeScanner getInstance(BarcodeScannerModel barcodeScannerModel) {
        StBarcodeScanner stBarcodeScanner;
        synchronized (StBarcodeScanner.class) {
            if (!ApiInfo.mayUhfExits()) {
                stBarcodeScanner = null;
            } else if (barcodeScannerModel == null) {
                throw new IllegalArgumentException("pamrameter is null");
            } else {
                if (mSinglton == null) {
                    mSinglton = new StBarcodeScanner(barcodeScannerModel);
                }
                // This is an identity comparison with the model the existing instance reports, so
                // passing any other model after creation throws instead of returning the existing
                // scanner.
                if (barcodeScannerModel != mSinglton.getBarcodeScannerModel()) {
                    throw new IllegalArgumentException();
                }
                stBarcodeScanner = mSinglton;
            }
        }
        return stBarcodeScanner;
    }

    @Deprecated
    public static synchronized StBarcodeScanner getInstance(Module module) {
        StBarcodeScanner stBarcodeScanner;
        synchronized (StBarcodeScanner.class) {
            if (!ApiInfo.mayUhfExits()) {
                stBarcodeScanner = null;
            } else if (module == null) {
                throw new IllegalArgumentException("pamrameter is null");
            } else if (mSinglton != null) {
                stBarcodeScanner = mSinglton;
            } else {
                switch (module) {
                    case module_j:
                        // Delegates to the model overload, which re-enters the same class lock and
                        // also applies the model identity check.
                        stBarcodeScanner = getInstance(BarcodeScannerModel.BarcodeScannerModelJ);
                        break;
                    case module_h:
                        stBarcodeScanner = getInstance(BarcodeScannerModel.BarcodeScannerModelH);
                        break;
                    default:
                        throw new IllegalStateException();
                }
            }
        }
        return stBarcodeScanner;
    }

    public BarcodeScannerModel getBarcodeScannerModel() {
        return this.mBase.getModel();
    }

    /**
     * Caches the first object the base returns in moduleApi. Every later call must name a class
     * that object is an instance of, or IllegalArgumentException is thrown. A null class is
     * rejected before the cache is touched.
     */
    public final synchronized <BarcodeScannerModelX> BarcodeScannerModelX getBarcodeScannerInterfaceAs(Class<BarcodeScannerModelX> cls) {
        if (cls == null) {
            throw new IllegalArgumentException();
        }
        if (this.moduleApi == null) {
            this.moduleApi = this.mBase.getInterfaceAs(cls);
        } else if (!cls.isInstance(this.moduleApi)) {
            throw new IllegalArgumentException();
        }
        return cls.cast(this.moduleApi);
    }

    private Object moduleApi;

    public synchronized boolean init() throws InterruptedException {
        // Clearing the caller's listener here means setOnBarcodeScannedLisener has to be called
        // after init, or that registration is lost.
        this.BsmUnknownOnNewBarcodeScannedListener = null;
        // The device only ever sees the proxy, which reads the two listener fields each time a
        // barcode is delivered, so changing those fields never needs re-registration.
        barcodeScannerModelUnknown().setBsmUnknownOnNewBarcodeScannedListener(this.BsmUnknownOnNewBarcodeScannedListenerProxy);
        return barcodeScannerModelUnknown().init();
    }

    public synchronized void stopScan() throws IllegalStateException {
        barcodeScannerModelUnknown().stopScan();
    }

    public synchronized void uninit() {
        barcodeScannerModelUnknown().uninit();
    }

    public synchronized void trigScan() {
        barcodeScannerModelUnknown().trigScan();
    }

    private BarcodeScannerModelUnknown.BsmUnknownOnNewBarcodeScannedListener BsmUnknownOnNewBarcodeScannedListener;
    /**
     * Non-null only while scan is running; it is cleared by scan, or by the one-shot listener
     * itself after the first barcode.
     */
    private BarcodeScannerModelUnknown.BsmUnknownOnNewBarcodeScannedListener BsmUnknownOnNewBarcodeScannedListenerScanOnce;
    private final BarcodeScannerModelUnknown.BsmUnknownOnNewBarcodeScannedListener BsmUnknownOnNewBarcodeScannedListenerProxy = new BarcodeScannerModelUnknown.BsmUnknownOnNewBarcodeScannedListener() {
        @Override
        public void onNewBarcodeScanned(BarcodeScannerModelUnknown.BsmUnknownBarcode barcode) {
            Log2.debug(TAG, "BsmUnknownOnNewBarcodeScannedListenerProxy:",barcode);
            BarcodeScannerModelUnknown.BsmUnknownOnNewBarcodeScannedListener l;
            // The one-shot listener takes precedence and keeps the caller's listener from seeing
            // the same barcode.
            l= BsmUnknownOnNewBarcodeScannedListenerScanOnce;
            if (l!=null) {
                Log2.debug(TAG,"BsmUnknownOnNewBarcodeScannedListenerProxy:ScanOnce",barcode);
                l.onNewBarcodeScanned(barcode);
                return;
            }
            l=BsmUnknownOnNewBarcodeScannedListener;
            if (l!=null) {
                Log2.debug(TAG,"BsmUnknownOnNewBarcodeScannedListenerProxy:Lisener",barcode);
                l.onNewBarcodeScanned(barcode);
            }
        }
    };

    /**
     * Adapter for callers that want raw bytes only: it unwraps each barcode and passes
     * getBarcodeBytes to onBarcodeScanned.
     */
    @Deprecated
    public abstract static class BarcodeScannedLisener/*BarcodeScanner设备回调接口*/ extends BarcodeScannerModelUnknown.BsmUnknownOnNewBarcodeScannedListener {
        public abstract void onBarcodeScanned(byte[] barcodeBytes);

        @Override
        public final void onNewBarcodeScanned(BarcodeScannerModelUnknown.BsmUnknownBarcode barcode) {
            onBarcodeScanned(barcode.getBarcodeBytes());
        }
    }

    public synchronized void setOnBarcodeScannedLisener(BarcodeScannerModelUnknown.BsmUnknownOnNewBarcodeScannedListener listener) {
        this.BsmUnknownOnNewBarcodeScannedListener = listener;
    }

    public synchronized boolean isInited() {
        return barcodeScannerModelUnknown().isInited();
    }

    public synchronized String scan() throws InterruptedException, IllegalStateException {
        // scan owns the whole device session, initialising it below and uninitialising it before
        // it returns, so it refuses to run on an already initialised device.
        if (barcodeScannerModelUnknown().isInited()) {
            throw new IllegalStateException("this method must be called when the device is not inited");
        }
        if (!init()) {
            return null;
        }
        final AtomicReference<byte[]> result = new AtomicReference<byte[]>();

        this.BsmUnknownOnNewBarcodeScannedListenerScanOnce = new BarcodeScannerModelUnknown.BsmUnknownOnNewBarcodeScannedListener() {
            @Override
            public void onNewBarcodeScanned(BarcodeScannerModelUnknown.BsmUnknownBarcode barcode) {
                Log2.debug(TAG,"BsmUnknownOnNewBarcodeScannedListenerScanOnce ",barcode);
                // Only the first barcode counts; any later delivery during the wait is ignored.
                if (result.get() != null) {
                    return;
                }
                // The set and notifyAll run under the monitor the waiter holds. A barcode that
                // arrives between trigScan and wait is therefore caught by the waiter's null check
                // rather than missed.
                synchronized (result) {
                    result.set(barcode.getBarcodeBytes());
                    result.notifyAll();
                }
                BsmUnknownOnNewBarcodeScannedListenerScanOnce = null;
            }
        };

        byte[] bytes;
        // Triggered only after the one-shot listener is installed, so the first barcode cannot
        // reach the proxy before there is somewhere to deliver it.
        barcodeScannerModelUnknown().trigScan();
        synchronized (result) {
            if (null == (bytes = result.get())) {
                // Waits at most 3000 ms. On timeout bytes stays null, and scan returns null
                // without reporting a barcode.
                result.wait(3000);
                bytes = result.get();
            }
        }
        // Cleared again for the timeout case, so a barcode that arrives late is not picked up by
        // this finished call.
        this.BsmUnknownOnNewBarcodeScannedListenerScanOnce = null;
        ByteUtil.DebugTrace.LogSink.debug(TAG, "条码", bytes);
        String pure = pure(bytes);
        // stopScan and uninit run whether or not a barcode arrived, which leaves the device
        // uninitialised as it was on entry. The statistics report counts only non-empty results.
        stopScan();
        if (pure != null) {
            StatisticsReporter.getInstance().reportBarcode();
        }
        uninit();
        return pure;
    }

    /**
     * Returns null for null or empty input. Otherwise it decodes with the platform default charset
     * and strips exactly one trailing line ending, so "ABC\r\n" becomes "ABC", "ABC\n\n" becomes
     * "ABC\n", and "ABC" is returned unchanged.
     */
    private static final String pure(byte[] bytes) {
        if (bytes == null)
            return null;
        if (bytes.length == 0)
            return null;
        String s;
        String pure = new String(bytes);
        // \r\n is tested before \r and \n so that a CRLF pair is removed whole. Because endsWith
        // matched, lastIndexOf finds that same trailing suffix.
        if (pure.endsWith("\r\n"))
            s = pure.substring(0, pure.lastIndexOf("\r\n"));
        else if (pure.endsWith("\r"))
            s = pure.substring(0, pure.lastIndexOf("\r"));
        else if (pure.endsWith("\n"))
            s = pure.substring(0, pure.lastIndexOf("\n"));
        else
            return pure;
        return s;
    }

    /**
     * Every device operation passes through here. If the cached interface object is not a
     * BarcodeScannerModelUnknown, all of them throw IllegalArgumentException.
     */
    private BarcodeScannerModelUnknown barcodeScannerModelUnknown() {
        return getBarcodeScannerInterfaceAs(BarcodeScannerModelUnknown.class);
    }

    public abstract static class BarcodeScannerModelK {
        @Deprecated
        public abstract boolean setParameter(int parameter, int value);

        public abstract Boolean isInited();

        public abstract boolean startScan();

        public abstract void setOnNewBsmUnknownOnNewBarcodeScannedListener(OnNewBsmkOnNewBarcodeScannedListener onNewBsmkOnNewBarcodeScannedListener);

        public abstract boolean stopScan();

        public abstract boolean init() throws InterruptedException;

        public abstract void uninit();

        public abstract static class BsmkBarcode {
            public abstract byte[] getBarcodeBytes();
            public abstract boolean isDecodedImageAttached();
            public abstract byte[] getDecodedImage();
        }

        public static abstract class OnNewBsmkOnNewBarcodeScannedListener {
            public abstract void onNewBarcodeScanned(BsmkBarcode barcode);
        }
    }

    public static enum BarcodeScannerModel {
        BarcodeScannerModelH,
        BarcodeScannerModelJ,
        BarcodeScannerModelK, BarcodeScannerModelUnknown
    }

    public static abstract class BarcodeScannerModelUnknown {
        /**
         * The given array is wrapped without copying, so later changes to it show through
         * getBarcodeBytes.
         */
        protected static final BsmUnknownBarcode newInstanceOfBsmUnknownBarcode(
                final byte[] bytes) {
            return new BsmUnknownBarcode() {
                @Override
                public byte[] getBarcodeBytes() {
                    return bytes;
                }
            };
        }

        public static abstract class BsmUnknownBarcode {
            public abstract byte[] getBarcodeBytes();

            @Override
            public String toString() {
                return "BsmUnknownBarcode:  barcodeBytes:" + ByteUtil.ByteUtils.format(getBarcodeBytes());
            }
        }

        public static abstract class BsmUnknownOnNewBarcodeScannedListener {
            public abstract void onNewBarcodeScanned(BsmUnknownBarcode barcode);
        }


        public abstract boolean init() throws InterruptedException;

        public abstract void setBsmUnknownOnNewBarcodeScannedListener(BsmUnknownOnNewBarcodeScannedListener listener);

        public abstract boolean stopScan();

        public abstract void uninit();

        public abstract boolean isInited();

        /**
         * The boolean result is discarded by both trigScan and scan above, so a failed trigger
         * only shows up as a scan timeout.
         */
        public abstract boolean trigScan();

    }

    @Deprecated
    public enum Module {
        @Deprecated module_h, @Deprecated module_j
    }
}
