package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the radio app's API server, which can't be had. It runs on the JDK's HttpServer on
 * a free loopback port and answers every endpoint that the app calls from one data file,
 * api-data.json beside it: lists are filtered by the request's ids, language and country,
 * searches match the key, pages follow size and offset, details go by id, random picks come from
 * the data; reports, suggestions and check results are kept in memory. Replies of
 * the requesters built on AESRequester carry their JSON encrypted as com.fm.util.AesUtil
 * decrypts it. Play addresses point at the m3u and pls playlists and streams that it serves
 * itself; every stream is a WAV tone, pitched by the stream: live for a station (sent in real time
 * until the listener leaves; none for a station marked offline), as long as the episode for an
 * episode. It is also the CDN of the placeholder station logos (default/FM/random/default/N.png
 * or .jpg), each a plain colour.
 */
public final class ApiServer implements AutoCloseable {
    static final Path DATA_FILE = Paths.get("stubs", "server", "apiserver", "api-data.json");
    private static final byte[] AES_KEY = "fm-api-reply-key".getBytes(StandardCharsets.UTF_8);
    private static final String AES_TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private final HttpServer server;
    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    /** Bodies of the posts (reports, suggestions, check results, list requests), by path. */
    public final Map<String, List<JsonObject>> received = new ConcurrentHashMap<>();
    /** The paths of the playlists and streams asked for, in order. */
    public final List<String> mediaRequested = new CopyOnWriteArrayList<>();

    private ApiServer(JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        // A station's stream runs until its listener leaves, so each request gets its own thread.
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "ApiServer");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** Starts a server on a free loopback port with the data file. */
    public static ApiServer start() throws IOException {
        String text = new String(Files.readAllBytes(DATA_FILE), StandardCharsets.UTF_8);
        return new ApiServer(new JsonParser().parse(text).getAsJsonObject());
    }

    /** The API base URL, ending in "/", to which the app's host setting is pointed. */
    public String baseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    private boolean closed;

    @Override
    public synchronized void close() {
        if (!closed) {
            closed = true;
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.startsWith("playlist/") || path.startsWith("stream/") || path.startsWith("default/")) {
                serveMedia(exchange, path);
                return;
            }
            JsonObject body = readBody(exchange);
            received.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>()).add(body);
            JsonElement reply = answer(path, body);
            if (reply == null) {
                send(exchange, 404, "application/json", "{\"result_code\":4004,\"status\":0,\"err_msg\":\"no such endpoint\"}");
            } else {
                send(exchange, 200, "application/json; charset=utf-8", reply.toString());
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private JsonElement answer(String path, JsonObject body) {
        switch (path) {
            // Station lists (encrypted).
            case "fm/recommend": {
                // In the order that the data recommends them.
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement id : data.getAsJsonArray("recommend")) {
                    list.add(byValue(data.getAsJsonArray("stations"), "radio_id", id));
                }
                return aes(toArray(list));
            }
            case "fm/top_radio": {
                List<JsonObject> list = stations(s -> matches(s, "language_code", body));
                list.sort(Comparator.comparingInt((JsonObject s) -> s.get("lc").getAsInt()).reversed());
                return aes(toArray(list.subList(0, Math.min(100, list.size()))));
            }
            case "fm/category_radio":
                return aes(page(stations(s -> contains(s.getAsJsonArray("category_ids"), body.get("category_id"))), body));
            case "fm/country_radio":
                return aes(page(stations(s -> matches(s, "country_id", body)), body));
            case "fm/language_radio":
                return aes(page(stations(s -> matches(s, "language_code", body)), body));
            case "fm/playlist_radio": {
                JsonObject playlist = byId(data.getAsJsonArray("playlists"), "playlist_id", body);
                JsonArray radios = playlist == null ? new JsonArray() : playlist.getAsJsonArray("radios");
                return aes(page(stations(s -> contains(radios, s.get("radio_id"))), body));
            }
            case "fm/search":
                return aes(page(search(text(body, "key")), body));
            case "fm/random":
                return aes(randomStations(body));
            case "fm/radio_info": {
                JsonObject station = byId(data.getAsJsonArray("stations"), "radio_id", body);
                return station == null ? failure() : aes(station);
            }
            case "fm/shoutcast_radio": {
                String stationId = text(body, "station_id");
                return aes(toArray(stations(s -> s.has("idStation") && s.get("idStation").getAsString().equals(stationId))));
            }
            // Plain replies.
            case "fm/radio_playaddress": {
                JsonObject station = byId(data.getAsJsonArray("stations"), "radio_id", body);
                if (station == null) return failure();
                JsonObject result = new JsonObject();
                result.addProperty("address", playAddress(station));
                return ok("result", result);
            }
            case "fm/topics":
                return ok("result", data.get("topics"));
            case "fm/category": {
                JsonObject topic = byId(data.getAsJsonArray("topics"), "topic_id", body);
                return ok("result", topic == null ? new JsonArray() : topic.get("top_categories"));
            }
            case "fm/index_category": {
                JsonArray all = new JsonArray();
                for (JsonElement topic : data.getAsJsonArray("topics")) {
                    all.addAll(topic.getAsJsonObject().getAsJsonArray("top_categories"));
                }
                return ok("result", all);
            }
            case "fm/second_category":
                return ok("result", toArray(filter(data.getAsJsonArray("sub_categories"),
                        c -> c.get("parent").equals(body.get("category_id")))));
            case "fm/country": {
                JsonObject reply = new JsonObject();
                reply.add("data", data.get("countries"));
                return reply;
            }
            case "fm/language":
                return ok("result", data.get("languages"));
            case "fm/share_radio":
                return ok("result", new JsonPrimitive(baseUrl() + "share/" + text(body, "radio_id")));
            case "fm/luck_radio": {
                // The data's stations to check, in its order.
                List<JsonObject> picks = new ArrayList<>();
                for (JsonElement id : data.getAsJsonArray("check")) {
                    JsonObject pick = byValue(data.getAsJsonArray("stations"), "radio_id", id).deepCopy();
                    pick.addProperty("playAddress", playAddress(pick));
                    picks.add(pick);
                }
                JsonObject reply = ok("checkList", toArray(picks));
                reply.addProperty("code", 2000);
                return reply;
            }
            case "fm/play_report":
            case "fm/upload_radio":
            case "fm/check_radio_result":
            case "podcast/report":
            case "podcast/episode_report":
                return ok(null, null);
            // Podcasts.
            case "podcast/category":
                return ok("result", data.get("podcast_categories"));
            case "podcast/top_podcast":
                return aes(page(filter(data.getAsJsonArray("podcasts"), p -> true), body));
            case "podcast/category_podcast":
                return aes(page(filter(data.getAsJsonArray("podcasts"), p -> p.get("category_id").equals(body.get("category_id"))), body));
            case "podcast/search": {
                String key = text(body, "key").toLowerCase(Locale.ROOT);
                return aes(page(filter(data.getAsJsonArray("podcasts"), p -> !key.isEmpty()
                        && (lower(p, "podcast_name").contains(key) || lower(p, "author").contains(key))), body));
            }
            case "podcast/episode_search": {
                String key = text(body, "key").toLowerCase(Locale.ROOT);
                return aes(page(filter(data.getAsJsonArray("episodes"), e -> !key.isEmpty()
                        && (lower(e, "episode_name").contains(key) || lower(e, "description").contains(key))), body));
            }
            case "podcast/get_podcast": {
                JsonObject podcast = byId(data.getAsJsonArray("podcasts"), "podcast_id", body);
                if (podcast == null) return failure();
                JsonObject detail = podcast.deepCopy();
                detail.addProperty("episode_count", episodes(body.get("podcast_id")).size());
                return aes(detail);
            }
            case "podcast/episodes": {
                List<JsonObject> list = episodes(body.get("podcast_id"));
                list.sort(Comparator.comparing((JsonObject e) -> e.get("updated_at").getAsString()));
                if (!"asc".equals(text(body, "order"))) Collections.reverse(list);
                return aes(page(list, body));
            }
            case "podcast/get_episode": {
                JsonObject episode = byId(data.getAsJsonArray("episodes"), "episode_id", body);
                if (episode == null) return failure();
                JsonObject detail = episode.deepCopy();
                detail.add("podcast", byValue(data.getAsJsonArray("podcasts"), "podcast_id", episode.get("podcast_id")));
                return aes(detail);
            }
            case "podcast/episode_play_address": {
                JsonObject episode = byId(data.getAsJsonArray("episodes"), "episode_id", body);
                return episode == null ? failure()
                        : ok("result", new JsonPrimitive(baseUrl() + "stream/episode-" + episode.get("episode_id")));
            }
            default:
                return null;
        }
    }

    private String playAddress(JsonObject station) {
        String id = station.get("radio_id").getAsString();
        switch (station.get("play").getAsString()) {
            case "m3u":
                return baseUrl() + "playlist/" + id + ".m3u";
            case "pls":
                return baseUrl() + "playlist/" + id + ".pls";
            default:
                return baseUrl() + "stream/" + id;
        }
    }

    private void serveMedia(HttpExchange exchange, String path) throws IOException {
        if (path.startsWith("default/")) {
            // The placeholder station logos of the CDN: one plain colour each.
            String format = path.endsWith(".jpg") ? "jpg" : "png";
            BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.getHSBColor(Math.floorMod(path.hashCode(), 360) / 360f, 0.45f, 0.75f));
            g.fillRect(0, 0, 96, 96);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, format, out);
            send(exchange, 200, "image/" + (format.equals("jpg") ? "jpeg" : "png"), out.toByteArray());
            return;
        }
        mediaRequested.add(path);
        if (path.startsWith("stream/episode-")) {
            // An episode lasts its duration ("mm:ss") of the data, at a low sample rate.
            JsonObject episode = byValue(data.getAsJsonArray("episodes"), "episode_id",
                    new JsonPrimitive(path.substring("stream/episode-".length())));
            String[] time = episode == null ? new String[] {"0", "1"} : episode.get("duration").getAsString().split(":");
            send(exchange, 200, "audio/wav", tone(path.hashCode(), 1000, Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1])));
            return;
        }
        if (path.startsWith("stream/")) {
            JsonObject station = byValue(data.getAsJsonArray("stations"), "radio_id", new JsonPrimitive(path.substring(7)));
            if (station == null || station.has("offline")) {
                send(exchange, 404, "text/plain", "no such stream");
            } else {
                live(exchange, tone(path.hashCode(), 8000, 1));
            }
            return;
        }
        String name = path.substring("playlist/".length());
        String id = name.replaceAll("\\..*", "");
        String stream = baseUrl() + "stream/" + id;
        if (name.endsWith(".m3u")) {
            send(exchange, 200, "audio/x-mpegurl", "#EXTM3U\n#EXTINF:-1,Station " + id + "\n" + stream + "\n");
        } else if (name.endsWith(".pls")) {
            send(exchange, 200, "audio/x-scpls", "[playlist]\nNumberOfEntries=1\nFile1=" + stream
                    + "\nTitle1=Station " + id + "\nLength1=-1\nVersion=2\n");
        } else {
            send(exchange, 404, "text/plain", "no such playlist");
        }
    }

    /** A station's live stream: its tone, one second a second, until the listener leaves. */
    private static void live(HttpExchange exchange, byte[] wav) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(wav, 0, 44);
            while (!Thread.currentThread().isInterrupted()) {
                out.write(wav, 44, wav.length - 44);
                out.flush();
                Thread.sleep(1000);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Seconds of an 8-bit mono sine tone at the sample rate in a WAV file. */
    private static byte[] tone(int seed, int rate, int seconds) {
        double hz = 220 + Math.floorMod(seed, 440);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeInt(out, 36 + rate * seconds);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, rate);
        writeInt(out, rate);
        writeShort(out, 1);
        writeShort(out, 8);
        writeAscii(out, "data");
        writeInt(out, rate * seconds);
        for (int i = 0; i < rate * seconds; i++) {
            out.write((int) (128 + 60 * Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        out.write(s.getBytes(StandardCharsets.US_ASCII), 0, s.length());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        writeShort(out, v & 0xffff);
        writeShort(out, v >>> 16);
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >>> 8) & 0xff);
    }

    private List<JsonObject> search(String key) {
        String k = key.toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        if (k.isEmpty()) return found;
        for (JsonObject station : stations(s -> true)) {
            boolean inTags = false;
            for (JsonElement tag : station.getAsJsonArray("tags")) {
                inTags |= tag.getAsString().toLowerCase(Locale.ROOT).contains(k);
            }
            int index = lower(station, "name").indexOf(k);
            if (index >= 0 || inTags) {
                JsonObject hit = station.deepCopy();
                hit.addProperty("match_index", index);
                found.add(hit);
            }
        }
        return found;
    }

    /** Stations of the requested topics (all topics when none), shuffled, up to size. */
    private JsonArray randomStations(JsonObject body) {
        JsonArray topicIds = body.has("topic_ids") ? body.getAsJsonArray("topic_ids") : new JsonArray();
        List<Integer> categories = new ArrayList<>();
        for (JsonElement topic : data.getAsJsonArray("topics")) {
            JsonObject t = topic.getAsJsonObject();
            if (topicIds.size() == 0 || contains(topicIds, t.get("topic_id"))) {
                for (JsonElement c : t.getAsJsonArray("top_categories")) {
                    categories.add(c.getAsJsonObject().get("category_id").getAsInt());
                }
            }
        }
        List<JsonObject> list = shuffled(stations(s -> {
            for (JsonElement c : s.getAsJsonArray("category_ids")) {
                if (categories.contains(c.getAsInt())) return true;
            }
            return false;
        }));
        int size = body.has("size") ? body.get("size").getAsInt() : list.size();
        return toArray(list.subList(0, Math.min(size, list.size())));
    }

    private List<JsonObject> shuffled(List<JsonObject> list) {
        Collections.shuffle(list, random);
        return list;
    }

    private List<JsonObject> episodes(JsonElement podcastId) {
        return filter(data.getAsJsonArray("episodes"), e -> e.get("podcast_id").equals(podcastId));
    }

    private List<JsonObject> stations(Predicate<JsonObject> test) {
        return filter(data.getAsJsonArray("stations"), test);
    }

    private static List<JsonObject> filter(JsonArray array, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            if (test.test(e.getAsJsonObject())) list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The page of size items from offset (an item index); the whole list without a size. */
    private static JsonArray page(List<JsonObject> list, JsonObject body) {
        if (!body.has("size")) return toArray(list);
        int offset = Math.min(body.has("offset") ? body.get("offset").getAsInt() : 0, list.size());
        int end = Math.min(offset + body.get("size").getAsInt(), list.size());
        return toArray(list.subList(offset, end));
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    /** Whether the item's key equals the request's; a request without it (or with 0 or "") matches all. */
    private static boolean matches(JsonObject item, String key, JsonObject body) {
        String wanted = text(body, key);
        return wanted.isEmpty() || "0".equals(wanted) || wanted.equals(item.get(key).getAsString());
    }

    private static boolean contains(JsonArray array, JsonElement value) {
        if (value == null) return false;
        for (JsonElement e : array) {
            if (e.getAsString().equals(value.getAsString())) return true;
        }
        return false;
    }

    private static JsonObject byId(JsonArray array, String key, JsonObject body) {
        return byValue(array, key, body.get(key));
    }

    private static JsonObject byValue(JsonArray array, String key, JsonElement value) {
        if (value == null) return null;
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(key).getAsString().equals(value.getAsString())) return o;
        }
        return null;
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String lower(JsonObject item, String key) {
        return item.get(key).getAsString().toLowerCase(Locale.ROOT);
    }

    private static JsonObject ok(String key, JsonElement value) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result_code", 2000);
        reply.addProperty("status", 1);
        reply.addProperty("err_msg", "");
        if (key != null) reply.add(key, value);
        return reply;
    }

    private static JsonObject failure() {
        JsonObject reply = new JsonObject();
        reply.addProperty("result_code", 4004);
        reply.addProperty("status", 0);
        reply.addProperty("err_msg", "not found");
        return reply;
    }

    /** The envelope of the encrypted replies: result is Base64 of IV + AES/CBC ciphertext. */
    private JsonObject aes(JsonElement payload) {
        try {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"), new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(payload.toString().getBytes(StandardCharsets.UTF_8));
            byte[] all = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, all, 0, iv.length);
            System.arraycopy(sealed, 0, all, iv.length, sealed.length);
            return ok("result", new JsonPrimitive(Base64.getEncoder().encodeToString(all)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            String text = out.toString(StandardCharsets.UTF_8);
            JsonElement body = text.isEmpty() ? null : new JsonParser().parse(text);
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        send(exchange, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
