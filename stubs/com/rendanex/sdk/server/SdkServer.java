package com.rendanex.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the SDK's servers (not rebuilt here), on loopback. POST /login signs in: one
 * account per type and account name (a guest per device, named after its uid in the email field),
 * a new token at each sign-in, a wrong password for a known email refused. POST /gift/reward gives each gift once to a signed-in
 * account. Every other POST is a report, taken and kept; received(path) lists what came.
 */
public class SdkServer {
    private static final String CODE_OK = "{\"code\":0}";

    private final HttpServer server;
    private final Map<String, String[]> accounts = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> rewards = new HashSet<>();
    private final List<String[]> requests = new ArrayList<>();

    public SdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> found = new ArrayList<>();
        for (String[] request : requests) {
            if (request[0].equals(path)) {
                found.add(parse(request[1]));
            }
        }
        return found;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        requests.add(new String[]{path, body});
        Map<String, String> params = parse(body);
        String reply;
        if (path.equals("/login")) {
            reply = login(params);
        } else if (path.equals("/gift/reward")) {
            reply = reward(params);
        } else {
            reply = CODE_OK;
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String login(Map<String, String> params) {
        String type = params.getOrDefault("type", "");
        String account = params.getOrDefault("account", "");
        String secret = params.getOrDefault("secret", "");
        String name;
        if (type.equals("0")) {
            name = params.getOrDefault("device", "");
        } else if (type.equals("1")) {
            name = account;
        } else {
            name = params.getOrDefault("user_name", "");
        }
        if (name.isEmpty()) {
            return "{\"code\":-1,\"msg\":\"no account\"}";
        }
        String key = type + ":" + name;
        String[] known = accounts.get(key);
        if (known == null) {
            known = new String[]{String.valueOf(100000 + accounts.size() + 1), secret};
            accounts.put(key, known);
        } else if (type.equals("1") && !known[1].equals(secret)) {
            return "{\"code\":101,\"msg\":\"wrong password\"}";
        }
        String token = UUID.randomUUID().toString();
        tokens.put(known[0], token);
        String email = type.equals("0") ? "Guest" + known[0] : type.equals("1") ? account : params.getOrDefault("email", "");
        return "{\"code\":0,\"uid\":\"" + known[0] + "\",\"token\":\"" + token + "\",\"email\":\"" + email
                + "\",\"bind_email\":" + (type.equals("1") ? 1 : 0) + "}";
    }

    private String reward(Map<String, String> params) {
        String uid = params.getOrDefault("uid", "");
        if (!tokens.containsKey(uid) || !tokens.get(uid).equals(params.get("token"))) {
            return "{\"code\":-1,\"msg\":\"not signed in\"}";
        }
        String gift = uid + ":" + params.get("type") + ":" + params.get("event_id") + ":" + params.get("item_id");
        if (!rewards.add(gift)) {
            return "{\"code\":201,\"msg\":\"already received\"}";
        }
        return CODE_OK;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
