/*
 * Stand-in for the app's API server, which can't be had here: a small HTTP server on 127.0.0.1
 * (the JDK's com.sun.net.httpserver) serving the endpoints the app calls, in the formats its
 * parsers read, from the small data set in Store. Each part registers its own endpoints in its
 * own Endpoints class (named in PARTS); the start command and the tests run it and point the
 * app's API_END_POINT preference at url().
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiServer {

    /** The parts' endpoint classes; a part whose class is not yet written is passed over. */
    private static final String[] PARTS = {
            "apiserver.CoreEndpoints", "apiserver.SharedEndpoints", "apiserver.OutsideEndpoints",
            "apiserver.OrderingEndpoints", "apiserver.OrderingAfterEndpoints", "apiserver.BookingEndpoints", "apiserver.RestaurantEndpoints",
            "apiserver.SearchEndpoints", "apiserver.UserEndpoints", "apiserver.ScreenEndpoints",
            "apiserver.HomeEndpoints"};

    /** One part's endpoints. */
    public interface Endpoints {
        void register(ApiServer server);
    }

    /** Answers one request. */
    public interface Handler {
        Response handle(Request request) throws IOException;
    }

    /** A request: its path, and its query and form parameters together. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final byte[] body;

        Request(String method, String path, byte[] body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    /** A response: status, content type and body. */
    public static class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response xml(String body) {
            return new Response(200, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body).getBytes(StandardCharsets.UTF_8));
        }

        public static Response json(String body) {
            return new Response(200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        public static Response error(int status, String message) {
            return new Response(status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static ApiServer running;

    private final HttpServer http;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    public final Store store = new Store();
    public final List<Request> log = new CopyOnWriteArrayList<>();

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        for (String part : PARTS) {
            try {
                ((Endpoints) Class.forName(part).getDeclaredConstructor().newInstance()).register(this);
            } catch (ClassNotFoundException notYetWritten) {
                // that part has no endpoints yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(part, e);
            }
        }
        http.start();
    }

    /** Starts the server once per process (port 0: any free port) and returns it. */
    public static synchronized ApiServer start() {
        if (running == null) {
            try {
                running = new ApiServer(Integer.getInteger("apiserver.port", 0));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    /** The base URL the app's API_END_POINT preference takes, ending in '/'. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Routes requests whose path (without the leading '/') starts with pathPrefix. */
    public void on(String pathPrefix, Handler handler) {
        routes.put(pathPrefix, handler);
    }

    /** The handler routed at exactly this path prefix, or null. */
    public Handler handler(String pathPrefix) {
        return routes.get(pathPrefix);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = read(exchange);
            synchronized (log) {
                log.add(request);
            }
            Handler handler = null;
            String best = null;
            for (Map.Entry<String, Handler> route : routes.entrySet()) {
                if (request.path.startsWith(route.getKey()) && (best == null || route.getKey().length() > best.length())) {
                    best = route.getKey();
                    handler = route.getValue();
                }
            }
            response = handler == null ? Response.error(404, "no endpoint " + request.path) : handler.handle(request);
        } catch (RuntimeException e) {
            response = Response.error(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
            body = buffer.toByteArray();
        }
        String path = exchange.getRequestURI().getRawPath();
        Request request = new Request(exchange.getRequestMethod(), path.startsWith("/") ? path.substring(1) : path, body);
        parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
        String token = exchange.getRequestHeaders().getFirst("X-Access-Token");
        if (token == null) {
            token = exchange.getRequestHeaders().getFirst("X-Zomato-Access-Token");
        }
        if (token != null && !request.params.containsKey("access_token")) {
            request.params.put("access_token", token);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
            parseQuery(new String(body, StandardCharsets.UTF_8), request.params);
        }
        return request;
    }

    static void parseQuery(String query, Map<String, String> into) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            int nameAt = headers.indexOf("name=\"");
            if (nameAt < 0) {
                continue;
            }
            String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=\"")) {
                request.files.put(name, bytes);
            } else {
                request.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
