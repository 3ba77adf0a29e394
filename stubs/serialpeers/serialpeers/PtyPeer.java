/*
 * A stand-in device at the far end of one of the handheld's serial ports (the other classes in this
 * folder: LfReader, Printer, Meter), on a PtyPair: the SDK opens one pty as its port (getDevicePath,
 * which a DeviceHub setting names) and the device reads and writes the other. The device leaves the
 * line idle for a moment between two of its messages, as a UART module does, so that each comes to
 * the SDK on its own. Needs socat.
 */
package serialpeers;

import java.io.Closeable;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

public abstract class PtyPeer implements Closeable {
    /** The idle time between two messages of the device. */
    private static final long GAP_MS = 100;

    private final Path dir;
    private final PtyPair line;
    private final Thread server;
    private long lastSent;

    protected PtyPeer(String name) throws IOException {
        dir = Files.createTempDirectory(name);
        line = new PtyPair(dir.resolve("port"), dir.resolve("device"));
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
        line.out().write(message);
        line.out().flush();
        lastSent = System.currentTimeMillis();
    }

    private void serve() {
        byte[] chunk = new byte[1024];
        try {
            for (int n; (n = line.in().read(chunk)) > 0; ) received(Arrays.copyOf(chunk, n));
        } catch (IOException e) {
            // socat ended: the device is switched off
        }
    }

    @Override
    public void close() throws IOException {
        line.close(server);
        Files.deleteIfExists(dir);
    }
}
