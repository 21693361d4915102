/*
 * Lets the user pick one category, or one sub category under it, from an expandable list and hands
 * the choice back to the caller as an activity result. onCreate reads any earlier selection and
 * the last expanded group from the intent extras. initControls then sets up the toolbar and calls
 * initList, which loads categories and sub categories from the local database, optionally narrowed
 * to a list of channel ids. initList also wires click listeners that rewrite the shared selection
 * fields. The submit action returns those fields through setResult, but only once a non-zero
 * category id is set.
 */
package com.obmeno.citizen.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.adapter.SingleCategoryAdapter;
import com.obmeno.citizen.model.Category;
import com.obmeno.citizen.model.SubCategory;
import com.obmeno.citizen.model.SubCategoryChannel;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SelectCategoryActivity extends AppCompatActivity {

    private TextView tvActionBarTitle;
    private ExpandableListView elvCategory;

    /**
     * Category id 0 means nothing is selected yet, and onSubmitClick refuses to finish while it
     * stays 0.
     */
    private int category;
    private int subCategory;
    private String categoryName;
    private String subCategoryName;
    /**
     * Comma-separated channel ids; when null or empty, initList shows every category that passes
     * the version and role filters.
     */
    private String channelIds;
    private SingleCategoryAdapter mCategoryAdapter;
    /**
     * Position of the last clicked group, or -1 when none. It is returned as "expanded_group" and
     * read back in onCreate so the same group reopens next time.
     */
    private int expandedGroupPos = -1;
    /**
     * Tells whether the group at expandedGroupPos is currently open, so a second click on it
     * collapses it instead of reopening it.
     */
    private boolean isExpanded;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_category);

        // Keys that are absent leave the field defaults in place, so category stays 0 and
        // expandedGroupPos stays -1.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("category_id"))
                category = bundle.getInt("category_id");

            if (bundle.containsKey("sub_category_id"))
                subCategory = bundle.getInt("sub_category_id");

            if (bundle.containsKey("category_name"))
                categoryName = bundle.getString("category_name");

            if (bundle.containsKey("sub_category_name"))
                subCategoryName = bundle.getString("sub_category_name");

            if (bundle.containsKey("channel_ids"))
                channelIds = bundle.getString("channel_ids");

            if (bundle.containsKey("expanded_group"))
                expandedGroupPos = bundle.getInt("expanded_group");
        }


        initControls();
        UMApp.getApp().sendScreenView(getString(R.string.title_activity_select_category), this);
    }

    void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_close_white);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);

        elvCategory = findViewById(R.id.elvCategory);

        // Must run after tvActionBarTitle is looked up, because it sets that view's typeface and
        // text.
        onChangeLanguage();

        // If a query fails, the list gets no adapter and the user sees only a generic error
        // dialog.
        try {
            initList();
        } catch (SQLException e) {
            e.printStackTrace();
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.error_unknown))
                    .setPositiveButton(getString(R.string.ok), null)
                    .show();
        }
    }

    private void initList() throws SQLException {

        // Sub category lists are keyed by group position as a string ("0", "1", ...), so each key
        // must match the index of its category in requests.
        HashMap<String, List<SubCategory>> mSubRequestItems = new HashMap<>();
        List<Category> requests;
        // Every query below keeps a row only when min_version_300 <= appVersion <=
        // max_version_300.
        int appVersion = UMApp.getAppVersion(this);
        if (channelIds == null || TextUtils.isEmpty(channelIds)) {
            // The LIKE pattern keeps only categories whose user_role_str contains ",6," as a
            // substring.
            requests = UMApp.getApp().getDbHelper().getDao(Category.class).queryBuilder().where()
                    .le("min_version_300", appVersion)
                    .and().ge("max_version_300", appVersion)
                    .and().like("user_role_str", "%,6,%")
                    .query();
            for (int i = 0; i < requests.size(); i++) {
                List<SubCategory> subCategories = UMApp.getApp().getDbHelper().getDao(SubCategory.class).queryBuilder().where()
                        .le("min_version_300", appVersion)
                        .and().ge("max_version_300", appVersion)
                        .and().eq("parent_cat_id", requests.get(i).getCategoryId())
                        .query();
                // Every category gets an entry here, even an empty one, so a childless group acts
                // as a selectable category by itself.
                mSubRequestItems.put("" + i, subCategories);
            }
        } else {
            // The split strings are passed directly to the IN condition on channel_id.
            List<String> channelID = new ArrayList<>(Arrays.asList(channelIds.split(",")));
            requests = new ArrayList<>();

            List<Category> tempCategoryList = UMApp.getApp().getDbHelper().getDao(Category.class).queryBuilder().where()
                    .le("min_version_300", appVersion)
                    .and().ge("max_version_300", appVersion)
                    .and().like("user_role_str", "%,6,%")
                    .query();

            // Only keep categories that have sub categories in one of the given channels
            int listIndex = 0;
            // listIndex advances only when a category is kept, which keeps the map keys aligned
            // with positions in requests. For example, if the second of three categories has no
            // match, the third is stored under "1".
            for (int i = 0; i < tempCategoryList.size(); i++) {
                QueryBuilder<SubCategory, Integer> queryBuilder = (QueryBuilder) UMApp.getApp().getDbHelper().getDao(SubCategory.class).queryBuilder();
                queryBuilder.where().le("min_version_300", appVersion)
                        .and().ge("max_version_300", appVersion)
                        .and().eq("parent_cat_id", tempCategoryList.get(i).getCategoryId());

                QueryBuilder<SubCategoryChannel, Integer> subCategoryChannelIntegerQueryBuilder = (QueryBuilder) UMApp.getApp().getDbHelper().getDao(SubCategoryChannel.class).queryBuilder();

                subCategoryChannelIntegerQueryBuilder.where().in("channel_id", channelID);
                // The join restricts sub categories to those with a channel row in the given ids.
                // distinct stops one sub category from appearing twice when it belongs to several
                // of those channels.
                queryBuilder.join(subCategoryChannelIntegerQueryBuilder.distinct());
                queryBuilder.distinct();
                List<SubCategory> subCategories = queryBuilder.query();

                if (subCategories != null && subCategories.size() > 0) {
                    mSubRequestItems.put("" + listIndex++, subCategories);
                    requests.add(tempCategoryList.get(i));
                }
            }
        }

        mCategoryAdapter = new SingleCategoryAdapter(this, requests, mSubRequestItems);
        elvCategory.setAdapter(mCategoryAdapter);
        // Clears any selection state in the adapter before the earlier choice is restored below.
        mCategoryAdapter.setAllSelected(false);

        elvCategory.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                int childCount = 0;
                if (mSubRequestItems.get("" + groupPosition) != null)
                    childCount = mSubRequestItems.get("" + groupPosition).size();
                // A group without children is the selection itself, so the sub category id is
                // reset to 0 and its name to null.
                if (childCount == 0) {
                    category = requests.get(groupPosition).getCategoryId();
                    subCategory = 0;
                    categoryName = requests.get(groupPosition).getName();
                    subCategoryName = null;
                    mCategoryAdapter.toogle(groupPosition);
                }

                // Always collapses the previously expanded group first, which keeps at most one
                // group open.
                if (expandedGroupPos != -1) {
                    elvCategory.collapseGroup(expandedGroupPos);
                }
                // Clicking the same open group twice closes it. For example, a first click on
                // group 2 expands it and sets isExpanded, and a second click collapses it and
                // clears the flag.
                if (groupPosition == expandedGroupPos && isExpanded) {
                    elvCategory.collapseGroup(groupPosition);
                    isExpanded = false;
                } else {
                    elvCategory.expandGroup(groupPosition);
                    isExpanded = true;
                }
                expandedGroupPos = groupPosition;
                return true;
            }
        });

        elvCategory.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                category = requests.get(groupPosition).getCategoryId();
                subCategory = mSubRequestItems.get("" + groupPosition).get(childPosition).getSubCategoryId();
                categoryName = requests.get(groupPosition).getName();
                subCategoryName = mSubRequestItems.get("" + groupPosition).get(childPosition).getName();
                mCategoryAdapter.toogle(groupPosition, childPosition);
                // Returns false so the list still performs its default child-click handling after
                // the selection fields are updated.
                return false;
            }
        });

        // Mark the previously selected sub category
        for (int i = 0; i < requests.size(); i++) {
            // Restores the earlier choice by finding the category with the stored id, then the sub
            // category with the stored sub category id. The match is flagged as filtered and
            // toggled in the adapter.
            if (requests.get(i).getCategoryId() == category) {
                for (int j = 0; j < mSubRequestItems.get("" + i).size(); j++) {
                    if (mSubRequestItems.get("" + i).get(j).getSubCategoryId() == subCategory) {
                        mSubRequestItems.get("" + i).get(j).setFiltered(true);
                        mCategoryAdapter.toogle(i, j);
                        break;
                    }
                }
            }
        }


        // Reopens the group restored from the extras and scrolls the list to it.
        if (expandedGroupPos != -1) {
            elvCategory.expandGroup(expandedGroupPos);
            isExpanded = true;
            elvCategory.setSelectedGroup(expandedGroupPos);
        }
    }

    void onChangeLanguage() {
        Typeface typeface = UMApp.getApp().getTypeface(3);
        tvActionBarTitle.setTypeface(typeface);
        tvActionBarTitle.setText(getString(R.string.title_activity_select_category));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The close icon leaves the screen without setting a result, so the caller keeps its
            // previous choice.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_submit:
                onSubmitClick();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    void onSubmitClick() {
        if (category == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.alert_select_category))
                    .setPositiveButton(getString(R.string.ok), null);
            builder.create().show();
            return;
        }
        // The result uses the same keys that onCreate reads, so the caller can pass them straight
        // back in to restore this selection.
        Intent intent = new Intent();
        intent.putExtra("category_id", category);
        intent.putExtra("sub_category_id", subCategory);
        intent.putExtra("category_name", categoryName);
        intent.putExtra("sub_category_name", subCategoryName);
        intent.putExtra("expanded_group", expandedGroupPos);
        setResult(RESULT_OK, intent);
        finish();
    }
}
