/*
 * Reads low-frequency tags through a process-wide singleton that powers the shared LF handler on
 * and talks to it over a 9600-baud serial port. start() powers the handler on, opens the port and
 * installs a listener. That listener drops the first received chunk, parses each later chunk as a
 * 20-character frame into ParsedTagInfo, and passes it through forwardingListener to whatever
 * listener is registered at that moment. stop() closes the port, powers the handler off and resets
 * state so start() can run again. start(), ping() and reset() refuse to run on the thread that
 * last delivered a tag.
 */
package com.ralvivan;

import com.ralvivan.function.openapi.unstable.StLf;
import com.ralvivan.support.util.ByteUtil.SerialPort2;
import com.ralvivan.DeviceHub.ReaderModule.LfHandler.LfModel;

import java.io.IOException;

/**
 * Low-frequency tag reader using transceiver model A.
 */
public class TransceiverReader {

    private static final TransceiverReader INSTANCE = new TransceiverReader();

    /**
     * Gets a LF tag reader instance.
     *
     * @return A LF tag reader instance
     */
    public static final TransceiverReader getInstance() {
        return INSTANCE;
    }

    /**
     * Listener
     */
    private StLf.TransceiverModelA.TagInfoListener tagListener;

    /**
     * True once the first chunk after start() has been thrown away. Only stop() clears it, so a
     * failed start() also leaves it ready for the next one.
     */
    private boolean skipFirstFrame;

    SerialPort2 connection;

    /**
     * Set to the thread that delivers each forwarded tag, so the guarded methods can tell when
     * they are being called from inside a tag callback.
     */
    Thread callbackThread;

    private TransceiverReader() {
        this.skipFirstFrame = false;
    }

    /**
     * Start reading from reader
     *
     * @return The operation result
     */
    public synchronized boolean start() {
        if (this.connection != null) {
            throw new IllegalStateException("this instance had been inited");
        }
        // start(), ping() and reset() all perform this check on the last delivering thread.
        if (Thread.currentThread() == this.callbackThread) {
            throw new IllegalStateException(
                    "Do not call this method in call back thread");
        }

        // Returns false without touching hardware while anything else occupies the LF handler, for
        // example an initialized PrinterAImpl.
        if (DeviceHub.getInstance().getReaderModule().getLfHandler()
                .getOccupants().size() != 0) {
            return false;
        }

        DeviceHub.getInstance().getReaderModule().getLfHandler()
                .powerOn(LfModel.TransceiverModelA);
        this.callbackThread = null;
        this.connection = SerialPort2.create(
                DeviceHub.getInstance().getReaderModule().getLfHandler()
                        .getSerialPortPath(), 9600);
        this.connection.setDataListener(new SerialPort2.SerialDataListener() {
            @Override
            public void onDataReceived(byte[] data) {
                // The first chunk received after opening is dropped without being parsed. Every
                // later chunk is treated as one whole frame.
                if (!TransceiverReader.this.skipFirstFrame) {
                    TransceiverReader.this.skipFirstFrame = true;
                    return;
                }
                TransceiverReader.this.callbackThread = Thread.currentThread();
                TransceiverReader.this.forwardingListener
                        .onNewTag(new ParsedTagInfo(new String(data)));
            }
        });
        try {
            this.connection.open();
        } catch (IOException e) {
            e.printStackTrace();
            // stop() closes the port, powers the handler off and clears the connection, so start()
            // may be called again.
            stop();
            return false;
        }
        return true;
    }

    /**
     * Stop reading from reader.
     */
    public synchronized void stop() {
        // Does nothing when not started, so it is harmless to call twice or before start().
        if (this.connection != null) {
            this.connection.close();

            DeviceHub.getInstance().getReaderModule().getLfHandler()
                    .powerOff();
            DeviceHub.getInstance().getReaderModule().getLfHandler().resetModel();

            this.connection = null;
            this.callbackThread = null;
            this.skipFirstFrame = false;
        }
    }

    /**
     * Sends the ping command to the reader.
     */
    public synchronized void ping() {
        if (this.connection == null) {
            throw new IllegalStateException("this instance had been inited");
        }
        if (Thread.currentThread() == this.callbackThread) {
            throw new IllegalStateException(
                    "Do not call this method in call back thread");
        }
        try {
            this.connection.write("".getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the reset command to the reader.
     */
    public synchronized void reset() {
        if (this.connection == null) {
            throw new IllegalStateException("this instance had been inited");
        }
        if (Thread.currentThread() == this.callbackThread) {
            throw new IllegalStateException(
                    "Do not call this method in call back thread");
        }
        try {
            this.connection.write("".getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers a tag information listener.
     */
    public void setTagInfoListener(StLf.TransceiverModelA.TagInfoListener listener) {
        this.tagListener = listener;
    }

    private final StLf.TransceiverModelA.TagInfoListener forwardingListener = new StLf.TransceiverModelA.TagInfoListener() {
        @Override
        public void onNewTag(StLf.TransceiverModelA.TagInfo tagInfo) {
            // The listener is read once into a local, so a concurrent setTagInfoListener(null)
            // between the check and the call cannot cause a NullPointerException.
            StLf.TransceiverModelA.TagInfoListener listener = TransceiverReader.this.tagListener;
            if (listener != null) {
                listener.onNewTag(tagInfo);
            }
        }
    };

    /**
     * Simple wrapper to encapsulate a tag information.
     */
    public static class ParsedTagInfo extends StLf.TransceiverModelA.TagInfo {

        private final int countryCode;

        private final long uid;

        private final StLf.TransceiverModelA.TagInfo.TagType type;

        /**
         * Frame layout: '$', type (1), country code (3), UID (12),
         * XOR check (2 hex digits), '#'
         */
        private ParsedTagInfo(String frame) {

            // verifications
            if (frame == null) {
                throw new IllegalArgumentException();
            }
            // A frame is exactly 20 characters: '$' at 0, type at 1, country at 2 to 4, UID at 5
            // to 16, two hex check digits at 17 and 18, and '#' at 19.
            if (frame.length() != 20) {
                throw new IllegalArgumentException();
            }
            if (!frame.startsWith("$")) {
                throw new IllegalArgumentException();
            }
            if (!frame.endsWith("#")) {
                throw new IllegalArgumentException();
            }
            // XORs characters 1 to 16, keeping only the low 8 bits through the byte compound
            // assignment.
            byte checkeValueAccumulated = 0;
            for (int i = 1; i < 17; i++) {
                checkeValueAccumulated ^= frame.charAt(i);
            }
            // The two hex digits are parsed as a short and narrowed to a byte, so "C5" becomes 197
            // and then -59, matching an accumulated XOR of 0xC5.
            byte checkeValueParsed = Short.valueOf(frame.substring(17, 19), 16)
                    .byteValue();
            if (checkeValueAccumulated != checkeValueParsed) {
                throw new IllegalArgumentException();
            }

            // parsing
            String typeField = frame.substring(1, 2);
            String countryField = frame.substring(2, 5);
            String uidField = frame.substring(5, 17);
            this.type = typeField.equals("") ? StLf.TransceiverModelA.TagInfo.TagType.EMID
                    : typeField.equals("") ? StLf.TransceiverModelA.TagInfo.TagType.FDX_B
                    : null;
            // Country and UID are parsed as decimal. A non-digit throws NumberFormatException, a
            // kind of IllegalArgumentException, and twelve digits always fit in a long.
            this.countryCode = Integer.valueOf(countryField);
            this.uid = Long.valueOf(uidField);
        }

        /**
         * Tag type
         *
         * @return The tag type
         */
        @Override
        public StLf.TransceiverModelA.TagInfo.TagType type() {
            return this.type;
        }

        /**
         * Country Code
         *
         * @return Country code
         */
        @Override
        public int countryCode() {
            return this.countryCode;
        }

        /**
         * UID, long number
         *
         * @return UID
         */
        @Override
        public long uid() {
            return this.uid;
        }

    }

}
