// Stand-in endpoints for licences (part of the back-end stand-in, see StubServer): e-licence
// applications by type with their documents ("license_permissions"), new and renewed trade
// licences with look-up by registration number ("trade_licenses"), and the payment service.
// Payment is a billing service, which is not rebuilt here: it always answers that the licence
// stays unpaid.
package com.obmeno.citizen.stub;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.List;
import java.util.Locale;

import static com.obmeno.citizen.stub.CivilRegistrationEndpoints.image;
import static com.obmeno.citizen.stub.StubServer.error;
import static com.obmeno.citizen.stub.StubServer.ok;
import static com.obmeno.citizen.stub.StubServer.str;

class LicenceEndpoints {

    private static final List<String> PERMISSION_TEXT = List.of("name", "father_name", "address", "firm_address",
            "license_type", "license_subtype");
    private static final List<String> PERMISSION_NUMBERS = List.of("financial_year", "last_receipt_year",
            "total_mini_bus", "total_private_bus");
    private static final List<String> NEW_TRADE = List.of("legacy_number", "trade_type", "zone_name", "ward_name",
            "first_name", "last_name", "father_first_name", "father_last_name", "mobile_number", "email", "property_id",
            "firm_name", "firm_type", "house_number", "firm_street", "firm_pincode", "firm_partner_name",
            "appointment_from_time", "appointment_to_time");
    private static final List<String> RENEWAL = List.of("renewal_year", "property_reg_no", "firm_name", "firm_address",
            "mobile_number", "ownership", "property_tax_ac_info", "water_tax_ac_info", "business_area",
            "appointment_from_time", "appointment_to_time", "floor_num");

    private final StubServer server;

    LicenceEndpoints(StubServer server) {
        this.server = server;
        server.route("api/license_permission", this::permission);
        server.route("api/new_trade_license", this::newTradeLicense);
        server.route("api/renewal_trade_license", this::renewal);
        server.route("api/trade_license_detail", this::tradeLicense);
        server.route("api/license_payment", this::payment);
    }

    /** POST (multipart): an e-licence application; the charge comes from the type or sub-type held. */
    private JsonObject permission(StubServer.Params p) {
        JsonObject user = server.userFor(p.get("auth_token"));
        if (user == null) {
            return error(302, "Invalid or expired auth_token");
        }
        JsonObject type = server.findOne("license_types", "_id", p.get("license_type_id"));
        if (type == null) {
            return error(404, "Unknown licence type");
        }
        JsonObject priced = type;
        if (p.has("license_subtype_id") && !"0".equals(p.get("license_subtype_id"))) {
            priced = server.find("license_sub_entities", s -> p.get("license_subtype_id").equals(str(s, "_id"))
                    && str(type, "_id").equals(str(s, "parent_id"))).stream().findFirst().orElse(null);
            if (priced == null) {
                return error(404, "Unknown licence sub-type");
            }
        }
        if (!p.has("name")) {
            return error(400, "name is required");
        }
        JsonObject record = new JsonObject();
        for (String field : PERMISSION_TEXT) {
            record.addProperty(field, p.get(field));
        }
        for (String field : PERMISSION_NUMBERS) {
            Integer value = p.getInt(field);
            record.addProperty(field, value == null ? 0 : value);
        }
        int charge = priced.has("charge") ? priced.get("charge").getAsInt() : 0;
        record.addProperty("license_type_id", str(type, "_id"));
        record.addProperty("charge", charge);
        record.addProperty("previous_year_charges", 0);
        record.addProperty("late_fee_charges", 0);
        record.addProperty("total_charges", charge);
        for (int i = 1; i <= 6; i++) {
            if (p.has("upload" + i)) {
                record.addProperty("upload" + i, p.get("upload" + i));
            }
        }
        record.addProperty("paid", false);
        record.addProperty("user_id", str(user, "_id"));
        record.addProperty("created_at", System.currentTimeMillis() / 1000);
        String id = server.newId();
        record.addProperty("_id", id);
        record.addProperty("reg_number", "EL-" + LocalDate.now().getYear() + "-" + id);
        server.insert("license_permissions", record);

        JsonObject shown = record.deepCopy();
        for (int i = 1; i <= 6; i++) {
            if (shown.has("upload" + i)) {
                shown.add("upload" + i, image(server, str(shown, "upload" + i)));
            }
        }
        JsonObject answer = ok();
        answer.addProperty("message", "Your licence application is registered. Registration number: "
                + str(record, "reg_number"));
        answer.add("license_permission", shown);
        return answer;
    }

    /** POST: a new trade licence; one application per legacy number (code 104 when it exists). */
    private JsonObject newTradeLicense(StubServer.Params p) {
        JsonObject user = server.userFor(p.get("auth_token"));
        if (user == null) {
            return error(302, "Invalid or expired auth_token");
        }
        if (!p.has("legacy_number") || !p.has("firm_name")) {
            return error(400, "legacy_number and firm_name are required");
        }
        if (server.findOne("trade_licenses", "legacy_number", p.get("legacy_number").trim()) != null) {
            return error(104, "An application for legacy number " + p.get("legacy_number").trim() + " already exists");
        }
        JsonObject record = new JsonObject();
        for (String field : NEW_TRADE) {
            record.addProperty(field, p.get(field) == null ? null : p.get(field).trim());
        }
        return store(record, 1, p, user);
    }

    /** POST (multipart): a renewal with the old licence's photo; one per shop and period (code 104). */
    private JsonObject renewal(StubServer.Params p) {
        JsonObject user = server.userFor(p.get("auth_token"));
        if (user == null) {
            return error(302, "Invalid or expired auth_token");
        }
        if (!p.has("property_reg_no") || !p.has("old_license")) {
            return error(400, "property_reg_no and old_license are required");
        }
        if (!server.find("trade_licenses", t -> p.get("property_reg_no").equals(str(t, "property_reg_no"))
                && String.valueOf(p.get("renewal_year")).equals(str(t, "renewal_year"))).isEmpty()) {
            return error(104, "A renewal for " + p.get("property_reg_no") + " and " + p.get("renewal_year")
                    + " is already applied for");
        }
        JsonObject record = new JsonObject();
        for (String field : RENEWAL) {
            record.addProperty(field, p.get(field));
        }
        record.addProperty("old_license", p.get("old_license"));
        return store(record, 2, p, user);
    }

    private JsonObject store(JsonObject record, int requestStatus, StubServer.Params p, JsonObject user) {
        Long date = epochSeconds(p.get("appointment_date"));
        if (date == null) {
            return error(400, "appointment_date is missing or not a date");
        }
        record.addProperty("appointment_date", date);
        record.addProperty("declaration", Boolean.parseBoolean(p.get("declaration")));
        record.addProperty("request_status", requestStatus);
        record.addProperty("status_name", "Submitted");
        record.addProperty("user_id", str(user, "_id"));
        String id = server.newId();
        record.addProperty("_id", id);
        record.addProperty("reg_number", "TL-" + LocalDate.now().getYear() + "-" + id);
        server.insert("trade_licenses", record);
        JsonObject answer = ok();
        answer.addProperty("message", "Your application is submitted. Registration number: "
                + str(record, "reg_number"));
        return answer;
    }

    /** yyyy-MM-dd, or the "MMM dd, yyyy" the renewal screen shows, as seconds since 1970 (UTC). */
    private static Long epochSeconds(String date) {
        for (DateTimeFormatter format : List.of(DateTimeFormatter.ISO_LOCAL_DATE,
                DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.US))) {
            try {
                return LocalDate.parse(String.valueOf(date).trim(), format).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
            } catch (DateTimeParseException e) {
                // try the next format
            }
        }
        return null;
    }

    /** GET: a trade licence application by registration number. */
    private JsonObject tradeLicense(StubServer.Params p) {
        JsonObject found = server.findOne("trade_licenses", "reg_number",
                p.get("reg_number") == null ? null : p.get("reg_number").trim());
        if (found == null) {
            return error(404, "No trade licence application found for registration number " + p.get("reg_number"));
        }
        JsonObject licence = found.deepCopy();
        for (String field : List.of("old_license", "license_receipt")) {
            if (licence.has(field)) {
                licence.add(field, image(server, str(licence, field)));
            }
        }
        JsonObject answer = ok();
        answer.add("trade_license", licence);
        return answer;
    }

    /** POST: the payment service; it is not rebuilt here, so a licence always stays unpaid. */
    private JsonObject payment(StubServer.Params p) {
        if (server.findOne("license_permissions", "reg_number", p.get("reg_number")) == null) {
            return error(404, "No licence application with registration number " + p.get("reg_number"));
        }
        return error(402, "The payment was not completed. The licence stays unpaid.");
    }
}
