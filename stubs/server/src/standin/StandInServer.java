// The stand-in for every server the app calls: HTTPS on 127.0.0.1:443 and HTTP on 127.0.0.1:80 (the test
// JVM maps each host the app names to 127.0.0.1). One handler routes on the Host header and the path:
// OpenData (open-data hosts) first, then CoreApi (the app's own JSON API); anything else is 404.
// Started in-process once per JVM (ensureStarted), or alone (main) so a person can curl it.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    /** Time (ms) of the last request seen or answered; the run's host waits until it goes quiet. */
    public static volatile long lastRequest;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpsServer https;
    private static HttpServer http;

    private StandInServer() {}

    public static synchronized void ensureStarted() {
        if (https != null) return;
        try {
            reset();
            ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "standin");
                t.setDaemon(true);
                return t;
            });
            char[] pass = "standin".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin-key.p12"))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            // Conscrypt (on the test class path) serves TLS whether or not Robolectric has made it the first
            // provider yet: the JDK's own server, once Conscrypt comes first, fails on x25519 key shares.
            SSLContext ctx;
            try {
                ctx = SSLContext.getInstance("TLS", (Provider) Class.forName("org.conscrypt.OpenSSLProvider").getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                ctx = SSLContext.getInstance("TLS");
            }
            ctx.init(kmf.getKeyManagers(), null, null);
            ctx.createSSLEngine();
            HttpHandler handler = StandInServer::handle;
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("standin.https", 443)), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ctx));
            s.createContext("/", handler);
            s.setExecutor(pool);
            HttpServer p = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("standin.http", 80)), 0);
            p.createContext("/", handler);
            p.setExecutor(pool);
            s.start();
            p.start();
            https = s;
            http = p;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** Reloads every record from the data files, so each run starts from the same data. */
    public static synchronized void reset() {
        CoreApi.load(System.getProperty("standin.data", "stubs/server"));
    }

    public static void main(String[] a) throws InterruptedException {
        ensureStarted();
        System.out.println("stand-in server up: https " + https.getAddress() + ", http " + http.getAddress());
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) {
        lastRequest = System.currentTimeMillis();
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body;
            try (InputStream in = ex.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            if (!OpenData.handle(ex, host, path, q, body) && !CoreApi.handle(ex, host, path, q)) {
                send(ex, 404, "text/plain; charset=utf-8", ("no such page: " + host + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the answer was already under way
            }
        } finally {
            ex.close();
            lastRequest = System.currentTimeMillis();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            q.put(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    public static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void json(HttpExchange ex, Object value) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }
}
