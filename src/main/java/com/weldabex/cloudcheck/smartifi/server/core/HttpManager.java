/*
 * Sends one HTTP request with HttpURLConnection and turns the JSON answer into an object through
 * JsonParser. A Builder gathers the URL, headers, body, content type, encoding and read timeout.
 * build or buildHttpManagerForLogin then fixes the verb and whether 4xx bodies are parsed.
 * execute() runs the whole exchange in this order: a cache lookup for GET, connection setup, an
 * optional body write through writeBody, reading and possibly un-gzipping the answer through read,
 * the status check, and storing of cacheable GET answers. The only state shared between managers
 * is the static answer cache, guarded by synchronizing on the map itself.
 */
package com.weldabex.cloudcheck.smartifi.server.core;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Runs one request against the cloud API and parses the JSON answer into the asked class.
 * A 2xx answer is parsed; any other status throws HttpManagerResponseException with that status,
 * except a 4xx answer to a login manager, which is parsed too (the OAuth error body). A failed
 * connection throws HttpManagerIOException.
 */
public class HttpManager {

    private static final String TAG = "HttpManager";
    /**
     * Connect timeout in milliseconds (15 s), the same for every request; only the read timeout
     * can be changed through the Builder.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    /**
     * Read timeout in milliseconds (30 s), used whenever the Builder's value is zero or negative.
     */
    private static final int DEFAULT_READ_TIMEOUT = 30000;
    /**
     * Captures the seconds of a max-age directive; for "public, max-age=60" group 1 is "60".
     */
    private static final Pattern MAX_AGE = Pattern.compile("max-age=(\\d+)");

    /**
     * GET answers the server allows to be cached (Cache-Control max-age), by URL and
     * Authorization, until they expire or clearRequestCache() runs.
     */
    private static final Map<String, CachedAnswer> sRequestCache = new HashMap<>();

    public enum RequestTypes {
        GET, POST, PUT, DELETE
    }

    /**
     * Held by reference, not copied, so later changes to the Builder show up in any later
     * execute() of this manager.
     */
    private final Builder mBuilder;
    private final RequestTypes mVerb;
    /**
     * True only for managers made by buildHttpManagerForLogin; it lets 4xx answers be parsed
     * instead of thrown.
     */
    private final boolean mLogin;

    private HttpManager(Builder builder, RequestTypes verb, boolean login) {
        mBuilder = builder;
        mVerb = verb;
        mLogin = login;
    }

    /**
     * Drops every entry, expired or not; it locks the map like every other access to it.
     */
    public static void clearRequestCache() {
        synchronized (sRequestCache) {
            sRequestCache.clear();
        }
    }

    /**
     * Returns the parsed answer, or null when the body is null, empty or invalid JSON for cls. A
     * cache hit makes no network access, and its stored text is parsed again, so each caller gets
     * its own object.
     */
    public <T> T execute(Class<T> cls) throws HttpManagerResponseException, HttpManagerIOException {
        // In every log line a sensitive URL is replaced by a placeholder, but the cache key below
        // still holds the real URL.
        String logUrl = mBuilder.mSensitiveUrl ? "(sensitive url)" : mBuilder.mUrl;
        // Verb, URL and Authorization value form the key, so one URL fetched with different
        // credentials is cached separately; with no headers map the last part is the text "null",
        // as in "GET <url> null".
        String cacheKey = mVerb + " " + mBuilder.mUrl + " " + (mBuilder.mHeaders == null ? null : mBuilder.mHeaders.get("Authorization"));
        if (mVerb == RequestTypes.GET) {
            synchronized (sRequestCache) {
                CachedAnswer cached = sRequestCache.get(cacheKey);
                // An expired entry is not removed here; it stays in the map until a fresh answer
                // overwrites it or clearRequestCache() runs.
                if (cached != null && cached.mExpiry > System.currentTimeMillis()) {
                    BaseCloudcheckLogger.debug(TAG, "GET " + logUrl + " from cache");
                    return JsonParser.INSTANCE.parse(cached.mBody, cls);
                }
            }
        }

        int status;
        String answer;
        String cacheControl;
        try {
            // openConnection does not connect yet; every request property must be set before
            // writeBody or getResponseCode starts the exchange.
            HttpURLConnection connection = (HttpURLConnection) new URL(mBuilder.mUrl).openConnection();
            try {
                connection.setRequestMethod(mVerb.name());
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                // For example, readTimeout(0), or never calling readTimeout, gives 30000 ms.
                connection.setReadTimeout(mBuilder.mReadTimeout > 0 ? mBuilder.mReadTimeout : DEFAULT_READ_TIMEOUT);
                // Turns off the connection's own response cache, so only the static map decides
                // what is reused.
                connection.setUseCaches(false);
                connection.setRequestProperty("Accept", "application/json");
                if (mBuilder.mHeaders != null) {
                    for (Map.Entry<String, String> header : mBuilder.mHeaders.entrySet()) {
                        // Entries with a null key or value are skipped rather than passed to
                        // setRequestProperty.
                        if (header.getKey() != null && header.getValue() != null) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                }
                // POST and PUT always send a body, an empty one with length 0 when none was set;
                // other verbs send one only when a body was set.
                if (mBuilder.mBody != null || mVerb == RequestTypes.POST || mVerb == RequestTypes.PUT) {
                    writeBody(connection);
                }
                BaseCloudcheckLogger.debug(TAG, mVerb + " " + logUrl);
                status = connection.getResponseCode();
                // Statuses of 400 and up are read from the error stream, which can be null when
                // the server sent no body; read then returns null.
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                // The answer is decompressed only when the server declares gzip as its
                // Content-Encoding.
                answer = read(in, "gzip".equalsIgnoreCase(connection.getContentEncoding()));
                // Read inside the try, so every piece of response data is taken before disconnect
                // releases the connection.
                cacheControl = connection.getHeaderField("Cache-Control");
            } finally {
                // Runs whether reading succeeded or threw, so the connection is always released.
                connection.disconnect();
            }
        } catch (IOException e) {
            // Timeouts, a malformed URL and corrupt gzip data are all IOExceptions and end up
            // here.
            throw new HttpManagerIOException(e);
        }
        BaseCloudcheckLogger.debug(TAG, mVerb + " " + logUrl + " -> " + status);

        boolean success = status >= 200 && status < 300;
        // Example: a login manager that gets 401 falls through and parses the error body, while a
        // normal manager that gets 401, or any manager that gets a 5xx, throws with the status and
        // the raw body.
        if (!success && !(mLogin && status >= 400 && status < 500)) {
            throw new HttpManagerResponseException(status, answer);
        }
        // Only successful GET answers are stored, so a parsed 4xx login answer never is.
        if (success && mVerb == RequestTypes.GET && cacheControl != null) {
            Matcher maxAge = MAX_AGE.matcher(cacheControl);
            // "no-store" anywhere in the header wins over max-age, while "no-cache" alone does not
            // stop storing.
            if (maxAge.find() && !cacheControl.contains("no-store")) {
                synchronized (sRequestCache) {
                    // max-age=300 gives an expiry 300 * 1000 = 300000 ms after now; a digit run
                    // too long for a long makes parseLong throw NumberFormatException out of
                    // execute.
                    sRequestCache.put(cacheKey, new CachedAnswer(answer, System.currentTimeMillis() + Long.parseLong(maxAge.group(1)) * 1000L));
                }
            }
        }
        return JsonParser.INSTANCE.parse(answer, cls);
    }

    /**
     * Builds the body bytes, gzips them when asked, sets Content-Type and a fixed length, then
     * writes them; it must run before getResponseCode reads the answer.
     */
    private void writeBody(HttpURLConnection connection) throws IOException {
        byte[] body;
        if (mBuilder.mBody == null) {
            body = new byte[0];
        } else if (mBuilder.mBody instanceof String) {
            body = ((String) mBuilder.mBody).getBytes(StandardCharsets.UTF_8);
        } else {
            // Other objects go through the shared Gson instance, so their field names follow
            // @SerializedName.
            body = JsonParser.INSTANCE.format(mBuilder.mBody).getBytes(StandardCharsets.UTF_8);
        }
        // Compression happens before the length is taken, so the fixed length is the gzipped size.
        if (mBuilder.mContentEncoding == Builder.ContentEncodings.GZIP) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            // Closing the gzip stream writes its trailer, which is why toByteArray comes after
            // this block and not inside it.
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(body);
            }
            body = zipped.toByteArray();
            connection.setRequestProperty("Content-Encoding", "gzip");
        }
        // The content type changes only this header; the bytes of a FORM body come from the same
        // String-or-JSON rule as a JSON body.
        connection.setRequestProperty("Content-Type", mBuilder.mContentType == Builder.ContentTypes.FORM
                ? "application/x-www-form-urlencoded; charset=UTF-8" : "application/json; charset=UTF-8");
        connection.setDoOutput(true);
        // Fixed-length mode sends Content-Length up front, and it must match the bytes written
        // below exactly.
        connection.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
    }

    /**
     * Loads the whole stream into memory in 8 KB chunks and decodes it as UTF-8.
     */
    private static String read(InputStream in, boolean gzip) throws IOException {
        if (in == null) {
            return null;
        }
        // Closing the gzip wrapper also closes the stream it wraps.
        try (InputStream stream = gzip ? new GZIPInputStream(in) : in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        }
    }

    /**
     * Raw answer text with an absolute expiry in epoch milliseconds, compared with
     * System.currentTimeMillis().
     */
    private static class CachedAnswer {
        private final String mBody;
        private final long mExpiry;

        CachedAnswer(String body, long expiry) {
            mBody = body;
            mExpiry = expiry;
        }
    }

    /**
     * Collects one request; build() or buildHttpManagerForLogin() makes the manager that runs it.
     */
    public static class Builder {

        public enum ContentTypes {
            JSON, FORM
        }

        public enum ContentEncodings {
            NONE, GZIP
        }

        private String mUrl;
        private Map<String, String> mHeaders;
        private Object mBody;
        private ContentTypes mContentType = ContentTypes.JSON;
        private ContentEncodings mContentEncoding = ContentEncodings.NONE;
        private boolean mSensitiveUrl;
        /**
         * Zero, the default, stands for DEFAULT_READ_TIMEOUT.
         */
        private int mReadTimeout;

        public Builder urlTarget(String url) {
            mUrl = url;
            return this;
        }

        /**
         * Headers whose value is null are not sent.
         */
        public Builder headerParams(Map<String, String> headers) {
            mHeaders = headers;
            return this;
        }

        /**
         * A String is sent as it is, any other object as JSON, null as no body.
         */
        public Builder bodyValue(Object body) {
            mBody = body;
            return this;
        }

        public Builder setContentType(ContentTypes contentType) {
            mContentType = contentType;
            return this;
        }

        public Builder setContentEncoding(ContentEncodings contentEncoding) {
            mContentEncoding = contentEncoding;
            return this;
        }

        /**
         * The URL carries credentials, so it is not logged.
         */
        public Builder setSensitiveUrl(boolean sensitiveUrl) {
            mSensitiveUrl = sensitiveUrl;
            return this;
        }

        public Builder readTimeout(int millis) {
            mReadTimeout = millis;
            return this;
        }

        /**
         * One Builder can make several managers, and all of them share and read its current state.
         */
        public HttpManager build(RequestTypes verb) {
            return new HttpManager(this, verb, false);
        }

        /**
         * The OAuth token endpoint answers a refused login with a 4xx status and an error body,
         * which this manager parses instead of throwing.
         */
        public HttpManager buildHttpManagerForLogin(RequestTypes verb) {
            return new HttpManager(this, verb, true);
        }
    }

    /**
     * The server answered with a status that is not a success; getCode() is the HTTP status.
     */
    public static class HttpManagerResponseException extends Exception {
        private final int mCode;

        public HttpManagerResponseException(int code, String body) {
            // A null error body leaves the message as "HTTP 500" alone; otherwise the raw body
            // follows the status.
            super("HTTP " + code + (body == null ? "" : ": " + body));
            mCode = code;
        }

        public int getCode() {
            return mCode;
        }
    }

    /**
     * The server could not be reached or the connection failed.
     */
    public static class HttpManagerIOException extends Exception {
        public HttpManagerIOException(Throwable cause) {
            super(cause);
        }
    }
}
