// The back-end stand-in's account calls (registration, forgotten password, SMS codes for the
// mobile number, profile updates), registered from StubServer's constructor. Codes and security
// pins are made up at random and kept with the records they belong to.
package com.obmeno.citizen.stub;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import static com.obmeno.citizen.stub.StubServer.error;
import static com.obmeno.citizen.stub.StubServer.ok;
import static com.obmeno.citizen.stub.StubServer.str;

class AccountEndpoints {

    private final StubServer server;

    AccountEndpoints(StubServer server) {
        this.server = server;
        server.route("api/register", this::register);
        server.route("api/remind", this::remind);
        server.route("api/get_verification_code", this::getVerificationCode);
        server.route("api/verify_code", this::verifyCode);
        server.route("api/update_profile", this::updateProfile);
    }

    private static String digits(int count) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < count; i++) {
            code.append(ThreadLocalRandom.current().nextInt(10));
        }
        return code.toString();
    }

    private JsonObject userByEmail(String email) {
        List<JsonObject> users = server.find("users", u -> email != null && email.trim().equalsIgnoreCase(str(u, "email")));
        return users.isEmpty() ? null : users.get(0);
    }

    /** An answer carrying the user as login shows it (no password, with the caller's token). */
    private static JsonObject withUser(JsonObject user, String authToken, String message) {
        JsonObject shown = user.deepCopy();
        shown.remove("password");
        shown.addProperty("auth_token", authToken);
        JsonObject answer = ok();
        answer.addProperty("message", message);
        answer.add("user", shown);
        answer.add("is_phone_verified", user.get("is_phone_verified"));
        return answer;
    }

    /** POST api/register: a new user with every field login answers, unverified mobile number. */
    private JsonObject register(StubServer.Params p) {
        for (String name : List.of("first_name", "last_name", "email", "mobile_number", "password")) {
            if (!p.has(name)) {
                return error(400, name + " is missing");
            }
        }
        if (userByEmail(p.get("email")) != null) {
            return error(305, "An account with this email already exists");
        }
        JsonObject user = newUser();
        for (String name : List.of("email", "password", "first_name", "last_name", "mobile_number")) {
            user.addProperty(name, p.get(name).trim());
        }
        server.insert("users", user);
        JsonObject answer = ok();
        answer.addProperty("message", "Registration successful");
        return answer;
    }

    /** A new user with every field login answers and an unverified mobile number. */
    static JsonObject newUser() {
        JsonObject user = new JsonObject();
        user.addProperty("is_phone_verified", false);
        user.addProperty("phone_edited_verified", false);
        user.addProperty("user_role", 6);
        user.addProperty("gender", "");
        user.addProperty("address", "");
        user.addProperty("app_master_id", "1");
        user.addProperty("rwa_office_id", "");
        user.addProperty("rwa_varified", false);
        JsonObject avatar = new JsonObject();
        for (String size : List.of("original", "medium", "thumb")) {
            avatar.addProperty(size, "images/missing_img.png");
        }
        user.add("avatar_url", avatar);
        user.addProperty("zone_id", "");
        user.addProperty("zone_name", "");
        user.addProperty("ward_id", "");
        user.addProperty("ward_name", "");
        user.addProperty("security_pin", digits(4));
        return user;
    }

    /** POST api/remind: records a password reminder for the user with that email or mobile number. */
    private JsonObject remind(StubServer.Params p) {
        String key = p.get("email");
        JsonObject user = userByEmail(key);
        if (user == null) {
            user = key == null ? null : server.findOne("users", "mobile_number", key.trim());
        }
        if (user == null) {
            return error(404, "No account with this email or mobile number");
        }
        JsonObject reminder = new JsonObject();
        reminder.addProperty("user_id", str(user, "_id"));
        reminder.addProperty("email", str(user, "email"));
        server.insert("password_reminders", reminder);
        JsonObject answer = ok();
        answer.addProperty("message", "Instructions to reset your password were sent to " + str(user, "email"));
        return answer;
    }

    /** POST api/get_verification_code: issues a new code for the mobile number of a user held. */
    private JsonObject getVerificationCode(StubServer.Params p) {
        String mobile = p.get("mobile_number");
        if (server.findOne("users", "mobile_number", mobile) == null) {
            return error(404, "No account with this mobile number");
        }
        server.table("verification_codes").asList().removeIf(c -> mobile.equals(str(c.getAsJsonObject(), "mobile_number")));
        JsonObject code = new JsonObject();
        code.addProperty("mobile_number", mobile);
        code.addProperty("code", digits(4));
        server.insert("verification_codes", code);
        JsonObject answer = ok();
        answer.addProperty("message", "A verification code was sent to " + mobile);
        return answer;
    }

    /** POST api/verify_code: the code last issued for the user's mobile number marks it verified. */
    private JsonObject verifyCode(StubServer.Params p) {
        JsonObject user = server.userFor(p.get("auth_token"));
        if (user == null) {
            return error(302, "Invalid or expired auth_token");
        }
        JsonObject code = server.findOne("verification_codes", "mobile_number", str(user, "mobile_number"));
        String sent = p.get("verification_code");
        if (code == null || sent == null || !sent.trim().equals(str(code, "code"))) {
            return error(303, "Invalid verification code");
        }
        server.table("verification_codes").remove(code);
        user.addProperty("is_phone_verified", true);
        return withUser(user, p.get("auth_token"), "Your mobile number is verified");
    }

    /** POST api/update_profile: stores the fields sent; a new mobile number needs verifying again. */
    private JsonObject updateProfile(StubServer.Params p) {
        JsonObject user = server.userFor(p.get("auth_token"));
        if (user == null) {
            return error(302, "Invalid or expired auth_token");
        }
        if (!p.has("first_name") || !p.has("mobile_number")) {
            return error(400, "first_name and mobile_number are required");
        }
        if (!p.get("mobile_number").trim().equals(str(user, "mobile_number"))) {
            user.addProperty("is_phone_verified", false);
        }
        for (String name : List.of("first_name", "last_name", "address", "gender", "mobile_number")) {
            if (p.get(name) != null) {
                user.addProperty(name, p.get(name).trim());
            }
        }
        return withUser(user, p.get("auth_token"), "Profile updated");
    }
}
