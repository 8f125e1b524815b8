// Stands in for the app's backend HTTP server: transport (form/multipart parameters, uploads, file serving,
// request_time idempotency, outbox) of the replacement backend.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class BackendServer {

    /** One request: merged parameters, uploaded file parts and the Host header. */
    static final class Req {
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, Store.StoredFile> files = new LinkedHashMap<>();
        String host = "127.0.0.1";

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        long l(String k) {
            return Json.num(s(k));
        }

        int i(String k) {
            return (int) l(k);
        }

        String abs(String rel) {
            return rel == null || rel.isEmpty() || rel.contains("://") || !rel.startsWith("files/") ? (rel == null ? "" : rel) : "http://" + host + "/" + rel;
        }
    }

    /** A reply: JSON (Map/List) or bare text. */
    static final class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    private final HttpServer http;
    final Store store = new Store();
    private final Api api;
    private final List<String> outbox = new ArrayList<>();
    private final Map<String, Reply> requestLog = new HashMap<>();

    private BackendServer(int port) throws IOException {
        Path seed = seedPath();
        if (seed != null) {
            store.loadSeed(seed);
        } else {
            System.err.println("backend: no seed.json found, starting empty");
        }
        api = new Api(store, this::send);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    private static Path seedPath() {
        String prop = System.getProperty("backend.seed");
        if (prop != null) {
            return Paths.get(prop);
        }
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            for (Path p : new Path[] {dir.resolve("stubs/server/seed.json"), dir.resolve("seed.json")}) {
                if (Files.isRegularFile(p)) {
                    return p;
                }
            }
        }
        return null;
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend could not start", e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public List<String> getOutbox() {
        synchronized (outbox) {
            return new ArrayList<>(outbox);
        }
    }

    public String lastSmsCode(String mobile) {
        synchronized (store) {
            return store.smsCodes.get(mobile);
        }
    }

    /** The user a push client id is mapped to, or null. */
    public Long cidUser(String cid) {
        synchronized (store) {
            return store.cids.get(cid);
        }
    }

    private void send(String text) {
        System.out.println("[outbox] " + text);
        synchronized (outbox) {
            outbox.add(text);
        }
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend listening on " + s.getBaseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/").replaceFirst("^/", "");
            Req req = new Req();
            String host = ex.getRequestHeaders().getFirst("Host");
            req.host = host != null && !host.isEmpty() ? host : "127.0.0.1:" + getPort();
            if (path.startsWith("files/")) {
                serveFile(ex, path);
                return;
            }
            readParams(ex, req);
            synchronized (store) {
                // A queued request sent again carries the same request_time and values (its file is
                // uploaded anew, so the file URL may differ); two tasks made in the same millisecond
                // share a request_time but not their values.
                String key = null;
                if (req.p.containsKey("request_time")) {
                    Map<String, String> values = new TreeMap<>(req.p);
                    values.keySet().removeAll(Arrays.asList("file_url", "zip_file_path", "file_path_add"));
                    key = path + "|" + values;
                }
                reply = key != null ? requestLog.get(key) : null;
                if (reply == null) {
                    reply = "file/upload.action".equals(path) ? upload(req) : api.handle(path, req);
                    if (key != null && reply.status == 200 && !(reply.body instanceof Map && "fail".equals(((Map<?, ?>) reply.body).get("status")))) {
                        requestLog.put(key, reply);
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, "error: " + e);
        }
        boolean json = reply.body instanceof Map || reply.body instanceof List;
        byte[] out = (json ? Json.write(reply.body) : String.valueOf(reply.body)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", json ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(reply.status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Upload: one multipart part named "file"; replies the absolute URL, or 0. */
    private Reply upload(Req req) {
        Store.StoredFile f = req.files.get("file");
        if (f == null && !req.files.isEmpty()) {
            f = req.files.values().iterator().next();
        }
        if (f == null || f.data.length == 0) {
            return new Reply(200, "0");
        }
        Store.StoredFile stored = store.addFile(f.name, f.data);
        return new Reply(200, req.abs(Store.rel(stored)));
    }

    /** Unpacks a stored zip into stored files, by entry file name; a plain file maps its own name. */
    static Map<String, String> unpack(Store store, String url) {
        Map<String, String> byName = new LinkedHashMap<>();
        Store.StoredFile f = store.fileOf(url);
        if (f == null) {
            return byName;
        }
        boolean zip = f.data.length > 3 && f.data[0] == 'P' && f.data[1] == 'K' && f.data[2] == 3 && f.data[3] == 4;
        if (!zip) {
            byName.put(f.name, Store.rel(f));
            return byName;
        }
        try (ZipInputStream in = new ZipInputStream(new java.io.ByteArrayInputStream(f.data))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (!e.isDirectory()) {
                    Store.StoredFile part = store.addFile(e.getName(), in.readAllBytes());
                    byName.put(part.name, Store.rel(part));
                }
            }
        } catch (IOException e) {
            System.err.println("backend: bad zip " + f.name + ": " + e);
        }
        return byName;
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        Store.StoredFile f;
        synchronized (store) {
            f = store.fileOf(path);
        }
        if (f == null) {
            byte[] msg = "not found".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(404, msg.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(msg);
            }
            return;
        }
        String n = f.name.toLowerCase();
        String type = n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : n.endsWith(".png") ? "image/png"
                : n.endsWith(".amr") ? "audio/amr" : n.endsWith(".zip") ? "application/zip"
                : n.endsWith(".apk") ? "application/vnd.android.package-archive" : n.endsWith(".mp3") ? "audio/mpeg"
                : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, f.data.length == 0 ? -1 : f.data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(f.data);
        }
    }

    private static void readParams(HttpExchange ex, Req req) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            form(q, req.p);
        }
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
            multipart(body, ct, req);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), req.p);
        }
    }

    private static void form(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String ct, Req req) {
        String boundary = null;
        for (String part : ct.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) {
                boundary = part.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next - 2;
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    Store.StoredFile f = new Store.StoredFile();
                    f.name = fileName;
                    f.data = content;
                    req.files.put(name, f);
                } else {
                    req.p.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
