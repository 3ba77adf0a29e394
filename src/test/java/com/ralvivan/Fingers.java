package com.ralvivan;

import com.ralvivan.function.openapi.unstable.FingerprintB;

import java.lang.reflect.Field;
import java.util.Random;

/**
 * Fingers for the stand-in fingerprint modules' sensors: each finger has ridges of its own spacing,
 * and each touch of it its own noise. And FingerprintB as a new process finds it.
 */
public final class Fingers {
    private Fingers() {
    }

    /** The greys, row by row, that a sensor of the given size sees of a touch of the finger. */
    public static byte[] touch(int finger, int touch, int width, int height) {
        Random noise = new Random(31L * finger + touch);
        byte[] greys = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double grey = 128 + 60 * Math.sin(x * (finger + 1) / 23.0) + 50 * Math.cos(y * (finger + 2) / 31.0) + noise.nextInt(9) - 4;
                greys[y * width + x] = (byte) Math.max(0, Math.min(255, (int) grey));
            }
        }
        return greys;
    }

    /**
     * FingerprintB as a process that has not used it yet gets it. FingerprintB keeps the interface
     * that a process asks for first (Api2 or the native driver's) for the life of the process, and
     * Robolectric runs every test in one.
     */
    public static FingerprintB fingerprintBOfANewProcess() throws ReflectiveOperationException {
        Field singleton = FingerprintB.class.getDeclaredField("singlton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        return FingerprintB.getInstance();
    }
}
