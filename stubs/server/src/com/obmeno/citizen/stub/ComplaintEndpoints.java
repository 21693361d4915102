// Complaint endpoints of the back-end stand-in (see StubServer): complaints are stored in the
// "issues" collection with their votes, comments, notifications and uploaded image names;
// statutory officers come from "statutory_officers" and app feedback goes to "app_feedback".
package com.obmeno.citizen.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.obmeno.citizen.stub.StubServer.error;
import static com.obmeno.citizen.stub.StubServer.ok;
import static com.obmeno.citizen.stub.StubServer.str;

class ComplaintEndpoints {

    private static final int PER_PAGE = 10;
    /** Nearby: complaints within this many kilometres of the given position. */
    private static final double NEARBY_KM = 5;
    private static final int STATUS_OPEN = 1, STATUS_CLOSED = 1502, STATUS_RESOLVED = 1505, STATUS_REOPEN = 1507;

    private final StubServer server;

    ComplaintEndpoints(StubServer server) {
        this.server = server;
        server.route("api/issues/create", this::create);
        server.route("api/issues/list", this::list);
        server.route("api/issues/search", this::search);
        server.route("api/issues/detail", this::detail);
        server.route("api/issues/details", this::details);
        server.route("api/issues/vote", this::vote);
        server.route("api/issues/votes", this::votes);
        server.route("api/issues/comment", this::comment);
        server.route("api/issues/delete", this::delete);
        server.route("api/statutory_officers", this::officers);
        server.route("api/feedback", this::feedback);
    }

    private static JsonObject notLoggedIn() {
        return error(302, "Your session has expired. Please log in again.");
    }

    private JsonObject issue(String id) {
        return id == null ? null : server.findOne("issues", "_id", id);
    }

    private static long now() {
        return Instant.now().getEpochSecond();
    }

    private String statusName(int code) {
        JsonObject status = server.findOne("issuestatus", "code", String.valueOf(code));
        return status == null ? "" : str(status, "name");
    }

    private static int integer(JsonObject record, String field) {
        return record.has(field) ? record.get(field).getAsInt() : 0;
    }

    /** POST api/issues/create (multipart): a new complaint from the user; "image" is the photo's file name. */
    private JsonObject create(StubServer.Params p) {
        JsonObject user = server.userFor(p.get("auth_token"));
        if (user == null) {
            return notLoggedIn();
        }
        Integer catId = p.getInt("cat_id");
        if (catId == null || catId == 0 || !p.has("description")) {
            return error(400, "A category and a description are required");
        }
        JsonObject category = server.findOne("categories", "cat_id", String.valueOf(catId));
        if (category == null) {
            return error(404, "Unknown category " + catId);
        }
        JsonObject issue = new JsonObject();
        issue.addProperty("_id", server.newId());
        issue.addProperty("issue_number", "C" + str(issue, "_id"));
        issue.addProperty("user_id", str(user, "_id"));
        issue.addProperty("cat_id", catId);
        issue.addProperty("cat_name", str(category, "name"));
        JsonObject sub = server.findOne("subcategories", "cat_id", p.get("subcat_id"));
        issue.addProperty("subcat_id", sub == null ? 0 : integer(sub, "cat_id"));
        issue.addProperty("subcat_name", sub == null ? str(category, "name") : str(sub, "name"));
        issue.addProperty("title", str(issue, "subcat_name"));
        for (String field : List.of("description", "address", "manual_address", "statutary_authority",
                "assigned_user_id", "zone_id", "zone_name", "ward_id", "ward_name", "channel_ids", "menu_name")) {
            issue.addProperty(field, p.get(field));
        }
        if (p.has("latitude") && p.has("longitude")) {
            issue.addProperty("latitude", Double.parseDouble(p.get("latitude")));
            issue.addProperty("longitude", Double.parseDouble(p.get("longitude")));
        }
        JsonArray images = new JsonArray();
        // This stub keeps only the photo's file name from the multipart upload and never stores
        // the image itself, whereas the back end it stands in for keeps the uploaded photo so that
        // it can serve it later.
        p.all("image").forEach(images::add);
        issue.add("images", images);
        issue.addProperty("status_code", STATUS_OPEN);
        issue.addProperty("created_at", now());
        issue.addProperty("feedback_type", "");
        issue.add("votes", new JsonArray());
        issue.add("comments", new JsonArray());
        issue.add("notifications", new JsonArray());
        server.insert("issues", issue);
        JsonObject answer = ok();
        answer.add("issue", inner(issue));
        return answer;
    }

    private JsonObject image(JsonObject issue) {
        JsonArray images = issue.getAsJsonArray("images");
        String url = images == null || images.size() == 0 ? "missing_img"
                : "http://127.0.0.1:" + server.getPort() + "/images/" + images.get(0).getAsString();
        JsonObject image = new JsonObject();
        image.addProperty("original", url);
        image.addProperty("medium", url);
        image.addProperty("thumb", url);
        return image;
    }

    private JsonObject person(String userId) {
        JsonObject user = server.findOne("users", "_id", userId);
        JsonObject shown = new JsonObject();
        shown.addProperty("_id", userId);
        if (user != null) {
            shown.addProperty("first_name", str(user, "first_name"));
            shown.addProperty("last_name", str(user, "last_name"));
            shown.add("avatar_url", user.get("avatar_url"));
        }
        return shown;
    }

    /** A complaint as the lists and the detail show it (NewIssuesResult / NewIssueDetailResult). */
    private JsonObject bean(JsonObject issue, JsonObject viewer, boolean withLists) {
        JsonObject bean = new JsonObject();
        for (String field : List.of("_id", "title", "address", "landmark", "manual_address", "status_code",
                "created_at", "feedback_type")) {
            bean.add(field, issue.get(field));
        }
        int code = integer(issue, "status_code");
        bean.addProperty("status_name", statusName(code));
        JsonArray votes = issue.getAsJsonArray("votes");
        JsonArray comments = issue.getAsJsonArray("comments");
        bean.addProperty("votes_count", votes.size());
        bean.addProperty("comments_count", comments.size());
        String viewerId = viewer == null ? null : str(viewer, "_id");
        boolean voted = false;
        for (JsonElement vote : votes) {
            voted |= str(vote.getAsJsonObject(), "user_id").equals(viewerId);
        }
        bean.addProperty("is_voted", voted);
        bean.add("image_url", image(issue));
        bean.add("user", person(str(issue, "user_id")));
        if (withLists) {
            bean.add("votes", voteList(issue));
            JsonArray shown = new JsonArray();
            for (JsonElement element : comments) {
                JsonObject comment = element.getAsJsonObject();
                JsonObject copy = new JsonObject();
                copy.add("content", comment.get("content"));
                copy.add("created_at", comment.get("created_at"));
                copy.add("user", person(str(comment, "user_id")));
                shown.add(copy);
            }
            bean.add("comments", shown);
        }
        return bean;
    }

    private JsonArray voteList(JsonObject issue) {
        JsonArray shown = new JsonArray();
        for (JsonElement element : issue.getAsJsonArray("votes")) {
            JsonObject vote = element.getAsJsonObject();
            String voter = str(vote, "user_id");
            JsonObject copy = new JsonObject();
            copy.add("created_at", vote.get("created_at"));
            copy.addProperty("total_complaints", server.find("issues", "user_id", voter).size());
            copy.add("user_info", person(voter));
            shown.add(copy);
        }
        return shown;
    }

    /** A complaint as InnerIssue reads it (search results and api/issues/details). */
    private JsonObject inner(JsonObject issue) {
        JsonObject inner = new JsonObject();
        for (String field : List.of("_id", "address", "description", "created_at", "latitude", "longitude",
                "status_code", "title", "cat_name", "subcat_name", "cat_id", "subcat_id", "zone_name", "ward_name",
                "issue_number", "statutary_authority", "notifications")) {
            if (issue.has(field)) {
                inner.add(field, issue.get(field));
            }
        }
        inner.addProperty("status_name", statusName(integer(issue, "status_code")));
        Instant created = Instant.ofEpochSecond(issue.get("created_at").getAsLong());
        inner.addProperty("date", DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneOffset.UTC).format(created));
        inner.addProperty("time", DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneOffset.UTC).format(created));
        inner.add("image_url", image(issue));
        inner.add("user", person(str(issue, "user_id")));
        inner.addProperty("comments_count", issue.getAsJsonArray("comments").size());
        inner.addProperty("notifications_count", issue.getAsJsonArray("notifications").size());
        return inner;
    }


    /** One page of found issues under "issues", with page, per_page, total_count and total_pages. */
    private static JsonObject page(List<JsonObject> found, Integer page, java.util.function.Function<JsonObject, JsonObject> shown) {
        int number = page == null || page < 1 ? 1 : page;
        JsonArray issues = new JsonArray();
        found.stream().skip((long) (number - 1) * PER_PAGE).limit(PER_PAGE).map(shown).forEach(issues::add);
        JsonObject answer = ok();
        answer.add("issues", issues);
        answer.addProperty("page", number);
        answer.addProperty("per_page", PER_PAGE);
        answer.addProperty("total_count", found.size());
        answer.addProperty("total_pages", (found.size() + PER_PAGE - 1) / PER_PAGE);
        return answer;
    }

    /**
     * GET api/issues/list: type "nearby" (within NEARBY_KM of latitude/longitude, nearest first;
     * the whole city while no position is known), "mine" (the user's own) or "" (the whole city,
     * newest first); keyword matches the address,
     * issue_number the complaint number.
     */
    private JsonObject list(StubServer.Params p) {
        JsonObject user = server.userFor(p.get("auth_token"));
        if (user == null) {
            return notLoggedIn();
        }
        String type = p.get("type") == null ? "" : p.get("type");
        String keyword = p.has("keyword") ? p.get("keyword").toLowerCase() : null;
        Predicate<JsonObject> match = i -> keyword == null
                || String.valueOf(str(i, "address")).toLowerCase().contains(keyword);
        if (p.has("issue_number")) {
            match = match.and(i -> p.get("issue_number").trim().equalsIgnoreCase(str(i, "issue_number")));
        }
        Comparator<JsonObject> order = Comparator.comparingLong(i -> -i.get("created_at").getAsLong());
        if (type.equals("mine")) {
            match = match.and(i -> str(user, "_id").equals(str(i, "user_id")));
        } else if (type.equals("nearby") && p.has("latitude") && p.has("longitude")) {
            double lat = Double.parseDouble(p.get("latitude")), lon = Double.parseDouble(p.get("longitude"));
            match = match.and(i -> i.has("latitude")
                    && StubServer.distanceKm(lat, lon, i.get("latitude").getAsDouble(), i.get("longitude").getAsDouble()) <= NEARBY_KM);
            order = Comparator.comparingDouble(i -> StubServer.distanceKm(lat, lon, i.get("latitude").getAsDouble(),
                    i.get("longitude").getAsDouble()));
        }
        List<JsonObject> found = server.find("issues", match).stream().sorted(order).collect(Collectors.toList());
        return page(found, p.getInt("page"), i -> bean(i, user, false));
    }

    /**
     * GET api/issues/search: status_codes, cat_ids, subcat_ids (any of each), zones (each a zone or
     * ward id the complaint lies in), start_date and end_date (yyyy-MM-dd, inclusive), issue_number
     * and the complainer's mobile_number.
     */
    private JsonObject search(StubServer.Params p) {
        JsonObject user = server.userFor(p.get("auth_token"));
        if (user == null) {
            return notLoggedIn();
        }
        Predicate<JsonObject> match = i -> true;
        for (String[] filter : new String[][]{{"status_codes", "status_code"}, {"cat_ids", "cat_id"},
                {"subcat_ids", "subcat_id"}}) {
            List<String> wanted = p.all(filter[0]);
            if (!wanted.isEmpty()) {
                match = match.and(i -> wanted.contains(str(i, filter[1])));
            }
        }
        for (String zone : p.all("zones")) {
            match = match.and(i -> zone.equals(str(i, "zone_id")) || zone.equals(str(i, "ward_id")));
        }
        if (p.has("issue_number")) {
            match = match.and(i -> p.get("issue_number").trim().equalsIgnoreCase(str(i, "issue_number")));
        }
        if (p.has("mobile_number")) {
            match = match.and(i -> {
                JsonObject owner = server.findOne("users", "_id", str(i, "user_id"));
                return owner != null && p.get("mobile_number").equals(str(owner, "mobile_number"));
            });
        }
        String start = p.get("start_date"), end = p.get("end_date");
        if (start != null && !start.matches("\\d{4}-\\d{2}-\\d{2}") || end != null && !end.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return error(400, "Dates must be given as yyyy-MM-dd");
        }
        match = match.and(i -> {
            String date = str(inner(i), "date");
            return (start == null || date.compareTo(start) >= 0) && (end == null || date.compareTo(end) <= 0);
        });
        List<JsonObject> found = server.find("issues", match).stream()
                .sorted(Comparator.comparingLong(i -> -i.get("created_at").getAsLong())).collect(Collectors.toList());
        return page(found, p.getInt("page"), this::inner);
    }

    /** GET api/issues/detail: one complaint with every vote and comment. */
    private JsonObject detail(StubServer.Params p) {
        JsonObject user = server.userFor(p.get("auth_token"));
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject issue = issue(p.get("issue_id"));
        if (issue == null) {
            return error(404, "No complaint " + p.get("issue_id"));
        }
        JsonObject answer = ok();
        answer.add("issue", bean(issue, user, true));
        return answer;
    }

    /** GET api/issues/details: one complaint as InnerIssue reads it, with its comments or notifications (type). */
    private JsonObject details(StubServer.Params p) {
        if (server.userFor(p.get("auth_token")) == null) {
            return notLoggedIn();
        }
        JsonObject issue = issue(p.get("issue_id"));
        if (issue == null) {
            return error(404, "No complaint " + p.get("issue_id"));
        }
        JsonObject answer = ok();
        answer.add("issue", inner(issue));
        return answer;
    }

    /** POST api/issues/vote: the user's vote up, once per complaint. */
    private JsonObject vote(StubServer.Params p) {
        JsonObject user = server.userFor(p.get("auth_token"));
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject issue = issue(p.get("issue_id"));
        if (issue == null) {
            return error(404, "No complaint " + p.get("issue_id"));
        }
        if (bean(issue, user, false).get("is_voted").getAsBoolean()) {
            return error(409, "You have already voted on this complaint");
        }
        JsonObject vote = new JsonObject();
        vote.addProperty("user_id", str(user, "_id"));
        vote.addProperty("created_at", now());
        issue.getAsJsonArray("votes").add(vote);
        JsonObject answer = ok();
        answer.addProperty("message", "Vote submitted");
        return answer;
    }

    /** GET api/issues/votes: every vote on a complaint. */
    private JsonObject votes(StubServer.Params p) {
        if (server.userFor(p.get("auth_token")) == null) {
            return notLoggedIn();
        }
        JsonObject issue = issue(p.get("issue_id"));
        if (issue == null) {
            return error(404, "No complaint " + p.get("issue_id"));
        }
        JsonObject answer = ok();
        answer.add("votes", voteList(issue));
        return answer;
    }

    /**
     * POST api/issues/comment: a comment; with status_code 1502 (close) or 1507 (reopen) the
     * complainer also rates the complaint (feedback_type, checklist) and changes its status: any
     * complaint not yet closed can be closed, and a resolved or closed one reopened.
     */
    private JsonObject comment(StubServer.Params p) {
        JsonObject user = server.userFor(p.get("auth_token"));
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject issue = issue(p.get("issue_id"));
        if (issue == null) {
            return error(404, "No complaint " + p.get("issue_id"));
        }
        if (!p.has("content")) {
            return error(400, "The comment is empty");
        }
        Integer code = p.getInt("status_code");
        String message = "Comment added";
        if (code != null && code != 0) {
            if (code != STATUS_CLOSED && code != STATUS_REOPEN) {
                return error(400, "Unknown status_code " + code);
            }
            if (!str(user, "_id").equals(str(issue, "user_id"))) {
                return error(403, "Only the complainer can close or reopen a complaint");
            }
            int current = integer(issue, "status_code");
            if (code == STATUS_CLOSED && current == STATUS_CLOSED) {
                return error(400, "The complaint is already closed");
            }
            if (code == STATUS_REOPEN && current != STATUS_RESOLVED && current != STATUS_CLOSED) {
                return error(400, "Only a resolved or closed complaint can be reopened");
            }
            issue.addProperty("status_code", code);
            issue.addProperty("feedback_type", p.get("feedback_type"));
            issue.addProperty("checklist", p.get("checklist"));
            JsonObject notification = new JsonObject();
            notification.addProperty("content", statusName(code) + ": " + p.get("content"));
            issue.getAsJsonArray("notifications").add(notification);
            message = code == STATUS_CLOSED ? "The complaint is closed" : "The complaint is reopened";
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("user_id", str(user, "_id"));
        comment.addProperty("content", p.get("content"));
        comment.addProperty("created_at", now());
        issue.getAsJsonArray("comments").add(comment);
        JsonObject answer = ok();
        answer.addProperty("message", message);
        return answer;
    }

    /** POST api/issues/delete: the complainer removes a complaint. */
    private JsonObject delete(StubServer.Params p) {
        JsonObject user = server.userFor(p.get("auth_token"));
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject issue = issue(p.get("issue_id"));
        if (issue == null) {
            return error(404, "No complaint " + p.get("issue_id"));
        }
        if (!str(user, "_id").equals(str(issue, "user_id"))) {
            return error(403, "Only the complainer can delete a complaint");
        }
        server.table("issues").remove(issue);
        JsonObject answer = ok();
        answer.add("issue", inner(issue));
        return answer;
    }

    /** GET api/statutory_officers: the officers for a property_type. */
    private JsonObject officers(StubServer.Params p) {
        if (server.userFor(p.get("auth_token")) == null) {
            return notLoggedIn();
        }
        if (!p.has("property_type")) {
            return error(400, "property_type is missing");
        }
        JsonArray users = new JsonArray();
        server.find("statutory_officers", "property_type", p.get("property_type")).forEach(o -> users.add(o.deepCopy()));
        JsonObject answer = ok();
        answer.add("users", users);
        return answer;
    }

    /** POST api/feedback: the user's feedback about the app. */
    private JsonObject feedback(StubServer.Params p) {
        JsonObject user = server.userFor(p.get("auth_token"));
        if (user == null) {
            return notLoggedIn();
        }
        if (!p.has("content")) {
            return error(400, "The feedback is empty");
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("user_id", str(user, "_id"));
        feedback.addProperty("content", p.get("content"));
        feedback.addProperty("created_at", now());
        server.insert("app_feedback", feedback);
        JsonObject answer = ok();
        answer.addProperty("message", "Thank you for your feedback");
        return answer;
    }
}
