/*
 * The wire between one of the handheld's serial ports and a stand-in device at its far end (PtyPeer
 * and its devices in this folder, the barcode engine, the UHF reader, the fingerprint modules). It
 * is not a device: socat links two ptys, the SDK opens one as its port and the device reads and
 * writes the other. Needs socat.
 */
package serialpeers;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class PtyPair {
    private final Path port;
    private final Path device;
    private final Process socat;
    private final RandomAccessFile end;
    private final OutputStream out;
    private final InputStream in;

    /** Links port, the pty that the SDK opens, to device, the pty that the device reads and writes. */
    public PtyPair(Path port, Path device) throws IOException {
        this.port = port;
        this.device = device;
        socat = new ProcessBuilder("socat", "pty,rawer,link=" + port, "pty,rawer,link=" + device)
                .redirectErrorStream(true).start();
        try {
            long deadline = System.currentTimeMillis() + 5000;
            while (!(Files.exists(port) && Files.exists(device))) {
                if (!socat.isAlive() || System.currentTimeMillis() > deadline)
                    throw new IOException("socat gave no pty pair: " + new String(socat.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            socat.destroy();
            throw new IOException(e);
        }
        end = new RandomAccessFile(device.toFile(), "rw");
        out = new FileOutputStream(end.getFD());
        in = new FileInputStream(end.getFD());
    }

    /** What the SDK sends. */
    public InputStream in() {
        return in;
    }

    /** To the SDK. */
    public OutputStream out() {
        return out;
    }

    /**
     * Ends socat, which hangs the line up, gives the device's reader up to 2 s to see it end, then
     * closes the device's end and removes both links.
     */
    public void close(Thread reader) throws IOException {
        socat.destroy();
        try {
            socat.waitFor();
            reader.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        end.close();
        Files.deleteIfExists(port);
        Files.deleteIfExists(device);
    }
}
