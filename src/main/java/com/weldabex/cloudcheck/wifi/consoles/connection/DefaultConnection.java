package com.weldabex.cloudcheck.wifi.consoles.connection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;

/**
 * Raw socket connection: one socket per request (TLS for https), the request text written as is,
 * and the response read until its Content-Length or chunked end, the peer closing, or the
 * timeout. A gzip body is inflated so the consoles can search it.
 */
public class DefaultConnection implements Connection {

    private static final byte[] HEADER_END = "\r\n\r\n".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] CHUNKED_END = "0\r\n\r\n".getBytes(StandardCharsets.US_ASCII);

    private String scheme = "http";
    private String host;
    private int port = 80;

    @Override
    public void setHost(String scheme, String host, int port) {
        this.scheme = scheme;
        this.host = host;
        this.port = port;
    }

    @Override
    public String sendAndWaitForResponse(String request, int timeoutMs) throws IOException {
        Socket socket = openSocket(timeoutMs);
        try {
            socket.setSoTimeout(timeoutMs);
            OutputStream out = socket.getOutputStream();
            out.write(request.getBytes(StandardCharsets.UTF_8));
            out.flush();
            return readResponse(socket.getInputStream());
        } finally {
            socket.close();
        }
    }

    private Socket openSocket(int timeoutMs) throws IOException {
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), timeoutMs);
        if (!"https".equalsIgnoreCase(scheme)) {
            return socket;
        }
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, TrustManagers.getDefaultTrustManager(), new SecureRandom());
            return context.getSocketFactory().createSocket(socket, host, port, true);
        } catch (GeneralSecurityException e) {
            socket.close();
            throw new IOException(e);
        }
    }

    private String readResponse(InputStream in) throws IOException {
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int headerEnd = -1;
        long contentLength = -1;
        boolean chunked = false;
        boolean gzip = false;
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                received.write(buffer, 0, read);
                byte[] data = received.toByteArray();
                if (headerEnd < 0) {
                    headerEnd = indexOf(data, HEADER_END, 0);
                    if (headerEnd >= 0) {
                        for (String line : new String(data, 0, headerEnd, StandardCharsets.ISO_8859_1).split("\r\n")) {
                            String lower = line.toLowerCase(Locale.US);
                            if (lower.startsWith("content-length:") && lower.substring(15).trim().matches("\\d{1,18}")) {
                                contentLength = Long.parseLong(lower.substring(15).trim());
                            } else if (lower.startsWith("transfer-encoding:") && lower.contains("chunked")) {
                                chunked = true;
                            } else if (lower.startsWith("content-encoding:") && lower.contains("gzip")) {
                                gzip = true;
                            }
                        }
                    }
                }
                if (headerEnd >= 0) {
                    int bodyStart = headerEnd + HEADER_END.length;
                    if (contentLength >= 0 && data.length - bodyStart >= contentLength) {
                        break;
                    }
                    if (chunked && endsWith(data, CHUNKED_END)) {
                        break;
                    }
                }
            }
        } catch (SocketTimeoutException e) {
            // Keep-alive peers or requests without a final blank line may never close: what
            // arrived before the timeout is the response.
            if (received.size() == 0) {
                throw e;
            }
        }
        return toText(received.toByteArray(), headerEnd, gzip && !chunked);
    }

    private static String toText(byte[] data, int headerEnd, boolean gzip) {
        if (!gzip || headerEnd < 0) {
            return new String(data, StandardCharsets.UTF_8);
        }
        int bodyStart = headerEnd + HEADER_END.length;
        try {
            GZIPInputStream body = new GZIPInputStream(new ByteArrayInputStream(data, bodyStart, data.length - bodyStart));
            ByteArrayOutputStream inflated = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = body.read(buffer)) != -1) {
                inflated.write(buffer, 0, read);
            }
            return new String(data, 0, bodyStart, StandardCharsets.UTF_8) + new String(inflated.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    private static boolean endsWith(byte[] data, byte[] suffix) {
        return data.length >= suffix.length && indexOf(data, suffix, data.length - suffix.length) >= 0;
    }
}
