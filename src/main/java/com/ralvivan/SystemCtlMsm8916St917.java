package com.ralvivan;

/**
 * The ST917's hardware control. Its LF reader is built in on ttysWK3, or outside on the jacket
 * port ttysWK2 that also carries UHF and far-IR. The module's pieces are the SystemCtlMsm8916St917$2
 * classes, so this class holds no anonymous class of its own.
 */
public final class SystemCtlMsm8916St917 extends SystemCtl {
    private final SystemCtlMsm8916St917$2 readerModule = new SystemCtlMsm8916St917$2(this);

    @Override
    public ReaderModule getReaderModule() {
        return readerModule;
    }

    /**
     * The control pins, each the DeviceHub pin of its name.
     */
    enum ControlPin {
        XT_LF_EN, XT_VBAT_OUT_EN, XT_DC_IN_EN;

        void set(boolean high) {
            DeviceHub.setPin(name(), high);
        }
    }

    static final class ProtocolSet extends ProtocolSetBase {
        static final ProtocolSet Lf = of(Tag.Lf);
        static final ProtocolSet FarIr = of(Tag.FarIr);

        private ProtocolSet(Tag... tags) {
            super(tags);
        }

        static ProtocolSet of(Tag... tags) {
            return new ProtocolSet(tags);
        }
    }

    enum TtyPort {
        ttysWK3_LfOnly("ttysWK3"), ttysWK2_Uhf_FarIr("ttysWK2");

        private final String device;

        TtyPort(String device) {
            this.device = device;
        }

        String getPath() {
            return DeviceHub.ttyPath(device);
        }
    }
}
