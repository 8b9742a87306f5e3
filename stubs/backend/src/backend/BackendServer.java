// Stand-in for the app builder's backend and the feed hosts, which cannot be had here (JDK only).
// It serves feed, image and page files from a data folder and the app config, checks logins
// against the data folder's users.txt, stores posted messages with their photo, and logs the
// analytics and ad requests. Start: java stubs/backend/src/backend/BackendServer.java
// The port is the one of cyvotia_host in src/main/assets/config.json.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
    private final HttpServer server;
    private final File dataDir;
    private final File configFile;
    private final File workDir;
    private final List<String> logged = Collections.synchronizedList(new ArrayList<String>());
    private volatile int forcedStatus;
    private int messageCount;

    public BackendServer(int port, File dataDir, File configFile, File workDir) throws IOException {
        this.dataDir = dataDir;
        this.configFile = configFile;
        this.workDir = workDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        File config = new File("src/main/assets/config.json");
        BackendServer server = new BackendServer(portOf(config), new File("stubs/backend/data"), config,
                new File("target/backend"));
        server.start();
        System.out.println("Backend stand-in on port " + portOf(config));
    }

    /** The port of cyvotia_host in the app config. */
    public static int portOf(File config) throws IOException {
        Matcher m = Pattern.compile("\"cyvotia_host\"\\s*:\\s*\"[^\"]*:(\\d+)").matcher(read(config));
        if (!m.find()) {
            throw new IOException("no port in cyvotia_host of " + config);
        }
        return Integer.parseInt(m.group(1));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers every request with this status (0: answer normally). */
    public void forceStatus(int status) {
        forcedStatus = status;
    }

    /** The logged analytics and ad requests, path and query. */
    public List<String> logged() {
        synchronized (logged) {
            return new ArrayList<String>(logged);
        }
    }

    /** The folders of the posted messages, in the order they came. */
    public File messagesDir() {
        return new File(workDir, "messages");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            // Any nonzero forced status replaces every answer, the config and the data files
            // included, with a plain text body that names the status.
            if (forcedStatus != 0) {
                reply(exchange, forcedStatus, "text/plain", ("status " + forcedStatus).getBytes());
            } else if (path.startsWith("/app_manager/edit_app/mashup/get_app_config/")) {
                serve(exchange, configFile);
            } else if (path.startsWith("/analytics/") || path.startsWith("/mproxy/")) {
                log(path + (query != null ? "?" + query : ""));
                // Each analytics and ad request gets this same fixed script back, whatever its
                // path or query asks for; apart from being logged, nothing is counted or chosen.
                reply(exchange, 200, "application/javascript", "document.write('<div>Ad</div>');".getBytes());
            } else if (path.equals("/login") && exchange.getRequestMethod().equals("POST")) {
                Map<String, String> form = parseForm(new String(body(exchange), StandardCharsets.UTF_8));
                boolean ok = checkUser(form.get("username"), form.get("password"));
                // Only the lines of users.txt decide the answer. A line matches when the text
                // before its first colon equals the username and the rest, trimmed, equals the
                // password.
                reply(exchange, 200, "application/json", ("{\"authenticated\": " + ok + "}").getBytes());
            } else if (path.equals("/messages") && exchange.getRequestMethod().equals("POST")) {
                storeMessage(exchange.getRequestHeaders().getFirst("Content-Type"), body(exchange));
                // The reply is a fixed OK once the parts are on disk. A Content-Type without a
                // boundary, or no Content-Type at all, ends in a 400 through the catch below.
                reply(exchange, 200, "text/plain", "OK".getBytes());
            } else {
                serve(exchange, new File(dataDir, path.substring(1)));
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, "text/plain", String.valueOf(e).getBytes());
        }
    }

    private void log(String line) throws IOException {
        logged.add(line);
        workDir.mkdirs();
        Files.write(new File(workDir, "requests.log").toPath(), (line + "\n").getBytes(), StandardOpenOption.CREATE,
                StandardOpenOption.APPEND);
    }

    private boolean checkUser(String username, String password) throws IOException {
        if (username == null || password == null) {
            return false;
        }
        for (String line : read(new File(dataDir, "users.txt")).split("\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).equals(username) && line.substring(colon + 1).trim().equals(password)) {
                return true;
            }
        }
        return false;
    }

    /** Saves each part of a multipart form: fields into fields.txt, files under their field name. */
    private synchronized void storeMessage(String contentType, byte[] body) throws IOException {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!b.find()) {
            throw new IllegalArgumentException("not a multipart form");
        }
        // Folders are numbered from one on, and numbers already on disk from an earlier run are
        // skipped, so older messages are kept.
        File dir = new File(messagesDir(), String.valueOf(++messageCount));
        while (dir.exists()) {
            dir = new File(messagesDir(), String.valueOf(++messageCount));
        }
        dir.mkdirs();
        byte[] boundary = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        StringBuilder fields = new StringBuilder();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            if (next < 0 || headersStart > body.length) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            name.find();
            if (headers.contains("filename=")) {
                Files.write(new File(dir, name.group(1)).toPath(), content);
            } else {
                fields.append(name.group(1)).append('=').append(new String(content, StandardCharsets.UTF_8)).append('\n');
            }
            start = next;
        }
        Files.write(new File(dir, "fields.txt").toPath(), fields.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> values = new HashMap<String, String>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static void serve(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            reply(exchange, 404, "text/plain", "not found".getBytes());
            return;
        }
        String name = file.getName();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".html") ? "text/html" : name.endsWith(".json") ? "application/json"
                : name.endsWith(".atom") ? "application/atom+xml" : name.endsWith(".xml") ? "application/rss+xml"
                : "application/octet-stream";
        reply(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
