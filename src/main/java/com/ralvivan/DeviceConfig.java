package com.ralvivan;

/**
 * How this handset is fitted out: its barcode engine, and what its built-in reader port and its
 * jacket carry. Each comes from a DeviceHub setting, read at each call:
 * <ul>
 * <li>devicehub.config.barcode: a BarcodeEngine name (NoSelected when unset);</li>
 * <li>devicehub.config.farir: a FarIrConfig name (DefaultAsBuildIn when unset);</li>
 * <li>devicehub.config.rs485: an Rs485Config name (DefaultAsNon when unset);</li>
 * <li>devicehub.config.lf: an LfConfig name (DefaultAsBuildIn when unset).</li>
 * </ul>
 */
public final class DeviceConfig {
    private static final DeviceConfig instance = new DeviceConfig();

    private DeviceConfig() {
    }

    public static DeviceConfig getInstance() {
        return instance;
    }

    public BarcodeEngine getBarcodeModel() {
        return setting("config.barcode", BarcodeEngine.class, BarcodeEngine.NoSelected);
    }

    public FarIrConfig getFarIrConfig() {
        return setting("config.farir", FarIrConfig.class, FarIrConfig.DefaultAsBuildIn);
    }

    public Rs485Config getRs485Config() {
        return setting("config.rs485", Rs485Config.class, Rs485Config.DefaultAsNon);
    }

    public LfConfig getLfConfig() {
        return setting("config.lf", LfConfig.class, LfConfig.DefaultAsBuildIn);
    }

    private static <E extends Enum<E>> E setting(String key, Class<E> type, E unset) {
        String name = DeviceHub.setting(key);
        return name == null ? unset : Enum.valueOf(type, name.trim());
    }

    /**
     * The barcode engine fitted; NoSelected when none is chosen.
     */
    public enum BarcodeEngine {
        MotorolaSE955, ZebraSE4710, HoneywellN3680, HoneywellN4313, NewLandEm3096, ZebraEm1350, NoSelected
    }

    /**
     * Where the far-IR port is: built in, or on the jacket that also carries RS485.
     */
    public enum FarIrConfig {
        DefaultAsBuildIn, JacketAsFarIrWithRs485
    }

    /**
     * Whether there is an RS485 port: none, or on the jacket that also carries far-IR.
     */
    public enum Rs485Config {
        DefaultAsNon, JacketAsFarIrWithRs485
    }

    /**
     * Where the LF reader is: built in, or outside on the jacket port.
     */
    public enum LfConfig {
        DefaultAsBuildIn, BuildOut
    }
}
