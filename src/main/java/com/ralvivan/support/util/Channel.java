package com.ralvivan.support.util;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The commands that a ByteUtil link registers. Each takes the frames whose key (Packet.getKey) is
 * one of its keys, while it is listening for them. The link hands a frame to one command after
 * another, so a command that waits for answers takes none that the link began to hand out before
 * it last dropped what had come.
 */
public final class Channel {
    private Channel() {
    }

    public static final class ChannelOptions {
        private ChannelOptions() {
        }

        /**
         * Requests run until answered or timed out; closing the link does not cut them short.
         */
        public enum AbortMode {
            Unabort
        }

        public enum Abortability {
            Unabortable
        }
    }

    public abstract static class Endpoint<K> {
        private final List<K> keys;
        private ByteUtil<?, ?, ?> link;
        volatile boolean listening;

        Endpoint(K[] keys) {
            this.keys = Arrays.asList(keys.clone());
        }

        final void attach(ByteUtil<?, ?, ?> link) {
            this.link = link;
        }

        final boolean takes(Object key) {
            return listening && keys.contains(key);
        }

        final void transmit(byte[] frame) throws IOException {
            if (link == null) throw new IOException("command is not registered on a link");
            link.write(frame);
        }

        /**
         * The number of the last frame that the link has begun to hand out.
         */
        final long framesRouted() {
            return link == null ? 0 : link.framesRouted();
        }

        abstract void onFrame(ByteUtil.Packet frame, long number);
    }

    /**
     * Writes one request and waits up to the timeout for the first frame that answers it.
     */
    public abstract static class Request<K> extends Endpoint<K> {
        private final long timeout;
        private final BlockingQueue<ByteUtil.Packet> responses = new LinkedBlockingQueue<>();
        private long earlier;

        @SafeVarargs
        public Request(long timeout, ChannelOptions.AbortMode abortMode, ChannelOptions.Abortability abortability, K... keys) {
            super(keys);
            this.timeout = timeout;
        }

        protected abstract Object parseResponse(ByteUtil.Packet response);

        protected abstract byte[] encodeRequest(Object request);

        public long getTimeout() {
            return timeout;
        }

        /**
         * @return the parsed answer, or null when none came within the timeout
         */
        public Object execute(Object request) throws IOException {
            synchronized (this) {
                earlier = framesRouted();
                responses.clear();
            }
            listening = true;
            try {
                transmit(encodeRequest(request));
                ByteUtil.Packet response = responses.poll(timeout, TimeUnit.MILLISECONDS);
                return response == null ? null : parseResponse(response);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new InterruptedIOException();
            } finally {
                listening = false;
            }
        }

        @Override
        final synchronized void onFrame(ByteUtil.Packet frame, long number) {
            if (number > earlier) responses.offer(frame);
        }
    }

    /**
     * Once begun, hands every frame with its keys to the callback, for as long as the link is
     * open. send writes the request.
     */
    public abstract static class Transaction<K, F, P, R> extends Endpoint<K> {
        private volatile Callback<F> callback;

        public Transaction(K[] keys) {
            super(keys);
        }

        public abstract R send(P request) throws IOException;

        public final void setCallback(Callback<F> callback) {
            this.callback = callback;
        }

        protected final void begin() {
            listening = true;
        }

        protected final void write(byte[] frame) throws IOException {
            transmit(frame);
        }

        @Override
        @SuppressWarnings("unchecked")
        final void onFrame(ByteUtil.Packet frame, long number) {
            Callback<F> c = callback;
            if (c != null) c.onResponse((F) frame);
        }

        public abstract static class Callback<F> {
            protected abstract void onResponse(F response);
        }
    }

    /**
     * Once reset, hands every frame with its keys to the listener: a request whose answers keep
     * coming until another command stops them.
     */
    public abstract static class Streaming<K, F, P, R> extends Endpoint<K> {
        private volatile Listener<F> listener;

        @SafeVarargs
        public Streaming(K... keys) {
            super(keys);
        }

        public abstract R request(P request) throws IOException;

        public final void setListener(Listener<F> listener) {
            this.listener = listener;
        }

        protected final void reset() {
            listening = true;
        }

        protected final void dispatch(byte[] frame) throws IOException {
            transmit(frame);
        }

        @Override
        @SuppressWarnings("unchecked")
        final void onFrame(ByteUtil.Packet frame, long number) {
            Listener<F> l = listener;
            if (l != null) l.onResponse((F) frame);
        }

        public abstract static class Listener<F> {
            protected abstract void onResponse(F response);
        }
    }

    /**
     * A command that writes its request and reads its answers itself: prepare starts taking its
     * frames, send writes, receive waits for the next frame.
     */
    public abstract static class CommandBase<K, F, P, T> extends Endpoint<K> {
        private final BlockingQueue<ByteUtil.Packet> received = new LinkedBlockingQueue<>();
        private long earlier;

        @SafeVarargs
        public CommandBase(ChannelOptions.AbortMode abortMode, ChannelOptions.Abortability abortability, K... keys) {
            super(keys);
        }

        public T execute(P request) throws IOException {
            prepare();
            return doExecute(request);
        }

        protected abstract T doExecute(P request) throws IOException;

        /**
         * Drops what came before, and takes the frames from now on.
         */
        protected final void prepare() {
            clearReceived();
            listening = true;
        }

        protected final synchronized void clearReceived() {
            earlier = framesRouted();
            received.clear();
        }

        protected final void send(byte[] frame) throws IOException {
            transmit(frame);
        }

        /**
         * @return the next frame, or null when none came within timeoutMs
         */
        @SuppressWarnings("unchecked")
        protected final F receive(int timeoutMs) throws IOException {
            try {
                return (F) received.poll(timeoutMs, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new InterruptedIOException();
            }
        }

        @Override
        final synchronized void onFrame(ByteUtil.Packet frame, long number) {
            if (number > earlier) received.offer(frame);
        }
    }

    /**
     * An exchange of several frames each way: once reset, it queues every frame with its keys until
     * the next clearResponses; write sends, poll takes the next.
     */
    public abstract static class ExchangeRequest<K, F, P, R> extends Endpoint<K> {
        private final BlockingQueue<ByteUtil.Packet> responses = new LinkedBlockingQueue<>();
        private long earlier;

        public ExchangeRequest(K[] keys) {
            super(keys);
        }

        public abstract R request(P request) throws IOException, TimeoutException;

        protected final synchronized void clearResponses() {
            earlier = framesRouted();
            responses.clear();
        }

        protected final void reset() {
            listening = true;
        }

        protected final void write(byte[] frame) throws IOException {
            transmit(frame);
        }

        /**
         * @return the next frame, or null when none came within timeoutMs
         */
        @SuppressWarnings("unchecked")
        protected final F poll(long timeoutMs) {
            try {
                return (F) responses.poll(timeoutMs, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }

        @Override
        final synchronized void onFrame(ByteUtil.Packet frame, long number) {
            if (number > earlier) responses.offer(frame);
        }
    }
}
