/*
 * Each test starts a fresh FingerprintModuleA and sets devicehub.port.fingerprint to its device
 * path before FingerprintA.init, so init opens that module. tearDown uninits FingerprintA, closes
 * the module and clears the setting, in that order. The first test runs a full cycle of enrolling,
 * identifying, deleting and keeping records, using fingers built by Fingers.touch. The second test
 * checks what a call returns once the module stops answering.
 */
package com.ralvivan;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvivan.function.openapi.unstable.FingerprintA;
import com.ralvivan.function.openapi.unstable.FingerprintA.FingerprintTemplate;
import com.ralvivan.function.openapi.unstable.FingerprintA.Record;
import com.ralvivan.function.openapi.unstable.FingerprintA.UserInfo;
import com.ralvivan.function.openapi.unstable.FingerprintA.UserInfoAndFingerprintTemplateId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fingerprintmodule.FingerprintModuleA;

/**
 * Fingerprint module A through FingerprintA, against the stand-in module on the other end of the
 * port that the setting devicehub.port.fingerprint names.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintATest {
    private FingerprintModuleA module;
    /**
     * Taken from getInstance for each test object; tearDown uninits it before closing the module
     * that it talks to.
     */
    private final FingerprintA fingerprint = FingerprintA.getInstance();

    @Before
    public void setUp() throws Exception {
        module = FingerprintModuleA.start();
        System.setProperty("devicehub.port.fingerprint", module.getDevicePath());
    }

    @After
    public void tearDown() throws Exception {
        fingerprint.uninit();
        module.close();
        System.clearProperty("devicehub.port.fingerprint");
    }

    private void touch(int finger, int touch) {
        // Fingers.touch seeds its noise with 31 * finger + touch, and the finger number sets the
        // ridge spacing. So touch(1, 2) is the same finger as touch(1, 1) with other noise, while
        // touch(2, 1) is a different finger.
        module.placeFinger(Fingers.touch(finger, touch, FingerprintModuleA.WIDTH, FingerprintModuleA.HEIGHT));
    }

    @Test(timeout = 60000)
    public void enrolsAFingerWithItsUserInfoThenFindsAndMatchesItAndKeepsRecords() {
        assertTrue(fingerprint.init());

        touch(1, 1);
        UserInfo alice = UserInfo.newInstanceWith("alice".getBytes(UTF_8));
        Integer id = fingerprint.collectTemporaryFingerprintTemplateBySafeModeAndAddItIntoTemplateLibrary(alice);
        // The assertion expects the first template enrolled on a freshly started module to get id
        // 0.
        assertEquals(Integer.valueOf(0), id);

        touch(1, 2);
        UserInfoAndFingerprintTemplateId found = fingerprint.verifyFingerOnSensorWithTemplatesInLibrary();
        assertEquals(0, found.templateId());
        assertArrayEquals(alice.getBytes(), found.userInfo().getBytes());
        FingerprintTemplate enrolled = fingerprint.getFingerprintTemplateFromTemplateLibrary(id).template();
        assertNotNull(fingerprint.matchFingerOnSensorWithTheSpecifiedFingerprintTemplate(enrolled));

        touch(2, 1);
        // Finger 2 differs from the enrolled finger 1, so neither the library search nor the match
        // against the enrolled template finds it, and both return null.
        assertNull(fingerprint.verifyFingerOnSensorWithTemplatesInLibrary());
        assertNull(fingerprint.matchFingerOnSensorWithTheSpecifiedFingerprintTemplate(enrolled));

        assertEquals(Integer.valueOf(1), fingerprint.getTotalNumberOfFingerprintTemplatesInTemplateLibrary());
        assertTrue(fingerprint.deleteFingerprintTemplateFromTemplateLibrary(id));
        assertEquals(Integer.valueOf(0), fingerprint.getTotalNumberOfFingerprintTemplatesInTemplateLibrary());

        Record record = Record.newInstanceWith("door 3".getBytes(UTF_8));
        // Records are kept under their own id, here 3, apart from the template ids; the record
        // read back must equal the bytes written.
        assertTrue(fingerprint.writeRecordIntoTheSpecifiedId(record, 3));
        assertArrayEquals(record.getAsBytes(), fingerprint.readRecordFromTheSpecifiedId(3).getAsBytes());
    }

    @Test(timeout = 60000)
    public void aModuleThatGivesNoAnswerToTheProbeGivesNull() {
        assertTrue(fingerprint.init());
        module.unplug();
        // After unplug the module no longer answers, and the call returns null instead of a count
        // or an exception.
        assertNull(fingerprint.getTotalNumberOfFingerprintTemplatesInTemplateLibrary());
    }
}
