/*
 * Sends every server request of the app and turns each answer into a result object. Each public
 * method builds name/value pairs with params, which drops any pair whose value is null. It sends
 * them through get, post, postJson or upload, all of which open a connection with open and run it
 * through call, and then reads the answer with parse (Gson into a result class), text or
 * readStream (raw text), or array (a JSON array). The server address lives in static fields shared
 * by all instances: they are set from the base_url string when the class loads, can be replaced
 * through setBaseUrl, and the session token is read from the app's preferences on each call. A
 * call that can't complete or gets no body throws NetworkException, but some methods turn that
 * into null or into an unchecked IllegalStateException instead.
 */
package com.obmeno.citizen.network;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import com.obmeno.citizen.network.result.AddPropertyResult;
import com.obmeno.citizen.network.result.AttendanceListResult;
import com.obmeno.citizen.network.result.CheckUpgradeResult;
import com.obmeno.citizen.network.result.GetAssessmentYearResult;
import com.obmeno.citizen.network.result.GetBillDetailResult;
import com.obmeno.citizen.network.result.ElectedMemberResult;
import com.obmeno.citizen.network.result.FetchDatacaptureReportsResult;
import com.obmeno.citizen.network.result.FetchUserResult;
import com.obmeno.citizen.network.result.GetDepartmentsResult;
import com.obmeno.citizen.network.result.GetZoneWardDetailsResult;
import com.obmeno.citizen.model.ISWMVehiclesList;
import com.obmeno.citizen.model.ISWMWardList;
import com.obmeno.citizen.model.ISWMZoneList;
import com.obmeno.citizen.network.result.ISWMFindLocationResult;
import com.obmeno.citizen.network.result.ISWMRoutesResult;
import com.obmeno.citizen.network.result.ISWMSubscribedRouteResult;
import com.obmeno.citizen.network.result.ISWMVehicleInformationResult;
import com.obmeno.citizen.network.result.ContentResult;
import com.obmeno.citizen.network.result.InnerNewsFeed;
import com.obmeno.citizen.network.result.LocalResult;
import com.obmeno.citizen.network.result.LoginResult;
import com.obmeno.citizen.network.result.NewsFeedResult;
import com.obmeno.citizen.network.result.WeatherResult;
import com.obmeno.citizen.network.result.MultiLevelParkingResult;
import com.obmeno.citizen.network.result.NearByToiletFeedbackResult;
import com.obmeno.citizen.network.result.NearByToiletResult;
import com.obmeno.citizen.network.result.ParkingInfoResult;
import com.obmeno.citizen.network.result.TrafficResult;
import com.obmeno.citizen.network.result.MyPropertyListResult;
import com.obmeno.citizen.network.result.PropertyInformationRequestResult;
import com.obmeno.citizen.network.result.SearchPropertyResult;
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.network.result.TrackStatusPropertyInformation;
import com.obmeno.citizen.network.result.WaterCreatePaymentLot;
import com.obmeno.citizen.network.result.WaterTaxDetailResult;
import com.obmeno.citizen.network.result.WatertaxPayerResult;
import com.obmeno.citizen.model.SwachhQuestions;
import com.obmeno.citizen.network.result.GetHomeQuarantineResult;
import com.obmeno.citizen.network.result.GetPostivecaseByMobileResult;
import com.obmeno.citizen.network.result.GetSymptomsResult;
import com.obmeno.citizen.network.result.GoogleNewsResponse;
import com.obmeno.citizen.network.result.SchemesResult;
import com.obmeno.citizen.network.result.SimpleParticpateResult;
import com.obmeno.citizen.network.result.SwachhataRankingResult;
import com.obmeno.citizen.utils.LogTag;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.obmeno.citizen.network.result.CSBBookingDetailsResult;
import com.obmeno.citizen.network.result.GroceryCustomerDetailsResult;
import com.obmeno.citizen.network.result.GroceryListResult;
import com.obmeno.citizen.network.result.GroceryResquestResult;
import com.obmeno.citizen.network.result.ShopFiftySixDetailsResult;
import com.obmeno.citizen.network.result.ShopFiftySixRatingResult;
import com.obmeno.citizen.network.result.ShopFiftySixResult;
import java.nio.charset.StandardCharsets;
import com.obmeno.citizen.model.LicensePermissionModel;
import com.obmeno.citizen.model.MarriageCertificateDetails;
import com.obmeno.citizen.model.NewTradeLicenseDetail;
import com.obmeno.citizen.network.result.GetBirthDeathDetailsResult;
import com.obmeno.citizen.network.result.LicensePermissionResult;
import com.obmeno.citizen.network.result.TradeLicenseResult;
import java.util.LinkedHashMap;

/**
 * One method per server call. The server's address is the base_url setting (a string resource),
 * which setBaseUrl can change at run time. Answers are parsed by Gson into the result classes.
 */
public class WebService {

    /**
     * Sent as "platform" by checkUpgrade and createIssue; login and socialLogin send whatever
     * platform value their caller passes.
     */
    public static final String VALUE_PLATFORM = "android";
    public static final String GOOGLE_PROVIDER = "google";
    public static final String FB_PROVIDER = "facebook";

    /**
     * Milliseconds, applied to each connection in open: up to 15 s to connect and up to 60 s of
     * waiting between reads of the answer. Running out of either raises an IOException, which call
     * turns into NetworkException.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 60000;

    /**
     * Ends in "/" once setBaseUrl has run, so request paths such as "api/login" are appended
     * without a separator of their own. Being static, a change reaches every instance for each
     * connection opened afterwards.
     */
    private static String baseUrl;
    /**
     * These page and image addresses are derived from baseUrl, and setBaseUrl rewrites all of them
     * together with it.
     */
    public static String IMAGE_PREFIX;
    public static String POLICY_URL;
    public static String FAQ_URL;
    public static String DISCLAIMER_URL;
    public static String ABOUT_URL;
    public static String WHAT_IS_311_URL;

    static {
        // Runs once, the first time the class is used, and reads the address through
        // UMApp.getApp(). WebService must therefore not be touched before that call can return the
        // application.
        setBaseUrl(UMApp.getApp().getString(R.string.base_url));
    }

    /**
     * Each instance keeps its own Gson, which parse uses to map JSON bodies onto the result
     * classes by their field names and annotations.
     */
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
        // No auth_token is sent, since the session only exists after this answer. The four
        // *_upgrade values, like any other null argument, are left out of the form when null.
        return parse(post("api/login", params("email", email, "password", password,
                "device_token", deviceToken, "app_version", appVersion, "platform", platform,
                "os_version", osVersion, "device_model", deviceModel,
                "category_upgrade", categoryUpgrade, "zone_upgrade", zoneUpgrade,
                "citizen_acl_upgrade", citizenAclUpgrade, "issuestatus_upgrade", issueStatusUpgrade)),
                LoginResult.class);
    }

    public SimpleResult logout() throws NetworkException {
        // Sends the token held in the preferences at this moment; if there is no session id the
        // form is empty, because params drops the null.
        return parse(post("api/logout", params("auth_token", authToken())), SimpleResult.class);
    }

    public CheckUpgradeResult checkUpgrade(String citizenAclUpgrade, String appVersion)
            throws NetworkException {
        // A GET, so the three values travel in the query string, e.g.
        // ...api/check_upgrade?citizen_acl_upgrade=2&app_version=1.0&platform=android.
        return parse(get("api/check_upgrade", params("citizen_acl_upgrade", citizenAclUpgrade,
                "app_version", appVersion, "platform", VALUE_PLATFORM)), CheckUpgradeResult.class);
    }

    public LocalResult localUpdate(List<String> requestTypes) throws NetworkException {
        // Starts from a mutable list so the request types can be appended as repeated
        // "request_type" fields. ["zones", "categories"] gives
        // auth_token=...&request_type=zones&request_type=categories; an empty list sends the token
        // alone.
        List<String[]> params = params("auth_token", authToken());
        for (String requestType : requestTypes) {
            params.add(new String[]{"request_type", requestType});
        }
        return parse(post("api/local_update", params), LocalResult.class);
    }

    private static String authToken() {
        // Read again for each call rather than cached, so a login or logout between two calls
        // changes the token the next call sends.
        return UMApp.getApp().getPrefs().getSessionId();
    }

    /**
     * Pairs of name and value; a null value leaves its name out.
     */
    private static List<String[]> params(String... namesAndValues) {
        // Returns a mutable ArrayList because several callers append repeated fields after
        // building the fixed ones.
        List<String[]> params = new ArrayList<>();
        // Walks the arguments two at a time, and the bound i + 1 < length ignores a trailing name
        // that has no value. Example: params("a", "1", "b", null, "c") yields only [a, 1], because
        // "b" is skipped for its null value and "c" has no partner. Names themselves are not
        // checked.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] != null) {
                params.add(new String[]{namesAndValues[i], namesAndValues[i + 1]});
            }
        }
        return params;
    }

    private static String encode(List<String[]> params) {
        // Builds an application/x-www-form-urlencoded string that serves both as a query string
        // and as a POST body. Example: [[name, A B], [q, x&y]] becomes "name=A+B&q=x%26y". An
        // empty list gives "", which get uses to leave out the "?".
        StringBuilder builder = new StringBuilder();
        try {
            for (String[] param : params) {
                // The "&" goes before every pair but the first, so there is no leading or trailing
                // separator.
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(param[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform has to support UTF-8, so this is not expected to happen. It is
            // rethrown unchecked so that encode needs no throws clause.
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    private <T> T parse(NetworkResult result, Class<T> clazz) throws NetworkException {
        // Reads the stream only when call kept one. For a status of 400 or more that is the error
        // stream, so a JSON error body is still parsed into clazz and a failure status alone does
        // not throw here.
        String body = result.getInputStream() == null ? null : result.readStream();
        // A missing stream and an empty body are treated alike: the caller gets a NetworkException
        // naming the HTTP status, e.g. "No answer, HTTP 204". A body Gson can't read as JSON makes
        // it throw its unchecked JsonSyntaxException, which is not caught here.
        if (body == null || body.isEmpty()) {
            throw new NetworkException("No answer, HTTP " + result.getHttpResponseCode());
        }
        return gson.fromJson(body, clazz);
    }

    protected NetworkResult get(String path, List<String[]> params) throws NetworkException {
        // Example: get("api/iswm/wards", params("zone_id", "3")) requests baseUrl +
        // "api/iswm/wards?zone_id=3"; with no params the "?" is left out.
        String query = encode(params);
        return call(open(path + (query.isEmpty() ? "" : "?" + query), "GET"), null, null);
    }

    protected NetworkResult post(String path, List<String[]> params) throws NetworkException {
        HttpURLConnection connection = open(path, "POST");
        // The charset in the header tells the server how to read the escaped bytes, since
        // URLEncoder turned each name and value into UTF-8 before percent-escaping it.
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // After URL-encoding the form is pure ASCII, so getBytes() with the platform charset gives
        // the same bytes as UTF-8 would.
        return call(connection, encode(params).getBytes(), null);
    }

    /**
     * A multipart/form-data POST: the params as text parts, then each file under fileField.
     */
    protected NetworkResult upload(String path, List<String[]> params, String fileField, List<File> files)
            throws NetworkException {
        // Every file gets the same field name, so a list of entries is used rather than a map,
        // which could hold that name only once.
        List<Map.Entry<String, File>> parts = new ArrayList<>();
        for (File file : files) {
            parts.add(new AbstractMap.SimpleEntry<>(fileField, file));
        }
        return upload(path, params, parts);
    }

    /**
     * A multipart/form-data POST where each file goes under a field name of its own (null files are
     * left out).
     */
    protected NetworkResult upload(String path, List<String[]> params, Map<String, File> files)
            throws NetworkException {
        // Keeps the caller's map order, which is insertion order for the LinkedHashMap callers
        // below. An entry with a null file is dropped, so an optional document left out sends no
        // part at all.
        List<Map.Entry<String, File>> parts = new ArrayList<>();
        for (Map.Entry<String, File> file : files.entrySet()) {
            if (file.getValue() != null) {
                parts.add(file);
            }
        }
        return upload(path, params, parts);
    }

    /** The params as text parts, then each file under its field name. */
    private NetworkResult upload(String path, List<String[]> params, List<Map.Entry<String, File>> files)
            throws NetworkException {
        // The boundary must be the same in the Content-Type header and in each part delimiter; it
        // is built from the current time.
        String boundary = "----citizen" + System.currentTimeMillis();
        HttpURLConnection connection = open(path, "POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // The text parts are built fully in memory and written first as the body, with names and
        // values put in as they are, without escaping. Each part is --boundary, CRLF,
        // Content-Disposition: form-data; name="x", a blank line, the value, then CRLF.
        StringBuilder head = new StringBuilder();
        for (String[] param : params) {
            head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                    .append(param[0]).append("\"\r\n\r\n").append(param[1]).append("\r\n");
        }
        // The lambda streams the file parts after the text parts into the same output stream,
        // before call asks for the response code. The closing "--boundary--" is always written, so
        // a request with no files is still a complete multipart body holding only text parts.
        return call(connection, head.toString().getBytes(), out -> {
            for (Map.Entry<String, File> file : files) {
                // Each file part carries its field name and the file's own name, and is declared
                // as application/octet-stream whatever the file holds.
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                        + "\"; filename=\"" + file.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes());
                // The file is copied in 8 KB chunks, so a large photo or video is never held in
                // memory whole. A file that can't be opened throws FileNotFoundException, an
                // IOException that call turns into NetworkException.
                try (InputStream in = new FileInputStream(file.getValue())) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the file, and with a non-empty buffer it never
                    // returns 0, so the > 0 test stops only at the end.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                // The CRLF ends the file's data before the next delimiter begins.
                out.write("\r\n".getBytes());
            }
            out.write(("--" + boundary + "--\r\n").getBytes());
        });
    }

    private interface BodyWriter {
        /**
         * Lets upload add streamed bytes after the fixed body, inside the same output stream that
         * call opens and closes.
         */
        void write(OutputStream out) throws IOException;
    }

    private HttpURLConnection open(String path, String method) throws NetworkException {
        try {
            // openConnection does not connect yet; the request goes out when call writes the body
            // or asks for the response code. For a GET the path already carries the query string.
            // A malformed address throws MalformedURLException, an IOException, and comes out as
            // NetworkException.
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            // Asks for JSON on every call, even the ones whose answer is read as XML or plain
            // text.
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
            // GET requests pass a null body, so output is never enabled for them and any body
            // writer is skipped too.
            if (body != null) {
                // setDoOutput has to come before getOutputStream. The try block closes the stream
                // before the response is read, which completes the request body.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                    if (more != null) {
                        more.write(out);
                    }
                }
            }
            NetworkResult result = new NetworkResult();
            // getResponseCode sends the request if it has not gone yet and waits for the status
            // line, so it must come after the body writing above.
            int code = connection.getResponseCode();
            result.setHttpResponseCode(code);
            // Below 400 the normal stream is kept. From 400 up getErrorStream is kept instead,
            // which HttpURLConnection gives as null when the server sent no error body; parse and
            // text then throw NetworkException. A 500 carrying a JSON message is still handed back
            // with its body.
            result.setInputStream(code < 400 ? connection.getInputStream() : connection.getErrorStream());
            return result;
        } catch (IOException e) {
            // Connect and read timeouts, refused connections and file read errors during an upload
            // all end up here. Each is logged with the full address and rethrown as the checked
            // NetworkException.
            LogTag.e("Call failed: " + connection.getURL(), e);
            throw new NetworkException("Call failed: " + connection.getURL(), e);
        }
    }
    public ParkingInfoResult getParkingInfo(String latitude, String longitude) throws NetworkException {
        // The coordinates are passed through as the caller's strings, unlike the LatLng-based
        // calls, which format doubles.
        return parse(get("api/parking_info", params("latitude", latitude, "longitude", longitude)),
                ParkingInfoResult.class);
    }

    public MultiLevelParkingResult getMultiLevelParkingDetails(int parkingNo) throws NetworkException {
        // The number goes as its decimal text, e.g. 12 becomes parking_no=12.
        return parse(get("api/multi_level_parking", params("parking_no", String.valueOf(parkingNo))),
                MultiLevelParkingResult.class);
    }

    public TrafficResult getTrafficData(String imei) throws NetworkException {
        return parse(get("api/traffic_data", params("imei", imei)), TrafficResult.class);
    }

    public NearByToiletResult getNearByToilets(LatLng location) throws NetworkException {
        // String.valueOf turns the doubles into text, e.g. 23.2599 gives latitude=23.2599. This
        // method reads location without a null check, so it needs a location.
        return parse(get("api/near_by_toilets", params("latitude", String.valueOf(location.latitude),
                "longitude", String.valueOf(location.longitude))), NearByToiletResult.class);
    }

    public NearByToiletFeedbackResult getNearByToiletFeedback(String toiletId) throws NetworkException {
        // Reads feedback without a session token; submitNearByToiletFeedback below posts with one
        // and returns the same result type.
        return parse(get("api/toilet_feedback", params("toilet_id", toiletId)), NearByToiletFeedbackResult.class);
    }

    public NearByToiletFeedbackResult submitNearByToiletFeedback(String userId, String toiletId, String rating,
                                                                 String comment) throws NetworkException {
        // rating and comment go as given, and a null comment is simply left out of the form.
        return parse(post("api/toilet_feedback/submit", params("auth_token", authToken(), "user_id", userId,
                "toilet_id", toiletId, "rating", rating, "comment", comment)), NearByToiletFeedbackResult.class);
    }

    /**
     * A smart parking call: the fields of body sent as a form to smartparking/method; returns the
     * answer's text.
     */
    public String smartParking(String method, JsonObject body) throws NetworkException {
        List<String[]> params = new ArrayList<>();
        // Each top-level field of body becomes one form field, so {"slot":5,"zone":"A"} is posted
        // as slot=5&zone=A. getAsString works only on primitive values: a nested object or a JSON
        // null makes Gson throw instead of being sent.
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            params.add(new String[]{field.getKey(), field.getValue().getAsString()});
        }
        // The answer's text is returned as it is, without parse or text, so its HTTP status is not
        // checked and an error body comes back just like a normal one.
        return post("smartparking/" + method, params).readStream();
    }


    public SearchPropertyResult searchProperty(String ownerName, String email, String mobileNo, String pincode,
                                               String propertyId, String ward) throws NetworkException {
        // Every criterion is optional: a null one is left out of the query, so only the filled-in
        // fields reach the server.
        return parse(get("api/property/search", params("owner_name", ownerName, "email", email,
                "mobile_no", mobileNo, "pincode", pincode, "property_id", propertyId, "ward", ward)),
                SearchPropertyResult.class);
    }

    public AddPropertyResult addProperty(String mobileUser, String propertyId, String type) {
        // Wrapped in orNull, so when the server can't be reached or sends no body this returns
        // null instead of throwing, and the caller must check for null.
        return orNull(() -> parse(post("api/property/add", params("mobile_user", mobileUser,
                "property_id", propertyId, "type", type)), AddPropertyResult.class));
    }

    public GetAssessmentYearResult getAssessmentYears() {
        // params() with no arguments gives an empty list, so the GET has no query string at all.
        return orNull(() -> parse(get("api/property/assessment_years", params()), GetAssessmentYearResult.class));
    }

    public MyPropertyListResult getMyPropertyList(String user, String type) throws NetworkException {
        // user and type travel URL-encoded in the query string.
        return parse(get("api/property/my_list", params("user", user, "type", type)), MyPropertyListResult.class);
    }

    public GetBillDetailResult getTaxSummary(String propertyId, String year) {
        // Returns null on failure, like addProperty.
        return orNull(() -> parse(get("api/property/tax_summary", params("property_id", propertyId,
                "year", year)), GetBillDetailResult.class));
    }

    /**
     * The payment lot as the server's XML entry.
     */
    public String createLot(String user, String amount, String year, String partner, String total)
            throws NetworkException {
        // Read with text rather than parse: a status of 400 or higher, or a missing stream, throws
        // NetworkException. Otherwise the XML comes back as a string for the caller to read.
        return text(post("api/property/create_lot", params("user", user, "amount", amount, "year", year,
                "partner", partner, "total", total)));
    }

    /**
     * Registers a payment request for a lot with the payment gateway.
     */
    public SimpleResult paymentRequest(String coprId, String requestId, String customerRefNo, String amount,
                                       String version, String type, String currency, String returnUrl,
                                       String prePopulateInfo, String reserveField1, String reserveField2,
                                       String reserveField3, String reserveField4, String reserveField5,
                                       String bankRefNo, String fromSenderIp) throws NetworkException {
        // All values are sent as given, and any of them left null is dropped from the form.
        return parse(post("api/payment/request", params("copr_id", coprId, "request_id", requestId,
                "customer_ref_no", customerRefNo, "amount", amount, "version", version, "type", type,
                "currency", currency, "return_url", returnUrl, "prepopulate_info", prePopulateInfo,
                "reserve_field1", reserveField1, "reserve_field2", reserveField2, "reserve_field3", reserveField3,
                "reserve_field4", reserveField4, "reserve_field5", reserveField5, "bank_ref_no", bankRefNo,
                "from_sender_ip", fromSenderIp)), SimpleResult.class);
    }

    /**
     * The payment gateway's page for a registered payment request.
     */
    public static String gatewayPageUrl(String requestId) {
        // Only builds the address, without opening a connection, and uses baseUrl as it is at the
        // moment of the call. Example: request id "R 17" gives baseUrl +
        // "gateway/pay?request_id=R+17", while a null id leaves just "gateway/pay?".
        return baseUrl + "gateway/pay?" + encode(params("request_id", requestId));
    }

    /**
     * A bill by registration number, as the agency's XML.
     */
    public String getBillDetail(String registerNumber, String agency) throws NetworkException {
        // Like createLot, an error status throws rather than returning the error page's text.
        return text(get("api/bill_detail", params("register_number", registerNumber, "agency", agency)));
    }

    public String getPropertyTaxDetail(String tenementNumber, String serviceName) throws NetworkException {
        // Same handling as getBillDetail: text on success, NetworkException on an error status or
        // a missing stream.
        return text(get("api/property/tax_detail", params("tenement_number", tenementNumber,
                "service_name", serviceName)));
    }

    public PropertyInformationRequestResult propertyInformationRequest(
            String colonyName, String multiName, String buildingNo, String zoneId, String wardId, String zoneName,
            String wardName, String ownerName, String buildingDetails, String buildingEast, String buildingWest,
            String buildingNorth, String buildingSouth, File document) {
        // The document is optional. With none the list is empty and the request is still
        // multipart, carrying only the text parts and the closing delimiter.
        List<File> files = new ArrayList<>();
        if (document != null) {
            files.add(document);
        }
        // orNull turns a failed call into null, so the caller gets null rather than an exception.
        return orNull(() -> parse(upload("api/property_information_request", params("auth_token", authToken(),
                "colony_name", colonyName, "multi_name", multiName, "building_no", buildingNo, "zone_id", zoneId,
                "ward_id", wardId, "zone_name", zoneName, "ward_name", wardName, "owner_name", ownerName,
                "building_details", buildingDetails, "building_east", buildingEast, "building_west", buildingWest,
                "building_north", buildingNorth, "building_south", buildingSouth), "property_document", files),
                PropertyInformationRequestResult.class));
    }

    public TrackStatusPropertyInformation getPropertyInformation(String registrationNumber) {
        return orNull(() -> parse(get("api/property_information_request/status", params("registration_number",
                registrationNumber)), TrackStatusPropertyInformation.class));
    }

    public WatertaxPayerResult searchWaterTaxPayer(String name, String pincode, String address, String customerNo,
                                                   String city) throws NetworkException {
        // Any search field left null is omitted from the query.
        return parse(get("api/water/search", params("name", name, "pincode", pincode, "address", address,
                "customer_no", customerNo, "city", city)), WatertaxPayerResult.class);
    }

    public SimpleResult addWaterConnection(String mobileNumber, String waterUser, String name, String address)
            throws NetworkException {
        // The mobile number travels under "mob_user", the same name getLinkedWaterConnection uses
        // for it.
        return parse(post("api/water/add_connection", params("mob_user", mobileNumber, "water_user", waterUser,
                "name", name, "address", address)), SimpleResult.class);
    }

    /**
     * The connections linked to a mobile number, as the server's XML feed.
     */
    public String getLinkedWaterConnection(String mobileNumber) {
        // Combines text with orNull, so an error status, a missing stream and an unreachable
        // server all give null.
        return orNull(() -> text(get("api/water/linked", params("mob_user", mobileNumber))));
    }

    public WaterTaxDetailResult getWaterTaxDetails(String partner, String ivType, String format) {
        // Returns null on failure, through orNull.
        return orNull(() -> parse(get("api/water/tax_detail", params("partner", partner, "iv_type", ivType,
                "format", format)), WaterTaxDetailResult.class));
    }

    public WaterCreatePaymentLot createWaterPaymentLot(String amount, String partner) throws NetworkException {
        return parse(post("api/water/payment_lot", params("amount", amount, "partner", partner)),
                WaterCreatePaymentLot.class);
    }

    public SimpleResult newWaterConnection(String fullName, String fullNameHindi, String mobileNumber,
            String buildingName, String houseNumber, String floorNumber, String street, String locality,
            String zoneId, String wardId, String zoneName, String wardName, String propertyId, String shopId,
            String pincode, String connectionType, String rateType, String sameConnAdd, String billingFloorNum,
            String billingStreet, String billingLocality, String billingZoneId, String billingWardId,
            String billingZoneName, String billingWardName, String billingPropertyId, String billingShopId,
            String billingPincode, String declaration, String billingBuildingName, String billingHouseNo)
            throws NetworkException {
        // A plain form POST without files. Every argument plus the token goes in one form, and any
        // null value is left out, so optional address fields can be passed as null.
        return parse(post("api/water/new_connection", params("auth_token", authToken(), "full_name", fullName,
                "full_name_hindi", fullNameHindi, "mobile_number", mobileNumber, "building_name", buildingName,
                "house_number", houseNumber, "floor_number", floorNumber, "street", street, "locality", locality,
                "zone_id", zoneId, "ward_id", wardId, "zone_name", zoneName, "ward_name", wardName,
                "property_id", propertyId, "shop_id", shopId, "pincode", pincode, "connection_type", connectionType,
                "rate_type", rateType, "same_conn_add", sameConnAdd, "billing_floor_num", billingFloorNum,
                "billing_street", billingStreet, "billing_locality", billingLocality, "billing_zone_id", billingZoneId,
                "billing_ward_id", billingWardId, "billing_zone_name", billingZoneName,
                "billing_ward_name", billingWardName, "billing_property_id", billingPropertyId,
                "billing_shop_id", billingShopId, "billing_pincode", billingPincode, "declaration", declaration,
                "billing_building_name", billingBuildingName, "billing_house_no", billingHouseNo)),
                SimpleResult.class);
    }

    private interface Call<T> {
        /**
         * A task that may throw the checked NetworkException, so orNull can take a lambda wrapping
         * any of the calls above.
         */
        T run() throws NetworkException;
    }

    /**
     * The answer of a call whose callers catch nothing: null when the server can't be reached.
     */
    private static <T> T orNull(Call<T> call) {
        try {
            // Only NetworkException is caught; a Gson parse error or any other runtime exception
            // still reaches the caller.
            return call.run();
        } catch (NetworkException e) {
            // Logged so the failure is not lost when the caller only sees null.
            LogTag.e("No answer", e);
            return null;
        }
    }

    /**
     * A body that is not JSON (the XML and text answers), taken as it is; an error status is no answer.
     */
    private static String text(NetworkResult result) throws NetworkException {
        // Accepts only a status below 400 that comes with a stream. Example: a 404 with an HTML
        // body has that error stream closed and throws "No answer, HTTP 404", while a 200 returns
        // the body.
        if (result.getHttpResponseCode() >= 400 || result.getInputStream() == null) {
            if (result.getInputStream() != null) {
                try {
                    // The error stream is closed before throwing because nothing will read it. A
                    // failure to close changes nothing, since the call fails anyway.
                    result.getInputStream().close();
                } catch (IOException ignored) {
                }
            }
            throw new NetworkException("No answer, HTTP " + result.getHttpResponseCode());
        }
        return result.readStream();
    }


    public GetDepartmentsResult getDepartments() throws NetworkException {
        // Sends only the session token.
        return parse(get("api/get_departments", params("auth_token", authToken())), GetDepartmentsResult.class);
    }

    public FetchUserResult fetchUsersByRole(String departmentId, String subDepartmentId, double latitude,
                                            double longitude) throws NetworkException {
        // The double coordinates become text, e.g. 23.25 and 77.41 give
        // latitude=23.25&longitude=77.41.
        return parse(get("api/fetch_users_by_role", params("auth_token", authToken(),
                "department_id", departmentId, "sub_department_id", subDepartmentId,
                "latitude", String.valueOf(latitude), "longitude", String.valueOf(longitude))),
                FetchUserResult.class);
    }

    public GetZoneWardDetailsResult getZoneWard(Location location) throws NetworkException {
        // With a null location both coordinates are null and params leaves them out, so only the
        // token is sent.
        return parse(get("api/get_zone_ward", params("auth_token", authToken(),
                "latitude", location == null ? null : String.valueOf(location.getLatitude()),
                "longitude", location == null ? null : String.valueOf(location.getLongitude()))),
                GetZoneWardDetailsResult.class);
    }

    public ElectedMemberResult searchElectedMember(int page, List<String> zones, String searchText)
            throws NetworkException {
        // page is sent as text, and a null search text is dropped.
        List<String[]> params = params("auth_token", authToken(), "page", String.valueOf(page),
                "search_text", searchText);
        // Each zone becomes a repeated "zones" field, e.g. ["1","4"] adds zones=1&zones=4. A null
        // list adds none, the same as an empty one.
        if (zones != null) {
            for (String zone : zones) {
                params.add(new String[]{"zones", zone});
            }
        }
        return parse(get("api/search_elected_members", params), ElectedMemberResult.class);
    }

    public LoginResult verifyRWAMemberShip(String officeId, String code) throws NetworkException {
        // The answer is parsed as a LoginResult, the same shape as login's.
        return parse(post("api/verify_rwa_membership", params("auth_token", authToken(),
                "rwa_office_id", officeId, "membership_code", code)), LoginResult.class);
    }

    public FetchDatacaptureReportsResult getCaptureReports(String sort, String zoneId, String entityCode, int page,
                                                           Location location) throws NetworkException {
        // As in getZoneWard, a null location leaves out both coordinates; page is always sent.
        return parse(get("api/fetch_data_capture_reports", params("auth_token", authToken(), "sort", sort,
                "zone_id", zoneId, "data_capture_entity_code", entityCode, "page", String.valueOf(page),
                "latitude", location == null ? null : String.valueOf(location.getLatitude()),
                "longitude", location == null ? null : String.valueOf(location.getLongitude()))),
                FetchDatacaptureReportsResult.class);
    }

    public ISWMZoneList getISWMZoneList() throws NetworkException {
        // Takes no parameters, so the request has no query string.
        return parse(get("api/iswm/zones", params()), ISWMZoneList.class);
    }

    public ISWMWardList getISWMWardList(String zoneId) throws NetworkException {
        return parse(get("api/iswm/wards", params("zone_id", zoneId)), ISWMWardList.class);
    }

    public ISWMVehiclesList getISWMVehicleList(String wardId) throws NetworkException {
        return parse(get("api/iswm/vehicles", params("ward_id", wardId)), ISWMVehiclesList.class);
    }

    public ISWMVehicleInformationResult getISWMVehicleInformation(String vehicleId) throws NetworkException {
        return parse(get("api/iswm/vehicle_info", params("vehicle_id", vehicleId)),
                ISWMVehicleInformationResult.class);
    }

    /** latlng is "longitude,latitude". */
    public ISWMFindLocationResult findISWMLocation(String latlng) throws NetworkException {
        return parse(get("api/iswm/find_location", params("latlng", latlng)), ISWMFindLocationResult.class);
    }

    public ISWMRoutesResult getISWMRoutes(String routeId) throws NetworkException {
        return parse(get("api/iswm/route", params("route_id", routeId)), ISWMRoutesResult.class);
    }

    public ISWMSubscribedRouteResult fetchSubscribedRoutes() throws NetworkException {
        // Sends only the session token.
        return parse(get("api/iswm/subscribed_routes", params("auth_token", authToken())),
                ISWMSubscribedRouteResult.class);
    }

    /** routeId is the subscription's own id. */
    public SimpleResult unsubscribeRouteIswm(String routeId) throws NetworkException {
        return parse(post("api/iswm/unsubscribe", params("auth_token", authToken(), "route_id", routeId)),
                SimpleResult.class);
    }

    public JSONArray getVTMSZoneList() throws NetworkException {
        // VTMS calls read the answer with array instead of Gson, so the caller gets org.json's
        // JSONArray.
        return array(get("api/vtms/zones", params()));
    }

    public JSONArray getVTMSWardList(String zoneId) throws NetworkException {
        return array(get("api/vtms/wards", params("zone_id", zoneId)));
    }

    public JSONArray getVTMSVehicleInformation(String wardName) throws NetworkException {
        return array(get("api/vtms/vehicles", params("ward", wardName)));
    }

    public JSONArray getVehicleList() throws NetworkException {
        // Uses the same vtms/vehicles address as getVTMSVehicleInformation, but without the ward
        // field.
        return array(get("api/vtms/vehicles", params()));
    }

    /**
     * The "data" array of a VTMS answer, or null when the server sent an error instead.
     */
    private JSONArray array(NetworkResult result) throws NetworkException {
        // Same check as parse: a missing stream or an empty body throws NetworkException with the
        // status code.
        String body = result.getInputStream() == null ? null : result.readStream();
        if (body == null || body.isEmpty()) {
            throw new NetworkException("No answer, HTTP " + result.getHttpResponseCode());
        }
        try {
            // optJSONArray gives null when "data" is missing or isn't an array, so {"data":[...]}
            // returns the array and {"error":"x"} returns null. A body that is not a JSON object,
            // even a bare array, throws JSONException and comes out as NetworkException quoting
            // the body.
            return new JSONObject(body).optJSONArray("data");
        } catch (JSONException e) {
            throw new NetworkException("Not JSON: " + body, e);
        }
    }

    public SimpleResult remind(String emailOrMobileNo) throws NetworkException {
        // An email or a mobile number both go under the "email" field, and no token is sent.
        return parse(post("api/remind", params("email", emailOrMobileNo)), SimpleResult.class);
    }

    public SimpleResult register(String firstName, String lastName, String email, String mobileNumber,
                                 String password) throws NetworkException {
        // Registration needs no session, so no auth_token is added.
        return parse(post("api/register", params("first_name", firstName, "last_name", lastName,
                "email", email, "mobile_number", mobileNumber, "password", password)), SimpleResult.class);
    }

    public SimpleResult getVerificationCode(String mobileNo) throws NetworkException {
        // Sends the number together with the current session token.
        return parse(post("api/get_verification_code", params("auth_token", authToken(),
                "mobile_number", mobileNo)), SimpleResult.class);
    }

    public LoginResult verifyCode(String verificationCode) throws NetworkException {
        return parse(post("api/verify_code", params("auth_token", authToken(),
                "verification_code", verificationCode)), LoginResult.class);
    }

    public LoginResult updateProfile(String firstName, String lastName, String address, String gender,
                                     String mobileNumber) throws NetworkException {
        // The answer is parsed as a LoginResult; any null field is left out, so it is not sent at
        // all.
        return parse(post("api/update_profile", params("auth_token", authToken(), "first_name", firstName,
                "last_name", lastName, "address", address, "gender", gender, "mobile_number", mobileNumber)),
                LoginResult.class);
    }

    public SimpleResult markAttendance(LatLng location, String address, String notes, boolean isSelfieVerified,
                                       String selfiePath) throws NetworkException {
        // Both coordinates are left out when location is null, and the boolean goes as "true" or
        // "false".
        List<String[]> params = params("auth_token", authToken(),
                "latitude", location == null ? null : String.valueOf(location.latitude),
                "longitude", location == null ? null : String.valueOf(location.longitude),
                "address", address, "notes", notes, "is_selfie_verified", String.valueOf(isSelfieVerified));
        // Without a selfie a plain form POST is enough. With one, the same fields go as multipart
        // text parts and the image goes as part "selfie".
        if (selfiePath == null) {
            return parse(post("api/mark_attendance", params), SimpleResult.class);
        }
        List<File> files = new ArrayList<>();
        // The path is not checked here. A missing file makes FileInputStream fail inside the
        // upload, which comes out as NetworkException.
        files.add(new File(selfiePath));
        return parse(upload("api/mark_attendance", params, "selfie", files), SimpleResult.class);
    }

    public AttendanceListResult getAttendanceLog(String startDate, String endDate) throws NetworkException {
        return parse(get("api/attendance_log", params("auth_token", authToken(), "start_date", startDate,
                "end_date", endDate)), AttendanceListResult.class);
    }

    public IssueDetailsResult createIssue(File file, String description, String crowdChannelIds, int category,
                                          int subCategory, LatLng location, Geocoder.GeocoderResults geoResults,
                                          String address, boolean isVideoPost, String appVersion, String osVersion,
                                          String deviceModel, String date, String manualAddress, String channelIds,
                                          String menuName, String statutaryAuthority, String assignedUserId,
                                          String zoneId, String zoneName, String wardId, String wardName)
            throws NetworkException {
        // Category ids go as decimal text, the video flag as "true"/"false", and platform is
        // always "android". A null location leaves out both coordinates.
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
        // The image is optional; without it the request is still multipart, carrying only text
        // parts.
        if (file != null) {
            files.add(file);
        }
        return parse(upload("api/issues/create", params, "image", files), IssueDetailsResult.class);
    }

    public IssueDetailsResult deleteissue(String issueId) throws NetworkException {
        // The answer is parsed as an IssueDetailsResult like any other.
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
        // notification_id is optional, and a null value drops it.
        return parse(get("api/issues/detail", params("auth_token", authToken(), "issue_id", issueId,
                "notification_id", notificationId)), NewIssueDetailResult.class);
    }

    public NewIssuesResult newsearchIssues(String type, LatLng location, String keyword, int page,
                                           String complainNo) throws NetworkException {
        // page is always sent; the complaint number goes as "issue_number" only when given.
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
        // The fixed fields come first. radius goes as the double's text, e.g. 2.5 gives
        // radius=2.5, and 0.0 is still sent as radius=0.0.
        List<String[]> params = params("auth_token", authToken(), "type", type, "sort", sort,
                "latitude", location == null ? null : String.valueOf(location.latitude),
                "longitude", location == null ? null : String.valueOf(location.longitude),
                "radius", String.valueOf(radius), "start_date", startDate, "end_date", endDate,
                "keyword", keyword, "page", String.valueOf(page), "show_citizen_issue", showCitizenIssue,
                "is_report", String.valueOf(isReport), "is_show_map", String.valueOf(isShowMap),
                "mobile_number", phoneNo, "issue_number", complainNo);
        // The lists follow as repeated fields in this order: statuses [1, 3] add
        // status_codes=1&status_codes=3, then come cat_ids, subcat_ids and zones.
        addAll(params, "status_codes", statuses);
        addAll(params, "cat_ids", categories);
        addAll(params, "subcat_ids", subCategories);
        addAll(params, "zones", zones);
        return parse(get("api/issues/search", params), IssuesResult.class);
    }

    /**
     * Any list type works, since each value goes through String.valueOf. A null element becomes
     * the text "null", and a null list adds nothing.
     */
    private static void addAll(List<String[]> params, String name, List<?> values) {
        if (values != null) {
            for (Object value : values) {
                params.add(new String[]{name, String.valueOf(value)});
            }
        }
    }

    public CommentResult sendComment(String issueId, String comment, boolean isReport, int statusCode,
                                     String satisfactionLevel) throws NetworkException {
        // The checklist is null here and params drops it, so this sends sendCommentChecklist's
        // form without a "checklist" field.
        return sendCommentChecklist(issueId, comment, isReport, statusCode, satisfactionLevel, null);
    }

    public CommentResult sendCommentChecklist(String issueId, String comment, boolean isReport, int statusCode,
                                              String satisfactionLevel, String checklist) throws NetworkException {
        // statusCode and isReport are always sent. satisfactionLevel travels under "feedback_type"
        // and is dropped when null.
        return parse(post("api/issues/comment", params("auth_token", authToken(), "issue_id", issueId,
                "content", comment, "is_report", String.valueOf(isReport), "status_code", String.valueOf(statusCode),
                "feedback_type", satisfactionLevel, "checklist", checklist)), CommentResult.class);
    }

    public SimpleResult sendVoteUp(String issueId) throws NetworkException {
        // Posts the issue id with the token; no vote value is sent.
        return parse(post("api/issues/vote", params("auth_token", authToken(), "issue_id", issueId)),
                SimpleResult.class);
    }

    public SimpleResult sendFeedback(String feedback) throws NetworkException {
        return parse(post("api/feedback", params("auth_token", authToken(), "content", feedback)),
                SimpleResult.class);
    }

    public SimpleResult sendOTP(String mobileNumber) throws NetworkException {
        return parse(post("api/send_otp", params("auth_token", authToken(), "mobile_number", mobileNumber)),
                SimpleResult.class);
    }

    public LoginResult verifyOTP(String smsCode, String securityCode) throws NetworkException {
        // Both codes go with the current session token, and the answer is a LoginResult.
        return parse(post("api/verify_otp", params("auth_token", authToken(), "sms_code", smsCode,
                "security_code", securityCode)), LoginResult.class);
    }

    /**
     * The quarantine answer, with the selfie as "face_photo" when there is one.
     */
    public LoginResult quarantine(boolean isQuarantinePatient, File facePhoto) throws NetworkException {
        // The flag goes as "true"/"false".
        List<String[]> params = params("auth_token", authToken(),
                "is_quarantine_patient", String.valueOf(isQuarantinePatient));
        // Uses a plain form when there is no photo and multipart when there is one, so the same
        // fields arrive either way.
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
        // The JSON object travels as text inside the "data" form field, URL-encoded, e.g.
        // data={"temp":98}. The answer is returned as raw text without a status check, like
        // smartParking.
        return post("api/self_follow_up", params("auth_token", authToken(), "data", data.toString())).readStream();
    }

    public String emergencyHelpRequest(JSONObject data) throws NetworkException {
        // Works the same way as submitSelfFollowUp, but to another address.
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
        // Only paths that name an existing regular file are attached. The four are checked in a
        // fixed order: photo, audio, painting, poster.
        List<File> files = new ArrayList<>();
        String[] paths = {participantPhoto, audio, painting, poster};
        // names[i] holds the file name of the i-th path or stays null, so a missing file also
        // leaves out its name field. Example: with photo "/sdcard/me.jpg" present and the rest
        // null, participant_photo=me.jpg is sent, audio, painting and poster are not, and
        // "attachments" holds one file.
        String[] names = new String[paths.length];
        for (int i = 0; i < paths.length; i++) {
            if (paths[i] != null && new File(paths[i]).isFile()) {
                files.add(new File(paths[i]));
                names[i] = new File(paths[i]).getName();
            }
        }
        // All attached files share the field "attachments". Each name field carries the same file
        // name that its part's filename header gives.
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
        // The photo is optional, and an empty list still gives a multipart request.
        return parse(upload("api/airpollution_feedback", params("auth_token", authToken(), "name", name,
                "content", content, "number", number, "area", area, "feedback_type", feedbackType),
                "photo", photo == null ? Collections.<File>emptyList() : Collections.singletonList(photo)),
                SimpleResult.class);
    }

    public SimpleResult sendDrainageRequest(String name, String middlename, String address, String mobileNumber,
                                            String requestDate, String sitePlan, File photo) throws NetworkException {
        // Same pattern as airpollutionfeedback: the photo goes as part "photo" when present.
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
        // Starts with the fixed fields, then adds one pair per question in the list's order.
        List<String[]> params = params("auth_token", authToken(), "name", name, "email", email, "phone", phone);
        // Pairs are added directly instead of through params, so even an empty answer is sent and
        // each answer stays right after its id. Example: question 4 answered "Yes" and question 7
        // unanswered give question_id=4&answer=Yes&question_id=7&answer=, because finalsendanswer
        // starts as "".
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
        // page goes as decimal text.
        return parse(get("api/welfare_schemes", params("auth_token", authToken(), "page", String.valueOf(page))),
                SchemesResult.class);
    }

    public GoogleNewsResponse getGoogleNews() throws NetworkException {
        // Sends no session token and no parameters.
        return parse(get("news/feed", params()), GoogleNewsResponse.class);
    }

    public GroceryCustomerDetailsResult getCustomerdetails(JSONObject data) {
        try {
            // The customer data is posted as a JSON body. A failed call returns null without being
            // logged, unlike orNull.
            return parse(postJson("api/grocery/customer", data), GroceryCustomerDetailsResult.class);
        } catch (NetworkException e) {
            return null;
        }
    }

    public GroceryListResult getGroceryList() {
        try {
            // Returns null on failure, with no log.
            return parse(get("api/grocery/items", params()), GroceryListResult.class);
        } catch (NetworkException e) {
            return null;
        }
    }

    public GroceryResquestResult sendGroceryRequest(JSONObject data) {
        try {
            return parse(postJson("api/grocery/order", data), GroceryResquestResult.class);
        } catch (NetworkException e) {
            return null;
        }
    }

    public String displayGroceryList(String mobileNo) throws NetworkException {
        // Returns the raw text of the answer without checking its status.
        return get("api/grocery/orders", params("mobile_no", mobileNo)).readStream();
    }

    public String getGroceryOrderDetail(int orderId) throws NetworkException {
        return get("api/grocery/order_detail", params("order_id", String.valueOf(orderId))).readStream();
    }

    public String updateGroceryList(int orderId, JSONObject data) throws NetworkException {
        // The order id is put straight into the path's query string, e.g.
        // api/grocery/update?order_id=42; as an int it needs no escaping. The JSON goes in the
        // body.
        return postJson("api/grocery/update?order_id=" + orderId, data).readStream();
    }

    public String cancelGroceryOrder(int orderId) throws NetworkException {
        // A form POST whose answer text is returned as it is.
        return post("api/grocery/cancel", params("order_id", String.valueOf(orderId))).readStream();
    }

    public ShopFiftySixResult shopFiftySixList(String sort) throws NetworkException {
        // sort is dropped when null.
        return parse(get("api/shop56/list", params("sort", sort)), ShopFiftySixResult.class);
    }

    public ShopFiftySixDetailsResult shopFiftySixDetails(String shopId) throws NetworkException {
        return parse(get("api/shop56/details", params("shop_id", shopId)), ShopFiftySixDetailsResult.class);
    }

    public ShopFiftySixRatingResult sendShopRating(String userId, String shopId, String overAllHygine,
                                                   String behaviourStaff, String foodQuality)
            throws NetworkException {
        // Sends no session token; the user is named by user_id, and the three scores go as the
        // caller's strings.
        return parse(post("api/shop56/rating", params("user_id", userId, "shop_id", shopId,
                "over_all_hygine", overAllHygine, "behaviour_staff", behaviourStaff,
                "food_quality", foodQuality)), ShopFiftySixRatingResult.class);
    }

    public SimpleResult bookCSBAppointment(String name, String zoneId, String zoneName, String purpose,
                                           String appointmentDate, String timeSlot)
            throws NetworkException {
        // The appointment date and time slot go as the caller's strings, already formatted.
        return parse(post("api/csb/book", params("auth_token", authToken(), "name", name,
                "zone_id", zoneId, "zone_name", zoneName, "purpose", purpose,
                "appointment_date", appointmentDate, "time_slot", timeSlot)), SimpleResult.class);
    }

    public CSBBookingDetailsResult getCSBBookingDetails(String tokenNo) {
        try {
            // Returns null when the call fails, so a missing answer and a failed connection both
            // give null.
            return parse(get("api/csb/details", params("token_no", tokenNo)), CSBBookingDetailsResult.class);
        } catch (NetworkException e) {
            return null;
        }
    }

    /**
     * A POST whose body is the JSON object itself.
     */
    protected NetworkResult postJson(String path, JSONObject data) throws NetworkException {
        HttpURLConnection connection = open(path, "POST");
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        // The JSON text is encoded as UTF-8 explicitly, matching the header, and String.valueOf
        // turns a null object into the text "null".
        return call(connection, String.valueOf(data).getBytes(StandardCharsets.UTF_8), null);
    }

    public SimpleResult birthRegistration(String name, String place, String address, String cremationPlace,
                                          String birthDate, String deathDate, String motherName,
                                          String fatherName, String certificateType, File aadharCard,
                                          File hospitalAcknowledgment, String nameHindi, String gender,
                                          File fatherAadharCard, File motherAadharCard, String samagraId,
                                          File reporterAadharCard) throws NetworkException {
        // The LinkedHashMap keeps the parts in this order. upload drops the null files, so only
        // the documents given are sent, each under its own field name.
        Map<String, File> files = new LinkedHashMap<>();
        files.put("aadhar_card", aadharCard);
        files.put("hospital_acknowledgment", hospitalAcknowledgment);
        files.put("father_aadhar_card", fatherAadharCard);
        files.put("aadhar_card_mother", motherAadharCard);
        files.put("reporter_aadhar_card", reporterAadharCard);
        // nameHindi goes as "name_hi", and every null text field is left out.
        return parse(upload("api/birth_death_registration", params("auth_token", authToken(),
                "name", name, "name_hi", nameHindi, "gender", gender, "place", place, "address", address,
                "cremation_place", cremationPlace, "birth_date", birthDate, "death_date", deathDate,
                "mother_name", motherName, "father_name", fatherName, "certificate_type", certificateType,
                "samagra_id", samagraId), files), SimpleResult.class);
    }

    /**
     * GetBirthDeathDetailTask calls this outside any try block, so a failed call comes out unchecked.
     */
    public GetBirthDeathDetailsResult getBirthDeathDetail(String registrationNumber, String certificateType) {
        try {
            return parse(get("api/birth_death_detail", params("auth_token", authToken(),
                    "reg_number", registrationNumber, "certificate_type", certificateType)),
                    GetBirthDeathDetailsResult.class);
        } catch (NetworkException e) {
            // The message and cause are kept, so the "No answer, HTTP ..." text still reaches
            // whoever catches the unchecked exception.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public SimpleResult marriageRegistration(MarriageCertificateDetails details, File brideImage,
                                             File groomImage, File marriageCertificate) throws NetworkException {
        // Three optional images, each under its own name in this order; upload skips the null
        // ones.
        Map<String, File> files = new LinkedHashMap<>();
        files.put("bride_image", brideImage);
        files.put("groom_image", groomImage);
        files.put("marriage_registered_proof", marriageCertificate);
        // The bride's name goes under "name", and both boolean flags go as "true"/"false".
        return parse(upload("api/marriage_registration", params("auth_token", authToken(),
                "groom_name", details.getGroomName(), "groom_age", details.getGroomAge(),
                "name", details.getBrideName(), "bride_age", details.getBrideAge(),
                "marriage_date", details.getMarriageDate(), "place", details.getMarriagePlace(),
                "marriage_place_address", details.getMarriagePlaceAddress(), "district", details.getDistrict(),
                "marriage_kind", details.getMarriageKind(), "appointment_date", details.getAppointmentDate(),
                "appointment_from_time", details.getAppointmentFromTime(),
                "appointment_to_time", details.getAppointmentToTime(),
                "is_marriage_registered", String.valueOf(details.isMarriageRegistered()),
                "declaration", String.valueOf(details.isDeclaration())), files), SimpleResult.class);
    }

    public SimpleResult submitCertificateFeedback(String content, String certificateId, String certificateType)
            throws NetworkException {
        return parse(post("api/certificate_feedback", params("auth_token", authToken(), "content", content,
                "certificate_id", certificateId, "certificate_type", certificateType)), SimpleResult.class);
    }

    public LicensePermissionResult licensePermission(LicensePermissionModel model) throws NetworkException {
        Map<String, File> files = new LinkedHashMap<>();
        // Collects the six upload paths in order, so entry i goes under "upload" + (i + 1).
        String[] uploads = {model.getUpload1(), model.getUpload2(), model.getUpload3(), model.getUpload4(),
                model.getUpload5(), model.getUpload6()};
        for (int i = 0; i < uploads.length; i++) {
            // A null path is stored as a null file, which upload then leaves out. Example: with
            // paths for 1 and 3 only, the parts sent are upload1 and upload3.
            files.put("upload" + (i + 1), uploads[i] == null ? null : new File(uploads[i]));
        }
        // The text fields come from the model's getters, and null ones are dropped.
        return parse(upload("api/license_permission", params("auth_token", authToken(),
                "name", model.getName(), "father_name", model.getFatherName(), "address", model.getAdress(),
                "firm_address", model.getFirmAddress(), "license_type", model.getLicenseType(),
                "license_type_id", model.getLicenseTyeId(), "license_subtype", model.getLicenseSubType(),
                "license_subtype_id", model.getSubLicenseTypeId(), "charge", model.getCharge(),
                "financial_year", model.getFinancialYear(), "last_receipt_year", model.getLastReceiptYear(),
                "total_mini_bus", model.getTotalMiniBus(), "total_private_bus", model.getTotalPrivateBus()), files),
                LicensePermissionResult.class);
    }

    public SimpleResult newLicenseRegistration(NewTradeLicenseDetail details) throws NetworkException {
        // A plain form POST with no files; the submission date goes under appointment_date.
        return parse(post("api/new_trade_license", params("auth_token", authToken(),
                "legacy_number", details.getLegacyNumber(), "trade_type", details.getTradeType(),
                "zone_id", details.getZoneId(), "zone_name", details.getZoneName(),
                "ward_id", details.getWardId(), "ward_name", details.getWardName(),
                "first_name", details.getApplicantFirstName(), "last_name", details.getApplicantLastName(),
                "father_first_name", details.getApplicantFatherFirstName(),
                "father_last_name", details.getApplicantFatherLastName(),
                "mobile_number", details.getMobileNumber(), "email", details.getMail(),
                "property_id", details.getPropertyId(), "firm_name", details.getFirmName(),
                "firm_type", details.getFirmType(), "house_number", details.getHouseNumber(),
                "firm_street", details.getStreet(), "firm_pincode", details.getPinCode(),
                "firm_partner_name", details.getPartnerName(), "appointment_date", details.getSubmissionDateApi(),
                "appointment_from_time", details.getAppointmentFromTime(),
                "appointment_to_time", details.getAppointmentToTime(),
                "declaration", String.valueOf(details.isDeclaration()))), SimpleResult.class);
    }

    public SimpleResult renewalLicenseApply(String renewalYear, String propertyRegNo, String firmName,
                                            String firmAddress, String mobileNumber, String ownership,
                                            String propertyTaxAcInfo, String waterTaxAcInfo, String appointmentDate,
                                            String businessArea, String appointmentFromTime,
                                            String appointmentToTime, String floorNum, File oldLicense,
                                            String declaration) throws NetworkException {
        Map<String, File> files = new LinkedHashMap<>();
        // A one-entry map lets the file go under "old_license"; a null file sends the text parts
        // only.
        files.put("old_license", oldLicense);
        return parse(upload("api/renewal_trade_license", params("auth_token", authToken(),
                "renewal_year", renewalYear, "property_reg_no", propertyRegNo, "firm_name", firmName,
                "firm_address", firmAddress, "mobile_number", mobileNumber, "ownership", ownership,
                "property_tax_ac_info", propertyTaxAcInfo, "water_tax_ac_info", waterTaxAcInfo,
                "appointment_date", appointmentDate, "business_area", businessArea,
                "appointment_from_time", appointmentFromTime, "appointment_to_time", appointmentToTime,
                "floor_num", floorNum, "declaration", declaration), files), SimpleResult.class);
    }

    /**
     * GetTradeLicenseDetailTask calls this outside any try block, so a failed call comes out
     * unchecked.
     */
    public TradeLicenseResult getTradeLicenseDetails(String registrationNumber) {
        try {
            return parse(get("api/trade_license_detail", params("auth_token", authToken(),
                    "reg_number", registrationNumber)), TradeLicenseResult.class);
        } catch (NetworkException e) {
            // Handled like getBirthDeathDetail: the failure comes out as an IllegalStateException
            // that keeps the message and cause.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public SimpleResult payLicense(String registrationNumber, String amount) throws NetworkException {
        // amount goes as the caller's string.
        return parse(post("api/license_payment", params("auth_token", authToken(),
                "reg_number", registrationNumber, "amount", amount)), SimpleResult.class);
    }

    public LoginResult socialLogin(String provider, String email, String name, String surname, String uid,
                                   String token, String avatarUrl, String gender, String deviceToken,
                                   String appVersion, String platform, String osVersion, String deviceModel,
                                   String categoryUpgrade, String zoneUpgrade, String citizenAclUpgrade,
                                   String issueStatusUpgrade) throws NetworkException {
        // name and surname are sent as first_name and last_name. No session token is sent, since
        // this call starts one.
        return parse(post("api/social_login", params("provider", provider, "email", email, "first_name", name,
                "last_name", surname, "uid", uid, "token", token, "avatar_url", avatarUrl, "gender", gender,
                "device_token", deviceToken, "app_version", appVersion, "platform", platform,
                "os_version", osVersion, "device_model", deviceModel, "category_upgrade", categoryUpgrade,
                "zone_upgrade", zoneUpgrade, "citizen_acl_upgrade", citizenAclUpgrade,
                "issuestatus_upgrade", issueStatusUpgrade)), LoginResult.class);
    }

    public NewsFeedResult getNewsFeed(int page, String type, String objectType) throws NetworkException {
        // page goes as decimal text.
        return parse(get("api/newsfeeds", params("auth_token", authToken(), "page", String.valueOf(page),
                "type", type, "object_type", objectType)), NewsFeedResult.class);
    }

    public SimpleResult getNewFeedDetails(String newsId) throws NetworkException {
        // A POST with the token and the item's id, answered by a SimpleResult.
        return parse(post("api/newsfeeds/read", params("auth_token", authToken(), "newsfeed_id", newsId)),
                SimpleResult.class);
    }

    public SimpleResult deleteNotification(String newsId) throws NetworkException {
        // Sends one id per request; the overload below sends many.
        return parse(post("api/newsfeeds/delete", params("auth_token", authToken(), "newsfeed_id", newsId)),
                SimpleResult.class);
    }

    public SimpleResult deleteNotification(List<InnerNewsFeed> notifications) throws NetworkException {
        // Uses the same address as the single-id form, with one repeated newsfeed_id per
        // notification. An empty list sends only the token.
        List<String[]> params = params("auth_token", authToken());
        for (InnerNewsFeed notification : notifications) {
            params.add(new String[]{"newsfeed_id", notification.getId()});
        }
        return parse(post("api/newsfeeds/delete", params), SimpleResult.class);
    }

    public ContentResult searchDynamicContent(String sort, Location location, int page, String topicId,
                                              String subTopicId, int radius, String searchText)
            throws NetworkException {
        // radius is an int here, e.g. 5 gives radius=5, and a null location leaves out both
        // coordinates.
        return parse(get("api/dynamic_contents", params("auth_token", authToken(), "sort", sort,
                "latitude", location == null ? null : String.valueOf(location.getLatitude()),
                "longitude", location == null ? null : String.valueOf(location.getLongitude()),
                "page", String.valueOf(page), "topic_id", topicId, "sub_topic_id", subTopicId,
                "radius", String.valueOf(radius), "search_text", searchText)), ContentResult.class);
    }

    public WeatherResult getWeather(String appId, String cityId, String units) throws NetworkException {
        // appId is supplied by the caller and sent as "appid", with no session token.
        return parse(get("api/weather", params("appid", appId, "id", cityId, "units", units)), WeatherResult.class);
    }
}
