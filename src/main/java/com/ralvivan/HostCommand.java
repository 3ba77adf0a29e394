/*
 * Builds host command frames that read or write a MAC register by address. Read frames and most
 * write frames are packed into the one shared static LAYOUT bit field, which is reset, filled and
 * read back as an 8-byte value while holding its lock. Writes to the HST_CMD register skip LAYOUT
 * and concatenate bytes instead. Each HostCommand keeps its own copy of the resulting bytes.
 */
package com.ralvivan;

import com.ralvivan.support.util.ByteUtil;
import com.ralvivan.support.util.DebugLog;

class HostCommand extends ByteUtil.RequestFrameBase {
    private final byte[] bytes;

    /**
     * The input is copied, and buildFrame copies again, so callers cannot alter a built frame.
     */
    private HostCommand(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    @Override
    public byte[] buildFrame() {
        return bytes.clone();
    }

    public static final HostCommand forRead(MacRegister reg, boolean regInfoReq) {
        return forRead(reg.getAddress(), regInfoReq);
    }

    public static final HostCommand forRead(int addr, boolean regInfoReq) {
        final byte[] bytes;
        // LAYOUT is a single shared mutable instance, so reset, field writes and getValue must
        // happen under one lock or another thread's fields could end up in this frame.
        synchronized(LAYOUT) {
            // Clears the fields left by the previous caller; Type 0 here marks a read, while
            // writes set it to 1.
            LAYOUT.setValue(0L);
            LAYOUT.set(HostCommandField.Type, 0L);
            LAYOUT.set(HostCommandField.Address, addr);
            LAYOUT.set(HostCommandField.RegInfoReq, regInfoReq ? 1 : 0);
            long getInstanceForReadL = LAYOUT.getValue();
            DebugLog.trace("_HostCommand", "getInstanceForRead:frame:" + LAYOUT.toString());
            bytes = ByteUtil.ByteUtils.toBytes(getInstanceForReadL, 8);
        }
        return new HostCommand(bytes);
    }

    public static final HostCommand forWrite(MacRegister reg, int val) {
        return forWrite(reg.getAddress(), val);
    }

    public static final HostCommand forWrite(int addr, int val) {
        final byte[] bytes;
        synchronized(LAYOUT) {
            // HST_CMD frame: two type bytes (first is 1, second is 0), two address bytes, then
            // four value bytes, which is 8 bytes in all, the same length as the LAYOUT frames.
            if (addr == MacRegister.OxF000HostCommandBlock_HST_CMD.getAddress()) {

                ByteUtil.ByteUtils.ByteBuilder builder = ByteUtil.ByteUtils.builder();
                byte[] typeD = new byte[2];
                typeD[0] = 1;

                bytes = builder.append(typeD).append(ByteUtil.ByteUtils.toBytes(addr, 2)).append(ByteUtil.ByteUtils.toBytes(val, 4)).build();

                return new HostCommand(bytes);
            } else {
                LAYOUT.setValue(0L);
                LAYOUT.set(HostCommandField.Type, 1L);
                LAYOUT.set(HostCommandField.Address, addr);
                LAYOUT.set(HostCommandField.RegInfoReq, 0L);
                // Masking keeps val from being sign-extended: -1 becomes 4294967295, not a
                // negative long, so only the RegData bits are filled.
                LAYOUT.set(HostCommandField.RegData, val & 0xFFFFFFFFL);
                DebugLog.trace("_HostCommand", "getInstanceForWrite:frame:" + LAYOUT.toString());
                bytes = ByteUtil.ByteUtils.toBytes(LAYOUT.getValue(), 8);
            }
        }
        return new HostCommand(bytes);
    }

    private enum HostCommandField {
        Type, Address, RegInfoReq, RegData
    }

    /**
     * Field (start, end) pairs are Type 0-0, Address 16-27, RegInfoReq 28-28 and RegData 32-63; no
     * field covers 1-15 or 29-31, so those bits stay zero after setValue(0).
     */
    private static final ByteUtil.FrameBuilder.BitField<HostCommandField> LAYOUT = ByteUtil.FrameBuilder.<HostCommandField>builder().field(HostCommandField.Type, 0, 0).field(HostCommandField.Address, 16, 27).field(HostCommandField.RegInfoReq, 28, 28).field(HostCommandField.RegData, 32, 63).build();
}
