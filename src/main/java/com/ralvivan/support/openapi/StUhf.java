/*
 * Exposes the UHF reader API. getUhfInstance wraps the interrogator of the requested model in a
 * new StUhf, and that wrapper forwards init and the model query to it. getUhfInterfaceAs first
 * checks the requested class against the set the interrogator lists, then casts what
 * getInterrogatorInterface returns. The file also defines the value types the readers exchange,
 * most of them single-byte wrappers on ByteValue, which compare by exact class and byte. It also
 * holds the model D2 and E operation interfaces with their result and callback types.
 * StUhfHeritages offers static factories that reach the private constructors, since nested classes
 * share access, so implementations can build these values.
 */
package com.ralvivan.support.openapi;

import com.ralvivan.UhfInterrogator2;
import com.ralvivan.UhfInterrogatorBase;
import com.ralvivan.UhfInterrogatorD2;

import java.util.Arrays;

/**
 * The UHF reader API. getUhfInstance wraps the process's interrogator of the asked model (D2 or E);
 * init powers the reader and opens its port, and getUhfInterfaceAs hands out the model's full
 * interface, StUhf.InterrogatorModelD2 or StUhf.InterrogatorModelE.
 */
public final class StUhf {
    /**
     * Every call goes to this interrogator. Repeated getUhfInstance calls for D2 give distinct
     * wrappers around the same D2 instance.
     */
    private final UhfInterrogatorBase mBase;

    private StUhf(UhfInterrogatorBase base) {
        this.mBase = base;
    }

    /**
     * Null is rejected before the switch, because switching on a null enum would throw
     * NullPointerException instead. The default branch is reached only by a constant that is not
     * listed here.
     */
    public static StUhf getUhfInstance(InterrogatorModel interrogatorModel) {
        if (interrogatorModel == null) {
            throw new IllegalArgumentException("parameter is null");
        }
        switch (interrogatorModel) {
            case InterrogatorModelD2:
                // Creates a new wrapper on each call, but UhfInterrogatorD2.getInstance returns
                // its one instance.
                return new StUhf(UhfInterrogatorD2.getInstance());
            case InterrogatorModelE:
                return new StUhf(UhfInterrogator2.getInstance());
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * @return false when the reader is held already or its port does not open
     */
    public boolean init() {
        return mBase.init();
    }

    public InterrogatorModel getInterrogatorModel() {
        return mBase.getInterrogatorModel();
    }

    /**
     * An unlisted class, null included, fails here with IllegalArgumentException before any hook
     * runs. For example, asking a D2 wrapper for InterrogatorModelE.class is rejected at this
     * point. cls.cast checks at run time that the returned object really is of the requested type.
     */
    public <InterrogatorModelX> InterrogatorModelX getUhfInterfaceAs(Class<InterrogatorModelX> cls) {
        if (cls == null || !mBase.getInterrogatorInterfaces().contains(cls)) {
            throw new IllegalArgumentException(String.valueOf(cls));
        }
        return cls.cast(mBase.getInterrogatorInterface(cls));
    }

    public enum InterrogatorModel {
        InterrogatorModelD2, InterrogatorModelE
    }

    /**
     * The keys of UhfInterrogatorBase's supported-function set.
     */
    public enum Function {
        GetPower, SetPower, DisableMaskSettings, StartInventorySingleTag, StopOperation
    }

    /**
     * A value that the reader sends and takes as one byte.
     */
    abstract static class ByteValue {
        private final byte value;

        ByteValue(byte value) {
            this.value = value;
        }

        public byte getByte() {
            return value;
        }

        /**
         * Equal only for the exact same subclass and byte, so a UmdRssi and a UmdFrequencyPoint
         * holding the same byte are not equal.
         */
        @Override
        public boolean equals(Object o) {
            return o != null && o.getClass() == getClass() && ((ByteValue) o).value == value;
        }

        @Override
        public int hashCode() {
            // Mixes in the class so that equal bytes of different subclasses tend to hash apart.
            // value is a signed byte, so 0xFF adds -1 rather than 255.
            return getClass().hashCode() * 31 + value;
        }
    }

    /**
     * A tag's UII: its PC word, then the EPC whose length in words the PC's top five bits give.
     */
    public static final class UII {
        /**
         * The object owns this copy; getBytes clones it again, so callers can never change the
         * stored UII.
         */
        private final byte[] bytes;

        private UII(byte[] bytes) {
            this.bytes = bytes;
        }

        /**
         * The length is two PC bytes plus twice the word count held in the first byte's top five
         * bits. Example: a first byte of 0x30 gives 0x30 >> 3 = 6 words, so 2 + 12 = 14 bytes. An
         * offset outside buf throws ArrayIndexOutOfBoundsException on buf[offset].
         */
        public static UII getNewInstanceByBytes(byte[] buf, int offset) {
            // Without & 0xff, a first byte of 0x80 or more would sign-extend and give a negative
            // count. 0xF8 gives the most, 31 words, so a UII is at most 64 bytes.
            int length = 2 + ((buf[offset] & 0xff) >> 3) * 2;
            // Checked before copying, because copyOfRange pads with zeros past the end of buf
            // instead of failing.
            if (offset + length > buf.length) {
                throw new IllegalArgumentException("the PC word gives a UII longer than its buffer");
            }
            return new UII(Arrays.copyOfRange(buf, offset, offset + length));
        }

        /**
         * The count is in bytes and includes the two PC bytes.
         */
        public int getUiiLength() {
            return bytes.length;
        }

        public byte[] getBytes() {
            return bytes.clone();
        }
    }

    /**
     * The 8-byte UID of an ISO 18000-6B tag.
     */
    public static final class UID {
        private final byte[] bytes;

        private UID(byte[] bytes) {
            this.bytes = bytes;
        }

        /**
         * Rejects null and any length other than 8. It clones the array, so later changes to the
         * caller's array do not reach the UID.
         */
        public static UID newUidInstance(byte[] uid) {
            if (uid == null || uid.length != 8) throw new IllegalArgumentException();
            return new UID(uid.clone());
        }

        public byte[] getBytes() {
            return bytes.clone();
        }
    }

    /**
     * The Gen2 memory banks.
     */
    public enum Bank {
        /**
         * Declaration order sets the bank byte: Reserved 0, Epc 1, Tid 2, User 3. Reordering the
         * constants would change the byte each bank sends.
         */
        Reserved, Epc, Tid, User;

        public byte getByte() {
            return (byte) ordinal();
        }
    }

    public interface AccessPassword {
        byte[] getBytes();
    }

    public interface KillPassword {
        byte[] getBytes();
    }

    /**
     * A Gen2 lock: which fields to change (mask) and how (action), 10 bits each.
     */
    public interface LockParameter {
        int getMask();

        int getAction();
    }

    /**
     * Wraps any byte unchecked; this class enforces no range for Q.
     */
    public static final class Q extends ByteValue {
        private Q(byte value) {
            super(value);
        }

        /**
         * Builds a new object on each call, so compare Q values with equals rather than ==.
         */
        public static Q ValueOf(byte q) {
            return new Q(q);
        }
    }

    public interface OnNewUiiInventoried {
        void onNewUiiReceived(UII uii);
    }

    /**
     * The model D2 reader's operations. Those with a callback return once the request is written;
     * the others wait for the answer and give null when none comes.
     */
    public interface InterrogatorModelD2 {
        /**
         * Every Boolean and Integer here can be null, so unboxing one straight into a primitive
         * throws NullPointerException.
         */
        Boolean reset();

        InterrogatorModelDs.UmdFirmwareVersion getFirmwareVersion();

        Integer getOutputPower();

        Boolean setOutputPower(int newPower);

        Boolean setOutputPowerTemporarily(int power);

        Integer getReadersTemperature();

        void iso18k6cInventory(InterrogatorModelDs.UmdOnIso18k6cInventory callback);

        void iso18k6cRealTimeInventory(int time, InterrogatorModelDs.UmdOnIso18k6cRealTimeInventory onRealTimeInventory);

        void iso18k6cCustomizedSessionTargetInventory(InterrogatorModelDs.UmdSession session, InterrogatorModelDs.UmdTarget target,
                                                      InterrogatorModelDs.UmdOnIso18k6cCustomizedSessionTargetInventory onCustomizedSessionTargetInventory);

        void iso18k6cRead(AccessPassword accessPassword, Bank memBank, int startAdr, int length, InterrogatorModelDs.UmdOnIso18k6cRead onRead);

        void iso18k6cWrite(AccessPassword accessPassword, Bank memBank, int startAdr, byte[] dataToWrite, InterrogatorModelDs.UmdOnIso18k6cWrite onWrite);

        void iso18k6cLock(AccessPassword accessPassword, InterrogatorModelDs.UmdLockField lockField, InterrogatorModelDs.UmdLockType lockType,
                          InterrogatorModelDs.UmdOnIso18k6cLock onLock);

        void iso18k6cKill(KillPassword killPassword, InterrogatorModelDs.UmdOnIso18k6cKill onKill);

        Boolean iso18k6cSetAccessEpcMatch(InterrogatorModelDs.UmdEpcMatchSetting epcMatchSetting);

        InterrogatorModelDs.UmdEpcMatchSetting iso18k6cGetAccessEpcMatch();

        void iso18k6bInventory(InterrogatorModelDs.UmdOnIso18k6bInventory callback);

        InterrogatorModelDs.UmdIso18k6bReadResult iso18k6bRead(UID uid, int wordPtr, int num);

        InterrogatorModelDs.UmdIso18k6bWriteResult iso18k6bWrite(UID uid, int startAdr, byte[] newData);

        InterrogatorModelDs.UmdIso18k6bLockResult iso18k6bLock(UID uid, int startAdr);

        InterrogatorModelDs.UmdIso18k6bQueryLockResult iso18k6bQueryLock(UID uid, int startAdr);

        void inventoryBufferGet(InterrogatorModelDs.UmdOnGetInventoryBuffer onGetInventoryBuffer);

        void inventoryBufferGetAndReset(InterrogatorModelDs.UmdOnGetInventoryBuffer onGetInventoryBuffer);

        Integer inventoryBufferGetCount();

        Boolean inventoryBufferReset();

        Integer getSwr(InterrogatorModelDs.UmdFrequencyPoint uhfFrequencyPoint);

        InterrogatorModelDs.UmdLinkProfile getLinkProfile();

        Boolean setLinkProfile(InterrogatorModelDs.UmdLinkProfile umdLinkProfile);
    }

    /**
     * The value and callback types of the D family of readers.
     */
    public static final class InterrogatorModelDs {
        private InterrogatorModelDs() {
        }

        /**
         * The status byte of a one-byte answer.
         */
        public enum UmdErrorCode {
            /**
             * Each code is kept as a byte, so ValueOf can compare it directly against the status
             * byte received.
             */
            command_success(0x10),
            command_fail(0x11);

            private final byte code;

            /**
             * Takes an int so the hex literals need no cast. The cast keeps the low eight bits.
             */
            UmdErrorCode(int code) {
                this.code = (byte) code;
            }

            public byte getErrorCodeAsByte() {
                return code;
            }

            /**
             * @return null for a byte that is no known code
             */
            public static UmdErrorCode ValueOf(byte code) {
                // A linear scan over the constants. Any byte other than 0x10 or 0x11 falls through
                // to null.
                for (UmdErrorCode errorCode : values()) {
                    if (errorCode.code == code) return errorCode;
                }
                return null;
            }
        }

        public static final class UmdFirmwareVersion {
            private final int major;
            private final int minor;

            /**
             * & 0xff stores each byte unsigned, so 0xFF becomes 255 rather than -1.
             */
            private UmdFirmwareVersion(byte major, byte minor) {
                this.major = major & 0xff;
                this.minor = minor & 0xff;
            }
        }

        /**
         * The reader's RSSI id of a tag read.
         */
        public static final class UmdRssi extends ByteValue {
            /**
             * Private; built only through StUhfHeritages' _UmdRssi_.ValueOfId.
             */
            private UmdRssi(byte id) {
                super(id);
            }
        }

        /**
         * The id of the frequency point a tag was read on.
         */
        public static final class UmdFrequencyPoint extends ByteValue {
            /**
             * Private; built through _UmdFrequencyPoint_.ValueOfId, and from a frequency/antenna
             * byte by ValueOfUmdFrequencyPointByFreAntByte.
             */
            private UmdFrequencyPoint(byte id) {
                super(id);
            }
        }

        public static final class UmdLinkProfile extends ByteValue {
            private UmdLinkProfile(byte profile) {
                super(profile);
            }

            /**
             * Builds a new object on each call and wraps any byte unchecked.
             */
            public static UmdLinkProfile ValueOf(byte profile) {
                return new UmdLinkProfile(profile);
            }
        }

        /**
         * The Gen2 inventory sessions.
         */
        public enum UmdSession {
            /**
             * Declaration order sets the session byte, from S0 = 0 to S3 = 3, so the constants
             * must keep their order.
             */
            S0, S1, S2, S3;

            public byte getByte() {
                return (byte) ordinal();
            }
        }

        /**
         * The Gen2 inventoried flag that a round selects.
         */
        public enum UmdTarget {
            /**
             * Declaration order sets the byte, A = 0 and B = 1.
             */
            A, B;

            public byte getByte() {
                return (byte) ordinal();
            }
        }

        public interface UmdLockField {
            byte getByte();
        }

        public interface UmdLockType {
            byte getByte();
        }

        /**
         * Whether access commands address only the tag whose EPC matches.
         */
        public static final class UmdEpcMatchSetting {
            /**
             * Null means matching is disabled, and isEpcMatchEnabled tests exactly that.
             */
            private final Epc epc;

            private UmdEpcMatchSetting(Epc epc) {
                this.epc = epc;
            }

            public static UmdEpcMatchSetting newInstanceOfDisable() {
                return new UmdEpcMatchSetting(null);
            }

            /**
             * Clones the caller's array, so later changes to it do not reach the setting. A null
             * array throws NullPointerException.
             */
            public static UmdEpcMatchSetting newInstanceOfMatchingEpcFieldInUii(byte[] epc) {
                return new UmdEpcMatchSetting(new Epc(epc.clone()));
            }

            public boolean isEpcMatchEnabled() {
                return epc != null;
            }

            /**
             * Null when matching is disabled, so check isEpcMatchEnabled first.
             */
            public Epc getEpc() {
                return epc;
            }

            public static final class Epc {
                private final byte[] bytes;

                private Epc(byte[] bytes) {
                    this.bytes = bytes;
                }

                public int getBytesLength() {
                    return bytes.length;
                }

                /**
                 * Returns a fresh copy on each call, so the stored EPC cannot be changed from
                 * outside.
                 */
                public byte[] getBytes() {
                    return bytes.clone();
                }
            }
        }

        public static final class UmdIso18k6bInventoryResult {
            private final UID uid;

            private UmdIso18k6bInventoryResult(UID uid) {
                this.uid = uid;
            }
        }

        public static final class UmdIso18k6bReadResult {
            private final UmdErrorCode errorCode;
            private final byte antennaId;
            private final byte[] data;

            /**
             * A failure result made by the heritage factory has antennaId 0 and null data, so
             * check errorCode before reading the data.
             */
            private UmdIso18k6bReadResult(UmdErrorCode errorCode, byte antennaId, byte[] data) {
                this.errorCode = errorCode;
                this.antennaId = antennaId;
                this.data = data;
            }
        }

        public static final class UmdIso18k6bWriteResult {
            private final UmdErrorCode errorCode;
            private final int antennaId;
            private final int numOfBytesWritten;

            /**
             * A failure result has antennaId and numOfBytesWritten both 0, indistinguishable from
             * a success that wrote nothing except by errorCode.
             */
            private UmdIso18k6bWriteResult(UmdErrorCode errorCode, int antennaId, int numOfBytesWritten) {
                this.errorCode = errorCode;
                this.antennaId = antennaId;
                this.numOfBytesWritten = numOfBytesWritten;
            }
        }

        public static final class UmdIso18k6bLockResult {
            private final UmdErrorCode errorCode;
            private final int antennaId;
            private final LockResultStatus status;

            /**
             * A failure result has antennaId 0 and a null status.
             */
            private UmdIso18k6bLockResult(UmdErrorCode errorCode, int antennaId, LockResultStatus status) {
                this.errorCode = errorCode;
                this.antennaId = antennaId;
                this.status = status;
            }

            public static final class LockResultStatus extends ByteValue {
                private LockResultStatus(byte status) {
                    super(status);
                }

                public static LockResultStatus ValueOf(byte status) {
                    return new LockResultStatus(status);
                }
            }
        }

        public static final class UmdIso18k6bQueryLockResult {
            private final UmdErrorCode errorCode;
            private final int antennaId;
            private final AddressLockStatus status;

            /**
             * A failure result has antennaId 0 and a null status.
             */
            private UmdIso18k6bQueryLockResult(UmdErrorCode errorCode, int antennaId, AddressLockStatus status) {
                this.errorCode = errorCode;
                this.antennaId = antennaId;
                this.status = status;
            }

            public static final class AddressLockStatus extends ByteValue {
                private AddressLockStatus(byte status) {
                    super(status);
                }

                public static AddressLockStatus ValueOf(byte status) {
                    return new AddressLockStatus(status);
                }
            }
        }

        public interface UmdOnIso18k6cRealTimeInventory {
            void onFinishedSuccessfully(Integer numOfAntennas, int numOfTagsAdded, int numOfTags);

            void onFinishedWithError(UmdErrorCode errorCode);

            void onTagInventory(UII uii, UmdFrequencyPoint frequencyPoint, Integer antennaId, UmdRssi rssi);
        }

        public interface UmdOnIso18k6cCustomizedSessionTargetInventory {
            void onFinishedSuccessfully(Integer numOfAntennas, int numOfTagsAdded, int numOfTags);

            void onFinishedWithError(UmdErrorCode errorCode);

            void onTagInventory(UII uii, UmdFrequencyPoint frequencyPoint, Integer antennaId, UmdRssi rssi);
        }

        public interface UmdOnIso18k6cInventory {
            void onFailed(UmdErrorCode errorCode);

            void onSuccessed(int antennaId, int tagCount, int readRate, long totalRead);
        }

        public interface UmdOnIso18k6cRead {
            void onFailed(UmdErrorCode errorCode);

            void onTagRead(int tagCount, UII uii, byte[] data, UmdFrequencyPoint frequencyPoint, int antennaId, int rssi);
        }

        public interface UmdOnIso18k6cWrite {
            void onFailed(UmdErrorCode errorCode);

            void onTagWrite(int tagCount, UII uii, UmdErrorCode errorCode, UmdFrequencyPoint frequencyPoint, int antennaId, int rssi);
        }

        public interface UmdOnIso18k6cLock {
            void onFailed(UmdErrorCode errorCode);

            void onTagLock(int tagCount, UII uii, UmdErrorCode errorCode, UmdFrequencyPoint frequencyPoint, int antennaId, int rssi);
        }

        public interface UmdOnIso18k6cKill {
            void onFailed(UmdErrorCode errorCode);

            void onTagKill(int tagCount, UII uii, UmdErrorCode errorCode, UmdFrequencyPoint frequencyPoint, int antennaId, int rssi);
        }

        public interface UmdOnIso18k6bInventory {
            void onFinishedWithError(UmdErrorCode errorCode);

            void onFinishedSuccessfully(int numOfAntennas, int numOfTags);

            void onTagInventory(UmdIso18k6bInventoryResult result, int antennaId);
        }

        public interface UmdOnGetInventoryBuffer {
            void onFailed(UmdErrorCode errorCode);

            void onTagReceived(int numOfTagSpooled, UII uii, UmdRssi rssi, UmdFrequencyPoint frequencyPoint, int antennaId, int numOfTagRead);
        }
    }

    /**
     * The model E reader's operations. They wait for the answer and give null when none comes,
     * except the continuous inventory, whose tags come through the callback until
     * stopContinuousInventory.
     */
    public interface InterrogatorModelE {
        UmeHardwareVersion getHardwareVersion();

        UmeFirmwareVersion getFirmwareVersion();

        Boolean setOutputPower(UmeOutputPower.Loop loop, UmeOutputPower.AntennaPower antennaPowerTobeSet, boolean isTemporary);

        UmeOutputPower getOutputPower();

        Boolean setFrequncyHop(UmeFrequncyHop[] hops);

        UmeFrequncyHop[] getFrequncyHop();

        Boolean setGen2(UmeGen2 settings);

        UmeGen2 getGen2();

        Boolean enableCW(boolean isEnable);

        Boolean isCWEnabled();

        Boolean setRegion(UmeRegion uhfRegion, boolean isFollowCheckingProceduresPrescribedByRegion);

        UmeRegion getRegion();

        Float getBW();

        Float getTemperature();

        Boolean enableTemperatureProtection(boolean enable);

        Boolean isTemperatureProtectionEnabled();

        Boolean setWaitingTimeOfContinousSearchingTag(int timeMs);

        Integer getWaitingTimeOfContinousSearchingTag();

        Integer getError();

        Boolean clearError();

        Boolean setSuggestedRfLink(UmeLinkProfile linkProfile, boolean isTemporary);

        UmeLinkProfile getSuggestedRfLink();

        UmeInventoryTagInfo inventorySingleStep(int timeoutMs);

        Boolean inventoryContinously(long timeoutMsPerInventory, UmeOnContinousInventory onNewUii);

        Boolean stopContinuousInventory();

        byte[] read(AccessPassword accessPwd, UmeMask mask, Bank memBank, int startWordAddress, int dataLenInWord);

        Boolean write(AccessPassword accessPwd, UmeMask mask, Bank memBank, int startWordAddress, byte[] data);

        Boolean lock(AccessPassword accessPwd, UmeMask mask, LockParameter lockParameter);

        Boolean kill(KillPassword killPwd, UmeMask mask);

        byte[] fastReadTid(int startWordAddress, int dataLenInWords);

        final class UmeHardwareVersion {
            private final int major;
            private final int minor;
            private final int revision;

            private UmeHardwareVersion(int major, int minor, int revision) {
                this.major = major;
                this.minor = minor;
                this.revision = revision;
            }
        }

        final class UmeFirmwareVersion {
            private final int major;
            private final int minor;
            private final int revision;

            private UmeFirmwareVersion(int major, int minor, int revision) {
                this.major = major;
                this.minor = minor;
                this.revision = revision;
            }
        }

        final class UmeOutputPower {
            private final Loop loop;
            private final AntennaPower[] antennasPower;

            private UmeOutputPower(Loop loop, AntennaPower[] antennasPower) {
                this.loop = loop;
                this.antennasPower = antennasPower;
            }

            /**
             * @return the first antenna's power, or null when the reader reported none
             */
            public AntennaPower getDefaultAntennasPower() {
                // The only factory shown, newUmeOutputPower_DefaultInstance, clones a non-null
                // array, so here only an empty array gives null.
                return antennasPower.length == 0 ? null : antennasPower[0];
            }

            public enum Loop {
                /**
                 * The ids are set explicitly rather than taken from ordinal, so reordering the
                 * constants keeps Open at 0 and Closed at 1.
                 */
                Open(0), Closed(1);

                private final int id;

                Loop(int id) {
                    this.id = id;
                }

                public int getId() {
                    return id;
                }
            }

            /**
             * Read and write power of one antenna port, in dBm.
             */
            public static final class AntennaPower {
                private final int port;
                private final float readPower;
                private final float writePower;

                private AntennaPower(int port, float readPower, float writePower) {
                    this.port = port;
                    this.readPower = readPower;
                    this.writePower = writePower;
                }

                public float getReadPower() {
                    return readPower;
                }

                public float getWritePower() {
                    return writePower;
                }
            }
        }

        final class UmeFrequncyHop {
            private final int frequencyByKHz;

            private UmeFrequncyHop(int frequencyByKHz) {
                this.frequencyByKHz = frequencyByKHz;
            }

            /**
             * Returns the whole-kHz value as stored, for example 915250 for 915.25 MHz.
             */
            public int getFrequncyByKHz() {
                return frequencyByKHz;
            }
        }

        /**
         * The Gen2 air settings: each field as the bits the reader packs it into.
         */
        final class UmeGen2 {
            private final Field sTarget;
            private final Field action;
            private final Field truncate;
            private final Field algorithm;
            private final Q startQ;
            private final Q minQ;
            private final Q maxQ;
            private final Field dr;
            private final Field coding;
            private final Field tRext;
            private final Field sel;
            private final Field session;
            private final Field target;
            private final Field linkFrequency;

            private UmeGen2(Field sTarget, Field action, Field truncate, Field algorithm, Q startQ, Q minQ, Q maxQ,
                            Field dr, Field coding, Field tRext, Field sel, Field session, Field target, Field linkFrequency) {
                this.sTarget = sTarget;
                this.action = action;
                this.truncate = truncate;
                this.algorithm = algorithm;
                this.startQ = startQ;
                this.minQ = minQ;
                this.maxQ = maxQ;
                this.dr = dr;
                this.coding = coding;
                this.tRext = tRext;
                this.sel = sel;
                this.session = session;
                this.target = target;
                this.linkFrequency = linkFrequency;
            }

            /**
             * Takes fourteen arguments by position, eleven of type Field and three of type Q. Two
             * arguments of the same type swapped by mistake still compile, so callers must keep
             * this exact order.
             */
            public static UmeGen2 getNewInstance(Field sTarget, Field action, Field truncate, Field algorithm, Q startQ, Q minQ, Q maxQ,
                                                 Field dr, Field coding, Field tRext, Field sel, Field session, Field target, Field linkFrequency) {
                return new UmeGen2(sTarget, action, truncate, algorithm, startQ, minQ, maxQ, dr, coding, tRext, sel, session, target, linkFrequency);
            }

            public Field getSTarget() {
                return sTarget;
            }

            public Field getAction() {
                return action;
            }

            public Field gettTruncate() {
                return truncate;
            }

            public Field getaAlgorithm() {
                return algorithm;
            }

            public Q getStartQ() {
                return startQ;
            }

            public Q getMinQ() {
                return minQ;
            }

            public Q getMaxQ() {
                return maxQ;
            }

            public Field getDr() {
                return dr;
            }

            public Field getcCoding() {
                return coding;
            }

            public Field getTRext() {
                return tRext;
            }

            public Field getSel() {
                return sel;
            }

            public Field getSession() {
                return session;
            }

            public Field getTarget() {
                return target;
            }

            public Field getLinkFrequency() {
                return linkFrequency;
            }

            /**
             * Private, so only the _UmeGen2_ factories create a Field. They all build this one
             * type, so a Field from ValueOfSession equals one from ValueOfTarget holding the same
             * byte.
             */
            public static final class Field extends ByteValue {
                private Field(byte value) {
                    super(value);
                }
            }
        }

        final class UmeRegion extends ByteValue {
            private UmeRegion(byte region) {
                super(region);
            }
        }

        final class UmeLinkProfile extends ByteValue {
            private UmeLinkProfile(byte profile) {
                super(profile);
            }
        }

        /**
         * The select mask that addresses the tag of an access command.
         */
        interface UmeMask {
            byte[] getBytes();
        }

        final class UmeInventoryTagInfo {
            private final UII uii;
            private final byte[] addition;
            private final float rssi;
            private final int readCount;

            private UmeInventoryTagInfo(UII uii, byte[] addition, float rssi, int readCount) {
                this.uii = uii;
                this.addition = addition;
                this.rssi = rssi;
                this.readCount = readCount;
            }

            public UII getUii() {
                return uii;
            }
        }

        interface UmeOnContinousInventory {
            void onNewUiiReceived(UmeInventoryTagInfo tagInfo);
        }
    }

    /**
     * The bases and factories that the SDK's interrogators build on.
     */
    public static final class StUhfHeritages {
        private StUhfHeritages() {
        }

        public abstract static class InterrogatorModelDsHeritage {
            /**
             * Takes signed bytes; the UmdFirmwareVersion constructor turns them unsigned.
             */
            public static InterrogatorModelDs.UmdFirmwareVersion newUmdFirmwareVersion(byte major, byte minor) {
                return new InterrogatorModelDs.UmdFirmwareVersion(major, minor);
            }

            /**
             * A frequency/antenna byte holds the frequency point id in its upper six bits.
             */
            public static InterrogatorModelDs.UmdFrequencyPoint ValueOfUmdFrequencyPointByFreAntByte(byte freAnt) {
                // Shifts right by two and keeps six bits; the mask also clears the bits a negative
                // byte sign-extends. Example: 0xB5, binary 1011 0101, gives 101101 = 45 as the
                // point.
                return _UmdFrequencyPoint_.ValueOfId((byte) ((freAnt >> 2) & 0x3f));
            }

            /**
             * A frequency/antenna byte holds the antenna id in its lower two bits.
             */
            public static int ValueOfAntennaIdByFreAntByte(byte freAnt) {
                // Keeps the low two bits, so the result is 0 to 3. Example: 0xB5 gives binary 01,
                // which is antenna 1.
                return freAnt & 0x03;
            }

            public static InterrogatorModelDs.UmdIso18k6bInventoryResult newIso18k6bInventoryResult(UID uid) {
                return new InterrogatorModelDs.UmdIso18k6bInventoryResult(uid);
            }

            public static InterrogatorModelDs.UmdIso18k6bReadResult newUmdIso18k6bReadResult(InterrogatorModelDs.UmdErrorCode errorCode) {
                // The failure form: antenna 0 and null data alongside the given code.
                return new InterrogatorModelDs.UmdIso18k6bReadResult(errorCode, (byte) 0, null);
            }

            public static InterrogatorModelDs.UmdIso18k6bReadResult newUmdIso18k6bReadResult(byte antennaId, byte[] data) {
                // The success form always carries command_success, so passing a failure here is
                // impossible.
                return new InterrogatorModelDs.UmdIso18k6bReadResult(InterrogatorModelDs.UmdErrorCode.command_success, antennaId, data);
            }

            public static InterrogatorModelDs.UmdIso18k6bWriteResult newUmdIso18k6bWriteResult(InterrogatorModelDs.UmdErrorCode errorCode) {
                return new InterrogatorModelDs.UmdIso18k6bWriteResult(errorCode, 0, 0);
            }

            public static InterrogatorModelDs.UmdIso18k6bWriteResult newUmdIso18k6bWriteResult(int antennaId, int numOfBytesWritten) {
                return new InterrogatorModelDs.UmdIso18k6bWriteResult(InterrogatorModelDs.UmdErrorCode.command_success, antennaId, numOfBytesWritten);
            }

            public static InterrogatorModelDs.UmdIso18k6bLockResult newUmdIso18k6bLockResult(InterrogatorModelDs.UmdErrorCode errorCode) {
                return new InterrogatorModelDs.UmdIso18k6bLockResult(errorCode, 0, null);
            }

            public static InterrogatorModelDs.UmdIso18k6bLockResult newUmdIso18k6bLockResult(int antennaId, InterrogatorModelDs.UmdIso18k6bLockResult.LockResultStatus status) {
                return new InterrogatorModelDs.UmdIso18k6bLockResult(InterrogatorModelDs.UmdErrorCode.command_success, antennaId, status);
            }

            public static InterrogatorModelDs.UmdIso18k6bQueryLockResult newUmdIso18k6bQueryLockResult(InterrogatorModelDs.UmdErrorCode errorCode) {
                return new InterrogatorModelDs.UmdIso18k6bQueryLockResult(errorCode, 0, null);
            }

            public static InterrogatorModelDs.UmdIso18k6bQueryLockResult newUmdIso18k6bQueryLockResult(int antennaId, InterrogatorModelDs.UmdIso18k6bQueryLockResult.AddressLockStatus status) {
                return new InterrogatorModelDs.UmdIso18k6bQueryLockResult(InterrogatorModelDs.UmdErrorCode.command_success, antennaId, status);
            }

            public static final class _UmdRssi_ {
                private _UmdRssi_() {
                }

                public static InterrogatorModelDs.UmdRssi ValueOfId(byte id) {
                    return new InterrogatorModelDs.UmdRssi(id);
                }
            }

            public static final class _UmdFrequencyPoint_ {
                private _UmdFrequencyPoint_() {
                }

                public static InterrogatorModelDs.UmdFrequencyPoint ValueOfId(byte id) {
                    return new InterrogatorModelDs.UmdFrequencyPoint(id);
                }
            }
        }

        /**
         * Adds no method bodies, so a D2 implementation inherits the Ds factories but must supply
         * every InterrogatorModelD2 operation.
         */
        public abstract static class InterrogatorModelD2Heritage extends InterrogatorModelDsHeritage implements InterrogatorModelD2 {
        }

        public abstract static class InterrogatorModelEHeritage implements InterrogatorModelE {
            public static InterrogatorModelE.UmeHardwareVersion newUmeHardwareVersion(int major, int minor, int revision) {
                return new InterrogatorModelE.UmeHardwareVersion(major, minor, revision);
            }

            public static InterrogatorModelE.UmeFirmwareVersion newUmeFirmwareVersion(int major, int minor, int revision) {
                return new InterrogatorModelE.UmeFirmwareVersion(major, minor, revision);
            }

            public static InterrogatorModelE.UmeFrequncyHop ValueOfUmeFrequncyHop(int frequencyByKHz) {
                return new InterrogatorModelE.UmeFrequncyHop(frequencyByKHz);
            }

            public static InterrogatorModelE.UmeRegion ValueOfRegion(byte region) {
                return new InterrogatorModelE.UmeRegion(region);
            }

            public static InterrogatorModelE.UmeLinkProfile ValueOfUmeLinkProfile(byte profile) {
                return new InterrogatorModelE.UmeLinkProfile(profile);
            }

            public static InterrogatorModelE.UmeInventoryTagInfo newUmeInventorySingleTagResult(UII uii, byte[] addition, float rssi, int readCount) {
                return new InterrogatorModelE.UmeInventoryTagInfo(uii, addition, rssi, readCount);
            }

            public static InterrogatorModelE.UmeOutputPower newUmeOutputPower_DefaultInstance(InterrogatorModelE.UmeOutputPower.Loop loop,
                                                                                              InterrogatorModelE.UmeOutputPower.AntennaPower[] antennasPower) {
                // Clones the array, so the caller's later changes do not reach the result. A null
                // array throws NullPointerException here.
                return new InterrogatorModelE.UmeOutputPower(loop, antennasPower.clone());
            }

            public static final class _UmeOutputPower_ {
                private _UmeOutputPower_() {
                }

                public static final class _Loop_ {
                    private _Loop_() {
                    }

                    /**
                     * @return null for a byte that is no loop id
                     */
                    public static InterrogatorModelE.UmeOutputPower.Loop ValueOf(byte id) {
                        // Compares against each loop's explicit id, not its ordinal. Any byte
                        // other than 0 or 1 gives null.
                        for (InterrogatorModelE.UmeOutputPower.Loop loop : InterrogatorModelE.UmeOutputPower.Loop.values()) {
                            if (loop.getId() == id) return loop;
                        }
                        return null;
                    }
                }

                public static final class _AntennaPower_ {
                    private _AntennaPower_() {
                    }

                    /**
                     * The constructor is private, so this is the only way shown to build an
                     * AntennaPower.
                     */
                    public static InterrogatorModelE.UmeOutputPower.AntennaPower newAntennaPower_Default(int port, float readPower, float writePower) {
                        return new InterrogatorModelE.UmeOutputPower.AntennaPower(port, readPower, writePower);
                    }
                }
            }

            public static final class _UmeGen2_ {
                private _UmeGen2_() {
                }

                /**
                 * Every factory in this class builds the same Field type from the byte unchecked.
                 * The method name only records which setting the value is meant for.
                 */
                public static InterrogatorModelE.UmeGen2.Field ValueOfSTarget(byte value) {
                    return new InterrogatorModelE.UmeGen2.Field(value);
                }

                public static InterrogatorModelE.UmeGen2.Field ValueOfAction(byte value) {
                    return new InterrogatorModelE.UmeGen2.Field(value);
                }

                public static InterrogatorModelE.UmeGen2.Field ValueOfTruncate(byte value) {
                    return new InterrogatorModelE.UmeGen2.Field(value);
                }

                public static InterrogatorModelE.UmeGen2.Field ValueOfAlgorithm(byte value) {
                    return new InterrogatorModelE.UmeGen2.Field(value);
                }

                public static InterrogatorModelE.UmeGen2.Field ValueOfDR(byte value) {
                    return new InterrogatorModelE.UmeGen2.Field(value);
                }

                public static InterrogatorModelE.UmeGen2.Field ValueOfCoding(byte value) {
                    return new InterrogatorModelE.UmeGen2.Field(value);
                }

                public static InterrogatorModelE.UmeGen2.Field ValueOfTRext(byte value) {
                    return new InterrogatorModelE.UmeGen2.Field(value);
                }

                public static InterrogatorModelE.UmeGen2.Field ValueOfSel(byte value) {
                    return new InterrogatorModelE.UmeGen2.Field(value);
                }

                public static InterrogatorModelE.UmeGen2.Field ValueOfSession(byte value) {
                    return new InterrogatorModelE.UmeGen2.Field(value);
                }

                public static InterrogatorModelE.UmeGen2.Field ValueOfTarget(byte value) {
                    return new InterrogatorModelE.UmeGen2.Field(value);
                }

                public static InterrogatorModelE.UmeGen2.Field ValueOfLinkFrequency(byte value) {
                    return new InterrogatorModelE.UmeGen2.Field(value);
                }
            }
        }
    }
}
