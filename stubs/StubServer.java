// Stand-in for the app's backend: answers the config query from config.json, serves the files
// beside it and prints each action log. Run from the project root.
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;

public class StubServer {

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8090), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Path file = Path.of("stubs", path.equals("/config") ? "config.json" : path);
            byte[] body = new byte[0];
            if (path.equals("/actionLog")) {
                System.out.println("action log: " + URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes()), "UTF-8"));
                body = "{\"code\":0}".getBytes();
            } else if (Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            }
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("stub server on http://localhost:8090/");
    }
}
