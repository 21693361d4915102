// The back-end stand-in's staff attendance calls, registered from StubServer's constructor: marks
// are stored with the sender's position, address, notes and selfie file name, dated by the server's
// clock, and counted as made in office when within OFFICE_RADIUS metres of an office held.
package com.obmeno.citizen.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.obmeno.citizen.stub.StubServer.error;
import static com.obmeno.citizen.stub.StubServer.ok;
import static com.obmeno.citizen.stub.StubServer.str;

class AttendanceEndpoints {

    private static final double OFFICE_RADIUS = 100;

    private final StubServer server;

    AttendanceEndpoints(StubServer server) {
        this.server = server;
        server.route("api/mark_attendance", this::markAttendance);
        server.route("api/attendance_log", this::attendanceLog);
    }


    /** POST api/mark_attendance (form or multipart with a "selfie" file). */
    private JsonObject markAttendance(StubServer.Params p) {
        JsonObject user = server.userFor(p.get("auth_token"));
        if (user == null) {
            return error(302, "Invalid or expired auth_token");
        }
        Double latitude = StubServer.number(p.get("latitude"));
        Double longitude = StubServer.number(p.get("longitude"));
        if (latitude == null || longitude == null) {
            return error(400, "latitude and longitude are required");
        }
        boolean inOffice = !server.find("offices", o -> StubServer.distanceKm(latitude, longitude,
                o.get("latitude").getAsDouble(), o.get("longitude").getAsDouble()) * 1000 <= OFFICE_RADIUS).isEmpty();
        Date now = new Date();
        JsonObject mark = new JsonObject();
        mark.addProperty("user_id", str(user, "_id"));
        mark.addProperty("latitude", latitude);
        mark.addProperty("longitude", longitude);
        mark.addProperty("address", p.get("address"));
        mark.addProperty("notes", p.get("notes"));
        mark.addProperty("is_selfie_verified", Boolean.parseBoolean(p.get("is_selfie_verified")));
        mark.addProperty("selfie", p.get("selfie"));
        mark.addProperty("zone_name", str(user, "zone_name"));
        mark.addProperty("ward_name", str(user, "ward_name"));
        mark.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now));
        mark.addProperty("time", new SimpleDateFormat("hh:mm a", Locale.US).format(now));
        mark.addProperty("is_in_office", inOffice);
        server.insert("attendances", mark);
        JsonObject answer = ok();
        answer.addProperty("message", "Your attendance is marked at " + str(mark, "time")
                + (inOffice ? " in office." : " at another location."));
        return answer;
    }

    /** GET api/attendance_log: the user's marks dated start_date to end_date (yyyy-MM-dd), oldest first. */
    private JsonObject attendanceLog(StubServer.Params p) {
        JsonObject user = server.userFor(p.get("auth_token"));
        if (user == null) {
            return error(302, "Invalid or expired auth_token");
        }
        String start = p.get("start_date");
        String end = p.get("end_date");
        if (start == null || end == null) {
            return error(400, "start_date and end_date are required");
        }
        List<JsonObject> marks = server.find("attendances", m -> str(user, "_id").equals(str(m, "user_id"))
                && str(m, "date").compareTo(start) >= 0 && str(m, "date").compareTo(end) <= 0);
        marks.sort(Comparator.comparing(m -> str(m, "date")));
        JsonArray attendances = new JsonArray();
        marks.forEach(m -> attendances.add(m.deepCopy()));
        JsonObject answer = ok();
        answer.add("attendances", attendances);
        return answer;
    }
}
