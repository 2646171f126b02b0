// Backend stand-in: a small HTTPS server on 127.0.0.1:443 in place of the app's servers
// upload.example (the registration upload) and backend.example (the background gallery), which
// cannot be had here. Registrations are stored one a line in target/backend/registrations.txt,
// their photos beside it; the gallery lists the images in stubs/images. stubs/start-backend.sh
// makes its certificate and starts it with `java stubs/Backend.java` from the project's folder.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    static final Path STORE = Paths.get("target/backend");
    static final Path IMAGES = Paths.get("stubs/images");
    static final String NO_PHOTO = "00.png";
    static final String[] REQUIRED = {"co_name", "fullname", "mobile_no"};

    public static void main(String[] args) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(STORE.resolve("backend.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/android_app/upload-image-server.php", Backend::upload);
        server.createContext("/android_app/background_image.php", Backend::imageList);
        server.createContext("/android_app/images/", Backend::image);
        server.start();
    }

    /** Stores a form-encoded registration, its Base64 photo as a JPEG file, and answers in JSON. */
    static synchronized void upload(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        List<String> missing = new ArrayList<>();
        for (String field : REQUIRED) {
            if (form.getOrDefault(field, "").isEmpty()) {
                missing.add(field);
            }
        }
        if (!missing.isEmpty()) {
            answer(exchange, 0, "Required: " + String.join(", ", missing));
            return;
        }
        Files.createDirectories(STORE.resolve("photos"));
        String photo = form.getOrDefault("photo", NO_PHOTO);
        if (!photo.equals(NO_PHOTO)) {
            byte[] jpeg;
            try {
                jpeg = Base64.getMimeDecoder().decode(photo);
            } catch (IllegalArgumentException e) {
                answer(exchange, 0, "The photo is not Base64.");
                return;
            }
            Path file = Files.createTempFile(STORE.resolve("photos"), "photo", ".jpg");
            Files.write(file, jpeg);
            form.put("photo", file.toString());
        }
        String record = form.entrySet().stream()
                .map(e -> URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8) + "="
                        + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"));
        Files.writeString(STORE.resolve("registrations.txt"), record + "\n",
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        answer(exchange, 1, "Registration saved.");
    }

    /** Lists every image of stubs/images with its address on this server and its name. */
    static void imageList(HttpExchange exchange) throws IOException {
        String base = "https://" + exchange.getRequestHeaders().getFirst("Host") + "/android_app/images/";
        List<String> images = new ArrayList<>();
        try (Stream<Path> files = Files.list(IMAGES).sorted()) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = file.getFileName().toString();
                images.add("{\"url\":\"" + base + name + "\",\"name\":\""
                        + name.substring(0, name.lastIndexOf('.')) + "\"}");
            }
        }
        send(exchange, 200, "application/json", "{\"images\":[" + String.join(",", images) + "]}");
    }

    static void image(HttpExchange exchange) throws IOException {
        Path file = IMAGES.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "Not found");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        send(exchange, 200, Files.readAllBytes(file));
    }

    static void answer(HttpExchange exchange, int success, String message) throws IOException {
        send(exchange, 200, "application/json",
                "{\"success\":" + success + ",\"message\":\"" + message + "\"}");
    }

    static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        send(exchange, status, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
