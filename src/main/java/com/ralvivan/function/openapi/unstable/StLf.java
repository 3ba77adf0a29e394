/*
 * Groups the public types of the low-frequency tag readers: an enum naming two transceiver models,
 * and five holder classes (A, B, B2, C and D). Each holder has a listener interface whose onNewTag
 * receives that model's abstract TagInfo. The holders' constructors are private, so they serve
 * only as namespaces. The TagInfo constructors are protected, so each model's tag information
 * comes from a subclass. The TagInfo members differ by model: A adds a tag type, B and B2 give a
 * country code and uid, C gives only a uid, and D adds the first 64 bits and two flags.
 */
package com.ralvivan.function.openapi.unstable;

/**
 * The low-frequency (134.2 kHz) tag readers' public types: the models, and per model the tag
 * information and the listener that receives it.
 */
public final class StLf {
    private StLf() {
    }

    public enum TransceiverModel {
        TransceiverModelB, TransceiverModelB2
    }

    public static final class TransceiverModelA {
        private TransceiverModelA() {
        }

        public interface TagInfoListener {
            void onNewTag(TagInfo tagInfo);
        }

        public abstract static class TagInfo {
            protected TagInfo() {
            }

            public abstract TagType type();

            public abstract int countryCode();

            public abstract long uid();

            /**
             * The two tag types a model A TagInfo can report through type().
             */
            public enum TagType {
                EMID, FDX_B
            }
        }
    }

    public static final class TransceiverModelB {
        private TransceiverModelB() {
        }

        public interface TagInfoListener {
            void onNewTag(TagInfo tagInfo);
        }

        public abstract static class TagInfo {
            protected TagInfo() {
            }

            public abstract int countryCode();

            public abstract long uid();
        }
    }

    public static final class TransceiverModelB2 {
        private TransceiverModelB2() {
        }

        public interface TagInfoListener {
            void onNewTag(TagInfo tagInfo);
        }

        public abstract static class TagInfo {
            protected TagInfo() {
            }

            public abstract int countryCode();

            public abstract long uid();
        }
    }

    public static final class TransceiverModelC {
        private TransceiverModelC() {
        }

        public interface TagInfoListener {
            void onNewTag(TagInfo tagInfo);
        }

        public abstract static class TagInfo {
            protected TagInfo() {
            }

            public abstract long uid();
        }
    }

    public static final class TransceiverModelD {
        private TransceiverModelD() {
        }

        public interface TagInfoListener {
            void onNewTag(TagInfo tagInfo);
        }

        public abstract static class TagInfo {
            protected TagInfo() {
            }

            public abstract int countryCode();

            public abstract long uid();

            /**
             * The value comes back as a long, so callers that want it unsigned must treat the sign
             * bit themselves.
             */
            public abstract long getFirst64BitsAsLong();

            public abstract boolean animalFlag();

            public abstract boolean dataBlockFlag();
        }
    }
}
