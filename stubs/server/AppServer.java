// Stand-in for the app's own server (https://www.fitness-app.example, which can't be had here): a
// small HTTP server on 127.0.0.1 that answers what ApiClient posts. POST /api takes the envelope
// {"data":[message, ...], "token", "atoken"} (each message {"type","uid","cuid","data","time"}
// with data as JSON text), hands every message to Messages and answers {"data":"[reply, ...]"},
// each reply {"uid","type","data","cuid"} with cuid the uid of the message it answers; every
// message also gets a "Success" reply carrying its uid, and a Success the app sends acknowledges
// a reply. POST /upload keeps the "img" part of a multipart form and answers its URL, served
// back by GET /images/<id>. GET /help/<type> serves the help pages, GET /confirm the link of the
// confirmation mail. Data is kept in memory (ServerData) while the server runs.
//
// Start: AppServer.start(port) in a test (0 takes a free port; the bound port is returned), or on
// its own: java -cp <classes>:<gson.jar> server.AppServer [port] (or -Dserver.port=N). The app
// is pointed at it with the system property app.server=http://127.0.0.1:<port>.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppServer {

    private static HttpServer server;
    private static ServerData data = new ServerData();
    private static Messages messages;

    /** Starts the server on 127.0.0.1 (port 0: any free port) and returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        if (server != null) return port();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        messages = new Messages(data, "http://127.0.0.1:" + server.getAddress().getPort());
        server.createContext("/api", AppServer::api);
        server.createContext("/upload", AppServer::upload);
        server.createContext("/images/", AppServer::image);
        server.createContext("/help/", AppServer::help);
        server.createContext("/confirm", AppServer::confirm);
        server.start();
        return port();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static synchronized int port() {
        return server.getAddress().getPort();
    }

    /** The value for the app.server property: http://127.0.0.1:port. */
    public static String address() {
        return "http://127.0.0.1:" + port();
    }

    /** What the server keeps, for tests to read. */
    public static ServerData data() {
        return data;
    }

    /** Forgets everything kept so far. */
    public static synchronized void reset() {
        data = new ServerData();
        if (server != null) messages = new Messages(data, address());
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("server.port", 0);
        start(port);
        System.out.println("[server] listening on " + address() + " (run the app with -Dapp.server=" + address() + ")");
    }

    // ---- /api ----

    private static void api(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            send(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject envelope;
        try {
            envelope = JsonParser.parseString(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", ("bad envelope: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonArray replies = new JsonArray();
        synchronized (AppServer.class) {
            String token = Messages.str(envelope, "token");
            ServerData.Session session = data.sessions.get(token);
            if (session == null) {
                // A token this server has not given (or none yet, for Register) gets a session of its own.
                session = new ServerData.Session(token, new JsonObject());
                if (!token.isEmpty()) data.sessions.put(token, session);
            }
            ServerData.Account account = null;
            String atoken = Messages.str(envelope, "atoken");
            for (ServerData.Account a : data.accounts.values()) {
                if (a.token.equals(atoken)) account = a;
            }
            JsonArray items = envelope.has("data") ? envelope.getAsJsonArray("data") : new JsonArray();
            for (JsonElement item : items) {
                JsonObject message = asObject(item);
                for (JsonObject reply : receive(message, session, account)) replies.add(reply);
                // A SignIn in this batch makes the account known to the messages after it.
                if (Messages.str(message, "type").equals("SignIn") && session.accountEmail != null) {
                    account = data.accounts.get(session.accountEmail);
                }
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("data", replies.toString());
        send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static List<JsonObject> receive(JsonObject message, ServerData.Session session, ServerData.Account account) {
        String type = Messages.str(message, "type");
        String uid = Messages.str(message, "uid");
        JsonObject d = asObject(message.get("data"));

        JsonObject record = new JsonObject();
        record.addProperty("type", type);
        record.addProperty("uid", uid);
        record.addProperty("cuid", Messages.str(message, "cuid"));
        record.addProperty("token", session.token);
        record.add("data", d);
        data.received.add(record);

        if (type.equals("Success")) {
            data.acknowledged.add(Messages.str(message, "cuid"));
            return new ArrayList<>();
        }
        // A message sent again (its reply was lost) gets the same answer, not a second meal.
        if (!uid.isEmpty() && data.replies.containsKey(uid)) return data.replies.get(uid);

        List<JsonObject> out = new ArrayList<>();
        JsonObject replyData;
        try {
            replyData = messages.handle(type, d, session, account);
        } catch (RuntimeException e) {
            // Data the message class never writes that way: the answer the app knows as a server error.
            System.out.println("[server] " + type + " failed: " + e);
            replyData = new JsonObject();
            replyData.addProperty("code", 500);
        }
        if (replyData != null) out.add(reply(type, replyData, uid));
        out.add(reply("Success", new JsonObject(), uid));
        if (!uid.isEmpty()) data.replies.put(uid, out);
        return out;
    }

    private static JsonObject reply(String type, JsonObject replyData, String cuid) {
        JsonObject reply = new JsonObject();
        reply.addProperty("uid", ServerData.newId());
        reply.addProperty("type", type);
        reply.addProperty("data", replyData.toString());
        reply.addProperty("cuid", cuid);
        reply.addProperty("time", System.currentTimeMillis() / 1000);
        return reply;
    }

    /** A message or its data, sent as JSON text or as an object. */
    private static JsonObject asObject(JsonElement element) {
        if (element == null || element.isJsonNull()) return new JsonObject();
        if (element.isJsonPrimitive()) {
            String text = element.getAsString().trim();
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }
        return element.getAsJsonObject();
    }

    // ---- /upload and /images ----

    private static void upload(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("token");
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (!exchange.getRequestMethod().equals("POST") || token == null || token.isEmpty()
                || contentType == null || !contentType.contains("boundary=")) {
            send(exchange, 400, "text/plain", "multipart POST with a token header only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").trim();
        byte[] image = formPart(body, boundary, "img");
        if (image == null) {
            send(exchange, 400, "text/plain", "no img part".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String id = ServerData.newId();
        synchronized (AppServer.class) {
            data.images.put(id, image);
        }
        JsonObject res = new JsonObject();
        res.addProperty("code", 200);
        res.addProperty("id", id);
        res.addProperty("url", address() + "/images/" + id + ".jpg");
        send(exchange, 200, "application/json; charset=utf-8", res.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The content of the form part with that name, or null. */
    private static byte[] formPart(byte[] body, String boundary, String name) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start + delimiter.length);
            if (headersEnd < 0 || next < 0) return null;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            if (headers.contains("name=\"" + name + "\"")) {
                byte[] part = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, part, 0, part.length);
                return part;
            }
            start = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static void image(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/images/".length()).replace(".jpg", "");
        byte[] image;
        synchronized (AppServer.class) {
            image = data.images.get(id);
        }
        if (image == null) send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
        else send(exchange, 200, "image/jpeg", image);
    }

    // ---- pages ----

    private static void help(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestURI().getPath().substring("/help/".length());
        String page;
        synchronized (AppServer.class) {
            page = data.helpPages.get(type);
        }
        if (page == null) send(exchange, 404, "text/html; charset=utf-8", page("Help", "<p>No such page.</p>"));
        else send(exchange, 200, "text/html; charset=utf-8", page("Help", page));
    }

    private static void confirm(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        boolean confirmed = false;
        synchronized (AppServer.class) {
            ServerData.Account account = data.accounts.get(query.getOrDefault("email", ""));
            if (account != null && account.confirmCode != null && account.confirmCode.equals(query.get("code"))) {
                account.confirmed = true;
                account.lastEditTime = System.currentTimeMillis();
                confirmed = true;
            }
        }
        send(exchange, confirmed ? 200 : 404, "text/html; charset=utf-8",
                page("E-mail", confirmed ? "<p>Your e-mail is confirmed.</p>" : "<p>This link is not valid.</p>"));
    }

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    // ---- I/O ----

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
