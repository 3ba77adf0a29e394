package com.ralvivan;

import com.ralvivan.support.util.DebugLog;
import com.ralvivan.support.util.SerialParams;
import com.ralvivan.support.util.SerialPort;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * What this handheld is, where its peripherals sit and how they are powered. All of it comes from
 * a setting, the system properties named devicehub.KEY:
 * <ul>
 * <li>devicehub.model: the DeviceModel name, such as ST917 (Unknown when unset);</li>
 * <li>devicehub.port.PERIPHERAL: the device path of a peripheral's serial port: uhf, barcode, lf,
 * farir, rs485, fingerprint, meter; for example devicehub.port.uhf=/dev/ttysWK2 for the UHF
 * reader;</li>
 * <li>devicehub.port.TTY: on the ST908 and ST917, whose SystemCtl drives the LF reader, far-IR and
 * RS485 ports, the path of their ttys ttyHSL1, ttysWK2 and ttysWK3 (/dev/TTY when unset);</li>
 * <li>devicehub.baud.PERIPHERAL: the speed of a peripheral's port where the SDK does not fix it:
 * barcode (9600 when unset), fingerprint (57600), meter (2400);</li>
 * <li>devicehub.pin.PIN: the value file of a control pin (a GPIO), to which "1" or "0" is written
 * when the pin is switched: barcode_power, barcode_trigger, fingerprint_power, meter_power, the
 * SystemCtl control pins by their names, and TTY_out for the direction of a tty; a pin without a
 * file is not switched;</li>
 * <li>devicehub.key.KEY: the key code of the handset's key scan, f1 or f2; a key without one is not
 * there;</li>
 * <li>devicehub.config.*: how the handset is fitted out, see DeviceConfig.</li>
 * </ul>
 * They are read at each call, so they may be set at any time before a peripheral is opened.
 */
public final class DeviceHub {
    private static final String TAG = "DeviceHub";
    private static final String SETTING_PREFIX = "devicehub.";

    private static DeviceHub instance;

    private final Peripherals peripherals = new Peripherals();
    private final BarcodeHardware barcodeHardware = new BarcodeHardware();
    private final ReaderModule readerModule = new ReaderModule();
    private final PortManager portManager = new PortManager();
    private final Hardware hardware = new Hardware();
    private final PowerManager powerManager = new PowerManager();
    private final Modules modules = new Modules();
    private SystemCtlMsm8916St908 st908;
    private SystemCtlMsm8916St917 st917;

    private DeviceHub() {
    }

    public static synchronized DeviceHub getInstance() {
        if (instance == null)
            instance = new DeviceHub();
        return instance;
    }

    static String setting(String key) {
        return System.getProperty(SETTING_PREFIX + key);
    }

    private static int setting(String key, int unset) {
        String value = setting(key);
        return value == null ? unset : Integer.parseInt(value.trim());
    }

    /**
     * The path of one of the handset's ttys, such as ttyHSL1.
     */
    static String ttyPath(String device) {
        String path = setting("port." + device);
        return path == null ? "/dev/" + device : path;
    }

    /**
     * Switches a control pin: writes "1" or "0" to its value file, when it has one.
     */
    static void setPin(String pin, boolean high) {
        String path = setting("pin." + pin);
        if (path == null) return;
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(high ? '1' : '0');
            out.write('\n');
        } catch (IOException e) {
            DebugLog.error(TAG, "pin " + pin + ": " + path, e);
        }
    }

    public DeviceModel getDeviceModel() {
        String model = setting("model");
        if (model == null) return DeviceModel.Unknown;
        try {
            return DeviceModel.valueOf(model.trim());
        } catch (IllegalArgumentException e) {
            return DeviceModel.Unknown;
        }
    }

    /**
     * @return the hardware control of the device model, null for a model without one
     */
    private synchronized SystemCtl systemCtl() {
        switch (getDeviceModel()) {
            case ST908:
                if (st908 == null) st908 = new SystemCtlMsm8916St908();
                return st908;
            case ST917:
                if (st917 == null) st917 = new SystemCtlMsm8916St917();
                return st917;
            default:
                return null;
        }
    }

    public Peripherals peripherals() {
        return peripherals;
    }

    public BarcodeHardware getBarcodeHardware() {
        return barcodeHardware;
    }

    public ReaderModule getReaderModule() {
        return readerModule;
    }

    public PortManager getPortManager() {
        return portManager;
    }

    public Hardware getHardware() {
        return hardware;
    }

    public PowerManager getPowerManager() {
        return powerManager;
    }

    public Modules getModules() {
        return modules;
    }

    public enum DeviceModel {
        Unknown, ST306B, ST307, ST317, ST327, ST907, ST908, ST917
    }

    /**
     * The handset's hardware keys; each has the key code of its setting key.NAME.
     */
    public enum DeviceKey {
        Scan, F1, F2;

        /**
         * @return the key code, null when the handset has no such key
         */
        public Integer getKeyCode() {
            String code = setting("key." + name().toLowerCase());
            return code == null ? null : Integer.valueOf(code.trim());
        }

        public boolean isSupported() {
            return getKeyCode() != null;
        }
    }

    /**
     * The functions besides the barcode scanner that may hold its serial port.
     */
    public enum ScannerFeature {
        Uhf, Lf, FarIr, Rs485, Fingerprint, Meter
    }

    /**
     * A peripheral's holders: it is taken by one, and given back.
     */
    private abstract static class Held {
        private final Set<String> occupants = new HashSet<>();

        /**
         * The holders of the peripheral.
         */
        public synchronized Collection<String> getOccupants() {
            return new ArrayList<>(occupants);
        }

        synchronized void take(String occupant) {
            occupants.add(occupant);
        }

        synchronized void giveBack() {
            occupants.clear();
        }

        synchronized boolean isTaken() {
            return !occupants.isEmpty();
        }
    }

    /**
     * A SystemCtl handler's functions, taken for its holder; a collision is logged.
     */
    private static void obtain(SystemCtl.ReaderModule.ProtocolHandler handler) {
        Set<SystemCtl.Tag> collision = handler.obtainOrCollision();
        if (!collision.isEmpty()) DebugLog.warn(TAG, "taken already: " + collision);
    }

    private static SerialPort.Config config(String path, int baudRate, SerialParams.Config.Parity parity) {
        return SerialPort.Config.of(path, baudRate, 386, SerialParams.Config.CharSize.CSize8, parity,
                SerialParams.Config.StopBits.StopBits1);
    }

    public static final class Peripherals {
        private final Uhf uhf = new Uhf();
        private final Rs485Channel rs485Channel = new Rs485Channel();

        private Peripherals() {
        }

        public Uhf uhf() {
            return uhf;
        }

        public Rs485Channel getRs485Channel() {
            return rs485Channel;
        }
    }

    /**
     * The UHF reader module: its power, who holds it, and its serial port (setting port.uhf).
     */
    public static final class Uhf {
        private static final String OCCUPANT = "uhf";

        private final Set<String> occupants = new HashSet<>();
        private boolean poweredOn;

        private Uhf() {
        }

        /**
         * The holders of the module; the UHF reader holds it from powerOn until release.
         */
        public synchronized Collection<String> getOccupants() {
            return new ArrayList<>(occupants);
        }

        public synchronized void powerOn() {
            occupants.add(OCCUPANT);
            poweredOn = true;
        }

        public synchronized boolean isPoweredOn() {
            return poweredOn;
        }

        public synchronized void powerOff() {
            poweredOn = false;
        }

        public synchronized void release() {
            occupants.remove(OCCUPANT);
        }

        /**
         * @return the device path, or null when the setting is missing
         */
        public String getSerialPort() {
            return setting("port.uhf");
        }
    }

    /**
     * The barcode engine: its port (setting port.barcode, at baud.barcode), its power and trigger
     * (pins barcode_power and barcode_trigger).
     */
    public static final class BarcodeHardware {
        private BarcodeHardware() {
        }

        /**
         * @return the device path, or null when the setting is missing
         */
        public String getSerialPort() {
            return setting("port.barcode");
        }

        public int getBaudRate() {
            return setting("baud.barcode", 9600);
        }

        public void powerOn() {
            setPin("barcode_power", true);
        }

        public void powerOff() {
            setPin("barcode_power", false);
        }

        public void triggerOn() {
            setPin("barcode_trigger", true);
        }

        public void triggerOff() {
            setPin("barcode_trigger", false);
        }

        /**
         * Lets go of the engine: its trigger is released.
         */
        public void release() {
            setPin("barcode_trigger", false);
        }

        /**
         * @return the functions that hold the engine's serial port now
         */
        public Set<ScannerFeature> getConflicts() {
            Set<ScannerFeature> conflicts = EnumSet.noneOf(ScannerFeature.class);
            String port = getSerialPort();
            if (port == null) return conflicts;
            DeviceHub hub = getInstance();
            if (holds(hub.peripherals.uhf.getOccupants(), hub.peripherals.uhf.getSerialPort(), port))
                conflicts.add(ScannerFeature.Uhf);
            if (holds(hub.readerModule.lfHandler.getOccupants(), hub.readerModule.lfHandler.getSerialPortPath(), port))
                conflicts.add(ScannerFeature.Lf);
            if (holds(hub.portManager.farIrPort.getOccupants(), hub.portManager.farIrPort.getDevicePath(), port))
                conflicts.add(ScannerFeature.FarIr);
            if (holds(hub.peripherals.rs485Channel.getOccupants(), hub.peripherals.rs485Channel.getDevicePath(), port))
                conflicts.add(ScannerFeature.Rs485);
            if (holds(hub.hardware.fingerprint.getOccupants(), hub.hardware.fingerprint.getChannelConfig().getPath(), port))
                conflicts.add(ScannerFeature.Fingerprint);
            if (holds(hub.modules.meterModule.getOccupants(), hub.modules.meterModule.getPort().getPath(), port))
                conflicts.add(ScannerFeature.Meter);
            return conflicts;
        }

        private static boolean holds(Collection<String> occupants, String path, String port) {
            return !occupants.isEmpty() && port.equals(path);
        }
    }

    public static final class ReaderModule {
        private final LfHandler lfHandler = new LfHandler();

        private ReaderModule() {
        }

        public LfHandler getLfHandler() {
            return lfHandler;
        }

        /**
         * The LF reader's port, which the printer shares. On the ST908 and ST917 it is their
         * SystemCtl's LF handler; on other models its port is the setting port.lf.
         */
        public static final class LfHandler extends Held {
            private static final String PRINTER = "printer";

            private LfHandler() {
            }

            private static SystemCtl.ReaderModule.LfHandler backEnd() {
                SystemCtl systemCtl = getInstance().systemCtl();
                return systemCtl == null ? null : systemCtl.getReaderModule().getLfHandler();
            }

            /**
             * Takes the port for the LF reader of the model, and powers that reader.
             */
            public synchronized void powerOn(LfModel lfModel) {
                take(lfModel.name());
                SystemCtl.ReaderModule.LfHandler backEnd = backEnd();
                if (backEnd != null) {
                    obtain(backEnd);
                    backEnd.powerOn(lfModel);
                }
            }

            /**
             * Takes the port for the printer.
             */
            public synchronized void claim() {
                take(PRINTER);
                SystemCtl.ReaderModule.LfHandler backEnd = backEnd();
                if (backEnd != null) obtain(backEnd);
            }

            public boolean isInUse() {
                return isTaken();
            }

            /**
             * @return the device path, or null when the setting is missing
             */
            public String getSerialPortPath() {
                SystemCtl.ReaderModule.LfHandler backEnd = backEnd();
                return backEnd != null ? backEnd.getSerialPortPath() : setting("port.lf");
            }

            public synchronized void powerOff() {
                SystemCtl.ReaderModule.LfHandler backEnd = backEnd();
                if (backEnd != null) backEnd.powerOff();
            }

            /**
             * Gives the port back.
             */
            public synchronized void resetModel() {
                giveBack();
                SystemCtl.ReaderModule.LfHandler backEnd = backEnd();
                if (backEnd != null) backEnd.relinquish();
            }

            public enum LfModel {
                TransceiverModelA, TransceiverModelB, TransceiverModelB2, TransceiverModelC, TransceiverModelD
            }
        }
    }

    public static final class PortManager {
        private final FarIrPort farIrPort = new FarIrPort();

        private PortManager() {
        }

        public FarIrPort getFarIrPort() {
            return farIrPort;
        }
    }

    /**
     * The far-IR port. On the ST908 and ST917 it is their SystemCtl's far-IR handler, which powers
     * it and sets its line when it is acquired; on other models its port is the setting port.farir.
     */
    public static final class FarIrPort extends Held {
        private FarIrPort() {
        }

        private static SystemCtl.ReaderModule.FarIrHandler backEnd() {
            SystemCtl systemCtl = getInstance().systemCtl();
            return systemCtl == null ? null : systemCtl.getReaderModule().getFarIrHandler();
        }

        public synchronized void acquire() {
            take("farir");
            SystemCtl.ReaderModule.FarIrHandler backEnd = backEnd();
            if (backEnd == null) return;
            obtain(backEnd);
            backEnd.powerOn();
            try {
                // the port is opened as it is, so its line is set here
                backEnd.getSerialPortConfig().apply();
            } catch (IOException e) {
                DebugLog.error(TAG, "far-IR port", e);
            }
        }

        public boolean isAcquired() {
            return isTaken();
        }

        /**
         * Powers the port off.
         */
        public synchronized void stop() {
            SystemCtl.ReaderModule.FarIrHandler backEnd = backEnd();
            if (backEnd != null) backEnd.powerOff();
        }

        public synchronized void release() {
            giveBack();
            SystemCtl.ReaderModule.FarIrHandler backEnd = backEnd();
            if (backEnd != null) backEnd.relinquish();
        }

        /**
         * @return the device path, or null when the setting is missing
         */
        public String getDevicePath() {
            SystemCtl.ReaderModule.FarIrHandler backEnd = backEnd();
            return backEnd != null ? backEnd.getSerialPortConfig().getPath() : setting("port.farir");
        }
    }

    /**
     * The RS485 port. On the ST908 it is its SystemCtl's RS485 handler, which powers the jacket's
     * RS485 side while the port is open; on other models its port is the setting port.rs485.
     */
    public static final class Rs485Channel extends Held {
        private Rs485Channel() {
        }

        private static SystemCtl.ReaderModule.Rs485Handler backEnd() {
            SystemCtl systemCtl = getInstance().systemCtl();
            return systemCtl == null ? null : systemCtl.getReaderModule().getRs485Handler();
        }

        /**
         * @return the device path, or null when the setting is missing
         */
        public String getDevicePath() {
            SystemCtl.ReaderModule.Rs485Handler backEnd = backEnd();
            return backEnd != null ? backEnd.getSerialPortPath() : setting("port.rs485");
        }

        /**
         * Takes the port, now open, and powers its RS485 side.
         */
        public synchronized void markOpened() {
            take("rs485");
            SystemCtl.ReaderModule.Rs485Handler backEnd = backEnd();
            if (backEnd == null) return;
            obtain(backEnd);
            backEnd.powerOn();
        }

        public boolean isOpened() {
            return isTaken();
        }

        public synchronized void markClosed() {
            SystemCtl.ReaderModule.Rs485Handler backEnd = backEnd();
            if (backEnd != null) backEnd.powerOff();
        }

        public synchronized void release() {
            giveBack();
            SystemCtl.ReaderModule.Rs485Handler backEnd = backEnd();
            if (backEnd != null) backEnd.relinquish();
        }
    }

    public static final class Hardware {
        private final Fingerprint fingerprint = new Fingerprint();

        private Hardware() {
        }

        public Fingerprint fingerprintDevice() {
            return fingerprint;
        }

        public Fingerprint getFingerprintPort() {
            return fingerprint;
        }
    }

    public static final class PowerManager {
        private PowerManager() {
        }

        public Fingerprint fingerprintB() {
            return getInstance().hardware.fingerprint;
        }
    }

    /**
     * The fingerprint module: its port (setting port.fingerprint, at baud.fingerprint, 8N1) and its
     * power (pin fingerprint_power).
     */
    public static final class Fingerprint extends Held {
        private Fingerprint() {
        }

        public void powerOn() {
            setPin("fingerprint_power", true);
        }

        public void powerOff() {
            setPin("fingerprint_power", false);
        }

        /**
         * Takes the module, and powers it.
         */
        public synchronized void open() {
            take("fingerprint");
            powerOn();
        }

        public boolean isOpen() {
            return isTaken();
        }

        public void close() {
            powerOff();
        }

        public void release() {
            giveBack();
        }

        public SerialPort.Config getChannelConfig() {
            return config(setting("port.fingerprint"), setting("baud.fingerprint", 57600), SerialParams.Config.Parity.Non);
        }
    }

    public static final class Modules {
        private final MeterModule meterModule = new MeterModule();

        private Modules() {
        }

        public MeterModule getMeterModule() {
            return meterModule;
        }
    }

    /**
     * The electricity meter module: its port (setting port.meter, at baud.meter, 8E1 as DL/T 645
     * meters talk) and its power (pin meter_power).
     */
    public static final class MeterModule extends Held {
        private boolean poweredOn;

        private MeterModule() {
        }

        public synchronized void powerOn() {
            take("meter");
            poweredOn = true;
            setPin("meter_power", true);
        }

        public synchronized boolean isPoweredOn() {
            return poweredOn;
        }

        public synchronized void powerOff() {
            poweredOn = false;
            setPin("meter_power", false);
        }

        public void release() {
            giveBack();
        }

        public SerialPort.Config getPort() {
            return config(setting("port.meter"), setting("baud.meter", 2400), SerialParams.Config.Parity.Event);
        }
    }
}
