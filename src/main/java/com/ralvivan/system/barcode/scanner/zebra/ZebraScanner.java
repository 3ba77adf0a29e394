package com.ralvivan.system.barcode.scanner.zebra;

import com.ralvivan.DeviceHub;
import com.ralvivan.support.util.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * The Zebra SE4710 engine, reached through the barcode hardware's serial port. Commands go out as
 * text lines: "START mode", "STOP", "SETPARAM item value". The engine reports events as lines of
 * its event type and its data, "type data": 680 with a decoded barcode, 670 with the reply to a
 * parameter, 260 with a notice.
 */
public final class ZebraScanner {
    private static final Charset ASCII = Charset.forName("US-ASCII");
    private static ZebraScanner instance;

    private ByteUtil.SerialPort2 port;
    private volatile ZebraScannerListener listener;
    private final ByteArrayOutputStream line = new ByteArrayOutputStream();

    private ZebraScanner() {
    }

    public static synchronized ZebraScanner getInstance() {
        if (instance == null)
            instance = new ZebraScanner();
        return instance;
    }

    /**
     * Powers the engine and opens its port.
     *
     * @return whether the port opened; the engine is powered off again when it did not
     */
    public synchronized boolean open() {
        if (port != null) return true;
        DeviceHub.BarcodeHardware hardware = DeviceHub.getInstance().getBarcodeHardware();
        hardware.powerOn();
        ByteUtil.SerialPort2 opened = ByteUtil.SerialPort2.create(hardware.getSerialPort(), hardware.getBaudRate());
        opened.setDataListener(new EventReader());
        try {
            opened.open();
        } catch (IOException e) {
            e.printStackTrace();
            hardware.powerOff();
            return false;
        }
        port = opened;
        return true;
    }

    public synchronized void close() {
        if (port == null) return;
        port.close();
        port = null;
        DeviceHub.getInstance().getBarcodeHardware().powerOff();
    }

    public void setListener(ZebraScannerListener listener) {
        this.listener = listener;
    }

    public void setParameter(int item, int value) {
        send("SETPARAM " + item + " " + value);
    }

    public void startScan(int mode) {
        send("START " + mode);
    }

    public void stopScan() {
        send("STOP");
    }

    private synchronized void send(String command) {
        if (port == null) throw new IllegalStateException("not open");
        try {
            port.write((command + "\n").getBytes(ASCII));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cuts the port's bytes into event lines and hands each on.
     */
    private final class EventReader implements ByteUtil.SerialPort2.SerialDataListener {
        @Override
        public void onDataReceived(byte[] data) {
            for (byte b : data) {
                if (b != '\n') {
                    line.write(b);
                    continue;
                }
                byte[] event = line.toByteArray();
                line.reset();
                dispatch(event);
            }
        }

        private void dispatch(byte[] event) {
            int space = 0;
            while (space < event.length && event[space] != ' ') space++;
            int type;
            try {
                type = Integer.parseInt(new String(event, 0, space, ASCII).trim());
            } catch (NumberFormatException e) {
                return;
            }
            byte[] body = space < event.length ? Arrays.copyOfRange(event, space + 1, event.length) : new byte[0];
            ZebraScannerListener l = listener;
            if (l != null) l.onScanEvent(type, body);
        }
    }

    public abstract static class ZebraScannerListener {
        protected abstract void onScanEvent(int type, byte[] data);
    }
}
