/*
 * Stand-in for an electricity meter that talks DL/T 645, at the far end of the handheld's meter
 * port (com.ralvivan's MeterSession), of its RS485 bus (Rs485, Rs485Port) or of its far-IR port
 * (FarIR1). It is not the device: it holds the address and the readings that a run gives it and
 * answers the frames that come (FE preamble, 68 address(6, lowest first) 68 control length data
 * checksum 16, data bytes sent plus 33):
 *   read data (11) of a data identifier it holds: 91 with the identifier and the reading;
 *   of one it does not hold: D1 with the error word 02 (no such data);
 *   any other function: its code plus C0, with the error word 01 (other error);
 *   frames to another address, or to the broadcast address 999999999999: no answer.
 * Readings are packed decimal digits, lowest byte first, as the meter keeps them.
 * Run it through the tests (Meter.start), the SDK's port being devicehub.port.meter, the RS485
 * or far-IR port.
 */
package serialpeers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Meter extends PtyPeer {
    private final String address;
    private final Map<String, String> readings;
    private final List<Byte> buffer = new ArrayList<>();
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

    private Meter(String address, Map<String, String> readings) throws IOException {
        super("meter");
        this.address = address;
        this.readings = readings;
        listen();
    }

    /**
     * @param address  the meter's address, twelve digits
     * @param readings per data identifier (eight hex digits, such as 00010000 for the active
     *                 energy), its reading as an even number of decimal digits (00123456 for
     *                 1234.56 kWh)
     */
    public static Meter start(String address, Map<String, String> readings) throws IOException {
        return new Meter(address, readings);
    }

    /**
     * The frames it has taken, one a line: control, address and data, in hex, the address and
     * data highest byte first as DL/T 645 writes them (11 000000000000 00010000).
     */
    public List<String> heard() {
        synchronized (heard) {
            return new ArrayList<>(heard);
        }
    }

    @Override
    protected synchronized void received(byte[] bytes) throws IOException {
        for (byte b : bytes) buffer.add(b);
        while (true) {
            while (!buffer.isEmpty() && buffer.get(0) != 0x68) buffer.remove(0);
            if (buffer.size() < 12) return;
            int length = 12 + (buffer.get(9) & 0xff);
            if (buffer.get(7) != 0x68 || (buffer.size() >= length && !isFrame(length))) {
                buffer.remove(0);
                continue;
            }
            if (buffer.size() < length) return;
            byte[] frame = new byte[length];
            for (int i = 0; i < length; i++) frame[i] = buffer.get(i);
            buffer.subList(0, length).clear();
            answer(frame);
        }
    }

    private boolean isFrame(int length) {
        int sum = 0;
        for (int i = 0; i < length - 2; i++) sum += buffer.get(i);
        return buffer.get(length - 1) == 0x16 && (byte) sum == buffer.get(length - 2);
    }

    private void answer(byte[] frame) throws IOException {
        String to = highestFirst(frame, 1, 7);
        int control = frame[8] & 0xff;
        byte[] data = new byte[frame[9] & 0xff];
        for (int i = 0; i < data.length; i++) data[i] = (byte) (frame[10 + i] - 0x33);
        heard.add(String.format("%02X %s %s", control, to, highestFirst(data, 0, data.length)).trim());
        if (!to.equals(address)) return;
        if (control == 0x11 && data.length >= 4 && readings.containsKey(highestFirst(data, 0, 4))) {
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            reply.write(data, 0, 4);
            String reading = readings.get(highestFirst(data, 0, 4));
            for (int i = reading.length(); i > 0; i -= 2) reply.write(Integer.parseInt(reading.substring(i - 2, i), 16));
            reply(0x91, reply.toByteArray());
        } else if (control == 0x11) {
            reply(0xD1, new byte[]{0x02});
        } else {
            reply(0xC0 | control & 0x1F, new byte[]{0x01});
        }
    }

    private void reply(int control, byte[] data) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x68);
        for (int i = address.length(); i > 0; i -= 2) frame.write(Integer.parseInt(address.substring(i - 2, i), 16));
        frame.write(0x68);
        frame.write(control);
        frame.write(data.length);
        for (byte b : data) frame.write(b + 0x33);
        int sum = 0;
        for (byte b : frame.toByteArray()) sum += b;
        frame.write(sum);
        frame.write(0x16);
        ByteArrayOutputStream preamble = new ByteArrayOutputStream();
        preamble.write(new byte[]{(byte) 0xFE, (byte) 0xFE, (byte) 0xFE, (byte) 0xFE});
        preamble.write(frame.toByteArray());
        send(preamble.toByteArray());
    }

    private static String highestFirst(byte[] bytes, int from, int to) {
        StringBuilder hex = new StringBuilder();
        for (int i = to - 1; i >= from; i--) hex.append(String.format("%02X", bytes[i] & 0xff));
        return hex.toString();
    }
}
