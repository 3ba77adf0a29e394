package com.ralvivan;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The ST908's hardware control. Its LF reader, built-in far-IR port and jacket (far-IR with
 * RS485) share the serial port ttyHSL1; its direction picks the built-in side (Inner) or the
 * jacket (Out). The module's pieces are the SystemCtlMsm8916St908$2 classes, so this class holds no
 * anonymous class of its own.
 */
public final class SystemCtlMsm8916St908 extends SystemCtl {
    /**
     * Held while the far-IR handler switches the shared pins.
     */
    static final SyncLock syncLock = new SyncLock();

    private final SystemCtlMsm8916St908$2 readerModule = new SystemCtlMsm8916St908$2(this);

    @Override
    public ReaderModule getReaderModule() {
        return readerModule;
    }

    /**
     * The control pins, each the DeviceHub pin of its name.
     */
    enum ControlPin {
        xt_lf_en, xt_uhf_en, xt_reserved_rfid_io1, xt_reserved_rfid_io2, xt_reserved_io_3v3_en;

        void set(boolean high) {
            DeviceHub.setPin(name(), high);
        }
    }

    static final class ProtocolSet extends ProtocolSetBase {
        static final ProtocolSet FarIr = of(Tag.FarIr);
        static final ProtocolSet Rs485 = of(Tag.Rs485);

        private ProtocolSet(Tag... tags) {
            super(tags);
        }

        static ProtocolSet of(Tag... tags) {
            return new ProtocolSet(tags);
        }
    }

    enum TtyPort {
        ttyHSL1("ttyHSL1");

        private final String device;

        TtyPort(String device) {
            this.device = device;
        }

        String getPath() {
            return DeviceHub.ttyPath(device);
        }

        /**
         * Switches the port to the built-in side or the jacket: the DeviceHub pin DEVICE_out is
         * high towards the jacket.
         */
        void setDirection(TtyDirection direction) {
            DeviceHub.setPin(device + "_out", direction == TtyDirection.Out);
        }

        enum TtyDirection {
            Inner, Out
        }
    }

    /**
     * A lock taken and released without checked exceptions.
     */
    static final class SyncLock {
        private final ReentrantLock lock = new ReentrantLock();

        void acquire() {
            lock.lock();
        }

        void release() {
            lock.unlock();
        }
    }
}
