// Stand-in for the handheld vendor's ISO 14443A (HF) RFID reader (com.rscja.deviceapi.RFIDWithISO14443A): no radio
// behind it; a request reads the next tag that a run or test has put in the field with present(), or null.
package com.rscja.deviceapi;

import com.rscja.deviceapi.entity.SimpleRFIDEntity;
import com.rscja.deviceapi.exception.ConfigurationException;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RFIDWithISO14443A {

    private static final Queue<SimpleRFIDEntity> IN_FIELD = new ConcurrentLinkedQueue<>();
    private static RFIDWithISO14443A sInstance;

    private boolean mInitialised;

    public static synchronized RFIDWithISO14443A getInstance_2() throws ConfigurationException {
        if (sInstance == null) {
            sInstance = new RFIDWithISO14443A();
        }
        return sInstance;
    }

    /** Puts a tag in the reader's field; each request reads one, in order. */
    public static void present(SimpleRFIDEntity tag) {
        IN_FIELD.add(tag);
    }

    public synchronized boolean init() {
        mInitialised = true;
        return true;
    }

    /** Null when the reader is not initialised or no tag is in the field. */
    public synchronized SimpleRFIDEntity request() {
        return mInitialised ? IN_FIELD.poll() : null;
    }

    public synchronized boolean free() {
        mInitialised = false;
        return true;
    }
}
