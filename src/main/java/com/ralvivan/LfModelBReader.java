/*
 * Drives one of two low-frequency transceiver variants over a serial port, with the variant fixed
 * by the first getInstance call. open checks that the hub has no occupants, powers the module on
 * for the mapped session model and starts a 19200 baud serial engine. Its data callback either
 * completes a pending requestAck or parses an 8-byte frame into TagData for the listener that
 * matches the variant. transmit and requestAck write single command bytes and need a prior
 * successful open, while close powers off and clears the port so open can run again. The thread
 * that delivers the first frame is recorded, and open, transmit and requestAck refuse to run on
 * it.
 */
package com.ralvivan;

import android.os.SystemClock;

import com.ralvivan.DeviceHub.ReaderModule;
import com.ralvivan.function.openapi.unstable.StLf;
import com.ralvivan.support.util.ByteUtil;
import com.ralvivan.support.util.DebugLog;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 提供对低频模块B/B2数据收发底层接口的封装
 */
public
class LfModelBReader {

    /**
     * Holds the first instance created; nothing resets it, so its model decides the variant for
     * every later getInstance call.
     */
    private static LfModelBReader instance;

    /**
     * Non-null exactly while the reader is open; open refuses to run again until close sets it
     * back to null.
     */
    ByteUtil.SerialPort2 serialPort;

    /**
     * Set by the data callback on its first frame after open, and cleared by open and close so
     * each session records its own thread.
     */
    Thread callbackThread;

    /**
     * The data callback consults only the listener that matches model; the other one is stored but
     * not called.
     */
    StLf.TransceiverModelB.TagInfoListener   listenerB;
    StLf.TransceiverModelB2.TagInfoListener listenerB2;

    /**
     * Shared with the data callback: requestAck clears it and waits on its monitor, and the
     * callback sets it and notifies when the acknowledgement byte arrives.
     */
    final AtomicBoolean ackReceived = new AtomicBoolean(false);
    final StLf.TransceiverModel model;
    /**
     * Hub-side model handed to powerOn, resolved once from model in the constructor.
     */
    private final ReaderModule.LfHandler.LfModel sessionModel;

    private
    LfModelBReader(StLf.TransceiverModel model) {
        if (null == model) {
            throw new IllegalArgumentException();
        }
        this.model = model;
        // The anonymous Callable only gives resolveSessionModel a scope; the method is called
        // directly rather than through call().
        sessionModel = new Callable<ReaderModule.LfHandler.LfModel>() {
            @Override
            public ReaderModule.LfHandler.LfModel call() throws Exception {
                return resolveSessionModel();
            }

            ReaderModule.LfHandler.LfModel resolveSessionModel() {
                switch (model) {
                    case TransceiverModelB:
                        return ReaderModule.LfHandler.LfModel.TransceiverModelB;
                    case TransceiverModelB2:
                        return ReaderModule.LfHandler.LfModel.TransceiverModelB2;
                }
                // getInstance rejects other models before constructing, so it does not reach this
                // line.
                throw new IllegalArgumentException("unsupported lf model on this class ,there must be some bug in sdk");

            }
        }.resolveSessionModel();
    }

    /**
     * 注意，调的第一次调用指定使用何种LF模块，之后不能改变，即再次调用时也必须设为相同的模块参数
     */
    public static final synchronized
    LfModelBReader getInstance(StLf.TransceiverModel model) {
        if (null == model) {
            throw new IllegalArgumentException("null is not allowed");
        }

        // Checking before construction means an unsupported model never creates, and so never
        // pins, the singleton.
        switch (model) {
            case TransceiverModelB:
            case TransceiverModelB2:
                break;
            default:
                throw new IllegalArgumentException("unsupported model " + model);
        }

        if (instance == null) {
            instance = new LfModelBReader(model);
        }
        // Example: getInstance(TransceiverModelB) followed by getInstance(TransceiverModelB2)
        // throws here, because the instance from the first call keeps model B.
        if (instance.model != model) {
            throw new IllegalArgumentException("a different model is not allowed, pre model is " + instance.model + " current model is " + model);
        }

        return instance;
    }


    /**
     * 打开串口
     * <p>
     * <p>本类会使用java串口引擎打开设备文件{@link com.ralvivan.support.util.ByteUtil.SerialPort2}，
     * 须要单独打开该设备文件时请先关闭本类。
     *
     * @return {@code true} 表示串口打开成功, {@code false} 表示串口打开失败
     * @throws IllegalStateException 在回调中调用本方法时抛出
     */
    public synchronized
    boolean open() {
        if (this.serialPort != null) {
            throw new IllegalStateException("this instance had been inited");
        }

        if (Thread.currentThread() == callbackThread) {
            throw new IllegalStateException("Do not call this method in call back thread");
        }

        // Another user holds the LF hub, so return false without powering on or touching the port.
        if (DeviceHub.getInstance().getReaderModule().getLfHandler().getOccupants().size() != 0) {
            return false;
        }

        DeviceHub.getInstance().getReaderModule().getLfHandler().powerOn(sessionModel);

        // Cleared so the callback records this session's thread and the guard above cannot match a
        // thread from an earlier session.
        callbackThread = null;

        this.serialPort = ByteUtil.SerialPort2.create(DeviceHub.getInstance().getReaderModule().getLfHandler().getSerialPortPath(), 19200);

        this.serialPort.setDataListener(new ByteUtil.SerialPort2.SerialDataListener() {
            @Override
            public
            void onDataReceived(byte[] bytes) {
                if (DebugLog.isEnabled()) {
                    DebugLog.log("LfModelB134K6830Impl", "收到原始信息：" + ByteUtil.ByteUtils.toHexString(bytes));
                }
                // Recorded once per session; the thread guards in the public methods compare
                // against it.
                if (callbackThread == null) {
                    callbackThread = Thread.currentThread();
                }

                //应答信息
                if (bytes.length == 1 && bytes[0] == (byte) 0xB1) {
                    // The flag is set under the monitor, so a waiting requestAck cannot miss the
                    // notify; with no request waiting, the flag stays true until the next
                    // requestAck clears it.
                    synchronized (ackReceived) {
                        ackReceived.set(true);
                        ackReceived.notifyAll();
                    }
                    return;
                }

                // Every frame other than the one-byte acknowledgement is treated as tag data; when
                // the matching listener is null, the frame is dropped without parsing.
                switch (model) {
                    case TransceiverModelB:
                        // Read once into a local so that a concurrent setListener(null) cannot
                        // clear it between the check and the call.
                        StLf.TransceiverModelB.TagInfoListener listenerB = LfModelBReader.this.listenerB;
                        if (listenerB != null) {
                            TagData tag = TagData.parse(model, bytes);
                            listenerB.onNewTag(tag.asModelBInfo());
                        }
                        break;
                    case TransceiverModelB2:
                        StLf.TransceiverModelB2.TagInfoListener listenerB2 = LfModelBReader.this.listenerB2;
                        if (listenerB2 != null) {
                            TagData tag = TagData.parse(model, bytes);
                            listenerB2.onNewTag(tag.asModelB2Info());
                        }
                        break;
                    default:
                        throw new IllegalStateException("unknown model :" + model);
                }

            }
        });

        // serialPort is already assigned here, so on failure close() shuts the port, powers off
        // and resets the hub model before false is returned.
        try {
            this.serialPort.open();
        } catch (IOException e) {
            e.printStackTrace();
            close();
            return false;
        }

        return true;
    }

    /**
     * 关闭并释放串口资源
     */
    public synchronized
    void close() {
        // Does nothing when not open, so a second close has no further effect.
        if (this.serialPort != null) {

            this.serialPort.close();

            // Power-off and resetModel follow the port close and undo the powerOn done in open.
            DeviceHub.getInstance().getReaderModule().getLfHandler().powerOff();
            DeviceHub.getInstance().getReaderModule().getLfHandler().resetModel();

            this.serialPort = null;
            this.callbackThread = null;
        }
    }

    /**
     * 触发发射
     *
     * @throws IllegalStateException 在未调{@link #open()}或回调线程中调用本方法时抛出
     */
    public synchronized
    void transmit() {

        if (this.serialPort == null) {
            throw new IllegalStateException("this instance has not been inited");
        }

        if (Thread.currentThread() == callbackThread) {
            throw new IllegalStateException("Do not call this method in call back thread");
        }

        try {
            if (DebugLog.isEnabled()) {
                DebugLog.log("LfModelB134K6830Impl", "transmite");
            }
            // Fire and forget: tags arrive later through the data listener, and a write failure is
            // thrown as IllegalStateException.
            this.serialPort.write(new byte[]{(byte) 0xAA});
        } catch (IOException e) {
            throw new IllegalStateException("transmit write failed", e);
        }
    }

    /**
     * 请求模块应答，若检测到模块应答则本方法返回{@code true}，否则返回{@code null}.
     *
     * @return {@code true} 表示检测到应答, {@code null} 表示超过1秒未检测到应答。
     * @throws IllegalStateException 在未调{@link #open()}或回调线程中调用本方法时抛出
     */
    public synchronized
    Boolean requestAck() {

        if (this.serialPort == null) {
            throw new IllegalStateException("this instance has not been inited");
        }

        // Waiting for the acknowledgement on the callback thread would block the thread that
        // delivers it.
        if (Thread.currentThread() == callbackThread) {
            throw new IllegalStateException("Do not call this method in call back thread");
        }

        // The monitor is taken before the command is written, so an immediate reply blocks in the
        // callback until wait() releases the monitor and cannot land before the flag is reset.
        synchronized (ackReceived) {
            ackReceived.set(false);

            try {
                // A write failure is only logged, and the method still waits out the timeout.
                this.serialPort.write(new byte[]{(byte) 0xBB});
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Clears a pending interrupt so that wait() does not throw at once; the interrupt is
            // restored after the wait.
            boolean interrupted = Thread.interrupted();

            final long TIME_OUT = 1000L;
            long now = SystemClock.elapsedRealtime();
            long restTime = TIME_OUT + now - SystemClock.elapsedRealtime();

            // Any return from wait, whether by notify or by timeout, ends the loop; only an
            // interrupt recomputes the time left and waits again. Example: interrupted after 300
            // ms, it waits about 700 ms more.
            while (restTime > 0) {
                try {
                    ackReceived.wait(restTime);
                    break;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    interrupted = true;
                }
                restTime = TIME_OUT + now - SystemClock.elapsedRealtime();
            }

            if (interrupted) {
                Thread.currentThread().interrupt();
            }

            // The result is true or null, never false, so callers must null-check before unboxing.
            if (ackReceived.get()) {
                return true;
            } else {
                return null;
            }

        }

    }

    public
    void setListener(StLf.TransceiverModelB.TagInfoListener listener) {
        this.listenerB = listener;
    }

    public
    void setListener(StLf.TransceiverModelB2.TagInfoListener listener) {
        this.listenerB2 = listener;
    }

    /**
     * A decoded 8-byte frame: the country code comes from bytes 0–1 and the uid from bytes 2–6,
     * and byte 7 only feeds the checksum.
     */
    public static
    class TagData {
        private final int  countryCode;
        private final long uid;

        /**
         * Throws IllegalArgumentException for null, for a length other than 8, or when the
         * checksum required by model fails.
         */
        public static
        TagData parse(StLf.TransceiverModel model, byte[] originalData) {


            if (null == originalData) {
                throw new IllegalArgumentException();
            }

            if (originalData.length != 8) {
                throw new IllegalArgumentException();
            }

            /**断言*/
            byte xor = 0;
            for (int i = 0; i < 8; i++) {
                xor ^= originalData[i];
            }
            // Variant B needs the XOR of all eight bytes to be 0, and B2 needs 0x3B. Example: the
            // bytes 01 00 00 00 00 00 00 3A XOR to 0x3B, so they pass for B2 and fail for B.
            switch (model) {
                case TransceiverModelB:
                    if (xor != 0) {
                        throw new IllegalArgumentException();
                    }
                    break;
                case TransceiverModelB2:
                    if (xor != 0x3B) {
                        throw new IllegalArgumentException();
                    }
                    break;
                default:
                    throw new IllegalStateException("unknown TransceiverModel:" + model);
            }

            /******数据解析********/

            int countryCode = (int) ByteUtil.ByteUtils.toLong(originalData[1], originalData[0]);

            // Bytes 6 down to 2 are passed in reverse of arrival order, the same reversal the
            // country code uses with bytes 1 and 0.
            long uid = 0
                    | ByteUtil.ByteUtils.toLong(
                    originalData[6],
                    originalData[5],
                    originalData[4],
                    originalData[3],
                    originalData[2]
            );


            return new TagData(countryCode, uid);
        }

        private
        TagData(int countryCode, long uid) {
            this.countryCode = countryCode;
            this.uid = uid;
        }

        public
        int getCountryCode() {
            return this.countryCode;
        }

        public
        long getUid() {
            return this.uid;
        }

        /**
         * The returned view reads this TagData's final fields through its getters, so its values
         * cannot change afterwards.
         */
        public
        StLf.TransceiverModelB.TagInfo asModelBInfo() {
            return new StLf.TransceiverModelB.TagInfo() {
                @Override
                public int countryCode() {
                    return TagData.this.getCountryCode();
                }

                @Override
                public long uid() {
                    return TagData.this.getUid();
                }
            };
        }

        public
        StLf.TransceiverModelB2.TagInfo asModelB2Info() {
            return new StLf.TransceiverModelB2.TagInfo() {
                @Override
                public int countryCode() {
                    return TagData.this.getCountryCode();
                }

                @Override
                public long uid() {
                    return TagData.this.getUid();
                }
            };
        }
    }

}
