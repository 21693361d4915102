package com.obmeno.citizen.network;

import com.google.gson.Gson;
import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.model.SwachhQuestions;
import com.obmeno.citizen.network.result.CheckUpgradeResult;
import com.obmeno.citizen.network.result.GetHomeQuarantineResult;
import com.obmeno.citizen.network.result.GetPostivecaseByMobileResult;
import com.obmeno.citizen.network.result.GetSymptomsResult;
import com.obmeno.citizen.network.result.GoogleNewsResponse;
import com.obmeno.citizen.network.result.LocalResult;
import com.obmeno.citizen.network.result.LoginResult;
import com.obmeno.citizen.network.result.SchemesResult;
import com.obmeno.citizen.network.result.SimpleParticpateResult;
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.network.result.SwachhataRankingResult;
import com.obmeno.citizen.utils.LogTag;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * One method per server call. The server's address is the base_url setting (a string resource),
 * which setBaseUrl can change at run time. Answers are parsed by Gson into the result classes.
 */
public class WebService {

    public static final String VALUE_PLATFORM = "android";
    public static final String GOOGLE_PROVIDER = "google";
    public static final String FB_PROVIDER = "facebook";

    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 60000;

    private static String baseUrl;
    public static String IMAGE_PREFIX;
    public static String POLICY_URL;
    public static String FAQ_URL;
    public static String DISCLAIMER_URL;
    public static String ABOUT_URL;
    public static String WHAT_IS_311_URL;

    static {
        setBaseUrl(UMApp.getApp().getString(R.string.base_url));
    }

    private final Gson gson = new Gson();

    /**
     * Points every call, and the page and image addresses, at another server.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
        IMAGE_PREFIX = baseUrl + "images/";
        POLICY_URL = baseUrl + "pages/policy.html";
        FAQ_URL = baseUrl + "pages/faq.html";
        DISCLAIMER_URL = baseUrl + "pages/disclaimer.html";
        ABOUT_URL = baseUrl + "pages/about.html";
        WHAT_IS_311_URL = baseUrl + "pages/what_is_311.html";
    }

    public LoginResult login(String email, String password, String deviceToken, String appVersion,
                             String platform, String osVersion, String deviceModel,
                             String categoryUpgrade, String zoneUpgrade, String citizenAclUpgrade,
                             String issueStatusUpgrade) throws NetworkException {
        return parse(post("api/login", params("email", email, "password", password,
                "device_token", deviceToken, "app_version", appVersion, "platform", platform,
                "os_version", osVersion, "device_model", deviceModel,
                "category_upgrade", categoryUpgrade, "zone_upgrade", zoneUpgrade,
                "citizen_acl_upgrade", citizenAclUpgrade, "issuestatus_upgrade", issueStatusUpgrade)),
                LoginResult.class);
    }

    public SimpleResult logout() throws NetworkException {
        return parse(post("api/logout", params("auth_token", authToken())), SimpleResult.class);
    }

    public CheckUpgradeResult checkUpgrade(String citizenAclUpgrade, String appVersion)
            throws NetworkException {
        return parse(get("api/check_upgrade", params("citizen_acl_upgrade", citizenAclUpgrade,
                "app_version", appVersion, "platform", VALUE_PLATFORM)), CheckUpgradeResult.class);
    }

    public LocalResult localUpdate(List<String> requestTypes) throws NetworkException {
        List<String[]> params = params("auth_token", authToken());
        for (String requestType : requestTypes) {
            params.add(new String[]{"request_type", requestType});
        }
        return parse(post("api/local_update", params), LocalResult.class);
    }

    private static String authToken() {
        return UMApp.getApp().getPrefs().getSessionId();
    }

    /**
     * Pairs of name and value; a null value leaves its name out.
     */
    private static List<String[]> params(String... namesAndValues) {
        List<String[]> params = new ArrayList<>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] != null) {
                params.add(new String[]{namesAndValues[i], namesAndValues[i + 1]});
            }
        }
        return params;
    }

    private static String encode(List<String[]> params) {
        StringBuilder builder = new StringBuilder();
        try {
            for (String[] param : params) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(param[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    private <T> T parse(NetworkResult result, Class<T> clazz) throws NetworkException {
        String body = result.getInputStream() == null ? null : result.readStream();
        if (body == null || body.isEmpty()) {
            throw new NetworkException("No answer, HTTP " + result.getHttpResponseCode());
        }
        return gson.fromJson(body, clazz);
    }

    protected NetworkResult get(String path, List<String[]> params) throws NetworkException {
        String query = encode(params);
        return call(open(path + (query.isEmpty() ? "" : "?" + query), "GET"), null, null);
    }

    protected NetworkResult post(String path, List<String[]> params) throws NetworkException {
        HttpURLConnection connection = open(path, "POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        return call(connection, encode(params).getBytes(), null);
    }

    /**
     * A multipart/form-data POST: the params as text parts, then each named file.
     */
    protected NetworkResult upload(String path, List<String[]> params, String fileField, List<File> files)
            throws NetworkException {
        String boundary = "----citizen" + System.currentTimeMillis();
        HttpURLConnection connection = open(path, "POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        StringBuilder head = new StringBuilder();
        for (String[] param : params) {
            head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                    .append(param[0]).append("\"\r\n\r\n").append(param[1]).append("\r\n");
        }
        return call(connection, head.toString().getBytes(), out -> {
            for (File file : files) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField
                        + "\"; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes());
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                out.write("\r\n".getBytes());
            }
            out.write(("--" + boundary + "--\r\n").getBytes());
        });
    }

    private interface BodyWriter {
        void write(OutputStream out) throws IOException;
    }

    private HttpURLConnection open(String path, String method) throws NetworkException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestProperty("Accept", "application/json");
            return connection;
        } catch (IOException e) {
            throw new NetworkException("Cannot open " + path, e);
        }
    }

    /**
     * Sends the body, if any, and keeps the answer's stream, the error stream for a failed code.
     */
    private NetworkResult call(HttpURLConnection connection, byte[] body, BodyWriter more)
            throws NetworkException {
        try {
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                    if (more != null) {
                        more.write(out);
                    }
                }
            }
            NetworkResult result = new NetworkResult();
            int code = connection.getResponseCode();
            result.setHttpResponseCode(code);
            result.setInputStream(code < 400 ? connection.getInputStream() : connection.getErrorStream());
            return result;
        } catch (IOException e) {
            LogTag.e("Call failed: " + connection.getURL(), e);
            throw new NetworkException("Call failed: " + connection.getURL(), e);
        }
    }

    public SimpleResult sendOTP(String mobileNumber) throws NetworkException {
        return parse(post("api/send_otp", params("auth_token", authToken(), "mobile_number", mobileNumber)),
                SimpleResult.class);
    }

    public LoginResult verifyOTP(String smsCode, String securityCode) throws NetworkException {
        return parse(post("api/verify_otp", params("auth_token", authToken(), "sms_code", smsCode,
                "security_code", securityCode)), LoginResult.class);
    }

    /**
     * The quarantine answer, with the selfie as "face_photo" when there is one.
     */
    public LoginResult quarantine(boolean isQuarantinePatient, File facePhoto) throws NetworkException {
        List<String[]> params = params("auth_token", authToken(),
                "is_quarantine_patient", String.valueOf(isQuarantinePatient));
        return parse(facePhoto == null ? post("api/quarantine", params)
                : upload("api/quarantine", params, "face_photo", Collections.singletonList(facePhoto)), LoginResult.class);
    }

    public SimpleResult updateFaceId(String faceId) throws NetworkException {
        return parse(post("api/update_face_id", params("auth_token", authToken(), "face_id", faceId)),
                SimpleResult.class);
    }

    public GetHomeQuarantineResult getHomeQuarantine(String contactNumber) throws NetworkException {
        return parse(get("api/home_quarantine", params("auth_token", authToken(), "contact_number", contactNumber)),
                GetHomeQuarantineResult.class);
    }

    public GetSymptomsResult getHomeQuarantineSymptoms() throws NetworkException {
        return parse(get("api/home_quarantine_symptoms", params("auth_token", authToken())), GetSymptomsResult.class);
    }

    public GetSymptomsResult getSymptoms() throws NetworkException {
        return parse(get("api/symptoms", params("auth_token", authToken())), GetSymptomsResult.class);
    }

    public GetPostivecaseByMobileResult getPositivecaseByMobile(String contactNumber) throws NetworkException {
        return parse(get("api/positive_cases", params("auth_token", authToken(), "contact_number", contactNumber)),
                GetPostivecaseByMobileResult.class);
    }

    /**
     * The follow-up as JSON in "data"; the answer is returned as text.
     */
    public String submitSelfFollowUp(JSONObject data) throws NetworkException {
        return post("api/self_follow_up", params("auth_token", authToken(), "data", data.toString())).readStream();
    }

    public String emergencyHelpRequest(JSONObject data) throws NetworkException {
        return post("api/emergency_help", params("auth_token", authToken(), "data", data.toString())).readStream();
    }

    /**
     * A competition entry: the photo and any audio, painting and poster files go as "attachments",
     * each named in its own field.
     */
    public SimpleParticpateResult Sendparticipate(String participateName, String gender, String age, String address,
                                                  String city, String profession, String contactNumber,
                                                  String audioDescription, String shortFilmUrl,
                                                  String shortFilmDescription, String audio, String participantPhoto,
                                                  String paintingDescription, String painting,
                                                  String posterDescription, String poster,
                                                  String streetPlayDescription, String streetPlayUrl)
            throws NetworkException {
        List<File> files = new ArrayList<>();
        String[] paths = {participantPhoto, audio, painting, poster};
        String[] names = new String[paths.length];
        for (int i = 0; i < paths.length; i++) {
            if (paths[i] != null && new File(paths[i]).isFile()) {
                files.add(new File(paths[i]));
                names[i] = new File(paths[i]).getName();
            }
        }
        return parse(upload("api/participate", params("auth_token", authToken(), "name", participateName,
                "gender", gender, "age", age, "address", address, "city", city, "profession", profession,
                "contact_number", contactNumber, "audio_description", audioDescription,
                "short_film_url", shortFilmUrl, "short_film_description", shortFilmDescription,
                "painting_description", paintingDescription, "poster_description", posterDescription,
                "street_play_description", streetPlayDescription, "street_play_url", streetPlayUrl,
                "participant_photo", names[0], "audio", names[1], "painting", names[2], "poster", names[3]),
                "attachments", files), SimpleParticpateResult.class);
    }

    public SimpleResult airpollutionfeedback(String name, String content, String number, String area,
                                             String feedbackType, File photo) throws NetworkException {
        return parse(upload("api/airpollution_feedback", params("auth_token", authToken(), "name", name,
                "content", content, "number", number, "area", area, "feedback_type", feedbackType),
                "photo", photo == null ? Collections.<File>emptyList() : Collections.singletonList(photo)),
                SimpleResult.class);
    }

    public SimpleResult sendDrainageRequest(String name, String middlename, String address, String mobileNumber,
                                            String requestDate, String sitePlan, File photo) throws NetworkException {
        return parse(upload("api/drainage_request", params("auth_token", authToken(), "name", name,
                "middlename", middlename, "address", address, "mobile_number", mobileNumber,
                "request_date", requestDate, "site_plan", sitePlan),
                "photo", photo == null ? Collections.<File>emptyList() : Collections.singletonList(photo)),
                SimpleResult.class);
    }

    /**
     * Each question's id and the answer sent for it, as repeated question_id/answer pairs.
     */
    public SimpleResult sendSwachhFeedback(String name, String email, String phone, List<SwachhQuestions> questions)
            throws NetworkException {
        List<String[]> params = params("auth_token", authToken(), "name", name, "email", email, "phone", phone);
        for (SwachhQuestions question : questions) {
            params.add(new String[]{"question_id", String.valueOf(question.getId())});
            params.add(new String[]{"answer", question.getFinalsendanswer()});
        }
        return parse(post("api/swachh_feedback", params), SimpleResult.class);
    }

    public SwachhataRankingResult getSwachhataRanking() throws NetworkException {
        return parse(get("api/swachhata_ranking", params("auth_token", authToken())), SwachhataRankingResult.class);
    }

    public SchemesResult getWelfareSchemes(int page) throws NetworkException {
        return parse(get("api/welfare_schemes", params("auth_token", authToken(), "page", String.valueOf(page))),
                SchemesResult.class);
    }

    public GoogleNewsResponse getGoogleNews() throws NetworkException {
        return parse(get("news/feed", params()), GoogleNewsResponse.class);
    }
}
