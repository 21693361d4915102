// Stand-in for the corporation's property and water tax back end and its payment gateway (part of
// StubServer): property and water tax payer searches, links to a user's mobile number, tax
// summaries and bill lines, payment lots, colony information requests, new water connections and
// electricity bills by registration number. A payment request is only registered with the lot: the
// lot stays unpaid, since only the real gateway could say that money moved.
package com.obmeno.citizen.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

import static com.obmeno.citizen.stub.StubServer.error;
import static com.obmeno.citizen.stub.StubServer.ok;
import static com.obmeno.citizen.stub.StubServer.str;

/**
 * Registers tax, water and bill endpoints on the StubServer and answers each from the server's
 * in-memory tables, so every link, lot and application it stores lives in that shared data and is
 * found again through find and findOne. Answers take three shapes: a JSON object wrapping a
 * results array under "d", the server's own ok or error objects, or a raw object whose _status,
 * _type and _body fields StubServer.serve sends as XML or plain text instead of JSON. createLot
 * and waterLot make a payment lot only when the sent amount is within 0.005 of the amount due;
 * paymentRequest then attaches the gateway request to that lot and gatewayPage shows it, and no
 * code here ever changes a lot's Status from unpaid. A water connection's due is the sum of its
 * bill lines leaving out any MINIMUM_PAY line, and that one figure backs the text tenement detail,
 * the linked-connection feed and the water lot check.
 */
class TaxEndpoints {

    private final StubServer server;

    TaxEndpoints(StubServer server) {
        this.server = server;
        server.route("api/property/search", this::searchProperty);
        server.route("api/property/add", this::addProperty);
        server.route("api/property/assessment_years", p -> d(server.table("assessment_years").deepCopy()));
        server.route("api/property/my_list", this::myProperties);
        server.route("api/property/tax_summary", this::taxSummary);
        server.route("api/property/create_lot", this::createLot);
        server.route("api/property/tax_detail", this::tenementDetail);
        server.route("api/payment/request", this::paymentRequest);
        server.route("gateway/pay", this::gatewayPage);
        server.route("api/bill_detail", this::billDetail);
        server.route("api/property_information_request", this::informationRequest);
        server.route("api/property_information_request/status", this::informationRequestStatus);
        server.route("api/water/search", this::searchWater);
        server.route("api/water/add_connection", this::addWaterConnection);
        server.route("api/water/linked", this::linkedWater);
        server.route("api/water/tax_detail", p -> d(billLines(p.get("partner"))));
        server.route("api/water/payment_lot", this::waterLot);
        server.route("api/water/new_connection", this::newWaterConnection);
    }

    /** GET: properties matching every criterion given (names and e-mail ignoring case). */
    private JsonObject searchProperty(StubServer.Params p) {
        String[][] criteria = {{"property_id", "Propid"}, {"owner_name", "Name"}, {"email", "Email"},
                {"mobile_no", "MobileNo"}, {"pincode", "Pincode"}, {"ward", "Ward"}};
        if (!anyOf(p, criteria)) {
            return error(400, "Give at least one search criterion");
        }
        JsonArray results = new JsonArray();
        for (JsonObject property : server.find("properties", r -> matches(p, r, criteria))) {
            results.add(pick(property, "Propid", "Name", "Address"));
        }
        return d(results);
    }

    /** POST: links a property to a mobile number; the answer's message says how it went. */
    private JsonObject addProperty(StubServer.Params p) {
        JsonObject property = server.findOne("properties", "Propid", p.get("property_id"));
        JsonObject message = new JsonObject();
        if (property == null || !p.has("mobile_user")) {
            message.addProperty("Type", "E");
            message.addProperty("Message", property == null ? "Property " + p.get("property_id") + " not found"
                    : "Mobile number is missing");
        } else {
            if (findLink("property_links", "Propid", p.get("property_id"), p.get("mobile_user")) == null) {
                JsonObject link = new JsonObject();
                link.addProperty("MobUser", p.get("mobile_user"));
                link.addProperty("Propid", p.get("property_id"));
                link.addProperty("Type", p.get("type"));
                server.insert("property_links", link);
            }
            message.addProperty("Type", "S");
            message.addProperty("Message", "Property " + p.get("property_id") + " linked to " + p.get("mobile_user"));
        }
        JsonArray results = new JsonArray();
        results.add(message);
        return d(results);
    }

    /** GET: the properties linked to a mobile number with a link type, each with its total due. */
    private JsonObject myProperties(StubServer.Params p) {
        JsonArray results = new JsonArray();
        for (JsonObject link : server.find("property_links", r -> String.valueOf(p.get("user")).equals(str(r, "MobUser"))
                && String.valueOf(p.get("type")).equals(str(r, "Type")))) {
            JsonObject property = server.findOne("properties", "Propid", str(link, "Propid"));
            JsonObject row = pick(property, "Propid", "Address", "Ward", "Zone");
            double total = 0;
            for (JsonObject tax : server.find("property_taxes", "Propid", str(link, "Propid"))) {
                total += number(str(tax.getAsJsonObject("TaxSummary"), "AllTotal"));
            }
            row.addProperty("Total", money(total));
            results.add(row);
        }
        return d(results);
    }

    /** GET: a property's tax summary and bill lines for a year; the summary's message tells of none. */
    private JsonObject taxSummary(StubServer.Params p) {
        String id = p.get("property_id");
        String year = p.get("year");
        JsonObject tax = server.find("property_taxes", r -> String.valueOf(id).equals(str(r, "Propid"))
                && String.valueOf(year).equals(str(r, "Year"))).stream().findFirst().orElse(null);
        JsonObject answer = new JsonObject();
        answer.addProperty("IvPropId", id);
        answer.addProperty("IvYear", year);
        if (tax == null) {
            JsonObject summary = new JsonObject();
            summary.addProperty("Message", server.findOne("properties", "Propid", id) == null
                    ? "Property " + id + " not found" : "No tax assessed for property " + id + " in " + year);
            summary.addProperty("SewaKar", "");
            answer.add("TaxSummary", summary);
        } else {
            answer.add("TaxSummary", tax.get("TaxSummary").deepCopy());
            answer.add("TaxItems", tax.get("TaxItems").deepCopy());
        }
        JsonObject result = new JsonObject();
        result.add("d", answer);
        return result;
    }

    /** POST: a property tax payment lot for the year's full amount due, as an XML entry. */
    private JsonObject createLot(StubServer.Params p) {
        JsonObject property = server.findOne("properties", "Propid", p.get("partner"));
        JsonObject tax = server.find("property_taxes", r -> String.valueOf(p.get("partner")).equals(str(r, "Propid"))
                && String.valueOf(p.get("year")).equals(str(r, "Year"))).stream().findFirst().orElse(null);
        if (property == null || tax == null) {
            return xmlError(404, "No tax due for property " + p.get("partner") + " in " + p.get("year"));
        }
        if (!sameAmount(p.get("amount"), str(tax.getAsJsonObject("TaxSummary"), "AllTotal"))) {
            return xmlError(400, "The amount must be the amount due");
        }
        JsonObject lot = newLot("PT", p.get("partner"), p.get("amount"));
        lot.addProperty("Year", p.get("year"));
        lot.addProperty("User", p.get("user"));
        String properties = "<d:ULB>0427</d:ULB><d:Lot>" + str(lot, "Lot") + "</d:Lot><d:name>"
                + xml(str(property, "Name")) + "</d:name><d:Address>" + xml(str(property, "Address")) + "</d:Address>";
        return raw(200, "application/atom+xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<entry xmlns=\"http://www.w3.org/2005/Atom\" xmlns:m=\"m\" xmlns:d=\"d\">"
                + "<id>LotSet('" + str(lot, "Lot") + "')</id><title type=\"text\">LotSet('" + str(lot, "Lot") + "')</title>"
                + "<link href=\"LotSet('" + str(lot, "Lot") + "')\" rel=\"edit\" title=\"Lot\"/>"
                + "<content type=\"application/xml\"><m:properties>" + properties + "</m:properties></content></entry>");
    }

    /** POST: a payment request for a lot, registered with it; the lot stays unpaid. */
    private JsonObject paymentRequest(StubServer.Params p) {
        JsonObject lot = server.findOne("payment_lots", "Lot", p.get("request_id"));
        if (lot == null) {
            return withMessage(error(404, "Unknown payment lot " + p.get("request_id")));
        }
        if (!sameAmount(p.get("amount"), str(lot, "Amount"))) {
            return withMessage(error(400, "The amount does not match lot " + str(lot, "Lot")));
        }
        JsonObject request = new JsonObject();
        for (String name : List.of("copr_id", "customer_ref_no", "amount", "currency", "type", "return_url",
                "prepopulate_info", "bank_ref_no")) {
            request.addProperty(name, p.get(name));
        }
        lot.add("PaymentRequest", request);
        JsonObject answer = ok();
        answer.addProperty("message", "Payment request for lot " + str(lot, "Lot")
                + " sent to the gateway; it stays unpaid until the gateway confirms the payment");
        return answer;
    }

    /** GET: the gateway's page for a lot's payment request: its state, unpaid until the gateway says so. */
    private JsonObject gatewayPage(StubServer.Params p) {
        JsonObject lot = server.findOne("payment_lots", "Lot", p.get("request_id"));
        if (lot == null || !lot.has("PaymentRequest")) {
            return error(404, "No payment request for " + p.get("request_id"));
        }
        JsonObject answer = ok();
        answer.add("lot", lot.deepCopy());
        return answer;
    }

    /** GET: an electricity bill by its registration (IVRS) number, as XML. */
    private JsonObject billDetail(StubServer.Params p) {
        JsonObject bill = server.findOne("bills", "ivrs_no", p.get("register_number"));
        if (bill == null || !String.valueOf(p.get("agency")).equals(str(bill, "agency"))) {
            return xmlError(404, "No bill for registration number " + p.get("register_number"));
        }
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><billDetails><billData>");
        bill.entrySet().forEach(e -> body.append('<').append(e.getKey()).append('>')
                .append(xml(e.getValue().getAsString())).append("</").append(e.getKey()).append('>'));
        return raw(200, "application/xml", body.append("</billData></billDetails>").toString());
    }

    /** GET: the water tax dues of the connections of a tenement (a property), as text. */
    private JsonObject tenementDetail(StubServer.Params p) {
        List<JsonObject> payers = server.find("water_payers", "Tenement", p.get("tenement_number"));
        if (!"water".equals(p.get("service_name")) || payers.isEmpty()) {
            return raw(404, "text/plain", "No " + p.get("service_name") + " record for " + p.get("tenement_number"));
        }
        StringBuilder body = new StringBuilder();
        for (JsonObject payer : payers) {
            body.append("Connection ").append(str(payer, "CustNo")).append(": ").append(str(payer, "CustName"))
                    .append(", ").append(str(payer, "CustAddr")).append(". Due: ")
                    .append(money(due(str(payer, "CustNo")))).append('\n');
        }
        return raw(200, "text/plain; charset=utf-8", body.toString().trim());
    }

    /** Multipart POST: a colony or building information request, with its photo's file name. */
    private JsonObject informationRequest(StubServer.Params p) {
        if (!p.has("colony_name") && !p.has("multi_name") || !p.has("building_no")
                || server.findOne("wards", "_id", p.get("ward_id")) == null) {
            return error(400, "Colony or multi name, a ward and the building number are needed");
        }
        JsonObject request = new JsonObject();
        for (String name : List.of("colony_name", "multi_name", "building_no", "zone_id", "ward_id", "zone_name",
                "ward_name", "owner_name", "building_details", "building_east", "building_west", "building_north",
                "building_south")) {
            request.addProperty(name, p.has(name) ? p.get(name) : "");
        }
        request.addProperty("request_number", "PIR" + server.newId());
        request.addProperty("status_name", "Submitted");
        if (p.has("property_document")) {
            JsonObject document = new JsonObject();
            document.addProperty("original", "http://127.0.0.1:" + server.getPort() + "/images/" + p.get("property_document"));
            request.add("property_document", document);
        }
        server.insert("property_information_requests", request);
        JsonObject answer = ok();
        answer.addProperty("message", "Your request is registered. Registration number: " + str(request, "request_number"));
        return answer;
    }

    /** GET: a colony information request by its registration number. */
    private JsonObject informationRequestStatus(StubServer.Params p) {
        JsonObject request = server.findOne("property_information_requests", "request_number", p.get("registration_number"));
        if (request == null) {
            return error(404, "No request with registration number " + p.get("registration_number"));
        }
        JsonObject answer = ok();
        answer.add("property_information_request", request.deepCopy());
        return answer;
    }

    /** GET: water tax payers of a city matching every criterion given. */
    private JsonObject searchWater(StubServer.Params p) {
        String[][] criteria = {{"customer_no", "CustNo"}, {"name", "CustName"}, {"address", "CustAddr"},
                {"pincode", "CustPincode"}};
        if (!anyOf(p, criteria)) {
            return error(400, "Give a name, address, connection number or pincode");
        }
        JsonArray results = new JsonArray();
        for (JsonObject payer : server.find("water_payers", r -> matches(p, r, criteria)
                && String.valueOf(p.get("city")).equals(str(r, "City")))) {
            results.add(pick(payer, "CustNo", "CustName", "CustAddr", "CustCity", "CustPincode"));
        }
        return d(results);
    }

    /** POST: links a water connection to a mobile number. */
    private JsonObject addWaterConnection(StubServer.Params p) {
        JsonObject payer = server.findOne("water_payers", "CustNo", p.get("water_user"));
        if (payer == null || !p.has("mob_user")) {
            return error(404, payer == null ? "Connection " + p.get("water_user") + " not found" : "Mobile number is missing");
        }
        if (findLink("water_links", "WaterUser", p.get("water_user"), p.get("mob_user")) == null) {
            JsonObject link = new JsonObject();
            link.addProperty("MobUser", p.get("mob_user"));
            link.addProperty("WaterUser", p.get("water_user"));
            link.addProperty("name", p.get("name"));
            link.addProperty("Address", p.get("address"));
            server.insert("water_links", link);
        }
        JsonObject answer = ok();
        answer.addProperty("message", "Connection " + p.get("water_user") + " added to your account");
        return answer;
    }

    /** GET: the connections linked to a mobile number with their dues, as an Atom feed. */
    private JsonObject linkedWater(StubServer.Params p) {
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><feed xmlns=\"http://www.w3.org/2005/Atom\" xmlns:m=\"m\" xmlns:d=\"d\">");
        for (JsonObject link : server.find("water_links", "MobUser", p.get("mob_user"))) {
            body.append("<entry><content type=\"application/xml\"><m:properties>");
            for (String name : List.of("WaterUser", "MobUser", "name", "Address")) {
                body.append("<d:").append(name).append('>').append(xml(str(link, name))).append("</d:").append(name).append('>');
            }
            body.append("<d:Dueamount>").append(money(due(str(link, "WaterUser")))).append("</d:Dueamount>");
            body.append("</m:properties></content></entry>");
        }
        return raw(200, "application/atom+xml", body.append("</feed>").toString());
    }

    /** POST: a water tax payment lot for a connection's full amount due. */
    private JsonObject waterLot(StubServer.Params p) {
        JsonObject payer = server.findOne("water_payers", "CustNo", p.get("partner"));
        String problem = payer == null ? "Connection " + p.get("partner") + " not found"
                : due(p.get("partner")) <= 0 ? "Nothing is due on connection " + p.get("partner")
                : !sameAmount(p.get("amount"), money(due(p.get("partner")))) ? "The amount must be the amount due" : null;
        if (problem != null) {
            JsonObject message = new JsonObject();
            message.addProperty("value", problem);
            JsonObject inner = new JsonObject();
            inner.add("message", message);
            JsonObject outer = new JsonObject();
            outer.add("error", inner);
            JsonObject answer = new JsonObject();
            answer.add("error", outer);
            return answer;
        }
        JsonObject lot = newLot("WT", p.get("partner"), p.get("amount"));
        JsonObject row = new JsonObject();
        row.addProperty("Avkey", str(lot, "Lot"));
        row.addProperty("Gpart", p.get("partner"));
        row.addProperty("Name", str(payer, "CustName"));
        row.addProperty("Totam", p.get("amount"));
        row.addProperty("Waers", "INR");
        JsonArray results = new JsonArray();
        results.add(row);
        return d(results);
    }

    /** POST: stores a new water connection application and names its registration number. */
    private JsonObject newWaterConnection(StubServer.Params p) {
        for (String name : List.of("full_name", "mobile_number", "zone_id", "ward_id", "connection_type")) {
            if (!p.has(name)) {
                return withMessage(error(400, name + " is missing"));
            }
        }
        if (!"true".equals(p.get("declaration"))) {
            return withMessage(error(400, "The declaration must be accepted"));
        }
        JsonObject application = new JsonObject();
        for (String name : List.of("full_name", "full_name_hindi", "mobile_number", "building_name", "house_number",
                "floor_number", "street", "locality", "zone_id", "ward_id", "zone_name", "ward_name", "property_id",
                "shop_id", "pincode", "connection_type", "rate_type", "same_conn_add", "billing_building_name",
                "billing_house_no", "billing_floor_num", "billing_street", "billing_locality", "billing_zone_id",
                "billing_ward_id", "billing_zone_name", "billing_ward_name", "billing_property_id", "billing_shop_id",
                "billing_pincode", "declaration")) {
            application.addProperty(name, p.get(name));
        }
        application.addProperty("registration_number", "WC" + server.newId());
        application.addProperty("status_name", "Submitted");
        server.insert("water_connection_requests", application);
        JsonObject answer = ok();
        answer.addProperty("message", "Your application is submitted. Registration number: "
                + str(application, "registration_number"));
        return answer;
    }

    // Helpers

    private JsonArray billLines(String partner) {
        JsonArray lines = new JsonArray();
        server.find("water_bill_lines", "Partner", partner).forEach(line -> lines.add(line.deepCopy()));
        return lines;
    }

    /** What a connection owes: its bill lines but the MINIMUM_PAY one. */
    private double due(String partner) {
        double due = 0;
        for (JsonElement line : billLines(partner)) {
            if (!"MINIMUM_PAY".equalsIgnoreCase(str(line.getAsJsonObject(), "BillDetails"))) {
                due += number(str(line.getAsJsonObject(), "Amount"));
            }
        }
        return due;
    }

    private JsonObject newLot(String type, String partner, String amount) {
        JsonObject lot = new JsonObject();
        lot.addProperty("Lot", type + server.newId());
        lot.addProperty("Type", type);
        lot.addProperty("Partner", partner);
        lot.addProperty("Amount", amount);
        lot.addProperty("Status", "unpaid");
        return server.insert("payment_lots", lot);
    }

    private JsonObject findLink(String table, String field, String value, String mobile) {
        return server.find(table, r -> String.valueOf(value).equals(str(r, field))
                && String.valueOf(mobile).equals(str(r, "MobUser"))).stream().findFirst().orElse(null);
    }

    private static boolean anyOf(StubServer.Params p, String[][] criteria) {
        for (String[] criterion : criteria) {
            if (p.has(criterion[0])) {
                return true;
            }
        }
        return false;
    }

    /** Ids and numbers must be equal; names, e-mails and addresses contain the value, ignoring case. */
    private static boolean matches(StubServer.Params p, JsonObject record, String[][] criteria) {
        for (String[] criterion : criteria) {
            if (p.has(criterion[0])) {
                String wanted = p.get(criterion[0]).trim().toLowerCase(Locale.ROOT);
                String held = String.valueOf(str(record, criterion[1])).toLowerCase(Locale.ROOT);
                boolean text = criterion[0].matches("owner_name|email|name|address");
                if (text ? !held.contains(wanted) : !held.equals(wanted)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static JsonObject pick(JsonObject record, String... fields) {
        JsonObject picked = new JsonObject();
        for (String field : fields) {
            picked.add(field, record.get(field));
        }
        return picked;
    }

    private static JsonObject d(JsonArray results) {
        JsonObject inner = new JsonObject();
        inner.add("results", results);
        JsonObject answer = new JsonObject();
        answer.add("d", inner);
        return answer;
    }

    private static JsonObject raw(int status, String type, String body) {
        JsonObject answer = new JsonObject();
        answer.addProperty("_status", status);
        answer.addProperty("_type", type);
        answer.addProperty("_body", body);
        return answer;
    }

    private static JsonObject xmlError(int status, String message) {
        return raw(status, "application/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><error><message>"
                + xml(message) + "</message></error>");
    }

    /** The error's message also as "message", which the screens show. */
    private static JsonObject withMessage(JsonObject error) {
        error.addProperty("message", str(error.getAsJsonObject("error"), "message"));
        return error;
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static boolean sameAmount(String sent, String due) {
        return Math.abs(number(sent) - number(due)) < 0.005;
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private static String xml(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
