/*
 * Drives the far-infrared reader, whose hardware path depends on the far-IR setting in
 * DeviceConfig. In the built-in mode it turns ttyHSL1 Inner and uses the same xt_lf_en pin as the
 * LF handler. In the jacket mode it turns ttyHSL1 Out and raises three jacket pins. Power changes
 * hold both this handler's monitor and the board-wide syncLock, which is released in finally, so
 * these pin writes do not interleave with other code holding that lock. Channel ownership is
 * delegated to ProtocolSet.FarIr.
 */
package com.ralvivan;

import com.ralvivan.SystemCtl.ReaderModule.FarIrHandler;
import com.ralvivan.SystemCtl.Tag;
import com.ralvivan.SystemCtlMsm8916St908.ControlPin;
import com.ralvivan.SystemCtlMsm8916St908.ProtocolSet;
import com.ralvivan.SystemCtlMsm8916St908.TtyPort;
import com.ralvivan.SystemCtlMsm8916St908.TtyPort.TtyDirection;
import com.ralvivan.support.util.SerialParams;
import com.ralvivan.support.util.SerialPort;

import java.util.Set;

class SystemCtlMsm8916St908$2$3 extends FarIrHandler {
    final SystemCtlMsm8916St908$2 outer;

    SystemCtlMsm8916St908$2$3(SystemCtlMsm8916St908$2 outer) {
        this.outer = outer;
    }

    @Override
    public SerialPort.Config getSerialPortConfig() {
        // Opens ttyHSL1 at 1200 baud with 8-bit characters, the Event parity option and one stop
        // bit; 386 is passed to SerialPort.Config.of as it stands.
        return SerialPort.Config.of(TtyPort.ttyHSL1.getPath(), 1200, 386, SerialParams.Config.CharSize.CSize8,
                SerialParams.Config.Parity.Event, SerialParams.Config.StopBits.StopBits1);
    }

    @Override
    public synchronized void powerOn() {
        // syncLock is taken before the try, so the release in finally runs only once the lock is
        // held. The instance monitor is already held here, which fixes the order as this handler
        // first, then syncLock.
        SystemCtlMsm8916St908.syncLock.acquire();
        try {
            // The setting is read on every call. If DeviceConfig changes between powerOn and
            // powerOff, powerOff clears the pins of the new mode rather than the pins that were
            // raised.
            switch (DeviceConfig.getInstance().getFarIrConfig()) {
                case DefaultAsBuildIn:
                    TtyPort.ttyHSL1.setDirection(TtyDirection.Inner);
                    ControlPin.xt_lf_en.set(true);
                    break;
                case JacketAsFarIrWithRs485:
                    TtyPort.ttyHSL1.setDirection(TtyDirection.Out);
                    // The RS485 handler drives these same three pins in the same jacket mode, so
                    // the two handlers affect each other's power.
                    ControlPin.xt_uhf_en.set(true);
                    ControlPin.xt_reserved_rfid_io1.set(true);
                    ControlPin.xt_reserved_io_3v3_en.set(true);
                    break;
                // Any other setting leaves both the pins and the port direction untouched.
                default:
                    break;
            }
        } finally {
            SystemCtlMsm8916St908.syncLock.release();
        }
    }

    @Override
    public synchronized void powerOff() {
        SystemCtlMsm8916St908.syncLock.acquire();
        try {
            switch (DeviceConfig.getInstance().getFarIrConfig()) {
                case DefaultAsBuildIn:
                    // The LF handler raises this same pin, so clearing it here also powers down
                    // the LF path.
                    ControlPin.xt_lf_en.set(false);
                    break;
                case JacketAsFarIrWithRs485:
                    ControlPin.xt_uhf_en.set(false);
                    ControlPin.xt_reserved_rfid_io1.set(false);
                    ControlPin.xt_reserved_io_3v3_en.set(false);
                    break;
                default:
                    break;
            }
        } finally {
            SystemCtlMsm8916St908.syncLock.release();
        }
    }

    @Override
    public synchronized Set<Tag> obtainOrCollision() {
        return ProtocolSet.FarIr.obtainOrCollision();
    }

    @Override
    public synchronized void relinquish() {
        if (ProtocolSet.FarIr.isObtainedHere()) {
            ProtocolSet.FarIr.relinquish();
        }
    }

    @Override
    public synchronized boolean isObtainedHere() {
        return ProtocolSet.FarIr.isObtainedHere();
    }
}
