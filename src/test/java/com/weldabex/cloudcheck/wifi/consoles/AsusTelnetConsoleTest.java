/*
 * Plays a router shell over a single loopback telnet connection and tests the console's login,
 * version reads and agent-script steps against it. setUp starts the peer and connects the console;
 * each test sets credentials and logs in, after which every command is echoed back, answered by a
 * fixed reply chosen by its prefix, and followed by the prompt. Commands after login are recorded
 * in mCommands, a copy-on-write list because the peer thread adds while the test thread reads.
 * tearDown disconnects the console and then closes the server.
 */
package com.weldabex.cloudcheck.wifi.consoles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.weldabex.cloudcheck.wifi.RouterBasicInfo;
import com.weldabex.cloudcheck.wifi.exceptions.CannotInstallAgentException;
import com.weldabex.cloudcheck.wifi.exceptions.InvalidCredentialsException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Asus telnet console against a loopback peer that plays the router's shell (admin/secret).
 */
public class AsusTelnetConsoleTest {

    /**
     * Printed after a good login and after every command's output, marking the end of each reply.
     */
    private static final String PROMPT = "admin@RT-AC68U:/tmp/home/root# ";

    private ServerSocket mServer;
    private final List<String> mCommands = new CopyOnWriteArrayList<>();
    private final AsusTelnetConsole mConsole = new AsusTelnetConsole();

    @Before
    public void startPeer() throws Exception {
        // Backlog 1 and a single accept: the peer serves exactly one connection and then its
        // thread ends.
        mServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread peer = new Thread(() -> {
            try (Socket socket = mServer.accept()) {
                InputStream in = socket.getInputStream();
                OutputStream out = socket.getOutputStream();
                // IAC WILL ECHO (the shell echoes each command), then the login dialogue
                out.write(new byte[]{(byte) 255, (byte) 251, 1});
                write(out, "login: ");
                // Read before the password prompt, so the console must answer the login prompt
                // first.
                String user = readLine(in);
                write(out, "Password: ");
                // A wrong user short-circuits, so the password is never read; returning closes the
                // socket, and the console then sees the end of the stream after "Login incorrect".
                if (!"admin".equals(user) || !"secret".equals(readLine(in))) {
                    write(out, "\r\nLogin incorrect\r\n");
                    return;
                }
                write(out, "\r\n" + PROMPT);
                String command;
                // The login lines are read before this loop, so mCommands holds only commands sent
                // after login.
                while ((command = readLine(in)) != null && !command.equals("exit")) {
                    mCommands.add(command);
                    // The echo comes first, so the console must tell the echoed command apart from
                    // the reply that follows.
                    write(out, command + "\r\n");
                    if (command.startsWith("echo firm:")) {
                        // The test expects the console to take 3.0.0.4.384_45149 from between the
                        // firm: markers.
                        write(out, "firm:3.0.0.4.384_45149:firm\r\n");
                    } else if (command.equals("wl ver")) {
                        // The test expects 7.14.131.2502 (r785455), the text after "version ".
                        write(out, "wl0: Mar 29 2019 version 7.14.131.2502 (r785455)\r\n");
                    } else if (command.startsWith("echo \"wget")) {
                        write(out, "agentscript:created\r\n");
                    } else if (command.startsWith("sh /tmp/agentScript.sh")) {
                        // The test expects executeAgentScriptFile to throw
                        // CannotInstallAgentException on this reply.
                        write(out, "agentscript:1\r\n");
                    }
                    write(out, PROMPT);
                }
            } catch (IOException ignored) {
                // the test closed the server
            }
        });
        peer.setDaemon(true);
        peer.start();
        mConsole.setHost("127.0.0.1", mServer.getLocalPort());
        // Connecting here means each test starts at the login prompt.
        mConsole.connect();
    }

    @After
    public void stopPeer() throws Exception {
        mConsole.disconnect();
        mServer.close();
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** One line from the client, telnet commands (IAC x y) skipped; null at end of stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b == -1) {
                return null;
            } else if (b == 255) {
                in.read();
                in.read();
            } else if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("UTF-8");
    }

    @Test
    public void logsInAndReadsFirmwareAndDriverVersions() throws Exception {
        mConsole.setCredentials("admin", "secret");
        mConsole.login();

        RouterBasicInfo info = mConsole.getRouterBasicInfo();

        assertEquals("3.0.0.4.384_45149", info.getFirmwareVersion());
        assertEquals("7.14.131.2502 (r785455)", info.getWifiDriverVersion());
    }

    @Test
    public void aRejectedPasswordIsInvalidCredentials() {
        mConsole.setCredentials("admin", "wrong");

        assertThrows(InvalidCredentialsException.class, mConsole::login);
    }

    @Test
    public void writesTheAgentScriptAndFailsWhenItExitsWithAnError() throws Exception {
        mConsole.setCredentials("admin", "secret");
        mConsole.login();

        mConsole.createAgentScriptFile("http://127.0.0.1:9/wrapper");

        // get(0) is the first command after login, the echo that writes the script file, with the
        // URL in single quotes piped to sh.
        assertTrue(mCommands.get(0).contains("'http://127.0.0.1:9/wrapper' | sh\" > /tmp/agentScript.sh"));
        assertThrows(CannotInstallAgentException.class, () -> mConsole.executeAgentScriptFile(5000));
    }
}
