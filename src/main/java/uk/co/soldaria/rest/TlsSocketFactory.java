/*
 * Wraps another SSLSocketFactory and, on each socket it creates, sets the enabled protocols to
 * TLSv1.2 and TLSv1.1 when the socket supports either one. Every createSocket overload delegates
 * to the wrapped factory and passes the result through enableTLSOnSocket. Cipher suite queries go
 * straight to the wrapped factory.
 */
package uk.co.soldaria.rest;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {

    private final SSLSocketFactory internalSSLSocketFactory;

    public TlsSocketFactory(final SSLSocketFactory internalSSLSocketFactory)
            throws KeyManagementException, NoSuchAlgorithmException {

        // The wrapped factory does all socket creation; this class only adjusts protocols
        // afterwards.
        this.internalSSLSocketFactory = internalSSLSocketFactory;
    }

    private static Socket enableTLSOnSocket(Socket socket) {

        // Sockets that are not SSLSockets are returned unchanged.
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            if (isTLSServerEnabled(sslSocket)) {
                // This replaces the socket's enabled list, so any other protocol that was enabled
                // by default is turned off on this socket.
                sslSocket.setEnabledProtocols(new String[] {"TLSv1.2", "TLSv1.1"});
            }
        }

        return socket;
    }

    private static boolean isTLSServerEnabled(SSLSocket sslSocket) {

        // Returns true as soon as either name appears among the supported protocols. A false
        // result leaves the socket's defaults as they were.
        for (String protocol : sslSocket.getSupportedProtocols()) {
            if (protocol.equals("TLSv1.2")) {
                return true;
            }
            if (protocol.equals("TLSv1.1")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return this.internalSSLSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return this.internalSSLSocketFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {

        // This layers TLS over an already connected socket, and autoClose is passed through to
        // control whether closing the TLS socket also closes that underlying socket.
        return enableTLSOnSocket(this.internalSSLSocketFactory.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return enableTLSOnSocket(this.internalSSLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort)
            throws IOException, UnknownHostException {

        return enableTLSOnSocket(this.internalSSLSocketFactory.createSocket(host, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLSOnSocket(this.internalSSLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {

        return enableTLSOnSocket(this.internalSSLSocketFactory.createSocket(address, port, localAddress, localPort));
    }
}
