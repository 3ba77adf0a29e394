package com.ralvivan.support.util;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens a serial device (a tty, or a pty on a host) for reading and writing. The caller reads and
 * writes through FileInputStream and FileOutputStream on the returned descriptor, and hands it back
 * to close.
 * <p>
 * Baud rate and framing are set with stty, which Linux and Android both carry. The line is put in
 * raw mode without echo, and a read returns after 100 ms with what has arrived, nothing included, so
 * a reading thread can notice that it should stop.
 */
public final class SerialPort {
    /**
     * Keeps each opened file until close, so that its descriptor stays open however the caller's
     * streams are collected.
     */
    private static final Map<FileDescriptor, RandomAccessFile> OPENED = new HashMap<>();

    private SerialPort() {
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

    private static void configure(String path, int baudRate, SerialParams.Config.CharSize charSize,
                                  SerialParams.Config.Parity parity, SerialParams.Config.StopBits stopBits) throws IOException {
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
