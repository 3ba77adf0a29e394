/*
 * Gives callers access to a fingerprint module through a lazily created singleton that hands out
 * one of two interface objects. getInstance always builds FingerprintB in ModuleMode1, and
 * getModuleAs then creates either ModuleMode1 or ModuleMode1Api2. ModuleMode1 calls the android060
 * driver directly and keeps the last raw int status in a field. ModuleMode1Api2 delegates to the
 * FingerprintModelBImpl singleton and returns ErrorCode enums or Result objects, turning most
 * IOException and TimeoutException failures into ErrorCode.CommErr. Once one interface object
 * exists, asking for the other class throws, so the singleton stays tied to the first choice; the
 * command methods of both interfaces are synchronized on their own instance.
 */
package com.ralvivan.function.openapi.unstable;

import android.os.SystemClock;

import com.ralvivan.DeviceHub;
import com.ralvivan.FingerprintModelBImpl;
import com.ralvivan.Preconditions2;
import com.ralvivan.support.util.DebugLog;
import com.za.android060;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * 指纹模块B
 */

public final class FingerprintB {
    /**
     * Log tag used by the outer class and by ModuleMode1's template count log; ModuleMode1Api2
     * builds its own tag from it with a suffix.
     */
    private static final String TAG = "FingerprintB";
    /**
     * Lazily created sole instance; it is read and written only inside the synchronized
     * getInstance, so two threads racing on the first call still end up sharing one object.
     */
    private static FingerprintB singlton;

    /**
     * Always builds the instance with ModuleMode1, the only constant of ModuleMode, so the switch
     * in getModuleAs always takes its ModuleMode1 branch.
     */
    public synchronized static final FingerprintB getInstance() {
        if (null != singlton) return singlton;
        return singlton = new FingerprintB(ModuleMode.ModuleMode1);
    }

    /**
     * Mode the outer object is built with; getModuleAs switches on it to decide which interface
     * classes may be created.
     */
    public enum ModuleMode {
        ModuleMode1,;
    }

    /**
     * Fixed at construction and read only by getModuleAs when it chooses which interface classes
     * are allowed.
     */
    private final ModuleMode moduleMode;

    /**
     * A null mode is rejected with IllegalArgumentException, after a warning when DebugLog is
     * enabled; getInstance never passes null, so this only guards direct construction inside the
     * class.
     */
    private FingerprintB(ModuleMode moduleMode) {
        if (null == moduleMode) {
            if (DebugLog.isEnabled()) DebugLog.warn(TAG, "当前传入的参数为null：");
            throw new IllegalArgumentException();
        }
        this.moduleMode = moduleMode;
    }

    /**
     * Reports the mode only after getModuleAs has created an interface: while mode1Object is still
     * null it throws IllegalStateException, and afterwards it returns ModuleMode1 without reading
     * the moduleMode field.
     */
    public final synchronized ModuleMode getModuleMode() {
        if (null == mode1Object) throw new IllegalStateException();
        return ModuleMode.ModuleMode1;
    }

    /**
     * The single interface object handed out by getModuleAs; it is set once and never replaced,
     * which ties the singleton to whichever interface class was asked for first.
     */
    private Object mode1Object;

    /**
     * @param model Must be ModuleMode1 or ModuleMode1Api2.
     */
    public final synchronized <ModuleModeX> ModuleModeX getModuleAs(Class<ModuleModeX> model) {
        //check parameters
        if (null == model) throw new IllegalArgumentException("model must not be null");

        //check status
        if (null != mode1Object) {
            // Reuse rule: the requested class must be exactly the class of the object already
            // created. For example getModuleAs(ModuleMode1Api2.class) followed by
            // getModuleAs(ModuleMode1.class) throws IllegalArgumentException instead of returning
            // a second interface.
            if (mode1Object.getClass() == model) return (ModuleModeX) mode1Object;
            throw new IllegalArgumentException("argument model must be as same as before");
        }

        // Creation happens only on the first successful call; the assignment inside each return
        // stores the new object in mode1Object, so every later call takes the reuse path above and
        // gets the same instance back.
        switch (this.moduleMode) {
            case ModuleMode1: {
                if (model == ModuleMode1.class) {
                    return (ModuleModeX) (mode1Object = new ModuleMode1());
                }
                if (model == ModuleMode1Api2.class) {
                    return (ModuleModeX) (mode1Object = new ModuleMode1Api2());
                }
                // Any class other than the two interface classes, such as String.class, ends here
                // without creating anything, so mode1Object stays null and a later valid request
                // can still succeed.
                throw new IllegalArgumentException("Current devcie does not support the specified interface");
            }
            default: {
                throw new IllegalArgumentException("Unknown module mode:" + moduleMode);
            }
        }
    }


    /**
     * Interface of module mode 1 that returns the raw error codes of the native driver
     */
    @Deprecated
    public static final class ModuleMode1 {
        /**
         * Address argument passed as the first parameter of every addressed driver call in
         * ModuleMode1.
         */
        private static final int DEV_ADDR = -1;
        /**
         * Library limits for the range checks below: single indexes run from 0 to
         * MaxTemplateIndex, and a start plus a count may reach MaxTemplateCount but not go past
         * it.
         */
        private static final int MaxTemplateCount = 1000;
        private static final int MaxTemplateIndex = 999;

        /**
         * Driver object created together with the interface; each device command of ModuleMode1
         * goes through it.
         */
        private final android060 proxy = new android060();
        /**
         * Status of the most recent command that records one; errorCode() and errorOk() read it,
         * and methods that return an object or null leave their failure reason here instead of in
         * the return value.
         */
        private int errorCode = 0;

        private ModuleMode1() {
        }

        /**
         * Returns the stored raw status, to be compared with the ErrorCode constants, for example
         * ErrorCode.NotMatch after a match call or ErrorCode.CommErr after a failed init.
         */
        @Deprecated
        public synchronized int errorCode() {
            return errorCode;
        }

        /**
         * True only while the stored status equals ErrorCode.Ok, which is zero; init and several
         * getters use it to choose between their success and failure paths.
         */
        @Deprecated
        public synchronized boolean errorOk() {
            return errorCode == ErrorCode.Ok;
        }

        /**
         * Powers the module on and opens the device; powers it off again if opening fails.
         */
        private synchronized int init() {
            // Power comes from DeviceHub before the open call, and the two second sleep runs
            // inside this synchronized method, so each init blocks the caller and holds this
            // object's lock for over two seconds.
            DeviceHub.getInstance().getPowerManager().fingerprintB().powerOn();
            SystemClock.sleep(2000);
            // The open call signals success with 1, while the other driver calls are compared with
            // ErrorCode.Ok, which is 0; the branch below translates 1 to Ok and any other value,
            // such as 0, to CommErr.
            int err = proxy.ZAZOpenDeviceEx(0, 1, 21, 12, 0, 0);
            if (DebugLog.isEnabled())
                DebugLog.debug(TAG, "openDevice:ZAZOpenDeviceEx:err:" + err);
            if (1 == err) {
                errorCode = ErrorCode.Ok;
            } else {
                errorCode = ErrorCode.CommErr;
            }
            // Because a failed open powers the module off here, a caller whose init failed has no
            // need to call uninit; init(Password) relies on that and calls uninit only after the
            // password step fails.
            if (!errorOk()) {
                DeviceHub.getInstance().getPowerManager().fingerprintB().powerOff();
            }
            return errorCode;
        }

        /**
         * Opens the module and then checks the password, returning true only when both report Ok.
         * When verifyPassword returns a non-Ok status such as ErrorCode.InvalidPassword, uninit
         * powers off and closes the device, and since uninit resets the stored status, errorCode()
         * then reads Ok rather than the password failure.
         */
        @Deprecated
        public synchronized boolean init(Password password) {
            if (init() == ErrorCode.Ok) {
                if (verifyPassword(password) == ErrorCode.Ok) return true;
                uninit();
                return false;
            }
            return false;
        }

        /**
         * The size code goes to the driver unchecked; FingerprintImageSize lists the two codes 0
         * and 1, and the driver status is stored and returned.
         */
        @Deprecated
        public synchronized int setImageSize(int imageSize) {
            return errorCode = proxy.ZAZSetImageSize(imageSize);
        }

        /**
         * Power is cut before the driver is closed, and the method reports Ok and clears the
         * stored status whatever the close call does, so a caller cannot learn here whether
         * closing succeeded.
         */
        @Deprecated
        public synchronized int uninit() {
            DeviceHub.getInstance().getPowerManager().fingerprintB().powerOff();
            proxy.ZAZCloseDeviceEx();
            errorCode = ErrorCode.Ok;
            return ErrorCode.Ok;
        }

        /**
         * Stores the capture status in errorCode and returns the same raw value, so callers can
         * either test the return value or call errorOk() afterwards.
         */
        @Deprecated
        public synchronized int tryCaptureFingerprintOnSensor() {
            return errorCode = proxy.ZAZGetImage(DEV_ADDR);
        }

        /**
         * Unlike its neighbours, this returns the driver status without storing it, so errorCode()
         * and errorOk() still describe the command that ran before this one.
         */
        @Deprecated
        public synchronized int generateCharacterByImageOnChip(int destinationCharacterBuffer) {
            FingerprintCharacterBuffer.checkFingerprintCharacterBuffer(destinationCharacterBuffer);
            return proxy.ZAZGenChar(DEV_ADDR, destinationCharacterBuffer);
        }

        /**
         * The driver fills a two-int array; only the first slot becomes the score, while the
         * second is just logged. The score is packed into the result even when the status is not
         * Ok, so callers should test errorCode() of the result first.
         */
        @Deprecated
        public synchronized Result.ResultOfMatchCharacterBufferAAndB matchCharacterBufferAAndB() {
            int[] score = new int[2];
            errorCode = proxy.ZAZMatch(DEV_ADDR, score);
            if (DebugLog.isEnabled())
                DebugLog.verbose("060", "match:" + score[0] + " : " + score[1]);
            return new Result.ResultOfMatchCharacterBufferAAndB(errorCode, score[0]);
        }

        /**
         * Range check: both numbers must be non-negative and together cover at most the 1000
         * library slots, so startFrom 990 with countOfSearch 10 passes while 11 throws. The found
         * index comes from the first output slot and is returned only on Ok; any other status
         * yields null with the reason kept in errorCode.
         */
        @Deprecated
        public synchronized Integer search(int destinationCharacterBuffer, int startFrom, int countOfSearch) {
            FingerprintCharacterBuffer.checkFingerprintCharacterBuffer(destinationCharacterBuffer);
            if (countOfSearch < 0 || startFrom < 0 || MaxTemplateCount < startFrom + countOfSearch)
                throw new IllegalArgumentException();
            int[] indexOfTemplateInLibrary = new int[2];
            errorCode = proxy.ZAZSearch(DEV_ADDR, destinationCharacterBuffer, startFrom, countOfSearch, indexOfTemplateInLibrary);
            if (DebugLog.isEnabled())
                DebugLog.verbose("060", "search:" + indexOfTemplateInLibrary[0] + " : " + indexOfTemplateInLibrary[1]);
            if (errorCode == ErrorCode.Ok) return indexOfTemplateInLibrary[0];
            return null;
        }

        /**
         * Issues ZAZRegModule, which takes no buffer arguments here; its status is stored and
         * returned, and the buffer ids involved are fixed by the driver call rather than chosen by
         * the caller.
         */
        @Deprecated
        public synchronized int mergeCharacterBufferAAndBToModelBuffer() {
            return errorCode = proxy.ZAZRegModule(DEV_ADDR);
        }

        /**
         * The library index must lie in 0..999 inclusive; 1000 or -1 throw
         * IllegalArgumentException before any driver call, so errorCode keeps its old value in
         * that case.
         */
        @Deprecated
        public synchronized int saveCharacter(int sourceCharacterBuffer, int writingIndexOfLibrary) {
            FingerprintCharacterBuffer.checkFingerprintCharacterBuffer(sourceCharacterBuffer);
            if (writingIndexOfLibrary < 0 || MaxTemplateIndex < writingIndexOfLibrary)
                throw new IllegalArgumentException();
            return errorCode = proxy.ZAZStoreChar(DEV_ADDR, sourceCharacterBuffer, writingIndexOfLibrary);
        }

        /**
         * Same 0..999 index rule as saveCharacter, checked before the driver call; the stored and
         * returned status comes from ZAZLoadChar.
         */
        @Deprecated
        public synchronized int loadCharacter(int destinationCharacterBuffer, int readingIndexOfLibrary) {
            FingerprintCharacterBuffer.checkFingerprintCharacterBuffer(destinationCharacterBuffer);
            if (readingIndexOfLibrary < 0 || MaxTemplateIndex < readingIndexOfLibrary)
                throw new IllegalArgumentException();
            return errorCode = proxy.ZAZLoadChar(DEV_ADDR, destinationCharacterBuffer, readingIndexOfLibrary);
        }

        /**
         * The 512-byte receive buffer has exactly FingerprintCharacter's fixed length, so the
         * wrapper's length check always passes here and the wrapper keeps its own copy. A non-Ok
         * status returns null, and the length output array is not read.
         */
        @Deprecated
        public synchronized FingerprintCharacter getCharacter(int sourceCharacterBuffer) {
            FingerprintCharacterBuffer.checkFingerprintCharacterBuffer(sourceCharacterBuffer);
            int[] piPackageLen = new int[2];
            byte[] pcBuff = new byte[512];
            if ((errorCode = proxy.ZAZUpChar(DEV_ADDR, sourceCharacterBuffer, pcBuff, piPackageLen)) == ErrorCode.Ok) {
                return new FingerprintCharacter(pcBuff);
            }
            return null;
        }

        /**
         * Reads the character's private byte array directly, without cloning, and sends its full
         * 512-byte length; a null character is refused before the driver is touched.
         */
        @Deprecated
        public synchronized int loadCharacter(int destinationCharacterBuffer, FingerprintCharacter fingerprintCharacter) {
            FingerprintCharacterBuffer.checkFingerprintCharacterBuffer(destinationCharacterBuffer);
            if (null == fingerprintCharacter) throw new IllegalArgumentException();
            return errorCode = proxy.ZAZDownChar(DEV_ADDR, destinationCharacterBuffer, fingerprintCharacter.bytes, fingerprintCharacter.bytes.length);
        }

        /**
         * Receives into a fresh 92160-char buffer that FingerprintImage then clones; any non-Ok
         * status returns null and leaves the reason in errorCode.
         */
        @Deprecated
        public synchronized FingerprintImage getImage() {
            int[] piPackageLen = new int[2];
            char[] pcBuff = new char[92160];
            if ((errorCode = proxy.ZAZUpImage(DEV_ADDR, pcBuff, piPackageLen)) == ErrorCode.Ok) {
                return new FingerprintImage(pcBuff);
            }
            return null;
        }

        /**
         * Sends the image's own char array with its length; images built through
         * FingerprintImage.newIntance may have any length, since that class does not check it.
         */
        @Deprecated
        public synchronized int loadImage(FingerprintImage fingerprintImage) {
            if (null == fingerprintImage) throw new IllegalArgumentException();
            return errorCode = proxy.ZAZDownImage(DEV_ADDR, fingerprintImage.chars, fingerprintImage.chars.length);
        }

        /**
         * Passes the image chars and the absolute path of fileToSave to ZAZImgData2BMP; the driver
         * status is stored and returned, and a null image throws first.
         */
        @Deprecated
        public synchronized int saveImage(FingerprintImage fpImage, File fileToSave) {
            if (null == fpImage) throw new IllegalArgumentException();
            return errorCode = proxy.ZAZImgData2BMP(fpImage.chars, fileToSave.getAbsolutePath());
        }

        /**
         * The file must exist and must not be a directory, otherwise IllegalArgumentException is
         * thrown; if the driver then rejects the file, null is returned with its status in
         * errorCode.
         */
        @Deprecated
        public synchronized FingerprintImage getImage(File fileBMP) {
            if (null == fileBMP) throw new IllegalArgumentException();
            if (!fileBMP.exists()) throw new IllegalArgumentException();
            if (fileBMP.isDirectory()) throw new IllegalArgumentException();
            int[] piPackageLen = new int[2];
            char[] pcBuff = new char[92160];
            if ((errorCode = proxy.ZAZGetImgDataFromBMP(fileBMP.getAbsolutePath(), pcBuff, piPackageLen)) == ErrorCode.Ok) {
                return new FingerprintImage(pcBuff);
            }
            return null;
        }

        /**
         * Three checks: startFrom in 0..999, count in 0..1000, and the range end at most 1000. For
         * example startFrom 999 with count 1 covers the last slot while count 2 throws; a count of
         * 0 passes all three checks and still reaches the driver.
         */
        @Deprecated
        public synchronized int deleteTemplatesOnChip(int startFrom, int count) {
            if (startFrom < 0 || MaxTemplateIndex < startFrom)
                throw new IllegalArgumentException();
            if (count < 0 || MaxTemplateCount < count)
                throw new IllegalArgumentException();
            if (startFrom + count > MaxTemplateCount) throw new IllegalArgumentException();
            return errorCode = proxy.ZAZDelChar(DEV_ADDR, startFrom, count);
        }

        /**
         * Clears the library in one driver call with no range arguments; the status is stored and
         * returned like the ranged delete.
         */
        @Deprecated
        public synchronized int deleteAllTemplatesOnChip() {
            return errorCode = proxy.ZAZEmpty(DEV_ADDR);
        }

        /**
         * The caller supplies the array that the driver fills, and its length is not checked here;
         * the status is stored and returned.
         */
        @Deprecated
        protected synchronized int readParTable(char[] parTable) {
            return errorCode = proxy.ZAZReadParTable(DEV_ADDR, parTable);
        }

        /**
         * Same argument rule and result handling as search, but through ZAZHighSpeedSearch;
         * startFrom 0 with count 1000 is the widest range that passes the check.
         */
        @Deprecated
        public synchronized Integer searchFast(int destinationCharacterBuffer, int startFrom, int count) {
            FingerprintCharacterBuffer.checkFingerprintCharacterBuffer(destinationCharacterBuffer);
            if (count < 0 || startFrom < 0 || MaxTemplateCount < startFrom + count)
                throw new IllegalArgumentException();
            int[] indexOfTemplateInLibrary = new int[2];
            errorCode = proxy.ZAZHighSpeedSearch(DEV_ADDR, destinationCharacterBuffer, startFrom, count, indexOfTemplateInLibrary);
            if (DebugLog.isEnabled())
                DebugLog.verbose("060", "search:" + indexOfTemplateInLibrary[0] + " : " + indexOfTemplateInLibrary[1]);
            if (errorCode == ErrorCode.Ok) return indexOfTemplateInLibrary[0];
            return null;
        }

        /**
         * The driver fills four ints, all of them logged when DebugLog is enabled; only the first
         * becomes the returned count, and a non-Ok status gives null instead.
         */
        @Deprecated
        public synchronized Integer getCountOfTemplatesInLibrary() {
            int[] piTotleCount = new int[4];
            errorCode = proxy.ZAZTemplateNum(DEV_ADDR, piTotleCount);
            if (errorOk()) {
                if (DebugLog.isEnabled())
                    DebugLog.verbose(FingerprintB.TAG, "templateNum:"
                            + piTotleCount[0] + ":" + piTotleCount[1] + ":"
                            + piTotleCount[2] + ":" + piTotleCount[3]);
                return piTotleCount[0];
            }
            return null;
        }

        /**
         * Sends the four password chars; toCharArray returns a copy, so the driver call cannot
         * change the Password object's own array.
         */
        @Deprecated
        public synchronized int setPassword(Password password) {
            if (null == password) throw new IllegalArgumentException();
            return errorCode = proxy.ZAZSetPwd(DEV_ADDR, password.toCharArray());
        }

        /**
         * Called by init(Password) right after opening; the raw status is stored, so a mismatch
         * stays visible through errorCode() until the next command overwrites it.
         */
        @Deprecated
        public synchronized int verifyPassword(Password password) {
            if (null == password) throw new IllegalArgumentException();
            return errorCode = proxy.ZAZVfyPwd(DEV_ADDR, password.toCharArray());
        }

        /**
         * Accepts page indexes 0 through 511 and reads 16 chars per page; on Ok they are wrapped
         * in a NotePage, otherwise null is returned with the status in errorCode.
         */
        @Deprecated
        public synchronized NotePage readNotePage(int notePageIndex) {
            if (notePageIndex < 0 || 512 <= notePageIndex) throw new IllegalArgumentException();
            char[] data = new char[16];
            errorCode = proxy.ZAZReadInfo(DEV_ADDR, notePageIndex, data);
            if (errorOk()) return NotePage.newIntance(data);
            return null;
        }

        /**
         * Same 0..511 range as readNotePage; the page chars are copied by toCharArray before they
         * go to the driver, and a null page throws first.
         */
        @Deprecated
        public synchronized int writeNotePage(int notePageIndex, NotePage notePage) {
            if (notePageIndex < 0 || 512 <= notePageIndex) throw new IllegalArgumentException();
            if (null == notePage) throw new IllegalArgumentException();
            return errorCode = proxy.ZAZWriteInfo(DEV_ADDR, notePageIndex, notePage.toCharArray());
        }

        /**
         * The rate goes straight to ZAZSetBaud without a range check; the status is stored and
         * returned.
         */
        protected synchronized int setBaudrate(int baudrate) {
            return errorCode = proxy.ZAZSetBaud(DEV_ADDR, baudrate);
        }

        /**
         * Level must be 1 to 5 inclusive; 0 or 6 throw IllegalArgumentException before any driver
         * call.
         */
        @Deprecated
        public synchronized int setSecurityLevel(int level) {
            if (level < 1 || 5 < level) throw new IllegalArgumentException();
            return errorCode = proxy.ZAZSetSecurLevel(DEV_ADDR, level);
        }

        /**
         * The packet size goes straight to ZAZSetPacketSize without a range check; the status is
         * stored and returned.
         */
        protected synchronized int setPacketSize(int packetSize) {
            return errorCode = proxy.ZAZSetPacketSize(DEV_ADDR, packetSize);
        }

        /**
         * The driver takes the path as a char array built by charsOf, so a path such as "/a" is
         * sent as three chars: '/', 'a' and a final zero char.
         */
        @Deprecated
        public synchronized int saveCharacter(int characterBuffer, File fileToSave) {
            FingerprintCharacterBuffer.checkFingerprintCharacterBuffer(characterBuffer);
            char[] filePath = charsOf(fileToSave.getAbsolutePath());
            return errorCode = proxy.ZAZUpChar2File(DEV_ADDR, characterBuffer, filePath);
        }

        /**
         * The path as a zero-terminated char array for the native driver
         */
        private char[] charsOf(String absolutePath) {
            // The array is one element longer than the path, and Java fills new arrays with zero,
            // so the last element stays zero without an explicit write; a path of length 5 gives
            // an array of 6 chars.
            int length = absolutePath.length();
            char[] cs = new char[length + 1];
            for (int i = 0; i < length; i++) {
                cs[i] = absolutePath.charAt(i);
            }
            return cs;
        }

        /**
         * A null file is refused; otherwise the absolute path is sent zero-terminated through
         * charsOf, and the driver status is stored and returned.
         */
        @Deprecated
        public synchronized int loadCharacter(int characterBuffer, File fileOfFpCharacter) {
            FingerprintCharacterBuffer.checkFingerprintCharacterBuffer(characterBuffer);
            if (null == fileOfFpCharacter) throw new IllegalArgumentException();
            char[] filePath = charsOf(fileOfFpCharacter.getAbsolutePath());
            return errorCode = proxy.ZAZDownCharFromFile(DEV_ADDR, characterBuffer, filePath);
        }

        /**
         * The high 16 bits come from the first char, the low 16 bits from the second one.
         */
        @Deprecated
        public synchronized Integer generateARandomNumber() {
            // Only the first two of the four chars are used. For example rd[0] = 0x1234 and rd[1]
            // = 0xABCD give 0x1234ABCD, while rd[0] = 0x8000 with rd[1] = 0 gives 0x80000000, a
            // negative int. A non-Ok status yields null.
            char[] rd = new char[4];
            errorCode = proxy.ZAZGetRandomData(DEV_ADDR, rd);
            if (errorOk()) {
                int high = (rd[0] & 0xFFFF) << 16;
                return (rd[1] & 0xFFFF) | high;
            }
            return null;
        }

        /**
         * Raw int statuses compared with driver results in ModuleMode1; Ok is 0 and CommErr is 1,
         * the two values init sets itself, and no constant is declared for 22.
         */
        public final class ErrorCode {
            public static final int Ok = 0;
            public static final int CommErr = 1;
            public static final int NoFinger = 2;
            public static final int GetImgErr = 3;
            public static final int FpTooDry = 4;
            public static final int FpTooWet = 5;
            public static final int FpDisorder = 6;
            public static final int LittleFeature = 7;
            public static final int NotMatch = 8;
            public static final int NotSearched = 9;
            public static final int MergeErr = 10;
            public static final int AddressOver = 11;
            public static final int ReadErr = 12;
            public static final int UpTempErr = 13;
            public static final int RecvErr = 14;
            public static final int UpImgErr = 15;
            public static final int DelTempErr = 16;
            public static final int ClearTempErr = 17;
            public static final int SleepErr = 18;
            public static final int InvalidPassword = 19;
            public static final int ResetErr = 20;
            public static final int InvalidImage = 21;
            public static final int HangoverUnremove = 23;
        }

        /**
         * 指纹样本字符
         *
         * @see ModuleMode1#getCharacter(int)
         */
        public static final class FingerprintCharacter {

            /**
             * Fixed 512-byte store: constructor input must have exactly this length and is copied
             * in, and toByteArray hands out a clone, so code outside ModuleMode1 cannot change the
             * held bytes.
             */
            private final byte[] bytes = new byte[512];

            private FingerprintCharacter(byte[] bytes) {
                if (bytes.length != this.bytes.length) {
                    throw new IllegalArgumentException(
                            "parameter length:" + bytes.length);
                }
                System.arraycopy(bytes, 0, this.bytes, 0, this.bytes.length);
            }

            /**
             * Rebuilds a character from previously saved bytes; any length other than 512, for
             * example 500, throws IllegalArgumentException with that length in the message.
             */
            public static FingerprintCharacter newIntance(byte[] bytes) {
                return new FingerprintCharacter(bytes);
            }

            public byte[] toByteArray() {
                return this.bytes.clone();
            }
        }

        /**
         * 指纹特征缓冲区
         */
        public static final class FingerprintCharacterBuffer {
            static void checkFingerprintCharacterBuffer(int characterBuffer) {
                // this module accepts any buffer id
            }

            /**
             * 指纹特征缓冲区A
             */
            public static final int CharacterBufferA = 1;
            /**
             * 指纹特征缓冲区B
             */
            public static final int CharacterBufferB = 2;
            public static final int ModelBuffer = 3;
        }

        /**
         * 指纹图像
         *
         * @see ModuleMode1#getImage()
         */
        public static final class FingerprintImage {
            /**
             * Cloned on the way in and again on the way out, so neither the driver buffer nor a
             * caller's array shares storage with the image; no length is enforced.
             */
            private final char[] chars;

            private FingerprintImage(char[] chars) {
                this.chars = chars.clone();
            }

            public char[] toCharArray() {
                return this.chars.clone();
            }

            /**
             * Wraps caller chars, for example ones kept from an earlier toCharArray, so they can
             * be passed to loadImage or saveImage.
             */
            public static FingerprintImage newIntance(char[] chars) {
                return new FingerprintImage(chars);
            }
        }

        /**
         * 指纹图像尺寸
         */
        public static final class FingerprintImageSize {
            /**
             * 指纹图像尺寸：256*288
             */
            public static final int ImageSize256x288 = 0;

            /**
             * 指纹图像尺寸： 256*360
             */
            public static final int ImageSize256x360 = 1;
        }

        /**
         * Always holds 16 chars: shorter input is copied to the front and the rest stays zero, so
         * 10 input chars leave positions 10 to 15 as zero, while 17 or more throw
         * IllegalArgumentException.
         */
        public static final class NotePage {
            private final char[] chars = new char[16];

            private NotePage(char[] chars) {
                if (chars.length > this.chars.length) throw new IllegalArgumentException();

                System.arraycopy(chars, 0, this.chars, 0, chars.length);
            }

            public static NotePage newIntance(char[] chars) {
                return new NotePage(chars);
            }

            public char[] toCharArray() {
                return this.chars.clone();
            }
        }

        /**
         * 指纹识别模块系统的密码
         */
        public static final class Password {
            /**
             * Always four chars; the private constructor copies up to four, and both factories
             * supply exactly four, the array form rejecting null or any other length with
             * IllegalArgumentException.
             */
            private final char[] chars = new char[4];

            public char[] toCharArray() {
                return this.chars.clone();
            }

            private Password(char[] chars) {
                if (chars.length > this.chars.length)
                    throw new IllegalArgumentException();
                System.arraycopy(chars, 0, this.chars, 0, chars.length);
            }

            public static Password newIntance(char char0, char char1, char char2, char char3) {
                return new Password(new char[]{
                        char0, char1, char2, char3
                });
            }

            public static Password newIntance(char[] chars) {
                if (null == chars) throw new IllegalArgumentException();
                if (chars.length != 4) throw new IllegalArgumentException();
                return new Password(chars);
            }

        }

        /**
         * Private constructor: the class only groups the match result type.
         */
        public static final class Result {
            private Result() {

            }

            /**
             * Immutable pair of the raw status and the first score slot; here the score is a
             * primitive int and is never null, unlike the ModuleMode1Api2 result of the same name.
             */
            public static final class ResultOfMatchCharacterBufferAAndB {
                private final int errorCode;
                private final int score;

                private ResultOfMatchCharacterBufferAAndB(int errorCode, int score) {
                    this.errorCode = errorCode;
                    this.score = score;
                }

                public int errorCode() {
                    return errorCode;
                }

                public int score() {
                    return score;
                }
            }
        }
    }


    /**
     * Delegates each device command to the shared FingerprintModelBImpl instance and reports
     * ErrorCode values or Result objects, so unlike ModuleMode1 it keeps no status field between
     * calls.
     */
    public static final class ModuleMode1Api2 {
        /**
         * Library limits for this interface's range checks: indexes 0 to 999, and start plus count
         * at most 1000.
         */
        private static final int MaxTemplateCount = 1000;
        private static final int MaxTemplateIndex = 999;

        /**
         * Log tag for this interface, built from the outer TAG with a suffix.
         */
        private static final String TAG = FingerprintB.TAG + ".ModuleMode1";
        private static final boolean useOldImpl = false;

        private final android060 proxy;
        /**
         * Shared singleton taken in the constructor; device work below goes through it, and each
         * of its result codes is turned into this class's ErrorCode with
         * getCommonError().getErrorCode().
         */
        private final FingerprintModelBImpl proxyBImpl;

        private ModuleMode1Api2() {
            proxy = null;
            proxyBImpl = FingerprintModelBImpl.getInstance();
        }

        //////////////////////////////// [0] [Set of Command]

        /**
         * Turn on the module
         */
        @Deprecated
        public synchronized ErrorCode init() {
            // Maps the boolean from initialize to Ok or CommErr; no finer reason is available from
            // this call.
            if (proxyBImpl.initialize()) return ErrorCode.Ok;
            else return ErrorCode.CommErr;
        }

        /**
         * A null password fails the precondition before any device work. A failed initialize or a
         * failed password check calls uninit and returns that failing code, for example
         * InvalidPassword from verifyPassword; uninit is skipped only when both steps report Ok.
         */
        public synchronized ErrorCode init(final Password password) {
            Preconditions2.checkArgument(null != password);
            if (DebugLog.isEnabled()) DebugLog.verbose(TAG, "init");
            ErrorCode errorCode = this.init();
            if (ErrorCode.Ok != errorCode) {
                this.uninit();
                return errorCode;
            }
            errorCode = this.verifyPassword(password);
            if (ErrorCode.Ok != errorCode) {
                this.uninit();
                return errorCode;
            }
            return errorCode;
        }

        /**
         * Releases through FingerprintModelBImpl; nothing is returned, so a failed release is not
         * reported to the caller.
         */
        public synchronized void uninit() {
            if (DebugLog.isEnabled()) DebugLog.verbose(TAG, "uninit");
            proxyBImpl.release();
        }

        /**
         * Collected fingerprint image on the fingerprint sensor, if captured, leaving the image to ImageBuffer, immediately return; Otherwise, immediately returned.
         */
        public synchronized ErrorCode tryCaptureFingerprintOnSensor() {
            // The capture status arrives in a result object; IOException and TimeoutException are
            // printed and reported as CommErr, the same pattern most commands of this class
            // follow.
            try {
                return proxyBImpl.captureFingerprint().getCommonError().getErrorCode();
            } catch (IOException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            } catch (TimeoutException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            }
        }

        /**
         * Image in the buffer fingerprint image to generate fingerprint original file, and store it in the specified feature buffer.
         *
         * @throws IllegalArgumentException
         */
        public synchronized ErrorCode generateCharacterByImageOnChip(int destinationCharacterBuffer) {
            // Only ids below CharacterBufferA are rejected here; the returned code comes from the
            // result of generateCharacter.
            FingerprintCharacterBuffer.checkFingerprintCharacterBuffer(destinationCharacterBuffer);
            try {
                return proxyBImpl.generateCharacter(destinationCharacterBuffer).getCommonError().getErrorCode();
            } catch (IOException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            } catch (TimeoutException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            }
        }

        /**
         * File buffer A and B to do exact match, and get the matching score.
         */
        public synchronized Result.ResultOfMatchCharacterBufferAAndB matchCharacterBufferAAndB() {
            try {
                // The score is passed through as an Integer; after an exception the result holds
                // CommErr and a null score, so callers must check errorCode() before unboxing
                // score().
                final FingerprintModelBImpl.MatchResult matchResult = proxyBImpl.matchCharacters();
                return
                        new Result.ResultOfMatchCharacterBufferAAndB(matchResult.errorCode.getCommonError().getErrorCode(), matchResult.score);
            } catch (IOException e) {
                e.printStackTrace();
                return
                        new Result.ResultOfMatchCharacterBufferAAndB(ErrorCode.CommErr, null);
            } catch (TimeoutException e) {
                e.printStackTrace();
                return
                        new Result.ResultOfMatchCharacterBufferAAndB(ErrorCode.CommErr, null);
            }
        }

        /**
         * Characters in the buffer file with library templates, search to match templates if No., score.
         * Search scope in the librarystartFrom to (startFrom+countOfSearch)
         *
         * @param destinationCharacterBuffer characterBuffer ID
         * @throws IllegalArgumentException
         */
        public synchronized Result.ResultOfSearch search(int destinationCharacterBuffer, int startFrom, int countOfSearch) {
            FingerprintCharacterBuffer.checkFingerprintCharacterBuffer(destinationCharacterBuffer);
            try {
                // The whole SearchResult is copied into ResultOfSearch, status, index and score
                // included; an exception gives CommErr with index and score both null.
                final FingerprintModelBImpl.SearchResult searchResult =
                        proxyBImpl.search(destinationCharacterBuffer, startFrom, countOfSearch);
                return new Result.ResultOfSearch(searchResult);
            } catch (IOException e) {
                e.printStackTrace();
                return new Result.ResultOfSearch(ErrorCode.CommErr, null, null);
            } catch (TimeoutException e) {
                e.printStackTrace();
                return new Result.ResultOfSearch(ErrorCode.CommErr, null, null);
            }
        }

        /**
         * Merge character buffers A and B to get a template.
         */
        public synchronized ErrorCode mergeCharacterBufferAAndB() {
            try {
                // The merge result's code is converted and returned; transport failures become
                // CommErr like the other commands.
                return proxyBImpl.mergeCharacters().getCommonError().getErrorCode();
            } catch (IOException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            } catch (TimeoutException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            }
        }

        /**
         * Bring the feature buffer the feature to the library to save space inside the library as specified number of fingerprint template.
         *
         * @param sourceCharacterBuffer 0x01-buffer A,0x02-buffer B
         * @param writingIndexOfLibrary index of the fingerprint template [0,999]
         * @return error code
         */
        public synchronized ErrorCode saveCharacter(int sourceCharacterBuffer, int writingIndexOfLibrary) {
            FingerprintCharacterBuffer.checkFingerprintCharacterBuffer(sourceCharacterBuffer);
            // The index range 0..999 is checked before delegating, so 1000 throws
            // IllegalArgumentException instead of coming back as an ErrorCode.
            if (writingIndexOfLibrary < 0 || writingIndexOfLibrary > MaxTemplateIndex)
                throw new IllegalArgumentException();
            try {
                return proxyBImpl.saveCharacter(sourceCharacterBuffer, writingIndexOfLibrary).getCommonError().getErrorCode();
            } catch (IOException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            } catch (TimeoutException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            }
        }

        /**
         * Library templates specify the location to read the feature transfer to the specified buffer.
         *
         * @param destinationCharacterBuffer 0x01-buffer A,0x02-buffer B
         * @param readingIndexOfLibrary      index of the fingerprint template [0,999]
         * @throws IllegalArgumentException
         */
        public synchronized ErrorCode loadCharacter(int destinationCharacterBuffer, int readingIndexOfLibrary) {
            FingerprintCharacterBuffer.checkFingerprintCharacterBuffer(destinationCharacterBuffer);
            // Same 0..999 index rule as saveCharacter, checked before loadCharacterFromLibrary is
            // called.
            if (readingIndexOfLibrary < 0 || readingIndexOfLibrary > MaxTemplateIndex)
                throw new IllegalArgumentException();
            try {
                return proxyBImpl.loadCharacterFromLibrary(destinationCharacterBuffer, readingIndexOfLibrary).getCommonError().getErrorCode();
            } catch (IOException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            } catch (TimeoutException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            }
        }

        /**
         * Upload buffer character
         */
        public synchronized Result.ResultOfGetCharacter getCharacter(int sourceCharacterBuffer) {
            FingerprintCharacterBuffer.checkFingerprintCharacterBuffer(sourceCharacterBuffer);
            try {
                // ResultOfGetCharacter copies the code and the character from the
                // FingerprintModelBImpl result; after an exception it holds CommErr and a null
                // character.
                final FingerprintModelBImpl.GetCharacterResult getCharacterResult = proxyBImpl.getCharacter(sourceCharacterBuffer);
                return new Result.ResultOfGetCharacter(getCharacterResult);
            } catch (IOException e) {
                e.printStackTrace();
                return new Result.ResultOfGetCharacter(ErrorCode.CommErr);
            } catch (TimeoutException e) {
                e.printStackTrace();
                return new Result.ResultOfGetCharacter(ErrorCode.CommErr);
            }
        }

        /**
         * Download buffer character
         *
         * @param destinationCharacterBuffer characterBuffer
         */
        @Deprecated
        public synchronized ErrorCode loadCharacter(int destinationCharacterBuffer, FingerprintCharacter fingerprintCharacter) {
            FingerprintCharacterBuffer.checkFingerprintCharacterBuffer(destinationCharacterBuffer);
            if (null == fingerprintCharacter) throw new IllegalArgumentException();
            try {
                // The caller's character object is handed on as given after the null check; only
                // the resulting code comes back.
                return proxyBImpl
                        .loadCharacterFromCaller(destinationCharacterBuffer, fingerprintCharacter)
                        .getCommonError()
                        .getErrorCode();
            } catch (IOException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            } catch (TimeoutException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            }
        }

        /**
         * Upload fingerprint image
         */
        public synchronized Result.ResultOfGetImage getImage() {
            try {
                // The image and its code come from GetImageResult; an exception gives a result
                // with CommErr and no image.
                final FingerprintModelBImpl.GetImageResult getImageResult = proxyBImpl.getImage();
                return new Result.ResultOfGetImage(getImageResult);
            } catch (IOException e) {
                e.printStackTrace();
                return new Result.ResultOfGetImage(ErrorCode.CommErr);
            } catch (TimeoutException e) {
                e.printStackTrace();
                return new Result.ResultOfGetImage(ErrorCode.CommErr);
            }
        }

        /**
         * Download the fingerprint image
         */
        @Deprecated
        public synchronized ErrorCode loadImage(FingerprintImage fingerprintImage) {
            if (null == fingerprintImage) throw new IllegalArgumentException();
            try {
                // The image object is handed to FingerprintModelBImpl as given after the null
                // check; the resulting code is converted and returned.
                return proxyBImpl.loadImage(fingerprintImage).getCommonError().getErrorCode();
            } catch (IOException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            } catch (TimeoutException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            }
        }

        /**
         * Save the fingerprint image to a BMP file
         */
        public synchronized ErrorCode saveImage(FingerprintImage fpImage, File fileToSave) throws IOException {
            // Unlike the other commands, failures are not mapped to CommErr: an IOException from
            // FingerprintModelBImpl.saveImage reaches the caller, and Ok is returned whenever the
            // call completes.
            if (null == fpImage) throw new IllegalArgumentException();
            proxyBImpl.saveImage(fpImage, fileToSave);
            return ErrorCode.Ok;
        }

        /**
         * Read image file from BMP fingerprint
         */
        public synchronized FingerprintImage getImage(File fileBMP) {
            if (null == fileBMP) throw new IllegalArgumentException();
            if (!fileBMP.exists()) throw new IllegalArgumentException();
            if (fileBMP.isDirectory()) throw new IllegalArgumentException();

            // No ErrorCode is produced here: the image from readImageFromFile, or null, is
            // returned unchanged by the branch below.
            final FingerprintImage fingerprintImage = proxyBImpl.readImageFromFile(fileBMP);
            if (null == fingerprintImage) {
                return null;
            } else {
                return fingerprintImage;
            }
        }

        /**
         * Delete a number of library template
         *
         * @param startFrom index of the first template [0,999]
         * @param count     count of templates to delete
         * @return error code
         */
        public synchronized ErrorCode deleteTemplatesOnChip(int startFrom, int count) {
            // Same three checks as ModuleMode1: startFrom in 0..999, count in 0..1000, and
            // startFrom + count at most 1000, so startFrom 0 with count 1000 is the widest range
            // allowed.
            if (startFrom < 0 || startFrom > MaxTemplateIndex)
                throw new IllegalArgumentException();
            if (count < 0 || count > MaxTemplateCount)
                throw new IllegalArgumentException();
            if (startFrom + count > MaxTemplateCount) throw new IllegalArgumentException();
            try {
                return proxyBImpl.deleteTemplates(startFrom, count).getCommonError().getErrorCode();
            } catch (IOException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            } catch (TimeoutException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            }
        }

        /**
         * Delete all the library template
         *
         * @return error code
         */
        public synchronized ErrorCode deleteAllTemplatesOnChip() {
            try {
                // Clears the library through FingerprintModelBImpl with no range arguments; the
                // converted code is returned.
                return proxyBImpl.deleteAllTemplates().getCommonError().getErrorCode();
            } catch (IOException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            } catch (TimeoutException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            }
        }

        /**
         * Character in the buffer file with a library template search, match the template number if they
         * give points, like. The difference is: only to find the first library template that meets the requirements of
         * CharacterBuffer, and then immediately returns.
         */
        public synchronized Result.ResultOfSearchFast searchFast(int destinationCharacterBuffer, int startFrom, int count) {
            // The combined range must end at or before 1000: startFrom 500 with count 500 passes,
            // count 501 throws IllegalArgumentException before any device work.
            FingerprintCharacterBuffer.checkFingerprintCharacterBuffer(destinationCharacterBuffer);
            if (count < 0 || startFrom < 0 || MaxTemplateCount < startFrom + count)
                throw new IllegalArgumentException();
            try {
                final FingerprintModelBImpl.SearchResult searchResult =
                        proxyBImpl.hiSpeedSearch(destinationCharacterBuffer, startFrom, count);
                return new Result.ResultOfSearchFast(searchResult);
            } catch (IOException e) {
                e.printStackTrace();
                return new Result.ResultOfSearchFast(ErrorCode.CommErr);
            } catch (TimeoutException e) {
                e.printStackTrace();
                return new Result.ResultOfSearchFast(ErrorCode.CommErr);
            }
        }

        public synchronized Result.ResultOfGetCountOfTemplatesInLibrary getCountOfTemplatesInLibrary() {
            try {
                // The count and its code come from GetCountResult; an exception gives CommErr with
                // a null count.
                final FingerprintModelBImpl.GetCountResult countResult = proxyBImpl.getTemplateCount();
                return new Result.ResultOfGetCountOfTemplatesInLibrary(countResult);
            } catch (IOException e) {
                e.printStackTrace();
                return new Result.ResultOfGetCountOfTemplatesInLibrary(ErrorCode.CommErr);
            } catch (TimeoutException e) {
                e.printStackTrace();
                return new Result.ResultOfGetCountOfTemplatesInLibrary(ErrorCode.CommErr);
            }
        }

        /**
         * Set system password
         *
         * @return error code
         */
        public synchronized ErrorCode setPassword(Password password) {
            if (null == password) throw new IllegalArgumentException();
            try {
                // The Password object is passed to FingerprintModelBImpl as given; only the
                // resulting code comes back.
                return proxyBImpl.setPassword(password).getCommonError().getErrorCode();
            } catch (IOException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            } catch (TimeoutException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            }
        }

        /**
         * Validating the System password
         *
         * @return error code
         */
        public synchronized ErrorCode verifyPassword(Password password) {
            if (null == password) throw new IllegalArgumentException();
            try {
                // init(Password) calls this right after initialize, and the code returned here
                // decides whether init keeps the module open or calls uninit.
                return proxyBImpl.verifyPassword(password).getCommonError().getErrorCode();
            } catch (IOException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            } catch (TimeoutException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            }
        }

        /**
         * Read notebook of No.
         */
        public synchronized Result.ResultOfReadNotePage readNotePage(int notePageIndex) {
            // Pages run from 0 to 15 in this interface, the upper bound 16 being exclusive, so 16
            // or -1 throw; readNotePage2 does the actual read.
            final int NotePageMin = 0;
            final int NotePageMaxEx = 16;
            if (notePageIndex < NotePageMin || notePageIndex >= NotePageMaxEx)
                throw new IllegalArgumentException();
            try {
                final FingerprintModelBImpl.ReadNotePageResult readNotePageResult = proxyBImpl.readNotePage2(notePageIndex);
                return new Result.ResultOfReadNotePage(readNotePageResult);
            } catch (IOException e) {
                e.printStackTrace();
                return new Result.ResultOfReadNotePage(ErrorCode.CommErr);
            } catch (TimeoutException e) {
                e.printStackTrace();
                return new Result.ResultOfReadNotePage(ErrorCode.CommErr);
            }
        }

        /**
         * Write notebook of No.
         *
         * @param notePageIndex [0,15]
         * @return error code
         */
        public synchronized ErrorCode writeNotePage(int notePageIndex,
                                                    NotePage notePage) {
            // Same 0..15 page range as readNotePage, checked through Preconditions2 instead of an
            // explicit throw.
            Preconditions2.checkArgument(notePageIndex >= 0 && notePageIndex <= 15);
            Preconditions2.checkArgument(null != notePage);
            try {
                return proxyBImpl.writeNotePage(notePageIndex, notePage).getCommonError().getErrorCode();
            } catch (IOException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            } catch (TimeoutException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            }
        }

        /**
         * Set the level of security, the higher the level, the lower the probability of error acceptance, more difficult to go through
         *
         * @param level [1, 5]
         * @return error code
         */
        public synchronized ErrorCode setSecurityLevel(int level) {
            // Level must be 1 to 5 inclusive; 0 or 6 throw IllegalArgumentException before any
            // device work.
            if (level < 1 || level > 5) throw new IllegalArgumentException();
            try {
                return proxyBImpl.setSecurityLevel(level).getCommonError().getErrorCode();
            } catch (IOException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            } catch (TimeoutException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            }
        }

        /**
         * Save the buffer file to the file specified character
         *
         * @param characterBuffer 0x01-buffer A,0x02-buffer B
         */
        public synchronized ErrorCode saveCharacter(int characterBuffer,
                                                    File fileToSave) {
            FingerprintCharacterBuffer.checkFingerprintCharacterBuffer(characterBuffer);
            try {
                // The file is passed to FingerprintModelBImpl as a File object, not as a
                // zero-terminated char path as in ModuleMode1.
                return proxyBImpl.saveCharacterToFile(characterBuffer, fileToSave).getCommonError().getErrorCode();
            } catch (IOException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            } catch (TimeoutException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            }
        }

        /**
         * Download the specified file character to character buffers specified
         *
         * @param characterBuffer 0x01-buffer A,0x02-buffer B
         */
        @Deprecated
        public synchronized ErrorCode loadCharacter(int characterBuffer,
                                                    File fileOfFpCharacter) {
            FingerprintCharacterBuffer.checkFingerprintCharacterBuffer(characterBuffer);
            if (null == fileOfFpCharacter) throw new IllegalArgumentException();
            try {
                // The file is passed on after the buffer and null checks; only the resulting code
                // is returned.
                return proxyBImpl.loadCharacterFromFile(characterBuffer, fileOfFpCharacter).getCommonError().getErrorCode();
            } catch (IOException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            } catch (TimeoutException e) {
                e.printStackTrace();
                return ErrorCode.CommErr;
            }
        }

        /**
         * Generated randomly non an integer number
         */
        public synchronized Result.ResultOfGenerateARandomNumber generateARandomNumber() {
            try {
                // The number is produced inside FingerprintModelBImpl; this method only repackages
                // it with its code, and an exception gives CommErr with a null number.
                final FingerprintModelBImpl.GenerateRandomNumberResult generateRandomNumberResult =
                        proxyBImpl.generateRandomNumber();
                return new Result.ResultOfGenerateARandomNumber(generateRandomNumberResult);
            } catch (IOException e) {
                e.printStackTrace();
                return new Result.ResultOfGenerateARandomNumber(ErrorCode.CommErr);
            } catch (TimeoutException e) {
                e.printStackTrace();
                return new Result.ResultOfGenerateARandomNumber(ErrorCode.CommErr);
            }
        }

        /**
         * Read the storage space template used
         */
        public synchronized Result.ResultOfGetLibraryStorageInfo getLibraryStorageInfo() {
            try {
                // The storage info and its code come from GetStorageInfoResult; an exception
                // leaves the info null with CommErr.
                final FingerprintModelBImpl.GetStorageInfoResult getStorageInfoResult = proxyBImpl.getStorageInfo();
                return new Result.ResultOfGetLibraryStorageInfo(getStorageInfoResult);
            } catch (IOException e) {
                e.printStackTrace();
                return new Result.ResultOfGetLibraryStorageInfo(ErrorCode.CommErr);
            } catch (TimeoutException e) {
                e.printStackTrace();
                return new Result.ResultOfGetLibraryStorageInfo(ErrorCode.CommErr);
            }
        }

        /**
         * Enum statuses for this interface; values reach it through
         * FingerprintModelBImpl.CommonErrorCode and getErrorCode, and the catch blocks above add
         * CommErr for transport failures.
         */
        public enum ErrorCode {
            Ok,
            PackageError,
            NoFinger,
            GetImgErr,
            FpTooDry,
            FpTooWet,
            FpDisorder,
            LittleFeature,
            NotMatch,
            NotSearched,
            MergeErr,
            AddressOver,
            ReadErr,
            UpTempErr,
            RecvErr,
            UpImgErr,
            DelTempErr,
            ClearTempErr,
            SleepErr,
            InvalidPassword,
            ResetErr,
            InvalidImage,
            HangoverUnremove,
            FlashRwErr,
            UnDefined,
            InvalidRegister,
            InvalidRegisterContent,
            InvalidNoteIndex,
            PortAccessFailed,
            VerifyPasswordPlease,
            CommErr,
            Unknown,
            ;


            /**
             * Converts a numeric status through CommonErrorCode.fromNumber, so the
             * number-to-constant mapping is defined there and not by the order of this enum.
             */
            public static ErrorCode ValueOf(Integer errorCode) {
                return FingerprintModelBImpl.CommonErrorCode.fromNumber(errorCode).getErrorCode();
            }

            public boolean isOk() {
                return this == ErrorCode.Ok;
            }
        }

        /**
         * Password for the communication between the host and the fingerprint module
         */
        public static abstract class Password {
            /**
             * Construction requires the instance to be a
             * FingerprintModelBImpl.FingerprintTypes.PasswordImpl, checked through
             * Preconditions2.checkState, so PasswordImpl is the only subclass that passes.
             */
            protected Password() {
                Preconditions2.checkState(false || this instanceof FingerprintModelBImpl.FingerprintTypes.PasswordImpl);
            }

            /**
             * Two preset four-byte passwords built through PasswordImpl.create; newInstance below
             * accepts any four bytes instead.
             */
            public static Password newInstanceOfDefaultPassword1() {
                return FingerprintModelBImpl.FingerprintTypes.PasswordImpl.create(new byte[]{
                        (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF
                });
            }

            public static Password newInstanceOfDefaultPassword2() {
                return FingerprintModelBImpl.FingerprintTypes.PasswordImpl.create(new byte[]{
                        (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00
                });
            }

            public static Password newInstance(byte char1, byte char2, byte char3, byte char4) {
                return FingerprintModelBImpl.FingerprintTypes.PasswordImpl.create(new byte[]{
                        char1, char2, char3, char4
                });
            }
        }


        /**
         * fingerprint intensity image
         */
        public static abstract class FingerprintImage {
            /**
             * Same construction rule as Password, with FingerprintImageImpl as the one subclass
             * that passes the check.
             */
            protected FingerprintImage() {
                Preconditions2.checkState(false || this instanceof FingerprintModelBImpl.FingerprintTypes.FingerprintImageImpl);
            }

            /**
             * Wraps caller bytes through FingerprintImageImpl.create; no length check happens in
             * this method.
             */
            public static FingerprintImage newIntance(byte[] bytes) {
                return FingerprintModelBImpl.FingerprintTypes.FingerprintImageImpl.create(bytes);
            }

            public abstract byte[] toByteArray();
        }

        /**
         * A fingerprint feature file
         */
        public static abstract class FingerprintCharacter {
            /**
             * Same construction rule as Password, with FingerprintCharacterImpl as the one
             * subclass that passes the check.
             */
            protected FingerprintCharacter() {
                Preconditions2.checkState(false || this instanceof FingerprintModelBImpl.FingerprintTypes.FingerprintCharacterImpl);
            }

            /**
             * Rebuilds a character from caller bytes through FingerprintCharacterImpl.create; no
             * length check happens in this method.
             */
            public static FingerprintCharacter newIntance(byte[] bytes) {
                return FingerprintModelBImpl.FingerprintTypes.FingerprintCharacterImpl.create(bytes);
            }

            public abstract byte[] toByteArray();
        }

        /**
         * A page of the notebook, 16 pages in total
         */
        public static abstract class NotePage {
            /**
             * Same construction rule as Password, with NotePageImpl as the one subclass that
             * passes the check.
             */
            protected NotePage() {
                Preconditions2.checkState(false || this instanceof FingerprintModelBImpl.FingerprintTypes.NotePageImpl);
            }

            public abstract byte[] toByteArray();

            /**
             * Wraps caller bytes through NotePageImpl.create, ready for writeNotePage.
             */
            public static NotePage newIntance(byte[] bytes) {
                return FingerprintModelBImpl.FingerprintTypes.NotePageImpl.create(bytes);
            }
        }

        public static abstract class LibraryStorageInfo {
            protected LibraryStorageInfo() {
                // Same construction rule as Password, with StorageInfoImpl as the one subclass
                // that passes the check.
                Preconditions2.checkState(false || this instanceof FingerprintModelBImpl.FingerprintTypes.StorageInfoImpl);
            }

            /**
             * Two views of the library: the indexes that hold templates and the ones that are
             * free.
             */
            public abstract int[] indexesUsedInLibrary();

            public abstract int[] indexesUnusedInLibrary();

        }

        /**
         * 指纹特征缓冲区
         */
        public static final class FingerprintCharacterBuffer {
            /**
             * Only the lower bound is tested: 0 or -1 throw IllegalArgumentException, while 1, 2
             * and any larger id pass on to FingerprintModelBImpl.
             */
            static void checkFingerprintCharacterBuffer(int characterBuffer) {
                if (characterBuffer < FingerprintCharacterBuffer.CharacterBufferA) {
                    throw new IllegalArgumentException("destinationCharacterBuffer[1,3]:" + characterBuffer);
                }
            }

            /**
             * 指纹特征缓冲区A
             */
            public static final int CharacterBufferA = 1;
            /**
             * 指纹特征缓冲区B
             */
            public static final int CharacterBufferB = 2;
        }


        /**
         * Private constructor; the class groups immutable result types, each pairing an ErrorCode
         * with a payload that is null when built after an exception.
         */
        public static final class Result {
            private Result() {

            }

            /**
             * 结果<br/>
             * Push to read CharacterBuffer character to the host
             */
            public static final class ResultOfGetCharacter {
                private final ErrorCode errorCode;
                private final FingerprintCharacter fingerprintCharacter;

                /**
                 * Failure form used by the catch blocks: the character stays null.
                 */
                ResultOfGetCharacter(ErrorCode errorCode) {
                    this.errorCode = errorCode;
                    this.fingerprintCharacter = null;
                }

                ResultOfGetCharacter(FingerprintCharacter fingerprintCharacter) {
                    this.errorCode = ErrorCode.Ok;
                    this.fingerprintCharacter = fingerprintCharacter;
                }

                /**
                 * Copies the converted code and the character from the FingerprintModelBImpl
                 * result without checking one against the other.
                 */
                ResultOfGetCharacter(FingerprintModelBImpl.GetCharacterResult getCharacterResult) {
                    this.errorCode = getCharacterResult.errorCode.getCommonError().getErrorCode();
                    this.fingerprintCharacter = getCharacterResult.fingerprintCharacter;
                }

                public ErrorCode errorCode() {
                    return errorCode;
                }

                public FingerprintCharacter fingerprintCharacter() {
                    return fingerprintCharacter;
                }

                @Override
                public String toString() {
                    // Field values are printed only while DebugLog is enabled; otherwise the
                    // default Object string is returned, so logs without debugging show no field
                    // values.
                    if (DebugLog.isEnabled())
                        return "ResultOfGetCharacter[" +
                                "errorCode:" + errorCode +
                                " fingerprintCharacter:" + fingerprintCharacter;
                    else return super.toString();
                }
            }

            /**
             * 结果<br/>
             * Characters in the buffer file with library templates, search to match templates if No., score.
             */
            public static final class ResultOfSearch {
                /**
                 * Index and score are boxed so they can be null, as after an exception in search.
                 */
                private final ErrorCode errorCode;
                private final Integer indexOfTemplateInLibrary;
                private final Integer score;

                ResultOfSearch(FingerprintModelBImpl.SearchResult searchResult) {
                    this.errorCode = searchResult.errorCode.getCommonError().getErrorCode();
                    this.indexOfTemplateInLibrary = searchResult.indexOfTemplate;
                    this.score = searchResult.score;
                }

                ResultOfSearch(ErrorCode errorCode, Integer indexOfTemplateInLibrary, Integer score) {
                    this.errorCode = errorCode;
                    this.indexOfTemplateInLibrary = indexOfTemplateInLibrary;
                    this.score = score;
                }

                ResultOfSearch(ErrorCode errorCode) {
                    this.errorCode = errorCode;
                    this.indexOfTemplateInLibrary = null;
                    this.score = null;
                }

                public ErrorCode errorCode() {
                    return errorCode;
                }

                public Integer indexOfTemplateInLibrary() {
                    return indexOfTemplateInLibrary;
                }

                public Integer score() {
                    return score;
                }

                @Override
                public String toString() {
                    if (DebugLog.isEnabled())
                        return "ResultOfSearch[" +
                                "errorCode:" + errorCode +
                                " indexOfTemplatesInLibrary:" + indexOfTemplateInLibrary +
                                " score:" + score;
                    else return super.toString();
                }
            }

            /**
             * 结果<br/>
             *
             * @see ModuleMode1Api2#searchFast(int, int, int)
             */
            public static final class ResultOfSearchFast {
                /**
                 * Same shape as ResultOfSearch, filled from the SearchResult of hiSpeedSearch;
                 * index and score are null after an exception.
                 */
                private final ErrorCode errorCode;
                private final Integer indexOfTemplateInLibrary;
                private final Integer score;

                ResultOfSearchFast(FingerprintModelBImpl.SearchResult searchResult) {
                    this.errorCode = searchResult.errorCode.getCommonError().getErrorCode();
                    this.indexOfTemplateInLibrary = searchResult.indexOfTemplate;
                    this.score = searchResult.score;
                }

                ResultOfSearchFast(ErrorCode errorCode, Integer indexOfTemplateInLibrary, Integer score) {
                    this.errorCode = errorCode;
                    this.indexOfTemplateInLibrary = indexOfTemplateInLibrary;
                    this.score = score;
                }

                ResultOfSearchFast(ErrorCode errorCode) {
                    this.errorCode = errorCode;
                    this.indexOfTemplateInLibrary = null;
                    this.score = null;
                }

                public ErrorCode errorCode() {
                    return errorCode;
                }

                public Integer indexOfTemplateInLibrary() {
                    return indexOfTemplateInLibrary;
                }

                public Integer score() {
                    return score;
                }

                @Override
                public String toString() {
                    if (DebugLog.isEnabled())
                        return "ResultOfSearchFast["
                                + "errorCode:" + errorCode
                                + " indexOfTemplatesInLibrary:" + indexOfTemplateInLibrary
                                + " score:" + score
                                ;
                    else
                        return super.toString();
                }
            }


            public static final class ResultOfMatchCharacterBufferAAndB {
                /**
                 * The score is an Integer and may be null after an exception, unlike the primitive
                 * int score of ModuleMode1's result with the same name.
                 */
                private final ErrorCode errorCode;
                private final Integer score;

                ResultOfMatchCharacterBufferAAndB(FingerprintModelBImpl.MatchResult getCharacterResult) {
                    this.errorCode = getCharacterResult.errorCode.getCommonError().getErrorCode();
                    this.score = getCharacterResult.score;
                }

                ResultOfMatchCharacterBufferAAndB(ErrorCode errorCode, Integer score) {
                    this.errorCode = errorCode;
                    this.score = score;
                }

                public ErrorCode errorCode() {
                    return errorCode;
                }

                public Integer score() {
                    return score;
                }

                @Override
                public String toString() {
                    if (DebugLog.isEnabled())
                        return "ResultOfMatchCharacterBufferAAndB["
                                + "errorCode:" + errorCode
                                + " score:" + score
                                ;
                    else
                        return super.toString();
                }
            }


            public static final class ResultOfGetLibraryStorageInfo {
                /**
                 * Holds the storage info from getStorageInfo, or null together with CommErr after
                 * an exception.
                 */
                private final ErrorCode errorCode;
                private final LibraryStorageInfo info;

                ResultOfGetLibraryStorageInfo(ErrorCode errorCode) {
                    this(errorCode, null);
                }

                ResultOfGetLibraryStorageInfo(LibraryStorageInfo info) {
                    this(ErrorCode.Ok, info);
                }

                ResultOfGetLibraryStorageInfo(ErrorCode errorCode, LibraryStorageInfo info) {
                    this.errorCode = errorCode;
                    this.info = info;
                }

                ResultOfGetLibraryStorageInfo(FingerprintModelBImpl.GetStorageInfoResult getStorageInfoResult) {
                    this.errorCode = getStorageInfoResult.errorCode.getCommonError().getErrorCode();
                    this.info = getStorageInfoResult.storageInfo;
                }

                public ErrorCode errorCode() {
                    return errorCode;
                }

                public LibraryStorageInfo libraryStorageInfo() {
                    return info;
                }

                @Override
                public String toString() {
                    if (DebugLog.isEnabled())
                        return "ResultOfSearch[" +
                                "errorCode:" + errorCode +
                                " info:" + info;
                    else return super.toString();
                }
            }


            /**
             * 副结果<br/>
             *
             * @see ModuleMode1Api2#readNotePage(int)
             */
            public static final class ResultOfReadNotePage {
                /**
                 * Holds the page from readNotePage2, or null together with CommErr after an
                 * exception.
                 */
                private final ErrorCode errorCode;
                private final NotePage notePage;

                ResultOfReadNotePage(ErrorCode errorCode) {
                    this(errorCode, null);
                }

                ResultOfReadNotePage(NotePage notePage) {
                    this(ErrorCode.Ok, notePage);
                }

                ResultOfReadNotePage(ErrorCode errorCode, NotePage notePage) {
                    this.errorCode = errorCode;
                    this.notePage = notePage;
                }

                ResultOfReadNotePage(FingerprintModelBImpl.ReadNotePageResult readNotePageResult) {
                    this.errorCode = readNotePageResult.errorCode.getCommonError().getErrorCode();
                    this.notePage = readNotePageResult.notePage;
                }


                public ErrorCode errorCode() {
                    return errorCode;
                }

                public NotePage notePage() {
                    return notePage;
                }

                @Override
                public String toString() {
                    if (DebugLog.isEnabled())
                        return "ResultOfReadNotePage[" +
                                "errorCode:" + errorCode +
                                " notePageImpl:" + notePage;
                    else return super.toString();
                }
            }


            /**
             * 副结果<br/>
             *
             * @see ModuleMode1Api2#getCountOfTemplatesInLibrary()
             */
            public static final class ResultOfGetCountOfTemplatesInLibrary {
                /**
                 * Holds the template count from getTemplateCount, or null together with CommErr
                 * after an exception.
                 */
                private final ErrorCode errorCode;
                private final Integer countOfTemplatesInLibrary;

                ResultOfGetCountOfTemplatesInLibrary(ErrorCode errorCode) {
                    this(errorCode, null);
                }

                ResultOfGetCountOfTemplatesInLibrary(Integer countOfTemplatesInLibrary) {
                    this(ErrorCode.Ok, countOfTemplatesInLibrary);
                }

                ResultOfGetCountOfTemplatesInLibrary(ErrorCode errorCode, Integer countOfTemplatesInLibrary) {
                    this.errorCode = errorCode;
                    this.countOfTemplatesInLibrary = countOfTemplatesInLibrary;
                }

                ResultOfGetCountOfTemplatesInLibrary(FingerprintModelBImpl.GetCountResult result) {
                    this.errorCode = result.errorCode.getCommonError().getErrorCode();
                    this.countOfTemplatesInLibrary = result.countOfTemplates;
                }


                public ErrorCode errorCode() {
                    return errorCode;
                }

                public Integer countOfTemplatesInLibrary() {
                    return countOfTemplatesInLibrary;
                }

                @Override
                public String toString() {
                    if (DebugLog.isEnabled())
                        return "ResultOfGetCountOfTemplatesInLibrary[" +
                                "errorCode:" + errorCode +
                                " countOfTemplatesInLibrary:" + countOfTemplatesInLibrary;
                    else return super.toString();
                }
            }

            /**
             * 副结果<br/>
             *
             * @see ModuleMode1Api2#getImage()
             */
            public static final class ResultOfGetImage {
                /**
                 * Holds the image from getImage, or null together with CommErr after an exception.
                 */
                private final ErrorCode errorCode;
                private final FingerprintImage fingerprintImage;

                ResultOfGetImage(ErrorCode errorCode) {
                    this.errorCode = errorCode;
                    this.fingerprintImage = null;
                }

                ResultOfGetImage(FingerprintImage fingerprintImage) {
                    this.errorCode = ErrorCode.Ok;
                    this.fingerprintImage = fingerprintImage;

                }

                ResultOfGetImage(FingerprintModelBImpl.GetImageResult getImageResult) {
                    this.errorCode = getImageResult.errorCode.getCommonError().getErrorCode();
                    this.fingerprintImage = getImageResult.fingerprintImage;
                }


                public ErrorCode errorCode() {
                    return errorCode;
                }

                public FingerprintImage fingerprintImage() {
                    return fingerprintImage;
                }

                @Override
                public String toString() {
                    if (DebugLog.isEnabled()) return "ResultOfGetCharacter[" +
                            "errorCode:" + errorCode +
                            " fingerprintImage:" + fingerprintImage;
                    else
                        return super.toString();
                }
            }

            /**
             * 副结果<br/>
             *
             * @see ModuleMode1Api2#generateARandomNumber()
             */
            public static final class ResultOfGenerateARandomNumber {
                /**
                 * Holds the number from generateRandomNumber, or null together with CommErr after
                 * an exception.
                 */
                private final ErrorCode errorCode;
                private final Integer randomNumber;

                ResultOfGenerateARandomNumber(ErrorCode errorCode) {
                    this(errorCode, null);
                }

                ResultOfGenerateARandomNumber(Integer randomNumber) {
                    this(ErrorCode.Ok, randomNumber);
                }

                ResultOfGenerateARandomNumber(ErrorCode errorCode, Integer randomNumber) {
                    this.errorCode = errorCode;
                    this.randomNumber = randomNumber;
                }

                ResultOfGenerateARandomNumber(FingerprintModelBImpl.GenerateRandomNumberResult generateRandomNumberResult) {
                    this.errorCode = generateRandomNumberResult.errorCode.getCommonError().getErrorCode();
                    this.randomNumber = generateRandomNumberResult.randomNumber;
                }


                public ErrorCode errorCode() {
                    return errorCode;
                }

                public Integer randomNumber() {
                    return randomNumber;
                }

                @Override
                public String toString() {
                    if (DebugLog.isEnabled())
                        return "ResultOfGenerateARandomNumber[" +
                                "errorCode:" + errorCode +
                                " randomNumber:" + randomNumber;
                    else return super.toString();
                }
            }

        }

    }

}
