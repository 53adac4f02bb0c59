// Stand-in for the app's API server, its proxy, YouTube's stream lookup and the subtitle service, answering from stubs/server/data.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {
    private static final Path DATA = Paths.get("stubs/server/data");
    private static StandInServer running;

    public final List<String> feedback = new CopyOnWriteArrayList<>();
    public final List<String[]> reports = new CopyOnWriteArrayList<>();
    public final Set<String> down = new CopyOnWriteArraySet<>();
    public final Map<String, String> accounts = Collections.synchronizedMap(new HashMap<>());
    private final Set<String> tokens = new HashSet<>();

    /**
     * Only one server is ever created per process, on localhost port 8089; later calls return that
     * same instance, and nothing in this class stops it.
     */
    public static synchronized StandInServer start() {
        try {
            if (running == null)
                running = new StandInServer();
            return running;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private StandInServer() throws IOException {
        accounts.putAll(new Gson().fromJson(read("subtitles.json").getAsJsonObject().get("accounts"), Map.class));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8089), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // A path that starts with any entry in down has its connection closed with no status or
        // body, so that service looks unreachable to the client.
        if (down.stream().anyMatch(path::startsWith)) {
            exchange.close();
            return;
        }
        Map<String, String> q = new HashMap<>();
        String form = exchange.getRequestURI().getRawQuery() + "&" + new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], UTF_8));
        }
        String token = q.get("token");
        Object answer = Map.of("ok", true);
        int code = 200;
        switch (path.replaceFirst("^/proxy/", "/api/")) {
            case "/api/startup" -> answer = read("startup.json");
            case "/api/movies" -> answer = movies(q);
            case "/api/feedback" -> feedback.add(q.get("content"));
            case "/api/report" -> reports.add(new String[]{q.get("name"), q.get("url"), q.get("content")});
            case "/youtube/streams" -> {
                JsonElement streams = read("streams.json").getAsJsonObject().get(String.valueOf(q.get("v")));
                code = streams == null ? 404 : 200;
                List<Object> found = new ArrayList<>();
                for (JsonElement stream : code == 200 ? streams.getAsJsonArray() : new JsonArray()) {
                    int height = stream.getAsJsonArray().get(0).getAsInt(), fps = stream.getAsJsonArray().get(1).getAsInt();
                    found.add(Map.of("height", height, "videoFile", Map.of("format", Map.of("fps", fps),
                            "url", "http://localhost:8089/media/" + q.get("v") + "/" + height + "p" + fps + ".mp4")));
                }
                answer = found;
            }
            case "/subtitles/login" -> {
                token = UUID.randomUUID().toString();
                // Any account in subtitles.json whose password matches gets a new token; tokens
                // are never removed, so they stay valid until the process ends.
                code = q.containsKey("password") && q.get("password").equals(accounts.get(q.get("username"))) && tokens.add(token) ? 200 : 401;
                answer = Map.of("token", token);
            }
            case "/subtitles/search" -> {
                code = tokens.contains(token) ? 200 : 401;
                answer = subtitles(token, q.get("query"), q.get("imdbid"));
            }
            case "/subtitles/download" -> {
                answer = DATA.resolve("subtitles").resolve(q.getOrDefault("file", ""));
                code = !tokens.contains(token) ? 401 : Files.isRegularFile((Path) answer) ? 200 : 404;
            }
            default -> {
                // Every /posters/ path gets the same poster.png, whatever movie id it names.
                answer = DATA.resolve("poster.png");
                code = path.startsWith("/posters/") ? 200 : 404;
            }
        }
        if (code != 200)
            answer = Map.of("error", code);
        boolean file = answer instanceof Path;
        byte[] body = file ? Files.readAllBytes((Path) answer) : new Gson().toJson(answer).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", !file ? "application/json; charset=utf-8"
                : path.startsWith("/posters/") ? "image/png" : "application/x-subrip; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private List<JsonObject> movies(Map<String, String> q) throws IOException {
        String type = q.getOrDefault("type", "new");
        String genre = q.get("genre");
        int count = Integer.parseInt(q.getOrDefault("count", "0"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : read("movies.json").getAsJsonArray()) {
            JsonObject movie = element.getAsJsonObject();
            movie.addProperty("poster", "http://localhost:8089/posters/" + movie.get("id") + ".png");
            if ((!type.equals("tv") || movie.get("type").getAsString().equals("tv"))
                    && (!q.containsKey("keyword") || contains(movie, "name", q.get("keyword")))
                    && (genre == null || Arrays.asList(movie.get("genre").getAsString().split("\\s*,\\s*")).contains(genre)))
                found.add(movie);
        }
        Comparator<JsonObject> byId = Comparator.comparingInt(movie -> movie.get("id").getAsInt());
        Comparator<JsonObject> byYear = Comparator.comparingInt(movie -> movie.get("year").getAsInt());
        found.sort(type.equals("new") ? byYear.thenComparing(byId).reversed() : byId);
        return count > 0 && count < found.size() ? found.subList(0, count) : found;
    }

    private List<Object> subtitles(String token, String query, String imdbId) throws IOException {
        List<Object> found = new ArrayList<>();
        for (JsonElement element : read("subtitles.json").getAsJsonObject().getAsJsonArray("files")) {
            JsonObject entry = element.getAsJsonObject();
            String file = entry.get("file").getAsString();
            if (contains(entry, "title", query) || entry.get("imdbId").getAsString().equals(imdbId))
                found.add(Map.of("fileName", file, "link", "http://localhost:8089/subtitles/download?token="
                        + token + "&file=" + URLEncoder.encode(file, UTF_8)));
        }
        return found;
    }

    private static boolean contains(JsonObject entry, String field, String part) {
        return part != null && entry.get(field).getAsString().toLowerCase().contains(part.toLowerCase());
    }

    private static JsonElement read(String name) throws IOException {
        // Data files are read again on every request, so edits take effect at once; only accounts
        // are loaded a single time, in the constructor.
        return JsonParser.parseString(Files.readString(DATA.resolve(name)));
    }
}
