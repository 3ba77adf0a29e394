package com.ralvivan.support.util;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A framed command link on a serial port. Commands (Channel endpoints) are registered under a key
 * K; a reading thread feeds the port's bytes to the frame parser, and hands each frame F to the
 * listening commands whose keys hold the frame's key (of type R). Callbacks run on that thread.
 * <p>
 * The nested classes are the byte helpers and frame bases that the SDK's protocols share.
 */
public final class ByteUtil<K, R, F extends ByteUtil.Packet> {
    private static final String TAG = "ByteUtil";

    private final String path;
    private final int baudRate;
    private final Map<K, Channel.Endpoint<R>> commands = new LinkedHashMap<>();
    private volatile FrameParser<F> parser;
    private final Object writeLock = new Object();

    private FileDescriptor fd;
    private volatile OutputStream out;
    private Thread reader;
    private volatile boolean running;

    private ByteUtil(String path, int baudRate) {
        this.path = path;
        this.baudRate = baudRate;
    }

    public static <K, R, F extends Packet> ByteUtil<K, R, F> create(String path, int baudRate) {
        return new ByteUtil<>(path, baudRate);
    }

    public synchronized void register(K key, Channel.Endpoint<R> command) {
        command.attach(this);
        commands.put(key, command);
    }

    public synchronized Channel.Endpoint<R> getCommand(K key) {
        return commands.get(key);
    }

    public void setFrameParser(FrameParser<F> parser) {
        this.parser = parser;
    }

    /**
     * Opens the port 8N1 at the link's baud rate and starts reading. Does nothing while open.
     */
    public synchronized void open() throws IOException {
        if (fd != null) return;
        fd = SerialPort.open(path, baudRate, 386, SerialParams.Config.CharSize.CSize8,
                SerialParams.Config.Parity.Non, SerialParams.Config.StopBits.StopBits1);
        final InputStream in = new FileInputStream(fd);
        out = new FileOutputStream(fd);
        running = true;
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(in);
            }
        }, TAG + " " + path);
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Stops the reading thread, then closes the port. Does nothing while closed.
     */
    public void close() {
        Thread t;
        synchronized (this) {
            if (fd == null) return;
            running = false;
            t = reader;
        }
        if (t != Thread.currentThread()) {
            try {
                // the port's reads give up after 100 ms
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        synchronized (this) {
            out = null;
            SerialPort.close(fd);
            fd = null;
            reader = null;
        }
    }

    void write(byte[] frame) throws IOException {
        OutputStream o = out;
        if (o == null) throw new IOException(path + " is not open");
        DebugTrace.LogSink.trace(TAG, "sent: ", frame);
        synchronized (writeLock) {
            o.write(frame);
            o.flush();
        }
    }

    private void read(InputStream in) {
        byte[] chunk = new byte[512];
        List<Byte> buffer = new ArrayList<>();
        List<F> frames = new ArrayList<>();
        try {
            while (running) {
                int n = in.read(chunk);
                // nothing came within the port's read timeout
                if (n <= 0) continue;
                FrameParser<F> p = parser;
                if (p == null) continue;
                for (int i = 0; i < n; i++) buffer.add(chunk[i]);
                p.parse(buffer, frames);
                for (F frame : frames) route(frame);
                frames.clear();
            }
        } catch (IOException e) {
            if (running) e.printStackTrace();
        }
    }

    private void route(F frame) {
        List<Channel.Endpoint<R>> endpoints;
        synchronized (this) {
            endpoints = new ArrayList<>(commands.values());
        }
        Object key = frame.getKey();
        for (Channel.Endpoint<R> endpoint : endpoints) {
            if (!endpoint.takes(key)) continue;
            try {
                endpoint.onFrame(frame);
            } catch (RuntimeException e) {
                // a callback's fault must not end the reading
                e.printStackTrace();
            }
        }
    }

    /**
     * A frame read from the link, routed by its key.
     */
    public abstract static class Packet {
        public abstract Object getKey();
    }

    /**
     * Builds the bytes of one request frame.
     */
    public abstract static class RequestFrameBase {
        public abstract byte[] buildFrame();
    }

    /**
     * Cuts the frames at the front of the received bytes into frames, removing the bytes it has
     * used; a partial frame stays for the next call.
     */
    public abstract static class FrameParser<T> {
        public abstract void parse(List<Byte> buffer, List<T> frames);
    }

    /**
     * The result type of commands whose answers come through callbacks.
     */
    public static final class Result {
        private Result() {
        }
    }

    public static final class ByteUtils {
        private ByteUtils() {
        }

        /**
         * The bytes, most significant first, as an unsigned number.
         */
        public static int toInt(byte... bytes) {
            int value = 0;
            for (byte b : bytes) value = (value << 8) | (b & 0xff);
            return value;
        }

        public static long toUint32(byte b0, byte b1, byte b2, byte b3) {
            return toInt(b0, b1, b2, b3) & 0xffffffffL;
        }

        public static int uint16(byte high, byte low) {
            return toInt(high, low);
        }

        public static int uint16(byte[] bytes) {
            return uint16(bytes[0], bytes[1]);
        }

        public static int unsignedByte(byte b) {
            return b & 0xff;
        }

        public static Number toNumber(byte[] bytes) {
            long value = 0;
            for (byte b : bytes) value = (value << 8) | (b & 0xff);
            return value;
        }

        /**
         * The low length bytes of value, most significant first.
         */
        public static byte[] toBytes(long value, int length) {
            byte[] bytes = new byte[length];
            for (int i = length - 1; i >= 0; i--, value >>= 8) bytes[i] = (byte) value;
            return bytes;
        }

        public static byte[] subArray(byte[] bytes, int from, int to) {
            return Arrays.copyOfRange(bytes, from, to);
        }

        public static byte[] copyRange(byte[] bytes, int from, int to) {
            return Arrays.copyOfRange(bytes, from, to);
        }

        public static byte[] copyRange(List<Byte> bytes, int from, int to) {
            byte[] copy = new byte[to - from];
            for (int i = from; i < to; i++) copy[i - from] = bytes.get(i);
            return copy;
        }

        public static String toHexString(byte[] bytes) {
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) hex.append(String.format("%02X ", b));
            return hex.toString().trim();
        }

        public static ByteBuilder builder() {
            return new ByteBuilder();
        }

        public static final class ByteBuilder {
            private byte[] bytes = new byte[0];

            private ByteBuilder() {
            }

            public ByteBuilder append(byte... more) {
                byte[] joined = Arrays.copyOf(bytes, bytes.length + more.length);
                System.arraycopy(more, 0, joined, bytes.length, more.length);
                bytes = joined;
                return this;
            }

            public byte[] build() {
                return bytes.clone();
            }
        }
    }

    public static final class DebugTrace {
        public static final LogSink logSink = new LogSink();

        private DebugTrace() {
        }

        /**
         * Logs frame bytes to the debug log.
         */
        public static final class LogSink {
            private LogSink() {
            }

            public static void trace(String tag, String message, byte[] bytes) {
                if (DebugLog.isEnabled()) DebugLog.debug(tag, message + ByteUtils.toHexString(bytes));
            }

            public static void trace(String tag, String message, List<Byte> bytes) {
                if (DebugLog.isEnabled()) trace(tag, message, ByteUtils.copyRange(bytes, 0, bytes.size()));
            }

            public static void write(String tag, String message, byte[] bytes) {
                trace(tag, message, bytes);
            }

            public static void write(String tag, String message, List<Byte> bytes) {
                trace(tag, message, bytes);
            }
        }
    }
}
