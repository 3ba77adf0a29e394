/*
 * Drives a fingerprint sensor module over a serial channel, using a framed request and reply
 * protocol, and exposes each module command as one synchronized method. The singleton
 * FingerprintModelBImpl checks that a session exists, forwards every call to the private
 * FingerprintProtocol, logs the outcome and rethrows I/O and timeout failures unchanged.
 * FingerprintProtocol builds command frames with Frame and sends them through a per-command
 * CommandExchange on one shared channel. FrameReader splits the incoming bytes into checksummed
 * Response frames, and the first payload byte of each becomes a CommonErrorCode, which is then
 * narrowed into an operation-specific status enum. initialize() must succeed before any command,
 * and release() ends the session and frees the port.
 */
package com.ralvivan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import com.ralvivan.function.openapi.unstable.FingerprintB.ModuleMode1Api2.ErrorCode;
import com.ralvivan.function.openapi.unstable.FingerprintB.ModuleMode1Api2.FingerprintCharacter;
import com.ralvivan.function.openapi.unstable.FingerprintB.ModuleMode1Api2.FingerprintImage;
import com.ralvivan.function.openapi.unstable.FingerprintB.ModuleMode1Api2.LibraryStorageInfo;
import com.ralvivan.function.openapi.unstable.FingerprintB.ModuleMode1Api2.NotePage;
import com.ralvivan.function.openapi.unstable.FingerprintB.ModuleMode1Api2.Password;
import com.ralvivan.support.util.ByteUtil;
import com.ralvivan.support.util.ByteUtil.ByteUtils;
import com.ralvivan.support.util.ByteUtil.ByteUtils.ByteBuilder;
import com.ralvivan.support.util.Channel;
import com.ralvivan.support.util.DebugLog;
import com.ralvivan.Log2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * Every public method is synchronized on the one instance, so only one command conversation with
 * the module runs at a time. For the same reason, session cannot be replaced by initialize or
 * release while a command is running.
 */
public class FingerprintModelBImpl {

    private final static String TAG = "FingerPrintModelBImpl";
    /**
     * Created eagerly when the class loads. The private constructor means no other code can create
     * a second owner of the fingerprint port.
     */
    private static final FingerprintModelBImpl INSTANCE = new FingerprintModelBImpl();
    /**
     * Null until initialize succeeds, and null again after release or a failed init. Every command
     * method checks it first and fails its state check while it is null.
     */
    private FingerprintProtocol session;


    /**
     * Returns the same eagerly created instance on every call.
     */
    public static final synchronized FingerprintModelBImpl getInstance() {
        return INSTANCE;
    }

    private FingerprintModelBImpl() {

    }


    /**
     * Returns false without touching the port when the port already has users, and false when the
     * port cannot be opened.
     */
    public synchronized boolean initialize() {
        if (DeviceHub.getInstance().getHardware().getFingerprintPort().getOccupants().size() > 0) {
            //当前有同类型设备在使用
            Log2.warn(TAG, "fingerprint init:collision");
            return false;
        }
        // The port is opened before the protocol object is built, because FingerprintProtocol
        // reads the port's channel configuration in its field initializer.
        DeviceHub.getInstance().getHardware().getFingerprintPort().open();
        // Pauses 50 ms between opening the port and opening the channel. SystemClock.sleep keeps
        // waiting through interrupts instead of throwing.
        SystemClock.sleep(50);
        // A session left over from an earlier initialize has its channel closed first, so two
        // channels are never open on the same port at once.
        if (session != null) {
            session.release();
        }
        // Construction already creates the channel from the port's configuration. init() then
        // opens it, registers a handler for each command and installs the frame parser.
        session = new FingerprintProtocol();
        // A failed init goes through release(), which closes the port and clears session, so later
        // commands fail their state check, and is reported.
        if (!session.init()) {
            release();
            return false;
        }
        return true;
    }


    /**
     * Does nothing unless the port reports itself open. Otherwise the protocol channel is closed
     * before the port under it is closed and released.
     */
    public synchronized void release() {
        if (DeviceHub.getInstance().getHardware().getFingerprintPort().isOpen()) {
            //当前有同类型设备是开启的
            session.release();
            // Cleared so that any later command fails its state check until initialize runs again.
            session = null;
            DeviceHub.getInstance().getHardware().getFingerprintPort().close();
            DeviceHub.getInstance().getHardware().getFingerprintPort().release();
        }
    }


    /**
     * Sends the capture command and returns the mapped status. Outcomes such as NoFinger or
     * GetImgErr come back as values, not exceptions. Only a failed channel write or a missing
     * reply raises an exception.
     */
    public synchronized GetImageError captureFingerprint() throws IOException, TimeoutException {
        // The state check fails here, before any byte is sent, when initialize has not succeeded
        // or release has already run.
        Preconditions2.checkState(session != null, "Initialize it first please");
        GetImageError errorCode;
        try {
            errorCode = session.captureFingerprint();
            if (DebugLog.isEnabled()) {
                DebugLog.verbose(TAG, "tryCaptureFingerprintOnSensor:" + errorCode);
            }
        } catch (IOException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "tryCaptureFingerprintOnSensor:", e);
            }
            // Both exception types are caught only to log them when debug logging is on. The same
            // object is rethrown, so callers see the original stack trace and type.
            throw e;
        } catch (TimeoutException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "tryCaptureFingerprintOnSensor:", e);
            }
            throw e;
        }
        return errorCode;
    }


    /**
     * index selects a character buffer on the module. The protocol rejects index 0 or below before
     * sending, then casts it to a single byte, so 257 goes out as 0x01.
     */
    public synchronized GenerateCharacterError generateCharacter(int index) throws IOException, TimeoutException {
        Preconditions2.checkState(session != null, "Initialize it first please");
        GenerateCharacterError errorCode;
        try {
            errorCode = session.generateCharacter(index);
            if (DebugLog.isEnabled()) {
                DebugLog.verbose(TAG, "generateCharacterByImageOnChip:" + errorCode);
            }
        } catch (IOException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "generateCharacterByImageOnChip:", e);
            }
            throw e;
        } catch (TimeoutException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "generateCharacterByImageOnChip:", e);
            }
            throw e;
        }
        return errorCode;
    }


    /**
     * Compares the two character buffers on the module. The result carries the mapped status
     * together with a score read from the reply, and that score is read even when the status is
     * not Ok.
     */
    public synchronized MatchResult matchCharacters() throws IOException, TimeoutException {
        Preconditions2.checkState(session != null, "Initialize it first please");
        MatchResult result;
        try {
            result = session.matchCharacters();
            if (DebugLog.isEnabled()) {
                DebugLog.verbose(TAG, "matchCharacterBufferAAndB:" + result);
            }
        } catch (IOException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "matchCharacterBufferAAndB:", e);
            }
            throw e;
        } catch (TimeoutException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "matchCharacterBufferAAndB:", e);
            }
            throw e;
        }
        return result;
    }


    /**
     * Searches the template library with buffer index over a range that starts at startPage and
     * covers pageNum entries. The protocol requires index > 0, 0 <= startPage <= 999, 1 <= pageNum
     * <= 1000 and startPage + pageNum <= 1000.
     */
    public synchronized SearchResult search(int index, int startPage, int pageNum) throws IOException, TimeoutException {
        Preconditions2.checkState(session != null, "Initialize it first please");
        SearchResult result;
        try {
            result = session.search(index, startPage, pageNum);
            if (DebugLog.isEnabled()) {
                DebugLog.verbose(TAG, "search:" + result);
            }
        } catch (IOException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "search:", e);
            }
            throw e;
        } catch (TimeoutException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "search:", e);
            }
            throw e;
        }
        return result;
    }


    /**
     * Sends the merge command, which takes no arguments, and returns its mapped status. MergeErr
     * is the status specific to this command.
     */
    public synchronized MergeCharacterError mergeCharacters() throws IOException, TimeoutException {
        Preconditions2.checkState(session != null, "Initialize it first please");
        MergeCharacterError errorCode;
        try {
            errorCode = session.mergeCharacters();
            if (DebugLog.isEnabled()) {
                DebugLog.verbose(TAG, "mergeCharacterBufferAAndBToModelBuffer:" + errorCode);
            }
        } catch (IOException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "mergeCharacterBufferAAndBToModelBuffer:", e);
            }
            throw e;
        } catch (TimeoutException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "mergeCharacterBufferAAndBToModelBuffer:", e);
            }
            throw e;
        }
        return errorCode;
    }


    /**
     * Stores buffer index into library slot position. index must be positive and position must be
     * 0..999. They are sent as one byte and two bytes respectively.
     */
    public synchronized SaveToLibraryError saveCharacter(int index, int position) throws IOException, TimeoutException {

        Preconditions2.checkState(session != null, "Initialize it first please");
        SaveToLibraryError errorCode;
        try {
            errorCode = session.saveCharacter(index, position);
            if (DebugLog.isEnabled()) {
                DebugLog.verbose(TAG, "saveCharacter:" + errorCode);
            }
        } catch (IOException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "saveCharacter:", e);
            }
            throw e;
        } catch (TimeoutException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "saveCharacter:", e);
            }
            throw e;
        }
        return errorCode;
    }


    /**
     * Loads library slot templateIndex, which must be 0..999, into buffer index. AddressOver and
     * ReadErr are the statuses specific to this command.
     */
    public synchronized LoadCharacterFromLibraryError loadCharacterFromLibrary(int index, int templateIndex) throws IOException, TimeoutException {

        Preconditions2.checkState(session != null, "Initialize it first please");
        LoadCharacterFromLibraryError errorCode;
        try {
            errorCode = session.loadCharacterFromLibrary(index, templateIndex);
            if (DebugLog.isEnabled()) {
                DebugLog.verbose(TAG, "loadCharacter:" + errorCode);
            }
        } catch (IOException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "loadCharacter:", e);
            }
            throw e;
        } catch (TimeoutException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "loadCharacter:", e);
            }
            throw e;
        }
        return errorCode;
    }


    /**
     * Uploads the character held in buffer index. On any status other than Ok the result holds no
     * character, only the status.
     */
    public synchronized GetCharacterResult getCharacter(int index) throws IOException, TimeoutException {
        Preconditions2.checkState(session != null, "Initialize it first please");
        GetCharacterResult result;
        try {
            result = session.getCharacter(index);
            if (DebugLog.isEnabled()) {
                DebugLog.verbose(TAG, "getCharacter:" + result);
            }
        } catch (IOException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "getCharacter:", e);
            }
            throw e;
        } catch (TimeoutException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "getCharacter:", e);
            }
            throw e;
        }
        return result;
    }


    /**
     * Downloads a caller-supplied character into buffer index. The bytes go out in 256-byte
     * frames, but only after the module has acknowledged the command. The Ok returned after the
     * last frame is not confirmed by any further reply.
     */
    public synchronized LoadCharacterFromCallerError loadCharacterFromCaller(int index, FingerprintCharacter fingerprintCharacter) throws IOException, TimeoutException {
        Preconditions2.checkState(session != null, "Initialize it first please");
        LoadCharacterFromCallerError errorCode;
        try {

            errorCode = session.loadCharacterFromCaller(index, fingerprintCharacter);
            if (DebugLog.isEnabled()) {
                DebugLog.verbose(TAG, "loadCharacter:" + errorCode);
            }
        } catch (IOException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "loadCharacter:", e);
            }
            throw e;
        } catch (TimeoutException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "loadCharacter:", e);
            }
            throw e;
        }

        return errorCode;
    }


    /**
     * Uploads the module's current image. Reply frames are collected until an End frame arrives,
     * and each frame gets its own receive timeout.
     */
    public synchronized GetImageResult getImage() throws IOException, TimeoutException {
        Preconditions2.checkState(session != null, "Initialize it first please");
        GetImageResult result;
        try {
            result = session.getImage();
            if (DebugLog.isEnabled()) {
                DebugLog.verbose(TAG, "getImage:" + result);
            }
        } catch (IOException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "getImage:", e);
            }
            throw e;
        } catch (TimeoutException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "getImage:", e);
            }
            throw e;
        }
        return result;
    }


    /**
     * Downloads image to the module in 128-byte frames once the command has been acknowledged. A
     * non-Ok acknowledgement is returned before any image byte is sent.
     */
    public synchronized LoadImageError loadImage(FingerprintImage image) throws IOException, TimeoutException {

        Preconditions2.checkState(session != null, "Initialize it first please");
        LoadImageError errorCode;
        try {
            errorCode = session.loadImage(image);
            if (DebugLog.isEnabled()) {
                DebugLog.verbose(TAG, "loadImage:" + errorCode);
            }
        } catch (IOException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "loadImage:", e);
            }
            throw e;
        } catch (TimeoutException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "loadImage:", e);
            }
            throw e;
        }
        return errorCode;
    }


    /**
     * Writes image to file as an 8-bit greyscale BMP. No module command is sent, so only
     * IOException can escape, yet an initialized session is still required.
     */
    public synchronized void saveImage(FingerprintImage image, File file) throws IOException {
        Preconditions2.checkState(session != null, "Initialize it first please");
        try {
            session.saveImage(image, file);
        } catch (IOException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "saveImage:", e);
            }
            throw e;
        }
    }


    /**
     * Decodes an image file on the device side without sending any module command. Returns null
     * when the file cannot be decoded as an image.
     */
    public synchronized FingerprintImage readImageFromFile(File file) {
        Preconditions2.checkState(session != null, "Initialize it first please");
        FingerprintImage image = session.readImage(file);
        if (DebugLog.isEnabled()) {
            DebugLog.verbose(TAG, "getImage:" + image);
        }
        return image;
    }


    /**
     * Deletes pageNum library entries starting at startPage. startPage must be 0..999 and
     * startPage + pageNum may not exceed 1000.
     */
    public synchronized DeleteTemplatesError deleteTemplates(int startPage, int pageNum) throws IOException, TimeoutException {
        Preconditions2.checkState(session != null, "Initialize it first please");
        DeleteTemplatesError errorCode;
        try {
            errorCode = session.deleteTemplates(startPage, pageNum);
            if (DebugLog.isEnabled()) {
                DebugLog.verbose(TAG, "deleteTemplatesOnChip:" + errorCode);
            }
        } catch (IOException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "deleteTemplatesOnChip:", e);
            }
            throw e;
        } catch (TimeoutException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "deleteTemplatesOnChip:", e);
            }
            throw e;
        }
        return errorCode;
    }


    /**
     * Clears the whole template library. ClearTempErr is the status specific to this command.
     */
    public synchronized DeleteAllTemplatesError deleteAllTemplates() throws IOException, TimeoutException {

        Preconditions2.checkState(session != null, "Initialize it first please");
        DeleteAllTemplatesError errorCode;
        try {
            errorCode = session.deleteAllTemplates();
            if (DebugLog.isEnabled()) {
                DebugLog.verbose(TAG, "deleteAllTemplatesOnChip:" + errorCode);
            }
        } catch (IOException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "deleteAllTemplatesOnChip:", e);
            }
            throw e;
        } catch (TimeoutException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "deleteAllTemplatesOnChip:", e);
            }
            throw e;
        }
        return errorCode;
    }


    /**
     * Takes the same arguments with the same limits as search, but sends the HiSpeedSearch command
     * code. The reply is decoded the same way.
     */
    public synchronized SearchResult hiSpeedSearch(int index, int startPage, int pageNum) throws IOException, TimeoutException {
        Preconditions2.checkState(session != null, "Initialize it first please");
        SearchResult result;
        try {
            result = session.hiSpeedSearch(index, startPage, pageNum);
            if (DebugLog.isEnabled()) {
                DebugLog.verbose(TAG, "searchFast:" + result);
            }
        } catch (IOException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "searchFast:", e);
            }
            throw e;
        } catch (TimeoutException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "searchFast:", e);
            }
            throw e;
        }
        return result;
    }


    /**
     * Returns the template count reported by the module. An Ok reply with fewer than three payload
     * bytes raises IllegalStateException instead of returning a result.
     */
    public synchronized GetCountResult getTemplateCount() throws IOException, TimeoutException {
        Preconditions2.checkState(session != null, "Initialize it first please");
        GetCountResult result;
        try {
            result = session.getTemplateCount();
            if (DebugLog.isEnabled()) {
                DebugLog.verbose(TAG, "getCountOfTemplatesInLibrary:" + result);
            }
        } catch (IOException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "getCountOfTemplatesInLibrary:", e);
            }
            throw e;
        } catch (TimeoutException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "getCountOfTemplatesInLibrary:", e);
            }
            throw e;
        }
        return result;
    }


    /**
     * password must be a FingerprintTypes.PasswordImpl, because the protocol casts it to read its
     * four bytes. Any other Password subtype ends in ClassCastException before anything is sent.
     */
    public synchronized SetPasswordError setPassword(Password password) throws IOException, TimeoutException {
        Preconditions2.checkState(session != null, "Initialize it first please");
        SetPasswordError errorCode;
        try {
            errorCode = session.setPassword(password);
            if (DebugLog.isEnabled()) {
                DebugLog.verbose(TAG, "setPassword:" + errorCode);
            }
        } catch (IOException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "setPassword:", e);
            }
            throw e;
        } catch (TimeoutException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "setPassword:", e);
            }
            throw e;
        }
        return errorCode;
    }


    /**
     * Follows the same cast rule as setPassword. A rejected password comes back as the
     * InvalidPassword status rather than as an exception.
     */
    public synchronized VerifyPasswordError verifyPassword(Password password) throws IOException, TimeoutException {
        Preconditions2.checkState(session != null, "Initialize it first please");
        VerifyPasswordError errorCode;
        try {
            errorCode = session.verifyPassword(password);
            if (DebugLog.isEnabled()) {
                DebugLog.verbose(TAG, "verifyPassword:" + errorCode);
            }
        } catch (IOException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "verifyPassword:", e);
            }
            throw e;
        } catch (TimeoutException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "verifyPassword:", e);
            }
            throw e;
        }
        return errorCode;
    }


    /**
     * Delegates to readNotePage3. index must be 0..15, and on Ok the result holds a 32-byte note
     * page cut from the reply.
     */
    public synchronized ReadNotePageResult readNotePage2(int index) throws IOException, TimeoutException {
        Preconditions2.checkState(session != null, "Initialize it first please");
        ReadNotePageResult result;
        try {
            result = session.readNotePage3(index);
            if (DebugLog.isEnabled()) {
                DebugLog.verbose(TAG, "readNotePage:" + result);
            }
        } catch (IOException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "readNotePage:", e);
            }
            throw e;
        } catch (TimeoutException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "readNotePage:", e);
            }
            throw e;
        }
        return result;
    }


    /**
     * Writes page into note slot index, which must be 0..15. The index byte and all of the page's
     * bytes travel in the same command frame.
     */
    public synchronized WriteNotePageError writeNotePage(int index, NotePage page) throws IOException, TimeoutException {
        Preconditions2.checkState(session != null, "Initialize it first please");
        WriteNotePageError errorCode;
        try {
            errorCode = session.writeNotePage(index, page);
            if (DebugLog.isEnabled()) {
                DebugLog.verbose(TAG, "writeNotePage:" + errorCode);
            }
        } catch (IOException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "writeNotePage:", e);
            }
            throw e;
        } catch (TimeoutException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "writeNotePage:", e);
            }
            throw e;
        }
        return errorCode;
    }


    /**
     * level must be 1..5. It is written as system parameter number 5, and InvalidRegister is one
     * of the statuses that can come back.
     */
    public synchronized SetSystemParametersError setSecurityLevel(int level) throws IOException, TimeoutException {
        Preconditions2.checkState(session != null, "Initialize it first please");
        SetSystemParametersError errorCode;
        try {
            errorCode = session.setSecurityLevel(level);
            if (DebugLog.isEnabled()) {
                DebugLog.verbose(TAG, "setSecurityLevel:" + errorCode);
            }
        } catch (IOException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "setSecurityLevel:", e);
            }
            throw e;
        } catch (TimeoutException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "setSecurityLevel:", e);
            }
            throw e;
        }
        return errorCode;
    }


    /**
     * Uploads buffer index with getCharacter and writes the bytes to file only when the status is
     * Ok. The status of the upload is what gets returned.
     */
    public synchronized SaveCharacterError saveCharacterToFile(int index, File file) throws IOException, TimeoutException {
        Preconditions2.checkState(session != null, "Initialize it first please");
        SaveCharacterError errorCode;
        try {
            errorCode = session.saveCharacterToFile(index, file);
            if (DebugLog.isEnabled()) {
                DebugLog.verbose(TAG, "saveCharacter:ok");
            }
        } catch (IOException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "saveCharacter:", e);
            }
            throw e;
        } catch (TimeoutException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "saveCharacter:", e);
            }
            throw e;
        }
        return errorCode;
    }


    /**
     * Reads the first 512 bytes of file and downloads them to buffer index. The file must exist,
     * be a readable regular file and hold at least 512 bytes; anything after byte 512 is ignored.
     */
    public synchronized LoadCharacterFromCallerError loadCharacterFromFile(int index, File file) throws IOException, TimeoutException {

        Preconditions2.checkState(session != null, "Initialize it first please");
        LoadCharacterFromCallerError errorCode;
        try {
            errorCode = session.loadCharacterFromFile(index, file);
            if (DebugLog.isEnabled()) {
                DebugLog.verbose(TAG, "loadCharacter:" + errorCode);
            }
        } catch (IOException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "loadCharacter:", e);
            }
            throw e;
        } catch (TimeoutException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "loadCharacter:", e);
            }
            throw e;
        }
        return errorCode;
    }


    /**
     * The random number is decoded from four reply bytes. It is null in the result when the status
     * is not Ok.
     */
    public synchronized GenerateRandomNumberResult generateRandomNumber() throws IOException, TimeoutException {
        Preconditions2.checkState(session != null, "Initialize it first please");
        GenerateRandomNumberResult result;
        try {
            result = session.generateRandomNumber();
            if (DebugLog.isEnabled()) {
                DebugLog.verbose(TAG, "generateARandomNumber:" + result);
            }
        } catch (IOException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "generateARandomNumber:", e);
            }
            throw e;
        } catch (TimeoutException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(TAG, "generateARandomNumber:", e);
            }
            throw e;
        }
        return result;
    }


    public synchronized GetStorageInfoResult getStorageInfo() throws IOException, TimeoutException {
        Preconditions2.checkState(session != null, "Initialize it first please");
        // the usage bitmap of the library is read in four pages
        GetStorageInfoResult[] results = new GetStorageInfoResult[4];
        // Pages are requested in order 0..3, and the first page whose status is not Ok is returned
        // as is. A failure on any page therefore yields no storage info at all, not a partial one.
        for (int i = 0; i < 4; i++) {
            results[i] = session.getStorageInfo(i);
            if (results[i].errorCode != GetStorageInfoError.Ok) {
                return results[i];
            }
        }
        // Each page carries 32 bytes, so the four pages join into 128 bytes, or 1024 flags.
        // StorageInfoImpl keeps only the first 1000 of them.
        FingerprintTypes.StorageInfoImpl info = new FingerprintTypes.StorageInfoImpl(results[0].storageInfo.packedBits,
                results[1].storageInfo.packedBits, results[2].storageInfo.packedBits, results[3].storageInfo.packedBits);
        return new GetStorageInfoResult(info);
    }

    /**
     * Narrows a CommonErrorCode to the outcomes the generate-character command reports.
     * fromCommonError returns the constant that wraps the same CommonErrorCode, and Unknown for
     * anything else. For example, NoFinger has no member here and becomes Unknown.
     */
    public enum GenerateCharacterError {
        Ok(CommonErrorCode.Ok), PackageError(CommonErrorCode.PackageError), FpDisorder(CommonErrorCode.FpDisorder),
        FpTooDry(CommonErrorCode.FpTooDry), InvalidImage(CommonErrorCode.InvalidImage), VerifyPasswordPlease(CommonErrorCode.VerifyPasswordPlease),
        Unknown(CommonErrorCode.Unknown);
        private final CommonErrorCode commonError;

        private GenerateCharacterError(CommonErrorCode commonError) {
            this.commonError = commonError;
        }

        /**
         * Linear scan over values(). Because Unknown is itself a member wrapping
         * CommonErrorCode.Unknown, passing Unknown finds it in the loop and logs nothing.
         */
        public static GenerateCharacterError fromCommonError(CommonErrorCode error) {
            final GenerateCharacterError[] values = values();
            for (int i = 0; i < values.length; i++) {
                if (values[i].commonError == error) {
                    return values[i];
                }
            }
            if (DebugLog.isEnabled()) {
                DebugLog.debug(TAG, "ErrorNumberOfGenerateCharacterByImageOnChip not classified error number" + error);
            }
            return Unknown;
        }

        public CommonErrorCode getCommonError() {
            return commonError;
        }

        /**
         * Prints the command label followed by the description of the wrapped common code. This is
         * the text the wrapper methods put in their debug logs.
         */
        @Override
        public String toString() {
            return "ErrorNumberOfGenerateCharacterByImageOnChip:" + commonError;
        }
    }

    /**
     * Maps each status number from the first payload byte of a reply to a named constant and to
     * the open API's ErrorCode. Unknown has no number and stands for any byte not listed, such as
     * 0x16, 0x1E to 0x20, or anything above 0x21.
     */
    public enum CommonErrorCode {
        Ok(0x00, ErrorCode.Ok, "Ok"), PackageError(0x01, ErrorCode.PackageError, "PackageError"),
        NoFinger(0x02, ErrorCode.NoFinger, "NoFinger"), GetImgErr(0x03, ErrorCode.GetImgErr, "GetImgErr"),
        FpTooDry(0x04, ErrorCode.FpTooDry, "FpTooDry"), FpTooWet(0x05, ErrorCode.FpTooWet, "FpTooWet"),
        FpDisorder(0x06, ErrorCode.FpDisorder, "FpDisorder"), LittleFeature(0x07, ErrorCode.LittleFeature, "LittleFeature"),
        NotMatch(0x08, ErrorCode.NotMatch, "NotMatch"), NotSearched(0x09, ErrorCode.NotSearched, "NotSearched"),
        MergeErr(0x0A, ErrorCode.MergeErr, "MergeErr"), AddressOver(0x0B, ErrorCode.AddressOver, "AddressOver"),
        ReadErr(0x0C, ErrorCode.ReadErr, "ReadErr"), UpTempErr(0x0D, ErrorCode.UpTempErr, "UpTempErr"),
        RecvErr(0x0E, ErrorCode.RecvErr, "RecvErr"), UpImgErr(0x0F, ErrorCode.UpImgErr, "UpImgErr"),
        DelTempErr(0x10, ErrorCode.DelTempErr, "DelTempErr"), ClearTempErr(0x11, ErrorCode.ClearTempErr, "ClearTempErr"),
        SleepErr(0x12, ErrorCode.SleepErr, "SleepErr"), InvalidPassword(0x13, ErrorCode.InvalidPassword, "InvalidPassword"),
        ResetErr(0x14, ErrorCode.ResetErr, "ResetErr"), InvalidImage(0x15, ErrorCode.InvalidImage, "InvalidImage"),
        HangoverUnremove(0x17, ErrorCode.HangoverUnremove, "HangoverUnremove"), FlashRwErr(0x18, ErrorCode.FlashRwErr, "FlashRwErr"),
        UnDefined(0x19, ErrorCode.UnDefined, "UnDefined"), InvalidRegister(0x1A, ErrorCode.InvalidRegister, "InvalidRegister"),
        InvalidRegisterContent(0x1B, ErrorCode.InvalidRegisterContent, "InvalidRegisterContent"),
        InvalidNoteIndex(0x1C, ErrorCode.InvalidNoteIndex, "InvalidNoteIndex"),
        PortAccessFailed(0x1D, ErrorCode.PortAccessFailed, "PortAccessFailed"),
        VerifyPasswordPlease(0x21, ErrorCode.VerifyPasswordPlease, "VerifyPasswordPlease"),
        Unknown(null, ErrorCode.Unknown, "Unknown");
        private final ErrorCode errorCode;
        private final String description;
        /**
         * Boxed so that Unknown can carry null. fromNumber skips that entry, so no byte value can
         * match it directly.
         */
        private final Integer number;

        private CommonErrorCode(Integer number, ErrorCode errorCode, String description) {
            this.number = number;
            this.errorCode = errorCode;
            this.description = description;
        }

        /**
         * Example: a reply whose first payload byte is 0x0A yields MergeErr. A byte of 0x1E
         * matches no entry and yields Unknown after a debug line.
         */
        public static CommonErrorCode fromNumber(int number) {
            final CommonErrorCode[] values = values();
            for (int i = 0; i < values.length; i++) {
                if (values[i].number != null) {
                    // The Integer is unboxed for this comparison, so matching is by numeric value,
                    // never by object identity.
                    if (values[i].number == number) {
                        return values[i];
                    }
                }
            }

            if (DebugLog.isEnabled()) {
                DebugLog.debug(TAG, "undefined error number：" + number);
            }
            return Unknown;
        }

        /**
         * Converts to the ErrorCode of the open API, for callers outside this class.
         */
        public ErrorCode getErrorCode() {
            return errorCode;
        }

        /**
         * Returns the fixed description, which is the constant's own name for every entry.
         */
        @Override
        public String toString() {
            return description;
        }
    }

    /**
     * Status set shared by loadCharacterFromCaller and loadCharacterFromFile. RecvErr is the only
     * command-specific member.
     */
    public enum LoadCharacterFromCallerError {
        Ok(CommonErrorCode.Ok), PackageError(CommonErrorCode.PackageError), RecvErr(CommonErrorCode.RecvErr),
        VerifyPasswordPlease(CommonErrorCode.VerifyPasswordPlease), Unknown(CommonErrorCode.Unknown);
        private final CommonErrorCode commonError;

        private LoadCharacterFromCallerError(CommonErrorCode commonError) {
            this.commonError = commonError;
        }

        public static LoadCharacterFromCallerError fromCommonError(CommonErrorCode error) {
            final LoadCharacterFromCallerError[] values = values();
            for (int i = 0; i < values.length; i++) {
                if (values[i].commonError == error) {
                    return values[i];
                }
            }
            if (DebugLog.isEnabled()) {
                DebugLog.debug(TAG, "ErrorNumberOfLoadCharacterFromCallerToBuffer not classified error number" + error);
            }
            return Unknown;
        }

        public CommonErrorCode getCommonError() {
            return commonError;
        }

        @Override
        public String toString() {
            return "ErrorNumberOfLoadCharacterFromCallerToBuffer:" + commonError;
        }

    }


    /**
     * Pairs a status with the random number. The status-only constructor leaves randomNumber null,
     * and the number-only constructor sets the status to Ok.
     */
    public static final class GenerateRandomNumberResult {
        public final GenerateRandomNumberError errorCode;
        public final Integer randomNumber;

        public GenerateRandomNumberResult(GenerateRandomNumberError errorCode) {
            this(errorCode, null);
        }

        public GenerateRandomNumberResult(Integer randomNumber) {
            this(GenerateRandomNumberError.Ok, randomNumber);
        }

        public GenerateRandomNumberResult(GenerateRandomNumberError errorCode, Integer randomNumber) {
            this.errorCode = errorCode;
            this.randomNumber = randomNumber;
        }

        @Override
        public String toString() {
            return "ResultOfGenerateARandomNumber[errorCode:" + errorCode + " randomNumber:" + randomNumber;
        }
    }

    /**
     * Has the same four members as GetCharacterError. saveCharacterToFile can therefore translate
     * a getCharacter status through getCommonError without a known status falling to Unknown.
     */
    public enum SaveCharacterError {
        Ok(CommonErrorCode.Ok), PackageError(CommonErrorCode.PackageError),
        VerifyPasswordPlease(CommonErrorCode.VerifyPasswordPlease), Unknown(CommonErrorCode.Unknown);

        private final CommonErrorCode commonError;

        private SaveCharacterError(CommonErrorCode commonError) {
            this.commonError = commonError;
        }

        public static SaveCharacterError fromCommonError(CommonErrorCode errorCode) {
            final SaveCharacterError[] values = values();
            for (int i = 0; i < values.length; i++) {
                if (values[i].commonError == errorCode) {
                    return values[i];
                }
            }
            if (DebugLog.isEnabled()) {
                DebugLog.debug(TAG, "ErrorNumberOfSaveCharacter not classified error number" + errorCode);
            }
            return Unknown;
        }

        public CommonErrorCode getCommonError() {
            return commonError;
        }

        @Override
        public String toString() {
            return "ErrorNumberOfSaveCharacter:" + commonError;
        }
    }

    /**
     * fingerprintImage is non-null only when the image constructor is used, and that constructor
     * fixes errorCode at Ok. Callers check errorCode before reading the image.
     */
    public static final class GetImageResult {
        public final GetImageError errorCode;
        public final FingerprintImage fingerprintImage;

        public GetImageResult(GetImageError errorCode) {
            this.errorCode = errorCode;
            this.fingerprintImage = null;
        }

        public GetImageResult(FingerprintImage fingerprintImage) {
            this.errorCode = GetImageError.Ok;
            this.fingerprintImage = fingerprintImage;
        }

        @Override
        public String toString() {
            return "ResultOfGetImageInner[errorCode:" + errorCode + " fingerprintCharacter:" + fingerprintImage;
        }
    }

    /**
     * Built either with an error status and no character, or with a character and status Ok.
     * getCharacter never produces any other combination.
     */
    public static final class GetCharacterResult {
        public final GetCharacterError errorCode;
        public final FingerprintCharacter fingerprintCharacter;

        public GetCharacterResult(GetCharacterError errorCode) {
            this.errorCode = errorCode;
            this.fingerprintCharacter = null;
        }

        public GetCharacterResult(FingerprintCharacter fingerprintCharacter) {
            this.errorCode = GetCharacterError.Ok;
            this.fingerprintCharacter = fingerprintCharacter;
        }

        @Override
        public String toString() {
            return "ResultOfGetCharacterInner[errorCode:" + errorCode + " fingerprintCharacter:" + fingerprintCharacter;
        }
    }

    /**
     * For a failed search both indexOfTemplate and score are null, and for Ok both are set. The
     * three-argument constructor can set any combination.
     */
    public static final class SearchResult {
        public final SearchError errorCode;
        public final Integer indexOfTemplate;
        public final Integer score;

        public SearchResult(SearchError errorCode) {
            this(errorCode, null, null);
        }

        public SearchResult(Integer indexOfTemplate, Integer score) {
            this(SearchError.Ok, indexOfTemplate, score);
        }

        public SearchResult(SearchError errorCode, Integer indexOfTemplate, Integer score) {
            this.errorCode = errorCode;
            this.indexOfTemplate = indexOfTemplate;
            this.score = score;
        }

        @Override
        public String toString() {
            return "ResultOfSearchInner[errorCode:" + errorCode + " indexOfTemplatesInLibrary:" + indexOfTemplate + " score:" + score;
        }
    }

    /**
     * matchCharacters uses the two-argument form, so score is filled from the reply even when
     * errorCode is NotMatch or another failure.
     */
    public static final class MatchResult {
        public final MatchCharacterError errorCode;
        public final Integer score;

        public MatchResult(MatchCharacterError errorCode) {
            this(errorCode, null);
        }

        public MatchResult(Integer score) {
            this(MatchCharacterError.Ok, score);
        }

        public MatchResult(MatchCharacterError errorCode, Integer score) {
            this.errorCode = errorCode;
            this.score = score;
        }

        @Override
        public String toString() {
            return "ResultOfMatchCharacterBufferAAndBInner[errorCode:" + errorCode + " score:" + score;
        }
    }

    /**
     * The NotePageImpl constructor sets the status to Ok. The error constructor leaves notePage
     * null.
     */
    public static final class ReadNotePageResult {
        public final ReadNotePageError errorCode;
        public final FingerprintTypes.NotePageImpl notePage;

        public ReadNotePageResult(ReadNotePageError errorCode) {

            this(errorCode, null);
        }

        public ReadNotePageResult(FingerprintTypes.NotePageImpl notePageImpl) {
            this(ReadNotePageError.Ok, notePageImpl);
        }


        public ReadNotePageResult(ReadNotePageError errorCode, FingerprintTypes.NotePageImpl notePage) {
            this.errorCode = errorCode;
            this.notePage = notePage;
        }

        @Override
        public String toString() {
            return "ResultOfReadNotePageInner[errorCode:" + errorCode + " notePageImpl:" + notePage;
        }
    }

    /**
     * countOfTemplates is set only through the Ok constructor. getTemplateCount uses the error
     * form for every other status.
     */
    public static final class GetCountResult {
        public final GetCountError errorCode;
        public final Integer countOfTemplates;


        public GetCountResult(GetCountError errorCode) {
            this(errorCode, null);
        }

        public GetCountResult(Integer countOfTemplates) {
            this(GetCountError.Ok, countOfTemplates);
        }


        public GetCountResult(GetCountError errorCode, Integer countOfTemplates) {
            this.errorCode = errorCode;
            this.countOfTemplates = countOfTemplates;
        }

        @Override
        public String toString() {
            return "ResultOfGetCountOfTemplatesInLibraryInner[errorCode:" + errorCode + " countOfTemplatesInLibrary:" + countOfTemplates;
        }
    }

    /**
     * Used both for each page that getStorageInfo(int) reads and for the combined result. In both
     * cases storageInfo is null unless errorCode is Ok.
     */
    public static final class GetStorageInfoResult {
        public final GetStorageInfoError errorCode;
        public final FingerprintTypes.StorageInfoImpl storageInfo;

        public GetStorageInfoResult(GetStorageInfoError errorCode) {
            this(errorCode, null);
        }

        public GetStorageInfoResult(FingerprintTypes.StorageInfoImpl storageInfo) {
            this(GetStorageInfoError.Ok, storageInfo);
        }

        public GetStorageInfoResult(GetStorageInfoError errorCode, FingerprintTypes.StorageInfoImpl storageInfo) {
            this.errorCode = errorCode;
            this.storageInfo = storageInfo;
        }

        @Override
        public String toString() {
            return "ResultOfGetLibraryStorageInfoInner[errorCode:" + errorCode + " info:" + storageInfo;
        }
    }

    /**
     * Outcomes of reading a note page. Apart from Ok these are only the generic package error and
     * the password-required status.
     */
    public enum ReadNotePageError {
        Ok(CommonErrorCode.Ok), PackageError(CommonErrorCode.PackageError), VerifyPasswordPlease(CommonErrorCode.VerifyPasswordPlease),
        Unknown(CommonErrorCode.Unknown);
        private final CommonErrorCode commonError;

        private ReadNotePageError(CommonErrorCode commonError) {
            this.commonError = commonError;
        }

        public static ReadNotePageError fromCommonError(CommonErrorCode error) {
            final ReadNotePageError[] values = values();
            for (int i = 0; i < values.length; i++) {
                if (values[i].commonError == error) {
                    return values[i];
                }
            }
            if (DebugLog.isEnabled()) {
                DebugLog.debug(TAG, "ErrorNumberOfReadNotePage not classified error number" + error);
            }
            return Unknown;
        }

        public CommonErrorCode getCommonError() {
            return commonError;
        }

        @Override
        public String toString() {
            return "ErrorNumberOfReadNotePage:" + commonError;
        }
    }

    /**
     * NotMatch is a status value here, so a failed comparison reaches the caller inside
     * MatchResult rather than as an exception.
     */
    public enum MatchCharacterError {
        Ok(CommonErrorCode.Ok), PackageError(CommonErrorCode.PackageError), NotMatch(CommonErrorCode.NotMatch),
        VerifyPasswordPlease(CommonErrorCode.VerifyPasswordPlease), Unknown(CommonErrorCode.Unknown);
        private final CommonErrorCode commonError;

        private MatchCharacterError(CommonErrorCode commonError) {
            this.commonError = commonError;
        }

        public static MatchCharacterError fromCommonError(CommonErrorCode error) {
            final MatchCharacterError[] values = values();
            for (int i = 0; i < values.length; i++) {
                if (values[i].commonError == error) {
                    return values[i];
                }
            }
            if (DebugLog.isEnabled()) {
                DebugLog.debug(TAG, "ErrorNumberOfMatchCharacterBufferAAndB not classified error number" + error);
            }
            return Unknown;
        }

        public CommonErrorCode getCommonError() {
            return commonError;
        }

        @Override
        public String toString() {
            return "ErrorNumberOfMatchCharacterBufferAAndB:" + commonError;
        }
    }

    /**
     * Outcomes of clearing the whole library. ClearTempErr is the command-specific member.
     */
    public enum DeleteAllTemplatesError {
        Ok(CommonErrorCode.Ok), PackageError(CommonErrorCode.PackageError), ClearTempErr(CommonErrorCode.ClearTempErr),
        VerifyPasswordPlease(CommonErrorCode.VerifyPasswordPlease), Unknown(CommonErrorCode.Unknown);
        private final CommonErrorCode commonError;

        private DeleteAllTemplatesError(CommonErrorCode commonError) {
            this.commonError = commonError;
        }

        public static DeleteAllTemplatesError fromCommonError(CommonErrorCode error) {
            final DeleteAllTemplatesError[] values = values();
            for (int i = 0; i < values.length; i++) {
                if (values[i].commonError == error) {
                    return values[i];
                }
            }
            if (DebugLog.isEnabled()) {
                DebugLog.debug(TAG, "ErrorNumberOfDeleteAllTemplatesOnChip not classified error number：" + error);
            }
            return Unknown;
        }

        public CommonErrorCode getCommonError() {
            return commonError;
        }

        @Override
        public String toString() {
            return "ErrorNumberOfDeleteAllTemplatesOnChip:" + commonError;
        }
    }

    /**
     * Outcomes of deleting a range of templates. DelTempErr is the command-specific member.
     */
    public enum DeleteTemplatesError {
        Ok(CommonErrorCode.Ok), PackageError(CommonErrorCode.PackageError), DelTempErr(CommonErrorCode.DelTempErr),
        VerifyPasswordPlease(CommonErrorCode.VerifyPasswordPlease), Unknown(CommonErrorCode.Unknown);
        private final CommonErrorCode commonError;

        private DeleteTemplatesError(CommonErrorCode commonError) {
            this.commonError = commonError;
        }

        public static DeleteTemplatesError fromCommonError(CommonErrorCode error) {
            final DeleteTemplatesError[] values = values();
            for (int i = 0; i < values.length; i++) {
                if (values[i].commonError == error) {
                    return values[i];
                }
            }
            if (DebugLog.isEnabled()) {
                DebugLog.debug(TAG, "ErrorNumberOfDeleteTemplatesOnChip not classified error number" + error);
            }
            return Unknown;
        }

        public CommonErrorCode getCommonError() {
            return commonError;
        }

        @Override
        public String toString() {
            return "ErrorNumberOfDeleteTemplatesOnChip:" + commonError;
        }
    }

    /**
     * Outcomes of the random-number command. There is no command-specific member, only the generic
     * ones.
     */
    public enum GenerateRandomNumberError {
        Ok(CommonErrorCode.Ok), PackageError(CommonErrorCode.PackageError),
        VerifyPasswordPlease(CommonErrorCode.VerifyPasswordPlease), Unknown(CommonErrorCode.Unknown);
        private final CommonErrorCode commonError;

        private GenerateRandomNumberError(CommonErrorCode commonError) {
            this.commonError = commonError;
        }

        public static GenerateRandomNumberError fromCommonError(CommonErrorCode error) {
            final GenerateRandomNumberError[] values = values();
            for (int i = 0; i < values.length; i++) {
                if (values[i].commonError == error) {
                    return values[i];
                }
            }
            if (DebugLog.isEnabled()) {
                DebugLog.debug(TAG, "ErrorNumberOfGenerateARandomNumber not classified error number" + error);
            }
            return Unknown;
        }

        public CommonErrorCode getCommonError() {
            return commonError;
        }

        @Override
        public String toString() {
            return "ErrorNumberOfGenerateARandomNumber:" + commonError;
        }
    }

    /**
     * Outcomes of uploading a character. The same set appears in SaveCharacterError, which lets
     * saveCharacterToFile pass statuses through.
     */
    public enum GetCharacterError {
        Ok(CommonErrorCode.Ok), PackageError(CommonErrorCode.PackageError),
        VerifyPasswordPlease(CommonErrorCode.VerifyPasswordPlease), Unknown(CommonErrorCode.Unknown);
        private final CommonErrorCode commonError;

        private GetCharacterError(CommonErrorCode commonError) {
            this.commonError = commonError;
        }

        public static GetCharacterError fromCommonError(CommonErrorCode error) {
            final GetCharacterError[] values = values();
            for (int i = 0; i < values.length; i++) {
                if (values[i].commonError == error) {
                    return values[i];
                }
            }
            if (DebugLog.isEnabled()) {
                DebugLog.debug(TAG, "ErrorNumberOfGetCharacter not classified error number" + error);
            }
            return Unknown;
        }

        public CommonErrorCode getCommonError() {
            return commonError;
        }

        @Override
        public String toString() {
            return "ErrorNumberOfGetCharacter:" + commonError;
        }
    }

    /**
     * Outcomes of the template-count command. readSystemParameters also classifies its reply
     * through this enum.
     */
    public enum GetCountError {
        Ok(CommonErrorCode.Ok), PackageError(CommonErrorCode.PackageError),
        VerifyPasswordPlease(CommonErrorCode.VerifyPasswordPlease), Unknown(CommonErrorCode.Unknown);
        private final CommonErrorCode commonError;

        private GetCountError(CommonErrorCode commonError) {
            this.commonError = commonError;
        }

        public static GetCountError fromCommonError(CommonErrorCode error) {
            final GetCountError[] values = values();
            for (int i = 0; i < values.length; i++) {
                if (values[i].commonError == error) {
                    return values[i];
                }
            }
            if (DebugLog.isEnabled()) {
                DebugLog.debug(TAG, "ErrorNumberOfGetCountOfTemplatesInLibrary not classified error number" + error);
            }
            return Unknown;
        }

        public CommonErrorCode getCommonError() {
            return commonError;
        }

        @Override
        public String toString() {
            return "ErrorNumberOfGetCountOfTemplatesInLibrary:" + commonError;
        }
    }

    /**
     * Outcomes of capturing and uploading an image. Both captureFingerprint and getImage classify
     * their acknowledgement with it.
     */
    public enum GetImageError {
        Ok(CommonErrorCode.Ok), PackageError(CommonErrorCode.PackageError), NoFinger(CommonErrorCode.NoFinger),
        GetImgErr(CommonErrorCode.GetImgErr), VerifyPasswordPlease(CommonErrorCode.VerifyPasswordPlease),
        Unknown(CommonErrorCode.Unknown);
        private final CommonErrorCode commonError;

        private GetImageError(CommonErrorCode commonError) {
            this.commonError = commonError;
        }

        public static GetImageError fromCommonError(CommonErrorCode error) {
            final GetImageError[] values = values();
            for (int i = 0; i < values.length; i++) {
                if (values[i].commonError == error) {
                    return values[i];
                }
            }
            if (DebugLog.isEnabled()) {
                DebugLog.debug(TAG, "ErrorNumberOfGetImg not classified error number" + error);
            }
            return Unknown;
        }

        public CommonErrorCode getCommonError() {
            return commonError;
        }

        @Override
        public String toString() {
            return "ErrorNumberOfGetImg:" + commonError;
        }
    }

    /**
     * Outcomes of reading one storage page. The combined getStorageInfo result reuses it.
     */
    public enum GetStorageInfoError {
        Ok(CommonErrorCode.Ok), PackageError(CommonErrorCode.PackageError),
        VerifyPasswordPlease(CommonErrorCode.VerifyPasswordPlease), Unknown(CommonErrorCode.Unknown);
        private final CommonErrorCode commonError;

        private GetStorageInfoError(CommonErrorCode commonError) {
            this.commonError = commonError;
        }

        public static GetStorageInfoError fromCommonError(CommonErrorCode error) {
            final GetStorageInfoError[] values = values();
            for (int i = 0; i < values.length; i++) {
                if (values[i].commonError == error) {
                    return values[i];
                }
            }
            if (DebugLog.isEnabled()) {
                DebugLog.debug(TAG, "ErrorNumberOfGetLibraryStorageInfo not classified error number" + error);
            }
            return Unknown;
        }

        public CommonErrorCode getCommonError() {
            return commonError;
        }

        @Override
        public String toString() {
            return "ErrorNumberOfGetLibraryStorageInfo:" + commonError;
        }
    }

    /**
     * Outcomes of loading a library slot into a buffer. AddressOver and ReadErr are the
     * command-specific members.
     */
    public enum LoadCharacterFromLibraryError {
        Ok(CommonErrorCode.Ok), PackageError(CommonErrorCode.PackageError), AddressOver(CommonErrorCode.AddressOver),
        ReadErr(CommonErrorCode.ReadErr), VerifyPasswordPlease(CommonErrorCode.VerifyPasswordPlease),
        Unknown(CommonErrorCode.Unknown);
        private final CommonErrorCode commonError;

        private LoadCharacterFromLibraryError(CommonErrorCode commonError) {
            this.commonError = commonError;
        }

        public static LoadCharacterFromLibraryError fromCommonError(CommonErrorCode error) {
            final LoadCharacterFromLibraryError[] values = values();
            for (int i = 0; i < values.length; i++) {
                if (values[i].commonError == error) {
                    return values[i];
                }
            }
            if (DebugLog.isEnabled()) {
                DebugLog.debug(TAG, "ErrorNumberOfLoadCharacterFromLibraryToBuffer not classified error number" + error);
            }
            return Unknown;
        }

        public CommonErrorCode getCommonError() {
            return commonError;
        }

        @Override
        public String toString() {
            return "ErrorNumberOfLoadCharacterFromLibraryToBuffer:" + commonError;
        }
    }

    /**
     * Outcomes of the image download command. A non-Ok member stops loadImage before any data
     * frame is sent.
     */
    public enum LoadImageError {
        Ok(CommonErrorCode.Ok), PackageError(CommonErrorCode.PackageError), RecvErr(CommonErrorCode.RecvErr),
        VerifyPasswordPlease(CommonErrorCode.VerifyPasswordPlease), Unknown(CommonErrorCode.Unknown);
        private final CommonErrorCode commonError;

        private LoadImageError(CommonErrorCode commonError) {
            this.commonError = commonError;
        }

        public static LoadImageError fromCommonError(CommonErrorCode error) {
            final LoadImageError[] values = values();
            for (int i = 0; i < values.length; i++) {
                if (values[i].commonError == error) {
                    return values[i];
                }
            }
            if (DebugLog.isEnabled()) {
                DebugLog.debug(TAG, "ErrorNumberOfLoadImage not classified error number" + error);
            }
            return Unknown;
        }

        public CommonErrorCode getCommonError() {
            return commonError;
        }

        @Override
        public String toString() {
            return "ErrorNumberOfLoadImage:" + commonError;
        }
    }

    /**
     * Outcomes of merging the two character buffers. MergeErr is the command-specific member.
     */
    public enum MergeCharacterError {
        Ok(CommonErrorCode.Ok), PackageError(CommonErrorCode.PackageError), MergeErr(CommonErrorCode.MergeErr),
        VerifyPasswordPlease(CommonErrorCode.VerifyPasswordPlease), Unknown(CommonErrorCode.Unknown);
        private final CommonErrorCode commonError;

        private MergeCharacterError(CommonErrorCode commonError) {
            this.commonError = commonError;
        }

        public static MergeCharacterError fromCommonError(CommonErrorCode error) {
            final MergeCharacterError[] values = values();
            for (int i = 0; i < values.length; i++) {
                if (values[i].commonError == error) {
                    return values[i];
                }
            }
            if (DebugLog.isEnabled()) {
                DebugLog.debug(TAG, "ErrorNumberOfMergeCharacterBufferAAndBToModelBuffer not classified error number" + error);
            }
            return Unknown;
        }

        public CommonErrorCode getCommonError() {
            return commonError;
        }

        @Override
        public String toString() {
            return "ErrorNumberOfMergeCharacterBufferAAndBToModelBuffer:" + commonError;
        }
    }

    /**
     * Outcomes of saving a buffer into a library slot. AddressOver and FlashRwErr are the
     * command-specific members.
     */
    public enum SaveToLibraryError {
        Ok(CommonErrorCode.Ok), PackageError(CommonErrorCode.PackageError), AddressOver(CommonErrorCode.AddressOver),
        FlashRwErr(CommonErrorCode.FlashRwErr), VerifyPasswordPlease(CommonErrorCode.VerifyPasswordPlease),
        Unknown(CommonErrorCode.Unknown);
        private final CommonErrorCode commonError;

        private SaveToLibraryError(CommonErrorCode commonError) {
            this.commonError = commonError;
        }

        public static SaveToLibraryError fromCommonError(CommonErrorCode error) {
            final SaveToLibraryError[] values = values();
            for (int i = 0; i < values.length; i++) {
                if (values[i].commonError == error) {
                    return values[i];
                }
            }
            if (DebugLog.isEnabled()) {
                DebugLog.debug(TAG, "ErrorNumberOfSaveCharacterToLibrary not classified error number" + error);
            }
            return Unknown;
        }

        public CommonErrorCode getCommonError() {
            return commonError;
        }

        @Override
        public String toString() {
            return "ErrorNumberOfSaveCharacterToLibrary:" + commonError;
        }
    }

    /**
     * Shared by search and hiSpeedSearch. NotSearched is the command-specific member.
     */
    public enum SearchError {
        Ok(CommonErrorCode.Ok), PackageError(CommonErrorCode.PackageError), NotSearched(CommonErrorCode.NotSearched),
        VerifyPasswordPlease(CommonErrorCode.VerifyPasswordPlease), Unknown(CommonErrorCode.Unknown);
        private final CommonErrorCode commonError;

        private SearchError(CommonErrorCode commonError) {
            this.commonError = commonError;
        }

        public static SearchError fromCommonError(CommonErrorCode error) {
            final SearchError[] values = values();
            for (int i = 0; i < values.length; i++) {
                if (values[i].commonError == error) {
                    return values[i];
                }
            }
            if (DebugLog.isEnabled()) {
                DebugLog.debug(TAG, "ErrorNumberOfSearch not classified error number" + error);
            }
            return Unknown;
        }

        public CommonErrorCode getCommonError() {
            return commonError;
        }

        @Override
        public String toString() {
            return "ErrorNumberOfSearch:" + commonError;
        }
    }

    /**
     * Outcomes of setting the module password. There is no command-specific member, only the
     * generic ones.
     */
    public enum SetPasswordError {
        Ok(CommonErrorCode.Ok), PackageError(CommonErrorCode.PackageError),
        VerifyPasswordPlease(CommonErrorCode.VerifyPasswordPlease), Unknown(CommonErrorCode.Unknown);
        private final CommonErrorCode commonError;

        private SetPasswordError(CommonErrorCode commonError) {
            this.commonError = commonError;
        }

        public static SetPasswordError fromCommonError(CommonErrorCode error) {
            final SetPasswordError[] values = values();
            for (int i = 0; i < values.length; i++) {
                if (values[i].commonError == error) {
                    return values[i];
                }
            }
            if (DebugLog.isEnabled()) {
                DebugLog.debug(TAG, "ErrorNumberOfSetPassword not classified error number" + error);
            }
            return Unknown;
        }

        public CommonErrorCode getCommonError() {
            return commonError;
        }

        @Override
        public String toString() {
            return "ErrorNumberOfSetPassword:" + commonError;
        }
    }

    /**
     * Outcomes of writing a system parameter, used by setSecurityLevel. InvalidRegister is the
     * command-specific member.
     */
    public enum SetSystemParametersError {
        Ok(CommonErrorCode.Ok), PackageError(CommonErrorCode.PackageError), InvalidRegister(CommonErrorCode.InvalidRegister),
        VerifyPasswordPlease(CommonErrorCode.VerifyPasswordPlease), Unknown(CommonErrorCode.Unknown);
        private final CommonErrorCode commonError;

        private SetSystemParametersError(CommonErrorCode commonError) {
            this.commonError = commonError;
        }

        public static SetSystemParametersError fromCommonError(CommonErrorCode error) {
            final SetSystemParametersError[] values = values();
            for (int i = 0; i < values.length; i++) {
                if (values[i].commonError == error) {
                    return values[i];
                }
            }
            if (DebugLog.isEnabled()) {
                DebugLog.debug(TAG, "ErrorNumberOfSetSystemParameters not classified error number" + error);
            }
            return Unknown;
        }

        public CommonErrorCode getCommonError() {
            return commonError;
        }

        @Override
        public String toString() {
            return "ErrorNumberOfSetSystemParameters:" + commonError;
        }
    }

    /**
     * Outcomes of verifying the password. InvalidPassword is the command-specific member.
     */
    public enum VerifyPasswordError {
        Ok(CommonErrorCode.Ok), PackageError(CommonErrorCode.PackageError), InvalidPassword(CommonErrorCode.InvalidPassword),
        VerifyPasswordPlease(CommonErrorCode.VerifyPasswordPlease), Unknown(CommonErrorCode.Unknown);
        private final CommonErrorCode commonError;

        private VerifyPasswordError(CommonErrorCode commonError) {
            this.commonError = commonError;
        }

        public static VerifyPasswordError fromCommonError(CommonErrorCode error) {
            final VerifyPasswordError[] values = values();
            for (int i = 0; i < values.length; i++) {
                if (values[i].commonError == error) {
                    return values[i];
                }
            }
            if (DebugLog.isEnabled()) {
                DebugLog.debug(TAG, "ErrorNumberOfVerifyPassword not classified error number" + error);
            }
            return Unknown;
        }

        public CommonErrorCode getCommonError() {
            return commonError;
        }

        @Override
        public String toString() {
            return "ErrorNumberOfVerifyPassword:" + commonError;
        }
    }

    /**
     * Outcomes of writing a note page. There is no command-specific member, only the generic ones.
     */
    public enum WriteNotePageError {
        Ok(CommonErrorCode.Ok), PackageError(CommonErrorCode.PackageError),
        VerifyPasswordPlease(CommonErrorCode.VerifyPasswordPlease), Unknown(CommonErrorCode.Unknown);
        private final CommonErrorCode commonError;

        private WriteNotePageError(CommonErrorCode commonError) {
            this.commonError = commonError;
        }

        public static WriteNotePageError fromCommonError(CommonErrorCode error) {
            final WriteNotePageError[] values = values();
            for (int i = 0; i < values.length; i++) {
                if (values[i].commonError == error) {
                    return values[i];
                }
            }
            if (DebugLog.isEnabled()) {
                DebugLog.debug(TAG, "ErrorNumberOfWriteNotePage not classified error number" + error);
            }
            return Unknown;
        }

        public CommonErrorCode getCommonError() {
            return commonError;
        }

        @Override
        public String toString() {
            return "ErrorNumberOfWriteNotePage:" + commonError;
        }
    }



    /**
     * Concrete byte containers behind the open API's Password, FingerprintImage,
     * FingerprintCharacter, NotePage and LibraryStorageInfo types. Also holds the little-endian
     * char and byte helpers that the image type relies on.
     */
    public static final class FingerprintTypes {

        public static final class PasswordImpl extends Password {
            /**
             * Accepts exactly four bytes. The expected length is read from the data field of a
             * throwaway instance built from an empty array, so the size is defined only in the
             * field initializer below.
             */
            public static PasswordImpl create(byte[] rawContetn) {
                if (rawContetn == null) {
                    throw new IllegalArgumentException();
                }
                if (rawContetn.length != new PasswordImpl(new byte[]{}).data.length) {
                    throw new IllegalArgumentException();
                }
                return new PasswordImpl(rawContetn);
            }

            /**
             * Fixed four-byte store. Shorter input to the constructor leaves trailing zero bytes,
             * and longer input is rejected.
             */
            private final byte[] data = new byte[4];


            private PasswordImpl(byte[] rawPassword) {
                if (rawPassword.length > data.length) {
                    throw new IllegalArgumentException();
                }

                System.arraycopy(rawPassword, 0, data, 0, rawPassword.length);
            }

            /**
             * Returns a copy, so callers cannot change the stored password bytes.
             */
            public byte[] getData() {
                return data.clone();
            }

        }

        /**
         * Each char becomes two bytes with the low byte first. For example, {0x1234} becomes
         * {0x34, 0x12}, and an empty array gives an empty result.
         */
        public static final byte[] toBytes(char[] chars) {
            ByteBuffer buffer1 = ByteBuffer.wrap(new byte[2 * chars.length]);
            buffer1.order(ByteOrder.LITTLE_ENDIAN);
            for (int i = 0; i < chars.length; i++) {
                buffer1.putChar(chars[i]);
            }
            return buffer1.array();
        }

        /**
         * Inverse of toBytes. A trailing odd byte is dropped because c.length / 2 rounds down, so
         * five bytes give two chars.
         */
        public static final char[] toChars(byte[] c) {
            Preconditions2.checkArgument(c != null);
            ByteBuffer buffer = ByteBuffer.wrap(c);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            char[] chars = new char[c.length / 2];
            // asCharBuffer takes the byte order the buffer has at the moment the view is created.
            // That is why the order is set on the line before.
            buffer.asCharBuffer().get(chars);
            return chars;
        }

        /**
         * Holds image bytes as little-endian chars, two bytes per char. toByteArray turns them
         * back into bytes, so an even-length array comes out of create followed by toByteArray
         * unchanged.
         */
        public static final class FingerprintImageImpl extends FingerprintImage {
            public static FingerprintImage fromBytes(byte[] bytes) {
                return create(bytes);
            }

            public final char[] chars;

            /**
             * The array is cloned both on the way in and in getChars, so no caller shares the
             * stored array.
             */
            public FingerprintImageImpl(char[] chars) {
                this.chars = chars.clone();
            }

            public char[] getChars() {
                return chars.clone();
            }

            public static FingerprintImageImpl create(byte[] raw) {
                return new FingerprintImageImpl(FingerprintTypes.toChars(raw));
            }

            /**
             * Dumps the whole content in hex only while debug logging is on. Otherwise it falls
             * back to the superclass text.
             */
            @Override
            public String toString() {
                if (DebugLog.isEnabled()) {
                    return "FingerprintImage:{ length:" + chars.length + " content:" + ByteUtils.charsToHex(chars);
                } else {
                    return super.toString();
                }
            }

            @Override
            public byte[] toByteArray() {
                return FingerprintTypes.toBytes(chars);
            }
        }

        /**
         * A character is exactly 512 bytes. Any other length fails in the constructor, with the
         * received length in the message.
         */
        public static final class FingerprintCharacterImpl extends FingerprintCharacter {
            public static FingerprintCharacter fromBytes(byte[] bytes) {
                return create(bytes);
            }

            public final byte[] data = new byte[512];

            public FingerprintCharacterImpl(byte[] bytes) {
                if (bytes.length != data.length) {
                    throw new IllegalArgumentException("parameter length:" + bytes.length);
                }
                System.arraycopy(bytes, 0, data, 0, data.length);
            }

            public static FingerprintCharacterImpl create(byte[] bytes) {
                return new FingerprintCharacterImpl(bytes);
            }

            @Override
            public byte[] toByteArray() {
                // Returns a copy of the 512 bytes, which is what gets framed or written to a file.
                return data.clone();
            }

            @Override
            public String toString() {
                if (DebugLog.isEnabled()) {
                    return "FingerprintCharacter:[length:" + data.length + " bytes:" + ByteUtils.toHexString(data) + "]";
                } else {
                    return super.toString();
                }

            }
        }

        /**
         * A note page is 32 bytes. Shorter input is padded with zeros at the end, and longer input
         * is rejected.
         */
        public static final class NotePageImpl extends NotePage {
            public static NotePage fromBytes(byte[] bytes) {
                return create(bytes);
            }

            private final byte[] data = new byte[32];

            private NotePageImpl(byte[] rawNotePage) {
                if (rawNotePage.length > data.length) {
                    throw new IllegalArgumentException();
                }

                System.arraycopy(rawNotePage, 0, data, 0, rawNotePage.length);
            }

            public static NotePageImpl create(byte[] raw) {
                return new NotePageImpl(raw);
            }

            @Override
            public byte[] toByteArray() {
                // Returns a copy. writeNotePage sends these 32 bytes straight after the index
                // byte.
                return data.clone();
            }

            @Override
            public String toString() {
                if (DebugLog.isEnabled()) {
                    return "NotePage:[" + ByteUtils.toHexString(data) + "]";
                } else {
                    return super.toString();
                }
            }
        }

        /**
         * Turns packed slot-usage bits into one boolean per library slot, least significant bit
         * first within each byte. Bit j of byte k gives slot 8k + j. For example, a first byte of
         * 0x05 marks slots 0 and 2 as used and slots 1 and 3 to 7 as free.
         */
        public static final class StorageInfoImpl extends LibraryStorageInfo {

            private byte[] packedBits;
            private boolean[] usedFlags;

            public StorageInfoImpl(byte[]... packedBits) {
                ArrayList<Boolean> flagList = new ArrayList<Boolean>();
                // The arrays are joined first, so four 32-byte pages give 128 bytes and a single
                // page gives 32.
                this.packedBits = ByteUtils.concat(packedBits);

                for (int i = 0; i < this.packedBits.length; i++) {
                    byte current = this.packedBits[i];
                    for (int j = 0; j < 8; j++) {
                        // The shift works on the sign-extended int, but masking with 1 afterwards
                        // keeps only bit j, so bytes above 0x7F still decode correctly.
                        byte flagByte = (byte) (current >> j);
                        flagByte = (byte) (flagByte & 0X01);
                        if (flagByte == 1) {
                            flagList.add(true);
                        } else {
                            flagList.add(false);
                        }
                    }
                }

                // Only the first 1000 flags are kept. For example, the 1024 flags from four pages
                // become slots 0..999, while a single page's 256 flags are kept whole.
                if (flagList.size() > 1000) {
                    flagList.subList(1000, flagList.size()).clear();
                }

                this.usedFlags = ByteUtils.toBooleanArray(flagList.toArray(new Boolean[]{}));
            }

            /**
             * Slot numbers whose flag is set, in ascending order. The result is empty when no slot
             * is in use.
             */
            @Override
            public int[] indexesUsedInLibrary() {
                ArrayList<Integer> indexes = new ArrayList<Integer>();
                for (int i = 0; i < usedFlags.length; i++) {
                    if (usedFlags[i]) {
                        indexes.add(i);
                    }
                }
                int[] indexesAfterCutDown = ByteUtils.toIntArray(indexes.toArray(new Integer[]{}));
                return indexesAfterCutDown;
            }

            /**
             * Complement of indexesUsedInLibrary over the same 0..length-1 range, again in
             * ascending order.
             */
            @Override
            public int[] indexesUnusedInLibrary() {
                ArrayList<Integer> indexes = new ArrayList<Integer>();
                for (int i = 0; i < usedFlags.length; i++) {
                    if (!usedFlags[i]) {
                        indexes.add(i);
                    }
                }
                int[] indexesAfterCutDown = ByteUtils.toIntArray(indexes.toArray(new Integer[]{}));
                return indexesAfterCutDown;
            }
        }
    }



    /**
     * Owns one channel to the module. Each command is one command frame sent, followed by one or
     * more waits for reply frames. Its methods are synchronized on this object, so two commands
     * never interleave on the channel.
     */
    private static final class FingerprintProtocol {
        /**
         * Created from the port's channel configuration when the object is constructed.
         * FingerprintModelBImpl creates this object only after it has opened the port.
         */
        private final ByteUtil<CommandType, ResponseType, Response> channel =
                ByteUtil.create(DeviceHub.getInstance().getHardware().getFingerprintPort().getChannelConfig());

        public synchronized boolean init() {
            // Closing first lets init run again on the same object without leaving an earlier
            // channel open.
            channel.close();
            try {
                channel.open();
                // Each command type gets its own CommandExchange. channel.getCommand later returns
                // that exchange for the same type.
                for (CommandType commandType : CommandType.values()) {
                    channel.register(commandType, new CommandExchange());
                }
                // FrameReader is what turns raw bytes into Response objects for the exchanges to
                // hand out.
                channel.setFrameParser(new FrameReader());
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                release();
                return false;
            }
        }


        public void release() {
            channel.close();
        }


        /**
         * Sends the capture command with no arguments and waits for a single reply, whose first
         * byte is the status.
         */
        public synchronized GetImageError captureFingerprint() throws IOException, TimeoutException {
            CommandExchange session = (CommandExchange) channel.getCommand(CommandType.TryCaptureFingerprintOnSensor);
            // Every command here calls begin() first, so clearResponses and reset run on the
            // exchange before the request frame is written.
            session.begin();

            // request
            {
                Frame frame = new Frame(Frame.FrameType.Cmd, CommandType.TryCaptureFingerprintOnSensor.code);
                byte[] requestCommandWithoutDataLength = frame.toBytes();
                session.send(requestCommandWithoutDataLength);
            }

            // response
            Response response;
            // A null from receive means nothing came back within the timeout of 1000 passed to
            // poll. Every command here turns that into TimeoutException.
            response = session.receive(1000);
            if (response == null) {
                throw new TimeoutException();
            }
            // getResult reads payload[0] as an unsigned status number and looks it up in
            // CommonErrorCode.
            CommonErrorCode errorCodeNum = response.getResult();
            return GetImageError.fromCommonError(errorCodeNum);
        }


        public synchronized GenerateCharacterError generateCharacter(int index) throws IOException, TimeoutException {
            // The buffer index must be positive. It goes out as one byte after the command code,
            // so index 1 gives the payload {0x02, 0x01}.
            Preconditions2.checkArgument(index > 0);
            CommandExchange session = (CommandExchange) channel.getCommand(CommandType.GenerateCharacterByImageOnChip);
            session.begin();
            // request
            {
                Frame frame = new Frame(Frame.FrameType.Cmd, CommandType.GenerateCharacterByImageOnChip.code, new byte[][]{new byte[]{(byte) index}});
                byte[] requestCommandWithoutDataLength = frame.toBytes();
                session.send(requestCommandWithoutDataLength);
            }

            Response response;
            response = session.receive(1000);
            if (response == null) {
                throw new TimeoutException();
            }
            CommonErrorCode errorCodeNum = response.getResult();
            return GenerateCharacterError.fromCommonError(errorCodeNum);
        }


        public synchronized MatchResult matchCharacters() throws IOException, TimeoutException {
            CommandExchange session = (CommandExchange) channel.getCommand(CommandType.MatchCharacterBufferAAndB);
            {
                session.begin();
                // request
                {
                    Frame frame = new Frame(Frame.FrameType.Cmd, CommandType.MatchCharacterBufferAAndB.code);
                    byte[] requestCommandWithoutDataLength = frame.toBytes();
                    session.send(requestCommandWithoutDataLength);
                }

                Response response = session.receive(1000);
                if (response == null) {
                    throw new TimeoutException();
                }
                CommonErrorCode errorCode = response.getResult();
                MatchCharacterError matchCharacterError = MatchCharacterError.fromCommonError(errorCode);
                // The score is read from payload bytes 1 and 2, right after the status byte,
                // whatever the status was.
                int score = ByteUtils.twoBytesToInt(response.payload[1], response.payload[2]);
                return new MatchResult(matchCharacterError, score);
            }

        }


        public synchronized SearchResult search(int index, int startPage, int pageNum) throws IOException, TimeoutException {
            Preconditions2.checkArgument(index > 0);
            Preconditions2.checkArgument(startPage >= 0 && startPage <= 999);
            Preconditions2.checkArgument(1 <= pageNum && pageNum <= 1000);
            {
                // Checks where the range ends. startPage 990 with pageNum 10 gives 1000 and
                // passes, while pageNum 11 gives 1001 and is rejected.
                int c = startPage + pageNum;
                Preconditions2.checkArgument(c >= 0 && c <= 1000);
            }


            CommandExchange session = (CommandExchange) channel.getCommand(CommandType.Search);
            {
                session.begin();
                // request
                {
                    // Arguments after the command code: index in one byte, then startPage and
                    // pageNum in two bytes each, five argument bytes in all.
                    Frame frame = new Frame(Frame.FrameType.Cmd, CommandType.Search.code,
                            new byte[][]
                                    {
                                            ByteUtils.intToBytes(index, 1), ByteUtils.intToBytes(startPage, 2), ByteUtils.intToBytes(pageNum, 2)
                                    }
                    );
                    byte[] requestCommandWithoutDataLength = frame.toBytes();
                    session.send(requestCommandWithoutDataLength);
                }

                Response response = session.receive(1000);
                if (response == null) {
                    throw new TimeoutException();
                }
                CommonErrorCode errorCode = response.getResult();
                SearchError searchError = SearchError.fromCommonError(errorCode);
                // Any status other than Ok returns before the payload is read, so index and score
                // stay null.
                if (searchError != SearchError.Ok) {
                    return new SearchResult(searchError);
                }
                int matchedPageIndex = 0;
                int score = 0;
                {
                    // The matched library index comes from payload bytes 1..2 and the score from
                    // bytes 3..4, both after the status in byte 0.
                    matchedPageIndex = ByteUtils.twoBytesToInt(response.payload[1], response.payload[2]);
                }
                {
                    score = ByteUtils.twoBytesToInt(response.payload[3], response.payload[4]);
                }
                return new SearchResult(matchedPageIndex, score);
            }

        }


        public synchronized MergeCharacterError mergeCharacters() throws IOException, TimeoutException {
            CommandExchange session = (CommandExchange) channel.getCommand(CommandType.MergeCharacterBufferAAndBToModelBuffer);
            {
                session.begin();
                // request
                {
                    Frame frame = new Frame(Frame.FrameType.Cmd, CommandType.MergeCharacterBufferAAndBToModelBuffer.code);
                    byte[] requestCommandWithoutDataLength = frame.toBytes();
                    session.send(requestCommandWithoutDataLength);
                }
                Response response = session.receive(1000);
                if (response == null) {
                    throw new TimeoutException();
                }
                CommonErrorCode errorCode = response.getResult();
                // No payload beyond the status is read for a merge.
                return MergeCharacterError.fromCommonError(errorCode);
            }
        }


        public synchronized SaveToLibraryError saveCharacter(int index, int position) throws IOException, TimeoutException {
            // position is the library slot and must be 0..999. index is the source buffer and must
            // be positive.
            Preconditions2.checkArgument(index > 0);
            Preconditions2.checkArgument(position >= 0 && position <= 999);

            CommandExchange session = (CommandExchange) channel.getCommand(CommandType.SaveCharacterToLibrary);
            {

                session.begin();
                // request
                {
                    // Three argument bytes follow the command code: the buffer in one byte and the
                    // slot in two.
                    Frame frame = new Frame(Frame.FrameType.Cmd, CommandType.SaveCharacterToLibrary.code,
                            new byte[][]
                                    {
                                            ByteUtils.intToBytes(index, 1), ByteUtils.intToBytes(position, 2)
                                    }
                    );
                    byte[] requestCommandWithoutDataLength = frame.toBytes();

                    session.send(requestCommandWithoutDataLength);
                }


                Response response = session.receive(1000);
                if (response == null) {
                    throw new TimeoutException();
                }
                CommonErrorCode errorCode = response.getResult();
                return SaveToLibraryError.fromCommonError(errorCode);


            }

        }


        public synchronized LoadCharacterFromLibraryError loadCharacterFromLibrary(int index, int location) throws IOException, TimeoutException {
            Preconditions2.checkArgument(index > 0);
            // location must be 0..999, the same slot range that saveCharacter accepts.
            Preconditions2.checkArgument(location >= 0 && location <= 999);

            CommandExchange session = (CommandExchange) channel.getCommand(CommandType.LoadCharacterFromLibraryToBuffer);
            {
                session.begin();
                // request
                {
                    Frame frame = new Frame(Frame.FrameType.Cmd, CommandType.LoadCharacterFromLibraryToBuffer.code,
                            new byte[][]
                                    {
                                            ByteUtils.intToBytes(index, 1), ByteUtils.intToBytes(location, 2)
                                    }
                    );
                    byte[] requestCommandWithoutDataLength = frame.toBytes();
                    session.send(requestCommandWithoutDataLength);
                }


                Response response = session.receive(1000);
                if (response == null) {
                    throw new TimeoutException();
                }


                // Only the status is returned. The loaded data stays in the module's buffer.
                return LoadCharacterFromLibraryError.fromCommonError(response.getResult());
            }

        }


        public synchronized GetCharacterResult getCharacter(int index) throws IOException, TimeoutException {
            Preconditions2.checkArgument(index > 0);
            CommandExchange session = (CommandExchange) channel.getCommand(CommandType.GetCharacter);
            {

                session.begin();
                // request
                byte[] outFullFrame;
                {
                    Frame frame = new Frame(Frame.FrameType.Cmd, CommandType.GetCharacter.code,
                            new byte[][]
                                    {
                                            ByteUtils.intToBytes(index, 1)
                                    }
                    );
                    byte[] requestCommandWithoutDataLength = frame.toBytes();
                    outFullFrame = requestCommandWithoutDataLength;

                    session.send(outFullFrame);
                }


                Response response = session.receive(1000);
                if (response == null) {
                    throw new TimeoutException();
                }

                // A failed status ends the exchange here, and no data frames are read.
                final GetCharacterError getCharacterError = GetCharacterError.fromCommonError(response.getResult());
                if (getCharacterError != GetCharacterError.Ok) {
                    // End
                    return new GetCharacterResult(getCharacterError);
                }

                // Data frames follow the acknowledgement. Their payloads are appended in arrival
                // order.
                ByteBuilder builder = ByteUtils.newBuilder();
                // Data...
                for (int currentTimes = 0; currentTimes < outFullFrame.length; ++currentTimes) {

                    response = session.receive(1000);
                    if (response == null) {
                        throw new TimeoutException();
                    }

                    boolean done = false;
                    // A reply's packageId holds the frame type code. That is how data frames are
                    // told apart from the final End frame.
                    Frame.FrameType type = Frame.FrameType.fromCode(response.packageId & 0xFF);
                    switch (type) {
                        case Data:
                        case End:
                            // Data and End payloads both carry character bytes, so the End frame's
                            // payload is kept as well.
                            builder.appendBytes(response.payload);
                            break;
                        default:
                            break;
                    }
                    if (type == Frame.FrameType.End) {
                        done = true;
                    }

                    if (done) {
                        // End
                        break;
                    } else {
                        continue;
                    }
                }


                // The concatenated bytes become the character through
                // FingerprintCharacter.newIntance.
                return new GetCharacterResult(FingerprintCharacter.newIntance(builder.toBytes()));


            }

        }


        public synchronized LoadCharacterFromCallerError loadCharacterFromCaller(int index, FingerprintCharacter character) throws IOException, TimeoutException {
            Preconditions2.checkArgument(index > 0);
            Preconditions2.checkArgument(character != null);

            CommandExchange session = (CommandExchange) channel.getCommand(CommandType.loadCharacterFromCallerToBuffer);

            {

                session.begin();
                // request
                {
                    Frame frame = new Frame(Frame.FrameType.Cmd, CommandType.loadCharacterFromCallerToBuffer.code,
                            new byte[][]
                                    {
                                            new byte[]{(byte) index}
                                    }
                    );
                    byte[] requestCommandWithoutDataLength = frame.toBytes();
                    session.send(requestCommandWithoutDataLength);
                }

                Response response = session.receive(1000);
                if (response == null) {
                    throw new TimeoutException();
                }
                // The module must accept the command before any character byte is sent. A non-Ok
                // status is returned without writing a data frame.
                LoadCharacterFromCallerError loadCharacterFromCallerError = LoadCharacterFromCallerError.fromCommonError(response.getResult());
                if (loadCharacterFromCallerError != LoadCharacterFromCallerError.Ok) {
                    return loadCharacterFromCallerError;
                }


                // The character's bytes are cut into 256-byte frames. For 512 bytes, the first
                // pass sends bytes 0..255 as Data and the second sends bytes 256..511 as End,
                // after which the loop stops.
                byte[] raw = character.toByteArray();
                for (int currentTimes = 0; currentTimes < raw.length; ++currentTimes) {
                    final int startPositionOfRaw = currentTimes * 256;
                    boolean done = false;
                    Frame.FrameType type;
                    int lenOfSplit;
                    byte[] split;
                    // Data...
                    {
                        final int lenAfterThisPosition = raw.length - startPositionOfRaw;
                        if (lenAfterThisPosition > 256) {
                            type = Frame.FrameType.Data;
                            // lenOfSplit is an end offset into raw, startPositionOfRaw + 256, not
                            // a length.
                            lenOfSplit = 256 + startPositionOfRaw;
                            split = Arrays.copyOfRange(raw, startPositionOfRaw, lenOfSplit);
                        } else if (lenAfterThisPosition == 256) {
                            type = Frame.FrameType.End;
                            lenOfSplit = 256 + startPositionOfRaw;
                            split = Arrays.copyOfRange(raw, startPositionOfRaw, lenOfSplit);
                            done = true;
                        } else {
                            type = Frame.FrameType.End;
                            lenOfSplit = lenAfterThisPosition + startPositionOfRaw;
                            split = Arrays.copyOfRange(raw, startPositionOfRaw, lenOfSplit);
                            done = true;
                        }
                    }




                    // Data and End frames carry only the split bytes, with no command code, and
                    // use the default address.
                    session.send(new Frame(type, split).toBytes());
                    if (done) {
                        // End
                        break;
                    } else {
                        continue;
                    }
                }


                // Returns Ok without reading any reply after the last frame.
                return LoadCharacterFromCallerError.Ok;

            }

        }


        public synchronized GetImageResult getImage() throws IOException, TimeoutException {
            CommandExchange session = (CommandExchange) channel.getCommand(CommandType.GetImage);


            {
                session.begin();
                // request
                {
                    Frame frame = new Frame(Frame.FrameType.Cmd, CommandType.GetImage.code);
                    byte[] requestCommandWithoutDataLength = frame.toBytes();
                    session.send(requestCommandWithoutDataLength);
                }

                Response response = session.receive(1000);
                if (response == null) {
                    throw new TimeoutException();
                }


                final GetImageError getImageError = GetImageError.fromCommonError(response.getResult());
                // Only an Ok acknowledgement is followed by image data. Any other status is
                // returned with a null image.
                if (getImageError != GetImageError.Ok) {
                    // End
                    return new GetImageResult(getImageError);
                }

                ByteBuilder builder = ByteUtils.newBuilder();
                // Data...
                while (true) {

                    // Each frame waits for up to the same timeout, so a transfer that stalls
                    // part-way ends in TimeoutException and the partial data is discarded.
                    response = session.receive(1000);
                    if (response == null) {
                        throw new TimeoutException();
                    }


                    boolean done = false;
                    Frame.FrameType type = Frame.FrameType.fromCode(response.packageId & 0xFF);
                    switch (type) {
                        case Data:
                        case End:
                            builder.appendBytes(response.payload);
                            break;
                        default:
                            break;
                    }
                    if (type == Frame.FrameType.End) {
                        done = true;
                    }

                    if (done) {
                        // End
                        break;
                    } else {
                        continue;
                    }
                }


                byte[] allProcessor = builder.toBytes();
                if (DebugLog.isEnabled()) {
                    DebugLog.debug(TAG, "收到的数据总长度：" + allProcessor.length);
                }
                // The concatenated payloads become the image through FingerprintImage.newIntance.
                return new GetImageResult(FingerprintImage.newIntance(allProcessor));


            }

        }

        /**
         * Writes one module parameter: the parameter number and the content byte follow the
         * command code. For example, setSecurityLevel(3) sends number 5 with content 3.
         */
        private synchronized SetSystemParametersError setSystemParameters(int parameterNumber, byte parameterContent) throws IOException, TimeoutException {
            CommandExchange session = (CommandExchange) channel.getCommand(CommandType.SetSystemParameters);
            {
                session.begin();
                // request
                {

                    Frame frame = new Frame(Frame.FrameType.Cmd, CommandType.SetSystemParameters.code,
                            new byte[][]
                                    {
                                            new byte[]{(byte) parameterNumber}, new byte[]{parameterContent}
                                    }
                    );
                    byte[] requestCommandWithoutDataLength = frame.toBytes();
                    session.send(requestCommandWithoutDataLength);

                }
                Response response = session.receive(1000);
                if (response == null) {
                    throw new TimeoutException();
                }
                return SetSystemParametersError.fromCommonError(response.getResult());

            }

        }


        /**
         * Returns null both when no reply arrives and when the status is not Ok, rather than
         * throwing TimeoutException as the other commands do.
         */
        private synchronized SystemParameters readSystemParameters() throws IOException {
            CommandExchange session = (CommandExchange) channel.getCommand(CommandType.ReadSystemParameters);
            {
                session.begin();
                // request
                {

                    Frame frame = new Frame(Frame.FrameType.Cmd, CommandType.ReadSystemParameters.code);
                    byte[] requestCommandWithoutDataLength = frame.toBytes();
                    session.send(requestCommandWithoutDataLength);

                }


                Response response = session.receive(1000);
                if (response == null) {
                    return null;
                }
                final GetCountError errorCode = GetCountError.fromCommonError(response.getResult());
                if (errorCode == GetCountError.Ok) {
                    // Everything after the status byte must be exactly 16 bytes, because
                    // SystemParameters rejects any other length.
                    SystemParameters arg1 = new SystemParameters(ByteUtils.subArray(response.payload, 1, response.payload.length));
                    if (DebugLog.isEnabled()) {
                        DebugLog.debug(TAG, arg1.toString());
                    }
                    return arg1;
                }
                return null;


            }

        }


        public synchronized LoadImageError loadImage(FingerprintImage image) throws IOException, TimeoutException {
            Preconditions2.checkArgument(image != null);

            CommandExchange session = (CommandExchange) channel.getCommand(CommandType.LoadImage);

            {

                session.begin();
                // request
                {
                    Frame frame = new Frame(Frame.FrameType.Cmd, CommandType.LoadImage.code);
                    byte[] requestCommandWithoutDataLength = frame.toBytes();
                    session.send(requestCommandWithoutDataLength);
                }

                Response response = session.receive(1000);
                if (response == null) {
                    throw new TimeoutException();
                }

                final LoadImageError loadImageError = LoadImageError.fromCommonError(response.getResult());
                if (loadImageError != LoadImageError.Ok) {
                    return loadImageError;
                }


                // Images go out in 128-byte frames, half the 256 bytes used for characters.
                final int maxLenOfDataPackage = 128;
                final byte[] raw = image.toByteArray();
                if (DebugLog.isEnabled()) {
                    DebugLog.debug(TAG, "将要发送的数据总长度：" + raw.length);
                }
                for (int currentTimes = 0; currentTimes < raw.length; ++currentTimes) {
                    final int startPositionOfRaw = currentTimes * maxLenOfDataPackage;
                    boolean done = false;
                    Frame.FrameType type;
                    int lenOfSplit;
                    byte[] split;
                    // Data...
                    {
                        // Same three-way split as for characters: Data while more than one frame's
                        // worth remains, End for an exact or shorter tail.
                        final int lenAfterThisPosition = raw.length - startPositionOfRaw;
                        if (lenAfterThisPosition > maxLenOfDataPackage) {
                            type = Frame.FrameType.Data;
                            lenOfSplit = maxLenOfDataPackage + startPositionOfRaw;
                            split = Arrays.copyOfRange(raw, startPositionOfRaw, lenOfSplit);
                        } else if (lenAfterThisPosition == maxLenOfDataPackage) {
                            type = Frame.FrameType.End;
                            lenOfSplit = maxLenOfDataPackage + startPositionOfRaw;
                            split = Arrays.copyOfRange(raw, startPositionOfRaw, lenOfSplit);
                            done = true;
                        } else {
                            type = Frame.FrameType.End;
                            lenOfSplit = lenAfterThisPosition + startPositionOfRaw;
                            split = Arrays.copyOfRange(raw, startPositionOfRaw, lenOfSplit);
                            done = true;
                        }
                    }


                    byte[] sendNow = new Frame(type, split).toBytes();
                    session.send(sendNow);
                    // every eighth data packet is sent twice
                    if (type == Frame.FrameType.Data && lenOfSplit != 0 && (lenOfSplit / maxLenOfDataPackage) % 8 == 0) {
                        if (DebugLog.isEnabled()) {
                            DebugLog.debug(TAG, "将要发送的数据加间8：");
                        }
                        // lenOfSplit is the end offset, so the resend happens when it is a
                        // multiple of 1024: the 8th frame (bytes 896..1023), the 16th, and so on.
                        // For a 46080-byte array, the Data frames ending at 1024 through 45056 are
                        // sent twice, 44 in all. The 360th frame is End and is not repeated.
                        session.send(sendNow);
                    }
                    if (done) {
                        // End
                        break;
                    } else {
                        continue;
                    }
                }


                // As with characters, Ok is returned without any reply being read after the last
                // frame.
                return LoadImageError.Ok;

            }

        }


        public synchronized void saveImage(FingerprintImage image, File pngOutFile) throws IOException {
            Preconditions2.checkArgument(image != null);
            Preconditions2.checkArgument(pngOutFile != null);

            {
                // The output file is created or truncated here, before encoding, so an encoding
                // failure leaves an empty file.
                FileOutputStream outStream = new FileOutputStream(pngOutFile);
                try {
                    // encodeBitmap needs the image bytes to expand into whole 256-pixel rows.
                    // Otherwise reverseRows throws IllegalArgumentException before anything is
                    // written.
                    outStream.write(ImageCodec.encodeBitmap(image.toByteArray()));
                } finally {
                    try {
                        // A failure while closing is printed and swallowed, so only a failed write
                        // reaches the caller.
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }


        public synchronized FingerprintImage readImage(File pngFile) {
            Preconditions2.checkArgument(pngFile != null);

            // BitmapFactory returns null for a missing or undecodable file, and that null is
            // passed back to the caller.
            Bitmap bitmap = BitmapFactory.decodeFile(pngFile.getAbsolutePath());
            if (null == bitmap) {
                return null;
            }
            final int picHeightEnough = 360;
            final int picWidthEnough = 256;
            // Any decoded picture is scaled to 256 by 360 without filtering, whatever its original
            // size or aspect ratio.
            Bitmap narrowedBitmap = Bitmap.createScaledBitmap(bitmap, picWidthEnough, picHeightEnough, false);
            byte[] buff = new byte[picWidthEnough * picHeightEnough];
            for (int irow = 0; irow < picHeightEnough; irow++) {
                for (int jcol = 0; jcol < picWidthEnough; jcol++) {
                    int pixel = narrowedBitmap.getPixel(jcol, irow);
                    int red = ((pixel >> 16) & 0x000000FF);
                    int green = ((pixel >> 8) & 0x000000FF);
                    int blue = ((pixel >> 0) & 0x000000FF);
                    // Grey is the plain average of red, green and blue, with alpha ignored. For
                    // example, (200, 100, 0) gives 100.
                    byte gray = (byte) ((red + green + blue) / 3);
                    // Stored row-major with the top row first: pixel (jcol, irow) lands at jcol +
                    // 256 * irow.
                    buff[jcol + irow * picWidthEnough] = gray;
                }
            }
            // Both bitmaps are recycled once their pixels are copied, which frees their pixel
            // memory before packing.
            bitmap.recycle();
            narrowedBitmap.recycle();


            // two grey pixels are packed into one byte, high nibbles only
            byte[] data = new byte[buff.length / 2];
            for (int i = 0; i < data.length; i++) {
                // Example: greys 0xAB and 0x3C give 0xA0 and 0x03, which pack into 0xA3. The low
                // nibble of each grey is lost.
                byte left = buff[2 * i];
                left = (byte) (left & 0xF0);
                // The shift sign-extends bytes above 0x7F, so 0xC8 becomes 0xFC. The mask on the
                // next line keeps only 0x0C.
                byte right = (byte) (buff[2 * i + 1] >> 4);
                right = (byte) (right & 0x0F);
                data[i] = (byte) (left | right);

            }
            // 256 by 360 pixels at two per byte give 46080 bytes.
            return FingerprintImage.newIntance(data);
        }


        public synchronized DeleteTemplatesError deleteTemplates(int startPage, int pageNum) throws IOException, TimeoutException {
            Preconditions2.checkArgument(startPage >= 0 && startPage <= 999);
            Preconditions2.checkArgument(1 <= pageNum && startPage <= 1000);

            {
                // startPage + pageNum may not exceed 1000, so startPage 999 allows only pageNum 1.
                int c = startPage + pageNum;
                Preconditions2.checkArgument(c >= 0 && c <= 1000);
            }

            CommandExchange session = (CommandExchange) channel.getCommand(CommandType.DeleteTemplatesOnChip);
            {

                session.begin();
                // request
                {
                    // Start and count go out as two bytes each, four argument bytes after the
                    // command code, with no buffer index.
                    Frame frame = new Frame(Frame.FrameType.Cmd, CommandType.DeleteTemplatesOnChip.code,
                            new byte[][]
                                    {
                                            ByteUtils.intToBytes(startPage, 2), ByteUtils.intToBytes(pageNum, 2)
                                    }
                    );
                    byte[] requestCommandWithoutDataLength = frame.toBytes();
                    session.send(requestCommandWithoutDataLength);
                }


                Response response = session.receive(1000);
                if (response == null) {
                    throw new TimeoutException();
                }

                return DeleteTemplatesError.fromCommonError(response.getResult());
            }

        }


        public synchronized DeleteAllTemplatesError deleteAllTemplates() throws IOException, TimeoutException {
            CommandExchange session = (CommandExchange) channel.getCommand(CommandType.DeleteAllTemplatesOnChip);
            {
                session.begin();
                // request
                {
                    Frame frame = new Frame(Frame.FrameType.Cmd, CommandType.DeleteAllTemplatesOnChip.code);
                    byte[] requestCommandWithoutDataLength = frame.toBytes();
                    session.send(requestCommandWithoutDataLength);
                }
                Response response = session.receive(1000);
                if (response == null) {
                    throw new TimeoutException();
                }
                // Takes no arguments. The whole library is cleared by the module in one command.
                return DeleteAllTemplatesError.fromCommonError(response.getResult());
            }

        }


        public synchronized SearchResult hiSpeedSearch(int index, int startPage, int pageNum) throws IOException, TimeoutException {
            Preconditions2.checkArgument(index > 0);
            Preconditions2.checkArgument(startPage >= 0 && startPage <= 999);
            Preconditions2.checkArgument(1 <= pageNum && pageNum <= 1000);
            {
                int c = startPage + pageNum;
                Preconditions2.checkArgument(c >= 0 && c <= 1000);
            }

            CommandExchange session = (CommandExchange) channel.getCommand(CommandType.HiSpeedSearch);
            {
                session.begin();
                // request
                {
                    // Same five argument bytes as search. Only the command code differs.
                    Frame frame = new Frame(Frame.FrameType.Cmd, CommandType.HiSpeedSearch.code,
                            new byte[][]
                                    {
                                            ByteUtils.intToBytes(index, 1), ByteUtils.intToBytes(startPage, 2), ByteUtils.intToBytes(pageNum, 2)
                                    }
                    );
                    byte[] requestCommandWithoutDataLength = frame.toBytes();
                    session.send(requestCommandWithoutDataLength);
                }
                Response response = session.receive(1000);
                if (response == null) {
                    throw new TimeoutException();
                }
                CommonErrorCode errorCode = response.getResult();
                SearchError searchError = SearchError.fromCommonError(errorCode);
                if (searchError != SearchError.Ok) {
                    return new SearchResult(searchError);
                }
                int matchedPageIndex = 0;
                int score = 0;
                {
                    // Decoded the same way as search: index from bytes 1..2, score from bytes
                    // 3..4.
                    matchedPageIndex = ByteUtils.twoBytesToInt(response.payload[1], response.payload[2]);
                }
                {
                    score = ByteUtils.twoBytesToInt(response.payload[3], response.payload[4]);
                }
                return new SearchResult(matchedPageIndex, score);
            }

        }


        public synchronized GetCountResult getTemplateCount() throws IOException, TimeoutException {
            CommandExchange session = (CommandExchange) channel.getCommand(CommandType.GetCountOfTemplatesInLibrary);
            {
                session.begin();
                // request
                {
                    Frame frame = new Frame(Frame.FrameType.Cmd, CommandType.GetCountOfTemplatesInLibrary.code);
                    byte[] requestCommandWithoutDataLength = frame.toBytes();
                    session.send(requestCommandWithoutDataLength);
                }

                Response response = session.receive(1000);
                if (response == null) {
                    throw new TimeoutException();
                }

                final GetCountError getCountError = GetCountError.fromCommonError(response.getResult());
                if (getCountError == GetCountError.Ok) {
                    // On Ok the count needs payload bytes 1 and 2. A shorter Ok reply is treated
                    // as a format error, and the exception message dumps the command code and
                    // payload in hex.
                    if (response.payload.length >= 3) {
                        final int countOfTemplates = ByteUtils.twoBytesToInt(response.payload[1], response.payload[2]);
                        return new GetCountResult(countOfTemplates);
                    } else {
                        throw new IllegalStateException("unknown payload format,cmd:" + ByteUtils.toHexString(new byte[]{CommandType.GetCountOfTemplatesInLibrary.code})
                                + " payload:" + ByteUtils.toHexString(response.payload));
                    }
                }

                // Any status other than Ok gives a result with a null count.
                return new GetCountResult(getCountError);
            }

        }


        public synchronized SetPasswordError setPassword(Password password) throws IOException, TimeoutException {
            Preconditions2.checkArgument(password != null);
            CommandExchange session = (CommandExchange) channel.getCommand(CommandType.SetPassword);
            {
                session.begin();
                // request
                {
                    // The password's four bytes are the only argument after the command code. The
                    // cast throws ClassCastException for any other Password type.
                    Frame frame = new Frame(Frame.FrameType.Cmd, CommandType.SetPassword.code,
                            new byte[][]
                                    {
                                            FingerprintTypes.PasswordImpl.class.cast(password).getData()
                                    }
                    );
                    byte[] requestCommandWithoutDataLength = frame.toBytes();
                    session.send(requestCommandWithoutDataLength);
                }

                Response response = session.receive(1000);
                if (response == null) {
                    throw new TimeoutException();
                }
                return SetPasswordError.fromCommonError(response.getResult());
            }

        }


        public synchronized VerifyPasswordError verifyPassword(Password password) throws IOException, TimeoutException {
            Preconditions2.checkArgument(password != null);
            CommandExchange session = (CommandExchange) channel.getCommand(CommandType.VerifyPassword);
            {
                session.begin();
                // request
                {
                    Frame frame = new Frame(Frame.FrameType.Cmd, CommandType.VerifyPassword.code,
                            new byte[][]
                                    {
                                        FingerprintTypes.PasswordImpl.class.cast(password).getData()
                                    }
                    );
                    byte[] requestCommandWithoutDataLength = frame.toBytes();
                    session.send(requestCommandWithoutDataLength);
                }
                // A null reply becomes TimeoutException, as for the other commands. The debug line
                // is written first.
                Response response = session.receive(1000);
                if (response == null) {
                    if (DebugLog.isEnabled()) {
                        DebugLog.debug(TAG, "system01_verifyPassword:" + response);
                    }
                    throw new TimeoutException();
                }
                // InvalidPassword and the other statuses are returned as values. This method never
                // throws because of a wrong password.
                return VerifyPasswordError.fromCommonError(response.getResult());
            }

        }


        public synchronized ReadNotePageResult readNotePage3(int index) throws IOException, TimeoutException {
            // Sixteen note pages, 0..15, are accepted. The same range is enforced in
            // writeNotePage.
            Preconditions2.checkArgument(index >= 0 && index <= 15);

            CommandExchange session = (CommandExchange) channel.getCommand(CommandType.readNotePage);
            {
                session.begin();
                // request
                {
                    Frame frame = new Frame(Frame.FrameType.Cmd, CommandType.readNotePage.code,
                            new byte[][]
                                    {
                                            ByteUtils.intToBytes(index, 1)
                                    }
                    );
                    byte[] requestCommandWithoutDataLength = frame.toBytes();
                    session.send(requestCommandWithoutDataLength);
                }


                Response response = session.receive(1000);
                if (response == null) {
                    throw new TimeoutException();
                }


                final ReadNotePageError readNotePageError = ReadNotePageError.fromCommonError(response.getResult());
                if (readNotePageError == ReadNotePageError.Ok) {
                    // Payload bytes 1..32, after the status, form the 32-byte page.
                    FingerprintTypes.NotePageImpl arg1 = FingerprintTypes.NotePageImpl.create(ByteUtils.subArray(response.payload, 1, 33));
                    return new ReadNotePageResult(arg1);
                }


                return new ReadNotePageResult(readNotePageError);
            }

        }


        public synchronized WriteNotePageError writeNotePage(int index, NotePage page) throws IOException, TimeoutException {
            Preconditions2.checkArgument(index >= 0 && index <= 15);
            Preconditions2.checkArgument(page != null);

            CommandExchange session = (CommandExchange) channel.getCommand(CommandType.WriteNotePage);
            {

                session.begin();
                // request
                {
                    // With a NotePageImpl the argument block is one index byte plus 32 page bytes.
                    // Other NotePage types send whatever toByteArray returns.
                    Frame frame = new Frame(Frame.FrameType.Cmd, CommandType.WriteNotePage.code,
                            new byte[][]
                                    {
                                            ByteUtils.intToBytes(index, 1), page.toByteArray()
                                    }
                    );
                    byte[] requestCommandWithoutDataLength = frame.toBytes();
                    session.send(requestCommandWithoutDataLength);
                }


                Response response = session.receive(1000);
                if (response == null) {
                    throw new TimeoutException();
                }


                return WriteNotePageError.fromCommonError(response.getResult());
            }

        }


        /**
         * Validated here to 1..5, then delegated to setSystemParameters. The nested synchronized
         * call on the same object is allowed because Java monitors are reentrant.
         */
        public synchronized SetSystemParametersError setSecurityLevel(int level) throws IOException, TimeoutException { // setSystemParameters
            Preconditions2.checkArgument(1 <= level && level <= 5);
            return setSystemParameters(5, (byte) level);
        }


        public synchronized SaveCharacterError saveCharacterToFile(int index, File charactersOutFile) throws IOException, TimeoutException {
            Preconditions2.checkArgument(index > 0);
            Preconditions2.checkArgument(charactersOutFile != null);

            // Reuses getCharacter on this object, re-entering its monitor, so the whole upload
            // happens inside this call.
            GetCharacterResult getCharacterResult = getCharacter(index);
            if (getCharacterResult.errorCode != GetCharacterError.Ok) {
                // Translates through the shared common code. All four GetCharacterError members
                // have the same counterpart in SaveCharacterError.
                return SaveCharacterError.fromCommonError(getCharacterResult.errorCode.getCommonError());
            }

            {
                // The file is created only after a successful upload, so a failed status leaves no
                // file behind.
                FileOutputStream outStream = new FileOutputStream(charactersOutFile);
                try {
                    outStream.write(getCharacterResult.fingerprintCharacter.toByteArray());
                } finally {
                    // Unlike in saveImage, a failure on close propagates to the caller as
                    // IOException.
                    outStream.close();
                }
            }
            // The status is always Ok at this point, which maps to SaveCharacterError.Ok.
            return SaveCharacterError.fromCommonError(getCharacterResult.errorCode.getCommonError());
        }


        public synchronized LoadCharacterFromCallerError loadCharacterFromFile(int index, File charactersInFile) throws IOException, TimeoutException {
            Preconditions2.checkArgument(index > 0);
            Preconditions2.checkArgument(charactersInFile != null);
            Preconditions2.checkArgument(charactersInFile.exists());
            Preconditions2.checkArgument(charactersInFile.isFile());
            Preconditions2.checkArgument(charactersInFile.canRead());
            final int NUM_OF_BYTES = 512;
            // Files shorter than 512 bytes are rejected before any read is attempted.
            Preconditions2.checkArgument(NUM_OF_BYTES <= charactersInFile.length());

            FileInputStream inStream = new FileInputStream(charactersInFile);
            byte[] chars = new byte[NUM_OF_BYTES];
            try {
                // read may return fewer bytes than asked, so the loop keeps reading until all 512
                // are in. Reaching end of stream first throws IOException.
                for (int r, rsum = 0; rsum != chars.length; ) {
                    r = inStream.read(chars, rsum, chars.length - rsum);
                    if (r >= 0) {
                        rsum += r;
                    } else {
                        throw new IOException();
                    }
                }
            } finally {
                inStream.close();
            }

            // Hands the bytes to loadCharacterFromCaller, so the file contents go through the same
            // acknowledgement and 256-byte framing.
            return loadCharacterFromCaller(index, FingerprintCharacter.newIntance(chars));
        }


        public synchronized GenerateRandomNumberResult generateRandomNumber() throws IOException, TimeoutException {
            CommandExchange session = (CommandExchange) channel.getCommand(CommandType.GenerateARandomNumber);
            {
                session.begin();
                // request
                {
                    Frame frame = new Frame(Frame.FrameType.Cmd, CommandType.GenerateARandomNumber.code);
                    byte[] requestCommandWithoutDataLength = frame.toBytes();
                    session.send(requestCommandWithoutDataLength);
                }


                Response response = session.receive(1000);
                if (response == null) {
                    throw new TimeoutException();
                }


                final GenerateRandomNumberError generateRandomNumberError = GenerateRandomNumberError.fromCommonError(response.getResult());
                if (generateRandomNumberError != GenerateRandomNumberError.Ok) {
                    return new GenerateRandomNumberResult(generateRandomNumberError);
                }

                // Payload bytes 1..4, after the status, are combined by bytesToInt32 into the
                // 32-bit number.
                return new GenerateRandomNumberResult(ByteUtils.bytesToInt32(ByteUtils.subArray(response.payload, 1, 5)));
            }

        }


        /**
         * page goes out as one byte. An Ok reply carries 32 bytes after the status, giving 256
         * slot flags for that page.
         */
        private synchronized GetStorageInfoResult getStorageInfo(int page) throws IOException, TimeoutException {
            CommandExchange session = (CommandExchange) channel.getCommand(CommandType.GetLibraryStorageInfo);
            {
                session.begin();
                // request
                {
                    Frame frame = new Frame(Frame.FrameType.Cmd, CommandType.GetLibraryStorageInfo.code,
                            new byte[][]
                                    {
                                            new byte[]{(byte) page}
                                    }
                    );
                    byte[] requestCommandWithoutDataLength = frame.toBytes();
                    session.send(requestCommandWithoutDataLength);
                }


                Response response = session.receive(1000);
                if (response == null) {
                    throw new TimeoutException();
                }


                final GetStorageInfoError getStorageInfoError = GetStorageInfoError.fromCommonError(response.getResult());
                if (getStorageInfoError != GetStorageInfoError.Ok) {
                    return new GetStorageInfoResult(getStorageInfoError);
                }

                // Payload bytes 1..32 form this page's usage bitmap. The public getStorageInfo
                // joins four of these.
                FingerprintTypes.StorageInfoImpl storageInfo = new FingerprintTypes.StorageInfoImpl(ByteUtils.subArray(response.payload, 1, 33));
                return new GetStorageInfoResult(storageInfo);
            }

        }

        /**
         * Command codes, sent as the first payload byte of a Cmd frame. Each constant also keys
         * its own CommandExchange in the channel.
         */
        private enum CommandType {
            TryCaptureFingerprintOnSensor(0x01),
            VerifyPassword(0x13),
            SetPassword(0x12),
            GetCountOfTemplatesInLibrary(0x1D),
            ReadSystemParameters(0x0F),
            DeleteTemplatesOnChip(0x0C),
            LoadImage(0x0B),
            DeleteAllTemplatesOnChip(0x0D),
            Search(0x04),
            HiSpeedSearch(0x1B),
            GenerateARandomNumber(0x14),
            GenerateCharacterByImageOnChip(0x02),
            MergeCharacterBufferAAndBToModelBuffer(0x05),
            SaveCharacterToLibrary(0x06),
            LoadCharacterFromLibraryToBuffer(0x07),
            loadCharacterFromCallerToBuffer(0x09),
            MatchCharacterBufferAAndB(0x03),
            WriteNotePage(0x18),
            readNotePage(0x19),
            GetCharacter(0x08),
            GetImage(0x0A),
            SetSystemParameters(0x0E),
            GetLibraryStorageInfo(0x1F);
            private final byte code;

            private CommandType(int code) {
                // Stored as a byte so it can be placed into a frame without conversion.
                this.code = (byte) code;
            }
        }

        /**
         * Adapts the channel's exchange type to a manual begin, send and receive sequence. Replies
         * are keyed by ResponseType, which has the single value Ack.
         */
        private static class CommandExchange extends Channel.ExchangeRequest<ResponseType, Response, byte[], Response> {
            public CommandExchange() {
                super(ResponseType.values());
            }

            /**
             * request is marked deprecated and throws UnsupportedOperationException. Every command
             * in this class uses begin, send and receive instead.
             */
            @Override
            @Deprecated
            public Response request(byte[] request) throws IOException, TimeoutException {
                throw new UnsupportedOperationException();
            }

            /**
             * Runs clearResponses and then reset. Each command calls this before writing its
             * request frame.
             */
            public void begin() {
                clearResponses();
                reset();
            }

            /**
             * Writes the full serialized frame through the exchange's write.
             */
            public void send(byte[] data) throws IOException {
                write(data);
            }

            /**
             * Returns what poll yields for the given timeout. Every caller treats null as no
             * reply.
             */
            public Response receive(long overtime) {
                return poll(overtime);
            }
        }

        /**
         * Wire layout: 0xEF, 0x01, four address bytes, one type byte, two length bytes, the
         * payload, then two checksum bytes. The length counts the payload plus the checksum. A
         * command frame with payload {command, arg} therefore has a length field of 4 and is 13
         * bytes long.
         */
        private static class Frame {

            private final FrameType type;
            private final byte[] payload;
            /**
             * Set to -1 by every public constructor. toBytes encodes it into four bytes with
             * intToBytes.
             */
            private final int address;
            private final static byte HEAD = (byte) 0XEF;
            private final static byte VERSION = (byte) 0X01;


            /**
             * Command frame whose payload is just the command code.
             */
            public Frame(FrameType type, byte command) {
                this(-1, type, new byte[][]{new byte[]{command}});
            }

            /**
             * Command code first, then all args concatenated into a single block.
             */
            public Frame(FrameType type, byte command, byte[]... args) {
                this(-1, type, new byte[][]{new byte[]{command}, ByteUtils.concat(args)});
            }


            /**
             * Raw payload frame, used for the Data and End frames that carry characters and
             * images.
             */
            public Frame(FrameType type, byte[]... payload) {
                this(-1, type, payload);
            }


            public Frame(int frameAddress, FrameType type, byte[]... payload) {
                // A null payload becomes empty. The 254 limit applies to the number of parts, not
                // to the number of bytes.
                byte[][] safePayload = payload == null ? new byte[][]{} : payload.clone();
                if (safePayload.length > 254) {
                    throw new IllegalArgumentException();
                }

                this.address = frameAddress;
                this.type = type;
                this.payload = ByteUtils.concat(safePayload);
            }

            /**
             * Unsigned sum of the type byte, both length bytes and every payload byte; the head,
             * version and address are not included. For type 0x01, length 4 and payload {0x02,
             * 0x01} the sum is 1 + 4 + 2 + 1 = 8, whichever order the length bytes are in.
             */
            public static final int checksum(byte packageId, byte[] lengthField, byte[] data) {
                if (lengthField == null) {
                    throw new IllegalArgumentException();
                }
                if (data == null) {
                    throw new IllegalArgumentException();
                }
                if (lengthField.length != 2) {
                    throw new IllegalArgumentException();
                }

                int sum = 0;
                sum += packageId & 0XFF;

                for (int i = 0; i < lengthField.length; i++) {
                    sum += lengthField[i] & 0XFF;
                }

                for (int i = 0; i < data.length; i++) {
                    sum += data[i] & 0XFF;
                }

                return sum;
            }

            /**
             * Drops leading bytes until the buffer starts with HEAD followed by VERSION, and
             * returns true only once the 11-byte minimum frame is present. Fewer bytes are left in
             * place for the next parse. A buffer starting 0x00 0xEF 0x01 loses its first byte and
             * then matches.
             */
            public static boolean hasCompleteHeader(List<Byte> buffer) {


                while (buffer.size() >= Frame.getMinLength()) {
                    if (buffer.get(0) != HEAD) {
                        if (DebugLog.isEnabled()) {
                            DebugLog.warn(TAG, "fromBuffer.get(0)!=0xEF,current:" + ByteUtils.toHexString(new byte[]{buffer.get(0)}));
                        }
                        buffer.remove(0); // drop 1 byte
                        continue;
                    }
                    if (buffer.get(1) == VERSION) {
                        return true;
                    }
                    if (DebugLog.isEnabled()) {
                        DebugLog.warn(TAG, "fromBuffer.get(1)!=0X01,current:" + ByteUtils.toHexString(new byte[]{buffer.get(0), buffer.get(1)}));
                    }
                    // When HEAD is followed by any other byte, both bytes are discarded together
                    // before scanning resumes.
                    buffer.subList(0, 2).clear(); // drop 2 byte
                }

                if (buffer.size() > 0) {
                    if (DebugLog.isEnabled()) {
                        DebugLog.verbose(TAG, "数据长度不够最小长度：" + getMinLength() + " 当前为:" + buffer.size());
                    }
                }

                return false;
            }

            /**
             * Offsets follow the frame layout: 0 head, 1 version, 2..5 address, 6 type, 7..8
             * length, payload from 9.
             */
            public static byte getPackageId(List<Byte> fromBuffer) {
                return fromBuffer.get(6);
            }

            public static byte[] getAddress(List<Byte> fromBuffer) {
                return ByteUtils.subListToArray(fromBuffer, 2, 6);
            }

            public static byte[] getLengthBytes(List<Byte> fromBuffer) {
                return ByteUtils.subListToArray(fromBuffer, 7, 9);
            }

            /**
             * Total frame size is the length field plus the nine bytes before the payload. For
             * example, length 3 gives 12: one payload byte at 9 and the checksum at 10..11.
             */
            public static int getFrameLength(List<Byte> fromBuffer) {
                return ByteUtils.bytesToInt(getLengthBytes(fromBuffer)) + 9;
            }

            public byte[] toBytes() {
                byte[] address = ByteUtils.intToBytes(this.address, 4);
                byte packageId = type.code;
                // The extra 2 makes the length field cover the two checksum bytes as well as the
                // payload.
                byte[] lengthField = ByteUtils.intToBytes(this.payload.length + 2, 2);

                ByteBuilder byteBuilder = ByteUtils.newBuilder();
                byteBuilder.append(HEAD);
                byteBuilder.append(VERSION);
                byteBuilder.appendBytes(address);
                byteBuilder.append(packageId);
                byteBuilder.appendBytes(lengthField);
                byteBuilder.appendBytes(payload);
                {
                    // The checksum covers the same fields that FrameReader sums on receipt, so
                    // both sides must stay in step.
                    int sum = checksum(packageId, lengthField, payload);
                    byteBuilder.appendBytes(ByteUtils.intToBytes(sum, 2));
                }
                return byteBuilder.toBytes();
            }

            public static int getMinLength() {
                // The nine prefix bytes plus a two-byte checksum, which is a frame with an empty
                // payload.
                return 11;
            }

            /**
             * Value of the type byte at offset 6. Replies use it to tell acknowledgements apart
             * from data and final-data frames.
             */
            public enum FrameType {
                Cmd((byte) 0X01),
                Data((byte) 0X02),
                Ack((byte) 0X07),
                End((byte) 0X08),


                ;


                private final byte code;

                private FrameType(int code) {
                    this.code = (byte) code;
                }

                static FrameType fromCode(int serialNumber) {
                    final FrameType[] values = values();
                    for (int i = 0; i < values.length; i++) {
                        // Callers pass packageId & 0xFF, and the cast back to byte makes that
                        // compare equal to the stored code. Returns null when no type matches.
                        if (values[i].code == (byte) serialNumber) {
                            return values[i];
                        }
                    }
                    return null;
                }
            }
        }

        /**
         * Converts packed 4-bit image data into an uncompressed 8-bit greyscale BMP held in
         * memory.
         */
        private static class ImageCodec {


            /**
             * Each input byte yields two pixels, high nibble first, each kept in the high half of
             * a byte. For example, 0xA3 becomes 0xA0, 0x30. The output is twice the input length.
             */
            public static byte[] splitNibbles(byte[] raw) {


                int lengthDenominatorBy2 = 2;
                byte[] splitRaw = new byte[raw.length * lengthDenominatorBy2];
                for (int i = 0; i < raw.length; i++) {
                    splitRaw[lengthDenominatorBy2 * i + 0] =
                            (byte) (raw[i] & 0XF0);
                    splitRaw[lengthDenominatorBy2 * i + 1] =
                            (byte) ((raw[i] & 0X0F) << 4);
                }
                return splitRaw;
            }

            public byte[] swapPairs(byte[] splitRaw) {
                byte[] swapedSplitRaw = new byte[splitRaw.length];
                for (int iPack = 0; iPack < splitRaw.length / 4; iPack++) {
                    swapedSplitRaw[iPack * 4 + 0] = splitRaw[iPack * 4 + 2];
                    swapedSplitRaw[iPack * 4 + 1] = splitRaw[iPack * 4 + 3];
                    swapedSplitRaw[iPack * 4 + 2] = splitRaw[iPack * 4 + 0];
                    swapedSplitRaw[iPack * 4 + 3] = splitRaw[iPack * 4 + 1];
                }
                return swapedSplitRaw;
            }

            public static byte[] createBitmapHeader(int width, int height) {
                // Offset of the pixel data: the 14-byte file header, the 40-byte info header and
                // 256 palette entries of 4 bytes, 1078 in all.
                final int OFFBITS = 14 + 40 + 1024;
                ByteBuffer javaStructure = ByteBuffer.allocate(OFFBITS);
                {
                    // BMP header fields are little-endian, so the order is set before anything is
                    // put.
                    javaStructure.order(ByteOrder.LITTLE_ENDIAN);

                    {
                        /* BITMAPFILEHEADER*/
                        javaStructure.put((byte) 0X42).put((byte) 0X4D);
                        // The BMP file-type signature is followed by a file-size field, which is
                        // left 0, and two reserved shorts.
                        javaStructure.putInt(0);
                        javaStructure.putShort((short) 0).putShort((short) 0);
                        javaStructure.putInt(OFFBITS);

                        /* BITMAPINFOHEADER */
                        javaStructure.putInt(40);
                        javaStructure.putInt(width);
                        // A positive height means rows are stored bottom to top, which is why
                        // encodeBitmap reverses the rows first.
                        javaStructure.putInt(height);
                        // One plane and 8 bits per pixel. The six zero ints that follow cover
                        // compression, image size, both resolutions and the two colour counts.
                        javaStructure.putShort((short) 1).putShort((short) 8);
                        javaStructure.putInt(0);
                        javaStructure.putInt(0);
                        javaStructure.putInt(0);
                        javaStructure.putInt(0);
                        javaStructure.putInt(0);
                        javaStructure.putInt(0);

                        // Palette entry i is grey level i, stored as blue, green, red and a
                        // reserved byte, so each pixel byte maps directly to its grey level.
                        for (int i = 0; i < 256; i++) {
                            byte colour = (byte) i;
                            javaStructure.put(colour).put(colour).put(colour).put((byte) 0);
                        }
                    }

                }

                return javaStructure.array();
            }

            /**
             * Reverses the order of 256-byte rows and leaves each row's bytes in place, so input
             * row 0 becomes the last row. Lengths that are not a multiple of 256 are rejected.
             */
            public static byte[] reverseRows(byte[] convertibleRaw) {

                if (convertibleRaw.length % 256 != 0) {
                    throw new IllegalArgumentException();
                }

                int normalRows = convertibleRaw.length / 256;
                byte[] rawAfterReverseRows = new byte[convertibleRaw.length];


                for (int iRow = 0; iRow < normalRows; iRow++) {
                    System.arraycopy(
                            convertibleRaw, 256 * iRow,
                            rawAfterReverseRows, 256 * (normalRows - iRow - 1),
                            256);
                }


                return rawAfterReverseRows;
            }

            /**
             * A 46080-byte packed image expands to 92160 pixels, 360 rows of 256, and becomes a
             * file of 1078 + 92160 = 93238 bytes.
             */
            public static byte[] encodeBitmap(byte[] convertibleRaw) {


                byte[] splitRaw = ImageCodec.splitNibbles(convertibleRaw);


                byte[] rawAfterReverseRows = ImageCodec.reverseRows(splitRaw);
                splitRaw = rawAfterReverseRows;


                int width;
                int height;
                // A row of 256 one-byte pixels is already a multiple of four bytes, so no row
                // padding is added.
                width = 256;
                height = splitRaw.length / width;
                if (height > 360) {
                    height = 360;
                }


                // The header is built with the width and height worked out above. The pixel bytes
                // are appended after it unchanged.
                byte[] header = ImageCodec.createBitmapHeader(width, height);


                byte[] bitmapFileImage = new byte[header.length + splitRaw.length];
                {
                    ByteBuffer fileImageBuffer = ByteBuffer.allocate(bitmapFileImage.length);
                    fileImageBuffer.put(header);
                    fileImageBuffer.put(splitRaw);
                    bitmapFileImage = fileImageBuffer.array();
                }


                return bitmapFileImage;
            }


        }

        /**
         * Called by the channel with its read cache. Every complete frame with a valid checksum is
         * moved out of the cache into completePackages, and any partial frame is left for the next
         * call.
         */
        private static final class FrameReader extends ByteUtil.FrameParser<Response> {
            @Override
            public void parse(List<Byte> cacheOfRead, List<Response> completePackages) {
                while (true) {
                    // Keeps extracting until parseFrame finds no complete frame, so one batch of
                    // bytes can yield several responses.
                    Response packet = parseFrame(cacheOfRead);
                    if (packet != null) {
                        completePackages.add(packet);
                    } else {
                        break;
                    }
                }
            }


            /**
             * Returns the next valid frame as a Response and removes its bytes from the buffer.
             * Returns null when the buffer holds no complete frame.
             */
            private Response parseFrame(List<Byte> fromBuffer) {
                while (fromBuffer.size() != 0) {
                    if (DebugLog.isEnabled()) {
                        DebugLog.verbose(TAG, "当前待解析数据：" + ByteUtils.toHexString(ByteUtils.listToBytes(fromBuffer)));
                    }
                    // 找到帧头
                    if (!Frame.hasCompleteHeader(fromBuffer)) {
                        return null;
                    }


                    byte[] address = Frame.getAddress(fromBuffer);
                    byte packageId = Frame.getPackageId(fromBuffer);
                    byte[] lengthFiled = Frame.getLengthBytes(fromBuffer);
                    int frameLength = Frame.getFrameLength(fromBuffer);
                    // Not enough bytes yet for the declared length. The buffer is left untouched
                    // so the rest of the frame can arrive.
                    if (fromBuffer.size() < frameLength) {
                        if (DebugLog.isEnabled()) {
                            DebugLog.verbose(TAG, "fromBuffer.size()<frameLength");
                        }
                        return null;
                    }


                    int crcStart = frameLength - 2;
                    // The payload lies between the nine-byte prefix and the two checksum bytes.
                    byte[] data = ByteUtils.subListToArray(fromBuffer, 9, crcStart);
                    byte[] crcFiled = ByteUtils.subListToArray(fromBuffer, crcStart, frameLength);


                    if (DebugLog.isEnabled()) {
                        DebugLog.verbose(TAG, "address:" + ByteUtils.toHexString(address)
                                + "  packageId:" + ByteUtils.toHexString(new byte[]{packageId})
                                + "  frameLength:" + frameLength
                                + "  dataPureLength:" + data.length
                                + "  data:" + ByteUtils.toHexString(data)
                                + "  crcFiled:" + ByteUtils.toHexString(crcFiled));
                    }


                    int crcFiledInt = ByteUtils.bytesToInt(crcFiled);
                    int crc = Frame.checksum(packageId, lengthFiled, data);
                    // On a checksum mismatch only the first byte is dropped and the scan resumes,
                    // so a real frame that starts inside the rejected bytes can still be found.
                    if (crc != crcFiledInt) {
                        if (DebugLog.isEnabled()) {
                            DebugLog.warn(TAG, "crc!=crcFiledInt" + crc + " vs " + crcFiledInt);
                        }
                        fromBuffer.remove(0);
                        continue;
                    }


                    int endIndex = frameLength;
                    // The frame's bytes are removed only after its checksum has matched.
                    fromBuffer.subList(0, endIndex).clear();


                    try {
                        return new Response(packageId, data);
                    } catch (Exception tr) {
                        // A failed Response construction is printed and the loop moves on, because
                        // the frame's bytes are already consumed.
                        tr.printStackTrace();
                    }
                }
                return null;
            }
        }

        /**
         * One received frame: the type byte and the payload. For acknowledgements the payload
         * starts with the status.
         */
        private static class Response extends ByteUtil.Packet {
            private final byte packageId;
            private final byte[] payload;

            @Override
            public Object getKey() {
                // Every response reports the same key, ResponseType.Ack, whatever its packageId,
                // so all frames of a reply are keyed alike.
                return getType();
            }

            public final ResponseType getType() {
                return ResponseType.Ack;
            }

            public Response(byte packageId, byte[] payload) {
                if (payload == null) {
                    throw new IllegalArgumentException();
                }
                this.packageId = packageId;
                // The payload is copied, so later changes to the caller's array do not affect the
                // stored response.
                this.payload = payload.clone();
            }

            public CommonErrorCode getResult() {
                // Reads payload[0] as 0..255 before the lookup. getResult needs a payload of at
                // least one byte.
                return CommonErrorCode.fromNumber(this.payload[0] & 0XFF);
            }
        }

        /**
         * Only one response kind exists. Frame types are told apart by packageId, not by this
         * enum.
         */
        private enum ResponseType {
            Ack;
        }

        /**
         * Sixteen raw bytes, big-endian: status, identification, library capacity and security
         * level in two bytes each, then a four-byte address, then two bytes each for the
         * package-size exponent and the bit-rate multiplier.
         */
        private final class SystemParameters {
            private final byte[] raw = new byte[16];

            /**
             * Fills raw from field values. The package size is stored as the exponent n, where
             * size = 32 * 2^n.
             */
            public SystemParameters(char status, char identification, char libraryCapacity, char securityLevel, int memoryAddress, int dataTransferPackageSizeInBytes, int bitRate) {
                ByteBuffer buffer = ByteBuffer.wrap(raw);
                buffer.order(ByteOrder.BIG_ENDIAN);
                buffer.putChar(status);
                buffer.putChar(identification);
                buffer.putChar(libraryCapacity);
                buffer.putChar(securityLevel);
                buffer.putInt(memoryAddress);
                // Example: 128 bytes gives 128/32 = 4 and log2 4 = 2, so 2 is stored. 96 gives 3,
                // which rounds down to 1, and 32 * 2 = 64 is not 96, so it is rejected.
                int doublePackageSizeFactor = (int) (Math.log(dataTransferPackageSizeInBytes / 32) / Math.log(2));
                if (dataTransferPackageSizeInBytes != Math.pow(2, doublePackageSizeFactor) * 32) {
                    throw new IllegalArgumentException();
                }
                buffer.putChar((char) doublePackageSizeFactor);
            }

            /**
             * Expects exactly 16 bytes, as cut from a ReadSystemParameters reply after its status
             * byte.
             */
            public SystemParameters(byte[] systemParameters) {
                if (systemParameters == null) {
                    throw new IllegalArgumentException();
                }

                if (systemParameters.length != raw.length) {
                    throw new IllegalArgumentException();
                }
                System.arraycopy(systemParameters, 0, raw, 0, systemParameters.length);
            }

            @Override
            public String toString() {
                return "SystemParameters:" + ByteUtils.toHexString(raw) + " status:" + getStatus() +
                        " identification:" + getIdentification() +
                        " libraryCapacity:" + getLibraryCapacity() +
                        " securityLevel:" + getSecurityLevel() +
                        " address:" + ByteUtils.toHexString(ByteUtils.intToBytes(getAddress(), 4)) +
                        " packageSize:" + getPackageSize() +
                        " bitRate:" + getBitRate();
            }

            public int getStatus() {
                // The char cast keeps the low 16 bits as an unsigned value from 0 to 65535. The
                // three getters that follow do the same.
                return (char) ByteUtils.bytesToInt(new byte[]{raw[0], raw[1]});
            }

            public int getIdentification() {
                return (char) ByteUtils.bytesToInt(new byte[]{raw[2], raw[3]});
            }

            public int getLibraryCapacity() {
                return (char) ByteUtils.bytesToInt(new byte[]{raw[4], raw[5]});
            }

            public int getSecurityLevel() {
                return (char) ByteUtils.bytesToInt(new byte[]{raw[6], raw[7]});
            }

            public int getAddress() {
                // Four bytes combined by bytesToInt, with no unsigned narrowing.
                return ByteUtils.bytesToInt(new byte[]{raw[8], raw[9], raw[10], raw[11]});
            }

            public int getPackageSize() {
                // Inverse of the constructor's exponent: a stored 2 gives 32 * 4 = 128 bytes.
                return (int) Math.pow(2, ByteUtils.bytesToInt(new byte[]{raw[12], raw[13]})) * 32;
            }

            public int getBitRate() {
                // Stored value times 9600. For example, 6 gives 57600.
                return ByteUtils.bytesToInt(new byte[]{raw[14], raw[15]}) * 9600;
            }
        }


    }


}
