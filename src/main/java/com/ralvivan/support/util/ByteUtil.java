/*
 * Connects to a serial port and turns its incoming bytes into frames for registered endpoints,
 * alongside static byte, hex, bit-field and logging helpers. open starts a daemon reader thread.
 * That thread appends each chunk read to a growing byte list, lets the current FrameParser cut
 * whole frames off its front, and routes each frame, numbered in arrival order, to the registered
 * endpoints whose takes accepts the frame's key. Endpoints send through write, which serializes
 * frames on its own lock, and close stops the reader before releasing the descriptor. SerialPort2
 * is a simpler port that hands raw bytes, optionally batched over a short wait, to a single
 * listener.
 */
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

    /**
     * Fixed at construction, so reopening after close uses the same path and line settings.
     */
    private final SerialPort.Config config;
    /**
     * Insertion order decides the order in which matching endpoints see a frame; registering a key
     * a second time replaces the earlier endpoint in the map. Guarded by this object's monitor.
     */
    private final Map<K, Channel.Endpoint<R>> commands = new LinkedHashMap<>();
    /**
     * Volatile so the reader thread picks up a parser set from another thread on its next chunk
     * without locking.
     */
    private volatile FrameParser<F> parser;
    /**
     * A lock separate from this object's monitor, so sending never waits behind registration or
     * routing bookkeeping.
     */
    private final Object writeLock = new Object();

    /**
     * Non-null exactly while the link is open; open and close test it to become no-ops when
     * repeated.
     */
    private FileDescriptor fd;
    /**
     * Read without locking by write; set to null at close so later writes fail with an
     * IOException.
     */
    private volatile OutputStream out;
    private Thread reader;
    /**
     * The reader loop checks this between reads, so clearing it stops the thread within one read
     * timeout.
     */
    private volatile boolean running;
    /**
     * The frames handed out so far, each numbered as it is.
     */
    private long framesRouted;

    private ByteUtil(SerialPort.Config config) {
        this.config = config;
    }

    /**
     * A link on the port at the given speed, 8N1.
     */
    public static <K, R, F extends Packet> ByteUtil<K, R, F> create(String path, int baudRate) {
        // Fixes the flags argument and 8 data bits, no parity and 1 stop bit; other settings need
        // the Config overload.
        return create(SerialPort.Config.of(path, baudRate, 386, SerialParams.Config.CharSize.CSize8,
                SerialParams.Config.Parity.Non, SerialParams.Config.StopBits.StopBits1));
    }

    public static <K, R, F extends Packet> ByteUtil<K, R, F> create(SerialPort.Config config) {
        return new ByteUtil<>(config);
    }

    public synchronized void register(K key, Channel.Endpoint<R> command) {
        // The endpoint is attached before it is put in the map, so it is bound to this link by the
        // time it can receive a frame.
        command.attach(this);
        commands.put(key, command);
    }

    public synchronized Channel.Endpoint<R> getCommand(K key) {
        return commands.get(key);
    }

    /**
     * May be swapped while reading; the bytes already buffered are then cut by the new parser.
     */
    public void setFrameParser(FrameParser<F> parser) {
        this.parser = parser;
    }

    /**
     * Opens the port with the link's settings and starts reading. Does nothing while open.
     */
    public synchronized void open() throws IOException {
        if (fd != null) return;
        // If opening fails the exception propagates with fd still null, so a later open can try
        // again.
        fd = config.open();
        final InputStream in = new FileInputStream(fd);
        out = new FileOutputStream(fd);
        // Set before the thread starts so its first loop check does not see false and exit at
        // once.
        running = true;
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(in);
            }
        }, TAG + " " + config.getPath());
        // A daemon thread does not keep the JVM alive if close is never called.
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Stops the reading thread, then closes the port. Does nothing while closed.
     */
    public void close() {
        Thread t;
        // Only the flag and thread are captured under the monitor; the join happens outside it
        // because route takes this monitor, and holding it here would stall the reader until the
        // join timed out.
        synchronized (this) {
            if (fd == null) return;
            running = false;
            t = reader;
        }
        // A callback that closes the link runs on the reader itself, which cannot wait for its own
        // end; it skips the join and exits its loop after returning, because running is already
        // false.
        if (t != Thread.currentThread()) {
            try {
                // the port's reads give up after 100 ms
                t.join(2000);
            } catch (InterruptedException e) {
                // Restores the interrupt status, then closes the port anyway without waiting
                // further.
                Thread.currentThread().interrupt();
            }
        }
        synchronized (this) {
            // Cleared before the descriptor is closed, so a write starting after this point fails
            // cleanly instead of using a closed stream.
            out = null;
            SerialPort.close(fd);
            fd = null;
            reader = null;
        }
    }

    void write(byte[] frame) throws IOException {
        // Takes one snapshot of the volatile stream so the null check and the write use the same
        // object.
        OutputStream o = out;
        if (o == null) throw new IOException(config.getPath() + " is not open");
        // Logged before the lock is taken, so the trace order of concurrent senders may differ
        // from the order their bytes reach the port.
        DebugTrace.LogSink.trace(TAG, "sent: ", frame);
        // Holding the lock over write and flush keeps two threads' frames from interleaving byte
        // by byte.
        synchronized (writeLock) {
            o.write(frame);
            o.flush();
        }
    }

    private void read(InputStream in) {
        byte[] chunk = new byte[512];
        // Persists across reads so a frame split over several chunks is completed later; the
        // parser must remove the bytes it consumes, or they are parsed again.
        List<Byte> buffer = new ArrayList<>();
        // Reused for every chunk and cleared after routing, so the parser only sees an empty
        // output list.
        List<F> frames = new ArrayList<>();
        try {
            while (running) {
                int n = in.read(chunk);
                // nothing came within the port's read timeout
                if (n <= 0) continue;
                FrameParser<F> p = parser;
                // With no parser the chunk is dropped, not buffered, so bytes arriving before
                // setFrameParser never reach a frame.
                if (p == null) continue;
                for (int i = 0; i < n; i++) buffer.add(chunk[i]);
                p.parse(buffer, frames);
                for (F frame : frames) route(frame);
                frames.clear();
            }
        } catch (IOException e) {
            // An exception after close has cleared running is the expected result of closing the
            // port, so only exceptions while running are printed; either way the thread ends.
            if (running) e.printStackTrace();
        }
    }

    /**
     * Synchronized because route increments the counter under the same monitor on the reader
     * thread.
     */
    synchronized long framesRouted() {
        return framesRouted;
    }

    private void route(F frame) {
        List<Channel.Endpoint<R>> endpoints;
        long number;
        synchronized (this) {
            // The endpoints are copied under the lock, then called without it, so a callback may
            // register commands or call synchronized methods without deadlocking or changing the
            // collection being iterated.
            endpoints = new ArrayList<>(commands.values());
            // Pre-increment numbers the frames from 1; for example, the third frame routed gets 3
            // whether or not any endpoint takes it.
            number = ++framesRouted;
        }
        // The key is read once and offered to each endpoint in registration order; one frame can
        // reach several endpoints.
        Object key = frame.getKey();
        for (Channel.Endpoint<R> endpoint : endpoints) {
            if (!endpoint.takes(key)) continue;
            try {
                endpoint.onFrame(frame, number);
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
        /**
         * Compared by each endpoint's takes method during routing.
         */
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
        /**
         * Called on the reader thread with the link's accumulated bytes; frames added to the
         * output list are routed in the order they were added.
         */
        public abstract void parse(List<Byte> buffer, List<T> frames);
    }

    /**
     * The result type of commands whose answers come through callbacks.
     */
    public static final class Result {
        /**
         * The private constructor and the lack of factories leave this class with no instances.
         */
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
            // Shifts earlier bytes up one byte per step; for example, 0x12, 0xAB gives 0x12AB.
            // With more than four bytes only the last four remain, and four bytes with the top bit
            // set give a negative int.
            for (byte b : bytes) value = (value << 8) | (b & 0xff);
            return value;
        }

        public static long toLong(byte... bytes) {
            long value = 0;
            // The same big-endian fold on a long, exact for up to eight bytes; for example, 0x01,
            // 0x00, 0x00, 0x00, 0x00 gives 4294967296.
            for (byte b : bytes) value = (value << 8) | (b & 0xff);
            return value;
        }

        public static long toUint32(byte b0, byte b1, byte b2, byte b3) {
            // Masking widens the signed result without sign extension; for example, FF FF FF FF is
            // -1 from toInt and 4294967295 here.
            return toInt(b0, b1, b2, b3) & 0xffffffffL;
        }

        public static int uint16(byte high, byte low) {
            return toInt(high, low);
        }

        public static int uint16(byte[] bytes) {
            // Uses only the first two bytes; a shorter array throws
            // ArrayIndexOutOfBoundsException.
            return uint16(bytes[0], bytes[1]);
        }

        public static int twoBytesToInt(byte high, byte low) {
            return toInt(high, low);
        }

        public static int bytesToInt(byte[] bytes) {
            return toInt(bytes);
        }

        public static int bytesToInt32(byte[] bytes) {
            return toInt(bytes);
        }

        public static int unsignedByte(byte b) {
            return b & 0xff;
        }

        public static int toUnsigned(byte b) {
            return b & 0xff;
        }

        public static Number toNumber(byte[] bytes) {
            // Always a boxed Long, produced by toLong under the same eight-byte limit.
            return toLong(bytes);
        }

        /**
         * The low length bytes of value, most significant first.
         */
        public static byte[] toBytes(long value, int length) {
            byte[] bytes = new byte[length];
            // Fills from the last index backwards, taking the low byte and shifting right each
            // step; for example, value 0x1234 with length 3 gives 00 12 34. Higher bytes beyond
            // length are dropped, so 0x1234 with length 1 gives 34.
            for (int i = length - 1; i >= 0; i--, value >>= 8) bytes[i] = (byte) value;
            return bytes;
        }

        public static byte[] intToBytes(int value, int length) {
            return toBytes(value, length);
        }

        public static byte[] subArray(byte[] bytes, int from, int to) {
            return Arrays.copyOfRange(bytes, from, to);
        }

        public static byte[] copyOfRange(byte[] bytes, int from, int to) {
            return Arrays.copyOfRange(bytes, from, to);
        }

        public static byte[] copyRange(byte[] bytes, int from, int to) {
            return Arrays.copyOfRange(bytes, from, to);
        }

        public static byte[] copyRange(List<Byte> bytes, int from, int to) {
            byte[] copy = new byte[to - from];
            // from is inclusive and to exclusive, as with Arrays.copyOfRange; each element is
            // unboxed, so a null element throws NullPointerException.
            for (int i = from; i < to; i++) copy[i - from] = bytes.get(i);
            return copy;
        }

        public static byte[] listToBytes(List<Byte> bytes, int from, int to) {
            return copyRange(bytes, from, to);
        }

        public static byte[] listToBytes(List<Byte> bytes) {
            return copyRange(bytes, 0, bytes.size());
        }

        public static byte[] subListToArray(List<Byte> bytes, int from, int to) {
            return copyRange(bytes, from, to);
        }

        public static byte[] concat(byte[]... parts) {
            ByteBuilder joined = builder();
            // Parts are joined in argument order; a null part throws, because append reads its
            // length.
            for (byte[] part : parts) joined.append(part);
            return joined.build();
        }

        public static boolean[] toBooleanArray(Boolean[] values) {
            boolean[] array = new boolean[values.length];
            // Unboxing throws NullPointerException for any null element.
            for (int i = 0; i < values.length; i++) array[i] = values[i];
            return array;
        }

        public static int[] toIntArray(Integer[] values) {
            int[] array = new int[values.length];
            for (int i = 0; i < values.length; i++) array[i] = values[i];
            return array;
        }

        /**
         * The bytes in hex, "null" for none.
         */
        public static String toHexString(byte[] bytes) {
            if (bytes == null) return "null";
            StringBuilder hex = new StringBuilder();
            // For a Byte argument %02X prints the byte's two's-complement value as two digits, so
            // -1 appears as FF; for example, 0x0A, -1 gives "0A FF". An empty array gives an empty
            // string once trimmed.
            for (byte b : bytes) hex.append(String.format("%02X ", b));
            // Trimming drops the separator added after the last byte.
            return hex.toString().trim();
        }

        public static String format(byte[] bytes) {
            return toHexString(bytes);
        }

        public static String hexDump(byte[] bytes) {
            return toHexString(bytes);
        }

        public static String toLogString(byte[] bytes) {
            return toHexString(bytes);
        }

        public static String charsToHex(char[] chars) {
            StringBuilder hex = new StringBuilder();
            // Four hex digits per char, because a char spans 16 bits; for example, 'A' gives 0041.
            for (char c : chars) hex.append(String.format("%04X ", (int) c));
            return hex.toString().trim();
        }

        public static ByteBuilder builder() {
            return new ByteBuilder();
        }

        public static ByteBuilder newBuilder() {
            return new ByteBuilder();
        }

        public static final class ByteBuilder {
            private byte[] bytes = new byte[0];

            private ByteBuilder() {
            }

            public ByteBuilder append(byte... more) {
                // Each append allocates a new array holding the old bytes followed by the new
                // ones, so the builder's array is never shared with a caller.
                byte[] joined = Arrays.copyOf(bytes, bytes.length + more.length);
                System.arraycopy(more, 0, joined, bytes.length, more.length);
                bytes = joined;
                return this;
            }

            public ByteBuilder appendBytes(byte[] more) {
                return append(more);
            }

            public ByteBuilder appendByte(byte b) {
                return append(b);
            }

            public byte[] build() {
                // Returns a copy, so later appends do not change an array already built.
                return bytes.clone();
            }

            public byte[] toBytes() {
                return build();
            }

            public byte[] toArray() {
                return build();
            }
        }
    }

    public static final class Bytes {
        private Bytes() {
        }

        public static byte[] subArray(byte[] bytes, int from, int to) {
            return ByteUtils.subArray(bytes, from, to);
        }

        public static byte[] subBytes(byte[] bytes, int from, int to) {
            return ByteUtils.subArray(bytes, from, to);
        }

        public static String bytesToString(byte[] bytes) {
            return ByteUtils.toHexString(bytes);
        }
    }

    /**
     * Ints as bytes, most significant first.
     */
    public static final class IntConverter {
        private IntConverter() {
        }

        public static byte[] toBytes(int value, int length) {
            return ByteUtils.toBytes(value, length);
        }

        public static int toInt(byte[] bytes) {
            return ByteUtils.toInt(bytes);
        }
    }

    /**
     * Lays out named bit fields in a 64-bit value; bit 0 is the least significant.
     */
    public static final class FrameBuilder {
        private FrameBuilder() {
        }

        public static <E> BitField.Builder<E> builder() {
            return new BitField.Builder<>();
        }

        public static final class BitField<E> {
            private final Map<E, int[]> fields;
            private long value;

            private BitField(Map<E, int[]> fields) {
                this.fields = fields;
            }

            public void setValue(long value) {
                this.value = value;
            }

            public long getValue() {
                return value;
            }

            /**
             * Puts the low bits of fieldValue into the field, from its start bit to its end bit,
             * both inclusive.
             */
            public void set(E field, long fieldValue) {
                int[] range = fields.get(field);
                if (range == null) throw new IllegalArgumentException("no field " + field);
                int width = range[1] - range[0] + 1;
                // Java shifts a long by the count modulo 64, so 1L << 64 would yield 1; a 64-bit
                // field therefore takes all ones directly. For example, start 4 and end 7 give
                // width 4 and mask 0xF0.
                long mask = (width >= 64 ? -1L : (1L << width) - 1) << range[0];
                // Clears the field's bits, then inserts the shifted value cut to the mask; for
                // example, 0x1A into bits 4 to 7 sets them to 0xA and leaves the others alone.
                value = (value & ~mask) | ((fieldValue << range[0]) & mask);
            }

            public void setField(E field, long fieldValue) {
                set(field, fieldValue);
            }

            public static final class Builder<E> {
                private final Map<E, int[]> fields = new LinkedHashMap<>();

                private Builder() {
                }

                public Builder<E> field(E field, int start, int end) {
                    // The bits are not checked here; a repeated name replaces its earlier range.
                    fields.put(field, new int[]{start, end});
                    return this;
                }

                public BitField<E> build() {
                    // Copies the map, so fields added to the builder afterwards do not change a
                    // BitField already built.
                    return new BitField<>(new LinkedHashMap<>(fields));
                }
            }
        }
    }

    /**
     * A serial port that hands what it reads to its listener, on its own reading thread.
     */
    public static final class SerialPort2 {
        private static final String TAG = "SerialPort2";
        /**
         * The speed of a port created without one.
         */
        private static final int DEFAULT_BAUD_RATE = 9600;

        /**
         * Zero or less hands each read on by itself.
         */
        private final int readIntervalMs;
        private final SerialPort.Config config;
        /**
         * Volatile so a listener set from another thread is used for the next batch; while none is
         * set, batches are dropped.
         */
        private volatile SerialDataListener listener;

        private FileDescriptor fd;
        private OutputStream out;
        private Thread reader;
        private volatile boolean running;

        private SerialPort2(int readIntervalMs, SerialPort.Config config) {
            this.readIntervalMs = readIntervalMs;
            this.config = config;
        }

        public static SerialPort2 create(String path, int baudRate) {
            return create(0, path, baudRate);
        }

        /**
         * @param readIntervalMs how long the reading thread waits for more bytes after some came,
         *                       before it hands them on together
         */
        public static SerialPort2 create(int readIntervalMs, String path) {
            return create(readIntervalMs, path, DEFAULT_BAUD_RATE);
        }

        public static SerialPort2 create(int readIntervalMs, String path, int baudRate) {
            // Uses the same fixed flags and 8N1 settings as the link's short factory.
            return new SerialPort2(readIntervalMs, SerialPort.Config.of(path, baudRate, 386,
                    SerialParams.Config.CharSize.CSize8, SerialParams.Config.Parity.Non,
                    SerialParams.Config.StopBits.StopBits1));
        }

        public static SerialPort2 create(String path, int baudRate, int flags, SerialParams.Config.CharSize charSize,
                                         SerialParams.Config.Parity parity, SerialParams.Config.StopBits stopBits) {
            return new SerialPort2(0, SerialPort.Config.of(path, baudRate, flags, charSize, parity, stopBits));
        }

        public void setDataListener(SerialDataListener listener) {
            this.listener = listener;
        }

        /**
         * Opens the port and starts reading. Does nothing while open.
         */
        public synchronized void open() throws IOException {
            if (fd != null) return;
            fd = config.open();
            final InputStream in = new FileInputStream(fd);
            out = new FileOutputStream(fd);
            running = true;
            reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    read(in);
                }
            }, TAG + " " + config.getPath());
            reader.setDaemon(true);
            reader.start();
        }

        public synchronized boolean isOpen() {
            return fd != null;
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

        public void write(byte[] bytes) throws IOException {
            OutputStream o;
            synchronized (this) {
                // Only the snapshot is taken under the monitor; the write itself is not locked, so
                // concurrent callers' bytes are not kept apart.
                o = out;
            }
            if (o == null) throw new IOException(config.getPath() + " is not open");
            DebugTrace.LogSink.trace(TAG, "sent: ", bytes);
            o.write(bytes);
            o.flush();
        }

        private void read(InputStream in) {
            byte[] chunk = new byte[1024];
            try {
                while (running) {
                    int n = in.read(chunk);
                    // nothing came within the port's read timeout
                    if (n <= 0) continue;
                    // A copy of exactly n bytes, because the chunk array is reused on the next
                    // read.
                    ByteUtils.ByteBuilder received = ByteUtils.builder().append(Arrays.copyOf(chunk, n));
                    // After each sleep the batch grows while more bytes are waiting; for example,
                    // with 50 ms and bursts 20 ms apart, the bursts keep arriving within the wait
                    // and reach the listener as one array.
                    while (readIntervalMs > 0 && running) {
                        Thread.sleep(readIntervalMs);
                        // available is checked first so the loop ends without blocking in another
                        // read once the line goes quiet.
                        if (in.available() <= 0) break;
                        n = in.read(chunk);
                        if (n > 0) received.append(Arrays.copyOf(chunk, n));
                    }
                    SerialDataListener l = listener;
                    if (l == null) continue;
                    try {
                        l.onDataReceived(received.build());
                    } catch (RuntimeException e) {
                        // a listener's fault must not end the reading
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                if (running) e.printStackTrace();
            } catch (InterruptedException e) {
                // Restores the interrupt status, and the thread then ends.
                Thread.currentThread().interrupt();
            }
        }

        public interface SerialDataListener {
            void onDataReceived(byte[] data);
        }
    }

    public static final class DebugTrace {
        /**
         * A shared instance, though every method of LogSink is static.
         */
        public static final LogSink logSink = new LogSink();

        private DebugTrace() {
        }

        /**
         * Logs frame bytes to the debug log.
         */
        public static final class LogSink {
            private LogSink() {
            }

            public static boolean isEnabled() {
                return DebugLog.isEnabled();
            }

            public static void trace(String tag, String message, byte[] bytes) {
                // Hex formatting happens only when debug logging is on, so disabled tracing costs
                // one check.
                if (DebugLog.isEnabled()) DebugLog.debug(tag, message + ByteUtils.toHexString(bytes));
            }

            public static void trace(String tag, String message, List<Byte> bytes) {
                // Checked before copying so the list is not turned into an array when nothing will
                // be logged.
                if (DebugLog.isEnabled()) trace(tag, message, ByteUtils.copyRange(bytes, 0, bytes.size()));
            }

            public static void write(String tag, String message, byte[] bytes) {
                // This and the remaining methods take the same path through trace; the List
                // overloads copy the bytes first.
                trace(tag, message, bytes);
            }

            public static void write(String tag, String message, List<Byte> bytes) {
                trace(tag, message, bytes);
            }

            public static void debug(String tag, String message, byte[] bytes) {
                trace(tag, message, bytes);
            }

            public static void debug(String tag, String message, List<Byte> bytes) {
                trace(tag, message, bytes);
            }

            public static void dump(String tag, String message, byte[] bytes) {
                trace(tag, message, bytes);
            }

            public static void info(String tag, String message, byte[] bytes) {
                trace(tag, message, bytes);
            }

            public static void logBytes(String tag, String message, byte[] bytes) {
                trace(tag, message, bytes);
            }

            public static void logList(String tag, String message, List<Byte> bytes) {
                trace(tag, message, bytes);
            }
        }
    }
}
