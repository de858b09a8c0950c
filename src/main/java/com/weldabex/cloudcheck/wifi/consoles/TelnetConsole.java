package com.weldabex.cloudcheck.wifi.consoles;

import com.weldabex.cloudcheck.wifi.exceptions.ExpectTimeoutException;
import com.weldabex.cloudcheck.wifi.exceptions.TelnetNotConnectedException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * Telnet client over a plain socket. A reader thread collects everything the router prints from
 * the moment of connecting, letting the router echo the typed lines, refusing other options and
 * dropping the telnet commands; expect waits on that collected output without consuming it.
 */
public class TelnetConsole {

    private static final int CONNECT_TIMEOUT = 5000;
    private static final int IAC = 255;
    private static final int DONT = 254;
    private static final int DO = 253;
    private static final int WONT = 252;
    private static final int WILL = 251;
    private static final int SB = 250;
    private static final int SE = 240;
    private static final int ECHO = 1;
    private static final int SUPPRESS_GO_AHEAD = 3;

    private final StringBuilder output = new StringBuilder();
    private final Object writeLock = new Object();
    private Socket socket;
    private OutputStream out;
    private boolean connected;

    public void connect(String host, int port) throws IOException {
        disconnect();
        final Socket newSocket = new Socket();
        newSocket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
        final InputStream in = newSocket.getInputStream();
        synchronized (output) {
            output.setLength(0);
            socket = newSocket;
            out = newSocket.getOutputStream();
            connected = true;
        }
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                readUntilClosed(newSocket, in);
            }
        }, "TelnetConsole reader");
        reader.setDaemon(true);
        reader.start();
    }

    public void disconnect() {
        Socket toClose;
        synchronized (output) {
            toClose = socket;
            socket = null;
            connected = false;
            output.notifyAll();
        }
        if (toClose != null) {
            try {
                toClose.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /**
     * Sends one command line.
     */
    public void send(String line) throws IOException, TelnetNotConnectedException {
        OutputStream stream;
        synchronized (output) {
            if (!connected) {
                throw new TelnetNotConnectedException("Telnet is not connected.");
            }
            stream = out;
        }
        write(stream, (line + "\r\n").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Waits until the output collected so far holds a match of the regex (multiline, so ^ and $
     * work per line). The output is left as it is.
     */
    public void expect(String regex, int timeoutMs) throws ExpectTimeoutException, TelnetNotConnectedException {
        Pattern pattern = Pattern.compile(regex, Pattern.MULTILINE);
        long deadline = System.currentTimeMillis() + timeoutMs;
        synchronized (output) {
            while (!pattern.matcher(output).find()) {
                if (!connected) {
                    throw new TelnetNotConnectedException("Telnet connection closed while waiting for |" + regex + "|.");
                }
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    throw new ExpectTimeoutException("Timeout of " + timeoutMs + " ms waiting for |" + regex + "|.");
                }
                try {
                    output.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new ExpectTimeoutException("Interrupted while waiting for |" + regex + "|.");
                }
            }
        }
    }

    public void cleanConsoleOutput() {
        synchronized (output) {
            output.setLength(0);
        }
    }

    public String getConsoleOutput() {
        synchronized (output) {
            return output.toString();
        }
    }

    private void write(OutputStream stream, byte[] bytes) throws IOException {
        synchronized (writeLock) {
            stream.write(bytes);
            stream.flush();
        }
    }

    private void readUntilClosed(Socket source, InputStream in) {
        byte[] buffer = new byte[1024];
        int state = 0;
        int command = 0;
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < read; i++) {
                    int b = buffer[i] & 0xff;
                    if (state == 0) {
                        if (b == IAC) {
                            state = 1;
                        } else if (b != 0) {
                            text.append((char) b);
                        }
                    } else if (state == 1) {
                        if (b == IAC) {
                            text.append((char) b);
                            state = 0;
                        } else if (b >= WILL && b <= DONT) {
                            command = b;
                            state = 2;
                        } else {
                            state = b == SB ? 3 : 0;
                        }
                    } else if (state == 2) {
                        // The router may echo and suppress go-ahead; every other option is refused.
                        if (command == WILL) {
                            int reply = b == ECHO || b == SUPPRESS_GO_AHEAD ? DO : DONT;
                            write(source.getOutputStream(), new byte[]{(byte) IAC, (byte) reply, (byte) b});
                        } else if (command == DO) {
                            write(source.getOutputStream(), new byte[]{(byte) IAC, (byte) WONT, (byte) b});
                        }
                        state = 0;
                    } else if (state == 3) {
                        state = b == IAC ? 4 : 3;
                    } else {
                        state = b == SE ? 0 : 3;
                    }
                }
                synchronized (output) {
                    output.append(text);
                    output.notifyAll();
                }
            }
        } catch (IOException ignored) {
            // the connection is gone; waiters are told below
        } finally {
            synchronized (output) {
                if (socket == source) {
                    connected = false;
                }
                output.notifyAll();
            }
        }
    }
}
