package com.ralvivan;

import com.ralvivan.SystemCtl.ReaderModule.FarIrHandler;
import com.ralvivan.SystemCtl.Tag;
import com.ralvivan.SystemCtlMsm8916St917.ProtocolSet;
import com.ralvivan.SystemCtlMsm8916St917.TtyPort;
import com.ralvivan.support.util.SerialParams;
import com.ralvivan.support.util.SerialPort;

import java.util.Set;

/**
 * Far-IR handler for this device: the far-IR port is on ttysWK2_Uhf_FarIr, with the line the ST908's
 * far-IR handler uses. This handset has no control pin of its own for it, so power is left as it
 * is.
 */
class SystemCtlMsm8916St917$2$3 extends FarIrHandler {
    final SystemCtlMsm8916St917$2 outer;

    SystemCtlMsm8916St917$2$3(SystemCtlMsm8916St917$2 outer) {
        this.outer = outer;
    }

    @Override
    public SerialPort.Config getSerialPortConfig() {
        return SerialPort.Config.of(TtyPort.ttysWK2_Uhf_FarIr.getPath(), 1200, 386, SerialParams.Config.CharSize.CSize8,
                SerialParams.Config.Parity.Event, SerialParams.Config.StopBits.StopBits1);
    }

    @Override
    public void powerOn() {
    }

    @Override
    public void powerOff() {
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
