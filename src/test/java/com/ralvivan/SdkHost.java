package com.ralvivan;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.Channels;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The host's part that a handheld gives the SDK's processes and Robolectric leaves out, for the tests
 * that name these shadows in their {@code @Config}. Those tests run in LooperMode INSTRUMENTATION_TEST,
 * which gives them a Robolectric sandbox (a process) of their own: the SDK's background threads that they
 * start live on after the test, as in a process, and need this host still; Robolectric would take the
 * shadows away from a sandbox that it shares with tests of another {@code @Config}.
 * <ul>
 * <li>Local sockets (LocalServerSocket, LocalSocket), which Robolectric does not serve: a name is a Unix
 * domain socket file in this JVM's own directory, so one server at a time holds a name (ProcessLock's
 * rule) and clients connect to it over a real socket, whose descriptor select can ask for its pending
 * bytes. Each Robolectric sandbox is one process of the handheld. The channel's descriptor needs
 * {@code --add-exports java.base/sun.nio.ch=ALL-UNNAMED} (surefire's argLine).</li>
 * <li>SystemClock.sleep takes real time, as on a handheld, besides moving Robolectric's clock: the SDK's
 * background threads (the power-down client's attach loop, the statistics reporter's retry) wait with it,
 * and would otherwise spin.</li>
 * </ul>
 */
public final class SdkHost {
    private static final Path DIR = Path.of(System.getProperty("java.io.tmpdir"), "localsockets-" + ProcessHandle.current().pid());

    static {
        // the names that servers still hold as the JVM ends
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try (DirectoryStream<Path> names = Files.newDirectoryStream(DIR)) {
                for (Path name : names) Files.deleteIfExists(name);
                Files.deleteIfExists(DIR);
            } catch (IOException e) {
                // none made, or gone
            }
        }));
    }

    private SdkHost() {
    }

    private static UnixDomainSocketAddress address(String name) throws IOException {
        Files.createDirectories(DIR);
        return UnixDomainSocketAddress.of(DIR.resolve(name));
    }

    @Implements(LocalServerSocket.class)
    public static class LocalServerSocketShadow {
        private ServerSocketChannel channel;
        private UnixDomainSocketAddress address;
        private LocalSocketAddress localAddress;
        private boolean closed;

        @Implementation
        protected void __constructor__(String name) throws IOException {
            address = address(name);
            ServerSocketChannel bound = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
            try {
                bound.bind(address);
            } catch (IOException e) {
                bound.close();
                throw e;
            }
            channel = bound;
            localAddress = new LocalSocketAddress(name);
        }

        @Implementation
        protected LocalSocketAddress getLocalSocketAddress() {
            return localAddress;
        }

        @Implementation
        protected LocalSocket accept() throws IOException {
            LocalSocket socket = new LocalSocket();
            ((LocalSocketShadow) Shadow.extract(socket)).attach(channel.accept());
            return socket;
        }

        /**
         * Closes once, and frees the name (an interrupt in accept has closed the channel already).
         */
        @Implementation
        protected synchronized void close() throws IOException {
            if (closed) return;
            closed = true;
            channel.close();
            Files.deleteIfExists(address.getPath());
        }
    }

    @Implements(LocalSocket.class)
    public static class LocalSocketShadow {
        private SocketChannel channel;
        private FileDescriptor descriptor;
        private InputStream input;
        private OutputStream output;

        synchronized void attach(SocketChannel connected) throws IOException {
            channel = connected;
            try {
                descriptor = (FileDescriptor) Class.forName("sun.nio.ch.SelChImpl").getMethod("getFD").invoke(connected);
            } catch (ReflectiveOperationException e) {
                connected.close();
                throw new IOException("no descriptor for the socket", e);
            }
            final FileInputStream pending = new FileInputStream(descriptor);
            input = new FilterInputStream(Channels.newInputStream(connected)) {
                /**
                 * The bytes that have come and not been read (FIONREAD), as a socket's stream gives.
                 */
                @Override
                public int available() throws IOException {
                    if (!channel.isOpen()) throw new ClosedChannelException();
                    return pending.available();
                }
            };
            output = Channels.newOutputStream(connected);
        }

        @Implementation
        protected void connect(LocalSocketAddress endpoint) throws IOException {
            if (channel != null) throw new IOException("already connected");
            SocketChannel connected = SocketChannel.open(StandardProtocolFamily.UNIX);
            try {
                connected.connect(address(endpoint.getName()));
            } catch (IOException e) {
                connected.close();
                throw e;
            }
            attach(connected);
        }

        @Implementation
        protected synchronized FileDescriptor getFileDescriptor() {
            return descriptor;
        }

        @Implementation
        protected synchronized InputStream getInputStream() throws IOException {
            if (input == null) throw new IOException("not connected");
            return input;
        }

        @Implementation
        protected synchronized OutputStream getOutputStream() throws IOException {
            if (output == null) throw new IOException("not connected");
            return output;
        }

        @Implementation
        protected synchronized boolean isConnected() {
            return channel != null && channel.isOpen();
        }

        @Implementation
        protected void close() throws IOException {
            SocketChannel connected;
            synchronized (this) {
                connected = channel;
            }
            if (connected != null) connected.close();
        }
    }

    @Implements(SystemClock.class)
    public static class SystemClockShadow extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long ms) {
            // as on a handheld: an interrupt does not cut the wait short, and stays set
            long end = System.nanoTime() + ms * 1000000L;
            boolean interrupted = false;
            for (long left; (left = end - System.nanoTime()) > 0; ) {
                try {
                    Thread.sleep(left / 1000000L, (int) (left % 1000000L));
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) Thread.currentThread().interrupt();
            ShadowPausedSystemClock.sleep(ms);
        }
    }
}
