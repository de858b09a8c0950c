/*
 * Tests HttpManager against a loopback HttpServer that is built anew for each test. The handler
 * counts hits and keeps the last exchange and its body, gunzipped when Content-Encoding says gzip,
 * then picks a status and answer by path. Managers are built with HttpManager.Builder. The tests
 * check what goes on the wire, how error statuses, non-JSON bodies and an unreachable server are
 * reported, how the login variant turns a refused login into a Token, and that a cacheable GET is
 * served again until the cache is cleared. That cache is static, so stopServer clears it after
 * every test.
 */
package com.weldabex.cloudcheck.smartifi.server.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.weldabex.cloudcheck.smartifi.server.responses.GetCloudcheckEffectiveServerUrlResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class HttpManagerTest {

    private HttpServer mServer;
    private String mBase;
    /**
     * Written on the server's threads and read on the test thread after execute returns, hence
     * volatile.
     */
    private volatile HttpExchange mLast;
    private volatile String mLastBody;
    private volatile int mHits;

    @Before
    public void startServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", exchange -> {
            mHits++;
            mLast = exchange;
            InputStream in = exchange.getRequestBody();
            // Decodes only when the header says gzip, so matching the decoded body also shows that
            // the header and the encoding agree.
            if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            mLastBody = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            int status = 200;
            // The default answer has the shape of GetCloudcheckEffectiveServerUrlResponse, which
            // every test parses into.
            String answer = "{\"code\":1000,\"message\":\"OK\",\"data\":{\"url\":\"http://127.0.0.1/\"}}";
            if (path.equals("/missing")) {
                status = 404;
                answer = "{\"code\":1}";
            } else if (path.equals("/oauth/token")) {
                // A 400 with an OAuth-style error body, used to test login refusal.
                status = 400;
                answer = "{\"error\":\"invalid_grant\",\"error_description\":\"Bad credentials\"}";
            } else if (path.equals("/garbage")) {
                // Status 200 but a body that is not JSON.
                answer = "<html>not json";
            } else if (path.equals("/cached")) {
                // max-age=60 makes this one answer cacheable; other paths send no cache header.
                exchange.getResponseHeaders().add("Cache-Control", "max-age=60");
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        mServer.start();
        // No trailing slash: the paths passed to builder start with one.
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @After
    public void stopServer() {
        mServer.stop(0);
        // The request cache is static, so a cached answer would otherwise carry into the next
        // test.
        HttpManager.clearRequestCache();
    }

    private HttpManager.Builder builder(String path) {
        return new HttpManager.Builder().urlTarget(mBase + path);
    }

    @Test
    public void sendsHeadersAndGzippedJsonBodyAsTheBuilderSays() throws Exception {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "bearer abc");
        // A header with a null value, which the request must leave out.
        headers.put("cc_country_code", null);
        HttpManager manager = builder("/api/v2/misc/log").headerParams(headers)
                .bodyValue(Collections.singletonMap("value", "log text"))
                .setContentEncoding(HttpManager.Builder.ContentEncodings.GZIP)
                .build(HttpManager.RequestTypes.POST);

        GetCloudcheckEffectiveServerUrlResponse response = manager.execute(GetCloudcheckEffectiveServerUrlResponse.class);

        assertEquals("POST", mLast.getRequestMethod());
        assertEquals("bearer abc", mLast.getRequestHeaders().getFirst("Authorization"));
        // The null-valued header was dropped rather than sent empty.
        assertFalse(mLast.getRequestHeaders().containsKey("cc_country_code"));
        // The map body was serialized as JSON and sent gzipped, since the handler only gunzips
        // when the header says so.
        assertEquals("{\"value\":\"log text\"}", mLastBody);
        assertEquals("application/json; charset=UTF-8", mLast.getRequestHeaders().getFirst("Content-Type"));
        // The POST's answer is parsed like any other.
        assertEquals(1000, response.getCode());
        assertEquals("http://127.0.0.1/", response.getData().getUrl());
    }

    @Test
    public void errorStatusThrowsWithTheHttpCode() throws Exception {
        try {
            // A 404 makes execute throw instead of returning a parsed body.
            builder("/missing").build(HttpManager.RequestTypes.GET).execute(GetCloudcheckEffectiveServerUrlResponse.class);
            fail();
        } catch (HttpManager.HttpManagerResponseException e) {
            assertEquals(404, e.getCode());
        }
    }

    @Test
    public void loginManagerParsesARefusedLoginIntoTheToken() throws Exception {
        // Already URL-encoded; the assert below shows the body is sent unchanged.
        String form = "grant_type=password&username=a%40b.c&password=x";
        HttpManager.Builder login = builder("/oauth/token").bodyValue(form)
                .setContentType(HttpManager.Builder.ContentTypes.FORM);
        try {
            // The ordinary build throws on the 400, like any error status.
            login.build(HttpManager.RequestTypes.POST).execute(Token.class);
            fail();
        } catch (HttpManager.HttpManagerResponseException e) {
            assertEquals(400, e.getCode());
        }

        // The same builder, built for login, parses the 400 body into a Token instead of throwing.
        Token token = login.buildHttpManagerForLogin(HttpManager.RequestTypes.POST).execute(Token.class);

        // The handler's "invalid_grant" / "Bad credentials" body maps to InvalidCredentials.
        assertEquals(Token.Error.InvalidCredentials, token.getError());
        assertEquals(form, mLastBody);
        assertEquals("application/x-www-form-urlencoded; charset=UTF-8", mLast.getRequestHeaders().getFirst("Content-Type"));
    }

    @Test
    public void malformedJsonGivesNull() throws Exception {
        // A 200 whose body does not parse gives null rather than an exception.
        assertNull(builder("/garbage").build(HttpManager.RequestTypes.GET).execute(GetCloudcheckEffectiveServerUrlResponse.class));
    }

    @Test(expected = HttpManager.HttpManagerIOException.class)
    public void unreachableServerThrowsIOException() throws Exception {
        // Built while the server runs, then the server is stopped, so the connection is refused
        // when execute runs.
        HttpManager manager = builder("/").build(HttpManager.RequestTypes.GET);
        mServer.stop(0);
        manager.execute(GetCloudcheckEffectiveServerUrlResponse.class);
    }

    @Test
    public void cachedGetIsServedUntilTheCacheIsCleared() throws Exception {
        // The first GET reaches the server, and its max-age=60 answer is stored.
        builder("/cached").build(HttpManager.RequestTypes.GET).execute(GetCloudcheckEffectiveServerUrlResponse.class);
        GetCloudcheckEffectiveServerUrlResponse again =
                builder("/cached").build(HttpManager.RequestTypes.GET).execute(GetCloudcheckEffectiveServerUrlResponse.class);
        // The second identical GET was answered from the cache: the handler ran only once, yet the
        // parsed answer is complete.
        assertEquals(1, mHits);
        assertEquals(1000, again.getCode());

        // Clearing the cache sends the next identical GET to the server again.
        HttpManager.clearRequestCache();
        builder("/cached").build(HttpManager.RequestTypes.GET).execute(GetCloudcheckEffectiveServerUrlResponse.class);
        assertEquals(2, mHits);
    }
}
