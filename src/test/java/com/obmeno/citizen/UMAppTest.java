/*
 * Robolectric tests of UMApp. Each test fetches the application Robolectric started for it through
 * app(). They check, in turn: the state at start-up (the shared search filter, the saved
 * preferences and the font lookup); how a parsed login response is written into Prefs and the
 * database, and that a later response with null lists keeps the stored rows; when the search
 * filter's dates count as filtered; capitalize; and the static helpers that size a ListView or
 * GridView to fit its rows.
 */
package com.obmeno.citizen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.obmeno.citizen.db.DBHelper;
import com.obmeno.citizen.model.Category;
import com.obmeno.citizen.model.Department;
import com.obmeno.citizen.model.IssueStatus;
import com.obmeno.citizen.model.SearchFilter;
import com.obmeno.citizen.model.SubCategory;
import com.obmeno.citizen.model.SubCategoryChannel;
import com.obmeno.citizen.model.Ward;
import com.obmeno.citizen.model.Zone;
import com.obmeno.citizen.network.result.LoginResult;
import com.obmeno.citizen.utils.Prefs;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UMAppTest {

    /**
     * Login response with known counts. There are two categories and three sub-categories. Their
     * channel_id lists "1,2", "2" and "1" give 2 + 1 + 1 = 4 channel rows. There are two zones
     * with 3 wards between them. The user has role 6, which appears only in the role list ",6," of
     * the first category.
     */
    static final String LOGIN_JSON = "{\"success\":true,"
            + "\"server_category_upgrade\":3,\"server_zone_upgrade\":2,\"is_gps_attendance_enable\":true,"
            + "\"user\":{\"_id\":\"u1\",\"email\":\"asha@example.org\",\"first_name\":\"Asha\",\"last_name\":\"Rao\","
            + "\"auth_token\":\"tok-1\",\"user_role\":6,\"gender\":\"F\",\"mobile_number\":\"9800000001\","
            + "\"avatar_url\":{\"thumb\":\"http://127.0.0.1/a.png\"},\"zone_id\":\"z1\",\"ward_id\":\"w1\"},"
            + "\"categories\":["
            + "{\"cat_id\":10,\"name\":\"Roads\",\"min_version_300\":\"0\",\"max_version_300\":\"9\",\"user_role_str\":\",6,\","
            + "\"subcategories\":[{\"cat_id\":101,\"parent_cat_id\":10,\"name\":\"Pothole\",\"min_version_300\":\"0\",\"max_version_300\":\"9\",\"channel_id\":\"1,2\"},"
            + "{\"cat_id\":102,\"parent_cat_id\":10,\"name\":\"Lights\",\"min_version_300\":\"0\",\"max_version_300\":\"9\",\"channel_id\":\"2\"}]},"
            + "{\"cat_id\":20,\"name\":\"Water\",\"min_version_300\":\"0\",\"max_version_300\":\"9\",\"user_role_str\":\",7,\","
            + "\"subcategories\":[{\"cat_id\":201,\"parent_cat_id\":20,\"name\":\"Leak\",\"min_version_300\":\"0\",\"max_version_300\":\"9\",\"channel_id\":\"1\"}]}],"
            + "\"zones\":[{\"_id\":\"z1\",\"name\":\"North\",\"wards\":[{\"_id\":\"w1\",\"name\":\"Ward 1\",\"parent_id\":\"z1\"},"
            + "{\"_id\":\"w2\",\"name\":\"Ward 2\",\"parent_id\":\"z1\"}]},"
            + "{\"_id\":\"z2\",\"name\":\"South\",\"wards\":[{\"_id\":\"w3\",\"name\":\"Ward 3\",\"parent_id\":\"z2\"}]}],"
            + "\"issuestatus\":[{\"code\":1,\"name\":\"Open\"},{\"code\":2,\"name\":\"Closed\"}],"
            + "\"departments\":[{\"_id\":\"d1\",\"name\":\"Health\"}],"
            + "\"channels\":[{\"filtered\":true},{\"filtered\":true}],"
            + "\"checklists\":[{\"inspection_area_name\":\"Kitchen\"}],"
            + "\"swachta_que_upgrade\":[{},{}],"
            + "\"access_menu_list\":[{\"id\":\"m1\",\"name\":\"Complaints\"}]}";

    /**
     * The application is cast to UMApp, so the tests can call its own methods on it.
     */
    private UMApp app() {
        return (UMApp) RuntimeEnvironment.getApplication();
    }

    @Test
    public void appStarts() throws Exception {
        UMApp app = app();
        assertSame(app, UMApp.getApp());
        SearchFilter filter = app.getSearchFilter();
        assertEquals(1, filter.getId());
        // The filter must already be stored under id 1, not just held in memory.
        assertNotNull(app.getDbHelper().getById(SearchFilter.class, 1));
        assertNotNull(filter.getCategories());
        assertNotNull(filter.getSubCategories());
        assertNotNull(filter.getZones());
        assertNotNull(filter.getWards());
        assertEquals(app.getPrefs().getLanguage(), Locale.getDefault().getLanguage());

        // Index 0 returns Typeface.DEFAULT itself, while the other indexes load font files. Index
        // 4 is the bold face, the one TypefaceTextView picks for bold text.
        assertSame(Typeface.DEFAULT, app.getTypeface(0));
        assertNotSame(Typeface.DEFAULT, app.getTypeface(1));
        String bold = shadowOf(app.getTypeface(4)).getFontDescription().getFamilyName();
        assertTrue(bold, bold.endsWith("Proxima-Nova-Bold.ttf"));
        // Changing the saved language to "gu" changes which file the same index loads, so the
        // language is read on each lookup.
        app.getPrefs().setLanguage("gu");
        String gujarati = shadowOf(app.getTypeface(4)).getFontDescription().getFamilyName();
        assertTrue(gujarati, gujarati.endsWith("shruti.ttf"));
    }

    @Test
    public void loginResponseIsStored() throws Exception {
        UMApp app = app();
        DBHelper db = app.getDbHelper();
        app.setPreferenceValue(new Gson().fromJson(LOGIN_JSON, LoginResult.class));

        Prefs prefs = app.getPrefs();
        assertTrue(prefs.isLogged());
        assertEquals("u1", prefs.getUserID());
        assertEquals("asha@example.org", prefs.getUserEmail());
        assertEquals("tok-1", prefs.getSessionId());
        assertEquals(3, prefs.getCategoryUpgradeCount());
        assertTrue(prefs.isGpsAttendanceEnable());
        assertEquals("Complaints", prefs.getMenuList().get(0).getName());
        assertEquals(2, db.getAll(Category.class).size());
        assertEquals(3, db.getAll(SubCategory.class).size());
        // Four channel rows are expected, one for each id in the sub-categories' comma-separated
        // channel_id lists.
        assertEquals(4, db.getAll(SubCategoryChannel.class).size());
        assertEquals(2, db.getAll(Zone.class).size());
        assertEquals(3, db.getAll(Ward.class).size());
        assertEquals(2, db.getAll(IssueStatus.class).size());
        assertEquals(1, db.getAll(Department.class).size());

        // role 6 sees only the category whose role list holds it, with its two sub-categories
        SearchFilter filter = app.getSearchFilter();
        // Only the Roads category should pass the filter for role 6, because Water's role list
        // holds 7 instead.
        filter.loadCategories(app, true);
        filter.loadSubCategories(app, true);
        assertEquals(1, filter.getCategories().size());
        assertEquals("Roads", filter.getCategories().get(0).getName());
        assertEquals(2, filter.getSubCategories().size());

        // a response whose lists are null leaves the stored rows as they were
        app.setPreferenceValue(new Gson().fromJson(
                "{\"success\":true,\"server_category_upgrade\":0,\"user\":{\"_id\":\"u1\",\"avatar_url\":{}}}",
                LoginResult.class));
        // The stored upgrade count stays at 3 even though this response sends 0.
        assertEquals(3, prefs.getCategoryUpgradeCount());
        assertEquals(2, db.getAll(Category.class).size());
        assertEquals(3, db.getAll(Ward.class).size());
        // The menu list saved from the first response is kept as well.
        assertEquals(1, prefs.getMenuList().size());
    }

    @Test
    public void dateFilterComparesCalendarDaysOfTheDefaultRange() {
        UMApp app = app();
        SearchFilter filter = app.getSearchFilter();
        // A fresh filter is not date filtered.
        assertFalse(app.isDateFiltered());

        Calendar calendar = Calendar.getInstance();
        // The end date is today and the start is 6 days earlier, a span of seven calendar days,
        // which still counts as unfiltered.
        filter.setDateEnd(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        filter.setDateStart(calendar.getTime());
        assertFalse(app.isDateFiltered());

        // Moving the start one more day back, to 7 days before the end, makes the range count as
        // filtered.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        filter.setDateStart(calendar.getTime());
        assertTrue(app.isDateFiltered());
    }

    @Test
    public void capitalizeChangesOnlyTheFirstLetter() {
        // Null and empty input both give an empty string, never null.
        assertEquals("", UMApp.capitalize(null));
        assertEquals("", UMApp.capitalize(""));
        assertEquals("North zone", UMApp.capitalize("north zone"));
        // Letters after the first are left as they are, so an all-capital word is unchanged.
        assertEquals("NORTH", UMApp.capitalize("NORTH"));
    }

    @Test
    public void listAndGridHeightsFollowTheirRows() {
        UMApp app = app();
        ListView list = new ListView(app);
        // The starting height of 10 is only a placeholder, which the helper must replace.
        list.setLayoutParams(new ViewGroup.LayoutParams(100, 10));
        list.setDividerHeight(2);
        list.setAdapter(rows(3));
        UMApp.setListViewHeightBasedOnChildren(list);
        // Three rows of 50 px plus the 2 px divider between each pair of rows: 150 + 4 = 154.
        assertEquals(3 * 50 + 2 * 2, list.getLayoutParams().height);

        GridView grid = new GridView(app);
        grid.setLayoutParams(new ViewGroup.LayoutParams(100, 10));
        grid.setAdapter(rows(7));
        UMApp.setGridViewHeightBasedOnChildren(grid, 3);
        int spacing = (int) app.getResources().getDimension(R.dimen.grid_spacing);
        // Seven items in 3 columns make 3 rows. The expected height is 3 × 50, plus the
        // grid_spacing dimension counted once per row.
        assertEquals(3 * 50 + 3 * spacing, grid.getLayoutParams().height);

        grid.setAdapter(rows(2));
        UMApp.setGridViewHeightBasedOnChildren(grid, 3);
        // Two items fit in one row, and the expected height is just that row's 50 px, with no
        // spacing added.
        assertEquals(50, grid.getLayoutParams().height);
    }

    /**
     * The adapter holds count null strings. Its getView ignores them and returns a bare View with
     * a minimum height of 50, so every measured row is 50 px tall.
     */
    private ArrayAdapter<String> rows(int count) {
        return new ArrayAdapter<String>(app(), 0, new String[count]) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = new View(getContext());
                row.setMinimumHeight(50);
                return row;
            }
        };
    }
}
