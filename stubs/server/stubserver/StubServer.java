/*
 * Stand-in for the app's servers (its API server, message server, ping collector, picture upload
 * and picture hosts, and WeChat's sign-in API), none of which can be had here. A small HTTP server
 * on the JDK's com.sun.net.httpserver, run in-process by the tests and the start command; stubs/hosts
 * maps every host name the app calls to 127.0.0.1. It keeps its own state and does the work of each
 * request from it; the seed content is stubs/server/seed.json.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Each request is read into a Call, with its query fields and any url-encoded form fields merged
 * into params (a form field replaces a query field of the same name), then added to a shared log
 * and matched against the registered host and path patterns. A host of "*" matches any host, and
 * the longest matching path pattern wins. No match gives 404, and a route that throws gives 500.
 * Both listeners use one handler and one set of state, guarded by this object's lock.
 * Routes.install runs only after both listeners have started, so a request that arrives first gets
 * 404.
 */
public class StubServer {

    /** One request as a handler sees it. */
    public static class Call {
        public String method, host, path, body;
        public byte[] raw;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();

        public String p(String name) {
            return params.get(name);
        }
    }

    /** A handler's answer. */
    public static class Reply {
        public int status = 200;
        public String type = "application/json; charset=utf-8";
        public byte[] body = new byte[0];
        public final Map<String, String> headers = new LinkedHashMap<>();

        public static Reply json(String s) {
            Reply r = new Reply();
            r.body = s.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Reply status(int code) {
            Reply r = new Reply();
            r.status = code;
            return r;
        }
    }

    public interface Route {
        Reply handle(Call call) throws Exception;
    }

    private static StubServer instance;

    private final List<String[]> prefixes = new ArrayList<>();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final List<Call> calls = new ArrayList<>();
    private HttpServer http;
    private HttpsServer https;

    /** Starts the one server of this process (port 80, and 443 for the https names), once. */
    public static synchronized StubServer start() throws Exception {
        if (instance == null) {
            StubServer s = new StubServer();
            s.open();
            instance = s;
        }
        return instance;
    }

    /** Routes by host and path; a path ending in '*' takes every path below it. */
    public synchronized void route(String host, String path, Route route) {
        prefixes.add(new String[]{host, path});
        routes.put(host + " " + path, route);
    }

    /** The requests received so far, oldest first. */
    public synchronized List<Call> calls() {
        return new ArrayList<>(calls);
    }

    private void open() throws Exception {
        HttpHandler handler = this::serve;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        http.createContext("/", handler);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream("stubs/server.jks")) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        Routes.install(this);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Call call = read(ex);
            synchronized (this) {
                calls.add(call);
            }
            Route route = find(call.host, call.path);
            reply = route == null ? Reply.status(404) : route.handle(call);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        reply.headers.forEach(ex.getResponseHeaders()::set);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private synchronized Route find(String host, String path) {
        Route best = null;
        int bestLength = -1;
        for (String[] p : prefixes) {
            if (!p[0].equals(host) && !p[0].equals("*")) {
                continue;
            }
            String key = p[1];
            boolean match = key.endsWith("*") ? path.startsWith(key.substring(0, key.length() - 1))
                    : path.equals(key);
            if (match && key.length() > bestLength) {
                best = routes.get(p[0] + " " + p[1]);
                bestLength = key.length();
            }
        }
        return best;
    }

    private static Call read(HttpExchange ex) throws IOException {
        Call c = new Call();
        c.method = ex.getRequestMethod();
        String host = ex.getRequestHeaders().getFirst("Host");
        c.host = host == null ? "" : host.replaceAll(":\\d+$", "");
        c.path = ex.getRequestURI().getRawPath();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            c.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(buf);
        }
        c.raw = buf.toByteArray();
        c.body = new String(c.raw, StandardCharsets.UTF_8);
        parse(ex.getRequestURI().getRawQuery(), c.params);
        String type = c.headers.get("content-type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(c.body, c.params);
        }
        return c;
    }

    static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
