/*
 * Drives a serial UHF reader module through a binary request/reply frame protocol and exposes it
 * as a singleton interrogator. The outer class powers the module and creates a CommonCommander in
 * init, and tears both down in uninit. Its own power and inventory calls go through
 * InterrogatorModelEImpl, which forwards each call to the current commander. CommonCommander
 * registers one command object per command code on a ByteUtil frame link and builds each request
 * with FrameBuilder. It turns reply frames, cut from the incoming byte stream by ResponsePicker
 * and checked by ResponseFrame, into typed results. Most commander methods return null when no
 * reply arrives or an IOException occurs, and false or null when the module answers with the
 * shared failure code.
 */
package com.ralvivan;

import android.os.SystemClock;

import com.ralvivan.support.openapi.StUhf;
import com.ralvivan.support.util.ByteUtil;
import com.ralvivan.support.util.ByteUtil.ByteUtils;
import com.ralvivan.support.util.ByteUtil.ByteUtils.ByteBuilder;
import com.ralvivan.support.util.Channel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Exposes the module through the model E interface: getInterrogatorInterfaces and
 * getInterrogatorInterfaceAsModelE both point at InterrogatorModelEImpl, while the outer methods
 * cover the four functions added in the constructor.
 */
public class UhfInterrogator2 extends UhfInterrogatorBase {

    /**
     * Created lazily by getInstance under the class lock and never cleared, so uninit leaves the
     * same object ready for another init.
     */
    static UhfInterrogator2 instance;

    /**
     * Created with the outer object and kept for its lifetime; it has no commander of its own and
     * reads the outer commander field on each call.
     */
    protected final InterrogatorModelEImpl interrogatorImpl = new InterrogatorModelEImpl();
    /**
     * Null before the first init and after uninit; every InterrogatorModelEImpl method
     * dereferences it, so calling one at those times throws NullPointerException.
     */
    protected CommonCommander commander;

    /**
     * Adds the four functions that this class overrides directly to the set kept by the base
     * class.
     */
    protected UhfInterrogator2() {
        mSupportedFunctions.add(StUhf.Function.GetPower);
        mSupportedFunctions.add(StUhf.Function.SetPower);
        mSupportedFunctions.add(StUhf.Function.StartInventorySingleTag);
        mSupportedFunctions.add(StUhf.Function.StopOperation);
    }

    /**
     * Synchronized on the class, so two first callers cannot create two instances.
     */
    public static synchronized final UhfInterrogator2 getInstance() {
        if (instance == null)
            instance = new UhfInterrogator2();
        return instance;
    }

    @Override
    public final StUhf.InterrogatorModel getInterrogatorModel() {
        return StUhf.InterrogatorModel.InterrogatorModelE;
    }

    @Override
    protected final StUhf.InterrogatorModelE getInterrogatorInterfaceAsModelE() {
        // Hands out the same impl object on every call; its methods only work between a successful
        // init and the next uninit.
        return interrogatorImpl;
    }

    /**
     * Returns true only when the new commander's link opens. Past the occupants check, each call
     * powers the module again and builds a fresh commander, so a repeated init replaces a working
     * link instead of reusing it.
     */
    @Override
    public synchronized final boolean init() {
        boolean isOk = false;

        // init proceeds only while getOccupants() is empty. Otherwise it returns false and leaves
        // the existing link untouched.
        if (DeviceHub.getInstance().peripherals().uhf().getOccupants().size() != 0)
            return isOk;

        // The module is powered on before the commander is built, because the commander opens its
        // port.
        DeviceHub.getInstance().peripherals().uhf().powerOn();
        // Pauses 500 ms between powering the module and opening its port; the calling thread
        // blocks for that time while holding this object's lock.
        SystemClock.sleep(500);
        // The previous commander's link is closed before the field is overwritten, so this
        // instance never loses its reference to a link that is still open.
        if (commander != null)
            commander.disconnect();
        commander = new CommonCommander();
        // When connect fails the unopened commander stays in the field; a later uninit still
        // disconnects it and powers the module off.
        isOk = commander.connect();
        return isOk;
    }

    /**
     * After this runs, InterrogatorModelEImpl calls fail until init succeeds again, because they
     * all go through the cleared commander field.
     */
    @Override
    public synchronized final void uninit() {
        // Does nothing unless this instance holds a commander and the module is powered. The link
        // is disconnected before the module is powered off and released.
        if (null != commander && DeviceHub.getInstance().peripherals().uhf().isPoweredOn()) {
            commander.disconnect();
            commander = null;

            DeviceHub.getInstance().peripherals().uhf().powerOff();
            DeviceHub.getInstance().peripherals().uhf().release();
        }
    }

    /**
     * True only when the stop reply holds a single 1 byte; a missing reply, an IOException, a
     * failure reply or any other payload all give false.
     */
    @Override
    public synchronized final boolean stopOperation() {
        return Boolean.TRUE.equals(interrogatorImpl.stopContinuousInventory());
    }

    /**
     * Long.MAX_VALUE passes the impl's range check as the no-limit case. Each decoded reply is
     * passed on as just its UII, and replies with an empty payload, which decode to null, are
     * dropped here. Returns true once the request frame is dispatched, not when a tag is seen.
     */
    @Override
    public synchronized final boolean startInventorySingleTag(final StUhf.OnNewUiiInventoried l) {
        if (null == l) {
            throw new IllegalArgumentException();
        }

        return Boolean.TRUE.equals(interrogatorImpl.inventoryContinously(Long.MAX_VALUE, new StUhf.InterrogatorModelE.UmeOnContinousInventory() {
            @Override
            public void onNewUiiReceived(StUhf.InterrogatorModelE.UmeInventoryTagInfo que) {
                if (null != que) {
                    l.onNewUiiReceived(que.getUii());
                }
            }
        }));
    }

    /**
     * Sets both read and write power to dbm through the open loop as a temporary setting. The
     * first field of the antenna power is 0, the field getOutputPower3 fills from a record's port
     * byte. The commander multiplies by 100, so 30 dBm is sent as 3000. Returns true only for a
     * status flag of 1.
     */
    @Override
    public synchronized final boolean setPower(int dbm) {
        return Boolean.TRUE.equals(interrogatorImpl.setOutputPower(
                StUhf.InterrogatorModelE.UmeOutputPower.Loop.Open
                , StUhf.StUhfHeritages.InterrogatorModelEHeritage._UmeOutputPower_._AntennaPower_.newAntennaPower_Default(0, dbm, dbm)
                , true
        ));
    }

    /**
     * Takes the read power of the default antenna record and truncates it to whole dBm, so 29.99
     * becomes 29. Returns null when the query fails or the reply yields no default antenna power.
     */
    @Override
    public synchronized Integer getPower() {
        StUhf.InterrogatorModelE.UmeOutputPower umeOutputPower = interrogatorImpl.getOutputPower();
        if (umeOutputPower == null) return null;

        if (null != umeOutputPower.getDefaultAntennasPower()) {
            return (int) umeOutputPower.getDefaultAntennasPower().getReadPower();
        }
        return null;
    }

    /**
     * Builds a new set on each call, holding only the model E interface that
     * InterrogatorModelEImpl implements.
     */
    @Override
    public Set<Class<?>> getInterrogatorInterfaces() {
        Set<Class<?>> classes = new HashSet<>();
        classes.add(StUhf.InterrogatorModelE.class);
        return classes;
    }

    /**
     * Owns one serial frame link at 115200 baud and one command object per command code. Each
     * public method is synchronized on the commander, so two calls never interleave on the same
     * command or its FrameBuilder.
     */
    protected static final class CommonCommander {
        /**
         * The port is read from the UHF module when the commander is constructed, so construction
         * must follow the module's powerOn().
         */
        private final ByteUtil<CommandCode, ResponseCode, ResponseFrame> frameLink = ByteUtil.create(DeviceHub.getInstance().peripherals().uhf().getSerialPort(), 115200);
        /**
         * Installed as the link's frame parser at the end of the constructor; it cuts reply frames
         * out of the bytes read from the port.
         */
        private final ResponsePicker responsePicker = new ResponsePicker();

        /**
         * Every code gets a command that expects its own reply code plus the shared failure code,
         * except continuous inventory, which gets a streaming command. The link is only configured
         * here; connect opens it.
         */
        public CommonCommander() {

            frameLink.register(
                    CommandCode.Cmd01_GetHardwareVersion
                    , new SingleResponseCommand(CommandCode.Cmd01_GetHardwareVersion, ResponseCode.Rsp01_GetHardwareVersion, ResponseCode.Rsp39_OperationFailed));
            frameLink.register(
                    CommandCode.Cmd02_GetFirmwareVersion
                    , new SingleResponseCommand(CommandCode.Cmd02_GetFirmwareVersion, ResponseCode.Rsp02_GetFirmwareVersion, ResponseCode.Rsp39_OperationFailed));
            frameLink.register(
                    CommandCode.Cmd0201_GetSn
                    , new SingleResponseCommand(CommandCode.Cmd0201_GetSn, ResponseCode.Rsp0201_GetSn, ResponseCode.Rsp39_OperationFailed));

            frameLink.register(
                    CommandCode.Cmd03_SetOutputPower
                    , new SingleResponseCommand(CommandCode.Cmd03_SetOutputPower, ResponseCode.Rsp03_SetOutputPower, ResponseCode.Rsp39_OperationFailed));
            frameLink.register(
                    CommandCode.Cmd04_GetOutputPower
                    , new SingleResponseCommand(CommandCode.Cmd04_GetOutputPower, ResponseCode.Rsp04_GetOutputPower, ResponseCode.Rsp39_OperationFailed));

            frameLink.register(
                    CommandCode.Cmd05_SetFrequncyHop
                    , new SingleResponseCommand(CommandCode.Cmd05_SetFrequncyHop, ResponseCode.Rsp05_SetFrequncyHop, ResponseCode.Rsp39_OperationFailed));
            frameLink.register(
                    CommandCode.Cmd06_GetFrequncyHop
                    , new SingleResponseCommand(CommandCode.Cmd06_GetFrequncyHop, ResponseCode.Rsp06_GetFrequncyHop, ResponseCode.Rsp39_OperationFailed));

            frameLink.register(
                    CommandCode.Cmd07_SetGen2
                    , new SingleResponseCommand(CommandCode.Cmd07_SetGen2, ResponseCode.Rsp07_SetGen2, ResponseCode.Rsp39_OperationFailed));
            frameLink.register(
                    CommandCode.Cmd08_GetGen2
                    , new SingleResponseCommand(CommandCode.Cmd08_GetGen2, ResponseCode.Rsp08_GetGen2, ResponseCode.Rsp39_OperationFailed));

            frameLink.register(
                    CommandCode.Cmd09_SetCW
                    , new SingleResponseCommand(CommandCode.Cmd09_SetCW, ResponseCode.Rsp09_SetCW, ResponseCode.Rsp39_OperationFailed));
            frameLink.register(
                    CommandCode.Cmd10_GetCW
                    , new SingleResponseCommand(CommandCode.Cmd10_GetCW, ResponseCode.Rsp10_GetCW, ResponseCode.Rsp39_OperationFailed));

            frameLink.register(
                    CommandCode.Cmd11_SetAntSettings
                    , new SingleResponseCommand(CommandCode.Cmd11_SetAntSettings, ResponseCode.Rsp11_SetAntSettings, ResponseCode.Rsp39_OperationFailed));
            frameLink.register(
                    CommandCode.Cmd12_GetAntSettings
                    , new SingleResponseCommand(CommandCode.Cmd12_GetAntSettings, ResponseCode.Rsp12_GetAntSettings, ResponseCode.Rsp39_OperationFailed));

            frameLink.register(
                    CommandCode.Cmd13_SetRegion
                    , new SingleResponseCommand(CommandCode.Cmd13_SetRegion, ResponseCode.Rsp13_SetRegion, ResponseCode.Rsp39_OperationFailed));
            frameLink.register(
                    CommandCode.Cmd14_GetRegion
                    , new SingleResponseCommand(CommandCode.Cmd14_GetRegion, ResponseCode.Rsp14_GetRegion, ResponseCode.Rsp39_OperationFailed));

            frameLink.register(
                    CommandCode.Cmd15_GetBW
                    , new SingleResponseCommand(CommandCode.Cmd15_GetBW, ResponseCode.Rsp15_GetBW, ResponseCode.Rsp39_OperationFailed));

            frameLink.register(
                    CommandCode.Cmd16_GetTemporary
                    , new SingleResponseCommand(CommandCode.Cmd16_GetTemporary, ResponseCode.Rsp16_GetTemporary, ResponseCode.Rsp39_OperationFailed));

            frameLink.register(
                    CommandCode.Cmd17_SetTemporaryProtection
                    , new SingleResponseCommand(CommandCode.Cmd17_SetTemporaryProtection, ResponseCode.Rsp17_SetTemporaryProtection, ResponseCode.Rsp39_OperationFailed));
            frameLink.register(
                    CommandCode.Cmd18_GetTemporaryProtection
                    , new SingleResponseCommand(CommandCode.Cmd18_GetTemporaryProtection, ResponseCode.Rsp18_GetTemporaryProtection, ResponseCode.Rsp39_OperationFailed));

            frameLink.register(
                    CommandCode.Cmd19_SetWaitingTimeOfContinousSearchingTag
                    , new SingleResponseCommand(CommandCode.Cmd19_SetWaitingTimeOfContinousSearchingTag, ResponseCode.Rsp19_SetWaitingTimeOfContinousSearchingTag, ResponseCode.Rsp39_OperationFailed));
            frameLink.register(
                    CommandCode.Cmd20_GetWaitingTimeOfContinousSearchingTag
                    , new SingleResponseCommand(CommandCode.Cmd20_GetWaitingTimeOfContinousSearchingTag, ResponseCode.Rsp20_GetWaitingTimeOfContinousSearchingTag, ResponseCode.Rsp39_OperationFailed));

            frameLink.register(
                    CommandCode.Cmd21_GetError
                    , new SingleResponseCommand(CommandCode.Cmd21_GetError, ResponseCode.Rsp21_GetError, ResponseCode.Rsp39_OperationFailed));
            frameLink.register(
                    CommandCode.Cmd22_ClearError
                    , new SingleResponseCommand(CommandCode.Cmd22_ClearError, ResponseCode.Rsp22_ClearError, ResponseCode.Rsp39_OperationFailed));

            frameLink.register(
                    CommandCode.Cmd23_SetGpio
                    , new SingleResponseCommand(CommandCode.Cmd23_SetGpio, ResponseCode.Rsp23_SetGpio, ResponseCode.Rsp39_OperationFailed));
            frameLink.register(
                    CommandCode.Cmd24_GetGpio
                    , new SingleResponseCommand(CommandCode.Cmd24_GetGpio, ResponseCode.Rsp24_GetGpio, ResponseCode.Rsp39_OperationFailed));

            frameLink.register(
                    CommandCode.Cmd25_SetAntWrokingTime
                    , new SingleResponseCommand(CommandCode.Cmd25_SetAntWrokingTime, ResponseCode.Rsp25_SetAntWrokingTime, ResponseCode.Rsp39_OperationFailed));
            frameLink.register(
                    CommandCode.Cmd26_GetAntWorkingTime
                    , new SingleResponseCommand(CommandCode.Cmd26_GetAntWorkingTime, ResponseCode.Rsp26_GetAntWorkingTime, ResponseCode.Rsp39_OperationFailed));

            frameLink.register(
                    CommandCode.Cmd27_SetMultiAntGapTime
                    , new SingleResponseCommand(CommandCode.Cmd27_SetMultiAntGapTime, ResponseCode.Rsp27_SetMultiAntGapTime, ResponseCode.Rsp39_OperationFailed));
            frameLink.register(
                    CommandCode.Cmd28_GetMultiAntGapTime
                    , new SingleResponseCommand(CommandCode.Cmd28_GetMultiAntGapTime, ResponseCode.Rsp28_GetMultiAntGapTime, ResponseCode.Rsp39_OperationFailed));

            frameLink.register(
                    CommandCode.Cmd29_SetSuggestedRfLink
                    , new SingleResponseCommand(CommandCode.Cmd29_SetSuggestedRfLink, ResponseCode.Rsp29_SetSuggestedRfLink, ResponseCode.Rsp39_OperationFailed));
            frameLink.register(
                    CommandCode.Cmd30_GetSuggestedRfLink
                    , new SingleResponseCommand(CommandCode.Cmd30_GetSuggestedRfLink, ResponseCode.Rsp30_GetSuggestedRfLink, ResponseCode.Rsp39_OperationFailed));

            frameLink.register(
                    CommandCode.Cmd31_InventorySingleTag
                    , new SingleResponseCommand(CommandCode.Cmd31_InventorySingleTag, ResponseCode.Rsp31_InventorySingleTag, ResponseCode.Rsp39_OperationFailed));
            // The only streaming registration; it is given just the repeated inventory reply code
            // and no failure code.
            frameLink.register(
                    CommandCode.Cmd32_InventoryContinously
                    , new ContinuousInventoryCommand(CommandCode.Cmd32_InventoryContinously, ResponseCode.Rsp32_InventoryContinously));
            frameLink.register(
                    CommandCode.Cmd33_StopInventoryContinously
                    , new SingleResponseCommand(CommandCode.Cmd33_StopInventoryContinously, ResponseCode.Rsp33_StopInventoryContinously, ResponseCode.Rsp39_OperationFailed));

            frameLink.register(
                    CommandCode.Cmd34_Read
                    , new SingleResponseCommand(CommandCode.Cmd34_Read, ResponseCode.Rsp34_Read, ResponseCode.Rsp39_OperationFailed));
            frameLink.register(
                    CommandCode.Cmd35_Write
                    , new SingleResponseCommand(CommandCode.Cmd35_Write, ResponseCode.Rsp35_Write, ResponseCode.Rsp39_OperationFailed));
            frameLink.register(
                    CommandCode.Cmd36_Lock
                    , new SingleResponseCommand(CommandCode.Cmd36_Lock, ResponseCode.Rsp36_Lock, ResponseCode.Rsp39_OperationFailed));
            frameLink.register(
                    CommandCode.Cmd37_Kill
                    , new SingleResponseCommand(CommandCode.Cmd37_Kill, ResponseCode.Rsp37_Kill, ResponseCode.Rsp39_OperationFailed));
            frameLink.register(
                    CommandCode.Cmd38_FastReadTid
                    , new SingleResponseCommand(CommandCode.Cmd38_FastReadTid, ResponseCode.Rsp38_FastReadTid, ResponseCode.Rsp39_OperationFailed));

            // Set after all registrations; the port is still closed until connect is called.
            frameLink.setFrameParser(responsePicker);
        }

        /**
         * Returns false and prints the stack trace when the port cannot be opened; no retry is
         * made.
         */
        public synchronized boolean connect() {
            boolean isOk = false;

            try {
                frameLink.open();
                isOk = true;
            } catch (IOException e) {
                e.printStackTrace();
                isOk = false;
            }
            return isOk;
        }

        /**
         * Closes the link; init builds a new commander rather than reconnecting this one.
         */
        public synchronized void disconnect() {
            frameLink.close();
        }

        /**
         * Sends the command with an empty payload and reads three version bytes from the reply as
         * unsigned values, so 0xFF becomes 255 rather than -1. Returns null for a missing reply, a
         * failure reply or an IOException.
         */
        public synchronized StUhf.InterrogatorModelE.UmeHardwareVersion getHardwareVersion2() {
            StUhf.InterrogatorModelE.UmeHardwareVersion ret = null;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd01_GetHardwareVersion);
            ResponseFrame response;
            try {
                response = (ResponseFrame) command.execute(null);
                if (response == null) return null;
                if (response.isOperationFailed()) return null;

                final byte[] payload = response.getPayload();
                ret = StUhf.StUhfHeritages.InterrogatorModelEHeritage.newUmeHardwareVersion(
                        ByteUtils.unsignedByte(payload[0])
                        , ByteUtils.unsignedByte(payload[1])
                        , ByteUtils.unsignedByte(payload[2])
                );
            } catch (IOException e) {
                e.printStackTrace();
                ret = null;
            }

            return ret;
        }

        /**
         * Same exchange and decoding as getHardwareVersion2, with the firmware command code.
         */
        public synchronized StUhf.InterrogatorModelE.UmeFirmwareVersion getFirmwareVersion3() {
            StUhf.InterrogatorModelE.UmeFirmwareVersion ret = null;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd02_GetFirmwareVersion);
            ResponseFrame response;
            try {
                response = (ResponseFrame) command.execute(null);
                if (response == null) return null;
                if (response.isOperationFailed()) return null;

                final byte[] payload = response.getPayload();
                ret = StUhf.StUhfHeritages.InterrogatorModelEHeritage.newUmeFirmwareVersion(
                        ByteUtils.unsignedByte(payload[0])
                        , ByteUtils.unsignedByte(payload[1])
                        , ByteUtils.unsignedByte(payload[2])
                );
            } catch (IOException e) {
                e.printStackTrace();
                ret = null;
            }

            return ret;
        }

        /**
         * Returns the reply payload unchanged as the serial number; getPayload already hands back
         * a copy, so the caller may modify it.
         */
        public synchronized byte[] getSerialNumber() {
            byte[] ret = null;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd0201_GetSn);
            ResponseFrame response;
            try {
                response = (ResponseFrame) command.execute(null);
                if (response == null) return null;
                if (response.isOperationFailed()) return null;

                final byte[] payload = response.getPayload();
                ret = payload;
            } catch (IOException e) {
                e.printStackTrace();
                ret = null;
            }

            return ret;
        }

        /**
         * The payload is 6 bytes: the loop id plus 2 when isTemporary, a zero byte, then read and
         * write power, each times 100, in two bytes. Example: 30 dBm sends 3000 for both; the long
         * cast drops fractions, so 29.999 becomes 2999. Returns null for no reply or an
         * IOException, false for a failure reply, otherwise the first reply byte as a flag.
         */
        public synchronized Boolean setOutputPower3(
                StUhf.InterrogatorModelE.UmeOutputPower.Loop loop
                , StUhf.InterrogatorModelE.UmeOutputPower.AntennaPower power
                , boolean isTemporary
        ) {
            Boolean ret = null;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd03_SetOutputPower);

            ResponseFrame response;
            try {
                final ByteBuilder builder = ByteUtils.builder();
                // The temporary choice is folded into the first byte by adding 2 to the loop id;
                // it is not a separate field.
                builder.append((byte) (loop.getId() + (isTemporary ? 2 : 0)));
                // Always zero: the first field of the given antenna power is not sent, so the 0
                // that setPower puts there never reaches the module.
                builder.append((byte) 0);
                builder.append(ByteUtils.toBytes((long) (power.getReadPower() * 100), 2));
                builder.append(ByteUtils.toBytes((long) (power.getWritePower() * 100), 2));
                response = (ResponseFrame) command.execute(builder.build());
                if (response == null) return null;
                if (response.isOperationFailed()) return false;
                ret = response.getFlag();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            return ret;
        }

        /**
         * Reply layout: a loop id byte followed by antenna records, with each power a 16-bit value
         * in hundredths of a dBm. Returns null for no reply, a failure reply, a loop id that
         * ValueOf does not recognise, or an IOException.
         */
        public synchronized StUhf.InterrogatorModelE.UmeOutputPower getOutputPower3() {
            StUhf.InterrogatorModelE.UmeOutputPower ret = null;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd04_GetOutputPower);

            ResponseFrame response;

            try {
                response = (ResponseFrame) command.execute(null);
                if (response == null) return null;
                if (response.isOperationFailed()) return null;
                final byte[] payload = response.getPayload();

                StUhf.InterrogatorModelE.UmeOutputPower.Loop loop = StUhf.StUhfHeritages.InterrogatorModelEHeritage._UmeOutputPower_._Loop_.ValueOf(payload[0]);
                if (loop == null) return null;

                final List<StUhf.InterrogatorModelE.UmeOutputPower.AntennaPower> apwrs = new ArrayList<>();
                // one 5-byte record per antenna: port, read power, write power
                for (int i = 0; i < (payload.length - 1) / 5; ++i) {
                    // Records start after the loop byte, and (length - 1) / 5 ignores a partial
                    // trailing record. Example: an 11-byte payload gives two records at offsets 1
                    // and 6, and a power value of 3000 decodes to 30.0.
                    final int offset = i * 5 + 1;
                    final byte[] antenna = ByteUtils.copyRange(payload, offset, offset + 5);
                    apwrs.add(StUhf.StUhfHeritages.InterrogatorModelEHeritage._UmeOutputPower_._AntennaPower_.newAntennaPower_Default(
                            antenna[0]
                            , ByteUtils.uint16(antenna[1], antenna[2]) / 100f
                            , ByteUtils.uint16(antenna[3], antenna[4]) / 100f
                    ));
                }

                ret = StUhf.StUhfHeritages.InterrogatorModelEHeritage.newUmeOutputPower_DefaultInstance(loop, apwrs.toArray(new StUhf.InterrogatorModelE.UmeOutputPower.AntennaPower[0]));
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            return ret;
        }


        /**
         * The payload is a hop count byte followed by each frequency in kHz as three bytes, so 3
         * hops make a 10-byte payload; three bytes hold values up to 16777215. The count byte
         * keeps only the low 8 bits of hops.length. The result uses parseFlag, so a reply payload
         * longer than one byte gives null.
         */
        public synchronized Boolean setFrequencyHops(StUhf.InterrogatorModelE.UmeFrequncyHop[] hops) {
            Boolean ret = null;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd05_SetFrequncyHop);

            ResponseFrame response;
            try {
                final ByteBuilder builder = ByteUtils.builder();
                builder.append((byte) hops.length);
                for (int i = 0; i < hops.length; ++i) {
                    builder.append(ByteUtils.toBytes(hops[i].getFrequncyByKHz(), 3));
                }
                response = (ResponseFrame) command.execute(builder.build());
                if (response == null) return null;
                if (response.isOperationFailed()) return false;
                ret = response.parseFlag();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            return ret;
        }

        /**
         * Decodes a count byte followed by that many frequency records. On an IOException the
         * labelled block is left with break, which skips decoding and returns null; a missing or
         * failure reply returns null directly.
         */
        public synchronized StUhf.InterrogatorModelE.UmeFrequncyHop[] getFrequencyHops() {
            StUhf.InterrogatorModelE.UmeFrequncyHop[] ret = null;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd06_GetFrequncyHop);
            ResponseFrame resposne;

            resposne: {
                try {
                    resposne = (ResponseFrame) command.execute(null);
                    if (resposne == null) return null;
                    if (resposne.isOperationFailed()) return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    break resposne;
                }

                final byte[] payload = resposne.getPayload();
                final StUhf.InterrogatorModelE.UmeFrequncyHop[] hops = new StUhf.InterrogatorModelE.UmeFrequncyHop[payload[0]];
                // each hop is a 3-byte frequency in kHz
                for (int i = 0; i < hops.length; ++i) {
                    // Hop i starts at 1 + 3i; with a count of 2 the frequencies sit at bytes 1-3
                    // and 4-6, so the payload must hold at least 7 bytes.
                    final int offset = i * 3 + 1;
                    final byte[] frequency = new byte[]{payload[offset], payload[offset + 1], payload[offset + 2]};
                    hops[i] = StUhf.StUhfHeritages.InterrogatorModelEHeritage.ValueOfUmeFrequncyHop(ByteUtils.toNumber(frequency).intValue());
                }
                ret = hops;
            }

            return ret;
        }

        /**
         * Packs the settings into the same bit layout that getGen22 unpacks. Byte 0 holds
         * getSTarget in bits 5-7, getAction in bits 2-4, gettTruncate in bit 1 and getaAlgorithm
         * in bit 0. Byte 1 holds getStartQ in the high nibble and getMinQ in the low one. Byte 2
         * holds getMaxQ high, getDr in bit 3, getcCoding in bits 1-2 and getTRext in bit 0. Byte 3
         * holds getSel in bits 6-7, getSession in bits 4-5, getTarget in bit 3 and the link
         * frequency in bits 0-2.
         */
        public synchronized Boolean setGen22(StUhf.InterrogatorModelE.UmeGen2 settings) {
            Boolean ret = null;
            final int ba = settings.getSTarget().getByte() << 5 | settings.getAction().getByte() << 2 | settings.gettTruncate().getByte() << 1 | settings.getaAlgorithm().getByte();
            // Example: start Q 4 and min Q 0 give 0x40. Each Q must fit in 4 bits, because the OR
            // does not mask either value.
            final int bb = settings.getStartQ().getByte() << 4 | settings.getMinQ().getByte();
            final int bc = settings.getMaxQ().getByte() << 4 | settings.getDr().getByte() << 3 | settings.getcCoding().getByte() << 1 | settings.getTRext().getByte();
            final int bd = settings.getSel().getByte() << 6 | settings.getSession().getByte() << 4 | settings.getTarget().getByte() << 3;
            // Byte 3 is assembled in two steps: the link frequency is ORed into the low three
            // bits, which bd leaves free.
            final int be = settings.getLinkFrequency().getByte() | bd;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd07_SetGen2);
            ResponseFrame response;
            try {
                // 8-byte payload, the last four bytes stay zero
                response = (ResponseFrame) command.execute(new byte[]{(byte) ba, (byte) bb, (byte) bc, (byte) be, 0, 0, 0, 0});
                if (response == null) return null;
                if (response.isOperationFailed()) return false;
                // parseFlag needs a one-byte reply payload; if an IOException is thrown instead,
                // ret stays null.
                ret = response.parseFlag();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return ret;
        }

        /**
         * Decodes the four bytes by shifting, then masking. The mask also clears the sign bits
         * Java adds when a negative byte is shifted, so 0xE5 yields an S target of 7. Returns null
         * on no reply, a failure reply or an IOException; extra payload bytes are ignored.
         */
        public synchronized StUhf.InterrogatorModelE.UmeGen2 getGen22() {
            StUhf.InterrogatorModelE.UmeGen2 ret = null;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd08_GetGen2);

            ResponseFrame response;
            try {
                response = (ResponseFrame) command.execute(null);
                if (response == null) return null;
                if (response.isOperationFailed()) return null;


                if (response.isOperationFailed())
                    return null;
                final byte[] payload = response.getPayload();
                ret = StUhf.InterrogatorModelE.UmeGen2.getNewInstance(
                        /* high 3bit(bit 5,6,7) */
                        StUhf.StUhfHeritages.InterrogatorModelEHeritage._UmeGen2_.ValueOfSTarget((byte) (payload[0] >> 5 & 0x07))
                        , StUhf.StUhfHeritages.InterrogatorModelEHeritage._UmeGen2_.ValueOfAction((byte) (payload[0] >> 2 & 0x07))
                        , StUhf.StUhfHeritages.InterrogatorModelEHeritage._UmeGen2_.ValueOfTruncate((byte) (payload[0] >> 1 & 0x01))
                        , StUhf.StUhfHeritages.InterrogatorModelEHeritage._UmeGen2_.ValueOfAlgorithm((byte) (payload[0] >> 0 & 0x01))
                        , StUhf.Q.ValueOf((byte) (payload[1] >> 4 & 0x0F))
                        , StUhf.Q.ValueOf((byte) (payload[1] >> 0 & 0x0F))
                        , StUhf.Q.ValueOf((byte) (payload[2] >> 4 & 0x0F))
                        , StUhf.StUhfHeritages.InterrogatorModelEHeritage._UmeGen2_.ValueOfDR((byte) (payload[2] >> 3 & 0x01))
                        , StUhf.StUhfHeritages.InterrogatorModelEHeritage._UmeGen2_.ValueOfCoding((byte) (payload[2] >> 1 & 0x03))
                        , StUhf.StUhfHeritages.InterrogatorModelEHeritage._UmeGen2_.ValueOfTRext((byte) (payload[2] >> 0 & 0x01))
                        , StUhf.StUhfHeritages.InterrogatorModelEHeritage._UmeGen2_.ValueOfSel((byte) (payload[3] >> 6 & 0x03))
                        , StUhf.StUhfHeritages.InterrogatorModelEHeritage._UmeGen2_.ValueOfSession((byte) (payload[3] >> 4 & 0x03))
                        , StUhf.StUhfHeritages.InterrogatorModelEHeritage._UmeGen2_.ValueOfTarget((byte) (payload[3] >> 3 & 0x01))
                        , StUhf.StUhfHeritages.InterrogatorModelEHeritage._UmeGen2_.ValueOfLinkFrequency((byte) (payload[3] >> 0 & 0x07))
                );
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            return ret;
        }

        /**
         * Sends one byte, 1 to enable and 0 to disable. Returns false for a failure reply, and
         * null for no reply, an IOException or a flag other than 0 or 1.
         */
        public synchronized Boolean enableCw(boolean isEnable) {
            Boolean ret = null;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd09_SetCW);
            ResponseFrame response;
            try {
                response = (ResponseFrame) command.execute(new byte[]{(byte) (isEnable ? 1 : 0)});
                if (response == null) return null;
                if (response.isOperationFailed()) return false;
                ret = response.parseFlag();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return ret;
        }

        /**
         * Here a failure reply also reads as false, the same value as disabled CW, so false alone
         * does not show that the query got through.
         */
        public synchronized Boolean isCwEnabled() {
            Boolean ret = null;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd10_GetCW);

            ResponseFrame response;
            try {
                response = (ResponseFrame) command.execute(null);
                if (response == null) return null;
                if (response.isOperationFailed()) return false;
                ret = response.parseFlag();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return ret;
        }

        /**
         * Empty; nothing is sent, even though the matching command code is registered in the
         * constructor.
         */
        @Deprecated
        public synchronized void setAntSettings() {
        }

        /**
         * Empty, like setAntSettings; the registered get command is not sent from here.
         */
        @Deprecated
        public synchronized void getAntSettings() {

        }

        /**
         * The payload is the region-rules flag byte, 1 or 0, followed by the region byte.
         */
        public synchronized Boolean setRegion2(StUhf.InterrogatorModelE.UmeRegion region, boolean isFollowCheckingProceduresPrescribedByRegion) {
            Boolean ret = null;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd13_SetRegion);
            ResponseFrame response;
            try {
                response = (ResponseFrame) command.execute(ByteUtils.builder()
                        .append(isFollowCheckingProceduresPrescribedByRegion ? (byte) 1 : (byte) 0)
                        .append(region.getByte())
                        .build()
                );
                if (response == null) return null;
                if (response.isOperationFailed()) return false;
                ret = response.parseFlag();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return ret;
        }

        /**
         * The first reply byte is a status flag that must be 1, and the region byte follows at
         * index 1. Returns null when that flag is 0 or any other value, and on a failure reply or
         * an IOException.
         */
        public synchronized StUhf.InterrogatorModelE.UmeRegion getRegion2() {
            StUhf.InterrogatorModelE.UmeRegion ret = null;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd14_GetRegion);
            ResponseFrame response;
            try {
                response = (ResponseFrame) command.execute(null);
                if (response == null) return null;
                if (response.isOperationFailed()) return null;
                if (response.getFlag() == null) return null;
                if (!response.getFlag()) return null;
                final byte[] payload = response.getPayload();
                ret = StUhf.StUhfHeritages.InterrogatorModelEHeritage.ValueOfRegion(payload[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return ret;
        }

        /**
         * Reply: a status flag at index 0, then a 16-bit value in hundredths at indexes 1-2, so
         * 500 becomes 5.0. Returns null unless the flag is 1.
         */
        public synchronized Float getBandwidth() {
            Float ret = null;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd15_GetBW);

            ResponseFrame response;
            try {
                response = (ResponseFrame) command.execute(null);
                if (response == null) return null;
                if (response.isOperationFailed()) return null;
                if (response.getFlag() == null) return null;
                if (!response.getFlag()) return null;
                final byte[] payload = response.getPayload();
                ret = ByteUtils.uint16(payload[1], payload[2]) / 100f;
            } catch (IOException e) {
                e.printStackTrace();
            }

            return ret;
        }

        /**
         * Same layout as getBandwidth: a flag byte, then a 16-bit value divided by 100, so 4250
         * reads as 42.5.
         */
        public synchronized Float getTemperature2() {
            Float ret = null;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd16_GetTemporary);
            ResponseFrame response;
            try {
                response = (ResponseFrame) command.execute(null);
                if (response == null) return null;
                if (response.isOperationFailed()) return null;
                final byte[] payload = response.getPayload();
                if (response.getFlag() == null) return null;
                if (!response.getFlag()) return null;
                ret = ByteUtils.uint16(payload[1], payload[2]) / 100f;
            } catch (IOException e) {
                e.printStackTrace();
            }

            return ret;
        }

        /**
         * Sends 1 or 0 and reads the one-byte reply flag; a failure reply gives false.
         */
        public synchronized Boolean enableTemperatureProtection2(boolean enable) {
            Boolean ret = null;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd17_SetTemporaryProtection);
            ResponseFrame response;
            try {
                response = (ResponseFrame) command.execute(new byte[]{(byte) (enable ? 1 : 0)});
                if (response == null) return null;
                if (response.isOperationFailed()) return false;
                ret = response.parseFlag();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return ret;
        }

        /**
         * The setting itself sits at index 1, after a status flag of 1; a byte other than 0 or 1
         * there leaves ret null.
         */
        public synchronized Boolean isTemperatureProtectionEnabled2() {
            Boolean ret = null;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd18_GetTemporaryProtection);
            ResponseFrame response;
            try {
                response = (ResponseFrame) command.execute(null);
                if (response == null) return null;
                if (response.isOperationFailed()) return null;
                final byte[] payload = response.getPayload();
                if (response.getFlag() == null) return null;
                if (!response.getFlag()) return null;
                if (payload[1] == 1) return true;
                if (payload[1] == 0) return false;
            } catch (IOException e) {
                e.printStackTrace();
            }

            return ret;
        }

        /**
         * Sends timeMs in two bytes, so the range that can be represented is 0 to 65535 ms. A
         * failure reply gives false.
         */
        public synchronized Boolean setWaitingTime(int timeMs) {
            Boolean ret = null;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd19_SetWaitingTimeOfContinousSearchingTag);
            ResponseFrame response;
            try {
                response = (ResponseFrame) command.execute(ByteUtils.toBytes(timeMs, 2));
                if (response == null) return null;
                if (response.isOperationFailed()) return false;
                ret = response.parseFlag();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return ret;
        }

        /**
         * Returns the raw 16-bit value that follows a status flag of 1, with no scaling, in the
         * same unit setWaitingTime sends.
         */
        public synchronized Integer getWaitingTime() {
            Integer ret = null;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd20_GetWaitingTimeOfContinousSearchingTag);
            ResponseFrame response;
            try {
                response = (ResponseFrame) command.execute(null);
                if (response == null) return null;
                if (response.isOperationFailed()) return null;
                final byte[] payload = response.getPayload();
                if (response.getFlag() == null) return null;
                if (!response.getFlag()) return null;
                ret = ByteUtils.uint16(payload[1], payload[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return ret;
        }

        /**
         * Reads a 16-bit error value after a status flag of 1 and returns it as a plain number,
         * not mapped to any type.
         */
        public synchronized Integer getError2() {
            Integer ret = null;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd21_GetError);
            ResponseFrame response;
            try {
                response = (ResponseFrame) command.execute(null);
                if (response == null) return null;
                if (response.isOperationFailed()) return null;
                final byte[] payload = response.getPayload();
                if (response.getFlag() == null) return null;
                if (!response.getFlag()) return null;
                ret = ByteUtils.uint16(payload[1], payload[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return ret;
        }


        /**
         * Sends no payload; the result is true or false only when the reply holds exactly one 0 or
         * 1 byte.
         */
        public synchronized Boolean clearError2() {
            Boolean ret = null;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd22_ClearError);
            ResponseFrame response;
            try {
                response = (ResponseFrame) command.execute(null);
                if (response == null) return null;
                if (response.isOperationFailed()) return false;
                ret = response.parseFlag();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return ret;
        }

        /**
         * This method and the next five are empty; their command codes are registered, but no
         * method in this class sends them.
         */
        @Deprecated
        public synchronized void setAntWorkingTime() {

        }

        @Deprecated
        public synchronized void getAntWorkingTime() {

        }

        @Deprecated
        public synchronized void setMultiAntGapTime() {

        }

        @Deprecated
        public synchronized void getMultiAntGapTime() {

        }

        @Deprecated
        public synchronized void setGpio() {

        }

        @Deprecated
        public synchronized void getGpio() {

        }

        /**
         * The payload is a zero byte, then 1 or 0 for isTemporary, then the profile byte.
         */
        public synchronized Boolean setSuggestedRfLink2(StUhf.InterrogatorModelE.UmeLinkProfile linkProfile, boolean isTemporary) {
            Boolean ret = null;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd29_SetSuggestedRfLink);
            ResponseFrame response;
            try {
                response = (ResponseFrame) command.execute(ByteUtils.builder()
                        .append((byte) 0)
                        .append((byte) (isTemporary ? 1 : 0))
                        .append(linkProfile.getByte())
                        .build()
                );
                if (response == null) return null;
                if (response.isOperationFailed()) return false;
                ret = response.parseFlag();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return ret;
        }

        /**
         * Sends two zero bytes as the query. The profile comes from index 2 of the reply, after a
         * status flag of 1 at index 0.
         */
        public synchronized StUhf.InterrogatorModelE.UmeLinkProfile getSuggestedRfLink2() {
            StUhf.InterrogatorModelE.UmeLinkProfile ret = null;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd30_GetSuggestedRfLink);
            ResponseFrame response;
            try {
                response = (ResponseFrame) command.execute(ByteUtils.builder()
                        .append((byte) 0)
                        .append((byte) 0)
                        .build()
                );
                if (response == null) return null;
                if (response.isOperationFailed()) return null;
                if (response.getFlag() == null) return null;
                if (!response.getFlag()) return null;
                final byte[] payload = response.getPayload();
                ret = StUhf.StUhfHeritages.InterrogatorModelEHeritage.ValueOfUmeLinkProfile(payload[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return ret;
        }

        /**
         * A timeoutMs above the command's own timeout, 4000 ms for this registration, throws
         * IllegalArgumentException before anything is sent. Otherwise the limit goes out as two
         * bytes. The result is null for a failure reply, an empty payload or an IOException.
         */
        public synchronized StUhf.InterrogatorModelE.UmeInventoryTagInfo inventorySingleTag(int timeoutMs) {
            StUhf.InterrogatorModelE.UmeInventoryTagInfo ret = null;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd31_InventorySingleTag);
            if (timeoutMs > command.getTimeout()) {
                throw new IllegalArgumentException("the timeout is too long to work");
            }
            ResponseFrame response;
            try {
                response = (ResponseFrame) command.execute(ByteUtils.toBytes(timeoutMs, 2));
                if (response == null) return null;
                if (response.isOperationFailed()) return null;
                ret = response.getInventoryTagInfo();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return ret;
        }

        /**
         * The listener is installed before the request is sent. Each reply frame given to it is
         * decoded into tag info for the caller's listener, or null when its payload is empty.
         * Returns true as soon as the frame is dispatched and null on an IOException.
         */
        public synchronized Boolean inventoryContinuously(long timeoutMsPerInventory, final StUhf.InterrogatorModelE.UmeOnContinousInventory listener) {
            Boolean ret = null;
            // Long.MAX_VALUE is sent to the device as 0
            if (timeoutMsPerInventory == Long.MAX_VALUE)
                timeoutMsPerInventory = 0;
            ContinuousInventoryCommand command = (ContinuousInventoryCommand) frameLink.getCommand(CommandCode.Cmd32_InventoryContinously);

            try {
                command.setListener(new Channel.Streaming.Listener<ResponseFrame>() {
                    @Override
                    protected void onResponse(ResponseFrame response) {
                        listener.onNewUiiReceived(response.getInventoryTagInfo());
                    }
                });
                // request resets the streaming command, dispatches the frame and returns without
                // waiting for any reply.
                command.request(ByteUtils.toBytes(timeoutMsPerInventory, 2));
                ret = true;
            } catch (IOException e) {
                e.printStackTrace();
            }

            return ret;
        }

        /**
         * The outer stopOperation treats only a true result from here as success.
         */
        public synchronized Boolean stopContinuousInventory2() {
            Boolean ret = null;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd33_StopInventoryContinously);

            ResponseFrame response;
            try {
                response = (ResponseFrame) command.execute(null);
                if (response == null) return null;
                if (response.isOperationFailed()) return false;
                ret = response.parseFlag();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return ret;
        }

        /**
         * Payload order: access password bytes, mask bytes, bank byte, then start word address and
         * word count as two bytes each. After a status flag of 1, the first four reply bytes are
         * skipped and the rest is returned. Returns null for no reply, a failure reply, a flag
         * other than 1 or an IOException.
         */
        public synchronized byte[] readMemory(
                StUhf.AccessPassword accessPwd
                , StUhf.InterrogatorModelE.UmeMask mask
                , StUhf.Bank bank
                , int startWordAddress
                , int dataLenInWord
        ) {
            byte[] ret = null;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd34_Read);

            try {
                final ByteBuilder builder = ByteUtils.builder();
                builder.append(accessPwd.getBytes());
                builder.append(mask.getBytes());
                builder.append(bank.getByte());
                builder.append(ByteUtils.toBytes(startWordAddress, 2));
                builder.append(ByteUtils.toBytes(dataLenInWord, 2));

                final ResponseFrame response;

                response = (ResponseFrame) command.execute(builder.build());
                if (response == null) return null;
                if (response.isOperationFailed()) return null;

                final byte[] payload = response.getPayload();
                if (response.getFlag() == null) return null;
                if (!response.getFlag()) return null;

                ret = ByteUtils.copyRange(payload, 4, payload.length);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return ret;
        }

        /**
         * Same header as readMemory, but the count field holds dataInWords.length, the byte count
         * of the array, and the data bytes follow; a 4-byte array sends a count of 4. The result
         * is the first reply byte as a flag, or false for a failure reply.
         */
        public synchronized Boolean writeMemory(
                StUhf.AccessPassword accessPwd
                , StUhf.InterrogatorModelE.UmeMask mask
                , StUhf.Bank bank
                , int startWordAddress
                , byte[] dataInWords
        ) {
            Boolean ret = null;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd35_Write);

            try {
                final ByteBuilder builder = ByteUtils.builder();
                builder.append(accessPwd.getBytes());
                builder.append(mask.getBytes());
                builder.append(bank.getByte());
                builder.append(ByteUtils.toBytes(startWordAddress, 2));
                builder.append(ByteUtils.toBytes(dataInWords.length, 2));
                builder.append(dataInWords);

                final ResponseFrame response;

                response = (ResponseFrame) command.execute(builder.build());
                if (response == null) return null;
                if (response.isOperationFailed()) return false;

                ret = response.getFlag();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return ret;
        }

        /**
         * Sends the access password, the mask and the lock bytes that LockSpec builds from
         * lockParameter; the result is read as in writeMemory.
         */
        public synchronized Boolean lockTag(
                StUhf.AccessPassword accessPwd
                , StUhf.InterrogatorModelE.UmeMask mask
                , StUhf.LockParameter lockParameter
        ) {
            Boolean ret = null;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd36_Lock);

            try {
                final ByteBuilder builder = ByteUtils.builder();
                builder.append(accessPwd.getBytes());
                builder.append(mask.getBytes());
                builder.append(LockSpec.Builder.from(lockParameter).toBytes());

                final ResponseFrame response;

                response = (ResponseFrame) command.execute(builder.build());
                if (response == null) return null;
                if (response.isOperationFailed()) return false;
                ret = response.getFlag();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return ret;
        }

        /**
         * Sends only the kill password and the mask; the result is read as in writeMemory.
         */
        public synchronized Boolean killTag(
                StUhf.KillPassword killPwd
                , StUhf.InterrogatorModelE.UmeMask mask
        ) {
            Boolean ret = null;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd37_Kill);

            try {
                final ByteBuilder builder = ByteUtils.builder();
                builder.append(killPwd.getBytes());
                builder.append(mask.getBytes());

                final ResponseFrame response;

                response = (ResponseFrame) command.execute(builder.build());
                if (response == null) return null;
                if (response.isOperationFailed()) return false;

                ret = response.getFlag();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return ret;
        }

        /**
         * The payload is the start word address and length, two bytes each, with no password or
         * mask. Reply decoding matches readMemory: the first four bytes are dropped after a status
         * flag of 1.
         */
        public synchronized byte[] fastReadTid2(int startWordAddress, int dataLenInWords) {
            byte[] ret = null;
            SingleResponseCommand command = (SingleResponseCommand) frameLink.getCommand(CommandCode.Cmd38_FastReadTid);

            try {
                final ByteBuilder builder = ByteUtils.builder();
                builder.append(ByteUtils.toBytes(startWordAddress, 2));
                builder.append(ByteUtils.toBytes(dataLenInWords, 2));

                final ResponseFrame response;

                response = (ResponseFrame) command.execute(builder.build());
                if (response == null) return null;
                if (response.isOperationFailed()) return null;

                if (response.getFlag() == null) return null;
                if ((!response.getFlag())) return null;
                final byte[] payload = response.getPayload();
                ret = ByteUtils.copyRange(payload, 4, payload.length);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return ret;
        }

        /**
         * Builds request frames for one fixed command code. Layout: A5 5A, two length bytes, the
         * command code, the payload, an XOR checksum, then 0D 0A. Example: an empty payload for
         * code 0x00 gives A5 5A 00 08 00 08 0D 0A, where the second 08 is the checksum 0x00 ^ 0x08
         * ^ 0x00.
         */
        private static final class FrameBuilder extends ByteUtil.RequestFrameBase {
            private final byte commandCode;
            /**
             * Holds the payload from the last setPayload until the next one. It starts empty, so a
             * frame built before any payload is set carries none.
             */
            private byte[] payload = {};

            public FrameBuilder(CommandCode commandCode) {
                this.commandCode = commandCode.getCode();
            }

            @Override
            public byte[] buildFrame() {
                final ByteBuilder builder = ByteUtils.builder();
                builder.append((byte) 0xA5).append((byte) 0x5A);
                builder.append(encodeLength(payload));
                builder.append(commandCode);
                builder.append(payload);
                builder.append(computeChecksum(payload));
                builder.append((byte) 0x0D).append((byte) 0x0A);
                return builder.build();
            }

            /**
             * Null is stored as an empty array, so commands sent with execute(null) produce an
             * 8-byte frame.
             */
            public void setPayload(byte[] payload) {
                if (payload != null) {
                    this.payload = payload;
                } else {
                    this.payload = new byte[0];
                }
            }

            /**
             * Covers the length bytes, the command code and the payload, but not the header or
             * trailer. Example: payload 01 with code 0x24 and length 00 09 gives 00 ^ 09 ^ 24 ^ 01
             * = 0x2C.
             */
            private byte computeChecksum(byte[] payload) {
                byte code = 0;
                byte[] data = ByteUtils.builder()
                        .append(encodeLength(payload))
                        .append(new byte[]{commandCode})
                        .append(payload)
                        .build();

                for (int i = 0; i < data.length; ++i) {
                    code ^= data[i];
                }
                return code;
            }

            /**
             * Counts the whole frame, not just the payload: the payload plus 8 fixed bytes, so a
             * 3-byte payload gives 11, sent as 00 0B. Only the low 16 bits are kept, so payloads
             * up to 65527 bytes encode correctly.
             */
            private static byte[] encodeLength(byte[] payload) {
                final int length = payload.length
                        + 2 // heading 2byte.
                        + 2 // length 2byte.
                        + 1 // command code byte.
                        + 1 // checksum byte.
                        + 2 // ending 2byte.
                        ;
                return new byte[]{(byte) (length >> 8), (byte) (length >> 0),};
            }
        }

        /**
         * Request codes. Each reply code in ResponseCode is one above its matching request code,
         * with 0xFF shared as the failure reply.
         */
        private enum CommandCode {
            Cmd01_GetHardwareVersion((byte) 0x00)
            , Cmd02_GetFirmwareVersion((byte) 0x02)
            , Cmd0201_GetSn((byte) 0x04)
            , Cmd03_SetOutputPower((byte) 0x10)
            , Cmd04_GetOutputPower((byte) 0x12)
            , Cmd05_SetFrequncyHop((byte) 0x14)
            , Cmd06_GetFrequncyHop((byte) 0x16)
            , Cmd07_SetGen2((byte) 0x20)
            , Cmd08_GetGen2((byte) 0x22)
            , Cmd09_SetCW((byte) 0x24)
            , Cmd10_GetCW((byte) 0x26)
            , @Deprecated Cmd11_SetAntSettings((byte) 0x28)
            , @Deprecated Cmd12_GetAntSettings((byte) 0x2A)
            , Cmd13_SetRegion((byte) 0x2C)
            , Cmd14_GetRegion((byte) 0x2E)
            , Cmd15_GetBW((byte) 0x32)
            , Cmd16_GetTemporary((byte) 0x34)
            , Cmd17_SetTemporaryProtection((byte) 0x38)
            , Cmd18_GetTemporaryProtection((byte) 0x3A)
            , Cmd19_SetWaitingTimeOfContinousSearchingTag((byte) 0x3C)
            , Cmd20_GetWaitingTimeOfContinousSearchingTag((byte) 0x3E)
            , Cmd21_GetError((byte) 0x40)
            , Cmd22_ClearError((byte) 0x42)
            , Cmd23_SetGpio((byte) 0x46)
            , Cmd24_GetGpio((byte) 0x48)
            , @Deprecated Cmd25_SetAntWrokingTime((byte) 0x4A)
            , @Deprecated Cmd26_GetAntWorkingTime((byte) 0x4C)
            , @Deprecated Cmd27_SetMultiAntGapTime((byte) 0x4E)
            , @Deprecated Cmd28_GetMultiAntGapTime((byte) 0x50)
            , Cmd29_SetSuggestedRfLink((byte) 0x52)
            , Cmd30_GetSuggestedRfLink((byte) 0x54)
            , Cmd31_InventorySingleTag((byte) 0x80)
            , Cmd32_InventoryContinously((byte) 0x82)
            , Cmd33_StopInventoryContinously((byte) 0x8C)
            , Cmd34_Read((byte) 0x84)
            , Cmd35_Write((byte) 0x86)
            , Cmd36_Lock((byte) 0x88)
            , Cmd37_Kill((byte) 0x8A)
            , Cmd38_FastReadTid((byte) 0x8E);

            private final byte code;

            /**
             * The constants pass byte values, which are widened to int here and narrowed back, so
             * a code such as 0x80, stored as -128, keeps its bit pattern.
             */
            private CommandCode(int i) {
                code = (byte) i;
            }

            public byte getCode() {
                return code;
            }
        }

        /**
         * A request that waits up to its timeout for one reply frame. Each instance owns its
         * FrameBuilder, so the command code is fixed at registration and only the payload changes
         * per call.
         */
        private static final class SingleResponseCommand extends Channel.Request {

            FrameBuilder frameBuilder;

            @Override
            protected Object parseResponse(ByteUtil.Packet lf) {
                // Passes the frame through unchanged; callers cast it to ResponseFrame and test
                // for the failure code themselves.
                return filterResponse((ResponseFrame) lf);
            }

            @Override
            protected byte[] encodeRequest(Object arg) {
                // The argument given to execute must be a byte array or null; null becomes an
                // empty payload through FrameBuilder.setPayload.
                return buildRequest((byte[]) arg);
            }

            public SingleResponseCommand(CommandCode commandCode, ResponseCode... responseCodes) {
                // Default wait of 4000 ms, which inventorySingleTag reads back with getTimeout as
                // the upper bound for its own time limit.
                super(4000L, Channel.ChannelOptions.AbortMode.Unabort, Channel.ChannelOptions.Abortability.Unabortable, responseCodes);
                frameBuilder = new FrameBuilder(commandCode);
            }

            public SingleResponseCommand(long timeoutMs, CommandCode commandCode, ResponseCode... responseCodes) {
                super(timeoutMs, Channel.ChannelOptions.AbortMode.Unabort, Channel.ChannelOptions.Abortability.Unabortable, responseCodes);
                frameBuilder = new FrameBuilder(commandCode);
            }

            /**
             * Sets the payload and builds the frame in one step, so the frame matches this call's
             * payload.
             */
            protected byte[] buildRequest(byte[] payload) {
                frameBuilder.setPayload(payload);
                return frameBuilder.buildFrame();
            }

            protected ResponseFrame filterResponse(ResponseFrame lf) {
                return lf;
            }
        }

        /**
         * Streaming command for continuous inventory: request sends one frame and returns null at
         * once, and reply frames go to the listener set by inventoryContinuously.
         */
        private static final class ContinuousInventoryCommand extends Channel.Streaming<ResponseCode, ResponseFrame, byte[], ByteUtil.Result> {

            FrameBuilder frameBuilder;

            public ContinuousInventoryCommand(CommandCode commandCode, ResponseCode... continuousResponseCodes) {
                super(continuousResponseCodes);
                frameBuilder = new FrameBuilder(commandCode);
            }

            @Override
            public ByteUtil.Result request(byte[] payload) throws IOException {
                // Resets the stream state before each new request, then builds and dispatches the
                // frame.
                reset();
                frameBuilder.setPayload(payload);
                dispatch(frameBuilder.buildFrame());

                return null;
            }
        }

        /**
         * A reply frame checked on construction. Expected layout: A5 5A, two bytes at 2-3, the
         * reply code at 4, the payload, a checksum byte at length-3, then two trailing bytes that
         * are not checked. A header, code or checksum mismatch throws IllegalArgumentException,
         * which ResponsePicker catches to drop the frame.
         */
        final static class ResponseFrame extends ByteUtil.Packet {
            /**
             * Holds the 16-bit value from bytes 2-3, the same two bytes ResponsePicker reads as
             * the frame length.
             */
            private final int address;
            private final ResponseCode code;
            private final byte[] payload;

            @Override
            public Object getKey() {
                // Keyed by reply code, the same codes each command is registered with.
                return getCode();
            }

            public ResponseFrame(byte[] f) {
                if (f[0] != (byte) 0xA5
                        || f[1] != (byte) 0x5A
                ) {
                    throw new IllegalArgumentException();
                }

                this.address = ByteUtils.uint16(f[2 + 0], f[2 + 1]);
                code = ResponseCode.fromCode(f[2 + 2]);
                if (code == null) {
                    throw new IllegalArgumentException();
                }

                // The payload runs from byte 5 up to the checksum, so an 11-byte frame has a
                // 3-byte payload at bytes 5-7.
                payload = ByteUtils.copyRange(f, 2 + 3, f.length - 3);

                if (!verifyChecksum(f)) {
                    throw new IllegalArgumentException();
                }

            }

            public int getAddress() {
                return address;
            }

            public ResponseCode getCode() {
                return code;
            }

            /**
             * Returns a copy, so callers cannot change the frame's stored payload.
             */
            public byte[] getPayload() {
                return payload.clone();
            }

            /**
             * Strict flag: only a payload of exactly one byte equal to 0 or 1 counts, and anything
             * else gives null.
             */
            public Boolean parseFlag() {
                if ((payload != null) && (payload.length == 1)) {
                    if (payload[0] == 1) {
                        return true;
                    }
                    if (payload[0] == 0) {
                        return false;
                    }
                }
                return null;
            }

            /**
             * Loose flag: reads only the first payload byte, so it works on replies where a status
             * byte is followed by data, as in getRegion2 and readMemory.
             */
            public Boolean getFlag() {
                if (payload == null) return null;
                if (payload[0] == 1) return true;
                if (payload[0] == 0) return false;
                return null;
            }

            /**
             * Each single-reply command is registered with this code, and callers test it before
             * reading the payload.
             */
            public boolean isOperationFailed() {
                return getCode() == ResponseCode.Rsp39_OperationFailed;
            }

            /**
             * XORs the bytes from index 3 up to the checksum and compares the result with byte
             * length-3. Byte 2, the high length byte, is left out; for frames under 256 bytes it
             * is zero, so the result equals an XOR over the whole length field.
             */
            private static boolean verifyChecksum(byte[] f) {
                byte code = 0;
                for (int i = 2 + 1; i < f.length - 3; ++i) {
                    code ^= f[i];
                }
                return code == f[f.length - 3];
            }

            /**
             * Only valid for single or continuous inventory replies; any other code throws
             * IllegalStateException. Payload layout: the UII from byte 0, optional extra bytes up
             * to length-3, two RSSI bytes, then one final byte returned as read. Returns null for
             * an empty payload.
             */
            private StUhf.InterrogatorModelE.UmeInventoryTagInfo getInventoryTagInfo() {
                if ((code != ResponseCode.Rsp31_InventorySingleTag) && (code != ResponseCode.Rsp32_InventoryContinously)) {
                    throw new IllegalStateException("this frame is not a inventory result");
                }
                if ((payload == null) || (payload.length == 0)) {
                    return null;
                }

                final StUhf.UII uii = StUhf.UII.getNewInstanceByBytes(payload, 0);

                final byte[] addtion;
                {
                    // The UII length gives the index where extra bytes start; when it equals the
                    // RSSI index there are none and addtion stays null.
                    final int uiiAddtionByteCountHeadIndex = uii.getUiiLength();
                    final int uiiAddtionByteCountTailIndex = payload.length - 3;

                    if (uiiAddtionByteCountHeadIndex == uiiAddtionByteCountTailIndex) {
                        addtion = null;
                    } else {
                        addtion = ByteUtils.copyRange(payload, uiiAddtionByteCountHeadIndex, uiiAddtionByteCountTailIndex);
                    }
                }

                final float rssi;
                {
                    // Example: a 16-bit value of 0xFF9C (65436) becomes -100 once the high bits
                    // are set, so the RSSI is -10.0.
                    final int rssiIndex = payload.length - 3;
                    final byte[] rssiBytes = new byte[]{payload[rssiIndex], payload[rssiIndex + 1]};
                    /* the 16-bit value is extended with the high bits set */
                    rssi = (ByteUtils.uint16(rssiBytes) | 0xffff0000) / 10f;
                }

                final int read;
                {
                    /* one byte of unsigned */
                    read = ByteUtils.unsignedByte(payload[payload.length - 1]);
                }

                return StUhf.StUhfHeritages.InterrogatorModelEHeritage.newUmeInventorySingleTagResult(uii, addtion, rssi, read);
            }
        }

        /**
         * Cuts reply frames from the shared receive buffer in place: bytes are dropped until A5 5A
         * leads, the frame length is read from bytes 2-3, and each complete frame is removed and
         * parsed. Parsing stops when too few bytes remain, and they stay for the next call.
         * Example: a buffer starting 00 A5 5A 00 0B loses the 00, then waits until 11 bytes are
         * present.
         */
        final static class ResponsePicker extends ByteUtil.FrameParser<ResponseFrame> {
            private static final String logTag = "UhfModelD0Abstract.CommonCommander.ResponsePicker";

            @Override
            public void parse(List<Byte> buffer, List<ResponseFrame> parsedPackages) {
                // Each log call writes a labelled dump under logTag; none of them affect parsing.
                ByteUtil.DebugTrace.LogSink.write(logTag, "当前缓冲区字节：", buffer);

                while (true) {
                    // At least three bytes are needed before the header is checked.
                    if (buffer.size() <= 2) {
                        break;
                    }

                    if (buffer.get(0) != (byte) 0xA5) {
                        ByteUtil.DebugTrace.LogSink.write(logTag, "舍弃一个不成帧的字节：", new byte[]{buffer.get(0)});
                        buffer.remove(0);
                        continue;
                    } else if (buffer.get(1) != (byte) 0x5A) {
                        ByteUtil.DebugTrace.LogSink.write(logTag, "舍弃一个不成帧的字节：", new byte[]{buffer.get(0)});
                        buffer.remove(0);
                        continue;
                    }
                    // Eight bytes is the size of a frame with an empty payload, the smallest frame
                    // this parser waits for before reading the length.
                    if (buffer.size() < 6 + 2) {
                        break;
                    }

                    final int responseFrameLen = ByteUtils.uint16(buffer.get(2 + 0), buffer.get(2 + 1));
                    if (responseFrameLen == 0) {
                        // a zero length would never consume the buffer
                        ByteUtil.DebugTrace.LogSink.write(logTag, "舍弃一个不成帧的字节：", new byte[]{buffer.get(0)});
                        buffer.remove(0);
                        continue;
                    }
                    // A partial frame stays in the buffer, and the next call resumes from the same
                    // header.
                    if (buffer.size() < responseFrameLen) {
                        break;
                    }

                    final byte[] f = ByteUtils.copyRange(buffer, 0, responseFrameLen);
                    // The frame bytes are removed before parsing, so a frame that fails to parse
                    // is still consumed and not retried.
                    buffer.subList(0, responseFrameLen).clear();

                    try {
                        parsedPackages.add(new ResponseFrame(f));
                        ByteUtil.DebugTrace.LogSink.write(logTag, "成帧：", f);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        ByteUtil.DebugTrace.LogSink.write(logTag, "舍弃一个异常的帧：", f);
                    }
                }
            }
        }

        /**
         * Reply codes looked up by fromCode; a byte not listed here makes ResponseFrame reject the
         * frame.
         */
        private enum ResponseCode {
            Rsp01_GetHardwareVersion((byte) 0x01)
            , Rsp02_GetFirmwareVersion((byte) 0x03)
            , Rsp0201_GetSn((byte) 0x05)
            , Rsp03_SetOutputPower((byte) 0x11)
            , Rsp04_GetOutputPower((byte) 0x13)
            , Rsp05_SetFrequncyHop((byte) 0x15)
            , Rsp06_GetFrequncyHop((byte) 0x17)
            , Rsp07_SetGen2((byte) 0x21)
            , Rsp08_GetGen2((byte) 0x23)
            , Rsp09_SetCW((byte) 0x25)
            , Rsp10_GetCW((byte) 0x27)
            , Rsp11_SetAntSettings((byte) 0x29)
            , Rsp12_GetAntSettings((byte) 0x2B)
            , Rsp13_SetRegion((byte) 0x2D)
            , Rsp14_GetRegion((byte) 0x2F)
            , Rsp15_GetBW((byte) 0x33)
            , Rsp16_GetTemporary((byte) 0x35)
            , Rsp17_SetTemporaryProtection((byte) 0x39)
            , Rsp18_GetTemporaryProtection((byte) 0x3B)
            , Rsp19_SetWaitingTimeOfContinousSearchingTag((byte) 0x3D)
            , Rsp20_GetWaitingTimeOfContinousSearchingTag((byte) 0x3F)
            , Rsp21_GetError((byte) 0x41)
            , Rsp22_ClearError((byte) 0x43)
            , Rsp23_SetGpio((byte) 0x47)
            , Rsp24_GetGpio((byte) 0x49)
            , Rsp25_SetAntWrokingTime((byte) 0x4B)
            , Rsp26_GetAntWorkingTime((byte) 0x4D)
            , Rsp27_SetMultiAntGapTime((byte) 0x4F)
            , Rsp28_GetMultiAntGapTime((byte) 0x51)
            , Rsp29_SetSuggestedRfLink((byte) 0x53)
            , Rsp30_GetSuggestedRfLink((byte) 0x55)
            , Rsp31_InventorySingleTag((byte) 0x81)
            , Rsp32_InventoryContinously((byte) 0x83)
            , Rsp33_StopInventoryContinously((byte) 0x8D)
            , Rsp34_Read((byte) 0x85)
            , Rsp35_Write((byte) 0x87)
            , Rsp36_Lock((byte) 0x89)
            , Rsp37_Kill((byte) 0x8B)
            , Rsp38_FastReadTid((byte) 0x8F)
            , Rsp39_OperationFailed((byte) 0xFF)

            ;

            private final byte code;

            private ResponseCode(int i) {
                code = (byte) i;
            }

            public byte getCode() {
                return code;
            }

            /**
             * Searches all constants in order and returns null for an unknown byte.
             */
            public static final ResponseCode fromCode(byte code) {
                final ResponseCode[] codes = ResponseCode.values();
                for (int i = 0; i < codes.length; ++i)
                    if (codes[i].getCode() == code) return codes[i];
                return null;
            }
        }
    }

    /**
     * Adapts the model E interface to the current commander. Most methods lock this object and
     * then the commander. All of them read the outer commander field on each call, so they follow
     * whatever init last created.
     */
    protected final class InterrogatorModelEImpl extends StUhf.StUhfHeritages.InterrogatorModelEHeritage {

        public InterrogatorModelEImpl() {
        }

        /**
         * This method and getFirmwareVersion do not lock this object, but the commander's own lock
         * still keeps their exchanges one at a time.
         */
        @Override
        public StUhf.InterrogatorModelE.UmeHardwareVersion getHardwareVersion() {
            return commander.getHardwareVersion2();
        }

        @Override
        public StUhf.InterrogatorModelE.UmeFirmwareVersion getFirmwareVersion() {
            return commander.getFirmwareVersion3();
        }

        @Override
        public synchronized Boolean setOutputPower(
                StUhf.InterrogatorModelE.UmeOutputPower.Loop loop
                , StUhf.InterrogatorModelE.UmeOutputPower.AntennaPower antennaPowerTobeSet
                , boolean isTemporary
        ) {
            return commander.setOutputPower3(loop, antennaPowerTobeSet, isTemporary);
        }

        @Override
        public synchronized StUhf.InterrogatorModelE.UmeOutputPower getOutputPower() {
            return commander.getOutputPower3();
        }

        @Override
        public synchronized Boolean setFrequncyHop(StUhf.InterrogatorModelE.UmeFrequncyHop[] hops) {
            return commander.setFrequencyHops(hops);
        }

        @Override
        public synchronized StUhf.InterrogatorModelE.UmeFrequncyHop[] getFrequncyHop() {
            return commander.getFrequencyHops();
        }

        @Override
        public synchronized Boolean setGen2(StUhf.InterrogatorModelE.UmeGen2 settings) {

            return commander.setGen22(settings);
        }

        @Override
        public synchronized StUhf.InterrogatorModelE.UmeGen2 getGen2() {

            return commander.getGen22();
        }

        @Override
        public synchronized Boolean enableCW(boolean isEnable) {

            return commander.enableCw(isEnable);
        }

        @Override
        public synchronized Boolean isCWEnabled() {

            return commander.isCwEnabled();
        }

        @Override
        public synchronized Boolean setRegion(StUhf.InterrogatorModelE.UmeRegion uhfRegion, boolean isFollowCheckingProceduresPrescribedByRegion) {
            return commander.setRegion2(uhfRegion, isFollowCheckingProceduresPrescribedByRegion);
        }

        @Override
        public synchronized StUhf.InterrogatorModelE.UmeRegion getRegion() {

            return commander.getRegion2();
        }

        @Override
        public synchronized Float getBW() {

            return commander.getBandwidth();
        }

        @Override
        public synchronized Float getTemperature() {

            return commander.getTemperature2();
        }

        @Override
        public synchronized Boolean enableTemperatureProtection(boolean enable) {

            return commander.enableTemperatureProtection2(enable);
        }

        @Override
        public synchronized Boolean isTemperatureProtectionEnabled() {

            return commander.isTemperatureProtectionEnabled2();
        }

        @Override
        public synchronized Boolean setWaitingTimeOfContinousSearchingTag(int timeMs) {

            return commander.setWaitingTime(timeMs);
        }

        @Override
        public synchronized Integer getWaitingTimeOfContinousSearchingTag() {

            return commander.getWaitingTime();
        }

        @Override
        public synchronized Integer getError() {

            return commander.getError2();
        }

        @Override
        public synchronized Boolean clearError() {

            return commander.clearError2();
        }

        @Override
        public synchronized Boolean setSuggestedRfLink(StUhf.InterrogatorModelE.UmeLinkProfile linkProfile, boolean isTemporary) {
            return commander.setSuggestedRfLink2(linkProfile, isTemporary);
        }

        @Override
        public synchronized StUhf.InterrogatorModelE.UmeLinkProfile getSuggestedRfLink() {
            return commander.getSuggestedRfLink2();
        }

        /**
         * A timeoutMs above the command timeout makes the commander throw
         * IllegalArgumentException.
         */
        @Override
        public synchronized StUhf.InterrogatorModelE.UmeInventoryTagInfo inventorySingleStep(int timeoutMs) {
            return commander.inventorySingleTag(timeoutMs);
        }

        /**
         * Accepts 1 to 65535 ms per round, or Long.MAX_VALUE as the no-limit value; zero,
         * negatives and other larger values throw IllegalArgumentException. Example: 70000 throws,
         * while 500 passes through unchanged.
         */
        @Override
        public synchronized Boolean inventoryContinously(long timeoutMsPerInventory, StUhf.InterrogatorModelE.UmeOnContinousInventory onNewUii) {
            if (timeoutMsPerInventory <= 0) {
                throw new IllegalArgumentException();
            }
            if ((timeoutMsPerInventory > 0xFFFF) && (timeoutMsPerInventory != Long.MAX_VALUE)) {
                throw new IllegalArgumentException();
            }
            return commander.inventoryContinuously(timeoutMsPerInventory, onNewUii);
        }


        @Override
        public synchronized Boolean stopContinuousInventory() {
            return commander.stopContinuousInventory2();
        }

        @Override
        public synchronized byte[] read(StUhf.AccessPassword accessPwd, StUhf.InterrogatorModelE.UmeMask mask, StUhf.Bank memBank, int startWordAddress, int dataLenInWord) {
            return commander.readMemory(accessPwd, mask, memBank, startWordAddress, dataLenInWord);
        }

        @Override
        public synchronized Boolean write(StUhf.AccessPassword accessPwd, StUhf.InterrogatorModelE.UmeMask mask, StUhf.Bank memBank, int startWordAddress, byte[] data) {
            return commander.writeMemory(accessPwd, mask, memBank, startWordAddress, data);
        }

        @Override
        public synchronized Boolean lock(StUhf.AccessPassword accessPwd, StUhf.InterrogatorModelE.UmeMask mask, StUhf.LockParameter lockParameter) {
            return commander.lockTag(accessPwd, mask, lockParameter);
        }

        @Override
        public synchronized Boolean kill(StUhf.KillPassword killPwd, StUhf.InterrogatorModelE.UmeMask mask) {
            return commander.killTag(killPwd, mask);
        }

        @Override
        public synchronized byte[] fastReadTid(int startWordAddress, int dataLenInWords) {
            return commander.fastReadTid2(startWordAddress, dataLenInWords);
        }

    }
}
