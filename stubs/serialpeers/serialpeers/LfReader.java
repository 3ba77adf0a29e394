/*
 * Stand-in for the handheld's low-frequency (134.2 kHz) card reader module at the far end of its
 * LF serial port (com.ralvivan's TransceiverReader, model A; LfModelBReader, models B and B2;
 * LfModelCReader, model C; LfModelDReader, model D, animal tags). It is not the device: it reads
 * the cards that a run puts in its field (present) and reports them as each model does:
 *   A: on its own, "$" type(1) country(3, decimal) uid(12, decimal) xor(2 hex) "#";
 *   B, B2: on the command AA, 8 bytes: country (2, low first), uid (5, low first), check, the xor
 *      of all 8 being 00 (B) or 3B (B2); the command BB is answered B1;
 *   C: on the command AA, 6 bytes: uid (5, high first), xor; BB is answered B2;
 *   D: on its own, 30 bytes: 02, serial (10), country (4), data block (1), animal (1),
 *      reserved (4), extended (6), each in hex digits lowest first, xor of those 26, its
 *      complement, 03.
 * A card can be read damaged: a byte changed on the way, or a byte lost. It keeps what it is sent.
 * Run it through the tests (LfReader.start), the SDK's port being devicehub.port.lf.
 */
package serialpeers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class LfReader extends PtyPeer {

    public enum Model {
        A, B, B2, C, D
    }

    /** How a read goes wrong on the way to the SDK. */
    public enum Damage {
        None, ChangedByte, LostByte
    }

    /** A card: what it carries. */
    public static final class Card {
        final int country;
        final long uid;
        /** Model A's type field, one character, as the card gives it. */
        char type = '0';
        boolean animal;
        boolean dataBlock;
        int reserved;
        int extended;

        public Card(int country, long uid) {
            this.country = country;
            this.uid = uid;
        }

        public Card type(char type) {
            this.type = type;
            return this;
        }

        public Card animal(boolean animal) {
            this.animal = animal;
            return this;
        }
    }

    private final Model model;
    private volatile Card inField;
    private volatile Damage damage = Damage.None;
    private final ByteArrayOutputStream heard = new ByteArrayOutputStream();

    private LfReader(Model model) throws IOException {
        super("lfreader");
        this.model = model;
        listen();
    }

    public static LfReader start(Model model) throws IOException {
        return new LfReader(model);
    }

    /**
     * Puts the card in the field. Models A and D report it at once; B, B2 and C when asked.
     */
    public void present(Card card, Damage damage) throws IOException {
        inField = card;
        this.damage = damage;
        if (model == Model.A || model == Model.D) report();
    }

    public void present(Card card) throws IOException {
        present(card, Damage.None);
    }

    /** The bytes it has been sent. */
    public byte[] heard() {
        synchronized (heard) {
            return heard.toByteArray();
        }
    }

    @Override
    protected void received(byte[] bytes) throws IOException {
        synchronized (heard) {
            heard.write(bytes);
        }
        if (model == Model.A || model == Model.D) return;
        for (byte command : bytes) {
            if ((command & 0xff) == 0xAA) {
                report();
            } else if ((command & 0xff) == 0xBB) {
                send(new byte[]{(byte) (model == Model.C ? 0xB2 : 0xB1)});
            }
        }
    }

    private void report() throws IOException {
        Card card = inField;
        if (card == null) return;
        byte[] frame = frame(card);
        switch (damage) {
            case ChangedByte:
                frame[frame.length / 2] ^= 0x01;
                break;
            case LostByte:
                frame = Arrays.copyOf(frame, frame.length - 1);
                break;
            default:
                break;
        }
        damage = Damage.None;
        send(frame);
    }

    private byte[] frame(Card card) {
        switch (model) {
            case A: {
                String fields = card.type + String.format("%03d%012d", card.country, card.uid);
                int xor = 0;
                for (char c : fields.toCharArray()) xor ^= c;
                return ("$" + fields + String.format("%02X", xor) + "#").getBytes(StandardCharsets.US_ASCII);
            }
            case B:
            case B2: {
                byte[] frame = {(byte) card.country, (byte) (card.country >> 8), (byte) card.uid, (byte) (card.uid >> 8),
                        (byte) (card.uid >> 16), (byte) (card.uid >> 24), (byte) (card.uid >> 32), 0};
                byte xor = (byte) (model == Model.B2 ? 0x3B : 0);
                for (int i = 0; i < 7; i++) xor ^= frame[i];
                frame[7] = xor;
                return frame;
            }
            case C: {
                byte[] frame = new byte[6];
                for (int i = 0; i < 5; i++) {
                    frame[i] = (byte) (card.uid >> (8 * (4 - i)));
                    frame[5] ^= frame[i];
                }
                return frame;
            }
            default: {
                String fields = lowestFirst(card.uid, 10) + lowestFirst(card.country, 4) + (card.dataBlock ? "1" : "0")
                        + (card.animal ? "1" : "0") + lowestFirst(card.reserved, 4) + lowestFirst(card.extended, 6);
                byte[] frame = new byte[30];
                frame[0] = 0x02;
                System.arraycopy(fields.getBytes(StandardCharsets.US_ASCII), 0, frame, 1, 26);
                for (int i = 1; i <= 26; i++) frame[27] ^= frame[i];
                frame[28] = (byte) ~frame[27];
                frame[29] = 0x03;
                return frame;
            }
        }
    }

    private static String lowestFirst(long value, int digits) {
        return new StringBuilder(String.format("%0" + digits + "X", value)).reverse().toString();
    }
}
