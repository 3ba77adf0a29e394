/*
 * Part of the stand-ins for the handheld's fingerprint modules A and B (FingerprintModuleA,
 * FingerprintModuleB): the serial line between the SDK and a module. It is not the device: socat
 * links two ptys (serialpeers.PtyPair), the SDK opens one as its fingerprint port (setting
 * devicehub.port.fingerprint), the module stand-in reads and answers the frames that come on the other.
 */
package fingerprintmodule;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import serialpeers.PtyPair;

abstract class SerialDevice implements Closeable {
    private final Path dir;
    private final PtyPair line;
    private final OutputStream out;
    private final Thread server;
    private volatile boolean plugged = true;

    SerialDevice(String name) throws IOException {
        dir = Files.createTempDirectory(name);
        line = new PtyPair(dir.resolve("port"), dir.resolve("module"));
        out = line.out();
        server = new Thread(() -> serve(line.in()), name);
        server.setDaemon(true);
        server.start();
    }

    /** The pty that the SDK opens as its fingerprint port. */
    public String getDevicePath() {
        return dir.resolve("port").toString();
    }

    /** The module's cable is pulled: what comes is read and no longer answered. */
    public void unplug() {
        plugged = false;
    }

    @Override
    public void close() throws IOException {
        line.close(server);
        Files.deleteIfExists(dir);
    }

    private void serve(InputStream in) {
        List<Byte> buffer = new ArrayList<>();
        byte[] chunk = new byte[4096];
        try {
            for (int n; (n = in.read(chunk)) > 0; ) {
                if (!plugged) continue;
                for (int i = 0; i < n; i++) buffer.add(chunk[i]);
                while (takeFrame(buffer)) ;
            }
        } catch (IOException e) {
            // socat ended: the module is switched off
        }
    }

    /** Answers the frame at the front of the buffer; false when it waits for more bytes. */
    abstract boolean takeFrame(List<Byte> buffer) throws IOException;

    void send(byte[] frame) throws IOException {
        synchronized (out) {
            out.write(frame);
            out.flush();
        }
    }

    static boolean dropOne(List<Byte> buffer) {
        buffer.remove(0);
        return true;
    }

    static byte[] cut(List<Byte> buffer, int length) {
        byte[] frame = new byte[length];
        for (int i = 0; i < length; i++) frame[i] = buffer.get(i);
        buffer.subList(0, length).clear();
        return frame;
    }

    static byte[] slice(byte[] bytes, int from, int to) {
        byte[] part = new byte[to - from];
        System.arraycopy(bytes, from, part, 0, part.length);
        return part;
    }

    static int uint16(byte[] bytes, int at) {
        return (bytes[at] & 0xff) << 8 | (bytes[at + 1] & 0xff);
    }

    /**
     * A finger's features as a module's sensor sees them: the mean grey of each cell of a grid
     * laid over the image, one byte a cell.
     */
    static byte[] cellMeans(int[] greys, int width, int height, int columns, int rows) {
        long[] sums = new long[columns * rows];
        int[] counts = new int[columns * rows];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cell = (y * rows / height) * columns + x * columns / width;
                sums[cell] += greys[y * width + x];
                counts[cell]++;
            }
        }
        byte[] means = new byte[sums.length];
        for (int i = 0; i < means.length; i++) means[i] = (byte) (sums[i] / counts[i]);
        return means;
    }

    /** How alike two feature sets are: the cells whose greys lie within 16 of each other. */
    static int score(byte[] a, byte[] b) {
        int score = 0;
        for (int i = 0; i < a.length; i++) {
            if (Math.abs((a[i] & 0xff) - (b[i] & 0xff)) <= 16) score++;
        }
        return score;
    }

    /** Two feature sets merged into one: the mean of each cell. */
    static byte[] merge(byte[] a, byte[] b) {
        byte[] merged = new byte[a.length];
        for (int i = 0; i < a.length; i++) merged[i] = (byte) (((a[i] & 0xff) + (b[i] & 0xff)) / 2);
        return merged;
    }
}
