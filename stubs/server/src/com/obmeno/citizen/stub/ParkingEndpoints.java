// The back-end stand-in's parking, traffic and public toilet calls (see StubServer): parking sites
// and multi-level parking vacancies, smart parking places, traffic points, public toilets near a
// position and their ratings and comments.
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

class ParkingEndpoints {

    /** Toilets farther than this from the asked position are left out. */
    private static final double TOILET_RADIUS_KM = 5;
    /** At most this many parking sites are answered, nearest first. */
    private static final int MAX_PARKINGS = 10;

    private final StubServer server;

    ParkingEndpoints(StubServer server) {
        this.server = server;
        server.route("api/parking_info", this::parkingInfo);
        server.route("api/multi_level_parking", this::multiLevelParking);
        server.route("api/traffic_data", this::trafficData);
        server.route("api/near_by_toilets", this::nearByToilets);
        server.route("api/toilet_feedback", this::toiletFeedback);
        server.route("api/toilet_feedback/submit", this::submitToiletFeedback);
        server.route("smartparking/getdata.php", this::smartParkings);
    }

    private JsonObject parkingInfo(StubServer.Params p) {
        double[] position = position(p.get("latitude"), p.get("longitude"));
        if (position == null) {
            return error(400, "A position is needed.");
        }
        JsonArray parkings = new JsonArray();
        nearest(server.find("parkings", r -> true), "Latitude", "Longitude", position).stream()
                .limit(MAX_PARKINGS).forEach(parkings::add);
        if (parkings.size() == 0) {
            return error(404, "Sorry, could not connect to server");
        }
        JsonObject answer = ok();
        answer.add("parkings", parkings);
        return answer;
    }

    private JsonObject multiLevelParking(StubServer.Params p) {
        JsonObject site = server.findOne("multi_level_parkings", "parking_no", p.get("parking_no"));
        if (site == null) {
            return error(404, "No such parking.");
        }
        JsonObject answer = ok();
        answer.addProperty("sedan_count", str(site, "sedan_count"));
        answer.addProperty("suv_count", str(site, "suv_count"));
        return answer;
    }

    private JsonObject trafficData(StubServer.Params p) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.add("data", server.table("traffic").deepCopy());
        return answer;
    }

    private JsonObject nearByToilets(StubServer.Params p) {
        double[] position = position(p.get("latitude"), p.get("longitude"));
        if (position == null) {
            return toiletError("400", "A position is needed.");
        }
        JsonArray toilets = new JsonArray();
        nearest(server.find("toilets", t -> distanceKm(t, "latitude", "longitude", position) <= TOILET_RADIUS_KM),
                "latitude", "longitude", position).forEach(toilets::add);
        if (toilets.size() == 0) {
            return toiletError("404", "No public toilet was found near you.");
        }
        JsonObject answer = toiletError("200", "OK");
        answer.add("data", toilets);
        return answer;
    }

    private JsonObject toiletFeedback(StubServer.Params p) {
        String toiletId = p.get("toilet_id");
        if (server.findOne("toilets", "toilet_id", toiletId) == null) {
            return toiletError("404", "No such toilet.");
        }
        JsonArray comments = new JsonArray();
        double total = 0;
        List<JsonObject> feedback = server.find("toilet_feedback", "toilet_id", toiletId);
        for (JsonObject one : feedback) {
            JsonObject comment = new JsonObject();
            comment.addProperty("comment", str(one, "comment"));
            comment.addProperty("created_at", str(one, "created_at"));
            comments.add(comment);
            total += one.get("rating").getAsDouble();
        }
        JsonObject data = new JsonObject();
        data.addProperty("rating", feedback.isEmpty() ? 0 : Math.round(total / feedback.size() * 10) / 10.0);
        data.add("comments", comments);
        JsonObject answer = toiletError("200", "OK");
        answer.add("data", data);
        return answer;
    }

    private JsonObject submitToiletFeedback(StubServer.Params p) {
        JsonObject user = server.userFor(p.get("auth_token"));
        if (user == null) {
            return toiletError("401", "Please sign in again.");
        }
        Double rating = number(p.get("rating"));
        if (rating == null || rating < 1 || rating > 5 || !p.has("comment")) {
            return toiletError("400", "A rating from 1 to 5 and a comment are needed.");
        }
        if (server.findOne("toilets", "toilet_id", p.get("toilet_id")) == null) {
            return toiletError("404", "No such toilet.");
        }
        JsonObject record = new JsonObject();
        record.addProperty("toilet_id", p.get("toilet_id"));
        record.addProperty("user_id", str(user, "_id"));
        record.addProperty("rating", rating);
        record.addProperty("comment", p.get("comment"));
        record.addProperty("created_at", java.time.LocalDate.now().toString());
        server.insert("toilet_feedback", record);
        return toiletFeedback(p);
    }

    /** Smart parking places, nearest first, each with its distance from the position. */
    private JsonObject smartParkings(StubServer.Params p) {
        double[] position = position(p.get("lat"), p.get("long"));
        JsonObject answer = new JsonObject();
        if (position == null) {
            answer.addProperty("status", false);
            answer.addProperty("message", "A position is needed.");
            return answer;
        }
        JsonArray places = new JsonArray();
        for (JsonObject place : nearest(server.find("smart_parkings", r -> true), "p_latitude", "p_longitude", position)) {
            JsonObject copy = place.deepCopy();
            copy.addProperty("distance", String.format(Locale.ROOT, "%.1f km",
                    distanceKm(place, "p_latitude", "p_longitude", position)));
            places.add(copy);
        }
        answer.addProperty("status", places.size() > 0);
        answer.addProperty("message", places.size() > 0 ? "OK" : "No parking place is known.");
        answer.add("data", places);
        return answer;
    }

    private static JsonObject toiletError(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static List<JsonObject> nearest(List<JsonObject> records, String lat, String lng, double[] position) {
        records.sort(Comparator.comparingDouble(r -> distanceKm(r, lat, lng, position)));
        return records;
    }

    private static double[] position(String latitude, String longitude) {
        Double lat = number(latitude);
        Double lng = number(longitude);
        return lat == null || lng == null ? null : new double[]{lat, lng};
    }

    /** The distance from record's position (fields lat and lng) to position, in km. */
    private static double distanceKm(JsonObject record, String lat, String lng, double[] position) {
        return StubServer.distanceKm(Double.parseDouble(str(record, lat)), Double.parseDouble(str(record, lng)),
                position[0], position[1]);
    }
}
