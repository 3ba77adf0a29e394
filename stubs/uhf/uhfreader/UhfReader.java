/*
 * Stand-in for the handheld's UHF reader module, the device at the far end of its UHF serial port
 * (com.ralvivan's UhfInterrogator, model D2, and UhfInterrogator2, model E). It is not the device:
 * socat links two ptys (serialpeers.PtyPair), the SDK opens one as its UHF port (setting
 * devicehub.port.uhf) and this class answers on the other, with the tags that a run gives it:
 *   D2 (A0 len FF cmd payload checksum): 0x89 real-time inventory, one report per tag per round,
 *      then the summary; or the run's error code as a one-byte answer.
 *   E (A5 5A length code payload xor 0D 0A): 0x82 continuous inventory, reports 0x83 every 50 ms
 *      until 0x8C stop, answered 0x8D; or 0xFF (operation failed) with the run's error code.
 * Other commands get no answer. RSSI goes out as the D2 id -dBm, and as E's tenths of a dBm.
 *
 * Run (needs socat), after mvn -q test-compile:
 *   java -cp target/test-classes uhfreader.UhfReader [--error HEX] EPC[:RSSI] ...
 * e.g. java -cp target/test-classes uhfreader.UhfReader E2801160600002054C0B1234:-61 300833B2DDD9014000000001:-70
 * It prints the port to hand the SDK, -Ddevicehub.port.uhf=PATH, and serves until killed.
 */
package uhfreader;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import serialpeers.PtyPair;

public final class UhfReader implements Closeable {

    /** A tag in the reader's field: its EPC (whole 16-bit words) and the RSSI it is read at, in dBm. */
    public static final class Tag {
        final byte[] epc;
        final int rssiDbm;

        public Tag(String epcHex, int rssiDbm) {
            if (epcHex.length() % 4 != 0 || epcHex.isEmpty()) throw new IllegalArgumentException("EPC must be whole words: " + epcHex);
            epc = new byte[epcHex.length() / 2];
            for (int i = 0; i < epc.length; i++) epc[i] = (byte) Integer.parseInt(epcHex.substring(2 * i, 2 * i + 2), 16);
            this.rssiDbm = rssiDbm;
        }

        /** PC word (EPC length in words in its top five bits), then the EPC: the tag's UII. */
        byte[] uii() {
            byte[] uii = new byte[2 + epc.length];
            uii[0] = (byte) ((epc.length / 2) << 3);
            System.arraycopy(epc, 0, uii, 2, epc.length);
            return uii;
        }
    }

    private final List<Tag> tags;
    private final Byte error;
    private final Path dir;
    private final PtyPair line;
    private final OutputStream out;
    private final Thread server;
    private volatile Thread streaming;
    private int reads;

    private UhfReader(List<Tag> tags, Byte error) throws IOException {
        this.tags = new ArrayList<>(tags);
        this.error = error;
        dir = Files.createTempDirectory("uhfreader");
        line = new PtyPair(dir.resolve("port"), dir.resolve("reader"));
        out = line.out();
        server = new Thread(() -> serve(line.in()), "UhfReader");
        server.setDaemon(true);
        server.start();
    }

    /**
     * @param error null to answer inventories with the tags, else the status byte to fail them with
     */
    public static UhfReader start(List<Tag> tags, Byte error) throws IOException {
        return new UhfReader(tags, error);
    }

    /** The pty that the SDK opens as its UHF port. */
    public String getDevicePath() {
        return dir.resolve("port").toString();
    }

    @Override
    public void close() throws IOException {
        stopStreaming();
        line.close(server);
        Files.deleteIfExists(dir);
    }

    private void serve(InputStream in) {
        List<Byte> buffer = new ArrayList<>();
        byte[] chunk = new byte[256];
        try {
            for (int n; (n = in.read(chunk)) > 0; ) {
                for (int i = 0; i < n; i++) buffer.add(chunk[i]);
                while (takeFrame(buffer)) ;
            }
        } catch (IOException e) {
            // socat ended: the reader is switched off
        }
    }

    /** Answers the frame at the front of the buffer; false when it waits for more bytes. */
    private boolean takeFrame(List<Byte> buffer) throws IOException {
        if (buffer.isEmpty()) return false;
        int first = buffer.get(0) & 0xff;
        if (first == 0xA0) {
            if (buffer.size() < 2) return false;
            int total = (buffer.get(1) & 0xff) + 2;
            if (total < 5) return dropOne(buffer);
            if (buffer.size() < total) return false;
            byte[] frame = cut(buffer, total);
            int sum = 0;
            for (byte b : frame) sum += b;
            if ((sum & 0xff) != 0) return true;
            answerD2(frame[3], slice(frame, 4, total - 1));
            return true;
        }
        if (first == 0xA5) {
            if (buffer.size() < 4) return false;
            if ((buffer.get(1) & 0xff) != 0x5A) return dropOne(buffer);
            int total = (buffer.get(2) & 0xff) << 8 | (buffer.get(3) & 0xff);
            if (total < 8) return dropOne(buffer);
            if (buffer.size() < total) return false;
            byte[] frame = cut(buffer, total);
            int xor = 0;
            for (int i = 2; i < total - 3; i++) xor ^= frame[i];
            if ((byte) xor != frame[total - 3] || frame[total - 2] != 0x0D || frame[total - 1] != 0x0A) return true;
            answerE(frame[4], slice(frame, 5, total - 3));
            return true;
        }
        return dropOne(buffer);
    }

    private void answerD2(byte command, byte[] payload) throws IOException {
        if ((command & 0xff) != 0x89) return;
        if (error != null) {
            sendD2(command, error);
            return;
        }
        int rounds = Math.max(1, payload.length > 0 ? payload[0] & 0xff : 1);
        int total = 0;
        for (int round = 0; round < rounds; round++) {
            for (Tag tag : tags) {
                ByteArrayOutputStream report = new ByteArrayOutputStream();
                // frequency point id in the upper six bits, antenna 0 in the lower two
                report.write(((reads++ % 50) << 2));
                report.write(tag.uii(), 0, tag.uii().length);
                report.write(-tag.rssiDbm);
                sendD2(command, report.toByteArray());
                total++;
            }
        }
        // summary: antenna, tags seen, reads made
        sendD2(command, (byte) 0, (byte) (tags.size() >> 8), (byte) tags.size(),
                (byte) (total >> 24), (byte) (total >> 16), (byte) (total >> 8), (byte) total);
    }

    private void sendD2(byte command, byte... payload) throws IOException {
        byte[] frame = new byte[payload.length + 5];
        frame[0] = (byte) 0xA0;
        frame[1] = (byte) (payload.length + 3);
        frame[2] = (byte) 0xFF;
        frame[3] = command;
        System.arraycopy(payload, 0, frame, 4, payload.length);
        int sum = 0;
        for (int i = 0; i < frame.length - 1; i++) sum += frame[i];
        frame[frame.length - 1] = (byte) -sum;
        send(frame);
    }

    private void answerE(byte code, byte[] payload) throws IOException {
        if ((code & 0xff) == 0x82) {
            if (error != null) {
                sendE((byte) 0xFF, error);
                return;
            }
            stopStreaming();
            Thread t = new Thread(this::stream, "UhfReader inventory");
            t.setDaemon(true);
            streaming = t;
            t.start();
        } else if ((code & 0xff) == 0x8C) {
            stopStreaming();
            sendE((byte) 0x8D, (byte) 1);
        }
    }

    private void stream() {
        int round = 0;
        try {
            while (streaming == Thread.currentThread()) {
                round = Math.min(round + 1, 255);
                for (Tag tag : tags) {
                    ByteArrayOutputStream report = new ByteArrayOutputStream();
                    report.write(tag.uii(), 0, tag.uii().length);
                    int tenths = tag.rssiDbm * 10;
                    report.write(tenths >> 8);
                    report.write(tenths);
                    report.write(round);
                    sendE((byte) 0x83, report.toByteArray());
                }
                Thread.sleep(50);
            }
        } catch (IOException | InterruptedException e) {
            // stopped, or the port went away
        }
    }

    private void stopStreaming() {
        Thread t = streaming;
        streaming = null;
        if (t != null) {
            t.interrupt();
            try {
                t.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void sendE(byte code, byte... payload) throws IOException {
        int total = payload.length + 8;
        byte[] frame = new byte[total];
        frame[0] = (byte) 0xA5;
        frame[1] = (byte) 0x5A;
        frame[2] = (byte) (total >> 8);
        frame[3] = (byte) total;
        frame[4] = code;
        System.arraycopy(payload, 0, frame, 5, payload.length);
        byte xor = 0;
        for (int i = 2; i < total - 3; i++) xor ^= frame[i];
        frame[total - 3] = xor;
        frame[total - 2] = 0x0D;
        frame[total - 1] = 0x0A;
        send(frame);
    }

    private void send(byte[] frame) throws IOException {
        synchronized (out) {
            out.write(frame);
            out.flush();
        }
    }

    private static boolean dropOne(List<Byte> buffer) {
        buffer.remove(0);
        return true;
    }

    private static byte[] cut(List<Byte> buffer, int length) {
        byte[] frame = new byte[length];
        for (int i = 0; i < length; i++) frame[i] = buffer.get(i);
        buffer.subList(0, length).clear();
        return frame;
    }

    private static byte[] slice(byte[] bytes, int from, int to) {
        byte[] part = new byte[to - from];
        System.arraycopy(bytes, from, part, 0, part.length);
        return part;
    }

    public static void main(String[] args) throws Exception {
        List<Tag> tags = new ArrayList<>();
        Byte error = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--error")) {
                error = (byte) Integer.parseInt(args[++i], 16);
            } else {
                String[] tag = args[i].split(":");
                tags.add(new Tag(tag[0], tag.length > 1 ? Integer.parseInt(tag[1]) : -60));
            }
        }
        UhfReader reader = start(tags, error);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }));
        System.out.println("-Ddevicehub.port.uhf=" + reader.getDevicePath());
        reader.server.join();
    }
}
