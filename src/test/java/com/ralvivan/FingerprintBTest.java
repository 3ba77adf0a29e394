/*
 * Each test starts a FingerprintModuleB and points devicehub.port.fingerprint at it. It then gets
 * a ModuleMode1Api2 from a FingerprintB that has been reset as for a new process, so the Api2
 * interface is chosen whatever an earlier test used. The main test captures fingers into the
 * chip's two characters buffers and merges them into a template. It stores that template in the
 * library and in a file, then searches and matches, reads and writes a note page, and changes the
 * password. The other two tests check the error codes that init returns for a wrong password and
 * for a port that cannot be opened.
 */
package com.ralvivan;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ralvivan.function.openapi.unstable.FingerprintB.ModuleMode1Api2;
import com.ralvivan.function.openapi.unstable.FingerprintB.ModuleMode1Api2.ErrorCode;
import com.ralvivan.function.openapi.unstable.FingerprintB.ModuleMode1Api2.NotePage;
import com.ralvivan.function.openapi.unstable.FingerprintB.ModuleMode1Api2.Password;
import com.ralvivan.function.openapi.unstable.FingerprintB.ModuleMode1Api2.Result;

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
 * Fingerprint module B through its Java protocol, FingerprintB.ModuleMode1Api2, against the
 * stand-in module on the other end of the port that the setting devicehub.port.fingerprint names.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintBTest {
    /**
     * These are the two characters buffers that capture, merge, save, load and match work on.
     */
    private static final int A = ModuleMode1Api2.FingerprintCharacterBuffer.CharacterBufferA;
    private static final int B = ModuleMode1Api2.FingerprintCharacterBuffer.CharacterBufferB;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FingerprintModuleB module;
    private ModuleMode1Api2 fingerprint;

    @Before
    public void setUp() throws Exception {
        module = FingerprintModuleB.start();
        System.setProperty("devicehub.port.fingerprint", module.getDevicePath());
        fingerprint = Fingers.fingerprintBOfANewProcess().getModuleAs(ModuleMode1Api2.class);
    }

    @After
    public void tearDown() throws Exception {
        fingerprint.uninit();
        module.close();
        System.clearProperty("devicehub.port.fingerprint");
    }

    /** Lays the finger on the sensor and captures it into the characters buffer. */
    private void capture(int finger, int touch, int buffer) {
        module.placeFinger(Fingers.touch(finger, touch, FingerprintModuleB.WIDTH, FingerprintModuleB.HEIGHT));
        // Two steps, each checked for Ok: the sensor image must be taken before characters can be
        // generated from it into the buffer.
        assertEquals(ErrorCode.Ok, fingerprint.tryCaptureFingerprintOnSensor());
        assertEquals(ErrorCode.Ok, fingerprint.generateCharacterByImageOnChip(buffer));
    }

    @Test(timeout = 60000)
    public void enrolsATemplateThenSearchesAndMatchesItAndKeepsNotepadPasswordAndTemplateFile() throws Exception {
        assertEquals(ErrorCode.Ok, fingerprint.init(Password.newInstanceOfDefaultPassword2()));

        capture(1, 1, A);
        // The image that the chip returns equals FingerprintModuleB.pack of the same greys that
        // the sensor was shown for touch(1, 1).
        assertArrayEquals(FingerprintModuleB.pack(Fingers.touch(1, 1, FingerprintModuleB.WIDTH, FingerprintModuleB.HEIGHT)),
                fingerprint.getImage().fingerprintImage().toByteArray());
        capture(1, 2, B);
        // Merges the two touches of finger 1; the test then saves buffer A, both to library index
        // 7 and to a file.
        assertEquals(ErrorCode.Ok, fingerprint.mergeCharacterBufferAAndB());
        assertEquals(ErrorCode.Ok, fingerprint.saveCharacter(A, 7));
        File templateFile = folder.newFile();
        assertEquals(ErrorCode.Ok, fingerprint.saveCharacter(A, templateFile));
        // The template file written from buffer A is 512 bytes long.
        assertEquals(512, templateFile.length());

        capture(1, 3, A);
        // A third touch of finger 1 is searched for across library pages 0 to 1000 and found at
        // index 7. Then the template from the file, loaded into B, must match it in A.
        Result.ResultOfSearch found = fingerprint.search(A, 0, 1000);
        assertEquals(ErrorCode.Ok, found.errorCode());
        assertEquals(Integer.valueOf(7), found.indexOfTemplateInLibrary());
        assertEquals(ErrorCode.Ok, fingerprint.loadCharacter(B, templateFile));
        assertEquals(ErrorCode.Ok, fingerprint.matchCharacterBufferAAndB().errorCode());

        capture(2, 1, A);
        // Finger 2 in buffer A gives NotSearched from the library and NotMatch against the
        // template still in B.
        assertEquals(ErrorCode.NotSearched, fingerprint.search(A, 0, 1000).errorCode());
        assertEquals(ErrorCode.NotMatch, fingerprint.matchCharacterBufferAAndB().errorCode());

        assertEquals(Integer.valueOf(1), fingerprint.getCountOfTemplatesInLibrary().countOfTemplatesInLibrary());
        // Only index 7 is in use, which agrees with the count of 1.
        assertArrayEquals(new int[]{7}, fingerprint.getLibraryStorageInfo().libraryStorageInfo().indexesUsedInLibrary());

        NotePage page = NotePage.newIntance("badge 0042".getBytes(UTF_8));
        assertEquals(ErrorCode.Ok, fingerprint.writeNotePage(3, page));
        assertArrayEquals(page.toByteArray(), fingerprint.readNotePage(3).notePage().toByteArray());

        Password password = Password.newInstance((byte) 1, (byte) 2, (byte) 3, (byte) 4);
        assertEquals(ErrorCode.Ok, fingerprint.setPassword(password));
        // After setPassword, the default password is refused and only the new password verifies.
        assertEquals(ErrorCode.InvalidPassword, fingerprint.verifyPassword(Password.newInstanceOfDefaultPassword2()));
        assertEquals(ErrorCode.Ok, fingerprint.verifyPassword(password));
    }

    @Test(timeout = 60000)
    public void initWithAWrongPasswordFailsAndGivesThePortBack() {
        // init with the wrong default password gives InvalidPassword, and a second init on the
        // same object then succeeds, so the failed init did not keep the port.
        assertEquals(ErrorCode.InvalidPassword, fingerprint.init(Password.newInstanceOfDefaultPassword1()));
        assertEquals(ErrorCode.Ok, fingerprint.init(Password.newInstanceOfDefaultPassword2()));
    }

    @Test(timeout = 60000)
    public void initOnAPortThatCannotBeOpenedGivesCommErr() {
        // Replaces the module's path with one under the temporary folder that does not exist, so
        // opening the port fails and init gives CommErr.
        System.setProperty("devicehub.port.fingerprint", folder.getRoot() + "/no-such-port");
        assertEquals(ErrorCode.CommErr, fingerprint.init(Password.newInstanceOfDefaultPassword2()));
    }
}
