/*
 * Stand-in for the app's backend (not shipped with the app): plain HTTP on the JDK's HttpServer,
 * state in memory, seeded from stubs/server/seed.json. The app's hosts stay as the code names them:
 * the JVM's proxy properties point every request here, over a CONNECT tunnel for https.
 */
package com.dalnoren.daishu.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    /** One endpoint: answers a request with a reply envelope. */
    public interface Route {
        Reply handle(Req req) throws Exception;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final String seedFile;
    public Db db;
    /** Each path's last request, as normalize() writes it: true when it came over https. */
    public final Map<String, Boolean> overTls = new ConcurrentHashMap<>();
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket tunnel;

    public StubServer(String seedFile) throws IOException {
        this.seedFile = seedFile;
        reset();
        Account.register(this);
        Cars.register(this);
        Partner.register(this);
        Demands.register(this);
        Appointments.register(this);
        Shops.register(this);
        CarManage.register(this);
        CarService.register(this);
        CarControl.register(this);
    }

    /** Path as the app writes it, e.g. "v1/KulalaCar/getCarSatus"; matched without case. */
    public void route(String path, Route route) {
        routes.put(normalize(path), route);
    }

    /** Back to the seeded state. */
    public void reset() throws IOException {
        db = new Db(seedFile);
        overTls.clear();
    }

    /** Starts on free loopback ports and points the JVM's proxies at them. */
    public void start(String keyStore) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        if (keyStore == null) {
            return;
        }
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::serve);
        https.start();
        tunnel = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptTunnels, "stub-tunnel");
        accept.setDaemon(true);
        accept.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
    }

    public void stop() {
        http.stop(0);
        if (https != null) {
            https.stop(0);
            try {
                tunnel.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.path = normalize(ex.getRequestURI().getPath());
        req.token = ex.getRequestHeaders().getFirst("token");
        overTls.put(req.path, ex instanceof HttpsExchange);
        parseForm(ex.getRequestURI().getRawQuery(), req.p);
        parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), req.p);
        Reply reply;
        synchronized (this) {
            req.db = db;
            req.user = req.token == null ? null : db.userOfToken(req.token);
            Route route = routes.get(req.path);
            try {
                reply = route == null ? Reply.fail(404, "接口不存在").status(404) : route.handle(req);
            } catch (Refused refused) {
                reply = refused.reply;
            } catch (Exception e) {
                e.printStackTrace();
                reply = Reply.fail(500, String.valueOf(e)).status(500);
            }
        }
        byte[] body = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.bytes != null ? "application/octet-stream" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A file beside the seed, sent as it is: a release's package. */
    Reply file(String name) throws IOException {
        Reply r = new Reply();
        r.bytes = Files.readAllBytes(Paths.get(seedFile).resolveSibling(name));
        return r;
    }

    /** Lower case, no leading or doubled slashes: "/v1//KulalaCar/endlAuth" is "v1/kulalacar/endlauth". */
    static String normalize(String path) {
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "").trim().toLowerCase();
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // CONNECT host:443 -> the https server on loopback, bytes piped both ways
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                InputStream in = client.getInputStream();
                StringBuilder head = new StringBuilder();
                while (!head.toString().endsWith("\r\n\r\n")) {
                    int c = in.read();
                    if (c < 0) {
                        break;
                    }
                    head.append((char) c);
                }
                Socket server = new Socket("127.0.0.1", https.getAddress().getPort());
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                pipe(in, server.getOutputStream(), server);
                pipe(server.getInputStream(), client.getOutputStream(), client);
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void pipe(InputStream in, OutputStream out, Socket closeAtEnd) {
        Thread t = new Thread(() -> {
            byte[] buf = new byte[8192];
            try {
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    out.flush();
                }
            } catch (IOException ignored) {
            }
            try {
                closeAtEnd.close();
            } catch (IOException ignored) {
            }
        }, "stub-pipe");
        t.setDaemon(true);
        t.start();
    }

    /** Thrown by a route's helper to answer with a refusal. */
    public static class Refused extends RuntimeException {
        final Reply reply;

        public Refused(Reply reply) {
            this.reply = reply;
        }
    }

    /** One request: its form and query parameters, and the signed-in user its token names. */
    public static class Req {
        public String path;
        public String token;
        public Map<String, String> p = new HashMap<>();
        public Map<String, Object> user;
        public Db db;

        public String get(String key) {
            return p.get(key);
        }

        public String get(String key, String def) {
            String v = p.get(key);
            return v == null || v.isEmpty() ? def : v;
        }

        public int page() {
            return Math.max(1, Integer.parseInt(get("page", "1")));
        }

        public String uid() {
            return user == null ? null : (String) user.get("id");
        }
    }

    /** {"code":..,"msg":..,"response":..,"other":..} with an HTTP status, or a file's bytes. */
    public static class Reply {
        public String body;
        public byte[] bytes;
        public int status = 200;

        public static Reply ok(Object response, Object other) {
            return ok("成功", response, other);
        }

        public static Reply ok(String msg, Object response, Object other) {
            Map<String, Object> m = new HashMap<>();
            m.put("code", 200);
            m.put("msg", msg);
            m.put("response", response);
            m.put("other", other);
            Reply r = new Reply();
            r.body = GSON.toJson(m);
            return r;
        }

        public static Reply fail(int code, String msg) {
            return fail(code, msg, null);
        }

        public static Reply fail(int code, String msg, Object response) {
            Map<String, Object> m = new HashMap<>();
            m.put("code", code);
            m.put("msg", msg);
            m.put("response", response);
            Reply r = new Reply();
            r.body = GSON.toJson(m);
            return r;
        }

        /** Refusal for a request without a valid token. */
        public static Reply notSignedIn() {
            return fail(401, "您尚未登录");
        }

        public Reply status(int status) {
            this.status = status;
            return this;
        }
    }
}
