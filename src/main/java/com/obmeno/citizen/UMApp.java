/*
 * Application subclass whose onCreate fills shared state in a fixed order: a static
 * self-reference, saved preferences, the locale from the saved language, the database helper, the
 * persisted search filter with its lookup lists, a Picasso singleton with a memory cache, and the
 * analytics tracker. Other code reaches that state through getApp(), so it exists only once
 * onCreate has run. After a login, setPreferenceValue copies the LoginResult into Prefs and
 * replaces each master table it carries in the database. The rest are shared helpers: calendar-day
 * comparison and date formatting, capitalization, view height measuring, string encryption through
 * CriptoHelper with the IV carried at the end, Base64 plus gzip decoding, icon-URL-to-drawable
 * lookup and analytics hits.
 */
package com.obmeno.citizen;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obmeno.citizen.db.DBHelper;
import com.obmeno.citizen.model.Category;
import com.obmeno.citizen.model.Checklist;
import com.obmeno.citizen.model.Department;
import com.obmeno.citizen.model.IssueChannel;
import com.obmeno.citizen.model.IssueStatus;
import com.obmeno.citizen.model.SearchFilter;
import com.obmeno.citizen.model.SubCategory;
import com.obmeno.citizen.model.SubCategoryChannel;
import com.obmeno.citizen.model.SwachhQuestions;
import com.obmeno.citizen.model.Ward;
import com.obmeno.citizen.model.Zone;
import com.obmeno.citizen.network.result.LoginResult;
import com.obmeno.citizen.utils.CriptoHelper;
import com.obmeno.citizen.utils.LogTag;
import com.obmeno.citizen.utils.Prefs;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.splunk.mint.Mint;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class UMApp extends Application {

    public static final int MAX_CACHE_SIZE = 1024 * 1024 * 50;

    public static final int MAP_ZOOM = 18;
    public static final int MAP_ZOOM_HOME = 16;
    /**
     * When true, onCreate skips starting Mint and puts Google Analytics in dry-run mode, so hits
     * are built but not sent.
     */
    public static boolean isDebug = true;
    /**
     * Assigned at the start of onCreate and null before that, so getApp() must not be called
     * earlier.
     */
    private static UMApp app;
    private static final String PREFS_NAME = "citizen.prefs";
    public static boolean fromBackground;

    private DBHelper dbHelper;
    private SearchFilter searchFilter;
    private Prefs prefs;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();

        app = this;
        prefs = new Prefs(getSharedPreferences(PREFS_NAME, MODE_PRIVATE));

        // Applied before any other startup work so later resource lookups use the saved language.
        changeLocale(prefs.getLanguage());
        dbHelper = new DBHelper(this);
        if (!isDebug)
            Mint.initAndStartSession(this, getResources().getString(R.string.mint_key));
        else {
            GoogleAnalytics.getInstance(this).setDryRun(true);
        }

        try {
            // Reads the single persisted filter row with id 1; the four load calls then fill its
            // category, subcategory, zone and ward lists before any screen reads
            // getSearchFilter().
            searchFilter = app.getDbHelper().getById(SearchFilter.class, 1);
            searchFilter.loadCategories(this, false);
            searchFilter.loadSubCategories(this, false);
            searchFilter.loadZones();
            searchFilter.loadWards();
        } catch (SQLException e) {
            LogTag.e(e.getMessage());
            // A database failure here is rethrown unchecked, so the app stops starting instead of
            // running with no filter.
            throw new RuntimeException(e);
        }

        Picasso.Builder builder = new Picasso.Builder(this);
        builder.memoryCache(new LruCache(MAX_CACHE_SIZE));
        // Picasso accepts a singleton only once and throws if one already exists, so this must
        // stay the only place that sets it.
        Picasso.setSingletonInstance(builder.build());


        // Builds the tracker now because sendScreenView and sendEvent read mTracker directly and
        // would fail on null.
        getDefaultTracker();
    }

    /**
     * Creates the tracker on first call and returns that same instance afterwards; synchronized
     * keeps two threads from each building one. sendScreenView and sendEvent also call
     * dispatchLocalHits after each hit instead of waiting for a dispatch period.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.enableAutoActivityReports(this);
            analytics.enableAdvertisingIdCollection(true);
            analytics.setLocalDispatchPeriod(0);
            mTracker = analytics.newTracker(getString(R.string.google_analytics_id));
        }
        return mTracker;
    }

    public static UMApp getApp() {
        return app;
    }

    /**
     * Accepts letters, digits and ._%+- before the @, then letters, digits, dots or hyphens, then
     * a final dot and a 2 to 4 letter ending; an ending of five or more letters fails. The pattern
     * is compiled again on each call.
     */
    public boolean isValidEmail(EditText editEmail){
        Pattern ptr = Pattern.compile("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,4}$");
        boolean result = ptr.matcher(editEmail.getText().toString()).matches();

        if (!result) {
            return false;
        }
        return true;
    }

    public Prefs getPrefs() {
        return prefs;
    }
    /**
     * Takes a language code, sets both the JVM default locale and the resources configuration, and
     * is also used at startup with the saved language.
     */
    public void changeLocale(String locale) {
        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(locale);
        Locale.setDefault(conf.locale);
        res.updateConfiguration(conf, dm);
    }

    /**
     * For the saved language "gu" the same font is returned whatever which is; otherwise 4 is
     * bold, 3 semibold, 2 regular, 1 light, and any other value gives Typeface.DEFAULT. Each call
     * loads a new Typeface from assets.
     */
    public Typeface getTypeface(int which) {

        if (prefs.getLanguage().equals("gu")) {
            return Typeface.createFromAsset(getAssets(), "fonts/shruti.ttf");
        } else {
            if (which == 4)
                return Typeface.createFromAsset(getAssets(), "fonts/Proxima-Nova-Bold.ttf");
            else if (which == 3)
                return Typeface.createFromAsset(getAssets(), "fonts/Proxima-Nova-Semibold.ttf");
            else if (which == 2)
                return Typeface.createFromAsset(getAssets(), "fonts/Proxima-Nova-Regular.ttf");
            else if (which == 1) {
                return Typeface.createFromAsset(getAssets(), "fonts/Proxima-Nova-Light.ttf");
            }
        }
        return Typeface.DEFAULT;
    }


    public DBHelper getDbHelper() {
        return dbHelper;
    }

    public void setDbHelper(DBHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public SearchFilter getSearchFilter() {
        return searchFilter;
    }

    public void setSearchFilter() {
        try {
            SearchFilter dbSearchFilter = app.getDbHelper().getById(SearchFilter.class, 1);
        } catch (Exception e) {
        }
    }

    /**
     * Returns true when the filter range differs from the default window of the last seven days,
     * today plus six days back, compared by calendar day only. Example: if today is the 10th, a
     * range from the 4th to the 10th gives false, and one starting on the 3rd gives true.
     */
    public boolean isDateFiltered() {
        Calendar calendar = Calendar.getInstance();
        Date dateCurrent = calendar.getTime();
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        Date dateBefor = calendar.getTime();

        // A missing start or end means no date filter, and it also keeps compareDate from
        // receiving a null Date.
        if (this.searchFilter.getDateStart() == null || this.searchFilter.getDateEnd() == null) {
            return false;
        }

        SearchFilter filter = getApp().getSearchFilter();
        return (compareDate(filter.getDateStart(), dateBefor) != 0)
                || (compareDate(filter.getDateEnd(), dateCurrent) != 0);
    }

    /**
     * Multiplies by screen density and adds 0.5 so the cast rounds to nearest for positive values;
     * 3dp at density 1.5 gives 4.5 + 0.5 = 5 pixels.
     */
    public static int convertDipToPixels(float dip) {
        final float SCALE = UMApp.getApp().getResources()
                .getDisplayMetrics().density;
        return (int) (dip * SCALE + 0.5f);
    }

    /**
     * Returns 0 when both dates fall on the same year, month and day in the default time zone and
     * 1 otherwise, so it tests equality and never orders; times within the day are ignored.
     */
    public int compareDate(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        int y1 = cal1.get(Calendar.YEAR);
        int m1 = cal1.get(Calendar.MONTH);
        int d1 = cal1.get(Calendar.DAY_OF_MONTH);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int y2 = cal2.get(Calendar.YEAR);
        int m2 = cal2.get(Calendar.MONTH);
        int d2 = cal2.get(Calendar.DAY_OF_MONTH);
        System.out.println(cal2.get(Calendar.YEAR));
        return y1 == y2 && m1 == m2 && d1 == d2 ? 0 : 1;
    }

    /**
     * Returns the versionCode of this package from the package manager, wrapping the checked
     * lookup failure in a RuntimeException.
     */
    public static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Formats as two-digit day, abbreviated month and four-digit year, then 12-hour time with an
     * AM/PM marker; isBREAK puts a newline instead of a space between date and time. Month names
     * follow the default locale that changeLocale sets.
     */
    public String getStandardDate(Date date, boolean isBREAK) {
        SimpleDateFormat sdf;
        if (isBREAK) {
            sdf = new SimpleDateFormat("dd-MMM-yyyy\nhh:mm a", Locale.getDefault());
        } else {
            sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.getDefault());
        }
        return sdf.format(date);
    }

    public static String getIMEI(Context context) {
        TelephonyManager mTelephonyMgr;
        mTelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // Returns whatever TelephonyManager.getDeviceId gives, which needs the phone-state
        // permission at runtime.
        return mTelephonyMgr.getDeviceId();

    }

    /**
     * Upper-cases only the first character and leaves the rest untouched: "hello world" becomes
     * "Hello world". Null or empty input gives "".
     */
    public static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static String capitalizeAllWord(String s) {
        if (s == null || s.trim().length() == 0) {
            return "";
        }
        // The lookbehind splits after each space or hyphen and keeps the separator on the piece
        // before it, so "new delhi-east" becomes "new ", "delhi-", "east" and is rebuilt as "New
        // Delhi-East". Only first letters change; the rest keep their case.
        String[] arr = s.trim().split("(?<=[ -])");
        String text = "";
        for (int i = 0; i < arr.length; i++) {
            text = text
                    + Character.toUpperCase(arr[i].charAt(0))
                    + arr[i].substring(1);
        }
        return text;
    }

    /**
     * If the model string begins with the manufacturer string, exact case, only the model is
     * returned, capitalized; otherwise the capitalized manufacturer, a space and the model.
     * Manufacturer "maker" with model "maker M1" gives "Maker M1", and with model "M1" gives
     * "Maker M1" as well.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public boolean isValidPhoneNumberFormat(String phoneNumber) {
        // The whole string must be one or more digits, dots or plus signs in any order, so
        // "+91.98" passes while a space, hyphen or empty string fails; null input throws.
        if (!phoneNumber.matches("[0-9.+]+"))
            return false;
        else
            return true;
    }

    /**
     * Sums the measured height of every adapter row plus one divider between each pair of rows and
     * sets that as the list height. Example: three 100px rows with a 2px divider give 300 + 2 * 2
     * = 304.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes unspecified specs, so each row reports the height it wants
            // without width constraints.
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    public static void setGridViewHeightBasedOnChildren(GridView gridview, int colums) {
        ListAdapter listAdapter = gridview.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int row = 0;
        View view = null;
        // Only the first item is measured, so rows taller than it are cut off.
        int columnCount = colums;
        int size = listAdapter.getCount();
        // Only the first item is measured; all rows are assumed to have its height
        for (int i = 0; i < Math.min(1, size); i++) {
            view = listAdapter.getView(i, null, gridview);
            view.measure(0, 0);
            totalHeight = view.getMeasuredHeight();
        }
        // Rows are the item count divided by columns, rounded up: 7 items in 3 columns give 2 with
        // remainder 1, so 3 rows. With no more items than columns, row stays 0, so the height is
        // one item with no spacing added.
        if (size > columnCount) {
            row = size / columnCount;
            if ((size % columnCount) != 0) {
                row = row + 1;
            }
            totalHeight = totalHeight * row;
        }

        // Adds one grid_spacing dimension per counted row: 3 rows of 100px with 8px spacing give
        // 300 + 24 = 324.
        totalHeight = (int) (totalHeight +
                (row * UMApp.getApp().getResources().getDimension(R.dimen.grid_spacing))) ;

        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        params.height = totalHeight;
        gridview.setLayoutParams(params);
    }

    /**
     * Copies a successful login into Prefs and the local database. getUser() and its avatar URL
     * must be non-null, since their fields are read without checks.
     */
    public void setPreferenceValue(LoginResult loginResult) {
        Prefs prefs = UMApp.getApp().getPrefs();
        // Each upgrade counter is written only when the server sends a nonzero value, so a 0 keeps
        // the counter already stored.
        if (loginResult.getServerCategoryUpgrade() != 0) {
            prefs.setCategoryUpgradeCount(loginResult
                    .getServerCategoryUpgrade());
        }
        if (loginResult.getServerZoneUpgrade() != 0) {
            prefs.setZoneUpgradeCount(loginResult.getServerZoneUpgrade());
        }
        if (loginResult.getServerCitizenAclUpgrade() != 0) {
            prefs.setCitizenAclUpgradeCount(loginResult
                    .getServerCitizenAclUpgrade());
        }
        if (loginResult.getServerIssueStatusUpgrade() != 0) {
            prefs.setIssueStatusUpgradeCount(loginResult
                    .getServerIssueStatusUpgrade());
        }
        if (loginResult.getDepartmentUpgrade() != 0) {
            prefs.setDepartmentUpgradeCount(loginResult
                    .getDepartmentUpgrade());
        }
        if(loginResult.getServerChannelUpgrade()!=0){
            prefs.setChannelUpgradeCount(loginResult.getServerChannelUpgrade());
        }
        if (loginResult.getServer_checklist_upgrade() != 0) {
            prefs.setCHECKLIST_UPGRADE(loginResult.getServer_checklist_upgrade());
        }
        if(loginResult.getServer_swachta_que_upgrade()!=0){
            prefs.setSWACHHSURVEKSHAN_UPGRADE(loginResult.getServer_swachta_que_upgrade());
        }
        prefs.setUserGender(loginResult.getUser().getGender() == null ? "" :loginResult.getUser().getGender());
        prefs.setGpsAttendanceEnable(loginResult.isGpsAttendanceEnable());
        prefs.setRoadCheckingEnable(loginResult.isRoadCheckingEnable());
        prefs.setVideo_for_citizen_issue(loginResult.isVideoForCitizenIssue());
        prefs.setVideo_for_field_report(loginResult.isVideoForFieldReport());
        prefs.setUserMobileNumber(loginResult.getUser().getMobileNumber());
        prefs.setUserMobileNumberVerified(loginResult.isPhoneVerified());
        prefs.setVideo_for_rcf(loginResult.isVideoForRcf());

        prefs.setUserID(loginResult.getUser().getId());
        prefs.setUserRole(loginResult.getUser().getUserRole());
        prefs.setUserEmail(loginResult.getUser().getEmail());
        prefs.setUserAddress(loginResult.getUser().getAddress());
        prefs.setSessionId(loginResult.getUser().getAuth_token());
        prefs.setUserFirstname(loginResult.getUser().getFirstName());
        prefs.setUserLastname(loginResult.getUser().getLastName());
        prefs.setUserAvatar(loginResult.getUser().getAvatarUrl()
                .getThumb());
        prefs.setAPP_MASTER_ID(loginResult.getUser().getApp_master_id());
        prefs.setLogged(true);
        prefs.setSocialLogged(false);
        prefs.setProfileMissingAlertEnable(loginResult.isProfileMissingAlert());
        prefs.setIsPhotoRequiredCreateIssue(loginResult.isPhotoRequiredCreateIssue());
        prefs.setUserRWAOfficeId(loginResult.getUser().getRwaOfficeId());
        prefs.setUserRWAVerified(loginResult.getUser().isRwaVarified());
        prefs.setUserZoneName(loginResult.getUser().getZoneName());
        prefs.setUserWardName(loginResult.getUser().getWardName());
        prefs.setUserZoneId(loginResult.getUser().getZoneId());
        prefs.setUserWardId(loginResult.getUser().getWardId());
        prefs.setSecurityCode(loginResult.getUser().getSecurity_pin());
        // Each table group below is replaced only when the server list is non-null: its rows are
        // deleted, then refilled. A SQLException is printed and skipped, so later groups still run
        // and this table may be left empty or partly filled.
        if (loginResult.getCategories() != null) {
            try {
                // Subcategory and channel rows are cleared together with categories so no
                // subcategory or channel link survives from the old category set.
                UMApp.getApp().getDbHelper()
                        .deleteAll(Category.class);
                UMApp.getApp().getDbHelper()
                        .deleteAll(SubCategory.class);
                UMApp.getApp().getDbHelper()
                        .deleteAll(SubCategoryChannel.class);

                UMApp.getApp().getDbHelper()
                        .fillObjects(Category.class, loginResult.getCategories());
                for (int index = 0; index < loginResult.getCategories()
                        .size(); index++) {
                    UMApp.getApp().getDbHelper()
                            .fillObjects(SubCategory.class, loginResult
                                    .getCategories().get(index).getSubcategories());
                }
                // Store one SubCategoryChannel row per comma-separated channel id of each subcategory
                for (int index = 0; index < loginResult.getCategories()
                        .size(); index++) {
                    List<SubCategory> subcategories = loginResult.getCategories().get(index).getSubcategories();

                    if (subcategories != null) {
                        UMApp.getApp().getDbHelper().fillObjects(SubCategory.class, subcategories);

                        for (int subIndex = 0; subIndex < subcategories.size(); subIndex++) {
                            SubCategory subCategory = subcategories.get(subIndex);
                            if (subCategory != null && subCategory.getChannelIds() != null) {
                                // The comma split keeps each piece as it is, without trimming, so
                                // "1,2,3" gives three SubCategoryChannel rows with ids "1", "2"
                                // and "3".
                                List<String> listChannelIds = new ArrayList<String>(Arrays.asList(subCategory.getChannelIds().split(",")));
                                for (int channelIndex = 0; channelIndex < listChannelIds.size(); channelIndex++) {
                                    SubCategoryChannel subCategoryChannel = new SubCategoryChannel();
                                    subCategoryChannel.setSubCategory(subCategory);
                                    subCategoryChannel.setChannelId(listChannelIds.get(channelIndex));
                                    UMApp.getApp().getDbHelper()
                                            .fillObject(SubCategoryChannel.class, subCategoryChannel);
                                }
                            }
                        }
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }


        // Zones and their wards are replaced together, with each zone's wards stored after all
        // zones.
        if (loginResult.getZones() != null) {
            try {
                prefs.setLogged(true);
                UMApp.getApp().getDbHelper()
                        .deleteAll(Zone.class);
                UMApp.getApp().getDbHelper().deleteAll(Ward.class);
                UMApp.getApp().getDbHelper()
                        .fillObjects(Zone.class, loginResult.getZones());
                for (int index = 0; index < loginResult.getZones()
                        .size(); index++) {
                    UMApp.getApp()
                            .getDbHelper()
                            .fillObjects(
                                    Ward.class,
                                    loginResult
                                            .getZones().get(index)
                                            .getWards());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (loginResult.getIssuestatus() != null) {
            try {
                UMApp.getApp().getDbHelper()
                        .deleteAll(IssueStatus.class);
                UMApp.getApp()
                        .getDbHelper()
                        .fillObjects(IssueStatus.class,
                                loginResult.getIssuestatus());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (loginResult.getDepartments() != null) {
            try {

                UMApp.getApp().getDbHelper()
                        .deleteAll(Department.class);
                UMApp.getApp()
                        .getDbHelper()
                        .fillObjects(Department.class,
                                loginResult.getDepartments());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            // Unlike the other groups, a missing department list is logged, and the stored
            // departments are kept.
            LogTag.v("getDepartments null");
        }
        if(loginResult.getChannels()!=null){
            try {
                UMApp.getApp().getDbHelper()
                        .deleteAll(IssueChannel.class);
                UMApp.getApp()
                        .getDbHelper()
                        .fillObjects(IssueChannel.class,
                                loginResult.getChannels());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if(loginResult.getChecklists()!=null){
            try {
                UMApp.getApp().getDbHelper()
                        .deleteAll(Checklist.class);
                UMApp.getApp()
                        .getDbHelper()
                        .fillObjects(Checklist.class,
                                loginResult.getChecklists());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if(loginResult.getSwachtaqueupgrade()!=null){
            try {
                UMApp.getApp().getDbHelper()
                        .deleteAll(SwachhQuestions.class);
                UMApp.getApp()
                        .getDbHelper()
                        .fillObjects(SwachhQuestions.class,
                                loginResult.getSwachtaqueupgrade());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }


        // The menu list is saved only when present, so a login without one keeps the previous
        // list.
        if (loginResult.getAccessMenuList() != null) {
            prefs.setMenuList(loginResult.getAccessMenuList());
        }
    }

    /**
     * Encrypts with the key returned by CriptoHelper.SHA256() and a fresh 16-character random IV,
     * and returns the trimmed ciphertext followed by the IV, the layout getDecryption splits
     * apart. Every exception is printed and swallowed, so the result is "" when encryption fails.
     */
    public String getEncryption(String key){
        String encodedBytes = "";
        try {
            CriptoHelper criptoHelper = new CriptoHelper();

            String encriptionKey = CriptoHelper.SHA256();

            String intoVector = CriptoHelper.generateRandomIV(16);
            LogTag.v("iv Key  "+intoVector);
            encodedBytes = criptoHelper.encrypt(key, encriptionKey, intoVector);

            // The IV is appended to the ciphertext so the receiver can split it off
            encodedBytes = encodedBytes.trim()+intoVector.trim();
            LogTag.v("encryptedData "+encodedBytes);

        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e){
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedBytes;
    }

    /**
     * Reverse of getEncryption: uses the same SHA256() key and treats the last 16 characters as
     * the IV. IllegalBlockSizeException is passed on to the caller; every other failure gives "",
     * including input shorter than 16 characters, whose substring throws and lands in the generic
     * catch.
     */
    public String getDecryption(String key) throws IllegalBlockSizeException{

        String decryptKey = "";
        try {
            CriptoHelper criptoHelper = new CriptoHelper();

            String encriptionKey = CriptoHelper.SHA256();
            // The last 16 characters are the IV, the rest is the ciphertext
            String initVector = key.substring(key.length()-16,key.length());
            String encriptedData = key.substring(0,key.length()-16);
            decryptKey  = criptoHelper.decrypt(encriptedData,encriptionKey,initVector);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e){
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptKey;
    }

    public String decompress(String compressedText) throws IOException {
        // The text is turned into bytes with the platform default charset and then decoded from
        // Base64.
        byte[] compressedBytes = compressedText.getBytes();
        compressedBytes = Base64.decode(compressedBytes,Base64.DEFAULT);
        // The first 4 bytes are skipped before the gzip data
        if (compressedBytes.length > 4)
        {
            GZIPInputStream gzipStream = new GZIPInputStream(new ByteArrayInputStream(compressedBytes, 4, compressedBytes.length - 4));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            int number = 0;
            // Copies the gzip stream one byte at a time until read() returns -1, and the result is
            // decoded as UTF-8; corrupt gzip data throws IOException to the caller.
            while (number != -1) {
                number = gzipStream.read();
                if (number != -1) {
                    byteArrayOutputStream.write(number);
                }
            }
            gzipStream.close();
            byteArrayOutputStream.close();
            return new String(byteArrayOutputStream.toByteArray(),"UTF-8");
        }
        return "";
    }

    /**
     * Looks for an exact string match against the known icon URLs and returns the drawable at the
     * same index in bannerResID, or -1 when nothing matches; any difference, including the query
     * part, gives -1.
     */
    public int isInLocal(String icon){
        String[] bannerName = new String[11];
        bannerName[0] = "http://d3tan9ofpyr1hf.cloudfront.net/aco_citizen_sections/icons/5971/8f1f/1e8a/d67b/6400/0190/original/sdmc1.png?1501245775";
        bannerName[1] = "http://d3tan9ofpyr1hf.cloudfront.net/aco_citizen_sections/icons/5971/8fe3/1e8a/d67b/6400/019e/original/b.png?1501146908";
        bannerName[2] = "http://d3tan9ofpyr1hf.cloudfront.net/aco_citizen_sections/icons/5971/9091/1e8a/d67b/6400/01b8/original/002.png?1501146998";
        bannerName[3] = "http://d3tan9ofpyr1hf.cloudfront.net/aco_citizen_sections/icons/5971/9128/1e8a/d67b/6000/01ee/original/10.png?1501147445";
        bannerName[4] = "http://d3tan9ofpyr1hf.cloudfront.net/aco_citizen_sections/icons/5971/b89e/1e8a/d67b/6000/041a/original/12.png?1501147513";
        bannerName[5] = "http://d3tan9ofpyr1hf.cloudfront.net/aco_citizen_sections/icons/5971/b8c2/1e8a/d67b/6000/041d/original/21.png?1501147577";
        bannerName[6] = "http://d3tan9ofpyr1hf.cloudfront.net/aco_citizen_sections/icons/5971/bbb7/1e8a/d67b/6000/042f/original/ic_menu_faq.png?1501147663";
        bannerName[7] = "http://d3tan9ofpyr1hf.cloudfront.net/aco_citizen_sections/icons/597b/0e4c/1e8a/d667/9300/0829/original/dengue_2.png?1501236812";
        bannerName[8] = "http://d3tan9ofpyr1hf.cloudfront.net/aco_citizen_sections/icons/597b/2f27/1e8a/d667/9300/0a2c/original/MEAL.png?1501245223";
        bannerName[9] = "http://d3tan9ofpyr1hf.cloudfront.net/aco_citizen_sections/icons/5971/b975/1e8a/d67b/6400/0423/original/ic_menu_camera_gray.png?1500625537";
        bannerName[10] = "http://d3tan9ofpyr1hf.cloudfront.net/aco_citizen_sections/icons/5971/ba38/1e8a/d67b/6000/0425/original/feedback.png?1500625464";

        // Paired by position with bannerName, so both arrays must keep the same length and order.
        Integer[] bannerResID = {R.drawable.ic_menu_sdmc, R.drawable.ic_menu_helpline, R.drawable.ic_menu_complaint, R.drawable.ic_menu_whatsnearme, R.drawable.ic_menu_traffic, R.drawable.ic_menu_connectus, R.drawable.ic_menu_faqs, R.drawable.ic_menu_dengue, R.drawable.ic_menu_middaymeal, R.drawable.ic_menu_camera_gray, R.drawable.ic_menu_feedback};
        int length = bannerName.length;
        int position = -1;
        for(int x =0;x<length;x++){
            if(bannerName[x].equals(icon)){
                position = x;
                break;
            }
        }
        if(position == -1)
            return position;
        else
            return bannerResID[position];
    }

    public static Integer[] getIntroImages(){
        // A new array on each call, in the order the intro images are shown.
        return new Integer[]{R.drawable.ic_intro_01,R.drawable.ic_intro_02,R.drawable.ic_intro_07,R.drawable.ic_intro_04,R.drawable.ic_intro_06,R.drawable.ic_intro_08};
    }


    /**
     * Uses mTracker directly, which onCreate created. The screen name stays set on the tracker, so
     * later hits, including events from sendEvent, carry it until the next call.
     */
    public void sendScreenView(String screenName,Activity activity){
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder()
                .build());

        GoogleAnalytics.getInstance(activity).dispatchLocalHits();
    }

    public void sendEvent(String category,String event,Activity activity) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(event)
                .build());

        GoogleAnalytics.getInstance(activity).dispatchLocalHits();
    }

    public String getDefualtValue(String data, String defaultValue){
        // TextUtils.isEmpty already covers null, so null and "" both give defaultValue, while a
        // whitespace-only string such as " " is returned unchanged.
        if(data==null || TextUtils.isEmpty(data)){
            data = defaultValue;
        }
        return data;
    }
}
