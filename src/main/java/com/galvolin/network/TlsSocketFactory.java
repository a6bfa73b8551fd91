/*
 * Wraps a TLS SSLContext and forwards socket creation to that context's socket factory. The
 * context is initialized with null key and trust managers, so the installed defaults are used,
 * along with a new SecureRandom. Unconnected sockets and TLS layered over an existing socket come
 * from the context's factory.
 */
package com.galvolin.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * SSL socket factory backed by a TLS context.
 */
public class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Set once in the constructor and read by the delegating createSocket overloads.
     */
    SSLContext sslContext;

    public TlsSocketFactory() throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        // Throws NoSuchAlgorithmException if no provider offers TLS, and init may throw
        // KeyManagementException.
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, null, new SecureRandom());
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected TLS socket, which the caller must connect itself.
        return this.sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException,
            UnknownHostException {
        return null;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException, UnknownHostException {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress,
            int localPort) throws IOException {
        return null;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return null;
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return null;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException, UnknownHostException {
        // Layers TLS over an already connected socket. Host and port name the peer, and autoClose
        // decides whether closing the TLS socket also closes the underlying one.
        return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

}
