/*
 * Wraps another low-frequency transceiver variant as an eagerly created singleton with the same
 * open, transmit, requestAck and close cycle. open refuses while the hub has occupants, then
 * powers the module on and starts a 19200 baud port. The port callback signals a one-byte 0xB2
 * acknowledgement to a waiting requestAck and turns every other frame into a ModelCTagInfo. Tags
 * pass through internalListener, which forwards them to whatever listener setListener last stored.
 */
package com.ralvivan;

import android.os.SystemClock;

import com.ralvivan.DeviceHub.ReaderModule;
import com.ralvivan.function.openapi.unstable.StLf;
import com.ralvivan.support.util.ByteUtil;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 提供对低频模块C数据收发底层接口的封装
 */
public class LfModelCReader {

    //单例初始化
    private static final LfModelCReader INSTANCE = new LfModelCReader();

    //底层串口引擎的封装
    ByteUtil.SerialPort2 serialPort;

    //底层串口数据回调所在线程记录
    Thread callbackThread;
    //标志指示是否收到模块的响应
    final AtomicBoolean ackReceived = new AtomicBoolean(false);

    //外部的数据回调监听者
    private StLf.TransceiverModelC.TagInfoListener listener;

    //内部的数据回调监听者
    private final StLf.TransceiverModelC.TagInfoListener internalListener = new StLf.TransceiverModelC.TagInfoListener() {
        @Override
        public void onNewTag(StLf.TransceiverModelC.TagInfo tag) {
            // Read once into a local so that a concurrent setListener(null) cannot clear it
            // between the null check and the call.
            final StLf.TransceiverModelC.TagInfoListener listener = LfModelCReader.this.listener;
            if (listener != null) {
                listener.onNewTag(tag);
            }
        }
    };

    /**
     * 单例，禁止外部实例化
     */
    private LfModelCReader() {

    }

    /**
     * 获取本类的实例
     *
     * @return 返回本类的实例
     */
    public static final LfModelCReader getInstance() {
        return INSTANCE;
    }


    /**
     * 打开串口
     * <p>
     * <p>本类会使用java串口引擎打开设备文件{@link ByteUtil.SerialPort2}，
     * 须要单独打开该设备文件时请先关闭本类。
     *
     * @return {@code true} 表示串口打开成功, {@code false} 表示串口打开失败
     * @throws IllegalStateException 在回调中调用本方法时抛出
     */
    public synchronized boolean open() {
        //1 前置检查

        //检查本类实例初始化
        if (this.serialPort != null) {
            throw new IllegalStateException("this instance had been inited");
        }

        //检查绝对的非回调线程调用
        if (Thread.currentThread() == callbackThread) {
            throw new IllegalStateException("Do not call this method in call back thread");
        }

        // Another user holds the LF hub, so fail before any power-on or port creation.
        if (DeviceHub.getInstance().getReaderModule().getLfHandler().getOccupants().size() != 0) {
            return false;
        }

        //2 设备上电

        DeviceHub.getInstance().getReaderModule().getLfHandler().powerOn(ReaderModule.LfHandler.LfModel.TransceiverModelC);


        //初始化底层串口引擎

        //将回调线程记录置为null
        callbackThread = null;

        //创建串口引擎
        this.serialPort = ByteUtil.SerialPort2.create(DeviceHub.getInstance().getReaderModule().getLfHandler().getSerialPortPath(), 19200);

        //设置数据接收监听者
        this.serialPort.setDataListener(new ByteUtil.SerialPort2.SerialDataListener() {
            @Override
            public
            void onDataReceived(byte[] bytes) {
                // Only the first frame of a session sets it; open and close reset it to null.
                if (callbackThread == null) {
                    callbackThread = Thread.currentThread();
                }

                //应答信息
                if (bytes.length == 1 && bytes[0] == (byte) 0xB2) {
                    // The flag is set while holding the monitor that requestAck waits on, so the
                    // notify cannot fall between its reset and its wait.
                    synchronized (ackReceived) {
                        ackReceived.set(true);
                        ackReceived.notifyAll();
                    }
                    return;
                }

                // Any frame that is not the one-byte acknowledgement is parsed; a frame that is
                // not 6 bytes long makes the ModelCTagInfo constructor throw on this callback
                // thread.
                internalListener.onNewTag(new ModelCTagInfo(bytes));
            }
        });

        try {
            //打开串口
            this.serialPort.open();
        } catch (IOException e) {
            e.printStackTrace();
            // serialPort is already assigned, so close() releases the port and powers the module
            // off before false is returned.
            close();
            return false;
        }

        return true;
    }

    /**
     * 关闭并释放串口资源
     */
    public synchronized void close() {
        //若已经初始化了，则释放
        if (this.serialPort != null) {
            //关闭串口
            this.serialPort.close();

            //断电
            DeviceHub.getInstance().getReaderModule().getLfHandler().powerOff();
            DeviceHub.getInstance().getReaderModule().getLfHandler().resetModel();

            this.serialPort = null;
            // Cleared so that the next session records its own callback thread.
            this.callbackThread = null;
        }
    }

    /**
     * 触发发射
     *
     * @throws IllegalStateException 在未调{@link #open()}或回调线程中调用本方法时抛出
     */
    public synchronized void transmit() {

        //仅支持初始化了才能调的方法
        if (this.serialPort == null) {
            throw new IllegalStateException("this instance has not been inited");
        }

        //检查绝对的非回调线程调用
        if (Thread.currentThread() == callbackThread) {
            throw new IllegalStateException("Do not call this method in call back thread");
        }

        try {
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
    public synchronized Boolean requestAck() {

        //仅支持初始化了才能调的方法
        if (this.serialPort == null) {
            throw new IllegalStateException("this instance has not been inited");
        }

        //检查绝对的非回调线程调用
        if (Thread.currentThread() == callbackThread) {
            throw new IllegalStateException("Do not call this method in call back thread");
        }

        // Holding the monitor across the write keeps an early reply blocked in the callback until
        // wait() releases it, so it cannot be lost.
        synchronized (ackReceived) {
            //reset ack
            ackReceived.set(false);

            //write cmd
            try {
                // A failed write is only logged; the method then waits the full second and returns
                // null unless an acknowledgement still arrives.
                this.serialPort.write(new byte[]{(byte) 0xBB});
            } catch (IOException e) {
                e.printStackTrace();
            }


            //wait for ack
            boolean interrupted = Thread.interrupted();

            final long TIME_OUT = 1000L;
            long now = SystemClock.elapsedRealtime();
            // Starts at about 1000 ms; elapsedRealtime is monotonic, so wall-clock changes do not
            // shorten or extend the wait.
            long restTime = TIME_OUT + now - SystemClock.elapsedRealtime();

            //loop till timeout
            while (restTime > 0) {
                try {
                    // A notify or a timeout ends the loop at once; only an interrupt loops, with
                    // the remaining time recomputed from the original start.
                    ackReceived.wait(restTime);
                    break;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    interrupted = true;
                }
                restTime = TIME_OUT + now - SystemClock.elapsedRealtime();
            }

            if (interrupted) {
                //set interrupt status
                Thread.currentThread().interrupt();
            }

            // Never returns false: true when acknowledged, null otherwise, so unboxing without a
            // null check throws NullPointerException.
            if (ackReceived.get()) {
                return true;
            } else {
                return null;
            }

        }

    }


    /**
     * 设置标签信息监听者
     *
     * @param listener 标签信息监听者
     */
    public void setListener(StLf.TransceiverModelC.TagInfoListener listener) {
        // A plain field write; internalListener reads it afresh for each frame.
        this.listener = listener;
    }

    /**
     * 本类是{@link StLf.TransceiverModelC.TagInfo} 的子类
     * <p>
     * 本类对底层原始数据结构的抽象
     * <p>
     */
    public static
    class ModelCTagInfo extends StLf.TransceiverModelC.TagInfo {

        /**
         * Built from frame bytes 0–4; byte 5 counts toward the length check but is not used.
         */
        private final long uid;

        /**
         * 解析底层原始数据
         *
         * @param originalData 底层原始数据
         */
        private
        ModelCTagInfo(byte[] originalData) {
            super();

            //数据合法性检查
            if (null == originalData) {
                throw new IllegalArgumentException();
            }

            if (originalData.length != 6) {
                throw new IllegalArgumentException();
            }

            //数据解析
            this.uid = ByteUtil.ByteUtils.toLong(
                    originalData[0],
                    originalData[1],
                    originalData[2],
                    originalData[3],
                    originalData[4]
            );
        }

        /**
         * 返回标签uid
         */
        @Override
        public long uid() {
            return uid;
        }
    }

}
