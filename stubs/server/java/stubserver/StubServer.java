// Small working replacement of the app's server (which can't be had): the API at /api/device/newindex.php plus the files its answers point to.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The app reaches it through http.proxyHost/http.proxyPort, so requests carry absolute URLs of any
 * host; only the path decides. Data file: system property stubserver.data, default
 * stubs/server/data.txt (relative to the working directory).
 */
public class StubServer {
    /** Every parameter name the app sends; a "&" followed by one of these starts a new pair. */
    static final Set<String> KEYS = new HashSet<>(Arrays.asList("act", "user_id", "username", "password",
            "login_uuid", "token_id", "device", "version", "data", "category_id", "mobile", "introduction", "page",
            "notice_id", "channel_id", "subject_id", "type", "date", "keyword", "course_id", "title", "content",
            "telphone", "email", "old_password", "new_password"));

    private final HttpServer server;
    private final ExecutorService pool;
    private final Data data;
    private final Api api;
    private final Media media;
    /** The decrypted parameters of every API request, in order of arrival. */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

    private StubServer(int port) throws IOException {
        data = new Data(System.getProperty("stubserver.data", "stubs/server/data.txt"));
        media = new Media(data);
        api = new Api(data);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** A row of the server's data as it stands now, e.g. row("user", "id", "1"); null if none. */
    public Map<String, String> row(String table, String col, String value) {
        synchronized (api) {
            return data.find(table, col, value);
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.err.println("stubserver listening on 127.0.0.1:" + s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            while (in.read() >= 0) ;
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("/api/device/newindex.php")) {
                Map<String, String> p = new LinkedHashMap<>();
                String body;
                try {
                    p = params(ex.getRequestURI().getRawQuery());
                    requests.add(p);
                    synchronized (api) {
                        body = api.answer(p, ex.getResponseHeaders());
                    }
                } catch (Exception e) {
                    System.err.println("[stubserver] bad request: " + e);
                    body = "0";
                }
                System.err.println("[stubserver] act=" + p.get("act") + " user=" + p.get("user_id"));
                ex.getResponseHeaders().set("Content-Type", (body.startsWith("{") ? "application/json" : "text/plain") + "; charset=UTF-8");
                send(ex, 200, body.getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] b = media.get(path);
            String range = ex.getRequestHeaders().getFirst("Range");
            System.err.println("[stubserver] " + ex.getRequestMethod() + " " + path + (range == null ? "" : " " + range) + (b == null ? " 404" : ""));
            if (b == null) {
                send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            ex.getResponseHeaders().set("Content-Type", Media.type(path));
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            int from = 0, to = b.length - 1;
            if (range != null && range.startsWith("bytes=")) {
                String[] r = range.substring(6).split(",")[0].trim().split("-", -1);
                if (r[0].isEmpty()) {
                    from = Math.max(0, b.length - Integer.parseInt(r[1]));
                } else {
                    from = Integer.parseInt(r[0]);
                    if (!r[1].isEmpty()) to = Math.min(to, Integer.parseInt(r[1]));
                }
                if (from >= b.length || from > to) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
                    send(ex, 416, new byte[0]);
                    return;
                }
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
            }
            send(ex, range == null ? 200 : 206, Arrays.copyOfRange(b, from, to + 1), path.contains("/packages/") ? (int) Data.num(data.setting("package_rate")) : 0);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, byte[] b) throws IOException {
        send(ex, code, b, 0);
    }

    /** rate &gt; 0: the body goes out at that many bytes a second, in 8 KB pieces, as over a real link. */
    private static void send(HttpExchange ex, int code, byte[] b, int rate) throws IOException {
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(b.length));
        ex.sendResponseHeaders(code, head || b.length == 0 ? -1 : b.length);
        if (!head && b.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                for (int i = 0; i < b.length; i += 8192) {
                    out.write(b, i, Math.min(8192, b.length - i));
                    if (rate <= 0) continue;
                    out.flush();
                    try {
                        Thread.sleep(8192 * 1000L / rate);
                    } catch (InterruptedException e) {
                        throw new java.io.InterruptedIOException();
                    }
                }
            }
        }
    }

    /** param from the query: URL-decode, drop whitespace, Base64, DES/ECB/PKCS5, UTF-8, then k=v pairs. */
    private Map<String, String> params(String query) throws Exception {
        Map<String, String> p = new LinkedHashMap<>();
        String enc = "";
        for (String kv : query == null ? new String[0] : query.split("&")) {
            if (kv.startsWith("param=")) enc = URLDecoder.decode(kv.substring(6).replace("+", "%2B"), "UTF-8");
        }
        enc = enc.replaceAll("\\s", "");
        if (enc.isEmpty()) return p;
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(data.setting("des_key").getBytes(StandardCharsets.UTF_8))));
        String plain = new String(c.doFinal(Base64.getDecoder().decode(enc)), StandardCharsets.UTF_8);
        String last = null;
        for (String piece : plain.split("&", -1)) {
            int e = piece.indexOf('=');
            String k = e > 0 ? piece.substring(0, e) : null;
            if (last == null || (k != null && KEYS.contains(k))) {
                last = k == null ? piece : k;
                p.put(last, k == null ? "" : piece.substring(e + 1));
            } else {
                p.put(last, p.get(last) + "&" + piece);
            }
        }
        return p;
    }
}
