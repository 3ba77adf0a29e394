/*
 * Drives fingerprint module B through ModuleMode1. setUp starts the module, names its device path
 * in devicehub.port.fingerprint and gets the driver, and tearDown undoes these steps in reverse.
 * The capture helper places a generated finger image on the module, captures it and turns it into
 * characters in a chosen buffer. The test enrols finger 1 from two touches and stores the template
 * both at library slot 7 and in a file. A third touch must then be found at 7 and match the file's
 * template, finger 2 must not be found, and a note page must read back as written.
 */
package com.za;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvivan.Fingers;
import com.ralvivan.function.openapi.unstable.FingerprintB.ModuleMode1;
import com.ralvivan.function.openapi.unstable.FingerprintB.ModuleMode1.ErrorCode;
import com.ralvivan.function.openapi.unstable.FingerprintB.ModuleMode1.FingerprintImageSize;
import com.ralvivan.function.openapi.unstable.FingerprintB.ModuleMode1.NotePage;
import com.ralvivan.function.openapi.unstable.FingerprintB.ModuleMode1.Password;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import fingerprintmodule.FingerprintModuleB;

/**
 * Fingerprint module B through its native driver, FingerprintB.ModuleMode1 and android060: the
 * stand-in libFingerprintB.so (on java.library.path) drives the stand-in module on the other end of
 * the port that the setting devicehub.port.fingerprint names.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class FingerprintBDriverTest {
    /**
     * The module's two character buffers: capture fills one of them, and the merge combines both.
     */
    private static final int A = ModuleMode1.FingerprintCharacterBuffer.CharacterBufferA;
    private static final int B = ModuleMode1.FingerprintCharacterBuffer.CharacterBufferB;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FingerprintModuleB module;
    private ModuleMode1 fingerprint;

    @Before
    public void setUp() throws Exception {
        module = FingerprintModuleB.start();
        // The port setting is set before the driver is obtained on the next line.
        System.setProperty("devicehub.port.fingerprint", module.getDevicePath());
        fingerprint = Fingers.fingerprintBOfANewProcess().getModuleAs(ModuleMode1.class);
    }

    @After
    public void tearDown() throws Exception {
        // Teardown runs in reverse of setUp: the driver is released before its module closes, and
        // the setting is cleared last.
        fingerprint.uninit();
        module.close();
        System.clearProperty("devicehub.port.fingerprint");
    }

    private byte[] capture(int finger, int touch, int buffer) {
        // The test expects touches of the same finger number to match each other and a different
        // finger not to.
        byte[] greys = Fingers.touch(finger, touch, FingerprintModuleB.WIDTH, FingerprintModuleB.HEIGHT);
        module.placeFinger(greys);
        assertEquals(ErrorCode.Ok, fingerprint.tryCaptureFingerprintOnSensor());
        assertEquals(ErrorCode.Ok, fingerprint.generateCharacterByImageOnChip(buffer));
        return greys;
    }

    @Test(timeout = 60000)
    public void enrolsATemplateThenSearchesAndMatchesItThroughTheDriver() throws Exception {
        // The password is four zero characters, and init must accept it.
        assertTrue(fingerprint.init(Password.newIntance('\0', '\0', '\0', '\0')));
        assertEquals(ErrorCode.Ok, fingerprint.setImageSize(FingerprintImageSize.ImageSize256x360));
        // Only 256x360 is accepted; switching to 256x288 must return an error.
        assertNotEquals(ErrorCode.Ok, fingerprint.setImageSize(FingerprintImageSize.ImageSize256x288));

        byte[] greys = capture(1, 1, A);
        char[] image = fingerprint.getImage().toCharArray();
        // Each image char is the placed grey with only its upper 4 bits kept; for example, grey
        // 0x9C reads back as 0x90.
        for (int i = 0; i < greys.length; i++) assertEquals(greys[i] & 0xF0, image[i]);
        capture(1, 2, B);
        assertEquals(ErrorCode.Ok, fingerprint.mergeCharacterBufferAAndBToModelBuffer());
        // Both saves read buffer A after the merge, so the test relies on the merged template
        // being there.
        assertEquals(ErrorCode.Ok, fingerprint.saveCharacter(A, 7));
        File templateFile = folder.newFile();
        assertEquals(ErrorCode.Ok, fingerprint.saveCharacter(A, templateFile));

        capture(1, 3, A);
        // search over slots 0 to 1000 returns the slot found as an Integer, here the 7 saved
        // above.
        assertEquals(Integer.valueOf(7), fingerprint.search(A, 0, 1000));
        assertEquals(ErrorCode.Ok, fingerprint.loadCharacter(B, templateFile));
        // The third touch in A is matched against the file's template, which was loaded into B.
        assertEquals(ErrorCode.Ok, fingerprint.matchCharacterBufferAAndB().errorCode());

        capture(2, 1, A);
        // A miss returns null, and errorCode then reports NotSearched; the library still holds
        // only the template at 7.
        assertNull(fingerprint.search(A, 0, 1000));
        assertEquals(ErrorCode.NotSearched, fingerprint.errorCode());
        assertEquals(Integer.valueOf(1), fingerprint.getCountOfTemplatesInLibrary());

        NotePage page = NotePage.newIntance("badge 0042".toCharArray());
        // Page 3 is written and must read back with the same characters.
        assertEquals(ErrorCode.Ok, fingerprint.writeNotePage(3, page));
        assertArrayEquals(page.toCharArray(), fingerprint.readNotePage(3).toCharArray());
    }
}
