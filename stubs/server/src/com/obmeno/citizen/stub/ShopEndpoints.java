// Stand-in for the back end's grocery orders, 56 Dukan shops and CSB appointments (part of the
// city corporation's server, which can't be had here): stores orders, ratings and bookings and
// answers from what it holds.
package com.obmeno.citizen.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.obmeno.citizen.stub.StubServer.error;
import static com.obmeno.citizen.stub.StubServer.ok;
import static com.obmeno.citizen.stub.StubServer.str;

class ShopEndpoints {

    private static final String[] RATINGS = {"over_all_hygine", "behaviour_staff", "food_quality"};

    private final StubServer server;

    ShopEndpoints(StubServer server) {
        this.server = server;
        server.route("api/grocery/items", this::groceryItems);
        server.route("api/grocery/customer", this::groceryCustomer);
        server.route("api/grocery/order", this::groceryOrder);
        server.route("api/grocery/orders", this::groceryOrders);
        server.route("api/grocery/order_detail", this::groceryOrderDetail);
        server.route("api/grocery/update", this::groceryUpdate);
        server.route("api/grocery/cancel", this::groceryCancel);
        server.route("api/shop56/list", this::shopList);
        server.route("api/shop56/details", this::shopDetails);
        server.route("api/shop56/rating", this::shopRating);
        server.route("api/csb/book", this::csbBook);
        server.route("api/csb/details", this::csbDetails);
    }

    // region Grocery

    /** The grocery answers carry their errors as a list of messages. */
    private static JsonObject errors(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonArray list = new JsonArray();
        list.add(error);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.add("error", list);
        return answer;
    }

    private static JsonObject message(String message) {
        JsonObject answer = ok();
        answer.addProperty("message", message);
        return answer;
    }

    /** GET api/grocery/items: the categories, each with its items. */
    private JsonObject groceryItems(StubServer.Params p) {
        JsonArray data = new JsonArray();
        for (JsonElement element : server.table("grocery_categories")) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            JsonArray items = new JsonArray();
            server.find("grocery_items", "category_id", str(category, "id")).forEach(i -> items.add(i.deepCopy()));
            category.add("items", items);
            data.add(category);
        }
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    /** POST api/grocery/customer (JSON): the customer with mobile_no. */
    private JsonObject groceryCustomer(StubServer.Params p) {
        JsonObject customer = server.findOne("grocery_customers", "mobile_no", p.get("mobile_no"));
        if (customer == null) {
            return errors("No customer found for this mobile number");
        }
        JsonObject answer = ok();
        answer.add("data", customer.deepCopy());
        return answer;
    }

    /** The order's lines as {item_id, quantity_id} checked against the catalogue, or null. */
    private JsonArray lines(String order) {
        JsonArray lines = new JsonArray();
        try {
            for (JsonElement element : JsonParser.parseString(String.valueOf(order)).getAsJsonArray()) {
                JsonObject line = element.getAsJsonObject();
                if (detail(0, line) == null) {
                    return null;
                }
                lines.add(line);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return lines.size() == 0 ? null : lines;
    }

    /** One order_detail entry for a line {item_id, quantity_id}, or null when either is unknown. */
    private JsonObject detail(int orderId, JsonObject line) {
        JsonObject item = server.findOne("grocery_items", "id", str(line, "item_id"));
        if (item == null) {
            return null;
        }
        for (JsonElement quantity : item.getAsJsonArray("quantity")) {
            if (String.valueOf(str(line, "quantity_id")).equals(str(quantity.getAsJsonObject(), "id"))) {
                JsonObject shown = new JsonObject();
                for (String field : List.of("id", "category_id", "item_name")) {
                    shown.add(field, item.get(field));
                }
                JsonObject detail = new JsonObject();
                detail.addProperty("order_id", orderId);
                detail.add("item", shown);
                detail.add("quantity", quantity.deepCopy());
                return detail;
            }
        }
        return null;
    }

    /** An order as the app shows it: its lines become order_detail. */
    private JsonObject shown(JsonObject order) {
        JsonObject shown = order.deepCopy();
        JsonArray details = new JsonArray();
        for (JsonElement line : shown.remove("lines").getAsJsonArray()) {
            details.add(detail(order.get("id").getAsInt(), line.getAsJsonObject()));
        }
        shown.add("order_detail", details);
        return shown;
    }

    /** POST api/grocery/order (JSON): stores a new order and its customer. */
    private JsonObject groceryOrder(StubServer.Params p) {
        for (String field : List.of("name", "mobile_no", "address")) {
            if (!p.has(field)) {
                return errors(field + " is missing");
            }
        }
        JsonArray lines = lines(p.get("order"));
        if (lines == null) {
            return errors("The order has no items, or an unknown item or quantity");
        }
        JsonObject customer = server.findOne("grocery_customers", "mobile_no", p.get("mobile_no"));
        if (customer == null) {
            customer = server.insert("grocery_customers", new JsonObject());
        }
        customer.addProperty("mobile_no", p.get("mobile_no"));
        customer.addProperty("name", p.get("name"));
        customer.addProperty("address", p.get("address"));

        JsonObject order = new JsonObject();
        int id = Integer.parseInt(server.newId());
        order.addProperty("id", id);
        order.addProperty("mobile_no", p.get("mobile_no"));
        order.addProperty("priority", p.get("priority"));
        order.addProperty("address", p.get("address"));
        order.addProperty("geolocation", p.get("geolocation"));
        order.addProperty("from_citizen", p.get("from_citizen"));
        order.addProperty("created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        JsonObject shownCustomer = new JsonObject();
        shownCustomer.addProperty("name", p.get("name"));
        shownCustomer.addProperty("mobile_no", p.get("mobile_no"));
        order.add("customer", shownCustomer);
        JsonObject status = new JsonObject();
        status.addProperty("title", "Pending");
        order.add("status", status);
        order.add("lines", lines);
        server.insert("grocery_orders", order);
        return message("Your grocery order " + id + " has been placed.");
    }

    /** GET api/grocery/orders: the orders of mobile_no, newest first. */
    private JsonObject groceryOrders(StubServer.Params p) {
        if (!p.has("mobile_no")) {
            return errors("mobile_no is missing");
        }
        JsonArray data = new JsonArray();
        List<JsonObject> orders = server.find("grocery_orders", "mobile_no", p.get("mobile_no"));
        for (int i = orders.size() - 1; i >= 0; i--) {
            data.add(shown(orders.get(i)));
        }
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    /** GET api/grocery/order_detail: one order with its lines. */
    private JsonObject groceryOrderDetail(StubServer.Params p) {
        JsonObject order = server.findOne("grocery_orders", "id", p.get("order_id"));
        if (order == null) {
            return errors("Order not found");
        }
        JsonArray data = new JsonArray();
        data.add(shown(order));
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    /** The error answer when the order is unknown or cancelled, else null. */
    private static JsonObject refused(JsonObject order) {
        if (order == null) {
            return errors("Order not found");
        }
        if ("cancelled".equalsIgnoreCase(str(order.getAsJsonObject("status"), "title"))) {
            return errors("This order is cancelled");
        }
        return null;
    }

    /** POST api/grocery/update?order_id= (JSON): replaces the order's lines. */
    private JsonObject groceryUpdate(StubServer.Params p) {
        JsonObject order = server.findOne("grocery_orders", "id", p.get("order_id"));
        JsonArray lines = lines(p.get("order"));
        if (refused(order) != null) {
            return refused(order);
        }
        if (lines == null) {
            return errors("The order has no items, or an unknown item or quantity");
        }
        order.add("lines", lines);
        return message("Your order has been updated.");
    }

    /** POST api/grocery/cancel: marks the order cancelled. */
    private JsonObject groceryCancel(StubServer.Params p) {
        JsonObject order = server.findOne("grocery_orders", "id", p.get("order_id"));
        if (refused(order) != null) {
            return refused(order);
        }
        order.getAsJsonObject("status").addProperty("title", "Cancelled");
        return message("Your order has been cancelled.");
    }

    // endregion

    // region 56 Dukan

    /** The mean of field over the shop's ratings, or null when it has none. */
    private Double mean(String shopId, String field) {
        List<JsonObject> ratings = server.find("shop56_ratings", "shop_id", shopId);
        if (ratings.isEmpty()) {
            return null;
        }
        double sum = 0;
        for (JsonObject rating : ratings) {
            sum += rating.get(field).getAsDouble();
        }
        return Math.round(sum / ratings.size() * 10) / 10.0;
    }

    /** GET api/shop56/list: the shops, by the sort key's rating (rating_1 to rating_3) when given. */
    private JsonObject shopList(StubServer.Params p) {
        List<JsonObject> shops = new ArrayList<>();
        for (JsonElement element : server.table("shops56")) {
            JsonObject shop = element.getAsJsonObject().deepCopy();
            JsonArray items = shop.remove("items").getAsJsonArray();
            if (items.size() > 0) {
                shop.add("items", items.get(0));
            }
            String id = str(shop, "id");
            if (mean(id, RATINGS[0]) != null) {
                double sum = 0;
                for (int i = 0; i < RATINGS.length; i++) {
                    shop.addProperty("rating_" + (i + 1), mean(id, RATINGS[i]));
                    sum += mean(id, RATINGS[i]);
                }
                shop.addProperty("avg_ratings", Math.round(sum / RATINGS.length * 10) / 10.0);
            }
            shops.add(shop);
        }
        String sort = p.get("sort");
        if (sort != null && sort.matches("rating_[123]")) {
            shops.sort(Comparator.comparingDouble(s -> s.has(sort) ? -s.get(sort).getAsDouble() : 0));
        }
        JsonArray list = new JsonArray();
        shops.forEach(list::add);
        JsonObject answer = message("Success");
        answer.add("shops", list);
        return answer;
    }

    /** GET api/shop56/details: a shop's items and its mean rating on each point. */
    private JsonObject shopDetails(StubServer.Params p) {
        JsonObject shop = server.findOne("shops56", "id", p.get("shop_id"));
        if (shop == null) {
            return message("Shop not found");
        }
        JsonObject answer = message("Success");
        answer.add("items", shop.get("items").deepCopy());
        for (int i = 0; i < RATINGS.length; i++) {
            Double mean = mean(str(shop, "id"), RATINGS[i]);
            answer.addProperty("rating_" + (i + 1), mean == null ? 0 : mean);
        }
        return answer;
    }

    /** POST api/shop56/rating: stores the user's three ratings (1 to 5) of a shop, replacing earlier ones. */
    private JsonObject shopRating(StubServer.Params p) {
        if (server.findOne("shops56", "id", p.get("shop_id")) == null) {
            return message("Shop not found");
        }
        JsonObject rating = new JsonObject();
        rating.addProperty("shop_id", p.get("shop_id"));
        rating.addProperty("user_id", p.get("user_id"));
        for (String field : RATINGS) {
            Integer value = p.getInt(field);
            if (value == null || value < 1 || value > 5) {
                return message("Please rate overall hygiene, behaviour of staff and food quality from 1 to 5");
            }
            rating.addProperty(field, value);
        }
        server.find("shop56_ratings", r -> p.get("shop_id").equals(str(r, "shop_id"))
                && String.valueOf(p.get("user_id")).equals(str(r, "user_id")))
                .forEach(r -> server.table("shop56_ratings").remove(r));
        server.insert("shop56_ratings", rating);
        return message("Success");
    }

    // endregion

    // region CSB appointments

    /** POST api/csb/book: books an appointment for the signed-in user and answers its token number. */
    private JsonObject csbBook(StubServer.Params p) {
        JsonObject user = server.userFor(p.get("auth_token"));
        if (user == null) {
            return error(302, "Invalid or expired auth_token");
        }
        for (String field : List.of("name", "zone_id", "purpose", "appointment_date", "time_slot")) {
            if (!p.has(field)) {
                return error(400, field + " is missing");
            }
        }
        JsonObject zone = server.findOne("zones", "_id", p.get("zone_id"));
        if (zone == null) {
            return error(404, "Unknown zone");
        }
        long date;
        try {
            date = LocalDate.parse(p.get("appointment_date")).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        } catch (DateTimeParseException e) {
            return error(400, "appointment_date is not a date (yyyy-MM-dd)");
        }
        JsonObject booking = new JsonObject();
        String token = "CSB" + server.newId();
        booking.addProperty("token_no", token);
        booking.addProperty("user_id", str(user, "_id"));
        booking.addProperty("name", p.get("name"));
        booking.addProperty("zone_id", p.get("zone_id"));
        booking.addProperty("zone_name", str(zone, "name"));
        booking.addProperty("purpose", p.get("purpose"));
        booking.addProperty("appointment_date", date);
        booking.addProperty("time_slot", p.get("time_slot"));
        booking.addProperty("status", "Booked");
        server.insert("csb_appointments", booking);
        return message("Your appointment is booked. Token number: " + token);
    }

    /** GET api/csb/details: the appointment with token_no. */
    private JsonObject csbDetails(StubServer.Params p) {
        JsonObject booking = server.findOne("csb_appointments", "token_no", p.get("token_no"));
        if (booking == null) {
            return error(404, "No appointment found for token number " + p.get("token_no"));
        }
        JsonObject answer = ok();
        answer.add("csb_appointment", booking.deepCopy());
        return answer;
    }

    // endregion
}
