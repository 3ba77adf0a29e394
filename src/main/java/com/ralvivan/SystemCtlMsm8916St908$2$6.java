/*
 * Drives the RS485 link on ttyHSL1, which exists only in the jacket configuration. powerOn and
 * powerOff follow the RS485 setting in DeviceConfig: they throw IllegalStateException for
 * DefaultAsNon and run timed pin sequences for JacketAsFarIrWithRs485. Unlike the LF and far-IR
 * handlers, none of its methods are synchronized and none take syncLock, so nothing here stops two
 * power sequences from overlapping. Ownership of the link is delegated to ProtocolSet.Rs485.
 */
package com.ralvivan;

import android.os.SystemClock;

import com.ralvivan.SystemCtl.ReaderModule.Rs485Handler;
import com.ralvivan.SystemCtl.Tag;
import com.ralvivan.SystemCtlMsm8916St908.ControlPin;
import com.ralvivan.SystemCtlMsm8916St908.ProtocolSet;
import com.ralvivan.SystemCtlMsm8916St908.TtyPort;
import com.ralvivan.SystemCtlMsm8916St908.TtyPort.TtyDirection;

import java.util.Set;

class SystemCtlMsm8916St908$2$6 extends Rs485Handler {
    final SystemCtlMsm8916St908$2 outer;

    SystemCtlMsm8916St908$2$6(SystemCtlMsm8916St908$2 outer) {
        this.outer = outer;
    }

    @Override
    public void relinquish() {
        if (ProtocolSet.Rs485.isObtainedHere()) {
            ProtocolSet.Rs485.relinquish();
        }
    }

    @Override
    public Set<Tag> obtainOrCollision() {
        return ProtocolSet.Rs485.obtainOrCollision();
    }

    @Override
    public boolean isObtainedHere() {
        return ProtocolSet.Rs485.isObtainedHere();
    }

    @Override
    public String getSerialPortPath() {
        return TtyPort.ttyHSL1.getPath();
    }

    @Override
    public void powerOn() {
        // Settings other than the two listed return without touching the pins or the port.
        switch (DeviceConfig.getInstance().getRs485Config()) {
            case DefaultAsNon:
                throw new IllegalStateException();
            case JacketAsFarIrWithRs485:
                // timed power-up sequence of the jacket's RS485 side
                TtyPort.ttyHSL1.setDirection(TtyDirection.Out);
                // io1 is forced low and io2 held high while 3.3 V comes up; io2 is dropped only
                // after xt_uhf_en has been on for 100 ms.
                ControlPin.xt_reserved_rfid_io1.set(false);
                ControlPin.xt_reserved_rfid_io2.set(true);
                ControlPin.xt_reserved_io_3v3_en.set(true);
                // SystemClock.sleep blocks the calling thread, so power-up takes about 210 ms of
                // sleeps in total (100 + 100 + 10).
                SystemClock.sleep(100);
                ControlPin.xt_uhf_en.set(true);
                SystemClock.sleep(100);
                ControlPin.xt_reserved_rfid_io2.set(false);
                SystemClock.sleep(10);
                break;
            default:
                return;
        }
    }

    @Override
    public void powerOff() {
        // There is no default branch, so settings other than the two listed fall through the
        // switch and change nothing.
        switch (DeviceConfig.getInstance().getRs485Config()) {
            case DefaultAsNon:
                throw new IllegalStateException();
            case JacketAsFarIrWithRs485:
                // timed power-down sequence of the jacket's RS485 side
                ControlPin.xt_reserved_rfid_io2.set(true);
                SystemClock.sleep(20);
                ControlPin.xt_uhf_en.set(false);
                SystemClock.sleep(100);
                ControlPin.xt_reserved_io_3v3_en.set(false);
                SystemClock.sleep(10);
                ControlPin.xt_reserved_rfid_io1.set(false);
                ControlPin.xt_reserved_rfid_io2.set(false);
                break;
        }
    }
}
