/*
 * Turns enum constants that each carry their own bit range into a ByteUtil BitField layout,
 * registering every constant in argument order on one builder and building it once.
 */
package com.ralvivan;

import com.ralvivan.support.util.ByteUtil;

class BitFieldLayouts {
    static final class LayoutBuilder {
        /**
         * An empty argument list reaches build with no fields registered, and a constant passed
         * twice is handed to the builder twice.
         */
        public static <E extends Enum<E> & LayoutBuilder.BitFieldSpec> ByteUtil.FrameBuilder.BitField<E> buildLayout(E... values) {
            ByteUtil.FrameBuilder.BitField.Builder<E> builder = ByteUtil.FrameBuilder.builder();

            for (int i = 0; i < values.length; i++) {
                builder.field(values[i], values[i].getSpec().getStart(), values[i].getSpec().getEnd());
            }

            return builder.build();
        }

        interface BitFieldSpec {
            BitRange getSpec();

            final class BitRange {
                private final int start;
                private final int end;

                private BitRange(int start, int end) {
                    this.start = start;
                    this.end = end;
                }

                /**
                 * The only way to create a BitRange, since the constructor is private; start and
                 * end are stored as given, with no order or range check.
                 */
                public static BitRange of(int start, int end) {
                    return new BitRange(start, end);
                }

                public int getStart() {
                    return start;
                }

                public int getEnd() {
                    return end;
                }
            }
        }
    }
}
