package com.ralvivan.support.util;

import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructPollfd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Opens a serial device (a tty, or a pty on a host) for reading and writing. The caller reads and
 * writes through FileInputStream and FileOutputStream on the returned descriptor, and hands it back
 * to close.
 * <p>
 * Baud rate and framing are set with stty, which Linux and Android both carry. The line is put in
 * raw mode without echo, and a read returns after 100 ms with what has arrived, nothing included, so
 * a reading thread can notice that it should stop.
 * <p>
 * select waits for descriptors to become readable, for the SDK's local sockets as well as ports.
 */
public final class SerialPort {
    /**
     * Keeps each opened file until close, so that its descriptor stays open however the caller's
     * streams are collected.
     */
    private static final Map<FileDescriptor, RandomAccessFile> OPENED = new HashMap<>();

    /**
     * How long select waits at a time before it looks at the descriptors' pending bytes again.
     */
    private static final int SELECT_SLICE_MS = 10;

    private static final ThreadLocal<Integer> LAST_ERRNO = new ThreadLocal<>();

    /**
     * The stream through which select asks a descriptor for its pending bytes, one per descriptor,
     * so that select makes none anew at each look (java.io keeps every stream made on a descriptor).
     * It does not own the descriptor.
     */
    private static final Map<FileDescriptor, FileInputStream> PENDING = new WeakHashMap<>();

    private SerialPort() {
    }

    /**
     * Opens the device for reading and writing as it is, without changing its line settings.
     */
    public static FileDescriptor open(String path) throws IOException {
        if (path == null) throw new FileNotFoundException("no serial port path");
        RandomAccessFile file = new RandomAccessFile(path, "rw");
        synchronized (OPENED) {
            OPENED.put(file.getFD(), file);
        }
        return file.getFD();
    }

    /**
     * @param flags the open(2) flags of the callers (386 is O_RDWR | O_EXCL | O_NOCTTY). java.io
     *              opens the device read/write and has no way to pass the other flags.
     */
    public static FileDescriptor open(String path, int baudRate, int flags, SerialParams.Config.CharSize charSize,
                                      SerialParams.Config.Parity parity, SerialParams.Config.StopBits stopBits) throws IOException {
        if (path == null) throw new FileNotFoundException("no serial port path");
        RandomAccessFile file = new RandomAccessFile(path, "rw");
        try {
            configure(path, baudRate, charSize, parity, stopBits);
        } catch (IOException e) {
            file.close();
            throw e;
        }
        synchronized (OPENED) {
            OPENED.put(file.getFD(), file);
        }
        return file.getFD();
    }

    public static void close(FileDescriptor fd) {
        RandomAccessFile file;
        synchronized (OPENED) {
            file = OPENED.remove(fd);
        }
        if (file == null) return;
        try {
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits up to timeoutMs for any of the descriptors to become readable: bytes are pending on it
     * (FIONREAD), or poll(2) reports it ready, which includes a peer that hung up.
     *
     * @return the readable descriptors, an empty array when none became readable in time, or null
     * on an error, whose errno NativeFunctions.lastErrno() then gives
     */
    public static FileDescriptor[] select(int timeoutMs, FileDescriptor... fds) {
        long deadline = System.nanoTime() + timeoutMs * 1000000L;
        StructPollfd[] polls = new StructPollfd[fds.length];
        for (int i = 0; i < fds.length; i++) {
            polls[i] = new StructPollfd();
            polls[i].fd = fds[i];
            polls[i].events = (short) OsConstants.POLLIN;
        }
        try {
            while (true) {
                List<FileDescriptor> ready = new ArrayList<>();
                for (FileDescriptor fd : fds) {
                    if (pending(fd) > 0) ready.add(fd);
                }
                if (!ready.isEmpty()) return ready.toArray(new FileDescriptor[0]);

                long left = (deadline - System.nanoTime()) / 1000000L;
                int slice = (int) Math.max(0, Math.min(left, SELECT_SLICE_MS));
                long sliceStart = System.nanoTime();
                for (StructPollfd poll : polls) poll.revents = 0;
                if (Os.poll(polls, slice) > 0) {
                    for (StructPollfd poll : polls) {
                        if (poll.revents != 0) ready.add(poll.fd);
                    }
                    return ready.toArray(new FileDescriptor[0]);
                }
                if (left <= 0) return new FileDescriptor[0];
                // where poll(2) is not served it returns at once; the slice is waited out here
                long spent = (System.nanoTime() - sliceStart) / 1000000L;
                if (spent < slice) Thread.sleep(slice - spent);
            }
        } catch (ErrnoException e) {
            LAST_ERRNO.set(e.errno);
            return null;
        } catch (IOException e) {
            // FIONREAD failed: the descriptor is closed or not valid
            LAST_ERRNO.set(OsConstants.EBADF);
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new FileDescriptor[0];
        }
    }

    /**
     * The bytes that have come on the descriptor and not been read (FIONREAD).
     */
    private static int pending(FileDescriptor fd) throws IOException {
        FileInputStream in;
        synchronized (PENDING) {
            Iterator<FileDescriptor> known = PENDING.keySet().iterator();
            while (known.hasNext()) {
                if (!known.next().valid()) known.remove();
            }
            in = PENDING.get(fd);
            if (in == null) {
                in = new FileInputStream(fd);
                PENDING.put(fd, in);
            }
        }
        try {
            return in.available();
        } catch (IOException e) {
            synchronized (PENDING) {
                PENDING.remove(fd);
            }
            throw e;
        }
    }

    public static final class NativeFunctions {
        private NativeFunctions() {
        }

        /**
         * @return the errno of this thread's last failed select, 0 when none failed
         */
        public static int lastErrno() {
            Integer errno = LAST_ERRNO.get();
            return errno == null ? 0 : errno;
        }
    }

    /**
     * A port's device path and line settings.
     */
    public static final class Config {
        private final String path;
        private final int baudRate;
        private final int flags;
        private final SerialParams.Config.CharSize charSize;
        private final SerialParams.Config.Parity parity;
        private final SerialParams.Config.StopBits stopBits;

        private Config(String path, int baudRate, int flags, SerialParams.Config.CharSize charSize,
                       SerialParams.Config.Parity parity, SerialParams.Config.StopBits stopBits) {
            this.path = path;
            this.baudRate = baudRate;
            this.flags = flags;
            this.charSize = charSize;
            this.parity = parity;
            this.stopBits = stopBits;
        }

        public static Config of(String path, int baudRate, int flags, SerialParams.Config.CharSize charSize,
                                SerialParams.Config.Parity parity, SerialParams.Config.StopBits stopBits) {
            return new Config(path, baudRate, flags, charSize, parity, stopBits);
        }

        public String getPath() {
            return path;
        }

        /**
         * Opens the port with these settings.
         */
        public FileDescriptor open() throws IOException {
            return SerialPort.open(path, baudRate, flags, charSize, parity, stopBits);
        }

        /**
         * Sets the device's line to these settings, for those who open it as it is.
         */
        public void apply() throws IOException {
            configure(path, baudRate, charSize, parity, stopBits);
        }
    }

    private static void configure(String path, int baudRate, SerialParams.Config.CharSize charSize,
                                  SerialParams.Config.Parity parity, SerialParams.Config.StopBits stopBits) throws IOException {
        if (new File(path).getCanonicalPath().startsWith("/dev/pts/")) {
            // a pty (a device's stand-in on a host) carries 8 bits without parity: Linux refuses the rest
            charSize = SerialParams.Config.CharSize.CSize8;
            parity = SerialParams.Config.Parity.Non;
        }
        List<String> command = new ArrayList<>(Arrays.asList("stty", "-F", path, String.valueOf(baudRate), "raw", "-echo"));
        command.add("cs" + (5 + charSize.ordinal()));
        switch (parity) {
            case Non:
                command.add("-parenb");
                break;
            case Odd:
                command.addAll(Arrays.asList("parenb", "parodd", "-cmspar"));
                break;
            case Event:
                command.addAll(Arrays.asList("parenb", "-parodd", "-cmspar"));
                break;
            case Mark:
                command.addAll(Arrays.asList("parenb", "parodd", "cmspar"));
                break;
            case Space:
                command.addAll(Arrays.asList("parenb", "-parodd", "cmspar"));
                break;
        }
        command.add(stopBits == SerialParams.Config.StopBits.StopBits2 ? "cstopb" : "-cstopb");
        // read() returns after a tenth of a second even when no byte came
        command.addAll(Arrays.asList("min", "0", "time", "1"));

        Process stty = new ProcessBuilder(command).redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (InputStream in = stty.getInputStream()) {
            byte[] chunk = new byte[256];
            for (int n; (n = in.read(chunk)) > 0; ) output.write(chunk, 0, n);
        }
        try {
            if (stty.waitFor() != 0)
                throw new IOException(String.join(" ", command) + ": " + output.toString().trim());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }
}
