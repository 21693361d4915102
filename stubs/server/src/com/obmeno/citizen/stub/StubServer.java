// Stand-in for the city corporation's back end (the server the app reaches through
// com.obmeno.citizen.network.WebService), which can't be had here. It holds the seed data of
// stubs/server/seed.json in memory, stores what it is sent, hands out ids and answers by filtering
// what it holds. JDK com.sun.net.httpserver plus Gson only.
package com.obmeno.citizen.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {

    /** One endpoint: takes the request's parameters and returns the JSON answer. */
    public interface Handler {
        JsonObject handle(Params params);
    }

    /** GET query and POST form parameters, URL-decoded; a name may repeat. */
    public static final class Params {
        private final Map<String, List<String>> values = new LinkedHashMap<>();

        /** The first value of name, or null. */
        public String get(String name) {
            List<String> all = values.get(name);
            return all == null ? null : all.get(0);
        }

        /** Every value of name, in the order sent; empty when absent. */
        public List<String> all(String name) {
            return values.getOrDefault(name, List.of());
        }

        /** The first value of name as a number, or null when it is missing or not a number. */
        public Integer getInt(String name) {
            try {
                return Integer.valueOf(get(name).trim());
            } catch (NullPointerException | NumberFormatException e) {
                return null;
            }
        }

        /** True when name was sent with a non-blank value. */
        public boolean has(String name) {
            String value = get(name);
            return value != null && !value.isBlank();
        }

        /** A JSON object body: each member a value, nested arrays and objects as their JSON text. */
        void parseJson(String raw) {
            for (Map.Entry<String, JsonElement> member : JsonParser.parseString(raw).getAsJsonObject().entrySet()) {
                JsonElement value = member.getValue();
                if (!value.isJsonNull()) {
                    values.computeIfAbsent(member.getKey(), k -> new ArrayList<>())
                            .add(value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
        }

        void parse(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8);
                if (name.endsWith("[]")) {
                    name = name.substring(0, name.length() - 2);
                }
                values.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            }
        }

        /** multipart/form-data: each text part's value, and for a file part the uploaded file's name. */
        void parseMultipart(byte[] body, String contentType) {
            String boundary = "--" + contentType.replaceFirst("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
            String raw = new String(body, ISO_8859_1);
            for (String part : raw.split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
                if (!name.find()) {
                    continue;
                }
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, split));
                String value = file.find() ? file.group(1)
                        : new String(part.substring(split + 4, part.length() - 2).getBytes(ISO_8859_1), UTF_8);
                values.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(value);
            }
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** local_update's request_type words and the LocalResult key each one fills. */
    private static final Map<String, String> REQUEST_TYPES = Map.of(
            "category", "categories",
            "zone", "zones",
            "department", "departments_list",
            "issue_status", "issuestatus",
            "channel", "channels",
            "rwa_office", "rwa_offices",
            "checklist", "checklists",
            "nodal_officer", "juridictions",
            "swachh_feedback", "swachta_que_upgrade",
            "license_type", "license_type_upgrade");

    /** The LoginResult keys that carry lists. */
    private static final List<String> LOGIN_LISTS = List.of(
            "categories", "zones", "issuestatus", "departments", "channels", "rwa_offices", "juridictions",
            "checklists", "swachta_que_upgrade", "license_type_upgrade", "access_menu_list");

    /**
     * The upgrade counts LoginResult carries, each under "server_" + its name. The department count
     * is left to check_upgrade: the login stores departments but not their subdepartments, which
     * the home screen then fetches through local_update.
     */
    private static final List<String> LOGIN_UPGRADES = List.of(
            "category_upgrade", "zone_upgrade", "channel_upgrade", "citizen_acl_upgrade", "issuestatus_upgrade",
            "rwa_office_upgrade", "checklist_upgrade", "swachta_que_upgrade", "license_type_upgrade");

    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final WasteCollectionEndpoints wasteCollection;
    private long nextId = 1000;

    private StubServer(HttpServer http, JsonObject data) {
        this.http = http;
        this.data = data;
        route("api/login", this::login);
        route("api/logout", this::logout);
        route("api/check_upgrade", this::checkUpgrade);
        route("api/local_update", this::localUpdate);
        new ParkingEndpoints(this);
        new TaxEndpoints(this);
        new WardEndpoints(this);
        wasteCollection = new WasteCollectionEndpoints(this);
        new AccountEndpoints(this);
        new AttendanceEndpoints(this);
        new ComplaintEndpoints(this);
        new HealthEndpoints(this);
        new FeedbackEndpoints(this);
        new ShopEndpoints(this);
        new CivilRegistrationEndpoints(this);
        new LicenceEndpoints(this);
        new HomeEndpoints(this);
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server running at http://127.0.0.1:" + server.getPort() + "/");
    }

    /** Loads the seed and starts serving on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            StubServer server = new StubServer(http, loadSeed());
            http.createContext("/", server::serve);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        try {
            wasteCollection.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // region Data

    /** Adds or replaces the endpoint at path (relative to the base URL, e.g. "api/login"). */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Everything the server holds: the seed's collections and settings, keyed by name. */
    public synchronized JsonObject data() {
        return data;
    }

    /** The collection called name, created empty when it does not exist yet. */
    public synchronized JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** A settings object of the seed ("upgrades", "flags", "upgrade_300"), created empty if absent. */
    public synchronized JsonObject setting(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** Stores record in table, giving it a fresh "_id" when it has none; returns it. */
    public synchronized JsonObject insert(String table, JsonObject record) {
        if (!record.has("_id")) {
            record.addProperty("_id", newId());
        }
        table(table).add(record);
        return record;
    }

    /** The stored records of table that match (the records themselves, not copies). */
    public synchronized List<JsonObject> find(String table, Predicate<JsonObject> match) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : table(table)) {
            if (element.isJsonObject() && match.test(element.getAsJsonObject())) {
                found.add(element.getAsJsonObject());
            }
        }
        return found;
    }

    /** The records of table whose field, read as a string, equals value. */
    public List<JsonObject> find(String table, String field, String value) {
        return find(table, record -> value != null && value.equals(str(record, field)));
    }

    /** The first record of table whose field equals value, or null. */
    public JsonObject findOne(String table, String field, String value) {
        List<JsonObject> found = find(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The user a live auth_token belongs to, or null. */
    public JsonObject userFor(String authToken) {
        JsonObject session = findOne("sessions", "auth_token", authToken);
        return session == null ? null : findOne("users", "_id", str(session, "user_id"));
    }

    /** A field as a string (numbers and booleans too), or null when absent or not a primitive. */
    public static String str(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    /** value as a number, or null when it is missing or not a number. */
    public static Double number(String value) {
        try {
            return Double.valueOf(value.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }

    /** The great-circle distance between two positions, in km. */
    public static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((phi2 - phi1) / 2), 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    public static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    public static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("message", message);
        answer.add("error", error);
        return answer;
    }

    /**
     * The list an answer carries under key (a LoginResult/LocalResult key), as copies: categories
     * with their subcategories (only those user_role_str allows for the user, when there is one),
     * zones with wards, departments with subdepartments, licence types with sub-entities.
     */
    private JsonArray list(String key, JsonObject user) {
        switch (key) {
            case "categories":
                String role = user == null ? null : "," + str(user, "user_role") + ",";
                JsonArray categories = new JsonArray();
                find("categories", c -> role == null || String.valueOf(str(c, "user_role_str")).contains(role))
                        .forEach(categories::add);
                return nest(categories, "subcategories", "subcategories", "cat_id", "parent_cat_id");
            case "zones":
                return nest(table("zones"), "wards", "wards", "_id", "parent_id");
            case "departments":
            case "departments_list":
                return nest(table("departments"), "subdepartments", "subdepartments", "_id", "parent_id");
            case "license_type_upgrade":
                return nest(table("license_types"), "license_sub_entities", "sub_entities", "_id", "parent_id");
            case "swachta_que_upgrade":
                return table("swachh_questions").deepCopy();
            default:
                return table(key).deepCopy();
        }
    }

    /** Copies of parents, each with the children whose childField equals its parentField under listKey. */
    private JsonArray nest(JsonArray parents, String children, String listKey, String parentField, String childField) {
        JsonArray nested = new JsonArray();
        for (JsonElement element : parents) {
            JsonObject parent = element.getAsJsonObject().deepCopy();
            JsonArray kids = new JsonArray();
            find(children, childField, str(parent, parentField)).forEach(kid -> kids.add(kid.deepCopy()));
            parent.add(listKey, kids);
            nested.add(parent);
        }
        return nested;
    }

    private static JsonObject loadSeed() {
        Path path = Path.of(System.getProperty("stub.seed", "stubs/server/seed.json"));
        try (Reader reader = Files.newBufferedReader(path, UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the seed data at " + path.toAbsolutePath(), e);
        }
    }

    // endregion

    // region Endpoints

    /** POST api/login: email and password against the users held; issues an auth_token. */
    private JsonObject login(Params p) {
        String email = p.get("email");
        String password = p.get("password");
        List<JsonObject> users = find("users", u -> email != null && email.trim().equalsIgnoreCase(str(u, "email"))
                && password != null && password.equals(str(u, "password")));
        if (users.isEmpty()) {
            return error(301, "Invalid email or password");
        }
        return signIn(users.get(0), p);
    }

    /** Opens a session for user and answers as a login: the user, its lists, upgrades and flags. */
    JsonObject signIn(JsonObject user, Params p) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject session = new JsonObject();
        session.addProperty("auth_token", token);
        session.addProperty("user_id", str(user, "_id"));
        for (String name : List.of("device_token", "app_version", "platform", "os_version", "device_model")) {
            session.addProperty(name, p.get(name));
        }
        insert("sessions", session);

        JsonObject shown = user.deepCopy();
        shown.remove("password");
        shown.addProperty("auth_token", token);
        JsonObject answer = ok();
        answer.addProperty("message", "Login successful");
        answer.add("user", shown);
        answer.add("is_phone_verified", user.get("is_phone_verified"));
        for (String key : LOGIN_LISTS) {
            answer.add(key, list(key, user));
        }
        for (String key : LOGIN_UPGRADES) {
            answer.add("server_" + key, setting("upgrades").get(key));
        }
        setting("flags").entrySet().forEach(e -> answer.add(e.getKey(), e.getValue()));
        return answer;
    }

    /** POST api/logout: forgets a live auth_token. */
    private JsonObject logout(Params p) {
        JsonObject session = findOne("sessions", "auth_token", p.get("auth_token"));
        if (session == null) {
            return error(302, "Invalid or expired auth_token");
        }
        table("sessions").remove(session);
        JsonObject answer = ok();
        answer.addProperty("message", "Logged out");
        return answer;
    }

    /**
     * GET api/check_upgrade: the upgrade counts, flags and latest version ("user", with
     * "upgrade_300"); the menu when the sent citizen_acl_upgrade is older than the server's.
     */
    private JsonObject checkUpgrade(Params p) {
        if (p.getInt("app_version") == null) {
            return error(400, "app_version is missing or not a number");
        }
        JsonObject upgrades = setting("upgrades");
        JsonObject user = new JsonObject();
        upgrades.entrySet().forEach(e -> user.add(e.getKey(), e.getValue().deepCopy()));
        setting("flags").entrySet().stream().filter(e -> !e.getKey().equals("is_places_enabled"))
                .forEach(e -> user.add(e.getKey(), e.getValue().deepCopy()));
        user.add("upgrade_300", setting("upgrade_300").deepCopy());

        JsonObject answer = ok();
        answer.add("user", user);
        answer.add("is_places_enabled", setting("flags").get("is_places_enabled"));
        int acl = upgrades.has("citizen_acl_upgrade") ? upgrades.get("citizen_acl_upgrade").getAsInt() : 0;
        answer.addProperty("server_citizen_acl_upgrade", acl);
        Integer sentAcl = p.getInt("citizen_acl_upgrade");
        if (sentAcl == null || sentAcl < acl) {
            answer.add("access_menu_list", list("access_menu_list", null));
        }
        return answer;
    }

    /** POST api/local_update: the tables named by request_type (repeated or comma-separated). */
    private JsonObject localUpdate(Params p) {
        List<String> types = new ArrayList<>();
        for (String value : p.all("request_type")) {
            for (String type : value.split(",")) {
                if (!type.isBlank()) {
                    types.add(type.trim());
                }
            }
        }
        if (types.isEmpty()) {
            return error(400, "request_type is missing");
        }
        JsonObject user = userFor(p.get("auth_token"));
        JsonObject answer = ok();
        for (String type : types) {
            String key = REQUEST_TYPES.get(type);
            if (key == null) {
                return error(400, "Unknown request_type: " + type);
            }
            answer.add(key, list(key, user));
        }
        return answer;
    }

    // endregion

    // region HTTP

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject answer;
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Handler handler = routes.get(path);
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (handler == null) {
                status = 404;
                answer = error(404, "No such endpoint: /" + path);
            } else {
                Params params = new Params();
                params.parse(exchange.getRequestURI().getRawQuery());
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type == null || type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                    params.parse(new String(body, UTF_8));
                } else if (type.toLowerCase().startsWith("multipart/form-data")) {
                    params.parseMultipart(body, type);
                } else if (type.toLowerCase().startsWith("application/json")) {
                    params.parseJson(new String(body, UTF_8));
                }
                synchronized (this) {
                    answer = handler.handle(params);
                }
            }
        } catch (IllegalArgumentException e) {
            status = 400;
            answer = error(400, "Bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            answer = error(500, "Server error: " + e);
        }
        // An answer with "_body" is sent as that text (XML or plain), with its "_type" and "_status".
        String raw = str(answer, "_body");
        if (raw != null && answer.has("_status")) {
            status = answer.get("_status").getAsInt();
        }
        byte[] out = (raw != null ? raw : GSON.toJson(answer)).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", raw != null ? str(answer, "_type") : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    // endregion
}
