/*
 * Runs the socket factory against a local TLS echo server and checks that construction fails when
 * java.vendor is set to IBM Corporation.
 */
package com.zalvaza.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.Socket;

import javax.net.ssl.SSLServerSocketFactory;

import org.junit.Test;

public class TM1SSLSocketFactoryTest {
    @Test
    public void socketsCarryDataOverTls() throws Exception {
        // Port 0 lets the system pick a free port, read back on the next line.
        final ServerSocket server = SSLServerSocketFactory.getDefault().createServerSocket(0);
        final int port = server.getLocalPort();
        // Each connection gets its first byte plus one, so 41 comes back as 42; the thread exits
        // once accept throws after server.close().
        new Thread(() -> {
            while (true) {
                try (Socket s = server.accept()) {
                    s.getOutputStream().write(s.getInputStream().read() + 1);
                } catch (Exception e) {
                    return;
                }
            }
        }).start();
        final TM1SSLSocketFactory factory = new TM1SSLSocketFactory();
        // Both factory paths are checked: a new connection, and TLS layered over an already
        // connected plain Socket with autoClose true.
        for (Socket socket : new Socket[] {factory.createSocket("localhost", port),
            factory.createSocket(new Socket("localhost", port), "localhost", port, true)}) {
            socket.getOutputStream().write(41);
            assertEquals(42, socket.getInputStream().read());
            // The cast expects the factory to return a TM1SSLSocket, and the protocol name shows a
            // TLS session was negotiated.
            assertTrue(((TM1SSLSocket) socket).getSession().getProtocol().startsWith("TLS"));
            socket.close();
        }
        server.close();
    }

    /**
     * Passes only if the constructor throws a RuntimeException.
     */
    @Test(expected = RuntimeException.class)
    public void ibmVendorWithoutIbmJsseFails() {
        // The real vendor is saved so the finally block can restore it for later tests.
        final String vendor = System.getProperty("java.vendor");
        System.setProperty("java.vendor", "IBM Corporation");
        try {
            new TM1SSLSocketFactory();
        } finally {
            System.setProperty("java.vendor", vendor);
        }
    }
}
