/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server on this machine that
 * answers the app's requests from its own address and settings. getutc gives the real time;
 * stbauth, the licence server, always refuses (code 0, not activated); the DNS-over-HTTPS answer
 * is what this machine resolves, or this machine for the names in localNames; the live list comes
 * from livelist.json beside this file. Start it with: java -cp target/classes backend.BackendServer PORT
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;

public class BackendServer {

    /** The path of every request, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Host names that the DNS-over-HTTPS answer maps to this machine. */
    public final Set<String> localNames = new CopyOnWriteArraySet<>();
    /** The API hosts of the remote domain list; this server's own address when empty. */
    public final List<String> remoteHosts = new CopyOnWriteArrayList<>();
    public volatile boolean configHasBuff = true;
    public volatile String wakeupWord = "hello tv";
    public volatile int apkVersion = 2;

    private final HttpServer server;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String address() {
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public String url(String path) {
        return "http://" + address() + path;
    }

    public void stop() {
        server.stop(0);
    }

    /** A domain list as the app stores it: Base64 of {"api":[…],"ptj":[…]}. */
    public static String domainList(List<String> api, List<String> ptj) {
        String json = "{\"api\":" + names(api) + ",\"ptj\":" + names(ptj) + "}";
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    private static String names(List<String> hosts) {
        StringBuilder names = new StringBuilder();
        for (String host : hosts) {
            names.append(names.length() > 0 ? "," : "").append("{\"name\":\"").append(host).append("\"}");
        }
        return "[" + names + "]";
    }

    /** The remote list: remoteHosts, or this server alone, each fetched again from this server. */
    public String remoteDomainList() {
        List<String> api = remoteHosts.isEmpty() ? List.of(address()) : remoteHosts;
        return domainList(api, Collections.nCopies(api.size(), address()));
    }

    private static String envelope(String data) {
        return "{\"code\":0,\"msg\":\"" + Instant.now() + "\",\"data\":" + data + "}";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(path);
        int status = 200;
        String body;
        if (path.endsWith("/getutc")) {
            body = envelope("\"" + Instant.now().toEpochMilli() + "\"");
        } else if (path.endsWith("/stbauth")) {
            body = envelope("\"0\"");
        } else if (path.endsWith("/domain")) {
            body = remoteDomainList();
        } else if (path.endsWith("/config")) {
            String buff = configHasBuff ? "\"buff\":{\"up\":\"" + address() + "\"}," : "";
            body = envelope("{" + buff + "\"livelist\":\"" + url("/api5/live/list") + "\"}");
        } else if (path.endsWith("/speechconfig")) {
            body = envelope("{\"productId\":\"tv\",\"apiKey\":\"stub\",\"wakeupWord\":\"" + wakeupWord + "\"}");
        } else if (path.equals("/resolve")) {
            body = resolve(URLDecoder.decode(query.replaceAll(".*name=([^&]*).*", "$1"), "UTF-8"));
        } else if (path.equals("/apk/version")) {
            body = envelope("\"" + apkVersion + "\"");
        } else if (path.equals("/apk/download")) {
            body = "placeholder apk " + apkVersion;
        } else if (path.equals("/api5/live/list") && liveListHeadersValid(exchange)) {
            try (InputStream in = BackendServer.class.getResourceAsStream("livelist.json")) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } else {
            status = path.equals("/api5/live/list") ? 400 : 404;
            body = "{\"code\":" + status + ",\"msg\":\"refused\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The live list wants the mac, host and time headers: a MAC address, a name and a time in ms. */
    private static boolean liveListHeadersValid(HttpExchange exchange) {
        String mac = exchange.getRequestHeaders().getFirst("mac");
        String host = exchange.getRequestHeaders().getFirst("host");
        String time = exchange.getRequestHeaders().getFirst("time");
        return mac != null && mac.matches("([0-9a-fA-F]{2}:){5}[0-9a-fA-F]{2}")
                && host != null && !host.isEmpty() && time != null && time.matches("\\d+");
    }

    private String resolve(String name) {
        try {
            String address = localNames.contains(name) ? InetAddress.getLoopbackAddress().getHostAddress()
                    : InetAddress.getByName(name).getHostAddress();
            return "{\"Status\":0,\"Answer\":[{\"name\":\"" + name + "\",\"type\":1,\"data\":\"" + address + "\"}]}";
        } catch (IOException e) {
            return "{\"Status\":3}";
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(Integer.parseInt(args[0]));
        System.out.println("backend at " + server.address() + ", domain list " + server.remoteDomainList());
    }
}
