package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's remote HTTP services: the ad configuration, the app wall, the update check,
 * the ad statistics and the images they name. It answers each request with the file of the same
 * path under its data folder (a path ending in "/" gets that folder's index.json), with "${server}"
 * in text files replaced by this server's address, answers 404 where there is no such file, and
 * counts the requests to each path.
 *
 * Run alone: java -cp target/classes localserver.ServiceServer [port [data folder]]
 */
public class ServiceServer {
    private final HttpServer server;
    private final File root;
    private final Map<String, Integer> hits = new ConcurrentHashMap<String, Integer>();

    /**
     * Listens on 127.0.0.1 at the port (0 for any free one) and serves the files under root.
     */
    public ServiceServer(int port, File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int getHits(String path) {
        Integer count = hits.get(path);
        return count == null ? 0 : count;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        hits.merge(path, 1, Integer::sum);
        exchange.getRequestBody().readAllBytes();

        File file = new File(root, path.endsWith("/") ? path + "index.json" : path);
        byte[] body;
        int status = HttpURLConnection.HTTP_OK;
        if (file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
            body = Files.readAllBytes(file.toPath());
            String type = Files.probeContentType(file.toPath());
            if (type == null || !type.startsWith("image/")) {
                body = new String(body, StandardCharsets.UTF_8).replace("${server}", getBaseUrl())
                        .getBytes(StandardCharsets.UTF_8);
                type = path.endsWith(".json") || path.endsWith("/") ? "application/json" : "text/plain";
            }
            exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("image/") ? "" : "; charset=utf-8"));
        } else {
            status = HttpURLConnection.HTTP_NOT_FOUND;
            body = "not found".getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File root = new File(args.length > 1 ? args[1] : "stubs/localserver/data");
        ServiceServer server = new ServiceServer(port, root);
        System.out.println("Serving " + root + " at " + server.getBaseUrl());
    }
}
