/*
 * Drives a UHF RFID reader module over a serial port and exposes it through the StUhf interrogator
 * model. init claims the module only when it has no occupant, powers it on, waits, and opens a
 * fresh CommonCommander; uninit closes that commander and powers the module off. Every adapter and
 * power call in between goes through whichever commander init created last. CommonCommander turns
 * each call into a frame from FrameBuilder and sends it through a ByteUtil transport: a
 * SyncCommand waits for one reply, and an AsyncCommand hands each reply to a callback. Incoming
 * bytes are cut into ResponseFrame objects by ResponsePicker, and each frame carries its
 * CommandCode as key, the same code its command object was registered under.
 */
package com.ralvivan;

import android.os.SystemClock;

import com.ralvivan.support.openapi.StUhf;
import com.ralvivan.support.util.ByteUtil;
import com.ralvivan.support.util.Channel;

import java.io.IOException;
import java.util.List;

/**
 * Subclasses inherit a lifecycle: init must succeed before getPower, setPower or any adapter
 * method is used, and uninit ends it. The constructor adds entries to the inherited
 * mSupportedFunctions collection.
 */
public abstract class UhfInterrogator extends UhfInterrogatorBase {
    /**
     * InterrogatorAdapter is an inner class that reads commander on every call, so it follows the
     * instance replaced in init. A call made before init has run, or after uninit, meets a null
     * commander and throws NullPointerException.
     */
    protected final InterrogatorAdapter adapter = new InterrogatorAdapter();
    /**
     * Null until the first init. Every init that gets past the occupant check replaces it, whether
     * or not the port then opens. uninit sets it back to null, and the adapter reads it without a
     * null check.
     */
    protected CommonCommander commander;

    /**
     * Registers GetPower, SetPower and DisableMaskSettings in the inherited mSupportedFunctions;
     * the many other operations the adapter implements are not added to it here.
     */
    protected UhfInterrogator() {
        mSupportedFunctions.add(StUhf.Function.GetPower);
        mSupportedFunctions.add(StUhf.Function.SetPower);
        mSupportedFunctions.add(StUhf.Function.DisableMaskSettings);
    }

    /**
     * Synchronized on this instance, like uninit, getPower and setPower, so none of them can start
     * while another is running. Returns false without touching power when the module has any
     * occupant; otherwise returns whether the new commander's port opened. After a false from open
     * the module stays powered and commander stays set.
     */
    @Override
    public final synchronized boolean init() {
        if (DeviceHub.getInstance().peripherals().uhf().getOccupants().size() != 0)
            return false;

        DeviceHub.getInstance().peripherals().uhf().powerOn();

        // The port is opened only after this 500 ms pause following powerOn. SystemClock.sleep
        // blocks the calling thread, and that thread holds this instance's lock for the whole
        // wait.
        SystemClock.sleep(500L);

        // Closing the previous commander first shuts its transport before a new CommonCommander
        // builds another transport on the same serial port. A second init therefore closes the
        // first one's transport before the new one exists.
        if (null != commander) commander.close();
        commander = new CommonCommander();

        // open reports an IOException as false after printing its stack trace; no other failure is
        // caught on this path.
        return commander.open();
    }

    @Override
    public final synchronized void uninit() {
        // Does nothing unless this instance holds a commander and the module is powered. The port
        // is closed before power-off and release.
        if (null != commander && DeviceHub.getInstance().peripherals().uhf().isPoweredOn()) {
            commander.close();
            commander = null;

            DeviceHub.getInstance().peripherals().uhf().powerOff();

            DeviceHub.getInstance().peripherals().uhf().release();
        }
    }

    /**
     * Goes through adapter.getOutputPower to commander.getOutputPower2. It returns the first reply
     * byte as a signed int, or null when no reply arrives within the 4000 ms command timeout or an
     * IOException is printed.
     */
    @Override
    public final synchronized Integer getPower() {
        return adapter.getOutputPower();
    }

    /**
     * newPower is narrowed to one byte before sending, so 30 goes out as 0x1E while 300 goes out
     * as 44 (300 − 256). The result comes from isSuccess on the reply, or is null on no reply or
     * IOException. An IllegalStateException from isSuccess, raised when the reply payload is not
     * exactly one byte, is not caught.
     */
    @Override
    public final synchronized boolean setPower(int newPower) {
        return adapter.setOutputPower(newPower);
    }

    /**
     * Each override forwards to the commander method for the same operation. Its methods take no
     * lock on the outer instance, so calls are serialised only by CommonCommander's synchronized
     * methods. The asynchronous operations return as soon as the request frame is written; their
     * results arrive later through the callback.
     */
    protected final class InterrogatorAdapter extends StUhf.StUhfHeritages.InterrogatorModelD2Heritage {
        public InterrogatorAdapter() {
        }

        @Override
        public Boolean reset() {
            // Blocks for at most the 200 ms timeout given to cmd_reset in the CommonCommander
            // constructor, which is far shorter than the 4000 ms every other synchronous command
            // gets.
            return commander.reset2();
        }

        @Override
        public StUhf.InterrogatorModelDs.UmdFirmwareVersion getFirmwareVersion() {
            return commander.getFirmwareVersion2();
        }

        @Override
        public Integer getOutputPower() {
            return commander.getOutputPower2();
        }

        @Override
        public Boolean setOutputPower(int newPower) {
            return commander.setOutputPower2(newPower);
        }

        @Override
        public void iso18k6cInventory(StUhf.InterrogatorModelDs.UmdOnIso18k6cInventory callback) {
            commander.inventory(callback);
        }

        @Override
        public Boolean iso18k6cSetAccessEpcMatch(StUhf.InterrogatorModelDs.UmdEpcMatchSetting epcMatchSetting) {
            return commander.setEpcMatch(epcMatchSetting);
        }

        @Override
        public StUhf.InterrogatorModelDs.UmdEpcMatchSetting iso18k6cGetAccessEpcMatch() {
            return commander.getEpcMatch();
        }

        @Override
        public void iso18k6bInventory(StUhf.InterrogatorModelDs.UmdOnIso18k6bInventory callback) {
            commander.iso18k6bInventory2(callback);
        }

        @Override
        public StUhf.InterrogatorModelDs.UmdIso18k6bReadResult iso18k6bRead(StUhf.UID uid, int wordPtr, int num) {
            return commander.iso18k6bRead2(uid, wordPtr, num);
        }

        @Override
        public StUhf.InterrogatorModelDs.UmdIso18k6bWriteResult iso18k6bWrite(StUhf.UID uid, int startAdr, byte[] newData) {
            return commander.iso18k6bWrite2(uid, startAdr, newData);
        }

        @Override
        public StUhf.InterrogatorModelDs.UmdIso18k6bLockResult iso18k6bLock(StUhf.UID uid, int startAdr) {
            return commander.iso18k6bLock2(uid, startAdr);
        }

        @Override
        public StUhf.InterrogatorModelDs.UmdIso18k6bQueryLockResult iso18k6bQueryLock(StUhf.UID uid, int startAdr) {
            return commander.iso18k6bQueryLock2(uid, startAdr);
        }

        @Override
        public Boolean setOutputPowerTemporarily(int power) {
            // Power outside 0 to 32 is handed to Preconditions2.check together with an
            // IllegalArgumentException before anything is sent; both ends of the range are
            // accepted.
            return commander.setTemporaryOutputPower(power);
        }

        @Override
        public Integer getReadersTemperature() {
            return commander.getReaderTemperature();
        }

        @Override
        public void iso18k6cRead(StUhf.AccessPassword accessPassword, StUhf.Bank memBank, int startAdr, int length, StUhf.InterrogatorModelDs.UmdOnIso18k6cRead onRead) {
            // commander.read takes the access password as its last argument, while commander.write
            // takes it first. The parameter types differ, so putting them in the wrong position
            // does not compile.
            commander.read(memBank, startAdr, length, accessPassword, onRead);
        }

        @Override
        public void iso18k6cWrite(StUhf.AccessPassword accessPassword, StUhf.Bank memBank, int startAdr, byte[] dataToWrite, StUhf.InterrogatorModelDs.UmdOnIso18k6cWrite onWrite) {
            commander.write(accessPassword, memBank, startAdr, dataToWrite, onWrite);
        }

        @Override
        public void iso18k6cLock(StUhf.AccessPassword accessPassword, StUhf.InterrogatorModelDs.UmdLockField lockField, StUhf.InterrogatorModelDs.UmdLockType lockType, StUhf.InterrogatorModelDs.UmdOnIso18k6cLock onLock) {
            commander.lock(accessPassword, lockField, lockType, onLock);
        }

        @Override
        public void iso18k6cKill(StUhf.KillPassword killPassword, StUhf.InterrogatorModelDs.UmdOnIso18k6cKill onKill) {
            commander.kill(killPassword, onKill);
        }

        @Override
        public void iso18k6cRealTimeInventory(int time, StUhf.InterrogatorModelDs.UmdOnIso18k6cRealTimeInventory onRealTimeInventory) {
            // time is narrowed to a single byte and sent as the whole request payload.
            commander.realTimeInventory(time, onRealTimeInventory);
        }

        @Override
        public void iso18k6cCustomizedSessionTargetInventory(StUhf.InterrogatorModelDs.UmdSession session, StUhf.InterrogatorModelDs.UmdTarget target,
                                                             StUhf.InterrogatorModelDs.UmdOnIso18k6cCustomizedSessionTargetInventory onCustomizedSessionTargetInventory) {
            commander.customizedSessionTargetInventory(session, target, onCustomizedSessionTargetInventory);
        }

        @Override
        public void inventoryBufferGet(StUhf.InterrogatorModelDs.UmdOnGetInventoryBuffer onGetInventoryBuffer) {
            commander.getInventoryBuffer(onGetInventoryBuffer);
        }

        @Override
        public void inventoryBufferGetAndReset(StUhf.InterrogatorModelDs.UmdOnGetInventoryBuffer onGetInventoryBuffer) {
            commander.getAndResetInventoryBuffer(onGetInventoryBuffer);
        }

        @Override
        public Integer inventoryBufferGetCount() {
            return commander.getInventoryBufferTagCount();
        }

        @Override
        public Boolean inventoryBufferReset() {
            return commander.resetInventoryBuffer();
        }

        @Override
        public Integer getSwr(StUhf.InterrogatorModelDs.UmdFrequencyPoint uhfFrequencyPoint) {
            return commander.getSwr2(uhfFrequencyPoint);
        }

        @Override
        public StUhf.InterrogatorModelDs.UmdLinkProfile getLinkProfile() {
            return commander.getLinkProfile2();
        }

        @Override
        public Boolean setLinkProfile(StUhf.InterrogatorModelDs.UmdLinkProfile umdLinkProfile) {
            return commander.setLinkProfile2(umdLinkProfile);
        }
    }

    /**
     * 通过串口向UHF模块收发指令帧
     */
    protected static final class CommonCommander {
        /**
         * -96 is 0xa0 as a signed byte. It is the header value that FrameBuilder writes first and
         * that ResponseFrame and ResponsePicker look for, each of them spelling it (byte) 0xa0.
         */
        private static final byte FRAME_HEADER = -96;
        /**
         * Built when the commander is constructed, from the UHF serial port at 115200 baud.
         * Because init creates a new commander each time, every init gets a new transport with
         * fresh registrations. transport.open is called separately, by open.
         */
        private final ByteUtil<CommandCode, CommandCode, ResponseFrame> transport = ByteUtil.create(DeviceHub.getInstance().peripherals().uhf().getSerialPort(), 115200);
        /**
         * One parser per commander, installed as the transport's frame parser at the end of the
         * constructor.
         */
        private final ResponsePicker picker = new ResponsePicker();

        /**
         * Every method below fetches its command object by CommandCode and casts it to SyncCommand
         * or AsyncCommand, so the class registered here must match that cast or the call throws
         * ClassCastException. cmd_reset gets a 200 ms timeout and every other SyncCommand gets the
         * 4000 ms default. Codes such as cmd_set_uart_baudrate and cmd_fast_switch_ant_inventory
         * get no command object.
         */
        public CommonCommander() {
            transport.register(CommandCode.cmd_reset, new SyncCommand(200L, CommandCode.cmd_reset));
            transport.register(CommandCode.cmd_get_firmware_version, new SyncCommand(CommandCode.cmd_get_firmware_version));
            transport.register(CommandCode.cmd_set_work_antenna, new SyncCommand(CommandCode.cmd_set_work_antenna));
            transport.register(CommandCode.cmd_get_work_antenna, new SyncCommand(CommandCode.cmd_get_work_antenna));
            transport.register(CommandCode.cmd_set_output_power, new SyncCommand(CommandCode.cmd_set_output_power));
            transport.register(CommandCode.cmd_get_output_power, new SyncCommand(CommandCode.cmd_get_output_power));
            transport.register(CommandCode.cmd_set_frequency_region, new SyncCommand(CommandCode.cmd_set_frequency_region));
            transport.register(CommandCode.cmd_get_frequency_region, new SyncCommand(CommandCode.cmd_get_frequency_region));
            transport.register(CommandCode.cmd_set_beeper_mode, new SyncCommand(CommandCode.cmd_set_beeper_mode));
            transport.register(CommandCode.cmd_get_reader_temperature, new SyncCommand(CommandCode.cmd_get_reader_temperature));
            transport.register(CommandCode.cmd_set_ant_connection_detector, new SyncCommand(CommandCode.cmd_set_ant_connection_detector));
            transport.register(CommandCode.cmd_get_ant_connection_detector, new SyncCommand(CommandCode.cmd_get_ant_connection_detector));
            transport.register(CommandCode.cmd_set_temporary_output_power, new SyncCommand(CommandCode.cmd_set_temporary_output_power));
            transport.register(CommandCode.cmd_set_rf_link_profile, new SyncCommand(CommandCode.cmd_set_rf_link_profile));
            transport.register(CommandCode.cmd_get_rf_link_profile, new SyncCommand(CommandCode.cmd_get_rf_link_profile));
            transport.register(CommandCode.cmd_get_rf_port_return_loss, new SyncCommand(CommandCode.cmd_get_rf_port_return_loss));
            transport.register(CommandCode.cmd_inventory, new AsyncCommand(CommandCode.cmd_inventory));
            transport.register(CommandCode.cmd_read, new AsyncCommand(CommandCode.cmd_read));
            transport.register(CommandCode.cmd_write, new AsyncCommand(CommandCode.cmd_write));
            transport.register(CommandCode.cmd_lock, new AsyncCommand(CommandCode.cmd_lock));
            transport.register(CommandCode.cmd_kill, new AsyncCommand(CommandCode.cmd_kill));
            transport.register(CommandCode.cmd_set_access_epc_match, new SyncCommand(CommandCode.cmd_set_access_epc_match));
            transport.register(CommandCode.cmd_get_access_epc_match, new SyncCommand(CommandCode.cmd_get_access_epc_match));
            transport.register(CommandCode.cmd_real_time_inventory, new AsyncCommand(CommandCode.cmd_real_time_inventory));
            transport.register(CommandCode.cmd_customized_session_target_inventory, new AsyncCommand(CommandCode.cmd_customized_session_target_inventory));
            transport.register(CommandCode.cmd_set_impinj_fast_tid, new SyncCommand(CommandCode.cmd_set_impinj_fast_tid));
            transport.register(CommandCode.cmd_get_impinj_fast_tid, new SyncCommand(CommandCode.cmd_get_impinj_fast_tid));
            transport.register(CommandCode.cmd_set_and_save_impinj_fast_tid, new SyncCommand(CommandCode.cmd_set_and_save_impinj_fast_tid));
            transport.register(CommandCode.cmd_iso18000_6b_inventory, new AsyncCommand(CommandCode.cmd_iso18000_6b_inventory));
            transport.register(CommandCode.cmd_iso18000_6b_read, new SyncCommand(CommandCode.cmd_iso18000_6b_read));
            transport.register(CommandCode.cmd_iso18000_6b_write, new SyncCommand(CommandCode.cmd_iso18000_6b_write));
            transport.register(CommandCode.cmd_iso18000_6b_lock, new SyncCommand(CommandCode.cmd_iso18000_6b_lock));
            transport.register(CommandCode.cmd_iso18000_6b_query_lock, new SyncCommand(CommandCode.cmd_iso18000_6b_query_lock));
            transport.register(CommandCode.cmd_get_inventory_buffer, new AsyncCommand(CommandCode.cmd_get_inventory_buffer));
            transport.register(CommandCode.cmd_get_and_reset_inventory_buffer, new AsyncCommand(CommandCode.cmd_get_and_reset_inventory_buffer));
            transport.register(CommandCode.cmd_get_inventory_buffer_tag_count, new SyncCommand(CommandCode.cmd_get_inventory_buffer_tag_count));
            transport.register(CommandCode.cmd_reset_inventory_buffer, new SyncCommand(CommandCode.cmd_reset_inventory_buffer));
            // Attached after all registrations. The parser produces ResponseFrame objects whose
            // getKey is their CommandCode, the same key each command was registered with.
            transport.setFrameParser(picker);
        }

        /**
         * Returns false and prints the stack trace when transport.open throws IOException; it
         * makes no retry.
         */
        public synchronized boolean open() {
            try {
                transport.open();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Synchronized like every other commander method, so it waits until a running synchronous
         * command has its reply or times out.
         */
        public synchronized void close() {
            transport.close();
        }

        /**
         * @return 无应答时为true，有应答时为false，异常时为null
         */
        public synchronized Boolean reset2() {
            SyncCommand syncCommand = (SyncCommand) transport.getCommand(CommandCode.cmd_reset);
            try {
                // The (byte[]) null cast gives the null argument a type. FrameBuilder.setPayload
                // turns null into an empty payload, so the reset request is the five bytes a0 03
                // ff 70 ee.
                ResponseFrame frame = (ResponseFrame) syncCommand.execute((byte[]) null);
                return frame == null ? true : false;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Deprecated
        public synchronized ResponseFrame setUartBaudrate() {
            return null;
        }

        /**
         * A one-byte payload is an error-code reply and gives null; otherwise the first two
         * payload bytes go to newUmdFirmwareVersion in that order. An empty payload would throw
         * ArrayIndexOutOfBoundsException, which the IOException catch does not cover.
         */
        public synchronized StUhf.InterrogatorModelDs.UmdFirmwareVersion getFirmwareVersion2() {
            SyncCommand reader = (SyncCommand) transport.getCommand(CommandCode.cmd_get_firmware_version);
            try {
                ResponseFrame frame = (ResponseFrame) reader.execute((byte[]) null);
                if (frame == null) return null;
                if (frame.getPayload().length == 1) return null;
                return StUhf.StUhfHeritages.InterrogatorModelDsHeritage.newUmdFirmwareVersion(frame.getPayload()[0], frame.getPayload()[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Deprecated
        public synchronized ResponseFrame setReaderAddress() {
            return null;
        }

        /**
         * @return 操作失败返回null
         */
        @Deprecated
        public synchronized Boolean setWorkAntenna(int antIndex) {
            SyncCommand setter = (SyncCommand) transport.getCommand(CommandCode.cmd_set_work_antenna);
            try {
                ResponseFrame result = (ResponseFrame) setter.execute(new byte[]{(byte) antIndex});
                if (result == null) return null;
                // Compares the first payload byte directly with command_success's byte instead of
                // calling isSuccess. A longer reply therefore does not throw, an unknown code does
                // not give null, and any byte other than success gives false.
                if (result.getPayload()[0] == StUhf.InterrogatorModelDs.UmdErrorCode.command_success.getErrorCodeAsByte())
                    return true;
                return false;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * @return 操作失败返回null
         */
        @Deprecated
        public synchronized Integer getWorkAntenna() {
            SyncCommand getter = (SyncCommand) transport.getCommand(CommandCode.cmd_get_work_antenna);
            try {
                ResponseFrame result = (ResponseFrame) getter.execute((byte[]) null);
                if (result == null) return null;
                // The plain (int) cast keeps the byte's sign, so 0x01 gives 1 and any byte above
                // 0x7F gives a negative number.
                return (int) result.getPayload()[0];
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * @return true-成功；false-失败；null-无应答或异常
         */
        public synchronized Boolean setOutputPower2(int dbm) {
            SyncCommand setter = (SyncCommand) transport.getCommand(CommandCode.cmd_set_output_power);
            try {
                ResponseFrame result = (ResponseFrame) setter.execute(new byte[]{(byte) dbm});
                if (result == null) return null;
                // isSuccess expects a one-byte payload. A longer payload throws
                // IllegalStateException, which passes out of this method because only IOException
                // is caught.
                return result.isSuccess();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        public synchronized Integer getOutputPower2() {
            SyncCommand getter = (SyncCommand) transport.getCommand(CommandCode.cmd_get_output_power);
            try {
                ResponseFrame frame = (ResponseFrame) getter.execute((byte[]) null);
                if (frame == null) return null;
                // Same signed conversion as getWorkAntenna: a reply byte of 0x1E gives 30.
                return (int) frame.getPayload()[0];
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Deprecated
        public synchronized ResponseFrame setFrequencyRegion() {
            return null;
        }

        @Deprecated
        public synchronized ResponseFrame getFrequencyRegion() {
            return null;
        }

        @Deprecated
        public synchronized ResponseFrame setBeeperMode() {
            return null;
        }

        public synchronized Integer getReaderTemperature() {
            SyncCommand getter = (SyncCommand) transport.getCommand(CommandCode.cmd_get_reader_temperature);
            try {
                ResponseFrame frame = (ResponseFrame) getter.execute((byte[]) null);
                if (frame == null) return null;
                byte[] pl = frame.getPayload();
                // A one-byte payload is an error-code reply and yields null instead of a
                // temperature.
                if (pl.length == 1) return null;
                // The first byte acts as a sign flag: 0 makes the reading negative and any other
                // value positive. The second byte is taken unsigned, so {0x00, 0x05} gives −5 and
                // {0x01, 0x19} gives 25.
                return (pl[0] == 0 ? -1 : 1) * (pl[1] & 0xff);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Deprecated
        public synchronized ResponseFrame readGpioValue() {
            return null;
        }

        @Deprecated
        public synchronized ResponseFrame writeGpioValue() {
            return null;
        }

        @Deprecated
        public synchronized Boolean setAntConnectionDetector(int newState) {
            SyncCommand setter = (SyncCommand) transport.getCommand(CommandCode.cmd_set_ant_connection_detector);
            try {
                ResponseFrame frame = (ResponseFrame) setter.execute(new byte[]{(byte) newState});
                if (frame == null) return null;
                return frame.isSuccess();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Deprecated
        public synchronized Integer getAntConnectionDetector() {
            SyncCommand getter = (SyncCommand) transport.getCommand(CommandCode.cmd_get_ant_connection_detector);
            try {
                ResponseFrame frame = (ResponseFrame) getter.execute((byte[]) null);
                if (frame == null) return null;
                return ByteUtil.ByteUtils.toInt(frame.getPayload()[0]);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * @param power 临时功率，范围0...32
         * @return null-无应答或异常
         * true-成功
         * false-失败
         */
        public synchronized Boolean setTemporaryOutputPower(int power) {
            // The range check runs before the command object is fetched, so an out-of-range power
            // never reaches the serial port.
            Preconditions2.check(power >= 0 && power <= 32, new IllegalArgumentException("power shuld be in [0,32]"));
            SyncCommand setter = (SyncCommand) transport.getCommand(CommandCode.cmd_set_temporary_output_power);
            try {
                ResponseFrame frame = (ResponseFrame) setter.execute(new byte[]{(byte) power});
                if (frame == null) return null;
                return frame.isSuccess();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Deprecated
        public synchronized ResponseFrame setReaderIdentifier() {
            return null;
        }

        @Deprecated
        public synchronized ResponseFrame getReaderIdentifier() {
            return null;
        }

        public synchronized Boolean setLinkProfile2(StUhf.InterrogatorModelDs.UmdLinkProfile newProfile) {
            SyncCommand setter = (SyncCommand) transport.getCommand(CommandCode.cmd_set_rf_link_profile);
            try {
                ResponseFrame frame = (ResponseFrame) setter.execute(new byte[]{newProfile.getByte()});
                if (frame == null) return null;
                return frame.isSuccess();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        public synchronized StUhf.InterrogatorModelDs.UmdLinkProfile getLinkProfile2() {
            SyncCommand getter = (SyncCommand) transport.getCommand(CommandCode.cmd_get_rf_link_profile);
            try {
                ResponseFrame frame = (ResponseFrame) getter.execute((byte[]) null);
                if (null == frame) return null;
                // The first payload byte goes straight to UmdLinkProfile.ValueOf, including when
                // the reply is a one-byte error code, so the mapping of that byte is left to
                // ValueOf.
                return StUhf.InterrogatorModelDs.UmdLinkProfile.ValueOf(frame.getPayload()[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        public synchronized Integer getSwr2(StUhf.InterrogatorModelDs.UmdFrequencyPoint frequencyPoint) {
            SyncCommand getter = (SyncCommand) transport.getCommand(CommandCode.cmd_get_rf_port_return_loss);
            try {
                ResponseFrame frame = (ResponseFrame) getter.execute(new byte[]{frequencyPoint.getByte()});
                if (null == frame) return null;
                byte[] pl = frame.getPayload();
                // Any first byte that UmdErrorCode.ValueOf recognises is reported as null. A
                // return-loss byte equal to some error code's byte therefore also gives null;
                // every other byte is returned through ByteUtils.toInt.
                if (null != StUhf.InterrogatorModelDs.UmdErrorCode.ValueOf(pl[0]))
                    return null;
                return ByteUtil.ByteUtils.toInt(pl[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The callback is stored on the single AsyncCommand registered for cmd_inventory, so a
         * second inventory call replaces it and any later reply, even one for the first request,
         * reaches the newer callback. If send throws IOException, the trace is printed and this
         * method never calls the callback.
         */
        public synchronized void inventory(final StUhf.InterrogatorModelDs.UmdOnIso18k6cInventory callback) {
            final AsyncCommand inventory = (AsyncCommand) transport.getCommand(CommandCode.cmd_inventory);
            inventory.setCallback(new Channel.Transaction.Callback<ResponseFrame>() {
                @Override
                protected void onResponse(ResponseFrame result) {
                    // A one-byte payload is an error code. Anything longer is read as nine bytes:
                    // one value from pl[0], two-byte values from pl[1..2] and pl[3..4], and an
                    // unsigned 32-bit value from pl[5..8]. A multi-byte payload shorter than nine
                    // bytes throws ArrayIndexOutOfBoundsException inside the callback.
                    byte[] pl = result.getPayload();
                    if (pl.length == 1)
                        callback.onFailed(StUhf.InterrogatorModelDs.UmdErrorCode.ValueOf(pl[0]));
                    else
                        callback.onSuccessed(ByteUtil.ByteUtils.toInt(pl[0]),
                                ByteUtil.ByteUtils.toInt(pl[1], pl[2]),
                                ByteUtil.ByteUtils.toInt(pl[3], pl[4]),
                                ByteUtil.ByteUtils.toUint32(pl[5], pl[6], pl[7], pl[8]));
                }
            });
            try {
                inventory.send(new byte[]{0x01});
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * The request goes bank, address, length, then the access password, with adr and num each
         * narrowed to one byte, so an address of 260 goes out as 4. This callback replaces any
         * earlier one on the cmd_read command.
         */
        public synchronized void read(StUhf.Bank memBank, int adr, int num, StUhf.AccessPassword accessPassword, final StUhf.InterrogatorModelDs.UmdOnIso18k6cRead callback) {
            final AsyncCommand read = (AsyncCommand) transport.getCommand(CommandCode.cmd_read);
            read.setCallback(new Channel.Transaction.Callback<ResponseFrame>() {
                @Override
                protected void onResponse(ResponseFrame result) {
                    byte[] pl = result.getPayload();
                    if (pl.length == 1)
                        callback.onFailed(StUhf.InterrogatorModelDs.UmdErrorCode.ValueOf(pl[0]));
                    else {
                        // Tag-reply layout: pl[0..1] give rt, pl[2] is not read, and the UII
                        // starts at pl[3]. The data begins two bytes past the UII's end and runs
                        // to the index pl.length − 3 passed to subArray. With a UII length of 14
                        // the data starts at 3 + 14 + 2 = 19.
                        int rt = ByteUtil.ByteUtils.toInt(pl[0], pl[1]);
                        StUhf.UII uii = StUhf.UII.getNewInstanceByBytes(pl, 3);
                        byte[] data = ByteUtil.ByteUtils.subArray(pl, 3 + uii.getUiiLength() + 2, pl.length - 3);
                        // Frequency point and antenna both come from the second-to-last payload
                        // byte, through the two InterrogatorModelDsHeritage helpers; the last byte
                        // is the RSSI.
                        StUhf.InterrogatorModelDs.UmdFrequencyPoint freq = StUhf.StUhfHeritages.InterrogatorModelDsHeritage.ValueOfUmdFrequencyPointByFreAntByte(pl[pl.length - 1 - 1]);
                        int ant = StUhf.StUhfHeritages.InterrogatorModelDsHeritage.ValueOfAntennaIdByFreAntByte(pl[pl.length - 1 - 1]);
                        int rssi = ByteUtil.ByteUtils.toInt(pl[pl.length - 1]);
                        callback.onTagRead(rt, uii, data, freq, ant, rssi);
                    }
                }
            });
            try {
                read.send(ByteUtil.ByteUtils.builder().append(memBank.getByte()).append((byte) adr)
                        .append((byte) num).append(accessPassword.getBytes()).build());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * The request is password, bank, address byte, word count, then the data. The word count
         * is newData.length / 2 with integer division, so 6 bytes send a count of 3, and 5 bytes
         * send 2 while all 5 bytes are still appended.
         */
        public synchronized void write(StUhf.AccessPassword accessPassword, StUhf.Bank memBank, int adr, byte[] newData, final StUhf.InterrogatorModelDs.UmdOnIso18k6cWrite callback) {
            final AsyncCommand write = (AsyncCommand) transport.getCommand(CommandCode.cmd_write);
            write.setCallback(new Channel.Transaction.Callback<ResponseFrame>() {
                @Override
                protected void onResponse(ResponseFrame result) {
                    byte[] pl = result.getPayload();
                    if (pl.length == 1)
                        callback.onFailed(StUhf.InterrogatorModelDs.UmdErrorCode.ValueOf(pl[0]));
                    else {
                        // In this reply pl[2] fixes where the trailing fields sit: the error code
                        // is at 3 + pl[2], the frequency/antenna byte follows it, and the RSSI
                        // follows that. With pl[2] = 14 these are pl[17], pl[18] and pl[19]. The
                        // UII is still parsed from pl[3].
                        int rt = ByteUtil.ByteUtils.toInt(pl[0], pl[1]);
                        int numOfWordsAdded = ByteUtil.ByteUtils.toInt(pl[2]);
                        StUhf.UII uii = StUhf.UII.getNewInstanceByBytes(pl, 3);
                        StUhf.InterrogatorModelDs.UmdErrorCode errorCode = StUhf.InterrogatorModelDs.UmdErrorCode.ValueOf(pl[3 + numOfWordsAdded]);
                        StUhf.InterrogatorModelDs.UmdFrequencyPoint freq = StUhf.StUhfHeritages.InterrogatorModelDsHeritage.ValueOfUmdFrequencyPointByFreAntByte(pl[3 + numOfWordsAdded + 1]);
                        int ant = StUhf.StUhfHeritages.InterrogatorModelDsHeritage.ValueOfAntennaIdByFreAntByte(pl[3 + numOfWordsAdded + 1]);
                        int rssi = ByteUtil.ByteUtils.toInt(pl[3 + numOfWordsAdded + 1 + 1]);
                        callback.onTagWrite(rt, uii, errorCode, freq, ant, rssi);
                    }
                }
            });
            try {
                write.send(ByteUtil.ByteUtils.builder().append(accessPassword.getBytes()).append(memBank.getByte())
                        .append((byte) adr).append((byte) (newData.length / 2)).append(newData).build());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * The request is the access password followed by one lock-field byte and one lock-type
         * byte.
         */
        public synchronized void lock(StUhf.AccessPassword accessPassword, StUhf.InterrogatorModelDs.UmdLockField field,
                                      StUhf.InterrogatorModelDs.UmdLockType newType, final StUhf.InterrogatorModelDs.UmdOnIso18k6cLock callback) {
            final AsyncCommand lock = (AsyncCommand) transport.getCommand(CommandCode.cmd_lock);
            lock.setCallback(new Channel.Transaction.Callback<ResponseFrame>() {
                @Override
                protected void onResponse(ResponseFrame result) {
                    byte[] pl = result.getPayload();
                    if (pl.length == 1)
                        callback.onFailed(StUhf.InterrogatorModelDs.UmdErrorCode.ValueOf(pl[0]));
                    else {
                        // The fields are located three ways. The error code sits at 3 + pl[2], the
                        // frequency/antenna byte is the second-to-last payload byte, and the RSSI
                        // is read at 3 + UII length + 4. With pl[2] = 14 and a UII length of 14,
                        // that puts the error code at pl[17] and the RSSI at pl[21].
                        int rt = ByteUtil.ByteUtils.toInt(pl[0], pl[1]);
                        int numOfWordsAdded = ByteUtil.ByteUtils.toInt(pl[2]);
                        StUhf.UII uii = StUhf.UII.getNewInstanceByBytes(pl, 3);
                        StUhf.InterrogatorModelDs.UmdErrorCode errorCode = StUhf.InterrogatorModelDs.UmdErrorCode.ValueOf(pl[3 + numOfWordsAdded]);
                        StUhf.InterrogatorModelDs.UmdFrequencyPoint freq = StUhf.StUhfHeritages.InterrogatorModelDsHeritage.ValueOfUmdFrequencyPointByFreAntByte(pl[pl.length - 1 - 1]);
                        int ant = StUhf.StUhfHeritages.InterrogatorModelDsHeritage.ValueOfAntennaIdByFreAntByte(pl[pl.length - 1 - 1]);
                        int rssi = ByteUtil.ByteUtils.toInt(pl[3 + uii.getUiiLength() + 2 + 1 + 1]);
                        callback.onTagLock(rt, uii, errorCode, freq, ant, rssi);
                    }
                }
            });
            try {
                lock.send(ByteUtil.ByteUtils.builder().append(accessPassword.getBytes()).append(field.getByte()).append(newType.getByte()).build());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * The request is the kill password bytes only. The reply is read with the same pl[2]-based
         * offsets as write: error code, frequency/antenna byte, then RSSI.
         */
        public synchronized void kill(StUhf.KillPassword killPassword, final StUhf.InterrogatorModelDs.UmdOnIso18k6cKill callback) {
            final AsyncCommand kill = (AsyncCommand) transport.getCommand(CommandCode.cmd_kill);
            kill.setCallback(new Channel.Transaction.Callback<ResponseFrame>() {
                @Override
                protected void onResponse(ResponseFrame result) {
                    byte[] pl = result.getPayload();
                    if (pl.length == 1)
                        callback.onFailed(StUhf.InterrogatorModelDs.UmdErrorCode.ValueOf(pl[0]));
                    else {
                        int rt = ByteUtil.ByteUtils.toInt(pl[0], pl[1]);
                        int numOfWordsAdded = ByteUtil.ByteUtils.toInt(pl[2]);
                        StUhf.UII uii = StUhf.UII.getNewInstanceByBytes(pl, 3);
                        StUhf.InterrogatorModelDs.UmdErrorCode errorCode = StUhf.InterrogatorModelDs.UmdErrorCode.ValueOf(pl[3 + numOfWordsAdded]);
                        StUhf.InterrogatorModelDs.UmdFrequencyPoint freq = StUhf.StUhfHeritages.InterrogatorModelDsHeritage.ValueOfUmdFrequencyPointByFreAntByte(pl[3 + numOfWordsAdded + 1]);
                        int ant = StUhf.StUhfHeritages.InterrogatorModelDsHeritage.ValueOfAntennaIdByFreAntByte(pl[3 + numOfWordsAdded + 1]);
                        int rssi = ByteUtil.ByteUtils.toInt(pl[3 + numOfWordsAdded + 1 + 1]);
                        callback.onTagKill(rt, uii, errorCode, freq, ant, rssi);
                    }
                }
            });
            try {
                kill.send(ByteUtil.ByteUtils.builder().append(killPassword.getBytes()).build());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * @return null - 无应答或异常
         * true - 操作成功
         * false - 操作失败
         */
        public synchronized Boolean setEpcMatch(StUhf.InterrogatorModelDs.UmdEpcMatchSetting newEpcMatchData) {
            byte[] pl;
            // Disabling sends the single byte 0x01. Enabling sends 0x00, the EPC length as one
            // byte, then the EPC bytes, so a 12-byte EPC gives a 14-byte payload starting 00 0C.
            if (!newEpcMatchData.isEpcMatchEnabled())
                pl = new byte[]{0x01};
            else
                pl = ByteUtil.ByteUtils.builder()
                        .append(new byte[]{0x00})
                        .append((byte) newEpcMatchData.getEpc().getBytesLength())
                        .append(newEpcMatchData.getEpc().getBytes()).build();
            SyncCommand setter = (SyncCommand) transport.getCommand(CommandCode.cmd_set_access_epc_match);
            try {
                ResponseFrame result = (ResponseFrame) setter.execute(pl);
                if (result == null) return null;
                // isSuccess throws IllegalStateException for a reply longer than one byte; that
                // exception is not caught here.
                return result.isSuccess();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * A one-byte reply, whatever its value, is taken as matching disabled. Otherwise the EPC
         * is the payload from index 2 on, and pl[0] and pl[1] are not read.
         */
        public synchronized StUhf.InterrogatorModelDs.UmdEpcMatchSetting getEpcMatch() {
            SyncCommand getter = (SyncCommand) transport.getCommand(CommandCode.cmd_get_access_epc_match);
            try {
                ResponseFrame result = (ResponseFrame) getter.execute((byte[]) null);
                if (result == null) return null;
                byte[] pl = result.getPayload();
                if (pl.length == 1)
                    return StUhf.InterrogatorModelDs.UmdEpcMatchSetting.newInstanceOfDisable();
                else
                    return StUhf.InterrogatorModelDs.UmdEpcMatchSetting.newInstanceOfMatchingEpcFieldInUii(ByteUtil.ByteUtils.subArray(pl, 2, pl.length));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Every reply frame for this code reaches the callback set here, which replaces the
         * previous one, so one call can produce several callbacks. time is narrowed to one byte
         * and is the whole request payload.
         */
        public synchronized void realTimeInventory(int time, final StUhf.InterrogatorModelDs.UmdOnIso18k6cRealTimeInventory callback) {
            final AsyncCommand realTimeInventory = (AsyncCommand) transport.getCommand(CommandCode.cmd_real_time_inventory);
            realTimeInventory.setCallback(new Channel.Transaction.Callback<ResponseFrame>() {
                @Override
                protected void onResponse(ResponseFrame result) {
                    byte[] pl = result.getPayload();
                    if (pl.length == 1)
                        callback.onFinishedWithError(StUhf.InterrogatorModelDs.UmdErrorCode.ValueOf(pl[0]));
                    else {
                        byte[] data = result.getPayload();
                        // The frame's length byte counts address, command, payload and checksum,
                        // so getLength() == 10 means a seven-byte payload, read as data[0],
                        // data[1..2] and data[3..6] for the finishing call. Any other length is
                        // decoded as a tag frame: frequency/antenna byte first, UII from data[1],
                        // RSSI id in the last byte. The choice rests on frame length alone.
                        boolean isFinished = result.getLength() == 10;

                        if (isFinished) {
                            int numOfAntennas = ByteUtil.ByteUtils.toInt(data[0]);
                            int numOfTagsAdded = ByteUtil.ByteUtils.toInt(data[1], data[2]);
                            int numOfTags = ByteUtil.ByteUtils.toInt(data[3], data[4], data[5], data[6]);
                            callback.onFinishedSuccessfully(numOfAntennas, numOfTagsAdded, numOfTags);
                        } else {
                            StUhf.InterrogatorModelDs.UmdFrequencyPoint freq = StUhf.StUhfHeritages.InterrogatorModelDsHeritage.ValueOfUmdFrequencyPointByFreAntByte(data[0]);
                            Integer ant = StUhf.StUhfHeritages.InterrogatorModelDsHeritage.ValueOfAntennaIdByFreAntByte(data[0]);
                            StUhf.UII uii = StUhf.UII.getNewInstanceByBytes(data, 1);
                            StUhf.InterrogatorModelDs.UmdRssi rssi = StUhf.StUhfHeritages.InterrogatorModelDsHeritage._UmdRssi_.ValueOfId(data[data.length - 1]);
                            callback.onTagInventory(uii, freq, ant, rssi);
                        }
                    }
                }
            });
            try {
                realTimeInventory.send(new byte[]{(byte) time});
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Deprecated
        public synchronized ResponseFrame fastSwitchAntInventory() {
            return null;
        }

        /**
         * Decodes replies exactly as realTimeInventory does. The request is the session byte, the
         * target byte, and a fixed third byte of 1.
         */
        public synchronized void customizedSessionTargetInventory(StUhf.InterrogatorModelDs.UmdSession session, StUhf.InterrogatorModelDs.UmdTarget target, final StUhf.InterrogatorModelDs.UmdOnIso18k6cCustomizedSessionTargetInventory callback) {
            final AsyncCommand customizedSessionTargetInventory = (AsyncCommand) transport.getCommand(CommandCode.cmd_customized_session_target_inventory);
            customizedSessionTargetInventory.setCallback(new Channel.Transaction.Callback<ResponseFrame>() {
                @Override
                protected void onResponse(ResponseFrame result) {
                    byte[] pl = result.getPayload();
                    if (pl.length == 1)
                        callback.onFinishedWithError(StUhf.InterrogatorModelDs.UmdErrorCode.ValueOf(pl[0]));
                    else {
                        byte[] data = result.getPayload();
                        boolean isFinished = result.getLength() == 10;

                        if (isFinished) {
                            int numOfAntennas = ByteUtil.ByteUtils.toInt(data[0]);
                            int numOfTagsAdded = ByteUtil.ByteUtils.toInt(data[1], data[2]);
                            int numOfTags = ByteUtil.ByteUtils.toInt(data[3], data[4], data[5], data[6]);
                            callback.onFinishedSuccessfully(numOfAntennas, numOfTagsAdded, numOfTags);
                        } else {
                            StUhf.InterrogatorModelDs.UmdFrequencyPoint freq = StUhf.StUhfHeritages.InterrogatorModelDsHeritage.ValueOfUmdFrequencyPointByFreAntByte(data[0]);
                            int ant = StUhf.StUhfHeritages.InterrogatorModelDsHeritage.ValueOfAntennaIdByFreAntByte(data[0]);
                            StUhf.UII uii = StUhf.UII.getNewInstanceByBytes(data, 1);
                            StUhf.InterrogatorModelDs.UmdRssi rssi = StUhf.StUhfHeritages.InterrogatorModelDsHeritage._UmdRssi_.ValueOfId(data[data.length - 1]);
                            callback.onTagInventory(uii, freq, ant, rssi);
                        }
                    }
                }
            });
            try {
                customizedSessionTargetInventory.send(ByteUtil.ByteUtils.builder().append(session.getByte()).append(target.getByte()).append((byte) 1).build());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Deprecated
        public synchronized ResponseFrame setImpinjFastTid() {
            return null;
        }

        @Deprecated
        public synchronized ResponseFrame setAndSaveImpinjFastTid() {
            return null;
        }

        @Deprecated
        public synchronized ResponseFrame getImpinjFastTid() {
            return null;
        }

        /**
         * Reply payloads are told apart by size. One byte is an error, and two bytes go to
         * onFinishedSuccessfully. Longer payloads give a tag whose UID is subArray(pl, 1, 9);
         * pl[0] is not read. The request payload is empty.
         */
        public synchronized void iso18k6bInventory2(final StUhf.InterrogatorModelDs.UmdOnIso18k6bInventory callback) {
            final AsyncCommand iso18k6bInventory = (AsyncCommand) transport.getCommand(CommandCode.cmd_iso18000_6b_inventory);
            iso18k6bInventory.setCallback(new Channel.Transaction.Callback<ResponseFrame>() {
                @Override
                protected void onResponse(ResponseFrame result) {
                    byte[] pl = result.getPayload();
                    if (pl.length == 1)
                        callback.onFinishedWithError(StUhf.InterrogatorModelDs.UmdErrorCode.ValueOf(pl[0]));
                    else if (pl.length == 2) {
                        int numOfAntennas = ByteUtil.ByteUtils.toInt(pl[0]);
                        int numOfTags = ByteUtil.ByteUtils.toInt(pl[1]);
                        callback.onFinishedSuccessfully(numOfAntennas, numOfTags);
                    } else
                        callback.onTagInventory(StUhf.StUhfHeritages.InterrogatorModelDsHeritage.newIso18k6bInventoryResult(StUhf.UID.newUidInstance(ByteUtil.ByteUtils.subArray(pl, 1, 9))), 0);
                }
            });
            try {
                iso18k6bInventory.send((byte[]) null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * The request is the UID bytes, then the address and the byte count, each narrowed to one
         * byte. A one-byte reply becomes an error result; otherwise pl[0] and the payload from
         * index 1 go into the result. Returns null on no reply within 4000 ms or on IOException.
         */
        public synchronized StUhf.InterrogatorModelDs.UmdIso18k6bReadResult iso18k6bRead2(StUhf.UID uid, int adr, int numOfBytes) {
            SyncCommand read = (SyncCommand) transport.getCommand(CommandCode.cmd_iso18000_6b_read);
            try {
                ResponseFrame frame = (ResponseFrame) read.execute(ByteUtil.ByteUtils.builder().append(uid.getBytes())
                        .append((byte) adr).append((byte) numOfBytes).build());
                if (frame == null) return null;
                byte[] pl = frame.getPayload();
                if (pl.length == 1)
                    return StUhf.StUhfHeritages.InterrogatorModelDsHeritage
                            .newUmdIso18k6bReadResult(StUhf.InterrogatorModelDs.UmdErrorCode.ValueOf(pl[0]));
                return StUhf.StUhfHeritages.InterrogatorModelDsHeritage.
                        newUmdIso18k6bReadResult(pl[0], ByteUtil.ByteUtils.subArray(pl, 1, pl.length));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The request is the UID, the address byte, the content length as one byte, then the
         * content. On success the first two reply bytes are passed on as ints.
         */
        public synchronized StUhf.InterrogatorModelDs.UmdIso18k6bWriteResult iso18k6bWrite2(StUhf.UID uid, int adr, byte[] newContent) {
            SyncCommand write = (SyncCommand) transport.getCommand(CommandCode.cmd_iso18000_6b_write);
            try {
                ResponseFrame frame = (ResponseFrame) write.execute(ByteUtil.ByteUtils.builder().append(uid.getBytes())
                        .append((byte) adr).append((byte) newContent.length)
                        .append(newContent).build());
                if (frame == null) return null;
                byte[] pl = frame.getPayload();
                if (pl.length == 1)
                    return StUhf.StUhfHeritages.InterrogatorModelDsHeritage
                            .newUmdIso18k6bWriteResult(StUhf.InterrogatorModelDs.UmdErrorCode.ValueOf(pl[0]));
                return StUhf.StUhfHeritages.InterrogatorModelDsHeritage.
                        newUmdIso18k6bWriteResult(ByteUtil.ByteUtils.toInt(pl[0]), ByteUtil.ByteUtils.toInt(pl[1]));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The request is the UID followed by the address byte. On success, pl[0] is passed as an
         * int and pl[1] goes through LockResultStatus.ValueOf.
         */
        public synchronized StUhf.InterrogatorModelDs.UmdIso18k6bLockResult iso18k6bLock2(StUhf.UID uid, int adr) {
            SyncCommand lock = (SyncCommand) transport.getCommand(CommandCode.cmd_iso18000_6b_lock);
            try {
                ResponseFrame frame = (ResponseFrame) lock.execute(ByteUtil.ByteUtils.builder().append(uid.getBytes())
                        .append((byte) adr).build());
                if (frame == null) return null;
                byte[] pl = frame.getPayload();
                if (pl.length == 1)
                    return StUhf.StUhfHeritages.InterrogatorModelDsHeritage
                            .newUmdIso18k6bLockResult(StUhf.InterrogatorModelDs.UmdErrorCode.ValueOf(pl[0]));
                return StUhf.StUhfHeritages.InterrogatorModelDsHeritage.
                        newUmdIso18k6bLockResult(ByteUtil.ByteUtils.toInt(pl[0]),
                                StUhf.InterrogatorModelDs.UmdIso18k6bLockResult.LockResultStatus.ValueOf(pl[1]));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Same request shape as iso18k6bLock2. On success, pl[1] is mapped through
         * AddressLockStatus.ValueOf instead.
         */
        public synchronized StUhf.InterrogatorModelDs.UmdIso18k6bQueryLockResult iso18k6bQueryLock2(StUhf.UID uid, int adr) {
            SyncCommand lock = (SyncCommand) transport.getCommand(CommandCode.cmd_iso18000_6b_query_lock);
            try {
                ResponseFrame frame = (ResponseFrame) lock.execute(ByteUtil.ByteUtils.builder().append(uid.getBytes())
                        .append((byte) adr).build());
                if (frame == null) return null;
                byte[] pl = frame.getPayload();
                if (pl.length == 1)
                    return StUhf.StUhfHeritages.InterrogatorModelDsHeritage
                            .newUmdIso18k6bQueryLockResult(StUhf.InterrogatorModelDs.UmdErrorCode.ValueOf(pl[0]));
                return StUhf.StUhfHeritages.InterrogatorModelDsHeritage.
                        newUmdIso18k6bQueryLockResult(ByteUtil.ByteUtils.toInt(pl[0]),
                                StUhf.InterrogatorModelDs.UmdIso18k6bQueryLockResult.AddressLockStatus.ValueOf(pl[1]));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Sends an empty payload. Each reply frame for this code gives one onTagReceived call,
         * with frequency and antenna split by the shared InterrogatorModelDsHeritage helpers.
         */
        public synchronized void getInventoryBuffer(final StUhf.InterrogatorModelDs.UmdOnGetInventoryBuffer callback) {
            final AsyncCommand iso18k6bInventory = (AsyncCommand) transport.getCommand(CommandCode.cmd_get_inventory_buffer);
            iso18k6bInventory.setCallback(new Channel.Transaction.Callback<ResponseFrame>() {
                @Override
                protected void onResponse(ResponseFrame result) {
                    byte[] pl = result.getPayload();
                    if (pl.length == 1)
                        callback.onFailed(StUhf.InterrogatorModelDs.UmdErrorCode.ValueOf(pl[0]));
                    else {
                        // Reply: bytes 0 and 1 hold the spooled count, and pl[2] is the base for
                        // the positions after the UII. With pl[2] = 15, the RSSI id is pl[18] and
                        // the frequency/antenna byte pl[19]. The last byte is the read count.
                        int numOfTagSpooled = ByteUtil.ByteUtils.toInt(pl[0], pl[1]);
                        int rssiIdLength = ByteUtil.ByteUtils.toInt(pl[2]);
                        StUhf.UII uii = StUhf.UII.getNewInstanceByBytes(pl, 3);
                        StUhf.InterrogatorModelDs.UmdRssi rssi = StUhf.StUhfHeritages.InterrogatorModelDsHeritage._UmdRssi_.ValueOfId(pl[3 + rssiIdLength]);
                        StUhf.InterrogatorModelDs.UmdFrequencyPoint freq = StUhf.StUhfHeritages.InterrogatorModelDsHeritage.ValueOfUmdFrequencyPointByFreAntByte(pl[3 + rssiIdLength + 1]);
                        int antId = StUhf.StUhfHeritages.InterrogatorModelDsHeritage.ValueOfAntennaIdByFreAntByte(pl[3 + rssiIdLength + 1]);
                        int numOfTagRead = ByteUtil.ByteUtils.toInt(pl[pl.length - 1]);
                        callback.onTagReceived(numOfTagSpooled, uii, rssi, freq, antId, numOfTagRead);
                    }
                }
            });
            try {
                iso18k6bInventory.send((byte[]) null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Same reply layout as getInventoryBuffer, but the frequency/antenna byte is split inline
         * here instead of through the helpers.
         */
        public synchronized void getAndResetInventoryBuffer(final StUhf.InterrogatorModelDs.UmdOnGetInventoryBuffer callback) {
            final AsyncCommand iso18k6bInventory = (AsyncCommand) transport.getCommand(CommandCode.cmd_get_and_reset_inventory_buffer);
            iso18k6bInventory.setCallback(new Channel.Transaction.Callback<ResponseFrame>() {
                @Override
                protected void onResponse(ResponseFrame result) {
                    byte[] pl = result.getPayload();
                    if (pl.length == 1)
                        callback.onFailed(StUhf.InterrogatorModelDs.UmdErrorCode.ValueOf(pl[0]));
                    else {
                        int numOfTagSpooled = ByteUtil.ByteUtils.toInt(pl[0], pl[1]);
                        int rssiIdLength = ByteUtil.ByteUtils.toInt(pl[2]);
                        StUhf.UII uii = StUhf.UII.getNewInstanceByBytes(pl, 3);
                        StUhf.InterrogatorModelDs.UmdRssi rssi = StUhf.StUhfHeritages.InterrogatorModelDsHeritage._UmdRssi_.ValueOfId(pl[3 + rssiIdLength]);
                        // The upper six bits give the frequency id and the low two bits the
                        // antenna: 0x0D gives frequency id 3 and antenna 1. The & 0x3f drops the
                        // bits a signed shift copies in, so 0xFD still gives 63 rather than a
                        // negative id.
                        StUhf.InterrogatorModelDs.UmdFrequencyPoint freq = StUhf.StUhfHeritages.InterrogatorModelDsHeritage._UmdFrequencyPoint_.ValueOfId(
                                (byte) ((pl[3 + rssiIdLength + 1] >> 2) & 0x3f));
                        int antId = ByteUtil.ByteUtils.toInt(pl[3 + rssiIdLength + 1]) & 0x3;
                        int numOfTagRead = ByteUtil.ByteUtils.toInt(pl[pl.length - 1]);
                        callback.onTagReceived(numOfTagSpooled, uii, rssi, freq, antId, numOfTagRead);
                    }
                }
            });
            try {
                iso18k6bInventory.send((byte[]) null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Reads two payload bytes. A one-byte error reply throws ArrayIndexOutOfBoundsException,
         * which the IOException catch does not cover.
         */
        public synchronized Integer getInventoryBufferTagCount() {
            SyncCommand lock = (SyncCommand) transport.getCommand(CommandCode.cmd_get_inventory_buffer_tag_count);
            try {
                ResponseFrame frame = (ResponseFrame) lock.execute((byte[]) null);
                if (frame == null) return null;
                byte[] pl = frame.getPayload();
                return ByteUtil.ByteUtils.toInt(pl[0], pl[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        public synchronized Boolean resetInventoryBuffer() {
            SyncCommand lock = (SyncCommand) transport.getCommand(CommandCode.cmd_reset_inventory_buffer);
            try {
                ResponseFrame frame = (ResponseFrame) lock.execute((byte[]) null);
                if (frame == null) return null;
                byte[] pl = frame.getPayload();
                // Compares through UmdErrorCode.ValueOf instead of isSuccess, so a reply longer
                // than one byte does not throw. An unknown code or any code other than success
                // gives false.
                if (StUhf.InterrogatorModelDs.UmdErrorCode.ValueOf(pl[0]) == StUhf.InterrogatorModelDs.UmdErrorCode.command_success)
                    return true;
                return false;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * send starts the transaction, writes the frame and returns null without waiting for a
         * reply. Replies go to whatever callback setCallback stored last. Each instance is keyed
         * by exactly one CommandCode.
         */
        private static final class AsyncCommand extends Channel.Transaction<CommandCode, ResponseFrame, byte[], ByteUtil.Result> {
            /**
             * Reused for every send, with its payload overwritten each time. The commander's
             * synchronized methods keep two sends from writing into it at once.
             */
            FrameBuilder frameBuilder;

            public AsyncCommand(final CommandCode command) {
                super(new CommandCode[]{command});
                this.frameBuilder = new FrameBuilder(command);
            }

            @Override
            public ByteUtil.Result send(byte[] payload) throws IOException {
                // begin is called before the frame is written, so the transaction is already
                // started when the module's reply comes back.
                begin();
                frameBuilder.setPayload(payload);
                write(this.frameBuilder.buildFrame());
                return null;
            }
        }

        /**
         * A request/response command. encodeRequest wraps the payload in a frame, and
         * parseResponse hands the ResponseFrame through unchanged.
         */
        private static final class SyncCommand extends Channel.Request {
            FrameBuilder frameBuilder;

            /**
             * Both constructors build a request with AbortMode.Unabort and
             * Abortability.Unabortable, keyed by one CommandCode. This one takes the timeout from
             * the caller; only cmd_reset uses it, with 200.
             */
            public SyncCommand(long timeout, CommandCode findKey) {
                super(timeout, Channel.ChannelOptions.AbortMode.Unabort, Channel.ChannelOptions.Abortability.Unabortable, new CommandCode[]{findKey});
                this.frameBuilder = new FrameBuilder(findKey);
            }

            /**
             * The 4000 timeout used by every SyncCommand registration except cmd_reset.
             */
            public SyncCommand(CommandCode findKey) {
                super(4000L, Channel.ChannelOptions.AbortMode.Unabort, Channel.ChannelOptions.Abortability.Unabortable, new CommandCode[]{findKey});
                this.frameBuilder = new FrameBuilder(findKey);
            }

            /**
             * Overwrites the shared builder's payload just as AsyncCommand.send does, so it also
             * depends on the commander's lock.
             */
            protected byte[] encode(byte[] payload) {
                this.frameBuilder.setPayload(payload);
                return this.frameBuilder.buildFrame();
            }

            protected ResponseFrame passThrough(ResponseFrame response) {
                return response;
            }

            /**
             * The cast holds for packets built by ResponsePicker, which only ever adds
             * ResponseFrame objects; the frame is returned as is.
             */
            @Override
            protected Object parseResponse(ByteUtil.Packet response) {
                return passThrough((ResponseFrame) response);
            }

            @Override
            protected byte[] encodeRequest(Object request) {
                return encode((byte[]) request);
            }
        }

        /**
         * Every request frame is header 0xa0, a length byte, address 0xff, the command code, the
         * payload and a checksum. The length byte counts everything after itself.
         */
        private static final class FrameBuilder extends ByteUtil.RequestFrameBase {
            /**
             * -1 is 0xff as a signed byte, written into the address position of every request
             * frame.
             */
            private static final byte BROADCAST_ADDRESS = -1;
            private final byte commandCode;
            /**
             * Starts empty and is never null, because setPayload swaps null for a new empty array.
             * A non-null array passed in is kept by reference.
             */
            private byte[] payload = new byte[0];

            public FrameBuilder(CommandCode command) {
                this.commandCode = command.getCode();
            }

            public void setPayload(byte[] payload) {
                if (payload != null)
                    this.payload = payload;
                else
                    this.payload = new byte[0];
            }

            @Override
            public byte[] buildFrame() {
                // The total size is the payload length plus five fixed bytes, and frame[1] is that
                // total minus two. A one-byte payload gives a six-byte frame with frame[1] = 4.
                int length = 1 + 1 + 1 + 1 + payload.length + 1;
                int indexOfCheckSum = length - 1;

                byte[] frame = new byte[length];

                frame[0] = (byte) 0xa0;
                frame[1] = (byte) (1 + 1 + 1 + this.payload.length);
                frame[2] = BROADCAST_ADDRESS;
                frame[3] = this.commandCode;

                for (int i = 0; i < this.payload.length; i++) {
                    frame[4 + i] = this.payload[i];
                }

                // For cmd_set_output_power with payload 0x1E the bytes are a0 04 ff 76 1e. They
                // sum to 567, whose low byte is 55, so the checksum is 256 − 55 = 201, that is
                // 0xC9.
                frame[indexOfCheckSum] = checksum(frame, indexOfCheckSum);

                return frame;
            }

            /**
             * Adds bytes as signed values with byte overflow, then negates. Only the low eight
             * bits survive, so the result matches ResponseFrame.checksum's int sum, and a whole
             * frame including its checksum sums to zero modulo 256.
             */
            private static byte checksum(byte[] frame, int lengthToBeCalculated) {
                byte result = 0;
                for (int i = 0; i < lengthToBeCalculated; i++) {
                    result += frame[i];
                }
                return (byte) (0 - result);
            }
        }

        /**
         * 模块返回的应答帧
         */
        static final class ResponseFrame extends ByteUtil.Packet {
            /**
             * The frame's length byte read unsigned: the count of bytes after it, from address
             * through checksum.
             */
            private final int length;
            private final CommandCode command;
            private final byte[] payload;

            public ResponseFrame(byte[] frame) {
                // getClass makes a null frame fail with NullPointerException before any index is
                // read.
                frame.getClass();
                if (frame[0] != (byte) 0xa0) throw new IllegalArgumentException();
                this.length = frame[1] & 0xff;
                // The array must be exactly length + 2 bytes. Any other size throws
                // IllegalArgumentException, as do a wrong header, a bad checksum and an unknown
                // command.
                if ((this.length + 2) != frame.length) throw new IllegalArgumentException();
                if (checksum(frame, 0, frame.length - 1) != frame[frame.length - 1])
                    throw new IllegalArgumentException("check sum incorrect");

                // frame[3] is passed as a signed byte widened to int, the form fromCode compares
                // against, so codes from 0x80 up still match.
                command = CommandCode.fromCode(frame[3]);
                if (null == command) throw new IllegalArgumentException();

                // The payload is length minus address, command and checksum, so a length of 4
                // leaves the single byte frame[4]. The address byte frame[2] is not examined.
                payload = new byte[length - 1 - 1 - 1];
                for (int i = 0; i < payload.length; i++) payload[i] = frame[4 + i];
            }

            @Override
            public Object getKey() {
                // The key is the CommandCode, the same value each SyncCommand and AsyncCommand is
                // constructed with.
                return getCommand();
            }

            public int getLength() {
                return length;
            }

            public CommandCode getCommand() {
                return command;
            }

            public byte[] getPayload() {
                // Returns a copy each time, so callers that edit the array leave the frame
                // unchanged, and every call allocates a new array.
                return payload.clone();
            }

            /**
             * 只应该用于payload.length==1的情况，否则抛出IllegalStateException异常
             */
            public StUhf.InterrogatorModelDs.UmdErrorCode getErrorCode() {
                if (payload.length != 1)
                    throw new IllegalStateException();
                return StUhf.InterrogatorModelDs.UmdErrorCode.ValueOf(payload[0]);
            }

            /**
             * Null when the single byte matches no UmdErrorCode. Throws IllegalStateException
             * through getErrorCode when the payload is not exactly one byte.
             */
            public Boolean isSuccess() {
                StUhf.InterrogatorModelDs.UmdErrorCode errorCode = getErrorCode();
                if (errorCode == null) return null;
                return errorCode == StUhf.InterrogatorModelDs.UmdErrorCode.command_success;
            }

            /**
             * Sums from begin up to but not including end and keeps the low byte of the negated
             * total. The constructor passes 0 and frame.length − 1, so the checksum byte itself is
             * left out of the sum.
             */
            public byte checksum(byte[] buffer, int begin, int end) {
                Integer result = 0;
                for (int i = begin; i < end; i++) {
                    result = result + ByteUtil.ByteUtils.toInt(buffer[i]);
                }
                return (byte) (0 - result);
            }
        }

        /**
         * 帧解析
         * 从接收缓冲区中取出完整的应答帧
         */
        static final class ResponsePicker extends ByteUtil.FrameParser<ResponseFrame> {
            private static final String LOG_TAG = "UhfModelD0Abstract.CommonCommander.ResponsePicker";

            /**
             * Works on the transport's receive buffer in place: it removes every byte it consumes
             * and leaves an incomplete frame at the front for a later call. Frames that fail
             * ResponseFrame validation are dropped whole, and parsing goes on with the next bytes.
             */
            @Override
            public void parse(List<Byte> displayBuffer, List<ResponseFrame> resultContainer) {
                // The whole buffer is traced on every call, before anything is removed.
                ByteUtil.DebugTrace.logSink.trace(LOG_TAG, "当前缓冲区字节：", displayBuffer);

                while (true) {
                    /**剔除无帧头的数据，如果数据中没有帧头数据则依然为0*/
                    {
                        // Drops bytes one at a time from the front until a 0xa0 is first; an empty
                        // buffer stops the loop at once.
                        while (displayBuffer.size() > 0) {
                            if (displayBuffer.get(0) == (byte) 0xa0)
                                break;
                            ByteUtil.DebugTrace.logSink.trace(LOG_TAG, "舍弃一个不成帧的字节：", new byte[]{displayBuffer.get(0)});
                            displayBuffer.remove(0);
                        }
					/*不足5个字节时数据尚不完整，等待更多数据*/
                        if (displayBuffer.size() < 5) break;
                    }

					/*
					 * 一个完整的数据帧数据数量不能少于这个长度
					 */
                    int schemaLength = displayBuffer.get(1) & 0xff;
                    // Five bytes is the smallest frame: header, length, address, command and
                    // checksum. A complete frame needs its length byte's count plus two bytes for
                    // header and length. Returning here leaves a partial frame in place, so more
                    // bytes can complete it later.
                    int minimumChunkLength = 1 + 1 + schemaLength;
                    if (displayBuffer.size() < minimumChunkLength)
                        return;

                    // Bytes are removed before validation, so a 0xa0 that is not a real header
                    // takes its following length-byte count of bytes with it. Example: with 11 a0
                    // 04 01 76 10 d5 a0 04, the 11 is dropped, six bytes become one frame, and a0
                    // 04 stay because fewer than five bytes remain.
                    byte[] singleFrame = new byte[minimumChunkLength];
                    for (int i = 0; i < singleFrame.length; i++) {
                        singleFrame[i] = displayBuffer.get(0);
                        displayBuffer.remove(0);
                    }

                    try {
                        ResponseFrame responseFrame = new ResponseFrame(singleFrame);
                        resultContainer.add(responseFrame);
                        ByteUtil.DebugTrace.logSink.trace(LOG_TAG, "成帧：", singleFrame);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        ByteUtil.DebugTrace.logSink.trace(LOG_TAG, "舍弃一个异常的帧：", singleFrame);
                    }
                }
            }
        }

        /**
         * Each constant keeps its code narrowed to a byte, so codes from 0x80 up are stored as
         * negative values; cmd_inventory holds −128.
         */
        private enum CommandCode {
            cmd_reset(0x70),
            cmd_set_uart_baudrate(0x71),
            cmd_get_firmware_version(0x72),
            cmd_set_reader_address(0x73),
            cmd_set_work_antenna(0x74),
            cmd_get_work_antenna(0x75),
            cmd_set_output_power(0x76),
            cmd_get_output_power(0x77),
            cmd_set_frequency_region(0x78),
            cmd_get_frequency_region(0x79),
            cmd_set_beeper_mode(0x7A),
            cmd_get_reader_temperature(0x7B),
            cmd_read_gpio_value(0x60),
            cmd_write_gpio_value(0x61),
            cmd_set_ant_connection_detector(0x62),
            cmd_get_ant_connection_detector(0x63),
            cmd_set_temporary_output_power(0x66),
            cmd_set_reader_identifier(0x67),
            cmd_get_reader_identifier(0x68),
            cmd_set_rf_link_profile(0x69),
            cmd_get_rf_link_profile(0x6A),
            cmd_get_rf_port_return_loss(0x7E),
            cmd_inventory(0x80),
            cmd_read(0x81),
            cmd_write(0x82),
            cmd_lock(0x83),
            cmd_kill(0x84),
            cmd_set_access_epc_match(0x85),
            cmd_get_access_epc_match(0x86),
            cmd_real_time_inventory(0x89),
            cmd_fast_switch_ant_inventory(0x8A),
            cmd_customized_session_target_inventory(0x8B),
            cmd_set_impinj_fast_tid(0x8C),
            cmd_set_and_save_impinj_fast_tid(0x8D),
            cmd_get_impinj_fast_tid(0x8E),
            cmd_iso18000_6b_inventory(0xb0),
            cmd_iso18000_6b_read(0xb1),
            cmd_iso18000_6b_write(0xb2),
            cmd_iso18000_6b_lock(0xb3),
            cmd_iso18000_6b_query_lock(0xb4),
            cmd_get_inventory_buffer(0x90),
            cmd_get_and_reset_inventory_buffer(0x91),
            cmd_get_inventory_buffer_tag_count(0x92),
            cmd_reset_inventory_buffer(0x93);

            private final byte code;

            CommandCode(int code) {
                this.code = (byte) code;
            }

            public byte getCode() {
                return this.code;
            }

            /**
             * A linear scan that compares each stored byte, widened to int, with byteValue,
             * returning null when nothing matches. A frame byte passed as a byte matches, but
             * fromCode(0x80) passed as the positive int 128 finds nothing.
             */
            public static final CommandCode fromCode(int byteValue) {
                CommandCode[] commandCodes = values();
                for (int i = 0; i < commandCodes.length; i++) {
                    if (commandCodes[i].getCode() == byteValue)
                        return commandCodes[i];
                }
                return null;
            }
        }
    }
}
