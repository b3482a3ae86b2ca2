/*
 * Stand-in for the site's PHP web service (Controllers/MobileController.php), which cannot be had
 * here. It answers the calls that Controller.PHPController makes, from the users, tags and ratings
 * in a plain data file (stubs/data.txt), and keeps the ratings that arrive in memory for its run.
 * It also serves one placeholder image (stubs/tag.png) for every tag at Images/Tags/<id>.png.
 *
 * Start: java stubs/webservice/MobileController.java <port> stubs/data.txt
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MobileController {

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<Integer, String[]> tags = new LinkedHashMap<>();
    // tag id -> user name -> rating
    private final Map<Integer, Map<String, Integer>> ratings = new HashMap<>();
    private final File tagImage;

    MobileController(File dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            String[] field = line.split(";;", -1);
            if (field[0].equals("user")) {
                passwords.put(field[1], field[2]);
            } else if (field[0].equals("tag")) {
                tags.put(Integer.valueOf(field[1]), new String[] {field[2], field[3], field[4], field[5]});
            } else if (field[0].equals("rating")) {
                rate(Integer.parseInt(field[1]), field[2], Integer.parseInt(field[3]));
            }
        }
        tagImage = new File(dataFile.getAbsoluteFile().getParentFile(), "tag.png");
    }

    public static HttpServer start(int port, String dataFile) throws IOException {
        MobileController controller = new MobileController(new File(dataFile));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", controller::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("Web service stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = "image/png";
        if (path.endsWith("/Controllers/MobileController.php")) {
            body = ("__TAG" + answer(parameters(exchange.getRequestURI().getRawQuery()))).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=UTF-8";
        } else if (path.matches(".*/Images/Tags/\\d+\\.png") && tags.containsKey(Integer.valueOf(path.replaceAll("\\D", "")))) {
            body = Files.readAllBytes(tagImage.toPath());
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parameters(String query) throws IOException {
        Map<String, String> parameters = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    parameters.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return parameters;
    }

    private String answer(Map<String, String> parameters) {
        String request = String.valueOf(parameters.get("request"));
        switch (request) {
            case "getTagById":
                return tag(number(parameters.get("tagid")));
            case "getTagOfTheWeek":
                return tagOfTheWeek();
            case "getLatestTagIds":
                List<Integer> ids = newestFirst();
                List<String> latest = new ArrayList<>();
                for (int i = 0; i < ids.size() && i < number(parameters.get("amount")); i++) {
                    latest.add(String.valueOf(ids.get(i)));
                }
                return String.join("||", latest);
            case "getThreeTagsById":
                List<String> found = new ArrayList<>();
                for (int i = 1; i <= 3; i++) {
                    String tag = tag(number(parameters.get("tagid" + i)));
                    if (!tag.isEmpty()) {
                        found.add(tag);
                    }
                }
                return String.join("||", found);
            case "checkLogin":
                String password = passwords.get(parameters.get("username"));
                return String.valueOf(password != null && password.equals(parameters.get("password")));
            case "createTagRating":
                double rating = decimal(parameters.get("rating"));
                int tagId = number(parameters.get("tagid"));
                String user = parameters.get("username");
                if (!passwords.containsKey(user) || !tags.containsKey(tagId) || rating != Math.rint(rating) || rating < 1 || rating > 5) {
                    return "false";
                }
                rate(tagId, user, (int) rating);
                return "true";
            default:
                return "";
        }
    }

    private void rate(int tagId, String user, int rating) {
        ratings.computeIfAbsent(tagId, id -> new HashMap<>()).put(user, rating);
    }

    private int votes(int tagId) {
        return ratings.getOrDefault(tagId, Collections.emptyMap()).size();
    }

    private double average(int tagId) {
        int votes = votes(tagId);
        if (votes == 0) {
            return 0;
        }
        int sum = 0;
        for (int rating : ratings.get(tagId).values()) {
            sum += rating;
        }
        return (double) sum / votes;
    }

    /** The seven fields: id, author, name, description, rating, added date, votes; "" for no tag. */
    private String tag(int tagId) {
        String[] tag = tags.get(tagId);
        if (tag == null) {
            return "";
        }
        String rating = votes(tagId) == 0 ? "0" : String.valueOf(Math.round(average(tagId) * 10) / 10.0);
        return String.join(";;", String.valueOf(tagId), tag[0], tag[1], tag[2], rating, tag[3], String.valueOf(votes(tagId)));
    }

    /** Ids by added date, newest first. */
    private List<Integer> newestFirst() {
        List<Integer> ids = new ArrayList<>(tags.keySet());
        ids.sort((a, b) -> tags.get(b)[3].compareTo(tags.get(a)[3]));
        return ids;
    }

    /** The best average; ties go to more votes, then to the newer tag. */
    private String tagOfTheWeek() {
        Integer best = null;
        for (int id : newestFirst()) {
            if (best == null || average(id) > average(best) || (average(id) == average(best) && votes(id) > votes(best))) {
                best = id;
            }
        }
        return best == null ? "" : tag(best);
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static double decimal(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }
}
