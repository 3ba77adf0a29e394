/*
 * Selects one barcode scanner driver for the device and exposes it through a common module
 * interface for starting and stopping a scan, reading a barcode, and bringing the module up and
 * down. getInstance picks a ModelType, from the argument or from the device model and configured
 * scanner, and ModelType lazily supplies a single module per constant. Most modules extend
 * BarcodeModuleAbstract: it powers the scanner, opens a serial port whose listener fills a byte
 * queue, drives the trigger line, and joins split pieces into one barcode. The Zebra SE4710 module
 * uses the ZebraScanner listener instead, queuing decoded data with an optional image read from a
 * fixed file. A module must be init'ed before scanning and released afterwards; init on a module
 * that is not uninitialised throws IllegalStateException.
 */
package com.ralvivan;

import android.os.SystemClock;

import com.ralvivan.BarcodeDelayPowerDown.PowerDownClientFacade;
import com.ralvivan.support.openapi.StBarcodeScanner;
import com.ralvivan.support.util.ByteUtil;
import com.ralvivan.support.util.DebugLog;
import com.ralvivan.support.util.ShellComm;
import com.ralvivan.system.barcode.scanner.zebra.ZebraScanner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide holder of the chosen scanner module; it is built once by getInstance and never
 * replaced.
 */
public final class BarcodeModel {
    private static final String TAG = "BarcodeModelAbstract";
    /**
     * Set by the first getInstance call that resolves a model, then returned by every later call.
     */
    private static com.ralvivan.BarcodeModel instance;
    /**
     * Fixed at construction; it is the module owned by the ModelType constant, so two holders
     * built from the same constant would share it.
     */
    private final BarcodeModule module;

    /**
     * Base for barcode values that expose raw bytes; its static helper builds plain Barcode values
     * for the modules.
     */
    public static abstract class BarcodeResult2 {
        /**
         * Wraps the given array as-is, without copying, so changes to the array by the caller show
         * through getBarcodeBytes.
         */
        public static Barcode fromBytes(final byte[] barcodeBytes) {
            return new Barcode() {
                @Override
                public byte[] getBarcodeBytes() {
                    return barcodeBytes;
                }
            };
        }

        /**
         * Renders the raw bytes as hex, for example bytes 0x41 0x42 give a hex string of "4142"
         * after the prefix.
         */
        @Override
        public String toString() {
            return "BarcodeAbstract:" + ByteUtil.ByteUtils.toHexString(getRawBytes());
        }

        public abstract byte[] getRawBytes();
    }

    /**
     * Rejects a null type with IllegalArgumentException; the module is then fetched (and created
     * on first use) from the enum constant.
     */
    private BarcodeModel(ModelType modelType) throws NullPointerException {
        if (modelType == null) {
            throw new IllegalArgumentException();
        }
        this.module = modelType.getModule();
    }

    /**
     * Synchronized so that only one caller can create the singleton; it also serialises the lazy
     * module creation in ModelType.getModule, which this is the only caller of.
     */
    public static final synchronized com.ralvivan.BarcodeModel getInstance(ModelType modelType) {
        // Once an instance exists the argument is ignored, so a later call with a different
        // ModelType still gets the first model.
        if (instance != null) {
            return instance;
        }
        // An explicit type overrides device detection.
        if (modelType != null) {
            instance = new BarcodeModel(modelType);
        } else {
            // When the device model is null, instance stays unset and null is returned; the next
            // call tries again.
            DeviceHub.DeviceModel models = DeviceHub.getInstance().getDeviceModel();
            if (models != null) {
                // The listed trigger-pin devices share one model, ST908 looks up the configured
                // scanner, and any other device throws IllegalStateException.
                switch (models) {
                    case ST306B:
                    case ST307:
                    case ST317:
                    case ST907:
                    case ST327:
                    case ST917:
                        instance = new BarcodeModel(ModelType.CompatibleTrigPin);
                        break;
                    case ST908:
                        Log2.info(TAG, "st908barcodeModel:", DeviceConfig.getInstance().getBarcodeModel());
                        // Each known ST908 scanner maps to its own constant; an unrecognised
                        // configuration falls back to St908NoSelected, which produces a fixed test
                        // barcode.
                        switch (DeviceConfig.getInstance().getBarcodeModel()) {
                            case MotorolaSE955:
                                instance = new BarcodeModel(ModelType.St908MotorolaSE955);
                                break;
                            case ZebraSE4710:
                                instance = new BarcodeModel(ModelType.St908Zebra4710);
                                break;
                            case HoneywellN3680:
                                instance = new BarcodeModel(ModelType.St908HoneywellN3680);
                                break;
                            case HoneywellN4313:
                                instance = new BarcodeModel(ModelType.St908HoneywellN4313);
                                break;
                            case NewLandEm3096:
                                instance = new BarcodeModel(ModelType.St908NewLandEm3096);
                                break;
                            case ZebraEm1350:
                                instance = new BarcodeModel(ModelType.St908ZebraEm1350);
                                break;
                            default:
                                instance = new BarcodeModel(ModelType.St908NoSelected);
                                break;
                        }
                        break;
                    default:
                        throw new IllegalStateException();
                }
            }
        }
        // May be null only when no type was given and the device model could not be read.
        return instance;
    }

    /**
     * Synchronized on the holder; it always returns the same module object.
     */
    public synchronized BarcodeModule getModule() {
        return module;
    }

    /**
     * Contract shared by all scanner drivers; readBarcode blocks for up to the module's timeout,
     * returning null on timeout for the queue-based modules.
     */
    public interface BarcodeModule {
        public void startScan();

        public void stopScan() throws IllegalStateException;

        public Barcode readBarcode() throws InterruptedException;

        public boolean init() throws InterruptedException;

        public ModuleState getState();

        public void release();

        public void clearQueue();

        public int getTimeout();

        public int getMinInterval();

        public BarcodeModel.BarcodeModule.ScanSettings getSettings();

        public StBarcodeScanner.BarcodeScannerModel getScannerModel();

        /**
         * Timing values in milliseconds; the setters change the module's live fields, so the next
         * startScan, readBarcode or init sees the new values.
         */
        public interface ScanSettings {
            public int getTimeout();

            public void setTimeout(int i);

            public int getMinInterval();

            public void setMinInterval(int i);

            public int getDelay();

            public void setDelay(int i);
        }
    }

    /**
     * A decoded barcode as raw bytes, with no charset applied.
     */
    public interface Barcode {
        public byte[] getBarcodeBytes();
    }

    /**
     * Each constant carries a module factory; BarcodeModuleAbstract arguments are delay after
     * power-on, read timeout and minimum gap between reads, all in milliseconds.
     */
    public enum ModelType {
        /**
         * No getScannerModel override, so this module reports BarcodeScannerModelUnknown.
         */
        CompatibleTrigPin(
                new com.ralvivan.BarcodeModel.BarcodeModuleAbstract(400, 3000, 75) {
                }),
        BarcodeScannerModelH(
                new com.ralvivan.BarcodeModel.BarcodeModuleAbstract(10000, 3000, 75) {
                    public StBarcodeScanner.BarcodeScannerModel getScannerModel() {
                        return StBarcodeScanner.BarcodeScannerModel.BarcodeScannerModelH;
                    }
                }),
        BarcodeScannerModelJ(
                new com.ralvivan.BarcodeModel.BarcodeModuleAbstract(1600, 3000, 75) {
                    public StBarcodeScanner.BarcodeScannerModel getScannerModel() {
                        return StBarcodeScanner.BarcodeScannerModel.BarcodeScannerModelJ;
                    }
                }),
        Test(new com.ralvivan.BarcodeModel.BarcodeModuleAbstract(100, 3000, 75) {
            public StBarcodeScanner.BarcodeScannerModel getScannerModel() {
                return null;
            }
        }),
        @Deprecated
        St908CompatibleTrigPin(
                new com.ralvivan.BarcodeModel.BarcodeModuleAbstract(400, 3000, 75) {
                }),
        /**
         * Waits 7 ms after power-on, reads with a 3000 ms timeout and keeps at least 2 ms since
         * the last data before triggering again.
         */
        St908MotorolaSE955(
                new com.ralvivan.BarcodeModel.BarcodeModuleAbstract(7, 3000, 2) {
                }),
        St908HoneywellN4313(
                new com.ralvivan.BarcodeModel.BarcodeModuleAbstract(285, 3000, 75) {
                }),
        St908ZebraEm1350(
                new com.ralvivan.BarcodeModel.BarcodeModuleAbstract(110, 3000, 2) {
                }),
        St908HoneywellN3680(
                new com.ralvivan.BarcodeModel.BarcodeModuleAbstract(3, 3000, 5) {
                }),
        /**
         * Adds a 5 ms pause after releasing the trigger, so stopScan returns only after that
         * pause.
         */
        St908NewLandEm3096(
                new com.ralvivan.BarcodeModel.BarcodeModuleAbstract(3, 3000, 3) {
                    @Override
                    public void stopScan() {
                        super.stopScan();
                        SystemClock.sleep(5);
                    }
                }),
        /**
         * Passes a Callable instead of a module, so the SE4710 module is built only on the first
         * getModule call; the other constants build theirs, with a serial port wrapper from
         * DeviceHub, when the enum is first loaded.
         */
        St908Zebra4710(
                new Callable<BarcodeModule>() {
                    @Override
                    public BarcodeModule call() throws Exception {
                        return new BarcodeModuleZebraSE4710(3, 3000, 5);
                    }
                }),
        /**
         * Uses no scanner data: startScan arms a flag and readBarcode hands out one fixed barcode
         * per arm.
         */
        St908NoSelected(new com.ralvivan.BarcodeModel.BarcodeModuleAbstract(2, 3000, 2) {
            private boolean scanning = false;

            @Override
            public void startScan() {
                scanning = true;
            }

            @Override
            public void stopScan() {
                scanning = false;
            }

            // Never returns null and ignores the timeout; it checks the flag once a second, so a
            // read can lag startScan by up to 1000 ms and ends otherwise only by interruption.
            @Override
            public Barcode readBarcode() throws InterruptedException {
                while (true) {
                    if (scanning) {
                        scanning = false;
                        // Clearing the flag first means a second read waits for a new startScan.
                        return BarcodeResult2.fromBytes("0000000".getBytes());
                    }
                    Thread.sleep(1000);
                }
            }
        });
        /**
         * Supplies the module on first use; for constants built from a module object it simply
         * returns that object.
         */
        private final Callable<BarcodeModel.BarcodeModule> moduleFactory;
        /**
         * Cached after the first successful factory call and kept for the life of the process.
         */
        private BarcodeModule module;

        /**
         * Wraps a ready-made module in a Callable so both constructors share one lazy path.
         */
        private ModelType(final BarcodeModel.BarcodeModule module) {
            this(new Callable<BarcodeModule>() {
                @Override
                public BarcodeModule call() throws Exception {
                    return module;
                }
            });
        }

        private ModelType(Callable<BarcodeModule> moduleCallable) {
            this.moduleFactory = moduleCallable;
        }

        /**
         * Not synchronized itself; the only caller runs inside the synchronized getInstance. A
         * factory exception is printed and turned into IllegalStateException, leaving module null
         * so a later call retries.
         */
        private BarcodeModel.BarcodeModule getModule() {
            if (module == null) {
                try {
                    this.module = moduleFactory.call();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new IllegalStateException();
                }
            }
            return module;
        }

        /**
         * Decided by the constant, not by its module; only the H and J constants map, everything
         * else gives null.
         */
        public final StBarcodeScanner.BarcodeScannerModel toScannerModel() {
            switch (this) {
                case BarcodeScannerModelH:
                    return StBarcodeScanner.BarcodeScannerModel.BarcodeScannerModelH;
                case BarcodeScannerModelJ:
                    return StBarcodeScanner.BarcodeScannerModel.BarcodeScannerModelJ;
                default:
                    return null;
            }
        }

        /**
         * Inverse of toScannerModel; null or any model other than H and J gives null.
         */
        public static final ModelType fromScannerModel(StBarcodeScanner.BarcodeScannerModel barcodeScannerModel) {
            if (barcodeScannerModel == null) {
                return null;
            } else {
                switch (barcodeScannerModel) {
                    case BarcodeScannerModelH:
                        return BarcodeScannerModelH;
                    case BarcodeScannerModelJ:
                        return BarcodeScannerModelJ;
                    default:
                        return null;
                }
            }
        }
    }

    /**
     * Serial-port driver: the port listener pushes received pieces into dataQueue, readBarcode
     * takes them out, and the trigger is toggled through the barcode hardware.
     */
    @SuppressWarnings("restriction")
    public static abstract class BarcodeModuleAbstract implements com.ralvivan.BarcodeModel.BarcodeModule {
        /**
         * Fair, bounded at 1000 pieces; the listener uses offer, so pieces arriving while it is
         * full are dropped.
         */
        private final ArrayBlockingQueue<byte[]> dataQueue;
        /**
         * Sleep after power-on in init, during which any output is discarded.
         */
        protected int delayMs;
        /**
         * Wait for the first piece of a barcode in readBarcode.
         */
        protected int timeoutMs;
        /**
         * Minimum time between the last received data and the next trigger, enforced in startScan.
         */
        protected int minIntervalMs;
        /**
         * Elapsed-realtime milliseconds of the last non-empty piece; 0 until any data arrives.
         */
        private long lastDataTime = 0;
        private final ScanSettingsImpl settings = new ScanSettingsImpl();
        /**
         * Serial port wrapper created once per module from the hardware's port and baud rate; init
         * attaches the listener and opens it, release and a failed init close it.
         */
        private ByteUtil.SerialPort2 timer = ByteUtil.SerialPort2.create(5, DeviceHub.getInstance().getBarcodeHardware().getSerialPort(), DeviceHub.getInstance().getBarcodeHardware().getBaudRate());
        /**
         * Lifecycle state read by init and release to decide whether they may act.
         */
        private ModuleState state;

        @Override
        public com.ralvivan.BarcodeModel.BarcodeModule.ScanSettings getSettings() {
            return getScanSettings();
        }

        /**
         * Starts Uninited; the third argument is stored as minIntervalMs.
         */
        private BarcodeModuleAbstract(int delayMs, int timeoutMs, int minInternalMs) {
            this.state = ModuleState.Uninited;
            this.dataQueue = new ArrayBlockingQueue(1000, true);
            this.delayMs = delayMs;
            this.timeoutMs = timeoutMs;
            this.minIntervalMs = minInternalMs;
        }

        /**
         * Always the same settings object, bound to this module's fields.
         */
        public ScanSettingsImpl getScanSettings() {
            return settings;
        }

        /**
         * View that reads and writes the enclosing module's timing fields directly, with no range
         * checks.
         */
        public class ScanSettingsImpl implements ScanSettings {
            public ScanSettingsImpl() {
            }

            public int getMinInterval() {
                return minIntervalMs;
            }

            public void setMinInterval(int value) {
                minIntervalMs = value;
            }

            public int getTimeout() {
                return timeoutMs;
            }

            public void setTimeout(int value) {
                timeoutMs = value;
            }

            public int getDelay() {
                return delayMs;
            }

            public void setDelay(int value) {
                delayMs = value;
            }
        }

        @Override
        public synchronized void startScan() {
            // Time since the last data; with lastDataTime still 0 it is the whole elapsed
            // realtime, so no wait happens before the first read.
            long dLastDataTime = SystemClock.elapsedRealtime() - lastDataTime;
            long dSleeptime = (long) getMinInterval() - dLastDataTime;
            if (dSleeptime > 0) {
                // For example, with minInterval 75 and data 30 ms ago the trigger is delayed 45
                // ms.
                SystemClock.sleep(dSleeptime);
            }
            DeviceHub.getInstance().getBarcodeHardware().triggerOn();
        }

        @Override
        public synchronized void stopScan() {
            // Only drops the trigger; pieces already queued stay for readBarcode or clearQueue.
            DeviceHub.getInstance().getBarcodeHardware().triggerOff();
        }

        /**
         * Returns null when nothing arrives within the timeout.
         */
        private final byte[] readPiece(int timeout) throws InterruptedException {
            byte[] content = this.dataQueue.poll(timeout, TimeUnit.MILLISECONDS);
            if (content != null) {
                Log2.trace("BarcodeModelAbstract", "BarcodeScanner:BarcodeScannerModuleAbstract:getDataPiece:length=" + (content != null ? content.length : 0));
            }

            return content;
        }

        /**
         * Not synchronized, so a thread blocked here does not hold the monitor that startScan,
         * stopScan and release need.
         */
        @Override
        public Barcode readBarcode() throws InterruptedException {
            // Null from the first wait means no barcode at all in timeoutMs.
            byte[] one = readPiece(timeoutMs);
            if (one == null) {
                return null;
            } else {
                byte[] plain;
                // On ST917 and ST908 the scanner output can arrive split across pieces of 34 bytes
                // or more; other devices treat each piece as a whole barcode.
                switch (DeviceHub.getInstance().getDeviceModel()) {
                    case ST917:
                        if (one.length < 34) {
                            plain = one;
                        } else {
                            ByteUtil.ByteUtils.ByteBuilder builder = ByteUtil.ByteUtils.newBuilder();
                            builder.append(one);
                            // full-length pieces mean more data follows; a shorter piece or a timeout ends the barcode
                            while (true) {
                                byte[] bs = readPiece(60);
                                // For example pieces of 34, 34 and 10 bytes join into 78 bytes; if
                                // the last piece is also 34 bytes the loop ends only by the 60 ms
                                // timeout.
                                if (bs != null && bs.length >= 34) {
                                    builder.append(bs);
                                    continue;
                                }
                                if (bs != null) {
                                    builder.append(bs);
                                }
                                bs = builder.toBytes();
                                plain = bs;
                                break;
                            }
                        }
                        break;
                    // Same joining rule as ST917 but with a 200 ms wait between pieces.
                    case ST908:
                        if (one.length < 34) {
                            plain = one;
                        } else {
                            ByteUtil.ByteUtils.ByteBuilder builder = ByteUtil.ByteUtils.newBuilder();
                            builder.append(one);
                            while (true) {
                                byte[] bs = readPiece(200);
                                if (bs != null && bs.length >= 34) {
                                    builder.append(bs);
                                    continue;
                                }
                                if (bs != null) {
                                    builder.append(bs);
                                }
                                bs = builder.toBytes();
                                plain = bs;
                                break;
                            }
                        }
                        break;
                    default:
                        plain = one;
                        break;
                }
                // The joined bytes are wrapped without copying.
                return BarcodeResult2
                        .fromBytes(plain);
            }
        }

        /**
         * Discards stale pieces, for example before a new scan.
         */
        public final synchronized void clearQueue() {
            this.dataQueue.clear();
        }

        public final int getTimeout() {
            return this.timeoutMs;
        }

        public final int getMinInterval() {
            return this.minIntervalMs;
        }

        /**
         * Lets the scanner settle after power-on and drops whatever it sent meanwhile; it always
         * returns true unless interrupted.
         */
        protected final boolean waitDelayAndClear() throws InterruptedException, IOException {
            Thread.sleep(this.delayMs);
            this.dataQueue.clear();
            return true;
        }

        /**
         * Not synchronized; it can observe Initing or Uniniting while init or release runs.
         */
        public ModuleState getState() {
            return this.state;
        }

        /**
         * Does nothing when already Uninited, so repeated calls are harmless.
         */
        @Override
        public synchronized void release() {
            Log2.debug("BarcodeModelAbstract", "uninit");
            if (this.state != ModuleState.Uninited) {
                this.state = ModuleState.Uniniting;
                this.dataQueue.clear();
                timer.close();
                // Power is cut right away only when the power-down facade returns false; the
                // hardware is released either way.
                if (!PowerDownClientFacade.getInstance().notifyPowerDownDelay4()) {
                    DeviceHub.getInstance().getBarcodeHardware().powerOff();
                }
                DeviceHub.getInstance().getBarcodeHardware().release();
                this.state = ModuleState.Uninited;
            }
        }

        protected final ByteUtil.SerialPort2 getTimer() {
            return timer;
        }

        /**
         * Must be called from Uninited, otherwise IllegalStateException; returns false, without
         * powering on, when another feature holds the hardware.
         */
        @Override
        public synchronized boolean init() throws InterruptedException {
            if (this.getState() != ModuleState.Uninited) {
                Log2.debug("BarcodeModelAbstract", "init:State", this.getState());
                throw new IllegalStateException();
            } else {
                Log2.debug("BarcodeModelAbstract", "init");
                if (DeviceHub.getInstance().getBarcodeHardware().getConflicts().size() != 0) {
                    return false;
                }
                // Asked before powering on; TRUE lets init skip the settling delay below, while
                // null or FALSE leads to the delay.
                Boolean bLastPowerOn = PowerDownClientFacade.getInstance().isPowerOnAfterCancel();
                DeviceHub.getInstance().getBarcodeHardware().powerOn();
                boolean result = false;
                if (bLastPowerOn != null && bLastPowerOn) {
                    Log2.trace("BarcodeModelAbstract", "init:had been powered On");
                } else {
                    Log2.trace("BarcodeModelAbstract", "init:powered On");
                }


                // Initing is visible to getState until the finally block sets Inited or Uninited.
                this.state = ModuleState.Initing;
                // Clears leftovers from an earlier session before the listener starts adding
                // pieces.
                this.dataQueue.clear();
                try {
                    this.timer.setDataListener(new ByteUtil.SerialPort2.SerialDataListener() {
                        @Override
                        public void onDataReceived(final byte[] bytes) {
                            if (bytes != null && bytes.length != 0) {
                                // A single zero byte is ignored along with empty input, and such
                                // input also does not reset lastDataTime.
                                if (bytes.length != 1 || bytes[0] != 0) {
                                    lastDataTime = SystemClock.elapsedRealtime();
                                    if (ByteUtil.DebugTrace.LogSink.isEnabled()) {
                                        ByteUtil.DebugTrace.LogSink.trace("BarcodeModelAbstract", "收到串口来的回复：[" + bytes.length + "]",
                                                bytes);
                                    }
                                    // offer is used so the port callback never blocks; it returns
                                    // false and drops the piece when 1000 are queued.
                                    dataQueue.offer(bytes);
                                }
                            }
                        }
                    });
                    Log2.trace("BarcodeModelAbstract", "init:Transceiver.startWork pre");
                    // Opened after the listener is set, so no data is received before it can be
                    // queued.
                    this.timer.open();
                    Log2.trace("BarcodeModelAbstract", "init:Transceiver.startWork post");
                    if (bLastPowerOn != null && bLastPowerOn) {
                        result = true;
                    } else {
                        result = waitDelayAndClear();
                    }

                    Log2.trace("BarcodeModelAbstract", "init:WaitingAvalibleAfterPowerOn");
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Any path that leaves result false, including an IOException from open
                    // or an interrupt during the delay, stops the port, powers off and releases
                    // the hardware before returning or rethrowing.
                    if (result) {
                        this.state = ModuleState.Inited;
                    } else {
                        this.timer.close();
                        this.state = ModuleState.Uninited;
                        DeviceHub.getInstance().getBarcodeHardware().powerOff();
                        DeviceHub.getInstance().getBarcodeHardware().release();
                    }
                }
                Log2.trace("BarcodeModelAbstract", "init:return:" + result);
                return result;
            }
        }

        /**
         * Default for subclasses that do not override it.
         */
        @Override
        public StBarcodeScanner.BarcodeScannerModel getScannerModel() {
            return StBarcodeScanner.BarcodeScannerModel.BarcodeScannerModelUnknown;
        }

    }

    /**
     * Lifecycle of a module; BarcodeModuleAbstract moves Uninited to Initing to Inited, back to
     * Uninited on a failed init, and Inited through Uniniting to Uninited on release. The SE4710
     * module reports only Inited or Uninited.
     */
    public enum ModuleState {
        Initing,
        Inited,
        Uniniting,
        Uninited;

        private ModuleState() {
        }
    }

    /**
     * Driver built on ZebraScanner callbacks rather than the serial queue: the listener turns
     * decode events into ScannedBarcode entries and configuration replies into RawScanEvent
     * entries.
     */
    public static final class BarcodeModuleZebraSE4710 implements com.ralvivan.BarcodeModel.BarcodeModule {
        private static final String TAG = "BarcodeScannerModuleWorkerZebraSE4710";
        /**
         * Shared scanner instance obtained when the module is constructed.
         */
        private final ZebraScanner zebraScanner = ZebraScanner.getInstance();
        /**
         * Set only by init and cleared by release; it gates scanning, setParameter and the
         * enqueueing of decode events.
         */
        private boolean initialized = false;
        /**
         * Decoded barcodes waiting for readBarcode; fair and bounded at 1000.
         */
        private final ArrayBlockingQueue<com.ralvivan.BarcodeModel.BarcodeModuleZebraSE4710.ScannedBarcode> barcodeQueue = new ArrayBlockingQueue<>(1000, true);
        /**
         * Type 670 events, read by setParameter as the reply to a parameter change.
         */
        private final ArrayBlockingQueue<RawScanEvent> eventQueue = new ArrayBlockingQueue<>(1000, true);

        /**
         * Decode image handled through one file path, read into the barcode and then emptied.
         */
        private static final class DecodedImageFile {
            private static final String IMAGE_PATH = "/data/xt_img.jpg";

            /**
             * Empties the file by truncating it to zero length rather than deleting it, and
             * removes it with a shell rm only if truncation fails; an empty or absent file is left
             * alone.
             */
            public static void deleteImage() {
                File file = new File(IMAGE_PATH);
                if (file.exists()) {
                    if (file.length() == 0) {
                        return;
                    }
                    // With debug logging on, a copy of the image is kept before it is emptied.
                    if (DebugLog.isEnabled()) {
                        ShellComm.execShell("cp " + IMAGE_PATH + " " + "/data/xt_img2.jpg ");
                    }
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(IMAGE_PATH);
                        fileOutputStream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        ShellComm.execShell("rm " + IMAGE_PATH);
                    } catch (IOException e) {
                        e.printStackTrace();
                        ShellComm.execShell("rm " + IMAGE_PATH);
                    }
                }
            }

            /**
             * True even for an emptied file, since truncation keeps the file in place.
             */
            public static boolean imageExists() {
                File file = new File(IMAGE_PATH);
                return file.exists();
            }

            /**
             * Returns null for a missing or empty file or a short read; the finally block empties
             * the file on every path after the length checks, so each image is returned at most
             * once.
             */
            public static byte[] readImage() {
                File file = new File(IMAGE_PATH);
                if (!file.exists()) {
                    return null;
                }
                if (file.length() == 0) {
                    return null;
                }
                // The length is cast to int, which sizes the buffer and the read loop.
                int len = (int) file.length();
                byte[] buffer = new byte[len];
                int offset = 0;
                int added;
                Log2.info(TAG, "BarcodeZebraSE4710:DecodedImg:fileLength:" + len);
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(file);
                    // read may return fewer bytes than asked, so it loops until offset reaches
                    // len; for a 5000-byte file reads of 4096 and 904 end the loop.
                    do {
                        added = fileInputStream.read(buffer, offset, len - offset);
                        // End of stream before len bytes means the file shrank while reading.
                        if (added < 0) {
                            Log2.info(TAG, "读取图片时中检测到截断情况");
                            return null;
                        }
                    } while ((offset += added) != len);
                    Log2.info(TAG, "读取图片完成，长度:" + offset);
                    return buffer;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    deleteImage();
                }
            }

        }

        /**
         * Barcode from the SE4710 with an optional decode image; the getters return copies, while
         * the constructor stores the given arrays as they are.
         */
        public static final class ScannedBarcode extends StBarcodeScanner.BarcodeScannerModelK.BsmkBarcode implements com.ralvivan.BarcodeModel.Barcode {
            private final byte[] barcodeBytes;
            private final byte[] decodedImage;

            public ScannedBarcode(byte[] barcodeBytes, byte[] decodedImage) {
                this.barcodeBytes = barcodeBytes;
                this.decodedImage = decodedImage;
            }

            @Override
            public byte[] getBarcodeBytes() {
                if (barcodeBytes == null) {
                    return null;
                } else {
                    return barcodeBytes.clone();
                }
            }

            public boolean isDecodedImageAttached() {
                return decodedImage != null;
            }

            public byte[] getDecodedImage() {
                if (decodedImage == null) {
                    return null;
                } else {
                    return decodedImage.clone();
                }
            }

            @Override
            public String toString() {
                return "BarcodeZebraSE4710: "
                        + " barcodeBytes:" + ByteUtil.ByteUtils.toHexString(this.getBarcodeBytes())
                        + " isDecodedImageAttached:" + isDecodedImageAttached();
            }
        }

        /**
         * Runs on the scanner's callback thread: 260 is only logged, 670 clears a stale image and
         * feeds setParameter, 680 becomes a barcode when initialized, and any other type is
         * ignored.
         */
        private final ZebraScanner.ZebraScannerListener listener = new ZebraScanner.ZebraScannerListener() {

            @Override
            protected void onScanEvent(int type, final byte[] data) {
                Log2.trace(TAG, "onNewBarcodeScanned:arg0:" + type);
                Log2.trace(TAG, "onNewBarcodeScanned:img exists:" + DecodedImageFile.imageExists());
                // data is decoded with the platform charset only for this trace line.
                Log2.trace(TAG, "onNewBarcodeScanned:bs:" + new String(data));
                switch (type) {
                    case 260:
                        Log2.warn(TAG, "260:" + new String(data));
                        break;
                    // Any image still present belongs to no barcode, so it is emptied before the
                    // event is queued.
                    case 670:
                        if (DecodedImageFile.imageExists()) {
                            DecodedImageFile.deleteImage();
                        }
                        // add throws IllegalStateException if 1000 events are already queued.
                        eventQueue.add(new RawScanEvent(type, data));
                        break;
                    // Events arriving before init completes or after release are dropped.
                    case 680:
                        if (!initialized) {
                            break;
                        } else {
                            // The image, if any, is read and emptied now, so it pairs with this
                            // decode; without one the barcode carries null.
                            byte[] image = DecodedImageFile.readImage();
                            ScannedBarcode sc = new ScannedBarcode(data, image);
                            barcodeQueue.add(sc);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        private static final class RawScanEvent {

            private final int type;
            private final byte[] data;

            public RawScanEvent(int type, byte[] data) {
                this.type = type;
                this.data = data;
            }
        }

        /**
         * Kept for the module contract; this class exposes them only through getTimeout and
         * getMinInterval and uses none for waiting.
         */
        protected int delayMs;

        protected int timeoutMs;

        protected int minIntervalMs;

        /**
         * Package-private; the ModelType factory creates it with delay 3, timeout 3000 and
         * interval 5.
         */
        BarcodeModuleZebraSE4710(int delayMs, int timeoutMs, int minIntervalMs) {
            this.delayMs = delayMs;
            this.timeoutMs = timeoutMs;
            this.minIntervalMs = minIntervalMs;
        }

        /**
         * Throws if already initialized; on a hardware conflict each conflicting feature is logged
         * and false is returned without opening the scanner.
         */
        @Override
        public synchronized boolean init() throws InterruptedException {
            Log2.trace(TAG, "init:begian");
            if (initialized) {
                throw new IllegalStateException();
            }
            Set<DeviceHub.ScannerFeature> conflicts = DeviceHub.getInstance().getBarcodeHardware().getConflicts();
            if (conflicts.size() != 0) {
                for (DeviceHub.ScannerFeature sc : conflicts) {
                    DebugLog.error(TAG, "冲突的功能为：" + sc);
                }
                return false;
            }
            DebugLog.error(TAG, "冲突的功能 没有被发现");

            PowerDownClientFacade.getInstance().isPowerOnAfterCancel();
            // The open result decides success; on failure the hardware claim is released and false
            // returned.
            initialized = zebraScanner.open();
            if (initialized) {
                // Old barcodes are dropped before the listener is attached, so only events from
                // this session are queued.
                barcodeQueue.clear();
                zebraScanner.setListener(listener);
                DecodedImageFile.deleteImage();
            } else {
                DeviceHub.getInstance().getBarcodeHardware().release();
            }
            Log2.trace(TAG, "init:over");
            return initialized;
        }

        /**
         * Sends one parameter change and waits up to 1000 ms for a matching 670 reply; true only
         * when its text contains SETPARAM SUCCESS in any letter case.
         */
        public synchronized boolean setParameter(int symbolType, int symbolTypeOpenOrClose) {
            Log2.trace(TAG, "init:begian");
            if (!initialized) {
                throw new IllegalStateException();
            }
            // Cleared first so an older reply cannot be taken as the answer to this call.
            eventQueue.clear();
            zebraScanner.setParameter(symbolType, symbolTypeOpenOrClose);

            RawScanEvent polled;
            try {
                polled = eventQueue.poll(1000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // The interrupt flag is restored so callers still see the interruption after this
                // returns false.
                Thread.currentThread().interrupt();
                return false;
            }

            if (polled == null) {
                return false;
            }

            switch (polled.type) {
                case 670:
                    //do nothing, just fall below
                    break;
                default:
                    return false;
            }

            // Upper-casing makes the match case-insensitive, so a reply of setparam success passes
            // too.
            String outBuff = new String(polled.data).toUpperCase();
            if (!outBuff.contains("SETPARAM SUCCESS")) {
                return false;
            }

            Log2.trace(TAG, "setParameter: item:" + symbolType + " value:" + symbolTypeOpenOrClose);
            Log2.trace(TAG, "init:over");
            return true;
        }

        /**
         * Drops decoded barcodes only; pending 670 events stay.
         */
        @Override
        public synchronized void clearQueue() {
            barcodeQueue.clear();
        }

        /**
         * Throws IllegalStateException unless init succeeded.
         */
        @Override
        public synchronized void startScan() {
            Log2.trace(TAG, "startScan:begain");
            if (!initialized) {
                throw new IllegalStateException();
            }
            zebraScanner.startScan(0);
            Log2.trace(TAG, "startScan:over");
        }

        @Override
        public int getTimeout() {
            return this.timeoutMs;
        }

        @Override
        public int getMinInterval() {
            return this.minIntervalMs;
        }

        /**
         * Waits a fixed 3000 ms, independent of timeoutMs, and returns null when nothing was
         * decoded.
         */
        public com.ralvivan.BarcodeModel.BarcodeModuleZebraSE4710.ScannedBarcode pollScannedBarcode() throws InterruptedException {
            com.ralvivan.BarcodeModel.BarcodeModuleZebraSE4710.ScannedBarcode barcodeZebraSE4710 = barcodeQueue.poll(3000, TimeUnit.MILLISECONDS);
            if (barcodeZebraSE4710 != null) {
                Log2.trace(TAG, "mReceivedData.poll:" + barcodeZebraSE4710);
            }
            if (barcodeZebraSE4710 == null) {
                return null;
            }
            return barcodeZebraSE4710;
        }

        /**
         * Throws IllegalStateException unless init succeeded.
         */
        @Override
        public synchronized void stopScan() throws IllegalStateException {
            Log2.trace(TAG, "untrig:begain");
            if (!initialized) {
                throw new IllegalStateException();
            }
            zebraScanner.stopScan();
            Log2.trace(TAG, "untrig:over");
        }

        /**
         * Returns at once when not initialized, so calling it twice is harmless.
         */
        @Override
        public synchronized void release() {
            Log2.trace(TAG, "uninit:begain");
            if (!initialized) {
                return;
            }
            // The scan is stopped before the scanner is closed, and initialized is cleared only
            // after close, so listener events during shutdown can still be queued.
            zebraScanner.stopScan();
            PowerDownClientFacade.getInstance().notifyPowerDownDelay4();
            zebraScanner.close();
            initialized = false;
            DecodedImageFile.deleteImage();
            // The hardware claim is given up last, after the image file is emptied.
            DeviceHub.getInstance().getBarcodeHardware().release();
            Log2.trace(TAG, "uninit:over");
        }

        /**
         * Derived from the flag alone, so Initing and Uniniting are never reported.
         */
        @Override
        public com.ralvivan.BarcodeModel.ModuleState getState() {
            if (initialized) {
                return ModuleState.Inited;
            } else {
                return ModuleState.Uninited;
            }
        }

        @Override
        public StBarcodeScanner.BarcodeScannerModel getScannerModel() {
            return StBarcodeScanner.BarcodeScannerModel.BarcodeScannerModelK;
        }

        /**
         * This module has no adjustable timing; callers get null.
         */
        @Override
        public com.ralvivan.BarcodeModel.BarcodeModule.ScanSettings getSettings() {
            return null;
        }

        /**
         * Delegates to pollScannedBarcode; not synchronized, so stopScan and release can run while
         * a read waits.
         */
        @Override
        public BarcodeModel.Barcode readBarcode() throws InterruptedException {
            return pollScannedBarcode();
        }

    }

}
