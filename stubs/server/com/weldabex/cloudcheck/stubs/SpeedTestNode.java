// Stand-in for a speed-test node, and for the fixed probe host the app checks (it resolves to 127.0.0.1 through -Djdk.net.hosts.file): loopback only.
package com.weldabex.cloudcheck.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A GET with ?l=&lt;ms&gt; streams bytes for that long; a POST is read to its end and measured, and a
 * later GET with method=getServerMeasurements returns what was measured for the same rnd; any other
 * GET or HEAD answers 200 with a small page. Every connection is accepted at once, so the connect
 * time is the latency.
 */
public class SpeedTestNode {

    private static final int CHUNK = 16 * 1024;
    private static final long MAX_STREAM_MS = 30000;
    private static final long SAMPLE_MS = 250;

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "SpeedTestNode");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, Map<String, Object>> uploads = new HashMap<>();
    private final byte[] payload = new byte[CHUNK];

    /** @param port 0 for any free port; 80 to answer the probe host as well */
    public SpeedTestNode(int port) throws IOException {
        new Random(1).nextBytes(payload);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The test url a checkup names; it carries an explicit port and no query. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/speedtest";
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                receive(exchange, query.get("rnd"));
            } else if ("getServerMeasurements".equals(query.get("method"))) {
                Map<String, Object> measured;
                synchronized (uploads) {
                    measured = uploads.get(query.get("rnd"));
                }
                reply(exchange, measured != null ? 200 : 404, new Gson().toJson(measured != null ? measured
                        : Map.of("resultStatus", "unknown")));
            } else if (query.containsKey("l") && "GET".equals(exchange.getRequestMethod())) {
                stream(exchange, Math.min(Math.max(Long.parseLong(query.get("l")), 0), MAX_STREAM_MS));
            } else {
                reply(exchange, 200, "<html><body>Speed-test node</body></html>");
            }
        } catch (IOException e) {
            // The client closed the stream early: that ends its test.
        } finally {
            exchange.close();
        }
    }

    private void stream(HttpExchange exchange, long durationMs) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, 0);
        long end = System.currentTimeMillis() + durationMs;
        try (OutputStream out = exchange.getResponseBody()) {
            do {
                out.write(payload);
            } while (System.currentTimeMillis() < end);
        }
    }

    private void receive(HttpExchange exchange, String rnd) throws IOException {
        long start = System.currentTimeMillis();
        long total = 0;
        long nextSample = start + SAMPLE_MS;
        List<Map<String, Object>> samples = new ArrayList<>();
        byte[] buffer = new byte[CHUNK];
        try (InputStream in = exchange.getRequestBody()) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                total += read;
                long now = System.currentTimeMillis();
                if (now >= nextSample) {
                    samples.add(sample(total, now - start));
                    nextSample = now + SAMPLE_MS;
                }
            }
        }
        long elapsed = Math.max(1, System.currentTimeMillis() - start);
        samples.add(sample(total, elapsed));
        Map<String, Object> measured = new LinkedHashMap<>();
        measured.put("resultStatus", "success");
        measured.put("upload_bytes", total);
        measured.put("upload_time", elapsed);
        measured.put("upload_samples", samples);
        if (rnd != null) {
            synchronized (uploads) {
                uploads.put(rnd, measured);
            }
        }
        reply(exchange, 200, "OK");
    }

    private static Map<String, Object> sample(long totalBytes, long intervalMs) {
        Map<String, Object> sample = new LinkedHashMap<>();
        sample.put("total_bytes", totalBytes);
        sample.put("time_interval", intervalMs);
        return sample;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                values.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        return values;
    }
}
