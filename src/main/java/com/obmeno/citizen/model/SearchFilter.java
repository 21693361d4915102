/*
 * Holds the issue search settings: a date window, a sort order and flags for which filter groups
 * are narrowed, along with lists of the categories, subcategories, zones, wards and issue channels
 * now selected. The selection itself lives in the database, where each of those tables has a
 * filtered column. The load methods read back the rows where that column is true into the
 * in-memory lists. reset marks every row filtered again, restores a seven-day window and the
 * default sort, then reloads every list so the flags, rows and lists agree.
 */
package com.obmeno.citizen.model;

import android.content.Context;

import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.db.DBHelper;
import com.obmeno.citizen.utils.LogTag;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@DatabaseTable
public class SearchFilter {
    /**
     * The default sort, restored by reset and tested by isDefault; SORT_NEARBY, 2, is the other
     * sort value defined here.
     */
    public static final int SORT_RECENT = 0;
    public static final int SORT_NEARBY = 2;
    private static final long ONE_DAY = (1000 * 60 * 60 * 24);

    @DatabaseField(columnName = "id", generatedId = true)
    @SerializedName("id")
    @Expose
    private int id;

    /**
     * Both dates use ORMLite's DATE type; reset and resetDates set them to a seven-day window
     * ending now.
     */
    @DatabaseField(columnName = "dateEnd", dataType = DataType.DATE)
    @SerializedName("dateEnd")
    @Expose
    private Date dateEnd;

    @DatabaseField(columnName = "dateStart", dataType = DataType.DATE)
    @SerializedName("dateStart")
    @Expose
    private Date dateStart;



    @DatabaseField(columnName = "sortType")
    @SerializedName("sortType")
    @Expose
    private int sortType = SORT_RECENT;

    /**
     * These three flags, together with sortType, decide isDefault; reset clears them and only
     * their setters set them.
     */
    @DatabaseField(columnName = "categoryFiltered")
    @Expose
    @SerializedName("categoryFiltered")
    private boolean categoryFiltered = false;

    @DatabaseField(columnName = "zoneFiltered")
    @Expose
    @SerializedName("zoneFiltered")
    private boolean zoneFiltered = false;

    @DatabaseField(columnName = "changed")
    @Expose
    @SerializedName("changed")
    private boolean changed;


    @DatabaseField(columnName = "dateFiltered")
    @Expose
    @SerializedName("dateFiltered")
    private boolean dateFiltered = false;


    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /**
     * Null until loadCategories, reset or setCategories has run.
     */
    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public Date getDateStart() {
        return dateStart;
    }

    public void setDateStart(Date dateStart) {
        this.dateStart = dateStart;
    }

    public Date getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(Date dateEnd) {
        this.dateEnd = dateEnd;
    }

    /**
     * These lists carry no ORMLite or Gson annotations, so they are neither stored nor serialized
     * and must be rebuilt through the load methods after the object is read back.
     */
    private List<Category> categories;
    private List<SubCategory> subCategories;
    private List<Ward> wards;
    private List<Zone> zones;
    private List<IssueChannel> issueChannels;

    /**
     * Loads categories whose version range contains the installed app version (min_version_300 <=
     * version <= max_version_300), whose filtered column is true and whose user_role_str contains
     * the role wrapped in commas. With role 3 the pattern is "%,3,%", which matches ",1,3," but
     * not ",13,", so stored role lists need a comma at both ends. When isAllIssue is false the
     * fixed value 6 replaces the saved role.
     */
    public void loadCategories(Context context, boolean isAllIssue) {
        try {
            int versionCode = UMApp.getAppVersion(context);
            if (isAllIssue) {
                categories = UMApp.getApp().getDbHelper().getDao(Category.class).queryBuilder()
                        .where().le("min_version_300", versionCode)
                        .and().ge("max_version_300", versionCode)
                        .and().like("user_role_str", "%," + UMApp.getApp().getPrefs().getUserRole() + ",%")
                        .and().eq("filtered", true).query();
            } else {
                categories = UMApp.getApp().getDbHelper().getDao(Category.class).queryBuilder()
                        .where().le("min_version_300", versionCode)
                        .and().ge("max_version_300", versionCode)
                        .and().like("user_role_str", "%,6,%")
                        .and().eq("filtered", true).query();
            }
        } catch (SQLException ex) {
            // A query failure is logged and rethrown unchecked, so it reaches the caller instead
            // of leaving categories stale.
            LogTag.e(ex.getMessage());
            throw new RuntimeException(ex);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Subtracting 7 from DAY_OF_MONTH keeps the time of day and rolls across month ends, so 10:00
     * on the 15th gives a start of 10:00 on the 8th. A failed write throws SQLException out of
     * this method.
     */
    public void reset(Context context, boolean isAllIssue) throws SQLException {
        Calendar calendar = Calendar.getInstance();
        dateEnd = calendar.getTime();
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        dateStart = calendar.getTime();

        sortType = SORT_RECENT;
        dateFiltered = false;
        categoryFiltered = false;
        zoneFiltered = false;

        DBHelper dbHelper = UMApp.getApp().getDbHelper();

        // Each loop writes back only rows whose filtered flag is false, so rows that are already
        // selected cost no database write.
        for (Category category : UMApp.getApp().getDbHelper().getAll(Category.class)) {
            if (category.isFiltered()) {
                continue;
            }
            category.setFiltered(true);
            dbHelper.createOrUpdate(category);
        }

        for (SubCategory subCategory : UMApp.getApp().getDbHelper().getAll(SubCategory.class)) {
            if (subCategory.isFiltered()) {
                continue;
            }
            subCategory.setFiltered(true);
            dbHelper.createOrUpdate(subCategory);
        }

        for (Zone zone : UMApp.getApp().getDbHelper().getAll(Zone.class)) {
            if (zone.isFiltered()) {
                continue;
            }
            zone.setFiltered(true);
            dbHelper.createOrUpdate(zone);
        }

        for (Ward ward : UMApp.getApp().getDbHelper().getAll(Ward.class)) {
            if (ward.isFiltered()) {
                continue;
            }
            ward.setFiltered(true);
            dbHelper.createOrUpdate(ward);
        }

        // Issue channels get the same treatment and are reloaded inside this call.
        resetSelectedIssueChannels();

        // The lists are reloaded only after every table is updated, so they see all rows as
        // selected; categories and subcategories are still limited by version and role.
        loadCategories(context, isAllIssue);
        loadSubCategories(context, isAllIssue);
        loadZones();
        loadWards();
    }

    public void resetSelectedIssueChannels() throws SQLException {

        DBHelper dbHelper = UMApp.getApp().getDbHelper();
        for (IssueChannel issueChannel : dbHelper.getAll(IssueChannel.class)) {
            if (issueChannel.isFiltered()) {
                continue;
            }
            issueChannel.setFiltered(true);
            dbHelper.createOrUpdate(issueChannel);
        }
        loadIssueChannel();
    }

    /**
     * Resets only the window; dateFiltered and the other settings stay as they are.
     */
    public void resetDates() {
        Calendar calendar = Calendar.getInstance();
        dateEnd = calendar.getTime();
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        dateStart = calendar.getTime();
    }

    /**
     * Dates and lists are not consulted; a filter with sortType SORT_NEARBY and no flags set still
     * reports false.
     */
    public boolean isDefault() {
        return sortType == SORT_RECENT && !categoryFiltered && !zoneFiltered && !dateFiltered;
    }

    public List<SubCategory> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(List<SubCategory> subCategories) {
        this.subCategories = subCategories;
    }


    /**
     * The parent categories are chosen by version and role only, not by their filtered column. For
     * each parent, a query adds the subcategories in version range whose parent_cat_id equals that
     * parent's getCategoryId and whose filtered column is true. A selected subcategory therefore
     * stays listed even when its parent category is deselected.
     */
    public void loadSubCategories(Context context, boolean isAllIssue) {
        try {

            if (subCategories == null) {
                subCategories = new ArrayList<>();
            }
            // The list is cleared in place rather than replaced, so a list handed in through
            // setSubCategories is emptied and refilled.
            subCategories.clear();
            int versionCode = UMApp.getAppVersion(context);
            List<Category> parentCategories;
            if (isAllIssue) {
                parentCategories = UMApp.getApp().getDbHelper().getDao(Category.class).queryBuilder()
                        .where().le("min_version_300", versionCode)
                        .and().ge("max_version_300", versionCode)
                        .and().like("user_role_str", "%," + UMApp.getApp().getPrefs().getUserRole() + ",%")
                        .query();
            } else {
                parentCategories = UMApp.getApp().getDbHelper().getDao(Category.class).queryBuilder()
                        .where().le("min_version_300", versionCode)
                        .and().ge("max_version_300", versionCode)
                        .and().like("user_role_str", "%,6,%")
                        .query();
            }
            // One query runs per parent, so ten matching parents cost ten subcategory queries.
            for (int index = 0; index < parentCategories.size(); index++) {
                List<SubCategory> list = UMApp.getApp().getDbHelper().getDao(SubCategory.class).queryBuilder()
                        .where().le("min_version_300", versionCode)
                        .and().ge("max_version_300", versionCode)
                        .and().eq("parent_cat_id", parentCategories.get(index).getCategoryId())
                        .and().eq("filtered", true)
                        .query();
                subCategories.addAll(list);
            }
        } catch (Exception e) {
            LogTag.e(e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * On failure the stack trace is printed and zones keeps its previous value, which may still be
     * null; loadWards and loadIssueChannel behave the same way.
     */
    public void loadZones() {
        try {
            zones = UMApp.getApp().getDbHelper().getDao(Zone.class).queryBuilder()
                    .where().eq("filtered", true)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void loadWards() {
        try {
            wards = UMApp.getApp().getDbHelper().getDao(Ward.class).queryBuilder()
                    .where().eq("filtered", true)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void loadIssueChannel() {
        try {
            issueChannels = UMApp.getApp().getDbHelper().getDao(IssueChannel.class).queryBuilder()
                    .where().eq("filtered", true)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<Ward> getWards() {
        return wards;
    }

    public void setWards(List<Ward> wards) {
        this.wards = wards;
    }

    public List<Zone> getZones() {
        return zones;
    }

    public void setZones(List<Zone> zones) {
        this.zones = zones;
    }

    public boolean isCategoryFiltered() {
        return categoryFiltered;
    }

    public void setCategoryFiltered(boolean categoryFiltered) {
        this.categoryFiltered = categoryFiltered;
    }

    public boolean isZoneFiltered() {
        return zoneFiltered;
    }

    public void setZoneFiltered(boolean zoneFiltered) {
        this.zoneFiltered = zoneFiltered;
    }


    public boolean isDateFiltered() {
        return dateFiltered;
    }

    public void setDateFiltered(boolean dateFiltered) {
        this.dateFiltered = dateFiltered;
    }

    public List<IssueChannel> getIssueChannels() {
        return issueChannels;
    }

    public void setIssueChannels(List<IssueChannel> issueChannels) {
        this.issueChannels = issueChannels;
    }

    /**
     * Queries the table on every call instead of returning the cached wards list, so it reflects
     * selections made since loadWards ran. On failure it returns an empty list, never null.
     */
    public List<Ward> getSelectedWard() {
        List<Ward> array_wards = new ArrayList<>();
        try {
            array_wards.addAll(UMApp.getApp().getDbHelper().getDao(Ward.class).queryBuilder()
                    .where().eq("filtered", true)
                    .query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return array_wards;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
