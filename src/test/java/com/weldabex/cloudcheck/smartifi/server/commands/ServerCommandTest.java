/*
 * Runs real server commands end to end against a loopback HttpServer. The server issues a bearer
 * token, answers the redirector and version paths, and refuses any other request not carrying that
 * token. TestApp stores the server's address as the redirector URL before Cloudcheck.onCreate, so
 * the app's bootstrap and all later calls go there. startServer, a @BeforeClass method, has set
 * sBase by then. Each test uses run to register a listener, start a command and pump the main
 * looper until a state other than in-progress arrives.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.responses.GetServerVersionResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Commands run through the environment bootstrap (tokens, redirector) and HttpManager against a
 * small loopback API, and report to their listener through ActionController.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerCommandTest.TestApp.class)
public class ServerCommandTest {

    /**
     * Shared by every test in the class and stopped once in stopServer.
     */
    private static HttpServer sServer;
    /**
     * Base URL with a trailing slash; both the redirector preference and the redirector's answer
     * use it.
     */
    private static String sBase;
    /**
     * Written on the server's handler threads and read on the test thread, hence a concurrent
     * list.
     */
    private static final List<String> sRequests = new CopyOnWriteArrayList<>();

    /**
     * The app as the manifest starts it, pointed at the loopback API before it starts, and signed
     * like an installed app (Robolectric's package has no signatures).
     */
    public static class TestApp extends Cloudcheck {
        @Override
        public void onCreate() {
            // The fake signature gives the app's startup code a signature to read, since
            // Robolectric's package has none.
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                    new Signature[]{new Signature("00")};
            // commit writes synchronously, so the URL is stored before super.onCreate reads the
            // preferences.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString("EnvironmentManagerRedirectorUrl", sBase).commit();
            // The parent onCreate must run last, after the signature and the redirector URL are in
            // place.
            super.onCreate();
        }
    }

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 picks a free port; a backlog of 0 uses the system default.
        sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // One context on "/" sees every path, so routing is done by the if chain below.
        sServer.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            // A request without Authorization is recorded with "null" in place of the header.
            sRequests.add(exchange.getRequestMethod() + " " + path + " " + auth);
            int status = 200;
            String answer;
            // The token endpoint answers without checking credentials and always issues t1, valid
            // for 3600 seconds.
            if (path.equals("/oauth/token")) {
                answer = "{\"access_token\":\"t1\",\"token_type\":\"bearer\",\"expires_in\":3600}";
            } else if (!"bearer t1".equals(auth)) {
                status = 401;
                answer = "{\"error\":\"unauthorized\"}";
            } else if (path.equals("/api/v2/misc/cloudcheckurl")) {
                // The redirector names this same server as the effective one, so later API calls
                // also land here.
                answer = "{\"code\":1000,\"message\":\"OK\",\"data\":{\"url\":\"" + sBase + "\"}}";
            } else if (path.equals("/api/v2/misc/version")) {
                answer = "{\"code\":1000,\"message\":\"OK\",\"data\":{\"version\":\"7.1\",\"buildNumber\":\"42\",\"buildDate\":\"2020-01-01\"}}";
            } else {
                status = 404;
                answer = "{}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // The length is sent up front so the body is not chunked.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        sServer.start();
        // Built after start from the bound address, because the port is chosen by the system.
        sBase = "http://127.0.0.1:" + sServer.getAddress().getPort() + "/";
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops the server at once, without waiting for exchanges in progress.
        sServer.stop(0);
        // the app's tokens, kept for its process's life by server address: a later server may listen at this one
        Cloudcheck.APPLICATION.getApplicationTokenManager().reset();
    }

    /** Runs the command and idles the main looper until its listener sees a final state. */
    private static List<Object[]> run(MonitoredAction action, Runnable command) throws InterruptedException {
        // Deliveries come on the main looper while the test thread reads the list.
        final List<Object[]> events = new CopyOnWriteArrayList<>();
        ActionController.INSTANCE.registerListener(new IActionStatusListener<Object>() {
            @Override
            public void actionStatusChange(MonitoredAction a, ActionController.State state, Object data) {
                events.add(new Object[]{state, data});
            }
        }, action);
        command.run();
        // The 15-second bound lets a command that never finishes return with only in-progress
        // events, so the test fails instead of hanging.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end
                && (events.isEmpty() || events.get(events.size() - 1)[0] == ActionController.State.STATE_IN_PROGRESS)) {
            // Runs the posted status deliveries; the sleep gives the command's background request
            // time to finish between passes.
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        return events;
    }

    @Test
    public void serverVersionCommandReportsTheParsedAnswer() throws Exception {
        // The command reports through ActionController, which is why run is given the action to
        // listen on.
        List<Object[]> events = run(MonitoredAction.ACTION_SERVER_GET_CLOUDCHECK_SERVER_VERSION,
                () -> new GetServerVersionCommand().execute());

        // The first event is in-progress, before any answer arrives.
        assertEquals(ActionController.State.STATE_IN_PROGRESS, events.get(0)[0]);
        Object[] last = events.get(events.size() - 1);
        assertEquals(ActionController.State.STATE_DONE, last[0]);
        assertEquals("7.1", ((GetServerVersionResponse) last[1]).getData().getVersion());
        // Besides reporting the answer, the command stores the server info, including the build
        // number.
        assertEquals("42", Cloudcheck.APPLICATION.getServerInfoManager().getServerInfo().getBuildNumber());
        // Shows that the version request carried the token issued by the loopback server.
        assertTrue(sRequests.contains("GET /api/v2/misc/version bearer t1"));
    }

    @Test
    public void refusedTokenEndsUnauthorized() throws Exception {
        // Nobody is logged in, so the remote router request goes without a user token.
        List<Object[]> events = run(MonitoredAction.ACTION_SERVER_ENABLE_REMOTE_ROUTER,
                () -> new EnableRemoteRouterCommand("router-1", "Home").execute());

        // A request with the issued token would reach the 404 branch, so an UNAUTHORIZED end means
        // the server's 401 answer was reported as that state.
        assertEquals(ActionController.State.STATE_UNAUTHORIZED, events.get(events.size() - 1)[0]);
    }
}
