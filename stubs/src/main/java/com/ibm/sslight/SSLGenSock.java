/*
 * Stand-in for IBM SSLight's com.ibm.sslight.SSLGenSock: the streams and
 * close of an SSL connection.  Written from its callers over java.net.Socket.
 */
package com.ibm.sslight;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * <b>SSLGenSock</b> is an open SSL connection.
 */
public class SSLGenSock {

    Socket m_socket;

    SSLGenSock(Socket socket) {
        m_socket = socket;
    }

    /**
     * Returns the stream of the bytes the peer sends.
     */
    public InputStream getInputStream() throws IOException {
        return m_socket.getInputStream();
    }

    /**
     * Returns the stream of the bytes sent to the peer.
     */
    public OutputStream getOutputStream() throws IOException {
        return m_socket.getOutputStream();
    }

    /**
     * Closes the connection.
     */
    public void close() throws IOException {
        m_socket.close();
    }
}
