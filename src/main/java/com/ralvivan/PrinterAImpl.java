/*
 * Drives a serial-attached printer through a lazily created singleton whose public methods are
 * synchronized and share one PrinterCommandChannel. init() claims the LF handler and opens the
 * channel, and release() closes it, so init() must succeed before any other printer call. Each
 * call checks the initialized state, hands its arguments to the channel, and prints and swallows
 * IOExceptions, except printBitImages, which throws them. The channel turns each call into a short
 * byte command on the port and puts incoming data on a queue, which the version and status queries
 * read back. RasterBitImage turns an Android Bitmap into one-bit column data for printBitImages.
 */
package com.ralvivan;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import com.ralvivan.function.openapi.unstable.PrinterA;
import com.ralvivan.support.util.ByteUtil.ByteUtils;
import com.ralvivan.support.util.ByteUtil.ByteUtils.ByteBuilder;
import com.ralvivan.support.util.ByteUtil.SerialPort2;
import com.ralvivan.support.util.DebugLog;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PrinterAImpl {

    /**
     * Created on the first getInstance() call and kept for the life of the process.
     */
    private static PrinterAImpl instance;
    private static final String TAG = "PrinterAImpl";
    /**
     * A null channel means "not initialized": init() sets it and release() clears it, and
     * isInitialized() only checks it.
     */
    private PrinterCommandChannel channel;

    /**
     * Synchronized on the class, so two threads calling at once still get one instance.
     */
    public static final synchronized PrinterAImpl getInstance() {
        if (instance == null) {
            instance = new PrinterAImpl();
        }
        return instance;
    }

    /**
     * 初始化打印机A<br>
     *
     * @return true:初始化成功 false:初始化失败,请检查自身状态
     */
    public synchronized Boolean init() {
        // A second init() without a release() in between fails this check instead of opening
        // another port.
        Preconditions2.checkState(!isInitialized(), "PrinterA had been inited,no init() need any more");
        // The printer shares the LF handler's serial port, so init() refuses with false while any
        // occupant holds the handler.
        if (DeviceHub.getInstance().getReaderModule().getLfHandler().getOccupants().size() > 0) {
            return false;
        }
        // The handler is claimed before the channel is built, because the channel's port is
        // created from the handler's serial port path when it is constructed.
        DeviceHub.getInstance().getReaderModule().getLfHandler().claim();
        // Assigns the field before open(), so release() below can see an initialized instance if
        // open() fails.
        PrinterCommandChannel channel = this.channel = new PrinterCommandChannel();
        try {
            channel.open();
        } catch (IOException e) {
            e.printStackTrace();
            // Undoes the claim and the assigned channel so that a later init() can try again.
            release();
            return false;
        }
        return true;
    }

    /**
     * 设置行间距
     *
     * @param byLines 行数[0 255]
     */
    public synchronized void setLineSpacing(final int byLines) {
        Preconditions2.checkState(isInitialized(), "PrinterA has not been initialized,initialize it please");

        try {
            channel.setLineSpacing(byLines);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 自动进纸
     *
     * @param dots 走纸量
     */
    public synchronized void feedDots(final int dots) {
        Preconditions2.checkState(isInitialized(), "PrinterA has not been initialized,initialize it please");

        try {
            channel.feedDots(dots);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放打印机A的操作句柄
     * <p>
     * <p>
     * 前置条件：<br>
     * 已经初始化（调用{@link #init()}）<br>
     * <p>
     * 后置条件：<br>
     * 可以再次初始化（调用{@link #init()}）
     */
    public synchronized void release() {
        // Calling release() before init(), or twice, does nothing.
        if (!isInitialized()) {
            return;
        }
        // The channel is closed, nulled and the handler powered off and reset only while the
        // handler reports itself in use.
        if (DeviceHub.getInstance().getReaderModule().getLfHandler().isInUse()) {
            channel.close();
            channel = null;
            DeviceHub.getInstance().getReaderModule().getLfHandler().powerOff();
            DeviceHub.getInstance().getReaderModule().getLfHandler().resetModel();
        }
    }

    /**
     * <p>
     * 前置条件：<br>
     * 已经初始化（调用{@link #init()}）<br>
     * </p>
     * <p>
     * 后置条件：<br>
     * 无
     * </p>
     *
     * @param which 脉冲号，0x00或0x01
     */
    public synchronized void kickCashDrawer(final int which) {
        Preconditions2.checkState(isInitialized(), "PrinterA has not been initialized,initialize it please");
        try {
            channel.kickCashDrawer(which);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置字符间距
     * <p>
     * <p>
     * 单位点数
     * <p>
     * 前置条件：<br>
     * 已经初始化（调用{@link #init()}）<br>
     * </p>
     * <p>
     * 后置条件：<br>
     * 无
     * </p>
     *
     * @param dots 字符间距。个数：dots
     */
    public synchronized void setCharSpacing(final int dots) {
        Preconditions2.checkState(isInitialized(), "PrinterA has not been initialized,initialize it please");
        try {
            channel.setCharSpacing(dots);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置左边界
     * <p>
     * <p>
     * <p>
     * <p>
     * 单位点数
     * <p>
     * 前置条件：<br>
     * 已经初始化（调用{@link #init()}）<br>
     * </p>
     * <p>
     * 后置条件：<br>
     * 无
     * </p>
     *
     * @param dots 左边界dots. 0 左边界为1个字节数。默认为0
     */
    public synchronized void setLeftMargin(final int dots) {
        Preconditions2.checkState(isInitialized(), "PrinterA has not been initialized,initialize it please");
        try {
            channel.setLeftMargin(dots);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置打印模式
     * <p>
     * <p>
     * <p>
     * <p>
     * 1：单向 2：双向
     * <p>
     * 前置条件：<br>
     * 已经初始化（调用{@link #init()}）<br>
     * </p>
     * <p>
     * 后置条件：<br>
     * 无
     * </p>
     *
     * @param printMode 1：单向 2：双向。
     */
    public synchronized void setUnidirectional(final int printMode) {
        Preconditions2.checkState(isInitialized(), "PrinterA has not been initialized,initialize it please");
        try {
            channel.setUnidirectional(printMode);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置字符宽度
     * <p>
     * <p>
     * <p>
     * <p>
     * n: 1, 2, 3, 4, 5, 6, 7 接口给出100%, 200%, 300%, 400%, 500%, 600%, 700%
     * 的字符宽度
     * <p>
     * 前置条件：<br>
     * 已经初始化（调用{@link #init()}）<br>
     * </p>
     * <p>
     * 后置条件：<br>
     * 无
     * </p>
     *
     * @param n 1, 2, 3, 4, 5, 6, 7 接口给出100%, 200%, 300%, 400%, 500%, 600%, 700%
     *          的字符宽度
     */
    public synchronized void setCharWidth(final int n) {
        Preconditions2.checkState(isInitialized(), "PrinterA has not been initialized,initialize it please");
        try {
            channel.setCharWidth(n);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置垂直和水平移动点间距
     *
     * @param m_W 水平移动量
     */
    public synchronized void setPrintAreaWidth(final int m_W) {
        Preconditions2.checkState(isInitialized(), "PrinterA has not been initialized,initialize it please");
        try {
            channel.setPrintAreaWidth(m_W);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置反显
     * <p>
     * <p>
     * <p>
     * <p>
     * 前置条件：<br>
     * 已经初始化（调用{@link #init()}）<br>
     * </p>
     * <p>
     * 后置条件：<br>
     * 无
     * </p>
     *
     * @param inverse 启用反显
     */
    public synchronized void setInverse(boolean inverse) {
        Preconditions2.checkState(isInitialized(), "PrinterA has not been initialized,initialize it please");
        try {
            channel.setInverse(inverse);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置粗体
     * <p>
     * <p>
     * <p>
     * <p>
     * 前置条件：<br>
     * 已经初始化（调用{@link #init()}）<br>
     * </p>
     * <p>
     * 后置条件：<br>
     * 无
     * </p>
     *
     * @param bold 启用粗体
     */
    public synchronized void setBold(boolean bold) {
        Preconditions2.checkState(isInitialized(), "PrinterA has not been initialized,initialize it please");
        try {
            channel.setBold(bold);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置下划线
     * <p>
     * <p>
     * <p>
     * <p>
     * 前置条件：<br>
     * 已经初始化（调用{@link #init()}）<br>
     * </p>
     * <p>
     * 后置条件：<br>
     * 无
     * </p>
     *
     * @param line 启用下划线
     */
    public synchronized void setUnderline(boolean line) {
        Preconditions2.checkState(isInitialized(), "PrinterA has not been initialized,initialize it please");
        try {
            channel.setUnderline(line);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得软件版本
     * <p>
     * <p>
     * <p>
     * <p>
     * 前置条件：<br>
     * 已经初始化（调用{@link #init()}）<br>
     * </p>
     * <p>
     * 后置条件：<br>
     * 无
     * </p>
     *
     * @return 软件版本
     */
    public synchronized byte[] getFirmwareVersion() {
        Preconditions2.checkState(isInitialized(), "PrinterA has not been initialized,initialize it please");
        try {
            return channel.readFirmwareVersion();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 查询状态
     * <p>
     * <p>
     * <p>
     * <p>
     * 前置条件：<br>
     * 已经初始化（调用{@link #init()}）<br>
     * </p>
     * <p>
     * 后置条件：<br>
     * 返回打印机状态（打印机准备好，缺纸，其他）
     * </p>
     *
     * @return true：准备好
     */
    public synchronized Boolean isReady() {
        Preconditions2.checkState(isInitialized(), "PrinterA has not been initialized,initialize it please");
        try {
            return channel.readStatus();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Flush the data buffer
     *
     */
    public synchronized void flush() {
        Preconditions2.checkState(isInitialized(), "PrinterA has not been initialized,initialize it please");
        try {
            channel.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置条码标题位置
     * <p>
     * <p>
     * <p>
     * <p>
     * 前置条件：<br>
     * 已经初始化（调用{@link #init()}）<br>
     * </p>
     * <p>
     * 后置条件：<br>
     * 无
     * </p>
     *
     * @param position 标题位置
     */
    public synchronized void setBarcodeTitlePosition(PrinterA.BarcodeTitlePosition position) {
        Preconditions2.checkState(isInitialized(), "PrinterA has not been initialized,initialize it please");
        try {
            channel.setBarcodeTitlePosition(position);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置条码高度
     *
     * @param dots 像素点
     */
    public synchronized void setBarcodeHeight(int dots) {
        Preconditions2.checkState(isInitialized(), "PrinterA has not been initialized,initialize it please");
        try {
            channel.setBarcodeHeight(dots);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置条码宽度（点数）
     *
     * @param m 条码宽度
     */
    public synchronized void setBarcodeWidth(int m) {
        Preconditions2.checkState(isInitialized(), "PrinterA has not been initialized,initialize it please");
        try {
            channel.setBarcodeWidth(m);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 打印条码（条码宽度，高度，标题位置，完全由上面比API决定）
     * <p>
     * <p>
     *
     * @param code 条码内容
     */
    public synchronized void printBarcode(String code) {
        Preconditions2.checkState(isInitialized(), "PrinterA has not been initialized,initialize it please");
        try {
            channel.printBarcode(code);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接写入数据
     * <p>
     * <p>
     * 注意: 数据没有经过任何处理直接写入打印机.
     * <p>
     *
     * @param bytes 数据
     */
    public synchronized void write(byte[] bytes) {
        Preconditions2.checkState(isInitialized(), "PrinterA has not been initialized,initialize it please");

        try {
            channel.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 打印内存中已有的图像
     * <p>
     * <p>
     * <p>
     * <p>
     * 前置条件：<br>
     * 已经初始化（调用{@link #init()}）<br>
     * 已经在打印机内部内存中设定了图片
     * </p>
     * <p>
     * 后置条件：<br>
     * 无
     * </p>
     *
     * @param storedBitImageIndex 图片在打印机内存中的索引
     * @param printMode           打印模式
     */
    public synchronized void printNvBitmap(int storedBitImageIndex, PrinterA.BitImagePrintMode printMode) {
        //注意：索引需要＋1
        Preconditions2.checkState(isInitialized(), "PrinterA has not been initialized,initialize it please");
        try {
            // Callers pass a zero-based index, which goes up by one before it is sent, so index 0
            // goes out as 1.
            channel.printNvBitmap(storedBitImageIndex + 1, printMode);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印文字
     * <p>
     * <p>
     * 前置条件：<br>
     * 已经初始化（调用{@link #init()}）<br>
     * </p>
     * <p>
     * 后置条件：<br>
     * 无
     * </p>
     *
     * @param text 需要打印的文字
     */
    public synchronized void printText(String text) {
        Preconditions2.checkState(isInitialized(), "PrinterA has not been initialized,initialize it please");
        try {
            channel.write(text.getBytes(""));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印图像
     * <p>
     * <p>
     * 前置条件：<br>
     * 已经初始化（调用{@link #init()}）<br>
     * </p>
     * <p>
     * 后置条件：<br>
     * 无
     * </p>
     *
     * @param bitImages 图片
     */
    public synchronized void printBitImages(
            final PrinterA.BitImage... bitImages) throws IOException {

        Preconditions2.checkState(isInitialized(), "PrinterA has not been initialized,initialize it please");
        // Each image must be non-null and a RasterBitImage, because only that class provides
        // toBytes() and getLength().
        Preconditions2.checkArgument(bitImages != null);
        Preconditions2.checkArgument(bitImages.length > 0);
        for (int i = 0; i < bitImages.length; i++) {
            Preconditions2.checkArgument(bitImages[i] != null);
            Preconditions2.checkArgument(bitImages[i] instanceof RasterBitImage);
        }
        final RasterBitImage[] bitImagesX = new RasterBitImage[bitImages.length];
        for (int i = 0; i < bitImages.length; i++) {
            bitImagesX[i] = RasterBitImage.class.cast(bitImages[i]);
        }
        // Total payload is the sum of each image's 4-byte size header plus its data. For example,
        // images with 48 and 16 data bytes give 52 + 20 = 72.
        int toPrintDataLen = 0;
        for (int i = 0; i < bitImagesX.length; i++) {
            toPrintDataLen += bitImagesX[i].getLength();
        }
        // The limit applies to the payload plus one, so a 72-byte total passes, while 8096 fails.
        if (toPrintDataLen + 1 > 8096)//图像超过8K
        {
            throw new IllegalArgumentException("total length >8096");
        }
        // Three header bytes come first: two fixed command bytes and then the image count cast to
        // a byte. The 72-byte example becomes a 75-byte command.
        byte[] cmds = new byte[3 + toPrintDataLen];
        int indexBase = 0;
        cmds[indexBase + 0] = 0x1c;
        cmds[indexBase + 1] = 0x71;
        cmds[indexBase + 2] = (byte) bitImagesX.length;
        indexBase += 3;
        for (int i = 0; i < bitImagesX.length; i++) {
            // Images are copied one after another in argument order, each as its own header
            // followed by its data.
            byte[] oneCmd = bitImagesX[i].toBytes();
            System.arraycopy(oneCmd, 0, cmds, indexBase, oneCmd.length);
            indexBase += oneCmd.length;
        }
        // All images go out in a single port write, and an IOException here reaches the caller.
        channel.write(cmds);
    }

    private synchronized boolean isInitialized() {
        return this.channel != null;
    }

    /**
     * Wraps the serial port and the queue of received data. The port is created when the channel
     * is constructed, so a new channel is needed for each init().
     */
    private static final class PrinterCommandChannel {

        /**
         * Port opened on the LF handler's serial port path. It is created as part of object
         * construction, before open() is called.
         */
        SerialPort2 port = SerialPort2.create(50,
                DeviceHub.getInstance().getReaderModule().getLfHandler().getSerialPortPath());
        /**
         * Bounded to 4096 entries. ArrayBlockingQueue.add throws IllegalStateException when full,
         * so unread data piling up past that point makes the listener fail.
         */
        ArrayBlockingQueue<byte[]> responseQueue = new ArrayBlockingQueue<byte[]>(1024 * 4);

        void open() throws IOException {
            // Re-opening an open port first closes it, and the queue is emptied so old replies are
            // not read as answers to new requests.
            if (this.port.isOpen()) {
                port.close();
            }
            responseQueue.clear();

            // The listener is set before port.open(), so no data that arrives right after opening
            // is missed.
            port.setDataListener(new SerialPort2.SerialDataListener() {
                @Override
                public void onDataReceived(byte[] data) {
                    DebugLog.log(TAG,""+new String(data)+" bytes:"+ByteUtils.toHexString(data));
                    responseQueue.add(data);
                }
            });
            port.open();
        }

        void close() {
            port.close();
        }

        public void feedDots(int dots) throws IOException {
            // Each of these setters sends three bytes: two fixed command bytes and then the
            // argument cast to a byte. Out-of-range values are rejected here before anything is
            // written.
            Preconditions2.checkArgument(1 <= dots && dots <= 255);
            this.port.write(new byte[]{27, 74, (byte) dots});
        }

        public void setLineSpacing(int byLines) throws IOException {

            Preconditions2.checkArgument(0 <= byLines && byLines <= 255);
            this.port.write(new byte[]{27, 49, (byte) byLines});
        }

        public void kickCashDrawer(int which) throws IOException {
            Preconditions2.checkArgument(0 <= which && which <= 255);
            this.port.write(new byte[]{27, 112, (byte) which});
        }

        public void setCharSpacing(int dots) throws IOException {
            // Only the lower bound is checked, so values above 255 keep their low 8 bits. For
            // example, 300 is sent as 44.
            Preconditions2.checkArgument(0 <= dots);
            this.port.write(new byte[]{27, 81, (byte) dots});
        }

        public void setLeftMargin(int dots) throws IOException {
            Preconditions2.checkArgument(0 <= dots);
            this.port.write(new byte[]{27, 108, (byte) dots});
        }

        public void setUnidirectional(int printMode) throws IOException {
            // Accepts 1 to 4, even though the public javadoc lists only 1 and 2.
            Preconditions2.checkArgument(1 <= printMode && printMode <= 4);
            this.port.write(new byte[]{27, 85, (byte) printMode});
        }

        public void setCharWidth(int n) throws IOException {
            Preconditions2.checkArgument(1 <= n && n <= 8);
            this.port.write(new byte[]{27, 86, (byte) n});
        }

        public void setPrintAreaWidth(int m_W) throws IOException {
            Preconditions2.checkArgument(1 <= m_W && m_W <= 8);
            this.port.write(new byte[]{27, 87, (byte) m_W});
        }

        public void setInverse(boolean inverse) throws IOException {
            this.port.write(new byte[]{});
        }

        public void setBold(boolean bold) throws IOException {
            this.port.write(new byte[]{});
        }

        public void setUnderline(boolean line) throws IOException {
            this.port.write(new byte[]{});
        }



        /**
         * Clears the queue, writes the request, waits a fixed 500 ms, then takes at most one
         * queued chunk without blocking. It returns null if nothing arrived, and a reply split
         * across chunks returns only its first part.
         */
        public byte[] readFirmwareVersion() throws IOException {
            responseQueue.clear();
            this.port.write(new byte[]{});
            SystemClock.sleep(500);
            byte[] response = responseQueue.poll();
            DebugLog.log(TAG,"M12软件版本查询:"+ByteUtils.hexDump(response));
            return response;
        }

        public Boolean readStatus() throws IOException {
            responseQueue.clear();
            this.port.write(new byte[]{});
            byte[] response;
            try {
                // Unlike the version query, this returns as soon as a chunk arrives or after 500
                // ms. A timeout gives null, which counts as "not ready".
                response = responseQueue.poll(500, TimeUnit.MILLISECONDS);

                DebugLog.log(TAG,""+(ByteUtils.hexDump(response)));
                if(null == response)
                {
                    return false;
                }
                else
                {
                    // Only the first byte of the first chunk decides: 0x01 means ready, and any
                    // other value means not ready.
                    return response[0] == 0x01 ? true: false;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag that poll cleared, then returns null, which
                // isReady() passes to the caller.
                Thread.currentThread().interrupt();
                return null;
            }
        }

        public void flush() throws IOException {
            this.port.write(new byte[]{});
        }

        public void setBarcodeTitlePosition(PrinterA.BarcodeTitlePosition position)
                throws IOException {
            // A null position throws NullPointerException from the enum switch, and any constant
            // not listed reaches the default and throws IllegalArgumentException.
            switch (position) {
                case AboveTheBarcode:
                    port.write(new byte[]{});
                    break;
                case UnderTheBarcode:
                    port.write(new byte[]{});
                    break;
                case Non:
                    port.write(new byte[]{});
                    break;
                default:
                    throw new IllegalArgumentException();

            }
        }

        public void setBarcodeHeight(int dots) throws IOException {
            // Height and width are not range-checked, so only the low 8 bits of the value are
            // sent.
            this.port.write(new byte[]{0x1d, 0x68, (byte) dots});
        }

        public void setBarcodeWidth(int m) throws IOException {
            this.port.write(new byte[]{0x1d, 0x77, (byte) m});
        }

        /**
         * Builds two fixed command bytes, a format byte of 4, one byte per character of code, and
         * a terminating 0x00. Each char is cast to a byte, so only the low 8 bits of characters
         * above 0xFF are sent.
         */
        public void printBarcode(String code) throws IOException {
            Preconditions2.checkArgument(code != null);

            ByteBuilder byteBuilder = ByteUtils.newBuilder();
            byteBuilder
                    .append((byte) 0x1d,// GS
                            (byte) 0x6b // k code
                    );
            byteBuilder.append((byte) 4);
            for (int i = 0; i < code.length(); i++) {
                byteBuilder.append((byte) code.charAt(i));
            }
            byteBuilder.append((byte) 0x00);

            this.port.write(byteBuilder.build());
        }

        public void write(byte[] bytes) throws IOException {
            Preconditions2.checkArgument(bytes != null);
            // Empty arrays are rejected, so the public write() and printText() paths never send a
            // zero-length write through this method.
            Preconditions2.checkArgument(1 <= bytes.length);
            this.port.write(bytes);
        }

        public void printNvBitmap(int storedBitImageIndex, PrinterA.BitImagePrintMode printMode)
                throws IOException {
            // Sends two fixed bytes, the already incremented index as a byte, and the print mode's
            // enum ordinal, so reordering the BitImagePrintMode constants changes what is sent.
            this.port.write(// "fs p 0x01 0x00"
                    ByteUtils.newBuilder()
                            .append((byte) 0x1c)
                            .append((byte) 0x70)
                            .append((byte) (storedBitImageIndex))
                            .append((byte) printMode.ordinal())
                            .build()
            );

        }


    }

    /**
     * Bit image for printing
     */
    public static final class RasterBitImage extends PrinterA.BitImage {
        /**
         * Factory method
         * <p>
         * <p>
         * <p>
         * <p>
         * This is for ESC/POS command : <br>
         * printBitImages
         *
         * @param xSizeUnit Width in units of 8 dots
         * @param ySizeUnit Height in units of 8 dots
         * @param data      Length must be at least xSize * ySize * 8
         * @return Image
         */
        public static PrinterA.BitImage create(final int xSizeUnit, final int ySizeUnit,
                                      final byte[] data) {
            // Width is limited to 1 to 1023 units of 8 dots. Data must cover xSizeUnit * ySizeUnit
            // * 8 bytes, and that product may not exceed 0xfff - 7 (4088).
            Preconditions2.checkArgument(1 <= xSizeUnit && xSizeUnit <= 1023);
            Preconditions2.checkArgument(data != null);
            Preconditions2.checkArgument(xSizeUnit * ySizeUnit * 8 <= data.length);
            Preconditions2.checkArgument(xSizeUnit * ySizeUnit * 8 <= 0xfff - 7);

            final RasterBitImage ret = new RasterBitImage(xSizeUnit, ySizeUnit,
                    data);
            return ret;
        }

        /**
         * This is for ESC/POS command : <br>
         * printBitImages
         */
        public byte[] toBytes() {
            final byte[] data = this.data;
            // Four header bytes precede the data: width and then height, each as a little-endian
            // 16-bit value. For example, xSize 3 becomes 03 00.
            final byte[] ret = new byte[4 + data.length];
            ret[0] = (byte) (this.xSize >> 0 & 0xff);
            ret[1] = (byte) (this.xSize >> 8 & 0xff);
            ret[2] = (byte) (this.ySize >> 0 & 0xff);
            ret[3] = (byte) (this.ySize >> 8 & 0xff);
            System.arraycopy(data, 0, ret, 4, data.length);
            Log.v(TAG, "图像的负载部分：" + ByteUtils.toHexString(ret));
            return ret;
        }

        /**
         * This is for ESC/POS command : <br>
         * printBitImages<br>
         *
         * @return Length
         */
        public int getLength() {
            // Must match the array size from toBytes(), because printBitImages sizes its buffer
            // from this value and copies toBytes() into it.
            return 4 + this.data.length;
        }

        private final int xSize;

        private final int ySize;
        private final byte[] data;

        public RasterBitImage(final int xSize, final int ySize, final byte[] data) {
            this.xSize = xSize;
            this.ySize = ySize;
            this.data = data;
        }

        public static PrinterA.BitImage fromBitmap(final Bitmap srcOne) {
            Preconditions2.checkArgument(srcOne != null);
            final int widthValue = srcOne.getWidth();
            final int heightValue = srcOne.getHeight();
            // Both sides are rounded up to multiples of 8. A 20 x 10 bitmap becomes 24 x 16, so
            // xSizeUnit is 3, ySizeUnit is 2 and dataLength is 48.
            final int widthValueX = (widthValue + 7) / 8 * 8;
            final int heightValueX = (heightValue + 7) / 8 * 8;
            final int xSizeUnit = widthValueX / 8;
            final int ySizeUnit = heightValueX / 8;
            final int dataLength = xSizeUnit * ySizeUnit * 8;
            // Checked before allocating so that oversized bitmaps fail early with a clear message;
            // create() applies the same limit again.
            if (dataLength > 0xfff - 7) {
                throw new IllegalArgumentException("image too many pixes");
            }
            final byte[] results = new byte[dataLength];
            Log.i(TAG, "图像的像素值：");

            for (int x = 0; x < widthValue; x++) {
                StringBuilder xd = new StringBuilder();
                for (int y = 0; y < heightValue; y++) {
                    final int pixel = srcOne.getPixel(x, y);
                    final int red = pixel >> 16 & 0xff;
                    final int green = pixel >> 8 & 0xff;
                    final int blue = pixel >> 0 & 0xff;
                    final int avg = (red + green + blue) / 3;
                    // A pixel is printed (bit set) when its RGB average is below 0x7f. Gray 0x7e
                    // is set and gray 0x80 is not, and alpha is ignored.
                    final boolean isOneBit = avg < 0x7f;
                    xd.append("[" + x + "," + y + "]" + isOneBit + ",");

                    final int xUnit = x;
                    final int yUnit = y / 8;
                    // Data is laid out column by column, with ySizeUnit bytes per pixel column. In
                    // the 20 x 10 example, pixel (19, 9) falls in byte 19 * 2 + 1 = 39 of the 48.
                    final int byteIndex = xUnit * ySizeUnit + yUnit;
                    // Within a byte, the topmost row of each 8-row band is the most significant
                    // bit. Row 9 is bit 6 of its column's second byte.
                    final int bitIndex = 7 - y % 8;
                    if (isOneBit) {
                        results[byteIndex] = (byte) (results[byteIndex] | 0x01 << bitIndex);
                    }

                }
                Log.v(TAG, "图像的像素值第" + x + "" + xd.toString());
            }
            Log.v(TAG, "图像的像素值，处理后汇总：" + ByteUtils.toHexString(results));
            return create(xSizeUnit, ySizeUnit, results);
        }
    }



}
