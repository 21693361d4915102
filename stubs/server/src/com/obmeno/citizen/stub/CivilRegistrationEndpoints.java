// Stand-in endpoints for births, deaths and marriages (part of the back-end stand-in, see
// StubServer): registration applications with their documents, look-ups by registration number
// and feedback on a certificate. Records live in the "certificates" collection; certificate_type
// is 1 for a birth, 2 for a death and 3 for a marriage.
package com.obmeno.citizen.stub;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.List;

import static com.obmeno.citizen.stub.StubServer.error;
import static com.obmeno.citizen.stub.StubServer.ok;
import static com.obmeno.citizen.stub.StubServer.str;

class CivilRegistrationEndpoints {

    private static final List<String> TEXT = List.of("name", "name_hi", "gender", "place", "address",
            "cremation_place", "mother_name", "father_name", "samagra_id", "groom_name", "groom_age", "bride_age",
            "marriage_place_address", "district", "marriage_kind", "appointment_from_time", "appointment_to_time");
    private static final List<String> DATES = List.of("birth_date", "death_date", "marriage_date", "appointment_date");
    /**
     * Every document slot a certificate answers (held as the uploaded file's name), empty when
     * nothing was uploaded for it; the issued certificate only once there is one.
     */
    private static final List<String> DOCUMENTS = List.of("aadhar_card", "hospital_acknowledgment",
            "father_aadhar_card", "aadhar_card_mother", "reporter_aadhar_card", "certificate_receipt",
            "groom_image", "bride_image", "marriage_registered_proof");
    private static final String[] PREFIX = {"", "B", "D", "M"};

    private final StubServer server;

    CivilRegistrationEndpoints(StubServer server) {
        this.server = server;
        server.route("api/birth_death_registration", p -> register(p, p.getInt("certificate_type")));
        server.route("api/marriage_registration", p -> register(p, 3));
        server.route("api/birth_death_detail", this::detail);
        server.route("api/certificate_feedback", this::feedback);
    }

    /** POST (multipart): stores an application and answers its new registration number. */
    private JsonObject register(StubServer.Params p, Integer type) {
        JsonObject user = server.userFor(p.get("auth_token"));
        if (user == null) {
            return error(302, "Invalid or expired auth_token");
        }
        if (type == null || type < 1 || type > 3) {
            return error(400, "certificate_type must be 1, 2 or 3");
        }
        String required = type == 1 ? "birth_date" : type == 2 ? "death_date" : "marriage_date";
        if (!p.has(type == 3 ? "groom_name" : "name") || !p.has(required)) {
            return error(400, "name and " + required + " are required");
        }
        JsonObject record = new JsonObject();
        record.addProperty("certificate_type", type);
        for (String field : TEXT) {
            record.addProperty(field, p.get(field));
        }
        for (String field : DATES) {
            if (p.has(field)) {
                try {
                    record.addProperty(field, LocalDate.parse(p.get(field)).atStartOfDay(ZoneOffset.UTC).toEpochSecond());
                } catch (DateTimeParseException e) {
                    return error(400, field + " must be yyyy-MM-dd");
                }
            }
        }
        if (type == 3 && p.getInt("bride_age") != null) {
            // the form asks the bride's age in years at the marriage, not her birth date
            record.addProperty("birth_date", LocalDate.parse(p.get("marriage_date")).minusYears(p.getInt("bride_age"))
                    .atStartOfDay(ZoneOffset.UTC).toEpochSecond());
        }
        if (p.has("is_marriage_registered")) {
            record.addProperty("is_marriage_registered", Boolean.parseBoolean(p.get("is_marriage_registered")));
        }
        if (p.has("declaration")) {
            record.addProperty("declaration", Boolean.parseBoolean(p.get("declaration")));
        }
        for (String field : DOCUMENTS) {
            if (p.has(field)) {
                record.addProperty(field, p.get(field));
            }
        }
        record.addProperty("user_id", str(user, "_id"));
        record.addProperty("status_name", "Submitted");
        String id = server.newId();
        record.addProperty("_id", id);
        record.addProperty("reg_number", PREFIX[type] + "-" + LocalDate.now().getYear() + "-" + id);
        server.insert("certificates", record);
        JsonObject answer = ok();
        answer.addProperty("message", "Your application is submitted. Registration number: "
                + str(record, "reg_number"));
        answer.addProperty("reg_number", str(record, "reg_number"));
        return answer;
    }

    /** GET: the certificate of one type with the given registration number. */
    private JsonObject detail(StubServer.Params p) {
        String number = p.get("reg_number");
        String type = p.get("certificate_type");
        List<JsonObject> found = server.find("certificates", c -> number != null
                && number.trim().equalsIgnoreCase(str(c, "reg_number")) && String.valueOf(type).equals(str(c, "certificate_type")));
        if (found.isEmpty()) {
            return error(404, "No record found for registration number " + number);
        }
        JsonObject certificate = found.get(0).deepCopy();
        for (String field : DOCUMENTS) {
            if (certificate.has(field)) {
                certificate.add(field, image(server, str(certificate, field)));
            } else if (!field.equals("certificate_receipt")) {
                certificate.add(field, new JsonObject());
            }
        }
        JsonObject answer = ok();
        answer.add("certificate", certificate);
        return answer;
    }

    /** POST: a comment about one certificate, stored in "certificate_feedback". */
    private JsonObject feedback(StubServer.Params p) {
        JsonObject user = server.userFor(p.get("auth_token"));
        if (user == null) {
            return error(302, "Invalid or expired auth_token");
        }
        String id = p.get("certificate_id");
        String type = p.get("certificate_type");
        if (server.find("certificates", c -> id != null && id.equals(str(c, "_id"))
                && String.valueOf(type).equals(str(c, "certificate_type"))).isEmpty()) {
            return error(404, "No such certificate");
        }
        if (!p.has("content")) {
            return error(400, "content is required");
        }
        JsonObject record = new JsonObject();
        record.addProperty("certificate_id", id);
        record.addProperty("certificate_type", type);
        record.addProperty("content", p.get("content").trim());
        record.addProperty("user_id", str(user, "_id"));
        server.insert("certificate_feedback", record);
        JsonObject answer = ok();
        answer.addProperty("message", "Thank you for your feedback");
        return answer;
    }

    /** The addresses of an uploaded file, as the app's InnerImage reads them. */
    static JsonObject image(StubServer server, String fileName) {
        String url = "http://127.0.0.1:" + server.getPort() + "/images/" + fileName;
        JsonObject image = new JsonObject();
        image.addProperty("original", url);
        image.addProperty("medium", url);
        image.addProperty("thumb", url);
        return image;
    }
}
