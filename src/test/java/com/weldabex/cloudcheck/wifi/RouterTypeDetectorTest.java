/*
 * Runs a fake Asus web server on a loopback socket in a daemon thread and points a detector
 * holding the two Asus detectors at it. answer routes each request by its request line: the index
 * page, the login page, the login call that sets the asus_token cookie only for GOOD_LOGIN, and
 * applyapp, which is answered only when that cookie is sent back. Tests change mIndexReply or
 * mLoginPage before detecting; the fields are volatile because the peer thread reads them on each
 * request. The tests cover the model read from the login page, the model read from a Basic realm,
 * another admin's session and an error status on the agent toggle.
 */
package com.weldabex.cloudcheck.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.weldabex.cloudcheck.wifi.exceptions.CannotTogglePrebundledAgentStatusException;
import com.weldabex.cloudcheck.wifi.exceptions.InvalidCredentialsException;
import com.weldabex.cloudcheck.wifi.exceptions.OtherUserIsLoggedInException;
import com.weldabex.cloudcheck.wifi.routerinterfaces.BaseRouterInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Router detection and the web console against a loopback peer answering as an Asus router
 * (admin/secret).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterTypeDetectorTest {

    /**
     * Looked for anywhere in a POST /login.cgi request, head or body.
     */
    private static final String GOOD_LOGIN = "login_authorization=YWRtaW46c2VjcmV0"; // admin:secret
    /**
     * The test expects the detector to take the type RT-AC68U from this div.
     */
    private static final String MODEL_PAGE = "<html><body><div class=\"prod_madelName\">RT-AC68U</div></body></html>";

    private ServerSocket mServer;
    /**
     * By default the index page is missing; the older-console test swaps in a 401 reply carrying a
     * realm.
     */
    private volatile String mIndexReply = "HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n";
    private volatile String mLoginPage = MODEL_PAGE;

    /**
     * LinkedHashSet keeps the insertion order, ASUS_1 then ASUS_2.
     */
    private final RouterTypeDetector mDetector = new RouterTypeDetector(new LinkedHashSet<>(Arrays.asList(
            RouterTypeDetector.SupportedRouterDetectors.ASUS_1, RouterTypeDetector.SupportedRouterDetectors.ASUS_2)));

    @Before
    public void startPeer() throws IOException {
        // Port 0 lets the system pick a free port, which tests read back with getLocalPort; the
        // backlog is 10 and only loopback connections reach it.
        mServer = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread peer = new Thread(() -> {
            // Ends after stopPeer closes the server: accept then throws, the catch swallows it and
            // isClosed stops the loop.
            while (!mServer.isClosed()) {
                // One request per connection; try-with-resources closes the socket after the
                // reply, or after the keep-alive wait.
                try (Socket socket = mServer.accept()) {
                    String request = readRequest(socket);
                    OutputStream out = socket.getOutputStream();
                    out.write(answer(request).getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    // The read waits at most 300 ms, because the timeout set in readRequest stays
                    // on the socket; a timeout is an IOException and ends this connection quietly.
                    if (request.contains("keep-alive")) {
                        // a keep-alive peer leaves closing to the client
                        socket.getInputStream().read();
                    }
                } catch (IOException ignored) {
                    // next connection
                }
            }
        });
        peer.setDaemon(true);
        peer.start();
    }

    @After
    public void stopPeer() throws IOException {
        mServer.close();
    }

    private String answer(String request) {
        // Matched on the start of the request, so the method and path must come first; anything
        // unmatched falls through to 404.
        if (request.startsWith("GET /index.html")) {
            return mIndexReply;
        }
        if (request.startsWith("GET /Main_Login.asp")) {
            return ok("", mLoginPage);
        }
        if (request.startsWith("POST /login.cgi")) {
            // Wrong credentials still get 200, with an empty body and no cookie; the test expects
            // InvalidCredentialsException from that.
            return request.contains(GOOD_LOGIN) ? ok("Set-Cookie: asus_token=Tok123; HttpOnly;\r\n", "") : ok("", "");
        }
        // The trailing space requires the query to end exactly there, before the HTTP version.
        if (request.startsWith("GET /login.cgi?login_authorization=YWRtaW46c2VjcmV0 ")) {
            return ok("Set-Cookie: asus_token=Tok123; HttpOnly;\r\n", "");
        }
        // Without the cookie from a successful login this call gets 404; with it, the reply
        // carries error_status "2", which the last test expects to fail the toggle.
        if (request.startsWith("POST /applyapp.cgi") && request.contains("Cookie: asus_token=Tok123")) {
            return ok("", "{\"error_status\":\"2\"}");
        }
        return "HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n";
    }

    private static String ok(String headers, String body) {
        // Content-Length counts chars, which equals bytes only because every body here is ASCII.
        return "HTTP/1.1 200 OK\r\n" + headers + "Content-Length: " + body.length() + "\r\n\r\n" + body;
    }

    /** Head up to the blank line, then the body by Content-Length; a request with no blank line ends when idle. */
    private static String readRequest(Socket socket) throws IOException {
        // Bounds how long a request without a blank line, or a short body, can stall the peer.
        socket.setSoTimeout(300);
        InputStream in = socket.getInputStream();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try {
            int b;
            while ((b = in.read()) != -1) {
                data.write(b);
                // Decoding the whole buffer after each byte lets the search see the end of the
                // head as soon as it arrives.
                String text = data.toString("UTF-8");
                int end = text.indexOf("\r\n\r\n");
                if (end >= 0) {
                    Matcher length = Pattern.compile("Content-Length: (\\d+)").matcher(text);
                    // Stops at the blank line when there is no Content-Length (a plain GET);
                    // otherwise it waits until enough chars follow it, e.g. with Content-Length:
                    // 36 and GOOD_LOGIN as the body, it stops once 36 chars follow the blank line,
                    // since text.length() - end - 4 = 36.
                    if (!length.find() || text.length() - end - 4 >= Integer.parseInt(length.group(1))) {
                        break;
                    }
                }
            }
        } catch (SocketTimeoutException ignored) {
            // malformed request: answer what came
        }
        return data.toString("UTF-8");
    }

    @Test
    public void detectsTheAsusLoginPageAndChecksWebCredentials() throws Exception {
        BaseRouterInterface router = mDetector.detectRouter("http", "127.0.0.1", mServer.getLocalPort());

        assertEquals("ASUS", router.getRouterModel().getVendor());
        assertEquals("RT-AC68U", router.getRouterModel().getType());
        // Expected to fail because the peer gives no cookie for these credentials; the right ones
        // below return a non-null object.
        assertThrows(InvalidCredentialsException.class, () -> router.setWebCredentials("admin", "wrong"));
        assertNotNull(router.setWebCredentials("admin", "secret"));
    }

    @Test
    public void detectsTheOlderAsusConsoleFromTheBasicRealm() throws Exception {
        // The model now has to come from the realm, since the index page answers 401 instead of
        // 404.
        mIndexReply = "HTTP/1.1 401 Unauthorized\r\nWWW-Authenticate: Basic realm=\"RT-N66U\"\r\nContent-Length: 0\r\n\r\n";

        BaseRouterInterface router = mDetector.detectRouter("http", "127.0.0.1", mServer.getLocalPort());

        assertEquals("RT-N66U", router.getRouterModel().getType());
    }

    @Test
    public void reportsAnotherAdminSession() {
        // A login page that shows a logged-in IP and no model div; the test expects detection
        // itself to throw.
        mLoginPage = "<html><body><span id=\"logined_ip_str\">127.0.0.9</span></body></html>";

        assertThrows(OtherUserIsLoggedInException.class, () -> mDetector.detectRouter("http", "127.0.0.1", mServer.getLocalPort()));
    }

    @Test
    public void anErrorStatusFromTheRouterFailsThePrebundledAgentToggle() throws Exception {
        BaseRouterInterface router = mDetector.detectRouter("http", "127.0.0.1", mServer.getLocalPort());

        // disablePrebundledAgent is called on the result of a good login, so the applyapp call
        // carries the cookie and meets error_status "2".
        assertThrows(CannotTogglePrebundledAgentStatusException.class,
                () -> router.setWebCredentials("admin", "secret").disablePrebundledAgent());
    }
}
