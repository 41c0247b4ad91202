/*
 * Stand-in for the app's news server (www.newsportal.example/app_v3/), which can't be had: serves
 * getKannadaNewsV6.php from a feed file, takes fcmreg.php registrations, and serves files from a
 * web folder. Run alone: java stubs/server/newsportal/NewsServer.java PORT FEED WEBDIR
 */
package newsportal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsServer {
    private static final Pattern IMAGE_PATH = Pattern.compile("(\"image_path\"\\s*:\\s*\")([^\"]*)\"");

    /** One line a request: method, path, status. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The posted form of each fcmreg.php request. */
    public final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final Path feed;
    private final Path webDir;

    public NewsServer(int port, Path feed, Path webDir) throws IOException {
        this.feed = feed;
        this.webDir = webDir.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        String type = "application/json";
        if (path.endsWith("/getKannadaNewsV6.php")) {
            body = news("http://" + exchange.getRequestHeaders().getFirst("Host") + "/").getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith("/fcmreg.php")) {
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            registrations.add(form);
            System.out.println("registered fcmid=" + form.get("fcmid") + " imei=" + form.get("imei"));
            body = ("[{\"fcmid\":\"" + json(form.get("fcmid")) + "\",\"imei\":\"" + json(form.get("imei")) + "\"}]")
                    .getBytes(StandardCharsets.UTF_8);
        } else {
            Path file = webDir.resolve(path.substring(1)).normalize();
            if (file.startsWith(webDir) && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
                type = Files.probeContentType(file);
            } else {
                body = "not found".getBytes(StandardCharsets.UTF_8);
                status = 404;
                type = "text/plain";
            }
        }
        String line = exchange.getRequestMethod() + " " + path + " " + status;
        requests.add(line);
        System.out.println(line);
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The feed, with each image_path that is a path made an absolute URL on this server. */
    private String news(String base) throws IOException {
        Matcher m = IMAGE_PATH.matcher(Files.readString(feed));
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String value = m.group(2);
            if (!value.isBlank() && !value.startsWith("http")) {
                value = base + value.replaceFirst("^/", "");
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + value + "\""));
        }
        return m.appendTail(sb).toString();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String json(String s) {
        return s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public static void main(String[] args) throws IOException {
        NewsServer server = new NewsServer(Integer.parseInt(args[0]), Paths.get(args[1]), Paths.get(args[2]));
        System.out.println("news server on http://127.0.0.1:" + server.port() + "/app_v3/");
    }
}
