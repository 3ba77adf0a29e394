/*
 * Drives the low-frequency reader on this board. Its serial port and power pin depend on the LF
 * setting in DeviceConfig and, for the BuildOut setting, on the transceiver model passed to
 * powerOn. The lfModel field is the only state. A non-null value marks the handler as powered:
 * powerOn records the model, and powerOff uses it to pick the pin to clear before resetting the
 * field. The setting is re-read on every call rather than captured, so powerOn and its later
 * powerOff must see the same setting to act on the same pin. Channel ownership goes through
 * ProtocolSet.Lf.
 */
package com.ralvivan;

import com.ralvivan.SystemCtl.ReaderModule.LfHandler;
import com.ralvivan.DeviceHub.ReaderModule.LfHandler.LfModel;
import com.ralvivan.SystemCtl.Tag;
import com.ralvivan.SystemCtlMsm8916St917.ControlPin;
import com.ralvivan.SystemCtlMsm8916St917.ProtocolSet;
import com.ralvivan.SystemCtlMsm8916St917.TtyPort;
import com.ralvivan.support.util.DebugLog;

import java.util.Set;

class SystemCtlMsm8916St917$2$2 extends LfHandler {
    private LfModel lfModel;
    final SystemCtlMsm8916St917$2 outer;

    SystemCtlMsm8916St917$2$2(SystemCtlMsm8916St917$2 outer) {
        this.outer = outer;
    }

    @Override
    public String getSerialPortPath() {
        String path;
        DebugLog.debug("SystemCtlMsm8916St917", "当前低频配置为：", DeviceConfig.getInstance().getLfConfig());
        // The built-in setting uses ttysWK3_LfOnly and BuildOut uses ttysWK2_Uhf_FarIr; any other
        // setting throws instead of returning a path.
        switch (DeviceConfig.getInstance().getLfConfig()) {
            case DefaultAsBuildIn:
                path = TtyPort.ttysWK3_LfOnly.getPath();
                break;
            case BuildOut:
                path = TtyPort.ttysWK2_Uhf_FarIr.getPath();
                break;
            default:
                throw new UnsupportedOperationException();
        }
        return path;
    }

    @Override
    public synchronized void powerOn(LfModel lfModel) {
        // A null model is rejected before any state changes, so it can never mark the handler as
        // powered.
        if (lfModel == null) {
            throw new IllegalArgumentException();
        }
        // The nested synchronized call is allowed because Java monitors are reentrant. In
        // BuildOut, for example, switching from TransceiverModelD to TransceiverModelA drops
        // XT_DC_IN_EN before XT_VBAT_OUT_EN is raised.
        if (this.lfModel != null) {
            powerOff();
        }
        // The model is recorded before any pin is set, so if a branch below throws, the field
        // keeps it and a later powerOff or powerOn treats the handler as on.
        this.lfModel = lfModel;
        DebugLog.debug("SystemCtlMsm8916St917", "当前低频配置为：", DeviceConfig.getInstance().getLfConfig());
        switch (DeviceConfig.getInstance().getLfConfig()) {
            // In the built-in setting the model does not choose the pin; XT_LF_EN is raised for
            // every model.
            case DefaultAsBuildIn:
                ControlPin.XT_LF_EN.set(true);
                break;
            case BuildOut:
                // Models A, B, B2 and C share XT_VBAT_OUT_EN; only TransceiverModelD uses
                // XT_DC_IN_EN.
                switch (lfModel) {
                    case TransceiverModelA:
                    case TransceiverModelB:
                    case TransceiverModelB2:
                    case TransceiverModelC:
                        ControlPin.XT_VBAT_OUT_EN.set(true);
                        break;
                    case TransceiverModelD:
                        ControlPin.XT_DC_IN_EN.set(true);
                        break;
                    default:
                        throw new IllegalStateException("unknown lf model");
                }
                break;
            default:
                throw new UnsupportedOperationException("unknown lf configuration");
        }
    }

    @Override
    public synchronized void powerOff() {
        // A null model means the handler is off, so a repeated powerOff, or one called before any
        // powerOn, does nothing.
        if (this.lfModel != null) {
            DebugLog.debug("SystemCtlMsm8916St917", "当前低频配置为：", DeviceConfig.getInstance().getLfConfig());
            // Example: powerOn in BuildOut with TransceiverModelD raises XT_DC_IN_EN. If the
            // setting then changes to DefaultAsBuildIn, this call clears XT_LF_EN, leaves
            // XT_DC_IN_EN high and still resets lfModel.
            switch (DeviceConfig.getInstance().getLfConfig()) {
                case DefaultAsBuildIn:
                    // Every listed model clears the same XT_LF_EN pin; the switch only guards
                    // against a model that is not listed.
                    switch (this.lfModel) {
                        case TransceiverModelA:
                        case TransceiverModelB:
                        case TransceiverModelB2:
                            ControlPin.XT_LF_EN.set(false);
                            break;
                        case TransceiverModelC:
                            ControlPin.XT_LF_EN.set(false);
                            break;
                        case TransceiverModelD:
                            ControlPin.XT_LF_EN.set(false);
                            break;
                        default:
                            throw new IllegalStateException("unknown lf model");
                    }
                    break;
                case BuildOut:
                    switch (this.lfModel) {
                        case TransceiverModelA:
                        case TransceiverModelB:
                        case TransceiverModelB2:
                        case TransceiverModelC:
                            ControlPin.XT_VBAT_OUT_EN.set(false);
                            break;
                        case TransceiverModelD:
                            ControlPin.XT_DC_IN_EN.set(false);
                            break;
                        default:
                            throw new IllegalStateException("unknown lf model");
                    }
                    break;
                default:
                    throw new UnsupportedOperationException("unknown lf configuration");
            }
            // The field is cleared only after a branch completes without throwing, so a thrown
            // exception leaves the handler still counted as on.
            this.lfModel = null;
        }
    }

    @Override
    public synchronized Set<Tag> obtainOrCollision() {
        Set<Tag> set;
        set = ProtocolSet.Lf.obtainOrCollision();
        DebugLog.debug("SystemCtlMsm8916St917", "lfHandle:obtainOrCollision:", set);
        return set;
    }

    @Override
    public synchronized void relinquish() {
        DebugLog.debug("SystemCtlMsm8916St917", "lfHandle:relinquish");
        // The LF set is released only when held here; otherwise only the outcome is logged.
        if (ProtocolSet.Lf.isObtainedHere()) {
            ProtocolSet.Lf.relinquish();
            DebugLog.debug("SystemCtlMsm8916St917", "lfHandle:relinquish:isObtainedHere==true,relinquish");
        } else {
            DebugLog.debug("SystemCtlMsm8916St917", "lfHandle:relinquish:isObtainedHere==false,do nothing");
        }
    }

    @Override
    public synchronized boolean isObtainedHere() {
        boolean obtainedHere;
        obtainedHere = ProtocolSet.Lf.isObtainedHere();
        DebugLog.debug("SystemCtlMsm8916St917", "lfHandle:isObtainedHere==", Boolean.valueOf(obtainedHere));
        return obtainedHere;
    }
}
