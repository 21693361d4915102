// Stand-in endpoints of the city corporation's back end for wards, officials, departments and
// offices: departments, the officers and elected members of a ward, the zone and ward of a
// position (nearest ward centre of "ward_centres"), data capture reports and RWA membership.
package com.obmeno.citizen.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static com.obmeno.citizen.stub.StubServer.error;
import static com.obmeno.citizen.stub.StubServer.ok;
import static com.obmeno.citizen.stub.StubServer.str;

public class WardEndpoints {

    /** A position further than this from every ward centre lies in no ward. */
    private static final double MAX_WARD_KM = 25;
    private static final int PAGE_SIZE = 10;

    private final StubServer server;

    public WardEndpoints(StubServer server) {
        this.server = server;
        server.route("api/get_departments", this::departments);
        server.route("api/fetch_users_by_role", this::usersByRole);
        server.route("api/get_zone_ward", this::zoneWard);
        server.route("api/search_elected_members", this::electedMembers);
        server.route("api/fetch_data_capture_reports", this::captureReports);
        server.route("api/verify_rwa_membership", this::verifyRwaMembership);
    }

    /** GET api/get_departments: every department with its sub-departments. */
    private JsonObject departments(StubServer.Params p) {
        JsonArray departments = new JsonArray();
        for (JsonObject department : server.find("departments", d -> true)) {
            JsonObject copy = department.deepCopy();
            JsonArray subs = new JsonArray();
            server.find("subdepartments", "parent_id", str(department, "_id")).forEach(s -> subs.add(s.deepCopy()));
            copy.add("subdepartments", subs);
            departments.add(copy);
        }
        JsonObject answer = ok();
        answer.add("departments", departments);
        return answer;
    }

    /**
     * GET api/fetch_users_by_role: the officers of the ward at latitude/longitude and the
     * city-wide ones (no ward), of department_id and sub_department_id when sent.
     */
    private JsonObject usersByRole(StubServer.Params p) {
        double[] position = position(p);
        if (position == null) {
            return error(400, "latitude and longitude are required");
        }
        String department = p.has("department_id") ? p.get("department_id") : null;
        String sub = p.has("sub_department_id") ? p.get("sub_department_id") : null;
        if (department != null && server.findOne("departments", "_id", department) == null) {
            return error(404, "Unknown department: " + department);
        }
        JsonObject ward = nearestWard(position);
        String wardId = ward == null ? null : str(ward, "_id");
        JsonArray users = new JsonArray();
        server.find("officers", o -> (str(o, "ward_id") == null || str(o, "ward_id").equals(wardId))
                        && (department == null || department.equals(str(o, "department_id")))
                        && (sub == null || sub.equals(str(o, "sub_department_id"))))
                .forEach(o -> users.add(withPlace(o)));
        JsonObject answer = ok();
        answer.add("users", users);
        if (ward != null) {
            answer.addProperty("ward_name", str(ward, "name"));
            answer.addProperty("zone_name", zoneName(str(ward, "parent_id")));
        }
        return answer;
    }

    /** GET api/get_zone_ward: the zone and ward of latitude/longitude. */
    private JsonObject zoneWard(StubServer.Params p) {
        double[] position = position(p);
        if (position == null) {
            return error(400, "latitude and longitude are required");
        }
        JsonObject ward = nearestWard(position);
        if (ward == null) {
            return error(404, "No ward found at this location");
        }
        JsonObject data = new JsonObject();
        data.addProperty("zone_id", str(ward, "parent_id"));
        data.addProperty("zone_name", zoneName(str(ward, "parent_id")));
        data.addProperty("ward_id", str(ward, "_id"));
        data.addProperty("ward_name", str(ward, "name"));
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    /**
     * GET api/search_elected_members: one page of the members of the wards in zones (all wards
     * when none is sent) whose name contains search_text, each with its ward and zone.
     */
    private JsonObject electedMembers(StubServer.Params p) {
        List<String> wards = new ArrayList<>();
        for (String ward : p.all("zones")) {
            if (!ward.isBlank()) {
                if (server.findOne("wards", "_id", ward) == null) {
                    return error(404, "Unknown ward: " + ward);
                }
                wards.add(ward);
            }
        }
        String text = p.has("search_text") ? p.get("search_text").toLowerCase(Locale.ROOT) : "";
        List<JsonObject> members = server.find("elected_members", m -> (wards.isEmpty() || wards.contains(str(m, "ward_id")))
                && (str(m, "first_name") + " " + str(m, "last_name")).toLowerCase(Locale.ROOT).contains(text));
        members.replaceAll(this::withPlace);
        return page(p, members, "members");
    }

    /**
     * GET api/fetch_data_capture_reports: one page of the reports of zone_id (and of
     * data_capture_entity_code when sent), nearest first when sort is "distance" and a position
     * is sent.
     */
    private JsonObject captureReports(StubServer.Params p) {
        String zone = p.get("zone_id");
        if (zone == null || server.findOne("zones", "_id", zone) == null) {
            return error(404, "Unknown zone: " + zone);
        }
        String code = p.has("data_capture_entity_code") ? p.get("data_capture_entity_code") : null;
        List<JsonObject> reports = new ArrayList<>();
        for (JsonObject report : server.find("data_capture_reports", r -> code == null || code.equals(str(r, "data_capture_entity_code")))) {
            JsonObject copy = withPlace(report);
            if (zone.equals(str(copy, "zone_id"))) {
                reports.add(copy);
            }
        }
        double[] position = position(p);
        if (position != null) {
            for (JsonObject report : reports) {
                double km = StubServer.distanceKm(position[0], position[1], report.get("latitude").getAsDouble(), report.get("longitude").getAsDouble());
                report.addProperty("distance", String.format(Locale.ROOT, "%.2f", km));
            }
            if ("distance".equals(p.get("sort"))) {
                reports.sort(Comparator.comparingDouble(r -> Double.parseDouble(str(r, "distance"))));
            }
        }
        return page(p, reports, "reports");
    }

    /**
     * POST api/verify_rwa_membership: checks membership_code against the members of
     * rwa_office_id; a match makes the user a verified member of that office.
     */
    private JsonObject verifyRwaMembership(StubServer.Params p) {
        JsonObject user = server.userFor(p.get("auth_token"));
        if (user == null) {
            return error(302, "Invalid or expired auth_token");
        }
        String office = p.get("rwa_office_id");
        if (office == null || server.findOne("rwa_offices", "_id", office) == null) {
            return error(404, "Unknown RWA office: " + office);
        }
        String code = p.get("membership_code");
        if (server.find("rwa_members", m -> office.equals(str(m, "rwa_office_id"))
                && code != null && code.trim().equalsIgnoreCase(str(m, "membership_code"))).isEmpty()) {
            return error(403, "This membership code does not belong to the selected RWA office");
        }
        user.addProperty("rwa_office_id", office);
        user.addProperty("rwa_varified", true);
        JsonObject shown = user.deepCopy();
        shown.remove("password");
        shown.addProperty("auth_token", p.get("auth_token"));
        JsonObject answer = ok();
        answer.addProperty("message", "RWA membership verified");
        answer.add("user", shown);
        return answer;
    }

    /** The page-th PAGE_SIZE records (page from 1) under key, with page and total_pages. */
    private static JsonObject page(StubServer.Params p, List<JsonObject> records, String key) {
        int page = p.getInt("page") == null || p.getInt("page") < 1 ? 1 : p.getInt("page");
        JsonArray shown = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(records.size(), page * PAGE_SIZE); i++) {
            shown.add(records.get(i));
        }
        JsonObject answer = ok();
        answer.add(key, shown);
        answer.addProperty("page", page);
        answer.addProperty("total_pages", Math.max(1, (records.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        return answer;
    }

    /** A copy of record with the zone and the names of its ward_id. */
    private JsonObject withPlace(JsonObject record) {
        JsonObject copy = record.deepCopy();
        JsonObject ward = server.findOne("wards", "_id", str(record, "ward_id"));
        if (ward != null) {
            copy.addProperty("ward_name", str(ward, "name"));
            copy.addProperty("zone_id", str(ward, "parent_id"));
            copy.addProperty("zone_name", zoneName(str(ward, "parent_id")));
        }
        return copy;
    }

    private String zoneName(String zoneId) {
        JsonObject zone = server.findOne("zones", "_id", zoneId);
        return zone == null ? null : str(zone, "name");
    }

    /** The ward whose centre is nearest to position, or null when none is within MAX_WARD_KM. */
    private JsonObject nearestWard(double[] position) {
        JsonObject nearest = null;
        double best = MAX_WARD_KM;
        for (JsonElement element : server.table("ward_centres")) {
            JsonObject centre = element.getAsJsonObject();
            double km = StubServer.distanceKm(position[0], position[1], centre.get("latitude").getAsDouble(), centre.get("longitude").getAsDouble());
            JsonObject ward = server.findOne("wards", "_id", str(centre, "ward_id"));
            if (km <= best && ward != null) {
                best = km;
                nearest = ward;
            }
        }
        return nearest;
    }

    /** latitude and longitude as numbers, or null when either is missing or not a number. */
    private static double[] position(StubServer.Params p) {
        try {
            return new double[]{Double.parseDouble(p.get("latitude")), Double.parseDouble(p.get("longitude"))};
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }
}
