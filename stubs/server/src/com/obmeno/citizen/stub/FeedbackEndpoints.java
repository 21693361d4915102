// Stand-in endpoints of the city corporation's back end for feedback and information screens:
// the feedback competition, air pollution feedback, drainage requests, Swachh Survekshan answers,
// the Swachhata ranking, welfare schemes and the news feed.
package com.obmeno.citizen.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.obmeno.citizen.stub.StubServer.error;
import static com.obmeno.citizen.stub.StubServer.ok;
import static com.obmeno.citizen.stub.StubServer.str;

class FeedbackEndpoints {

    private static final int SCHEMES_PAGE_SIZE = 10;

    private final StubServer server;

    FeedbackEndpoints(StubServer server) {
        this.server = server;
        server.route("api/participate", this::participate);
        server.route("api/airpollution_feedback", p -> store(p, "airpollution_feedbacks", "Thank you for your feedback",
                List.of("name", "number", "area", "content", "photo"), List.of("feedback_type")));
        server.route("api/drainage_request", p -> store(p, "drainage_requests", "Your drainage request has been received",
                List.of("photo", "name", "middlename", "address", "mobile_number"), List.of("request_date", "site_plan")));
        server.route("api/swachh_feedback", this::swachhFeedback);
        server.route("api/swachhata_ranking", this::ranking);
        server.route("api/welfare_schemes", this::schemes);
        server.route("news/feed", this::news);
    }

    /** Stores the required fields, each of which must be sent, and the optional ones in table. */
    private JsonObject store(StubServer.Params p, String table, String message, List<String> required,
                             List<String> optional) {
        JsonObject record = new JsonObject();
        for (String field : required) {
            if (!p.has(field)) {
                return error(400, field + " is required");
            }
            record.addProperty(field, p.get(field));
        }
        optional.forEach(field -> record.addProperty(field, p.get(field)));
        server.insert(table, record);
        JsonObject answer = ok();
        answer.addProperty("message", message);
        return answer;
    }

    /** POST api/participate (multipart): an entry with its photo; answers with a link to the entry. */
    private JsonObject participate(StubServer.Params p) {
        for (String field : List.of("name", "contact_number", "participant_photo")) {
            if (!p.has(field)) {
                return error(400, field + " is required");
            }
        }
        JsonObject entry = new JsonObject();
        for (String field : List.of("name", "gender", "age", "address", "city", "profession", "contact_number",
                "audio_description", "short_film_url", "short_film_description", "painting_description",
                "poster_description", "street_play_description", "street_play_url", "participant_photo", "audio",
                "painting", "poster")) {
            entry.addProperty(field, p.get(field));
        }
        JsonArray files = new JsonArray();
        // Only the attachments' file names are recorded here, not their contents, unlike the back
        // end this stub imitates, which keeps the uploaded files of an entry.
        p.all("attachments").forEach(files::add);
        entry.add("attachments", files);
        server.insert("participations", entry);
        String url = "http://127.0.0.1:" + server.getPort() + "/entries/" + str(entry, "_id");
        JsonObject answer = ok();
        answer.addProperty("message", "Thank you for taking part. Your entry: <a href=\"" + url + "\">" + url + "</a>");
        return answer;
    }

    /** POST api/swachh_feedback: an answer for every Swachh question, by question_id. */
    private JsonObject swachhFeedback(StubServer.Params p) {
        if (!p.has("name") || !p.has("phone")) {
            return error(400, "name and phone are required");
        }
        List<String> ids = p.all("question_id");
        List<String> answers = p.all("answer");
        JsonArray given = new JsonArray();
        List<String> answered = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            if (server.findOne("swachh_questions", "id", ids.get(i)) == null) {
                return error(404, "Unknown question " + ids.get(i));
            }
            if (i < answers.size() && !answers.get(i).isBlank()) {
                JsonObject answer = new JsonObject();
                answer.addProperty("question_id", ids.get(i));
                answer.addProperty("answer", answers.get(i));
                given.add(answer);
                answered.add(ids.get(i));
            }
        }
        for (JsonElement question : server.table("swachh_questions")) {
            if (!answered.contains(str(question.getAsJsonObject(), "id"))) {
                return error(400, "Every question must be answered");
            }
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("name", p.get("name"));
        feedback.addProperty("email", p.get("email"));
        feedback.addProperty("phone", p.get("phone"));
        feedback.add("answers", given);
        server.insert("swachh_feedbacks", feedback);
        JsonObject answer = ok();
        answer.addProperty("message", "Thank you for taking part in Swachh Survekshan");
        return answer;
    }

    /** GET api/swachhata_ranking: the entries held, by score, best first, numbered. */
    private JsonObject ranking(StubServer.Params p) {
        List<JsonObject> entries = server.find("swachhata_ranking", e -> true);
        entries.sort((a, b) -> Double.compare(b.get("score").getAsDouble(), a.get("score").getAsDouble()));
        JsonArray ranking = new JsonArray();
        for (int i = 0; i < entries.size(); i++) {
            JsonObject entry = entries.get(i).deepCopy();
            entry.addProperty("rank", i + 1);
            ranking.add(entry);
        }
        JsonObject answer = ok();
        answer.add("ranking", ranking);
        return answer;
    }

    /** GET api/welfare_schemes: one page (from 1) of the schemes held. */
    private JsonObject schemes(StubServer.Params p) {
        Integer page = p.getInt("page");
        if (page == null || page < 1) {
            return error(400, "page must be a number from 1");
        }
        JsonArray all = server.table("welfare_schemes");
        JsonArray shown = new JsonArray();
        for (int i = (page - 1) * SCHEMES_PAGE_SIZE; i < Math.min(all.size(), page * SCHEMES_PAGE_SIZE); i++) {
            shown.add(all.get(i).deepCopy());
        }
        JsonObject answer = ok();
        answer.add("welfare_schemes", shown);
        return answer;
    }

    /** GET news/feed: the news items held, newest first, as a feed. */
    private JsonObject news(StubServer.Params p) {
        List<JsonObject> items = server.find("news_items", e -> true);
        items.sort((a, b) -> String.valueOf(str(b, "published")).compareTo(String.valueOf(str(a, "published"))));
        JsonArray entry = new JsonArray();
        items.forEach(item -> entry.add(item.deepCopy()));
        JsonObject feed = new JsonObject();
        feed.add("entry", entry);
        JsonObject answer = new JsonObject();
        answer.add("feed", feed);
        return answer;
    }
}
