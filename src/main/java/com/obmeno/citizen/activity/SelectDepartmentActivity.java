/*
 * Lets the user pick a department, or a sub department under it, from an expandable list and
 * returns the choice to the caller as an activity result. onCreate reads an earlier selection and
 * the is_only_department flag from the extras. initControls sets up the toolbar and calls
 * initList, which loads every department and, unless the flag is set, each department's sub
 * departments. initList hands the lists to the adapter, wires click listeners that overwrite the
 * shared selection fields, and expands all groups. The enlarged submit action returns the fields
 * only once a department id is set.
 */
package com.obmeno.citizen.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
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
import com.obmeno.citizen.adapter.SingleDepartmentAdapter;
import com.obmeno.citizen.model.Department;
import com.obmeno.citizen.model.SubDepartment;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectDepartmentActivity extends AppCompatActivity {

    private TextView tvActionBarTitle;
    private ExpandableListView elvDepartment;

    /**
     * Ids are kept as strings and stay null until the extras supply one or the user makes a
     * choice.
     */
    private String departmentId;
    private String subDepartmentId;
    private String departmentName;
    private String subDepartmentName;
    private SingleDepartmentAdapter mDepartmentAdapter;
    /**
     * When true, no sub departments are loaded, so every group is childless and only whole
     * departments can be picked.
     */
    private boolean isOnlyDepartment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_department);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("department_id"))
                departmentId = bundle.getString("department_id");

            if (bundle.containsKey("sub_department_id"))
                subDepartmentId = bundle.getString("sub_department_id");

            if (bundle.containsKey("department_name"))
                departmentName = bundle.getString("department_name");

            if (bundle.containsKey("sub_department_name"))
                subDepartmentName = bundle.getString("sub_department_name");

            if (bundle.containsKey("is_only_department"))
                isOnlyDepartment = bundle.getBoolean("is_only_department");
        }


        initControls();
        UMApp.getApp().sendScreenView(getString(R.string.title_activity_select_department), this);
    }

    void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_close_white);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);

        elvDepartment = findViewById(R.id.elvDepartment);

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

    private void initList() throws SQLException {

        // Keyed by group position as a string, so each key matches the department's index in
        // departments.
        HashMap<String, List<SubDepartment>> mSubDepartmentItems = new HashMap<>();

        List<Department> departments = UMApp.getApp().getDbHelper().getAll(Department.class);

        for (int i = 0; i < departments.size(); i++) {
            List<SubDepartment> subDepartments = null;
            // In department-only mode an empty list is stored instead of null, so the group click
            // handler sees a child count of 0.
            if (!isOnlyDepartment)
                subDepartments = UMApp.getApp().getDbHelper().getDao(SubDepartment.class).queryBuilder().where()
                        .eq("parent_id", departments.get(i).getDepartmentId())
                        .query();
            else
                subDepartments = new ArrayList<>();
            mSubDepartmentItems.put("" + i, subDepartments);
        }

        mDepartmentAdapter = new SingleDepartmentAdapter(this, departments, mSubDepartmentItems);
        elvDepartment.setAdapter(mDepartmentAdapter);
        mDepartmentAdapter.setAllSelected(false);

        // Pre-marks the earlier selection in the adapter, and only for the values that were
        // actually supplied.
        if (departmentId != null)
            mDepartmentAdapter.setDepartmentId(departmentId);
        if (subDepartmentId != null)
            mDepartmentAdapter.setSubDepartmentId(subDepartmentId);

        elvDepartment.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                int childCount = 0;
                if (mSubDepartmentItems.get("" + groupPosition) != null)
                    childCount = mSubDepartmentItems.get("" + groupPosition).size();
                // A childless department is the selection itself. Its sub department fields become
                // empty strings rather than null.
                if (childCount == 0) {
                    departmentId = departments.get(groupPosition).getDepartmentId();
                    subDepartmentId = "";
                    departmentName = departments.get(groupPosition).getName();
                    subDepartmentName = "";
                    mDepartmentAdapter.toogle(groupPosition);
                }
                // Returns false, so the list handles expand and collapse on its own, unlike the
                // category screen.
                return false;
            }
        });

        elvDepartment.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                departmentId = departments.get(groupPosition).getDepartmentId();
                subDepartmentId = mSubDepartmentItems.get("" + groupPosition).get(childPosition).getId();
                departmentName = departments.get(groupPosition).getName();
                subDepartmentName = mSubDepartmentItems.get("" + groupPosition).get(childPosition).getName();
                mDepartmentAdapter.toogle(groupPosition, childPosition);
                // Returns false so the list's default child-click handling still runs after the
                // fields are updated.
                return false;
            }
        });


        // Opens every group at start so all sub departments are visible without extra taps.
        for (int i = 0; i < departments.size(); i++)
            elvDepartment.expandGroup(i);

    }

    void onChangeLanguage() {
        Typeface typeface = UMApp.getApp().getTypeface(3);
        tvActionBarTitle.setTypeface(typeface);
        tvActionBarTitle.setText(getString(R.string.title_activity_select_department));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_submit, menu);

        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);

            if (mi.getItemId() == R.id.action_submit) {
                // Scales the submit title to 1.5 times its size across its whole length, from
                // index 0 to the end.
                SpannableString s = new SpannableString(menu.getItem(i).getTitle().toString());
                int start = 0;
                int end = s.length();
                RelativeSizeSpan adjustSize = new RelativeSizeSpan(1.5f);
                s.setSpan(adjustSize, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mi.setTitle(s);
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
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
        // Only null blocks submission, so an id taken from a department row, or one passed in from
        // the extras, is enough.
        if (departmentId == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(R.string.you_must_select_department)
                    .setPositiveButton(getString(R.string.ok), null);
            builder.create().show();
            return;
        }
        // The result uses the same keys that onCreate reads, so the caller can feed them back to
        // preselect this choice.
        Intent intent = new Intent();
        intent.putExtra("department_id", departmentId);
        intent.putExtra("sub_department_id", subDepartmentId);
        intent.putExtra("department_name", departmentName);
        intent.putExtra("sub_department_name", subDepartmentName);
        setResult(RESULT_OK, intent);
        finish();
    }
}
