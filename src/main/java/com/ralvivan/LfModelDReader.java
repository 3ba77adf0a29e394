/*
 * Reads tags from a further low-frequency transceiver variant that this class never writes to.
 * open powers the module on and starts a port at 9600 baud with 8 data bits, no parity and two
 * stop bits. Each received 30-byte frame is checked, split into text hex fields, reversed, parsed
 * and delivered to the listener as a ModelDTagInfo. The callback thread, recorded on the first
 * frame, is used only to reject open and setListener calls made from it. ModelDTagInfo also packs
 * five decoded fields into one 64-bit value through a shared static bit layout.
 */
package com.ralvivan;

import com.ralvivan.DeviceHub.ReaderModule;
import com.ralvivan.function.openapi.unstable.StLf;
import com.ralvivan.support.util.ByteUtil;
import com.ralvivan.support.util.DebugLog;
import com.ralvivan.support.util.SerialParams;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 提供对低频模块D数据收发底层接口的封装
 * <p>
 * <p>注意，本类不支持回调中再调用本类的方法
 */
public class LfModelDReader {

    /**
     * Log tag for every DebugLog call made by the frame callback.
     */
    private static final String TAG = "LfModelDSmcHrm20Impl";


    private static final LfModelDReader INSTANCE = new LfModelDReader();


    ByteUtil.SerialPort2 serialPort;

    /**
     * Written by the callback thread and compared in open and setListener.
     */
    Thread callbackThread;

    final AtomicBoolean ackReceived = new AtomicBoolean(false);


    /**
     * Read once per frame into a local, so a setListener(null) between the check and the call
     * cannot clear it.
     */
    private StLf.TransceiverModelD.TagInfoListener listener;


    private LfModelDReader() {
    }

    public static final LfModelDReader getInstance() {
        return INSTANCE;
    }

    public synchronized boolean open() {
        if (this.serialPort != null) {
            throw new IllegalStateException("this instance had been inited");
        }

        if (Thread.currentThread() == callbackThread) {
            throw new IllegalStateException("Do not call this method in call back thread");
        }

        // Another user holds the LF hub, so return false without powering on.
        if (DeviceHub.getInstance().getReaderModule().getLfHandler().getOccupants().size() != 0) {
            return false;
        }

        DeviceHub.getInstance().getReaderModule().getLfHandler().powerOn(ReaderModule.LfHandler.LfModel.TransceiverModelD);

        // Cleared so that the new session's first frame records its own thread.
        callbackThread = null;

        // An IOException from create or open lands in close() and makes open return false.
        try {
            this.serialPort = ByteUtil.SerialPort2.create(DeviceHub.getInstance().getReaderModule().getLfHandler().getSerialPortPath(),
                    9600, // 9600bps
                    386,
                    SerialParams.Config.CharSize.CSize8, // data size
                    SerialParams.Config.Parity.Non, // parity
                    SerialParams.Config.StopBits.StopBits2 // stop bits
            );
            this.serialPort.setDataListener(new ReaderDataListener());
            this.serialPort.open();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            close();
            return false;
        }
    }

    public synchronized void close() {
        if (this.serialPort != null) {
            //关闭串口
            this.serialPort.close();

            //断电
            DeviceHub.getInstance().getReaderModule().getLfHandler().powerOff();
            DeviceHub.getInstance().getReaderModule().getLfHandler().resetModel();

            this.serialPort = null;
            this.callbackThread = null;
        }
    }


    /**
     * 设置标签信息监听者
     *
     * @throws IllegalStateException 在回调中调用本方法时抛出
     */
    public void setListener(StLf.TransceiverModelD.TagInfoListener listener) {
        // Rejects calls from the callback thread; otherwise the listener is replaced by a plain
        // field write.
        if (Thread.currentThread() == callbackThread) {
            throw new IllegalStateException("Do not call this method in call back thread");
        }

        this.listener = listener;
    }

    /**
     * Validates and decodes frames on the serial engine's thread; a failed check throws
     * IllegalArgumentException out of onDataReceived and no listener is called.
     */
    final private class ReaderDataListener implements ByteUtil.SerialPort2.SerialDataListener {

        @Override
        public
        void onDataReceived(byte[] originalData) {

            //记录调用onDataReceived的线程，只为后续检测，无其他用途
            if (callbackThread == null) {
                callbackThread = Thread.currentThread();
            }

            // Logs the raw frame in hex before any validation.
            DebugLog.log(TAG, ByteUtil.ByteUtils.toHexString(originalData));


            /**将要为数据分析的准备，数据长度断言*/
            if (null == originalData || originalData.length != 30) {
                // A frame must be exactly 30 bytes: marker, 26 field bytes, two check bytes and an
                // end marker.
                throw new IllegalArgumentException();
            }

            /**将要准备，数据首位断言*/
            if (originalData[0] != 2
                    ||
                    (
                            originalData[29] != 3
                                    &&
                                    originalData[29] != 7
                    )
                    ) {
                // Byte 0 must be 2, and byte 29 must be 3 or 7.
                throw new IllegalArgumentException();
            }

            /**将要准备xor运算结果*/
            byte xor = new Callable<Byte>() {
                @Override
                public Byte call() throws Exception {
                    return checkXOR();
                }

                // XOR over bytes 1 to 26, so the markers and the two check bytes are left out.
                Byte checkXOR() {
                    byte xor = 0;
                    for (int i = 1; i <= 26; i++) {
                        xor ^= originalData[i];
                    }
                    return xor;
                }
            }.checkXOR();

            /**将要数据xor校验断言*/
            if (originalData[27] != xor) {
                throw new IllegalArgumentException();
            }

            /**将要数据xor校验断言2*/
            if (originalData[28] != (byte) (~xor)) {
                // Byte 28 must be the bitwise complement of that XOR. Example: an XOR of 0x5A
                // needs 0x5A in byte 27 and 0xA5 in byte 28.
                throw new IllegalArgumentException();
            }

            /**将要实施数据分析，分析前首先记录原始数据*/
            final byte[] serialNumber_org = ByteUtil.ByteUtils.copyOfRange(originalData, 1, 11);
            // The ranges 1–11, 11–15, 15–16, 16–17, 17–21 and 21–27 run back to back over bytes 1
            // to 26, the same span the XOR covers, giving fields of 10, 4, 1, 1, 4 and 6 bytes.
            final byte[] countryCode_org = ByteUtil.ByteUtils.copyOfRange(originalData, 11, 15);

            final byte[] dataBlock_org = ByteUtil.ByteUtils.copyOfRange(originalData, 15, 16);
            final byte[] animal_org = ByteUtil.ByteUtils.copyOfRange(originalData, 16, 17);

            final byte[] reservedCode_org = ByteUtil.ByteUtils.copyOfRange(originalData, 17, 21);
            final byte[] extendedCode_org = ByteUtil.ByteUtils.copyOfRange(originalData, 21, 27);


            if (DebugLog.isEnabled()) {
                DebugLog.log(TAG, " infoOrg:", new Object() {
                    @Override
                    public String toString() {
                        return "  序号:" + new String(serialNumber_org)
                                + "  国码:" + new String(countryCode_org)
                                + "  DataBlock:" + new String(dataBlock_org)
                                + "  animal:" + new String(animal_org)
                                + "  保留码:" + new String(reservedCode_org)
                                + "  扩充码:" + new String(extendedCode_org);
                    }
                });
            }


            /**将各数据域翻转*/
            final String serialNumber_read = reverseString(new String(serialNumber_org));
            // Characters are reversed before hex parsing, so the last character received becomes
            // the most significant digit. Example: "1A2B" becomes "B2A1", which parses as 0xB2A1 =
            // 45729.
            final String countryCode_read = reverseString(new String(countryCode_org));

            final String dataBlock_read = reverseString(new String(dataBlock_org));
            final String animal_read = reverseString(new String(animal_org));

            final String reservedCode_read = reverseString(new String(reservedCode_org));
            final String extendedCode_read = reverseString(new String(extendedCode_org));

            DebugLog.log(TAG, " infoRead:", new Object() {
                @Override
                public String toString() {
                    return "  序号:" + serialNumber_read
                            + "  国码:" + countryCode_read
                            + "  DataBlock:" + dataBlock_read
                            + "  animal:" + animal_read
                            + "  保留码:" + reservedCode_read
                            + "  扩充码:" + extendedCode_read;
                }
            });

            /**输出各数据域的数值*/
            {
                DebugLog.log(TAG, " infoInt:", new Object() {
                    @Override
                    public String toString() {
                        return "" +
                                "  序号:" + Long.valueOf(serialNumber_read, 16) +
                                "  国码:" + Integer.valueOf(countryCode_read, 16) +
                                "  DataBlock:" + Integer.valueOf(dataBlock_read, 16) +
                                "  animal:" + Integer.valueOf(animal_read, 16) +
                                "  保留码:" + Integer.valueOf(reservedCode_read, 16) +
                                "  扩充码:" + Integer.valueOf(extendedCode_read, 16)
                                ;
                    }
                });
            }


            /**将要数据通报给监听者*/
            final StLf.TransceiverModelD.TagInfoListener listener = LfModelDReader.this.listener;
            if (listener != null) {

                // Each field is parsed again as a base-16 Long, in the constructor's parameter
                // order; a non-hex character makes Long.valueOf throw NumberFormatException and no
                // tag is delivered.
                listener.onNewTag(new ModelDTagInfo(
                        Long.valueOf(animal_read, 16),
                        Long.valueOf(reservedCode_read, 16),
                        Long.valueOf(dataBlock_read, 16),
                        Long.valueOf(countryCode_read, 16),
                        Long.valueOf(serialNumber_read, 16),
                        Long.valueOf(extendedCode_read, 16)
                ));
            }
        }

        /**
         * 翻转字符串
         */
        String reverseString(String org) {


            // Copies characters from the end backwards. Example: "0A3" becomes "3A0", and an empty
            // string stays empty.
            char[] result = new char[org.length()];

            for (int i = 0; i < result.length; i++) {
                result[i] = org
                        .charAt(org.length() - 1 - i);
            }

            return new String(result);
        }
    }


    public static
    class ModelDTagInfo extends StLf.TransceiverModelD.TagInfo {
        /**
         * The ranges 0–37 for 序号, 38–47 for 国码, 48 for DataBlock, 49–62 for 保留码 and 63 for animal
         * cover the 64 bits without overlap; 扩充码 gets no range and is not packed.
         */
        final private static ByteUtil.FrameBuilder.BitField<TagField> FIELD_LAYOUT =
                ByteUtil.FrameBuilder.<TagField>builder()
                        .field(TagField.animal, 63, 63)
                        .field(TagField.保留码, 49, 62)
                        .field(TagField.DataBlock, 48, 48)
                        .field(TagField.国码, 38, 47)
                        .field(TagField.序号, 0, 37)
                        .build();

        /**
         * Packed through FIELD_LAYOUT once, in the constructor.
         */
        private final long first64Bits;

        private final long animalFlagValue;
        private final long reservedCode;
        private final long dataBlockFlagValue;

        private final long countryCodeValue;
        private final long serialNumber;
        private final long extendedCode;


        private
        ModelDTagInfo(long animalFlag,
                      long reservedCode,

                      long dataBlockFlag,

                      long countryCode,

                      long serialNumber,

                      long extendedCode) {
            super();

            /**将需要检查的数字先检查*/
            if (animalFlag >> 1 != 0) {
                // Both flags must be 0 or 1, the only values that a right shift by one turns into
                // zero. Example: 2 >> 1 is 1 and -1 >> 1 is -1, so both are rejected.
                throw new IllegalArgumentException();
            }
            if (dataBlockFlag >> 1 != 0) {
                throw new IllegalArgumentException();
            }

            /**将对参数进行转存*/
            this.animalFlagValue = animalFlag;
            this.reservedCode = reservedCode;
            this.dataBlockFlagValue = dataBlockFlag;
            this.countryCodeValue = countryCode;
            this.serialNumber = serialNumber;
            this.extendedCode = extendedCode;


            /**将合成为64位二进制*/
            synchronized (FIELD_LAYOUT) {
                // FIELD_LAYOUT is one static object shared by all instances, so it is locked,
                // cleared to zero, filled and read before the lock is released; otherwise two
                // constructions could mix their fields.
                FIELD_LAYOUT.setValue(0L);
                FIELD_LAYOUT.setField(TagField.animal, animalFlag);
                FIELD_LAYOUT.setField(TagField.保留码, reservedCode);

                FIELD_LAYOUT.setField(TagField.DataBlock, dataBlockFlag);

                FIELD_LAYOUT.setField(TagField.国码, countryCode);

                FIELD_LAYOUT.setField(TagField.序号, serialNumber);

                this.first64Bits = FIELD_LAYOUT.getValue();
            }
        }

        @Override
        public int countryCode() {
            // Narrowed to int; a 4-character hex field is at most 0xFFFF, which fits.
            return (int) countryCodeValue;
        }

        @Override
        public long uid() {
            return serialNumber;
        }

        @Override
        public long getFirst64BitsAsLong() {
            return first64Bits;
        }

        @Override
        public boolean animalFlag() {
            // The constructor limits the stored value to 0 or 1, so only 1 gives true.
            return animalFlagValue == 1;
        }

        @Override
        public boolean dataBlockFlag() {
            return dataBlockFlagValue == 1;
        }

        private enum TagField {
            animal,
            保留码,
            DataBlock,
            国码,
            序号,
            扩充码
        }
    }


}
