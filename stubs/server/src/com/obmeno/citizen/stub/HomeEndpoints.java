// The back-end stand-in's home screen calls (see StubServer): the user's news feed and its
// unread count, reading and deleting notifications, topic content near a position, the weather
// of a city and sign-in with a Google or Facebook account.
package com.obmeno.citizen.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static com.obmeno.citizen.stub.StubServer.error;
import static com.obmeno.citizen.stub.StubServer.number;
import static com.obmeno.citizen.stub.StubServer.ok;
import static com.obmeno.citizen.stub.StubServer.str;

class HomeEndpoints {

    private static final int PAGE_SIZE = 10;

    private final StubServer server;

    HomeEndpoints(StubServer server) {
        this.server = server;
        server.route("api/newsfeeds", this::newsFeeds);
        server.route("api/newsfeeds/read", this::readNewsFeed);
        server.route("api/newsfeeds/delete", this::deleteNewsFeeds);
        server.route("api/dynamic_contents", this::dynamicContents);
        server.route("api/weather", this::weather);
        server.route("api/social_login", this::socialLogin);
    }

    /**
     * POST api/social_login: the user of a Google or Facebook account (found by provider and uid,
     * else by email, else made new with an unverified mobile number), signed in as by api/login.
     */
    private JsonObject socialLogin(StubServer.Params p) {
        String provider = p.get("provider");
        if (!List.of("google", "facebook").contains(provider) || !p.has("uid") || !p.has("token")) {
            return error(301, "Invalid social account");
        }
        JsonObject user = server.find("users", u -> provider.equals(str(u, "provider")) && p.get("uid").equals(str(u, "uid")))
                .stream().findFirst().orElse(null);
        if (user == null && p.has("email")) {
            user = server.find("users", u -> p.get("email").trim().equalsIgnoreCase(str(u, "email"))).stream()
                    .findFirst().orElse(null);
        }
        if (user == null) {
            user = AccountEndpoints.newUser();
            user.addProperty("email", p.has("email") ? p.get("email").trim() : "");
            user.addProperty("first_name", p.get("first_name"));
            user.addProperty("last_name", p.get("last_name"));
            user.addProperty("mobile_number", "");
            if (p.has("gender")) {
                user.addProperty("gender", p.get("gender"));
            }
            if (p.has("avatar_url")) {
                JsonObject avatar = new JsonObject();
                for (String size : List.of("original", "medium", "thumb")) {
                    avatar.addProperty(size, p.get("avatar_url"));
                }
                user.add("avatar_url", avatar);
            }
            server.insert("users", user);
        }
        user.addProperty("provider", provider);
        user.addProperty("uid", p.get("uid"));
        return server.signIn(user, p);
    }

    private List<JsonObject> feedsOf(JsonObject user) {
        List<JsonObject> feeds = server.find("newsfeeds", "user_id", str(user, "_id"));
        feeds.sort(Comparator.comparingInt((JsonObject f) -> f.get("created_at").getAsInt()).reversed());
        return feeds;
    }

    /** GET api/newsfeeds: one page of the user's feed, newest first; type "count" counts the unread. */
    private JsonObject newsFeeds(StubServer.Params p) {
        JsonObject user = server.userFor(p.get("auth_token"));
        if (user == null) {
            return error(302, "Invalid or expired auth_token");
        }
        List<JsonObject> feeds = feedsOf(user);
        if (p.has("object_type")) {
            feeds.removeIf(f -> !p.get("object_type").equals(str(f, "object_type")));
        }
        JsonObject answer = ok();
        if ("count".equals(p.get("type"))) {
            answer.addProperty("total_count", feeds.stream().filter(f -> !f.get("is_read").getAsBoolean()).count());
            return answer;
        }
        int page = p.getInt("page") == null || p.getInt("page") < 1 ? 1 : p.getInt("page");
        JsonArray shown = new JsonArray();
        feeds.stream().skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE).forEach(f -> shown.add(f.deepCopy()));
        answer.addProperty("page", page);
        answer.addProperty("total_pages", (feeds.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        answer.addProperty("total_count", feeds.size());
        answer.add("newsfeeds", shown);
        return answer;
    }

    private JsonObject feedOf(JsonObject user, String id) {
        JsonObject feed = server.findOne("newsfeeds", "_id", id);
        return feed != null && str(user, "_id").equals(str(feed, "user_id")) ? feed : null;
    }

    /** POST api/newsfeeds/read: marks one of the user's notifications read. */
    private JsonObject readNewsFeed(StubServer.Params p) {
        JsonObject user = server.userFor(p.get("auth_token"));
        if (user == null) {
            return error(302, "Invalid or expired auth_token");
        }
        JsonObject feed = feedOf(user, p.get("newsfeed_id"));
        if (feed == null) {
            return error(404, "No such notification");
        }
        feed.addProperty("is_read", true);
        return ok();
    }

    /** POST api/newsfeeds/delete: removes the user's notifications given as newsfeed_id (repeated). */
    private JsonObject deleteNewsFeeds(StubServer.Params p) {
        JsonObject user = server.userFor(p.get("auth_token"));
        if (user == null) {
            return error(302, "Invalid or expired auth_token");
        }
        List<String> ids = p.all("newsfeed_id");
        if (ids.isEmpty() || ids.stream().anyMatch(id -> feedOf(user, id) == null)) {
            return error(404, "No such notification");
        }
        ids.forEach(id -> server.table("newsfeeds").remove(feedOf(user, id)));
        JsonObject answer = ok();
        answer.addProperty("message", ids.size() == 1 ? "Notification deleted" : "Notifications deleted");
        return answer;
    }

    /**
     * GET api/dynamic_contents: a topic's (or subtopic's) content matching search_text, nearest
     * first when a position is given, one page at a time.
     */
    private JsonObject dynamicContents(StubServer.Params p) {
        if (!p.has("topic_id")) {
            return error(400, "topic_id is missing");
        }
        String text = p.has("search_text") ? p.get("search_text").trim().toLowerCase(Locale.ROOT) : "";
        List<JsonObject> found = server.find("dynamic_contents", c -> p.get("topic_id").equals(str(c, "topic_id"))
                && (!p.has("sub_topic_id") || p.get("sub_topic_id").equals(str(c, "sub_topic_id")))
                && (str(c, "title") + " " + str(c, "address")).toLowerCase(Locale.ROOT).contains(text));
        Double lat = number(p.get("latitude"));
        Double lng = number(p.get("longitude"));
        if (lat != null && lng != null) {
            found.sort(Comparator.comparingDouble(c -> distanceKm(c, lat, lng)));
        }
        int page = p.getInt("page") == null || p.getInt("page") < 1 ? 1 : p.getInt("page");
        JsonArray contents = new JsonArray();
        found.stream().skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE).forEach(c -> {
            JsonObject copy = c.deepCopy();
            if (lat != null && lng != null) {
                copy.addProperty("distance", String.format(Locale.ROOT, "%.1f km", distanceKm(c, lat, lng)));
            }
            contents.add(copy);
        });
        JsonObject answer = ok();
        answer.addProperty("total_pages", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        answer.add("contents", contents);
        return answer;
    }

    /** GET api/weather: the held weather of city id, in the asked units (metric, imperial, else kelvin). */
    private JsonObject weather(StubServer.Params p) {
        JsonObject answer = new JsonObject();
        // Any appid value passes here, because only its presence is checked; OpenWeatherMap
        // instead rejects an unknown or wrong key with code 401.
        if (!p.has("appid")) {
            answer.addProperty("cod", 401);
            answer.addProperty("message", "Invalid API key");
            return answer;
        }
        JsonObject city = server.findOne("weather", "id", p.get("id"));
        if (city == null) {
            answer.addProperty("cod", 404);
            answer.addProperty("message", "city not found");
            return answer;
        }
        double celsius = city.get("temp_celsius").getAsDouble();
        double temp = "metric".equals(p.get("units")) ? celsius
                : "imperial".equals(p.get("units")) ? celsius * 9 / 5 + 32 : celsius + 273.15;
        JsonObject main = new JsonObject();
        main.addProperty("temp", Math.round(temp * 100) / 100.0);
        JsonObject weather = new JsonObject();
        weather.addProperty("icon", str(city, "icon"));
        JsonArray weathers = new JsonArray();
        weathers.add(weather);
        // The answer holds only cod, name, main.temp and one weather entry with just an icon.
        // OpenWeatherMap's current-weather answer also carries coordinates, humidity, pressure,
        // wind and other fields, so a client reading those gets nothing from this stub.
        answer.addProperty("cod", 200);
        answer.addProperty("name", str(city, "name"));
        answer.add("main", main);
        answer.add("weather", weathers);
        return answer;
    }

    private static double distanceKm(JsonObject record, double lat, double lng) {
        return StubServer.distanceKm(record.get("latitude").getAsDouble(), record.get("longitude").getAsDouble(), lat, lng);
    }
}
