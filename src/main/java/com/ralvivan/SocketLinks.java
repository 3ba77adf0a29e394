package com.ralvivan;

import java.io.IOException;

/**
 * The local socket links that the SDK's channels run on: a CommandLink is one client of a named
 * server, a MultiplexLink is that server with its clients by id. Both are LocalSocketHelper's.
 */
final class SocketLinks {
    /**
     * The pause of a MultiplexLink's reader when no client has anything to read.
     */
    private static final int SERVER_POLL_INTERVAL_MS = 10;

    private SocketLinks() {
    }

    static final class CommandLink {
        private final LocalSocketHelper.LocalClient client;

        private CommandLink(LocalSocketHelper.LocalClient client) {
            this.client = client;
        }

        static CommandLink create(String name, LocalSocketHelper.LocalClient.Listener listener) {
            return new CommandLink(new LocalSocketHelper.LocalClient(name, listener));
        }

        /**
         * @return whether the server serves the name, so that open can connect
         */
        boolean isConnected() {
            return client.isGuardHeld();
        }

        /**
         * @return whether the link has not been opened yet; a link opens once
         */
        boolean isReady() {
            return client.isNotStarted();
        }

        void open() throws IOException {
            client.connect();
        }

        boolean isAlive() {
            return client.isRunning();
        }

        void send(byte[] bytes) throws IOException {
            client.send(bytes);
        }

        void close() {
            client.disconnect();
        }
    }

    static final class MultiplexLink {
        private final LocalSocketHelper.LocalServer server;

        private MultiplexLink(LocalSocketHelper.LocalServer server) {
            this.server = server;
        }

        static MultiplexLink create(String name, LocalSocketHelper.LocalServer.ServerListener listener) {
            return new MultiplexLink(new LocalSocketHelper.LocalServer(name, SERVER_POLL_INTERVAL_MS, listener));
        }

        /**
         * @return whether the link may be opened: it has not been started
         */
        boolean isOpen() {
            return server.isStopped();
        }

        void open() throws IOException {
            server.start();
        }

        boolean isAlive() {
            return server.isHealthy();
        }

        int[] getIds() {
            return server.getConnectedIds();
        }

        void send(int id, byte[] bytes) throws IOException {
            server.sendTo(id, bytes);
        }

        void close() {
            server.stop();
        }
    }
}
