package com.obmeno.citizen.network;

import com.google.gson.Gson;
import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.model.LicensePermissionModel;
import com.obmeno.citizen.model.MarriageCertificateDetails;
import com.obmeno.citizen.model.NewTradeLicenseDetail;
import com.obmeno.citizen.network.result.CheckUpgradeResult;
import com.obmeno.citizen.network.result.GetBirthDeathDetailsResult;
import com.obmeno.citizen.network.result.LicensePermissionResult;
import com.obmeno.citizen.network.result.LocalResult;
import com.obmeno.citizen.network.result.LoginResult;
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.network.result.TradeLicenseResult;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

    public SimpleResult birthRegistration(String name, String place, String address, String cremationPlace,
                                          String birthDate, String deathDate, String motherName,
                                          String fatherName, String certificateType, File aadharCard,
                                          File hospitalAcknowledgment, String nameHindi, String gender,
                                          File fatherAadharCard, File motherAadharCard, String samagraId,
                                          File reporterAadharCard) throws NetworkException {
        Map<String, File> files = new LinkedHashMap<>();
        files.put("aadhar_card", aadharCard);
        files.put("hospital_acknowledgment", hospitalAcknowledgment);
        files.put("father_aadhar_card", fatherAadharCard);
        files.put("aadhar_card_mother", motherAadharCard);
        files.put("reporter_aadhar_card", reporterAadharCard);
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
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public SimpleResult marriageRegistration(MarriageCertificateDetails details, File brideImage,
                                             File groomImage, File marriageCertificate) throws NetworkException {
        Map<String, File> files = new LinkedHashMap<>();
        files.put("bride_image", brideImage);
        files.put("groom_image", groomImage);
        files.put("marriage_registered_proof", marriageCertificate);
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
        String[] uploads = {model.getUpload1(), model.getUpload2(), model.getUpload3(), model.getUpload4(),
                model.getUpload5(), model.getUpload6()};
        for (int i = 0; i < uploads.length; i++) {
            files.put("upload" + (i + 1), uploads[i] == null ? null : new File(uploads[i]));
        }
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
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public SimpleResult payLicense(String registrationNumber, String amount) throws NetworkException {
        return parse(post("api/license_payment", params("auth_token", authToken(),
                "reg_number", registrationNumber, "amount", amount)), SimpleResult.class);
    }

    /**
     * A multipart/form-data POST where each file goes under a field name of its own (null files are
     * left out).
     */
    protected NetworkResult upload(String path, List<String[]> params, Map<String, File> files)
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
            for (Map.Entry<String, File> file : files.entrySet()) {
                if (file.getValue() == null) {
                    continue;
                }
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                        + "\"; filename=\"" + file.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes());
                try (InputStream in = new FileInputStream(file.getValue())) {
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
}
