// Stand-in for the MeeTV TV guide API, the server behind api/ApiService.kt and the search of
// api/MeeTVApiService.kt. A small plain-JVM HTTP server that computes every answer from the query
// and from its data file (apistub/guide.json on the classpath): the channels, the programme
// templates each channel cycles through, the package sets, the ad screens and the app info.
// Programmes are generated over today and the next eight days, from local midnight of the day the
// server starts.
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class ApiStubServer {

    private static final long MINUTE = 60_000L;
    private static final long DAY = 24 * 60 * MINUTE;
    private static final int DAYS = 9;
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final int port;
    private final JsonObject data;
    private final Map<String, JsonObject> channels = new LinkedHashMap<>();
    private final Map<String, JsonObject> programmes = new HashMap<>();
    private final List<Programme> schedule = new ArrayList<>();
    private final Map<Integer, Programme> scheduleById = new HashMap<>();
    private HttpServer server;

    /**
     * @param port the loopback port to listen on; 0 takes a free one
     */
    public ApiStubServer(int port) {
        this.port = port;
        this.data = loadData();
        for (JsonElement channel : data.getAsJsonArray("channels")) {
            channels.put(channel.getAsJsonObject().get("id").getAsString(), channel.getAsJsonObject());
        }
        for (JsonElement programme : data.getAsJsonArray("programmes")) {
            programmes.put(programme.getAsJsonObject().get("key").getAsString(), programme.getAsJsonObject());
        }
    }

    public static void main(String[] args) throws IOException {
        ApiStubServer stub = new ApiStubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        stub.start();
        System.out.println(stub.getBaseUrl());
    }

    /**
     * Generates the programmes from local midnight of today and starts listening on loopback.
     */
    public void start() throws IOException {
        generateSchedule(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The address the app's setting meetv.api.endpoint takes, with a trailing slash.
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static JsonObject loadData() {
        try (InputStream in = ApiStubServer.class.getResourceAsStream("guide.json")) {
            if (in == null) {
                throw new IllegalStateException("apistub/guide.json is not on the classpath");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- the programme schedule

    /**
     * One generated airing of a programme template on a channel.
     */
    private static final class Programme {
        int id;
        JsonObject channel;
        JsonObject template;
        long start;
        long end;
        int channelOrder;
        boolean live;
        boolean rerun;
        int popularity;
        JsonObject episode;
    }

    /**
     * Every channel runs through its lineup back to back from spanStart until the ninth day is
     * over. A series airs one episode per day, advancing daily; a second airing the same day is a
     * rerun of it. A movie is a rerun once the channel has shown it before. Sports air a new
     * fixture each time. A rerun is never live. Evening airings (18-23 local) are more popular,
     * reruns less.
     */
    private void generateSchedule(long spanStart) {
        long spanEnd = spanStart + DAYS * DAY;
        ZoneId zone = ZoneId.systemDefault();
        LocalDate firstDay = LocalDate.ofInstant(Instant.ofEpochMilli(spanStart), zone);
        int channelOrder = 0;
        for (JsonObject channel : channels.values()) {
            JsonArray lineup = channel.getAsJsonArray("lineup");
            Map<String, Integer> airings = new HashMap<>();
            Map<String, Long> lastPremiereDay = new HashMap<>();
            long time = spanStart;
            int slot = 0;
            while (time < spanEnd) {
                JsonObject template = programmes.get(lineup.get(slot % lineup.size()).getAsString());
                String key = template.get("key").getAsString();
                int airing = airings.merge(key, 1, Integer::sum) - 1;
                LocalDateTime startLocal = LocalDateTime.ofInstant(Instant.ofEpochMilli(time), zone);
                long day = startLocal.toLocalDate().toEpochDay() - firstDay.toEpochDay();

                Programme programme = new Programme();
                programme.channel = channel;
                programme.template = template;
                programme.start = time;
                programme.end = time + template.get("duration").getAsInt() * MINUTE;
                programme.channelOrder = channelOrder;

                JsonObject episodes = template.getAsJsonObject("episodes");
                if (episodes != null && episodes.has("perAiring")) {
                    JsonArray titles = episodes.getAsJsonArray("titles");
                    programme.episode = new JsonObject();
                    programme.episode.addProperty("title", titles.get(airing % titles.size()).getAsString());
                    programme.rerun = false;
                } else if (episodes != null) {
                    int count = episodes.get("count").getAsInt();
                    int index = episodes.get("first").getAsInt() + (int) day;
                    int number = index % count + 1;
                    JsonArray titles = episodes.getAsJsonArray("titles");
                    programme.episode = new JsonObject();
                    programme.episode.addProperty("title", titles.get((number - 1) % titles.size()).getAsString());
                    programme.episode.addProperty("season", episodes.get("season").getAsInt() + index / count);
                    programme.episode.addProperty("number", number);
                    programme.episode.addProperty("lastEpisodeNumber", count);
                    programme.rerun = Long.valueOf(day).equals(lastPremiereDay.get(key));
                    lastPremiereDay.put(key, day);
                } else {
                    programme.rerun = template.get("genreMajorId").getAsInt() == 1 && airing > 0;
                }
                programme.live = template.get("live").getAsBoolean() && !programme.rerun;
                int hour = startLocal.getHour();
                programme.popularity = template.get("popularity").getAsInt()
                        + (hour >= 18 && hour < 23 ? 25 : 0) - (programme.rerun ? 20 : 0);

                schedule.add(programme);
                time = programme.end;
                slot++;
            }
            channelOrder++;
        }
        schedule.sort(Comparator.<Programme>comparingLong(p -> p.start).thenComparingInt(p -> p.channelOrder));
        for (int i = 0; i < schedule.size(); i++) {
            schedule.get(i).id = i + 1;
            scheduleById.put(i + 1, schedule.get(i));
        }
    }

    // ---------------------------------------------------------------- requests

    private static final class BadRequest extends Exception {
        BadRequest(String message) {
            super(message);
        }
    }

    /**
     * The decoded query; a key given several times (channelIds[]) keeps all its values in order.
     */
    private static final class Query {
        final Map<String, List<String>> values = new HashMap<>();

        Query(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                values.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        String get(String key) {
            List<String> list = values.get(key);
            return list == null ? null : list.get(0);
        }

        List<String> all(String key) {
            List<String> list = values.get(key);
            return list == null ? new ArrayList<>() : list;
        }

        int getInt(String key, int fallback) throws BadRequest {
            String value = get(key);
            if (value == null || value.isEmpty()) {
                return fallback;
            }
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                throw new BadRequest(key + " is not a number: " + value);
            }
        }

        /**
         * A UTC time in the form yyyy-MM-dd HH:mm:ss, as epoch milliseconds.
         */
        long getTime(String key, long fallback) throws BadRequest {
            String value = get(key);
            if (value == null || value.isEmpty()) {
                return fallback;
            }
            try {
                return LocalDateTime.parse(value.trim(), DATE_FORMAT).toInstant(ZoneOffset.UTC).toEpochMilli();
            } catch (DateTimeParseException e) {
                throw new BadRequest(key + " is not a yyyy-MM-dd HH:mm:ss time: " + value);
            }
        }

        /**
         * The non-blank values of the repeated channelIds[] parameter.
         */
        List<String> channelIds() {
            List<String> ids = new ArrayList<>();
            for (String id : all("channelIds[]")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
            return ids;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            Query query = new Query(exchange.getRequestURI().getRawQuery());
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort());

            if (path.startsWith("/logos/") && path.endsWith(".png") && method.equals("GET")) {
                sendLogo(exchange, path.substring("/logos/".length(), path.length() - ".png".length()));
                return;
            }
            if (method.equals("POST") && path.equals("/test")) {
                sendJson(exchange, 200, test(exchange));
                return;
            }
            if (!method.equals("GET")) {
                sendError(exchange, 405, method + " is not allowed on " + path);
                return;
            }
            JsonElement answer;
            switch (path) {
                case "/channels":
                    answer = channels(query, base);
                    break;
                case "/events":
                    answer = events(query, base);
                    break;
                case "/events/category":
                    answer = eventsForCategory(query, base);
                    break;
                case "/events/top_list":
                    answer = topList(query, base);
                    break;
                case "/bag":
                    answer = packageSets(query, base);
                    break;
                case "/v3/ads/config/mobile/v2":
                    answer = adConfig(query, false);
                    break;
                case "/ads/v3":
                    answer = adConfig(query, true);
                    break;
                case "/v3/app-info/mobile":
                    answer = data.getAsJsonObject("appInfo");
                    break;
                default:
                    sendError(exchange, 404, "no endpoint " + path);
                    return;
            }
            sendJson(exchange, 200, answer);
        } catch (BadRequest e) {
            sendError(exchange, 400, e.getMessage());
        } catch (RuntimeException e) {
            sendError(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendError(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        sendJson(exchange, status, body);
    }

    // ---------------------------------------------------------------- lookups

    private JsonObject site(String site) {
        for (JsonElement element : data.getAsJsonArray("sites")) {
            if (element.getAsJsonObject().get("site").getAsString().equals(site)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The channels of a site; with no site given, every channel.
     */
    private List<JsonObject> channelsOfSite(String site) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject channel : channels.values()) {
            if (site == null || contains(channel.getAsJsonArray("sites"), site)) {
                result.add(channel);
            }
        }
        return result;
    }

    /**
     * The channels named by channelIds[] (unknown ids are skipped), or every channel of the site
     * when none is named.
     */
    private List<JsonObject> namedChannels(Query query) {
        List<String> ids = query.channelIds();
        if (ids.isEmpty()) {
            return channelsOfSite(query.get("site"));
        }
        List<JsonObject> result = new ArrayList<>();
        for (String id : ids) {
            if (channels.containsKey(id)) {
                result.add(channels.get(id));
            }
        }
        return result;
    }

    private static <T> List<T> limit(List<T> list, int limit) {
        return limit >= 0 && list.size() > limit ? new ArrayList<>(list.subList(0, limit)) : list;
    }

    // ---------------------------------------------------------------- JSON shapes

    /**
     * A channel under the keys of SearchEvent.Channel; a channel with no logo colour has an empty
     * logo URL, the others a logo drawn by this server.
     */
    private static JsonObject channelJson(JsonObject channel, String base) {
        JsonObject json = new JsonObject();
        String id = channel.get("id").getAsString();
        json.addProperty("id", id);
        json.addProperty("name", channel.get("name").getAsString());
        json.addProperty("logoUrl", channel.get("logo").getAsString().isEmpty() ? "" : base + "/logos/" + id + ".png");
        return json;
    }

    /**
     * An event in the keys Event and SearchEvent read; times in epoch milliseconds, duration in
     * minutes.
     */
    private static JsonObject eventJson(Programme programme, String base) {
        JsonObject template = programme.template;
        JsonObject json = new JsonObject();
        json.addProperty("externalId", programme.id);
        json.addProperty("name", template.get("name").getAsString());
        json.addProperty("description", template.get("description").getAsString());
        json.addProperty("startTime", programme.start);
        json.addProperty("endTime", programme.end);
        json.addProperty("duration", (programme.end - programme.start) / MINUTE);
        json.addProperty("live", programme.live);
        json.addProperty("rerun", programme.rerun);
        json.addProperty("popularity", programme.popularity);
        json.addProperty("genremajor_id", template.get("genreMajorId").getAsInt());
        json.addProperty("genreMinorId", template.get("genreMinorId").getAsInt());
        json.addProperty("imageUrl", "");
        json.add("categorization", template.get("categorization").deepCopy());
        json.add("cast", template.get("cast").deepCopy());
        if (programme.episode != null) {
            json.add("episode", programme.episode.deepCopy());
        }
        json.add("channel", channelJson(programme.channel, base));
        return json;
    }

    private static JsonObject itemsJson(List<JsonObject> items) {
        JsonObject json = new JsonObject();
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        json.add("items", array);
        return json;
    }

    /**
     * The paging keys of EventsResponse and SearchEventsResponse around one page of events.
     */
    private static JsonObject pageJson(List<Programme> matches, int page, int perPage, String base) {
        int from = Math.min((page - 1) * perPage, matches.size());
        int to = Math.min(from + perPage, matches.size());
        List<JsonObject> items = new ArrayList<>();
        for (Programme programme : matches.subList(from, to)) {
            items.add(eventJson(programme, base));
        }
        JsonObject json = itemsJson(items);
        json.addProperty("page", page);
        json.addProperty("resultPerPage", perPage);
        json.addProperty("totalItems", matches.size());
        return json;
    }

    // ---------------------------------------------------------------- endpoints

    /**
     * /channels: with withEvents=1 the channels named by channelIds[] (all of the site when none
     * is named), each with its events overlapping dateFrom..dateTo; with bag the channels of that
     * bag ("default" is the site's default line-up, otherwise a package id or name); else all
     * channels of the site. At most limit channels.
     */
    private JsonElement channels(Query query, String base) throws BadRequest {
        String site = query.get("site");
        int limit = query.getInt("limit", -1);
        List<JsonObject> selected;
        if (query.getInt("withEvents", 0) == 1) {
            long from = query.getTime("dateFrom", Long.MIN_VALUE);
            long to = query.getTime("dateTo", Long.MAX_VALUE);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject channel : limit(namedChannels(query), limit)) {
                JsonObject json = channelJson(channel, base);
                JsonArray events = new JsonArray();
                for (Programme programme : schedule) {
                    if (programme.channel == channel && programme.start < to && programme.end > from) {
                        events.add(eventJson(programme, base));
                    }
                }
                json.add("events", events);
                items.add(json);
            }
            return itemsJson(items);
        }
        String bag = query.get("bag");
        if (bag == null) {
            selected = channelsOfSite(site);
        } else if (bag.equals("default")) {
            selected = new ArrayList<>();
            for (JsonObject channel : channelsOfSite(site)) {
                JsonArray defaultIn = channel.getAsJsonArray("defaultIn");
                if (site == null ? defaultIn.size() > 0 : contains(defaultIn, site)) {
                    selected.add(channel);
                }
            }
        } else {
            selected = new ArrayList<>();
            JsonObject pack = findPackage(bag);
            if (pack != null) {
                for (JsonObject channel : channelsOfSite(site)) {
                    if (contains(pack.getAsJsonArray("channels"), channel.get("id").getAsString())) {
                        selected.add(channel);
                    }
                }
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject channel : limit(selected, limit)) {
            items.add(channelJson(channel, base));
        }
        return itemsJson(items);
    }

    private JsonObject findPackage(String idOrName) {
        for (JsonElement set : data.getAsJsonArray("packageSets")) {
            for (JsonElement pack : set.getAsJsonObject().getAsJsonArray("bags")) {
                JsonObject object = pack.getAsJsonObject();
                if (object.get("id").getAsString().equals(idOrName) || object.get("name").getAsString().equalsIgnoreCase(idOrName)) {
                    return object;
                }
            }
        }
        return null;
    }

    /**
     * /events: eventIds gives those events; query gives the events of the site (every site when
     * none is given) whose title contains it, ignoring case, not ended at dateFrom and, when given,
     * starting before dateTo, paged by limit and page (from 1).
     */
    private JsonElement events(Query query, String base) throws BadRequest {
        if (query.get("eventIds") != null) {
            List<Programme> matches = new ArrayList<>();
            for (String value : query.all("eventIds")) {
                for (String id : value.split(",")) {
                    if (id.trim().isEmpty()) {
                        continue;
                    }
                    try {
                        Programme programme = scheduleById.get(Integer.parseInt(id.trim()));
                        if (programme != null) {
                            matches.add(programme);
                        }
                    } catch (NumberFormatException e) {
                        throw new BadRequest("eventIds is not a number: " + id);
                    }
                }
            }
            return pageJson(matches, 1, Math.max(matches.size(), 1), base);
        }
        String text = query.get("query");
        if (text == null) {
            throw new BadRequest("/events needs eventIds or query");
        }
        String needle = text.trim().toLowerCase(Locale.ROOT);
        long from = query.getTime("dateFrom", Long.MIN_VALUE);
        long to = query.getTime("dateTo", Long.MAX_VALUE);
        int perPage = query.getInt("limit", 20);
        int page = query.getInt("page", 1);
        if (perPage < 1 || page < 1) {
            throw new BadRequest("limit and page must be at least 1");
        }
        Set<JsonObject> siteChannels = new HashSet<>(channelsOfSite(query.get("site")));
        List<Programme> matches = new ArrayList<>();
        for (Programme programme : schedule) {
            if (siteChannels.contains(programme.channel) && programme.end > from && programme.start < to
                    && programme.template.get("name").getAsString().toLowerCase(Locale.ROOT).contains(needle)) {
                matches.add(programme);
            }
        }
        return pageJson(matches, page, perPage, base);
    }

    /**
     * /events/category: events whose major genre is categoryId on the named channels (all of the
     * site when none is named) overlapping dateFrom..dateTo, the first limit of them by start.
     */
    private JsonElement eventsForCategory(Query query, String base) throws BadRequest {
        int category = query.getInt("categoryId", -1);
        long from = query.getTime("dateFrom", Long.MIN_VALUE);
        long to = query.getTime("dateTo", Long.MAX_VALUE);
        int limit = query.getInt("limit", Integer.MAX_VALUE);
        Set<JsonObject> selected = new HashSet<>(namedChannels(query));
        List<Programme> matches = new ArrayList<>();
        for (Programme programme : schedule) {
            if (selected.contains(programme.channel) && programme.start < to && programme.end > from
                    && programme.template.get("genreMajorId").getAsInt() == category) {
                matches.add(programme);
            }
        }
        return pageJson(matches, 1, Math.max(Math.min(limit, matches.size()), 1), base);
    }

    /**
     * /events/top_list: the limit most popular events not yet ended on the channels of the
     * countries' sites (countries is a comma separated list of country names; without it the
     * site's channels). A programme counts once, by its most popular airing (the earliest of
     * equals).
     */
    private JsonElement topList(Query query, String base) throws BadRequest {
        int limit = query.getInt("limit", 10);
        Set<JsonObject> selected = new HashSet<>();
        String countries = query.get("countries");
        if (countries != null && !countries.trim().isEmpty()) {
            for (String country : countries.split(",")) {
                for (JsonElement site : data.getAsJsonArray("sites")) {
                    if (site.getAsJsonObject().get("country").getAsString().equalsIgnoreCase(country.trim())) {
                        selected.addAll(channelsOfSite(site.getAsJsonObject().get("site").getAsString()));
                    }
                }
            }
        } else {
            selected.addAll(channelsOfSite(query.get("site")));
        }
        long now = System.currentTimeMillis();
        Map<String, Programme> best = new LinkedHashMap<>();
        for (Programme programme : schedule) {
            if (selected.contains(programme.channel) && programme.end > now) {
                String key = programme.template.get("key").getAsString();
                Programme known = best.get(key);
                if (known == null || programme.popularity > known.popularity) {
                    best.put(key, programme);
                }
            }
        }
        List<Programme> matches = new ArrayList<>(best.values());
        matches.sort(Comparator.<Programme>comparingInt(p -> -p.popularity).thenComparingLong(p -> p.start));
        return pageJson(limit(matches, limit), 1, Math.max(Math.min(limit, matches.size()), 1), base);
    }

    /**
     * /bag: at most limit package sets; with bag=1 each carries its packages ("bags") with the
     * channels of the site. A package with none of the site's channels is left out.
     */
    private JsonElement packageSets(Query query, String base) throws BadRequest {
        boolean withBags = query.getInt("bag", 1) == 1;
        int limit = query.getInt("limit", -1);
        List<JsonObject> siteChannels = channelsOfSite(query.get("site"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("packageSets")) {
            JsonObject set = element.getAsJsonObject();
            JsonObject json = new JsonObject();
            json.add("id", set.get("id"));
            json.add("name", set.get("name"));
            json.add("textId", set.get("textId"));
            if (withBags) {
                JsonArray bags = new JsonArray();
                for (JsonElement packElement : set.getAsJsonArray("bags")) {
                    JsonObject pack = packElement.getAsJsonObject();
                    JsonArray packChannels = new JsonArray();
                    for (JsonObject channel : siteChannels) {
                        if (contains(pack.getAsJsonArray("channels"), channel.get("id").getAsString())) {
                            packChannels.add(channelJson(channel, base));
                        }
                    }
                    if (packChannels.size() > 0) {
                        JsonObject packJson = new JsonObject();
                        packJson.add("id", pack.get("id"));
                        packJson.add("name", pack.get("name"));
                        packJson.add("channels", packChannels);
                        bags.add(packJson);
                    }
                }
                json.add("bags", bags);
            }
            items.add(json);
        }
        return itemsJson(limit(items, limit));
    }

    /**
     * The ad controller answer: the data file's screens for the device asked; the v3 form also
     * names the site's country.
     */
    private JsonElement adConfig(Query query, boolean withSite) {
        JsonObject json = new JsonObject();
        if (withSite) {
            JsonObject site = site(query.get("site"));
            if (site != null) {
                json.addProperty("Country", site.get("countryName").getAsString());
                json.addProperty("CountryCode", site.get("countryCode").getAsString());
            }
        }
        json.addProperty("DeviceType", query.get("device"));
        json.add("Screens", data.getAsJsonArray("adScreens").deepCopy());
        return json;
    }

    /**
     * POST /test answers with the JSON it was sent.
     */
    private static JsonElement test(HttpExchange exchange) throws IOException, BadRequest {
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
        } catch (JsonParseException e) {
            throw new BadRequest("the body is not JSON");
        }
    }

    /**
     * A channel's logo: a square in the channel's colour from the data file.
     */
    private void sendLogo(HttpExchange exchange, String id) throws IOException {
        JsonObject channel = channels.get(id);
        if (channel == null || channel.get("logo").getAsString().isEmpty()) {
            sendError(exchange, 404, "no logo for " + id);
            return;
        }
        int rgb = Integer.parseInt(channel.get("logo").getAsString().substring(1), 16);
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(png.toByteArray());
        }
    }
}
