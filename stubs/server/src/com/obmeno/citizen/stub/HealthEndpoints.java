// Stand-in endpoints of the city corporation's back end for the health screens: covid-19
// registration (OTP, quarantine, face id), home quarantine, positive cases, self follow-ups and
// emergency help requests.
package com.obmeno.citizen.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import static com.obmeno.citizen.stub.StubServer.error;
import static com.obmeno.citizen.stub.StubServer.ok;
import static com.obmeno.citizen.stub.StubServer.str;

class HealthEndpoints {

    private final StubServer server;

    HealthEndpoints(StubServer server) {
        this.server = server;
        server.route("api/send_otp", this::sendOtp);
        server.route("api/verify_otp", this::verifyOtp);
        server.route("api/quarantine", this::quarantine);
        server.route("api/update_face_id", this::updateFaceId);
        server.route("api/home_quarantine", this::homeQuarantine);
        server.route("api/home_quarantine_symptoms", p -> list("home_quarantine_symptoms"));
        server.route("api/symptoms", p -> list("symptoms"));
        server.route("api/positive_cases", this::positiveCases);
        server.route("api/self_follow_up", this::selfFollowUp);
        server.route("api/emergency_help", this::emergencyHelp);
    }

    private static JsonObject expired() {
        return error(302, "Invalid or expired auth_token");
    }

    /** The user as the app is shown it: a copy without the password. */
    private static JsonObject withUser(JsonObject user) {
        JsonObject shown = user.deepCopy();
        shown.remove("password");
        JsonObject answer = ok();
        answer.add("user", shown);
        return answer;
    }

    /** POST api/send_otp: issues a 4-digit code for a 10-digit mobile number. */
    private JsonObject sendOtp(StubServer.Params p) {
        if (server.userFor(p.get("auth_token")) == null) {
            return expired();
        }
        String mobile = p.get("mobile_number");
        if (mobile == null || !mobile.trim().matches("\\d{10}")) {
            return error(400, "Invalid mobile number");
        }
        JsonObject otp = new JsonObject();
        otp.addProperty("auth_token", p.get("auth_token"));
        otp.addProperty("mobile_number", mobile.trim());
        otp.addProperty("code", String.format("%04d", ThreadLocalRandom.current().nextInt(10000)));
        // This stub only stores the code in the otps table and sends no SMS, even though the
        // answer says one was sent, unlike the real send_otp service, which delivers the code to
        // the phone.
        server.insert("otps", otp);
        JsonObject answer = ok();
        answer.addProperty("message", "An OTP has been sent to " + mobile.trim());
        return answer;
    }

    /** POST api/verify_otp: the last code issued to this session; verifies the user's mobile number. */
    private JsonObject verifyOtp(StubServer.Params p) {
        JsonObject user = server.userFor(p.get("auth_token"));
        if (user == null) {
            return expired();
        }
        List<JsonObject> otps = server.find("otps", "auth_token", p.get("auth_token"));
        JsonObject otp = otps.isEmpty() ? null : otps.get(otps.size() - 1);
        if (otp == null || !str(otp, "code").equals(p.get("sms_code"))) {
            return error(401, "Invalid OTP");
        }
        server.table("otps").remove(otp);
        user.addProperty("mobile_number", str(otp, "mobile_number"));
        user.addProperty("is_phone_verified", true);
        return withUser(user);
    }

    /** POST api/quarantine (multipart): records the answer and the selfie's file name. */
    private JsonObject quarantine(StubServer.Params p) {
        JsonObject user = server.userFor(p.get("auth_token"));
        if (user == null) {
            return expired();
        }
        JsonObject record = new JsonObject();
        record.addProperty("user_id", str(user, "_id"));
        record.addProperty("is_quarantine_patient", Boolean.parseBoolean(p.get("is_quarantine_patient")));
        record.addProperty("face_photo", p.get("face_photo"));
        server.insert("quarantine_registrations", record);
        user.addProperty("is_quarantine_patient", Boolean.parseBoolean(p.get("is_quarantine_patient")));
        if (p.has("face_photo")) {
            JsonObject photo = new JsonObject();
            photo.addProperty("original", "faces/" + str(user, "_id") + "/" + p.get("face_photo"));
            user.add("face_photo_url", photo);
        }
        return withUser(user);
    }

    /** POST api/update_face_id: the face id the face service gave the user's selfie. */
    private JsonObject updateFaceId(StubServer.Params p) {
        JsonObject user = server.userFor(p.get("auth_token"));
        if (user == null) {
            return expired();
        }
        if (!p.has("face_id")) {
            return error(400, "face_id is missing");
        }
        user.addProperty("face_id", p.get("face_id"));
        return ok();
    }

    private JsonObject list(String table) {
        JsonObject answer = ok();
        answer.add("data", server.table(table).deepCopy());
        return answer;
    }

    /** GET api/home_quarantine: the people under home quarantine registered under contact_number. */
    private JsonObject homeQuarantine(StubServer.Params p) {
        List<JsonObject> found = server.find("home_quarantine", "contact_number", p.get("contact_number"));
        if (found.isEmpty()) {
            return error(404, "No one is under home quarantine for this mobile number");
        }
        JsonArray data = new JsonArray();
        for (JsonObject record : found) {
            JsonObject item = record.deepCopy();
            JsonObject positiveCase = server.findOne("positive_cases", "_id", str(record, "positive_case_id"));
            if (positiveCase != null) {
                item.add("positive_case", positiveCase.deepCopy());
            }
            data.add(item);
        }
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    /** GET api/positive_cases: the positive cases registered under contact_number. */
    private JsonObject positiveCases(StubServer.Params p) {
        List<JsonObject> found = server.find("positive_cases", "contact_number", p.get("contact_number"));
        if (found.isEmpty()) {
            return error(404, "No positive case found for this mobile number");
        }
        JsonArray data = new JsonArray();
        found.forEach(c -> data.add(c.deepCopy()));
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    /** The "data" JSON of a request, or null when it is missing or not an object. */
    private static JsonObject data(StubServer.Params p) {
        try {
            return p.has("data") ? JsonParser.parseString(p.get("data")).getAsJsonObject() : null;
        } catch (JsonSyntaxException | IllegalStateException e) {
            return null;
        }
    }

    /** These screens read "error" as a plain message. */
    private static JsonObject refused(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("error", message);
        return answer;
    }

    /** POST api/self_follow_up: oxygen, heart rate and symptoms of a known positive case. */
    private JsonObject selfFollowUp(StubServer.Params p) {
        JsonObject followUp = data(p);
        if (followUp == null || server.findOne("positive_cases", "_id", str(followUp, "positive_case_id")) == null) {
            return refused("Unknown positive case");
        }
        for (String field : List.of("oxygen_saturation_percentage", "heart_beat_rate")) {
            if (str(followUp, field) == null || str(followUp, field).isBlank()) {
                return refused(field + " is required");
            }
        }
        server.insert("self_follow_ups", followUp);
        JsonObject answer = ok();
        answer.addProperty("message", "Follow-up stored");
        return answer;
    }

    /** POST api/emergency_help: a help request for a known positive case at a position. */
    private JsonObject emergencyHelp(StubServer.Params p) {
        JsonObject request = data(p);
        if (request == null || server.findOne("positive_cases", "_id", str(request, "positive_case_id")) == null) {
            return refused("Unknown positive case");
        }
        if (str(request, "geolocation") == null) {
            return refused("geolocation is required");
        }
        server.insert("help_requests", request);
        JsonObject answer = ok();
        answer.addProperty("message", "Help request stored");
        return answer;
    }
}
