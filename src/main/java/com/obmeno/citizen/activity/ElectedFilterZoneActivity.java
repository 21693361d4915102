/*
 * Shows every zone from the local database as a group in an expandable list, each with its wards
 * found by parent_id. Applying the filter saves every group from index 1 on, and all its wards,
 * back to the database. It then returns the adapter's selection string, the number of wards marked
 * filtered and, when exactly one is marked, that ward's name. An empty selection shows an alert
 * and keeps the screen open.
 */
package com.obmeno.citizen.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.adapter.ZoneAdapter;
import com.obmeno.citizen.model.Ward;
import com.obmeno.citizen.model.Zone;
import com.obmeno.citizen.utils.LogTag;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class ElectedFilterZoneActivity extends AppCompatActivity {


    /**
     * Result extra keys; the name extra is only present when exactly one ward is filtered.
     */
    public static final String EXTRA_WARD_COUNT = "extra_ward_count";
    public static final String EXTRA_WARD_NAME = "extra_ward_name";

    private ZoneAdapter mZoneAdapter;
    private TextView tvActionBarTitle;
    private ExpandableListView elvZone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_zone);

        initControls();
    }

    /**
     * Sets up the toolbar with a close icon, the title and the list. A database failure while
     * loading shows a generic error dialog instead of closing the screen.
     */
    void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_close_white);

        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        elvZone = findViewById(R.id.elvZone);

        onChangeLanguage();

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

    /**
     * Applies the typeface UMApp returns for 3 to the title and sets the title text.
     */
    void onChangeLanguage() {
        Typeface typeface = UMApp.getApp().getTypeface(3);
        tvActionBarTitle.setTypeface(typeface);
        tvActionBarTitle.setText(getString(R.string.title_activity_filter_zone));
    }

    /**
     * Builds the child map keyed by one-based strings: with two zones, key "1" holds the first
     * zone's wards and "2" the second's, and "0" maps to null. Each zone costs one ward query.
     */
    private void initList() throws SQLException {
        HashMap<String, List<Ward>> mChildList = new HashMap<>();

        List<Zone> zoneList = UMApp.getApp().getDbHelper().getAll(Zone.class);

        for (int i = 1; i < zoneList.size() + 1; i++) {

            Zone z = zoneList.get(i - 1);
            List<Ward> mWardList = UMApp.getApp().getDbHelper().getDao(Ward.class).
                    queryBuilder().where().eq("parent_id", z.getZoneId()).query();
            mChildList.put("" + i, mWardList);
        }

        mChildList.put("0", null);

        mZoneAdapter = new ZoneAdapter(this, zoneList, mChildList);
        elvZone.setAdapter(mZoneAdapter);

        // Expands one group per zone, indexes 0 to the zone count minus one, so lists start fully
        // open.
        for (int i = 0; i < zoneList.size(); i++)
            elvZone.expandGroup(i);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Accepts only when the adapter's selection string is non-empty.
     */
    public void onApplyFilterClick(View v) {
        if (!TextUtils.isEmpty(mZoneAdapter.getString())) {
            int wardCount = 0;
            String firstWardName = "";
            // Starts at group 1, so group 0 is neither saved nor counted.
            for (int i = 1; i < mZoneAdapter.getGroupCount(); i++) {
                try {

                    UMApp.getApp().getDbHelper().createOrUpdate(mZoneAdapter.getGroup(i));
                    for (int j = 0; j < mZoneAdapter.getChildrenCount(i); j++) {
                        UMApp.getApp().getDbHelper().createOrUpdate(mZoneAdapter.getChild(i, j));

                        Ward ward = mZoneAdapter.getChild(i, j);
                        // Wards are counted in list order, so firstWardName is the first filtered
                        // ward met; with three filtered wards the count is 3 and no name extra is
                        // sent.
                        if (ward.isFiltered()) {
                            wardCount++;

                            if (wardCount == 1)
                                firstWardName = ward.getName();
                        }
                    }
                } catch (SQLException e) {
                    LogTag.e(e.getMessage());
                    // A failed save aborts with a RuntimeException rather than returning a partial
                    // result.
                    throw new RuntimeException(e);
                }
            }

            Intent intent = new Intent();
            intent.putExtra("zone_selection", mZoneAdapter.getString());
            intent.putExtra(EXTRA_WARD_COUNT, wardCount);
            if (wardCount == 1)
                intent.putExtra(EXTRA_WARD_NAME, firstWardName);

            setResult(RESULT_OK, intent);
            finish();

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.alert_select_zone))
                    .setPositiveButton(getString(R.string.ok), null);
            builder.create().show();
        }
    }
}
