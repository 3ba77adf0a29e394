package com.ralvivan;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * What this handheld is and where its peripherals sit. Both come from a setting, the system
 * properties named devicehub.KEY:
 * <ul>
 * <li>devicehub.model: the DeviceModel name, such as ST917 (Unknown when unset);</li>
 * <li>devicehub.port.PERIPHERAL: the device path of a peripheral's serial port, such as
 * devicehub.port.uhf=/dev/ttysWK2 for the UHF reader.</li>
 * </ul>
 * They are read at each call, so they may be set at any time before a peripheral is opened.
 */
public final class DeviceHub {
    private static final String SETTING_PREFIX = "devicehub.";

    private static DeviceHub instance;

    private final Peripherals peripherals = new Peripherals();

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

    public DeviceModel getDeviceModel() {
        String model = setting("model");
        if (model == null) return DeviceModel.Unknown;
        try {
            return DeviceModel.valueOf(model.trim());
        } catch (IllegalArgumentException e) {
            return DeviceModel.Unknown;
        }
    }

    public Peripherals peripherals() {
        return peripherals;
    }

    public enum DeviceModel {
        Unknown, ST306B, ST307, ST317, ST327, ST907, ST908, ST917
    }

    public static final class Peripherals {
        private final Uhf uhf = new Uhf();

        private Peripherals() {
        }

        public Uhf uhf() {
            return uhf;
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
}
