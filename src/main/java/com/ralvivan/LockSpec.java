package com.ralvivan;

import com.ralvivan.support.openapi.StUhf;
import com.ralvivan.support.util.ByteUtil;

/**
 * The payload of a Gen2 Lock: the 10-bit mask and the 10-bit action of a lock parameter, in the
 * low 20 bits of three bytes, most significant first.
 */
final class LockSpec {
    private LockSpec() {
    }

    static final class Builder {
        private final int mask;
        private final int action;

        private Builder(int mask, int action) {
            this.mask = mask;
            this.action = action;
        }

        static Builder from(StUhf.LockParameter lockParameter) {
            return new Builder(lockParameter.getMask() & 0x3ff, lockParameter.getAction() & 0x3ff);
        }

        byte[] toBytes() {
            return ByteUtil.ByteUtils.toBytes((long) mask << 10 | action, 3);
        }
    }
}
