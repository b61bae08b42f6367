// Stand-in for HashiCorp Consul (not available here): an in-memory service catalogue with only what the MDM uses,
// PUT /v1/agent/service/register (ID, Name, Address, Port) and GET /v1/health/service/{name}.
// Run: java stubs/consul/ConsulStandIn.java [port]   (default 8500, on 127.0.0.1)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class ConsulStandIn {

    record Service(String id, String name, String address, String port) {
    }

    private static final Map<String, Service> SERVICES = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8500;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Accepts a body under any HTTP method, where Consul takes only PUT here, and picks fields
        // out with a regex instead of parsing JSON.
        server.createContext("/v1/agent/service/register", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String name = field(body, "Name");
            String id = field(body, "ID");
            if (name == null) {
                reply(exchange, 400, "Missing service name");
                return;
            }
            Service service = new Service(id == null ? name : id, name, field(body, "Address"), field(body, "Port"));
            SERVICES.put(service.id(), service);
            reply(exchange, 200, "");
        });
        server.createContext("/v1/health/service/", exchange -> {
            // The query string is dropped, so passing or index parameters neither filter nor block
            // as in Consul, and X-Consul-Index stays fixed at 1.
            String name = exchange.getRequestURI().getPath().substring("/v1/health/service/".length());
            reply(exchange, 200, SERVICES.values().stream().filter(service -> service.name().equals(name))
                    .map(service -> String.format("{\"Node\":{\"Node\":\"stand-in\",\"Address\":\"127.0.0.1\"},"
                                    + "\"Service\":{\"ID\":\"%s\",\"Service\":\"%s\",\"Tags\":[],\"Address\":\"%s\",\"Port\":%s},\"Checks\":[]}",
                            service.id(), service.name(), service.address() == null ? "" : service.address(),
                            service.port() == null ? "0" : service.port()))
                    .collect(Collectors.joining(",", "[", "]")));
        });
        server.start();
        System.out.println("Consul stand-in on 127.0.0.1:" + port);
    }

    private static String field(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*(?:\"([^\"]*)\"|(\\d+))").matcher(json);
        return matcher.find() ? (matcher.group(1) != null ? matcher.group(1) : matcher.group(2)) : null;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.getResponseHeaders().add("X-Consul-Index", "1");
        exchange.getResponseHeaders().add("X-Consul-Knownleader", "true");
        exchange.getResponseHeaders().add("X-Consul-Lastcontact", "0");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
