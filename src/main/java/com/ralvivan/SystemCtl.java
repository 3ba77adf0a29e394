package com.ralvivan;

import com.ralvivan.DeviceHub.ReaderModule.LfHandler.LfModel;
import com.ralvivan.support.util.SerialPort;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

/**
 * The hardware control of one handset model: its reader module's handlers drive the pins and
 * ports behind DeviceHub. SystemCtlMsm8916St908 and SystemCtlMsm8916St917 are the models'.
 */
public abstract class SystemCtl {
    SystemCtl() {
    }

    public abstract ReaderModule getReaderModule();

    /**
     * The functions that a handler takes for itself while it works.
     */
    public enum Tag {
        Lf, FarIr, Rs485
    }

    /**
     * The functions taken in this process: a function is taken by one ProtocolSet at a time.
     */
    abstract static class ProtocolSetBase {
        private static final Set<Tag> taken = EnumSet.noneOf(Tag.class);

        private final Set<Tag> tags;

        ProtocolSetBase(Tag... tags) {
            this.tags = EnumSet.noneOf(Tag.class);
            this.tags.addAll(Arrays.asList(tags));
        }

        /**
         * Takes the set's functions, unless one of them is taken already.
         *
         * @return the functions already taken, empty when the set took its own
         */
        public Set<Tag> obtainOrCollision() {
            synchronized (taken) {
                Set<Tag> collision = EnumSet.copyOf(tags);
                collision.retainAll(taken);
                if (collision.isEmpty()) taken.addAll(tags);
                return collision;
            }
        }

        public boolean isObtainedHere() {
            synchronized (taken) {
                return taken.containsAll(tags);
            }
        }

        public void relinquish() {
            synchronized (taken) {
                taken.removeAll(tags);
            }
        }
    }

    public abstract static class ReaderModule {
        public abstract GHandler getGHandler();

        public abstract LfHandler getLfHandler();

        public abstract FarIrHandler getFarIrHandler();

        public abstract Handler4 getHandler4();

        /**
         * @return null where the module has none
         */
        public Handler5 getHandler5() {
            return null;
        }

        /**
         * @return null where the module has no RS485 port
         */
        public Rs485Handler getRs485Handler() {
            return null;
        }

        /**
         * A handler that takes its functions (obtainOrCollision) while it works, and gives them
         * back (relinquish).
         */
        public abstract static class ProtocolHandler {
            public abstract Set<Tag> obtainOrCollision();

            public abstract void relinquish();

            public abstract boolean isObtainedHere();
        }

        public abstract static class GHandler {
        }

        public abstract static class Handler4 {
        }

        public abstract static class Handler5 {
        }

        public abstract static class LfHandler extends ProtocolHandler {
            public abstract String getSerialPortPath();

            public abstract void powerOn(LfModel lfModel);

            public abstract void powerOff();
        }

        public abstract static class FarIrHandler extends ProtocolHandler {
            public abstract SerialPort.Config getSerialPortConfig();

            public abstract void powerOn();

            public abstract void powerOff();
        }

        public abstract static class Rs485Handler extends ProtocolHandler {
            public abstract String getSerialPortPath();

            public abstract void powerOn();

            public abstract void powerOff();
        }
    }
}
