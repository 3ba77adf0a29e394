/*
 * Stand-in for the handheld's fingerprint module A, the device at the far end of its fingerprint
 * serial port (com.ralvivan's FingerprintModule behind FingerprintA). It is not the device: socat
 * links two ptys (SerialDevice), the SDK opens one (setting devicehub.port.fingerprint) and this
 * class answers on the other, in the module's frames:
 *   request  02 lenHi lenLo cmd sub 00 00 payload xor 03   (len = payload + 4)
 *   reply    02 lenHi lenLo status cmd data xor 03         (len = data + 2)
 * the xor covering the bytes between 02 and the xor. Its sensor sees the finger that a run lays on
 * it (placeFinger, 152 x 200 greys); a template is the mean grey of each cell of a 16 x 16 grid laid
 * over the image, and two templates match when 80% of their cells lie within 16 greys of each
 * other. The template library (1000 ids, each a template with its 64 bytes of user info) and the
 * 16 records of 32 bytes are kept in memory.
 */
package fingerprintmodule;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;

public final class FingerprintModuleA extends SerialDevice {
    public static final int WIDTH = 152;
    public static final int HEIGHT = 200;

    /** Statuses besides 0 (done). */
    public static final int NO_FINGER = 0x01;
    public static final int NOT_MATCHED = 0x02;
    public static final int NO_SUCH_ID = 0x03;
    public static final int LIBRARY_FULL = 0x04;
    public static final int NO_IMAGE = 0x05;
    public static final int NO_TEMPLATE = 0x06;
    public static final int BAD_REQUEST = 0x07;

    private static final int CAPACITY = 1000;
    private static final int MATCHING_CELLS = 256 * 8 / 10;

    private final byte[][] userInfos = new byte[CAPACITY][];
    private final byte[][] templates = new byte[CAPACITY][];
    private final byte[][] records = new byte[16][32];
    private volatile int[] finger;
    private int[] image;
    private byte[] template;

    private FingerprintModuleA() throws IOException {
        super("fingerprintA");
    }

    public static FingerprintModuleA start() throws IOException {
        return new FingerprintModuleA();
    }

    /** Lays a finger on the sensor: WIDTH x HEIGHT greys, row by row. */
    public void placeFinger(byte[] greys) {
        if (greys.length != WIDTH * HEIGHT) throw new IllegalArgumentException("a finger is " + WIDTH + " x " + HEIGHT + " greys");
        int[] finger = new int[greys.length];
        for (int i = 0; i < greys.length; i++) finger[i] = greys[i] & 0xff;
        this.finger = finger;
    }

    public void liftFinger() {
        finger = null;
    }

    @Override
    boolean takeFrame(List<Byte> buffer) throws IOException {
        if (buffer.isEmpty()) return false;
        if (buffer.get(0) != 0x02) return dropOne(buffer);
        if (buffer.size() < 3) return false;
        int total = ((buffer.get(1) & 0xff) << 8 | (buffer.get(2) & 0xff)) + 5;
        if (total < 9) return dropOne(buffer);
        if (buffer.size() < total) return false;
        byte[] frame = cut(buffer, total);
        byte xor = 0;
        for (int i = 1; i < total - 2; i++) xor ^= frame[i];
        if (xor != frame[total - 2] || frame[total - 1] != 0x03) return true;
        answer(frame[3], frame[4], slice(frame, 7, total - 2));
        return true;
    }

    private synchronized void answer(byte command, byte sub, byte[] payload) throws IOException {
        switch (command & 0xff) {
            case 0x0C: // capture the finger's template
            case 0x0B: // the same, in safe mode
                if (!capture()) {
                    reply(command, NO_FINGER);
                } else {
                    template = features(image);
                    reply(command, 0, template);
                }
                break;
            case 0x11: // capture an image into the chip
                reply(command, capture() ? 0 : NO_FINGER);
                break;
            case 0x22: // upload the image
                if (image == null) reply(command, NO_IMAGE);
                else reply(command, 0, bytes(image));
                break;
            case 0xA2: // upload the image at half size
                if (image == null) {
                    reply(command, NO_IMAGE);
                } else {
                    byte[] small = new byte[(WIDTH / 2) * (HEIGHT / 2)];
                    for (int y = 0; y < HEIGHT / 2; y++)
                        for (int x = 0; x < WIDTH / 2; x++) small[y * (WIDTH / 2) + x] = (byte) image[2 * y * WIDTH + 2 * x];
                    reply(command, 0, small);
                }
                break;
            case 0x21: // upload the template
                if (template == null) reply(command, NO_TEMPLATE);
                else reply(command, 0, template);
                break;
            case 0x23: // image to template (sub 1), or into the template (sub 2)
                if (image == null) {
                    reply(command, NO_IMAGE);
                } else if (sub == 1) {
                    template = features(image);
                    reply(command, 0);
                } else if (template == null) {
                    reply(command, NO_TEMPLATE);
                } else if (SerialDevice.score(template, features(image)) < MATCHING_CELLS) {
                    reply(command, NOT_MATCHED);
                } else {
                    template = merge(template, features(image));
                    reply(command, 0);
                }
                break;
            case 0x26: // device parameters: port, sensor, baud rate, match level, serial number, version, maker, check
                byte[] info = new byte[74];
                info[1] = 1;
                info[3] = 1;
                info[5] = 6;
                info[7] = 3;
                put(info, 8, "STANDIN-A-0001");
                put(info, 24, "1.0");
                put(info, 40, "fingerprint module A stand-in");
                reply(command, 0, info);
                break;
            case 0x25: // a random number
                byte[] random = new byte[4];
                new SecureRandom().nextBytes(random);
                reply(command, 0, random);
                break;
            case 0x31: // capture the finger and enrol it with the user info
                if (payload.length != 64) {
                    reply(command, BAD_REQUEST);
                } else if (!capture()) {
                    reply(command, NO_FINGER);
                } else {
                    template = features(image);
                    enrol(command, payload, template);
                }
                break;
            case 0x38: // enrol the template with the user info
                if (payload.length != 64) reply(command, BAD_REQUEST);
                else if (template == null) reply(command, NO_TEMPLATE);
                else enrol(command, payload, template);
                break;
            case 0x32: // capture the finger and find it in the library
                if (!capture()) {
                    reply(command, NO_FINGER);
                    break;
                }
                byte[] seen = features(image);
                int best = -1;
                for (int id = 0; id < CAPACITY; id++) {
                    if (templates[id] != null && SerialDevice.score(templates[id], seen) >= MATCHING_CELLS
                            && (best < 0 || SerialDevice.score(templates[id], seen) > SerialDevice.score(templates[best], seen)))
                        best = id;
                }
                if (best < 0) reply(command, NOT_MATCHED);
                else reply(command, 0, concat(new byte[]{(byte) (best >> 8), (byte) best}, userInfos[best]));
                break;
            case 0x24: // capture the finger and match it with the given template
                if (payload.length != 256) {
                    reply(command, BAD_REQUEST);
                } else if (!capture()) {
                    reply(command, NO_FINGER);
                } else {
                    int score = SerialDevice.score(payload, features(image));
                    if (score < MATCHING_CELLS) reply(command, NOT_MATCHED);
                    else reply(command, 0, (byte) (score >> 8), (byte) score);
                }
                break;
            case 0x33: // store a template with its user info under an id
                if (payload.length != 2 + 64 + 256 || uint16(payload, 0) >= CAPACITY) {
                    reply(command, NO_SUCH_ID);
                } else {
                    int id = uint16(payload, 0);
                    userInfos[id] = slice(payload, 2, 66);
                    templates[id] = slice(payload, 66, payload.length);
                    reply(command, 0);
                }
                break;
            case 0x37: // download the template and user info of an id
                int id = payload.length == 2 ? uint16(payload, 0) : CAPACITY;
                if (id >= CAPACITY || templates[id] == null) reply(command, NO_SUCH_ID);
                else reply(command, 0, concat(userInfos[id], templates[id]));
                break;
            case 0x34: // delete an id
                id = payload.length == 2 ? uint16(payload, 0) : CAPACITY;
                if (id >= CAPACITY || templates[id] == null) {
                    reply(command, NO_SUCH_ID);
                } else {
                    templates[id] = null;
                    userInfos[id] = null;
                    reply(command, 0);
                }
                break;
            case 0x35: // count the library
                int count = 0;
                for (byte[] t : templates) if (t != null) count++;
                reply(command, 0, (byte) (count >> 8), (byte) count);
                break;
            case 0x36: // clear the library
                for (int i = 0; i < CAPACITY; i++) {
                    templates[i] = null;
                    userInfos[i] = null;
                }
                reply(command, 0);
                break;
            case 0x29: // write a record
                if (payload.length != 33 || (payload[0] & 0xff) >= records.length) {
                    reply(command, NO_SUCH_ID);
                } else {
                    records[payload[0]] = slice(payload, 1, 33);
                    reply(command, 0);
                }
                break;
            case 0x28: // read a record
                if (payload.length != 1 || (payload[0] & 0xff) >= records.length) reply(command, NO_SUCH_ID);
                else reply(command, 0, records[payload[0]]);
                break;
            default:
                reply(command, BAD_REQUEST);
        }
    }

    /** The sensor takes an image of the finger on it, if there is one. */
    private boolean capture() {
        int[] now = finger;
        if (now == null) return false;
        image = now;
        return true;
    }

    private void enrol(byte command, byte[] userInfo, byte[] features) throws IOException {
        for (int id = 0; id < CAPACITY; id++) {
            if (templates[id] == null) {
                templates[id] = features;
                userInfos[id] = userInfo;
                reply(command, 0, (byte) (id >> 8), (byte) id);
                return;
            }
        }
        reply(command, LIBRARY_FULL);
    }

    private static byte[] features(int[] image) {
        return cellMeans(image, WIDTH, HEIGHT, 16, 16);
    }

    private static byte[] bytes(int[] greys) {
        byte[] bytes = new byte[greys.length];
        for (int i = 0; i < greys.length; i++) bytes[i] = (byte) greys[i];
        return bytes;
    }

    private static void put(byte[] into, int at, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(bytes, 0, into, at, bytes.length);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] joined = new byte[a.length + b.length];
        System.arraycopy(a, 0, joined, 0, a.length);
        System.arraycopy(b, 0, joined, a.length, b.length);
        return joined;
    }

    private void reply(byte command, int status, byte... data) throws IOException {
        int length = data.length + 2;
        byte[] frame = new byte[length + 5];
        frame[0] = 0x02;
        frame[1] = (byte) (length >> 8);
        frame[2] = (byte) length;
        frame[3] = (byte) status;
        frame[4] = command;
        System.arraycopy(data, 0, frame, 5, data.length);
        byte xor = 0;
        for (int i = 1; i < frame.length - 2; i++) xor ^= frame[i];
        frame[frame.length - 2] = xor;
        frame[frame.length - 1] = 0x03;
        send(frame);
    }
}
