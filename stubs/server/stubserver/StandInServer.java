// Stand-in backend: a small replacement for the app's server (which can't be had), on the JDK's
// com.sun.net.httpserver at 127.0.0.1. It routes by the path after /api through one table of
// path -> handler, checks the access token, and answers in the app's envelope. Used by the tests
// and the README's start command; main() runs it alone.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class StandInServer {
    public static final int DEFAULT_PORT = 18731;

    /** Handles one request; returns an envelope (JSONObject) or a {@link Raw} body. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A non-JSON answer (a file or an image). */
    public static class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final HttpServer http;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private ExecutorService executor;

    private StandInServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        new AuthApi(this, store);
        new HomeApi(this, store);
        new StudyApi(this, store);
        new ServiceApi(this, store);
        new FileApi(this, store);
    }

    public static StandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final StandInServer server = new StandInServer(http, Store.fromSeedFile());
        http.createContext("/api", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                server.serve(ex);
            }
        });
        // The host's web pages (MyUrl.getPCWebIP() + path, outside /api): plain pages of the stand-in's own.
        String[][] pages = {{"/appagreement", "用户服务协议"}, {"/appprivacy", "隐私政策"}, {"/shareprotocol", "用户信息共享协议"}};
        for (final String[] page : pages) {
            http.createContext(page[0], new com.sun.net.httpserver.HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    server.send(ex, 200, "text/html;charset=utf-8", ("<html><head><title>" + page[1] + "</title></head><body><h3>"
                            + page[1] + "</h3><p>本页由替身服务器提供，正式文本以平台发布为准。</p></body></html>").getBytes(StandardCharsets.UTF_8));
                }
            });
        }
        // One daemon thread: requests change the state one at a time, and a test JVM can exit.
        server.executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(server.executor);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** A route that needs a logged-in session. A path ending in "/" also takes what follows it. */
    void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** A route open without a token (login, SMS code, files). */
    void openRoute(String path, Handler h) {
        routes.put(path, h);
        open.add(path);
    }

    private void serve(HttpExchange ex) throws IOException {
        Object answer;
        try {
            String path = ex.getRequestURI().getPath().substring("/api".length());
            String key = routes.containsKey(path) ? path : prefixRoute(path);
            Req r = new Req(ex, path);
            if (key == null) {
                answer = Json.envelope("404", "接口不存在：" + path, null);
            } else {
                r.tail = path.substring(key.length());
                r.session = store.session(r.accessToken);
                if (r.session == null && !open.contains(key)) {
                    answer = Json.envelope(Json.EXPIRED, "登录已失效，请重新登录", null);
                } else {
                    answer = routes.get(key).handle(r);
                }
            }
        } catch (Exception e) {
            answer = Json.fail("服务异常：" + e);
        }
        byte[] bytes;
        String type;
        if (answer instanceof Raw) {
            bytes = ((Raw) answer).bytes;
            type = ((Raw) answer).type;
        } else {
            bytes = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=utf-8";
        }
        send(ex, answer instanceof Raw && bytes == null ? 404 : 200, type, bytes == null ? new byte[0] : bytes);
    }

    private void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String prefixRoute(String path) {
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("/") && path.startsWith(key) && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println(server.baseUrl());
        // The server thread is a daemon: keep the process alive until it is killed.
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            server.stop();
        }
    }
}
