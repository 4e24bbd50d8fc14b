// Stand-in for the app's song web service: answers, on localhost, the four methods that
// UtilFunctions calls, from the catalogue in songs.tsv beside this file. It serves no media.
// Start it from the project's root: java stubs/SongServer.java PORT [CATALOGUE]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SongServer {
    // Request bodies come as UtilFunctions writes them: unquoted keys, values quoted or not.
    private static final Pattern FIELD = Pattern.compile("(\\w+)\\s*:\\s*\"?([^,\"}]*)\"?");
    private static final String[] SONG_KEYS = {"songId", "categoryId", "appDevId", "songName", "artistName",
            "songPath", "ringtonePath", "picturePath"};
    private static final String[] RESULT_KEYS = {"songId", "songName", "artistName", "songPath", "ringtonePath",
            "picturePath"};

    private final List<Map<String, String>> songs = new ArrayList<>();
    private final List<String[]> userSongs = new ArrayList<>();

    SongServer(String catalogue) throws IOException {
        for (String line : Files.readAllLines(Paths.get(catalogue), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#"))
                continue;
            String[] cells = line.split("\t");
            if (cells[0].equals("song")) {
                Map<String, String> song = new HashMap<>();
                for (int i = 0; i < SONG_KEYS.length; i++)
                    song.put(SONG_KEYS[i], cells[i + 1]);
                songs.add(song);
            } else {
                userSongs.add(cells);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        SongServer catalogue = new SongServer(args.length > 1 ? args[1] : "stubs/songs.tsv");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", catalogue::handle);
        server.start();
        System.out.println("song service stand-in listening on http://localhost:" + args[0] + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> request = new HashMap<>();
        Matcher field = FIELD.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        while (field.find())
            request.put(field.group(1), field.group(2).trim());
        List<Map<String, String>> result = answer(path.substring(path.lastIndexOf('/') + 1), request);
        byte[] body = (result == null ? "unknown method" : toJson(result)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", result == null ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(result == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private List<Map<String, String>> answer(String method, Map<String, String> request) {
        switch (method) {
            case "wsAppCategoryWiseSongListNew":
                return songsWhere("categoryId", request.get("categoryId"), request.get("appDevId"));
            case "wsAppRecommendationList":
                return songsWhere("appDevId", request.get("appDevId"), request.get("appDevId"));
            case "wsUserFavouriteList":
                return userSongs("favourite", request.get("userId"));
            case "wsUserRecentHistory":
                return userSongs("recent", request.get("userId"));
            default:
                return null;
        }
    }

    private List<Map<String, String>> songsWhere(String key, String value, String appDevId) {
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, String> song : songs)
            if (song.get(key).equals(value) && song.get("appDevId").equals(appDevId))
                result.add(song);
        return result;
    }

    private List<Map<String, String>> userSongs(String kind, String userId) {
        List<Map<String, String>> result = new ArrayList<>();
        for (String[] row : userSongs)
            if (row[0].equals(kind) && row[1].equals(userId))
                for (Map<String, String> song : songs)
                    if (song.get("songId").equals(row[2]))
                        result.add(song);
        return result;
    }

    private static String toJson(List<Map<String, String>> songs) {
        StringBuilder json = new StringBuilder("{\"Result\":[");
        for (int i = 0; i < songs.size(); i++) {
            json.append(i == 0 ? "{" : ",{");
            for (int k = 0; k < RESULT_KEYS.length; k++) {
                String value = songs.get(i).get(RESULT_KEYS[k]).replace("\\", "\\\\").replace("\"", "\\\"");
                json.append(k == 0 ? "" : ",").append('"').append(RESULT_KEYS[k]).append("\":\"").append(value).append('"');
            }
            json.append('}');
        }
        return json.append("]}").toString();
    }
}
