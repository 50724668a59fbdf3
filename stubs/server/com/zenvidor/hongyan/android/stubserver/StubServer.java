package com.zenvidor.hongyan.android.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Stand-in for the app's backend API. Endpoints answer the envelope {"status":1,"msg":"","data":{...}}
 * or {"status":0,"msg":"..."}; a handler returning a String sends it as the raw body, byte[] as a PNG.
 * Every class named *Area in this package registers its endpoints on start.
 */
public class StubServer {

    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    public interface Area {
        void register(StubServer server);
    }

    private static StubServer instance;

    public final Store store;
    public final String baseUrl;
    private final HttpServer http;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();

    /** Starts the server once and points api.base.url at it; call before ApiConfig is first used. */
    public static synchronized StubServer start() throws Exception {
        if (instance == null) {
            instance = new StubServer();
            System.setProperty("api.base.url", instance.baseUrl);
        }
        return instance;
    }

    private StubServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = new Store(baseUrl);
        http.createContext("/", this::dispatch);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        File dir = new File(StubServer.class.getResource("StubServer.class").toURI()).getParentFile();
        for (String name : dir.list()) {
            if (name.endsWith("Area.class") && !name.contains("$")) {
                Class<?> c = Class.forName(getClass().getPackage().getName() + "." + name.replace(".class", ""));
                ((Area) c.getDeclaredConstructor().newInstance()).register(this);
            }
        }
        http.start();
    }

    /** path without the leading slash, e.g. "login" or "beauty/login"; "img/*" matches by prefix. */
    public void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        int code = 200;
        byte[] body;
        try {
            body = answer(exchange);
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        if (body == null) {
            code = 404;
            body = new byte[0];
        }
        boolean png = body.length > 4 && body[1] == 'P' && body[2] == 'N' && body[3] == 'G';
        exchange.getResponseHeaders().set("Content-Type", png ? "image/png" : "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private byte[] answer(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath().substring(1);
        Handler handler = handlers.get(path);
        for (Map.Entry<String, Handler> e : handlers.entrySet()) {
            String key = e.getKey();
            if (handler == null && key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))) {
                handler = e.getValue();
            }
        }
        if (handler == null) {
            return null;
        }
        Object result;
        try {
            result = handler.handle(new Call(this, exchange));
        } catch (ApiError e) {
            result = new JSONObject().put("status", e.status).put("msg", e.getMessage()).toString();
        }
        if (result instanceof byte[]) {
            return (byte[]) result;
        }
        if (!(result instanceof String)) {
            result = new JSONObject().put("status", 1).put("msg", "").put("data", result).toString();
        }
        return ((String) result).getBytes(StandardCharsets.UTF_8);
    }
}
