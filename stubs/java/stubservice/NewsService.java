/*
 * Stand-in for the news service that the app talks to, which can't be reached from here: a small
 * HTTP server on this machine (127.0.0.1, port PORT) answering from its own data set, kept beside
 * it in stubs/resources/stubservice. It serves
 *   /ws/news.json                       the latest news: {home, categories, contents}
 *   /ws/news.php?news_id=N              [that item], or [] for an unknown id
 *   /ws/news.php?category=C&page=P      page P (from 1) of category C's items, PAGE_SIZE a page
 *   /layout/config.plist                the layout settings
 *   /res/NAME                           the images
 *   /twitter/search/tweets.json?q=TAG   the tweets that carry TAG, as twitter4j's search reads them
 * "${host}" in the data stands for this server's own address.
 */
package stubservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class NewsService implements HttpHandler {

    public static final int PORT = 18080;
    static final int PAGE_SIZE = 2;
    private static final String HOST = "http://127.0.0.1:" + PORT;
    private static HttpServer server;

    private final JSONObject data;
    private final JSONArray tweets;

    private NewsService() throws IOException, JSONException {
        data = new JSONObject(text("news.json"));
        tweets = new JSONArray(text("tweets.json"));
    }

    /** Starts the service once; a port already bound is taken to be this service already running. */
    public static synchronized void start() throws IOException, JSONException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.createContext("/", new NewsService());
        server.start();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            if (path.equals("/ws/news.json")) {
                send(exchange, 200, "application/json", latest().toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/ws/news.php")) {
                send(exchange, 200, "application/json", items(query).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/twitter/search/tweets.json")) {
                send(exchange, 200, "application/json", search(query.get("q")).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/layout/config.plist")) {
                send(exchange, 200, "text/xml", text("layout.plist").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/res/") && bytes("res/" + path.substring(5)) != null) {
                send(exchange, 200, "image/png", bytes("res/" + path.substring(5)));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The home items (home = 1), all the sections, and every item as contents. */
    private JSONObject latest() throws JSONException {
        JSONArray news = data.getJSONArray("news");
        JSONArray home = new JSONArray();
        for (int i = 0; i < news.length(); i++) {
            if (news.getJSONObject(i).getInt("home") == 1) {
                home.put(news.getJSONObject(i));
            }
        }
        return new JSONObject().put("home", home).put("categories", data.getJSONArray("categories")).put("contents", news);
    }

    private JSONArray items(Map<String, String> query) throws JSONException {
        JSONArray news = data.getJSONArray("news");
        JSONArray found = new JSONArray();
        if (query.containsKey("news_id")) {
            for (int i = 0; i < news.length(); i++) {
                if (String.valueOf(news.getJSONObject(i).getInt("identificador")).equals(query.get("news_id"))) {
                    found.put(news.getJSONObject(i));
                }
            }
            return found;
        }
        int category = Integer.parseInt(query.get("category"));
        int first = (Integer.parseInt(query.get("page")) - 1) * PAGE_SIZE;
        int inCategory = 0;
        for (int i = 0; i < news.length(); i++) {
            JSONArray categories = news.getJSONObject(i).getJSONArray("category");
            for (int j = 0; j < categories.length(); j++) {
                if (categories.getInt(j) == category) {
                    if (inCategory >= first && inCategory < first + PAGE_SIZE) {
                        found.put(news.getJSONObject(i));
                    }
                    inCategory++;
                }
            }
        }
        return found;
    }

    private JSONObject search(String tag) throws JSONException {
        JSONArray statuses = new JSONArray();
        // Every tweet whose text contains the tag, ignoring case, comes back in one answer. This
        // stub has no count limit and no paging, unlike Twitter's search, which returns at most
        // the requested count a page (15 by default). A null tag gives no statuses here.
        for (int i = 0; tag != null && i < tweets.length(); i++) {
            String tweet = tweets.getJSONObject(i).getString("text").toLowerCase(Locale.ROOT);
            if (tweet.contains(tag.toLowerCase(Locale.ROOT))) {
                statuses.put(tweets.getJSONObject(i));
            }
        }
        // Here completed_in is a fixed 0.01 and count is the number of statuses found. Twitter
        // reports the time the search really took, and the count that was asked for.
        JSONObject metadata = new JSONObject().put("query", tag).put("count", statuses.length()).put("completed_in", 0.01);
        return new JSONObject().put("statuses", statuses).put("search_metadata", metadata);
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String text(String name) throws IOException {
        return new String(bytes(name), StandardCharsets.UTF_8).replace("${host}", HOST);
    }

    private static byte[] bytes(String name) throws IOException {
        InputStream in = NewsService.class.getResourceAsStream(name);
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
