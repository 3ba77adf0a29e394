/*
 * Wraps one process-wide BarcodeModel, chosen from the scanner model given to the first
 * getInstance call, and hands out a single typed adapter for it through getInterfaceAs. The
 * generic adapter serves models H, J, K and Unknown, while the K adapter serves only K. Each
 * adapter's init starts a background thread that pulls barcodes from the module and passes each to
 * the listener current at that moment. uninit interrupts that thread and releases the module, so
 * init, scanning calls and then uninit is the order the adapters expect.
 */
package com.ralvivan;

import com.ralvivan.support.openapi.StBarcodeScanner;

public class BarcodeScannerBase {
    private static final String TAG = "StBarcodeScannerBase";
    private static BarcodeScannerBase instance = null;

    /**
     * The first call fixes the model; the argument of every later call is ignored and the same
     * instance is returned.
     */
    public static synchronized BarcodeScannerBase getInstance(StBarcodeScanner.BarcodeScannerModel model) {
        if (instance == null)
            instance = new BarcodeScannerBase(model);
        return instance;
    }

    private final BarcodeModel scannerInterface;
    private BarcodeScannerBase(StBarcodeScanner.BarcodeScannerModel model) {
        scannerInterface = BarcodeModel.getInstance(BarcodeModel.ModelType.fromScannerModel(model));
    }

    /**
     * 得到条码扫描器的型号
     */
    public StBarcodeScanner.BarcodeScannerModel getModel() {
        return scannerInterface.getModule().getScannerModel();
    }

    /**
     * Set by the first successful getInterfaceAs and never cleared, so the first adapter type
     * built is the only one this singleton will ever return.
     */
    private Object cachedInterface;


    /**
     * 转化此构造器为某个特定型号的，已编程好的定制化接口
     *
     * @param interfaceType 接口类型，在{@link StBarcodeScanner}中有定义
     * @return 返回特定型号的接口对象
     * @throws IllegalArgumentException
     */
    public synchronized <BarcodeScannerModelX> BarcodeScannerModelX getInterfaceAs(Class<BarcodeScannerModelX> interfaceType) {
        if (interfaceType == null)
            throw new IllegalArgumentException();

        if (cachedInterface != null) {
            // This uses isInstance rather than class equality, so the cached adapter is returned
            // for any type it can be cast to; any other type throws.
            if (interfaceType.isInstance(cachedInterface))
                return interfaceType.cast(cachedInterface);
            else
                throw new IllegalArgumentException();
        } else {
            if (interfaceType.equals(StBarcodeScanner.BarcodeScannerModelUnknown.class)) {
                // On a K module a caller may still take the generic view; any model outside these
                // four throws.
                switch (scannerInterface.getModule().getScannerModel()) {
                    case BarcodeScannerModelH:
                    case BarcodeScannerModelJ:
                    case BarcodeScannerModelK:
                    case BarcodeScannerModelUnknown:
                        return interfaceType.cast(cachedInterface = new ModelUnknownScanner(scannerInterface));
                    default:
                        throw new IllegalArgumentException();
                }
            } else if (interfaceType.equals(StBarcodeScanner.BarcodeScannerModelK.class)) {
                // Only a K model passes here, and the ModelKScanner constructor further requires
                // the module to be the Zebra SE4710 class.
                switch (scannerInterface.getModule().getScannerModel()) {
                    case BarcodeScannerModelK:
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
                return interfaceType.cast(cachedInterface = new ModelKScanner(scannerInterface));
            } else {
                // Records the rejected type's name before failing, since the exception message
                // does not carry it.
                Log2.info(TAG, "getBarcodeScannerInterfaceAs:" + interfaceType.getName());
                throw new IllegalArgumentException("current");
            }
        }
    }

    /**
     * 对应StBarcodeScanner.BarcodeScannerModelK 类型的条码扫描器的实现类
     *
     */
    public static final class ModelKScanner extends StBarcodeScanner.BarcodeScannerModelK {
        private final BarcodeModel.BarcodeModuleZebraSE4710 source;
        private Thread thread;
        /**
         * Written by the setter on any thread and copied to a local once per barcode, so a
         * concurrent change cannot null it between the check and the call.
         */
        private StBarcodeScanner.BarcodeScannerModelK.OnNewBsmkOnNewBarcodeScannedListener listener;

        private ModelKScanner(BarcodeModel scannerInterface) {
            BarcodeModel.BarcodeModule module = scannerInterface.getModule();
            if (!(module instanceof BarcodeModel.BarcodeModuleZebraSE4710))
                throw new IllegalArgumentException();
            this.source = (BarcodeModel.BarcodeModuleZebraSE4710) module;
        }

        @Override
        public synchronized boolean init() throws InterruptedException {
            // init is accepted only from Uninited, so a second init without release throws.
            if (source.getState() != BarcodeModel.ModuleState.Uninited)
                throw new IllegalStateException();
            // Any listener set before init is dropped here, so it has to be set after init
            // returns.
            this.listener = null;

            boolean result = source.init();
            if (result == true) {
                // The reader thread starts only when module init reports success; on false no
                // thread exists and uninit skips the interrupt.
                thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            // The loop ends only when the poll throws InterruptedException, as
                            // after uninit's interrupt; a null poll result just loops again.
                            while (true) {
                                BarcodeModel.BarcodeModuleZebraSE4710.ScannedBarcode barcode = source.pollScannedBarcode();
                                if (barcode != null) {
                                    StBarcodeScanner.BarcodeScannerModelK.OnNewBsmkOnNewBarcodeScannedListener listenerP = listener;
                                    if (listenerP != null) {
                                        listenerP.onNewBarcodeScanned(barcode);
                                    }
                                }
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                };
                thread.start();
            }
            return result;
        }

        @Override
        public synchronized Boolean isInited() {
            if (source.getState() == BarcodeModel.ModuleState.Inited)
                return true;
            else
                return false;
        }

        @Override
        public boolean setParameter(int parameterNumber, int parameterValue) {
            return source.setParameter(parameterNumber, parameterValue);
        }

        @Override
        public synchronized void uninit() {
            // Nothing happens unless the module is Inited. In that case the reader is interrupted
            // first and then the module is released.
            if (this.isInited()) {
                if (thread != null)
                    thread.interrupt();
                source.release();
            }
        }

        @Override
        public synchronized boolean startScan() {
            // Starting or stopping a scan needs an Inited module; otherwise IllegalStateException
            // is thrown instead of returning false.
            if (!isInited())
                throw new IllegalStateException();
            source.startScan();
            return true;
        }

        @Override
        public synchronized boolean stopScan() {
            if (!isInited())
                throw new IllegalStateException();
            source.stopScan();
            return true;
        }

        @Override
        public void setOnNewBsmUnknownOnNewBarcodeScannedListener(StBarcodeScanner.BarcodeScannerModelK.OnNewBsmkOnNewBarcodeScannedListener listener) {
            this.listener = listener;
        }
    }

    /**
     * 对应StBarcodeScanner.BarcodeScannerModelUnknown 类型的条码扫描器的实现类
     *
     */
    final class ModelUnknownScanner extends StBarcodeScanner.BarcodeScannerModelUnknown {
        private final BarcodeModel scanner;
        private BsmUnknownOnNewBarcodeScannedListener listener;
        private Thread thread;

        private ModelUnknownScanner(BarcodeModel scannerInterface) {
            this.scanner = scannerInterface;
        }

        @Override
        public boolean init() throws InterruptedException {
            // The module's init result is returned, but the reader thread below starts whether or
            // not init succeeded.
            boolean r = scanner.getModule().init();

            // Stops and joins any reader left from an earlier init, so two threads never drain one
            // module. If that wait is interrupted, the thread's interrupt flag is set again for
            // the caller.
            final Thread threadOld = thread;
            if (threadOld != null && threadOld.isAlive()) {
                threadOld.interrupt();
                boolean interrupted = false;
                try {
                    threadOld.join();
                } catch (InterruptedException e) {
                    interrupted = true;
                    e.printStackTrace();
                }
                if (interrupted)
                    Thread.currentThread().interrupt();
            }

            thread = new Thread() {
                @Override
                public void run() {

                    // Barcodes already queued before this init are discarded, so only codes read
                    // from now on reach the listener.
                    scanner.getModule().clearQueue();

                    try {

                        while (true) {
                            BarcodeModel.Barcode b = scanner.getModule().readBarcode();
                            if (b != null) {
                                Log2.error(TAG, "readingThread:POLL:", b);
                            }
                            // A null read means nothing arrived, and the loop polls again without
                            // calling the listener.
                            if (b == null) {
                                continue;
                            }
                            if (b != null) {
                                Log2.error(TAG, "base barcodeScannedLisenerProxy:", b);
                            }
                            final BsmUnknownOnNewBarcodeScannedListener listener2 = listener;
                            if (listener2 != null) {
                                Log2.error(TAG, "base Lisener:", b);
                                // The raw bytes are wrapped by the base class factory before
                                // delivery, so listeners never see BarcodeModel types.
                                listener2.onNewBarcodeScanned(newInstanceOfBsmUnknownBarcode(b.getBarcodeBytes()));
                            }
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        return;
                    } catch (InterruptedException e) {
                        Log2.verbose(TAG, "POLL:", e.getMessage());
                        return;
                    }
                }
            };
            thread.start();

            return r;
        }

        @Override
        public boolean stopScan() throws IllegalStateException {
            if (!isInited())
                throw new IllegalStateException();
            scanner.getModule().stopScan();
            return true;
        }

        @Override
        public void setBsmUnknownOnNewBarcodeScannedListener(BsmUnknownOnNewBarcodeScannedListener listener) {
            this.listener = listener;
        }

        @Override
        public void uninit() {
            // Interrupts the reader without joining it, then releases the module whatever its
            // state.
            if (thread != null)
                thread.interrupt();
            scanner.getModule().release();
        }

        /**
         * @return 是否处于开启状态
         */
        @Override
        public boolean isInited() {
            if (scanner.getModule().getState() == BarcodeModel.ModuleState.Inited)
                return true;
            else
                return false;
        }

        @Override
        public boolean trigScan() {
            // A scan can be triggered only while Inited; the read barcode later arrives through
            // the reader thread.
            if (!isInited())
                throw new IllegalStateException();
            scanner.getModule().startScan();
            return true;
        }

    }

}
