/*
 * Stand-in for the handheld's fingerprint module B, the device at the far end of its fingerprint
 * serial port: com.ralvivan's FingerprintModelBImpl (FingerprintB.ModuleMode1Api2) speaks to it, and
 * so does the stand-in driver libFingerprintB.so (stubs/fingerprint/libFingerprintB, behind
 * com.za.android060 and FingerprintB.ModuleMode1). It is not the device: socat links two ptys
 * (SerialDevice), the SDK opens one (setting devicehub.port.fingerprint) and this class answers on
 * the other, in the module's frames:
 *   EF 01 FF FF FF FF pid lenHi lenLo payload sumHi sumLo
 * pid 01 command, 02 data, 08 last data, 07 answer (its first payload byte the status); len counts
 * the payload and the sum; the sum adds pid, length and payload. Commands: 01 capture, 02 generate
 * characters into buffer 1 or 2, 03 match the buffers, 04 search, 1B search fast, 05 merge the
 * buffers into a template, 06 store, 07 load, 08 upload and 09 download characters, 0A upload and
 * 0B download the image, 0C delete, 0D empty, 0E set a system parameter (5: security level), 12
 * set and 13 verify the password, 14 random number, 18 write and 19 read a notepad page, 1D count,
 * 1F the library's index table. Data goes in packets of 128 bytes.
 * Its sensor sees the finger that a run lays on it (placeFinger, 256 x 360 greys), kept as the
 * module keeps images, two 4-bit pixels a byte; characters (512 bytes) are the mean grey of each
 * cell of a 16 x 32 grid laid over the image, and two match when (5 + security level) tenths of
 * their cells lie within 16 greys of each other. Library (1000 templates), notepad (16 pages of 32
 * bytes) and password (00 00 00 00 at first) are kept in memory.
 */
package fingerprintmodule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;

public final class FingerprintModuleB extends SerialDevice {
    public static final int WIDTH = 256;
    public static final int HEIGHT = 360;

    private static final int OK = 0x00;
    private static final int PACKAGE_ERROR = 0x01;
    private static final int NO_FINGER = 0x02;
    private static final int NOT_MATCH = 0x08;
    private static final int NOT_SEARCHED = 0x09;
    private static final int MERGE_ERROR = 0x0A;
    private static final int ADDRESS_OVER = 0x0B;
    private static final int READ_ERROR = 0x0C;
    private static final int UPLOAD_CHARACTER_ERROR = 0x0D;
    private static final int UPLOAD_IMAGE_ERROR = 0x0F;
    private static final int DELETE_ERROR = 0x10;
    private static final int INVALID_PASSWORD = 0x13;
    private static final int INVALID_IMAGE = 0x15;
    private static final int INVALID_REGISTER = 0x1A;
    private static final int INVALID_REGISTER_CONTENT = 0x1B;
    private static final int INVALID_NOTE_INDEX = 0x1C;

    private static final int CAPACITY = 1000;
    private static final int PACKET = 128;

    private final byte[][] library = new byte[CAPACITY][];
    private final byte[][] characters = new byte[3][];
    private final byte[][] notepad = new byte[16][32];
    private byte[] password = new byte[4];
    private int securityLevel = 3;
    private volatile byte[] finger;
    private byte[] image;
    /** Where the data packets that come go: 1 or 2 a characters buffer, 0 the image; null none. */
    private Integer downloadTo;
    private final ByteArrayOutputStream download = new ByteArrayOutputStream();

    private FingerprintModuleB() throws IOException {
        super("fingerprintB");
    }

    public static FingerprintModuleB start() throws IOException {
        return new FingerprintModuleB();
    }

    /** Lays a finger on the sensor: WIDTH x HEIGHT greys, row by row. */
    public void placeFinger(byte[] greys) {
        if (greys.length != WIDTH * HEIGHT) throw new IllegalArgumentException("a finger is " + WIDTH + " x " + HEIGHT + " greys");
        finger = pack(greys);
    }

    public void liftFinger() {
        finger = null;
    }

    /** Greys as the module keeps them: two pixels a byte, the high four bits of each. */
    public static byte[] pack(byte[] greys) {
        byte[] packed = new byte[greys.length / 2];
        for (int i = 0; i < packed.length; i++) packed[i] = (byte) ((greys[2 * i] & 0xF0) | ((greys[2 * i + 1] & 0xF0) >> 4));
        return packed;
    }

    @Override
    boolean takeFrame(List<Byte> buffer) throws IOException {
        if (buffer.isEmpty()) return false;
        if (buffer.get(0) != (byte) 0xEF) return dropOne(buffer);
        if (buffer.size() < 2) return false;
        if (buffer.get(1) != 0x01) return dropOne(buffer);
        if (buffer.size() < 9) return false;
        int total = ((buffer.get(7) & 0xff) << 8 | (buffer.get(8) & 0xff)) + 9;
        if (total < 11) return dropOne(buffer);
        if (buffer.size() < total) return false;
        byte[] frame = cut(buffer, total);
        int sum = 0;
        for (int i = 6; i < total - 2; i++) sum += frame[i] & 0xff;
        if ((sum & 0xffff) != uint16(frame, total - 2)) return true;
        byte[] payload = slice(frame, 9, total - 2);
        if (frame[6] == 0x01 && payload.length > 0) answer(payload[0], slice(payload, 1, payload.length));
        else if (frame[6] == 0x02 || frame[6] == 0x08) take(frame[6] == 0x08, payload);
        return true;
    }

    private synchronized void answer(byte command, byte[] args) throws IOException {
        int matching = 512 * (5 + securityLevel) / 10;
        switch (command) {
            case 0x01: // capture
                byte[] now = finger;
                if (now != null) image = now;
                reply(now != null ? OK : NO_FINGER);
                break;
            case 0x02: // generate characters
                if (!buffer(args, 1)) reply(PACKAGE_ERROR);
                else if (image == null) reply(INVALID_IMAGE);
                else {
                    characters[args[0]] = features(image);
                    reply(OK);
                }
                break;
            case 0x03: // match buffers 1 and 2
                int score = characters[1] == null || characters[2] == null ? 0 : score(characters[1], characters[2]);
                reply(score >= matching ? OK : NOT_MATCH, (byte) (score >> 8), (byte) score);
                break;
            case 0x04: // search
            case 0x1B: // search fast: the first that matches
                if (!buffer(args, 5) || characters[args[0]] == null) {
                    reply(PACKAGE_ERROR);
                    break;
                }
                int best = -1;
                int bestScore = 0;
                for (int page = uint16(args, 1); page < Math.min(CAPACITY, uint16(args, 1) + uint16(args, 3)); page++) {
                    if (library[page] == null) continue;
                    int s = score(library[page], characters[args[0]]);
                    if (s >= matching && s > bestScore) {
                        best = page;
                        bestScore = s;
                        if (command == 0x1B) break;
                    }
                }
                if (best < 0) reply(NOT_SEARCHED);
                else reply(OK, (byte) (best >> 8), (byte) best, (byte) (bestScore >> 8), (byte) bestScore);
                break;
            case 0x05: // merge buffers 1 and 2 into a template, kept in both
                if (characters[1] == null || characters[2] == null || score(characters[1], characters[2]) < matching) {
                    reply(MERGE_ERROR);
                } else {
                    characters[1] = merge(characters[1], characters[2]);
                    characters[2] = characters[1].clone();
                    reply(OK);
                }
                break;
            case 0x06: // store a buffer in the library
                if (!buffer(args, 3) || characters[args[0]] == null) reply(PACKAGE_ERROR);
                else if (uint16(args, 1) >= CAPACITY) reply(ADDRESS_OVER);
                else {
                    library[uint16(args, 1)] = characters[args[0]].clone();
                    reply(OK);
                }
                break;
            case 0x07: // load a template into a buffer
                if (!buffer(args, 3)) reply(PACKAGE_ERROR);
                else if (uint16(args, 1) >= CAPACITY) reply(ADDRESS_OVER);
                else if (library[uint16(args, 1)] == null) reply(READ_ERROR);
                else {
                    characters[args[0]] = library[uint16(args, 1)].clone();
                    reply(OK);
                }
                break;
            case 0x08: // upload a buffer
                if (!buffer(args, 1)) reply(PACKAGE_ERROR);
                else if (characters[args[0]] == null) reply(UPLOAD_CHARACTER_ERROR);
                else {
                    reply(OK);
                    sendData(characters[args[0]]);
                }
                break;
            case 0x09: // download into a buffer
                if (!buffer(args, 1)) reply(PACKAGE_ERROR);
                else {
                    startDownload(args[0]);
                    reply(OK);
                }
                break;
            case 0x0A: // upload the image
                if (image == null) reply(UPLOAD_IMAGE_ERROR);
                else {
                    reply(OK);
                    sendData(image);
                }
                break;
            case 0x0B: // download the image
                startDownload(0);
                reply(OK);
                break;
            case 0x0C: // delete templates
                if (args.length != 4 || uint16(args, 2) == 0 || uint16(args, 0) + uint16(args, 2) > CAPACITY) reply(DELETE_ERROR);
                else {
                    for (int page = uint16(args, 0); page < uint16(args, 0) + uint16(args, 2); page++) library[page] = null;
                    reply(OK);
                }
                break;
            case 0x0D: // empty the library
                for (int page = 0; page < CAPACITY; page++) library[page] = null;
                reply(OK);
                break;
            case 0x0E: // set a system parameter: only 5, the security level, here
                if (args.length != 2 || args[0] != 5) reply(INVALID_REGISTER);
                else if (args[1] < 1 || args[1] > 5) reply(INVALID_REGISTER_CONTENT);
                else {
                    securityLevel = args[1];
                    reply(OK);
                }
                break;
            case 0x12: // set the password
                if (args.length != 4) reply(PACKAGE_ERROR);
                else {
                    password = args.clone();
                    reply(OK);
                }
                break;
            case 0x13: // verify the password
                reply(Arrays.equals(password, args) ? OK : INVALID_PASSWORD);
                break;
            case 0x14: // a random number
                byte[] random = new byte[4];
                new SecureRandom().nextBytes(random);
                reply(OK, random);
                break;
            case 0x18: // write a notepad page
                if (args.length != 33) reply(PACKAGE_ERROR);
                else if ((args[0] & 0xff) >= notepad.length) reply(INVALID_NOTE_INDEX);
                else {
                    notepad[args[0]] = slice(args, 1, 33);
                    reply(OK);
                }
                break;
            case 0x19: // read a notepad page
                if (args.length != 1) reply(PACKAGE_ERROR);
                else if ((args[0] & 0xff) >= notepad.length) reply(INVALID_NOTE_INDEX);
                else reply(OK, notepad[args[0]]);
                break;
            case 0x1D: // count the templates
                int count = 0;
                for (byte[] template : library) if (template != null) count++;
                reply(OK, (byte) (count >> 8), (byte) count);
                break;
            case 0x1F: // index table: a bit a template, 256 templates a page, lowest bit first
                if (args.length != 1 || (args[0] & 0xff) > 3) {
                    reply(PACKAGE_ERROR);
                    break;
                }
                byte[] table = new byte[32];
                for (int i = 0; i < 256; i++) {
                    int page = args[0] * 256 + i;
                    if (page < CAPACITY && library[page] != null) table[i / 8] |= (byte) (1 << (i % 8));
                }
                reply(OK, table);
                break;
            default:
                reply(PACKAGE_ERROR);
        }
    }

    /** Whether the arguments are as long as they should be and begin with buffer 1 or 2. */
    private static boolean buffer(byte[] args, int length) {
        return args.length == length && (args[0] == 1 || args[0] == 2);
    }

    private void startDownload(int target) {
        downloadTo = target;
        download.reset();
    }

    private synchronized void take(boolean last, byte[] data) {
        if (downloadTo == null) return;
        download.write(data, 0, data.length);
        if (!last) return;
        byte[] whole = download.toByteArray();
        if (downloadTo == 0) image = Arrays.copyOf(whole, WIDTH * HEIGHT / 2);
        else if (whole.length == 512) characters[downloadTo] = whole;
        downloadTo = null;
    }

    private static byte[] features(byte[] packed) {
        int[] greys = new int[packed.length * 2];
        for (int i = 0; i < packed.length; i++) {
            greys[2 * i] = packed[i] & 0xF0;
            greys[2 * i + 1] = (packed[i] & 0x0F) << 4;
        }
        return cellMeans(greys, WIDTH, HEIGHT, 16, 32);
    }

    private void reply(int status, byte... data) throws IOException {
        byte[] payload = new byte[data.length + 1];
        payload[0] = (byte) status;
        System.arraycopy(data, 0, payload, 1, data.length);
        send(frame(0x07, payload));
    }

    /** Sends the bytes in data packets, the last one marked. */
    private void sendData(byte[] bytes) throws IOException {
        for (int at = 0; at < bytes.length; at += PACKET) {
            int end = Math.min(bytes.length, at + PACKET);
            send(frame(end == bytes.length ? 0x08 : 0x02, slice(bytes, at, end)));
        }
    }

    private static byte[] frame(int pid, byte[] payload) {
        int length = payload.length + 2;
        byte[] frame = new byte[length + 9];
        frame[0] = (byte) 0xEF;
        frame[1] = 0x01;
        frame[2] = frame[3] = frame[4] = frame[5] = (byte) 0xFF;
        frame[6] = (byte) pid;
        frame[7] = (byte) (length >> 8);
        frame[8] = (byte) length;
        System.arraycopy(payload, 0, frame, 9, payload.length);
        int sum = 0;
        for (int i = 6; i < frame.length - 2; i++) sum += frame[i] & 0xff;
        frame[frame.length - 2] = (byte) (sum >> 8);
        frame[frame.length - 1] = (byte) sum;
        return frame;
    }
}
