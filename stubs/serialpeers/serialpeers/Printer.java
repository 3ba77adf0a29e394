/*
 * Stand-in for the handheld's printer A at the far end of the port that it shares with the LF
 * reader (com.ralvivan's PrinterA and PrinterAImpl). It is not the device: it takes the commands
 * that come and keeps what it prints as lines of text, its paper:
 *   text up to LF: the text;           ESC J n: the text so far, then "feed n" (dots);
 *   GS k 04 text NUL: "barcode text";   FS q n {xL xH yL yH columns}: keeps n images (NV 1..n);
 *   FS p i m: image i, a line of '#' (black dot) and '.' per dot row.
 * The other ESC and GS commands (three bytes: spacing, margins, scales, barcode height and width)
 * are settings, taken and not printed. It answers nothing: the code sends no query that it knows.
 * Run it through the tests (Printer.start), the SDK's port being devicehub.port.lf.
 */
package serialpeers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Printer extends PtyPeer {
    private final List<Byte> buffer = new ArrayList<>();
    private final ByteArrayOutputStream line = new ByteArrayOutputStream();
    private final List<String> paper = Collections.synchronizedList(new ArrayList<String>());
    private final List<List<String>> images = new ArrayList<>();

    private Printer() throws IOException {
        super("printer");
        listen();
    }

    public static Printer start() throws IOException {
        return new Printer();
    }

    /** What has been printed, a line each. */
    public List<String> paper() {
        synchronized (paper) {
            return new ArrayList<>(paper);
        }
    }

    @Override
    protected synchronized void received(byte[] bytes) {
        for (byte b : bytes) buffer.add(b);
        while (!buffer.isEmpty() && take()) ;
    }

    /** Carries out the command at the front of the buffer; false when it waits for more bytes. */
    private boolean take() {
        int first = at(0);
        if (first == 0x1B || (first == 0x1D && (buffer.size() < 2 || at(1) != 0x6B))) {
            if (buffer.size() < 3) return false;
            if (first == 0x1B && at(1) == 0x4A) {
                if (line.size() > 0) printLine();
                paper.add("feed " + at(2));
            }
            cut(3);
        } else if (first == 0x1D) {
            int end = buffer.indexOf((byte) 0);
            if (end < 0) return false;
            paper.add("barcode " + new String(bytes(3, end), StandardCharsets.US_ASCII));
            cut(end + 1);
        } else if (first == 0x1C) {
            if (buffer.size() < 3) return false;
            return at(1) == 0x71 ? defineImages() : printImage();
        } else if (first == 0x0A) {
            printLine();
            cut(1);
        } else {
            line.write(first);
            cut(1);
        }
        return true;
    }

    private void printLine() {
        paper.add(new String(line.toByteArray(), StandardCharsets.US_ASCII));
        line.reset();
    }

    private boolean defineImages() {
        List<List<String>> defined = new ArrayList<>();
        int at = 3;
        for (int n = at(2); n > 0; n--) {
            if (buffer.size() < at + 4) return false;
            int columns = (at(at) | at(at + 1) << 8) * 8;
            int rowBytes = at(at + 2) | at(at + 3) << 8;
            at += 4;
            if (buffer.size() < at + columns * rowBytes) return false;
            List<String> rows = new ArrayList<>();
            for (int row = 0; row < rowBytes * 8; row++) {
                StringBuilder dots = new StringBuilder();
                for (int column = 0; column < columns; column++)
                    dots.append((at(at + column * rowBytes + row / 8) >> (7 - row % 8) & 1) == 1 ? '#' : '.');
                rows.add(dots.toString());
            }
            defined.add(rows);
            at += columns * rowBytes;
        }
        images.clear();
        images.addAll(defined);
        cut(at);
        return true;
    }

    private boolean printImage() {
        if (buffer.size() < 4) return false;
        int index = at(2);
        if (index >= 1 && index <= images.size()) paper.addAll(images.get(index - 1));
        cut(4);
        return true;
    }

    private int at(int index) {
        return buffer.get(index) & 0xff;
    }

    private byte[] bytes(int from, int to) {
        byte[] part = new byte[to - from];
        for (int i = from; i < to; i++) part[i - from] = buffer.get(i);
        return part;
    }

    private void cut(int length) {
        buffer.subList(0, length).clear();
    }
}
