/*
 * Stand-in for the joke server (RaiderBook rumor.do), which cannot be had here. It serves the
 * jokes of stubs/server/jokes.json on 127.0.0.1:8080 (stubs/hosts points the app's host name
 * there): method=queryJokePaging pages them by type, method=commentJoke records one like or unlike
 * per device and joke, and /RaiderBook/img/WIDTHxHEIGHT.png (or .gif) answers a plain solid
 * picture of that size. Each start() serves the data file afresh.
 */
package jokeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class JokeServer {
    public static final int PORT = 8080;
    public static final String RUMOR_PATH = "/RaiderBook/raider/rumor.do";
    public static final int PAGE_SIZE = 5;
    private static final Pattern IMAGE = Pattern.compile("/RaiderBook/img/(\\d+)x(\\d+)\\.(png|gif)");

    private static HttpServer server;
    private final JSONArray jokes;
    // uid -> (joke id -> comment type)
    private final Map<String, Map<String, Integer>> comments = new HashMap<>();

    private JokeServer(JSONArray jokes) {
        this.jokes = jokes;
    }

    /**
     * Stops a server started before and serves the data file afresh.
     */
    public static synchronized HttpServer start() throws Exception {
        stop();
        String data = new String(Files.readAllBytes(new File("stubs/server/jokes.json").toPath()), "UTF-8");
        final JokeServer jokeServer = new JokeServer(new JSONObject(data).getJSONArray("jokes"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext(RUMOR_PATH, exchange -> jokeServer.rumor(exchange));
        server.createContext("/RaiderBook/img/", exchange -> image(exchange));
        server.start();
        return server;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private synchronized void rumor(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JSONObject answer;
        try {
            if ("queryJokePaging".equals(query.get("method"))) {
                answer = page(query.get("jt"), query.get("pn"), query.get("uid"));
            } else if ("commentJoke".equals(query.get("method"))) {
                answer = comment(query.get("uid"), query.get("jid"), query.get("ct"));
            } else {
                answer = error("9999", "unknown method");
            }
        } catch (Exception e) {
            answer = error("9999", String.valueOf(e.getMessage()));
        }
        send(exchange, 200, "application/json;charset=UTF-8", answer.toString().getBytes("UTF-8"));
    }

    private JSONObject page(String jt, String pn, String uid) throws Exception {
        int type = parse(jt);
        int pageIndex = parse(pn);
        if (type < 1 || type > 4 || pageIndex < 1) {
            return error("9998", "bad joke type or page: jt=" + jt + " pn=" + pn);
        }
        Map<String, Integer> mine = comments.containsKey(uid) ? comments.get(uid) : new HashMap<String, Integer>();
        JSONArray list = new JSONArray();
        int matched = 0;
        for (int i = 0; i < jokes.length(); i++) {
            JSONObject joke = jokes.getJSONObject(i);
            if (joke.getInt("jt") != type) {
                continue;
            }
            matched++;
            if (matched <= (pageIndex - 1) * PAGE_SIZE || matched > pageIndex * PAGE_SIZE) {
                continue;
            }
            JSONArray imgArr = joke.optJSONArray("imgArr");
            boolean hasImg = imgArr != null && imgArr.length() > 0;
            JSONObject item = new JSONObject()
                    .put("id", joke.getString("id"))
                    .put("content", joke.getString("content"))
                    .put("up", joke.getInt("up"))
                    .put("down", joke.getInt("down"))
                    .put("hasImg", hasImg)
                    .put("isGif", hasImg && imgArr.getString(0).endsWith(".gif"))
                    .put("hasCment", mine.containsKey(joke.getString("id")));
            if (hasImg) {
                item.put("imgArr", imgArr);
            }
            if (mine.containsKey(joke.getString("id"))) {
                item.put("ct", mine.get(joke.getString("id")));
            }
            list.put(item);
        }
        return new JSONObject().put("code", "0000").put("curPage", pageIndex)
                .put("hasNext", matched > pageIndex * PAGE_SIZE).put("jokeList", list);
    }

    private JSONObject comment(String uid, String jid, String ct) throws Exception {
        if (uid == null || uid.isEmpty() || jid == null) {
            return error("9998", "uid and jid are required");
        }
        JSONObject joke = null;
        for (int i = 0; i < jokes.length(); i++) {
            if (jokes.getJSONObject(i).getString("id").equals(jid)) {
                joke = jokes.getJSONObject(i);
            }
        }
        if (joke == null) {
            return error("9997", "no joke " + jid);
        }
        int type = parse(ct);
        if (type != 1 && type != 2) {
            return error("9996", "bad comment type " + ct);
        }
        if (!comments.containsKey(uid)) {
            comments.put(uid, new HashMap<String, Integer>());
        }
        Map<String, Integer> mine = comments.get(uid);
        if (mine.containsKey(jid)) {
            return error("9995", "already commented").put("ct", mine.get(jid));
        }
        mine.put(jid, type);
        String count = type == 1 ? "up" : "down";
        joke.put(count, joke.getInt(count) + 1);
        return new JSONObject().put("code", "0000").put("ct", type);
    }

    private static JSONObject error(String code, String msg) {
        Map<String, String> fields = new HashMap<>();
        fields.put("code", code);
        fields.put("msg", msg);
        return new JSONObject(fields);
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static void image(HttpExchange exchange) throws IOException {
        Matcher m = IMAGE.matcher(exchange.getRequestURI().getPath());
        int width = m.matches() ? Integer.parseInt(m.group(1)) : 0;
        int height = m.matches() ? Integer.parseInt(m.group(2)) : 0;
        if (width < 1 || height < 1 || width > 4000 || height > 4000) {
            send(exchange, 404, "text/plain", "no such picture".getBytes("UTF-8"));
            return;
        }
        BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(((width * 7 + height * 13) % 360) / 360f, 0.45f, 0.85f);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                picture.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, m.group(3), out);
        send(exchange, 200, "image/" + m.group(3), out.toByteArray());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
