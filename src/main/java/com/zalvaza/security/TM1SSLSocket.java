/*
 * Wraps one already created SSLSocket and forwards each overridden method to it unchanged, so
 * callers typed to SSLSocket get its cipher suites, protocols, session, handshake, client-auth
 * flags, streams and close. The wrapper keeps no state besides the delegate reference, so all
 * configuration set through the setters lives in the delegate. The usual SSLSocket order applies:
 * choose suites, protocols and client mode before startHandshake or the first stream use.
 */
package com.zalvaza.security;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

/**
 * SSLSocket that hands every call on to the vendor's socket it wraps.
 */
public class TM1SSLSocket extends SSLSocket {
    /**
     * Set once in the constructor and never replaced, so every forwarded call reaches the same
     * socket.
     */
    private final SSLSocket delegate;

    /**
     * The delegate is not checked here; a null one only fails with NullPointerException on the
     * first forwarded call.
     */
    public TM1SSLSocket(final SSLSocket delegate) {
        this.delegate = delegate;
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    @Override
    public String[] getEnabledCipherSuites() {
        return this.delegate.getEnabledCipherSuites();
    }

    @Override
    public void setEnabledCipherSuites(final String[] suites) {
        this.delegate.setEnabledCipherSuites(suites);
    }

    @Override
    public String[] getSupportedProtocols() {
        return this.delegate.getSupportedProtocols();
    }

    @Override
    public String[] getEnabledProtocols() {
        return this.delegate.getEnabledProtocols();
    }

    @Override
    public void setEnabledProtocols(final String[] protocols) {
        this.delegate.setEnabledProtocols(protocols);
    }

    /**
     * Per SSLSocket, asking for the session starts the handshake on the delegate if none has
     * completed yet.
     */
    @Override
    public SSLSession getSession() {
        return this.delegate.getSession();
    }

    @Override
    public void addHandshakeCompletedListener(final HandshakeCompletedListener listener) {
        this.delegate.addHandshakeCompletedListener(listener);
    }

    @Override
    public void removeHandshakeCompletedListener(final HandshakeCompletedListener listener) {
        this.delegate.removeHandshakeCompletedListener(listener);
    }

    /**
     * Runs the delegate's handshake and reports a failed handshake as IOException.
     */
    @Override
    public void startHandshake() throws IOException {
        this.delegate.startHandshake();
    }

    /**
     * Must be set before the first handshake, since the delegate rejects a change after it.
     */
    @Override
    public void setUseClientMode(final boolean mode) {
        this.delegate.setUseClientMode(mode);
    }

    @Override
    public boolean getUseClientMode() {
        return this.delegate.getUseClientMode();
    }

    /**
     * Per SSLSocket, setting need replaces any earlier want setting on the delegate, and the
     * reverse.
     */
    @Override
    public void setNeedClientAuth(final boolean need) {
        this.delegate.setNeedClientAuth(need);
    }

    @Override
    public boolean getNeedClientAuth() {
        return this.delegate.getNeedClientAuth();
    }

    @Override
    public void setWantClientAuth(final boolean want) {
        this.delegate.setWantClientAuth(want);
    }

    @Override
    public boolean getWantClientAuth() {
        return this.delegate.getWantClientAuth();
    }

    @Override
    public void setEnableSessionCreation(final boolean flag) {
        this.delegate.setEnableSessionCreation(flag);
    }

    @Override
    public boolean getEnableSessionCreation() {
        return this.delegate.getEnableSessionCreation();
    }

    /**
     * Bytes go through the delegate's TLS session, and first use starts the handshake if it has
     * not run.
     */
    @Override
    public InputStream getInputStream() throws IOException {
        return this.delegate.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return this.delegate.getOutputStream();
    }

    /**
     * Closing the wrapper closes the delegate and its underlying connection.
     */
    @Override
    public void close() throws IOException {
        this.delegate.close();
    }
}
