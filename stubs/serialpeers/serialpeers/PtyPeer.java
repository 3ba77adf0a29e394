/*
 * The wire between one of the handheld's serial ports and the stand-in device at its far end (the
 * other classes in this folder: LfReader, Printer, Meter). It is not a device: socat links two
 * ptys, the SDK opens one as its port (getDevicePath, which a DeviceHub setting names) and the
 * device reads and writes the other. The device leaves the line idle for a moment between two of
 * its messages, as a UART module does, so that each comes to the SDK on its own. Needs socat.
 */
package serialpeers;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

public abstract class PtyPeer implements Closeable {
    /** The idle time between two messages of the device. */
    private static final long GAP_MS = 100;

    private final Path dir;
    private final Process socat;
    private final RandomAccessFile end;
    private final OutputStream out;
    private final InputStream in;
    private final Thread server;
    private long lastSent;

    protected PtyPeer(String name) throws IOException {
        dir = Files.createTempDirectory(name);
        socat = new ProcessBuilder("socat", "pty,rawer,link=" + dir.resolve("port"), "pty,rawer,link=" + dir.resolve("device"))
                .redirectErrorStream(true).start();
        try {
            long deadline = System.currentTimeMillis() + 5000;
            while (!(Files.exists(dir.resolve("port")) && Files.exists(dir.resolve("device")))) {
                if (!socat.isAlive() || System.currentTimeMillis() > deadline)
                    throw new IOException("socat gave no pty pair: " + new String(socat.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            socat.destroy();
            throw new IOException(e);
        }
        end = new RandomAccessFile(dir.resolve("device").toFile(), "rw");
        out = new FileOutputStream(end.getFD());
        in = new FileInputStream(end.getFD());
        server = new Thread(this::serve, name);
        server.setDaemon(true);
    }

    /** Starts listening; the device's constructor calls it last. */
    protected final void listen() {
        server.start();
    }

    /** The pty that the SDK opens as its port. */
    public String getDevicePath() {
        return dir.resolve("port").toString();
    }

    /** Takes the bytes that came from the SDK, as they came. */
    protected abstract void received(byte[] bytes) throws IOException;

    protected final synchronized void send(byte[] message) throws IOException {
        try {
            long wait = lastSent + GAP_MS - System.currentTimeMillis();
            if (wait > 0) Thread.sleep(wait);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        out.write(message);
        out.flush();
        lastSent = System.currentTimeMillis();
    }

    private void serve() {
        byte[] chunk = new byte[1024];
        try {
            for (int n; (n = in.read(chunk)) > 0; ) received(Arrays.copyOf(chunk, n));
        } catch (IOException e) {
            // socat ended: the device is switched off
        }
    }

    @Override
    public void close() throws IOException {
        socat.destroy();
        try {
            socat.waitFor();
            server.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        end.close();
        Files.deleteIfExists(dir.resolve("port"));
        Files.deleteIfExists(dir.resolve("device"));
        Files.deleteIfExists(dir);
    }
}
