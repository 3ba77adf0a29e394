package com.ralvivan.support.util;

/**
 * Character framing of a serial port, as SerialPort.open takes it.
 */
public final class SerialParams {
    private SerialParams() {
    }

    public static final class Config {
        private Config() {
        }

        public enum CharSize {
            CSize5, CSize6, CSize7, CSize8
        }

        public enum Parity {
            Non, Odd, Event, Mark, Space
        }

        public enum StopBits {
            StopBits1, StopBits2
        }
    }
}
