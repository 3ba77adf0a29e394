/*
 * Checks that a frame which a link is handing to one transaction's callback is not also taken by a
 * command that begins during that hand-out. A module A is started, and a ByteUtil link is opened
 * on its device path at 57600 baud with a parser that cuts length-prefixed frames. Three handlers
 * are registered on it: first sends a probe and receives its answer, slow is a Transaction whose
 * callback blocks, and next is begun by hand. Two latches fix the order of events. The callback
 * signals that it is handing out, next begins, the callback is released, and next must then time
 * out with null.
 */
package com.ralvivan.support.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import fingerprintmodule.FingerprintModuleA;

/**
 * A link hands each frame to one command after another. A command that begins while a frame is
 * being handed out must not take it as its answer (the fingerprint modules' commands follow one
 * another that closely). Module A's stand-in gives the frame: its answer to the parameter probe.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    /**
     * Every frame has the key "answer", the same key the commands and the transaction are built
     * with, so any of them can match it.
     */
    private static final class Frame extends ByteUtil.Packet {
        @Override
        public Object getKey() {
            return "answer";
        }
    }

    /**
     * The class exposes the protected prepare and receive calls, so the test can begin a command
     * and wait on it without sending anything.
     */
    private static final class Command extends Channel.CommandBase<String, Frame, byte[], Frame> {
        Command() {
            super(Channel.ChannelOptions.AbortMode.Unabort, Channel.ChannelOptions.Abortability.Unabortable, "answer");
        }

        @Override
        protected Frame doExecute(byte[] request) throws IOException {
            // Sends the request, then waits up to 5000 ms for a frame to answer it.
            send(request);
            return receive(5000);
        }

        Frame next(int timeoutMs) throws IOException {
            return receive(timeoutMs);
        }

        void begin() {
            prepare();
        }
    }

    @Test(timeout = 60000)
    public void aCommandBegunWhileTheLinkHandsOutAFrameDoesNotTakeIt() throws Exception {
        try (FingerprintModuleA module = FingerprintModuleA.start()) {
            ByteUtil<String, String, Frame> link = ByteUtil.create(module.getDevicePath(), 57600);
            link.setFrameParser(new ByteUtil.FrameParser<Frame>() {
                @Override
                public void parse(List<Byte> buffer, List<Frame> frames) {
                    // module A: 02 length(2) ... 03, length + 5 bytes in all
                    while (buffer.size() >= 3 && buffer.size() >= ((buffer.get(1) & 0xff) << 8 | (buffer.get(2) & 0xff)) + 5) {
                        buffer.subList(0, ((buffer.get(1) & 0xff) << 8 | (buffer.get(2) & 0xff)) + 5).clear();
                        frames.add(new Frame());
                    }
                }
            });
            final CountDownLatch handingOut = new CountDownLatch(1);
            final CountDownLatch handOn = new CountDownLatch(1);
            Command first = new Command();
            // send here only calls the transaction's begin and returns no result, so slow waits
            // for a frame without a request of its own.
            Channel.Transaction<String, Frame, byte[], Void> slow = new Channel.Transaction<String, Frame, byte[], Void>(new String[]{"answer"}) {
                @Override
                public Void send(byte[] request) {
                    begin();
                    return null;
                }
            };
            // The callback signals handingOut and then blocks for up to 5 s on handOn, which keeps
            // the link in the middle of handing out the frame.
            slow.setCallback(new Channel.Transaction.Callback<Frame>() {
                @Override
                protected void onResponse(Frame response) {
                    handingOut.countDown();
                    try {
                        handOn.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // Catching InterruptedException clears the thread's interrupt flag, so it
                        // is set again here.
                        Thread.currentThread().interrupt();
                    }
                }
            });
            Command next = new Command();
            link.register("first", first);
            link.register("slow", slow);
            link.register("next", next);
            link.open();
            try {
                // slow is begun before first sends its probe, so it is already waiting when the
                // answer arrives.
                slow.send(null);
                assertNotNull(first.execute(new byte[]{0x02, 0x00, 0x04, 0x26, 0x00, 0x00, 0x00, 0x22, 0x03}));
                // Returns once slow's callback is inside onResponse, holding the frame.
                handingOut.await(5, TimeUnit.SECONDS);
                // next begins while that frame is still being handed out.
                next.begin();
                handOn.countDown();
                // No further frame comes, so next must wait out its 500 ms and get null; a frame
                // here means next took the one being handed out.
                assertNull(next.next(500));
            } finally {
                // Counting down again is harmless on a latch already at zero, and it frees the
                // callback at once if an assertion failed first.
                handOn.countDown();
                link.close();
            }
        }
    }
}
