/*
 * Supplies an SSLSocketFactory that picks a JSSE implementation class by the running JVM's vendor,
 * loads it reflectively, and forwards every call to it. Cipher-suite queries return the delegate's
 * answers unchanged, while each createSocket overload lets the delegate build the socket and then
 * wraps it in a TM1SSLSocket. The delegate is chosen once and shared by all later calls.
 */
package com.zalvaza.security;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * SSL Socket Factory that wraps the sockets of the vendor's JSSE factory in a TM1SSLSocket.
 *
 */
public class TM1SSLSocketFactory extends SSLSocketFactory {
    /**
     * Set only in the constructor and read by every override.
     */
    private SSLSocketFactory delegateFactory;

    @SuppressWarnings("restriction")
    public TM1SSLSocketFactory() {
        try {
            // A missing java.vendor property makes startsWith throw NullPointerException, which
            // the catch below wraps like any loading failure.
            if (System.getProperty("java.vendor").startsWith("IBM")) {
                this.delegateFactory = (SSLSocketFactory) Class.forName("com.ibm.jsse2.SSLSocketFactoryImpl").newInstance();
            } else {
                this.delegateFactory = (SSLSocketFactory) Class.forName("sun.security.ssl.SSLSocketFactoryImpl").newInstance();
            }
        } catch (Exception e) {
            // Class-loading, instantiation and cast errors all surface unchecked, so the
            // constructor declares no exceptions.
            throw new RuntimeException(e);
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegateFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegateFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(final Socket plainSocket, final String host, final int port, final boolean autoClose) throws IOException {
        // The delegate layers TLS over the already connected plainSocket, and autoClose decides
        // whether closing the TLS socket also closes plainSocket.
        final Socket socket = this.delegateFactory.createSocket(plainSocket, host, port, autoClose);
        return createTM1Socket(socket);
    }

    @Override
    public Socket createSocket(final String host, final int port) throws IOException {
        final Socket socket = this.delegateFactory.createSocket(host, port);
        return createTM1Socket(socket);
    }

    @Override
    public Socket createSocket(final String host, final int port, final InetAddress localHost, final int localPort) throws IOException {
        final Socket socket = this.delegateFactory.createSocket(host, port, localHost, localPort);
        return createTM1Socket(socket);
    }

    @Override
    public Socket createSocket(final InetAddress address, final int port) throws IOException {
        final Socket socket = this.delegateFactory.createSocket(address, port);
        return createTM1Socket(socket);
    }

    @Override
    public Socket createSocket(final InetAddress address, final int port, final InetAddress localAddress, final int localPort)
        throws IOException {
        final Socket socket = this.delegateFactory.createSocket(address, port, localAddress, localPort);
        return createTM1Socket(socket);
    }

    private Socket createTM1Socket(Socket socket) {
        // The cast expects the delegate to return an SSLSocket; any other type throws
        // ClassCastException here.
        return new TM1SSLSocket((SSLSocket) socket);
    }
}
