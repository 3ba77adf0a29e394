/*
 * Controls the low-frequency reader on this board. It reports ttyHSL1 as its serial port, turns
 * that port's direction to Inner and raises xt_lf_en on power-up, and lowers xt_lf_en on
 * power-down. Use of the LF channel goes through the protocol set for the Lf tag:
 * obtainOrCollision claims it, isObtainedHere queries it and relinquish releases it. Every method
 * except getSerialPortPath is synchronized on the handler instance.
 */
package com.ralvivan;

import com.ralvivan.SystemCtl.ReaderModule.LfHandler;
import com.ralvivan.DeviceHub.ReaderModule.LfHandler.LfModel;
import com.ralvivan.SystemCtl.Tag;
import com.ralvivan.SystemCtlMsm8916St908.ControlPin;
import com.ralvivan.SystemCtlMsm8916St908.ProtocolSet;
import com.ralvivan.SystemCtlMsm8916St908.TtyPort;
import com.ralvivan.SystemCtlMsm8916St908.TtyPort.TtyDirection;
import com.ralvivan.support.util.DebugLog;

import java.util.Set;

class SystemCtlMsm8916St908$2$2 extends LfHandler {
    private LfModel lfModel;
    final SystemCtlMsm8916St908$2 outer;

    SystemCtlMsm8916St908$2$2(SystemCtlMsm8916St908$2 outer) {
        this.outer = outer;
    }

    @Override
    public String getSerialPortPath() {
        return TtyPort.ttyHSL1.getPath();
    }

    @Override
    public synchronized void powerOn(LfModel lfModel) {
        DebugLog.debug("SystemCtlMsm8916St908", "lfHandle:powerOn");
        // The port is pointed inward before the enable pin goes high, so the reader powers up on a
        // line that is already routed.
        TtyPort.ttyHSL1.setDirection(TtyDirection.Inner);
        ControlPin.xt_lf_en.set(true);
    }

    @Override
    public synchronized void powerOff() {
        DebugLog.debug("SystemCtlMsm8916St908", "lfHandle:powerOff");
        // Only the pin is cleared; ttyHSL1 keeps whatever direction it was last given.
        ControlPin.xt_lf_en.set(false);
    }

    @Override
    public synchronized Set<Tag> obtainOrCollision() {
        Set<Tag> set;
        DebugLog.debug("SystemCtlMsm8916St908", "lfHandle:obtainOrCollision");
        set = ProtocolSet.of(((Tag) null).Lf).obtainOrCollision();
        DebugLog.debug("SystemCtlMsm8916St908", "lfHandle:obtainOrCollision:" + set);
        return set;
    }

    @Override
    public synchronized void relinquish() {
        DebugLog.debug("SystemCtlMsm8916St908", "lfHandle:relinquish");
        ProtocolSet lf = ProtocolSet.of(((Tag) null).Lf);
        // Apart from the log line, nothing happens unless the set reports that it is held here.
        if (lf.isObtainedHere()) {
            lf.relinquish();
        }
    }

    @Override
    public synchronized boolean isObtainedHere() {
        ProtocolSet lf;
        lf = ProtocolSet.of(((Tag) null).Lf);
        return lf.isObtainedHere();
    }
}
