/*
 * Stand-in for the app's CDN and API server, used by the tests and the start command.
 *
 * It serves https://localhost:<port>/ with:
 *   GET  /cdn/<path>              the file dataDir/cdn/<path>, read on every request
 *   POST /api/app/device/token    registers a push token and hands out device ids
 *   POST /api/app/token/access    checks an access token issued here
 *   POST /api/app/token/refresh   swaps a refresh token issued here for new tokens
 *   POST /api/app/device/access   always status 1
 *   POST /login                   issues tokens, as the web site's login page does
 * When dataDir/maintenance.txt exists, every /api/ request answers status 8 with its text.
 * A request that accepts gzip gets its answer gzip-compressed, as web servers do.
 * Tokens and device ids are random and kept in memory for the life of one instance.
 * JDK only, Java 8 source level.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    private static final long ACCESS_TOKEN_LIFETIME_MS = 60L * 60L * 1000L;
    private static final long REFRESH_TOKEN_LIFETIME_MS = 30L * 24L * 60L * 60L * 1000L;
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    private static final List<String> API_PATHS = Arrays.asList(
            "/api/app/device/token", "/api/app/token/access", "/api/app/token/refresh", "/api/app/device/access");

    private static final int STATUS_OK = 1;
    private static final int STATUS_MAINTENANCE = 8;
    private static final int STATUS_ERROR = 9;

    private final Path dataDir;
    private final int port;
    private final Path keystore;
    private final char[] password;

    private final SecureRandom random = new SecureRandom();
    /** device id issued here -> last device token registered for it */
    private final Map<String, String> deviceTokens = new ConcurrentHashMap<String, String>();
    /** access token -> expiry in epoch milliseconds */
    private final Map<String, Long> accessTokens = new ConcurrentHashMap<String, Long>();
    /** refresh token -> expiry in epoch milliseconds; removed once used */
    private final Map<String, Long> refreshTokens = new ConcurrentHashMap<String, Long>();

    private HttpsServer server;
    private ExecutorService executor;

    public StandInServer(Path dataDir, int port, Path keystore, char[] password) {
        this.dataDir = dataDir;
        this.port = port;
        this.keystore = keystore;
        this.password = password.clone();
    }

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(System.getProperty("standin.data", "stubs/server/data"));
        Path keystore = Paths.get(System.getProperty("standin.keystore", "target/standin.p12"));
        final StandInServer standIn = new StandInServer(data, 18443, keystore, "changeit".toCharArray());
        standIn.start();
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                standIn.stop();
            }
        }));
        System.out.println("[server] listening on https://localhost:18443/ (data " + data.toAbsolutePath() + ")");
    }

    public synchronized void start() throws IOException {
        SSLContext sslContext = createSslContext();
        server = HttpsServer.create(new InetSocketAddress(port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    private SSLContext createSslContext() throws IOException {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            InputStream in = Files.newInputStream(keystore);
            try {
                store.load(in, password);
            } finally {
                in.close();
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot load keystore " + keystore + ": " + e.getMessage(), e);
        }
    }

    //--------------------------------------------------
    // Routing
    //--------------------------------------------------

    private void dispatch(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        int code;
        try {
            String body = readBody(exchange);
            if (path.startsWith("/cdn/")) {
                code = "GET".equals(method) ? serveCdn(exchange, path.substring("/cdn/".length())) : sendText(exchange, 405, "Method Not Allowed");
            } else if ("/login".equals(path) || path.startsWith("/api/")) {
                code = "POST".equals(method) ? sendJson(exchange, post(path, body)) : sendText(exchange, 405, "Method Not Allowed");
            } else {
                code = sendText(exchange, 404, "Not Found");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = sendText(exchange, 500, "Internal Server Error");
        } finally {
            exchange.close();
        }
        System.out.println("[server] " + method + " " + path + " -> " + code);
    }

    /** Returns the JSON answer for a POST path, or null when the path is unknown. */
    private String post(String path, String body) throws IOException {
        if ("/login".equals(path)) {
            return login();
        }
        if (!API_PATHS.contains(path)) {
            return null;
        }
        Path maintenance = dataDir.resolve("maintenance.txt");
        if (Files.isRegularFile(maintenance)) {
            String message = new String(Files.readAllBytes(maintenance), StandardCharsets.UTF_8).trim();
            return envelope(STATUS_MAINTENANCE, null, error("9100", message));
        }
        if ("/api/app/device/token".equals(path)) {
            return deviceToken(body);
        } else if ("/api/app/token/access".equals(path)) {
            return accessCheck(body);
        } else if ("/api/app/token/refresh".equals(path)) {
            return refresh(body);
        }
        return envelope(STATUS_OK, null, null);
    }

    //--------------------------------------------------
    // Handlers
    //--------------------------------------------------

    private int serveCdn(HttpExchange exchange, String relative) throws IOException {
        if (relative.contains("..")) {
            return sendText(exchange, 404, "Not Found");
        }
        Path root = dataDir.resolve("cdn").toAbsolutePath().normalize();
        Path file = root.resolve(relative).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            return sendText(exchange, 404, "Not Found");
        }
        return send(exchange, 200, "application/json; charset=utf-8", Files.readAllBytes(file));
    }

    private String deviceToken(String body) {
        String deviceToken = jsonString(body, "device_token");
        String deviceId = jsonString(body, "device_id");
        int result = 6;
        if (deviceId == null || !deviceTokens.containsKey(deviceId)) {
            deviceId = randomHex(16);
            result = 5;
        }
        deviceTokens.put(deviceId, deviceToken == null ? "" : deviceToken);
        return envelope(STATUS_OK, "{\"result\":" + result + ",\"device_id\":" + quote(deviceId) + "}", null);
    }

    private String accessCheck(String body) {
        String token = jsonString(body, "access_token");
        Long expiry = token == null ? null : accessTokens.get(token);
        if (expiry == null || expiry.longValue() < System.currentTimeMillis()) {
            return envelope(STATUS_ERROR, null, error("0101", "access token is invalid or expired"));
        }
        return envelope(STATUS_OK, "{\"result\":1}", null);
    }

    private String refresh(String body) {
        String token = jsonString(body, "refresh_token");
        Long expiry = token == null ? null : refreshTokens.remove(token);
        long now = System.currentTimeMillis();
        if (expiry == null || expiry.longValue() < now) {
            return envelope(STATUS_OK, "{\"result\":0}", null);
        }
        String accessToken = issueAccessToken(now);
        String refreshToken = issueRefreshToken(now);
        String data = "{\"result\":1"
                + ",\"access_token\":" + quote(accessToken)
                + ",\"refresh_token\":" + quote(refreshToken)
                + ",\"access_token_limit_date\":" + quote(formatDate(now + ACCESS_TOKEN_LIFETIME_MS))
                + ",\"access_token_create_date\":" + quote(formatDate(now))
                + ",\"refresh_token_create_date\":" + quote(formatDate(now))
                + ",\"refresh_token_limit_date\":" + quote(formatDate(now + REFRESH_TOKEN_LIFETIME_MS))
                + "}";
        return envelope(STATUS_OK, data, null);
    }

    /** The param object of the JS bridge command storeTokens. */
    private String login() {
        long now = System.currentTimeMillis();
        String accessToken = issueAccessToken(now);
        String refreshToken = issueRefreshToken(now);
        return "{\"accessToken\":" + quote(accessToken)
                + ",\"expire\":" + quote(formatDate(now + ACCESS_TOKEN_LIFETIME_MS))
                + ",\"refreshToken\":" + quote(refreshToken) + "}";
    }

    private String issueAccessToken(long now) {
        String token = randomHex(32);
        accessTokens.put(token, Long.valueOf(now + ACCESS_TOKEN_LIFETIME_MS));
        return token;
    }

    private String issueRefreshToken(long now) {
        String token = randomHex(32);
        refreshTokens.put(token, Long.valueOf(now + REFRESH_TOKEN_LIFETIME_MS));
        return token;
    }

    //--------------------------------------------------
    // HTTP helpers
    //--------------------------------------------------

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int sendJson(HttpExchange exchange, String json) throws IOException {
        if (json == null) {
            return sendText(exchange, 404, "Not Found");
        }
        return send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static int sendText(HttpExchange exchange, int code, String text) throws IOException {
        return send(exchange, code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static int send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        String acceptEncoding = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (acceptEncoding != null && acceptEncoding.contains("gzip") && body.length > 0) {
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(compressed);
            gzip.write(body);
            gzip.close();
            body = compressed.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
        return code;
    }

    //--------------------------------------------------
    // JSON helpers
    //--------------------------------------------------

    private static String envelope(int status, String data, String errors) {
        return "{\"status\":" + status
                + ",\"data\":" + (data == null ? "null" : data)
                + ",\"errors\":" + (errors == null ? "[]" : errors) + "}";
    }

    private static String error(String code, String message) {
        return "[{\"code\":" + quote(code) + ",\"message\":" + quote(message) + "}]";
    }

    /** Reads "key":"value" from a flat JSON object; null when absent or not a string. */
    static String jsonString(String json, String key) {
        Pattern pattern = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
        Matcher matcher = pattern.matcher(json);
        return matcher.find() ? unescape(matcher.group(1)) : null;
    }

    private static String unescape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 >= s.length()) {
                sb.append(c);
                continue;
            }
            char e = s.charAt(++i);
            if (e == 'n') {
                sb.append('\n');
            } else if (e == 't') {
                sb.append('\t');
            } else if (e == 'r') {
                sb.append('\r');
            } else if (e == 'b') {
                sb.append('\b');
            } else if (e == 'f') {
                sb.append('\f');
            } else if (e == 'u' && i + 4 < s.length()) {
                sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                i += 4;
            } else {
                sb.append(e);
            }
        }
        return sb.toString();
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c == '\t') {
                sb.append("\\t");
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", Integer.valueOf(c)));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    private static String formatDate(long millis) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(millis));
    }

    private String randomHex(int bytes) {
        byte[] buffer = new byte[bytes];
        random.nextBytes(buffer);
        StringBuilder sb = new StringBuilder();
        for (byte b : buffer) {
            sb.append(String.format("%02x", Integer.valueOf(b & 0xff)));
        }
        return sb.toString();
    }
}
