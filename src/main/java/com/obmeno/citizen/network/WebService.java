package com.obmeno.citizen.network;

import com.google.gson.Gson;
import com.google.android.gms.maps.model.LatLng;
import com.obmeno.citizen.network.result.CommentResult;
import com.obmeno.citizen.network.result.Geocoder;
import com.obmeno.citizen.network.result.IssueDetailsResult;
import com.obmeno.citizen.network.result.IssuesResult;
import com.obmeno.citizen.network.result.NewIssueDetailResult;
import com.obmeno.citizen.network.result.NewIssuesResult;
import com.obmeno.citizen.network.result.StatutoryOfficersResult;
import com.obmeno.citizen.network.result.VotesListResult;
import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.result.CheckUpgradeResult;
import com.obmeno.citizen.network.result.LocalResult;
import com.obmeno.citizen.network.result.LoginResult;
import com.obmeno.citizen.network.result.SimpleResult;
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
import java.util.List;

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

    public IssueDetailsResult createIssue(File file, String description, String crowdChannelIds, int category,
                                          int subCategory, LatLng location, Geocoder.GeocoderResults geoResults,
                                          String address, boolean isVideoPost, String appVersion, String osVersion,
                                          String deviceModel, String date, String manualAddress, String channelIds,
                                          String menuName, String statutaryAuthority, String assignedUserId,
                                          String zoneId, String zoneName, String wardId, String wardName)
            throws NetworkException {
        List<String[]> params = params("auth_token", authToken(), "description", description,
                "crowd_channel_ids", crowdChannelIds, "cat_id", String.valueOf(category),
                "subcat_id", String.valueOf(subCategory),
                "latitude", location == null ? null : String.valueOf(location.latitude),
                "longitude", location == null ? null : String.valueOf(location.longitude),
                "address", address, "is_video", String.valueOf(isVideoPost), "app_version", appVersion,
                "platform", VALUE_PLATFORM, "os_version", osVersion, "device_model", deviceModel, "date", date,
                "manual_address", manualAddress, "channel_ids", channelIds, "menu_name", menuName,
                "statutary_authority", statutaryAuthority, "assigned_user_id", assignedUserId,
                "zone_id", zoneId, "zone_name", zoneName, "ward_id", wardId, "ward_name", wardName);
        List<File> files = new ArrayList<>();
        if (file != null) {
            files.add(file);
        }
        return parse(upload("api/issues/create", params, "image", files), IssueDetailsResult.class);
    }

    public IssueDetailsResult deleteissue(String issueId) throws NetworkException {
        return parse(post("api/issues/delete", params("auth_token", authToken(), "issue_id", issueId)),
                IssueDetailsResult.class);
    }

    public IssueDetailsResult getIssueDetails(String issueId, String type) throws NetworkException {
        return parse(get("api/issues/details", params("auth_token", authToken(), "issue_id", issueId,
                "type", type)), IssueDetailsResult.class);
    }

    public StatutoryOfficersResult getStatutoryOfficers(String propertyType) throws NetworkException {
        return parse(get("api/statutory_officers", params("auth_token", authToken(),
                "property_type", propertyType)), StatutoryOfficersResult.class);
    }

    public VotesListResult getVoteList(String issueId) throws NetworkException {
        return parse(get("api/issues/votes", params("auth_token", authToken(), "issue_id", issueId)),
                VotesListResult.class);
    }

    public NewIssueDetailResult newIssuesDetail(String issueId, String notificationId) throws NetworkException {
        return parse(get("api/issues/detail", params("auth_token", authToken(), "issue_id", issueId,
                "notification_id", notificationId)), NewIssueDetailResult.class);
    }

    public NewIssuesResult newsearchIssues(String type, LatLng location, String keyword, int page,
                                           String complainNo) throws NetworkException {
        return parse(get("api/issues/list", params("auth_token", authToken(), "type", type,
                "latitude", location == null ? null : String.valueOf(location.latitude),
                "longitude", location == null ? null : String.valueOf(location.longitude),
                "keyword", keyword, "page", String.valueOf(page), "issue_number", complainNo)),
                NewIssuesResult.class);
    }

    public IssuesResult searchIssues(String type, String sort, String unused, List<Integer> statuses,
                                     LatLng location, double radius, String startDate, String endDate,
                                     List<Integer> categories, List<Integer> subCategories, String keyword, int page,
                                     String showCitizenIssue, boolean isReport, boolean isShowMap, List<String> zones,
                                     String phoneNo, String complainNo) throws NetworkException {
        List<String[]> params = params("auth_token", authToken(), "type", type, "sort", sort,
                "latitude", location == null ? null : String.valueOf(location.latitude),
                "longitude", location == null ? null : String.valueOf(location.longitude),
                "radius", String.valueOf(radius), "start_date", startDate, "end_date", endDate,
                "keyword", keyword, "page", String.valueOf(page), "show_citizen_issue", showCitizenIssue,
                "is_report", String.valueOf(isReport), "is_show_map", String.valueOf(isShowMap),
                "mobile_number", phoneNo, "issue_number", complainNo);
        addAll(params, "status_codes", statuses);
        addAll(params, "cat_ids", categories);
        addAll(params, "subcat_ids", subCategories);
        addAll(params, "zones", zones);
        return parse(get("api/issues/search", params), IssuesResult.class);
    }

    private static void addAll(List<String[]> params, String name, List<?> values) {
        if (values != null) {
            for (Object value : values) {
                params.add(new String[]{name, String.valueOf(value)});
            }
        }
    }

    public CommentResult sendComment(String issueId, String comment, boolean isReport, int statusCode,
                                     String satisfactionLevel) throws NetworkException {
        return sendCommentChecklist(issueId, comment, isReport, statusCode, satisfactionLevel, null);
    }

    public CommentResult sendCommentChecklist(String issueId, String comment, boolean isReport, int statusCode,
                                              String satisfactionLevel, String checklist) throws NetworkException {
        return parse(post("api/issues/comment", params("auth_token", authToken(), "issue_id", issueId,
                "content", comment, "is_report", String.valueOf(isReport), "status_code", String.valueOf(statusCode),
                "feedback_type", satisfactionLevel, "checklist", checklist)), CommentResult.class);
    }

    public SimpleResult sendVoteUp(String issueId) throws NetworkException {
        return parse(post("api/issues/vote", params("auth_token", authToken(), "issue_id", issueId)),
                SimpleResult.class);
    }

    public SimpleResult sendFeedback(String feedback) throws NetworkException {
        return parse(post("api/feedback", params("auth_token", authToken(), "content", feedback)),
                SimpleResult.class);
    }
}
